package info.androidx.premama2calendf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.db.PhotoDao;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Shows the current pet's photos for one month in a grid. The previous and next buttons move the
 * month by one and reload the grid.
 */
public class BookListActivity extends AbstractPetSelectivity {

    private final static int LIST_ID = 1;

    public static final int PETEDIT_ID = 14;

    private PhotoDao mPhotoDao; // SQLite

    private Calendar mTmpcal = Calendar.getInstance(); // 表示日付

    private String mHiduke;			// 受け取った日付
    private String mNengetu;		// 年月文字列

    private static Display mDisplay;	// 画面のサイズ
    private int mviewWidth = 0;
    private int mviewHeight = 0;

    private boolean mIs24Hours = true;
    private boolean mIsRadioUpdate = false;

    private TextView mTxtMonth;	// 年月表記
    private Button mBtnNextDay;		// 次ボタン
    private Button mBtnPrevDay;		// 前ボタン
    private ImageView mBtnList;		// リストボタン
 
    private ArrayAdapter<Photo> mAdapter;		// 一覧に表示するレコードセット
    private GridView listView;

    // ************************************************************** 
    // 編集画面に遷移するためのキー   
    // ************************************************************** 
    public static final String KEY_HIDUKE = "KEY_HIDUKE";	// 引き渡す値 yyyy-mm-dd 

    private Photo mPhoto;

    private SharedPreferences sharedPreferences;

    private EditText mEditTextSeek;	// キーワード検索

    private int day, month, year;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトルバーを非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.booklist);

        // 画面のサイズを取得
        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);

        mTxtMonth = (TextView)findViewById(R.id.txtmonth);

        mHiduke = "";

        // ************************************************************** 
        // 詳細画面から遷移してきた場合
        // **************************************************************   
        Bundle extras = getIntent().getExtras();

        // データの有無を調べる
        if (extras != null) {
            // 日付を取り出しセットする
            if (extras.get(KEY_HIDUKE) != null) {
                // yyyy-mm-dd
                mHiduke = extras.getString(KEY_HIDUKE);
                // KEY_HIDUKE must be "yyyy-mm-dd". Characters 0-4 are the year, 5-7 the month and
                // 8-10 the day. A value shorter than 10 characters throws
                // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
                mNengetu = mHiduke.substring(0, 7);
                year = Integer.parseInt(mHiduke.substring(0, 4));
                month = Integer.parseInt(mHiduke.substring(5, 7));
                day = Integer.parseInt(mHiduke.substring(8, 10));
            }
        }

        mPhotoDao = new PhotoDao(this);

        // パーツオブジェクト取得
        LinearLayout relativeMain = (LinearLayout)findViewById(R.id.main);

        // リストボタン
        mBtnList = (ImageView)findViewById(R.id.BtnList);
        mBtnList.setOnClickListener(listClickListener);

        // ペットイメージ
        mImagePet = (ImageView)findViewById(R.id.imagePet);
        mImagePet.setOnClickListener(petClickListener);
        
        // 前ボタン
        mBtnPrevDay = (Button)findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(prevClickListener);

        // 次ボタン
        mBtnNextDay = (Button)findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(nextClickListener);
 
        // This runs last because the query needs mPhotoDao and the views found above.
        setList();

    }

    @Override
    public void onResume() 
    {
        super.onResume();
    }

	/**
	 * The query filters on FuncApp.mPet, so picking another pet has to rebuild the list.
	 */
	@Override
	public void selectPet()
	{
		setList();
	}
	
    /**
     * DBから一覧データをArrayAdapterに格納して表示設定
     * 
     */
    public void setList()
    {
        List<Photo> mPhotos;
        // 現在表示している年月を表示する
        mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
        SimpleDateFormat sdf = new SimpleDateFormat("MMMMM yyyy");
        mTxtMonth.setText(sdf.format(mTmpcal.getTime()) + " " + getText(R.string.listtitle));
        // 表示する年月の文字列を作成
        mNengetu = mHiduke.substring(0, 7);
        // Only rows belonging to the currently selected pet are listed.
        String where = "hiduke like ? and idpet = " + FuncApp.mPet;
        String[] value = new String[] { mNengetu + "%" };
        // Sorting on _id last keeps rows with the same date and jikana in a fixed order.
        String orderby = "hiduke,jikana,_id";
        mPhotos = mPhotoDao.list(where, value, orderby);
        // Each call builds a new adapter from a fresh query and reattaches it, so the whole grid
        // is rebuilt.
        mAdapter = new BookListAdapter(this, R.layout.booklist_row, mPhotos);
        listView = (GridView) findViewById(R.id.ListGrid);
        listView.setEmptyView(this.findViewById(R.id.TextviewEmpty));
        listView.setOnItemClickListener(listOnItemClickListener);
        listView.setAdapter(mAdapter);
        listView.setNumColumns(3);
    }

    /** 次ボタンがクリックされたときの処理 */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        public void onClick (View v) 
        {
            UtilEtc.exeVibrator(BookListActivity.this, FuncApp.mIsVibrate);	// バイブレータ

            // 現在表示している月を取得
            mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
            // １つ足す
            mTmpcal.add(Calendar.MONTH, 1);
            // 年月を取得
            int newYear = mTmpcal.get(Calendar.YEAR) ;
            // Calendar.MONTH is zero-based, so 1 is added to get 1-12 for the date string.
            int newMonth = mTmpcal.get(Calendar.MONTH) + 1;
            // 日を取得
            int newDay = mTmpcal.get(Calendar.DATE) ;
            // 現在表示している日付を設定
            mHiduke = UtilString.dateformat(newYear, newMonth, newDay);  

            setList();
        }
    };

    /** 前ボタンがクリックされたときの処理 */
    private View.OnClickListener prevClickListener = new View.OnClickListener() 
    {
        public void onClick (View v) 
        {
            UtilEtc.exeVibrator(BookListActivity.this, FuncApp.mIsVibrate);	// バイブレータ

            // 現在表示している月を取得
            mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
            // １つ引く
            mTmpcal.add(Calendar.MONTH, -1);
            // 年月を取得
            int newYear = mTmpcal.get(Calendar.YEAR) ;
            // Calendar.MONTH is zero-based, so 1 is added to get 1-12 for the date string.
            int newMonth = mTmpcal.get(Calendar.MONTH) + 1;
            // 日を取得
            int newDay = mTmpcal.get(Calendar.DATE) ;
            // 現在表示している日付を設定
            mHiduke = UtilString.dateformat(newYear, newMonth, newDay);  

            setList();
        }
    };

    private View.OnClickListener listClickListener = new View.OnClickListener() 
    {
        //	選択日のリスト表示ボタンを押した時
        public void onClick (View v) 
        {
            UtilEtc.exeVibrator(BookListActivity.this, FuncApp.mIsVibrate);	// バイブレータ

            // Intent の生成 「エントリ画面」を起動
            // 例外 ActivityNotFoundException
            Intent intent = new Intent(BookListActivity.this, BookViewActivity.class);
            // The full date is passed, not only the month, so the viewer opens on the day being
            // shown.
            intent.putExtra(BookListActivity.KEY_HIDUKE, mHiduke);
            // Request code 1 is what onActivityResult checks before reloading the list.
            startActivityForResult(intent, 1);
        }
    }; 

    private AdapterView.OnItemClickListener listOnItemClickListener = 
        new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent
            , View view
            , int position
            ,long id
            ) {
                UtilEtc.exeVibrator(BookListActivity.this, FuncApp.mIsVibrate);	// バイブレータ
                mPhoto = mAdapter.getItem(position);

                Intent i = new Intent(BookListActivity.this, PhotoDetailActivity.class);
                // This putExtra overload compiles only if Photo is Serializable or Parcelable.
                i.putExtra(BookListAdapter.KEY_ROWID, mPhoto);
                startActivityForResult(i, 1);

            }
        };

        /* (非 Javadoc)
         * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
            super.onActivityResult(requestCode, resultCode, intent);
            // The list reloads whatever the result code is, so edits or deletions made on either
            // screen show up.
            if (requestCode == 1) {
                setList();
            }
        }
}

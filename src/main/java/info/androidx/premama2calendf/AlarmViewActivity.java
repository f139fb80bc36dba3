/*
 * Shows the Osirase records that belong to the current pet (FuncApp.mPet) in a list, and lets the
 * user add a record or open one in an edit screen. Every refresh goes through setList, which
 * queries OsiraseDao with a pet filter plus the current search text and rebuilds the adapter.
 * setList runs on resume, after an edit screen returns RESULT_OK, and when the pet-selection hook
 * fires. The options menu opens either a free-text search dialog, which sets the search text, or a
 * sort dialog. The sort dialog's radio choices are kept in two fields and written to the default
 * SharedPreferences when OK is pressed.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.util.UtilEtc;

import java.util.List;

/**
 * Pet image handling, PETEDIT_ID and setCodeList come from AbstractPetSelectivity; this class adds
 * the record list, search and sort dialog on top.
 */
public class AlarmViewActivity extends AbstractPetSelectivity {
	
	/** お知らせ用引数キー */
    public static final String KEY_OSIRASE = "KEY_OSIRASE";
	
	/** 修正呼び出し */
    private static final int EDIT_ID = 0;

	/** 表示及び検索用のリクエストコード。 */
    private static final int REQUEST_TEXT = 0;
    /**
     * The add button and list taps both use this code, so onActivityResult treats a new record and
     * an edited record the same way.
     */
    private static final int REQUEST_ID = 0;

    /** 処理結果コード */
    public static final int RESULT_OSIRASE = Activity.RESULT_FIRST_USER;

    public static final boolean FREE = false;
    
    
    private Button mBtnAdd;
    
	private Vibrator vibrator;
	private Display mDisplay;
    private Dialog mDialogsort;
    private Button mBtnOk;
    private Button mBtnCancel;
    private RadioGroup mRadioGroupSort;
	private RadioGroup mRadioGroupAscdesc;

	/**
	 * The row last tapped in the list; only its rowid is used, as the "KEY_ROWID" extra for the
	 * edit screen.
	 */
	private Osirase mOsirase;
	private ListView listView;
	private ArrayAdapter<Osirase> adapter;
	private OsiraseDao osiraseDao;
	
	/**
	 * Search text for title/content; the empty string means no text filter. onCreate sets it to ""
	 * before onResume first calls setList, which calls equals on it.
	 */
	private String mSerachTodo;
	
	// ソート
	private int mSort;
	// 昇順/降順
	private int mAscdesc;
	/**
	 * Default preferences holding the int keys "sort" and "ascdesc", both read with a default of
	 * 0.
	 */
	private SharedPreferences sharedPreferences;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// ----------------------------------------
		// メンバ変数の生成及び初期化
		// ----------------------------------------
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarmview);
        
        // Kept in a field so the sort dialog's OK listener can write to it later.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		mDisplay = getWindowManager().getDefaultDisplay();
        
        // ----------------------------------------
        // 保存された条件を設定する。
        // ----------------------------------------
	    setPreferences();
	    
	    // ----------------------------------------
        // MEMBER処理
        // ----------------------------------------
        mSerachTodo = "";

        // ペット画像の表示 
        mImagePet = (ImageView) findViewById(R.id.imagePet);
        // Both listeners must be attached here, because the views come from R.layout.alarmview set
        // just above.
        mImagePet.setOnClickListener(petClickListener);

        mBtnAdd = (Button)findViewById(R.id.BtnAdd);
        mBtnAdd.setOnClickListener(addClickListener);
        
    }
    
    // 対象となる条件を取得する。
    private void setPreferences(){
        // 設定してある保存条件の読み込み
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences( this );
		// ソート及び昇順・降順
		mSort = sharedPreferences.getInt("sort",0);
		// 昇順/降順
		mAscdesc = sharedPreferences.getInt("ascdesc",0);
	}

	// 追加ボタンのクリックイベント
    private View.OnClickListener addClickListener = new View.OnClickListener() {
		public void onClick(View v) {
            // 共通処理
			UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(AlarmViewActivity.this,
					AlarmaEditActivity.class);
            // No rowid extra is passed, unlike a list tap, so the edit screen gets no record to
            // load.
            startActivityForResult(intent, REQUEST_ID);
        }
    };

    // リストのクリックイベント
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
	    public void onItemClick(AdapterView<?> adapterView,
	                            View view,
	                            int position,
	                            long id) {
	        ListView list = (ListView)adapterView;
	        // Takes the item from the adapter at the tapped position, so it always matches the
	        // list the user sees after the last setList.
	        mOsirase = (Osirase)list.getAdapter().getItem(position);

	        // 共通処理
	        UtilEtc.exeVibrator(AlarmViewActivity.this, FuncApp.mIsVibrate);
	        
	        Intent intent = new Intent( AlarmViewActivity.this, AlarmEditActivity.class );
        	intent.putExtra("KEY_ROWID", mOsirase.getRowid());
	        startActivityForResult(intent, REQUEST_ID);
	    }
	};

	// ソートダイアログの決定ボタンのクリックイベントリスナ
    private View.OnClickListener okClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Saves the dialog's current choices, then rebuilds the list; commit writes
			// synchronously before setList runs.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("sort", mSort);	// ソート対象
			editor.putInt("ascdesc", mAscdesc);	// 昇順降順
			editor.commit();

			// 対象アイテムを取得する。
			setList();

            // ダイアログクローズ
			mDialogsort.dismiss();
		}
	};

	// ソートダイアログのキャンセルボタンのクリックイベントリスナ
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		// Only closes the dialog and writes nothing to preferences; mSort and mAscdesc keep any
		// radio change already made.
		public void onClick(View v) {
            // ダイアログクローズ
			mDialogsort.dismiss();
        }
	};
    
    @Override
    public void selectPet(){
		// Rebuilds the list so it follows FuncApp.mPet whenever the base class calls this hook.
		setList();
    }

    @Override
    public void onResume() {
        super.onResume();

        // ----------------------------------------
        //  リストを新しく取得しなおす。
        // ----------------------------------------
		setList();
    }
    
	private void setList() {

		// A new DAO, adapter and listener binding are created on every call; nothing from an
		// earlier call is reused.
		osiraseDao = new OsiraseDao(this);
		
		// 対象リストを取得する。
		String selection = "idpet = "+ FuncApp.mPet;
		String[] selectionArgs = null;

		String mSortOrder = "title";

		// Example: a search for "abc" becomes two arguments "%abc%", so a row matches when either
		// title or content contains abc. With an empty search, selectionArgs stays null and only
		// the pet filter applies.
		if (!mSerachTodo.equals("")) {
			
			selection += " AND (" +
					"title like ? " +
					"or content like ?)";
			
			selectionArgs = new String[2];
			selectionArgs[0] = "%"+ mSerachTodo +"%";
			selectionArgs[1] = "%"+ mSerachTodo +"%";
		} 
		
	
	    List<Osirase> list = osiraseDao.list(selection,selectionArgs,mSortOrder);

	    adapter = new AlarmViewAdapter(this,R.layout.alarmview_row, list);
	
	    listView = (ListView)findViewById(R.id.ListView01);
		// The empty view is shown instead of the list when the query returns no rows.
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));
	
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(listOnItemClickListener);
	    
	}
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        // Cancelled edits (any result other than RESULT_OK) do not trigger this extra refresh.
        if ((requestCode == REQUEST_ID) && (resultCode == RESULT_OK)) {
    		setList();
        }

        // PETEDIT_ID is checked independently of the result code, so the pet list is reloaded even
        // when that screen is cancelled.
        if (requestCode == PETEDIT_ID) {
        	// ペットの取得
        	// ダイアログペットリストの表示
    		setCodeList();
        } 
        
    }
    
	// メニューの生成
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}

	// メニューのクリックイベント
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

		int itemId = item.getItemId();
		switch (itemId) {
		// Menu id 0 opens the search dialog; the entered text replaces mSerachTodo, so confirming
		// with an empty field clears the filter.
		case 0: 
	        AlertDialog.Builder builder = new AlertDialog.Builder( this );
	        LinearLayout layout= new LinearLayout( this );
	        final EditText edt= new EditText( this );
	        edt.setLayoutParams( new LinearLayout.LayoutParams(
	                        LinearLayout.LayoutParams.FILL_PARENT,
	                        LinearLayout.LayoutParams.WRAP_CONTENT));
	        layout.addView( edt );
	        builder.setTitle(R.string.todosearch);
	        builder.setView( layout );
	        builder.setPositiveButton("OK",
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
                		// 入力された文字列を検索に使う。
                		mSerachTodo = edt.getText().toString();
                		setList();
	                }
	            });
	        builder.show();
			break;
		case 1: 
	        mDialogsort = new Dialog(this);
	        mDialogsort.setContentView(R.layout.dialogsort);
	        mDialogsort.setTitle(R.string.sort);
	        mBtnOk = (Button) mDialogsort.findViewById(R.id.BtnOk);
	        mBtnCancel = (Button) mDialogsort.findViewById(R.id.BtnCancel);
	        mBtnOk.setOnClickListener(okClickListener);
	        mBtnCancel.setOnClickListener(cancelClickListener);
	        // ソート順
	        mRadioGroupSort = (RadioGroup)mDialogsort.findViewById(R.id.radiogroupSort);
	        // This listener is set before check() below, so the initial check also runs it and
	        // reassigns the same value. Mapping: radiobuttonSort1 gives 0, radiobuttonSort2 gives
	        // 1, and any other button gives 2.
	        mRadioGroupSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	            public void onCheckedChanged(RadioGroup group, int checkedId) {
	                // checkedId が、選択されたラジオボタンのID
	            	if (checkedId==R.id.radiobuttonSort1) {
	            		mSort = 0;
	            	} else if (checkedId==R.id.radiobuttonSort2) {
	            		mSort = 1;
	            	} else {
	            		mSort = 2;
	            	}
	            }
	        });        
	        // Preselects the button for the saved value, and any value other than 0 or 1 selects
	        // radiobuttonSort3. Example: a stored sort of 5 shows the third button, and its
	        // listener then sets mSort to 2.
	        if (mSort == 0) {
				mRadioGroupSort.check(R.id.radiobuttonSort1);
			} else if (mSort == 1) {
				mRadioGroupSort.check(R.id.radiobuttonSort2);
			} else {
				mRadioGroupSort.check(R.id.radiobuttonSort3);
			}
	        
	        // 昇順・降順
	        mRadioGroupAscdesc = (RadioGroup)mDialogsort.findViewById(R.id.radiogroupAscDesc);
	        // radiobuttonAsc maps to 0; every other id maps to 1.
	        mRadioGroupAscdesc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
	            public void onCheckedChanged(RadioGroup group, int checkedId) {
	                // checkedId が、選択されたラジオボタンのID
	            	if (checkedId==R.id.radiobuttonAsc) {
	            		mAscdesc = 0;
	            	} else {
	            		mAscdesc = 1;
	            	}
	            }
	        });
	        if (mAscdesc == 0) {
	        	mRadioGroupAscdesc.check(R.id.radiobuttonAsc);
	        }else {
	        	mRadioGroupAscdesc.check(R.id.radiobuttonDesc);
	        }
	        
	        mDialogsort.show();
			break;
		}

		// Returns true for every item id; ids other than 0 and 1 do nothing here beyond the super
		// call.
		return true;
	}
	
    @Override
    public void onDestroy() {
      super.onDestroy();    
    }
	
}

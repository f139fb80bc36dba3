/*
 * Lists Code rows in a dialog, showing each row's name, its birth date with elapsed-time text, and
 * a pet photo loaded at reduced size from a file named by the row's code number. Each row's edit
 * icon opens PetEditActivity for a result and passes that row's Code. items is the same list
 * handed to the superclass, and getCount, getItem, getItemId, getPosition and remove all work on
 * it directly. getPosition and remove match items by rowid value rather than by object identity.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Code;
import info.androidx.premama2calendf.db.CodeDao;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilImage;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.util.List;

public class DialogPetListAdapter extends ArrayAdapter<Code>{
	public static final int ACTIVITY_EDIT=0;
	public static final int PHOTO_ID = 8;
	public static final int GALLERY_ID = 9;
	public static final String KEY_ROWID = "KEY_ROWID";  //フィールド名
	public static final String KEY_PHOTO = "KEY_PHOTO";  //フィールド名
	public static final String KEY_IMAGE = "KEY_IMAGE";  //フィールド名
	private CodeDao mCodeDao;
	private ImageView mImageviewEdit;
	private TableRow mTableLayoutTitle;
	private TextView mTxtTitle,mTxtContent;
	private Dialog mDialogKakeiboEdit;
	private List<Code> items;
	private Context mcontext;
	private Code mSeleCode;
	private EditText mEditTextTag;
	private RadioGroup mRadioTwitterComment;
	private SharedPreferences sharedPreferences;
	private ImageView mImagePet;
	private BitmapFactory.Options mOpts;
	private BitmapFactory.Options mBmOp;
	private Bitmap mBitmap;

	private int mviewWidth = 0;
	private int mviewHeight = 0;

	Code mCode;

	/*
	 * リストアダプター生成
	 */
	public DialogPetListAdapter(Context context, int textViewResourceId, List<Code> objects){
		super(context, textViewResourceId, objects);

		mOpts = new BitmapFactory.Options();
		mcontext = context;
	    // The context must be an Activity, both for this cast and for startActivityForResult in
	    // getView.
	    Display wDisplay = ((Activity)mcontext).getWindowManager().getDefaultDisplay();
	    mviewWidth = wDisplay.getWidth();
		mviewHeight = wDisplay.getHeight();

		// 環境の取得
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences,context);

		// データベースオープン
		mCodeDao = new CodeDao(context);

		// Because items is the list given to super, removing from it here does not call
		// notifyDataSetChanged; callers must refresh the view themselves.
		this.items = objects;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// ダウンサンプリングして縮小画像を表示する
		mOpts.inSampleSize=2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

	}

	/*
	 * リストの貼付け
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is, and every child view is reset below.
		if (view == null) {
			view = inflater.inflate(R.layout.dialogpet_row, null);
	   }

	   // mCode is overwritten on every call, so the click handler reads items.get(position)
	   // through the captured final position to open this row's own item.
	   mCode = items.get(position);
	   if (mCode != null) {
			mTxtTitle = (TextView)view.findViewById(R.id.TextviewTitle);
			mTxtTitle.setText(mCode.getName());

			mTxtContent = (TextView)view.findViewById(R.id.TextviewContent);

			String sk = "";
			// The elapsed-time suffix is added only when the birth date is non-empty. getTanjyobi
			// must not return null here.
			if( !mCode.getTanjyobi().equals("") ){
				sk = "(" + UtilString.getKeikaNen(mCode.getTanjyobi(),mcontext.getText(R.string.umarey).toString(),mcontext.getText(R.string.umared).toString()) + ")";
			}
			mTxtContent.setText(mCode.getTanjyobi() + sk );

			mImageviewEdit = (ImageView)view.findViewById(R.id.imageviewEdit);
			mImageviewEdit.setOnClickListener(new View.OnClickListener() {  //編集ボタン
				public void onClick(View v){
					// バイブ
					UtilEtc.exeVibrator(mcontext,FuncApp.mIsVibrate);
					// 編集アクテビティー呼び出し
					Intent intent=new Intent(mcontext, PetEditActivity.class);
					// This putExtra overload needs Code to be Serializable or Parcelable.
					intent.putExtra(KEY_ROWID,items.get(position));
					((Activity)mcontext).startActivityForResult(intent, AbstractPetSelectivity.PETEDIT_ID);

				}
			});
			mImagePet = (ImageView)view.findViewById(R.id.imagePet);
			// ペット
			String sPath = MainActivity.APPDIR + "C" + String.valueOf(mCode.getNocode()) + ".jpg";
			File file = new File(sPath);
			if(file.exists()){
				mBitmap = UtilImage.sampleSizeOpenBitmap(sPath,mOpts);
				mImagePet.setImageBitmap(mBitmap);
			}else{
				// The placeholder also clears any photo left in a recycled row.
				mImagePet.setImageResource(R.drawable.pet_selection_empty);
			}
		}
		return view;
	}

	/*
	 * 行数を返す
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * 表示順を返す
	 */
	@Override
	// Position of item
	public int getPosition(Code item) {
		int cnt = 0;
		for (; cnt < items.size(); cnt++){
			// Rowids are compared with equals, because == on boxed values tests identity.
			if (sameRowid(items.get(cnt).getRowid(), item.getRowid())){
				return cnt;
			}
		}
		// -1 means no item has that rowid.
		return -1;
	}

	/*
	 * 削除
	 */
	public void remove(Code item) {
		for(int cnt=0; cnt<items.size(); cnt++){
			if (sameRowid(items.get(cnt).getRowid(), item.getRowid())){
				// Only the first matching item is removed.
				items.remove(cnt);
				break;
			}
		}
	}

	// rowidを値で比較する
	private static boolean sameRowid(Object a, Object b) {
		// Two null rowids count as equal.
		return a == null ? b == null : a.equals(b);
	}

	/*
	 * アイテムを返す
	 */
	@Override
	public Code getItem(int position){
		return items.get(position);
	}

	/*
	 * rowidを返す
	 */
	@Override
	public long getItemId(int position) {
		if( items.get(position).getRowid() == null){
			// A row that has no rowid yet reports -1; otherwise the boxed rowid is unboxed.
			return -1;
		}
		return items.get(position).getRowid();
	}

	private LayoutInflater inflater;

}

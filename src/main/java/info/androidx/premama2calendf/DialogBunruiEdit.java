/*
 * Provides a dialog that creates, edits or deletes one Bunrui record. When a row id is given,
 * onCreate loads that record, hides the add button and enables delete. Without an id it edits a
 * blank record and hides the modify button. The icon is picked through DialogMark, which reports
 * back via execMark. The initial value and step are entered through DialogCalc, which reports back
 * via execCalc. Each callback is matched by the NUM_ request code that was passed when the picker
 * was opened. Saving and deleting go through BunruiDao and then call setListBunrui on the context,
 * which must therefore be a DayEditActivity.
 */
package info.androidx.premama2calendf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import info.androidx.premama2calendf.db.Bunrui;
import info.androidx.premama2calendf.db.BunruiDao;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.util.ColorPickerDialog;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

public class DialogBunruiEdit extends Dialog implements DialogCalcImple, DialogMarkImple {

	private Context mContext;
	private EditText edittextItem;
	private EditText mEditTextSort;
	private ImageView btnAdd;
	private ImageView btnModify;
	private ImageView btnDelete;
	private ImageView btnCancel;
	private boolean mIsNew = false;
	/**
	 * A null value means a new record. This id is also the row that the delete button removes.
	 */
	private Long mItemid;

	private ImageView mImgIcon;
	// inival 初期量
	private Button mBtnInival;
	// zogen
	private Button mBtnZogen;

	private BunruiDao mBunruiDao;
	private DayeventDao mDaypetDao;
	/**
	 * Holds the record being edited. It is replaced by the loaded record in onCreate and by the
	 * object that save returns.
	 */
	private Bunrui mBunrui;
	private ColorPickerDialog mColorPickerDialog;
	private String mItemname;


	public DialogBunruiEdit(Context context) {
		super(context);
		mContext = context;
	}

	public DialogBunruiEdit(Context context, Long id) {
		super(context);
		mContext = context;
		this.mItemid = id;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// タイトル消す
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dialogbunrui);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		FuncApp.getSharedPreferences(sharedPreferences, mContext);
		// DB準備
		mBunruiDao = new BunruiDao(mContext);


		btnAdd = (ImageView) findViewById(R.id.BtnAdd);
		btnAdd.setOnClickListener(addClickListener);
		btnModify = (ImageView) findViewById(R.id.BtnModify);
		btnModify.setOnClickListener(modifyClickListener);
		btnCancel = (ImageView) findViewById(R.id.BtnCancel);
		btnCancel.setOnClickListener(cancelClickListener);
		btnDelete = (ImageView) findViewById(R.id.BtnDelete);
		btnDelete.setOnClickListener(deleteClickListener);
		// Delete stays disabled unless an existing row id was supplied.
		btnDelete.setEnabled(false);
		mEditTextSort = (EditText) findViewById(R.id.EditTextSort);
		edittextItem = (EditText) findViewById(R.id.EditTextItem);
		mImgIcon = (ImageView) findViewById(R.id.ImgIcon);
		mImgIcon.setOnClickListener(iconClickListener);
		mBtnInival = (Button) findViewById(R.id.BtnInival);
		mBtnInival.setOnClickListener(numberClickListener);
		mBtnZogen = (Button) findViewById(R.id.BtnZogen);
		mBtnZogen.setOnClickListener(numberClickListener);
		
		mEditTani = (EditText) findViewById(R.id.EditTani);
		mEditSelei = (EditText) findViewById(R.id.EditSelei);

		mBunrui = new Bunrui();
		
		
		
		if (mItemid != null) {
			btnDelete.setEnabled(true);
			mBunrui = mBunruiDao.load(mItemid);
			btnAdd.setVisibility(View.GONE);
		} else {
			btnModify.setVisibility(View.GONE);
		}
		if (!edittextItem.getText().toString().equals("")) {
			// 既にそこへ
			edittextItem.requestFocus();
		}
		// 内容表示
		outInfo();

	}

	/**
	 * Copies the record into the widgets. An empty icon name is replaced on the record itself with
	 * "komoku_toroku", so a later save stores that name.
	 */
	private void outInfo() {
		edittextItem.setText(mBunrui.getName());
		mEditTextSort.setText(String.valueOf(mBunrui.getNosort()));
		if (mBunrui.getIcon().equals("")) {
			mBunrui.setIcon("komoku_toroku");
		}
		int newid = mContext.getResources().getIdentifier(mBunrui.getIcon(), "drawable", mContext.getPackageName());
		mImgIcon.setImageResource(newid);
		
		mBtnInival.setText(mBunrui.getInival());
		mBtnZogen.setText(mBunrui.getZogen());
		mEditTani.setText(mBunrui.getTani());
		
		mEditSelei.setText(mBunrui.getSelei());
		
	}

	// マーク選択の結果がここへ
	public void execMark(String fname, int rno) {
		// Only the NUM_MARK request code is handled, which is the code the icon click listener
		// passes to DialogMark.
		if(rno==NUM_MARK){
			int newid = mContext.getResources().getIdentifier(fname, "drawable", mContext.getPackageName());
			mImgIcon.setImageResource(newid);
			mBunrui.setIcon(fname);	
		}
	}

	// 登録するセット
	private void setBunrui(Bunrui irow) {
		// nocodeがなければ設定
		if(irow.getNocode()<=0){
			// A new record gets a nocode one higher than the current maximum. For example, a
			// maximum of 7 gives 8. An existing positive nocode is kept.
			irow.setNocode(mBunruiDao.getMaxNocode()+1);
		}
		irow.setInival(mBtnInival.getText().toString());
		irow.setZogen(mBtnZogen.getText().toString());
		irow.setTani(mEditTani.getText().toString());
				
		// 一つでも値あれば計算項目
		String wstrVal = irow.getInival() + irow.getZogen() + irow.getTani();
		// If any of the three fields has text, the record becomes a calculation item with Knkosu
		// "Y". An empty initial value then defaults to "0" and an empty step to "1". For example,
		// a unit of "ml" alone gives "0", "1" and "Y". When all three are empty, Knkosu is set to
		// "".
		if (!wstrVal.equals("")) {
			if (irow.getInival().equals("")) {
				irow.setInival("0");
			}
			if (irow.getZogen().equals("")) {
				irow.setZogen("1");
			}
			irow.setKnkosu("Y");
		} else {
			irow.setKnkosu("");
		}
		
		irow.setSelei(mEditSelei.getText().toString());
		
		
	}

	// 「アイコン選択」
	private View.OnClickListener iconClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

			// Passes this dialog as the callback target, so the chosen mark arrives in execMark
			// with NUM_MARK.
			new DialogMark(mContext, DialogBunruiEdit.this, -1, NUM_MARK).show();
		}
	};

	private EditText mEditTani;

	private EditText mEditSelei;
	// 「追加」
	private View.OnClickListener addClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
			// SORTTが0ならNG
			if (mEditTextSort.getText().toString().equals("0")) {
				Toast.makeText(mContext, R.string.notzerosort, Toast.LENGTH_SHORT).show();
			} else {
				// EDITならOK
				String edittextItemstr = edittextItem.getText().toString();
				if (!edittextItemstr.equals("")) {
					if (!edittextItem.getText().equals("")) {
						// 設定
						mBunrui.setName(edittextItemstr);
						if (UtilString.checkNum(mEditTextSort.getText().toString())) {
							// Numeric text is parsed as a double and truncated, so "3.7" becomes
							// 3. Text that UtilString.checkNum rejects gets the sort number 999.
							mBunrui.setNosort(Double.valueOf(mEditTextSort.getText().toString()).intValue());
						} else {
							mBunrui.setNosort(999);
						}
						setBunrui(mBunrui);
						// 更新
						mBunrui = mBunruiDao.save(mBunrui);
						((DayEditActivity) mContext).setListBunrui(mBunrui.getRowid());
						dismiss();
					}
				} else {
					Toast.makeText(mContext, R.string.nomeisyo, Toast.LENGTH_SHORT).show();
				}
			}

		}
	};

	/**
	 * Follows the same steps as add, except that an empty name does nothing and shows no message.
	 */
	private View.OnClickListener modifyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
			// SORTTが0ならNG
			if (mEditTextSort.getText().toString().equals("0")) {
				Toast.makeText(mContext, R.string.notzerosort, Toast.LENGTH_SHORT).show();
			}else{
				if (!edittextItem.getText().toString().equals("")) {
					// 有効で入っている　ＤＢを更新
					String wstrItem = edittextItem.getText().toString();
					// 設定
					mBunrui.setName(wstrItem);
					if (UtilString.checkNum(mEditTextSort.getText().toString())) {
						mBunrui.setNosort(Double.valueOf(mEditTextSort.getText().toString()).intValue());
					} else {
						mBunrui.setNosort(999);
					}
					setBunrui(mBunrui);
					// 更新
					mBunrui = mBunruiDao.save(mBunrui);
					((DayEditActivity) mContext).setListBunrui(mBunrui.getRowid());
					dismiss();
				}	
			}

		}
	};
	// 「キャンセル」
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
			// 元に戻る
			dismiss();
		}
	};
	// 「削除」
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
			AlertDialog.Builder alertDlg = new AlertDialog.Builder(mContext);

			alertDlg.setTitle(R.string.app_name);
			alertDlg.setMessage(R.string.deleteMsg);
			alertDlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// 削除
					Bunrui item = new Bunrui();
					// The record deleted is identified only by the row id; no other fields are
					// set.
					item.setRowid(mItemid);
					mBunruiDao.delete(item);
					((DayEditActivity) mContext).setListBunrui(0L);
					// 元に戻る
					dismiss();
				}
			});
			alertDlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});

			alertDlg.create().show();
		}
	};

	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// 返信が必要な場合自分のクラス自分が返信
			if (v == mBtnInival) {
				UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
				String woldV = mBtnInival.getText().toString();
				if (!UtilString.checkNum(woldV)) {
					woldV = "";
				}
				new DialogCalc(mContext, DialogBunruiEdit.this, UtilEtc.getCalcLocateString(woldV), NUM_INIVAL,false, mContext.getText(R.string.inival).toString()).show();
			}
			if (v == mBtnZogen) {
				UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
				String woldV = mBtnZogen.getText().toString();
				if (!UtilString.checkNum(woldV)) {
					woldV = "";
				}
				new DialogCalc(mContext, DialogBunruiEdit.this, UtilEtc.getCalcLocateString(woldV), NUM_ZOGEN,false, mContext.getText(R.string.zogen).toString()).show();
			}
		}
	};
	private SharedPreferences sharedPreferences;
	private Bitmap mBitmap;
	private Dialog mDialog;
	public static final int REQUEST_EDIT = 0;
	public static final int NUM_MARK = 0;
	public static final int NUM_INIVAL = 1;
	public static final int NUM_ZOGEN = 2;
	private static Display mDisplay;

	// 電卓の値が反映される
	@Override
	public void execCalc(String svalue, String sname, int pnum) {
		// Routes the calculator result by request code into the matching button's text. The sname
		// argument is not used.
		if (NUM_INIVAL == pnum) {
			mBtnInival.setText(svalue);
		}
		if (NUM_ZOGEN == pnum) {
			mBtnZogen.setText(svalue);
		}
	}

	public static final String KEY_SHOPNAME = "KEY_SHOPNAME";

	@Override
	public void backCalc(int pnum) {

	}

}

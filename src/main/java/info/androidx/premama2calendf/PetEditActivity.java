/*
 * Edits one child's name, birthday and picture. The Code to edit arrives in the KEY_ROWID extra;
 * birthday changes go straight into that object and a gallery picture is kept in mBitmap, but
 * nothing is written until OK. OK numbers a new child, saves the row, writes the picture as APPDIR
 * + "C" + nocode + ".jpg", reloads FuncApp's static data and finishes with RESULT_OK; leaving any
 * other way writes nothing.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import info.androidx.premama2calendf.db.Code;
import info.androidx.premama2calendf.db.CodeDao;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilImage;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;

/**
 * 子供情報(名前・誕生日・画像)編集画面Activityクラス
 * KEY_ROWIDで編集するCodeを受け取る(新規は new Code())
 */
public class PetEditActivity extends Activity {

	/** リクエストコード(ギャラリー) */
	private static final int GALLERY_ID = 9;

	private SharedPreferences sharedPreferences;
	private CodeDao mCodeDao;
	/** 編集中の子供 */
	private Code mCode;

	private EditText mEditTextTitle;
	private Button mBtnBirthday, mBtnBirthdayClear, mBtnOk;
	private ImageView mImagePic;

	/** ギャラリーから選んだ画像(OKで保存) */
	private Bitmap mBitmap;
	/**
	 * Shared by the first display and the gallery load, so both decode with the settings made in
	 * onCreate.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// キーボード出力を抑制する
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.petedit);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mCodeDao = new CodeDao(this);

		// 引数の子供情報を取得
		mCode = (Code) getIntent().getExtras().get("KEY_ROWID");

		// 画面定義
		mEditTextTitle = (EditText) findViewById(R.id.EditTextTitle);
		mEditTextTitle.setText(mCode.getName());
		mBtnBirthday = (Button) findViewById(R.id.BtnBirthday);
		mBtnBirthday.setOnClickListener(hidukeClickListener);
		mBtnBirthdayClear = (Button) findViewById(R.id.BtnBirthdayClear);
		mBtnBirthdayClear.setOnClickListener(hidukeClearClickListener);
		mImagePic = (ImageView) findViewById(R.id.imagePic);
		mImagePic.setOnClickListener(pictureClickListener);
		mBtnOk = (Button) findViewById(R.id.BtnOk);
		mBtnOk.setOnClickListener(okClickListener);

		setHideuke();

		// 画像の表示(縮小して読む)
		mOpts.inSampleSize = 2;
		// Half width and height with 16-bit pixels keeps the bitmap small; a 2000x1500 photo
		// decodes to 1000x750.
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		// The file name uses nocode, which a new child does not have yet, so the picture is only
		// looked up for a saved row.
		String path = MainActivity.APPDIR + "C" + mCode.getNocode() + ".jpg";
		if (mCode.getRowid() != null && new File(path).exists()) {
			mImagePic.setImageBitmap(UtilImage.sampleSizeOpenBitmap(path, mOpts));
		} else {
			mImagePic.setImageResource(R.drawable.pet_selection_empty);
		}
	}

	/**
	 * 誕生日の表示
	 */
	private void setHideuke() {
		// Cleared first so an empty birthday shows a blank button; otherwise the date appears in
		// the device's short date format.
		mBtnBirthday.setText("");
		if (!mCode.getTanjyobi().equals("")) {
			Calendar cal = UtilString.toCalendar(mCode.getTanjyobi(), Calendar.getInstance());
			mBtnBirthday.setText(DateFormat.getDateFormat(this).format(cal.getTime()));
		}
	}

	/**
	 * 誕生日ボタン処理
	 */
	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);
			// 誕生日がなければ今日
			Calendar cal = UtilString.toCalendar(mCode.getTanjyobi(), Calendar.getInstance());

			// 日付選択ダイアログの作成
			DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// The dialog's month is 0-based, hence + 1; picking May gives month 5.
					mCode.setTanjyobi(UtilString.dateformat(year, monthOfYear + 1, dayOfMonth));
					setHideuke();
				}
			};
			// Calendar.MONTH is 0-based too, so it goes to the dialog unchanged.
			new DatePickerDialog(PetEditActivity.this, callBack,
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
		}
	};

	/**
	 * 誕生日クリアボタン処理
	 */
	private View.OnClickListener hidukeClearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);
			// Only the Code in memory changes; the row is written on OK.
			mCode.setTanjyobi("");
			setHideuke();
		}
	};

	/**
	 * 画像タップ時の処理
	 * ギャラリーから画像を選ぶ
	 */
	private View.OnClickListener pictureClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// The chosen image comes back in onActivityResult under GALLERY_ID.
			startActivityForResult(intent, GALLERY_ID);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or another request code changes nothing.
		if (requestCode == GALLERY_ID && resultCode == RESULT_OK) {
			try {
				InputStream is = getContentResolver().openInputStream(data.getData());
				// Decoded at reduced size; on any failure the error is logged and the earlier
				// picture stays.
				mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
				is.close();
				mImagePic.setImageBitmap(mBitmap);
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
		}
	}

	/**
	 * OKボタン処理
	 * 子供情報と画像を保存して戻る
	 */
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(PetEditActivity.this, FuncApp.mIsVibrate);

			// 新規の子供は番号を採番する
			if (mCode.getRowid() == null) {
				// Must come before save and before the picture path, both of which use nocode;
				// existing numbers 1 and 2 give 3.
				mCode.setNocode(mCodeDao.getMaxNocode() + 1);
			}
			mCode.setName(mEditTextTitle.getText().toString());
			mCodeDao.save(mCode);

			// 画像の保存
			if (mBitmap != null) {
				// Saved under the same name onCreate reads, so the picture appears the next time
				// this child is edited.
				String path = MainActivity.APPDIR + "C" + mCode.getNocode() + ".jpg";
				UtilImage.savePicture(mBitmap, path, 80);
			}

			// 表示中の子供の情報を読み直す
			FuncApp.getSharedPreferences(sharedPreferences, PetEditActivity.this);

			// The caller only sees RESULT_OK after the row and picture have been saved.
			setResult(RESULT_OK);
			finish();
		}
	};
}

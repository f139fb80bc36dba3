/*
 * Edits the weekday part of a notification record (Osirase) as one screen in a chain of edit
 * screens. onCreate either loads the record passed under KEY_OSIRASE or starts a new one. A loaded
 * record shows its title, time range and date range as read-only labels and copies its seven
 * weekday flags into checkboxes. A new record takes its start date from KEY_HIDUKEFROM or today
 * and has every day checked. regist_onClick writes the checkboxes back into the shared mOsirase;
 * the register button then hands the record on to AlarmcEditActivity, the back key hands it to
 * AlarmaEditActivity, and both finish this screen.
 */
package info.androidx.premama2calendf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Relies on the superclass for mImagePet, petClickListener, PETEDIT_ID and setCodeList, which
 * onCreate and onActivityResult use.
 */
public class AlarmbEditActivity extends AbstractPetSelectivity implements  DialogCalcImple{

	/** REQUEST_TEXT = 0 */
	private static final int REQUEST_TEXT = 0;

	/** EDIT_ID = 0 */
	private static final int EDIT_ID = REQUEST_TEXT;
	/** INIVIBRATOR = 30 */
	private static final int INIVIBRATOR = 30;
	/** NUM_TUKI = 1 */
	public static final int NUM_TUKI = 1;
	/** mCheckBoxSun。Checkbox */
	private CheckBox mCheckBoxSun;
	/** mCheckBoxMon。Checkbox */
	private CheckBox mCheckBoxMon;
	/** mCheckBoxTue。Checkbox */
	private CheckBox mCheckBoxTue;
	/** mCheckBoxWed。Checkbox */
	private CheckBox mCheckBoxWed;
	/** mCheckBoxThu。Checkbox */
	private CheckBox mCheckBoxThu;
	/** mCheckBoxFri。Checkbox */
	private CheckBox mCheckBoxFri;
	/** mCheckBoxSat。Checkbox */
	private CheckBox mCheckBoxSat;
	/** mIsRadioUpdate。RadioButton */
	private boolean mIsRadioUpdate = false;
	/** m24Hours。24時間表示 */
	private boolean m24Hours;
	/** アイコン表示用Bitmap。 */
	private Bitmap mBitmap;
	/** アイコン。ImageView */
	private ImageView imageviewIcon;
	/** mOsirase，Osirase */
	private Osirase mOsirase;
	/** mOsiraseDao、OsiraseDao */
	private OsiraseDao mOsiraseDao;
	private Long mrowid;


	/** mTxtTitle。TextView	 */
	private TextView mTxtTitle;
	/** mTxtHiduke。TextView	 */
	private TextView mTxtHiduke;
	/** mTxtJikan。TextView */
	private TextView mTxtJikan;

	/** checkClickListener。checkClickListener */
	private OnClickListener checkClickListener = new OnClickListener() {
	    // Gives only tactile feedback; the checked state is not saved here but read later by
	    // regist_onClick.
	    public void onClick(View v) {
	    	UtilEtc.exeVibrator(AlarmbEditActivity.this, FuncApp.mIsVibrate);
	    }
	};

	/** checkChangeedListener。checkChangeedListener */
	private OnCheckedChangeListener checkChangeedListener = new OnCheckedChangeListener() {
	    public void onCheckedChanged(
	            RadioGroup group, int checkedId) {

	    	// The flag is false while onCreate fills in the form and true afterwards, so only
	    	// later changes vibrate.
	    	if (mIsRadioUpdate) {
	    		UtilEtc.exeVibrator(AlarmbEditActivity.this, FuncApp.mIsVibrate);
	    	}
	    }
	};

	/** numberClickListener。numberClickListener */
	private OnClickListener numberClickListener = new OnClickListener() {
	    public void onClick(View v) {
	        UtilEtc.exeVibrator(AlarmbEditActivity.this, FuncApp.mIsVibrate);
			}
	};

	/** btnRegist。Button */
	private Button btnRegist;
	private Button btnIcon;
	private Dialog mDialog;
	/** registClickListener。registClickListener */
	private OnClickListener registClickListener = new OnClickListener() {
	    public void onClick(View v) {
        	UtilEtc.exeVibrator(AlarmbEditActivity.this, FuncApp.mIsVibrate);
	        // Must run before putExtra so the record handed to the next screen carries the current
	        // weekday choices.
	        regist_onClick(v);
	        // 次の画面へ
			Intent iNew = new Intent(AlarmbEditActivity.this, AlarmcEditActivity.class);
			iNew.putExtra("KEY_OSIRASE", mOsirase);
			startActivityForResult(iNew, REQUEST_TEXT);
	        // Closes this screen, so the flow moves forward instead of stacking screens.
	        finish();

	    }
	};
	private Vibrator vibrator;

	/** mDisplay */
	private static Display mDisplay;
	/** sharedPreferences */
	private SharedPreferences sharedPreferences;
	/** オプション。BitmapFactory.Options */
	private Options mOpts = new Options();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトル非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// キーボード
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
									 WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Viewのセット
		setContentView(R.layout.alarmb);

        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		mDisplay = getWindowManager().getDefaultDisplay();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to 24-hour display when the preference has never been stored; getHour12 uses it
		// to format both ends of the time range.
		m24Hours = sharedPreferences.getBoolean("time24_key", true);

		mrowid = null;

		// データースの初期化
		mOsiraseDao = new OsiraseDao(this);

		mIsRadioUpdate = false;

		mImagePet = (ImageView) findViewById(R.id.imagePet);
	    mImagePet.setOnClickListener(petClickListener);

        btnRegist = (Button)this.findViewById(R.id.BtnRegist);
        btnRegist.setOnClickListener(registClickListener);

        mTxtTitle = (TextView) findViewById(R.id.lblTitle);
        mTxtHiduke = (TextView) findViewById(R.id.lblHiduke);
        mTxtJikan = (TextView) findViewById(R.id.lblJikan);

        mCheckBoxSun = (CheckBox) findViewById(R.id.CheckBoxSun);
        mCheckBoxSun.setOnClickListener(checkClickListener);
        mCheckBoxMon = (CheckBox) findViewById(R.id.CheckBoxMon);
        mCheckBoxMon.setOnClickListener(checkClickListener);
        mCheckBoxTue = (CheckBox) findViewById(R.id.CheckBoxTue);
        mCheckBoxTue.setOnClickListener(checkClickListener);
        mCheckBoxWed = (CheckBox) findViewById(R.id.CheckBoxWed);
        mCheckBoxWed.setOnClickListener(checkClickListener);
        mCheckBoxThu = (CheckBox) findViewById(R.id.CheckBoxThu);
        mCheckBoxThu.setOnClickListener(checkClickListener);
        mCheckBoxFri = (CheckBox) findViewById(R.id.CheckBoxFri);
        mCheckBoxFri.setOnClickListener(checkClickListener);
        mCheckBoxSat = (CheckBox) findViewById(R.id.CheckBoxSat);
        mCheckBoxSat.setOnClickListener(checkClickListener);

        // 画面情報を復元する
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Takes the edit path only when a record was actually passed; an intent with no extras, or
        // with only KEY_HIDUKEFROM, falls to the new-record branch.
        if (extras != null && extras.get("KEY_OSIRASE") != null) {
        	// データー読み込み
	        mOsirase = (Osirase)extras.get("KEY_OSIRASE");

	        mTxtTitle.setText(mOsirase.getTitle());

	        String jikanFrom = UtilString.getHour12(mOsirase.getJikanFrom(),m24Hours);
	        String jikanTo = UtilString.getHour12(mOsirase.getJikanTo(),m24Hours);
	        mTxtJikan.setText(jikanFrom + " - " + jikanTo);

	        String lblHiduke = "";
	        // Any parse or format failure leaves the date label blank rather than stopping the
	        // screen from opening.
	        try{
				Calendar cal = Calendar.getInstance();
	    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	            java.text.DateFormat mDateFormat = android.text.format.DateFormat.getDateFormat(this);

	    		Calendar calFrom =  UtilString.toCalendar(mOsirase.getHidukeFrom(), cal);
	    		if(calFrom != null){
	    			// Uses the device's locale date format for display, not the stored yyyy-MM-dd
	    			// text.
	    			lblHiduke = mDateFormat.format(calFrom.getTime());
	    		}
	    		// calFrom is passed as the second argument, in contrast to the fresh Calendar used
	    		// for the start date.
	    		Calendar calTo =  UtilString.toCalendar(mOsirase.getHidukeTo(), calFrom);
	    		// Appends " - end" only when an end date is stored; with an empty end date the
	    		// label shows just the start date.
	    		if(calTo != null && !mOsirase.getHidukeTo().equals("")){
	    			lblHiduke = lblHiduke + " - " + mDateFormat.format(calTo.getTime());
	    		}

	        }catch(Exception e){
	        	lblHiduke = "";
	        }
	    	mTxtHiduke.setText(lblHiduke);

        	// Blanks these three fields on the record that this screen passes on, whatever values
        	// it arrived with.
        	mOsirase.setGetumatu("");
        	mOsirase.setDays("");
        	mOsirase.setTuki("");

			// Only the exact string "Y" checks a box; "" or any other value leaves it unchecked.
			if(mOsirase.getSun().equals("Y")){
				this.mCheckBoxSun.setChecked(true);
			}
			else{
				this.mCheckBoxSun.setChecked(false);
			}
			if(mOsirase.getMon().equals("Y")){
				this.mCheckBoxMon.setChecked(true);
			}
			else{
				this.mCheckBoxMon.setChecked(false);
			}
			if(mOsirase.getTue().equals("Y")){
				this.mCheckBoxTue.setChecked(true);
			}
			else{
				this.mCheckBoxTue.setChecked(false);
			}
			if(mOsirase.getWed().equals("Y")){
				this.mCheckBoxWed.setChecked(true);
			}
			else{
				this.mCheckBoxWed.setChecked(false);
			}
			if(mOsirase.getThu().equals("Y")){
				this.mCheckBoxThu.setChecked(true);
			}
			else{
				this.mCheckBoxThu.setChecked(false);
			}
			if(mOsirase.getFri().equals("Y")){
				this.mCheckBoxFri.setChecked(true);
			}
			else{
				this.mCheckBoxFri.setChecked(false);
			}
			if(mOsirase.getSat().equals("Y")){
				this.mCheckBoxSat.setChecked(true);
		   }
			else{
				this.mCheckBoxSat.setChecked(false);
			}


        	// 新規の場合
        } else {
        	mOsirase = new Osirase();

        	// 日付を求める。
    		Calendar cal = Calendar.getInstance();
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    		// A supplied start date is stored as given; otherwise today is formatted as
    		// year-month-day with hyphens.
    		if(extras != null && extras.get("KEY_HIDUKEFROM") != null){
    			mOsirase.setHidukeFrom(extras.getString("KEY_HIDUKEFROM"));
    		} else {
    			mOsirase.setHidukeFrom(sdf.format(cal.getTime()));
    		}

    		// All true
			mCheckBoxSun.setChecked(true);
			mCheckBoxMon.setChecked(true);
			mCheckBoxTue.setChecked(true);
			mCheckBoxWed.setChecked(true);
			mCheckBoxThu.setChecked(true);
			mCheckBoxFri.setChecked(true);
			mCheckBoxSat.setChecked(true);

        }

        // Enabled only after all initial setChecked calls, matching the guard in
        // checkChangeedListener.
        mIsRadioUpdate = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Icon update runs only on a successful return for request code 0.
		if (requestCode == REQUEST_TEXT && resultCode == RESULT_OK) {
			Bundle extras = intent.getExtras();
			if(extras != null){
				try{
					// getInt returns 0 when POSITION is absent; for POSITION 3 the icon is stored
					// as "3" and mThumbIds[3] is decoded.
					mOsirase.setIcon( String.valueOf(extras.getInt("POSITION")));
					mBitmap = BitmapFactory.decodeResource(getResources(), SelectGallaryAdapter.mThumbIds[Integer.valueOf(mOsirase.getIcon())]);
					imageviewIcon.setImageBitmap(mBitmap);
				}catch(Exception e){
					Log.e("error -- " , e.toString(), e );

				}
			}
		}

		// 再表示 リターンの場合
		if(requestCode == EDIT_ID){
			// EDIT_ID equals REQUEST_TEXT, so any request-code-0 return also runs this block and
			// replaces mOsirase with the KEY_OSIRASE extra.
			Bundle extras = intent.getExtras();
			if(extras != null){
				mOsirase = (Osirase)extras.get("KEY_OSIRASE");
			}
		}

		// ペット選択から戻った場合
		if(requestCode == PETEDIT_ID){
			// Reloads the pet list after the pet selection screen returns.
			setCodeList();
		}
	}
	/**
	 * Empty implementations of the DialogCalcImple callbacks, so calls to backCalc, execCalc and
	 * selectPet have no effect here.
	 */
	@Override
	public void backCalc(int requestCode) {

	}

	@Override
	public void execCalc(String text, String option, int requestCode) {

	}

	@Override
	public void selectPet() {

	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

        	// Acts once per press, on key down, so the matching key-up does not start a second
        	// screen.
        	if (event.getAction() == KeyEvent.ACTION_DOWN) {

        		// Saves the checkboxes into mOsirase first so the previous screen receives the
        		// current choices.
        		regist_onClick(null);

        		Intent iNew = new Intent();
        		iNew = new Intent(AlarmbEditActivity.this, AlarmaEditActivity.class);
				iNew.putExtra("KEY_OSIRASE", mOsirase);
				startActivityForResult(iNew, REQUEST_TEXT);
				finish();

        		// The event is still passed on to the default handling after the record has been
        		// handed back.
        		return super.dispatchKeyEvent(event);
			}
		}
        return super.dispatchKeyEvent(event);
    }


    /**
     * Maps each checkbox to "Y" when checked and "" when not, overwriting all seven flags on
     * mOsirase; the view argument is unused, so null is allowed.
     */
    private void regist_onClick(View view) {

		if (mCheckBoxSun.isChecked()) {
			mOsirase.setSun("Y");
		} else {
			mOsirase.setSun("");
		}
		if (mCheckBoxMon.isChecked()) {
			mOsirase.setMon("Y");
		} else {
			mOsirase.setMon("");
		}
		if (mCheckBoxTue.isChecked()) {
			mOsirase.setTue("Y");
		} else {
			mOsirase.setTue("");
		}
		if (mCheckBoxWed.isChecked()) {
			mOsirase.setWed("Y");
		} else {
			mOsirase.setWed("");
		}
		if (mCheckBoxThu.isChecked()) {
			mOsirase.setThu("Y");
		} else {
			mOsirase.setThu("");
		}
		if (mCheckBoxFri.isChecked()) {
			mOsirase.setFri("Y");
		} else {
			mOsirase.setFri("");
		}
		if (mCheckBoxSat.isChecked()) {
			mOsirase.setSat("Y");
		} else {
			mOsirase.setSat("");
		}

		// 曜日が一つも選ばれていなければ全曜日にする
		if ((mOsirase.getSun()
       	+ mOsirase.getMon()
       	+ mOsirase.getTue()
       	+ mOsirase.getWed()
       	+ mOsirase.getThu()
       	+ mOsirase.getFri()
       	+ mOsirase.getSat()).equals("")) {
			// With every box unchecked the seven flags join to "", so all days are reset to "Y"; a
			// record leaving this screen therefore has at least one weekday set.
			mOsirase.setSun("Y");
			mOsirase.setMon("Y");
			mOsirase.setTue("Y");
			mOsirase.setWed("Y");
			mOsirase.setThu("Y");
			mOsirase.setFri("Y");
			mOsirase.setSat("Y");
		}
	}

}

/*
 * Shows one reminder record (Osirase) passed in through the intent extras, or builds a new one.
 * The record's title, time range, date range and weekday letters appear as labels, and a two-way
 * radio group plus six week checkboxes are filled from its flags. The register button and the back
 * key both run regist_onClick to copy the radio and checkbox state back into mOsirase. Each then
 * starts another edit activity with the record and finishes this one: AlarmyEditActivity for
 * register, AlarmbEditActivity for back. Nothing in this class writes the record to the database.
 */
package info.androidx.premama2calendf;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class AlarmcEditActivity extends AbstractPetSelectivity implements DialogCalcImple {

	public static final int NUM_TUKI = 1;   
	private static final int INIVIBRATOR  = 30;
	/**
	 * Request code for the next edit screen. It has the same value as REQUEST_TEXT, so
	 * onActivityResult treats a code-0 result under both.
	 */
	private static final int EDIT_ID = 0;
	
	private static Display mDisplay;
	private Bitmap mBitmap;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	
	private TextView mTxtTitle;
	private ImageView imageviewIcon;
	private Button btnIcon;
	
	private OsiraseDao mOsiraseDao;
	private Osirase mOsirase;
	private Dialog mDialog;
	private Long mrowid;
	private SharedPreferences sharedPreferences;
	/**
	 * Read from the "time24_key" preference, defaulting to true, and passed to
	 * UtilString.getHour12 when formatting the start and end times.
	 */
	private boolean mIs24Hours;
	private Vibrator vibrator;

	//　画面項目
	private TextView mTxtHiduke; 
	private TextView mTxtJikan;
	private TextView mTxtWeek;

	private RadioGroup mRadioWeekkbn; 
	private CheckBox mCheckBoxWeek1;
	private CheckBox mCheckBoxWeek2;
	private CheckBox mCheckBoxWeek3;
	private CheckBox mCheckBoxWeek4;
	private CheckBox mCheckBoxWeek5;
	private CheckBox mCheckBoxWeek6;
	private Button btnRegist;
	
	@Override
	public void selectPet() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// タイトルを非表示にする
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    
	    setContentView(R.layout.alarmc);
		 
	    vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
	    mDisplay = getWindowManager().getDefaultDisplay();
		
	    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	    mIs24Hours = sharedPreferences.getBoolean("time24_key", true);
	    
	    mrowid = null;
	    mOsiraseDao = new OsiraseDao(this);
	    // Kept false while onCreate checks radio buttons in code, so those changes do not vibrate;
	    // it is set to true only after setup ends.
	    mIsRadioUpdate = false;
	    
	    mImagePet = (ImageView)findViewById(R.id.imagePet);
	    mImagePet.setOnClickListener(petClickListener);
	    
	    btnRegist = (Button)findViewById(R.id.BtnRegist);
	    btnRegist.setOnClickListener(registClickListener);
	    
	    mTxtTitle = (TextView)findViewById(R.id.lblTitle);
	    mTxtHiduke = (TextView)findViewById(R.id.lblHiduke);
	    mTxtJikan = (TextView)findViewById(R.id.lblJikan);
	    mTxtWeek = (TextView)findViewById(R.id.lblWeek);
	    mRadioWeekkbn = (RadioGroup)findViewById(R.id.radioWeekkbn);
	    mRadioWeekkbn.setOnCheckedChangeListener(checkChangeedListener);
	    mCheckBoxWeek1 = (CheckBox)findViewById(R.id.CheckBoxWeek1);
	    mCheckBoxWeek1.setOnClickListener(checkClickListener);
	    mCheckBoxWeek2 = (CheckBox)findViewById(R.id.CheckBoxWeek2);
	    mCheckBoxWeek2.setOnClickListener(checkClickListener);
	    mCheckBoxWeek3 = (CheckBox)findViewById(R.id.CheckBoxWeek3);
	    mCheckBoxWeek3.setOnClickListener(checkClickListener);
	    mCheckBoxWeek4 = (CheckBox)findViewById(R.id.CheckBoxWeek4);
	    mCheckBoxWeek4.setOnClickListener(checkClickListener);
	    mCheckBoxWeek5 = (CheckBox)findViewById(R.id.CheckBoxWeek5);
	    mCheckBoxWeek5.setOnClickListener(checkClickListener);
	    mCheckBoxWeek6 = (CheckBox)findViewById(R.id.CheckBoxWeek6);
	    mCheckBoxWeek6.setOnClickListener(checkClickListener);

	    Bundle extras = getIntent().getExtras(); 
	    // A record in the extras means an existing entry is shown; otherwise the else branch
	    // builds a fresh Osirase with defaults.
	    if (extras != null && extras.get("KEY_OSIRASE") != null) {
	    	mOsirase = (Osirase)extras.get("KEY_OSIRASE");
	    	mTxtTitle.setText(mOsirase.getTitle());
	    	mTxtJikan.setText(
	    			UtilString.getHour12(mOsirase.getJikanFrom(),mIs24Hours)
	    			+ " - " 
	    			+ UtilString.getHour12(mOsirase.getJikanTo(),mIs24Hours));
	    		  
	    	try{
	    		Calendar c = Calendar.getInstance();
	    		DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
		 	    
		 	    java.text.DateFormat df2;
		 	    df2 = android.text.format.DateFormat.getDateFormat(this);
	        	String sday = "";
	        	
	    		// The end date is parsed with cFrom as its second argument. Any exception in this
	    		// block leaves the date label empty instead of stopping onCreate.
	    		Calendar cFrom = UtilString.toCalendar(mOsirase.getHidukeFrom(),c);
	    		if (cFrom != null) {
	    			sday = df2.format(cFrom.getTime());
	    		}
	    		Calendar cTo = UtilString.toCalendar(mOsirase.getHidukeTo(),cFrom);
	    		// The end part is appended only when hidukeTo is non-empty. A record with only a
	    		// start date shows "start"; one with both shows "start - end", each in the
	    		// device's locale date format from df2.
	    		if (cTo != null && !mOsirase.getHidukeTo().equals("")) {
	    			sday += " - " + df2.format(cTo.getTime());
	    		}
	    		
	    		mTxtHiduke.setText(sday);
	        } catch (Exception ex) {
	     	   mTxtHiduke.setText("");
	        }
	        String sWeek = "";
	        // Appends the short label of each day flagged "Y", always in Sunday-to-Saturday order.
	        // A record flagged for Monday and Friday shows the mon label followed by the fri
	        // label.
	        if (mOsirase.getSun().equals("Y")) {sWeek+= getText(R.string.sun);}
	        if (mOsirase.getMon().equals("Y")) {sWeek+= getText(R.string.mon);}
	        if (mOsirase.getTue().equals("Y")) {sWeek+= getText(R.string.tue);}
	        if (mOsirase.getWed().equals("Y")) {sWeek+= getText(R.string.wed);}
	        if (mOsirase.getThu().equals("Y")) {sWeek+= getText(R.string.thu);}
	        if (mOsirase.getFri().equals("Y")) {sWeek+= getText(R.string.fri);}
	        if (mOsirase.getSat().equals("Y")) {sWeek+= getText(R.string.sat);}
	        mTxtWeek.setText(sWeek);
	        
	    	// ラジオ処理
    		if (mOsirase.getWeekkbn().equals("Y") ||
	    		mOsirase.getWeekkbn().equals("")) {
	    		mRadioWeekkbn.check(R.id.radioWeekkbn1);
	    	} else {
	    		mRadioWeekkbn.check(R.id.radioWeekkbn2);
	    	}
	    	if (mOsirase.getWeek1().equals("Y"))  {
	    		mCheckBoxWeek1.setChecked(true);
	    	} else {
	    		mCheckBoxWeek1.setChecked(false);
	    	}
	    	if (mOsirase.getWeek2().equals("Y"))  {
	    		mCheckBoxWeek2.setChecked(true);
	    	} else {
	    		mCheckBoxWeek2.setChecked(false);
	    	}
	    	if (mOsirase.getWeek3().equals("Y"))  {
	    		mCheckBoxWeek3.setChecked(true);
	    	} else {
	    		mCheckBoxWeek3.setChecked(false);
	    	}
	    	if (mOsirase.getWeek4().equals("Y"))  {
	    		mCheckBoxWeek4.setChecked(true);
	    	} else {
	    		mCheckBoxWeek4.setChecked(false);
	    	}
	    	if (mOsirase.getWeek5().equals("Y"))  {
	    		mCheckBoxWeek5.setChecked(true);
	    	} else {
	    		mCheckBoxWeek5.setChecked(false);
	    	}
	    	if (mOsirase.getWeek6().equals("Y"))  {
	    		mCheckBoxWeek6.setChecked(true);
	    	} else {
	    		mCheckBoxWeek6.setChecked(false);
	    	}
	    	// When none of the six flags is "Y", all six boxes are checked. An empty record
	    	// therefore looks the same as a fully selected one, matching the rule regist_onClick
	    	// applies when saving.
	    	if ((mCheckBoxWeek1.isChecked() == false) &&
	    		(mCheckBoxWeek2.isChecked() == false) &&
	    		(mCheckBoxWeek3.isChecked() == false) &&
	    		(mCheckBoxWeek4.isChecked() == false) &&
	    		(mCheckBoxWeek5.isChecked() == false) &&
	    		(mCheckBoxWeek6.isChecked() == false)) {
	    		mCheckBoxWeek1.setChecked(true);
	    		mCheckBoxWeek2.setChecked(true);
	    		mCheckBoxWeek3.setChecked(true);
	    		mCheckBoxWeek4.setChecked(true);
	    		mCheckBoxWeek5.setChecked(true);
	    		mCheckBoxWeek6.setChecked(true);
	    	}
	    	
	    } else {
	    	// New record: the start date comes from the KEY_HIDUKEFROM extra when given, else
	    	// today's date as yyyy-MM-dd. The first radio button and all six boxes start selected.
	    	mOsirase = new Osirase();
	    	Calendar c = Calendar.getInstance();
		 	 
    		DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
	   	    if (extras != null && extras.get("KEY_HIDUKEFROM") != null) {
	    		mOsirase.setHidukeFrom(extras.getString("KEY_HIDUKEFROM"));
	    	} else {
	    		mOsirase.setHidukeFrom(df1.format(c.getTime()));
	    	} 
	    	
	    	// ラジオ処理
    		mRadioWeekkbn.check(R.id.radioWeekkbn1);
	    	mCheckBoxWeek1.setChecked(true);
	    	mCheckBoxWeek2.setChecked(true);
	    	mCheckBoxWeek3.setChecked(true);
	    	mCheckBoxWeek4.setChecked(true);
	    	mCheckBoxWeek5.setChecked(true);
	    	mCheckBoxWeek6.setChecked(true);
	    	
	    }
	    // From here on, radio changes come from the user and get vibration feedback.
	    mIsRadioUpdate = true;
	}
	private View.OnClickListener numberClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmcEditActivity.this,FuncApp.mIsVibrate);
		}
	};
	/**
	 * Gives vibration feedback only; the checkbox state itself is read later, in regist_onClick.
	 */
	private View.OnClickListener checkClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmcEditActivity.this,FuncApp.mIsVibrate);
		}
	};
	private boolean mIsRadioUpdate = false; //画面の初期化が終わるまで待機するためのフラグ
	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (mIsRadioUpdate) {
				UtilEtc.exeVibrator(AlarmcEditActivity.this,FuncApp.mIsVibrate);
			}
		}		
	};
		
	private static final int REQUEST_TEXT=0;
 	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
 		
 		// Result from the icon picker: the POSITION index is stored as the icon string. It is then
 		// parsed back to index SelectGallaryAdapter.mThumbIds for the bitmap, and any exception is
 		// logged rather than thrown.
 		if (requestCode == REQUEST_TEXT) {
	 		if (resultCode == RESULT_OK) {
	 		    Bundle bundle = intent.getExtras();
	 		    if (bundle != null) {
	 		    	try {
	 	 		    	int idx = bundle.getInt("POSITION");
	 	 		    	mOsirase.setIcon(String.valueOf(idx));
	 		    	    mBitmap = BitmapFactory.decodeResource(getResources(), SelectGallaryAdapter.mThumbIds[Integer.valueOf(mOsirase.getIcon())]);
	 			        imageviewIcon.setImageBitmap(mBitmap);
	 		    	} catch (Exception ex) {
	 		    		Log.e("error -- ",ex.toString(),ex);
	 		    	}
	 		    }
	 		}
 		}
 		
		// Replaces the working record with the one returned under KEY_OSIRASE, when the result
		// bundle carries extras.
		if (requestCode == EDIT_ID) {
			Bundle bundle = intent.getExtras();
	 		if (bundle != null) {
	 			mOsirase = (Osirase)bundle.get("KEY_OSIRASE");
	 		}
		}
		
		// PETEDIT_ID comes from the superclass; setCodeList reloads its list after that screen
		// returns.
		if (requestCode == PETEDIT_ID) {
			setCodeList();
		}
	}
	/**
	 * Copies the on-screen choices into mOsirase and touches no other state. The view argument is
	 * never read, so the back-key path passes null.
	 */
	private void regist_onClick(View view) {
		
		int id;
		 //  ラジオボタンのＩＤを取得するメソッド
		id = mRadioWeekkbn.getCheckedRadioButtonId();
		 //  ラジオボタンのＩＤと処理をswitchで分岐する
		switch(id){
			case R.id.radioWeekkbn1:
				mOsirase.setWeekkbn("Y");
				break;
			case R.id.radioWeekkbn2:
				mOsirase.setWeekkbn("N");
				break;
			// getCheckedRadioButtonId returns -1 when nothing is checked, which falls here and
			// stores "Y", the same as the first button.
			default:
				mOsirase.setWeekkbn("Y");
				break;
		}   

		
    	// Each box stores "Y" when checked and an empty string otherwise, so the six values
    	// concatenate to "" only when all boxes are clear.
    	if (mCheckBoxWeek1.isChecked()) {mOsirase.setWeek1("Y");} else {mOsirase.setWeek1("");}
    	if (mCheckBoxWeek2.isChecked()) {mOsirase.setWeek2("Y");} else {mOsirase.setWeek2("");}
    	if (mCheckBoxWeek3.isChecked()) {mOsirase.setWeek3("Y");} else {mOsirase.setWeek3("");}
    	if (mCheckBoxWeek4.isChecked()) {mOsirase.setWeek4("Y");} else {mOsirase.setWeek4("");}
    	if (mCheckBoxWeek5.isChecked()) {mOsirase.setWeek5("Y");} else {mOsirase.setWeek5("");}
    	if (mCheckBoxWeek6.isChecked()) {mOsirase.setWeek6("Y");} else {mOsirase.setWeek6("");}
    	if ((mOsirase.getWeek1()
    	    + mOsirase.getWeek2()
    	    + mOsirase.getWeek3()
    	    + mOsirase.getWeek4()
    	    + mOsirase.getWeek5()
    	    + mOsirase.getWeek6()).equals("")) {
    		
    		// With every box clear, all six flags become "Y". If only the third box is checked,
    		// the concatenation is "Y", so this step is skipped and only week3 stays "Y".
    		mOsirase.setWeek1("Y");
    		mOsirase.setWeek2("Y");
    		mOsirase.setWeek3("Y");
    		mOsirase.setWeek4("Y");
    		mOsirase.setWeek5("Y");
    		mOsirase.setWeek6("Y");
		}
	}
	

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) 
    {
    	// Only ACTION_DOWN triggers this, so the matching ACTION_UP does not open a second screen.
    	// The event still goes on to super either way.
    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            regist_onClick(null);
            Intent intent = new Intent();
            intent = new Intent(AlarmcEditActivity.this,AlarmbEditActivity.class);
            intent.putExtra("KEY_OSIRASE", this.mOsirase);
            startActivityForResult(intent,EDIT_ID);
            finish();
        }
    	return super.dispatchKeyEvent(event);
    }

	/**
	 * Register path: vibrate, copy the choices into mOsirase, pass it to AlarmyEditActivity under
	 * KEY_OSIRASE, then close this screen.
	 */
	private View.OnClickListener registClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmcEditActivity.this,FuncApp.mIsVibrate);
			regist_onClick(v);
			
			Intent intent = new Intent();
			intent = new Intent(AlarmcEditActivity.this,AlarmyEditActivity.class);
			intent.putExtra("KEY_OSIRASE", mOsirase);
			startActivityForResult(intent,EDIT_ID);
			finish();
		}
	};
	
	@Override
	public void backCalc(int num) {
		
	}
	@Override
	public void execCalc(String text, String option, int id) 
	{	
	}
	
}

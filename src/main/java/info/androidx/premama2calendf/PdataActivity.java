/*
 * Edits the pregnancy profile (height, weight, several dates, blood type, hospital, doctor, baby
 * name) and writes it to the database. Values are read from and written back to FuncApp's static
 * fields, which FuncApp.getSharedPreferences fills before the screen is built. Date buttons open a
 * DatePickerDialog that stores a yyyy-MM-dd string in FuncApp. Numeric buttons open DialogCalc,
 * which calls execCalc back. save() copies everything into the current Code row and refreshes the
 * birthday reminder, and it runs on OK, on a back key press and again in onDestroy, so it can run
 * more than once per visit.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import info.androidx.premama2calendf.db.Code;
import info.androidx.premama2calendf.db.CodeDao;
import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Pregnancy and Childbirth Input Screen
 *
 */
public class PdataActivity extends Activity implements DialogCalcImple {

	/**
	 * Screen size
	 */	
	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private static Display mDisplay;

	/**
	 * Objects of each class
	 */
	private SharedPreferences sharedPreferences;
	private OsiraseDao mOsiraseDao;
	private CodeDao mCodeDao;

	/**
	 * Screen object
	 */
	private Spinner     mSpnBlood;

	private Button      mBtnHeight;
	private Button      mBtnPweight;
	private Button      mBtnBirthday;
	private Button      mBtnBirthdayClear;
	private Button      mBtnPeriods;
	private Button      mBtnPeriodsClear;
	private Button      mBtnPeriode;
	private Button      mBtnPeriodeClear;
	private Button      mBtnKnowpregnancy;
	private Button      mBtnKnowpregnancyClear;

	private EditText mEditHospital;
	private EditText mEditDoctor;
	private EditText mEditBabyname;

	private ArrayAdapter<String> mBloodAdapter;

	/**
	 * Temporary storage area
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	/**
	 * Constants
	 */
	public static final int NUM_PWEIGHT  = 1;
	/**
	 * Ids handed to DialogCalc and returned as execCalc's intId to tell which button receives the
	 * entered value.
	 */
	public static final int NUM_HEIGHT  = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Change keyboard focus
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); //TITLE part
		setContentView(R.layout.pdata);

		setTitle(getString(R.string.app_name));

		//Screen size
		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth  = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		//Create an instance of each class
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Loads stored preferences into FuncApp before any line below reads its mPdata fields.
		FuncApp.getSharedPreferences(sharedPreferences, this);
		UtilEtc.setLocalDecimal(this);

		mOsiraseDao = new OsiraseDao(this);
		mCodeDao = new CodeDao(this);

		//Events set

		mBtnHeight = (Button) findViewById(R.id.BtnHeight);
		mBtnHeight.setOnClickListener(numberClickListener);
		// Button text is the locale-formatted number followed by the unit name;
		// numberClickListener and save() strip that unit again, so all three must use the same
		// unit field.
		mBtnHeight.setText(UtilEtc.getCalcLocateString(String.valueOf(FuncApp.mPdataHeight)) + FuncApp.mUnitofheight_name);

		mBtnPweight = (Button) findViewById(R.id.BtnPweight);
		mBtnPweight.setOnClickListener(numberClickListener);
		mBtnPweight.setText(UtilEtc.getCalcLocateString(String.valueOf(FuncApp.mPdataPweight)) + FuncApp.mUnitofweight_name);

		mBtnBirthday = (Button) findViewById(R.id.BtnBirthday);
		mBtnBirthday.setOnClickListener(hidukeClickListener);
		mBtnBirthdayClear = (Button) findViewById(R.id.BtnBirthdayClear);
		mBtnBirthdayClear.setOnClickListener(hidukeClearClickListener);

		mBtnPeriods = (Button) findViewById(R.id.BtnPeriods);
		mBtnPeriods.setOnClickListener(hidukeClickListener);
		mBtnPeriodsClear = (Button) findViewById(R.id.BtnPeriodsClear);
		mBtnPeriodsClear.setOnClickListener(hidukeClearClickListener);

		mBtnPeriode = (Button) findViewById(R.id.BtnPeriode);
		mBtnPeriode.setOnClickListener(hidukeClickListener);
		mBtnPeriodeClear = (Button) findViewById(R.id.BtnPeriodeClear);
		mBtnPeriodeClear.setOnClickListener(hidukeClearClickListener);

		mBtnKnowpregnancy = (Button) findViewById(R.id.BtnKnowpregnancy);
		mBtnKnowpregnancy.setOnClickListener(hidukeClickListener);
		mBtnKnowpregnancyClear = (Button) findViewById(R.id.BtnKnowpregnancyClear);
		mBtnKnowpregnancyClear.setOnClickListener(hidukeClearClickListener);

		//Hospital name,doctor name,
		mEditHospital = (EditText) findViewById(R.id.EditHospital);
		mEditHospital.setText(FuncApp.mPdataHospital);

		mEditDoctor = (EditText) findViewById(R.id.EditDoctor);
		mEditDoctor.setText(FuncApp.mPdataDoctor);

		mEditBabyname = (EditText) findViewById(R.id.EditBabyname);
		mEditBabyname.setText(FuncApp.mPdataBabyname);

		// Each date button starts with the stored date in the device's date format; an empty value
		// leaves the layout's default text.
		setHideuke(mBtnBirthday,FuncApp.mPdataBirthday);
		setHideuke(mBtnPeriods,FuncApp.mPdataPeriods);
		setHideuke(mBtnPeriode,FuncApp.mPdataPeriode);
		setHideuke(mBtnKnowpregnancy,FuncApp.mPdataKnowpregnancy);

		mSpnBlood = (Spinner) findViewById(R.id.spnBlood);
		mBloodAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		mBloodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Insertion order defines the stored code: the spinner position is saved as a string, so
		// "0" means A+ and "7" means AB-, and reordering would change the meaning of saved data.
		mBloodAdapter.add("A+");
		mBloodAdapter.add("B+");
		mBloodAdapter.add("O+");
		mBloodAdapter.add("AB+");
		mBloodAdapter.add("A-");
		mBloodAdapter.add("B-");
		mBloodAdapter.add("O-");
		mBloodAdapter.add("AB-");
		mSpnBlood.setAdapter(mBloodAdapter);
		// Empty means no blood type has been chosen yet, and the spinner keeps its first item; a
		// non-numeric value would make Integer.valueOf throw.
		if (!FuncApp.mPdataBlood.equals("")){
			mSpnBlood.setSelection(Integer.valueOf(FuncApp.mPdataBlood).intValue());
		}

		//OK
		Button mBtnOk = (Button) findViewById(R.id.BtnOk);
		mBtnOk.setOnClickListener(okClickListener);


		ScrollView mScrollView = (ScrollView) findViewById(R.id.ScrollView01);
		mScrollView.scrollTo(0, 0); //Scroll to the top left

	}

	//Calendar display
	private void setHideuke(View mView,String strYMD){
		// Shows a stored date string in the locale's date format; an empty string leaves the
		// button text untouched, and a string that fails to parse blanks it.
		Button mBtnX = (Button) mView;

		if(!strYMD.equals("")){
			try{
				Calendar cal = UtilString.toCalendar(strYMD, Calendar.getInstance());
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				java.text.DateFormat date = DateFormat.getDateFormat(this);
				mBtnX.setText(date.format(cal.getTime()));
			}catch (Exception e) {
				mBtnX.setText("");
				Log.e("error -- ", e.toString(), e);
			}
		}
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Saving here keeps edits even when the screen is left without OK or Back; after those
		// paths the same values are simply written again.
		save();
		super.onDestroy();
	}

	/**
	 * Implementation of the DialogCalcImpl interface to receive data
	 * @param value entered value
	 * @param mTitle title
	 * @param intId NUM_HEIGHT or NUM_PWEIGHT
	 */
	@Override
	public void execCalc(String value,String mTitle,int intId) {
		// intId picks the target button; the value is reformatted for the locale and the unit name
		// appended, matching the format onCreate uses.
		if(intId==NUM_HEIGHT) mBtnHeight.setText(UtilEtc.getCalcLocateString(value) + FuncApp.mUnitofheight_name);
		if(intId==NUM_PWEIGHT) mBtnPweight.setText(UtilEtc.getCalcLocateString(value) + FuncApp.mUnitofweight_name);
	}
	@Override
	public void backCalc(int intId) {
		//none
	}

	/**
	 * Save to db
	 */
	public void save(){
		//Weight
		String strWeight = UtilEtc.getCalcLocateString(mBtnPweight.getText().toString().replace(FuncApp.mUnitofweight_name, "")).replace(UtilEtc.SEPARATE_POINT, "");

		//	Height
		String strHeight = UtilEtc.getCalcLocateString(mBtnHeight.getText().toString().replace(FuncApp.mUnitofheight_name, "")).replace(UtilEtc.SEPARATE_POINT, "");

		//Blood
		int idx = mSpnBlood.getSelectedItemPosition();
		// getSelectedItemPosition returns -1 when nothing is selected; then the previous FuncApp
		// value is kept.
		if (idx>=0) FuncApp.mPdataBlood = String.valueOf(idx);


		// Updates the current Code record. Weight and height are the button texts with the unit
		// name removed, passed through getCalcLocateString and stripped of UtilEtc.SEPARATE_POINT.
		Code rsCode =  FuncApp.getNowCode(this);
		rsCode.setWeight(strWeight);
		rsCode.setHeight(strHeight);


		// Dates come from FuncApp rather than from the buttons, because the date and clear
		// listeners keep those fields current.
		rsCode.setTanjyobi(FuncApp.mPdataBirthday);
		rsCode.setBlood(FuncApp.mPdataBlood);
		rsCode.setPeriods(FuncApp.mPdataPeriods);
		rsCode.setPeriode(FuncApp.mPdataPeriode);
		rsCode.setKnowpreg(FuncApp.mPdataKnowpregnancy);
		// The birth plan day is not edited on this screen; its current FuncApp value is written
		// back unchanged.
		rsCode.setPlanday(FuncApp.mPdataBirthplanday);
		rsCode.setHospital(mEditHospital.getText().toString());
		rsCode.setDoctor(mEditDoctor.getText().toString());
		rsCode.setBabyname(mEditBabyname.getText().toString());

		mCodeDao.save(rsCode);

		//Setting the alarm on your birthday.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// Preferences were reread just before, so FuncApp.mPet is current; the query looks for
		// this pet's reminder already marked with birthdayk "Y".
		String[] whereArgs = {(String.valueOf(FuncApp.mPet)),"Y"};
		Osirase mOsirase= mOsiraseDao.load("idpet = ? and birthdayk = ?",whereArgs);
		// A missing row, or one without a row id, counts as absent, so getPetBirthday gets null
		// instead of an existing record to fill.
		if (mOsirase==null || mOsirase.getRowid() == null){
			mOsirase = FuncApp.getPetBirthday(this,FuncApp.mPet,null);
		}else{
			mOsirase = FuncApp.getPetBirthday(this,FuncApp.mPet,mOsirase);
		}
		// When getPetBirthday returns null, no reminder is saved.
		if (mOsirase!=null) {
			// Both flags are forced to "Y" on every save, so the reminder stays findable by the
			// query above and its alarma flag stays set.
			mOsirase.setBirthdayk("Y"); //Set
			mOsirase.setAlarma("Y"); //Set
			mOsiraseDao.save(mOsirase);
		}
	}

	/**
	 * 
	 * Click the clear button with the date button
	 */
	private View.OnClickListener hidukeClearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View mView) {
			UtilEtc.exeVibrator(PdataActivity.this, FuncApp.mIsVibrate); //vibrator

			Button mBtn = (Button) mView;
			// The pressed clear button is blanked too. Each branch then empties the matching date
			// button and its FuncApp field, which save() writes out.
			mBtn.setText("");
			if (mView == mBtnBirthdayClear) {
				mBtnBirthday.setText("");
				FuncApp.mPdataBirthday = "";
			}
			if (mView == mBtnPeriodsClear) {
				mBtnPeriods.setText("");
				FuncApp.mPdataPeriods = "";
			}
			if (mView == mBtnPeriodeClear) {
				mBtnPeriode.setText("");
				FuncApp.mPdataPeriode = "";
			}
			if (mView == mBtnKnowpregnancyClear) {
				mBtnKnowpregnancy.setText("");
				FuncApp.mPdataKnowpregnancy = "";
			}
		}
	};

	/**
	 * 
	 * Click the date button
	 */
	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View seleView) {
			UtilEtc.exeVibrator(PdataActivity.this, FuncApp.mIsVibrate); //vibrator

			//DateCalc
			Calendar mCal = Calendar.getInstance();
			try{
				// The picker opens on the stored date for the pressed button, with mCal passed as
				// the fallback; if parsing throws or yields null, the current date is used.
				if (seleView == mBtnBirthday) mCal = UtilString.toCalendar(FuncApp.mPdataBirthday, mCal);
				if (seleView == mBtnPeriods) mCal = UtilString.toCalendar(FuncApp.mPdataPeriods, mCal);
				if (seleView == mBtnPeriode) mCal = UtilString.toCalendar(FuncApp.mPdataPeriode, mCal);
				if (seleView == mBtnKnowpregnancy) mCal = UtilString.toCalendar(FuncApp.mPdataKnowpregnancy, mCal);
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
				mCal = Calendar.getInstance();
			}
			if (mCal == null) mCal = Calendar.getInstance();
			int mYear = mCal.get(Calendar.YEAR);
			int mMonth = mCal.get(Calendar.MONTH);
			int mDay = mCal.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog.OnDateSetListener mDateSetListener =new DatePickerDialog.OnDateSetListener(){
				@Override
				public void onDateSet(DatePicker dp, int year, int month, int day){

					// Builds yyyy-MM-dd. The picker's month is 0-based, so 1 is added. Each part
					// is prefixed with zeros and cut to its last digits, e.g. year 987 gives
					// "0987", month 8 gives "09" and day 7 gives "07".
					String date = "0000"+String.valueOf(year);
					date = date.substring(date.length()-4) + "-" +  ("00"+String.valueOf(month+1)).substring(("00"+String.valueOf(month+1)).length()-2) + "-" + ("00"+String.valueOf(day)).substring(("00"+String.valueOf(day)).length()-2);
					// Only the FuncApp field is set here; the value reaches the database when
					// save() runs.
					if (seleView == mBtnBirthday) FuncApp.mPdataBirthday = date;
					if (seleView == mBtnPeriods) FuncApp.mPdataPeriods = date;
					if (seleView == mBtnPeriode) FuncApp.mPdataPeriode = date;
					if (seleView == mBtnKnowpregnancy) FuncApp.mPdataKnowpregnancy = date;
					setHideuke(seleView, date);
				}

			};

			DatePickerDialog mdp = new DatePickerDialog(
					PdataActivity.this,
					mDateSetListener,
					mYear, mMonth, mDay);
			mdp.onCreatePanelView(mYear);
			mdp.onCreatePanelView(mMonth);
			mdp.onCreatePanelView(mDay);
			mdp.show();
		}

	};

	/**
	 * OK button: save and close
	 */
	private View.OnClickListener okClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View mView){
		UtilEtc.exeVibrator(PdataActivity.this, FuncApp.mIsVibrate); //vibrator

		save();

		// RESULT_OK with an empty intent only tells the caller that the profile was saved.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
		}
	};



	/**
	 * 
	 * Button click
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener(){ 
		@Override
		public void onClick(View mView) { 
			UtilEtc.exeVibrator(PdataActivity.this, FuncApp.mIsVibrate); 

			//numeric input
			Button mBtn = (Button)mView; 
			String strTmp;
			if(mView==mBtnHeight){
				// The unit name is stripped so DialogCalc starts from the bare number; the result
				// comes back through execCalc with the same id.
				strTmp = mBtn.getText().toString().replace(FuncApp.mUnitofheight_name, "") ;
				DialogCalc mDialogCalc = new DialogCalc(PdataActivity.this, strTmp, NUM_HEIGHT);
				mDialogCalc.show();
			}
			if(mView==mBtnPweight){
				strTmp = mBtn.getText().toString().replace(FuncApp.mUnitofweight_name, "") ;
				DialogCalc mDialogCalc = new DialogCalc(PdataActivity.this,strTmp, NUM_PWEIGHT);
				mDialogCalc.show();
			}
		}
	};


	/**
	 * 
	 * Menu processing
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		super.onCreateOptionsMenu(menu); 
		return true;
	}

	/**
	 * 
	 * Menu processing
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

		item.getItemId();
		return true;

	}

	/**
	 * 
	 * Key capture
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Saves only on the down event, so one press saves once; super still handles the
				// key, and onDestroy saves again if the activity closes.
				save();
			}
		}
		return super.dispatchKeyEvent(event);

	}

}

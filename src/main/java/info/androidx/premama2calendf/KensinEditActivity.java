/*
 * Edits one day's checkup record (a Dayevent) for the pet id held in FuncApp.mPet. onCreate looks
 * up the row matching the date passed in the intent and that pet, or starts a new one, and
 * outCondition copies its fields into the widgets. The number buttons open DialogCalc, which calls
 * execCalc back with the chosen value. The date and time pickers write straight into mDayevent.
 * save() gathers the remaining widget state into mDayevent and stores it through DayeventDao; it
 * runs before moving to another screen and when the back key is pressed, so mDayevent is the
 * single record that all handlers share.
 */
package info.androidx.premama2calendf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.util.RecodeDateTime;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class KensinEditActivity extends AbstractPetSelectivity implements DialogCalcImple {
	//編集・戻り値定義
	public static final int REQUEST_EDIT		= 0;
	/**
	 * Intent extra key for the date string; this screen reads it, and it also uses it when
	 * launching DayEditActivity and DiaryEditActivity.
	 */
	public static final String KEY_HIDUKE	= "KEY_HIDUKE";
	public static final String KEY_ROWID	= "KEY_ROWID";

	/**
	 * Field codes passed to DialogCalc and handed back as numnow in execCalc, which uses them to
	 * decide which button and field receive the entered value.
	 */
	public static final int NUM_WEIGHT = 1; 
	public static final int NUM_HEIGHT = 2; 
	public static final int NUM_KETUATU11 = 4; 
	public static final int NUM_KETUATU12 = 5; 
	public static final int NUM_URICPROTEIN = 6; 
	public static final int NUM_ABDOMINALGIRTH = 7; 
	public static final int NUM_FUNDALHEIGHT = 8; 


	/**
	 * Request code given to startActivityForResult when moving to the other screens; this activity
	 * finishes right after, so no result is handled here.
	 */
	private static final int  LIST_ID = 5;
	private EditText mEditContent2;
	private Button mBtnKiroku;
	private Button mBtnKensin;
	private Button mBtnDiary;

	private static Display mDisplay;
	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private RadioGroup mRdoUricprotein;
	private RadioGroup mRdoUrinalsugar;
	private Button mBtnWeight;
	private CheckBox mChkSunscreening;
	private Button mBtnNsunscreening;
	private Button mBtnNsunscreeningClear;

	private Button mBtnYoyakutime;
	private Button mBtnYoyakutimeClear;

	private Button mBtnKetuatu11;
	private Button mBtnKetuatu12;
	private Button mBtnAbdominalgirth;
	private Button mBtnFundalheight;
	private EditText mEditSwelling;
	//DB
	private DayeventDao mDayeventDao;
	/**
	 * The record being edited; every handler reads or writes it, and save() replaces it with what
	 * the DAO returns.
	 */
	private Dayevent mDayevent;
	private Long mrowid;
	/**
	 * Date string from the KEY_HIDUKE extra; save() uses it to look up the row, and it stays null
	 * when the activity is started without extras.
	 */
	private String mHiduke;

	//Preference
	private SharedPreferences sharedPreferences;
	private TableLayout mTabilecontents;
	/**
	 * Reusable Calendar that setTitleEx fills when converting the record's date string.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	/**
	 * Kept false while onCreate sets the radio buttons from code, so those programmatic checks do
	 * not vibrate; set true once loading is done.
	 */
	private boolean mIsRadioUpdate = false;
	

	/**
	 * Never changed here; it fixes the time picker to 24-hour mode and is passed to getHour12 for
	 * the button label.
	 */
	private boolean mIs24Hours = true;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    //ソフトウェアキーボード強制非表示
	    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    //スクリーンタイトル非表示
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kensin);

		mDisplay = getWindowManager().getDefaultDisplay(); 
		mviewWidth = mDisplay.getWidth(); 
		mviewHeight = mDisplay.getHeight(); 
		
		// Preference Manager
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		UtilEtc.setLocalDecimal(this);

		//DayeventDao
		mDayeventDao = new DayeventDao(this);

		mIsRadioUpdate = false;

		//日記ボタン
		mBtnKiroku = (Button)findViewById(R.id.BtnKiroku);  
		mBtnKiroku.setOnClickListener(nextClickListener);
		mBtnKensin = (Button)findViewById(R.id.BtnKensin);  
		mBtnKensin.setOnClickListener(nextClickListener);
		mBtnDiary = (Button)findViewById(R.id.BtnDiary);  
		mBtnDiary.setOnClickListener(nextClickListener);

		mImagePet = (ImageView)findViewById(R.id.imagePet);

		mChkSunscreening = (CheckBox)findViewById(R.id.CheckSunscreening);
		mChkSunscreening.setOnClickListener(checkClickListener);
		mBtnWeight = (Button)findViewById(R.id.BtnWeight);
		mBtnWeight.setOnClickListener(numberClickListener);

		mBtnNsunscreening = (Button)findViewById(R.id.BtnNsunscreening);
		mBtnNsunscreening.setOnClickListener(hidukeClickListener);

		mBtnNsunscreeningClear = (Button)findViewById(R.id.BtnNsunscreeningClear);
		mBtnNsunscreeningClear.setOnClickListener(hidukeClearClickListener);

		mBtnYoyakutime = (Button)findViewById(R.id.BtnYoyakutime);
		mBtnYoyakutime.setOnClickListener(jikanClickListener);

		mBtnYoyakutimeClear = (Button)findViewById(R.id.BtnYoyakutimeClear);
		mBtnYoyakutimeClear.setOnClickListener(clearJikanClickListener);

		mEditContent2 = (EditText)findViewById(R.id.EditContent2);

		mBtnKetuatu11 = (Button)findViewById(R.id.BtnKetuatu11);
		mBtnKetuatu11.setOnClickListener(numberClickListener);

		mBtnKetuatu12 = (Button)findViewById(R.id.BtnKetuatu12);
		mBtnKetuatu12.setOnClickListener(numberClickListener);

		mRdoUricprotein = (RadioGroup)findViewById(R.id.radioUricprotein);
		mRdoUricprotein.setOnCheckedChangeListener(checkChangeedListener);
		// Selects the first option before loading, so a record whose uricprotein value is not "1"
		// or "2" ends up showing option 0; no vibration happens because mIsRadioUpdate is still
		// false.
		mRdoUricprotein.check(R.id.radioUricprotein0);

		mRdoUrinalsugar = (RadioGroup)findViewById(R.id.radioUrinalsugar);
		mRdoUrinalsugar.setOnCheckedChangeListener(checkChangeedListener);
		mRdoUrinalsugar.check(R.id.radioUrinalsugar0);

		mBtnAbdominalgirth = (Button)findViewById(R.id.BtnAbdominalgirth);
		mBtnAbdominalgirth.setOnClickListener(numberClickListener);

		mBtnFundalheight = (Button)findViewById(R.id.BtnFundalheight);
		mBtnFundalheight.setOnClickListener(numberClickListener);

		mEditSwelling = (EditText)findViewById(R.id.EditSwelling);

		// 項目ｏｂｊｅｃｔからデータを取出す
		// （他画面からデータを渡されている場合利用する）
		Bundle extras = getIntent().getExtras();
		// There are three start-up cases. Extras with a date load or create the matching record.
		// Extras without a date leave mDayevent null, and save() creates it later. No extras at
		// all save a blank record at once.
		if (extras != null) {
			if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				// The date is bound as a query parameter, while the pet id is concatenated
				// directly into the where text.
				String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
				String where2[] = new String[1];
				where2[0] = mHiduke;
				List <Dayevent> idList = mDayeventDao.list(where, where2 ,"hiduke");
				// Only the first row, ordered by hiduke, is used; a new record gets the date and
				// pet id so that the later save stores it under them.
				if (idList.size()>0) {
					mDayevent = idList.get(0);
				} else {
					//新規
					mDayevent = new Dayevent();
					mDayevent.setHiduke(mHiduke);
					mDayevent.setIdpet(FuncApp.mPet);
				}
				outCondition();
			}
		} else {
			//新規
			mDayevent = new Dayevent();
			// The DAO result is kept so that the later save() call works on the stored record.
			mDayevent = mDayeventDao.save(mDayevent);
		}
		mIsRadioUpdate = true;

		// ---------------------------------------------
		// Title設定
		// ---------------------------------------------
		setTitleEx();

		// ---------------------------------------------
		//動的にフォントサイズ設定
		// ---------------------------------------------
		mTabilecontents = (TableLayout)findViewById(R.id.tabilecontents);
		// Walks each TableRow down through up to four levels of nested LinearLayout and calls the
		// inherited setTextSize on each leaf view. At the fourth level, children are passed to
		// setTextSize whatever their type.
		for (int i = 0; i < mTabilecontents.getChildCount(); i++) {
			if (mTabilecontents.getChildAt(i) instanceof TableRow) {
				TableRow tableRow = (TableRow) mTabilecontents.getChildAt(i);
				for (int j = 0; j < tableRow.getChildCount(); j++) {
					if (tableRow.getChildAt(j) instanceof LinearLayout) {
						LinearLayout linear = (LinearLayout) tableRow.getChildAt(j);
						for (int r = 0; r < linear.getChildCount(); r++) {
							if (linear.getChildAt(r) instanceof LinearLayout) {
								LinearLayout linear2 = (LinearLayout) linear.getChildAt(r);
								for (int s = 0; s < linear2.getChildCount(); s++) {
									if (linear2.getChildAt(s) instanceof LinearLayout) {
										LinearLayout linear3 = (LinearLayout) linear2.getChildAt(s);
										for (int t = 0; t < linear3.getChildCount(); t++) {
											if (linear3.getChildAt(t) instanceof LinearLayout) {
												LinearLayout linear4 = (LinearLayout) linear3.getChildAt(t);
												for (int u = 0; u < linear4.getChildCount(); u++) {
													setTextSize(linear4.getChildAt(u));
												}
											} else {
												setTextSize(linear3.getChildAt(t));
											}
										}
									} else {
										setTextSize(linear2.getChildAt(s));
									}
								}
							} else {
								setTextSize(linear.getChildAt(r));
							}
						}
					} else {
						setTextSize(tableRow.getChildAt(j));
					}
				}
			}
		}
		//ScrollView先頭にする
		((ScrollView)findViewById(R.id.ScrollView01)).scrollTo(0,0);
	}

	/**
	 * Shows the record's date, without a time, in the txtyear view. An empty date string leaves
	 * the title text as the layout defined it.
	 */
	private void setTitleEx() {
		if (!(mDayevent.getHiduke().equals(""))) {
			((TextView)findViewById(R.id.txtyear)).setText(
					RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mDayevent.getHiduke() , mTmpcal).getTimeInMillis()));
		}
	}

	/**
	 * Copies mDayevent into the widgets. The checkbox is ticked only for "Y". Each urine radio
	 * group picks option 1 or 2 for "1" or "2", and option 0 for anything else. The
	 * blood-pressure, girth and fundal-height values are shown exactly as stored, without locale
	 * formatting.
	 */
	private void outCondition() {
		//体重
		mBtnWeight.setText(UtilEtc.getCalcLocateString(mDayevent.getWeight1()) + FuncApp.mUnitofweight_name);
		if (mDayevent.getSunscreening().equals("Y")) {
			mChkSunscreening.setChecked(true);
		} else {
			mChkSunscreening.setChecked(false);
		}
		//日付
		setHideuke(mBtnNsunscreening,mDayevent.getNsunscreening());
		mEditContent2.setText(mDayevent.getContent2());
		mBtnKetuatu11.setText(mDayevent.getKetuatu11());
		mBtnKetuatu12.setText(mDayevent.getKetuatu12());
		mBtnAbdominalgirth.setText(mDayevent.getAbdominalgirth());
		mBtnFundalheight.setText(mDayevent.getFundalheight());
		mEditSwelling.setText(mDayevent.getSwelling());
		//尿蛋白
		if (mDayevent.getUricprotein().equals("1")) {
			mRdoUricprotein.check(R.id.radioUricprotein1);
		 }else if (mDayevent.getUricprotein().equals("2")){
			mRdoUricprotein.check(R.id.radioUricprotein2);
		 }else {	//DEFAULT
			mRdoUricprotein.check(R.id.radioUricprotein0);
		 }
		//尿糖
		if (mDayevent.getUrinalsugar().equals("1")) {		//程度1
			mRdoUrinalsugar.check(R.id.radioUrinalsugar1);
		 }else if (mDayevent.getUrinalsugar().equals("2")){
			mRdoUrinalsugar.check(R.id.radioUrinalsugar2);
		 }else {	//DEFAULT
			mRdoUrinalsugar.check(R.id.radioUrinalsugar0);
		 }
		//予約時刻
		mBtnYoyakutime.setText(UtilString.getHour12(mDayevent.getYoyakutime(),mIs24Hours));
	}

	/**
	 * Shows a stored date string on the given button in the device's locale date format. An empty
	 * string gives a blank label, and any exception while parsing or formatting also blanks the
	 * label and is logged.
	 */
	private void setHideuke(View view, String hiduke) {
		Button btnView = (Button)view;
		try {
			Calendar tmpcal = Calendar.getInstance();
			tmpcal = UtilString.toCalendar(hiduke , tmpcal);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			btnView.setText(hiduke.equals("") ? "" :
					DateFormat.getDateFormat(this).format(tmpcal.getTime()));
		} catch (Exception e) {
			btnView.setText("");
			Log.e("error -- " , e.toString(), e);
		}
	}

//---------------------------------------------
//onResume
//---------------------------------------------
		@Override 
		public void onResume() {
		    super.onResume();
		}
	   
//---------------------------------------------
//onDestroy
//---------------------------------------------
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

//---------------------------------------------
//次画面クリック
//---------------------------------------------
	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		// Always saves first, then acts on the button pressed. Kiroku opens DayEditActivity with
		// mHiduke, and Diary opens DiaryEditActivity. Both then finish this screen, so it is not
		// left on the back stack. Kensin only saves and stays.
		public void onClick(View view) {
			UtilEtc.exeVibrator(KensinEditActivity.this, FuncApp.mIsVibrate);
			//保存
			save();

			//日記再表示
	        //実行設定
	        	if (view == mBtnKiroku) {
					Intent intent = new Intent(KensinEditActivity.this, DayEditActivity.class);
					intent.putExtra(KensinEditActivity.KEY_HIDUKE, mHiduke);
					startActivityForResult(intent, LIST_ID);
					finish();
	        	}
	        	if (view == mBtnKensin) {
	        	}
	        	if (view == mBtnDiary) {
					Intent intent = new Intent(KensinEditActivity.this, DiaryEditActivity.class);
					// The diary date is rebuilt from the record's year, month and day parts
					// instead of using mHiduke.
					intent.putExtra(KensinEditActivity.KEY_HIDUKE, UtilString.dateformat(mDayevent.getHidukey(), mDayevent.getHidukem(), mDayevent.getHiduked()));
					startActivityForResult(intent, LIST_ID);
					finish();
	        	}
		  }
	};	

//---------------------------------------------
//ラジオボタンクリック
//---------------------------------------------
	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checked) {
			// Vibrates only for changes made after loading, that is, for taps by the user.
			if (mIsRadioUpdate) {
				UtilEtc.exeVibrator(KensinEditActivity.this, FuncApp.mIsVibrate);
			}
		  }
	};	

//---------------------------------------------
//チェッククリック
//---------------------------------------------
private View.OnClickListener checkClickListener = new View.OnClickListener() {
	public void onClick(View view) {
		UtilEtc.exeVibrator(KensinEditActivity.this, FuncApp.mIsVibrate);
	  }
};	


//---------------------------------------------
//変動する数字クリック
//---------------------------------------------
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
	    // For weight, the dialog starts from the button text with the unit name stripped. The
	    // other fields start from the stored value, replaced with "" when checkNum rejects it and
	    // then passed through getCalcLocateString. The dialog later reports back through execCalc
	    // with the matching NUM_ code.
	    public void onClick(View view) {
			UtilEtc.exeVibrator(KensinEditActivity.this, FuncApp.mIsVibrate);

	    	//体重
	    	if (view == mBtnWeight) {
	    		String numbase =  "";
	    		numbase = ((Button)view).getText().toString();
	    		numbase = numbase.replace(FuncApp.mUnitofweight_name, "");

	            boolean bolNewV = DialogCalc.bolNewV;
	            DialogCalc dialog = new DialogCalc(KensinEditActivity.this, numbase, NUM_WEIGHT);
	            dialog.show();
	    	}
	    	//血圧１
	    	if (view == mBtnKetuatu11) {
				UtilEtc.exeVibrator(KensinEditActivity.this, FuncApp.mIsVibrate);
	    		String numbase =  mDayevent.getKetuatu11();
	    		numbase = UtilString.checkNum(numbase) ? numbase : "";

	    		boolean bolNewV = DialogCalc.bolNewV;
	            DialogCalc dialog = new DialogCalc(KensinEditActivity.this, UtilEtc.getCalcLocateString(numbase), NUM_KETUATU11, 
	            		false, getText(R.string.ketuatu).toString());
	            dialog.show();
	    	}
	    	//血圧２
	    	if (view == mBtnKetuatu12) {
				UtilEtc.exeVibrator(KensinEditActivity.this, FuncApp.mIsVibrate);
	    		String numbase =  mDayevent.getKetuatu12();
	    		numbase = UtilString.checkNum(numbase) ? numbase : "";

	    		boolean bolNewV = DialogCalc.bolNewV;
	            DialogCalc dialog = new DialogCalc(KensinEditActivity.this, UtilEtc.getCalcLocateString(numbase), NUM_KETUATU12, 
	            		false, getText(R.string.ketuatu).toString());
	            dialog.show();
	    	}
	    	//腹囲
	    	if (view == mBtnAbdominalgirth) {
				UtilEtc.exeVibrator(KensinEditActivity.this, FuncApp.mIsVibrate);
	    		String numbase =  mDayevent.getAbdominalgirth();
	    		numbase = UtilString.checkNum(numbase) ? numbase : "";

	    		boolean bolNewV = DialogCalc.bolNewV;
	            DialogCalc dialog = new DialogCalc(KensinEditActivity.this, UtilEtc.getCalcLocateString(numbase), NUM_ABDOMINALGIRTH, 
	            		false, getText(R.string.abdominalgirth).toString());
	            dialog.show();
	    	}
	    	//子宮底長
	    	if (view == mBtnFundalheight) {
				UtilEtc.exeVibrator(KensinEditActivity.this, FuncApp.mIsVibrate);
	    		String numbase =  mDayevent.getFundalheight();
	    		numbase = UtilString.checkNum(numbase) ? numbase : "";

	    		boolean bolNewV = DialogCalc.bolNewV;
	            DialogCalc dialog = new DialogCalc(KensinEditActivity.this, UtilEtc.getCalcLocateString(numbase), NUM_FUNDALHEIGHT, 
	            		false, getText(R.string.fundalheight).toString());
	            dialog.show();
	    	}
	    }
	  };	

//---------------------------------------------
//日時クリア クリック
//---------------------------------------------
	private View.OnClickListener hidukeClearClickListener = new View.OnClickListener() {
	    public void onClick(View view) {
			UtilEtc.exeVibrator(KensinEditActivity.this, FuncApp.mIsVibrate);
	    	// Blanks the text of the clear button that was tapped. The sunscreening clear button
	    	// also empties the date button and the stored field, so save() keeps the cleared
	    	// value.
	    	Button btnView = (Button) view;
	    	btnView.setText("");
	    	//日時クリア
	    	if (view == mBtnNsunscreeningClear) {
				mBtnNsunscreening.setText("");
				mDayevent.setNsunscreening("");
	    	}
	    }
	  };	

//---------------------------------------------
//日時 クリック
//---------------------------------------------
	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
	    // Opens a date picker that starts at the stored sunscreening date. If parsing throws or
	    // yields null, the picker starts at today instead.
	    public void onClick(final View seleView) {
			UtilEtc.exeVibrator(KensinEditActivity.this, FuncApp.mIsVibrate);
	        Calendar cal = Calendar.getInstance();
	        ////////////////////////////////////////////////////////////////
	        //各日付毎の処理
	        try {
	        	if (seleView == mBtnNsunscreening) {
	        		cal = UtilString.toCalendar(mDayevent.getNsunscreening() , cal);
	        	}
	        } catch (Exception e) {
	        	Log.e("error -- " , e.toString(), e);
	            cal = Calendar.getInstance();;
	        }
	        ////////////////////////////////////////////////////////////////
	        if (cal == null) {
	        	cal = Calendar.getInstance();;
	        }
	        int iYear = cal.get(Calendar.YEAR);
	          int iMonth = cal.get(Calendar.MONTH);
	          int iDay = cal.get(Calendar.DAY_OF_MONTH);
	 
	        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
	          public void onDateSet(DatePicker view, int year,int month, int day) { 
	        	// Each part is left-padded and then cut to its fixed width. For example, month
	        	// index 8 becomes "009", then "09", and day 5 becomes "005", then "05", which
	        	// gives a yyyy-MM-dd string.
	        	String Yyyy = ("0000" + String.valueOf(year));
	        	String Mm   = ("00" + String.valueOf(month+1));
	        	String Dd   = ("00" + String.valueOf(day));
	        	String hiduke = Yyyy.substring(Yyyy.length()-4)  
	        			      + "-"
	        			      + Mm.substring(Mm.length()-2)	  
	        			      + "-"     
	        				  + Dd.substring(Dd.length()-2);
	        	////////////////////////////////////////////////////////////////
	        	//各日付毎の処理
	        		if (seleView == mBtnNsunscreening) {
	        			// The stored value keeps the yyyy-MM-dd form, while setHideuke shows it on
	        			// the button in the locale format.
	        			mDayevent.setNsunscreening(hiduke);
	        		}
	        	////////////////////////////////////////////////////////////////
	        	//画面表示
		        setHideuke(seleView, hiduke);
	          }
	        };
	 
	        DatePickerDialog dialog = new DatePickerDialog(KensinEditActivity.this, mDateSetListener, iYear, iMonth, iDay);
	        dialog.onCreatePanelView(iYear);
	        dialog.onCreatePanelView(iMonth);
	        dialog.onCreatePanelView(iDay);
	        dialog.show();  
	    }
	  };	


//---------------------------------------------
//数字戻り
//---------------------------------------------
	public void execCalc(String numdata ,String numbase, int numnow) {
		if (numnow == NUM_WEIGHT) {
			//体重
			mBtnWeight.setText(UtilEtc.getCalcLocateString(numdata) + FuncApp.mUnitofweight_name);
		} 
		if (NUM_KETUATU11 == numnow) {
			//血圧１
			mBtnKetuatu11.setText(numdata);
			mDayevent.setKetuatu11(numdata);
		} 
		if (NUM_KETUATU12 == numnow) {
			//血圧２
			mBtnKetuatu12.setText(numdata);
			mDayevent.setKetuatu12(numdata);
		} 
		if (NUM_ABDOMINALGIRTH == numnow) {
			//腹囲
			mBtnAbdominalgirth.setText(numdata);
			mDayevent.setAbdominalgirth(numdata);
		} 
		if (NUM_FUNDALHEIGHT == numnow) {
			//子宮底長
			mBtnFundalheight.setText(numdata);
			mDayevent.setFundalheight(numdata);
		} 
	}

	/**
	 * Nothing to do when the calculator dialog is dismissed without a value.
	 */
	public void backCalc(int numnow) {
	}

//オプションメニュー作成
	@Override 
	public boolean onCreateOptionsMenu(Menu paramMenu) { 
	       super.onCreateOptionsMenu(paramMenu);
	       return true; 
	} 

	@Override 
	public boolean onMenuItemSelected(int featureid, MenuItem item) { 
	        // Passes the selection to the base class and always reports it as handled.
	        super.onMenuItemSelected(featureid, item);
	        int menuid = item.getItemId();
	        return true; 
	} 

//------------
//保存
//------------
	private void save() {
		// Builds the record from the screen and stores it; a null record, which happens when there
		// was no date extra, is created here with mHiduke. The date and time fields are not read
		// here, because their pickers already wrote them to mDayevent.
		if (mDayevent == null) {
			//新規
			mDayevent = new Dayevent();
			mDayevent.setHiduke(mHiduke);
		}
		//新規の場合を想定して再検索
		String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
		String where2[] = new String[1];
		where2[0] = mHiduke;
		List <Dayevent> idList = mDayeventDao.list(where, where2 ,"hiduke,_id");
		if (idList.size()>0) {
			mDayevent.setRowid(idList.get(0).getRowid());
		}
		if (mChkSunscreening.isChecked()) {
			mDayevent.setSunscreening("Y");
		} else {
			mDayevent.setSunscreening("N");
		}
		//体重
		String strEtc = mBtnWeight.getText().toString();
		// The weight comes from the button label. The unit name is removed, the text is passed
		// through getCalcLocateString, and every SEPARATE_POINT occurrence is removed before
		// storing.
		strEtc = strEtc.replace(FuncApp.mUnitofweight_name, "");
		strEtc = UtilEtc.getCalcLocateString(strEtc);
    	strEtc = strEtc.replace(UtilEtc.SEPARATE_POINT, "");
		mDayevent.setWeight1(strEtc);
		//日付はすでにセット済み
		//メモ
		mDayevent.setContent2(mEditContent2.getText().toString());
		//尿蛋白
		int selectedRdo = mRdoUricprotein.getCheckedRadioButtonId();
		// Maps the checked radio id to "1" or "2"; anything else, including no selection, is
		// stored as "0".
		if(selectedRdo == R.id.radioUricprotein1){
			mDayevent.setUricprotein("1");
		}else if (selectedRdo == R.id.radioUricprotein2) {
			mDayevent.setUricprotein("2");
		}else {	//DEFAULT
			mDayevent.setUricprotein("0");
		}
		//尿糖
		selectedRdo = mRdoUrinalsugar.getCheckedRadioButtonId();
		if(selectedRdo == R.id.radioUrinalsugar1){
			mDayevent.setUrinalsugar("1");
		}else if (selectedRdo == R.id.radioUrinalsugar2) {
			mDayevent.setUrinalsugar("2");
		}else {	//DEFAULT
			mDayevent.setUrinalsugar("0");
		}
		//腫れ
		mDayevent.setSwelling(mEditSwelling.getText().toString());

		//DB保存
		mDayevent = mDayeventDao.save(mDayevent);
	}

//---------------------------------------------
//時刻セット
//---------------------------------------------
	private View.OnClickListener jikanClickListener = new View.OnClickListener() {
	    // Opens a time picker that starts at the current time. It starts at the stored appointment
	    // time instead when that value is non-empty and splits on ":" into exactly two parts,
	    // parsed as hour and minute.
	    public void onClick(final View seleView) {
			UtilEtc.exeVibrator(KensinEditActivity.this, FuncApp.mIsVibrate);
	      Calendar cal = Calendar.getInstance();
	      int intMin  = 0;
	      int intHour = 0;
	       intMin  = cal.get(Calendar.MINUTE);
	       intHour = cal.get(Calendar.HOUR_OF_DAY);
	       String timevalue = "";
	    	//各日付毎の処理
	       if (seleView == mBtnYoyakutime) {
	       	timevalue = mDayevent.getYoyakutime();
	       }
	    	//設定済み時刻を初期値にする
	        if (!timevalue.equals("")) {
	        	String[] strTime = timevalue.split(":");
	        	if (strTime.length == 2) {
	        		intHour = Integer.valueOf(strTime[0]);
	        		intMin = Integer.valueOf(strTime[1]);
	        	}
	        }

	      TimePickerDialog.OnTimeSetListener timeSetListener = 
	        new TimePickerDialog.OnTimeSetListener(){
	 
	          // onTimeSetは、ダイアログでOKを押した時にコールされます
	          public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	            // Stored as the hour and minute, each passed through UtilString.pad, joined by a
	            // colon. The button label is then produced by getHour12 from that stored value.
	            String jikan = UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute);
	            //各日付毎の処理
	            if (seleView == mBtnYoyakutime) {
	            	mDayevent.setYoyakutime(jikan);
	            	mBtnYoyakutime.setText(UtilString.getHour12(mDayevent.getYoyakutime(),mIs24Hours));
	            }
	          }
	        };
	        
	      TimePickerDialog timePickerDialog = new TimePickerDialog(KensinEditActivity.this, 
	                                                               timeSetListener, intHour, intMin,
	                                                               mIs24Hours); 
	      timePickerDialog.show();  
	     }
	};
	   
//---------------------------------------------
//時間クリア クリック
//---------------------------------------------
	private View.OnClickListener clearJikanClickListener = new View.OnClickListener() {
	    // Clears both the appointment-time label and the stored value, so the cleared time is what
	    // save() persists.
	    public void onClick(View view) {
			UtilEtc.exeVibrator(KensinEditActivity.this, FuncApp.mIsVibrate);

	    	//時刻クリア
	    	if (view == mBtnYoyakutimeClear) {
				mBtnYoyakutime.setText("");
				mDayevent.setYoyakutime("");
	    	}
	    }
	  };	
	  
	@Override 
	public boolean dispatchKeyEvent(KeyEvent e) { 
		//戻るキー押下時に保存
		int	intPress = e.getKeyCode();
		// Saves only on the key-down of the back key, so one press saves once. The event still
		// goes on to the base class for its normal handling.
		if ((intPress == KeyEvent.KEYCODE_BACK) && 
			(e.getAction() == KeyEvent.ACTION_DOWN)){
			save();
		}

		return super.dispatchKeyEvent(e);
	}

	/**
	 * No action here when a pet is selected through the base class.
	 */
	@Override
	public void selectPet() {
	}
}

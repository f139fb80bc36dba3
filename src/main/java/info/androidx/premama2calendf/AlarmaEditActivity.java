/*
 * Edits one Osirase record (title, content, from/to dates, from/to times and a repeat kind picked
 * on a radio group) and then passes it on to a follow-up screen. onCreate either loads a record
 * handed in under "KEY_OSIRASE" or starts a new one whose from-date is an incoming
 * "KEY_HIDUKEFROM" extra or today. Each date or time button opens a picker. The picker's callback
 * writes a "yyyy-MM-dd" or "HH:mm" string into mOsirase and redraws the button, and the clear
 * buttons blank the same fields. The register button checks the title and records the chosen kind
 * in the extension field. It then starts the activity that matches the radio, passes the record
 * along and finishes. onActivityResult takes back icon choices, a returned record, pet edits and
 * speech-recognition text for the title.
 */
package info.androidx.premama2calendf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AlarmaEditActivity extends AbstractPetSelectivity implements DialogCalcImple   {

	private final static int EDIT_ID = 0;

	/**
	 * Stays false while onCreate sets the radio group in code, so those check() calls do not
	 * vibrate. It becomes true once the initial selection is loaded.
	 */
	private boolean mIsRadioUpdate = false;

	private Button btnRegist;
	private EditText edittextTitle;
	private EditText edittextContent;
	private ImageView imageviewIcon;
	private Button btnIcon, btnHidukeFrom,btnHidukeTo,btnHidukeToClear;
	private Button mBtnJikanfrom,mBtnJikanfromClear,mBtnJikanto,mBtnJikantoClear;
	private Button mBtnSound;
	private RadioGroup mRadioRepsyurui;

	private Osirase mOsirase;
	
	private Bitmap mBitmap;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	/**
	 * Static, so it holds the display of the most recently created instance at class level.
	 */
	static private Display mDisplay;
	private Long mrowid;

	/**
	 * Value of num that execCalc treats as a month-style two-digit entry.
	 */
	public final static int NUM_TUKI = 1;
	private Dialog mDialog;
	
	private Vibrator vibrator;
	private static final int INIVIBRATOR = 30;
	
	private boolean mIs24Hours;
	private SharedPreferences sharedPreferences;
	private static final int REQUEST_TEXT = 0;
	/**
	 * Request code for the speech recognizer; onActivityResult only reads recognition results
	 * under this code.
	 */
	public static final int REQUEST_SOUND = 1;	  		

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, otherwise Android throws when the window feature is
		// requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the soft keyboard closed on entry even though the screen has edit fields.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.alarma);
		vibrator= (Vibrator)this.getSystemService(VIBRATOR_SERVICE);    

		  WindowManager wm = getWindowManager();
		  mDisplay = wm.getDefaultDisplay();
		  						
			//24時間表示にするか設定読み込み
	        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	        		
			// Defaults to true when the preference is unset. It drives both the picker's 24-hour
			// mode and how getHour12 renders the stored times.
			mIs24Hours = sharedPreferences.getBoolean("time24_key",
					true);
			
	        
		mrowid = null;
		OsiraseDao osiraseDao = new OsiraseDao(this);
		mIsRadioUpdate = false;
		
		mImagePet = (ImageView)findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);

		btnRegist = (Button) findViewById(R.id.BtnRegist);		
		btnRegist.setOnClickListener(registClickListener);

		
		btnHidukeFrom = (Button) findViewById(R.id.BtnHidukeFrom);		
		btnHidukeFrom.setOnClickListener(hidukeClickListener);		
		btnHidukeTo = (Button) findViewById(R.id.BtnHidukeTo); 		
		btnHidukeTo.setOnClickListener(hidukeClickListener);
		btnHidukeToClear = (Button) findViewById(R.id.BtnHidukeToClear);		
		btnHidukeToClear.setOnClickListener(clearClickListener);


		mBtnJikanfrom = (Button)findViewById(R.id.BtnJikanfrom); 
		mBtnJikanfrom.setOnClickListener(jikanClickListener);
		mBtnJikanfromClear = (Button)findViewById(R.id.BtnJikanfromClear); 
		mBtnJikanfromClear.setOnClickListener(clearClickListener);

		mBtnJikanto = (Button)findViewById(R.id.BtnJikanto); 
		mBtnJikanto.setOnClickListener(jikanClickListener);
		mBtnJikantoClear = (Button)findViewById(R.id.BtnJikantoClear); 
		mBtnJikantoClear.setOnClickListener(clearClickListener);

		mBtnSound = (Button)findViewById(R.id.BtnSound); 
		mBtnSound.setOnClickListener(soundClickListener);
		
		
		edittextTitle = (EditText) findViewById(R.id.EditTextTitle);
		edittextContent = (EditText) findViewById(R.id.EditTextContent);


		mRadioRepsyurui = (RadioGroup)findViewById(R.id.radioRepsyurui);

		mRadioRepsyurui.setOnCheckedChangeListener(checkChangeedListener);
		// Default kind for a new record. Because mIsRadioUpdate is still false, this selection
		// does not vibrate.
		mRadioRepsyurui.check(R.id.radioRepsyurui1);
		
		Bundle extras = getIntent().getExtras();

		if (extras != null && extras.get("KEY_OSIRASE") != null ) {

				mOsirase =(Osirase) extras.get("KEY_OSIRASE");
				edittextTitle.setText(mOsirase.getTitle());
				edittextContent.setText(mOsirase.getContent());
				
				mBtnJikanfrom.setText(UtilString.getHour12(mOsirase.getJikanFrom(),mIs24Hours));
				mBtnJikanto.setText(UtilString.getHour12(mOsirase.getJikanTo(),mIs24Hours));
				
				// Stored extension values "1" to "3" select the radio of the same number. A value
				// matching none of the branches keeps radio 1 from the default above.
				if (mOsirase.getExtetion().equals("1")) {
					mRadioRepsyurui.check(R.id.radioRepsyurui1);
				} else if (mOsirase.getExtetion().equals("2")) {
					mRadioRepsyurui.check(R.id.radioRepsyurui2);
				} else if (mOsirase.getExtetion().equals("3")) {
					mRadioRepsyurui.check(R.id.radioRepsyurui3);
				} else if (mOsirase.getExtetion().equals("4")) {
					mRadioRepsyurui.check(R.id.radioRepsyurui3);
				} 				
				
		} else {
				mOsirase = new Osirase();
				Calendar calendar = Calendar.getInstance();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				// New record: the from-date comes from the caller when given, else today in the
				// same "yyyy-MM-dd" form the date picker writes. The to-date and times are left as
				// the new Osirase holds them.
				if (extras != null && extras.get("KEY_HIDUKEFROM") != null ) {
					//From
					mOsirase.setHidukeFrom(extras.getString("KEY_HIDUKEFROM"));
				} else {
					//From
					mOsirase.setHidukeFrom(simpleDateFormat
							.format(calendar.getTime()));
				}
		}
		// Radio changes from now on are user taps, so they vibrate. The two setHideuke calls then
		// fill the date button labels from the record.
		mIsRadioUpdate = true;
		setHideuke("From");
		setHideuke("To");
		
	}

	private View.OnClickListener checkClickListener = new View.OnClickListener() {			
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmaEditActivity.this,FuncApp.mIsVibrate);

		}
	};

	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (mIsRadioUpdate) {
				UtilEtc.exeVibrator(AlarmaEditActivity.this,FuncApp.mIsVibrate);
			}
		}
	};

	

	private View.OnClickListener soundClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmaEditActivity.this,FuncApp.mIsVibrate);		    		  
			// If no installed app handles ACTION_RECOGNIZE_SPEECH, startActivityForResult throws
			// ActivityNotFoundException. It is shown as a toast instead of ending the activity.
			try{

				Intent intent = new Intent(
						RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

				// 音声認識するときのモデルを指定する
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra( RecognizerIntent.EXTRA_PROMPT,
						getText(R.string.item));
				// インテント発行
				startActivityForResult(intent, REQUEST_SOUND);

			} catch( ActivityNotFoundException e ) {
				Toast.makeText(AlarmaEditActivity.this, "ActivityNotFoundException", Toast.LENGTH_LONG).show();
			}

		}
	};

	
	/**
	 * Each clear button blanks both its label and the stored value, so the record and the screen
	 * stay in step. The from-date has no clear button.
	 */
	private View.OnClickListener clearClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(AlarmaEditActivity.this,FuncApp.mIsVibrate);		    		  
			if (v== mBtnJikanfromClear) {
				mBtnJikanfrom.setText("");
				mOsirase.setJikanFrom("");
			}
 			if (v== mBtnJikantoClear) {
				mBtnJikanto.setText("");
				mOsirase.setJikanTo("");
 			}
 			

 			if (v== btnHidukeToClear) {
 				btnHidukeTo.setText("");
				mOsirase.setHidukeTo("");
 			}

			
		}
	};

	private View.OnClickListener jikanClickListener = new View.OnClickListener () {

		@Override
		public void onClick(final View v) {

			UtilEtc.exeVibrator(AlarmaEditActivity.this,FuncApp.mIsVibrate);		    		  

			// The picker opens at the current hour and minute unless the stored time splits on ":"
			// into exactly two parts. For example "07:30" gives hour 7 and minute 30. An empty
			// stored time keeps the current clock.
			String jikan = "";
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			if (v == mBtnJikanfrom) {
				jikan = mOsirase.getJikanFrom();
			}
			if (v == mBtnJikanto) {
				jikan = mOsirase.getJikanTo();
			}
			if (!jikan.equals("")) {
				String[] jikans = jikan.split(":");
				if (jikans.length == 2) {
					hour = Integer.valueOf(jikans[0]);
					minute = Integer.valueOf(jikans[1]);
				}
			}

			// Which field to update is decided by comparing the captured view v. The value is
			// stored as pad(hour) + ":" + pad(minute), the shape the split above reads back.
			TimePickerDialog.OnTimeSetListener callBack =new TimePickerDialog.OnTimeSetListener (){
				@Override
				public void onTimeSet(TimePicker timepicker, int hourOfDay, int minuteOfHour) {
					if (v == mBtnJikanfrom) {
						mOsirase.setJikanFrom(UtilString.pad(hourOfDay)  + ":" + UtilString.pad(minuteOfHour));
						mBtnJikanfrom.setText(UtilString.getHour12(mOsirase.getJikanFrom(),mIs24Hours));
					}
					if (v == mBtnJikanto) {
						mOsirase.setJikanTo(UtilString.pad(hourOfDay)  + ":" + UtilString.pad(minuteOfHour));
						mBtnJikanto.setText(UtilString.getHour12(mOsirase.getJikanTo(),mIs24Hours));
					}
					
				};
			} ;


			TimePickerDialog timepickerDialog = new TimePickerDialog(AlarmaEditActivity.this, callBack,hour, minute, mIs24Hours);
			timepickerDialog.show();

		}
		};
		
		
		private View.OnClickListener hidukeClickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Start date: the clicked field is parsed into calendar. If toCalendar throws,
				// calendar keeps the current time. If it returns null, the to-picker falls back to
				// the from-date, and either picker finally falls back to today.
				Calendar calendar = Calendar.getInstance();
				try {
					
					if (v == btnHidukeFrom) {
						calendar = UtilString.toCalendar(mOsirase.getHidukeFrom(), calendar);
					} else {
						calendar = UtilString.toCalendar(mOsirase.getHidukeTo(), calendar);
					}
				} catch (Exception e) {
					Log.e("error -- ", e.toString(), e);
				}
				if (calendar == null) {
					calendar = Calendar.getInstance();
					try {
						if (v != btnHidukeFrom) {
							calendar = UtilString.toCalendar(mOsirase
									.getHidukeFrom(), calendar);
						}
					} catch (Exception e) {
						Log.e("error -- ", e.toString(), e);
					}
					if (calendar == null) {
						calendar = Calendar.getInstance();
					} 
				}

				int nYear = calendar.get(Calendar.YEAR);
				int nMonth = calendar.get(Calendar.MONTH);
				int nDay = calendar.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(
							DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Each part is zero-padded by prefixing zeros and keeping the last 4 or 2
						// characters. monthOfYear is 0-based, so index 0 becomes "01", and day 5
						// becomes "05".
						String syear = "0000" + String.valueOf(year);
						syear = syear.substring(syear.length() - 4);
						String sMonth = "00"
								+ String.valueOf(monthOfYear + 1);
						sMonth = sMonth.substring(sMonth.length() - 2);
						String sDay = "00" + String.valueOf(dayOfMonth);
						sDay = sDay.substring(sDay.length() - 2);
						String hiduke = syear + "-" + sMonth + "-" + sDay;
						if (v == btnHidukeFrom) {
							mOsirase.setHidukeFrom(hiduke);
							// Redraws the matching button label from the value just stored.
							setHideuke("From");
						}else {
							mOsirase.setHidukeTo(hiduke);
							setHideuke("To");
						}
						
					};
				};
					DatePickerDialog mDatePickerDialog = new DatePickerDialog(AlarmaEditActivity.this, callBack,
							nYear, nMonth,
							nDay);
					mDatePickerDialog.onCreatePanelView(nYear);
					mDatePickerDialog.onCreatePanelView(nMonth);
					mDatePickerDialog.onCreatePanelView(nDay);
					mDatePickerDialog.show();
				}
			};

			private View.OnClickListener registClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UtilEtc.exeVibrator(AlarmaEditActivity.this,FuncApp.mIsVibrate);
					int selectedId = mRadioRepsyurui.getCheckedRadioButtonId();
					// Choosing radio 4 skips validation and saving. It opens AlarmEditActivity
					// without the record and closes this screen.
					if (selectedId == R.id.radioRepsyurui4) {
						UtilEtc.exeVibrator(AlarmaEditActivity.this,FuncApp.mIsVibrate);
						Intent intent = new Intent(AlarmaEditActivity.this, AlarmEditActivity.class);	
						startActivityForResult(intent, 0);
						finish();
						return;
					}
					
					// Copies the currently selected FuncApp.mPet into the record before anything
					// else is checked.
					mOsirase.setIdpet(FuncApp.mPet);
					
					// An empty title stops registration with a toast and returns focus to the
					// title field, leaving the screen open.
					if (edittextTitle.getText().toString().equals("")) {
						Toast.makeText(AlarmaEditActivity.this, getText(R.string.emptitle),
								Toast.LENGTH_SHORT).show();
						edittextTitle.requestFocus();
						return;
					}

					mOsirase.setTitle(edittextTitle.getText().toString());
					mOsirase.setContent(edittextContent.getText().toString());
					

					
					Intent intent = new Intent();
					
					// Preset so that the final else branch, which opens AlarmyEditActivity, also
					// stores "1".
					mOsirase.setExtetion("1");
					if (selectedId == R.id.radioRepsyurui1) {
						mOsirase.setExtetion("1");
						intent = new Intent(AlarmaEditActivity.this, AlarmyEditActivity.class);							
					} else if (selectedId == R.id.radioRepsyurui2) {
						mOsirase.setExtetion("2");
						intent = new Intent(AlarmaEditActivity.this, AlarmdEditActivity.class);								
					} else if (selectedId == R.id.radioRepsyurui3) {
						mOsirase.setExtetion("3");
						intent = new Intent(AlarmaEditActivity.this, AlarmbEditActivity.class);								
					} else {
						intent = new Intent(AlarmaEditActivity.this, AlarmyEditActivity.class);													
					}
					
					// The record travels under the same "KEY_OSIRASE" key that onCreate reads.
					// This activity finishes right after starting the next one.
					intent.putExtra("KEY_OSIRASE", mOsirase);
					startActivityForResult(intent,0);
					finish();
					
				}
			};

			private View.OnClickListener numberClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					UtilEtc.exeVibrator(AlarmaEditActivity.this,FuncApp.mIsVibrate);

				}
			};

			@Override
			protected void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				// A successful code-0 result carries a "POSITION" index into
				// SelectGallaryAdapter.mThumbIds, which is stored as the icon. Any failure while
				// decoding or showing it is logged and ignored.
				if (requestCode == 0 && resultCode == android.app.Activity.RESULT_OK) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						try {
							mOsirase.setIcon(String.valueOf(extras.getInt("POSITION")));
							mBitmap = BitmapFactory.decodeResource(AlarmaEditActivity.this.getResources(),
									SelectGallaryAdapter.mThumbIds[Integer.valueOf(mOsirase.getIcon())]);
							imageviewIcon.setImageBitmap(mBitmap);
						} catch (Exception e) {
							Log.e("error -- ", e.toString(), e);
						}
					}
				}
				// Runs for every code-0 result whatever the resultCode. If extras exist, mOsirase
				// is replaced by the returned "KEY_OSIRASE" value, which is null when that key is
				// absent.
				if (requestCode == 0 ) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						mOsirase = (Osirase)extras.get("KEY_OSIRASE") ;
					}
				}
				
				// PETEDIT_ID comes from the superclass; a pet edit result triggers setCodeList.
				if (requestCode == PETEDIT_ID) {
					setCodeList();
				} 
				// Only the first recognition candidate is used, and it replaces the title. The
				// cursor moves to its end, and an empty result list leaves an empty title.
				if( requestCode == REQUEST_SOUND && resultCode == RESULT_OK ) {
					ArrayList< String > results = data.getStringArrayListExtra( RecognizerIntent.EXTRA_RESULTS );
					String speechedstrings = "";
					if (results.size() > 0)	speechedstrings += results.get(0) ;
					edittextTitle.setText(speechedstrings);						    	
					edittextTitle.setSelection(edittextTitle.getText().toString().length());		       
				} 
			}
			/**
			 * The label is set only when the value read on entry is non-empty and parses. An empty
			 * from-date is filled with today in the record, but its label waits for a later call,
			 * and an empty to-date leaves the label untouched. On any exception the label is
			 * blanked and the error logged. Labels use the device's locale date format rather than
			 * "yyyy-MM-dd".
			 */
			private void setHideuke(String kind) {
				String day = "";
				Button btn = btnHidukeFrom;
				if (kind.equals("From")) {
					day = mOsirase.getHidukeFrom();
					btn = btnHidukeFrom;
				} else {
					day = mOsirase.getHidukeTo();
					btn = btnHidukeTo;										
				}
				try{
					if (day.equals("")) {			
						Calendar calendar = Calendar.getInstance();
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						if (kind.equals("From")) {
							mOsirase.setHidukeFrom(simpleDateFormat
									.format(calendar.getTime()));
						}				
					}
						
					Calendar calendar = Calendar.getInstance();
					calendar = UtilString.toCalendar(day, calendar);
					SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyy-MM-dd");
					DateFormat df = android.text.format.DateFormat.getDateFormat(this);
					if (calendar != null && !day.equals(""))  {
						btn.setText(df.format(calendar.getTime()));	

					}
				} catch(Exception e){
					btn.setText("");
					Log.e("error -- ", e.toString(), e);
				}	
			}


			@Override
			public void selectPet() {
			}

			@Override
			public void execCalc(String text, String param, int num) {
				if (num == NUM_TUKI) {
					String tuki = "00" + text;
					tuki = tuki.substring(tuki.length()-2);
					if (tuki.equals("00")) tuki = "";
					mOsirase.setTuki(tuki);
				} 			
			}

			@Override
			public void backCalc(int num) {
				
			}

		}

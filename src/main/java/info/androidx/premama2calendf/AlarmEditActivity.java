package info.androidx.premama2calendf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmEditActivity extends AbstractPetSelectivity
		implements DialogCalcImple, DialogMarkImple {

	private SharedPreferences sharedPreferences = null;
	private boolean mIs24Hours = true;
	private Vibrator vibrator;

	private static Display mDisplay;

	private final static int INIVIBRATOR = 30;

	/**
	 * Request code that onActivityResult checks before reading a POSITION extra as an icon index.
	 */
	private static final int REQUEST_TEXT = 0;

	private ImageView imageviewIcon;
	private Bitmap mBitmap;
	/**
	 * Row id of the record being edited; stays null for a new record and is copied into the saved
	 * or deleted Osirase.
	 */
	private Long mrowid;
	/**
	 * Working copy that holds the date, time, icon and tuki values between dialog callbacks;
	 * regist_onClick reads these back when building the record it saves.
	 */
	private Osirase mOsirase;

	private CheckBox mCheckBoxSun, mCheckBoxMon, mCheckBoxTue, mCheckBoxWed, mCheckBoxThu, mCheckBoxFri, mCheckBoxSat;
	private RadioGroup mRadioWeekkbn, mRadioKakusyu;
	/**
	 * Index i holds the check box for day i+1, filled from mdayIds in the same order, so days 1 to
	 * 31 map to indexes 0 to 30.
	 */
	private CheckBox [] mCheckBoxDays = new CheckBox[31];
	private CheckBox mCheckBoxGetumatu;
	private CheckBox mCheckBoxAlarma, mCheckBoxAlarmb, mCheckBoxAlarmc;
	private Button btnHidukeFrom, btnHidukeTo;
	private Button mBtnJikana, mBtnJikanb, mBtnJikanc;
	private Button mBtnJikanfrom, mBtnJikanto;
	private Button btnHidukeToClear;
	private Button mBtnJikanaClear, mBtnJikanbClear, mBtnJikancClear;
	private Button mBtnJikanfromClear, mBtnJikantoClear;
	private Button mBtnTuki;
	private Button mBtnIconClear;
	private Button btnRegist, btnDelete, btnIcon;
	private CheckBox mCheckBoxWeek1, mCheckBoxWeek2, mCheckBoxWeek3, mCheckBoxWeek4, mCheckBoxWeek5, mCheckBoxWeek6;
	private EditText edittextTitle;
	private EditText edittextContent;
	private Dialog mDialog;
	private ImageView mImgIcon;
	/**
	 * Kept false while onCreate checks radio buttons from code, so checkChangeedListener does not
	 * vibrate during setup; set true once loading is done.
	 */
	private boolean mIsRadioUpdate = false;

	/**
	 * The order is significant: position i must be the box for day i+1, because both loading and
	 * saving convert between index and day number by adding or subtracting one.
	 */
	public final static Integer[] mdayIds = {
			  R.id.CheckBox1,  R.id.CheckBox2,  R.id.CheckBox3,  R.id.CheckBox4,  R.id.CheckBox5,  R.id.CheckBox6,  R.id.CheckBox7
			, R.id.CheckBox8,  R.id.CheckBox9,  R.id.CheckBox10, R.id.CheckBox11, R.id.CheckBox12, R.id.CheckBox13, R.id.CheckBox14
			, R.id.CheckBox15, R.id.CheckBox16, R.id.CheckBox17, R.id.CheckBox18, R.id.CheckBox19, R.id.CheckBox20, R.id.CheckBox21
			, R.id.CheckBox22, R.id.CheckBox23, R.id.CheckBox24, R.id.CheckBox25, R.id.CheckBox26, R.id.CheckBox27, R.id.CheckBox28
			, R.id.CheckBox29, R.id.CheckBox30, R.id.CheckBox31
		};

	private BitmapFactory.Options mOpts = new BitmapFactory.Options();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the form, binds every listener, then fills the views either with defaults for a
        // new record or from the stored record; the date buttons are rendered last via setHideuke.
        super.onCreate(savedInstanceState);

        //タイトルバーを消す
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //キーボード出力を抑制する
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //表示するレイアウトを決定する
        setContentView(R.layout.alarm);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mDisplay = getWindowManager().getDefaultDisplay();



        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to 24-hour mode when the preference is absent; the flag decides both how stored
        // times are shown and which mode the time picker opens in.
        this.mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

        mrowid = null;
        // Only the edit branch below uses this DAO, to load the record.
        OsiraseDao dao = new OsiraseDao(this);

        // Reset before any radio check below, so the programmatic checks raise no vibration.
        mIsRadioUpdate = false;

        //ペット画像
        this.mImagePet = (ImageView) this.findViewById(R.id.imagePet);
        this.mImagePet.setOnClickListener(petClickListener);

        //登録ボタン
        this.btnRegist = (Button) findViewById(R.id.BtnRegist);
        this.btnRegist.setOnClickListener(registClickListener);

        this.btnDelete = (Button) findViewById(R.id.BtnDelete);
        this.btnDelete.setOnClickListener(deleteClickListener);

        this.btnHidukeFrom = (Button) findViewById(R.id.BtnHidukeFrom);
        this.btnHidukeFrom.setOnClickListener(hidukeClickListener);

        this.btnHidukeTo = (Button) findViewById(R.id.BtnHidukeTo);
        this.btnHidukeTo.setOnClickListener(hidukeClickListener);

        this.btnHidukeToClear = (Button) findViewById(R.id.BtnHidukeToClear);
        this.btnHidukeToClear.setOnClickListener(clearClickListener);

        mBtnJikana = (Button) findViewById(R.id.BtnJikana);
        mBtnJikana.setOnClickListener(jikanClickListener);

        mBtnJikanaClear = (Button) findViewById(R.id.BtnJikanaClear);
        mBtnJikanaClear.setOnClickListener(clearClickListener);

        mBtnJikanb = (Button) findViewById(R.id.BtnJikanb);
        mBtnJikanb.setOnClickListener(jikanClickListener);

        mBtnJikanbClear = (Button) findViewById(R.id.BtnJikanbClear);
        mBtnJikanbClear.setOnClickListener(clearClickListener);

        mBtnJikanc = (Button) findViewById(R.id.BtnJikanc);
        mBtnJikanc.setOnClickListener(jikanClickListener);

        mBtnJikancClear = (Button) findViewById(R.id.BtnJikancClear);
        mBtnJikancClear.setOnClickListener(clearClickListener);

        mBtnJikanfrom = (Button) findViewById(R.id.BtnJikanfrom);
        mBtnJikanfrom.setOnClickListener(jikanClickListener);

        mBtnJikanfromClear = (Button) findViewById(R.id.BtnJikanfromClear);
        mBtnJikanfromClear.setOnClickListener(clearClickListener);

        mBtnJikanto = (Button) findViewById(R.id.BtnJikanto);
        mBtnJikanto.setOnClickListener(jikanClickListener);

        mBtnJikantoClear = (Button) findViewById(R.id.BtnJikantoClear);
        mBtnJikantoClear.setOnClickListener(clearClickListener);

        mImgIcon = (ImageView)findViewById(R.id.ImgIcon);
        mImgIcon.setOnClickListener(iconClickListener);

        mBtnIconClear = (Button) findViewById(R.id.BtnIconClear);
        mBtnIconClear.setOnClickListener(iconClearClickListener);

        mBtnTuki = (Button) findViewById(R.id.BtnTuki);
        mBtnTuki.setOnClickListener(numberClickListener);

        this.edittextTitle = (EditText) findViewById(R.id.EditTextTitle);
        this.edittextContent = (EditText) findViewById(R.id.EditTextContent);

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

        mRadioWeekkbn = (RadioGroup) findViewById(R.id.radioWeekkbn);
        mRadioWeekkbn.setOnCheckedChangeListener(checkChangeedListener);
        mRadioKakusyu = (RadioGroup) findViewById(R.id.radioKakusyu);
        mRadioKakusyu.setOnCheckedChangeListener(checkChangeedListener);
        mCheckBoxWeek1 = (CheckBox) findViewById(R.id.CheckBoxWeek1);
        mCheckBoxWeek1.setOnClickListener(checkClickListener);
        mCheckBoxWeek2 = (CheckBox) findViewById(R.id.CheckBoxWeek2);
        mCheckBoxWeek2.setOnClickListener(checkClickListener);
        mCheckBoxWeek3 = (CheckBox) findViewById(R.id.CheckBoxWeek3);
        mCheckBoxWeek3.setOnClickListener(checkClickListener);
        mCheckBoxWeek4 = (CheckBox) findViewById(R.id.CheckBoxWeek4);
        mCheckBoxWeek4.setOnClickListener(checkClickListener);
        mCheckBoxWeek5 = (CheckBox) findViewById(R.id.CheckBoxWeek5);
        mCheckBoxWeek5.setOnClickListener(checkClickListener);
        mCheckBoxWeek6 = (CheckBox) findViewById(R.id.CheckBoxWeek6);
        mCheckBoxWeek6.setOnClickListener(checkClickListener);
        mCheckBoxGetumatu = (CheckBox) findViewById(R.id.CheckBoxGetumatu);
        mCheckBoxGetumatu.setOnClickListener(checkClickListener);
        mCheckBoxAlarma = (CheckBox) findViewById(R.id.CheckBoxAlarma);
        mCheckBoxAlarma.setOnClickListener(checkClickListener);
        mCheckBoxAlarmb = (CheckBox) findViewById(R.id.CheckBoxAlarmb);
        mCheckBoxAlarmb.setOnClickListener(checkClickListener);
        mCheckBoxAlarmc = (CheckBox) findViewById(R.id.CheckBoxAlarmc);
        mCheckBoxAlarmc.setOnClickListener(checkClickListener);
        // Binds all 31 day boxes and clears them; the edit branch later re-checks only the stored
        // days.
        for(int i = 0; i < mdayIds.length; i++) {
        	mCheckBoxDays[i] = (CheckBox) findViewById(mdayIds[i]);
        	mCheckBoxDays[i].setOnClickListener(checkClickListener);
        	mCheckBoxDays[i].setChecked(false);
        }

        Bundle extras = getIntent().getExtras();
        // A new record is made when there are no extras or no KEY_ROWID; otherwise the stored row
        // is edited.
        if( (extras == null) || (extras.get("KEY_ROWID") == null) ){
        	//新規にレコードを追加する
        	this.btnDelete.setEnabled(false);
        	this.mOsirase = new Osirase();
            Calendar calen = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            boolean isKanryo = false;
            // A caller may pass a start date in KEY_HIDUKEFROM; without one the start date becomes
            // today in yyyy-MM-dd form.
            if (extras != null) {
	            if(extras.get("KEY_HIDUKEFROM") != null) {
	                //日付が渡されてくるときは日付指定
	            	this.mOsirase.setHidukeFrom(extras.getString("KEY_HIDUKEFROM"));
	            	isKanryo = true;
	            }
            }
            if (!isKanryo) {
            	this.mOsirase.setHidukeFrom(sdf.format(calen.getTime()));
            }
            this.mBtnJikana.setText("");
            // A new record starts with every weekday and every week checked and the first option
            // of each radio group selected.
            this.mCheckBoxSun.setChecked(true);
            this.mCheckBoxMon.setChecked(true);
            this.mCheckBoxTue.setChecked(true);
            this.mCheckBoxWed.setChecked(true);
            this.mCheckBoxThu.setChecked(true);
            this.mCheckBoxFri.setChecked(true);
            this.mCheckBoxSat.setChecked(true);
            this.mRadioWeekkbn.check(R.id.radioWeekkbn1);
            this.mRadioKakusyu.check(R.id.radioKakusyu1);
            this.mCheckBoxWeek1.setChecked(true);
            this.mCheckBoxWeek2.setChecked(true);
            this.mCheckBoxWeek3.setChecked(true);
            this.mCheckBoxWeek4.setChecked(true);
            this.mCheckBoxWeek5.setChecked(true);
            this.mCheckBoxWeek6.setChecked(true);
        	// An empty icon string means no icon; the edit branch and iconClearClickListener use
        	// the same empty value.
        	this.mOsirase.setIcon("");
        }else{
        	//既存レコードを更新する
        	mrowid = extras.getLong("KEY_ROWID");
        	this.btnDelete.setEnabled(true);

        	// Loads the stored record; all view state below is taken from it.
        	mOsirase = dao.load(mrowid);

        	this.edittextTitle.setText(mOsirase.getTitle());
            this.edittextContent.setText(mOsirase.getContent());

            // Stored times are kept as hour and minute text and rendered here according to
            // mIs24Hours.
            this.mBtnJikanfrom.setText(UtilString.getHour12(mOsirase.getJikanFrom(), mIs24Hours));
            this.mBtnJikanto.setText(UtilString.getHour12(mOsirase.getJikanTo(), mIs24Hours));
            this.mBtnJikana.setText(UtilString.getHour12(mOsirase.getJikana(), mIs24Hours));
            this.mBtnJikanb.setText(UtilString.getHour12(mOsirase.getJikanb(), mIs24Hours));
            this.mBtnJikanc.setText(UtilString.getHour12(mOsirase.getJikanc(), mIs24Hours));
            // Each flag is "Y" when set; any other value, including the empty string that
            // regist_onClick writes, leaves the box unchecked.
            if(mOsirase.getSun().equals("Y")){
            	mCheckBoxSun.setChecked(true);
            }else{
            	mCheckBoxSun.setChecked(false);
            }
            if(mOsirase.getMon().equals("Y")){
            	mCheckBoxMon.setChecked(true);
            }else{
            	mCheckBoxMon.setChecked(false);
            }
            if(mOsirase.getTue().equals("Y")){
            	mCheckBoxTue.setChecked(true);
            }else{
            	mCheckBoxTue.setChecked(false);
            }
            if(mOsirase.getWed().equals("Y")){
            	mCheckBoxWed.setChecked(true);
            }else{
            	mCheckBoxWed.setChecked(false);
            }
            if(mOsirase.getThu().equals("Y")){
            	mCheckBoxThu.setChecked(true);
            }else{
            	mCheckBoxThu.setChecked(false);
            }
            if(mOsirase.getFri().equals("Y")){
            	mCheckBoxFri.setChecked(true);
            }else{
            	mCheckBoxFri.setChecked(false);
            }
            if(mOsirase.getSat().equals("Y")){
            	mCheckBoxSat.setChecked(true);
            }else{
            	mCheckBoxSat.setChecked(false);
            }
            if(mOsirase.getAlarma().equals("Y")){
            	mCheckBoxAlarma.setChecked(true);
            }else{
            	mCheckBoxAlarma.setChecked(false);
            }
            if(mOsirase.getAlarmb().equals("Y")){
            	mCheckBoxAlarmb.setChecked(true);
            }else{
            	mCheckBoxAlarmb.setChecked(false);
            }
            if(mOsirase.getAlarmc().equals("Y")){
            	mCheckBoxAlarmc.setChecked(true);
            }else{
            	mCheckBoxAlarmc.setChecked(false);
            }
            if(mOsirase.getGetumatu().equals("Y")){
            	mCheckBoxGetumatu.setChecked(true);
            }else{
            	mCheckBoxGetumatu.setChecked(false);
            }
            // An empty weekkbn is treated like "Y", so records saved without a value open on the
            // first option; any other value selects the second.
            if(mOsirase.getWeekkbn().equals("Y") || mOsirase.getWeekkbn().equals("")){
            	mRadioWeekkbn.check(R.id.radioWeekkbn1);
            }else{
            	mRadioWeekkbn.check(R.id.radioWeekkbn2);
            }
            if(mOsirase.getWeek1().equals("Y")){
            	mCheckBoxWeek1.setChecked(true);
            }else{
            	mCheckBoxWeek1.setChecked(false);
            }
            if(mOsirase.getWeek2().equals("Y")){
            	mCheckBoxWeek2.setChecked(true);
            }else{
            	mCheckBoxWeek2.setChecked(false);
            }
            if(mOsirase.getWeek3().equals("Y")){
            	mCheckBoxWeek3.setChecked(true);
            }else{
            	mCheckBoxWeek3.setChecked(false);
            }
            if(mOsirase.getWeek4().equals("Y")){
            	mCheckBoxWeek4.setChecked(true);
            }else{
            	mCheckBoxWeek4.setChecked(false);
            }
            if(mOsirase.getWeek5().equals("Y")){
            	mCheckBoxWeek5.setChecked(true);
            }else{
            	mCheckBoxWeek5.setChecked(false);
            }
            if(mOsirase.getWeek6().equals("Y")){
            	mCheckBoxWeek6.setChecked(true);
            }else{
            	mCheckBoxWeek6.setChecked(false);
            }
            // kakusyu holds "1", "2" or "3"; any other value falls back to the first option.
            if(mOsirase.getKakusyu().equals("1")){
            	mRadioKakusyu.check(R.id.radioKakusyu1);
            }else if(mOsirase.getKakusyu().equals("2")){
            	mRadioKakusyu.check(R.id.radioKakusyu2);
            }else if(mOsirase.getKakusyu().equals("3")){
            	mRadioKakusyu.check(R.id.radioKakusyu3);
            }else {
            	mRadioKakusyu.check(R.id.radioKakusyu1);
            }

            // Days are stored as day numbers joined by "@", for example "1@15@31". checkNum skips
            // non-numeric pieces such as the single empty piece from an empty string, and day n
            // checks box n-1, so that example checks indexes 0, 14 and 30.
            String [] ss = mOsirase.getDays().split("@");
            for(int i = 0; i < ss.length; i++) {
            	if(UtilString.checkNum(ss[i])) {
            		mCheckBoxDays[Integer.valueOf(ss[i]) - 1].setChecked(true);
            	}
            }

            // The icon is a drawable resource name resolved through getIdentifier; an empty name
            // sets resource 0, which leaves the view with no image.
            if (this.mOsirase.getIcon().equals("")){
            	this.mImgIcon.setImageResource(0);
            }else{
            	this.mImgIcon.setImageResource(this.getResources().getIdentifier(this.mOsirase.getIcon(), "drawable", this.getPackageName()));
            }
        	if(mOsirase.getTuki().equals("")){
                this.mBtnTuki.setText("");
        	}else{
            	this.mBtnTuki.setText(mOsirase.getTuki());
        	}
        }
        // From here on, radio changes come from the user and vibrate.
        mIsRadioUpdate = true;
        // For From, setHideuke also stores today when the start date is empty; the To button
        // changes only when an end date is stored.
        setHideuke("From");
        setHideuke("To");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carrying extras is used; the POSITION int is stored as decimal text
        // and indexes SelectGallaryAdapter.mThumbIds, and any exception during this is logged, not
        // thrown.
        if(requestCode == REQUEST_TEXT) {
            if(resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if( extras != null ) {
                    try {
                    	this.mOsirase.setIcon(String.valueOf(extras.getInt("POSITION")));
                        mBitmap = BitmapFactory.decodeResource(this.getResources(), SelectGallaryAdapter.mThumbIds[Integer.valueOf(this.mOsirase.getIcon())]);
                        imageviewIcon.setImageBitmap(mBitmap);
                    } catch(Exception e) {
                        Log.e("error -- ", e.toString(), e);
                    }
                }
            }
        }
        // Returning from pet selection refreshes the list through setCodeList.
        if (requestCode == PETEDIT_ID) {
			//ペット選択でリターン
        	setCodeList();
		}
    }


    @Override
    public void execMark(String text, int command) {
    	if (command == NUM_MARK) {
        	this.mImgIcon.setImageResource(this.getResources().getIdentifier(text, "drawable", this.getPackageName()));
        	this.mOsirase.setIcon(text);
    	}
    }

	@Override
	public void execCalc(String text, String option, int command) {
		if (command == NUM_TUKI) {
			text = "00" + text;
			text = text.substring(text.length()-2);
			if (text.equals("00")) {
				text = "";
			}
        	this.mOsirase.setTuki(text);
        	this.mBtnTuki.setText(this.mOsirase.getTuki());
		}
	}
	@Override
	public void backCalc(int command) {
	}
	@Override
	public void selectPet() {
	}

	/**
	 * Renders the stored start date (type "From") or, for any other type, the end date onto its
	 * button in the system's short date format.
	 */
	private void setHideuke(String type) {
		String hideuke = "";
		Button button;
		if(type.equals("From")) {
			hideuke = mOsirase.getHidukeFrom();
			button = this.btnHidukeFrom;
		}else {
			hideuke = mOsirase.getHidukeTo();
			button = this.btnHidukeTo;
		}
		try {
            String string = "";
            Calendar calendar = null;
            // An empty start date is replaced by today in the record. The local hideuke is still
            // empty afterwards, so the check further down leaves the button text as it was on this
            // call; an empty end date is left empty.
            if(hideuke.equals("")){
            	//初期化
                Calendar calen = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            	if(type.equals("From")) {
            		mOsirase.setHidukeFrom(sdf.format(calen.getTime()));
            	}
            }
            //日付を文字列に展開
        	calendar = UtilString.toCalendar(hideuke, Calendar.getInstance());
        	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // Uses the device's short date format, so the button text follows system locale
            // settings while the record keeps yyyy-MM-dd text.
            java.text.DateFormat formatterJP= android.text.format.DateFormat.getDateFormat(this);
            // The button is only rewritten when a date parsed and the stored text was non-empty.
            if(calendar != null && !hideuke.equals("")) {
                string = formatterJP.format(calendar.getTime());
        		button.setText(string);
            }
    	} catch(Exception e) {
    		// Any parse or format failure blanks the button instead of propagating.
    		button.setText("");
            Log.e("error -- ", e.toString(), e);
    	}
	}

    /**
     * Shared by all day, weekday, week and alarm check boxes; it only gives feedback, since their
     * states are read directly at save time.
     */
    private View.OnClickListener checkClickListener = new View.OnClickListener() { //リスナを作成
        @Override
        public void onClick(View v) {
        	UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
        }
    };

    /**
     * Shared by both radio groups; vibrates only once mIsRadioUpdate is true, so the checks made
     * in onCreate stay silent.
     */
    private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() { //リスナを作成
    	@Override
    	public void onCheckedChanged(RadioGroup group, int checkedId) {
    		if (mIsRadioUpdate) {
            	UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
    		}
    	}
    };

    /**
     * 画像タップ時の処理
     * イメージアイコン選択ダイアログを表示する
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() { //リスナを作成
		@Override
		public void onClick(View v) {
        	UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
            // Opens the icon picker with command NUM_MARK; the choice comes back through execMark.
            DialogMark dialog = new DialogMark(AlarmEditActivity.this, -1, NUM_MARK);
            dialog.show();
		}
    };

    /**
     * 「画像クリア」ボタンタップ時の処理
     */
    private View.OnClickListener iconClearClickListener = new View.OnClickListener() { //リスナを作成
		@Override
		public void onClick(View v) {
        	UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
        	// Clears both the view and the stored name, so the saved record has no icon.
        	mImgIcon.setImageResource(0);
        	mOsirase.setIcon("");
		}
    };

    /**
     * 「クリア」ボタンタップ時の処理
     * 時間・日付指定を初期状態に戻す。
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() { //リスナを作成
		@Override
		public void onClick(View v) {
        	UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
            if (v == mBtnJikanfromClear) {
                mBtnJikanfrom.setText("");
                mOsirase.setJikanFrom("");
            }
            if (v == mBtnJikantoClear) {
                mBtnJikanto.setText("");
                mOsirase.setJikanTo("");
            }
            if (v == mBtnJikanaClear) {
                mBtnJikana.setText("");
                mOsirase.setJikana("");
            }
            if (v == mBtnJikanbClear) {
                mBtnJikanb.setText("");
                mOsirase.setJikanb("");
            }
            if (v == mBtnJikancClear) {
                mBtnJikanc.setText("");
                mOsirase.setJikanc("");
            }
            if (v == btnHidukeToClear) {
                btnHidukeTo.setText("");
                mOsirase.setHidukeTo("");
            }
		}
    };

    /**
     * 時刻指定ボタン処理
     */
    private View.OnClickListener jikanClickListener = new View.OnClickListener() { //リスナを作成
    	// Opens a time picker for whichever of the five time buttons was tapped, starting at the
    	// stored time when one exists and at the current time otherwise.
    	public void onClick(View seleView) {

    		//カレンダからTimePickerDialogの引数を取得
        	UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
            Calendar calen = Calendar.getInstance();
            int houre = calen.get(Calendar.HOUR_OF_DAY);
            int minute = calen.get(Calendar.MINUTE);
            String text = "";
            if (seleView == mBtnJikanfrom) {
            	text = mOsirase.getJikanFrom();
            }
            if (seleView == mBtnJikanto) {
            	text = mOsirase.getJikanTo();
            }
            if (seleView == mBtnJikana) {
            	text = mOsirase.getJikana();
            }
            if (seleView == mBtnJikanb) {
            	text = mOsirase.getJikanb();
            }
            if (seleView == mBtnJikanc) {
            	text = mOsirase.getJikanc();
            }
            // Stored times are split on ":"; only a value with exactly two parts overrides the
            // current hour and minute.
            if(!text.equals("")){
                String [] ss = text.split(":");
                if (ss.length == 2) {
                    houre = Integer.valueOf(ss[0]);
                    minute = Integer.valueOf(ss[1]);
                }
            }

            //時間選択ダイアログの作成
            TimePickerDialog.OnTimeSetListener callBack =
        		new TimePickerDialog.OnTimeSetListener() {
        		@Override
        		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // The new time is stored as UtilString.pad(hour) + ":" +
                    // UtilString.pad(minute), the form the split above reads back, then
                    // re-rendered with the 12 or 24 hour setting.
                    if (seleView == mBtnJikanfrom) {
                    	 mOsirase.setJikanFrom(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
                    	 mBtnJikanfrom.setText(UtilString.getHour12(mOsirase.getJikanFrom(), mIs24Hours));
                    }
                    if (seleView == mBtnJikanto) {
                    	 mOsirase.setJikanTo(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
                    	 mBtnJikanto.setText(UtilString.getHour12(mOsirase.getJikanTo(), mIs24Hours));
                    }
                    if (seleView == mBtnJikana) {
                    	 mOsirase.setJikana(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
                    	 mBtnJikana.setText(UtilString.getHour12(mOsirase.getJikana(), mIs24Hours));
                    }
                    if (seleView == mBtnJikanb) {
                    	 mOsirase.setJikanb(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
                    	 mBtnJikanb.setText(UtilString.getHour12(mOsirase.getJikanb(), mIs24Hours));
                    }
                    if (seleView == mBtnJikanc) {
                    	 mOsirase.setJikanc(UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute));
                    	 mBtnJikanc.setText(UtilString.getHour12(mOsirase.getJikanc(), mIs24Hours));
                    }
        		}
            };
            //ボタンを押したら表示する
            new TimePickerDialog(
            		AlarmEditActivity.this
        			,callBack
        			,houre, minute
        			,mIs24Hours).show();
    	}
    };

    /**
     * 日付指定ボタン処理
     */
    private View.OnClickListener hidukeClickListener = new View.OnClickListener() { //リスナを作成
    	// Opens a date picker for the start or end date. The initial date is the stored date of
    	// that button; if it does not parse, the start date is used for the end button, and today
    	// otherwise.
    	public void onClick(View seleView) {
            Calendar calen = Calendar.getInstance();
        	try {
            	if (seleView == btnHidukeFrom) {
                	calen = UtilString.toCalendar(mOsirase.getHidukeFrom(), calen);
            	}else{
                	calen = UtilString.toCalendar(mOsirase.getHidukeTo(), calen);
            	}
        	} catch(Exception e) {
                Log.e("error -- ", e.toString(), e);
        	}
        	// A null result means the stored text gave no date, so fallbacks are tried.
        	if (calen == null) {
        		calen = Calendar.getInstance();
            	if (seleView != btnHidukeFrom) {
                	try {
                    	calen = UtilString.toCalendar(mOsirase.getHidukeFrom(), calen);
                	} catch(Exception e) {
                        Log.e("error -- ", e.toString(), e);
                	}
                	if (calen == null) {
                		calen = Calendar.getInstance();
                	}
            	}
        	}

            //カレンダからDatePickerDialogの引数を取得
            int yy = calen.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so no
            // adjustment is made here.
            int mm = calen.get(Calendar.MONTH);
            int dd = calen.get(Calendar.DAY_OF_MONTH);

            //日付選択ダイアログの作成
            DatePickerDialog.OnDateSetListener callBack =
            	new DatePickerDialog.OnDateSetListener() {
            	@Override
        		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                	String tempYMD = "";
                	// Builds zero-padded yyyy-MM-dd text by prefixing zeros and keeping the last
                	// characters. For example year 5 becomes "00005" then "0005", and monthOfYear
                	// 2 becomes 3, then "003", then "03"; the +1 converts the picker's zero-based
                	// month.
                	tempYMD = "0000" + String.valueOf(year);
                	tempYMD = tempYMD.substring(tempYMD.length()-4);
                	tempYMD += "-" + ("00" + String.valueOf(monthOfYear+1)).substring(("00" + String.valueOf(monthOfYear+1)).length()-2);
                	tempYMD += "-" + ("00" + String.valueOf(dayOfMonth)).substring(("00" + String.valueOf(dayOfMonth)).length()-2);
                	// The same seleView captured from the tap decides which field receives the
                	// date; setHideuke then rewrites that button.
                	if (seleView == btnHidukeFrom) {
                		mOsirase.setHidukeFrom(tempYMD);
                		setHideuke("From");
                	}else{
                		mOsirase.setHidukeTo(tempYMD);
                		setHideuke("To");
                	}
				}
            };

            //ボタンを押したら表示する
            DatePickerDialog date = new DatePickerDialog( AlarmEditActivity.this, callBack, yy, mm, dd);
            date.onCreatePanelView(yy);
            date.onCreatePanelView(mm);
            date.onCreatePanelView(dd);
            date.show();
    	}
    };

    private View.OnClickListener registClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
            regist_onClick(v);
        }
    };

    /**
     *  登録ボタンタップ時の処理
     *  入力された情報をDBに保存して、
     *  登録完了メッセージをトーストで表示して、
     *  前の画面に戻る。
     */
    private void regist_onClick(View v) {
		// Builds a new Osirase instead of saving mOsirase, taking dates, times, icon, tuki and
		// birthdayk from the working copy and all flags from the views.
		Osirase osirase = new Osirase();
		OsiraseDao adaptor = new OsiraseDao(this.getApplicationContext());

        // A null mrowid marks a new record; an edit keeps the loaded row id.
        osirase.setRowid(mrowid);
    	osirase.setIdpet(FuncApp.mPet);
		osirase.setTitle(this.edittextTitle.getText().toString());
		osirase.setContent(this.edittextContent.getText().toString());
    	// Both stored dates pass through UtilString.dateformat before saving.
    	osirase.setHidukeFrom(UtilString.dateformat(mOsirase.getHidukeFrom()));
    	osirase.setHidukeTo(UtilString.dateformat(mOsirase.getHidukeTo()));
    	osirase.setJikanFrom(mOsirase.getJikanFrom());
    	osirase.setJikanTo(mOsirase.getJikanTo());
    	osirase.setJikana(mOsirase.getJikana());
    	osirase.setJikanb(mOsirase.getJikanb());
    	osirase.setJikanc(mOsirase.getJikanc());
    	osirase.setIcon(mOsirase.getIcon());
    	osirase.setTuki(mOsirase.getTuki());
    	// birthdayk is not edited on this screen and is carried over from the loaded or newly
    	// created record.
    	osirase.setBirthdayk(mOsirase.getBirthdayk());

    	// An unchecked box is stored as the empty string, not "N"; setAllIfNone depends on this,
    	// since it treats an all-empty set as no selection.
    	if(mCheckBoxSun.isChecked()){
    		osirase.setSun("Y");
    	}else{
    		osirase.setSun("");
    	}
    	if(mCheckBoxMon.isChecked()){
    		osirase.setMon("Y");
    	}else{
    		osirase.setMon("");
    	}
    	if(mCheckBoxTue.isChecked()){
    		osirase.setTue("Y");
    	}else{
    		osirase.setTue("");
    	}
    	if(mCheckBoxWed.isChecked()){
    		osirase.setWed("Y");
    	}else{
    		osirase.setWed("");
    	}
    	if(mCheckBoxThu.isChecked()){
    		osirase.setThu("Y");
    	}else{
    		osirase.setThu("");
    	}
    	if(mCheckBoxFri.isChecked()){
    		osirase.setFri("Y");
    	}else{
    		osirase.setFri("");
    	}
    	if(mCheckBoxSat.isChecked()){
    		osirase.setSat("Y");
    	}else{
    		osirase.setSat("");
    	}
    	if(mCheckBoxAlarma.isChecked()){
    		osirase.setAlarma("Y");
    	}else{
    		osirase.setAlarma("");
    	}
    	if(mCheckBoxAlarmb.isChecked()){
    		osirase.setAlarmb("Y");
    	}else{
    		osirase.setAlarmb("");
    	}
    	if(mCheckBoxAlarmc.isChecked()){
    		osirase.setAlarmc("Y");
    	}else{
    		osirase.setAlarmc("");
    	}
    	if(mCheckBoxGetumatu.isChecked()){
    		osirase.setGetumatu("Y");
    	}else{
    		osirase.setGetumatu("");
    	}
    	// The first weekkbn option is stored as "Y", the second as "N"; when no button is checked
    	// (the id is -1) "Y" is used.
    	int selectedId = mRadioWeekkbn.getCheckedRadioButtonId();
    	if(selectedId == R.id.radioWeekkbn1){
    		osirase.setWeekkbn("Y");
    	}else if(selectedId == R.id.radioWeekkbn2){
    		osirase.setWeekkbn("N");
    	}else{
    		osirase.setWeekkbn("Y");
    	}
    	// kakusyu is stored as "1", "2" or "3" by selected option, defaulting to "1".
    	selectedId = mRadioKakusyu.getCheckedRadioButtonId();
    	if(selectedId == R.id.radioKakusyu1){
    		osirase.setKakusyu("1");
    	}else if(selectedId == R.id.radioKakusyu2){
    		osirase.setKakusyu("2");
    	}else if(selectedId == R.id.radioKakusyu3){
    		osirase.setKakusyu("3");
    	}else{
    		osirase.setKakusyu("1");
    	}
    	if(mCheckBoxWeek1.isChecked()){
    		osirase.setWeek1("Y");
    	}else{
    		osirase.setWeek1("");
    	}
    	if(mCheckBoxWeek2.isChecked()){
    		osirase.setWeek2("Y");
    	}else{
    		osirase.setWeek2("");
    	}
    	if(mCheckBoxWeek3.isChecked()){
    		osirase.setWeek3("Y");
    	}else{
    		osirase.setWeek3("");
    	}
    	if(mCheckBoxWeek4.isChecked()){
    		osirase.setWeek4("Y");
    	}else{
    		osirase.setWeek4("");
    	}
    	if(mCheckBoxWeek5.isChecked()){
    		osirase.setWeek5("Y");
    	}else{
    		osirase.setWeek5("");
    	}
    	if(mCheckBoxWeek6.isChecked()){
    		osirase.setWeek6("Y");
    	}else{
    		osirase.setWeek6("");
    	}
    	// Must run after every weekday and week field above is set, because it reads them to
    	// decide whether to fill all.
    	setAllIfNone(osirase);
    	// Reset first so the loop's appending starts from empty. A separator is added only when
    	// something is already present, so checked boxes 1, 15 and 31 give "1@15@31", the form
    	// onCreate splits.
    	osirase.setDays("");
        for(int i = 0; i < mdayIds.length; i++) {
        	if(mCheckBoxDays[i].isChecked()) {
        		if(!osirase.getDays().equals("")) {
        			osirase.setDays(osirase.getDays() + "@");
        		}
            	osirase.setDays(osirase.getDays() + String.valueOf(i + 1));
        	}
        }
    	//保存
    	Osirase osiraseBack = adaptor.save(osirase);
		Toast.makeText(getApplicationContext(), R.string.savemessage, Toast.LENGTH_SHORT).show();

		//アラーム設定
		setAlarm(this);

		//離脱処理
    	Intent intent = new Intent();
    	// The row id goes back as a String extra along with RESULT_OK.
    	intent.putExtra("KEY_ROWID", String.valueOf(osiraseBack.getRowid()));
        setResult(RESULT_OK, intent);
    	finish();
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        	// Asks for confirmation first; only OK deletes, and No closes the dialog without
        	// changes.
        	UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
    		AlertDialog.Builder alertDlg = new AlertDialog.Builder(AlarmEditActivity.this);
    		alertDlg.setTitle(R.string.app_name);
    		alertDlg.setMessage(R.string.deleteMsg);
    		alertDlg.setPositiveButton("OK", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	// Delete needs only the row id, so a blank Osirase carries mrowid, which is
                	// non-null here because delete is disabled for new records.
                	Osirase osirase = new Osirase();
                	osirase.setRowid(mrowid);
            		OsiraseDao adaptor = new OsiraseDao(getApplicationContext());
            		adaptor.delete(osirase);
                	Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
    		alertDlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	//何もしない
                }
            });
    		alertDlg.create().show();
        }
    };

    /**
     * 数値入力ダイアログを表示する。
     */
    private View.OnClickListener numberClickListener = new View.OnClickListener() { //リスナを作成
        @Override
        public void onClick(View v) {
        	UtilEtc.exeVibrator(AlarmEditActivity.this, FuncApp.mIsVibrate);
        	if(v == mBtnTuki) {
	        	String text = ((Button) v).getText().toString();
	            DialogCalc dialog = new DialogCalc(AlarmEditActivity.this, text, NUM_TUKI);
	            dialog.setEmpty(true);
	            dialog.show();
        	}
        }
    };

    /**
     * Command codes that tell execMark and execCalc which dialog produced the callback.
     */
    public final static int NUM_MARK = 0;
    public final static int NUM_TUKI = 1;

    /**
     * 曜日・週が選択されていない場合には全選択(AlarmzEditActivity と共用)
     */
    static void setAllIfNone(Osirase osirase) {
    	// Package-private and static so another editor can share it. A group counts as unselected
    	// only when every flag is the empty string, so its concatenation is empty. For example Mon
    	// "Y" with all other weekdays "" gives "Y" and nothing changes, while all "" sets every
    	// weekday to "Y"; weeks 1 to 6 are handled the same way.
    	String selected = "";
    	//曜日が選択されていない場合には全選択
    	selected = osirase.getSun() + osirase.getMon() + osirase.getTue() + osirase.getWed() + osirase.getThu() + osirase.getFri() + osirase.getSat();
    	if(selected.equals("")){
    		osirase.setSun("Y");
    		osirase.setMon("Y");
    		osirase.setTue("Y");
    		osirase.setWed("Y");
    		osirase.setThu("Y");
    		osirase.setFri("Y");
    		osirase.setSat("Y");
    	}
    	//週が選択されていない場合には全選択
    	selected = osirase.getWeek1() + osirase.getWeek2() + osirase.getWeek3() + osirase.getWeek4() + osirase.getWeek5() + osirase.getWeek6();
    	if(selected.equals("")){
    		osirase.setWeek1("Y");
    		osirase.setWeek2("Y");
    		osirase.setWeek3("Y");
    		osirase.setWeek4("Y");
    		osirase.setWeek5("Y");
    		osirase.setWeek6("Y");
    	}
    }

    /**
     * TodoReceiver を55秒後に起動するアラームを設定する。(AlarmzEditActivity と共用)
     */
	public static void setAlarm(Context context) {

		//アラーム通知タイミングを設定する
    	Intent inte;
        AlarmManager am;
        PendingIntent sender;

        //PendingIntentを設定
    	inte = new Intent(context, TodoReceiver.class);
        // The type is part of Intent matching, so with request code 0 every call refers to the
        // same PendingIntent; FLAG_CANCEL_CURRENT replaces it and the cancel below removes any
        // alarm still pending, so repeated saves leave just one.
        inte.setType("1");
        sender = PendingIntent.getBroadcast(context, 0, inte,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        long firstTime = SystemClock.elapsedRealtime();

        //AlarmManagerを取得
        am = (AlarmManager)context.getSystemService(ALARM_SERVICE);
        am.cancel(sender);

        //現在時刻を取得する。
        Calendar kenzai = Calendar.getInstance();
        // Uses wall-clock time because the alarm type is RTC_WAKEUP, which expects
        // System.currentTimeMillis-based values.
        kenzai.setTimeInMillis(System.currentTimeMillis());
        //55秒後に起動する。
        kenzai.add(Calendar.SECOND, 55);
        //AlarmManagerに設定
        am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, kenzai.getTimeInMillis(), sender);
	}

}

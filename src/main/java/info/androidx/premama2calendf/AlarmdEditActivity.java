/*
 * Lets the user pick which days of the month a notice repeats on, using 31 day check boxes, a
 * month-end box and a two-digit value chosen through a number dialog. onCreate reads the Osirase
 * passed as KEY_OSIRASE and shows its title, time and date range. It also ticks boxes from the
 * notice's "@"-separated day list. Without that extra it starts a fresh Osirase dated from
 * KEY_HIDUKEFROM or today. regist_onClick writes the box states back into the same mOsirase, which
 * the register button hands forward to AlarmyEditActivity and the back key hands to
 * AlarmaEditActivity, finishing this screen in both cases.
 */
package info.androidx.premama2calendf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * アラーム日付指定編集画面Activityクラス
 */
public class AlarmdEditActivity extends AbstractPetSelectivity implements DialogCalcImple {

    //---------------------------------------------
    // # 定数
    //---------------------------------------------
    /** オプションメニューID(EDIT) */
    private static final int EDIT_ID = 0;
    /** リクエストコード(テキスト編集) */
    private static final int REQUEST_TEXT = 0;
    /** 日付列挙数 */
    public static final int NUM_TUKI = 1;
    /** バイブレーター持続間隔(mm秒) */
    private static final int INIVIBRATOR = 30;

    //---------------------------------------------
    // # 画面定義
    //---------------------------------------------
    /** 画面定義 ボタン */
    private Button btnRegist, mBtnTuki;
    /** 画面定義 label */
    private TextView mTxtTitle, mTxtHiduke, mTxtJikan, mTxtWeek;

    /** 選択したカテゴリを保持するオブジェクト */
    private Osirase mOsirase;
    /** イベント格納用データベースアクセス支援クラス */
    private OsiraseDao mOsiraseDao;
    /** 対象ROWID */
    private Long mrowid;
    /** 24時間表示するか否か */
    private boolean mIs24Hours;

    /** 画面定義 チェックボックス */
    private CheckBox mCheckBoxGetumatu;
    /**
     * Index i holds the box for day i+1 and lines up with mdayIds, which has exactly 31 ids; both
     * the restore loop in onCreate and regist_onClick rely on this mapping.
     */
    private CheckBox[] mCheckBoxDays = new CheckBox[31];
    public static final Integer[] mdayIds = new Integer[] {
            R.id.CheckBox1, R.id.CheckBox2, R.id.CheckBox3, R.id.CheckBox4, R.id.CheckBox5, R.id.CheckBox6, R.id.CheckBox7, R.id.CheckBox8
            , R.id.CheckBox9, R.id.CheckBox10, R.id.CheckBox11, R.id.CheckBox12, R.id.CheckBox13, R.id.CheckBox14, R.id.CheckBox15, R.id.CheckBox16
            , R.id.CheckBox17, R.id.CheckBox18, R.id.CheckBox19, R.id.CheckBox20, R.id.CheckBox21, R.id.CheckBox22, R.id.CheckBox23, R.id.CheckBox24
            , R.id.CheckBox25, R.id.CheckBox26, R.id.CheckBox27, R.id.CheckBox28, R.id.CheckBox29, R.id.CheckBox30, R.id.CheckBox31
    };

    private ImageView imageviewIcon;
    private Button btnIcon;
    private Dialog mDialog;
    private Bitmap mBitmap;

    /** モード(FALSE(対象外)／True(処理中)) */
    private boolean mIsRadioUpdate = false;

    private SharedPreferences sharedPreferences;
    private Vibrator vibrator;
    private static Display mDisplay;

    private BitmapFactory.Options mOpts = new BitmapFactory.Options();

    /**
     * onCreateオーバーライド<br>
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトルバー非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // StateAlwaysHidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // requestWindowFeature has to run before setContentView, and the layout has to be set
        // before any findViewById call below.
        setContentView(R.layout.alarmd);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        mDisplay = getWindowManager().getDefaultDisplay();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to 24-hour display when the preference has never been saved; the flag only
        // changes how UtilString.getHour12 formats the time range.
        mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

        // 変数初期化
        mrowid = null;
        // オブジェクト生成
        mOsiraseDao = new OsiraseDao(this);
        // イベント初期化
        mIsRadioUpdate = false;

        // 画面定義
        mImagePet = (ImageView) findViewById(R.id.imagePet);
        mImagePet.setOnClickListener(petClickListener);
        mTxtTitle = (TextView) findViewById(R.id.lblTitle);
        mTxtHiduke = (TextView) findViewById(R.id.lblHiduke);
        mTxtJikan = (TextView) findViewById(R.id.lblJikan);
        mTxtWeek = (TextView) findViewById(R.id.lblWeek);

        btnRegist = (Button) findViewById(R.id.BtnRegist);
        btnRegist.setOnClickListener(registClickListener);
        mBtnTuki = (Button) findViewById(R.id.BtnTuki);
        mBtnTuki.setOnClickListener(numberClickListener);
        mCheckBoxGetumatu = (CheckBox) findViewById(R.id.CheckBoxGetumatu);
        mCheckBoxGetumatu.setOnClickListener(checkClickListener);

        // Binds every day box in mdayIds order and clears it, so only days listed in the passed
        // notice end up ticked.
        for (int i = 0; i < mdayIds.length; i++) {
            mCheckBoxDays[i] = (CheckBox) findViewById(mdayIds[i]);
            mCheckBoxDays[i].setOnClickListener(checkClickListener);
            mCheckBoxDays[i].setChecked(false);
        }

        // 引数を取得
        Bundle extras = getIntent().getExtras();
        // Editing path: a notice came from the previous screen. When the extra is absent, the else
        // branch builds a new notice and leaves the views as the layout defines them.
        if (extras != null && extras.get("KEY_OSIRASE") != null) {
            // 引数のお知らせ情報を取得
            mOsirase = (Osirase) extras.get("KEY_OSIRASE");
            // イベント情報を表示する
            mTxtTitle.setText(mOsirase.getTitle());
            // Shows the start and end times joined by " - ", each formatted by
            // UtilString.getHour12 according to the 24-hour preference.
            mTxtJikan.setText(UtilString.getHour12(mOsirase.getJikanFrom(), mIs24Hours) + " - " + UtilString.getHour12(mOsirase.getJikanTo(), mIs24Hours));

            // Any failure while parsing or formatting the dates leaves the date label blank
            // instead of stopping the screen.
            try {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf_ymd = new SimpleDateFormat("yyyy-MM-dd");
                java.text.DateFormat ymdFormat = android.text.format.DateFormat.getDateFormat(this);

                // The start date is formatted in the device's locale date format. The end date is
                // appended after " - " only when HidukeTo is non-empty, so a notice without an end
                // shows one date.
                Calendar calHiduke = UtilString.toCalendar(mOsirase.getHidukeFrom(), cal);
                String strHiduke = "";
                if (calHiduke != null) {
                    strHiduke = ymdFormat.format(calHiduke.getTime());
                }
                calHiduke = UtilString.toCalendar(mOsirase.getHidukeTo(), calHiduke);
                if (calHiduke != null && !mOsirase.getHidukeTo().equals("")) {
                    strHiduke += " - " + ymdFormat.format(calHiduke.getTime());
                }
                mTxtHiduke.setText(strHiduke);

            } catch (Exception e) {
                mTxtHiduke.setText("");
            }

            // Clears all seven weekday flags on the notice, so no weekly selection is carried
            // forward from this screen and the checks below leave the weekday label empty.
            mOsirase.setSun("");
            mOsirase.setMon("");
            mOsirase.setTue("");
            mOsirase.setWed("");
            mOsirase.setThu("");
            mOsirase.setFri("");
            mOsirase.setSat("");

            String wStr = "";
            if (mOsirase.getSun().equals("Y")) {
                wStr = wStr + getText(R.string.sun);
            }
            if (mOsirase.getMon().equals("Y")) {
                wStr = wStr + getText(R.string.mon);
            }
            if (mOsirase.getTue().equals("Y")) {
                wStr = wStr + getText(R.string.tue);
            }
            if (mOsirase.getWed().equals("Y")) {
                wStr = wStr + getText(R.string.wed);
            }
            if (mOsirase.getThu().equals("Y")) {
                wStr = wStr + getText(R.string.thu);
            }
            if (mOsirase.getFri().equals("Y")) {
                wStr = wStr + getText(R.string.fri);
            }
            if (mOsirase.getSat().equals("Y")) {
                wStr = wStr + getText(R.string.sat);
            }
            mTxtWeek.setText(wStr);

            // Only the exact value "Y" ticks the month-end box; any other string leaves it clear.
            if (mOsirase.getGetumatu().equals("Y")) {
                mCheckBoxGetumatu.setChecked(true);
            } else {
                mCheckBoxGetumatu.setChecked(false);
            }

            // Days are stored as 1-based numbers joined by "@": for "1@15@31" the boxes at indexes
            // 0, 14 and 30 are ticked. Entries that fail UtilString.checkNum are skipped.
            String[] days = mOsirase.getDays().split("@");
            for(int i = 0; i < days.length; ++i) {
                if (UtilString.checkNum(days[i])) {
                    mCheckBoxDays[Integer.valueOf(days[i]) - 1].setChecked(true);
                }
            }

            // An empty tuki leaves the button blank; otherwise the button shows the stored value,
            // which execCalc keeps as two digits.
            if (mOsirase.getTuki().equals("")) {
                mBtnTuki.setText("");
            } else {
                mBtnTuki.setText(mOsirase.getTuki());
            }

        } else {
            // New notice: its start date comes from KEY_HIDUKEFROM when given, otherwise today's
            // date as yyyy-MM-dd; no view is filled on this path.
            mOsirase = new Osirase();
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat sdf_ymd = new SimpleDateFormat("yyyy-MM-dd");
            if (extras != null && extras.get("KEY_HIDUKEFROM") != null) {
                mOsirase.setHidukeFrom(extras.getString("KEY_HIDUKEFROM"));
            } else {
                mOsirase.setHidukeFrom(sdf_ymd.format(cal.getTime()));
            }
        }

        mIsRadioUpdate = true;
    }

    /**
     * (非 Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A RESULT_OK reply for REQUEST_TEXT is read as an icon choice. The POSITION extra is
        // stored as the icon, and its thumbnail from SelectGallaryAdapter.mThumbIds is shown. Any
        // exception, including a position outside the array, is only logged.
        if (requestCode == REQUEST_TEXT) {              //リクエストコード＝テキスト編集の場合
            if (resultCode == RESULT_OK) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    try {
                        mOsirase.setIcon(String.valueOf(extras.getInt("POSITION")));
                        mBitmap = BitmapFactory.decodeResource(this.getResources(), SelectGallaryAdapter.mThumbIds[Integer.valueOf(mOsirase.getIcon())]);
                        imageviewIcon.setImageBitmap(mBitmap);
                    } catch (Exception e) {
                        Log.e("error -- ", e.toString(), e);
                    }
                }
            }
        }

        // Runs for REQUEST_TEXT whatever the result code. When the reply has extras, mOsirase is
        // replaced by its KEY_OSIRASE value, which is null if that key is missing.
        if (requestCode == REQUEST_TEXT) {              //リクエストコード＝テキスト編集の場合
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mOsirase = (Osirase) extras.get("KEY_OSIRASE");
            }
        }

        //petinfoの設定値が変更された場合
        if (requestCode == PETEDIT_ID) {
            // =================================
            //    ペットコードコンボセットを設定
            // =================================
            setCodeList();
        }

    }

    /**
     * 登録ボタンイベント
     * @param v
     */
    private OnClickListener registClickListener = new OnClickListener() {
        public void onClick(View v) {
            // Gives tactile feedback first, depending on FuncApp.mIsVibrate.
            UtilEtc.exeVibrator(AlarmdEditActivity.this, FuncApp.mIsVibrate);

            // Must run before the intent is built so the extra carries the current box states.
            regist_onClick(v);

            // 次の編集画面へ遷移
            final Intent intent = new Intent(AlarmdEditActivity.this, AlarmyEditActivity.class);
            // The whole notice travels to AlarmyEditActivity as KEY_OSIRASE, where that screen's
            // onCreate reads it back.
            intent.putExtra("KEY_OSIRASE", mOsirase);
            startActivityForResult(intent, REQUEST_TEXT );
            // finish() removes this screen from the back stack. Coming back here happens only
            // through AlarmyEditActivity's back handling, which starts a new instance when
            // extetion is "2".
            finish();
        }
    };

    /**
     * マークチェックボタンイベント
     * @param v
     */
    private OnClickListener checkClickListener = new OnClickListener() {
        // The day and month-end boxes only vibrate on click; their states are read later in
        // regist_onClick.
        public void onClick(View v) {
            UtilEtc.exeVibrator(AlarmdEditActivity.this, FuncApp.mIsVibrate);
        }
    };

    /**
     * 登録ボタンイベント
     * @param v
     */
    private void regist_onClick(View v) {

        mOsirase.setTuki(mOsirase.getTuki());

        // Month-end is stored as "Y" when ticked and as an empty string otherwise, matching the
        // check in onCreate.
        if (mCheckBoxGetumatu.isChecked()) {
            mOsirase.setGetumatu("Y");
        } else {
            mOsirase.setGetumatu("");
        }
        // Rebuilds the day list from scratch in ascending day order, putting "@" before every
        // entry but the first. Ticking days 1, 15 and 31 gives "1@15@31", and ticking none leaves
        // an empty string.
        mOsirase.setDays("");
        for (int i = 0; i < mdayIds.length; i++) {
            if (mCheckBoxDays[i].isChecked()) {
                if (!mOsirase.getDays().equals("")) {
                    mOsirase.setDays(mOsirase.getDays() + "@");
                }
                mOsirase.setDays(mOsirase.getDays() + String.valueOf(i+1));
            }
        }
    }

    /**
     * アラーム設定
     */
    public void setAlarm() {

        // アラーム処理を設定
        Intent intent = new Intent(this, TodoReceiver.class);
        intent.setType("1");
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 0, intent, flags);
        long firstTime = SystemClock.elapsedRealtime();

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // The repeat interval is hour * spanMin = 3,600,000 * 6 = 21,600,000 ms, six hours, which
        // still fits in an int.
        final int hour = 1000 * 60 * 60;
        final int spanMin = 6;

        // キャンセル
        alarmManager.cancel(mPendingIntent);

        // アラーム設定
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime, hour * spanMin , mPendingIntent);
    }

    /**
     * 選択ボタンイベント
     * @param v
     */
    private OnClickListener numberClickListener = new OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(AlarmdEditActivity.this, FuncApp.mIsVibrate);
            // Only mBtnTuki opens the number dialog. The dialog is seeded with the button's
            // current text and tagged NUM_TUKI, so execCalc can tell which value came back;
            // setEmpty(true) is applied before show().
            if (v == mBtnTuki) {
                String text = ((Button)v).getText().toString();
                DialogCalc dialog = new DialogCalc(AlarmdEditActivity.this, text, NUM_TUKI);
                dialog.setEmpty(true);
                dialog.show();
            }
        }
    };

    /**
     * DialogCalcImpleメソッド
     * @see info.androidx.premama2calendf.DialogCalcImple#execCalc(java.lang.String, java.lang.String, int)
     */
    @Override
    public void execCalc(String text, String data, int command) {
        // Pads the chosen number to two digits by prefixing "00" and keeping the last two
        // characters. For example, "5" becomes "05", "12" stays "12" and "123" becomes "23". A
        // result of "00", from "0" or empty text, is stored as an empty string, which leaves the
        // button blank.
        if (command == NUM_TUKI) {                                      // 日付選択
            data = "00" + text;
            data = data.substring(data.length()-2);
            if (data.equals("00")) {
                data = "";
            }
            mOsirase.setTuki(data);
            mBtnTuki.setText(mOsirase.getTuki());
        }
    }

    /**
     * DialogCalcImpleメソッド
     */
    @Override
    public void backCalc(int command) {//Do Nothing
    }

    /**
     * 戻るキー押下時の処理
     * (非 Javadoc)
     * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
     */
    public boolean dispatchKeyEvent(KeyEvent event){
        // キーが押された情報
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        // 戻るボタンが押されたとき
        if(keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN){
            // Saves the box states into mOsirase before handing it back to AlarmaEditActivity,
            // just as the register button does for the forward step.
            regist_onClick(null);

            Intent intent = new Intent();

            intent = new Intent(this, AlarmaEditActivity.class);
            intent.putExtra("KEY_OSIRASE", mOsirase);
            startActivityForResult(intent, REQUEST_TEXT );

            finish();
        }
        // Every key event, including this back press after finish(), is still passed on to
        // super.dispatchKeyEvent.
        return super.dispatchKeyEvent(event);
    }

    /**
     * ペット選択時の処理
     */
    @Override
    public void selectPet() {
    }

}

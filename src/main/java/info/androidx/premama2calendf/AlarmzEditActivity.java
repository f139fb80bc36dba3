/*
 * Last step of creating a reminder: it shows the Osirase passed in the "KEY_OSIRASE" extra and
 * lets the user set up to three alarm times (a, b, c) and three alarm switches. The time buttons
 * open a TimePickerDialog whose result is written straight into mOsirase, and the clear buttons
 * blank a time. Checkbox states are copied into mOsirase only by setCheck. Register fills in
 * defaults, saves through OsiraseDao and calls AlarmEditActivity.setAlarm. The back key instead
 * reopens AlarmyEditActivity with the same object, which all listeners edit as their shared state.
 */
package info.androidx.premama2calendf;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.util.Calendar;

/**
 * アラーム時刻指定編集画面Activityクラス(お知らせ作成の最終画面)
 */
public class AlarmzEditActivity extends AbstractPetSelectivity {

    //---------------------------------------------
    // # 定数
    //---------------------------------------------
    /** リクエストコード(テキスト編集) */
    private static final int REQUEST_TEXT = 0;

    //---------------------------------------------
    // # 画面定義
    //---------------------------------------------
    /** 画面定義 ボタン */
    private Button btnRegist;
    /**
     * One time button and one clear button per alarm slot a, b and c; the listeners tell the slots
     * apart by comparing the clicked view with these fields.
     */
    private Button mBtnJikana, mBtnJikanb, mBtnJikanc;
    private Button mBtnJikanaClear, mBtnJikanbClear, mBtnJikancClear;
    /** 画面定義 チェックボックス */
    private CheckBox mCheckBoxAlarma, mCheckBoxAlarmb, mCheckBoxAlarmc;
    /** 画面定義 label */
    private TextView mTxtTitle;

    /** 作成中のお知らせ */
    private Osirase mOsirase;
    /** 24時間表示するか否か */
    private boolean mIs24Hours;

    private SharedPreferences sharedPreferences;

    /**
     * onCreateオーバーライド<br>
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトルバー非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alarmz);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // time24_key defaults to true, and the same flag drives both the button text and the
        // picker's mode.
        mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

        // 画面定義
        mImagePet = (ImageView) findViewById(R.id.imagePet);
        mImagePet.setOnClickListener(petClickListener);
        mTxtTitle = (TextView) findViewById(R.id.lblTitle);

        btnRegist = (Button) findViewById(R.id.BtnRegist);
        btnRegist.setOnClickListener(registClickListener);
        mBtnJikana = (Button) findViewById(R.id.BtnJikana);
        mBtnJikana.setOnClickListener(jikanClickListener);
        mBtnJikanb = (Button) findViewById(R.id.BtnJikanb);
        mBtnJikanb.setOnClickListener(jikanClickListener);
        mBtnJikanc = (Button) findViewById(R.id.BtnJikanc);
        mBtnJikanc.setOnClickListener(jikanClickListener);
        mBtnJikanaClear = (Button) findViewById(R.id.BtnJikanaClear);
        mBtnJikanaClear.setOnClickListener(clearClickListener);
        mBtnJikanbClear = (Button) findViewById(R.id.BtnJikanbClear);
        mBtnJikanbClear.setOnClickListener(clearClickListener);
        mBtnJikancClear = (Button) findViewById(R.id.BtnJikancClear);
        mBtnJikancClear.setOnClickListener(clearClickListener);
        mCheckBoxAlarma = (CheckBox) findViewById(R.id.CheckBoxAlarma);
        mCheckBoxAlarma.setOnClickListener(checkClickListener);
        mCheckBoxAlarmb = (CheckBox) findViewById(R.id.CheckBoxAlarmb);
        mCheckBoxAlarmb.setOnClickListener(checkClickListener);
        mCheckBoxAlarmc = (CheckBox) findViewById(R.id.CheckBoxAlarmc);
        mCheckBoxAlarmc.setOnClickListener(checkClickListener);

        // 引数のお知らせ情報を取得
        mOsirase = (Osirase) getIntent().getExtras().get("KEY_OSIRASE");

        // お知らせ情報を表示する
        mTxtTitle.setText(mOsirase.getTitle());
        // Times are kept as strings in mOsirase and only converted for display by getHour12
        // according to mIs24Hours.
        mBtnJikana.setText(UtilString.getHour12(mOsirase.getJikana(), mIs24Hours));
        mBtnJikanb.setText(UtilString.getHour12(mOsirase.getJikanb(), mIs24Hours));
        mBtnJikanc.setText(UtilString.getHour12(mOsirase.getJikanc(), mIs24Hours));
        // Only "Y" checks a box; any other value, including an empty string, leaves it clear, and
        // the flags must not be null.
        mCheckBoxAlarma.setChecked(mOsirase.getAlarma().equals("Y"));
        mCheckBoxAlarmb.setChecked(mOsirase.getAlarmb().equals("Y"));
        mCheckBoxAlarmc.setChecked(mOsirase.getAlarmc().equals("Y"));
    }

    /**
     * 登録ボタンイベント
     */
    private OnClickListener registClickListener = new OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);
            regist_onClick(v);
        }
    };

    /**
     * チェックボックスイベント
     */
    private OnClickListener checkClickListener = new OnClickListener() {
        // Ticking a box only vibrates here; its state is read later by setCheck, when registering
        // or going back.
        public void onClick(View v) {
            UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);
        }
    };

    /**
     * 「クリア」ボタンタップ時の処理
     */
    private OnClickListener clearClickListener = new OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);
            // Clearing stores an empty string; the picker then opens at the current time, and that
            // empty value is what gets saved.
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
        }
    };

    /**
     * 時刻指定ボタン処理
     */
    private OnClickListener jikanClickListener = new OnClickListener() {
        public void onClick(final View seleView) {
            UtilEtc.exeVibrator(AlarmzEditActivity.this, FuncApp.mIsVibrate);
            Calendar calen = Calendar.getInstance();
            int houre = calen.get(Calendar.HOUR_OF_DAY);
            int minute = calen.get(Calendar.MINUTE);
            // Takes the stored time of the tapped button, defaulting to slot a; seleView is
            // compared by identity with the three buttons.
            String text = mOsirase.getJikana();
            if (seleView == mBtnJikanb) {
                text = mOsirase.getJikanb();
            }
            if (seleView == mBtnJikanc) {
                text = mOsirase.getJikanc();
            }
            // A stored "7:30" splits into 7 and 30 and seeds the picker; an empty value, or any
            // value without exactly two parts, keeps the current hour and minute.
            String[] ss = text.split(":");
            if (ss.length == 2) {
                houre = Integer.valueOf(ss[0]);
                minute = Integer.valueOf(ss[1]);
            }

            // 時間選択ダイアログの作成
            TimePickerDialog.OnTimeSetListener callBack = new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // The callback's minute parameter shadows the outer one; the chosen time is
                    // formatted, stored in the slot of the tapped button and shown on that button.
                    String jikan = UtilString.timeFormat(hourOfDay, minute);
                    if (seleView == mBtnJikana) {
                        mOsirase.setJikana(jikan);
                    }
                    if (seleView == mBtnJikanb) {
                        mOsirase.setJikanb(jikan);
                    }
                    if (seleView == mBtnJikanc) {
                        mOsirase.setJikanc(jikan);
                    }
                    ((Button) seleView).setText(UtilString.getHour12(jikan, mIs24Hours));
                }
            };
            // The picker uses the same 12/24-hour setting as the button text.
            new TimePickerDialog(AlarmzEditActivity.this, callBack, houre, minute, mIs24Hours).show();
        }
    };

    /**
     * アラームのチェックをお知らせに設定
     */
    private void setCheck() {
        // Checked becomes "Y" and unchecked an empty string, the same encoding onCreate reads.
        mOsirase.setAlarma(mCheckBoxAlarma.isChecked() ? "Y" : "");
        mOsirase.setAlarmb(mCheckBoxAlarmb.isChecked() ? "Y" : "");
        mOsirase.setAlarmc(mCheckBoxAlarmc.isChecked() ? "Y" : "");
    }

    /**
     * 登録ボタンタップ時の処理
     * 未設定の項目を補ってDBに保存し、アラームを設定して戻る。
     */
    private void regist_onClick(View v) {
        // Checkbox states are copied first so they are part of what gets saved.
        setCheck();
        // The reminder is tied to the pet held in FuncApp.mPet, and both dates are rewritten
        // through UtilString.dateformat before saving.
        mOsirase.setIdpet(FuncApp.mPet);
        mOsirase.setHidukeFrom(UtilString.dateformat(mOsirase.getHidukeFrom()));
        mOsirase.setHidukeTo(UtilString.dateformat(mOsirase.getHidukeTo()));

        // 曜日・週が選択されていない場合には全選択
        AlarmEditActivity.setAllIfNone(mOsirase);
        // An empty kakusyu becomes "1" and an empty weekkbn becomes "Y", so neither is saved
        // blank.
        if (mOsirase.getKakusyu().equals("")) {
            mOsirase.setKakusyu("1");
        }
        if (mOsirase.getWeekkbn().equals("")) {
            mOsirase.setWeekkbn("Y");
        }

        // 保存
        new OsiraseDao(this).save(mOsirase);
        // The toast follows the save, AlarmEditActivity.setAlarm runs after it, and RESULT_OK then
        // tells the caller the reminder was registered.
        Toast.makeText(getApplicationContext(), R.string.savemessage, Toast.LENGTH_SHORT).show();

        // アラーム設定
        AlarmEditActivity.setAlarm(this);

        setResult(RESULT_OK);
        finish();
    }

    /**
     * ペット選択時の処理
     */
    @Override
    public void selectPet() {
    }

    /**
     * 戻るキー押下時の処理
     * 前の画面(内容編集)へ同じお知らせ情報で戻る
     * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 戻るボタンが押されたとき
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // On back-key down, checkbox states are copied first, so the reopened content screen
            // gets them with the same object.
            setCheck();

            Intent intent = new Intent(this, AlarmyEditActivity.class);
            intent.putExtra("KEY_OSIRASE", mOsirase);
            startActivityForResult(intent, REQUEST_TEXT);

            // This screen finishes, but the key event is still passed on to super below.
            finish();
        }
        return super.dispatchKeyEvent(event);
    }
}

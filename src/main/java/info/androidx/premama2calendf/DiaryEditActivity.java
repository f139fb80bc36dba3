/*
 * Lets the user edit the free-text diary content of one Dayevent record, chosen by the date string
 * passed under KEY_HIDUKE and the pet id in FuncApp.mPet. onCreate loads the matching record, or
 * builds a new one, and fills the lined text field from it. save() copies the text back and writes
 * it through DayeventDao. It runs before either navigation button opens another screen and when
 * the back key goes down, so edits are stored without a separate save action.
 */
package info.androidx.premama2calendf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.util.LinedEditText;
import info.androidx.premama2calendf.util.RecodeDateTime;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 *
 *  画面：日記編集画面<br>
 * .
 * .
 */
public class DiaryEditActivity extends AbstractPetSelectivity{

    /*(Dayevent)のキー項目 */
    public static final String KEY_ROWID = "KEY_ROWID";
    /**
     * Extra key for the date string that is matched against the hiduke column when loading and
     * saving.
     */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";

    private static final int LIST_ID = 5;
    public static final int REQUEST_EDIT = 0;

    /**
     * Record being edited; it is replaced by whatever DayeventDao.save returns.
     */
    private Dayevent mDayevent;
    private DayeventDao mDayeventDao;

    /**
     * Date string from the intent, reused by the queries in both onCreate and save.
     */
    private String mHiduke;
    private Button mBtnKiroku;
    private Button mBtnKensin;
    private Button mBtnDiary;

    private LinedEditText mEditTextContent;

    private Calendar mTmpcal = Calendar.getInstance();

    private boolean mIs24Hours = true;

    private Long mrowid;
    private TableLayout mTabilecontents;
    private static Display mDisplay;

    private SharedPreferences sharedPreferences;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.diary);
        // Display size goes into the inherited mviewWidth/mviewHeight fields.
        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences,this);
        UtilEtc.setLocalDecimal(DiaryEditActivity.this);

        mDayeventDao = new DayeventDao(this);
        mBtnKiroku = (Button) findViewById(R.id.BtnKiroku);
        mBtnKiroku.setOnClickListener(nextClickListener);

        mBtnKensin = (Button) findViewById(R.id.BtnKensin);
        mBtnKensin.setOnClickListener(nextClickListener);

        mBtnDiary = (Button) findViewById(R.id.BtnDiary);
        mBtnDiary.setOnClickListener(nextClickListener);

        mImagePet = (ImageView) findViewById(R.id.imagePet);
        mEditTextContent = (LinedEditText) findViewById(R.id.EditTextContent);
        setTextSize(mEditTextContent);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.get(KEY_HIDUKE) != null) {
                mHiduke = extras.getString(KEY_HIDUKE);
                // The date is a bound parameter and the pet id is concatenated into the selection;
                // only the first match is used.
                List<Dayevent> wdayeventlist = mDayeventDao.list("hiduke = ? AND idpet = " + FuncApp.mPet, new String[] { mHiduke }, "hiduke");
                if (wdayeventlist.size() > 0) {
                    mDayevent = wdayeventlist.get(0);
                } else {
                    // No stored record for this date and pet yet, so a new one is prepared; it is
                    // written only when save() runs.
                    mDayevent = new Dayevent();
                    mDayevent.setHiduke(mHiduke);
                    mDayevent.setIdpet(FuncApp.mPet);
                }
                outCondition();
            }
        } else {
            // Without extras an empty record is saved at once and mHiduke stays unset.
            mDayevent = new Dayevent();
            mDayevent = mDayeventDao.save(mDayevent);
        }
        setTitleEx();
    }

    private void setTitleEx() {
        // The title is shown only for a non-empty date, parsed into mTmpcal and formatted without
        // a time part.
        if (!mDayevent.getHiduke().equals("")) {
            TextView txtHiduke = (TextView) findViewById(R.id.txtyear);
            String line = RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mDayevent.getHiduke(), mTmpcal).getTimeInMillis());
            txtHiduke.setText(line);
        }
    }

    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(DiaryEditActivity.this, FuncApp.mIsVibrate);
            // Saving first keeps the typed text, because this activity finishes right after
            // starting the next screen.
            save();
            if (v == mBtnKiroku) {
                Intent i = new Intent(DiaryEditActivity.this, DayEditActivity.class);
                i.putExtra(DiaryEditActivity.KEY_HIDUKE, mHiduke);
                startActivityForResult(i, DiaryEditActivity.LIST_ID);
                // Finishing makes the target screen replace this one instead of stacking on top of
                // it.
                DiaryEditActivity.this.finish();
            }
            if (v == mBtnKensin) {

                Intent i = new Intent(DiaryEditActivity.this, KensinEditActivity.class);
                // The date is rebuilt from the record's year, month and day parts rather than
                // taken from mHiduke.
                i.putExtra(DiaryEditActivity.KEY_HIDUKE, UtilString.dateformat(mDayevent.getHidukey(), mDayevent.getHidukem(),mDayevent.getHiduked()));
                startActivityForResult(i, DiaryEditActivity.LIST_ID);
                DiaryEditActivity.this.finish();
            }
            // The diary button points to this screen, so the save above is all that happens.
            if (v == mBtnDiary) {
            }
        }
    };

    private void outCondition() {
        mEditTextContent.setText(mDayevent.getContent());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        switch (item.getItemId()) {
            default:
                return true;
        }
    }

    /**
     * Looks the row up again by date and pet and copies the id of the first row in hiduke,_id
     * order onto the record before writing it, so the save carries that existing row's id.
     */
    private void save() {
        if (mDayevent == null) {
            mDayevent = new Dayevent();
            mDayevent.setHiduke(mHiduke);
        }
        List<Dayevent> wlist;
        wlist = mDayeventDao.list("hiduke = ? AND idpet = " + FuncApp.mPet, new String[] { mHiduke }, "hiduke,_id");
        if (wlist.size() > 0) {
            mDayevent.setRowid(wlist.get(0).getRowid());
        }
        mDayevent.setContent(mEditTextContent.getText().toString());
        mDayevent = mDayeventDao.save(mDayevent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_DOWN saves, so one press does not save twice on down and up; the event
            // still goes to super, so normal back handling follows.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                save();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void selectPet() {
    }

    }

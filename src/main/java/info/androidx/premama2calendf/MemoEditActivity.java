/*
 * Edits the content text of one day event in a lined text field and saves it back through
 * DayeventDao. onCreate loads the event by KEY_ROWID, or takes the first event on the KEY_HIDUKE
 * date for the current pet, or starts a new one for that date and pet. saveMemo is the single save
 * path, called on a back key press, when the user leaves, on destroy and from the menu dialog. It
 * skips creating a record for an empty memo, and the menu can also share the content as plain
 * text.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;

import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.util.LinedEditText;
import info.androidx.premama2calendf.util.RecodeDateTime;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.util.Calendar;
import java.util.List;

public class MemoEditActivity extends Activity{

	private Long mrowid;

	private TableRow mTableLayoutTitle;
	private LinedEditText mEditTextMemo;
	private Button  mBtnDelete,mBtnOk;
	private EditText mEditTextTag;

	private DayeventDao mDayeventDao;
	private Dayevent mDayevent;

	private SharedPreferences sharedPreferences;

	/**
	 * Folder on external storage; SCREENFILE is a file inside it.
	 */
	private static final String APPDIR = Environment.getExternalStorageDirectory().getPath()+"/lovelycalen/";

	public static final String SCREENFILE =  APPDIR+"pic.png";
	private Dialog mDialog;

	private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;
    private int mviewWidth = 0;
    private int mviewHeight = 0;
	private static Display mDisplay;
    private boolean mIs24Hours = true;
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";

	public static final int NUM_SUMPRICE = 0;
	public static final int REQUEST_EDIT = 0;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memoedit);
        // ディスプレイ
        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);
        // Stays null unless a KEY_ROWID extra is given.
        mrowid = null;
		mDayeventDao = new DayeventDao(this);

		mEditTextMemo = (LinedEditText) findViewById(R.id.EditTextContent);

		// Starts as a blank event so later calls have an object even when no extra matches.
		mDayevent = new Dayevent();
	    Bundle extras = getIntent().getExtras();
		if (extras != null) {
		    if (extras.get(KEY_ROWID) != null) {
		        mrowid = extras.getLong(KEY_ROWID);
		        mDayevent = mDayeventDao.load(mrowid);
				mEditTextMemo.setText(mDayevent.getContent());
		    } 
		    // Runs after the row id lookup, so when both extras are given the event found by date
		    // replaces the one loaded by id.
		    if (extras.get(KEY_HIDUKE) != null) {
		    	String tmpHiduke = extras.getString(KEY_HIDUKE);
		        // Results are sorted by hiduke and only the first row is used when several events
		        // share the date and pet.
		        List<Dayevent> mlist = mDayeventDao.list("hiduke = ? AND idpet = " + FuncApp.mPet, new String[] { tmpHiduke } ,"hiduke");
		        if (mlist.size() > 0) {
		        	mDayevent = mlist.get(0);
					mEditTextMemo.setText(mDayevent.getContent());
		        } else {
		        	// With no stored event yet, the new one carries the date and pet so saveMemo
		        	// creates it under them.
		        	mDayevent.setHiduke(tmpHiduke);
		        	mDayevent.setIdpet(FuncApp.mPet);
		        }
		    }
		}
		setTitleEx();
 	}
	private void setTitleEx() {
		// The title is shown only when the event has a date.
		if (!mDayevent.getHiduke().equals("")) {
			setTitle(getString(R.string.app_name) + " " + RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mDayevent.getHiduke(),mTmpcal).getTimeInMillis()));
		}
	}
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MemoEditActivity.this);
			alertDialogBuilder.setTitle(mDayevent.getTitle());
			alertDialogBuilder.setMessage(R.string.deleteMsg);
			// OK deletes the event and closes the activity; No only closes the dialog.
			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
						mDayeventDao.delete(mDayevent);
						finish();
			            }
			        });
			alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            }
			        });
			AlertDialog alertDigalog = alertDialogBuilder.create();
			alertDigalog.show();
		}
	};
	private View.OnClickListener newClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(MemoEditActivity.this,FuncApp.mIsVibrate);
			saveMemo();
			finish();
		}
	};
	private void saveMemo() {
		// Saves when the event is already stored or the text is non-empty. A new event with empty
		// text is not written, but a stored one is saved even when emptied.
		if (mDayevent.getRowid() != null || !mEditTextMemo.getText().toString().equals("")) {
			mDayevent.setContent(mEditTextMemo.getText().toString());
			// Keeps the object that save returns, so the later calls from the back key, leave hint
			// and onDestroy work with it.
			mDayevent = mDayeventDao.save(mDayevent);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Saves on key down only, so once per back press. The event is still passed on, so back
		// keeps its normal behavior.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			saveMemo();
		}
		return super.dispatchKeyEvent(event);
	}
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		saveMemo();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		saveMemo();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	    return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

	    switch (item.getItemId()) {
	    // Item id 0 opens a dialog prefilled with the stored content. Its register button runs
	    // saveMemo, which stores the main editor's text.
	    case Menu.NONE :
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);
			mTableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
			mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
			mEditTextTag.setText(mDayevent.getContent());
			Button mBtnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
			Button mBtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
			mBtnRegist.setOnClickListener(registDialogClickListener);
			mBtnCancel.setOnClickListener(cancelDialogClickListener);
			mDialog.show();
	    	break;
        // Item id 2 shares the content.
        case 2:
        	execMail();
        	break;
	    }
	    return true;
	}

	private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			saveMemo();
			mDialog.dismiss();
		}
	};
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};

	private void execMail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, mDayevent.getContent());
		// NEW_TASK starts the receiving app in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}

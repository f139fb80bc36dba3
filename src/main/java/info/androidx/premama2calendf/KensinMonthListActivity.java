package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KensinMonthListActivity extends Activity{

	/**
	 * Request code passed when bookClickListener starts BookViewActivity.
	 */
	private static final int BOOK_ID = 1;

	/**
	 * Extra key for the date string; it is read in onCreate and sent with a date to
	 * BookViewActivity and KensinEditActivity.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	private TodoDao mTodoDao;
	private List<Osirase> mOsiraseList;
	private OsiraseDao mOsiraseDao;
	private List<Dayevent> mDayeventlist;
	private DayeventDao mDayeventDao;
	private Osirase mOsirase;
	private Todo mTodo;

	private ExpandableListAdapter mExpAdapter;
	private ExpandableListView mExapandlistView;
	private TextView mTextEmpty;
	/**
	 * Date string the month comes from. setList reads its first seven characters as the year-month
	 * prefix, so it must be at least that long before the first setList.
	 */
	private String mHiduke;
	private String mNengetu;

	private SharedPreferences sharedPreferences;

	private Button mBtnPrevDay, mBtnNextDay;
	private static final String KEY1 = "GROUP";
	private static final String KEY2 = "CHILD";
	/**
	 * Parallel lists: groupData.get(i) is a date heading and childData.get(i) holds that date's
	 * entries, so setList always adds to both together.
	 */
	private ArrayList<String> groupData;
	private ArrayList<ArrayList<Todo>> childData;

	private Dialog mDialog;
	private EditText mEditTextTag;
	private String mSeekWord;
	/**
	 * setList runs from onResume only while this is 0, and onCreate sets it to 0.
	 */
	private int mListNum = 0;
	private int mSeleHusen = 0;
	private static Display mDisplay;

	private Calendar mTmpcal = Calendar.getInstance();
	/**
	 * Year and 1-based month that setList walks day by day; the prev and next buttons keep them in
	 * step with mHiduke.
	 */
	private int year, month, day;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todomonthlist);
        // ディスプレイ
        mDisplay = getWindowManager().getDefaultDisplay();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);
		mListNum = 0;

		mTodoDao = new TodoDao(this);
		mOsiraseDao = new OsiraseDao(this);
		mDayeventDao = new DayeventDao(this);
		mSeekWord = "";
		LinearLayout mainframe =  (LinearLayout)findViewById(R.id.main);
		mExapandlistView = (ExpandableListView)findViewById(R.id.ExpandableListView);
		mTextEmpty = (TextView) findViewById(R.id.TextviewEmpty);
        mExapandlistView.setEmptyView(mTextEmpty);

        	mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
     		mBtnPrevDay.setOnClickListener(prevClickListener);
	     	mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
	        mBtnNextDay.setOnClickListener(nextClickListener);
     	mHiduke = "";
     	Bundle extras = getIntent().getExtras();
        if (extras != null) {
	        // Characters 0–3 give the year and 5–6 the month. day starts at 1 because setList
	        // lists the whole month.
	        if (extras.get(KEY_HIDUKE) != null) {
	        	mHiduke = extras.getString(KEY_HIDUKE);
				mNengetu = mHiduke.substring(0,7);
				year = Integer.parseInt(mHiduke.substring(0,4));
				month = Integer.parseInt(mHiduke.substring(5,7));
				day = 1;
	        }
        }
 		// Appends the current code name to the title when FuncApp.mIsAllorOne is false.
 		if (!FuncApp.mIsAllorOne) {
        	setTitle(getString(R.string.app_name) + " " + FuncApp.getNowCode(this).getName());
        }
   }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the list on every return, so entries changed in KensinEditActivity show up.
        outList();
    }
    public void outList(){
    	if (mListNum == 0) {
        	setList();
    	}
    }
    public void setList(){
    	mNengetu = mHiduke.substring(0,7);
    	// Text for the empty view, which the list shows when no day in the month has a checkup.
    	mTextEmpty.setText(mNengetu + " " + getText(R.string.emptymemo).toString());
    	Calendar mCal = Calendar.getInstance();
    	// The hiduke prefix match with "%" selects every event in the month. sunscreening must
    	// also be "Y" and idpet must equal FuncApp.mPet.
    	String tmpwhere = "hiduke like ? and sunscreening = ? and idpet = " + FuncApp.mPet;
    	String[] selectionArgs = new String[2];
    	selectionArgs[0] = mNengetu + "%";
    	selectionArgs[1] = "Y";
    	mDayeventlist = mDayeventDao.list(tmpwhere,selectionArgs,"hiduke,_id");
    	groupData = new ArrayList<String>();
    	childData = new ArrayList<ArrayList<Todo>>();
		Calendar mDateTmpC = Calendar.getInstance();
		mDateTmpC.clear();
		// Calendar months are zero-based, hence month - 1. getActualMaximum then gives the month's
		// length, e.g. 29 for February 2024 and 31 for March.
		mDateTmpC.set(year, month -1, 1);
		int lastDay = mDateTmpC.getActualMaximum(Calendar.DATE);

    	Boolean isflg = false;
		for (int i = 1; i<=lastDay; i++) {
	    	mCal = UtilString.toCalendar(year,month,i,mCal);
			try {
				String cs = mCal.get(Calendar.DAY_OF_WEEK) + "/" + mCal.get(Calendar.WEEK_OF_MONTH ) + "/"+ mCal.get(Calendar.WEEK_OF_YEAR  ) ;
			} catch(Exception e) {
			}
			 // Uses the same format as the stored hiduke so the equals test below matches events
			 // on day i.
			 String hiduke = UtilString.dateformat(year,month,i);
			ArrayList<Todo> child = new ArrayList<Todo>();
		 isflg = false;
			// Scans all of the month's events for each day. The break keeps at most one entry per
			// day, taken from the first matching event with non-empty content.
			for (Dayevent dayevent : mDayeventlist) {
				if (dayevent.getHiduke().equals(hiduke)) {
					String content = FuncApp.getDayevetnContent(this,dayevent,false).toString();
					if (dayevent.getSunscreening().equals("Y")) {
						if (!content.equals("")) {
						Todo tmpt = new Todo();
						tmpt.setRowid((long)-1);
						tmpt.setTitle(getText(R.string.checkup).toString());
						tmpt.setIcon("hospital");
						tmpt.setHiduke(dayevent.getHiduke());
						tmpt.setContent(content);
						child.add(0,tmpt);
						isflg = true;
						break;
						}
					}
				}
			}
			// Days with no entry get no group, so a group index is not the day of the month; e.g.
			// checkups on the 3rd and 20th give groups 0 and 1.
			if (isflg) {
				groupData.add(UtilString.dateformat(year,month,i));
				childData.add(child);
			}
		}

		mExpAdapter = new TodoMonthListAdapter(this,groupData,childData,FuncApp.mIsAllorOne);
		mExapandlistView.setAdapter(mExpAdapter);
		mExapandlistView.setOnChildClickListener(childClickListener);
		// すべて展開
		for (int index = 0; index < mExpAdapter.getGroupCount(); index++) {
			if (!mExapandlistView.isGroupExpanded(index)) {
				mExapandlistView.expandGroup(index);
			}
		}

    }

	private View.OnClickListener bookClickListener = new View.OnClickListener() {
	      public void onClick(View v) {
	        UtilEtc.exeVibrator(KensinMonthListActivity.this,FuncApp.mIsVibrate);
	        Intent intent = new Intent(KensinMonthListActivity.this,BookViewActivity.class);
	        	intent.putExtra(KEY_HIDUKE, UtilString.dateformat(year,month,day));
	        startActivityForResult(intent,BOOK_ID);
	      }
	};
	private View.OnClickListener nextClickListener = new View.OnClickListener() {
	      public void onClick(View v) {
	        UtilEtc.exeVibrator(KensinMonthListActivity.this,FuncApp.mIsVibrate);
			// Calendar.add clamps the day to the target month, e.g. 31 January 2024 plus one month
			// gives 29 February. mHiduke, year and month are then rebuilt from that result so
			// setList reads the new month.
			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
			mTmpcal.add(Calendar.MONTH,1);
			year = mTmpcal.get(Calendar.YEAR);
			month = mTmpcal.get(Calendar.MONTH) + 1;
			day =   mTmpcal.get(Calendar.DAY_OF_MONTH);
			mHiduke = UtilString.dateformat(year, month, day);
			setList();
	      }
	};
	private View.OnClickListener prevClickListener = new View.OnClickListener() {
	      public void onClick(View v) {
	        UtilEtc.exeVibrator(KensinMonthListActivity.this,FuncApp.mIsVibrate);
			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
			// Works like the next button with -1 month; stepping back from January lowers the
			// year, e.g. January 2024 becomes December 2023.
			mTmpcal.add(Calendar.MONTH,-1);
			year = mTmpcal.get(Calendar.YEAR);
			month = mTmpcal.get(Calendar.MONTH) + 1;
			day =   mTmpcal.get(Calendar.DAY_OF_MONTH);
			mHiduke = UtilString.dateformat(year, month, day);
			setList();
	      }
	};
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	    return true;
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

	    switch (item.getItemId()) {
	    // Item id 0 opens a search dialog. Its search button stores the typed word in mSeekWord
	    // and rebuilds the list through setList.
	    case Menu.NONE :
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);
			TableRow mTableRowTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
			Button mBtnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
			mBtnRegist.setText(R.string.todosearch);
			Button mBtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
			mBtnRegist.setOnClickListener(seekDialogClickListener);
			mBtnCancel.setOnClickListener(cancelDialogClickListener);
			mDialog.show();
	    	break;
	    }
	    return true;
	}
	public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
			UtilEtc.exeVibrator(KensinMonthListActivity.this,FuncApp.mIsVibrate);
			// The child comes from the adapter built in setList and only its hiduke is passed on.
			// Returning false leaves the default click handling in place.
			Todo mTodo = (Todo) mExpAdapter.getChild(groupPosition, childPosition);
			Intent i = new Intent(KensinMonthListActivity.this, KensinEditActivity.class);
			i.putExtra(KEY_HIDUKE, mTodo.getHiduke());
			startActivityForResult(i, 0);
			return false;
		}
	};


	private View.OnClickListener seekDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mSeekWord = mEditTextTag.getText().toString();
			setList();
			mDialog.dismiss();
		}
	};
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};
}

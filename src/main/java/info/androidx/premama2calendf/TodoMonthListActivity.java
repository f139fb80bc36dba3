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

public class TodoMonthListActivity extends Activity {

	private Todo mTodo;
	/**
	 * Day events whose hiduke begins with the shown year-month, reloaded by each setList call.
	 */
	private List<Dayevent> mDayeventlist;

	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	private static final String KEY1 = "GROUP";
	private static final String KEY2 = "CHILD";

	/**
	 * Date string of each day that has at least one entry; index i here matches index i in
	 * childData.
	 */
	private ArrayList<String> groupData;
	/**
	 * The entries for the matching groupData day, in display order.
	 */
	private ArrayList<ArrayList<Todo>> childData;

	private ExpandableListAdapter mExpAdapter = null;

	private ExpandableListView mExapandlistView;
	private TextView mTextEmpty;

	/**
	 * outList rebuilds only while this is zero; onCreate sets it to zero.
	 */
	private int mListNum = 0;

	private TodoDao mTodoDao;
	private OsiraseDao mOsiraseDao;
	private DayeventDao mDayeventDao;

	private Osirase mOsirase;
	private List<Osirase> mOsiraseList;

	private EditText mEditTextTag;
	private Dialog mDialog;
	private int mSeleHusen = 0;

	/**
	 * Search text; an empty string means no content filter. Single quotes are doubled before it is
	 * spliced into SQL.
	 */
	private String mSeekWord;

	private static final int BOOK_ID = 1;

    /**
     * month is 1-based. These are set by onCreate and the month buttons, and read by setList and
     * bookClickListener.
     */
    private int year, month, day;

    private Calendar mTmpcal = Calendar.getInstance();

    /**
     * The first seven characters of mHiduke, used as a LIKE prefix to select the month's rows.
     */
    private String mNengetu;
    
	/**
	 * The date that anchors the shown month; setList expects at least seven characters, with the
	 * month in positions 5-6.
	 */
	private String mHiduke;

	private Button mBtnNextDay;
	private Button mBtnPrevDay;

	/**
	 * Day events whose next-checkup date (nsunscreening) falls in the shown month.
	 */
	private List<Dayevent> mNextlist;

    private SharedPreferences sharedPreferences;

    private static Display mDisplay;   // ディスプレイ情報

    
    
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todomonthlist);

		mDisplay = getWindowManager().getDefaultDisplay();

		// アプリケーションの設定情報を取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Hands the default preferences to FuncApp; later code reads FuncApp statics such as
        // mIsAllorOne, mPet and mIsVibrate.
        FuncApp.getSharedPreferences(sharedPreferences,this);
        
		mListNum = 0;

		mTodoDao = new TodoDao(this);
		mOsiraseDao = new OsiraseDao(this);
		mDayeventDao = new DayeventDao(this);

		mSeekWord = "";

		LinearLayout layout = (LinearLayout) findViewById(R.id.main);

		mExapandlistView = (ExpandableListView) findViewById(R.id.ExpandableListView);
        mTextEmpty = (TextView)findViewById(R.id.TextviewEmpty);
        // The empty view, filled in by setList with the month and a message, appears whenever the
        // adapter has no groups.
        mExapandlistView.setEmptyView(mTextEmpty);
		
        mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(prevClickListener);
        mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(nextClickListener);

        // 渡された日付から年月を取得
		mHiduke = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if(extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				mNengetu = mHiduke.substring(0,7);
				
				// Year comes from characters 0-3 and month from 5-6. day is reset to 1, while
				// mHiduke keeps the day that was passed in.
				year = Integer.parseInt(mHiduke.substring(0,4));
				month = Integer.parseInt(mHiduke.substring(5,7));
				day = 1;
			}
		}
		
		// When not showing all records, the title is reset to the application name.
		if (!FuncApp.mIsAllorOne) {
			setTitle(getString(R.string.app_name));        
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds on every resume, so changes saved in the editors started by childClickListener
		// appear on return.
		outList();
	}

	/**
	 * リストを出力します
	 * 
	 */
	public void outList() {
		if (mListNum == 0)
			setList();
	}

	public void setList() {
		// Recomputed here because the month buttons replace mHiduke without touching mNengetu.
		mNengetu = mHiduke.substring(0,7);
		mTextEmpty.setText(mNengetu + " " + getText(R.string.emptymemo).toString());

		Calendar calendar = Calendar.getInstance();
		String where = "";
		if (!mSeekWord.equals(""))
			where = "content like '%" + mSeekWord.replace("'", "''") + "%'";
		// The notice filter adds the pet condition only when FuncApp.mIsAllorOne is false.
		if (!FuncApp.mIsAllorOne) {
				
			if (!where.equals(""))
				where = where + " and ";
			where = where + "idpet = " + FuncApp.mPet;
			
		}
		// Notices are loaded once per month and tested against each day in the loop below.
		mOsiraseList = mOsiraseDao.list(where, null, "idpet,jikanfrom,title,_id");

		String whereDayevent = "hiduke like ? and idpet = " + FuncApp.mPet;
		String[] selectArgs = new String[] { mNengetu + "%" };
		mDayeventlist = mDayeventDao.list(whereDayevent, selectArgs, "hiduke,_id");
		
		String whereNext = "nsunscreening like ? and idpet = " + FuncApp.mPet;
		String[] selectArgs2 = new String[] { mNengetu + "%" };
		mNextlist = mDayeventDao.list(whereNext, selectArgs2, "nsunscreening,_id");

		groupData = new ArrayList<String>();
		childData = new ArrayList<ArrayList<Todo>>();

		// チャイルドデータ リスト型
		List<Todo> child = null;

		Calendar tmpcal = Calendar.getInstance();
		tmpcal.clear();
		// Calendar months are 0-based, hence month - 1. getActualMaximum returns 28 to 31 and
		// accounts for leap years; for example, month 2 in a leap year gives 29.
		tmpcal.set(year, month - 1, 1);
		int lastDay = tmpcal.getActualMaximum(Calendar.DATE);
		
		for (int i = 1; i <= lastDay; i++) {
			int hsc = 0;
			int dayOfWeek = 0;
			int dayOfWeekInMonth = 0;
			int weekOfMonth = 0;
			calendar = UtilString.toCalendar(year, month, i,calendar);
			try {
				dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				dayOfWeekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
				weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
			} catch (Exception e) {
				dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				dayOfWeekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
				weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
			}
			boolean isData = false;
			String hiduke = UtilString.dateformat(year, month, i);
			
			String wherestr = "hiduke = ?";
			if (!FuncApp.mIsAllorOne)
				wherestr = wherestr + " AND idpet = " + FuncApp.mPet;			
			if (!mSeekWord.equals(""))
				wherestr = wherestr + " AND content like '%" + mSeekWord.replace("'", "''") + "%'";
			String[] selectArgs3 = new String[] { hiduke };
			List<Todo> mTodlist = mTodoDao.list(wherestr, selectArgs3, "idpet,hiduke,jikanfrom,_id");

			child = new ArrayList<Todo>();
			// おしらせの処理
			if (mOsiraseList != null) {
				for (Osirase osirase : mOsiraseList) {
					// CalenUtil.chkCalen receives the day's weekday, week of month,
					// weekday-in-month count and lastDay, and decides whether this notice applies
					// to this day.
					if (CalenUtil.chkCalen(osirase,year,month,i,dayOfWeek,weekOfMonth,dayOfWeekInMonth,lastDay)) {
						// おしらせのチェック
						Todo todo = new Todo();
						todo.setTitle(osirase.getTitle());
						todo.setIdosirase(osirase.getRowid());
						todo.setHiduke(hiduke);
						todo.setJikanFrom(osirase.getJikanFrom());
						todo.setJikanTo(osirase.getJikanTo());
						todo.setIcon(osirase.getIcon());
						// ToDoデータがあるかチェック
						for (Todo todo1 : mTodlist) {
							if (todo1.getIdosirase().equals(osirase.getRowid())) {
								todo = todo1;
								break;
							}
						}
						child.add(todo);
						isData = true;
					}
				}
			}
			// おしらせにない日付のToDoを追加する
			if (mTodlist != null) {
				boolean findflg = false;
				for (int k = 0; k < mTodlist.size(); k++) {
					findflg = false;
					if (mOsiraseList != null) {
						for (Osirase osirase : mOsiraseList) {
							if (mTodlist.get(k).getIdosirase().equals(osirase.getRowid())) {
								findflg = true;
								break;
							}
						}
					}
					if (!findflg) {
						// おしらせにtodoがない場合表示
						Todo todo = mTodlist.get(k);
						child.add(todo);
						isData = true;
					}
				}
			}

			for (Dayevent dayevent : mDayeventlist) {
				if (dayevent.getHiduke().equals(hiduke)) {
					// 検診
					if (dayevent.getSunscreening().equals("Y")) {
						String memostr = FuncApp.getDayevetnContent(this,dayevent,false).toString();
						if (!memostr.equals("")) {
							Todo todo = new Todo();
							// Negative rowids mark synthesized rows: -1 checkup, -2 health, -3
							// next checkup, -5 diary. childClickListener routes clicks by these
							// values.
							todo.setRowid(-1L);
							todo.setTitle(getText(R.string.checkup).toString());
							todo.setIcon("hospital");
							todo.setHiduke(dayevent.getHiduke());
							todo.setContent(memostr);
							child.add(0, todo);
							hsc = 1;
							isData = true;
						}
					}

					// 健康管理
					String memostr2 = FuncApp.getHealthContent(this,dayevent,false).toString();
					if (!memostr2.equals("")) {
						Todo todo1 = new Todo();
						todo1.setRowid(-2L);
						todo1.setTitle(getText(R.string.kenkoukanri).toString());
						todo1.setIcon("kenkokanri");
						todo1.setHiduke(dayevent.getHiduke());
						todo1.setContent(memostr2);
						child.add(0, todo1);
						isData = true;
					}

					// 日記帳のメモ
					String memostr3 = dayevent.getContent();
					if (!memostr3.equals("")) {
						Todo todo2 = new Todo();
						todo2.setRowid(-5L);
						todo2.setTitle(getText(R.string.tdiary).toString());
						todo2.setIcon("memo");
						todo2.setHiduke(dayevent.getHiduke());
						todo2.setContent(memostr3);
						child.add(0, todo2);
						isData = true;
					}

					break;
				}
			}
			// 次回検診日をセットする
			if (hsc == 0) {
				if (mNextlist != null) {
					for (Dayevent dayevent : mNextlist) {
						if (dayevent.getNsunscreening().equals(hiduke)) {
							Todo todo = new Todo();
							todo.setRowid(-3L);
							todo.setTitle(getText(R.string.checkupy).toString());
							todo.setIcon("hospital");
							todo.setHiduke(hiduke);
							if (!dayevent.getYoyakutime().equals("")) {
								String _yoyaku = getString(R.string.checkuptime) + ":"
										+ dayevent.getYoyakutime();
								todo.setContent(_yoyaku);
							}
							child.add(0, todo);
							isData = true;
							break;
						}
					}
				}
			}

			// Days with nothing to show are left out, so group positions do not match day numbers.
			if (isData) {
				groupData.add(hiduke);
				childData.add((ArrayList<Todo>)child);
			}
		}

		TodoMonthListAdapter adapterOneByOne = new TodoMonthListAdapter(this, groupData,
				childData,FuncApp.mIsAllorOne);
		mExpAdapter = adapterOneByOne;
		mExapandlistView.setAdapter(adapterOneByOne);
		mExapandlistView.setOnChildClickListener(childClickListener);

		// すべて展開したい
		int count = mExpAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			if (!mExapandlistView.isGroupExpanded(i)) {
				mExapandlistView.expandGroup(i);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;

	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		boolean ret = true;
		switch (item.getItemId()) {
		// Item 0 opens the search dialog; its search button sets mSeekWord and rebuilds the list.
		case 0:
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);
			TableRow tableRow = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
			Button mBtnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
			mBtnRegist.setText(R.string.todosearch);
			Button mBtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
			mBtnRegist.setOnClickListener(seekDialogClickListener);
			mBtnCancel.setOnClickListener(cancelDialogClickListener);
			mDialog.show();
			break;
		}
		return ret;
	}

	public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
				int childPosition, long id) {
            // Vibrate the mobile phone
            UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);
			Todo todo = (Todo) mExpAdapter.getChild(groupPosition, childPosition);
			if (todo.getRowid() == null) {
				Intent i = new Intent(TodoMonthListActivity.this, TodoEditActivity.class);
				i.putExtra("KEY_TODO", todo);
				startActivityForResult(i, 5);
			} else if ((todo.getRowid().longValue() == -1L || todo.getRowid().longValue() == -3L) && todo.getIdosirase().longValue() < 0L) {
				Intent i = new Intent(TodoMonthListActivity.this, KensinEditActivity.class);
				i.putExtra(KEY_HIDUKE,todo.getHiduke());
				startActivityForResult(i, 5);
			} else if (todo.getRowid().longValue() == -2L && todo.getIdosirase().longValue() < 0L) {
				Intent i = new Intent(TodoMonthListActivity.this, DayEditActivity.class);
				i.putExtra(KEY_HIDUKE,todo.getHiduke());
				startActivityForResult(i, BOOK_ID);
			} else if (todo.getRowid().longValue() == -5L && todo.getIdosirase().longValue() < 0L) {
				Intent i = new Intent(TodoMonthListActivity.this, DiaryEditActivity.class);
				i.putExtra(KEY_HIDUKE,todo.getHiduke());
				startActivityForResult(i, BOOK_ID);
			} else {
				Intent i = new Intent(TodoMonthListActivity.this, TodoEditActivity.class);
				i.putExtra("KEY_TODO", todo);
				startActivityForResult(i, 5);
			}
			return false;
		}
	};

    private View.OnClickListener nextClickListener = new View.OnClickListener() {

		@Override
        public void onClick(View v) {
            // Vibrate the mobile phone
            UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);

            // Adds one month to mHiduke. Calendar clamps the day, so the 31st plus one month in a
            // 30-day month gives the 30th. The clamped date becomes the new mHiduke.
            mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
            mTmpcal.add(Calendar.MONTH, 1);
            year = mTmpcal.get(Calendar.YEAR);
            month = mTmpcal.get(Calendar.MONTH) + 1;
            day = mTmpcal.get(Calendar.DAY_OF_MONTH);

            mHiduke = UtilString.dateformat(year, month, day);
			
			setList();
			
        }
    };

    private View.OnClickListener prevClickListener = new View.OnClickListener() {

		@Override
        public void onClick(View v) {
            // Vibrate the mobile phone
            UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);

            // The same as the next button but one month back; for example, month 1 becomes month
            // 12 of the previous year.
            mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
            mTmpcal.add(Calendar.MONTH, -1);
            year = mTmpcal.get(Calendar.YEAR);
            month = mTmpcal.get(Calendar.MONTH) + 1;
            day = mTmpcal.get(Calendar.DAY_OF_MONTH);

            mHiduke = UtilString.dateformat(year, month, day);

			setList();
			
        }
    };

	private View.OnClickListener seekDialogClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			// The new word replaces the previous search, and an empty entry removes the filter.
			// The list is rebuilt before the dialog closes.
			mSeekWord = mEditTextTag.getText().toString();
		    setList();
			mDialog.dismiss();
		}
	};

	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View arg0) {
			mDialog.dismiss();
		}
	};

	/**
	 * Opens BookViewActivity with the date built from the current year, month and day fields under
	 * KEY_HIDUKE.
	 */
	private View.OnClickListener bookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Vibrate the mobile phone
            UtilEtc.exeVibrator(TodoMonthListActivity.this,FuncApp.mIsVibrate);

            Intent i = new Intent(TodoMonthListActivity.this, BookViewActivity.class);
        	// Add extras to the bundle
            String hs = UtilString.dateformat(year, month, day);
            i.putExtra(KEY_HIDUKE, hs);
            // Make the request
            startActivityForResult(i, BOOK_ID);
        }
    };

}

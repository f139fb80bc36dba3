package info.androidx.premama2calendf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.Kubun;
import info.androidx.premama2calendf.util.RecodeDateTime;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/*
 * 
 * 週単位でのイベント表示
 */

public class WeekActivity extends Activity {

	
	/**
	 * Extra holding the selected date as yyyy-MM-dd; onCreate cuts year, month and day out at
	 * fixed positions, so any other layout of the string fails to parse.
	 */
	public final static String KEY_HIDUKE = "KEY_HIDUKE";
	/**
	 * Extra holding the status bar height in pixels; it replaces the built-in guess only when it
	 * is greater than zero.
	 */
	public final static String KEY_STATUS = "KEY_STATUS";
	

	private int year;
	private int month;
	private int day;

	// 表示中の日付（yyyy-MM-dd）
	private String mHiduke;
	private String mNengetu;  // yyyy-MM
	private String mStartHiduke;
	private String mEndHiduke;

	/**
	 * Cell ids in display order; index 0 is the first day of the week as set by
	 * FuncApp.mStartweek_key, and initView and setData both walk them with the same day counter.
	 */
	public final static Integer[] mWeekView = { R.id.weekviewcell1,
			R.id.weekviewcell2, R.id.weekviewcell3, R.id.weekviewcell4,
			R.id.weekviewcell5, R.id.weekviewcell6, R.id.weekviewcell7, };

	private Calendar mTmpcal; //一時用
	private Calendar mTmpcal2; //一時用

	private DateFormat dfyyyymmdd;

	// SharePreference
	private SharedPreferences sharedPreferences;
	private TodoDao mTodoDao;
	private OsiraseDao mOsiraseDao;
	private DayeventDao mDayeventDao;

	private ViewFlipperExt mFlipper;
	/**
	 * Reload codes for setData: INICAL keeps the visible layout and date, 0 and 1 move a month, 2
	 * and 4 move a week.
	 */
	public static final int INICAL = 9;
	private static final int NEXTCAL = 2;
	private static final int PREVCAL = 4;
	private static final int NOWCAL = 3;
	private static final int NEXTCALNUM = 0;
	private static final int PREVCALNUM = 1;

    
	private List<Dayevent> mDayeventlist;
	private List<Osirase> mOsiraseList;
	private List<Dayevent> mNextlist;  // 次回
	private Osirase mOsirase;
	
	private int mStatusBarHeight;
	private int mViewHeight;
	private int mViewWidth;
	
	/**
	 * The two week layouts that setData fills alternately; mViewNow points at the one being
	 * filled.
	 */
	private View mViewWeek1;
	private View mViewWeek2;
	private View mViewNow;


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weekview);

        
		mTmpcal = Calendar.getInstance();
		mTmpcal2 = Calendar.getInstance();
		dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
        

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		FuncApp.getSharedPreferences(sharedPreferences, this);

        mTodoDao = new TodoDao(this);
		mOsiraseDao = new OsiraseDao(this);
		mDayeventDao = new DayeventDao(this);

		
		mHiduke = "";
		
        final Bundle extras = getIntent().getExtras();
        if(extras !=null) {
        	//もし、KEY_HIDUKEが空でなければ
        	if(extras.get(KEY_HIDUKE) != null) {
                mHiduke = extras.getString(KEY_HIDUKE);
                
                mNengetu = mHiduke.substring(0,7);
				year = Integer.parseInt(mHiduke.substring(0, 4));
				month = Integer.parseInt(mHiduke.substring(5, 7));
				day = Integer.parseInt(mHiduke.substring(8, 10));
				
        	}
        	// ステータスバーの高さ
        	if(extras.get(KEY_STATUS) != null) {
                mStatusBarHeight = extras.getInt(KEY_STATUS);
        	}
        }
        
        
        int height_rate = 1;
        int width_rate = 1;
        
        Display display = getWindowManager().getDefaultDisplay(); 
    	// Width plus height is used as a key to choose a status bar height for the known display
    	// sizes below.
    	int tmpHeight = display.getHeight() + display.getWidth();
        
        // ステータスバーの高さを取得する
		int statusHeight = 0;
		if(tmpHeight == 560) {
			statusHeight = 19;
		} else if(tmpHeight == 800) {
			statusHeight = 25;
		} else if(tmpHeight == 1280) {
			statusHeight = 38;
		} else if(tmpHeight == 1334) {
			statusHeight = 29;
		} else {
		    // For any other size, the height of a platform notification icon is used as the status
		    // bar height.
		    int resourceId = getResources().getIdentifier("stat_notify_sync_noanim", "drawable", "android");
		    statusHeight = BitmapFactory.decodeResource(getResources(), resourceId).getHeight();
		} 
		if(mStatusBarHeight > 0) { statusHeight = mStatusBarHeight; }
        

        // 縱表示か横表示か
        int orientation = getResources().getConfiguration().orientation;
        // Landscape gives a grid two cells high and three wide, portrait three high and two wide;
        // for example, a 480x800 portrait display with a 38px bar gives cells (800-76)/3 = 241
        // high and 240 wide.
        if(orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
    		// 高さ・幅を取得する
    		mViewHeight = ((display.getHeight() - (statusHeight * 2)) * height_rate) / 2;
    		mViewWidth = (display.getWidth() * width_rate) / 3;
        } else {
    		// 高さ・幅を取得する
    		mViewHeight = ((display.getHeight() - (statusHeight * 2)) * height_rate) / 3;
    		mViewWidth = (display.getWidth() * width_rate) / 2;
        }
        mViewWeek1 = findViewById(R.id.LinearLayoutWeek1);
        mViewWeek2 = findViewById(R.id.LinearLayoutWeek2);
        mViewNow = mViewWeek1;
        
		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(flipperTouchListener);
        
		Calendar cal = Calendar.getInstance();
        
		// 一覧表示
		// 　全ペット：全て、　一頭ごと：そのペットのだけ
		String sel = "";
		// In single-pet mode, only notices for FuncApp.mPet are loaded; otherwise sel stays empty
		// and every notice is loaded. The list is read only here, so notices changed elsewhere
		// show up only after the activity is created again.
		if (!FuncApp.mIsAllorOne) {
			setTitle(getString(R.string.app_name));
			sel = "idpet = " + FuncApp.mPet;
		}

        String sort = "priority,jikanfrom,title,_id";

		mOsiraseList = mOsiraseDao.list(sel, null, sort);
        
		// 表示
		setData(INICAL);
		
    }
    
	public void setData(int reload) {
		
		// 選択された日付を取得
		Calendar callTmp = mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

		// 表示するビューを切り替える
		if (reload != INICAL) {
			// Any reload other than INICAL fills the layout that is not on screen, so the flipper
			// can still show the old week while it animates to the new one.
			if (mViewNow == mViewWeek1) {
				mViewNow = mViewWeek2;
			} else {
				mViewNow = mViewWeek1;
			}
		}
		
		// 月繰り
		if (reload == NEXTCALNUM) {
			callTmp.add(Calendar.MONTH, 1);
		}

		// 月繰り
		if (reload == PREVCALNUM) {
			callTmp.add(Calendar.MONTH, -1);
		}

		// 週繰り
		if (reload == NEXTCAL) {
			callTmp.add(Calendar.DAY_OF_MONTH, 7);
		}

		// 週繰り
		if (reload == PREVCAL) {
			callTmp.add(Calendar.DAY_OF_MONTH, -7);
		}

		// The shifted date is written back to mHiduke, so later swipes and the reload after an
		// editor returns continue from this week.
		mHiduke = dfyyyymmdd.format(callTmp.getTime());
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		
		
		// 表示を初期化
		initView();
		
		// 日付の曜日を取得
		Calendar calenStart = UtilString.toCalendar(mHiduke, mTmpcal);
	    int daynum = calenStart.get(Calendar.DAY_OF_WEEK);

		// 週始め設定より始まる週（本日を１日目に設定）
		calenStart = mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		// Offset back to the configured first weekday, always between -6 and 0 for a key from 0 to
		// 6; for example, Wednesday (4) with key 1 gives -(4-1-1) = -2, landing on Monday, and
		// Sunday (1) with key 1 gives 1, then 1-7 = -6.
		int aa = daynum - 1 - FuncApp.mStartweek_key;
		aa = -aa;
		if(aa > 0) {
			aa = aa - 7;
		}
		calenStart.add(Calendar.DAY_OF_MONTH, aa);
		
		
		// 表示始めの日付（日付順での始め）、終わりの日付（日付順での終わり）
		mStartHiduke = dfyyyymmdd.format(calenStart.getTime());
		// The week ends six days after its start, and the two dates bound both day-event queries
		// below.
		calenStart.add(Calendar.DAY_OF_MONTH, 6);
		mEndHiduke = dfyyyymmdd.format(calenStart.getTime());

		String sel = "(hiduke >= ? and hiduke <= ?) and idpet = " + FuncApp.mPet;
		String[] selArr = { mStartHiduke, mEndHiduke };
		String sort = "hiduke,_id";
		
		// 日別イベントの取得
		mDayeventlist = mDayeventDao.list(sel, selArr, sort);
		
		// 次回予約イベントの取得
		sel = "(nsunscreening >= ? and nsunscreening <= ?) and idpet = " + FuncApp.mPet;
		sort = "nsunscreening,_id";
		// Same date range, but matched on the next-checkup date, so appointments booked from
		// another day appear on the day they are due.
		mNextlist = mDayeventDao.list(sel, selArr, sort);



		// 週の始めの日付から
		calenStart = UtilString.toCalendar(mStartHiduke, mTmpcal);

		// データリスト
		for (int aaa = 0; aaa < 7; aaa++) {

			List<Todo> list = new ArrayList<>();
			
			// 対象の日付
			year = calenStart.get(Calendar.YEAR);
			month = calenStart.get(Calendar.MONTH) + 1;
			day = calenStart.get(Calendar.DAY_OF_MONTH);
			
			// 曜日　月内の週　月内の何回目の曜日　月の日数
			int dayOfWeek = 0;
			int weekOfMonth = 0;
			int dayOfWeekInMonth = 0;
			int lastDay = 1;
	        
			// 日付の該当する設定のチェック用
			calenStart = UtilString.toCalendar(year, month, day, calenStart);
			try {

				dayOfWeek = calenStart.get(Calendar.DAY_OF_WEEK);
				weekOfMonth = calenStart.get(Calendar.WEEK_OF_MONTH);
				dayOfWeekInMonth = calenStart.get(Calendar.DAY_OF_WEEK_IN_MONTH);
				lastDay = calenStart
						.getActualMaximum(Calendar.DAY_OF_MONTH);

			} catch (Exception ee) {
				dayOfWeek = calenStart.get(Calendar.DAY_OF_WEEK);
				weekOfMonth = calenStart.get(Calendar.WEEK_OF_MONTH);
				dayOfWeekInMonth = calenStart.get(Calendar.DAY_OF_WEEK_IN_MONTH);
				lastDay = calenStart
						.getActualMaximum(Calendar.DAY_OF_MONTH);
			}

			// その日付の予事を一度取得
			String hi = UtilString.dateformat(year, month, day);
			
			
			sel = "";
			if (!FuncApp.mIsAllorOne) {
				sel = sel + "hiduke = ? and idpet = " + FuncApp.mPet;
			} else {
				sel = sel + "hiduke = ?";
			}
			sort = "hiduke,priority,jikanfrom,_id";
			String[] args = new String[1];
			args[0] = hi;
			
			List<Todo> toList = mTodoDao.list(sel, args, sort);

			// お知らせを全て検索 hizuke毎にを作成 idがおなじなら先に登録されたものを優先
			if (mOsiraseList != null) {

				// Each notice that CalenUtil.chkCalen accepts for this date becomes a row, which
				// keeps the order of mOsiraseList (priority, start time, title, id).
				for (Osirase osirase : mOsiraseList) {

					// 表示対象日かどうか チェック
					boolean isOk = CalenUtil.chkCalen(osirase, year, month, day,
							dayOfWeek, weekOfMonth, dayOfWeekInMonth, lastDay);

					if (isOk) {
						
						//Todoデータを作成
						Todo tmp = new Todo();
						tmp.setRowid(osirase.getRowid() * -1);
						tmp.setTitle(osirase.getTitle());
						tmp.setIdpet(osirase.getIdpet());
						tmp.setIdosirase(osirase.getRowid());
						tmp.setHiduke(hi);
						tmp.setJikanFrom(osirase.getJikanFrom());
						tmp.setJikanTo(osirase.getJikanTo());
						tmp.setIcon(osirase.getIcon());

                        // DBからの設定値を見る場合（情報の更新のために）
						for ( Todo aTmp : toList ) {
							if(aTmp.getIdosirase().equals(osirase.getRowid())) {
								
								tmp = aTmp;
								break;
							}
						}
						
						list.add(tmp);
					}
				}
			}

			// 全TODOテーブルのデータ取得してセットする
			if (toList != null) {
				
				//その日の各エントリーを処理
				for (int bbb = 0; bbb < toList.size(); bbb++) {

					boolean bo = false;

					if (mOsiraseList != null) {

						// 今回のデータ群からcheck 同じデータなら飛ばして次へ
						for (Osirase osirase : mOsiraseList) {

							// Stored rows linked to a loaded notice were already placed by the
							// loop above, so only unlinked rows are appended here, keeping their
							// query order.
							if (toList.get(bbb).getIdosirase()
									.equals(osirase.getRowid())) {
								
								bo = true;
								break;
							}
						}
					}

					if (bo == false) {
						list.add(toList.get(bbb));
					}
				}
			}


			// 日別イベントからのデータを追加
			Iterator it = mDayeventlist.iterator();
			// Records whether a checkup row was added for this date; when it was, the
			// next-appointment row below is skipped.
			boolean flag = false;
			while (it.hasNext()) {
				Dayevent dayevent = (Dayevent) it.next();
				StringBuilder sb;
				
				// 同じデータなら
				if(dayevent.getHiduke().equals(hi)) {
					
					// 検診を表示
					if(dayevent.getSunscreening().equals("Y")) {
						
						// 検診
						sb = FuncApp.getDayevetnContent(this, dayevent, false);

						if( !sb.toString().equals("")) {
							flag = true;

							Todo tmp = new Todo();
							tmp.setRowid(-1L);
							tmp.setTitle(getText(R.string.checkup).toString());
							tmp.setIcon("hospital");
							tmp.setHiduke(dayevent.getHiduke());
							tmp.setContent(sb.toString());
							list.add(0, tmp);
						}
						
					}
					
					// 健康管理を表示
					sb = FuncApp.getHealthContent(this, dayevent, false);
					
					 if( !sb.toString().equals("")) {
						Todo tmp = new Todo();
						tmp.setRowid(-2L);
						tmp.setTitle(getText(R.string.kenkoukanri).toString());
						tmp.setIcon("kenkokanri");
						tmp.setHiduke(dayevent.getHiduke());
						tmp.setContent(sb.toString());
						list.add(0, tmp);
					}
					 
					 //ダイアリーを表示
					 if(!dayevent.getContent().equals("")) {
						Todo tmp = new Todo();
						tmp.setRowid(-5L);
						tmp.setTitle(getText(R.string.tdiary).toString());
						tmp.setIcon("memo");
						tmp.setHiduke(dayevent.getHiduke());
						tmp.setContent(dayevent.getContent());
						
						list.add(0, tmp);
					 }
					
					
					// Only the first day event for this date is used; the list is sorted by hiduke
					// then _id, so that is the one with the lowest id.
					break;
				}
			}
			
			// 検診を表示していない なおかつ 次回予約があれば
			if(!flag && mNextlist != null) {
				
				// 最初からチェック
				it = mNextlist.iterator();
				
				// Only the first booking due on this date is shown, with fixed row id -3 and
				// placed at the top.
				while (it.hasNext()) {
					Dayevent dayevent = (Dayevent) it.next();
					
					// 同じデータなら
					if(dayevent.getNsunscreening().equals(hi)) {
						
						Todo tmp = new Todo();
						tmp.setRowid(-3L);
						tmp.setTitle(getText(R.string.checkupy).toString());
						tmp.setIcon("hospital");
						tmp.setHiduke(hi);
						
						// The content stays unset when no appointment time was recorded.
						if(!dayevent.getYoyakutime().equals("")) {
							tmp.setContent( getString(R.string.checkuptime) + ":" + dayevent.getYoyakutime());
						}
						
						list.add(0, tmp);
						break;
					}
				}
				
			}

			// データ登録
			ListView lv = (ListView) mViewNow.findViewById(mWeekView[aaa])
					.findViewById(R.id.ListView01);

			// A new adapter is built for every day on each reload; initView has already cleared
			// the old one.
			lv.setOnItemClickListener(listOnItemClickListener);

			TodoListAdapter aa1 = new TodoListAdapter(this,
					R.layout.mainlist_row, list, FuncApp.mIsAllorOne);

			lv.setAdapter(aa1);

			// Moves the shared calendar to the next day for the next cell.
			calenStart.add(Calendar.DAY_OF_MONTH, 1);
		}
		
	}

	// セル表示クリック
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {

			UtilEtc.exeVibrator(WeekActivity.this, FuncApp.mIsVibrate);

			// 選択したPositionよりデータを取得
			Todo todoPos = (Todo) parent.getAdapter().getItem(position);

			// 同じなら、検診データ
			Intent intent;
			if((todoPos.getRowid() == -1 || todoPos.getRowid() == -3) && todoPos.getIdosirase() < 0) {

				// 検診編集画面に移動
				intent = new Intent(WeekActivity.this,
						KensinEditActivity.class);

				intent.putExtra("KEY_HIDUKE", todoPos.getHiduke());

				// Request code 5 is the one onActivityResult watches to reload the week.
				startActivityForResult(intent, 5);
				
			} else if(todoPos.getRowid() == -2 && todoPos.getIdosirase() < 0) {
				// 健康管理
				
				// 健康編集画面に移動
				intent = new Intent(WeekActivity.this,
						DayEditActivity.class);

				intent.putExtra("KEY_HIDUKE", todoPos.getHiduke());

				startActivityForResult(intent, 5);
					
			} else if(todoPos.getRowid() == -5 && todoPos.getIdosirase() < 0) {
				
				// ダイアリー編集画面に移動
				intent = new Intent(WeekActivity.this,
						DiaryEditActivity.class);

				intent.putExtra("KEY_HIDUKE", todoPos.getHiduke());

				startActivityForResult(intent, 5);
					
			} else {

				// 編集画面に移動
				intent = new Intent(WeekActivity.this,
						TodoEditActivity.class);

				intent.putExtra("KEY_TODO", todoPos);

				startActivityForResult(intent, 5);
				
			}


		}

	};

	private float lastTouchX;
	private float lastTouchY;

	// 画面フリック
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {

			// Sensitivity 1 to 5 sets the swipe threshold from 10 to 40 pixels; any other value
			// keeps 25.
			int mov = 0;
			int pix = 25;

			// タッチ感度から移動量のしきい値を決める
			switch (FuncApp.mTouchsensitivity) {
			case 1:
				pix = 10;
				break;
			case 2:
				pix = 15;
				break;
			case 3:
				pix = 25;
				break;
			case 4:
				pix = 30;
				break;
			case 5:
				pix = 40;
				break;
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				lastTouchX = event.getX();
				lastTouchY = event.getY();

				// Returning false leaves the event to the view underneath, so lists still scroll
				// and rows can still be tapped.
				return false;

			case MotionEvent.ACTION_UP:

				final float nowTouchX = event.getX();
				final float nowTouchY = event.getY();

				// 縦横どちらに動いたかを判定する

				// 上に動いた場合
				if (lastTouchY > nowTouchY) {
					// Vertical movement is checked first. A later horizontal result overrides it
					// only when the horizontal distance is larger: with pix 25, a move of 60 right
					// and 30 down becomes 3 (right).
					if ((lastTouchY - nowTouchY) > pix) {
						mov = 1;
					}
				}

				// 下
				if (lastTouchY < nowTouchY) {
					if ((nowTouchY - lastTouchY) > pix) {
						mov = 2;
					}
				}

				// 右
				if (lastTouchX < nowTouchX) {
					if ((nowTouchX - lastTouchX) > pix) {

						if (mov == 0) {
							mov = 3;
						} else {
							// 横方向への移動量が大きい場合のみ
							if (Math.abs(nowTouchX - lastTouchX) > Math
									.abs(nowTouchY - lastTouchY)) {
								mov = 3;
							}
						}
					}
				}

				// 左
				if (lastTouchX > nowTouchX) {
					if ((lastTouchX - nowTouchX) > pix) {

						if (mov == 0) {
							mov = 4;
						} else {
							// 横方向への移動量が大きい場合のみ
							if (Math.abs(nowTouchX - lastTouchX) > Math
									.abs(nowTouchY - lastTouchY)) {
								mov = 4;
							}
						}
					}
				}

				// ListViewの場合で上下の場合、 スクロール中の数値（しきい値の5倍）と比較する
				if (v instanceof ListView) {
					if (mov == 1 || mov == 2) {
						// On a ListView, vertical moves past five times the threshold become 11 or
						// 12; both are ignored like 1 and 2, leaving scrolling to the list.
						if (Math.abs(lastTouchY - nowTouchY) > (5 * pix)) {
							mov = mov + 10;
						}
					}
				}

				// 移動方向で表示する週を切り替える
				// 1 上、2 下、3 右 4 左
				switch (mov) {
				case 0:
					// クリックの場合
					Log.v("aaa", "click");
					break;
				case 1:
				case 2:
				case 11:
				case 12:
					break;
				case 3:
					Log.v("aaa", "right");
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					// A right swipe loads the previous week before showPrevious runs, so the
					// alternate layout already holds the new week when the flipper switches to it.
					setData(PREVCAL);
					mFlipper.showPrevious();

					return true;
				case 4:
					Log.v("aaa", "left");
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					setData(NEXTCAL);
					mFlipper.showNext();
					return true;
				case 13:
				case 14:
				}

				break;

			}

			// Moves and other actions below the threshold are not consumed.
			return false;

		}
	};



	
	// 日付画面からの戻り
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any return from the editors reloads the same week in the visible layout, picking up
		// saved changes.
		if (requestCode == 5) {
			setData(INICAL);
		}
	}
	
	
	/**
	 * 表示
	 */

	private void initView() {

		// 週の始めの日付を求める
		Calendar calenStart = UtilString.toCalendar(mHiduke, mTmpcal2);
		// Same start-of-week offset as in setData, computed with its own scratch calendar
		// mTmpcal2.
		int aa = calenStart.get(Calendar.DAY_OF_WEEK);
		aa = aa - 1 - FuncApp.mStartweek_key;
		aa = -aa;
		if(aa > 0) {
			aa = aa - 7;
		}
		calenStart.add(Calendar.DAY_OF_MONTH, aa);
		
		LinearLayout lt;
		TextView tv;
		ListView lv;
		TextView tt;
		for (int aaa = 0; aaa < mWeekView.length; aaa++) {
			
			View vi = mViewNow.findViewById(mWeekView[aaa]);

			lt = (LinearLayout) vi.findViewById(R.id.weekviewcell);
			
			lt.getLayoutParams().width = mViewWidth;

			// The last two cells (indexes 5 and 6) get half the height of the others.
			if(aaa >= 5) {
				lt.getLayoutParams().height = mViewHeight / 2;
			} else {
				lt.getLayoutParams().height = mViewHeight;
			}
			lt.setOnTouchListener(flipperTouchListener);
			lt.setOnLongClickListener(weekLongClickListener);
			
			// タイトル
			tv = (TextView) vi.findViewById(R.id.TextviewTitle);

			// Index 0 is Sunday and 6 is Saturday; it picks the title colour and the day name from
			// ConstApp.WEEKNANME.
			int ww = calenStart.get(Calendar.DAY_OF_WEEK) - 1;

			switch (ww) {
			case 0:
				// 日曜
				tv.setTextColor(FuncApp.mFont_WeekTitleSunColor);
				break;
			case 6:
				// 土曜
				tv.setTextColor(FuncApp.mFont_WeekTitleSatColor);
				break;
			default:
				tv.setTextColor(FuncApp.mFont_WeekTitleColor);
				break;
			}

			tv.setText(RecodeDateTime.toStaticStringNotime(calenStart
					.getTimeInMillis()) + " " + getText(ConstApp.WEEKNANME[ww]));

			tv.setOnTouchListener(flipperTouchListener);
			tv.setOnLongClickListener(weekLongClickListener);
			
			// リスト
			lv = (ListView) vi.findViewById(R.id.ListView01);
			
			// なかった場合のテキスト表示
			tt = (TextView) vi.findViewById(R.id.TextviewEmpty);
			tt.setOnTouchListener(flipperTouchListener);
			tt.setOnLongClickListener(weekLongClickListener);
			// The empty-text view shows until setData installs an adapter with rows; clearing the
			// adapter here stops the previous week's rows from staying visible.
			lv.setEmptyView(tt);

			lv.setOnTouchListener(flipperTouchListener);
			
			lv.setAdapter(null);

			calenStart.add(Calendar.DAY_OF_MONTH, 1);

		}

	}
	
	/**
	 * Returning false means a long press is not consumed.
	 */
	private View.OnLongClickListener weekLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			return false;
		}
	};
	
}

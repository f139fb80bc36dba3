/*
 * Shows a chart of one pet's per-day records in a WebView page, for a period around an anchor
 * date. onCreate reads the date, chart kind and sizes from the Intent and inflates the WebView.
 * onResume and every button, swipe and selectPet call setData, which moves year/month/day by the
 * requested step, sizes the view and calls getItemData. getItemData queries the DAOs and turns the
 * rows into JavaScript array literals of points, axis labels and min/max captions inside a
 * GraphObj, which setData registers as the page's "graph" interface before loading graph.html. The
 * static Calendar mTmpcal is scratch space shared by all of these steps, and a menu item saves a
 * JPEG screenshot and hands it to a send Intent.
 */
package info.androidx.premama2calendf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import info.androidx.premama2calendf.db.Bunrui;
import info.androidx.premama2calendf.db.BunruiDao;
import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.Kubun;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/*
 * グラフ
 * 
 * */
public class GraphActivity extends AbstractPetSelectivity {

	private Handler mHandler;
	private LinearLayout mViewGraph1;
	private LinearLayout mViewGraph2;
	/**
	 * Container that setData searches for the navigation buttons; onCreate points it at
	 * mViewGraph1, and its root view is what the screenshot captures.
	 */
	private LinearLayout mViewNow;
	private ViewFlipperExt mFlipper;
	private WebView webview;
	private Button mBtnNextDay;
	private Button mBtnPrevDay;
	private Button mBtnZoomout;
	private Button mBtnZoomin;
	private Button mBtnChange;
	private Button mBtnChangeMonth;
	/**
	 * Position of the last ACTION_DOWN, compared with the ACTION_UP position in
	 * flipperTouchListener to classify a swipe.
	 */
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Step codes for setData. NEXTCALNUM and PREVCALNUM move one year. NEXTCAL and PREVCAL move
	 * one week in the 7-day view and one month otherwise. NOWCAL and INICAL match none of these
	 * branches, so they redraw without moving.
	 */
	private static final int NEXTCALNUM = 0;
	private static final int NEXTCAL = 2;
	private static final int PREVCALNUM = 1;
	private static final int PREVCAL = 4;
	private static final int NOWCAL = 3;
	/**
	 * Chart kinds for mNowGraph. Only GRAPH_WEIGHT, GRAPH_BODYFATPER and GRAPH_KETUATU get their
	 * own queries and labels; any other value takes the custom-kind path in getItemData.
	 * GRAPH_TEMP is also compared with mSELE_GRAPH, where it equals SELE_SUM (both 1).
	 */
	public static final int GRAPH_TEMP = 1;
	public static final int GRAPH_WEIGHT = 2;
	public static final int GRAPH_HEIGHT = 3;
	public static final int GRAPH_BODYFATPER = 4;
	public static final int GRAPH_KETUATU = 5;
	public static final int SELE_SUM = 1;
	/**
	 * Period modes for mNowGraphMonth. MONTH0 is the seven days ending at day and MONTH1 is the
	 * anchor month. MONTH2, MONTH3 and MONTH4 run from the first of the month two, five and eleven
	 * months back to the end of the anchor month, so they span 3, 6 and 12 months.
	 */
	private static final int GRAPH_MONTH0 = 0;
	private static final int GRAPH_MONTH1 = 1;
	private static final int GRAPH_MONTH2 = 2;
	private static final int GRAPH_MONTH3 = 3;
	private static final int GRAPH_MONTH4 = 4;
	/**
	 * For custom kinds, selects SELE_SUM (plots getWeight) or SELE_COUNT (plots getHeight).
	 * changeClickListener toggles it, and setData forces SELE_COUNT when the Bunrui's getKnkosu is
	 * not "Y".
	 */
	public int mSELE_GRAPH = GRAPH_TEMP;
	public static final int SELE_KETUATU_ASA = 1;//ASA
	public static final int SELE_KETUATU_BAN = 2;//BAN
	/**
	 * Selects the ASA or BAN column set for the three built-in kinds: weight1/weight2,
	 * taisibo1/taisibo2, or ketuatu11-12/ketuatu21-22.
	 */
	public int mSELE_KETUATU = SELE_KETUATU_ASA;
	public static final int SELE_COUNT = 2;
	/**
	 * Net zoom steps applied to the WebView. While it is nonzero, flipperTouchListener returns
	 * false at once, so drags scroll the zoomed page instead of changing the period.
	 */
	private int webviewzoom = 0;
	/**
	 * Chart kind. A negative value means a custom Bunrui: its absolute value is both the nocode
	 * used to load mBunrui in onCreate and the idbunrui filtered in getItemData, e.g. -7 selects
	 * 7.
	 */
	private int mNowGraph = GRAPH_WEIGHT;
	private int mNowGraphMonth = GRAPH_MONTH1;//初期値は1ケ月
	public static final int INICAL = 9;
	//変数の受け渡し用
	public static final String KEY_SYUBETU = "KEY_SYUBETU";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_BTMBTN = "KEY_BTMBTN";
	public static final String KEY_STATUS = "KEY_STATUS";
	public static final String KEY_NAME = "KEY_NAME";
	/**
	 * Date string from KEY_HIDUKE, or empty when none was given. setData re-parses it into mTmpcal
	 * on every call, but navigation moves year/month/day and never this string.
	 */
	private String mHiduke;
	/**
	 * Scratch calendar shared by the static block, onCreate, setData and getItemData. Each of them
	 * sets or parses into it before reading it, so no value is relied on between calls.
	 */
	private static Calendar mTmpcal;

	/**
	 * True when the release parsed in the static block is 3.0 or higher; it decides how graph.html
	 * is loaded and how zoom-out behaves.
	 */
	public static boolean bolNewV;
 
	private SharedPreferences sharedPreferences;
	private DayeventDao mDayeventDao;
	private TodoDao mTodoDao;
	private BunruiDao mBunruiDao;
	private Bunrui mBunrui;
	/**
	 * Period anchor. month is 1-based (1-12), unlike Calendar.MONTH, so every Calendar call
	 * subtracts or adds 1.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Heights passed in by the caller; mStatusBarHeight is subtracted from the available height
	 * when setData sizes the WebView.
	 */
	private int mStatusBarHeight;
	private int mBtmbtnHeight;
	/**
	 * Name from KEY_NAME, used as the series label for custom kinds.
	 */
	private String mSubtitle;
	private TextView mTxtmonth;
	
	static {
		// OSのバージョンが3.0以上か判定する
	    String strVer = Build.VERSION.RELEASE;
	    // Takes the first three characters of the release string: "4.4.2" gives "4.4", and 4.4 if
	    // UtilString.checkNum accepts it, which sets bolNewV true. A three-character prefix that
	    // checkNum rejects falls back to 2.3, and a rejected shorter string falls back to 0.0;
	    // both give false.
	    String strVer2 = "";
	    float release = 0.0f;
	    if (strVer.length() >= 3){
	    	strVer2 = strVer.substring(0,3);
	    	if(UtilString.checkNum(strVer2)){
			    release = Float.valueOf(strVer2);
	    	}else{
			    release = 2.3f;
	    	}
	    }else{
	    	if(UtilString.checkNum(strVer)){
			    release = Float.valueOf(strVer);
	    	}else{
			    release = 0.0f;
	    	}
	    }
	    if (release >= 3.0)
	        bolNewV = true;
	    else
	        bolNewV = false;
	    //カレンダーの準備
		mTmpcal = Calendar.getInstance();
	}
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why it comes first
        // here.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);//タイトル表示しない    
        setContentView(R.layout.graph);
        
        // Preferenceのインスタンスを取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mDayeventDao = new DayeventDao(this);
        mTodoDao = new TodoDao(this);
        mBunruiDao = new BunruiDao(this);
        mBunrui = new Bunrui();
        mHiduke = "";
        // Defaults to today when no KEY_HIDUKE extra is present; month is shifted to 1-based.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day = Calendar.getInstance().get(Calendar.DATE);
        mStatusBarHeight = 0;
        mBtmbtnHeight = 0;
        
        //Intentの読み込み
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            //日付判断
            if (extras.get(KEY_HIDUKE) != null){
        		mHiduke = extras.getString(KEY_HIDUKE);
        		// mTmpcal is replaced by the parsed date, and year/month/day are copied out of it.
        		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
            	year = mTmpcal.get(Calendar.YEAR);
            	month = mTmpcal.get(Calendar.MONTH) + 1;
            	day = mTmpcal.get(Calendar.DATE);
            }
            if (extras.get(KEY_STATUS) != null){
            	mStatusBarHeight  = extras.getInt(KEY_STATUS);
            }
            if (extras.get(KEY_BTMBTN) != null){
            	mBtmbtnHeight  = extras.getInt(KEY_BTMBTN);
            }
            if (extras.get(KEY_SYUBETU) != null){
            	mNowGraph = extras.getInt(KEY_SYUBETU);
            	// Negative kind: load the Bunrui whose nocode is the absolute value. With no
            	// match, mBunrui stays the empty Bunrui created above.
            	if (mNowGraph < 0){
            		String[] args = new String[1];
            		args[0] = String.valueOf(mNowGraph * -1);
    		    	List<Bunrui> bunruilist = mBunruiDao.list("nocode = ?", args);
    		    	if (bunruilist.size() > 0){
    		    		mBunrui = bunruilist.get(0);
    		    	}
            	} 
            }
            if (extras.get(KEY_NAME) != null){
            	mSubtitle = extras.getString(KEY_NAME);
            }
        }
        
        mViewGraph1 = (LinearLayout) findViewById(R.id.LinearLayoutWeek1);
        mViewNow = mViewGraph1;

        //ビューを初期化する
        mViewNow.removeAllViews();
    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View li = inflater.inflate(R.layout.graphone, null);
        mViewNow.addView(li);
        webview = (WebView) li.findViewById(R.id.web_view);
        // JavaScript must be enabled for graph.html to call into the GraphObj that setData
        // registers.
        webview.getSettings().setJavaScriptEnabled(true);
        // The same listener serves the WebView and the flipper. It tells them apart with
        // instanceof WebView and requires a longer swipe on the WebView.
        webview.setOnTouchListener(flipperTouchListener);
        webview.setOnClickListener(webViewClickListener);
        mImagePet = (ImageView)findViewById(R.id.imagePet);
        mImagePet.setOnClickListener(petClickListener);

        mTxtmonth = (TextView)findViewById(R.id.txtmonth);
	    
        mFlipper = (ViewFlipperExt)findViewById(R.id.flipper);
        mFlipper.setOnTouchListener(flipperTouchListener);
            
	}
	/**
	 * Redraws on every resume with INICAL, which moves no date, so the chart re-queries the
	 * current records.
	 */
	public void onResume() {
		super.onResume();
		//グラフ表示
    	setData(INICAL);
	}
	//アイテムデータ取得
	private void getItemData(GraphObj obj){
		String title = "";
		String title2 = "";
    	
		// Built-in kinds get no caption suffix. Custom kinds append the amount caption with the
		// Bunrui unit in parentheses, or the count caption, depending on mSELE_GRAPH.
		if (mNowGraph == GRAPH_KETUATU ||
			mNowGraph == GRAPH_WEIGHT ||
			mNowGraph == GRAPH_BODYFATPER ){
		}else{
			//種別が数量か?
			if (mSELE_GRAPH == GRAPH_TEMP ) {
				if (!mBunrui.getTani().equals("")){
					title = "(" + mBunrui.getTani() + ")";
				}
	    		title = " " + getText(R.string.suryo) + title;
			}else{
	    		title2 = " " + getText(R.string.kaisu);
			}
		}
		
		//タイトルの設定(ex 2011年9月)
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		String titlestr = "yyyy年MMMMM";
		if (!getResources().getConfiguration().locale.getCountry().equals("JP")){
			titlestr = "MMMMM yyyy";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(titlestr);
		obj.setTitle(sdf.format(mTmpcal.getTime()) + title + title2);
		//日付の設定(from - to)
    	String hidukefromStr = UtilString.dateformat(year, month, 1);
    	int lastday = mTmpcal.getActualMaximum(Calendar.DATE);
    	String hiduketoStr = UtilString.dateformat(year, month, lastday);
    	// Seven-day view: the range ends at day and starts six days earlier, crossing month and
    	// year boundaries through Calendar.add. The title becomes both dates, each without its
    	// first five characters.
    	if (mNowGraphMonth == GRAPH_MONTH0){
    		hiduketoStr = UtilString.dateformat(year, month, day);
    		mTmpcal.set(year, month - 1, day);
    		mTmpcal.add(Calendar.DATE, -6);
    		hidukefromStr = UtilString.dateformat(mTmpcal.get(Calendar.YEAR), (mTmpcal.get(Calendar.MONTH) + 1), mTmpcal.get(Calendar.DATE));
    		obj.setTitle(hidukefromStr.substring(5) + " - " + hiduketoStr.substring(5) + title + title2);
    	}else if (mNowGraphMonth == GRAPH_MONTH1){
    		hidukefromStr = UtilString.dateformat(year, month, 1);
    	}else if (mNowGraphMonth == GRAPH_MONTH2){
    		// Three-month view: the range starts two months back. A zero or negative month wraps
    		// into the previous year, e.g. month 1 gives fmonth 11 of year - 1. The end stays at
    		// the last day of the anchor month.
    		int fmonth = month - 2;
    		int fyear = year;
    		if (fmonth < 1){
    			fmonth += 12;
    			fyear = year - 1;
    		}
    		hidukefromStr = UtilString.dateformat(fyear, fmonth, 1);
			obj.setTitle(fmonth + " - " + month + title + title2);
    	}else if (mNowGraphMonth == GRAPH_MONTH3){
    		// Six-month view: for example, month 3 gives 3 - 5 = -2, which wraps to 10 of the
    		// previous year.
    		int fmonth = month - 5;
    		int fyear = year;
    		if (fmonth < 1){
    			fmonth += 12;
    			fyear = year - 1;
    		}
    		hidukefromStr = UtilString.dateformat(fyear, fmonth, 1);
			obj.setTitle(fmonth + " - " + month + title + title2);
    	}else if (mNowGraphMonth == GRAPH_MONTH4){
    		// Twelve-month view: month 12 gives fmonth 1 of the same year, and any other month
    		// wraps to month + 1 of the previous year.
    		int fmonth = month - 11;
    		int fyear = year;
    		if (fmonth < 1){
    			fmonth += 12;
    			fyear = year - 1;
    		}
    		hidukefromStr = UtilString.dateformat(fyear, fmonth, 1);
			obj.setTitle(fmonth + " - " + month + title + title2);
    	}

		//月表示
    	mTxtmonth.setText(obj.getTitle());
    	obj.setTitle("");
    	
		//検索文字列
		String where = "(hiduke >= ? and hiduke <= ?) and idpet = " + FuncApp.mPet;
		if (mNowGraph == GRAPH_WEIGHT){
			//体重
			if (mSELE_KETUATU == SELE_KETUATU_ASA){
				//朝を表示
				where = where + " and (weight1 > 0)";
			}else{
				//夜を表示
				where = where + " and (weight2 > 0)";
			}
		}else if (mNowGraph == GRAPH_BODYFATPER){
			//体脂肪率
			if (mSELE_KETUATU == SELE_KETUATU_ASA){
				//朝を表示
				where = where + " and (taisibo1 > 0)";
			}else{
				//夜を表示
				where = where + " and (taisibo2 > 0)";
			}
		}else if (mNowGraph == GRAPH_KETUATU){
			// KETUATU keeps a row when either of the two columns for the chosen time is above
			// zero, so one of its two series can have gaps.
			if (mSELE_KETUATU == SELE_KETUATU_ASA){
				where = where + " and (ketuatu11 > 0" ;
				where = where + " or ketuatu12 > 0)";
			}else{
				where = where + " and ( ketuatu21 > 0" ;
				where = where + " or ketuatu22 > 0)";
			}
		}else{
			where = where + " and idbunrui = " + String.valueOf(mNowGraph * -1);
			where = where + " and kazu > 0";
		}
		String[] args = {hidukefromStr, hiduketoStr};
		List<Dayevent> list;
		if (mNowGraph == GRAPH_WEIGHT ||
			mNowGraph == GRAPH_BODYFATPER ||
			mNowGraph == GRAPH_KETUATU){
			list = mDayeventDao.list(where, args, "hiduke,_id");
		}else{
			list = mTodoDao.listKazuGroupDayevent(where, args, "hiduke,_id");
		}
    	obj.setLabelKbn1("");
    	obj.setLabelKbn2("");
    	obj.setLabelKbn3("");
    	obj.setLabelKbn4("");
    	String label1 = "";
    	String label2 = "";
    	// Series names: built-in kinds join the kind word with the ASA or BAN word. KETUATU gets
    	// two names, adding the ue and sita words.
    	if (mNowGraph == GRAPH_WEIGHT ){
    		if (mSELE_KETUATU == SELE_KETUATU_ASA){
    			label1 = getText(R.string.weight).toString() + " " + getText(R.string.asa).toString();
    		}else{
    			label1 = getText(R.string.weight).toString() + " " + getText(R.string.ban).toString();
    		}
    	}else if (mNowGraph == GRAPH_BODYFATPER ){
    		if (mSELE_KETUATU == SELE_KETUATU_ASA){
    			label1 = getText(R.string.taisibo).toString() + " " + getText(R.string.asa).toString();
    		}else{
    			label1 = getText(R.string.taisibo).toString() + " " + getText(R.string.ban).toString();
    		}
    	}else if (mNowGraph == GRAPH_KETUATU){
			if (mSELE_KETUATU == SELE_KETUATU_ASA){
				label1 = getText(R.string.ketuatu).toString() + " " + getText(R.string.asa).toString() + " " + getText(R.string.ue).toString();
				label2 = getText(R.string.ketuatu).toString() + " " + getText(R.string.asa).toString() + " " + getText(R.string.sita).toString();
			}else{
				label1 = getText(R.string.ketuatu).toString() + " " + getText(R.string.ban).toString() + " " + getText(R.string.ue).toString();
				label2 = getText(R.string.ketuatu).toString() + " " + getText(R.string.ban).toString() + " " + getText(R.string.sita).toString();
			}
    	}else{
			label1 = mSubtitle;
    	}
		
		// count and weightCount track the points in series 1 and 2. They decide later which series
		// shift left and whether min/max captions are applied.
		int count = 0;
		//ダミーデータ作成
		if (list.size() == 0){
			Dayevent dayevent = new Dayevent();
			dayevent.setHiduke(hidukefromStr);
			list.add(dayevent);
			count = 1;
		}
		
		// Max starts at 0 and min at 99999, so the first numeric value below 99999 sets the
		// minimum and any positive value can set the maximum.
		int weightCount = 0;
		int countlabel = 1;
		int countlabel1 = 0;
		String mdata1 = "";
		String mdata2 = "";
		String mdata3 = "";
		String mdata4 = "";
		double maxweight1 = 0.0;
		double maxweight2 = 0.0;
		double minweight1 = 99999;
		double minweight2 = 99999;
    	// mweightpointN holds a plain point string as it appears in the series, and mweightN holds
    	// the same point with its value as a caption; after the loop each plain string is replaced
    	// by its captioned twin. N = 1 and 2 are series 1's max and min, and N = 3 and 4 are
    	// series 2's.
    	String mweightpoint1 = "";
    	String mweightpoint2 = "";
    	String mweightpoint3 = "";
    	String mweightpoint4 = "";
    	String mweight1 = "";
    	String mweight2 = "";
    	String mweight3 = "";
    	String mweight4 = "";
		String prevweight1 = "";
		String prevweight2 = "";
		
		// The x-axis labels form a JavaScript array literal with one entry per row, in step with
		// the x values, which are countlabel starting at 1.
		String labelstr = "[";
		for (Dayevent dayevent : list) {
			String tmpweight = "";
			String tmpweight2 = "";
			if (countlabel > 1){
				labelstr = labelstr + "," ;
			}
			//数値がない場合は前回の値を設定
			if (mNowGraph == GRAPH_KETUATU){
				if (mSELE_KETUATU == SELE_KETUATU_ASA){
					tmpweight = dayevent.getKetuatu11();
					tmpweight2 = dayevent.getKetuatu12();
					if (!UtilString.checkNum(tmpweight) || Double.valueOf(tmpweight) == 0){
						dayevent.setKetuatu11(prevweight1);
					}
					if (!UtilString.checkNum(tmpweight2) || Double.valueOf(tmpweight2) == 0){
						dayevent.setKetuatu12(prevweight2);
					}
				}else{
					tmpweight = dayevent.getKetuatu21();
					tmpweight2 = dayevent.getKetuatu22();
					if (!UtilString.checkNum(tmpweight) || Double.valueOf(tmpweight) == 0){
						dayevent.setKetuatu21(prevweight1);
					}
					if (!UtilString.checkNum(tmpweight2) || Double.valueOf(tmpweight2) == 0){
						dayevent.setKetuatu22(prevweight2);
					}
				}
			}else if (mNowGraph == GRAPH_WEIGHT){
				if (mSELE_KETUATU == SELE_KETUATU_ASA){
					tmpweight = dayevent.getWeight1();
					if (!UtilString.checkNum(tmpweight) || Double.valueOf(tmpweight) == 0){
						dayevent.setWeight1(prevweight1);
					}
				}else{
					tmpweight = dayevent.getWeight2();
					if (!UtilString.checkNum(tmpweight) || Double.valueOf(tmpweight) == 0){
						dayevent.setWeight2(prevweight1);
					}
				}
			}else if (mNowGraph == GRAPH_BODYFATPER){
				if (mSELE_KETUATU == SELE_KETUATU_ASA){
					tmpweight = dayevent.getTaisibo1();
					if (!UtilString.checkNum(tmpweight) || Double.valueOf(tmpweight) == 0){
						dayevent.setTaisibo1(prevweight1);
					}
				}else{
					tmpweight = dayevent.getTaisibo2();
					if (!UtilString.checkNum(tmpweight) || Double.valueOf(tmpweight) == 0){
						dayevent.setTaisibo2(prevweight1);
					}
				}
			}else{
	    		//種別が数量か?
	    		if (mSELE_GRAPH == SELE_SUM){
					tmpweight = dayevent.getWeight();
					if (!UtilString.checkNum(tmpweight) || Double.valueOf(tmpweight) == 0){
						dayevent.setWeight(prevweight1);
					}
	    		}else{
					tmpweight = dayevent.getHeight();
					if (!UtilString.checkNum(tmpweight) || Double.valueOf(tmpweight) == 0){
						dayevent.setHeight(prevweight1);
					}
	    		}
			}
			// Each point is written as [x,value,''], e.g. the third row holding 60.5 gives
			// [3,60.5,'']. Only a strictly larger value moves the max marker, so ties keep the
			// earliest point.
			if (!tmpweight.equals("")){
				count++;
				if (count > 1){
					mdata1 = mdata1 + ",";
				}
				String weightpoint = "[" + String.valueOf(countlabel) + "," + tmpweight + ",'']";
				mdata1 = mdata1 + weightpoint;
				// Only numeric values take part in min/max. For example, values 60.2, 59.8 and
				// 60.5 make [3,60.5,'60.5'] the max and [2,59.8,'59.8'] the min.
				if (UtilString.checkNum(tmpweight)){
					if (maxweight1 < Double.valueOf(tmpweight)){
						maxweight1 = Double.valueOf(tmpweight);
						mweight1  = "[" + String.valueOf(countlabel) + "," + tmpweight + ",'" + tmpweight + "']";
						mweightpoint1 = weightpoint;
					}
					if (minweight1 > Double.valueOf(tmpweight)){
						minweight1 = Double.valueOf(tmpweight);
						mweight2  = "[" + String.valueOf(countlabel) + "," + tmpweight + ",'" + tmpweight + "']";
						mweightpoint2 = weightpoint;
					}
				}
			}
			// Only KETUATU sets tmpweight2; every other kind leaves it empty, so weightCount stays
			// 0.
			if (!tmpweight2.equals("")){
				weightCount++;
				if (weightCount > 1){
					mdata2 = mdata2 + ",";
				}
				String weightpoint2 = "[" + String.valueOf(countlabel) + "," + tmpweight2 + ",'']";
				mdata2 = mdata2 + weightpoint2;
				if (UtilString.checkNum(tmpweight2)){
					if (maxweight2 < Double.valueOf(tmpweight2)){
						maxweight2 = Double.valueOf(tmpweight2);
						mweight3  = "[" + String.valueOf(countlabel) + "," + tmpweight2 + ",'" + tmpweight2 + "']";
						mweightpoint3 = weightpoint2;
					}
					if (minweight2 > Double.valueOf(tmpweight2)){
						minweight2 = Double.valueOf(tmpweight2);
						mweight4  = "[" + String.valueOf(countlabel) + "," + tmpweight2 + ",'" + tmpweight2 + "']";
						mweightpoint4 = weightpoint2;
					}
				}
			}
			
			//表示用ラベル
			boolean labeldsp = false;
			// Thins the axis labels by row count: 40 or more rows label every 8th row, 28 or more
			// every 5th, 14 or more every 3rd, and fewer rows label all. Unlabelled rows get a
			// single space.
			if (list.size() >= 40){
				if ( countlabel % 8 == 0 ){
					labeldsp = true;
				}
			}else if (list.size() >= 28){
				if ( countlabel % 5 == 0 ){
					labeldsp = true;
				}
			}else if (list.size() >= 14){
				if ( countlabel % 3 == 0 ){
					labeldsp = true;
				}
			}else{
				labeldsp = true;
			}					
		
			String labeldateStr = "";
			// Adds an "M/" prefix when the year-month key (year × 10000 + month) differs from the
			// last shown label's, so a month's first label reads like "3/05" and later ones like
			// "12". Characters 5-6 of hiduke are taken as the month, with a leading zero dropped.
			if (countlabel1 != (dayevent.getHidukey() * 10000 + dayevent.getHidukem())){
				labeldateStr = dayevent.getHiduke().substring(5, 7) + "/";
				if (labeldateStr.substring(0, 1).equals("0")){
					labeldateStr = labeldateStr.substring(1);
				}
			}

			if (labeldsp){
				labelstr = labelstr + "'" + labeldateStr + dayevent.getHiduke().substring(dayevent.getHiduke().length() - 2) + "'";
			}else{
				labelstr = labelstr + "' '";
			}

			// The key only advances on labelled rows, so a month change that falls on a hidden row
			// still gets its prefix at the next shown label.
			countlabel1 = (labeldsp ? (dayevent.getHidukey() * 10000 + dayevent.getHidukem()) :  countlabel1);
			
			//変数設定
			prevweight1 = tmpweight;
			prevweight2 = tmpweight2;
			countlabel++;
			
		}
		
        String mGraphdata = "[" + mdata1 + "]";
        String mGraphdata1 = "[" + mdata2 + "]";
        String mGraphdata2 = "[" + mdata3 + "]";
        String mGraphdata3 = "[" + mdata4 + "]";
        //データなし
        if (((mGraphdata.equals("[]") || mGraphdata.equals("")) &&
            (mGraphdata1.equals("[]") || mGraphdata1.equals(""))) &&  
            (mGraphdata2.equals("[]") || mGraphdata2.equals("")) &&
            (mGraphdata3.equals("[]") || mGraphdata3.equals("")) ){
        	// When every series is "[]", the page gets one NO DATA point instead of values, and
        	// dataEmpty becomes "Y".
        	obj.setDataEmpty("Y");
        	mGraphdata = "[[1,0,'NO DATA']]";//Y軸表示じゃなくてデータなし表示
        }else{
        	obj.setDataEmpty("");
        }
        // Moves non-empty series to the left. If series 1 has no points, series 2 moves into slot
        // 1 along with its label and markers, and weightCount becomes 0; an empty series 2 is then
        // cleared along with its label. For example, if only KETUATU's second column produced
        // points, that series ends up alone under label1.
        if (obj.getDataEmpty().equals("")){
        	//左側へ寄せる
        	for (int w = 0; w < 4;w++){
        		//ラベル
        		if (count == 0){
		        	obj.setLabelKbn1(obj.getLabelKbn2());
		        	obj.setLabelKbn2(obj.getLabelKbn3());
		        	obj.setLabelKbn3(obj.getLabelKbn4());
		        	obj.setLabelKbn4("");
        			mGraphdata = mGraphdata1;
        			mGraphdata1 = mGraphdata2;
        			label1 = label2;
        			mGraphdata2 = mGraphdata3;
        			label2 = "";
        			mGraphdata3 = "";
            		count = weightCount;
        			mweightpoint1 = mweightpoint3;
        			mweightpoint2 = mweightpoint4;
        			mweight1 = mweight3;
        			mweight2 = mweight4;
            		weightCount = 0;
        			mweightpoint3 = "";
        			mweightpoint4 = "";
        			mweight3 = "";
        			mweight4 = "";
        		}
        		if (weightCount == 0){
		        	obj.setLabelKbn2(obj.getLabelKbn3());
		        	obj.setLabelKbn3(obj.getLabelKbn4());
		        	obj.setLabelKbn4("");
        			mGraphdata1 = mGraphdata2;
        			mGraphdata2 = "";
        			label2 = "";
        			mweightpoint3 = "";
        			mweightpoint4 = "";
        			mweight3 = "";
        			mweight4 = "";
        		}else{
        			mGraphdata2 = mGraphdata3;
        		}
	        	obj.setLabelKbn3(obj.getLabelKbn4());
	        	obj.setLabelKbn4("");
	        	obj.setLabelKbn4("");
        		mGraphdata3 = "";
        	}
        	// A second series is appended after the first as another array literal, separated by a
        	// comma.
        	if (!label2.equals("")){
        		mGraphdata = mGraphdata + "," + mGraphdata1;
	        }
        	if (!"".equals("")){
        		mGraphdata = mGraphdata + "," + mGraphdata2;
	        }
        	if (!"".equals("")){
        		mGraphdata = mGraphdata + "," + mGraphdata3;
	        }
        }
		String mGraphlabel = labelstr + "]";
        // Newlines are stripped from the series labels before they reach the page.
        obj.setLabel1(label1.replaceAll("\n", ""));
        obj.setLabel2(label2.replaceAll("\n", ""));
        obj.setLabel3("".replaceAll("\n", ""));
        obj.setLabel4("".replaceAll("\n", ""));
        // Min/max captions replace their plain points by text substitution; the x value inside
        // each point string keeps it from matching points at other positions.
        if (count + weightCount > 0 ){
	        //最大値と最小値にラベルを付ける
	        if (!mweightpoint1.equals("")){
		        mGraphdata = mGraphdata.replace(mweightpoint1, mweight1).replace(mweightpoint2, mweight2);
		    }
	        if (!mweightpoint3.equals("")){
		        mGraphdata = mGraphdata.replace(mweightpoint3, mweight3).replace(mweightpoint4, mweight4);
		    }
	        if (!"".equals("")){
		        mGraphdata = mGraphdata.replace("", "").replace("", "");
		    }
	        if (!"".equals("")){
		        mGraphdata = mGraphdata.replace("", "").replace("", "");
		    }
        }
        obj.setData(mGraphdata);
        obj.setLabel(mGraphlabel);
	}
	
	/**
	 * Applies the step mOP to year/month/day, rebinds and updates the buttons, sizes the WebView,
	 * builds a fresh GraphObj through getItemData and loads graph.html with it registered as
	 * "graph". Every redraw path passes through here: onResume, the buttons, the swipes and
	 * selectPet.
	 */
	public void setData(int mOP){
        
		int strataX = 100;
		int strataY = 100;
		int dspwidth = mviewWidth;
		int dspheight = mviewHeight;
		
		//ズーム
		webviewzoom = 0;
		//カレンダー
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		
		//年繰上
		if (mOP == NEXTCALNUM){
			year = year + 1;
		}
		//年繰下
		if (mOP == PREVCALNUM){
			year = year - 1;
		}
		//日繰上
		if (mOP == NEXTCAL){
			// In the seven-day view a step is one week through Calendar, e.g. day 28 of a 30-day
			// month plus 7 lands on day 5 of the next month, with year and month updated to match.
			if (mNowGraphMonth == GRAPH_MONTH0){
				mTmpcal.set(year, month - 1, day);
				mTmpcal.add(Calendar.DATE, 7);
				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day = mTmpcal.get(Calendar.DATE);
			}else{
				// Month steps wrap from 12 to 1 with year + 1, and from 1 to 12 with year - 1; day
				// is kept unchanged.
				month  += 1;
				if (month >= 13){
					year = year + 1;
					month= 1;
				}
			}
		}
		//日繰下
		if (mOP == PREVCAL){
			if (mNowGraphMonth == GRAPH_MONTH0){
				mTmpcal.set(year, month - 1, day);
				mTmpcal.add(Calendar.DATE, -7);
				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day = mTmpcal.get(Calendar.DATE);
			}else{
				month  -= 1;
				if (month <= 0){
					year = year - 1;
					month= 12;
				}
			}
		}
		
		
		// The buttons are looked up in mViewNow and their listeners set again on every call.
		mBtnPrevDay = (Button) mViewNow.findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevClickListener);
		mBtnNextDay = (Button) mViewNow.findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextClickListener);
		mBtnZoomout = (Button) mViewNow.findViewById(R.id.BtnZoomout);
		mBtnZoomout.setOnClickListener(zoomClickListener);
		mBtnZoomin = (Button) mViewNow.findViewById(R.id.BtnZoomin);
		mBtnZoomin.setOnClickListener(zoomClickListener);
		mBtnChange = (Button) mViewNow.findViewById(R.id.BtnChange);
		mBtnChange.setOnClickListener(changeClickListener);
		if (mNowGraph == GRAPH_KETUATU ||
				mNowGraph == GRAPH_WEIGHT ||
				mNowGraph == GRAPH_BODYFATPER ){
		}else{
			// Custom kinds show the SUM/COUNT toggle only when the Bunrui's getKnkosu is "Y";
			// otherwise the chart is fixed to SELE_COUNT.
			if  (mBunrui.getKnkosu().equals("Y")){
				mBtnChange.setVisibility(View.VISIBLE);
			}else{
				mSELE_GRAPH = SELE_COUNT;
				mBtnChange.setVisibility(View.GONE);
			}
		}
		mBtnChangeMonth = (Button) mViewNow.findViewById(R.id.BtnChangeMonth);
		mBtnChangeMonth.setOnClickListener(changeMonthClickListener);
		// The period button's image reflects the current span: 7 days, or 1, 3, 6 or 12 months.
		if (mNowGraphMonth == GRAPH_MONTH0){
			mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth0);
		}else if (mNowGraphMonth == GRAPH_MONTH1){
			mBtnChangeMonth.setBackgroundResource(R.drawable.month1);
		}else if (mNowGraphMonth == GRAPH_MONTH2){
			mBtnChangeMonth.setBackgroundResource(R.drawable.month3);
		}else if (mNowGraphMonth == GRAPH_MONTH3){
			mBtnChangeMonth.setBackgroundResource(R.drawable.month6);
		}else if (mNowGraphMonth == GRAPH_MONTH4){
			mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth12);
		}
		
		// Seconds followed by milliseconds of the current time, added as a query parameter on
		// older releases so that successive loads use different URLs.
		String cachetime = String.valueOf(Calendar.getInstance().get(Calendar.SECOND)) + String.valueOf(Calendar.getInstance().get(Calendar.MILLISECOND));
		//ハンドラ
		mHandler = new Handler();

		GraphObj obj = new GraphObj();
        int orientation = getResources().getConfiguration().orientation;
        mBtnPrevDay.setVisibility(View.VISIBLE);
        mBtnNextDay.setVisibility(View.VISIBLE);
        
        int buttonheight = 0;
        // Every orientation reads the same value: the layout height of the previous button.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        	buttonheight  = mBtnPrevDay.getLayoutParams().height;
        }else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	buttonheight  = mBtnPrevDay.getLayoutParams().height;
        }else if (orientation == Configuration.ORIENTATION_SQUARE){
        	buttonheight  = mBtnPrevDay.getLayoutParams().height;
        }
        
        // The chart area is the inherited view width minus 10, and the height minus the status
        // bar, the button height and 2. The page gets 92% of each, e.g. a width of 720 gives
        // strataX 710 and a width string of "653".
        strataX = dspwidth - 10;
        strataY = dspheight - mStatusBarHeight -  buttonheight - 2;
        webview.getLayoutParams().height = strataY ;
        //スケールファクタ
        obj.setWidth(String.valueOf((int)(strataX * 0.92)));
        obj.setHeight(String.valueOf((int)(strataY * 0.92)));
        // getItemData must finish before loadUrl, because the page reads obj after it loads.
        getItemData(obj);                    
        webview.setPadding(0, 0, 0, 0);
        
        webview.setInitialScale(100);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // A new GraphObj is registered under the same name on each call. The WebView makes an
        // added interface visible to pages loaded after the call, and the loadUrl below is that
        // load.
        webview.addJavascriptInterface(obj , "graph");
        
        if (bolNewV){
            webview.loadUrl("file:///android_asset/graph.html");
        }else{
            webview.loadUrl("file:///android_asset/graph.html?sss=" + cachetime);
        }
		
        
        // A fresh load resets the page zoom, so the counter is cleared and swipes work again.
        webviewzoom = 0;        
	}
	
	/**
	 * Zoom-in always steps the WebView and the counter. On releases 3.0 and up, zoom-out steps out
	 * while the counter stays positive; at 0 it reloads graph.html at scale 100 and clears the
	 * counter. On older releases zoom-out only calls zoomOut, so the counter can go negative,
	 * which flipperTouchListener also treats as zoomed.
	 */
	private View.OnClickListener zoomClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
	        if (mBtnZoomin == v){
        		webview.zoomIn();
	        	webviewzoom++;
	        }
	        if (mBtnZoomout == v){
	        	webviewzoom--;
	        	if (bolNewV){
		        	if (webviewzoom > 0){
		        		webview.zoomOut();
	        		}else{
		        		webview.setInitialScale(100);
		        		webview.loadUrl("file:///android_asset/graph.html");
		        		webviewzoom = 0;
	        		}
	        	}else{
	        		webview.zoomOut();
	        	}
	        }
		}
	};  
	
	/**
	 * Steps one period forward through NEXTCAL after calling UtilEtc.exeVibrator with
	 * FuncApp.mIsVibrate; the previous button does the same with PREVCAL.
	 */
	private View.OnClickListener nextClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
    		setData(NEXTCAL);
    	}        
	};  
	private View.OnClickListener prevClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
        	setData(PREVCAL);
    	}        
	};
	/**
	 * Toggles ASA/BAN for the three built-in kinds, or SUM/COUNT for custom kinds, then redraws
	 * the same period.
	 */
	private View.OnClickListener changeClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
        	if (mNowGraph == GRAPH_KETUATU ||
					mNowGraph == GRAPH_WEIGHT ||
					mNowGraph == GRAPH_BODYFATPER ){
        		if (mSELE_KETUATU == SELE_KETUATU_ASA){
        			mSELE_KETUATU = SELE_KETUATU_BAN;
        		}else{
        			mSELE_KETUATU= SELE_KETUATU_ASA;
        		}
			}else{
	        	switch (mSELE_GRAPH) {
	        	case SELE_SUM:
	        		mSELE_GRAPH = SELE_COUNT;
	        		break;
	        	case SELE_COUNT:
	        		mSELE_GRAPH = SELE_SUM;
	        		break;
	        	}
			}
        	setData(INICAL);
    	}        
	};  
	/**
	 * Cycles the span from 7 days to 1, 3, 6 and 12 months and back to 7 days, and redraws without
	 * moving the anchor.
	 */
	private View.OnClickListener changeMonthClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
        	switch (mNowGraphMonth) {
        	case GRAPH_MONTH0:
        		mNowGraphMonth = GRAPH_MONTH1;
        		break;
        	case GRAPH_MONTH1:
        		mNowGraphMonth = GRAPH_MONTH2;
        		break;
        	case GRAPH_MONTH2:
        		mNowGraphMonth = GRAPH_MONTH3;
        		break;
        	case GRAPH_MONTH3:
        		mNowGraphMonth = GRAPH_MONTH4;
        		break;
        	case GRAPH_MONTH4:
        		mNowGraphMonth = GRAPH_MONTH0;
        		break;
        	}
        	setData(INICAL);
    	}        
	};  
	
	/**
	 * Turns a down/up pair into a gesture: vertical swipes change the year (up is next), and
	 * horizontal swipes change the period (left is next, right is previous). On the WebView a
	 * swipe must exceed five times the threshold or it is ignored, and a tap calls
	 * webViewClickListener.
	 */
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {  
		public boolean onTouch(final View v, final MotionEvent event) {
	    	//ズーム中は、スクロールするためタッチリスナーは発動しない
	    	if( webviewzoom != 0 ){
		    return false;
		    }
			// Threshold in pixels, taken from FuncApp.mTouchsensitivity 1-5 as 10, 15, 25, 30 or
			// 40; any other setting keeps 25.
			int pix = 25;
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
					break;
				case MotionEvent.ACTION_UP:
					// flg is 0 for a tap, 1 up, 2 down, 3 right and 4 left. A horizontal move over
					// the threshold overrides a vertical one only when it is larger, e.g. at pix
					// 25 a move of dx 40 and dy -30 first sets 1 and then 3.
					int flg = 0;
					float touchx = event.getX();
					float touchy = event.getY();
					if (lastTouchY > touchy) {
						if (lastTouchY - touchy > pix){
							flg = 1;
						}
					}
					if (lastTouchY < touchy) {
						if (touchy - lastTouchY > pix){
							flg = 2;
						}
					}
					if (lastTouchX < touchx) {
						if (touchx - lastTouchX > pix && (flg == 0 || 
							Math.abs(touchx - lastTouchX) > Math.abs(touchy - lastTouchY))){
							flg = 3;
						}
					}
					if (lastTouchX > touchx) {
					    if (lastTouchX - touchx > pix && (flg == 0 ||
							Math.abs(touchx - lastTouchX) > Math.abs(touchy - lastTouchY))){
							flg = 4;
						}
					}
					// On the WebView a gesture becomes 11-14 only beyond five times pix, i.e. 125
					// pixels at pix 25. A 100-pixel left swipe stays 4, and the cases below skip
					// it.
					if (v instanceof WebView ){
					    if (flg == 1 || flg == 2) {
							if (Math.abs(lastTouchY - touchy) > pix * 5){
								flg = flg + 10;
					    	}
						}
					    if (flg == 3 || flg == 4) {
							if (Math.abs(lastTouchX - touchx) > pix * 5){
								flg = flg + 10;
					    	}
						}
					}
					// Cases 1-4 act only for the flipper, and cases 11-14 only for the WebView.
					// Each calls setData before flipping so the new chart is drawn, and only
					// flipper horizontal swipes return true.
					switch (flg) {
					case 0:
						Log.v("aaa", "click");
						if (v instanceof WebView ){
							webViewClickListener.onClick(v);
				    	}
						break;
					case 1:
						if (v instanceof WebView) break;
    					Log.v("aaa", "up");
    					mFlipper.setInAnimation(Kubun.inFromButtom);
    					mFlipper.setOutAnimation(Kubun.outToUp);
						setData(NEXTCALNUM);
						mFlipper.showNext();
						break;
					case 2:
						if (v instanceof WebView) break;
    					Log.v("aaa", "down");
    					mFlipper.setInAnimation(Kubun.inFromUp);
    					mFlipper.setOutAnimation(Kubun.outToButtom);
						setData(PREVCALNUM);
						mFlipper.showNext();
						break;
					case 3:
						if (v instanceof WebView) break;
    					Log.v("aaa", "right");
    					mFlipper.setInAnimation(Kubun.inFromLeft);
    					mFlipper.setOutAnimation(Kubun.outToRight);
						setData(PREVCAL);
						mFlipper.showPrevious();
						return true;
					case 4:
						if (v instanceof WebView) break;
    					Log.v("aaa", "left");
    					mFlipper.setInAnimation(Kubun.inFromRight);
    					mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(NEXTCAL);
						mFlipper.showNext();
						return true;
					case 11:
						if (v instanceof WebView ){
        					Log.v("aaa", "up");
        					mFlipper.setInAnimation(Kubun.inFromButtom);
        					mFlipper.setOutAnimation(Kubun.outToUp);
							setData(NEXTCALNUM);
							mFlipper.showNext();
				    	}
						break;
					case 12:
						if (v instanceof WebView ){
        					Log.v("aaa", "down");
        					mFlipper.setInAnimation(Kubun.inFromUp);
        					mFlipper.setOutAnimation(Kubun.outToButtom);
							setData(PREVCALNUM);
							mFlipper.showNext();
				    	}
						break;
					case 13:
						if (v instanceof WebView ){
        					Log.v("aaa", "right");
        					mFlipper.setInAnimation(Kubun.inFromLeft);
        					mFlipper.setOutAnimation(Kubun.outToRight);
							setData(PREVCAL);
							mFlipper.showPrevious();
				    	}
						break;
					case 14:
						if (v instanceof WebView ){
        					Log.v("aaa", "left");
        					mFlipper.setInAnimation(Kubun.inFromRight);
        					mFlipper.setOutAnimation(Kubun.outToLeft);
							setData(NEXTCAL);
							mFlipper.showNext();
				    	}
						break;
					}
					return false;
			}
			return false;
		}
	};  
	
	private View.OnClickListener webViewClickListener = new View.OnClickListener() {
        public void onClick(View v) {

		}
	};
	
	class GraphObj{
		private String mGraphdata;
		private String mGraphlabel;
		private String mGraphlabel1;
		private String mGraphlabel2;
		private String mGraphlabel3;
		private String mGraphlabel4;
		private String mGraphlabelKbn1;
		private String mGraphlabelKbn2;
		private String mGraphlabelKbn3;
		private String mGraphlabelKbn4;
		private String mGraphWidth;
		private String mGraphHeight;
		private String mGraphTitle;
		private String mDataEmpty;
    	/**
    	 * Starts every field as an empty string and then stores result as the data series.
    	 */
    	GraphObj(String result) {
    		this.mGraphdata = "";
    		this.mGraphlabel = "";
    		this.mGraphlabel1 = "";
    		this.mGraphlabel2 = "";
    		this.mGraphlabel3 = "";
    		this.mGraphlabel4 = "";
    		this.mGraphWidth = "";
    		this.mGraphlabelKbn1 = "";
    		this.mGraphlabelKbn2 = "";
    		this.mGraphlabelKbn3 = "";
    		this.mGraphlabelKbn4 = "";
    		this.mGraphHeight = "";
    		this.mGraphTitle = "";
    		this.mDataEmpty = "";
    		setData(result);
    	}
    	GraphObj() {
    		this.mGraphdata = "";
    		this.mGraphlabel = "";
    		this.mGraphlabel1 = "";
    		this.mGraphlabel2 = "";
    		this.mGraphlabel3 = "";
    		this.mGraphlabel4 = "";
    		this.mGraphlabelKbn1 = "";
    		this.mGraphlabelKbn2 = "";
    		this.mGraphlabelKbn3 = "";
    		this.mGraphlabelKbn4 = "";
    		this.mGraphWidth = "";
    		this.mGraphHeight = "";
    		this.mGraphTitle = "";
    		this.mDataEmpty = "";
    	}
    	public void setData(String mGraphdata) {
    		this.mGraphdata = mGraphdata;
    	}
    	/**
    	 * A single series looks like [[1,60.2,''],[2,59.8,'59.8']]; with two series, a second
    	 * array of the same shape follows after a comma.
    	 */
    	@JavascriptInterface
    	public String getData() {
    		return mGraphdata;
    	}
    	public void setDataEmpty(String data) {
    		this.mDataEmpty = data;
    	}
    	public String getDataEmpty() {
    		return mDataEmpty;
    	}
    	public void setLabel(String mGraphlabel) {
    		this.mGraphlabel = mGraphlabel;
    	}
    	@JavascriptInterface
    	public String getLabel() {
    		return mGraphlabel;
    	}
    	public void setLabel1(String mGraphlabel1) {
    		this.mGraphlabel1 = mGraphlabel1;
    	}
    	@JavascriptInterface
    	public String getLabel1() {
    		return mGraphlabel1;
    	}
    	public void setLabel2(String mGraphlabel2) {
    		this.mGraphlabel2 = mGraphlabel2;
    	}
    	@JavascriptInterface
    	public String getLabel2() {
    		return mGraphlabel2;
    	}
    	public void setLabel3(String mGraphlabel3) {
    		this.mGraphlabel3 = mGraphlabel3;
    	}
    	public String getLabel3() {
    		return mGraphlabel3;
    	}
    	public void setLabel4(String mGraphlabel4) {
    		this.mGraphlabel4 = mGraphlabel4;
    	}
    	public String getLabel4() {
    		return mGraphlabel4;
    	}
    	public void setLabelKbn1(String mGraphlabelKbn1) {
    		this.mGraphlabelKbn1 = mGraphlabelKbn1;
    	}
    	public String getLabelKbn1() {
    		return mGraphlabelKbn1;
    	}
    	public void setLabelKbn2(String mGraphlabelKbn2) {
    		this.mGraphlabelKbn2 = mGraphlabelKbn2;
    	}
    	public String getLabelKbn2() {
    		return mGraphlabelKbn2;
    	}
    	public void setLabelKbn3(String mGraphlabelKbn3) {
    		this.mGraphlabelKbn3 = mGraphlabelKbn3;
    	}
    	public String getLabelKbn3() {
    		return mGraphlabelKbn3;
    	}
    	public void setLabelKbn4(String mGraphlabelKbn4) {
    		this.mGraphlabelKbn4 = mGraphlabelKbn4;
    	}
    	public String getLabelKbn4() {
    		return mGraphlabelKbn4;
    	}
    	public void setWidth(String width) {
    		this.mGraphWidth = width;
    	}
    	/**
    	 * Width and height are pixel counts held as strings, 92% of the area that setData
    	 * computes.
    	 */
    	@JavascriptInterface
    	public String getWidth() {
    		return mGraphWidth;
    	}
    	public void setHeight(String height) {
    		this.mGraphHeight = height;
    	}
    	@JavascriptInterface
    	public String getHeight() {
    		return mGraphHeight;
    	}
    	public void setTitle(String title) {
    		this.mGraphTitle = title;
    	}
    	public String getTitle() {
    		return mGraphTitle;
    	}
    	public void setResult(final String result){
    		mHandler.post(new Runnable(){
    			public void run(){
    			}
    		});
    	}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds one menu entry, id 1, which mails a screenshot.
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.mail).setIcon(android.R.drawable.ic_menu_send);
		return true;
	}

	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        
        int id = item.getItemId();
        if (id == 1) {
		    // Item 1 renders the whole window root through its drawing cache into a Bitmap, turns
		    // the cache off again, then saves and sends the result.
		    View rootView = mViewNow.getRootView();
		    rootView.setDrawingCacheEnabled(true);
		    Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
		    rootView.setDrawingCacheEnabled(false);
		    if(bitmap != null){
		        outputPicture(bitmap);    
		    }
        }
        return true;
    }

    /**
     * 画像をファイルに保存
     * 
     * @param bitmap 保存したい画像 
     */
    private void outputPicture(Bitmap bitmap) {
        FileOutputStream fos;
        
        try {
            // Creates the app directory if needed and removes any earlier screenshot, so the
            // append-mode stream starts on an empty file; the JPEG quality is 50.
            File path = new File(MainActivity.APPDIR);
            // ディレクトリの生成
            path.mkdirs();
            File file = new File(MainActivity.SCREENFILE);
            if (file.exists()){
            	file.delete();
            }
            fos = new FileOutputStream(MainActivity.SCREENFILE, true);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        }
        catch (IOException e) {
             e.printStackTrace();
        }
        // The send Intent is started even when writing threw an IOException.
        execMail();        
    }
    
    // メール送信
    private void execMail() {
        // Shares the screenshot with ACTION_SEND as image/jpg. FileProvider turns the file into a
        // content URI under the given authority, which must match a provider the app declares, and
        // the file must lie in a path that provider exposes.
        Intent intent = new Intent(Intent.ACTION_SEND);
        
        intent.setType("image/jpg");

        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "info.androidx.premama2calendf.fileprovider", new File(MainActivity.SCREENFILE)));

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

	@Override
	public void selectPet() {
    	// Superclass hook; redrawing with INICAL re-runs the query, which filters by FuncApp.mPet,
    	// so the chart follows the current pet.
    	setData(INICAL);
	}	
	
}

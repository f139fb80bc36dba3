/*
 * Shows the Dayevent rows for FuncApp.mPet as a day-by-day graph of weight, taisibo or ketuatu
 * values, covering one, three, six or twelve months that end at the displayed month. onCreate
 * reads the start date and graph kind from the launching Intent. Every later redraw, whether from
 * onResume, a button or a month step, goes through setData, which moves year and month and then
 * calls getItemData. getItemData queries DayeventDao for the range, walks backward one day at a
 * time to build a gap-filled list, and hands it to a new GraphView beside the DivisionView scale.
 * The options menu saves the graph area as a JPEG and sends it with ACTION_SEND.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Graph2Activity extends Activity {
    /**
     * Intent extra keys read in onCreate. KEY_HIDUKE holds a date string parsed by
     * UtilString.toCalendar, KEY_STATUS and KEY_BTMBTN hold ints stored as heights, and
     * KEY_SYUBETU holds one of the GRAPH_ kind codes below.
     */
    public static final String KEY_HIDUKE="KEY_HIDUKE";
    public static final String KEY_STATUS="KEY_STATUS";
    public static final String KEY_BTMBTN="KEY_BTMBTN";
    public static final String KEY_SYUBETU="KEY_SYUBETU";
    /**
     * Graph kind codes held in mNowGraph. Only WEIGHT, BODYFATPER and KETUATU get a title and a
     * value filter in getItemData, so GRAPH_TEMP leaves the title empty and the query unfiltered
     * by value.
     */
    public static final int GRAPH_TEMP=1;     
    public static final int GRAPH_WEIGHT=2;     
    public static final int GRAPH_BODYFATPER=4;     
    public static final int GRAPH_KETUATU=5;     

    /**
     * Span codes held in mNowGraphMonth. getItemData turns them into a query start 1, 2, 5 or 11
     * months before the displayed month.
     */
    public static final int GRAPH_MONTH1=1;		//1か月
    public static final int GRAPH_MONTH2=2;		//3か月
    public static final int GRAPH_MONTH3=3;		//6か月
    public static final int GRAPH_MONTH4=4;		//12か月

    
    /**
     * Set once by the static initializer from the OS release string.
     */
    public static boolean bolNewV;
    private int day;
    /**
     * Displayed month, kept 1-based (1..12). Every read from or write to Calendar.MONTH shifts it
     * by one.
     */
    private int month;
    private int year;
    private int mStatusBarHeight;
    private int mBtmbtnHeight;
    private int mNowGraph=GRAPH_WEIGHT; //表示するグラフ(体重=GRAPH_WEIGHT、体温=GRAPH_TEMP)
    private int mNowGraphMonth=GRAPH_MONTH1; //表示するグラフ(1カ月=GRAPH_MONTH1、3か月=GRAPH_MONTH2、6か月=GRAPH_MONTH3、12か月=GRAPH_MONTH4)
    private RightHorizontalScrollView mRightHorizontalScrollView;
    
    private LinearLayout mGraphmain;
    private TextView mTxtTitle;
    private TextView mTxtSubTitle;
    private ImageView mBtnFit;
	private ImageView mBtnPrevDay;
	private ImageView mBtnNextDay;
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;
	private Button mBtnChange;
	private Button mBtnChangeMonth;
    private DayeventDao mDayeventDao;
    private Handler mHandler;
	private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
    private float lastTouchX;
    private float lastTouchY;
    private Display mDisplay;
    
    private int webviewzoom;
    private boolean mIsFit=false; //表示拡張表示モード
	
    /**
     * Step codes for setData. 0 and 1 move the year, 2 and 4 move the month, and any other value,
     * such as INICAL, keeps the date and only redraws.
     */
    private static final int PREVCALNUM=1; 
    private static final int NOWCAL=3; 
    private static final int PREVCAL=4; 
    private static final int NEXTCALNUM=0; 
    private static final int NEXTCAL=2; 
    private static final int INICAL=9; 
    
    
    private ViewFlipperExt mFlipper;
	/**
	 * Static scratch Calendar shared by all instances. Every read in this class comes after a
	 * fresh assignment in the same method, so no value is carried between calls.
	 */
	private static Calendar mTmpcal = Calendar.getInstance();    
	/**
	 * Stays empty unless KEY_HIDUKE was passed. setData parses it again on every call.
	 */
	private String mHiduke;
	
	//OSバージョンが3.0以上か判定
	static {
		String release = Build.VERSION.RELEASE;
		float version;
		// Only the first three characters are parsed: "4.4.2" gives 4.4 and sets bolNewV, while
		// "2.3.6" gives 2.3 and clears it. A non-numeric head falls back to 2.3, and a non-numeric
		// short string falls back to 0.0.
		if (release.length() >= 3) {
			String head = release.substring(0, 3);
			version = UtilString.checkNum(head) ? Float.valueOf(head) : 2.3f;
		} else {
			version = UtilString.checkNum(release) ? Float.valueOf(release) : 0.0f;
		}
		if (version >= 3.0f) {
			bolNewV = true;
		} else {
			bolNewV = false;
		}
	}


	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.graph2);
        mDisplay = getWindowManager().getDefaultDisplay();
        mDayeventDao = new DayeventDao(this);
         
        mHiduke="";
        
        // Defaults to today, then overridden below when a date extra is present.
        year=Calendar.getInstance().get(Calendar.YEAR);
        month=Calendar.getInstance().get(Calendar.MONTH)+1;
        day=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        mStatusBarHeight=0;
        mBtmbtnHeight=0;
        
        //パラメータ取得
        Bundle extras = this.getIntent().getExtras();
        if ( extras != null ){
        	if ( extras.get(this.KEY_HIDUKE) != null ){
                mHiduke = extras.getString(this.KEY_HIDUKE); 

                // Reuses mTmpcal to parse the passed date. Adding 1 to Calendar.MONTH keeps month
                // 1-based.
                mTmpcal=UtilString.toCalendar(mHiduke, mTmpcal);
                year=mTmpcal.get(Calendar.YEAR);
                month=mTmpcal.get(Calendar.MONTH)+1;
                day=mTmpcal.get(Calendar.DAY_OF_MONTH);
        	}
        	if ( extras.get(KEY_STATUS) != null ){
        		mStatusBarHeight=extras.getInt(KEY_STATUS);
        	}
        	if ( extras.get(KEY_BTMBTN) != null ){
        		mBtmbtnHeight=extras.getInt(KEY_BTMBTN);
        	}
        	if ( extras.get(KEY_SYUBETU) != null ){
        		mNowGraph=extras.getInt(KEY_SYUBETU);
        	}
        	
        }
        
        mGraphmain=(LinearLayout)findViewById(R.id.graphmain);
        mTxtTitle=(TextView)findViewById(R.id.TxtTitle);
        mTxtSubTitle=(TextView)findViewById(R.id.TxtSubTitle);

        mBtnFit=(ImageView)findViewById(R.id.BtnFit);
        mBtnFit.setOnClickListener(fitClickListener);
        mBtnPrevDay=(ImageView)findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(moveClickListener);
        mBtnNextDay=(ImageView)findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(moveClickListener);
        
        mTodaYear=Calendar.getInstance().get(Calendar.YEAR);
        mTodaMonth=Calendar.getInstance().get(Calendar.MONTH)+1;
        mTodaDay=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        
        mBtnChange=(Button)findViewById(R.id.BtnChange);
        // Hidden here. Its click listener is attached in setData and the button is passed to
        // GraphView.
        mBtnChange.setVisibility(View.INVISIBLE);
        
        
        
    }
	/**
	 * Rebuilds from the database each time the activity comes to the front. This is also the first
	 * draw after onCreate, because INICAL leaves the date unchanged.
	 */
	public void onResume(){
		super.onResume();
		setData(INICAL);
	}
	//データ取得
	private void getItemData(){
		
        List<Dayevent> lisItems=null;
        Dayevent mPreItem = null;
        String strHiduke;
        String graphTitle="";
        String strHidukeFrom;
        String strHidukeTo;
        String sql;
        // The country code, not the language, picks the title format: "JP" gets the Japanese
        // year-month pattern and anything else gets the US month name.
        String langStr=getResources().getConfiguration().locale.getCountry();
        float weight=0,weight2=0,taisibo=0,taisibo2=0,ketuatu11=0,ketuatu12=0,ketuatu21=0,ketuatu22=0;
        boolean IsMatch=false;
        
        //タイトル
        switch(mNowGraph){
        case GRAPH_KETUATU:
        	graphTitle=getText(R.string.ketuatu).toString();
        	break;
        case GRAPH_WEIGHT:
        	graphTitle=getText(R.string.weight).toString();
        	break;
        case GRAPH_BODYFATPER:
        	graphTitle=getText(R.string.taisibo).toString();
        	break;
        }
        
            // The two placeholders are bound from cond (from and to dates), while the idpet value
            // is appended as text.
            sql="(hiduke >= ? and hiduke <= ?) and idpet = " + FuncApp.mPet;
            strHidukeFrom=UtilString.dateformat(year,month,1);
            mTmpcal=UtilString.toCalendar(year,month,1,mTmpcal);
            // Last day of the displayed month, for example 29 for February in a leap year. It
            // closes the query range and is reused by the one-month stop test.
            int toDay=mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
            strHidukeTo=UtilString.dateformat(year,month,toDay);
            //表示するデータ項目
            switch(mNowGraph){
            case GRAPH_KETUATU:
            	sql=sql+" and (ketuatu11 > 0 or ketuatu12 > 0" +
            			" or ketuatu21 > 0" +
            			" or ketuatu22 > 0" +
            			")";
            	break;
            case GRAPH_WEIGHT:
                sql=sql+" and (weight1 > 0 or weight2 > 0)";
            	break;
            case GRAPH_BODYFATPER:
            	sql=sql+" and (taisibo1 > 0 or taisibo2 > 0)";
            	break;
            }

            //表示するタイトル：1ヶ月
            switch(mNowGraphMonth){
            case GRAPH_MONTH1:
                strHidukeFrom=UtilString.dateformat(year,month,1);
                // The one-month view still queries from the first of the previous month. The
                // backward day walk can reach into that month, for example from the 15th back to
                // the 16th of the month before.
                mTmpcal=UtilString.toCalendar(year,month,1,mTmpcal);
                SimpleDateFormat sdf;
                if(langStr.equals("JP"))sdf=new SimpleDateFormat("yyyy年MM月", Locale.JAPAN);
                else sdf=new SimpleDateFormat("MMMMM yyyy",Locale.US);
                int prevMonth;
                int prevYear;
                // January wraps to month 12 of the previous year. The other spans below use the
                // same +12 rule with offsets 2, 5 and 11.
                if(month-1<1){
                	prevMonth=month+12-1;
                	prevYear=year-1;
                }else{
                	prevMonth=month-1;
                	prevYear=year;
                }
                strHidukeFrom=UtilString.dateformat(prevYear,prevMonth,1);
                String MonthStr=sdf.format(mTmpcal.getTime());
                mTxtTitle.setText(MonthStr);
            	break;
            //表示するタイトル：3ヶ月
            case GRAPH_MONTH2:
                if(month-2<1){
                	prevMonth=month+12-2;
                	prevYear=year-1;
                }else{
                	prevMonth=month-2;
                	prevYear=year;
                }
                strHidukeFrom=UtilString.dateformat(prevYear,prevMonth,1);
                // Title shows plain month numbers, for example month 2 in the three-month span
                // gives "12 - 2".
                mTxtTitle.setText(prevMonth+" - "+month);
            	break;
            //表示するタイトル：6ヶ月
            case GRAPH_MONTH3:
                if(month-5<1){
                	prevMonth=month+12-5;
                	prevYear=year-1;
                }else{
                	prevMonth=month-5;
                	prevYear=year;
                }
                strHidukeFrom=UtilString.dateformat(prevYear,prevMonth,1);
                mTxtTitle.setText(prevMonth+" - "+month);
            	break;
            //表示するタイトル：12ヶ月
            case GRAPH_MONTH4:
                // True for every month except 12. Month 12 starts at January of the same year, and
                // month 3 starts at April of the previous year.
                if(month-11<1){
                	prevMonth=month+12-11;
                	prevYear=year-1;
                }else{
                	prevMonth=month-11;
                	prevYear=year;
                }
                strHidukeFrom=UtilString.dateformat(prevYear,prevMonth,1);
                mTxtTitle.setText(prevMonth+" - "+month);
            	break;
            }
            String[] cond = {strHidukeFrom,strHidukeTo};

            // The DAO receives "hiduke,_id" as the ordering, and the code below treats the last
            // element as the newest row.
            lisItems=mDayeventDao.list(sql,cond, "hiduke,_id");
            List<Dayevent> lisGraph=new ArrayList<Dayevent>();
            
            
            
            Calendar tmpcal=null;
            Dayevent gmItem;
            //価値代入
            if(lisItems.size()>0){
                tmpcal = Calendar.getInstance();
            	gmItem=lisItems.get(lisItems.size()-1);
            	tmpcal.set(gmItem.getHidukey(), gmItem.getHidukem()-1,gmItem.getHiduked());
            	// When the newest row lies before the displayed month, the walk starts at the
            	// month's last day with an all-zero seed. Days from there back to the first real
            	// row are then drawn as zero.
            	if(tmpcal.get(Calendar.MONTH)+1!=month){
            		tmpcal=UtilString.toCalendar(strHidukeTo, mTmpcal=Calendar.getInstance());
                	gmItem=new Dayevent();
                	gmItem.setWeight1("0");
                	gmItem.setWeight2("0");
                	gmItem.setTaisibo1("0");
                	gmItem.setTaisibo2("0");
                	gmItem.setKetuatu11("0");
                	gmItem.setKetuatu12("0");
                	gmItem.setKetuatu21("0");
                	gmItem.setKetuatu22("0");
            	}
            }else{
        		tmpcal=UtilString.toCalendar(strHidukeTo, mTmpcal=Calendar.getInstance());
            	gmItem=new Dayevent();
            	gmItem.setWeight1("0");
            	gmItem.setWeight2("0");
            	gmItem.setTaisibo1("0");
            	gmItem.setTaisibo2("0");
            	gmItem.setKetuatu11("0");
            	gmItem.setKetuatu12("0");
            	gmItem.setKetuatu21("0");
            	gmItem.setKetuatu22("0");
            }
            // Day-of-month the walk starts on. It anchors the one-month stop test.
            int startDay=tmpcal.get(Calendar.DAY_OF_MONTH);
            //価値代入
            if(UtilString.checkNum(gmItem.getWeight1()))weight=Float.valueOf(gmItem.getWeight1());
            if(UtilString.checkNum(gmItem.getWeight2()))weight2=Float.valueOf(gmItem.getWeight2());
            if(UtilString.checkNum(gmItem.getTaisibo1()))taisibo=Float.valueOf(gmItem.getTaisibo1());
            if(UtilString.checkNum(gmItem.getTaisibo2()))taisibo2=Float.valueOf(gmItem.getTaisibo2());
            if(UtilString.checkNum(gmItem.getKetuatu11()))ketuatu11=Float.valueOf(gmItem.getKetuatu11());
            if(UtilString.checkNum(gmItem.getKetuatu12()))ketuatu12=Float.valueOf(gmItem.getKetuatu12());
            if(UtilString.checkNum(gmItem.getKetuatu21()))ketuatu21=Float.valueOf(gmItem.getKetuatu21());
            if(UtilString.checkNum(gmItem.getKetuatu22()))ketuatu22=Float.valueOf(gmItem.getKetuatu22());
            

            Dayevent Item;
            int loopEnd;
            
            
            // One iteration per day, going backward. The 365 cap bounds the walk whatever the
            // span.
            for(int i=0;i<365;i++){
                  
                  int tmpStartYear=tmpcal.get(Calendar.YEAR);
                  int tmpStartMonth=tmpcal.get(Calendar.MONTH)+1;
                  int tmpStartDay=tmpcal.get(Calendar.DAY_OF_MONTH);
            	
                  loopEnd=0;
                  int mtocalMonth=month;
                  // Adds 12 when the walk has crossed into the previous year. For example,
                  // displayed month 2 reached from November gives 14 - 11 = 3.
                  if (mtocalMonth<tmpStartMonth) mtocalMonth=mtocalMonth+12;
            	  switch(mNowGraphMonth){
                  case GRAPH_MONTH2:
                	  // The three-month span stops on entering the third month back, so with month
                	  // 2 it keeps December, January and February. Six months uses the same rule
                	  // with 6.
                	  if( mtocalMonth-tmpStartMonth >= 3){
                		  loopEnd=1;
                	  }

                	  break;
                  case GRAPH_MONTH3:
                	  if( mtocalMonth-tmpStartMonth >= 6){
                		  loopEnd=1;
                	  }

                	  break;
                  case GRAPH_MONTH4:
                	  // The difference here stays between 0 and 11, so this case ends only at the
                	  // 365-day cap.
                	  if( mtocalMonth-tmpStartMonth >= 12){
                		  loopEnd=1;
                	  }

                	  break;
                  case GRAPH_MONTH1:
                      // Starting on the month's last day stops on leaving the month. Otherwise the
                      // walk stops at the first day in an earlier month whose day is at or below
                      // startDay: from the 15th it keeps the 15th back to the 16th of the month
                      // before. The i > 30 test caps the walk at 31 entries.
                      if(startDay==toDay && month!=tmpStartMonth){
                    	  loopEnd=1;
                      }else if((tmpStartDay)<=startDay && month!=tmpStartMonth ){
                    	  loopEnd=1;
                      }
                      if(i>30){
                    	  loopEnd=1;
                      }
                	  break;
                  }

                  if(loopEnd==1)break;
                  
                  // Built with the same formatter as the query bounds, so the equals test below
                  // can match stored hiduke strings.
                  strHiduke=UtilString.dateformat(tmpStartYear,tmpStartMonth ,tmpStartDay);
                  
                  IsMatch=false;
      	          //一致で取り出し
                  Iterator <Dayevent> iterFav = lisItems.iterator();
                  // Linear scan per day. The first row with that date wins, so later duplicates of
                  // the same date are ignored.
                  while(iterFav.hasNext()){
                        Item=iterFav.next();
                        if(Item.getHiduke().equals(strHiduke)){
                              IsMatch=true;
                              lisGraph.add(Item);
                              mPreItem=Item;
                              break;
                        }
                  }
                  
                  //データがないとき
                  if(IsMatch==false){
                	  Item=new Dayevent();
                	  Item.setHiduke(strHiduke);;
                	  
                	  
                	  // Because the walk goes backward, mPreItem is the nearest later day that had
                	  // a row. Before any match, the seed values fill the gap.
                	  if(mPreItem==null){
                      	Item.setWeight1(String.valueOf(weight));
                      	Item.setWeight2(String.valueOf(weight2));
                      	Item.setTaisibo1(String.valueOf(taisibo));
                      	Item.setTaisibo2(String.valueOf(taisibo2));
                      	Item.setKetuatu11(String.valueOf(ketuatu11));
                      	Item.setKetuatu12(String.valueOf(ketuatu12));
                      	Item.setKetuatu21(String.valueOf(ketuatu21));
                      	Item.setKetuatu22(String.valueOf(ketuatu22));
                	  }else{
                		  // A blank first value falls back to the second, and the chosen value
                		  // fills both slots.
                		  if(mPreItem.getWeight1().equals("")){
                	          Item.setWeight1(mPreItem.getWeight2());
                	          Item.setWeight2(mPreItem.getWeight2());
                		  }else{
                	          Item.setWeight1(mPreItem.getWeight1());
                	          Item.setWeight2(mPreItem.getWeight1());
                		  }
                		  
                		  if(mPreItem.getTaisibo1().equals("")){
                	          Item.setTaisibo1(mPreItem.getTaisibo2());
                	          Item.setTaisibo2(mPreItem.getTaisibo2());
                		  }else{
                	          Item.setTaisibo1(mPreItem.getTaisibo1());
                	          Item.setTaisibo2(mPreItem.getTaisibo1());
                		  }

                		  
                		  // Ketuatu values are not carried across gaps and are drawn as zero on
                		  // days without a row.
                		  Item.setKetuatu11("0");
                		  Item.setKetuatu21("0");
                		  Item.setKetuatu12("0");
                		  Item.setKetuatu22("0");
                	  }
                	  
                	  lisGraph.add(Item);
                  }
                  // Calendar handles month and year rollover, for example the 1st of March steps
                  // back to the last day of February.
                  tmpcal.add(Calendar.DAY_OF_MONTH,-1);
            }            
        
        

      //GraphView作成
        DivisionView divLayout=(DivisionView)findViewById(R.id.div_view);
        
        mRightHorizontalScrollView=(RightHorizontalScrollView)findViewById(R.id.rightHorizontalScrollView);
    	// The graph gets the screen width minus the fixed DivisionView column. lisGraph is ordered
    	// newest day first.
    	GraphView graphView = new GraphView(this,lisGraph,mDisplay.getWidth()
    			-divLayout.getLayoutParams().width,mIsFit,mNowGraphMonth,mNowGraph, mBtnChange);
    	
        divLayout.setNowGraph(mNowGraph);
        // The scale column takes its range from the graph just built, so it must follow GraphView
        // creation.
        divLayout.setRange(graphView.getMaxWeight(),graphView.getMinWeight());
        divLayout.invalidate();
        
        LinearLayout lGraph=(LinearLayout)findViewById(R.id.graph_view);
        // Clears the previous graph so repeated setData calls do not stack views.
        lGraph.removeAllViews();
        lGraph.addView(graphView);
        
        double dblHeikin;
        String strHeikin;
        
        // Ketuatu shows two averages as "a/b" and the other kinds show one. The pattern groups
        // thousands and keeps up to two decimals, for example 1234.567 becomes "1,234.57".
        if(mNowGraph==GRAPH_KETUATU){
        	dblHeikin=graphView.getHeikin1();
            DecimalFormat df=new DecimalFormat("#,###.##");
            strHeikin=df.format(dblHeikin);
            
        	dblHeikin=graphView.getHeikin2();
            df=new DecimalFormat("#,###.##");
            String strHeikin2=df.format(dblHeikin);
	        mTxtSubTitle.setText(graphTitle+" "+getText(R.string.heikin)+":"+strHeikin+"/"+strHeikin2);
        }else{
        	dblHeikin=graphView.getHeikin();
            DecimalFormat df=new DecimalFormat("#,###.##");
            strHeikin=df.format(dblHeikin);
	        mTxtSubTitle.setText(graphTitle+" "+getText(R.string.heikin)+":"+strHeikin);
        }
        
		// Posted so the scroll runs after the newly added graph has been laid out, keeping the
		// newest days on the right in view.
		mRightHorizontalScrollView.post(new Runnable() {
			@Override
			public void run() {
				mRightHorizontalScrollView.fullScroll(ScrollView.FOCUS_RIGHT);
			}
		});
        
        
	}
	
	//リスナー
   	private OnClickListener fitClickListener
   = new OnClickListener() {
	 public void onClick(View v) {
		 UtilEtc.exeVibrator(Graph2Activity.this,FuncApp.mIsVibrate);
		 // Flips fit mode, swaps the icon to show the next action, then rebuilds the graph at the
		 // same date.
		 mIsFit=!mIsFit;
		 if(mIsFit==true){
			  mBtnFit.setImageResource(R.drawable.zzshrink);
		 }else{
			  mBtnFit.setImageResource(R.drawable.zzexpand);
		 }
		 Graph2Activity.this.setData(INICAL);
	 }
	};
	//前後月リスナー
   	private OnClickListener moveClickListener
   = new OnClickListener() {
	 public void onClick(View v) {
		 UtilEtc.exeVibrator(Graph2Activity.this,FuncApp.mIsVibrate);
		 // Compares view identity, so only the two arrow ImageViews move the month.
		 if(v==mBtnPrevDay){
			 Graph2Activity.this.setData(PREVCAL);
		 }else if(v==mBtnNextDay){
			 Graph2Activity.this.setData(NEXTCAL);
		 }
	 }
	};

	//グラフ切り替えリスナー
   	private OnClickListener changeClickListener
   = new OnClickListener() {
	 public void onClick(View v) {
		 UtilEtc.exeVibrator(Graph2Activity.this,FuncApp.mIsVibrate);
		 // Toggles between weight and GRAPH_BODYFATPER only. Any other kind is left as it is but
		 // still redrawn.
		 switch(mNowGraph){
		 case GRAPH_WEIGHT:
			 mNowGraph=GRAPH_BODYFATPER;
			 break;
		 case GRAPH_BODYFATPER:
			 mNowGraph=GRAPH_WEIGHT;
			 break;
		 }
		 Graph2Activity.this.setData(INICAL);
	 }
	};
	
	//グラフ切り替え月リスナー
   	private OnClickListener changeMonthClickListener
	= new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(Graph2Activity.this,FuncApp.mIsVibrate);
			// Cycles the span 1 → 3 → 6 → 12 → 1 months.
			switch (mNowGraphMonth) {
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
				mNowGraphMonth = GRAPH_MONTH1;
				break;
			}
			Graph2Activity.this.setData(INICAL);
		}
	};

	
	//日付Viewに日付を表示
	public void setData(int pos){
        webviewzoom=0;
        // Reparses mHiduke into the shared scratch Calendar. The step below changes only year and
        // month.
        mTmpcal=UtilString.toCalendar(mHiduke, mTmpcal);
		if(pos==NEXTCALNUM){
			year++;
		}
		if(pos==PREVCALNUM){
			year--;
		}
		// Month 12 plus one step becomes month 1 of the next year, and month 1 minus one becomes
		// 12 of the previous year.
		if(pos==NEXTCAL){
			month++;
			if(month>=13){
				month=1;
				year++;
			}
		}
		if(pos==PREVCAL){
			month--;
			if(month<=0){
				month=12;
				year--;
			}
		}   
	//タイトル	
		
		getItemData();
 
		//Button
		mBtnChange.setOnClickListener(changeClickListener);
        // Looked up and wired on every call. The background drawable shows the current span.
        mBtnChangeMonth=(Button)findViewById(R.id.BtnChangeMonth);
        mBtnChangeMonth.setOnClickListener(changeMonthClickListener);
        switch(mNowGraphMonth){
        case GRAPH_MONTH1:
        	mBtnChangeMonth.setBackgroundResource(R.drawable.month1);
        	break;
        case GRAPH_MONTH2:
        	mBtnChangeMonth.setBackgroundResource(R.drawable.month3);
        	break;
        case GRAPH_MONTH3:
        	mBtnChangeMonth.setBackgroundResource(R.drawable.month6);
        	break;
        case GRAPH_MONTH4:
        	mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth12);
        	break;
        }
	}
	
	//Menu表示
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 1 is the value onMenuItemSelected checks to start the capture.
		menu.add(Menu.NONE, 1, Menu.NONE,R.string.mail).setIcon(android.R.drawable.ic_menu_send);
		return true;
	}

	//Menuが選択された
	public boolean onMenuItemSelected(int featureId, MenuItem item)  {
		super.onMenuItemSelected(featureId, item);
		int itemId = item.getItemId();
		if (itemId == 1) {
		    View currentView = mGraphmain;
		    // The cache bitmap is copied before the cache is disabled, because disabling it
		    // releases that bitmap.
		    currentView.setDrawingCacheEnabled(true);
		    Bitmap capture = Bitmap.createBitmap(currentView.getDrawingCache()); 
		    currentView.setDrawingCacheEnabled(false);
		    if(capture!=null){
		    	this.outputPicture(capture);
		    }
		}
	    return true;
	}
	//画像出力
	private void outputPicture(Bitmap capture){
	    try {
	    	File f=new File(MainActivity.APPDIR);
    		f.mkdirs();
	    	f=new File(MainActivity.SCREENFILE);
	    	// Deleting first means the append-mode stream below writes a fresh file instead of
	    	// adding to old data.
	    	if(f.exists())f.delete();
            FileOutputStream outStream;
            // ファイル出力ストリームを作成
            outStream = new FileOutputStream(MainActivity.SCREENFILE,true);
	        // ビットマップをJPEG形式で圧縮し保存 
            capture.compress(Bitmap.CompressFormat.JPEG , 50, outStream);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    // Runs after the try block whether or not writing succeeded.
	    this.execMail();
	}
	//メール送信
	private void execMail(){
    	Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    	intent.setType("image/jpg");
    	// FileProvider builds a content Uri for the saved file. The authority must match the
    	// provider the app declares, and getUriForFile throws IllegalArgumentException for files
    	// outside its configured paths.
    	intent.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(this,"info.androidx.premama2calendf.fileprovider",new File(MainActivity.SCREENFILE)));
    	// Starts the receiving activity in a new task.
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	startActivity(intent);
	}
}

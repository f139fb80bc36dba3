package info.androidx.premama2calendf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import info.androidx.library.date.Syukujitu;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.premama2calendf.db.DayMemo;
import info.androidx.premama2calendf.db.DayMemoDao;
import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.Holiday;
import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.util.Kubun;
import info.androidx.premama2calendf.util.RecodeDateTime;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilImage;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * 主activity
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple,DialogMarkImple
{
	public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/premama2calen/";
	public static String SCREENFILE = APPDIR + "map.jpg";
	
	private ViewFlipperExt mFlipper;
	private int year;
	private int month;
	private int day;
	private View mViewDNow;
	
	/** イメージアダプター */
	protected ImageAdapter mAdapter;
	
	/** アプリ終了かホームボタン押下かの判定用 */
	private boolean mIsHomeBtn = false;

	/** 今日の年 */
	private int mTodaYear;
	/** 今日の月 */
	private int mTodaMonth;
	/** 今日の日 */
	private int mTodaDay;
	
	private TextView[][][] cells;

	private List<Dayevent> mNextlist;
	/** holiday */
	private List<Holiday> mHolidayList;
	private List<Dayevent> mDayeventlist;
	/** DAO */
	private DayMemoDao mDayMemoDao;
	private List<DayMemo> mDayMemolist;

	/** 御印入力モード */
	private boolean mMode;
	
	/** 選択したカレンダーの日のtextview */
	private TextView mSeleCalone;
	
	/** todo */
	private Todo mTodo;

	/** ファイル参照タスク */
	private FileReqTask mTask;
	/** ファイル出力タスク */
	private FileWriteReqTask mTaskw;

	private int mSelePicnum;
	
	private TextView mTxttodotitle;
	private TextView mTextviewMsg;
	private ImageView mImageviewPictured;
	private List<Photo> mGalleryRows;
	/** 御印 */
	private String mMarkId = "";
	/** 1:墨 2:鉛筆 */
	private int mMarkMode = 1;
	
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	
	/**
	 * onResume実行回数
	 */
	private int mCreateSum;
	
	private String mPhotoPath = "";
	private int mAddWeek = 0;
	
	private long mPdataStartL = Long.valueOf("0");
	private long mPdataPStartL = Long.valueOf("0");
	private long mPdataPEndL = Long.valueOf("0");
	private long mPdataEndL = Long.valueOf("0");
	
	private Calendar mTmpcal = Calendar.getInstance();

	/**
	 * アラーム登録
	 */
	public void setAlarm() {
		Intent intent = new Intent(this, TodoReceiver.class);
		intent.setType("1");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		SystemClock.elapsedRealtime();
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	}
	
	@Override
	public void onPause() {
		if(mTask != null) {
			if(!mTask.isCancelled()) {
				mTask.cancel(true);
			}
		}
		if(mTaskw != null) {
			if(!mTaskw.isCancelled()) {
				mTaskw.cancel(true);
			}
		}
		super.onPause();
		editPreference();
	}
	
	
@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		mIsHomeBtn = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		init();
		if(mIsHomeBtn){
			//暗証番号入力
			passwordInputClick();
		}
		mIsHomeBtn = false;
		if(! mPhotoPath.equals("")){
			setGalleryPos(mPhotoPath);
			mPhotoPath = "";
		}

		mCreateSum = mCreateSum + 1;
	}

	public void init() {
		setTextSize(mTxttodotitle);
		if(mTodo == null){
			mTodo = new Todo();
		}
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(extras.getInt("2"));
			if(Boolean.valueOf(extras.getBoolean("0"))){
				if(FuncApp.mSelectSound > 0){
    				//アラームサウンド戻す。
    				AudioManager audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        	        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
				}
			}
		}
		
		mPdataStartL = UtilString.getJuliusGetL(FuncApp.mPdataPeriods);
		mPdataEndL = UtilString.getJuliusGetL(FuncApp.mPdataBirthplanday);
		mPdataPStartL = UtilString.getJuliusGetL(FuncApp.mPdataPeriods);
		mPdataPEndL = UtilString.getJuliusGetL(FuncApp.mPdataPeriode);

		try {
			mAddWeek = 0;
			String workstr = "";
			Calendar cal = Calendar.getInstance();
			if(FuncApp.mChkBase.equals("1")){
				if(! FuncApp.mBasesday1.equals("")){
						mPdataStartL = UtilString.getJuliusGetL(FuncApp.mBasesday1);
						mPdataPStartL = UtilString.getJuliusGetL(FuncApp.mBasesday1);
						cal.set(
								Integer.parseInt(FuncApp.mBasesday1.substring(0, 4)),
								Integer.parseInt(FuncApp.mBasesday1.substring(5, 7))-1,
								Integer.parseInt(FuncApp.mBasesday1.substring(8, 10)));
						cal.add(Calendar.DAY_OF_MONTH, 280);
						workstr = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
					mPdataEndL = UtilString.getJuliusGetL(workstr);
				}
			}else if(FuncApp.mChkBase.equals("2")){
				if(! FuncApp.mBasesday2.equals("")){
					mAddWeek = 2;
					mPdataStartL = UtilString.getJuliusGetL(FuncApp.mBasesday2);
					cal.set(
							Integer.parseInt(FuncApp.mBasesday2.substring(0, 4)),
							Integer.parseInt(FuncApp.mBasesday2.substring(5, 7))-1,
							Integer.parseInt(FuncApp.mBasesday2.substring(8, 10)));
					cal.add(Calendar.DAY_OF_MONTH, 266);
					workstr = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
					mPdataEndL = UtilString.getJuliusGetL(workstr);
				}
			}else if(FuncApp.mChkBase.equals("3")){
				if(! FuncApp.mBasesday3.equals("")){
					mPdataEndL = UtilString.getJuliusGetL(FuncApp.mPdataBirthplanday);
					cal.set(
							Integer.parseInt(FuncApp.mBasesday3.substring(0, 4)),
							Integer.parseInt(FuncApp.mBasesday3.substring(5, 7)) - 1,
							Integer.parseInt(FuncApp.mBasesday3.substring(8, 10)));
					cal.add(Calendar.DAY_OF_MONTH, -280);
					workstr = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
					mPdataStartL = UtilString.getJuliusGetL(workstr);
				}
			}else if(FuncApp.mChkBase.equals("4")){
				if(! FuncApp.mBasesday4.equals("")){
					if(! FuncApp.mBaseweek4.equals("")){
						if(! FuncApp.mBasessday4.equals("")){
							  mPdataStartL = UtilString.getJuliusGetL(FuncApp.mBasesday4);
							  cal.set(
										Integer.parseInt(FuncApp.mBasesday4.substring(0, 4)),
										Integer.parseInt(FuncApp.mBasesday4.substring(5, 7)) - 1,
										Integer.parseInt(FuncApp.mBasesday4.substring(8, 10)));
								cal.add(Calendar.DAY_OF_MONTH, (7*Integer.valueOf(FuncApp.mBaseweek4)) + Integer.valueOf(FuncApp.mBasessday4));
								workstr = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
								
								if("".equals(FuncApp.mPdataBirthplanday)) FuncApp.mPdataBirthplanday = workstr;
								mPdataEndL = UtilString.getJuliusGetL(workstr);
						}
					}
				}
			}
		}catch(Exception e){
			mPdataStartL = Long.valueOf("0");
			mPdataEndL = Long.valueOf("0");
			mPdataPStartL = Long.valueOf("0");
			mPdataPEndL = Long.valueOf("0");
		}
		
		//クリア
		setData(9);
        mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * メール送信
	 * @param subject
	 */
	private void execMail(String subject){
        Intent intentI = new Intent(android.content.Intent.ACTION_SEND);
        intentI.setType("image/jpg"); //添付ファイルの形式を設定
        
        File fdir = new File(getFilesDir() + "/work");
        if(! fdir.exists()) fdir.mkdirs();
        fdir = new File(getFilesDir() + "/work");
        
        UtilFileCmn.copyFile(SCREENFILE,fdir + "/screen.jpg");

        Uri uri = FileProvider.getUriForFile(this, "info.androidx.premama2calendf.fileprovider", new File(fdir + "/screen.jpg"));

        intentI.putExtra(Intent.EXTRA_STREAM, uri); //Uriを追加する
        intentI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentI);
	}

	
public void setDatad(int kubun){
		
		if(kubun == 2){
			if(mSelePicnum >= (mGalleryRows.size() - 1)){
				mSelePicnum = 0;
			}else{
				mSelePicnum=mSelePicnum + 1;
			}
		}
		if(kubun == 4){
			if(mSelePicnum <= 0){
				mSelePicnum = mGalleryRows.size() - 1;
			}else{
				mSelePicnum=mSelePicnum - 1;
			}
		}

		LinearLayout linearImageview;
		
        mViewDNow.getLayoutParams().width  = (int)(mviewWidth * 0.9);
        mViewDNow.getLayoutParams().height = (int)(mviewHeight * 0.9);
        linearImageview = (LinearLayout) mViewDNow.findViewById(R.id.linearImageview);

        mTextviewMsg.setText(mGalleryRows.get(mSelePicnum).getContent().replace(System.getProperty("line.separator"), " "));
		String fname = APPDIR + mGalleryRows.get(mSelePicnum).getBackid() + ".jpg";
		File file = new File(fname);
		if(file.exists()){
	    	try{
	    		Bitmap bitmap = null;
	    		bitmap = UtilImage.sampleSizeOpenBitmap(fname,1,mOpts);
	    		setImageViewFromFile(mImageviewPictured,bitmap);
	    		
	    	}catch(Exception e){
	    		Log.e("error -- ", e.toString(), e);
	    	}
		}
	}
    public Bitmap setImageViewFromFile(ImageView imageview , Bitmap cache){
    	
		int w = (int) (mviewWidth*3/4);
		int h = cache.getHeight();
		
		if((int)(mviewWidth * 3 / 4) < cache.getWidth()){
			w =  (int)(mviewWidth * 3 / 4);
			h = (int)((double)mviewWidth * 3 / 4 / (double)cache.getWidth() * (double)cache.getHeight());
		}else{
			w = cache.getWidth();
			h = cache.getHeight();
		}

    	BitmapResizable br = new BitmapResizable(cache);
		br.resize(w, h);
		
		imageview.setImageBitmap(br.getBitmapResize());
		return br.getBitmapResize();
    }
    
	/**
	 * 前日押下 日付
	 */
	private void prevdayClick(View v){
		//バイブレータを設定
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		int bunki = 3;
		int flg = 0;
		TextView txprevsele = null;
		
		for (int i = 0; i < mCellsId.length; i++) {
			for (int j = 0; j < mCellsId[i].length; j++) {
				TextView textView = cells[0][i][j];
				if(mSeleCalone.getText().toString().equals(textView.getText().toString())){
					
					int nows = j - 1;
					int nowg = i;
					
					if(nows < 0){
						nows = mCellsId[i].length - 1;
						nowg = i - 1;
						if(nowg < 0){
							nowg = mCellsId.length - 1;
						}
					}
					txprevsele = cells[0][nowg][nows];
					
					if(txprevsele.getText().equals("")){
						bunki = 4;
						day = 1;
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						
						//該当月の先月で作り直す。
						setData(bunki);
						mFlipper.showPrevious();
						
						for (int ii = mCellsId.length - 1; ii >= 0; ii--) {
							for (int jj = mCellsId[ii].length - 1; jj >= 0; jj--) {
								TextView txclicksele = cells[0][ii][jj];
								if(! txclicksele.getText().toString().equals("")){
									//選択日
									day = Integer.valueOf(txclicksele.getText().toString());
									txprevsele = txclicksele;
									flg = 1;
									break;
								}
							}
							if(flg==1 ) break;
						}
					}else{
						flg = 1;
					}
					break;
				}
				if(flg==1) break;
			}
			if(flg==1) break;
		}
		if(txprevsele!= null){
			onClickText(txprevsele,false);
		}
	}
	
	/**
	 * 次日押下 日付
	 */
	private void nextdayClick(View v){
		//バイブレータを設定
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		int bunki = 1;
		int flg = 0;
		TextView txnextsele = null;
	
		for (int i = 0; i < mCellsId.length; i++) {
			for (int j = 0; j < mCellsId[i].length; j++) {
				TextView textView = cells[0][i][j];
				if(mSeleCalone.getText().toString().equals(textView.getText().toString())){
					
					int nows = j + 1;
					int nowg = i;
					
					if(nows >= mCellsId[i].length){
						nows = 0;
						nowg = i + 1;
						if(nowg >= mCellsId.length){
							nowg = 0;
						}
					}
					txnextsele = cells[0][nowg][nows];
					
					if(txnextsele.getText().equals("")){
						bunki = 2;
						day = 1;
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						
						//該当月の翌月で作り直す。
						setData(bunki);
						mFlipper.showNext();
						
						for (int ii = 0; ii < mCellsId.length; ii++) {
							for (int jj = 0; jj < mCellsId[ii].length; jj++) {
								TextView txclicksele = cells[0][ii][jj];
								if(! txclicksele.getText().toString().equals("")){
									txnextsele = txclicksele;
									flg = 1;
									break;
								}
							}
							if(flg==1 ) break;
						}
					}else{
						flg = 1;
					}
					break;
				}
				if(flg==1) break;
			}
			if(flg==1) break;
		}
		if(txnextsele!= null){
			onClickText(txnextsele,false);
		}
	}

	/**
	 * カレンダーに対して今日の表示を変更する
	 * @param td
	 * @param txtHiduke
	 * @param nen
	 * @param tuki
	 * @param hi
	 * @param youbi
	 * @param flgSele
	 * @param todolist
	 */
	public boolean setToday(TextView td,String txtHiduke,int nen,int tuki,int hi,int youbi,boolean flgSele,List<Todo> todolist){
		TextView dayview = (TextView)((View) td.getParent()).findViewById(R.id.calday);
		TextView calcell = (TextView)((View) td.getParent()).findViewById(R.id.calcell);
		boolean ret = false;
		calcell.setBackgroundResource(0);
		dayview.setBackgroundResource(0);
		dayview.setTypeface(Typeface.DEFAULT);
		
		//年、月移動時に色を黒へ戻す。
		if(txtHiduke != null && ! txtHiduke.equals("")){
			
			try {
				int nomalsuncolor = FuncApp.mFontSunColor;
				int nomalsatcolor = FuncApp.mFontSatColor;
				int nomalcolor = FuncApp.mFontNoColor;
				
				if(tuki == 8 || tuki == 10 || tuki == 11 || tuki == 12){
					nomalsuncolor = FuncApp.mFontSunColor2;
					nomalsatcolor = FuncApp.mFontSatColor2;
					nomalcolor = FuncApp.mFontNoColor2;
				}
				//日
				switch (youbi) {
				case 0: dayview.setTextColor(nomalsuncolor); break;
				case 6: dayview.setTextColor(nomalsatcolor); break;
				default: dayview.setTextColor(nomalcolor); break;
				}
	
				if(this.mNextlist != null){
					for (Dayevent data : this.mNextlist) {
						if(data.getNsunscreening().equals(txtHiduke)){
							calcell.setBackgroundResource(R.drawable.hospital_calendar);
							break;
						}
					}
				}
	
				if(this.mDayeventlist != null){
					for (Dayevent data : this.mDayeventlist) {
						if(data.getHiduke().equals(txtHiduke)){
							if(data.getSunscreening().equals("Y")){
								calcell.setBackgroundResource(R.drawable.hospital_calendar_check);
							}
							break;
						}
					}
				}
	
				if(this.mHolidayList != null){
					for (Holiday data : this.mHolidayList) {
						if(data.getHiduke().equals(txtHiduke)){
							dayview.setTextColor(nomalsuncolor);
						}
					}
				}
				
				RelativeLayout cell = (RelativeLayout) td.getParent();
				boolean flgtoday = false;
				if (mTodaYear == nen && mTodaMonth == tuki && mTodaDay == hi ) {
					dayview.setBackgroundColor(Color
							.parseColor("#40E60012"));
					dayview.setTextColor(FuncApp.mFontTodayNowSeleColor);
					//今日は必ず一つ
					flgtoday = true;
				}
				
	            if (flgSele ) {
	            	if(hi == day){
                		//タイトル
                		RecodeDateTime.setFormat(this);
                		Calendar cal = UtilString.toCalendar(nen,tuki,hi,mTmpcal);
                		this.mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis()));
                		//祝日名
                		String syukuNm = Syukujitu.getSyukuName(this,txtHiduke);
                		if(! syukuNm.equals("")){
                			this.mTxttodotitle.setText(this.mTxttodotitle.getText().toString()  + " " + syukuNm);
                		}
                		
                		dayview.setTypeface(Typeface.DEFAULT_BOLD);
	    				if(flgtoday){
	    					dayview.setTextColor(FuncApp.mFontTodayNowSeleColor);
	    				}else{
		    				dayview.setTextColor(FuncApp.mFontTodayNowColor);
	    				}
	    	            this.mSeleCalone = td;
	    	            
	    	            ret = true;
	    	            
	    				if(this.mMode){
		    				//御印ON
		    				DayMemo daymemo = new DayMemo();
		    				daymemo.setIdpet(FuncApp.mPet);
		    				String sel = "hiduke = ? and idpet = " + FuncApp.mPet;
		    				String[] params = new String[] { txtHiduke };
		    				List<DayMemo> daymemoList = this.mDayMemoDao.list(sel, params, "hiduke");
		    				if (daymemoList.size() > 0) {
		    					daymemo = (DayMemo)daymemoList.get(0);
			    				if(this.mMarkMode == 1){//墨
				    				if(daymemo.getMark().equals("")){
				    					daymemo.setMark(this.mMarkId);
				    				}else{
				    					if(daymemo.getMark().equals(this.mMarkId)){
				    						daymemo.setMark("");
				    					}else{
				    						daymemo.setMark(this.mMarkId);
				    					}
				    				}
			    				}else{ //鉛筆
			    					if(daymemo.getMark2().equals("")){
				    					daymemo.setMark2(this.mMarkId);
				    				}else{
				    					if(daymemo.getMark2().equals(this.mMarkId)){
				    						daymemo.setMark2("");
				    					}else{
				    						daymemo.setMark2(this.mMarkId);
				    					}
				    				}
			    				}
			    				if(daymemo.getMark().equals("") && daymemo.getMark2().equals("")){
			    					this.mDayMemoDao.delete(daymemo);//作成不要
				    				daymemo = null;
				    			}else{
				    				daymemo = this.mDayMemoDao.save(daymemo);
				    			}
		    				} else {
		    					daymemo.setHiduke(txtHiduke);
			    				if(this.mMarkMode == 1){//墨
				    				daymemo.setMark(this.mMarkId);
			    				}else{//鉛筆
			    					daymemo.setMark2(this.mMarkId);
			    				}
			    				daymemo = this.mDayMemoDao.save(daymemo);
		    				}
	    					
    						//再取得
    						sel = "(hiduke >= ? and hiduke <= ?) and idpet = " + FuncApp.mPet;
    						this.mTmpcal.set(this.year, this.month - 1, 1);
    						String[] params22 =  new String[] { UtilString.dateformat(this.year,this.month,1),UtilString.dateformat(this.year,this.month,this.mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH))};
    						this.mDayMemolist = this.mDayMemoDao.list(sel, params22, "hiduke");
    						//マーク
    						setMark(this.mSeleCalone, daymemo, todolist, nen, tuki, hi);
	    				
	    				}//御印
	                }
	            }
			} catch (Exception e) {
				Log.v("aaa",e.toString());
			}
		}else{
			dayview.setTextColor(FuncApp.mFontNoColor);
		}
		
		return ret;
	}
	
}

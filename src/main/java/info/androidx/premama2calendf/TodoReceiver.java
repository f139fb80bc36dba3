package info.androidx.premama2calendf;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import info.androidx.premama2calendf.db.Code;
import info.androidx.premama2calendf.db.CodeDao;
import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodoReceiver extends BroadcastReceiver {
	/**
	 * Player created in exeEcho for the chosen alarm sound and released there after playback.
	 */
	private MediaPlayer mp;
	private SharedPreferences sharedPreferences;

	private Todo mTodo;
	private List<Todo> mTodoList = new ArrayList<Todo>();
	private TodoDao mTodoDao;
	private OsiraseDao mOsiraseDao;
	private Osirase mOsirase;
	/**
	 * Time this broadcast was handled; getListSelecedAllTask reads its date parts, so it must be
	 * set before that call.
	 */
	private Calendar mNowcalen;
	private String mNowdate;
	/**
	 * Holds the time at which this receiver object was created; only its days-in-month count is
	 * used, in getListSelecedAllTask.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	@Override
	public void onReceive(Context context, Intent intent) {

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		//設定マスタ読み込み
		FuncApp.getSharedPreferences(sharedPreferences,context );

		UtilEtc.logWrite("TodoReceiver.start");

		SimpleDateFormat scalendar = new SimpleDateFormat("HH:mm");

		mTodoDao = new TodoDao(context);
		mOsiraseDao = new OsiraseDao(context);
		mCodeDao = new CodeDao(context);
		Intent intent2 = null;

		mNowcalen = Calendar.getInstance();


		// Builds year-month-day with the month shifted from Calendar's zero-based value, then lets
		// UtilString.dateformat shape it into the form used as the hiduke key here and in alarm
		// times later.
		mNowdate = mNowcalen.get(Calendar.YEAR)+"-"+(mNowcalen.get(Calendar.MONTH)+1)+"-"+mNowcalen.get(Calendar.DATE) ;
		mNowdate = UtilString.dateformat(mNowdate);
		String[] whereArgs = {mNowdate};
		mTodoList = mTodoDao.list("hiduke = ?", whereArgs,"hiduke,priority,_id");

		// nextcalen is now plus six hours, clamped to 23:59:59 today when that crosses into
		// another date: at 10:00 it becomes 16:00, at 20:00 it becomes 23:59:59 instead of 02:00.
		// The patrol window therefore never spans midnight.
		Calendar nextcalen = Calendar.getInstance();
		nextcalen.add(Calendar.HOUR_OF_DAY,6);
		if (mNowcalen.get(Calendar.DATE) != nextcalen.get(Calendar.DATE)){
			nextcalen.set(Calendar.YEAR,mNowcalen.get(Calendar.YEAR));
			nextcalen.set(Calendar.MONTH,mNowcalen.get(Calendar.MONTH));
			nextcalen.set(Calendar.DATE,mNowcalen.get(Calendar.DATE));
			nextcalen.set(Calendar.HOUR_OF_DAY,23);
			nextcalen.set(Calendar.MINUTE,59);
			nextcalen.set(Calendar.SECOND,59);
		}

		long nowMillis=mNowcalen.getTimeInMillis();
		long nextMillis=nextcalen.getTimeInMillis();

		// Extras can be null when the intent carries none, but they are only read inside the KEY
		// branch, where hasExtra proves they exist.
		Bundle extras = intent.getExtras();
			//薬の時間 ---------------------------------------------------------------------------------
			// 予約した巡回(type "1")は extras なしで届き、KEY がなければ巡回へ進む
			if (intent.hasExtra("KEY")) {
				Long rowid = extras.getLong("KEY");

				if(extras.get("TODO") == null) {

					String daytype="";
					// DAY is "1", "2" or "3"; when absent it stays empty, which falls through to
					// the alarma flag below.
					if(extras.get("DAY") != null) daytype = extras.getString("DAY");
					UtilEtc.logWrite("daytype:"+daytype);

					String content="";
					boolean bolTimeOK=false;
					// A missing notice leaves bolTimeOK false, so nothing rings or is posted.
					mOsirase = mOsiraseDao.load(rowid);
					if (mOsirase != null) {
						Code code = getCode(mOsirase.getIdpet());
						if (code != null) content=code.getName()+" ";
						content=content + mOsirase.getTitle();

						// Only the first line of the content is appended, e.g. "take\nwith water"
						// adds " take".
						String arr[] =mOsirase.getContent().split("\n");
						if ( arr.length > 0 )
							content=content +" " + arr[0];

						//■アラームの確認（巡回で掛けた後に外されたアラームは鳴らさない） -------------
						String alerm = mOsirase.getAlarma();
						// Any daytype other than "2" or "3", including "1" and empty, keeps the
						// alarma flag.
						if (daytype.equals("2")) alerm = mOsirase.getAlarmb();
						if (daytype.equals("3")) alerm = mOsirase.getAlarmc();
						//■TODOの確認 -------------------------------------------
						bolTimeOK=alerm.equals("Y");
						if(mTodoList!=null){
							for (Todo todo1 : mTodoList) {
								if(mOsirase.getRowid().longValue() == todo1.getIdosirase().longValue() && todo1.getCheckm().equals("Y") ) {
									UtilEtc.logWrite("false a todo:"+todo1.getTitle());
									bolTimeOK=false;
								}
							}
						}
					}

					// exeEcho runs first and blocks for the wake, vibration and whole sound, so
					// the notification appears after playback.
					if(bolTimeOK){
						//■アラーム ---------------------------------------------------------------------------
						exeEcho(context);

						// Notification を作成
						NotificationManager nofiMan = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);

						// One channel per slot type, so notices share at most three channels,
						// premama2calen1 to premama2calen3.
						String NotificationId = "premama2calen" + daytype;
						String NotificationName = "premama2calen" + daytype;

						// NotificationChannelは Androi8.0から。
			            NotificationChannel channel =
			                    new NotificationChannel(NotificationId, NotificationName, NotificationManager.IMPORTANCE_HIGH);
			            // Configure channel.
			            channel.enableLights(true);
			            channel.setLightColor(Color.RED);
			            nofiMan.createNotificationChannel(channel);
			            // 通知インスタンス生成
			            NotificationCompat.Builder notiB = new NotificationCompat.Builder(context.getApplicationContext(),channel.getId());

						Intent intent3 = new Intent(context, MainActivity.class);
						intent3.putExtra(MainActivity.ALARM_KEY,true);
						// The notice row id, converted to int, is the notification id, so a later
						// alarm for the same notice replaces its earlier notification.
						int noteid = Integer.valueOf(String.valueOf(mOsirase.getRowid()));
						intent3.putExtra(MainActivity.ALARM_ID,noteid);
						// Type and data carry row id plus slot, e.g. row 12 slot 2 gives "122", so
						// PendingIntents for different notices and slots differ: extras do not
						// count when Android matches intents, and all use request code 0.
						intent3.setType(mOsirase.getRowid() + daytype);
						intent3.setData(Uri.parse("http://galleryapp/" + mOsirase.getRowid() + daytype));
						intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent3,
								PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			            notiB.setContentIntent(contentIntent);
						notiB.setTicker(context.getText(R.string.app_name)); // 通知発生時にステータスバーに表示される文字
						notiB.setSmallIcon(R.drawable.icon);
						notiB.setContentTitle(context.getText(R.string.app_name));
						notiB.setContentText(content);
						notiB.setWhen(System.currentTimeMillis());
						// Pattern is no delay, then vibrate for mAlermVibrator seconds; 3 gives
						// 3000 ms.
						if (FuncApp.mAlermVibrator > 0) notiB.setVibrate(new long[] { 0, FuncApp.mAlermVibrator * 1000 });
						notiB.setAutoCancel(true);

						nofiMan.notify(noteid, notiB.build()); // 通知を表示
					}

				}else{
					//ＴＯＤＯ ---------------------------------------------------------------------------------
					mTodo = mTodoDao.load(rowid);
					String content="";
					if (mTodo != null) {
						content= mTodo.getHiduke();

						Code code = getCode(mTodo.getIdpet());
						if (code != null) content=content + code.getName() + " ";

						content=content + mTodo.getTitle();
						String arr[] =mTodo.getContent().split("\n");
						if ( arr.length > 0 ) content=content + " " +arr[0];
					}

					if(!content.equals("")){
						//■アラーム ---------------------------------------------------------------------------
						exeEcho(context);

						// Notification を作成
						NotificationManager nofiMan = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);

						String NotificationId = "premama2calen" + mTodo.getRowid();
						String NotificationName = "premama2calen" + mTodo.getRowid();

						// NotificationChannelは Androi8.0から。
			            NotificationChannel channel =
			                    new NotificationChannel(NotificationId, NotificationName, NotificationManager.IMPORTANCE_HIGH);
			            // Configure channel.
			            channel.enableLights(true);
			            channel.setLightColor(Color.RED);
			            nofiMan.createNotificationChannel(channel);
			            // 通知インスタンス生成
			            NotificationCompat.Builder notiB = new NotificationCompat.Builder(context.getApplicationContext(),channel.getId());

						Intent intent3 = new Intent(context, MainActivity.class);
						intent3.putExtra(MainActivity.ALARM_KEY,true);
						intent3.putExtra(MainActivity.ALARM_DATE,mTodo.getHiduke());
						// お知らせの通知(お知らせの _id、データ <_id><1〜3>)と重ならない番号・データ
						int noteid = -Integer.valueOf(String.valueOf(mTodo.getRowid()));
						intent3.putExtra(MainActivity.ALARM_ID,noteid);
						intent3.setType(String.valueOf(mTodo.getRowid()));
						// The "@" suffix keeps this data distinct from a notice's row-plus-slot
						// data for the same number.
						intent3.setData(Uri.parse("http://galleryapp/" + mTodo.getRowid() + "@"));
						intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent3,
								PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			            notiB.setContentIntent(contentIntent);
						notiB.setTicker(context.getText(R.string.app_name)); // 通知発生時にステータスバーに表示される文字
						notiB.setSmallIcon(R.drawable.icon);
						notiB.setContentTitle(context.getText(R.string.app_name));
						notiB.setContentText(content);
						notiB.setWhen(System.currentTimeMillis());
						if (FuncApp.mAlermVibrator > 0) notiB.setVibrate(new long[] { 0, FuncApp.mAlermVibrator * 1000 });
						notiB.setAutoCancel(true);

						nofiMan.notify(noteid, notiB.build()); // 通知を表示
					}
				}
			}else{
				//すべて御の時間:
				//■表示する項目のセット------------------------------------------------------------------------------
				List<Osirase> olist = getListSelecedAllTask();
				UtilEtc.logWrite("row:"+olist.toString());

				for(Osirase osirase:olist){
					// Slots a, b and c map to daytype "1", "2" and "3"; each is checked and
					// scheduled on its own.
					for (int chann = 0; chann < 3; chann++) {
						String alerm="";
						String jikan="";
						String daytype="";
						if (chann == 0) {
							alerm = osirase.getAlarma();
							jikan = osirase.getJikana();
							daytype="1";
						} else if (chann == 1) {
							alerm = osirase.getAlarmb();
							jikan = osirase.getJikanb();
							daytype="2";
						} else if (chann == 2) {
							alerm = osirase.getAlarmc();
							jikan = osirase.getJikanc();
							daytype="3";
						}
						// An empty slot time becomes 00:00 so the parse below always gets a time.
						if(jikan.equals("")) jikan="00:00";

						// 時間がその時間かチェック--------------------------------------------------------------------
						try{
							Calendar ycal = Calendar.getInstance();
							boolean bolTimeOK=false;
							if ( alerm.equals("Y")){
								long xcal = UtilString.toCalendar(mNowdate + " " + jikan, ycal).getTimeInMillis();
								UtilEtc.logWrite(daytype+" medicine:"+osirase.getTitle()+" "+mNowdate + " " + jikan );
								// Both ends are inclusive: with now 10:00 and nextcalen 16:00, a
								// 12:30 slot is scheduled, 09:00 is skipped and 17:00 waits for
								// the next patrol.
								if (nowMillis <= xcal && nextMillis >= xcal) {
								  bolTimeOK=true;
								  UtilEtc.logWrite("ok "+daytype+" osirase:"+osirase.getTitle());
								}
							}

				    	if(bolTimeOK){
								UtilEtc.logWrite("ok osirase:"+osirase.getTitle());
				    		//■次の時間セットする -------------------------------------------
				    	  Calendar calendar = Calendar.getInstance();
				    	  AlarmManager am = (AlarmManager) context
				    	            .getSystemService(Context.ALARM_SERVICE);
				      	  intent2 = new Intent(context.getApplicationContext(), TodoReceiver.class);
				      	  // Type and data match the notice notification's row-plus-slot scheme,
				      	  // giving each notice slot its own broadcast PendingIntent.
				      	  intent2.setType(String.valueOf(osirase.getRowid())+daytype);
				      	  intent2.setData(Uri.parse("http://galleryapp/"+osirase.getRowid()+daytype));
				      	  // KEY and DAY route the fired broadcast into the notice branch of
				      	  // onReceive for this slot.
				      	  intent2.putExtra("KEY", osirase.getRowid());
				      	  intent2.putExtra("DAY", daytype);
				      	  PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent2,
				      			  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

				      	  //鳴らす時間
				      	  Calendar resultTime2 = UtilString.toCalendar(mNowdate+" "+jikan+":00", calendar);
				      	  // Cancelling first drops any copy set by an earlier patrol before the
				      	  // exact alarm is set again.
				      	  am.cancel(pendingIntent2);
				      	  // Exact RTC_WAKEUP alarm that may fire even while the device is idle.
				      	  am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, resultTime2.getTimeInMillis(), pendingIntent2);
				    	}
				    }catch (Exception e) {
						Log.e("DEBUGTAG", "Exception", e);
					}
				  }
				}

		      	//■todoも代表して行う ------------------------------------------------------

		      	//■今日の時分
				Calendar nowcal = Calendar.getInstance();
				String hiduke = UtilString.dateformat(nowcal.get(Calendar.YEAR),nowcal.get(Calendar.MONTH)+1,nowcal.get(Calendar.DAY_OF_MONTH));
				// Current hour and minute as HH:mm, compared as text with repeat times below.
				String jikan = UtilString.timeFormat(nowcal.get(Calendar.HOUR_OF_DAY),nowcal.get(Calendar.MINUTE));

				String[] whereArgs2 = {hiduke};
				List<Todo> tlist = mTodoDao.list("rhiduke >= ? AND rjikan <> ''", whereArgs2,"hiduke,_id");
				for(Todo todo:tlist){
					//繰り返し時間のアラーム
					boolean svtemp=true;
					// A repeat due today at a time already passed is skipped: at 14:05, rjikan
					// 09:30 is skipped and 18:00 is set.
					if(todo.getRhiduke().equals(hiduke) && todo.getRjikan().compareTo(jikan)<0) svtemp=false;

					if(svtemp){
  					Calendar resultTime = UtilString.toCalendar(todo.getRhiduke()+" "+todo.getRjikan()+":00", nowcal);
	      	  AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	      	  Intent intent4 = new Intent(context, TodoReceiver.class);
	      	  // Type row id plus "@" separates this broadcast from notice slot broadcasts.
	      	  intent4.setType(todo.getRowid() + "@");
	      	  intent4.putExtra("KEY", todo.getRowid());
	      	  intent4.putExtra("TODO", "Y");
	      	  PendingIntent pendingIntent4 = PendingIntent.getBroadcast(context, 0, intent4,
	      			  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

	      	  am.cancel(pendingIntent4);
	      	  am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, resultTime.getTimeInMillis(), pendingIntent4);
					}
				}
			}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis()); // 時刻

    	//■次の時間セットする -------------------------------------------
  	  Context context2 = context.getApplicationContext();
  	  // Patrol self-reschedule, run after every path: it has no KEY, so it lands in the patrol
  	  // branch, and it sets no data, so it never matches a notice slot intent even though both set
  	  // a type.
  	  intent2 = new Intent(context2, TodoReceiver.class);
  	  intent2.setType("1");
  	  // FLAG_CANCEL_CURRENT replaces any existing patrol PendingIntent with a fresh one.
  	  PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context.getApplicationContext(), 0, intent2,
  			  PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

  	  AlarmManager am2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
  	  // Cancel then set keeps exactly one pending patrol, moved to this call's nextcalen.
  	  am2.cancel(pendingIntent2);

    	//鳴らす時間
    	am2.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,  nextcalen.getTimeInMillis(), pendingIntent2);

	  String year = String.valueOf(nextcalen.get(Calendar.YEAR));
	  String month = String.valueOf(nextcalen.get(Calendar.MONTH)+1);
	  String date = String.valueOf(nextcalen.get(Calendar.DAY_OF_MONTH));
	  String hour = String.valueOf(nextcalen.get(Calendar.HOUR_OF_DAY));
	  String min = String.valueOf(nextcalen.get(Calendar.MINUTE));
	  UtilEtc.logWrite("nextcalen:"+year+" "+month+" "+date+" "+hour+" "+min);

	}

  //--------------------------------------------------------------------
    private CodeDao mCodeDao;

    /**
     * Looks up a code by nocode; load is expected to return an object, and a null row id marks not
     * found, in which case null is returned and callers skip the name.
     */
    private Code getCode(int pet){
    	Code rowmp;
  	  	String podselect = String.valueOf(pet);
  	  	String[] whereArgs = {podselect};
  	  	rowmp = mCodeDao.load("nocode = ?", whereArgs);
  	  	if(rowmp.getRowid() == null ) rowmp=null;
  	  	return rowmp;
    }

	private AudioManager audio;

	/**
	 * Wakes the screen, vibrates and plays the chosen sound synchronously; it returns only after
	 * the sound has finished, or on error.
	 */
	private void exeEcho(Context context){
	    try{
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			//設定マスタ読み込み
			FuncApp.getSharedPreferences(sharedPreferences,context );

			//■スクリーンオン
			PowerManager.WakeLock wl = ((PowerManager)context.getSystemService(Context.POWER_SERVICE))
						.newWakeLock(
								PowerManager.FULL_WAKE_LOCK |
								PowerManager.ACQUIRE_CAUSES_WAKEUP |
			          PowerManager.ON_AFTER_RELEASE, "medi"); // 画面を点灯して20秒保持
			// The wake lock is held for at most 20 seconds and is released by that timeout.
			wl.acquire(20000);

			// Short pause after waking the screen before vibration and sound start.
			Thread.sleep(500);

			//■バイブレーション ---------------------------------------------------------------------------
			UtilEtc.logWrite("vibrator:"+String.valueOf(FuncApp.mAlermVibrator));
			if (FuncApp.mAlermVibrator > 0) {
				Vibrator vibrator = (Vibrator) context
						.getSystemService(Context.VIBRATOR_SERVICE);
				// Vibrates for mAlermVibrator seconds; 2 gives 2000 ms.
				vibrator.vibrate(FuncApp.mAlermVibrator * 1000);
			}

			//■音楽 ---------------------------------------------------------------------------
			if (FuncApp.mSelectSound > 0) {
				audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				// Saves the music volume and ringer mode, forces normal ringer and the configured
				// alarm volume; both are restored once playback ends or throws.
				int oldvol=audio.getStreamVolume(AudioManager.STREAM_MUSIC);
				int oldringerMode = audio.getRingerMode();
				audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermVolume, 0);
				try {
						// The sound resource is chosen by index mSelectSound in
						// SelectSoundActivity.mSoundIds; 0 means no sound, as the check above
						// shows.
						mp = MediaPlayer.create(context, SelectSoundActivity.mSoundIds[FuncApp.mSelectSound]);
						mp.setWakeMode(context, PowerManager.FULL_WAKE_LOCK |
								PowerManager.ACQUIRE_CAUSES_WAKEUP |
								PowerManager.ON_AFTER_RELEASE);
						mp.start();
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// Stores the pre-alarm volume in preferences as mAlermOldVolume.
						editor.putInt("mAlermOldVolume", oldvol);
						editor.commit();

						// Polls every 500 ms until the player stops, keeping the restore below
						// from cutting the sound short.
						while(mp.isPlaying()){
							UtilEtc.logWrite("music:music is active "+String.valueOf(FuncApp.mAlermVolume));
							try{
							  Thread.sleep(500);
							}catch (InterruptedException e){
								UtilEtc.logWrite("music:interrupted waiting for music to stop");
								UtilEtc.logWrite("music:"+e.toString());
							}
							UtilEtc.logWrite("music:done playing music");
						}

					}catch(Exception e){
          	UtilEtc.logWrite("mp Err");
						UtilEtc.logWrite("music:"+e.toString());
					}
					// Release and restore run after the inner try whether playback completed or
					// threw.
					mp.release();
					audio.setStreamVolume(AudioManager.STREAM_MUSIC, oldvol, 0);
					audio.setRingerMode(oldringerMode);
			}
		}catch (Exception e) {
			UtilEtc.logWrite("music a:"+e.toString());
		}
	}

	//今日アラームを鳴らす項目をリストにする --------------------------------------------------------------------------------
	private List<Osirase> getListSelecedAllTask(){

		// Builds the list of notices to alarm today and returns an empty list, not null, when the
		// query yields nothing.
		List<Osirase> list = new ArrayList<Osirase>();
		int year = mNowcalen.get(Calendar.YEAR);
      	int month = mNowcalen.get(Calendar.MONTH)+1;
      	int day = mNowcalen.get(Calendar.DAY_OF_MONTH);
      	int iday = mNowcalen.get(Calendar.DAY_OF_WEEK);
      	// WEEK_OF_MONTH is the calendar week row, while DAY_OF_WEEK_IN_MONTH counts occurrences of
      	// the weekday: the 15th gives (15-1)/7+1 = 3.
      	int iweek = mNowcalen.get(Calendar.WEEK_OF_MONTH);
      	int iyweek = mNowcalen.get(Calendar.DAY_OF_WEEK_IN_MONTH);
      	int maxday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// Selects notices with at least one of the three slot flags set to "Y", ordered by title
		// then id.
		String strSel = "(alarma = ? OR alarmb = ? OR alarmc = ?"+")";
		
		String[] whereArgs = {"Y","Y","Y"};
		List<Osirase> rows = mOsiraseDao.list(strSel, whereArgs,"title,_id");
		if (rows == null) return list;

		for (Osirase row : rows) {
			// CalenUtil.chkCalen decides from today's date parts whether the notice's repeat rule
			// covers today.
			if(CalenUtil.chkCalen(row,year,month,day,iday,iweek,iyweek,maxday)) list.add(row);
		}
		return list;
	}
	
}

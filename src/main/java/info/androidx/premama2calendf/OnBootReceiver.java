package info.androidx.premama2calendf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import info.androidx.premama2calendf.db.DayeventDao;

import java.util.Calendar;

/**
 * when Reboot,System boots up,This is called by OS.
 * 
 * (1)Launch TodoReceiver 
 */
public class OnBootReceiver extends BroadcastReceiver {
	private DayeventDao mHandDao;
	public static final int PERIOD = 6 * 60 * 60 * 1000; // 6 hours

	@Override
	public void onReceive(Context context, Intent intent) {
		//(1)Launch TodoReceiver 
		Intent mIntent = new Intent(context, TodoReceiver.class);
		// The MIME type is part of intent matching, so the alarm and its cancel only pair with
		// intents carrying this type.
		mIntent.setType("1");
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, mIntent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		SystemClock.elapsedRealtime();
		//Fire 55 seconds after startup
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.add(Calendar.SECOND, 55);
		
		AlarmManager mManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mManager.cancel(sender);
		// RTC_WAKEUP takes wall-clock milliseconds, matching the Calendar value, and the alarm may
		// fire while the device is idle.
		mManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);

	}

}

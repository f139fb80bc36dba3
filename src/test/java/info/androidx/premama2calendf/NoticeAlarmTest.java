package info.androidx.premama2calendf;

import static info.androidx.premama2calendf.AppTestSupport.*;
import static info.androidx.premama2calendf.NoticeScreensTest.assertSweep;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.SeekBar;

import info.androidx.premama2calendf.db.Code;
import info.androidx.premama2calendf.db.CodeDao;
import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.UtilString;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

/** 巡回アラーム・お知らせ/TODO通知・通知からの起動、アラーム音の設定 */
@RunWith(RobolectricTestRunner.class)
public class NoticeAlarmTest {

    /**
     * Shadow-backed managers shared by the assertions. audio owns the music stream whose volume
     * the alarm changes and later restores.
     */
    private final NotificationManager nm = app().getSystemService(NotificationManager.class);
    private final AudioManager audio = app().getSystemService(AudioManager.class);

    // 今日から毎日のお知らせ（子1、アラームa）
    private static long notice(String title, String content) {
        // Starts from CalendarRulesTest.daily(), then switches on alarm a and ties the notice to
        // child 1, starting today.
        Osirase o = CalendarRulesTest.daily();
        o.setAlarma("Y");
        o.setTitle(title);
        o.setContent(content);
        o.setIdpet(1);
        o.setHidukeFrom(today(0));
        return new OsiraseDao(app()).save(o).getRowid();
    }

    /**
     * The content has two lines, and the notification texts below carry only the first one, "bring
     * card".
     */
    private static long todo(String hiduke, String title, long idosirase, String checkm) {
        Todo t = new Todo();
        t.setHiduke(hiduke);
        t.setTitle(title);
        t.setContent("bring card\nand money");
        t.setIdpet(1);
        // A notice rowid here, together with checkm "Y", records that notice as done for the day,
        // as noticeDoneTodayOrSwitchedOffIsNotNotified uses it.
        t.setIdosirase(idosirase);
        t.setCheckm(checkm);
        return new TodoDao(app()).save(t).getRowid();
    }

    /**
     * The saved name appears in the notification texts, as "Mia" does below.
     */
    private static void child(String name) {
        Code c = new Code();
        c.setName(name);
        new CodeDao(app()).save(c);
    }

    private static Intent receiver() {
        return new Intent(app(), TodoReceiver.class);
    }

    // 音を鳴らし終えるまで待つ受信は別スレッドで走らせ、再生終了をメインルーパーで進める（Robolectric の MediaPlayer のため）
    private static void receive(Intent i) throws Exception {
        // The receiver runs on a worker thread. The loop advances the main looper 200 ms at a time
        // and checks every 50 ms until the receiver returns.
        Thread t = new Thread(() -> new TodoReceiver().onReceive(app(), i));
        t.start();
        while (t.isAlive()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            t.join(50);
        }
    }

    private String text(Notification n) {
        // EXTRA_TEXT holds the joined child name, title and first content line.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void bootAndAppStartArmTheSweep() throws Exception {
        prepare();
        // from is taken just before each trigger so assertSweep can bound the armed time. Both the
        // boot broadcast and the main screen start must arm the sweep.
        long from = System.currentTimeMillis();
        new OnBootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertSweep(from, 55);
        from = System.currentTimeMillis();
        start(MainActivity.class, null);
        assertSweep(from, 0);
    }

    @Test
    public void sweepArmsTodaysAlarmsAndItself() throws Exception {
        prepare();
        Calendar now = Calendar.getInstance(), soon = Calendar.getInstance(), late = Calendar.getInstance();
        // soon is two minutes ahead on a whole minute, the form an HH:mm alarm time produces, so
        // its millis can be compared exactly.
        soon.add(Calendar.MINUTE, 2);
        soon.set(Calendar.SECOND, 0);
        soon.set(Calendar.MILLISECOND, 0);
        // The test needs soon to fall on today's date, so near midnight it is skipped rather than
        // failed.
        assumeTrue(soon.get(Calendar.DATE) == now.get(Calendar.DATE));
        // Alarm b is set seven hours ahead as well, yet only three alarms are expected below, so
        // it is not among those the sweep arms.
        late.add(Calendar.HOUR_OF_DAY, 7);
        Osirase o = new OsiraseDao(app()).load(notice("Iron", ""));
        o.setAlarma("Y");
        o.setJikana(UtilString.timeFormat(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE)));
        o.setAlarmb("Y");
        o.setJikanb(UtilString.timeFormat(late.get(Calendar.HOUR_OF_DAY), late.get(Calendar.MINUTE)));
        new OsiraseDao(app()).save(o);
        Todo t = new TodoDao(app()).load(todo(today(1), "Doctor", -1, ""));
        t.setRhiduke(today(1));
        t.setRjikan("09:00");
        new TodoDao(app()).save(t);

        // 起動時に予約された巡回アラームを、予約どおり（extras なし）に発火させる
        new OnBootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The first scheduled alarm is the boot sweep. Sending its PendingIntent runs the sweep
        // exactly as the alarm would, without extras.
        shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms().get(0).operation.send();
        idle();
        Map<String, ShadowAlarmManager.ScheduledAlarm> m = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            // Keys each alarm by its last data path segment, or else by its type: notice alarms
            // read "<rowid>1", the reminder "<rowid>@" and the sweep "1".
            m.put(i.getData() != null ? i.getData().getLastPathSegment() : i.getType(), a);
        }
        assertEquals(3, m.size());
        Intent n = shadowOf(m.get(o.getRowid() + "1").operation).getSavedIntent();
        assertEquals(soon.getTimeInMillis(), m.get(o.getRowid() + "1").triggerAtTime);
        // For rowid 3 the type is "31", and KEY 3 joined with DAY "1" must give the same string.
        assertEquals(o.getRowid() + "1", n.getLongExtra("KEY", 0) + n.getStringExtra("DAY"));
        Calendar tomorrow9 = UtilString.toCalendar(today(1) + " 09:00:00", Calendar.getInstance());
        assertEquals(tomorrow9.getTimeInMillis(), m.get(t.getRowid() + "@").triggerAtTime);
        assertEquals("Y", shadowOf(m.get(t.getRowid() + "@").operation).getSavedIntent().getStringExtra("TODO"));
        now.add(Calendar.HOUR_OF_DAY, 6);
        if (now.get(Calendar.DATE) != soon.get(Calendar.DATE)) now = UtilString.toCalendar(today(0) + " 23:59:59", now);
        // The next sweep is six hours ahead, or 23:59:59 today when that would pass midnight. At
        // 20:00, for example, it is 23:59:59 rather than 02:00. The 3 s tolerance covers the time
        // spent in the test.
        assertEquals(now.getTimeInMillis(), m.get("1").triggerAtTime, 3000);
    }

    @Test
    public void noticeAlarmPlaysTheSoundChosenFromTheMenu() throws Exception {
        prepare();
        child("Mia");
        long id = notice("Iron", "after lunch\nwith water");
        // Every player reports a 100 ms duration with no preparation delay, so playback ends once
        // the looper advances.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity main = start(MainActivity.class, null);
        // Menu item 4 opens the sound chooser for a result, with request code 6.
        shadowOf(main).clickMenuItem(4);
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(6, r.requestCode);
        SelectSoundActivity s = start(SelectSoundActivity.class, r.intent);
        s.findViewById(R.id.radioSound2).performClick();
        ((SeekBar) s.findViewById(R.id.seekVolume)).setProgress(4);
        s.findViewById(R.id.radioVibrator2).performClick();
        s.findViewById(R.id.BtnOk).performClick();
        // Clearing the static first means the 2 seen after receiveResult comes from the main
        // screen's result handling.
        FuncApp.mSelectSound = 0;
        shadowOf(main).receiveResult(r.intent, shadowOf(s).getResultCode(), null);
        assertEquals(2, FuncApp.mSelectSound);

        // The music stream starts at 7, so both the change to the chosen level and the restore can
        // be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        ShadowMediaPlayer[] played = new ShadowMediaPlayer[1];
        int[] volume = new int[1];
        ShadowMediaPlayer.setCreateListener((mp, sh) -> {
            played[0] = sh;
            // The listener samples the stream volume when the player is created, capturing the
            // level set before playing.
            volume[0] = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        });
        // This is the notice alarm for DAY "1"; receive() returns once playback of the chosen
        // sound finishes.
        receive(receiver().setType(id + "1").putExtra("KEY", id).putExtra("DAY", "1"));
        assertEquals(SelectSoundActivity.mSoundIds[2], played[0].getSourceResId());
        assertEquals(4, volume[0]);
        // Afterwards the stream is back at 7, and that old level is kept under mAlermOldVolume.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(7, prefs().getInt("mAlermOldVolume", 0));
        assertEquals(3000, shadowOf(app().getSystemService(Vibrator.class)).getMilliseconds());
        // A notice notification uses the notice's rowid as its id.
        Notification n = shadowOf(nm).getNotification((int) id);
        assertEquals("premama2calen1", n.getChannelId());
        assertEquals("Mia Iron after lunch", text(n));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Joins the boolean extra "0" and the int extra "2" so a single comparison checks both,
        // for example "true5" for rowid 5.
        assertEquals(true + "" + id, open.getBooleanExtra("0", false) + "" + open.getIntExtra("2", 0));
    }

    @Test
    public void todoReminderNotifiesAndOpeningTheAppCancelsIt() throws Exception {
        prepare();
        child("Mia");
        long id = todo("2025-05-10", "Doctor", -1, "");
        receive(receiver().setType(id + "@").putExtra("KEY", id).putExtra("TODO", "Y"));
        Notification n = shadowOf(nm).getNotification((int) -id);
        assertEquals("premama2calen" + id, n.getChannelId());
        assertEquals("2025-05-10Mia Doctor bring card", text(n));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("2025-05-10", open.getStringExtra("1"));

        // 音を選んでいれば、鳴らす前の音量に戻す
        prefs().edit().putInt("selectsound_key", 1).putInt("mAlermOldVolume", 6).commit();
        // Starting the main screen with the notification's own intent cancels that notification.
        start(MainActivity.class, open);
        assertNull(shadowOf(nm).getNotification((int) -id));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // 消したTODOのリマインダーが届いても落ちず、通知もしない
        new TodoDao(app()).delete(new TodoDao(app()).load(id));
        new TodoReceiver().onReceive(app(), receiver().setType(id + "@").putExtra("KEY", id).putExtra("TODO", "Y"));
        assertEquals(0, shadowOf(nm).size());
    }

    // お知らせ1とTODO1・11の通知は置き換え合わず、お知らせの通知を開けば自分の通知を消す
    @Test
    public void noticeAndTodoNotificationsKeepTheirOwnIds() throws Exception {
        prepare();
        long id = notice("Iron", "");
        for (int i = 0; i < 11; i++) todo(today(0), "Doctor", -1, "");
        receive(receiver().setType(id + "1").putExtra("KEY", id).putExtra("DAY", "1"));
        receive(receiver().setType("1@").putExtra("KEY", 1L).putExtra("TODO", "Y"));
        receive(receiver().setType("11@").putExtra("KEY", 11L).putExtra("TODO", "Y"));
        // Three separate notifications show that none replaced another.
        assertEquals(3, shadowOf(nm).size());
        Intent open = shadowOf(shadowOf(nm).getNotification((int) id).contentIntent).getSavedIntent();
        // The notice notification's open intent carries that notification's own id in extra "2".
        assertEquals((int) id, open.getIntExtra("2", 0));
    }

    @Test
    public void noticeDoneTodayOrSwitchedOffIsNotNotified() throws Exception {
        prepare();
        long id = notice("Iron", "");
        todo(today(0), "Iron", id, "Y");
        receive(receiver().setType(id + "1").putExtra("KEY", id).putExtra("DAY", "1"));
        assertNull(shadowOf(nm).getNotification((int) id));

        // 巡回がアラームを掛けた後で、そのアラームを外したお知らせ
        Osirase o = new OsiraseDao(app()).load(notice("Zinc", ""));
        // Alarm a is cleared after the rowid is known, so the delivered alarm finds the notice
        // switched off when it is received.
        o.setAlarma("");
        new OsiraseDao(app()).save(o);
        receive(receiver().setType(o.getRowid() + "1").putExtra("KEY", o.getRowid()).putExtra("DAY", "1"));
        // Zero notifications in total confirms that neither the done notice nor the switched-off
        // one was notified.
        assertEquals(0, shadowOf(nm).size());
    }
}

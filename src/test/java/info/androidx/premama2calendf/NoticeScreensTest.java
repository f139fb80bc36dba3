package info.androidx.premama2calendf;

import static info.androidx.premama2calendf.AppTestSupport.*;
import static info.androidx.premama2calendf.TodoEditTest.ok;
import static info.androidx.premama2calendf.TodoEditTest.root;
import static info.androidx.premama2calendf.TodoEditTest.text;
import static info.androidx.premama2calendf.TodoEditTest.time;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;


import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** お知らせの一覧・編集・新規ウィザード・音声タイトル */
@RunWith(RobolectricTestRunner.class)
public class NoticeScreensTest {

    /**
     * Weekday checkbox ids in Sunday-to-Saturday order. Clicking each one once toggles all seven,
     * which is how the editor test turns every weekday on.
     */
    private static final int[] WEEK = { R.id.CheckBoxSun, R.id.CheckBoxMon, R.id.CheckBoxTue, R.id.CheckBoxWed,
            R.id.CheckBoxThu, R.id.CheckBoxFri, R.id.CheckBoxSat };

    /**
     * A missing id makes findViewById return null, so the click throws and the test fails there.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    // 曜日・週（空は"-"）・日・アラーム・アイコン・子を一行に
    private static String row(Osirase o) {
        // The title comes first. The loop then adds one character per flag, writing "-" for an
        // empty flag, and the tail holds days, alarm plus time, icon and child. For example, "Iron
        // 2|-Y-----YYYYYY||||1" means: Sunday empty, Monday Y, Tuesday to Saturday empty, six week
        // flags Y, no days, no alarm, no icon, child 1.
        StringBuilder b = new StringBuilder(o.getTitle() + "|");
        // The seven weekday flags come before the six week flags, giving 13 characters between the
        // first two pipes.
        for (String s : new String[] { o.getSun(), o.getMon(), o.getTue(), o.getWed(), o.getThu(), o.getFri(), o.getSat(),
                o.getWeek1(), o.getWeek2(), o.getWeek3(), o.getWeek4(), o.getWeek5(), o.getWeek6() }) b.append(s.isEmpty() ? "-" : s);
        // Alarm flag and time are joined with no separator, so "Y08:00" reads as alarm on at
        // 08:00.
        return b + "|" + o.getDays() + "|" + o.getAlarma() + o.getJikana() + "|" + o.getIcon() + "|" + o.getIdpet();
    }

    /**
     * Saves a notice for child pet that starts on 2025-01-01 with only Monday set. It returns the
     * object save gives back, whose getRowid the edit test uses as the row id.
     */
    private static Osirase notice(String title, int pet) {
        Osirase o = new Osirase();
        o.setTitle(title);
        o.setIdpet(pet);
        o.setHidukeFrom("2025-01-01");
        o.setMon("Y");
        return new OsiraseDao(app()).save(o);
    }

    // 登録ボタンで次の画面へ（前の画面は閉じる）
    @SuppressWarnings("unchecked")
    private static Activity next(Activity a) throws Exception {
        // Presses register, requires the current step to finish, and starts the next step with the
        // very intent it launched, so extras carry down the chain.
        click(a, R.id.BtnRegist);
        assertTrue(a.isFinishing());
        Intent i = shadowOf(a).getNextStartedActivity();
        // The class is known only by name at run time, so it is looked up with Class.forName and
        // cast without a compile-time check.
        return start((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
    }

    // TodoReceiver の巡回アラーム（種別"1"）が一つ、from〜今 の sec 秒後
    static void assertSweep(long from, int sec) {
        List<ShadowAlarmManager.ScheduledAlarm> l = shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms();
        // Exactly one alarm must be scheduled, so saving twice must not stack a second alarm.
        assertEquals(1, l.size());
        Intent i = shadowOf(l.get(0).operation).getSavedIntent();
        assertEquals(TodoReceiver.class.getName() + "1", i.getComponent().getClassName() + i.getType());
        // Taking sec seconds off the trigger time must land between from and now. For example,
        // from = 1000 ms, save at 1200 ms, sec = 55 gives a trigger of 56200; 56200 − 55000 =
        // 1200, which lies in range.
        long t = l.get(0).triggerAtTime - sec * 1000L;
        assertTrue(from <= t && t <= System.currentTimeMillis());
    }

    @Test
    public void listShowsTheCurrentChildsNoticesByTitle() throws Exception {
        prepare();
        MainActivity main = start(MainActivity.class, null);
        // The repeated-notice button opens the list for a result with request code 5.
        click(main, R.id.BtnRepeated);
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(5, r.requestCode);
        ActivityController<AlarmViewActivity> c = Robolectric.buildActivity(AlarmViewActivity.class, r.intent).setup();
        AlarmViewActivity a = c.get();
        // With no rows, the empty placeholder is visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.TextviewEmpty).getVisibility());

        // Two notices for child 1 and one for child 2; only the two child-1 rows are expected in
        // the list.
        notice("Zinc", 1);
        notice("Iron", 1);
        notice("Folic", 2);
        // Pausing and resuming reloads the list, which now hides the placeholder.
        c.pause().resume();
        ListView list = a.findViewById(R.id.ListView01);
        assertEquals(View.GONE, a.findViewById(R.id.TextviewEmpty).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // Iron comes before Zinc although it was saved later, so the list is ordered by title.
        assertEquals("Iron", ((Osirase) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Zinc", ((Osirase) list.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void newNoticeIsSavedWithItsIconAndTheSweepArmed() {
        prepare();
        // Taken before the editor opens, so the sweep alarm's base time falls after it.
        long from = System.currentTimeMillis();
        AlarmEditActivity a = start(AlarmEditActivity.class, null);
        text(root(a), R.id.EditTextTitle, "Vitamin");
        time(a.findViewById(R.id.BtnJikana), 8, 0);
        click(a, R.id.CheckBoxAlarma);
        for (int id : WEEK) click(a, id);
        // Selects day 15, which shows up as the days field in the row.
        click(a, R.id.CheckBox15);
        // アイコン選択（呼び出し元の引数順で結果コード0が返る）
        click(a, R.id.ImgIcon);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 2, 2);
        // Register ends with RESULT_OK and the new row id as the string extra KEY_ROWID.
        click(a, R.id.BtnRegist);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Osirase o = new OsiraseDao(a).load(Long.valueOf(shadowOf(a).getResultIntent().getStringExtra("KEY_ROWID")));
        // All 13 flags are Y, days 15, alarm on at 08:00, icon c01 from grid position 2, child 1.
        assertEquals("Vitamin|YYYYYYYYYYYYY|15|Y08:00|c01|1", row(o));
        // No start date was picked, so it defaults to today.
        assertEquals(today(0), o.getHidukeFrom());
        assertSweep(from, 55);
    }

    @Test
    public void tappedNoticeIsEditedThenDeleted() {
        prepare();
        Osirase o = notice("Iron", 1);
        // Saved again, so the row carries the birthday flag.
        o.setBirthdayk("Y");  // 子の設定が誕生日のお知らせを探す印
        long id = new OsiraseDao(app()).save(o).getRowid();
        AlarmViewActivity v = start(AlarmViewActivity.class, null);
        ((ListView) v.findViewById(R.id.ListView01)).performItemClick(null, 0, 0);
        Intent edit = shadowOf(v).getNextStartedActivity();
        AlarmEditActivity a = start(AlarmEditActivity.class, edit);
        assertEquals("Iron", shown(a, R.id.EditTextTitle));
        // An empty end date stays blank rather than showing a date.
        assertEquals("", shown(a, R.id.BtnHidukeTo));  // 終了日なし
        assertTrue(((CheckBox) a.findViewById(R.id.CheckBoxMon)).isChecked());
        assertFalse(((CheckBox) a.findViewById(R.id.CheckBoxSun)).isChecked());
        text(root(a), R.id.EditTextTitle, "Iron 2");
        click(a, R.id.BtnRegist);
        OsiraseDao dao = new OsiraseDao(a);
        // Still one row, so the edit updated the row instead of inserting a new one.
        assertEquals(1, dao.list().size());
        // Only the title changed: Monday stays the sole weekday, and days, alarm and icon stay
        // empty.
        assertEquals("Iron 2|-Y-----YYYYYY||||1", row(dao.load(id)));
        // A field the editor does not show survives the save.
        assertEquals("Y", dao.load(id).getBirthdayk());

        // Reopens the same row with the saved intent to test deletion.
        a = start(AlarmEditActivity.class, edit);
        click(a, R.id.BtnDelete);
        ok();
        // After confirming, the row is gone and the editor still reports RESULT_OK.
        assertNull(dao.load(id));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void wizardSavesEachRepeatKind() throws Exception {
        prepare();
        AlarmViewActivity v = start(AlarmViewActivity.class, null);
        click(v, R.id.BtnAdd);
        Intent add = shadowOf(v).getNextStartedActivity();
        // Taken before the first save of the wizard, for assertSweep.
        long from = System.currentTimeMillis();

        // 曜日: Alarma → b → c → y → z（終了日なし: 期間は開始日の今日だけを表示）
        Activity a = start(AlarmaEditActivity.class, add);
        String day = DateFormat.getDateFormat(a).format(new Date());
        // The end date is empty, so the joined text is today's date followed by a bare pipe.
        assertEquals(day + "|", shown(a, R.id.BtnHidukeFrom) + "|" + shown(a, R.id.BtnHidukeTo));
        // Register with no title shows the emptitle toast and stays on the first step.
        click(a, R.id.BtnRegist);
        assertEquals(a.getText(R.string.emptitle), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        text(root(a), R.id.EditTextTitle, "Walk");
        // This radio leads to the weekday step AlarmbEditActivity; the later paths use
        // radioRepsyurui2 and the default.
        click(a, R.id.radioRepsyurui3);
        Activity b = next(a);
        assertTrue(b instanceof AlarmbEditActivity);
        click(b, R.id.CheckBoxMon);
        click(b, R.id.CheckBoxWed);
        Activity c = next(b);
        Activity y = next(c);
        assertTrue(y instanceof AlarmyEditActivity);
        // Each later step shows the start date in its label.
        assertEquals(day + day + day, shown(b, R.id.lblHiduke) + shown(c, R.id.lblHiduke) + shown(y, R.id.lblHiduke));
        text(root(y), R.id.EditTextContent, "shoes");
        Activity z = next(y);
        click(z, R.id.CheckBoxAlarma);
        time(z.findViewById(R.id.BtnJikana), 7, 0);
        click(z, R.id.BtnRegist);
        // The last save again leaves exactly one sweep alarm, 55 seconds after a moment in the
        // test.
        assertSweep(from, 55);

        // 月の日: Alarma → d → y → z（d が消した曜日は全曜日に戻る）
        a = start(AlarmaEditActivity.class, add);
        text(root(a), R.id.EditTextTitle, "Pay");
        text(root(a), R.id.EditTextContent, "rent");
        click(a, R.id.radioRepsyurui2);
        Activity d = next(a);
        assertTrue(d instanceof AlarmdEditActivity);
        assertEquals(day, shown(d, R.id.lblHiduke));
        click(d, R.id.CheckBox15);
        // Passes through the two steps after d, then saves on the last one.
        click(next(next(d)), R.id.BtnRegist);

        // 毎日: Alarma → y → z
        a = start(AlarmaEditActivity.class, add);
        text(root(a), R.id.EditTextTitle, "Milk");
        // The daily path has only two steps after the first screen.
        click(next(next(a)), R.id.BtnRegist);

        // Sorted by title: Milk, Pay, Walk.
        List<Osirase> l = new OsiraseDao(v).list(null, null, "title");
        assertEquals("Milk|YYYYYYYYYYYYY||||1", row(l.get(0)));
        // Days 15 with every weekday flag Y, even though d is the monthly-day step.
        assertEquals("Pay|YYYYYYYYYYYYY|15|||1", row(l.get(1)));
        // Monday and Wednesday only, alarm on at 07:00.
        assertEquals("Walk|-Y-Y---YYYYYY||Y07:00||1", row(l.get(2)));
        // Content from the first step (rent) and from step y (shoes) both reach the saved rows.
        assertEquals("rent shoes", l.get(1).getContent() + " " + l.get(2).getContent());
    }

    @Test
    public void voiceFillsTheTitle() {
        prepare();
        AlarmaEditActivity a = start(AlarmaEditActivity.class, null);
        click(a, R.id.BtnSound);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Action and request code are joined so one assert checks both: a speech-recognition
        // request with code 1.
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH + 1, r.intent.getAction() + r.requestCode);
        // The recognizer returns two candidates, and only the first one, "milk", goes into the
        // title.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("milk", "mild"))));
        assertEquals("milk", shown(a, R.id.EditTextTitle));
    }
}

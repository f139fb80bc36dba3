package info.androidx.premama2calendf;

import static info.androidx.premama2calendf.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** TODO編集（追加・完了・お知らせの記録・削除・日の移動・リマインダー・メール） */
@RunWith(RobolectricTestRunner.class)
public class TodoEditTest {

    /**
     * JUnit builds a new test object for each test method, so every test reads through its own
     * DAO.
     */
    private final TodoDao dao = new TodoDao(app());

    @Before
    public void setUp() {
        prepare();
    }

    /**
     * Only a key-down Back event is sent. The tests read the database straight after it, so this
     * is the step that makes the editor store its fields.
     */
    static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The view must be a TextView or a subclass, otherwise the cast throws ClassCastException.
     */
    static void text(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    /**
     * The decor view is the top of the window, so findViewById on it reaches every view the
     * activity has set.
     */
    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** 時刻ボタン → TimePickerDialog で h:m を選ぶ */
    static void time(View button, int h, int m) {
        button.performClick();
        // getLatestDialog returns the dialog shown last, so the click must have opened a
        // TimePickerDialog or this cast throws.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime takes the hour on the 24-hour scale; picking 9 and 0 is what the add test
        // later reads back as 09:00.
        d.updateTime(h, m);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** 日付ボタン → DatePickerDialog で日を選ぶ */
    static void date(View button, Calendar c) {
        button.performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and DatePickerDialog both count months from 0, so the month passes
        // through unchanged; for 10 May 2024 this sends 2024, 4, 10.
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** 確認ダイアログの OK */
    static void ok() {
        // Takes the most recent AlertDialog, which is the confirmation raised by the delete or
        // move button just clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Seeds a row with only a date and a title and returns what save gives back, so callers get
     * the stored rowid and backid.
     */
    static Todo todo(String hiduke, String title) {
        Todo t = new Todo();
        t.setHiduke(hiduke);
        t.setTitle(title);
        return new TodoDao(app()).save(t);
    }

    private static TodoEditActivity open(Todo t) {
        return start(TodoEditActivity.class, new Intent().putExtra("KEY_TODO", t));
    }

    /** 小数点がカンマの言語でも、記録した量のまま計算機が開く */
    @Test
    @Config(qualifiers = "de-rDE")
    public void amountReopensUnchangedInACommaLocale() {
        // The de-rDE qualifier gives a locale that writes decimals with a comma.
        TodoEditActivity a = start(TodoEditActivity.class, new Intent().putExtra("KEY_HIDUKE", "2024-05-10"));
        text(root(a), R.id.EditTextTitle, "Milk");
        // The amount is handed in both as 1.5 and as 1,5. Double.parseDouble below accepts only
        // the point form, so the row must still hold 1.5 after the calculator is reopened and
        // closed with BtnCALL without edits.
        a.execCalc("1.5", "1,5", TodoEditActivity.NUM_KAZU);
        a.findViewById(R.id.BtnKazu).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnCALL).performClick();
        back(a);
        assertEquals(1.5, Double.parseDouble(dao.list().get(0).getKazu()), 0);
    }

    @Test
    public void addTodoForADate() {
        Todo old = todo("2024-05-01", "Old");
        old.setBackid(4L);
        dao.save(old);
        TodoEditActivity a = start(TodoEditActivity.class, new Intent().putExtra("KEY_HIDUKE", "2024-05-10"));
        text(root(a), R.id.EditTextTitle, "Scan");
        text(root(a), R.id.EditContent, "Clinic");
        time(a.findViewById(R.id.BtnJikanfrom), 9, 0);
        time(a.findViewById(R.id.BtnJikanto), 10, 0);
        back(a);
        Todo t = dao.list("hiduke = ?", new String[] { "2024-05-10" }).get(0);
        assertEquals("Scan", t.getTitle());
        assertEquals("Clinic", t.getContent());
        assertEquals("09:00", t.getJikanFrom());
        assertEquals("10:00", t.getJikanTo());
        assertEquals(1, t.getIdpet().intValue());
        assertEquals(5L, t.getBackid().longValue());

        back(start(TodoEditActivity.class, new Intent().putExtra("KEY_HIDUKE", "2024-05-11")));
        assertEquals(2, dao.list().size());

        // 子2で開いた新しいTODOは、画面を作り直しても（回転など）子2に保存される
        prefs().edit().putInt("pet_key", 2).commit();
        // buildActivity is used here instead of start so that recreate() can rebuild the activity
        // after setup, as a rotation would.
        ActivityController<TodoEditActivity> c = Robolectric.buildActivity(TodoEditActivity.class,
                new Intent(app(), TodoEditActivity.class).putExtra("KEY_HIDUKE", "2024-05-12")).setup().recreate();
        text(root(c.get()), R.id.EditTextTitle, "Milk");
        back(c.get());
        assertEquals(2, dao.list("hiduke = ?", new String[] { "2024-05-12" }).get(0).getIdpet().intValue());
    }

    @Test
    public void editTodoAndMarkItDone() {
        Todo t = todo("2024-05-10", "Walk");
        TodoEditActivity a = open(t);
        a.findViewById(R.id.imageCheck).performClick();
        a.execCalc("3", "3", TodoEditActivity.NUM_KAZU);
        back(a);
        Todo s = dao.load(t.getRowid());
        assertEquals("Y", s.getCheckm());
        assertEquals(3.0, Double.parseDouble(s.getKazu()), 0);
        assertEquals(1, dao.list().size());
    }

    @Test
    public void recordANoticeOccurrence() {
        Osirase o = new Osirase();
        o.setTitle("Vitamin");
        o = new OsiraseDao(app()).save(o);
        Todo occ = new Todo();
        // A notice occurrence is passed with the negated notice rowid as its own rowid (notice 1
        // gives -1) and with the notice id in idosirase.
        occ.setRowid(-o.getRowid());
        occ.setIdosirase(o.getRowid());
        occ.setTitle("Vitamin");
        occ.setHiduke("2024-05-10");
        TodoEditActivity a = open(occ);
        // An occurrence has no row of its own yet, and the editor hides the delete button for it.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.BtnDelete).getVisibility());
        back(a);
        Todo s = dao.list().get(0);
        assertEquals(o.getRowid(), s.getIdosirase());
        // Saving the occurrence creates a real row with a positive rowid that stays linked to the
        // notice.
        assertTrue(s.getRowid() > 0);
        assertEquals("Vitamin", s.getTitle());
    }

    @Test
    public void deleteTodoWithItsImages() throws Exception {
        Todo t = todo("2024-05-10", "Walk");
        File img = new File(MainActivity.APPDIR + t.getBackid() + "a1.jpg");
        assertTrue(img.createNewFile());
        TodoEditActivity a = open(t);
        a.findViewById(R.id.BtnDelete).performClick();
        // Delete acts only after the confirmation dialog's OK; it must remove the row and the
        // image file, then close the editor.
        ok();
        assertNull(dao.load(t.getRowid()));
        assertFalse(img.exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void moveTodoToTheNextDay() {
        Todo t = todo("2024-05-31", "Walk");
        TodoEditActivity a = open(t);
        // Starting from 31 May checks that the move rolls over the month end to 1 June.
        a.findViewById(R.id.BtnNextMove).performClick();
        ok();
        assertEquals("2024-06-01", dao.load(t.getRowid()).getHiduke());
    }

    @Test
    public void reminderAlarmForTheTodo() {
        Todo t = todo("2024-05-10", "Walk");
        TodoEditActivity a = open(t);
        Calendar c = Calendar.getInstance();
        // Tomorrow is used so the reminder lies in the future and an alarm gets scheduled.
        c.add(Calendar.DATE, 1);
        // Menu item 1 opens the reminder dialog with its date and time buttons and BtnRegist.
        shadowOf(a).clickMenuItem(1);
        Dialog d = ShadowDialog.getLatestDialog();
        date(d.findViewById(R.id.BtnHiduke), c);
        time(d.findViewById(R.id.BtnJikan), 7, 30);
        d.findViewById(R.id.BtnRegist).performClick();
        // Calendar.MONTH counts from 0, hence the + 1 to get the calendar month that the stored
        // reminder date uses.
        String ymd = UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
        Todo s = dao.load(t.getRowid());
        assertEquals(ymd, s.getRhiduke());
        assertEquals("07:30", s.getRjikan());
        ShadowAlarmManager am = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = am.getScheduledAlarms();
        // Exactly one alarm must exist, firing at the chosen date and time; UtilString.toCalendar
        // builds the expected instant from the same date and HH:mm text.
        assertEquals(1, alarms.size());
        assertEquals(UtilString.toCalendar(ymd + " 07:30", c).getTimeInMillis(), alarms.get(0).getTriggerAtMs());
        Intent i = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(TodoReceiver.class.getName(), i.getComponent().getClassName());
        assertEquals(t.getRowid() + "@", i.getType());
        assertEquals(t.getRowid(), i.getExtras().get("KEY"));
        assertEquals("Y", i.getStringExtra("TODO"));

        // 過ぎた日ならアラームを消す
        c.add(Calendar.DATE, -3);
        shadowOf(a).clickMenuItem(1);
        d = ShadowDialog.getLatestDialog();
        date(d.findViewById(R.id.BtnHiduke), c);
        d.findViewById(R.id.BtnRegist).performClick();
        assertTrue(am.getScheduledAlarms().isEmpty());
    }

    @Test
    public void shareTodoByMail() {
        Todo t = todo("2024-05-10", "Scan");
        t.setContent("Bring card");
        t.setJikanFrom("09:00");
        t.setJikanTo("10:00");
        TodoEditActivity a = open(dao.save(t));
        shadowOf(a).clickMenuItem(2);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("text/plain", i.getType());
        assertEquals("Scan", i.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).contains("09:00 - 10:00"));
        assertTrue(i.getStringExtra(Intent.EXTRA_TEXT).endsWith("Bring card"));
    }
}

package info.androidx.premama2calendf;

import static info.androidx.premama2calendf.AppTestSupport.*;
import static info.androidx.premama2calendf.TodoEditTest.todo;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.db.Todo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 週表示、月の一覧、健診の月一覧、日のTODO一覧 */
@RunWith(RobolectricTestRunner.class)
public class WeekMonthListTest {

    private Osirase notice;

    /** 月曜のお知らせ、水曜のTODO、木曜の健診と金曜の次回予約、土曜の日記（2024年5月） */
    @Before
    public void setUp() {
        prepare();
        // The notice runs from 1 May on Mondays only, so in May it shows on the 6th, 13th, 20th
        // and 27th.
        notice = notice("2024-05-01", false);
        todo("2024-05-15", "Scan");
        // The 16th is a checkup day with its next appointment on the 17th; the 18th carries only a
        // diary.
        dayevent("2024-05-16", "", "2024-05-17");
        dayevent("2024-05-18", "Good day", "");
    }

    /** 「Vitamin」のお知らせ: 毎日、または月曜だけ（どの週も） */
    static Osirase notice(String from, boolean daily) {
        Osirase o = new Osirase();
        o.setTitle("Vitamin");
        o.setHidukeFrom(from);
        // Daily notices set every weekday flag; otherwise only Monday is set.
        String d = daily ? "Y" : "";
        o.setSun(d); o.setMon("Y"); o.setTue(d); o.setWed(d); o.setThu(d); o.setFri(d); o.setSat(d);
        // All six week-of-month flags are set, so the chosen weekdays apply in every week.
        o.setWeek1("Y"); o.setWeek2("Y"); o.setWeek3("Y"); o.setWeek4("Y"); o.setWeek5("Y"); o.setWeek6("Y");
        return new OsiraseDao(app()).save(o);
    }

    private static void dayevent(String hiduke, String diary, String next) {
        Dayevent d = new Dayevent();
        d.setHiduke(hiduke);
        d.setContent(diary);
        // An empty diary marks the day as a checkup; a day with diary text is not one.
        d.setSunscreening(diary.equals("") ? "Y" : "");
        d.setFundalheight("28");
        d.setNsunscreening(next);
        new DayeventDao(app()).save(d);
    }

    private static Intent started(Activity a, Class<?> cls) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive launches in order.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static ListView cell(WeekActivity w, int n) {
        // Only the page the ViewFlipper currently shows is read; mWeekView[n] is the column of day
        // n, from 0 to 6.
        View page = ((ViewFlipper) w.findViewById(R.id.flipper)).getCurrentView();
        return page.findViewById(WeekActivity.mWeekView[n]).findViewById(R.id.ListView01);
    }

    /** 7日分の表示: 日ごとにタイトルを並べる */
    private static String week(WeekActivity w) {
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < 7; n++) {
            ListView lv = cell(w, n);
            // A day with no adapter, or an empty one, adds nothing before its separator.
            for (int k = 0; lv.getAdapter() != null && k < lv.getAdapter().getCount(); k++) {
                sb.append(((Todo) lv.getAdapter().getItem(k)).getTitle());
            }
            // Each day ends with a pipe, giving seven pipes per week.
            sb.append('|');
        }
        return sb.toString();
    }

    @Test
    public void weekViewListsTapsRefreshesAndSwipes() {
        WeekActivity w = start(WeekActivity.class, new Intent().putExtra("KEY_HIDUKE", "2024-05-15"));
        assertEquals("|Vitamin||Scan|Checkup|Next checkup|Diary|", week(w));
        cell(w, 3).performItemClick(null, 0, 0);
        assertEquals("Scan", ((Todo) started(w, TodoEditActivity.class).getSerializableExtra("KEY_TODO")).getTitle());
        cell(w, 4).performItemClick(null, 0, 0);
        assertEquals("2024-05-16", started(w, KensinEditActivity.class).getStringExtra("KEY_HIDUKE"));
        cell(w, 1).performItemClick(null, 0, 0);
        Intent edit = started(w, TodoEditActivity.class);
        assertEquals(notice.getRowid(), ((Todo) edit.getSerializableExtra("KEY_TODO")).getIdosirase());

        todo("2024-05-14", "Walk");
        shadowOf(w).receiveResult(edit, Activity.RESULT_OK, null);
        assertEquals("|Vitamin|Walk|Scan|Checkup|Next checkup|Diary|", week(w));

        // After the swipe another week shows, holding only its Monday notice.
        swipe(w.findViewById(R.id.TextviewTitle), 200, 20);
        assertEquals("|Vitamin||||||", week(w));
    }

    @Test
    public void monthListGroupsDaysAndOpensTheirEditors() {
        TodoMonthListActivity m = start(TodoMonthListActivity.class, new Intent().putExtra("KEY_HIDUKE", "2024-05-15"));
        ExpandableListView e = m.findViewById(R.id.ExpandableListView);
        // Groups are the days with any entry, in date order: the four notice Mondays plus the 15th
        // to the 18th, eight in all.
        assertEquals("2024-05-06 2024-05-13 2024-05-15 2024-05-16 2024-05-17 2024-05-18 2024-05-20 2024-05-27 ", groups(e));
        for (int g = 0; g < 8; g++) assertTrue(e.isGroupExpanded(g));
        tap(e, 0);
        Todo t = (Todo) started(m, TodoEditActivity.class).getSerializableExtra("KEY_TODO");
        assertNull(t.getRowid());
        assertEquals(notice.getRowid(), t.getIdosirase());
        // Group 5 is 18 May, the diary day, which opens the diary editor.
        tap(e, 5);
        assertEquals("2024-05-18", started(m, DiaryEditActivity.class).getStringExtra("KEY_HIDUKE"));
        m.findViewById(R.id.BtnNextDay).performClick();
        // The next-month button reloads the same view for June, where only the Mondays remain.
        assertEquals("2024-06-03 2024-06-10 2024-06-17 2024-06-24 ", groups(e));
    }

    @Test
    public void checkupMonthListOpensTheCheckup() {
        KensinMonthListActivity m = start(KensinMonthListActivity.class, new Intent().putExtra("KEY_HIDUKE", "2024-05-01"));
        ExpandableListView e = m.findViewById(R.id.ExpandableListView);
        // Only the checkup day is a group; the next-appointment day, the 17th, is not.
        assertEquals("2024-05-16 ", groups(e));
        tap(e, 0);
        assertEquals("2024-05-16", started(m, KensinEditActivity.class).getStringExtra("KEY_HIDUKE"));
        m.findViewById(R.id.BtnPrevDay).performClick();
        assertEquals("", groups(e));
        // April has no checkups, so the list is empty and the empty text begins with the month.
        assertTrue(shown(m, R.id.TextviewEmpty).startsWith("2024-04"));
    }

    @Test
    public void todoListOfADayOpensTheTappedTodo() {
        todo("2024-05-16", "Other");
        TodoListActivity l = start(TodoListActivity.class, new Intent().putExtra("KEY_HIDUKE", "2024-05-15"));
        ListView lv = l.findViewById(R.id.ListView01);
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        assertEquals("Scan", ((Todo) started(l, TodoEditActivity.class).getSerializableExtra("KEY_TODO")).getTitle());
    }

    private static String groups(ExpandableListView e) {
        StringBuilder sb = new StringBuilder();
        ExpandableListAdapter ad = e.getExpandableListAdapter();
        // Each group object's text is followed by a space, so a non-empty result ends in a space
        // and no groups give an empty string.
        for (int g = 0; g < ad.getGroupCount(); g++) sb.append(ad.getGroup(g)).append(' ');
        return sb.toString();
    }

    /** 日（グループ）の最初の行をタップする */
    private static void tap(ExpandableListView e, int group) {
        // Flat positions count group headers and expanded children, so child 0 of expanded group 0
        // is flat position 1; the group must be expanded for the row to have a position.
        e.performItemClick(null, e.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
    }
}

/*
 * Exercises the month calendar on the main screen through its 6-by-7 grid of cells, whose ids come
 * from MainActivity.mCellsId. cell() finds a cell, day() reads its day number, and tap() selects a
 * day. The tests check the month layout for a chosen week start, moving by swipes and by the day
 * buttons, and the list of records under the selected day. They also check which editor or list
 * each row and header button opens, and with which date. Preferences are written before prepare()
 * and records are saved before the activity starts.
 */
package info.androidx.premama2calendf;

import static info.androidx.premama2calendf.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.util.RecodeDateTime;


import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** メイン画面のカレンダー: 月の表示と移動、日の一覧、一覧から各編集画面へ */
@RunWith(RobolectricTestRunner.class)
public class MainCalendarTest {

    private static View cell(MainActivity a, int r, int c) {
        return a.findViewById(MainActivity.mCellsId[r][c]);
    }

    private static String day(MainActivity a, int r, int c) {
        // Cells outside the shown month hold an empty day text, so only cells inside the month
        // match a number.
        return ((TextView) cell(a, r, c).findViewById(R.id.calday)).getText().toString();
    }

    /** その日のセルをタップする */
    private static void tap(MainActivity a, String d) {
        // Scans the rows top to bottom and takes the first cell with that text; because padding
        // cells are blank, that is the month's only cell bearing it. fail() reports a day that was
        // not found.
        for (int r = 0; r < 6; r++) {
            for (int c = 0; c < 7; c++) {
                if (day(a, r, c).equals(d)) {
                    // A 5 by 5 pixel swipe is short enough to act as a tap, selecting the cell's
                    // day.
                    swipe(cell(a, r, c).findViewById(R.id.calcell), 5, 5);
                    return;
                }
            }
        }
        fail(d);
    }

    private static void shows(MainActivity a, Calendar c) {
        // Both the month name and the selected-day title must follow the day buttons, so every
        // step is checked on both.
        assertEquals(new SimpleDateFormat("MMMM").format(c.getTime()), shown(a, R.id.txtmonth));
        assertEquals(RecodeDateTime.toStaticStringNotime(c.getTimeInMillis()), shown(a, R.id.txttodotitle));
    }

    @Test
    public void chosenMonthShowsItsDaysInWeekdayColumnsAndTheTappedDayListsItsTodo() {
        // The value "1" makes weeks start on Monday, as the mon heading in the first column
        // confirms below.
        prefs().edit().putString("startweek_key", "1").commit();
        prepare();
        TodoEditTest.todo("2024-05-10", "Scan");
        MainActivity a = start(MainActivity.class, null);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so May is 4. For March 2026 this gives (2026-2024)*12 + 2
        // - 4 = 22 backward swipes to reach May 2024.
        int back = (now.get(Calendar.YEAR) - 2024) * 12 + now.get(Calendar.MONTH) - 4;
        for (int i = 0; i < back; i++) {
            // Each 10 by 200 swipe on a mid-grid cell steps one month back.
            swipe(cell(a, 2, 3).findViewById(R.id.calcell), 10, 200);
        }
        assertEquals("2024", shown(a, R.id.txtyear));
        assertEquals("May", shown(a, R.id.txtmonth));
        assertEquals(a.getString(R.string.mon), shown(a, R.id.caltitle01));
        // 2024-05-01 は水曜: 月曜始まりで3列目
        assertEquals("", day(a, 0, 1));
        // Days 1 to 5 fill columns 2 to 6 of row 0, so row 1 starts on the 6th. That puts the 10th
        // at column 4, and the 31st lands at row 4, column 4, with a blank after it.
        assertEquals("1", day(a, 0, 2));
        assertEquals("10", day(a, 1, 4));
        assertEquals("31", day(a, 4, 4));
        assertEquals("", day(a, 4, 5));
        // 7列の幅の和は画面の幅
        int w = 0;
        // Only row 0 is summed; each column's width comes from the layout params of the cell's
        // parent view.
        for (int c = 0; c < 7; c++) w += ((View) cell(a, 0, c).findViewById(R.id.calcell).getParent()).getLayoutParams().width;
        assertEquals(info.androidx.premama2calendf.util.AbstractBaseActivity.mviewWidth, w);
        swipe(cell(a, 1, 4).findViewById(R.id.calcell), 5, 5);
        assertEquals("May 10, 2024", shown(a, R.id.txttodotitle));
        ListView lv = a.findViewById(R.id.ListView01);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Scan", ((Todo) lv.getAdapter().getItem(0)).getTitle());
        // 31日を選んで30日の月へ: その月の末日が選ばれる
        swipe(cell(a, 4, 4).findViewById(R.id.calcell), 5, 5);
        // The 200 by 10 swipe steps forward a month. June has no 31st, so the selection becomes
        // June 30 instead of spilling into July.
        swipe(cell(a, 2, 3).findViewById(R.id.calcell), 200, 10);
        assertEquals("Jun 30, 2024", shown(a, R.id.txttodotitle));
        a.findViewById(R.id.BtnEdit).performClick();
        // The day editor receives the adjusted date, not the 31st that was tapped.
        assertEquals("2024-06-30", started(a, DayEditActivity.class, 5).intent.getStringExtra("KEY_HIDUKE"));
    }

    @Test
    public void dayButtonsCrossTheMonthAndTodayComesBack() {
        prepare();
        MainActivity a = start(MainActivity.class, null);
        Calendar today = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        // Starting from the 1st makes one BtnPrevDay press cross into the last day of the previous
        // month. c is moved the same way to predict the titles.
        c.set(Calendar.DATE, 1);
        tap(a, "1");
        a.findViewById(R.id.BtnPrevDay).performClick();
        c.add(Calendar.DATE, -1);
        shows(a, c);
        a.findViewById(R.id.BtnNextDay).performClick();
        c.add(Calendar.DATE, 1);
        shows(a, c);
        // c is on the 1st again here, so adding a month cannot land past a month's end and the
        // expected month name is exact.
        swipe(cell(a, 2, 3).findViewById(R.id.calcell), 200, 10);
        c.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("MMMM").format(c.getTime()), shown(a, R.id.txtmonth));
        a.findViewById(R.id.BtnToday).performClick();
        // BtnToday returns both the month and the selected day to the current date after the swipe
        // moved away.
        shows(a, today);
    }

    @Test
    public void dayRowsAndHeaderIconsOpenTheirScreens() {
        prepare();
        String today = today(0);
        TodoEditTest.todo(today, "Scan");
        Osirase o = WeekMonthListTest.notice(today, true);
        Dayevent d = new Dayevent();
        d.setHiduke(today);
        d.setSunscreening("Y");
        d.setWeight1("55");
        d.setContent("Kicked");
        new DayeventDao(app()).save(d);
        MainActivity a = start(MainActivity.class, null);
        ListView lv = a.findViewById(R.id.ListView01);
        Class<?>[] editors = { DiaryEditActivity.class, DayEditActivity.class, KensinEditActivity.class,
                TodoEditActivity.class, TodoEditActivity.class };
        assertEquals(editors.length, lv.getAdapter().getCount());
        for (int k = 0; k < editors.length; k++) {
            // Each row opens a dialog whose item k is clicked, so row k and item k together lead
            // to editors[k].
            lv.performItemClick(null, k, 0);
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView01)).performItemClick(null, k, 0);
            Intent i = started(a, editors[k], 5).intent;
            if (k < 3) assertEquals(today, i.getStringExtra("KEY_HIDUKE"));
        }
        // 最後の2行はお知らせの記録とTODO: KEY_TODO で渡す
        assertEquals("Scan", ((Todo) lv.getAdapter().getItem(4)).getTitle());
        assertEquals(o.getRowid(), ((Todo) lv.getAdapter().getItem(3)).getIdosirase());

        // 別の日を選んでから上の印とボタン
        Calendar c = Calendar.getInstance();
        // Picks the 1st, or the 2nd when today is the 1st. This checks the header buttons on a day
        // other than today while staying in the shown month.
        c.set(Calendar.DATE, c.get(Calendar.DATE) == 1 ? 2 : 1);
        tap(a, String.valueOf(c.get(Calendar.DATE)));
        // ymd(c, 0) is the KEY_HIDUKE expected from the header buttons below.
        today = ymd(c, 0);
        a.findViewById(R.id.BtnMList).performClick();
        assertEquals(today, started(a, TodoMonthListActivity.class, 5).intent.getStringExtra("KEY_HIDUKE"));
        a.findViewById(R.id.BtnEdit).performClick();
        assertEquals(today, started(a, DayEditActivity.class, 5).intent.getStringExtra("KEY_HIDUKE"));
        a.findViewById(R.id.BtnWeek).performClick();
        Intent w = shadowOf(a).getNextStartedActivity();
        assertEquals(WeekActivity.class.getName(), w.getComponent().getClassName());
        assertEquals(today, w.getStringExtra("KEY_HIDUKE"));
        // Only the presence of KEY_STATUS is checked, not its value.
        assertTrue(w.hasExtra("KEY_STATUS"));
    }

    /** 子2を選ぶと、同じ日の記録は子2のものが並び、タップしても子2のまま開く */
    @Test
    public void dayListShowsTheChosenChildsRecordAndKeepsTheChild() {
        String today = today(0);
        // Child 1 and child 2 each get a diary row on the same date, so the list has to filter by
        // child.
        for (int pet = 1; pet <= 2; pet++) {
            Dayevent d = new Dayevent();
            d.setIdpet(pet);
            d.setHiduke(today);
            d.setContent("diary " + pet);
            new DayeventDao(app()).save(d);
        }
        // pet_key 2 selects the second child before the screen is created.
        prefs().edit().putInt("pet_key", 2).commit();
        prepare();
        MainActivity a = start(MainActivity.class, null);
        ListView lv = a.findViewById(R.id.ListView01);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("diary 2", ((Todo) lv.getAdapter().getItem(0)).getContent());
        lv.performItemClick(null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListView01)).performItemClick(null, 0, 0);
        // The editor starts with the exact intent the main screen sent, so it shows whatever
        // record that intent carries.
        DiaryEditActivity e = start(DiaryEditActivity.class, started(a, DiaryEditActivity.class, 5).intent);
        assertEquals("diary 2", shown(e, R.id.EditTextContent));
        // Opening the record leaves the chosen child unchanged in preferences.
        assertEquals(2, prefs().getInt("pet_key", 0));
    }
}

/*
 * Checks CalenUtil.chkCalen on notices built from daily(), which matches every day from
 * 2025-01-01, with one rule changed at a time, and checks that Syukujitu names Japanese holidays
 * only under a Japanese locale. Each date is turned into the same calendar values a screen would
 * pass.
 */
package info.androidx.premama2calendf;

import static org.junit.Assert.*;

import info.androidx.library.date.Syukujitu;
import info.androidx.premama2calendf.db.Osirase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;

/** お知らせの繰り返し（CalenUtil）と日本の祝日 */
@RunWith(RobolectricTestRunner.class)
public class CalendarRulesTest {

    // 2025-01-01 からの毎日のお知らせ（全曜日・全週）
    static Osirase daily() {
        Osirase o = new Osirase();
        o.setHidukeFrom("2025-01-01");
        o.setSun("Y"); o.setMon("Y"); o.setTue("Y"); o.setWed("Y"); o.setThu("Y"); o.setFri("Y"); o.setSat("Y");
        o.setWeek1("Y"); o.setWeek2("Y"); o.setWeek3("Y"); o.setWeek4("Y"); o.setWeek5("Y"); o.setWeek6("Y");
        return o;
    }

    // 画面と同じ引数で判定する
    private static boolean on(Osirase o, String ymd) {
        int y = Integer.parseInt(ymd.substring(0, 4)), m = Integer.parseInt(ymd.substring(5, 7)), d = Integer.parseInt(ymd.substring(8));
        Calendar c = Calendar.getInstance();
        // clear() drops the current time and every field, so only the date set next counts.
        c.clear();
        c.set(y, m - 1, d);
        // Week of month and weekday count differ: 2025-01-07 is in the month's second calendar
        // week but is its first Tuesday.
        return CalenUtil.chkCalen(o, y, m, d, c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.WEEK_OF_MONTH),
                c.get(Calendar.DAY_OF_WEEK_IN_MONTH), c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void recurrenceRules() {
        Osirase range = daily();
        // The range includes both of its ends.
        range.setHidukeFrom("2025-01-10");
        range.setHidukeTo("2025-01-20");
        assertFalse(on(range, "2025-01-09"));
        assertTrue(on(range, "2025-01-10"));
        assertTrue(on(range, "2025-01-20"));
        assertFalse(on(range, "2025-01-21"));

        Osirase monWed = daily();
        monWed.setSun(""); monWed.setTue(""); monWed.setThu(""); monWed.setFri(""); monWed.setSat("");
        // 2025-01-06 is a Monday, 01-07 a Tuesday, 01-08 a Wednesday.
        assertTrue(on(monWed, "2025-01-06"));
        assertFalse(on(monWed, "2025-01-07"));
        assertTrue(on(monWed, "2025-01-08"));

        Osirase secondTue = daily();
        secondTue.setSun(""); secondTue.setMon(""); secondTue.setWed(""); secondTue.setThu(""); secondTue.setFri(""); secondTue.setSat("");
        secondTue.setWeek1(""); secondTue.setWeek3(""); secondTue.setWeek4(""); secondTue.setWeek5(""); secondTue.setWeek6("");
        // Weekkbn makes the week flags count the weekday's occurrence in the month: 2025-01-07
        // sits in the second calendar week yet is only the first Tuesday, so it fails, while 01-14
        // and 04-08 are second Tuesdays.
        secondTue.setWeekkbn("Y");
        assertTrue(on(secondTue, "2025-01-14"));
        assertFalse(on(secondTue, "2025-01-07"));
        assertTrue(on(secondTue, "2025-04-08"));

        Osirase biweekly = daily();
        biweekly.setHidukeFrom("2025-01-06");
        // Every other week counted from the start week: 2025-01-11 shares the week of 01-06, 01-13
        // falls in the next week, and 01-20 is two weeks on.
        biweekly.setKakusyu("2");
        assertTrue(on(biweekly, "2025-01-06"));
        assertTrue(on(biweekly, "2025-01-11"));
        assertFalse(on(biweekly, "2025-01-13"));
        assertTrue(on(biweekly, "2025-01-20"));

        Osirase days = daily();
        // Days holds several days of the month joined by @.
        days.setDays("1@15");
        assertTrue(on(days, "2025-03-01"));
        assertTrue(on(days, "2025-03-15"));
        assertFalse(on(days, "2025-03-14"));

        Osirase may10 = daily();
        may10.setDays("10");
        // Tuki limits the day to one month, as in a yearly birthday notice.
        may10.setTuki("05");
        assertTrue(on(may10, "2025-05-10"));
        assertFalse(on(may10, "2025-06-10"));

        Osirase monthEnd = daily();
        // Getumatu matches the month's last day, taken from getActualMaximum: 28 in February 2025.
        monthEnd.setGetumatu("Y");
        assertTrue(on(monthEnd, "2025-02-28"));
        assertFalse(on(monthEnd, "2025-02-27"));
    }

    private static String holiday(String qualifiers, String ymd) throws Exception {
        // Emptying the cached country makes it read again from the locale set next.
        Field cache = Syukujitu.class.getDeclaredField("locale");  // 国は static に覚えられる
        cache.setAccessible(true);
        cache.set(null, "");
        RuntimeEnvironment.setQualifiers(qualifiers);
        return Syukujitu.getSyukuName(RuntimeEnvironment.getApplication(), ymd);
    }

    @Test
    public void japaneseHolidaysOnlyUnderJapan() throws Exception {
        assertEquals("元日", holiday("ja-rJP", "2025-01-01"));
        assertEquals("", holiday("ja-rJP", "2025-01-02"));
        // 2021年は五輪で海の日・スポーツの日・山の日が移った
        assertEquals("スポーツの日", holiday("ja-rJP", "2021-07-23"));
        assertEquals("", holiday("ja-rJP", "2021-10-11"));
        // The same New Year's Day under a US locale gives no name.
        assertEquals("", holiday("en-rUS", "2025-01-01"));
    }
}

/*
 * Checks UtilString's date helpers against java.time. It compares dateformat and the Julian day
 * number for every day from 1899 through 2101, and day differences across leap years, common years
 * and a year end. It also checks that toCalendar parses a date-time string and that an int date
 * rolls past December 31.
 */
package info.androidx.premama2calendf.util;

import static org.junit.Assert.*;

import java.time.LocalDate;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UtilString の日付計算（月末・年末・うるう年・ユリウス日） */
@RunWith(RobolectricTestRunner.class)
public class UtilStringTest {

    @Test
    public void julianDaysAndDateformatOverEveryDay() {
        // 1899〜2101 の毎日: ユリウス日は 1970-01-01 = 2440588 から1日ずつ増え、文字列版も同じ値
        for (LocalDate d = LocalDate.of(1899, 1, 1); d.getYear() < 2102; d = d.plusDays(1)) {
            String s = UtilString.dateformat(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
            assertEquals(d.toString(), s);
            long jd = UtilString.getJuliusGetL(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
            // Epoch day plus 2440588 must equal the Julian day number. The date string is passed
            // as the failure message, so a mismatch names the day.
            assertEquals(s, d.toEpochDay() + 2440588, jd);
            // The string overload must parse back to the same number as the int overload.
            assertEquals(s, jd, UtilString.getJuliusGetL(s));
        }
        // An empty string gives 0 instead of throwing.
        assertEquals(0, UtilString.getJuliusGetL(""));
        assertEquals("2024-03-05", UtilString.dateformat("2024-3-5"));
        // 差: 閏年の2月、平年、1900年（平年）、2000年（閏年）、年をまたぐ
        assertEquals(2, UtilString.differenceDays(UtilString.getJuliusGetL("2024-03-01"), UtilString.getJuliusGetL("2024-02-28")));
        assertEquals(1, UtilString.differenceDays(UtilString.getJuliusGetL("2023-03-01"), UtilString.getJuliusGetL("2023-02-28")));
        // 1900 is divisible by 100 but not by 400, so it has no February 29 and the gap is 1. 2000
        // is divisible by 400, so the next line expects 2.
        assertEquals(1, UtilString.differenceDays(UtilString.getJuliusGetL(1900, 3, 1), UtilString.getJuliusGetL(1900, 2, 28)));
        assertEquals(2, UtilString.differenceDays(UtilString.getJuliusGetL(2000, 3, 1), UtilString.getJuliusGetL(2000, 2, 28)));
        // differenceDays subtracts its second argument from its first, so putting the earlier date
        // first gives a negative result. It is 366 days because 2024 is a leap year.
        assertEquals(-366, UtilString.differenceDays(UtilString.getJuliusGetL("2023-12-31"), UtilString.getJuliusGetL("2024-12-31")));
    }

    @Test
    public void toCalendar() {
        Calendar c = UtilString.toCalendar("2024-02-29 13:45", Calendar.getInstance());
        assertEquals(2024, c.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, c.get(Calendar.MONTH));
        assertEquals(29, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(13, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, c.get(Calendar.MINUTE));
        // The Calendar comes from getInstance with the current time, so toCalendar must reset the
        // seconds to 0.
        assertEquals(0, c.get(Calendar.SECOND));
        // 年末の翌日
        c = UtilString.toCalendar(2023, 12, 31, Calendar.getInstance());
        c.add(Calendar.DATE, 1);
        // The int overload takes a 1-based month (12 is December), while Calendar.MONTH is
        // 0-based, hence the +1 when formatting.
        assertEquals("2024-01-01", UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
    }
}

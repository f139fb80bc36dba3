/*
 * Robolectric tests of FuncApp. getSharedPreferences fills FuncApp's static fields from
 * preferences and from the Code row of the selected child. The holiday methods parse an iCalendar
 * feed into Holiday rows for a date range. Both tests use one Context and its default
 * SharedPreferences.
 */
package info.androidx.premama2calendf;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import info.androidx.premama2calendf.db.Code;
import info.androidx.premama2calendf.db.CodeDao;
import info.androidx.premama2calendf.db.Holiday;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** FuncApp: 設定の読み直しと祝日の取り込み */
@RunWith(RobolectricTestRunner.class)
public class FuncAppTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);

    @Test
    public void reloadGivesDefaultsThenTheCurrentChildsCodeRow() {
        // With no stored preferences and no Code rows the statics take their defaults: child 1,
        // kg, free flag Y, empty password and birth plan day, and the first Sunday colour.
        FuncApp.getSharedPreferences(sp, ctx);
        assertTrue(FuncApp.mIsVibrate);
        assertEquals(1, FuncApp.mPet);
        assertEquals(3, FuncApp.mTouchsensitivity);
        assertEquals("kg", FuncApp.mUnitofweight_name);
        assertEquals("Y", FuncApp.mFree);
        assertEquals("", FuncApp.mPassword);
        assertEquals("", FuncApp.mPdataBirthplanday);
        assertEquals(Color.parseColor(ConstApp.FONT_SUNCOLOR[0]), FuncApp.mFontSunColor);

        // pet_key 2 selects the Code row with nocode 2, whose plan day and check base are copied;
        // unit_key 1 switches to lb and color_key 2 picks FONT_SUNCOLOR[2].
        CodeDao dao = new CodeDao(ctx);
        Code c1 = new Code();
        c1.setPlanday("2025-06-01");
        dao.save(c1);
        Code c2 = new Code();
        c2.setNocode(2);
        c2.setPlanday("2025-09-09");
        c2.setChkbase("3");
        dao.save(c2);
        sp.edit().putInt("pet_key", 2).putString("color_key", "2").putString("unit_key", "1").commit();
        FuncApp.getSharedPreferences(sp, ctx);
        assertEquals("2025-09-09", FuncApp.mPdataBirthplanday);
        assertEquals("3", FuncApp.mChkBase);
        assertEquals(2, FuncApp.getNowCode(ctx).getNocode());
        assertEquals("lb", FuncApp.mUnitofweight_name);
        assertEquals(Color.parseColor(ConstApp.FONT_SUNCOLOR[2]), FuncApp.mFontSunColor);
        assertTrue(FuncApp.mPdataPeriod > 0);	// カレンダーの色分けの割る数
    }

    @Test
    public void holidayFeedReplacesTheRowsOfItsRange() throws Exception {
        FuncApp f = new FuncApp();
        // Before any feed is loaded the call returns an empty string.
        assertEquals("", f.getHolidayGoogle(ctx, "2025-01-01", "2025-01-31"));
        String ics = "BEGIN:VCALENDAR\r\n"
                + "BEGIN:VEVENT\r\nDTSTART;VALUE=DATE:20250101\r\nSUMMARY:New Year\r\nEND:VEVENT\r\n"
                + "BEGIN:VEVENT\r\nDTSTART;VALUE=DATE:20250120\r\nSUMMARY:MLK Day\r\nEND:VEVENT\r\n"
                + "BEGIN:VEVENT\r\nDTSTART;VALUE=DATE:20250217\r\nSUMMARY:Presidents Day\r\nEND:VEVENT\r\n"
                + "END:VCALENDAR\r\n";
        // Loading the same feed twice still leaves two rows, so each load replaces the rows of its
        // range; the February event lies outside January and is not stored.
        f.getHolidayGoogleSub(ctx, "2025-01-01", "2025-01-31", ics);
        f.getHolidayGoogleSub(ctx, "2025-01-01", "2025-01-31", ics);
        List<Holiday> list = f.getHoliday(ctx, "2025-01-01", "2025-01-31");
        assertEquals(2, list.size());
        // Rows come back in date order, so index 1 is January 20.
        assertEquals("2025-01-20", list.get(1).getHiduke());
        assertEquals("MLK Day", list.get(1).getContent());
        assertTrue(f.getHoliday(ctx, "2025-02-01", "2025-02-28").isEmpty());
    }
}

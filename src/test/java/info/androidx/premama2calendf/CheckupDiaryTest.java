/*
 * Drives the checkup, diary and memo screens for 2024-05-10 and reads back the Dayevent rows they
 * save for each child. Rows are found by date and idpet; the diary and memo screens share the
 * content of one row, and switching pet_key makes the screens read and write only that child's
 * row.
 */
package info.androidx.premama2calendf;

import static info.androidx.premama2calendf.AppTestSupport.*;
import static info.androidx.premama2calendf.TodoEditTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 健診と日記、メモ画面、子ごとの一日の記録 */
@RunWith(RobolectricTestRunner.class)
public class CheckupDiaryTest {

    private final DayeventDao dao = new DayeventDao(app());
    /**
     * Every screen here opens on the same date through the KEY_HIDUKE extra.
     */
    private final Intent day = new Intent().putExtra("KEY_HIDUKE", "2024-05-10");

    @Before
    public void setUp() {
        // pet_key is not set after prepare, so the current child is 1.
        prepare();
    }

    private List<Dayevent> rows(int pet) {
        // idpet is built into the SQL text; the date is the only bound argument.
        return dao.list("hiduke = ? AND idpet = " + pet, new String[] { "2024-05-10" });
    }

    @Test
    public void recordACheckup() {
        KensinEditActivity k = start(KensinEditActivity.class, day);
        assertEquals("", shown(k, R.id.BtnNsunscreening));  // 次回の日付はまだない
        k.findViewById(R.id.CheckSunscreening).performClick();
        // Numeric fields are filled through execCalc, one call per field constant.
        k.execCalc("55", "55", KensinEditActivity.NUM_WEIGHT);
        k.execCalc("118", "118", KensinEditActivity.NUM_KETUATU11);
        k.execCalc("72", "72", KensinEditActivity.NUM_KETUATU12);
        k.execCalc("90", "90", KensinEditActivity.NUM_ABDOMINALGIRTH);
        k.execCalc("28", "28", KensinEditActivity.NUM_FUNDALHEIGHT);
        // The first protein button stores "1"; the untouched sugar answer is saved as "0".
        k.findViewById(R.id.radioUricprotein1).performClick();
        text(root(k), R.id.EditSwelling, "slight");
        text(root(k), R.id.EditContent2, "all fine");
        Calendar next = Calendar.getInstance();
        // Calendar months are 0-based, so 5 is June and the saved date is 2024-06-01.
        next.set(2024, 5, 1);
        date(k.findViewById(R.id.BtnNsunscreening), next);
        time(k.findViewById(R.id.BtnYoyakutime), 10, 30);
        // Leaving the screen saves it; child 1's row below holds every value entered.
        back(k);
        Dayevent d = rows(1).get(0);
        assertEquals("Y", d.getSunscreening());
        assertEquals("55", d.getWeight1());
        assertEquals("118", d.getKetuatu11());
        assertEquals("72", d.getKetuatu12());
        assertEquals("90", d.getAbdominalgirth());
        assertEquals("28", d.getFundalheight());
        assertEquals("1", d.getUricprotein());
        assertEquals("0", d.getUrinalsugar());
        assertEquals("slight", d.getSwelling());
        assertEquals("all fine", d.getContent2());
        assertEquals("2024-06-01", d.getNsunscreening());
        assertEquals("10:30", d.getYoyakutime());
    }

    @Test
    public void diaryIsSavedShownAgainAndLeadsToTheCheckup() {
        DiaryEditActivity d = start(DiaryEditActivity.class, day);
        text(root(d), R.id.EditTextContent, "Kicked today");
        back(d);
        assertEquals("Kicked today", rows(1).get(0).getContent());
        // Opening the same date again shows the saved text.
        d = start(DiaryEditActivity.class, day);
        assertEquals("Kicked today", shown(d, R.id.EditTextContent));
        d.findViewById(R.id.BtnKensin).performClick();
        Intent i = shadowOf(d).getNextStartedActivity();
        assertEquals(KensinEditActivity.class.getName(), i.getComponent().getClassName());
        // The checkup screen opens for the same date.
        assertEquals("2024-05-10", i.getStringExtra("KEY_HIDUKE"));
    }

    @Test
    public void memoScreenSavesTheDaysText() {
        MemoEditActivity m = start(MemoEditActivity.class, day);
        text(root(m), R.id.EditTextContent, "note");
        back(m);
        assertEquals("note", rows(1).get(0).getContent());
        m = start(MemoEditActivity.class, day);
        assertEquals("note", shown(m, R.id.EditTextContent));
        // 消した内容も保存する
        text(root(m), R.id.EditTextContent, "");
        back(m);
        assertEquals("", rows(1).get(0).getContent());
    }

    /** 別の子の同じ日の記録を読まず、上書きもしない */
    @Test
    public void eachChildKeepsItsOwnDayRecord() {
        // No idpet is set, yet rows(1) finds this row later, so it counts as child 1.
        Dayevent one = new Dayevent();
        one.setHiduke("2024-05-10");
        one.setContent("one");
        one.setWeight1("50");
        one.setSunscreening("Y");
        dao.save(one);
        // The screens started next work for child 2.
        prefs().edit().putInt("pet_key", 2).commit();
        DiaryEditActivity d = start(DiaryEditActivity.class, day);
        assertEquals("", shown(d, R.id.EditTextContent));
        text(root(d), R.id.EditTextContent, "two");
        back(d);
        KensinEditActivity k = start(KensinEditActivity.class, day);
        // Child 1's weight does not appear for child 2.
        assertFalse(shown(k, R.id.BtnWeight).contains("50"));
        back(k);
        MemoEditActivity m = start(MemoEditActivity.class, day);
        // The memo shows the diary text, since both use the content of child 2's row.
        assertEquals("two", shown(m, R.id.EditTextContent));
        Dayevent kept = rows(1).get(0);
        assertEquals("one", kept.getContent());
        assertEquals("50", kept.getWeight1());
        assertEquals("Y", kept.getSunscreening());
        // One row for child 2 holds the diary text, and child 1's row is left as saved.
        assertEquals(1, rows(2).size());
        assertEquals("two", rows(2).get(0).getContent());
    }
}

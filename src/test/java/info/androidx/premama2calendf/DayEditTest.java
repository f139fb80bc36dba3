package info.androidx.premama2calendf;

import static info.androidx.premama2calendf.AppTestSupport.*;
import static info.androidx.premama2calendf.TodoEditTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Gallery;

import info.androidx.premama2calendf.db.Bunrui;
import info.androidx.premama2calendf.db.BunruiDao;
import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 一日の記録（血圧・体重・体脂肪、項目の記録、項目の管理、画面の移動） */
@RunWith(RobolectricTestRunner.class)
public class DayEditTest {

    /**
     * DAO used by setUp and the manager test to save and reload categories.
     */
    private final BunruiDao bunruiDao = new BunruiDao(app());
    private DayEditActivity a;
    private GridView grid;

    @Before
    public void setUp() {
        prepare();
        // Milk has code 1, sort 1, start amount 100 ml, step 20 and the choices L and R split at
        // the colon; the tests below depend on each of these values.
        Bunrui b = new Bunrui();
        b.setNocode(1);
        b.setName("Milk");
        b.setNosort(1);
        b.setKnkosu("Y");
        b.setInival("100");
        b.setZogen("20");
        b.setTani("ml");
        b.setSelei("L:R");
        b.setIcon("a1");
        bunruiDao.save(b);
        a = start(DayEditActivity.class, new Intent().putExtra("KEY_HIDUKE", "2024-05-10"));
        grid = a.findViewById(R.id.gridview);
    }

    /**
     * Day records for the test date and idpet 1; the tests expect at most one row.
     */
    private List<Dayevent> rows() {
        return new DayeventDao(app()).list("hiduke = ? AND idpet = 1", new String[] { "2024-05-10" });
    }

    @Test
    public void bloodPressureWeightAndBodyFatAreSavedAtOnce() {
        // The button opens DialogCalc and execCalc then writes each field; weight is entered
        // twice, the later 53 wins, and all four values land in the one row for the date.
        a.findViewById(R.id.BtnKetuatu11).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogCalc);
        a.execCalc("120", "120", DayEditActivity.NUM_KETUATU11);
        a.execCalc("80", "80", DayEditActivity.NUM_KETUATU12);
        a.execCalc("52.5", "52.5", DayEditActivity.NUM_WEIGHT1);
        a.execCalc("28", "28", DayEditActivity.NUM_TAISIBO2);
        a.execCalc("53", "53", DayEditActivity.NUM_WEIGHT1);
        List<Dayevent> rows = rows();
        assertEquals(1, rows.size());
        assertEquals("120", rows.get(0).getKetuatu11());
        assertEquals("80", rows.get(0).getKetuatu12());
        assertEquals("53", rows.get(0).getWeight1());
        assertEquals("28", rows.get(0).getTaisibo2());
        assertEquals("53", shown(a, R.id.BtnWeight1));
    }

    /** 小数点がカンマの言語でも、記録した値のまま計算機が開く */
    @Test
    @Config(qualifiers = "de-rDE")
    public void decimalValueReopensUnchangedInACommaLocale() {
        // The value is given both as 52.5 and in the German comma form 52,5; reopening the
        // calculator and pressing BtnCALL must keep 52.5 with a dot.
        a.execCalc("52.5", "52,5", DayEditActivity.NUM_WEIGHT1);
        a.findViewById(R.id.BtnWeight1).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnCALL).performClick();
        assertEquals("52.5", rows().get(0).getWeight1());
    }

    @Test
    public void categoryRecordWithAmountChoiceAndMemo() {
        // Tile 0 is Milk, and its amount button starts at the initial 100 plus the unit ml.
        grid.performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        Button value = d.findViewById(R.id.BtnValue);
        assertEquals("100ml", value.getText().toString());
        value.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogCalc);
        // The calculator sets 120, then +20, +20 and −20 give 140.
        a.execCalc("120", "120", DayEditActivity.NUM_KAZU);
        d.findViewById(R.id.BtnZogenp).performClick();
        d.findViewById(R.id.BtnZogenp).performClick();
        d.findViewById(R.id.BtnZogenm).performClick();
        assertEquals("140ml", value.getText().toString());
        ((Gallery) d.findViewById(R.id.Group)).setSelection(1);
        text(d.getWindow().getDecorView(), R.id.EditTextContent, "left side");
        d.findViewById(R.id.BtnAdd).performClick();
        Todo t = new TodoDao(app()).list().get(0);
        assertEquals("Milk", t.getTitle());
        assertEquals(1, t.getIdbunrui().intValue());
        // kazu is compared as a number, so 140 and 140.0 both pass.
        assertEquals(140.0, Double.parseDouble(t.getKazu()), 0);
        assertEquals("R", t.getValue());
        assertEquals("left side", t.getContent());
        assertEquals("a1", t.getIcon());
        assertEquals("2024-05-10", t.getHiduke());
        assertTrue(a.isFinishing());
    }

    /** 千を超えても＋で増える */
    @Test
    public void amountKeepsCountingPastAThousand() {
        // 980 plus two steps of 20 gives 1020, which must appear as 1020ml with no grouping
        // separator.
        grid.performItemClick(null, 0, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        a.execCalc("980", "980", DayEditActivity.NUM_KAZU);
        d.findViewById(R.id.BtnZogenp).performClick();
        d.findViewById(R.id.BtnZogenp).performClick();
        assertEquals("1020ml", ((Button) d.findViewById(R.id.BtnValue)).getText().toString());
    }

    @Test
    public void categoryManagerAddsRenamesAndDeletes() {
        // With only Milk saved, tile 2 is the manager; a sort of 0 is refused with a toast and
        // nothing is saved.
        grid.performItemClick(null, 2, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        View r = d.getWindow().getDecorView();
        text(r, R.id.EditTextItem, "Nap");
        text(r, R.id.EditTani, "min");
        text(r, R.id.EditTextSort, "0");
        d.findViewById(R.id.BtnAdd).performClick();
        assertEquals(a.getText(R.string.notzerosort), ShadowToast.getTextOfLatestToast());
        assertEquals(1, bunruiDao.list().size());
        // With sort 5 the category gets the next code, 2, and the defaults Y, 0 and 1; the grid
        // then holds two categories plus the two fixed tiles.
        text(r, R.id.EditTextSort, "5");
        d.findViewById(R.id.BtnAdd).performClick();
        Bunrui nap = bunruiDao.load("name = ?", new String[] { "Nap" });
        assertEquals(2, nap.getNocode());
        assertEquals("Y", nap.getKnkosu());
        assertEquals("0", nap.getInival());
        assertEquals("1", nap.getZogen());
        assertEquals("min", nap.getTani());
        assertEquals(4, grid.getAdapter().getCount());

        // A long press on position 1 edits Nap, now second after Milk, and a sort of 2.5 is saved
        // as 2.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
        d = ShadowDialog.getLatestDialog();
        text(d.getWindow().getDecorView(), R.id.EditTextItem, "Nap2");
        text(d.getWindow().getDecorView(), R.id.EditTextSort, "2.5");
        d.findViewById(R.id.BtnModify).performClick();
        assertEquals("Nap2", bunruiDao.load(nap.getRowid()).getName());
        assertEquals(2, bunruiDao.load(nap.getRowid()).getNosort());
        assertEquals(2, bunruiDao.list().size());

        // Deleting needs the confirmation; the row is gone and the grid drops back to three tiles.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.BtnDelete).performClick();
        ok();
        assertNull(bunruiDao.load(nap.getRowid()));
        assertEquals(3, grid.getAdapter().getCount());
    }

    /** 行IDが同じなら同じ行（Long の参照でなく値で比べる） */
    @Test
    public void adapterFindsAndRemovesARowByItsId() {
        // 500 and 501 lie outside the -128..127 range that Long.valueOf caches, so separately
        // boxed ids are distinct objects and only a value comparison finds row 501 at position 1.
        Todo t1 = new Todo();
        t1.setRowid(500L);
        Todo t2 = new Todo();
        t2.setRowid(501L);
        DayEditAdapter ad = new DayEditAdapter(a, 0, new ArrayList<Todo>(Arrays.asList(t1, t2)));
        Todo same = new Todo();
        same.setRowid(501L);
        assertEquals(1, ad.getPosition(same));
        ad.remove(same);
        assertEquals(1, ad.getCount());
    }

    @Test
    public void checkupButtonAndAddTodoTile() {
        // The checkup button opens KensinEditActivity for the same date and finishes this one; a
        // day row exists afterwards although no value was entered.
        a.findViewById(R.id.BtnKensin).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(KensinEditActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2024-05-10", i.getStringExtra("KEY_HIDUKE"));
        assertTrue(a.isFinishing());
        assertEquals(1, rows().size());

        grid.performItemClick(null, 1, 0);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(TodoEditActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2024-05-10", i.getStringExtra("KEY_HIDUKE"));
    }
}

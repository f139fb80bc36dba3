/*
 * Checks the SQLite schema that DatabaseOpenHelper builds and its upgrade from version 1. It then
 * runs a save, load, update, list and delete cycle through each DAO. Every DAO is built on the
 * Robolectric application context, so they all work on the one database file the helper manages.
 * The schema checks read table and column names from SQLite itself rather than from the DAOs.
 */
package info.androidx.premama2calendf.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** データベースの作成・更新と各DAOの往復 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * The Robolectric application; the helper and each DAO open the database through it.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static List<String> columns(SQLiteDatabase db, String table) {
        List<String> cols = new ArrayList<>();
        Cursor c = db.rawQuery("pragma table_info(" + table + ")", null);
        while (c.moveToNext()) cols.add(c.getString(1));
        c.close();
        return cols;
    }

    @Test
    public void createsEightTablesAndUpgradeAddsYoyakutime() {
        SQLiteDatabase db = new DatabaseOpenHelper(ctx).getReadableDatabase();
        // Counting only the eight expected names gives 8 when all of them exist, whatever other
        // tables SQLite or Android add.
        Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table' and name in "
                + "('daymemo','osirase','code','holiday','dayevent','todo','photo','bunrui')", null);
        c.moveToFirst();
        assertEquals(8, c.getInt(0));
        c.close();
        assertEquals(Arrays.asList("_id", "idpet", "title", "content", "hiduke", "jikana", "backid"), columns(db, "photo"));
        assertEquals(Arrays.asList("_id", "nocode", "name", "nosort", "cdcolor", "knkosu", "inival", "zogen", "tani",
                "selei", "icon", "backid"), columns(db, "bunrui"));
        // yoyakutime is the last of 44 columns in a freshly created database too, not only after
        // an upgrade.
        assertEquals(44, columns(db, "dayevent").size());
        assertEquals("yoyakutime", columns(db, "dayevent").get(43));
        // Closed so the file can be deleted and rebuilt below as a version 1 database.
        db.close();

        // v1 のDB（yoyakutime なし）を開くと列が追加される
        String path = ctx.getDatabasePath(DatabaseOpenHelper.DB_NAME).getPath();
        ctx.deleteDatabase(DatabaseOpenHelper.DB_NAME);
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(path, null);
        // The version 1 file holds only a three-column dayevent table, and the upgrade must
        // succeed with just that.
        v1.execSQL("create table dayevent (_id integer primary key autoincrement not null, idpet text, hiduke text)");
        v1.setVersion(1);
        v1.close();
        // Opening through the helper finds version 1, runs the upgrade that adds yoyakutime, and
        // raises the version to 2.
        SQLiteDatabase up = new DatabaseOpenHelper(ctx).getWritableDatabase();
        assertTrue(columns(up, "dayevent").contains("yoyakutime"));
        assertEquals(2, up.getVersion());
        up.close();
    }

    @Test
    public void daoRoundTrips() {
        CodeDao codeDao = new CodeDao(ctx);
        Code code = new Code();
        code.setNocode(3);
        code.setName("Hanako");
        code.setPlanday("2025-01-02");
        Code savedCode = codeDao.save(code);
        assertEquals("Hanako", codeDao.load(savedCode.getRowid()).getName());
        savedCode.setName("Taro");
        // Saving an object that already has a rowid updates that row instead of adding a new one.
        assertEquals(savedCode.getRowid(), codeDao.save(savedCode).getRowid());
        assertEquals("2025-01-02", codeDao.load("nocode = ?", new String[] {"3"}).getPlanday());
        // getMaxNocode gives the largest nocode, 3 here.
        assertEquals(3, codeDao.getMaxNocode());
        codeDao.delete(savedCode);
        assertTrue(codeDao.list().isEmpty());
        // 名前ごとの集計行は最大IDを持つ（件数ではない）
        codeDao.save(code);
        // Java evaluates the left argument first, so the second save happens before listCodeGroup
        // runs.
        assertEquals(codeDao.save(code).getRowid(), codeDao.listCodeGroup(null).get(0).getRowid());

        TodoDao todoDao = new TodoDao(ctx);
        Todo todo = new Todo();
        todo.setTitle("Milk");
        todo.setHiduke("2024-05-10");
        todo.setKazu("140");
        todo.setBackid(7L);
        todo.setIdpet(1);
        Todo savedTodo = todoDao.save(todo);
        Todo loadedTodo = todoDao.load(savedTodo.getRowid());
        // kazu is kept as text and compared as a parsed float, so its stored spelling does not
        // matter.
        assertEquals(140f, Float.parseFloat(loadedTodo.getKazu()), 0f);
        // hidukem and hiduked are the month and day of hiduke: 5 and 10 for 2024-05-10.
        assertEquals(5, loadedTodo.getHidukem());
        assertEquals(10, loadedTodo.getHiduked());
        savedTodo.setTitle("Sleep");
        assertEquals(savedTodo.getRowid(), todoDao.save(savedTodo).getRowid());
        assertEquals("Sleep", todoDao.list("hiduke = ?", new String[] {"2024-05-10"}).get(0).getTitle());
        // 7 matches the backid set above, not a rowid.
        assertEquals(7, todoDao.getMaxId());
        todoDao.delete(savedTodo);
        assertTrue(todoDao.list().isEmpty());

        DayeventDao dayeventDao = new DayeventDao(ctx);
        Dayevent ev = new Dayevent();
        ev.setHiduke("2024-05-10");
        ev.setWeight1("52.5");
        ev.setYoyakutime("10:30");
        Dayevent savedEv = dayeventDao.save(ev);
        assertEquals("10:30", dayeventDao.load(savedEv.getRowid()).getYoyakutime());
        savedEv.setWeight1("53");
        assertEquals(savedEv.getRowid(), dayeventDao.save(savedEv).getRowid());
        // Lookup by a where clause with bound arguments returns the matching row, here carrying
        // the updated weight.
        assertEquals("53", dayeventDao.Load("hiduke = ?", new String[] {"2024-05-10"}).getWeight1());
        dayeventDao.delete(savedEv);
        assertTrue(dayeventDao.list().isEmpty());

        // The remaining DAOs follow the same cycle: save, load by rowid, save again keeping the
        // rowid, list, then delete until the table is empty.
        OsiraseDao osiraseDao = new OsiraseDao(ctx);
        Osirase os = new Osirase();
        os.setTitle("Vitamin");
        os.setHidukeFrom("2024-05-01");
        os.setJikana("08:00");
        Osirase savedOs = osiraseDao.save(os);
        assertEquals("08:00", osiraseDao.load(savedOs.getRowid()).getJikana());
        savedOs.setTitle("Iron");
        assertEquals(savedOs.getRowid(), osiraseDao.save(savedOs).getRowid());
        assertEquals("Iron", osiraseDao.list().get(0).getTitle());
        osiraseDao.delete(savedOs);
        assertTrue(osiraseDao.list().isEmpty());

        PhotoDao photoDao = new PhotoDao(ctx);
        Photo photo = new Photo();
        photo.setHiduke("2024-05-10");
        photo.setContent("first smile");
        photo.setBackid(1L);
        Photo savedPhoto = photoDao.save(photo);
        assertEquals("first smile", photoDao.load(savedPhoto.getRowid()).getContent());
        savedPhoto.setContent("bath");
        assertEquals(savedPhoto.getRowid(), photoDao.save(savedPhoto).getRowid());
        assertEquals(1, photoDao.list().size());
        photoDao.delete(savedPhoto);
        assertTrue(photoDao.list().isEmpty());

        BunruiDao bunruiDao = new BunruiDao(ctx);
        Bunrui b = new Bunrui();
        b.setNocode(4);
        b.setName("Nap");
        b.setTani("min");
        Bunrui savedB = bunruiDao.save(b);
        assertEquals("min", bunruiDao.load(savedB.getRowid()).getTani());
        savedB.setName("Walk");
        assertEquals(savedB.getRowid(), bunruiDao.save(savedB).getRowid());
        assertEquals("Walk", bunruiDao.list().get(0).getName());
        bunruiDao.delete(savedB);
        assertTrue(bunruiDao.list().isEmpty());

        // DayMemo keeps two marks; updating mark2 leaves the rowid unchanged.
        DayMemoDao memoDao = new DayMemoDao(ctx);
        DayMemo memo = new DayMemo();
        memo.setHiduke("2024-05-10");
        memo.setMark("a01");
        DayMemo savedMemo = memoDao.save(memo);
        assertEquals("a01", memoDao.load(savedMemo.getRowid()).getMark());
        savedMemo.setMark2("b01");
        assertEquals(savedMemo.getRowid(), memoDao.save(savedMemo).getRowid());
        assertEquals("b01", memoDao.list().get(0).getMark2());
        memoDao.delete(savedMemo);
        assertTrue(memoDao.list().isEmpty());

        // Holidays carry a locale along with their date and content.
        HolidayDao holidayDao = new HolidayDao(ctx);
        Holiday h = new Holiday();
        h.setLocale("JP");
        h.setHiduke("2025-01-01");
        h.setContent("New Year");
        Holiday savedH = holidayDao.save(h);
        assertEquals("New Year", holidayDao.load(savedH.getRowid()).getContent());
        savedH.setContent("Gantan");
        assertEquals(savedH.getRowid(), holidayDao.save(savedH).getRowid());
        assertEquals("Gantan", holidayDao.list().get(0).getContent());
        holidayDao.delete(savedH);
        assertTrue(holidayDao.list().isEmpty());
    }
}

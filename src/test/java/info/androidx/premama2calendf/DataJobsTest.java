/*
 * Robolectric tests that drive MainActivity and the app's helpers through export and import,
 * automatic and menu-driven backups and restores, opening a backup zip, SD card copies, the
 * holiday feed, the system calendar reader and the crash-log mail. Each test seeds data through
 * the DAOs or UtilCipher and starts the job by a menu item, an intent or a direct call. It then
 * answers the dialogs and checks the result on disk, in the DAOs, in preferences or in the started
 * intents. CalProvider serves tables with CalendarContract column names from an in-memory database
 * under the calendar authority.
 */
package info.androidx.premama2calendf;

import static info.androidx.premama2calendf.AppTestSupport.*;
import static info.androidx.premama2calendf.TodoEditTest.ok;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.ListView;
import android.widget.RadioGroup;


import com.sun.net.httpserver.HttpServer;

import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilZipCmn;
import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.db.Holiday;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.UtilCipher;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** 書き出し・取り込み・バックアップ・復元・SDコピー、祝日、カレンダー、バグ報告 */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    /**
     * Fresh directory for each test; sdCard() and the zip tests create their files under it, so
     * nothing outlives the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        prepare();
        // Background work of every AsyncTask runs at once on the calling thread, so tasks such as
        // HolidayReqTask and FileSdToOutTask do their work inside execute().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    // 予定の編集画面が保存するのと同じ項目
    private static Todo todo(String title, String hiduke) {
        Todo t = new Todo();
        t.setIdpet(1);
        t.setTitle(title);
        t.setContent("memo");
        t.setValue("");
        t.setHiduke(hiduke);
        t.setPriority("3");
        return new TodoDao(app()).save(t);
    }

    // 取り込み/書き出しメニューの項目を選んで OK
    private static void impexp(MainActivity a, int item) {
        // Clicks menu item 9, picks the given list position in the dialog it shows, then calls
        // ok() twice; the export test passes 9 and the import test passes 8.
        shadowOf(a).clickMenuItem(9);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ok();
        ok();
    }

    // 取り外し可能なSDカード（/storage の代わり）
    private File sdCard() throws Exception {
        // Creates storage/1234-ABCD under the temporary folder, sets the shadow storage root to it
        // and marks the card folder removable, so code looking for a removable volume finds this
        // folder.
        File root = tmp.newFolder("storage"), card = new File(root, "1234-ABCD");
        card.mkdirs();
        ShadowEnvironment.setStorageDirectory(root.toPath());
        ShadowEnvironment.setExternalStorageRemovable(card, true);
        return card;
    }

    @Test
    public void exportWritesTabFilesAndTheEncryptedDbThenCopiesTheAppFolderToTheSdCard() throws Exception {
        File card = sdCard();
        // May 2 is saved before May 1, and the check below wants May 1 on the first data line, so
        // the export does not follow insert order.
        for (String d : new String[] { "2025-05-02", "2025-05-01" }) {
            Dayevent e = new Dayevent();
            e.setIdpet(1);
            e.setHiduke(d);
            e.setWeight1("55");
            new DayeventDao(app()).save(e);
        }
        for (int i = 1; i <= 3; i++) todo("t" + i, "2025-05-0" + i);
        impexp(start(MainActivity.class, null), 9);

        // Three lines for two rows means one extra first line plus one line per row; the first
        // line has 27 tab-separated fields, the date follows two empty fields, and the weight 55
        // sits at index 13.
        List<String> ev = Files.readAllLines(new File(MainActivity.APPDIR, "dayevent.txt").toPath());
        assertEquals(3, ev.size());
        assertEquals(27, ev.get(0).split("\t").length);
        assertEquals("\t\t2025-05-01", ev.get(1).substring(0, 12));
        assertEquals("55", ev.get(1).split("\t")[13]);
        List<String> td = Files.readAllLines(new File(MainActivity.APPDIR, "todo.txt").toPath());
        assertEquals("idbunrui\ttitle\tkazu\tvalue\tcontent\thiduke\tjikanfrom\tjikanto", td.get(0));
        assertEquals("0\tt1\t\t\tmemo\t2025-05-01\t\t", td.get(1));
        assertEquals(4, td.size());
        // The exported database must not begin with the 15-byte plain SQLite header string, so it
        // is not stored as a raw SQLite file.
        byte[] db = Files.readAllBytes(new File(MainActivity.APPDIR, "PREMAMA2.db").toPath());
        assertFalse(new String(db, 0, 15, "ISO-8859-1").equals("SQLite format 3"));
        assertEquals(td, Files.readAllLines(new File(card, "premama2calen/todo.txt").toPath()));
    }

    @Test
    public void importRestoresTheDbFromTheExportCopyAndTheCalendarShowsIt() {
        Todo t = todo("Scan", today(0));
        UtilCipher.backupFile(app());
        new TodoDao(app()).delete(t);
        MainActivity a = start(MainActivity.class, null);
        ListView list = a.findViewById(R.id.ListView01);
        assertEquals(0, list.getAdapter().getCount());

        impexp(a, 8);
        list = a.findViewById(R.id.ListView01);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Scan", ((Todo) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void firstRunCountsFromTodayAndAnOldBackupDayOffersTheZipToTheShareChooser() throws Exception {
        // On a first start no dialog appears and backupday is set to today, so the backup schedule
        // counts from that day.
        start(MainActivity.class, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(today(0), prefs().getString("backupday", ""));

        // A backupday far in the past makes the next start prompt for a backup; confirming it
        // builds files/work/premama2calen-<today>.zip, offers it through a chooser wrapping
        // ACTION_SEND with the app's own MIME type and a FileProvider URI, and moves backupday to
        // today.
        prefs().edit().putString("backupday", "2000-01-01").commit();
        MainActivity a = start(MainActivity.class, null);
        ok();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/x-premama2calen", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("info.androidx.premama2calendf.fileprovider", uri.getAuthority());
        String zip = app().getFilesDir() + "/work/premama2calen-" + today(0) + ".zip";
        assertTrue(uri.getPath().endsWith("premama2calen-" + today(0) + ".zip"));
        // The zip holds the database under the premama2calen/ prefix, the same layout the
        // view-intent test builds with UtilZipCmn.
        try (ZipFile z = new ZipFile(zip)) {
            assertNotNull(z.getEntry("premama2calen/PREMAMA2.db"));
        }
        assertEquals(today(0), prefs().getString("backupday", ""));
    }

    @Test
    public void recoverMenuRestoresFromEachOfTheThreeBackups() {
        MainActivity a = start(MainActivity.class, null);
        TodoDao dao = new TodoDao(app());
        // Each title is saved just before the backup that should hold it: bef in the
        // backupBeforFile copy, v1 in version copy 1, v0 in version copy 0, and now only in the
        // live database.
        Todo t = todo("bef", today(0));
        UtilCipher.backupBeforFile(app());
        t.setTitle("v1");
        dao.save(t);
        UtilCipher.versionBackupFile(app(), 1);	// versionCode 1
        t.setTitle("v0");
        dao.save(t);
        UtilCipher.versionBackupFile(app(), 0);
        t.setTitle("now");
        dao.save(t);

        int[] radios = { R.id.radioRecover1, R.id.radioRecover2, R.id.radioRecover3 };
        String[] want = { "bef", "v1", "v0" };
        for (int i = 0; i < 3; i++) {
            shadowOf(a).clickMenuItem(11);
            Dialog d = ShadowDialog.getLatestDialog();
            ((RadioGroup) d.findViewById(R.id.radioRecover)).check(radios[i]);
            d.findViewById(R.id.BtnOk).performClick();
            ok();
            assertEquals(want[i], dao.list().get(0).getTitle());
        }
        // After the restores a PREMAMA2.db-PRE file must also exist in APPDIR.
        assertTrue(new File(MainActivity.APPDIR, "PREMAMA2.db-PRE").exists());
    }

    @Test
    public void aVersionChangeAndEachStopLeaveBackupsAndTellTheBackupService() {
        // setup() runs the activity through create, start and resume; the version copy ending in 1
        // must exist by then, while the BEF copy must not exist until the activity stops.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        String db = MainActivity.APPDIR + "PREMAMA2.db-";
        assertTrue(new File(db + "1").exists());
        assertFalse(new File(db + "BEF").exists());
        c.pause().stop();
        Calendar now = Calendar.getInstance();
        // Stop must write the BEF, DAY, day-of-month mod 10, month and PREF copies; on March 23,
        // for example, the names are DAY3 and MON3, since Calendar.MONTH counts from 0 and gets 1
        // added.
        for (String s : new String[] { "BEF", "DAY", "DAY" + now.get(Calendar.DAY_OF_MONTH) % 10,
                "MON" + (now.get(Calendar.MONTH) + 1), "PREF" }) {
            assertTrue(s, new File(db + s).exists());
        }
        // The stop must also flag a data change to BackupManager, and the manifest must name
        // AppBackupAgent as the backup agent.
        assertTrue(shadowOf(new BackupManager(app())).isDataChanged());
        assertEquals(AppBackupAgent.class.getName(), app().getApplicationInfo().backupAgentName);
    }

    @Test
    public void openingABackupZipRestoresItAndAnotherFileIsRefused() throws Exception {
        Todo t = todo("zipped", today(0));
        UtilCipher.backupFile(app());
        File zip = tmp.newFile("b.zip");
        new UtilZipCmn(zip.getPath(), "premama2calen").doDirectory(MainActivity.APPDIR);
        new TodoDao(app()).delete(t);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(zip), "application/x-premama2calen");
        // The manifest must route ACTION_VIEW with this MIME type to MainActivity.
        assertEquals(MainActivity.class.getName(),
                app().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        start(MainActivity.class, view);
        ok();
        assertEquals("zipped", new TodoDao(app()).list().get(0).getTitle());
        // A successful restore leaves a premama2calenback folder in the files dir, sets
        // gallerydisp_key and deletes the opened zip.
        assertTrue(new File(app().getFilesDir(), "premama2calenback").isDirectory());
        assertTrue(prefs().getBoolean("gallerydisp_key", false));
        assertFalse(zip.exists());

        Uri note = Uri.parse("content://mail/note.txt");
        shadowOf(app().getContentResolver()).registerInputStream(note, new ByteArrayInputStream("note".getBytes()));
        start(MainActivity.class, new Intent(Intent.ACTION_VIEW, note));
        ok();
        assertEquals(app().getText(R.string.msgerrnetrecover),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("zipped", new TodoDao(app()).list().get(0).getTitle());
    }

    @Test
    public void aDamagedBackupZipIsReportedAsFailed() throws Exception {
        File zip = tmp.newFile("d.zip");
        // The 4096 zero bytes go through ZipOutputStream's default deflate, so compressed data
        // follows the local file header.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("premama2calen/PREMAMA2.db"));
            z.write(new byte[4096]);
        }
        byte[] b = Files.readAllBytes(zip.toPath());
        // The ZIP local header is 30 bytes, then the 25-character entry name, then an extra field
        // whose length has its low byte at offset 28; the sum points at the first compressed byte,
        // which is overwritten.
        b[30 + 25 + (b[28] & 0xff)] = (byte) 0xff;	// 圧縮データが壊れている
        Files.write(zip.toPath(), b);
        start(MainActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(zip), "application/x-premama2calen"));
        ok();
        // A failed restore must show the same msgerrnetrecover message as a file that is not a
        // backup.
        assertEquals(app().getText(R.string.msgerrnetrecover),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void aStopWithAnSdCardItCannotWriteLeavesNoFileOpen() throws Exception {
        // A regular file takes the premama2calen name on the card, and 100 small jpgs in APPDIR
        // give the copy many files to open.
        Files.write(new File(sdCard(), "premama2calen").toPath(), "x".getBytes());	// カードにフォルダを作れない
        for (int i = 0; i < 100; i++) Files.write(new File(MainActivity.APPDIR, i + ".jpg").toPath(), "jpg".getBytes());
        MainActivity a = start(MainActivity.class, null);
        // Counts this process's open descriptors through the Linux /proc/self/fd listing before
        // and after the task; equal counts mean the failing copy left no stream open.
        int open = new File("/proc/self/fd").list().length;
        UtilCipher.backupBeforFile(app());
        new FileSdToOutTask(a, "premama2calen").execute();	// 書き出し後のSDコピー
        idle();
        assertEquals(open, new File("/proc/self/fd").list().length);
    }

    @Test
    public void sdCopyFromTheCardFillsTheAppFolder() throws Exception {
        File dir = new File(sdCard(), "premama2calen");
        dir.mkdirs();
        Files.write(new File(dir, "7.jpg").toPath(), "jpg".getBytes());
        MainActivity a = start(MainActivity.class, null);
        shadowOf(a).clickMenuItem(10);	// MENU_COPYSD（メニューには出ていない）
        // Pressing the negative button leads to the card-to-APPDIR copy that the assertion below
        // checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        ok();
        // The card's 7.jpg must reach APPDIR with its bytes unchanged.
        assertEquals("jpg", new String(Files.readAllBytes(new File(MainActivity.APPDIR, "7.jpg").toPath())));
    }

    @Test
    public void holidayTaskStoresTheFeedOfTheSetting() throws Exception {
        byte[] ics = ("BEGIN:VCALENDAR\r\nBEGIN:VEVENT\r\nDTSTART;VALUE=DATE:20250505\r\nSUMMARY:Children's Day\r\n"
                + "END:VEVENT\r\nEND:VCALENDAR\r\n").getBytes("UTF-8");
        // Port 0 lets the system pick a free port; getAddress() reads it back to build the feed
        // URL stored in holidayurl_key.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/h.ics", x -> {
            x.sendResponseHeaders(200, ics.length);
            x.getResponseBody().write(ics);
            x.close();
        });
        server.start();
        try {
            prefs().edit().putString("holidayurl_key", "http://127.0.0.1:" + server.getAddress().getPort() + "/h.ics").commit();
            // The task fetches the URL from preferences for May 2025, and finally stops the server
            // even if the task throws.
            new HolidayReqTask(app(), "2025-05-01", "2025-05-31").execute();
            idle();
        } finally {
            server.stop(0);
        }
        // The one VEVENT must be stored with its DTSTART as yyyy-MM-dd and its SUMMARY as the
        // content.
        List<Holiday> list = new FuncApp().getHoliday(app(), "2025-05-01", "2025-05-31");
        assertEquals(1, list.size());
        assertEquals("2025-05-05", list.get(0).getHiduke());
        assertEquals("Children's Day", list.get(0).getContent());
    }

    /** CalendarContract の列名を持つカレンダー */
    public static class CalProvider extends ContentProvider {
        /**
         * In-memory SQLite database (null path), made when the provider object is built; tests
         * insert rows through p.db.
         */
        SQLiteDatabase db = SQLiteDatabase.create(null);
        @Override public boolean onCreate() {
            // The columns have no types, which SQLite allows; the names match CalendarContract, so
            // the app's projections and selections resolve.
            db.execSQL("create table calendars (_id, calendar_displayName, visible)");
            db.execSQL("create table instances (_id, calendar_id, title, begin, end, allDay, displayColor, hasAlarm,"
                    + " description, eventLocation, customAppUri, startDay, startMinute)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // The first path segment names the table, so any later segments of the URI are ignored
            // and only the selection filters rows; grouping and having are always null.
            return db.query(uri.getPathSegments().get(0), p, s, a, null, null, o);
        }
        /**
         * getType and the write methods do nothing, since the tests only read.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void googleCalendarReadsDatedEventsOfVisibleCalendars() {
        // Registers the provider under the system calendar authority, so GoogleCalendar's queries
        // land here; month 4 is May, so begin is 2025-05-05 09:30 local time.
        CalProvider p = Robolectric.setupContentProvider(CalProvider.class, "com.android.calendar");
        long begin = new GregorianCalendar(2025, 4, 5, 9, 30).getTimeInMillis();
        // Calendar 2 has visible 0, so its event 8 must be left out even though it falls on the
        // same day.
        p.db.execSQL("insert into calendars values (1, 'Home', 1), (2, 'Hidden', 0)");
        p.db.execSQL("insert into instances values (7, 1, 'Checkup', ?, ?, 0, 0, 0, 'bring card', 'Clinic', null, 0, 0),"
                + " (8, 2, 'Other', ?, ?, 0, 0, 0, null, null, null, 0, 0)",
                new Object[] { begin, begin + 3600000, begin, begin });
        List<Dayevent> list = new GoogleCalendar(app()).getCalendar(new GregorianCalendar(2025, 4, 5), 86400000L);
        assertEquals(1, list.size());
        Dayevent e = list.get(0);
        // Instance _id 7 comes back as row id 100007, description and location are joined by the
        // line separator, and begin plus 3,600,000 ms gives 09:30 to 10:30.
        assertEquals(100007L, (long) e.getRowid());
        assertEquals("Checkup", e.getTitle());
        assertEquals("bring card" + System.lineSeparator() + "Clinic", e.getContent());
        assertEquals("2025-05-05", e.getHiduke());
        assertEquals("09:30", e.getJikanFrom());
        assertEquals("10:30", e.getJikanTo());
        p.db.close();
    }

    @Test
    public void anAllDayEventKeepsItsDateWestOfUtc() {
        TimeZone tz = TimeZone.getDefault();
        // New York is UTC−4 in May, so the UTC midnight of May 5 is 20:00 on May 4 there and a
        // local-time date would be a day early; the default zone is restored in finally so later
        // tests are not affected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            CalProvider p = Robolectric.setupContentProvider(CalProvider.class, "com.android.calendar");
            p.db.execSQL("insert into calendars values (1, 'Home', 1)");
            // 終日の予定は UTC の 2025-05-05 0時
            p.db.execSQL("insert into instances values (9, 1, 'Trip', 1746403200000, 1746489600000, 1, 0, 0, null, null, null, 0, 0)");
            // The range starts today, but the provider reads only the table segment of the URI, so
            // the May 2025 row is returned whatever the range.
            assertEquals("2025-05-05", new GoogleCalendar(app()).getCalendar(Calendar.getInstance(), 86400000L).get(0).getHiduke());
            p.db.close();
        } finally {
            TimeZone.setDefault(tz);
        }
    }

    @Test
    public void aRecordedCrashLogIsOfferedByMailOnce() throws Exception {
        // A bug.txt in the files dir makes the next start offer the log; confirming sends
        // ACTION_SENDTO to mailto: with the log text as the body.
        Files.write(new File(app().getFilesDir(), "bug.txt").toPath(), "RuntimeException: boom".getBytes());
        MainActivity a = start(MainActivity.class, null);
        ok();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("RuntimeException: boom", mail.getStringExtra(Intent.EXTRA_TEXT));
        // After the recorded dialogs are cleared, a second start must show none, so the log is
        // offered only once.
        ShadowAlertDialog.reset();
        start(MainActivity.class, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

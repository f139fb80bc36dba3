/*
 * Drives the graph screens under Robolectric with native graphics. Rows saved through day() feed
 * both graph activities, and graph() starts each one on the fixed date 2025-05-15 with a type
 * code. The tests check that the main screen's chooser sends each of its four items to the right
 * activity, and the averages and titles Graph2Activity shows. They also check the data
 * GraphActivity hands to graph.html through its "graph" JavaScript interface, and that the share
 * menu writes a screen image and sends it. Each test starts from the directory
 * AppTestSupport.prepare() returns, kept in mDir as a prefix for file paths.
 */
package info.androidx.premama2calendf;

import static info.androidx.premama2calendf.AppTestSupport.shown;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.GridView;

import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** グラフ: メイン画面の選択、Graph2Activity(GraphView)、GraphActivity(graph.html)、画面の共有 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphJobsTest {

    private String mDir;

    @Before
    public void setUp() throws Exception {
        mDir = AppTestSupport.prepare();
    }

    /** dayevent 行: v = weight1, weight2 または ketuatu11,12,21,22 */
    private static void day(String hiduke, int pet, String... v) {
        // Only two argument counts set values: one value fills weight1, and four values fill the
        // morning and evening upper and lower pressures in that order. Any other count saves a row
        // holding just the date and the child.
        Dayevent d = new Dayevent();
        d.setHiduke(hiduke);
        d.setIdpet(pet);
        if (v.length == 1) d.setWeight1(v[0]);
        if (v.length == 4) {
            d.setKetuatu11(v[0]);
            d.setKetuatu12(v[1]);
            d.setKetuatu21(v[2]);
            d.setKetuatu22(v[3]);
        }
        new DayeventDao(AppTestSupport.app()).save(d);
    }

    private static Intent graph(int syubetu) {
        // Every graph test opens on 2025-05-15, so the "May 2025" title and the week window ending
        // at 05-15 both follow from this date.
        return new Intent().putExtra("KEY_HIDUKE", "2025-05-15").putExtra("KEY_SYUBETU", syubetu);
    }

    // メイン画面 BtnList: 血圧/体重/体脂肪 → Graph2Activity(新グラフ)か GraphActivity に種別、健診 → KensinMonthListActivity
    @Test
    public void chooser() {
        MainActivity main = AppTestSupport.start(MainActivity.class, null);
        String today = AppTestSupport.today(0);
        int[] kinds = {5, 2, 4};
        // The loop covers all four grid items; item 3 is the checkup list.
        for (int i = 0; i < 4; i++) {
            // Only item 2 runs with the new-graph flag off. Items 0 and 1 therefore prove the
            // Graph2Activity route, and item 2 proves the GraphActivity route.
            FuncApp.mIsNewGraph = i != 2;
            main.findViewById(R.id.BtnList).performClick();
            GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
            assertEquals(4, grid.getAdapter().getCount());
            grid.performItemClick(null, i, i);
            // The chooser starts each screen for a result: the graph screens use request code 15
            // and the checkup list uses 5, as asserted below.
            IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(today, r.intent.getStringExtra("KEY_HIDUKE"));
            if (i < 3) {
                assertEquals((i == 2 ? GraphActivity.class : Graph2Activity.class).getName(), r.intent.getComponent().getClassName());
                // kinds holds the type extra expected for each item. Values 5 and 2 match the
                // blood pressure and weight graphs tested below; 4 is the value for item 2.
                assertEquals(kinds[i], r.intent.getIntExtra("KEY_SYUBETU", 0));
                assertEquals("", r.intent.getStringExtra("KEY_NAME"));
                assertEquals(15, r.requestCode);
            } else {
                assertEquals(KensinMonthListActivity.class.getName(), r.intent.getComponent().getClassName());
                assertEquals(5, r.requestCode);
            }
        }
    }

    // 体重グラフ: 平均は測った値だけで今の子だけ、次月、期間ボタン
    @Test
    public void graph2Weight() {
        // Child 1 has 50 and 52, so the expected average is (50+52)/2 = 51. Counting child 2's 90
        // would give (50+52+90)/3 = 64 instead.
        day("2025-05-10", 1, "50");
        day("2025-05-20", 1, "52");
        day("2025-05-12", 2, "90");
        Graph2Activity a = AppTestSupport.start(Graph2Activity.class, graph(2));
        assertEquals("May 2025", shown(a, R.id.TxtTitle));
        assertEquals("Weight Average:51", shown(a, R.id.TxtSubTitle));
        // BtnNextDay moves the shown month here, from May to June.
        a.findViewById(R.id.BtnNextDay).performClick();
        assertEquals("June 2025", shown(a, R.id.TxtTitle));
        // One press of the period button turns the title into the month range 4 - 6, which ends at
        // the shown June. Both May rows fall inside that range, so the average stays 51.
        a.findViewById(R.id.BtnChangeMonth).performClick();
        assertEquals("4 - 6", shown(a, R.id.TxtTitle));
        assertEquals("Weight Average:51", shown(a, R.id.TxtSubTitle));
    }

    // 血圧グラフ: 平均 上/下（朝と夜）
    @Test
    public void graph2BloodPressure() {
        // Upper values 120, 130 and 110 average (120+130+110)/3 = 120, and lower values 80, 90 and
        // 70 average 80. Counting the empty evening of the second day as zero would give 360/4 =
        // 90 instead.
        day("2025-05-10", 1, "120", "80", "130", "90");
        day("2025-05-11", 1, "110", "70", "", "");
        Graph2Activity a = AppTestSupport.start(Graph2Activity.class, graph(5));
        assertEquals("Blood pressure Average:120/80", shown(a, R.id.TxtSubTitle));
    }

    // GraphActivity が graph.html に渡すデータ（ページが呼ぶメソッドは @JavascriptInterface 付き）、朝夜切替
    @Test
    public void graphWeb() throws Exception {
        day("2025-05-10", 1, "50");
        day("2025-05-20", 1, "52");
        GraphActivity a = AppTestSupport.start(GraphActivity.class, graph(2));
        WebView web = a.findViewById(R.id.web_view);
        // The activity registers its bridge under the name "graph", the same prefix the page uses
        // in its calls.
        Object obj = shadowOf(web).getJavascriptInterface("graph");
        String html;
        try (InputStream in = a.getAssets().open("graph.html")) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Every "graph.name(" call in the page must map to a public no-argument method carrying
        // @JavascriptInterface. getMethod throws when such a method is missing or takes arguments,
        // and a missing annotation is null, failing with the method name as the message.
        Matcher m = Pattern.compile("graph\\.(\\w+)\\(").matcher(html);
        while (m.find()) {
            assertNotNull(m.group(1), obj.getClass().getMethod(m.group(1)).getAnnotation(JavascriptInterface.class));
        }
        // Each data point is [position, value, 'value text'] in date order. The axis labels give
        // '5/10' for the first point and only '20' for the next point in the same month.
        assertEquals("[[1,50,'50'],[2,52,'52']]", obj.getClass().getMethod("getData").invoke(obj));
        assertEquals("['5/10','20']", obj.getClass().getMethod("getLabel").invoke(obj));
        assertEquals("Weight Morning", obj.getClass().getMethod("getLabel1").invoke(obj));
        a.findViewById(R.id.BtnChange).performClick();
        // The bridge is looked up again after the switch rather than reusing obj, so the label is
        // read from whatever the activity has registered now.
        obj = shadowOf(web).getJavascriptInterface("graph");
        assertEquals("Weight Evening", obj.getClass().getMethod("getLabel1").invoke(obj));
    }

    // 期間ボタンで 1週間(12か月の次)にすると KEY_HIDUKE の日までの7日
    @Test
    public void graphWebWeek() throws Exception {
        day("2025-05-10", 1, "50");
        day("2025-05-20", 1, "52");
        GraphActivity a = AppTestSupport.start(GraphActivity.class, graph(2));
        // The week window is the seven days from 05-09 to 05-15, ending at KEY_HIDUKE. The 05-10
        // row falls inside and the 05-20 row outside, leaving one point.
        for (int i = 0; i < 4; i++) a.findViewById(R.id.BtnChangeMonth).performClick();
        assertEquals("05-09 - 05-15", shown(a, R.id.txtmonth));
        Object obj = shadowOf((WebView) a.findViewById(R.id.web_view)).getJavascriptInterface("graph");
        assertEquals("[[1,50,'50']]", obj.getClass().getMethod("getData").invoke(obj));
    }

    // メニューの共有 → APPDIR/map.jpg に画面を書き、ACTION_SEND image/jpg で FileProvider の uri を渡す（両方のグラフ）
    @Test
    public void shareGraph() {
        // The screen file path is a static on MainActivity, pointed into the test directory so the
        // written image can be checked.
        MainActivity.SCREENFILE = mDir + "map.jpg";
        day("2025-05-10", 1, "50");
        for (Class<? extends android.app.Activity> cls : java.util.List.of(Graph2Activity.class, GraphActivity.class)) {
            // Deleting the file first makes the size check prove that this activity wrote it, not
            // the previous pass.
            new File(mDir + "map.jpg").delete();
            android.app.Activity a = AppTestSupport.start(cls, graph(2));
            // Menu item 1 is the share entry on both graph screens.
            shadowOf(a).clickMenuItem(1);
            assertTrue(new File(mDir + "map.jpg").length() > 0);
            Intent send = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpg", send.getType());
            // The stream uri exposes the file under the provider path app/ rather than as a file
            // path.
            assertEquals("content://info.androidx.premama2calendf.fileprovider/app/map.jpg",
                    ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).toString());
        }
    }
}

/*
 * Robolectric test helpers: prepare points the app folder at this test's files directory and
 * reloads FuncApp with first-run already done, start launches an activity and runs the main
 * looper, and the rest build dates, send touches, read text and check started activities.
 * FileProvider's static cache is cleared before each preparation and each launch.
 */
package info.androidx.premama2calendf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** テスト共通: アプリの準備と画面の起動 */
public class AppTestSupport {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** メインスレッドの処理を流す */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity.onCreate と同じアプリフォルダを用意し、初回起動を済ませた設定で読み直す */
    public static String prepare() {
        resetFileProvider();
        MainActivity.APPDIR = app().getFilesDir() + "/premama2calen/";
        new File(MainActivity.APPDIR).mkdirs();
        // firsttime_key false makes FuncApp.mIsFirstTime false; commit writes it before the reload
        // below.
        prefs().edit().putBoolean("firsttime_key", false).commit();
        FuncApp.getSharedPreferences(prefs(), app());
        return MainActivity.APPDIR;
    }

    /** FileProvider はフォルダを static に覚えるが、Robolectric はテストごとに filesDir を変えるので忘れさせる */
    public static void resetFileProvider() {
        try {
            // Reflection reaches the private static map by name; a missing field becomes
            // IllegalStateException so the test fails at once.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** c の days 日後（yyyy-MM-dd） */
    public static String ymd(Calendar c, int days) {
        Calendar x = (Calendar) c.clone();
        x.add(Calendar.DATE, days);
        // %tF prints yyyy-MM-dd and Locale.US keeps the digits ASCII; the clone leaves c
        // unchanged. Example: 2024-05-10 with days 1 gives 2024-05-11.
        return String.format(Locale.US, "%tF", x);
    }

    /** 今日の add 日後（yyyy-MM-dd） */
    public static String today(int add) {
        return ymd(Calendar.getInstance(), add);
    }

    /** 指をすべらせる（同じ位置ならタップ） */
    public static void swipe(View v, float fromX, float toX) {
        // Down and up share y 10 and time 0, so only the x positions differ.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** 画面の TextView の文字 */
    public static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** a が最後に結果待ちで起動した画面（cls、requestCode であること） */
    public static IntentForResult started(Activity a, Class<?> cls, int requestCode) {
        // Takes the next activity started for a result; a different class or request code fails
        // the test.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(cls.getName(), r.intent.getComponent().getClassName());
        assertEquals(requestCode, r.requestCode);
        return r;
    }

    /** 画面を起動する（onCreate/onStart/onResume） */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        resetFileProvider();
        // A given intent is retargeted to cls in place; setup runs the activity through to resumed
        // and visible.
        T activity = Robolectric.buildActivity(cls, intent == null ? new Intent(app(), cls) : intent.setClass(app(), cls))
                .setup().get();
        idle();
        return activity;
    }
}

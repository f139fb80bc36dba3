package info.androidx.premama2calendf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        MainActivity.APPDIR = app().getFilesDir() + "/premama2calen/";
        new File(MainActivity.APPDIR).mkdirs();
        prefs().edit().putBoolean("firsttime_key", false).commit();
        FuncApp.getSharedPreferences(prefs(), app());
        return MainActivity.APPDIR;
    }

    /** 画面を起動する（onCreate/onStart/onResume） */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent == null ? new Intent(app(), cls) : intent.setClass(app(), cls))
                .setup().get();
        idle();
        return activity;
    }
}

/*
 * Helpers shared by the app's screens: request every manifest permission not yet granted, send the
 * user to the battery optimization settings, copy the default preferences file to a backup and
 * read it back, and find a removable storage volume. Backup and restore use the same file name,
 * backupDir + dbFileName + "-PREF", so a restore only reads a backup made with the same two
 * arguments.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * 共通ユーティリティ
 */
public class UtilEtcCmn {

	/**
	 * マニフェストの権限のうち未許可のものを要求する
	 */
	public static void checkPermission(Activity activity) {
		try {
			// requestedPermissions lists each permission the manifest asks for; every one the
			// activity does not yet hold goes into one request with request code 1, and nothing is
			// asked when all are granted. Any failure here is only logged.
			String[] permissions = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			ArrayList<String> list = new ArrayList<String>();
			for (String p : permissions) {
				if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
					list.add(p);
				}
			}
			if (list.size() > 0) {
				activity.requestPermissions(list.toArray(new String[0]), 1);
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "checkPermission", e);
		}
	}

	/**
	 * 省電力（電池の最適化）の対象外にするよう求める
	 */
	public static void checkPowerPermission(Activity activity) {
		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		Intent intent;
		// If the app is already exempt, the general battery optimization list is opened; otherwise
		// the user is asked directly to exempt this package, named by a package: URI.
		if (pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
			intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
		} else {
			intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
					Uri.parse("package:" + activity.getPackageName()));
		}
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.e("DEBUGTAG", "checkPowerPermission", e);
		}
	}

	/**
	 * 設定(デフォルトのSharedPreferences)を backupDir+dbFileName+"-PREF" に保存
	 */
	public static void execCmnBacup(Context context, String dbFileName, String backupDir) {
		// The file is located by its path under the data directory, so only what is already on
		// disk is copied, and nothing happens before the file exists. Example: backupDir "dir/"
		// and dbFileName "data.db" give "dir/data.db-PREF", so backupDir must end with a
		// separator.
		File pref = prefFile(context, PreferenceManager.getDefaultSharedPreferencesName(context));
		if (pref.exists()) {
			UtilFileCmn.copyFile(pref.getPath(), backupDir + dbFileName + "-PREF");
		}
	}

	/**
	 * backupDir+dbFileName+"-PREF" から設定を戻す
	 */
	@SuppressWarnings("unchecked")
	public static void execCmnRecover(Context context, String dbFileName, String backupDir) {
		File backup = new File(backupDir + dbFileName + "-PREF");
		if (!backup.exists()) {
			return;
		}
		// 一時的な設定ファイルとして読み込む
		String tmp = "recoverpref";
		// Removing any earlier temp preferences first lets getAll below read the copy of the
		// backup made next.
		context.deleteSharedPreferences(tmp);
		File f = prefFile(context, tmp);
		f.getParentFile().mkdirs();
		UtilFileCmn.copyFile(backup.getPath(), f.getPath());
		Map<String, ?> map = context.getSharedPreferences(tmp, Context.MODE_PRIVATE).getAll();
		// Values are put on top of the current settings: keys missing from the backup keep their
		// present values, and commit writes them at once before the temp file is removed.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		for (Map.Entry<String, ?> e : map.entrySet()) {
			String key = e.getKey();
			Object v = e.getValue();
			if (key.equals("gsff_key")) {
				continue;	// 無料版フラグはバックアップから戻さない
			}
			// Each value is put back with its own type, so the restored settings read back as they
			// were saved.
			if (v instanceof Boolean) {
				editor.putBoolean(key, (Boolean) v);
			} else if (v instanceof Integer) {
				editor.putInt(key, (Integer) v);
			} else if (v instanceof Long) {
				editor.putLong(key, (Long) v);
			} else if (v instanceof Float) {
				editor.putFloat(key, (Float) v);
			} else if (v instanceof String) {
				editor.putString(key, (String) v);
			} else if (v instanceof Set) {
				editor.putStringSet(key, (Set<String>) v);
			}
		}
		editor.commit();
		context.deleteSharedPreferences(tmp);
	}

	private static File prefFile(Context context, String name) {
		// Same place where the platform keeps the XML file of the preferences called name.
		return new File(context.getDataDir(), "shared_prefs/" + name + ".xml");
	}

	/**
	 * 取り外し可能なSDカードのパス（なければ ""）
	 */
	public static String getExternalSdPath() {
		// From Android 11 (API 30) the storage root comes from the platform; before that /storage
		// is listed directly. The first removable entry is returned; a null listing or no
		// removable entry gives "".
		File[] dirs = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.getStorageDirectory() : new File("/storage")).listFiles();
		if (dirs != null) {
			for (File d : dirs) {
				try {
					// Throws for folders that are not storage volumes; those are passed over.
					if (Environment.isExternalStorageRemovable(d)) {
						return d.getPath();
					}
				} catch (Exception e) {
					// ストレージでないフォルダ
				}
			}
		}
		return "";
	}
}

/*
 * Creates and sends a zip backup of app data, and prompts the user when the recorded backup day is
 * too old. netbackupCmn builds a dated upload name and starts a NetBackupTaskCmn. mustBackupCmn
 * compares the stored "backupday" preference with a limit date BACKUPDAYS days back. When the
 * stored day is not later than that limit, it shows a dialog whose OK button calls netbackupCmn
 * with the same arguments.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.androidx.library.activity.NetBackupTaskCmn;

import java.util.Calendar;

/**
 * インターネットバックアップ（zipを作って送る）
 */
public class UtilNetCmn {
	// この日数バックアップしていなければ促す
	public static final int BACKUPDAYS = 30;

	/**
	 * バックアップを作成して送信する
	 * @param dbName データベース名
	 * @param zipDir zipを作るフォルダ
	 * @param appDir バックアップするフォルダ
	 * @param appName App名（zipの最上位フォルダ）
	 * @param appId FileProviderのauthorityに使うアプリID
	 */
	public static void netbackupCmn(Activity activity, String dbName, String zipDir, String appDir, String appName, String appId) {
		Calendar cal = Calendar.getInstance();
		String sfilename = appName + "-" + UtilStringCmn.dateformat(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)) + ".zip";
		// zipDir is joined to appName without a separator, so it must end with one; the local zip
		// is appName.zip, while sfilename carries the date, as appName-yyyy-MM-dd.zip.
		new NetBackupTaskCmn(activity, dbName, appDir, appName, zipDir + appName + ".zip", sfilename, appId).execute();
	}

	/**
	 * 最後のバックアップ(backupday)から BACKUPDAYS 日過ぎていればバックアップを促す
	 */
	public static void mustBackupCmn(final Activity activity, final String dbName, final String zipDir,
			final String appDir, final String appName, final String appId) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -BACKUPDAYS);
		String limit = UtilStringCmn.dateformat(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String backupday = pref.getString("backupday", "");
		// On the first run nothing is shown; adding BACKUPDAYS back undoes the earlier
		// subtraction, so today is stored.
		if (backupday.equals("")) {
			// 初回は今日から数える
			cal.add(Calendar.DATE, BACKUPDAYS);
			pref.edit().putString("backupday", UtilStringCmn.dateformat(cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))).commit();
			return;
		}
		// Zero-padded yyyy-MM-dd strings sort like dates, so compareTo works; a backupday exactly
		// BACKUPDAYS days old equals limit, gives 0 and falls through to the prompt.
		if (backupday.compareTo(limit) > 0) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle("Backup")
				.setMessage("No backup for " + BACKUPDAYS + " days. Back up your data now?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						netbackupCmn(activity, dbName, zipDir, appDir, appName, appId);
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}

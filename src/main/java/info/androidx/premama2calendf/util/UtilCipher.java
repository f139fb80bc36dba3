/*
 * Each method is a backup or restore entry point that hands the same database file name,
 * "PREMAMA2.db", and MainActivity.APPDIR to the matching UtilCipherCmn method. The work on the
 * file itself happens inside that shared library. All restore methods, and versionBackupFile, then
 * pass the default shared preferences to FuncApp.getSharedPreferences. That call comes only after
 * the file operation returns. The methods share no state of their own, so they can be called in
 * any order.
 */
package info.androidx.premama2calendf.util;

import android.content.Context;
import android.preference.PreferenceManager;

import info.androidx.library.util.UtilCipherCmn;
import info.androidx.premama2calendf.FuncApp;
import info.androidx.premama2calendf.MainActivity;

public class UtilCipher {

	/**
	 * ファイルの暗号化してbackup
	 * @param context
	 */
	public static void prebackupFile(Context context) {
		// Unlike the restore methods, this one does not call FuncApp afterwards.
		UtilCipherCmn.prebackupFile(	context,
												"PREMAMA2.db",
												MainActivity.APPDIR );
	}

	/**
	 * ファイルの暗号化してbackup
	 * @param context
	 */
	public static void backupFile(Context context) {
		UtilCipherCmn.backupFile(	context,
												"PREMAMA2.db",
												MainActivity.APPDIR );
	}

	/**
	 * ファイルの暗号化してbackup before
	 * @param context
	 */
	public static void backupBeforFile(Context context) {
		// This is the only call here that passes the extra "premama2calen" argument.
		UtilCipherCmn.backupBeforFile(	context,
												"PREMAMA2.db",
												MainActivity.APPDIR,
												"premama2calen" );
	}

	/**
	 * ファイルの復号化して元に戻す
	 * @param context
	 */
	public static void recoverFile(Context context) {

		UtilCipherCmn.recoverFile(	context,
												"PREMAMA2.db",
												MainActivity.APPDIR  );
		// This runs after recoverFile returns, so FuncApp receives the preferences once the
		// restore step is finished.
		FuncApp.getSharedPreferences(
				PreferenceManager.getDefaultSharedPreferences(context), context);
	}

	/**
	 * ファイルの復号化して元に戻す before
	 * @param context
	 */
	public static void recoverBeforFile(Context context) {

		UtilCipherCmn.recoverBeforFile(	context,
												"PREMAMA2.db",
												MainActivity.APPDIR  );
		FuncApp.getSharedPreferences(
				PreferenceManager.getDefaultSharedPreferences(context), context);
	}

	/**
	 * ファイルの復号化して元に戻す
	 * @param context
	 */
	public static void recoverMorningFile(Context context) {

		// The file call differs from recoverFile only in the library method used; the FuncApp step
		// after it is the same.
		UtilCipherCmn.recoverMorningFile(	context,
												"PREMAMA2.db",
												MainActivity.APPDIR  );
		FuncApp.getSharedPreferences(
				PreferenceManager.getDefaultSharedPreferences(context), context);
	}

	/**
	 * ファイルの暗号化してbackup
	 * @param context
	 */
	public static void versionBackupFile(Context context, int versionCode) { 

		// The caller's versionCode is passed through unchanged to the library.
		UtilCipherCmn.versionBackupFile(	context,
												versionCode,
												"PREMAMA2.db",
												MainActivity.APPDIR );
		// Unlike backupFile, this backup also makes the FuncApp call.
		FuncApp.getSharedPreferences(
				PreferenceManager.getDefaultSharedPreferences(context), context);
	}

	/**
	 * ファイルの復号化して元に戻す
	 * @param context
	 */
	public static void versionRecoverFile(Context context, int versionCode) {

		// This uses the same versionCode parameter as versionBackupFile.
		UtilCipherCmn.versionRecoverFile(	context,
												versionCode,
												"PREMAMA2.db",
												MainActivity.APPDIR );
		FuncApp.getSharedPreferences(
				PreferenceManager.getDefaultSharedPreferences(context), context);
	}
}

/*
 * Backup agent that registers an SQLiteBackupHelper keyed by the database name, so the platform
 * backup service saves that database file.
 */
package info.androidx.premama2calendf;

import android.app.backup.BackupAgentHelper;

import info.androidx.library.util.SQLiteBackupHelper;
import info.androidx.premama2calendf.db.DatabaseOpenHelper;

/**
 * Androidのバックアップサービス用（データベースファイルを預ける）
 */
public class AppBackupAgent extends BackupAgentHelper {

	@Override
	public void onCreate() {
		addHelper(DatabaseOpenHelper.DB_NAME, new SQLiteBackupHelper(this, DatabaseOpenHelper.DB_NAME));
	}
}

/*
 * Backs up a SQLite database file through FileBackupHelper, which resolves file names under
 * getFilesDir.
 */
package info.androidx.library.util;

import android.app.backup.FileBackupHelper;
import android.content.Context;
import android.content.ContextWrapper;

import java.io.File;

public class SQLiteBackupHelper extends FileBackupHelper {

	public SQLiteBackupHelper(Context context, final String dbName) {
		super(new ContextWrapper(context) {
			@Override
			public File getFilesDir() {
				// Points that lookup at the databases directory, so dbName names the database file
				// itself.
				return super.getDatabasePath(dbName).getParentFile();
			}
		}, dbName);
	}
}

/*
 * Records a crash's stack trace to a file and offers to mail it on the next launch. bugreport
 * installs an ErrorReporter as the process-wide default handler, wrapping whichever handler was
 * there before. It then reads and deletes any trace left by an earlier crash, and shows a dialog
 * whose OK button opens a mail composer holding that trace. uncaughtException writes the trace,
 * replacing the file, and then passes the crash on to the wrapped handler.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.nio.file.Files;

/**
 * バグ報告（異常終了の記録とメール送信）
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {
	private static final String BUGFILE = "bug.txt";
	private File mBugFile;
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private ErrorReporter(File bugFile, Thread.UncaughtExceptionHandler defaultHandler) {
		mBugFile = bugFile;
		mDefaultHandler = defaultHandler;
	}

	/**
	 * 異常終了をファイルに記録して、元のハンドラに渡す
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(mBugFile));
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			Log.e("DEBUGTAG", "uncaughtException", e);
		}
		// Passing the crash on to the saved handler keeps the platform's normal crash handling
		// after the file write; with no saved handler, only the file is written.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 前回の異常終了の記録があればメール送信を提案する。次の異常終了を記録する
	 */
	public static void bugreport(final Activity activity) {
		File bugFile = new File(activity.getFilesDir(), BUGFILE);
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// The instanceof check stops repeated calls from wrapping one ErrorReporter inside
		// another.
		if (!(handler instanceof ErrorReporter)) {
			Thread.setDefaultUncaughtExceptionHandler(new ErrorReporter(bugFile, handler));
		}
		if (!bugFile.exists()) {
			return;
		}
		final String log;
		try {
			log = new String(Files.readAllBytes(bugFile.toPath()), "UTF-8");
		} catch (Exception e) {
			return;
		} finally {
			// Deleting in finally removes the file even when reading it fails, so a given trace is
			// offered at most once.
			bugFile.delete();
		}
		new AlertDialog.Builder(activity)
				.setTitle("Bug report")
				.setMessage("The app stopped unexpectedly last time. Send the error report by mail?")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_SENDTO with a bare mailto: URI lets only mail apps answer; if
						// none can be started, the failure is only logged.
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
						intent.putExtra(Intent.EXTRA_SUBJECT, activity.getPackageName() + " bug report");
						intent.putExtra(Intent.EXTRA_TEXT, log);
						try {
							activity.startActivity(intent);
						} catch (Exception e) {
							Log.e("DEBUGTAG", "bugreport", e);
						}
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}

/*
 * Copies the app-named folder from the external SD card into the app's internal files directory on
 * a background thread, with a spinner shown meanwhile. onPreExecute shows the dialog,
 * doInBackground does the copy, and onPostExecute dismisses it. The params passed to execute are
 * ignored.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import info.androidx.library.R;

/*
 * 非同期タスク（外部SDカードのファイルをアプリのフォルダにコピーする）
 */
public class FileSdFromOutTask extends AsyncTask<String, Integer, Boolean> {
	// ログ用タグ
	public static final String TAG = "FileSdTask";

	private Activity mActivity;
	private ProgressDialog mProgressDialog = null;
	private String mAppname = "";

	public FileSdFromOutTask(Activity activity, String appname) {
		super();

		mActivity = activity;
		mAppname = appname;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mActivity
				.getText(R.string.cmncoping));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String finalPath = UtilEtcCmn.getExternalSdPath();
		// An empty path means no external card was found, and nothing is copied.
		if (!finalPath.equals("")) {
			String fromPath = finalPath + "/" + mAppname + "/";
			// Example: appname "memo" copies <card>/memo/ into <filesDir>/memo/.
			String toPath = mActivity.getFilesDir() + "/" + mAppname + "/";
			UtilFileCmn.copyDirectry(fromPath, toPath);
		}

		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	/**
	 * Runs on the UI thread after the copy; the result flag is not read.
	 */
	@Override
	protected void onPostExecute(Boolean succeeded) {
		// Dismiss the progress dialog.
		mProgressDialog.dismiss();

	}

}

/*
 * Copies the app's folder from internal storage out to the external SD card in the background, the
 * reverse direction of FileSdFromOutTask. The spinner is shown and dismissed only on releases
 * older than KitKat, so on newer ones the copy runs with no visible progress. Both dialog calls
 * sit in try blocks that ignore any exception.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import info.androidx.library.R;

/*
 * 非同期タスク（アプリのフォルダを外部SDカードにコピーする）
 */
public class FileSdToOutTask extends AsyncTask<String, Integer, Boolean> {
	// ログ用タグ
	public static final String TAG = "FileSdTask";

	private Activity mActivity;
	private Context mContext;
	private String mAppname = "";
	private ProgressDialog mProgressDialog = null;
	private int mSdkVersion = 0;

	public FileSdToOutTask(Activity activity, String appname) {
		super();

		mActivity = activity;
		mContext = mActivity.getApplicationContext();
		mAppname = appname;
		// Captured once so show and dismiss test the same value.
		mSdkVersion = Build.VERSION.SDK_INT;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mActivity
				.getText(R.string.cmncoping));
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		try {
			// True only for API levels below 19, KitKat.
			if (Build.VERSION_CODES.KITKAT > mSdkVersion) {
				mProgressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		String finalPath = UtilEtcCmn.getExternalSdPath();
		// An empty path means no external card, so nothing is written.
		if (!finalPath.equals("")) {
			String fromPath = mActivity.getFilesDir() + "/" + mAppname + "/";
			// Example: appname "memo" copies <filesDir>/memo/ to <card>/memo/.
			String toPath = finalPath + "/" + mAppname + "/";
			UtilFileCmn.copyDirectry(fromPath, toPath);
		}

		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
	}

	@Override
	protected void onPostExecute(Boolean succeeded) {
		// Dismiss the progress dialog.
		try {
			// Same test as in onPreExecute, so dismiss runs only when show did.
			if (Build.VERSION_CODES.KITKAT > mSdkVersion) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}

	}

}

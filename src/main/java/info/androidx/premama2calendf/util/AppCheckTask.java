/*
 * AsyncTask that runs UtilEtc.chkApp with the given activity on a background thread; parameters
 * are ignored and the result is an empty string.
 */
package info.androidx.premama2calendf.util;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * アプリチェックタスク（無料版チェック）
 */
public class AppCheckTask extends AsyncTask<String, Integer, String> {
	private Activity mActivity;

	public AppCheckTask(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		UtilEtc.chkApp(mActivity);
		return "";
	}
}

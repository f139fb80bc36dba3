/*
 * Restores app data from a file on a background thread while a horizontal progress dialog covers
 * the activity. onPreExecute shows the dialog on the UI thread, doInBackground runs the restore,
 * and onPostExecute dismisses the dialog and tells the owning activity to reload. The activity
 * passed in must be a MainActivity, because onPostExecute casts it.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import info.androidx.premama2calendf.db.DatabaseOpenHelper;
import info.androidx.premama2calendf.util.UtilCipher;

import java.io.BufferedReader;

/**
 * ファイルからの復元処理を行うクラスです。
 * .
 * .
 */
public class FileReqTask extends AsyncTask<String, Integer, Boolean> {
    public static final String TAG = "FileReqTask";

    public FileReqTask(Activity activity) {
        super();
        this.mActivity = activity;
    }

    private Activity mActivity;
    private BufferedReader mBr;
    private int mFileRecs;
    private ProgressDialog mProgressDialog = null;

    @Override
    protected void onCancelled() {
        // Closes the reader if one is open, so a cancelled task does not keep holding the file;
        // any failure to close is ignored.
        try {
            if (mBr != null) {
                mBr.close();
            }
        } catch (Exception e) {
        }
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(mActivity.getText(R.string.importing));
        // カウンターを表示する場合falseをセット
        mProgressDialog.setIndeterminate(false);
        // プログレスダイアログのスタイルを横棒スタイルに設定
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();
        mProgressDialog.setMax(mFileRecs);
    }

    @Override
    protected Boolean doInBackground(String... id) {
        mFileRecs = 0;

        // 復元処理も読込み処理に含んでいる
        readDb();
        // Always reports success, and onPostExecute does not read the result.
        return true;
    }

    /**
     * Closes a newly created database helper before the restore, ignoring any exception from
     * close, then hands the file restore to UtilCipher.recoverFile.
     */
    private void readDb() {
        DatabaseOpenHelper wHelper = new DatabaseOpenHelper(mActivity);
        try {wHelper.close();}catch (Exception e) {}
        UtilCipher.recoverFile(mActivity);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Moves the bar to the first value passed to publishProgress.
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Boolean aResult) {
        // Dismisses the dialog first so that it does not outlive the task, then calls selectedTask
        // and setData with 9 on MainActivity.
        mProgressDialog.dismiss();
        ((MainActivity) mActivity).selectedTask();
        ((MainActivity) mActivity).setData(9);
    }

}

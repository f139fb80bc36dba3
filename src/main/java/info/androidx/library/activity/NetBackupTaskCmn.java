/*
 * Backs up app data off the UI thread, then hands the result to a share chooser. doInBackground
 * passes the database to UtilCipherCmn.backupFile, deletes any old archive at mFilename and zips
 * mAppdir into it. onPostExecute copies that archive into files/work under mSfilename and shares
 * it through a FileProvider URI. It then stores today's date under "backupday" in the default
 * shared preferences. The progress dialog is created in onPreExecute and dismissed in
 * onPostExecute.
 */
package info.androidx.library.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.FileProvider;

import info.androidx.library.R;
import info.androidx.library.util.UtilCipherCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilStringCmn;
import info.androidx.library.util.UtilZipCmn;

import java.io.File;
import java.util.Calendar;

/**
 * NetBackupTask
 */

public class NetBackupTaskCmn extends AsyncTask<String, Integer, Boolean> {

    /**
     * Null until onPreExecute runs, so onProgressUpdate and onPostExecute depend on the task
     * having started through execute.
     */
    private ProgressDialog mProgressDialog = null;
    private Activity mActivity;
    private String mDbname;
    private String mAppdir;
    private String mAppname;
    /**
     * Archive path written in the background; mSfilename is only the name of the copy placed in
     * files/work for sharing.
     */
    private String mFilename;
    private String mSfilename;
    /**
     * Prefix of the FileProvider authority, so mAppid plus ".fileprovider" must match a provider
     * the app declares.
     */
    private String mAppid;

    public final static String TAG = "NetBackupTask";

    /**
     * NetBackupTaskCmn(App)
     *
     * @param activity : Activity
     *        dbname : データベース名
     *        appdir : files directory
     *        appname ; App名
     *        filename : 作成するバックアップファイル
     *        sfilename : 送信用のファイル名
     *        app_id : FileProviderのauthorityに使うアプリID
     */
    public NetBackupTaskCmn(Activity activity, String dbname, String appdir, String appname, String filename, String sfilename, String app_id) {
        mActivity = activity;
        mFilename = filename;
        mDbname = dbname;
        mAppname = appname;
        mAppdir = appdir;
        mSfilename = sfilename;
        mAppid = app_id;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(mActivity.getText(R.string.cmnexeing));
        // Not cancelable, so the user cannot dismiss the spinner while the zip is being built.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {

            String dbName = mDbname;
            // DBファイルの暗号化
            UtilCipherCmn.backupFile(mActivity, dbName, mAppdir);

            // Removes the previous archive so the new zip is not written over an old file.
            UtilFileCmn.deleteFile(mFilename);

            // Runs after backupFile, which is given the same directory, so the zip holds the
            // directory as that step leaves it.
            new UtilZipCmn(mFilename, mAppname).doDirectory(mAppdir);

        } catch (Exception e) {
            Log.e("DEBUGTAG", "Exception", e);
        }

        // Always true, even after a logged exception, so onPostExecute still copies and shares
        // whatever is at mFilename.
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        mProgressDialog.setProgress(progress[0].intValue());
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mProgressDialog.dismiss();

        // Created here because copyFile below writes into this folder.
        File workdir = new File(mActivity.getFilesDir() + "/work");
        if (!workdir.exists()) {
            workdir.mkdirs();
        }

        File path = new File(mActivity.getFilesDir() + "/work");

        UtilFileCmn.copyFile(mFilename, path + "/" + mSfilename);

        File filelocation = new File(path + "/"  + mSfilename);

        // FileProvider.getUriForFile throws IllegalArgumentException if this file lies outside the
        // paths configured for the authority.
        Uri tmpuri = FileProvider.getUriForFile(mActivity, mAppid + ".fileprovider", filelocation);
        Intent mailIntent = new Intent(Intent.ACTION_SEND);

        // The MIME type is built from the app name, so an app name "memo" gives
        // "application/x-memo".
        mailIntent.setType("application/x-" + mAppname);

        mailIntent.putExtra(Intent.EXTRA_STREAM, tmpuri);
        mailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(Intent.createChooser(mailIntent,"Select"));

        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1; // 月は0スタート
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(mActivity);

        String strMonth = UtilStringCmn.dateformat(year, month, day);

        SharedPreferences.Editor editor = pref.edit();
        // commit writes synchronously on the UI thread.
        editor.putString("backupday", strMonth);
        editor.commit();
    }
}

package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import info.androidx.library.util.FileSdToOutTask;
import info.androidx.premama2calendf.db.Bunrui;
import info.androidx.premama2calendf.db.BunruiDao;
import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.UtilCipher;
import info.androidx.library.util.UtilFileCmn;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

// CSVファイルをライトするクラス
public class FileWriteReqTask extends AsyncTask<String, Integer, Boolean> {
    public static final String TAG = "FileWriteReqTask";

    private ProgressDialog mProgressDialog = null;
    /**
     * Writer and stream for the file currently being written; each write method reassigns them,
     * and they are closed there or in onCancelled.
     */
    private BufferedWriter mBw;
    private FileOutputStream mFileOutputStream;
    /**
     * Rows written to the current file. It is reset to 0 for each file and serves both as the
     * progress value and as the test for copying to the load file.
     */
    private int mFileRecs;
    private Activity mActivity;

    private List<Bunrui> mBunruilist;

    private TodoDao mTodoDao;
    private DayeventDao mDayeventDao;
    private BunruiDao mBunruiDao;

    public FileWriteReqTask(Activity activity) {
        this.mActivity = activity;
        mTodoDao = new TodoDao(activity);
        mDayeventDao = new DayeventDao(activity);
        mBunruiDao = new BunruiDao(activity);
        mBunruilist = mBunruiDao.list(null, null, "nocode");
    }

    // キャンセル時にストリームを閉じる
    @Override
    protected void onCancelled() {

        // Writer and stream are closed in separate try blocks so an exception from one close does
        // not stop the other; both are still null if cancellation comes before the first file is
        // opened.
        try {
            if (mBw != null) mBw.close();
        } catch (Exception e) {
            Log.e("DEBUGTAG", "Exception", e);
        }
        try {
            if (mFileOutputStream != null) mFileOutputStream.close();
        } catch (Exception e) {
            Log.e("DEBUGTAG", "Exception", e);
        }

        super.onCancelled();
    }

    // メイン処理前にバーの設定
    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(mActivity.getText(R.string.exporting));
        mProgressDialog.setIndeterminate(false);
        // The horizontal style is what lets the per-file max and the counts from onProgressUpdate
        // show as a filling bar.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();
    }

    // バックグランド処理
    @Override
    protected Boolean doInBackground(String... params) {
        // The two write methods catch and log their IO errors themselves, so this always returns
        // true, even when a file was not written.
        UtilCipher.backupFile(mActivity);
        writeDayEventCsv();
        writeTodoCsv();
        return true;
    }

    // バーの更新
    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the 1-based row count from publishProgress(++mFileRecs); with 10 records
        // the bar moves from 1 to 10 against a max of 10.
        mProgressDialog.setProgress(values[0]);
    }

    // バックグランド処理からの戻り後
    @Override
    protected void onPostExecute(Boolean result) {
        mProgressDialog.dismiss();
        // 書き出したファイルを出力先へコピー
        new FileSdToOutTask(mActivity, "premama2calen").execute();
    }

    // 予定データからタブ区切りのファイルを作成する。
    private void writeDayEventCsv() {
        try {
            List<Dayevent> list = mDayeventDao.list(null, null, "hiduke");
            mProgressDialog.setMax(list.size());
            // false opens the file for overwrite, so each export replaces the previous backup file
            // instead of appending to it.
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEDAYEVENT, false);
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            // ヘッダー部を書込む
            String cstr = "title" + "\t";
            cstr = cstr + "content" + "\t";
            cstr = cstr + "hiduke" + "\t";
            cstr = cstr + "jikanfrom" + "\t";
            cstr = cstr + "jikanto" + "\t";
            cstr = cstr + "weight" + "\t";
            cstr = cstr + "height" + "\t";
            cstr = cstr + "bunrui" + "\t";
            cstr = cstr + "bunruino" + "\t";
            cstr = cstr + "ketuatu11" + "\t";
            cstr = cstr + "ketuatu12" + "\t";
            cstr = cstr + "ketuatu21" + "\t";
            cstr = cstr + "ketuatu22" + "\t";
            cstr = cstr + "weight1" + "\t";
            cstr = cstr + "weight2" + "\t";
            cstr = cstr + "taisibo1" + "\t";
            cstr = cstr + "taisibo2" + "\t";
            cstr = cstr + "sunscreening" + "\t";
            cstr = cstr + "bust" + "\t";
            cstr = cstr + "nsunscreening" + "\t";
            cstr = cstr + "content2" + "\t";
            cstr = cstr + "uricprotein" + "\t";
            cstr = cstr + "urinalsugar" + "\t";
            cstr = cstr + "abdominalgirth" + "\t";
            cstr = cstr + "fundalheight" + "\t";
            cstr = cstr + "swelling" + "\t";
            cstr = cstr + "yoyakutime" + "\n";
            mBw.write(cstr);
            mFileRecs = 0;
            for (Dayevent item : list) {
                // プログレスダイアログ表示
                publishProgress(++mFileRecs);


                // Newlines inside values become spaces so each record stays on one line. Every
                // field read with replaceAll must be non-null, since only IO exceptions are caught
                // here.
                cstr = item.getTitle().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getContent().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getHiduke().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getJikanFrom().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getJikanTo().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getWeight().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getHeight().replaceAll("\n", " ") + "\t";
                // The category, category number and yoyakutime values are appended as they are,
                // without newline replacement.
                cstr = cstr + item.getGroup() + "\t";
                cstr = cstr + item.getGroupno() + "\t";
                cstr = cstr + item.getKetuatu11().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getKetuatu12().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getKetuatu21().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getKetuatu22().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getWeight1().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getWeight2().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getTaisibo1().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getTaisibo2().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getSunscreening().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getBust().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getNsunscreening().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getContent2().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getUricprotein().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getUrinalsugar().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getAbdominalgirth().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getFundalheight().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getSwelling().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getYoyakutime() + "\n";
                mBw.write(cstr);
            }
            // Closing the writer flushes its buffer into the file before the copy below reads it.
            mBw.close();
            mFileOutputStream.close();
            // With an empty list the backup file still holds the header line, but the load file is
            // left unchanged.
            if (mFileRecs > 0) {
                // 書込みレコードがあればバックアップファイルを読込み用ファイルへコピー
                UtilFileCmn.copyFile(MainActivity.BACKFILEDAYEVENT, MainActivity.LOADFILEDAYEVENT);
            }
        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }

    // Todoデータからタブ区切りのファイルを作成する。
    private void writeTodoCsv() {
        try {
            List<Todo> list = mTodoDao.list(null, null, "hiduke");
            mProgressDialog.setMax(list.size());
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILETODO, false);
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            // ヘッダー部を書込む
            String cstr = "idbunrui" + "\t";
            cstr = cstr + "title" + "\t";
            cstr = cstr + "kazu" + "\t";
            cstr = cstr + "value" + "\t";
            cstr = cstr + "content" + "\t";
            cstr = cstr + "hiduke" + "\t";
            cstr = cstr + "jikanfrom" + "\t";
            cstr = cstr + "jikanto" + "\n";
            mBw.write(cstr);
            mFileRecs = 0;
            for (Todo item : list) {
                // プログレスダイアログ表示
                publishProgress(++mFileRecs);
                cstr = item.getIdbunrui() + "\t";
                cstr = cstr + item.getTitle().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getKazu().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getValue().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getContent().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getHiduke().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getJikanFrom().replaceAll("\n", " ") + "\t";
                cstr = cstr + item.getJikanTo().replaceAll("\n", " ") + "\n";
                mBw.write(cstr);
            }
            mBw.close();
            mFileOutputStream.close();
            if (mFileRecs > 0) {
                // 書込みレコードがあればバックアップファイルを読込み用ファイルへコピー
                UtilFileCmn.copyFile(MainActivity.BACKFILETODO, MainActivity.LOADFILETODO);
            }
        } catch (FileNotFoundException e) {
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }
}

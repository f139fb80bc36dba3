/*
 * Restores app data from a backup zip on a background thread while a spinner dialog blocks the
 * screen. onPreExecute shows the dialog. doInBackground checks the archive, moves the current data
 * folder aside, unzips over the files directory and resets preferences. onPostExecute reopens and
 * closes the database, reinitialises MainActivity and reports failure. The outcome is carried in
 * mCheckdir rather than in the returned Boolean: it is empty when the archive check yields nothing
 * or any step throws.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.premama2calendf.db.DatabaseOpenHelper;
import info.androidx.premama2calendf.db.HolidayDao;
import info.androidx.premama2calendf.util.UtilCipher;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.premama2calendf.util.UtilZip;

import java.io.File;

/**
 * Net Recover Process
 *
 */
public class NetRecoverTask extends AsyncTask<String, Integer, Boolean>{

	public static final String TAG = "NetBackupTask";
	private Activity mActivity;
	private ProgressDialog    mProgressDialog = null;
	private String mFilename="";
	/**
	 * Folder name found in the archive; an empty string means nothing was restored and makes
	 * onPostExecute show the error dialog.
	 */
	private String mCheckdir="";

	public NetRecoverTask(Activity activity, String filename){
		mActivity = activity;
		mFilename = filename;
	}

	@Override
	protected void onCancelled(){
		super.onCancelled();
	}

	@Override
	protected void onPreExecute(){
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
		mProgressDialog.setCancelable(false);
		// Not cancelable, so the user cannot dismiss it before onPostExecute closes it.
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String...params){
		try{

			// When the result is empty nothing is unpacked, but the zip file is still deleted
			// below and the error dialog follows.
			mCheckdir = UtilZip.unzipCheckFile(mFilename,"premama2calen",".premama2calen");
			if(!mCheckdir.equals("")){
				HolidayDao mHolidayDao = new HolidayDao(mActivity);
				mHolidayDao.list("_id = 0", null);//open

				DatabaseOpenHelper mDatabaseOpenHelper = new DatabaseOpenHelper(mActivity);
				try {
					mDatabaseOpenHelper.close();
				}catch(Exception e){

				}
				//backup files
				File fi = new File(mActivity.getFilesDir()+"/"+mCheckdir+"/");
				// Any older "<dir>back" folder is removed first and the current folder is renamed
				// to it, so one previous copy is kept beside the restored data.
				if(fi.exists()){
					Log.e("DEBUGTAG",mActivity.getFilesDir()+"/"+mCheckdir+"back");
					UtilFileCmn.deleteDirectory(mActivity.getFilesDir()+"/"+mCheckdir+"back");
					fi.renameTo(new File(mActivity.getFilesDir()+"/"+mCheckdir+"back/"));
				}

				//Recover
				UtilZip.unzipFile(mFilename,mActivity.getFilesDir().toString());

				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// A restored folder named "premama2calen" turns the gallery display preference on;
				// any other folder name turns it off.
				if (mCheckdir.equals("premama2calen")){
					editor.putBoolean("gallerydisp_key", true);
				} else {
					editor.putBoolean("gallerydisp_key", false);
				}
				editor.commit();

				// Preferences are reread into FuncApp's static fields after the commit, so the app
				// works with the restored state.
				FuncApp.getSharedPreferences(sharedPreferences, mActivity);
				UtilCipher.recoverFile(mActivity);
			}
			UtilFileCmn.deleteFile(mFilename);
		} catch(Exception e){
			Log.e("DEBUGTAG","Exception", e);
			mCheckdir = ""; // 復元できなかった
		}
		// Always true; mCheckdir tells whether the restore succeeded.
		return true;
	}

	@Override
	protected void onProgressUpdate(Integer...progress){
		mProgressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(Boolean result){
		//Close writing of the database
		try{
			DatabaseOpenHelper mDatabaseOpenHelper = new DatabaseOpenHelper(mActivity);
			// A writable connection is opened and closed after the files were replaced; errors are
			// ignored so the UI steps below still run.
			SQLiteDatabase SQLdb = mDatabaseOpenHelper.getWritableDatabase();
			SQLdb.close();
			mDatabaseOpenHelper.close();
		} catch(Exception e){

		}

		if (mActivity instanceof MainActivity){
			MainActivity mv = (MainActivity) mActivity;
			// Only a MainActivity caller is reinitialised; other activities just get the dialog.
			mv.init();
		}

		mProgressDialog.dismiss();


		//Error
		if (mCheckdir.equals("")){ //When error occurs, mCheckdir returns ""
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
			alertDialogBuilder.setTitle(R.string.netrecover);
			alertDialogBuilder.setMessage(R.string.msgerrnetrecover);
			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					//no process
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}
}

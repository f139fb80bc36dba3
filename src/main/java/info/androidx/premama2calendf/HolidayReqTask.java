/*
 * Fetches holiday data off the UI thread, then passes it to FuncApp on the UI thread.
 * doInBackground calls getOperations, which asks mFuncApp.getHolidayGoogle for the stored start
 * and end days; onPostExecute hands the result, with the same context and range, to
 * getHolidayGoogleSub. Any parameters passed to execute are ignored.
 */
package info.androidx.premama2calendf;

import android.content.Context;
import android.os.AsyncTask;

public class HolidayReqTask extends AsyncTask<String, Integer, String> {

	public static final String TAG = "HttpReqTask";
	private FuncApp mFuncApp;
	private Context mContext;
	private String mStartDay;
	private String mEndDay;


	/**
	 * コンストラクタ
	 */
	public HolidayReqTask(Context context,String _mStartDay,String _mEndDay) {
		mContext = context;
		mStartDay = _mStartDay;
		mEndDay = _mEndDay;
		mFuncApp = new FuncApp();
	}

	/**
	 * onPreExecute()
	 */
	@Override
	protected void onPreExecute() {

	}


	/**
	 * doInBackground()
	 */
	@Override
	protected String doInBackground(final String... aParams) {

		String mResult = getOperations();

		return mResult;
	}


	/**
	 * onPostExecute()
	 */
	@Override
	protected void onPostExecute(final String aResult) {
		
		// Runs on the UI thread and gets an empty string when the fetch threw.
		mFuncApp.getHolidayGoogleSub(mContext,mStartDay,mEndDay,aResult);
		
	}

	
	/**
	 * onProgressUpdate()
	 *
	 */
	@Override
	protected void onProgressUpdate(final Integer... aValues) {

	}


	/**
	 * 祝日データを取得する。失敗時は空文字を返す
	 */
	private String getOperations() 
	{
	  String mReturnString;
	  
	  try {
		mReturnString = mFuncApp.getHolidayGoogle(mContext,mStartDay,mEndDay);


	  } catch (Exception e) {
	    e.printStackTrace();
	    // Turning any exception into an empty string lets onPostExecute still run.
	    mReturnString = "";
	  } 
	  
	  
	  return mReturnString;

	}


}

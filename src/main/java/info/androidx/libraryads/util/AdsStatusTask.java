/*
 * Runs AdsViewCmn.setAdsStatus off the UI thread with the activity, free string and FuncAppImple
 * given at construction; the other callbacks do nothing and the result is an empty string.
 */
package info.androidx.libraryads.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import info.androidx.library.FuncAppImple;

public class AdsStatusTask extends AsyncTask<String,Integer,String>{

    public static final String TAG = "AdsStatusTask";
    private Activity mActivity = null;
    private Context mContext = null;
    private String mFree;
    private FuncAppImple mFuncApp;

    public AdsStatusTask(Activity activity){
        mActivity = activity;
    }

    public AdsStatusTask(Activity activity, String free, FuncAppImple funcApp){
        mActivity = activity;
        mFree = free;
        mFuncApp = funcApp;
    }

    public AdsStatusTask(Context context){
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... url) {
        // This runs on a worker thread; with the one-argument constructors mFree and mFuncApp are
        // still null here, and with the Context constructor mActivity is null too.
        AdsViewCmn.setAdsStatus(mActivity, mFree, mFuncApp);
        String result = "";
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(String result) {
    }
}

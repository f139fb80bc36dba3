/*
 * Places an ad into the given LinearLayout through AdsViewCmn.setAdsSet with the ad id; the call
 * happens in onPreExecute, and the background step only returns true.
 */
package info.androidx.libraryads.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.LinearLayout;

public class AdsTask extends AsyncTask<String,Integer,Boolean>{

    public static final String TAG = "AdsTask";
    private Activity activity;
    private LinearLayout adsarea;
    private String adid;

    public AdsTask(Activity activity, LinearLayout adsarea, String adid){
        this.activity = activity;
        this.adsarea = adsarea;
        this.adid = adid;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the UI thread, so the changes to adsarea are made there rather than
        // in doInBackground.
        AdsViewCmn.setAdsSet(activity, adsarea, adid);
    }

    @Override
    protected Boolean doInBackground(String... url) {

        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(Boolean result) {
    }
}

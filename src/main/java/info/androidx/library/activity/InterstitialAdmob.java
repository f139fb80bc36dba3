package info.androidx.library.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import info.androidx.library.R;

public class InterstitialAdmob extends Dialog {
	/** Keyword */
	public static final String KEY_ADMOB = "admob";

	/** Log Tag */
	private static final String LOG_TAG = "InterstitialSample";
	
	/** Context */
	private Context mContext;

	/** Retrieved Interstitial */
	private String mIntRet;

	/** Interstitial ad unit ID */
	private String AD_UNIT_ID = "";

	/** The Button to show an interstitial. */
	private Button showButton;

	/**
	 * Listener to be set in the Show Interstitial button
	 */
	private View.OnClickListener showInterstitialClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showButton.setText("Interstitial Not Ready");
			showButton.setEnabled(false);
		}
	};
	
	public InterstitialAdmob(Context context, String id) {
		super(context);
		mContext = context;
		AD_UNIT_ID = id;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.interstitialadmob);
		
		// Initialize buttons and set OnClickListener
		showButton = (Button)findViewById(R.id.showButton);
		showButton.setEnabled(false);
		showButton.setOnClickListener(showInterstitialClickListener);
	}
	
    /**
     * ErrorCodeの解釈
     *
     * @param ErrorCode
     *            ErrorCodeの番号
     * @return errorReasonの返却
     */
    private String getErrorReason(int ErrorCode) {
        String errorReason;
        switch (ErrorCode) {
            case 0: errorReason = "Internal error"; break;
            case 1: errorReason = "Invalid request"; break;
            case 2: errorReason = "Network Error"; break;
            case 3: errorReason = "No fill"; break;
            default: errorReason = ""; break;
        }
        return errorReason;
    }
}

/*
 * A calculator dialog. Key presses edit an expression string shown in textViewCalc at a cursor
 * index, CalcObj rewrites that string into a JavaScript expression, and a WebView evaluates it so
 * the formatted answer appears in textViewResult. Each click in mCalcClickListener goes through
 * createText, which inserts text and redraws the underlined cursor; it then trims trailing
 * operators and calls calc.setCalc and calcWebview. With bolNewV set, the page title read in
 * onPageFinished goes to setResultCore; otherwise calc is registered as a JavaScript interface.
 * The suffix, rounding mode and display base live in fields shared by the listeners and CalcObj,
 * and are saved in SharedPreferences under keys suffixed by the static gGamencount when it is
 * above zero. The CALL key hands the numeric result and the expression to the caller through
 * DialogCalcImple.execCalc and then dismisses; cancelling reports backCalc instead.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 計算機
 *
 */
public class DialogCalc extends Dialog {
    private Activity mActivity;
    /**
     * Shared by every instance. At 0 the plain preference keys are used; above 0 its value is
     * appended to the keys, so a count of 2 reads "lastdata2", "round2" and so on, and setTitleExt
     * shows count + 1.
     */
    public static int gGamencount = 0;
    /**
     * Lookup table for getCurrencyPosition, which matches the second column of mCurrencyStrings
     * and returns the row index.
     */
    public static final Integer[] mCurrencyIds = {R.drawable.eur};
    public static final String[][] mCurrencyStrings = {{"Euro", "eur"}};
    SharedPreferences sharedPreferences;
    private Button btnAC;
    private Button btn07;
    private Button btn08;
    private Button btn09;
    private Button btn04;
    private Button btn05;
    private Button btn06;
    private Button btn03;
    private Button btn01;
    private Button btn02;
    private Button btn0;
    private Button btnDot;
    private Button btn00;
    private LinearLayout mMainview;
    private Button btnCALL;
    private Button btnPlus;
    private Button btnMinas;
    private Button btnMultipy;
    private Button btnDivide;
    private Button btnBK;
    private Button btnRK;
    private Button btnLK;
    private Button btnExt;
    private Button btnBL;
    private Button btnBR;
    private TextView textViewCalc;
    private EditText editTextCalc;
    private EditText editTextChange;
    private TextView textViewResult;
    private RadioGroup radioGroup;
    private RadioGroup radiorGroup;
    private CalcObj calc;
    private Vibrator vibrator;
    private Handler mHandler;
    private boolean mIsVibrate;
    private boolean mIsGame = false;
    private int mRound; // 0:通常 1:Round 2:ceil 3:floor
    private String mExtension;
    /**
     * Text appended after the bracketed expression in CalcObj.setCalc, for example "*1.08" turns
     * "100" into "(100)*1.08". Upper- or lower-case X is treated as multiplication, and "+0" is
     * the neutral default.
     */
    private String mChange;
    private int mPercent; //0:通常 1:% 2:bin 3:oct 4:hex
    /**
     * Cursor as the number of characters before it in textViewCalc. Every substring call in
     * createText, checkString and the BK branch requires 0 <= mintcursol <= text length.
     */
    private int mintcursol = 0;
    private String mDeviceId;
    private int mBackColor;
    private int mBtnColor;
    private int mBtnColor2;
    private int mBtnColorFont;
    private int mBtnColor2Font;
    private int mCalcColor;
    private int mCalcFontColor;
    private int mResultColor;
    private int mResultFontColor;
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    /**
     * True when extension_key equals EXTENSION_EQUAL. Key presses then refresh the result only
     * through mBolEqualBtn or the AC key.
     */
    boolean mBolEqual;
    /**
     * Consulted only when mBolEqual is true: a key press recomputes once while this is set, and
     * then clears it.
     */
    boolean mBolEqualBtn;
    /**
     * Set by a long click on BL, BR or BK. While it is true, every ACTION_MOVE touch event repeats
     * that key's click action, until ACTION_UP clears it.
     */
    boolean mBolTouch;
    private WebView webview;
    /**
     * Number of fixed decimal places used by setResultCore when a rounding mode is active. At 0,
     * the free-form pattern is used instead.
     */
    private int mRoundKeta;
    public String mCurTarget = "";
    public String mCurBase = "";
    /**
     * Multiplier applied to the whole expression in setCalc when mCurrencyUsed is true and the
     * value is not 1.
     */
    public BigDecimal mCurValue = new BigDecimal(0.0);
    public BigDecimal mCurValueBase = new BigDecimal(0.0);
    public boolean mCurrencyUsed = false;
    /**
     * An empty title makes onCreate drop the window title bar; otherwise the text becomes the
     * dialog title.
     */
    private String mTitle = "";
    /**
     * False hides the result scroll area and textViewResult. The expression is still evaluated.
     */
    private boolean mIsCalc = true;
    /**
     * Chosen once by the static initializer. True loads neval.html with the expression as a query
     * parameter; false loads eval.html with calc exposed as a JavaScript object.
     */
    public static boolean bolNewV = true;
    private static final String KEY = "YOUR_KEY";
    private Context mContext;
    private Dialog mDialog;
    /**
     * Initial input after separator and currency removal. Constructors blank it when it parses as
     * zero or negative.
     */
    private String mInitValue;
    /**
     * Passed back to the caller in execCalc and backCalc. CALL only reports to execCalc when it is
     * 0 or more.
     */
    private int mIntRet;
    private int mintADShight = 0;
    private static final String SENDURL = "http://calc.example/speedcalc/post";
    static {
        String strVer = Build.VERSION.RELEASE;
        float fltVer = 0.0f;
        if (strVer.length() >= 3) {
            String strVer2 = strVer.substring(0,3);
            if (UtilString.checkNum(strVer2)) {
                fltVer = Float.valueOf(strVer2).floatValue();
            } else {
                fltVer = 2.3f;
            }
        } else {
            fltVer = (UtilString.checkNum(strVer)) ? Float.valueOf(strVer).floatValue() : 0.0f;
        }
        if (fltVer > 2.2) {
            bolNewV = true;
        } else {
            bolNewV = false;
        }
    }

    public static final String YESNO_YES = "YES", YESNO_NO = "NO";
    /**
     * Stored values of extension_key. Only EXTENSION_EQUAL switches the dialog into equal mode in
     * onCreate.
     */
    private static final String EXTENSION_CALL = "0";
    private static final String EXTENSION_EQUAL = "1";
    private ScrollView mScrollView01;

    /**
     * 計算機表示用コンストラクタ
     * @param context
     * @param dialog
     * @param value
     * @param ret
     * @param b
     * @param title
     */
    public DialogCalc(Context context, Dialog dialog, String value, int ret, boolean b, String title){
        // Every value-taking constructor normalizes the same way. value must not be null, because
        // replace is called on it. When dialog is null, the context itself must implement
        // DialogCalcImple to receive execCalc and backCalc.
        super(context);
        mContext = context;
        UtilEtc.setLocalDecimal(mContext);
        mDialog = dialog;
        mIntRet = ret;
        mInitValue = value;
        // Strips UtilEtc.mSEPARATE_POINT and the local currency text so that checkNum and
        // Float.valueOf see a bare number. A value such as "0" or "-5" then becomes empty, so the
        // calculator opens blank; non-numeric text is kept as it is.
        mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");
        mInitValue = UtilString.removeLocalCurrency(mInitValue, mContext);
        mIsCalc = b;
        mTitle= title;
        if (UtilString.checkNum(mInitValue)) {
            if (Float.valueOf(mInitValue) <= 0) {
                mInitValue = "";
            }
        }
    }

    /**
     * 計算機表示用コンストラクタ
     * @param context
     * @param dialog
     * @param value
     * @param ret
     */
    public DialogCalc(Context context, Dialog dialog, String value, int ret){
        // Same normalization as above, but keeps mIsCalc true and mTitle empty, so the result is
        // shown and the dialog has no title bar.
        super(context);
        mContext = context;
        UtilEtc.setLocalDecimal(mContext);
        mDialog = dialog;
        mIntRet = ret;
        mInitValue = value;
        mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");
        mInitValue = UtilString.removeLocalCurrency(mInitValue, mContext);
        if (UtilString.checkNum(mInitValue)) {
            if (Float.valueOf(mInitValue) <= 0) {
                mInitValue = "";
            }
        }
    }

    /**
     * 計算機表示用コンストラクタ
     * @param context
     * @param value
     * @param ret
     */
    public DialogCalc(Context context, String value, int ret){
        // Without a dialog argument, mDialog stays null, so the context is the DialogCalcImple
        // that receives the results.
        super(context);
        mContext = context;
        UtilEtc.setLocalDecimal(mContext);
        mIntRet = ret;
        mInitValue = value;
        mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");
        mInitValue = UtilString.removeLocalCurrency(mInitValue, mContext);
        if (UtilString.checkNum(mInitValue)) {
            if (Float.valueOf(mInitValue) <= 0) {
                mInitValue = "";
            }
        }
    }

    /**
     * 計算機表示用コンストラクタ
     * @param context
     * @param value
     * @param ret
     * @param b
     */
    public DialogCalc(Context context, String value, int ret, boolean b){
        // Like the constructor above, but b sets mIsCalc, so false hides the result area.
        super(context);
        mContext = context;
        UtilEtc.setLocalDecimal(mContext);
        mIntRet = ret;
        mInitValue = value;
        mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");
        mInitValue = UtilString.removeLocalCurrency(mInitValue, mContext);
        mIsCalc = b;
        if (UtilString.checkNum(mInitValue)) {
            if (Float.valueOf(mInitValue) <= 0) {
                mInitValue = "";
            }
        }
    }
    /**
     * 計算機表示用コンストラクタ
     * @param context
     * @param value
     * @param ret
     * @param b
     * @param title
     */
    public DialogCalc(Context context, String value, int ret, boolean b, String title){
        // Adds a title; a non-empty one replaces the hidden title bar in onCreate.
        super(context);
        mContext = context;
        UtilEtc.setLocalDecimal(mContext);
        mIntRet = ret;
        mInitValue = value;
        mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");
        mInitValue = UtilString.removeLocalCurrency(mInitValue, mContext);
        mIsCalc = b;
        mTitle = title;
        if (UtilString.checkNum(mInitValue)) {
            if (Float.valueOf(mInitValue) <= 0) {
                mInitValue = "";
            }
        }
    }
    /**
     * 計算機起動用コンストラクタ
     *
     * @param context
     */
    public DialogCalc(Context context) {
        // Only stores the context and applies the local decimal settings. mIntRet stays 0 and
        // mInitValue stays unset, so this form relies on saved lastdata for its first display.
        super(context);
        mContext = context;
        UtilEtc.setLocalDecimal(mContext);
    }

    /**
     * Decides what CALL reports when the result is not numeric: an empty string when true, "0"
     * when false.
     */
    private boolean mBolEmpty = false;
    public boolean isEmpty() {
        return mBolEmpty;
    }
    public void setEmpty(boolean b) {
        mBolEmpty = b;
    }

    /**
     * Order matters here: the title feature must precede setContentView, and views must exist
     * before setBtnColor sizes them. textViewCalc must hold its text before CalcObj copies it, and
     * calc must exist before the WebView branch calls calcWebview.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mTitle.equals("")) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            setTitle(mTitle);
        }
        setContentView(R.layout.dialogcalc);
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);

        //機種ごとの本体のIDを取得する
        mDeviceId = Settings.Secure.getString(mContext.getContentResolver(),Settings.Secure.ANDROID_ID);

        //画面サイズから表示領域を決める
        Display disp= ((Activity) mContext).getWindowManager().getDefaultDisplay();
        // Integer arithmetic: a 720x1280 display gives a main view of 576x1137. These sizes also
        // drive the key heights in setBtnColor.
        mviewWidth = disp.getWidth() * 4 / 5;
        mviewHeight = disp.getHeight() * 8 / 9; // 上部ステータス除き全面表示

        mMainview = (LinearLayout)findViewById(R.id.main);
        mMainview.getLayoutParams().width = mviewWidth;
        mMainview.getLayoutParams().height = mviewHeight;

        //最後の表示データと設定値を設定する
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String strlastdata = "";

        // With a count of 2 this reads "lastdata2", "round2", "change2" and "percent2". The
        // rounding digit count always uses the unsuffixed "roundketa" key.
        if (gGamencount > 0) {
            strlastdata = sharedPreferences.getString("lastdata"+Integer.toString(gGamencount),"");
            mRound = sharedPreferences.getInt("round"+Integer.toString(gGamencount),0);
            mChange = sharedPreferences.getString("change"+Integer.toString(gGamencount),"+0");
            mPercent = sharedPreferences.getInt("percent"+Integer.toString(gGamencount),0);
            mRoundKeta = sharedPreferences.getInt("roundketa",0); // GAMEは設定なし
        } else {
          gGamencount = 0; // マイナス値の防止
          strlastdata = sharedPreferences.getString("lastdata","");
          mRound = sharedPreferences.getInt("round",0);
          mChange = sharedPreferences.getString("change","+0");
          mPercent = sharedPreferences.getInt("percent",0);
          mRoundKeta = sharedPreferences.getInt("roundketa",0);
        }
        // So of the values read above, only strlastdata and mChange carry over between openings.
        mRound = 0; // 設定は保持しない
        mPercent = 0; // 設定は保持しない
        mRoundKeta = 0;
        // The stored strings go straight into BigDecimal. Absent keys default to "1.0"; a stored
        // non-numeric string would make the constructor throw NumberFormatException.
        mCurValueBase = new BigDecimal(sharedPreferences.getString("curvaluebase","1.0"));
        mCurValue = new BigDecimal(sharedPreferences.getString("curvalue","1.0"));
        mCurTarget = sharedPreferences.getString("curtarget",mContext.getText(R.string.currency).toString());
        mCurBase = sharedPreferences.getString("curbase",mContext.getText(R.string.currency).toString());
        mCurrencyUsed = sharedPreferences.getBoolean("currency_key", false);
        mExtension = sharedPreferences.getString("extension_key", EXTENSION_CALL);

        // In equal mode, the click listener stops re-evaluating on every key; see the check at the
        // end of mCalcClickListener.
        if (mExtension.equals(EXTENSION_EQUAL)){
            mBolEqual = true;
        } else {
            mBolEqual = false;
        }

        mScrollView01 = (ScrollView)findViewById(R.id.ScrollView01);
        mScrollView02 = (ScrollView)findViewById(R.id.ScrollView02);

        mTablemain = (TableLayout)findViewById(R.id.tablemain);
        btn0 = (Button) findViewById(R.id.Btn0);
        btn0.setOnClickListener(mCalcClickListener);
        btn00 = (Button) findViewById(R.id.Btn00);
        btn00.setOnClickListener(mCalcClickListener);
        btn01 = (Button) findViewById(R.id.Btn01);
        btn01.setOnClickListener(mCalcClickListener);
        btn02 = (Button) findViewById(R.id.Btn02);
        btn02.setOnClickListener(mCalcClickListener);
        btn03 = (Button) findViewById(R.id.Btn03);
        btn03.setOnClickListener(mCalcClickListener);
        btn04 = (Button) findViewById(R.id.Btn04);
        btn04.setOnClickListener(mCalcClickListener);
        btn05 = (Button) findViewById(R.id.Btn05);
        btn05.setOnClickListener(mCalcClickListener);
        btn06 = (Button) findViewById(R.id.Btn06);
        btn06.setOnClickListener(mCalcClickListener);
        btn07 = (Button) findViewById(R.id.Btn07);
        btn07.setOnClickListener(mCalcClickListener);
        btn08 = (Button) findViewById(R.id.Btn08);
        btn08.setOnClickListener(mCalcClickListener);
        btn09 = (Button) findViewById(R.id.Btn09);
        btn09.setOnClickListener(mCalcClickListener);
        btnDot = (Button) findViewById(R.id.BtnDot);
        btnDot.setOnClickListener(mCalcClickListener);
        btnDot.setText(UtilEtc.mDECIMAL_POINT);

        btnPlus = (Button) findViewById(R.id.BtnPlus);
        btnPlus.setOnClickListener(mCalcClickListener);

        btnMinas = (Button) findViewById(R.id.BtnMinas);
        btnMinas.setOnClickListener(mCalcClickListener);

        btnMultipy = (Button) findViewById(R.id.BtnMultipy);
        btnMultipy.setOnClickListener(mCalcClickListener);

        btnDivide = (Button) findViewById(R.id.BtnDivide);
        btnDivide.setOnClickListener(mCalcClickListener);

        btnRK = (Button) findViewById(R.id.BtnRK);
        btnRK.setOnClickListener(mCalcClickListener);

        btnLK = (Button) findViewById(R.id.BtnLK);
        btnLK.setOnClickListener(mCalcClickListener);

        btnBK = (Button) findViewById(R.id.BtnBK);
        btnBK.setOnClickListener(mCalcClickListener);

        btnAC = (Button) findViewById(R.id.BtnAC);
        btnAC.setOnClickListener(mCalcClickListener);

        // BL, BR and BK additionally get long-click and touch listeners, so holding them and
        // moving the finger repeats the action.
        btnBL = (Button) findViewById(R.id.BtnBL);
        btnBR = (Button) findViewById(R.id.BtnBR);
        btnBL.setOnClickListener(mCalcClickListener);
        btnBL.setOnLongClickListener(mCalcLongClickListener);
        btnBL.setOnTouchListener(mCalcTouchListener);
        btnBR.setOnClickListener(mCalcClickListener);
        btnBR.setOnLongClickListener(mCalcLongClickListener);
        btnBR.setOnTouchListener(mCalcTouchListener);
        btnBK.setOnLongClickListener(mCalcLongClickListener);
        btnBK.setOnTouchListener(mCalcTouchListener);
        btnExt = (Button) findViewById(R.id.BtnEXT);
        btnExt.setOnClickListener(mCalcClickListener);

        btnCALL = (Button) findViewById(R.id.BtnCALL);
        btnCALL.setOnClickListener(mCalcClickListener);

        textViewCalc = (TextView) findViewById(R.id.TextviewCalc);
        textViewResult = (TextView) findViewById(R.id.TextviewResult);

        // Hides only the views. setResultCore still writes into textViewResult, so CALL can still
        // return the computed value.
        if (!mIsCalc) {
            mScrollView02.setVisibility(View.GONE);
            textViewResult.setVisibility(View.GONE);
        }

        // The font size preference is stored as a string and parsed with Integer.valueOf. A
        // non-integer value throws here.
        textViewCalc.setTextSize(Integer.valueOf(sharedPreferences.getString("inputfontsize_key", "25")));

        mIsVibrate = sharedPreferences.getBoolean("vibrate_key", true);
        setTitleExt();
        setBtnColor();
        // Saved lastdata takes precedence over the value passed to the constructor.
        if (strlastdata.equals("")) {
            textViewCalc.setText(String.valueOf(mInitValue));
        } else {
            textViewCalc.setText(strlastdata);
        }
        textViewCalc.setOnClickListener(textViewCalcClickListener);

        textViewResult.setOnClickListener(textViewResultClickListener);

        // 戻るキーでも外側のタッチでも、閉じたことを呼び出し元に知らせる
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The callback goes to the parent dialog when one was given, otherwise to the
                // context. Either must implement DialogCalcImple or the cast fails.
                if (mDialog == null) {
                    ((DialogCalcImple)mContext).backCalc(mIntRet);
                } else {
                    ((DialogCalcImple)mDialog).backCalc(mIntRet);
                }
            }
        });

    	// Created on the thread running onCreate, so setResult can post result updates back to it.
    	mHandler = new Handler();
        // Places the cursor after the last character. createText with an empty insert only redraws
        // the underline.
        mintcursol = textViewCalc.length();
        createText(textViewCalc,"");

        // The CalcObj constructor runs setCalc, so the expression already carries mChange and the
        // other rewrites before the first evaluation.
        calc = new CalcObj(textViewCalc.getText().toString());

        webview = (WebView) findViewById(R.id.web_view);
        // 計算にJavaScriptを使う
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // New path: a WebViewClient keeps navigation inside this WebView, and onPageFinished feeds
        // the page title into setResultCore. Old path: calc's public methods are exposed to
        // eval.html under the name "calc".
        if( bolNewV ){
        	webview.setWebViewClient(new WebViewClient() { // WebViewClientクラスの無名クラスを作成してwebViewにセット(WebViewが独自に遷移をするのを防ぐ)
                  String loginCookie = "";
                  @Override
                  public void onPageStarted(WebView view, String url, Bitmap favicon) {
                      super.onPageStarted(view, url, favicon);
                  }
                  @Override
                  public void onPageFinished(WebView view, String url) {
                      super.onPageFinished(view, url);
                      // The evaluated answer is read from the loaded page's title; the result
                      // display depends on the page setting it.
                      calc.setResultCore(webview.getTitle());
                  }
                  @Override
                  public void onLoadResource(WebView view, String url) {
                  }
        	  });
        	calcWebview();
        } else {
            webview.addJavascriptInterface(calc, "calc");
            webview.loadUrl("file:///android_asset/eval.html");
        }
    }

    /**
     * 通貨のポジションを取得
     * @param string
     * @return
     */
    private int getCurrencyPosition(String string) {
        // Linear search on the code column, so "eur" yields 0. An unknown code also yields 0, so a
        // miss cannot be told apart from the first row.
        for (int i = 0; i < mCurrencyStrings.length; i++) {
            if (mCurrencyStrings[i][1].equals(string)) {
                return i;
            }
        }
        return 0;
    }

	/**
     * 計算式をWebViewで計算させる
     */
    public void calcWebview() {
        // The current rewritten expression from calc.getCalc() is appended as the calc query
        // parameter of neval.html. The old path reloads eval.html with no parameter.
        if( bolNewV ){
            webview.loadUrl("file:///android_asset/neval.html?calc="+calc.getCalc());
        } else {
            webview.loadUrl("file:///android_asset/eval.html");
        }
    }

    /**
     * ボタンのカラーを設定
     *
     */
    private void setBtnColor() {

    	// Landscape uses 4 rows of keys and 6 columns; portrait uses 6 rows and 4 columns. The row
    	// count divides the free height in pxy below.
    	int intRowButton = 0;
    	int intRowMax = 0;

        int ori = mContext.getResources().getConfiguration().orientation;
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            intRowButton = 4;
            intRowMax = 6;
        }
       else {
            intRowButton = 6;
            intRowMax = 4;
        }

        String str = sharedPreferences.getString("btncolor1_key", "0");
        mBtnColor = R.drawable.imagebutton;
        str = sharedPreferences.getString("btncolor1font_key", "0");
        // setColor maps the stored choice to a colour. Any choice outside "1" to "7", including
        // the default "0", falls back to the teal given here.
        mBtnColorFont = setColor(str, Color.parseColor("#3BBBBD"));

        str = sharedPreferences.getString("btncolor2_key", "0");
        mBtnColor2 = R.drawable.imagebuttonetc;
        str = sharedPreferences.getString("btncolor2font_key", "0");
        mBtnColor2Font = setColor(str, Color.WHITE);

        str = sharedPreferences.getString("calccolor_key", "0");
        mCalcColor = setColor(str, Color.WHITE);
        str = sharedPreferences.getString("calcfontcolor_key", "0");
        mCalcFontColor = setColor(str, Color.BLACK);
        textViewCalc.setTextColor(mCalcFontColor);
        textViewCalc.setBackgroundColor(mCalcColor);
        // Loads the digit font from assets each time this runs. The file must exist under
        // assets/font or createFromAsset fails.
        textViewCalc.setTypeface( Typeface.createFromAsset(mContext.getAssets(), "font/7barPBd.TTF") );

        str = sharedPreferences.getString("resultcolor_key", "0");
        mResultColor = setColor(str,Color.argb(255, 143, 188, 143));

        str = sharedPreferences.getString("resultfontcolor_key", "0");
        mResultFontColor = setColor(str,Color.BLACK);

        // The result background is fixed here, whatever resultcolor_key holds.
        textViewResult.setBackgroundColor(Color.parseColor("#faf683"));
        textViewResult.setTextColor(mResultFontColor);
        textViewResult.setTypeface( Typeface.createFromAsset(mContext.getAssets(), "font/7barPBd.TTF") );

        mBackColor = Color.WHITE;
        mMainview = (LinearLayout)findViewById(R.id.main);
        mMainview.setBackgroundColor(mBackColor);
        mTablemain.setBackgroundColor(mBackColor);

        // 画像のサイズで処理を作る
        int pxx = 0;
        // あとで使うのでここで最初に作っておく
        int pxy = (mviewHeight - mScrollView01.getLayoutParams().height - mScrollView02.getLayoutParams().height - 0) / intRowButton;
        int pxList = mviewWidth / intRowMax;  // 端数での死角エリアが出来ないようにした

        // Main Viewの設定に使う
        int tmpwidth = mviewWidth + mviewHeight;

        // pxx is a per-key height reduction picked by an exact match on width plus height. Only
        // 1334 gives 4 in portrait, and landscape always forces 6. For 576 + 1137 = 1713, portrait
        // keeps 0.
        if (tmpwidth == 560){
            pxx = 0;
            mintADShight = 15;
        } else if (tmpwidth == 800){
            pxx = 0;
            mintADShight = 25;
        } else if (tmpwidth == 1280){
            pxx = 0;
            mintADShight = 42;
        } else if (tmpwidth == 1334){
            pxx = 4;
            mintADShight = 42;
        } else {
            pxx = 0;
            mintADShight = 0;
        } 
            if(ori == Configuration.ORIENTATION_LANDSCAPE){
                mintADShight = mintADShight * 2 / 3;
                pxx = 6;
            }

        mintADShight = 0;

        // Every key gets the same height pxy - pxx. Digits and the decimal point use the first
        // style, editing and operator keys the second, and CALL uses blue text on its own
        // drawable.
        setButton(btn0,pxList,pxy - pxx, mBtnColorFont, mBtnColor);
        setButton(btn00,pxList,pxy - pxx, mBtnColorFont, mBtnColor);
        setButton(btn01,pxList,pxy - pxx, mBtnColorFont, mBtnColor);
        setButton(btn02,pxList,pxy - pxx, mBtnColorFont, mBtnColor);
        setButton(btn03,pxList,pxy - pxx, mBtnColorFont, mBtnColor);
        setButton(btn04,pxList,pxy - pxx, mBtnColorFont, mBtnColor);
        setButton(btn05,pxList,pxy - pxx, mBtnColorFont, mBtnColor);
        setButton(btn06,pxList,pxy - pxx, mBtnColorFont, mBtnColor);
        setButton(btn07,pxList,pxy - pxx, mBtnColorFont, mBtnColor);
        setButton(btn08,pxList,pxy - pxx, mBtnColorFont, mBtnColor);
        setButton(btn09,pxList,pxy - pxx, mBtnColorFont, mBtnColor);
        setButton(btnDot,pxList,pxy - pxx, mBtnColorFont, mBtnColor);
        setButton(btnPlus,pxList,pxy - pxx, mBtnColor2Font, mBtnColor2);
        setButton(btnMinas,pxList,pxy - pxx, mBtnColor2Font, mBtnColor2);
        setButton(btnMultipy ,pxList,pxy - pxx, mBtnColor2Font, mBtnColor2);
        setButton(btnDivide,pxList,pxy - pxx, mBtnColor2Font, mBtnColor2);
        setButton(btnBK,pxList,pxy - pxx, mBtnColor2Font, mBtnColor2);
        setButton(btnRK,pxList,pxy - pxx, mBtnColor2Font, mBtnColor2);
        setButton(btnLK,pxList,pxy - pxx, mBtnColor2Font, mBtnColor2);
        setButton(btnAC,pxList,pxy - pxx, mBtnColor2Font, mBtnColor2);
        setButton(btnBL,pxList,pxy - pxx, mBtnColor2Font, mBtnColor2);
        setButton(btnBR,pxList,pxy - pxx, mBtnColor2Font, mBtnColor2);
        setButton(btnExt,pxList,pxy - pxx, mBtnColor2Font, mBtnColor2);
        setButton(btnCALL,pxList,pxy - pxx, Color.BLUE, R.drawable.imagebuttonop2);
    }

    /**
     * Choices "1" through "7" map to the fixed colours below. Anything else, including "0" and
     * unknown strings, returns colorbase unchanged.
     */
    private int setColor(String str, int colorbase){
        int colortmp = colorbase;
        if (str.equals("1")){
            colortmp = Color.rgb(139,0,0); // dark red
        } else if (str.equals("2")){
            colortmp = Color.rgb(152,251,152); // acid green
        } else if (str.equals("3")){
            colortmp = Color.rgb(0,0,128); // dark blue
        } else if (str.equals("4")){
            colortmp = Color.rgb(255,255,204); // ice yellow
        } else if (str.equals("5")){
            colortmp = Color.rgb(255,0,204); // dark rose
        } else if (str.equals("6")){
            colortmp = Color.rgb(153,102,204); // purle
        } else if (str.equals("7")){
            colortmp = Color.rgb(204,204,204); // gray
        }
        return colortmp;
    }

    /**
     * ボタンを設定
     * @param objButton
     * @param pxx
     * @param pxy
     * @param iColor
     * @param iBackCColor
     */
    private void setButton(Button objButton, int pxx, int pxy ,Integer iColor ,Integer iBackCColor) {
        // A null colour or background leaves that attribute as set by the layout. Padding is
        // zeroed and the label centred so text fits the computed key height.
        if (iColor != null) {
            objButton.setTextColor(iColor);
        }
        objButton.setHeight(pxy);
        if (iBackCColor != null) {
            objButton.setBackgroundResource(iBackCColor);
        }
        objButton.setPadding(0, 0, 0, 0);
        objButton.setGravity(Gravity.CENTER);
    }

    /**
     * キーリスナー
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On the back key's down action, cancel() fires the OnCancelListener, which reports
        // backCalc. Returning without calling super keeps the default back handling from also
        // running for that event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 呼び出し元への backCalc はキャンセルのリスナーから
            cancel();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    private ScrollView mScrollView02;

    private TableLayout mTablemain;

    /**
     * 各種設定値からタイトル文字列を作る
     */
    private void setTitleExt() {
        // Composes a label from the count, a non-default suffix, the display base and the rounding
        // mode. With a count of 0 it starts with the app name alone; with a count of 2 it reads
        // the app name followed by " 3 ".
        String strTitle = "";
        if (gGamencount <= 0) {
            strTitle = mContext.getText(R.string.app_name).toString();
        } else {
            strTitle = mContext.getText(R.string.app_name).toString() + " " + Integer.toString(gGamencount + 1) + " ";
        }
        // A suffix equal to the default "+0" adds nothing to the title.
        if (mChange != "" && !mChange.equals("+0")) {
            strTitle += " " + mChange;
        }
        if (mPercent == 1) {
            strTitle += " " + "%";
        }
        if (mPercent == 2) {
            strTitle += " " + mContext.getText(R.string.bin).toString();
        }
        if (mPercent == 3) {
            strTitle += " " + mContext.getText(R.string.oct).toString();
        }
        if (mPercent == 4) {
            strTitle += " " + mContext.getText(R.string.hex).toString();
        }
        if (mRound == 1) {
            strTitle += " " + mContext.getText(R.string.round).toString();
        }
        if (mRound == 2) {
            strTitle += " " + mContext.getText(R.string.ceil).toString();
        }
        if (mRound == 3) {
            strTitle += " " + mContext.getText(R.string.floor).toString();
        }
    }

    /**
     * LLパラメータを設定
     * @param obj
     */
    private static void setLLParamsA(View obj){
        // Full width and wrapped height, used for the edit fields and labels in the popup dialogs.
        obj.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
        );
    }

    /**
     * Wrapped on both axes, used for the radio groups.
     */
    private static void setLLParamsB(View obj){
        obj.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
        );
    }
    
    /**
     * Textviewにカーソル文字を追加する
     * @param obj
     * @param strIngo
     */
    private void createText(TextView obj, String strIngo) {
        // Splits the text at mintcursol, inserts strIngo and advances the cursor by its length,
        // then underlines the character just before the cursor. Example: "12+3" with the cursor at
        // 2 and input "5" becomes "125+3" with the cursor at 3 and "5" underlined. Passing "" only
        // redraws the underline, which callers use after moving the cursor or replacing the text.
        String strStartw = "";
        String strBackw = "";
        String tmpw = "";
        String strCursorText = "";
        tmpw = obj.getText().toString();
        if( mintcursol > 0 ){
            strStartw = tmpw.substring(0, mintcursol);
        }
        if( mintcursol < tmpw.length() ){
            strBackw = tmpw.substring(mintcursol, tmpw.length());
        }
        mintcursol += strIngo.length();
        strCursorText = strStartw + strIngo + strBackw;
        
    	Spannable spannable = Spannable.Factory.getInstance().newSpannable(strCursorText);
    	UnderlineSpan span = new UnderlineSpan();
        // カーソル位置の文字に下線を付ける
        if( mintcursol > 0 ){
        	// The span is not attached yet, so getSpanFlags returns 0 and no special flags are
        	// applied. Setting the text as SPANNABLE keeps the underline visible.
        	spannable.setSpan(span, mintcursol - 1 , mintcursol, spannable.getSpanFlags(span));
    		obj.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            // With the cursor at the start, the first character is underlined. When the text is
            // empty, nothing is set and the view stays unchanged.
            if (tmpw.length() > 0 ) {
            	spannable.setSpan(span, 0 , 1, spannable.getSpanFlags(span));
        		obj.setText(spannable, TextView.BufferType.SPANNABLE);
            }
        }
    }

    /**
     * Checks the character just before the cursor, which must be "(", ")", "%" or something
     * UtilString.checkNum accepts; at the very start any operator is allowed. For "5*(" the "("
     * passes, so "-" may follow an opening bracket.
     */
    private boolean checkString(String strCalc) {
        boolean bol = true;
        if (mintcursol > 0) {
            String str = strCalc.substring(mintcursol - 1, mintcursol);
            if (str.equals("(") || str.equals(")") || str.equals("%") || UtilString.checkNum(str)) {
                return true;
            } else {
                return false;
            }
        }
        return bol;
    }
    boolean bolNew;

    /**
     * 計算機本体
     *
     */
    class CalcObj {
        /**
         * Holds the JavaScript-ready form of the expression built by setCalc; getCalc returns it
         * for the WebView URL. It reads the dialog's mChange, mRound, mPercent and currency
         * fields, so it must be rebuilt after any of them change.
         */
        private String mCalcdata;
        /**
         * 計算機のコンストラクタ
         * @param calcdata
         */
        CalcObj(String calcdata){
            setCalc(calcdata);
        }
        /**
        * calculate setting
        */
        public void setCalc(String calcdata){
            // Steps run in a fixed order. First the suffix is attached and the decimal point
            // converted. Then "N%" and "(...)%" become "(N*0.01)" and "((...)*0.01)", and any
            // remaining "%" becomes "*0.01". After that come the currency factor, the Math.round,
            // ceil or floor wrapper, then the percent or base display. Finally, zeros that lead a
            // number and do not follow a digit or dot are stripped, so "007+0.05" becomes
            // "7+0.05".
            mCalcdata = calcdata;
            if(mChange != "") { // 式をまとめる 必要？
                // Both "X" and "x" in the suffix become "*". The rewrite is stored back into
                // mChange, so the field itself changes.
                mChange = mChange.replaceAll("X", "*");
                mChange = mChange.replaceAll("x", "*");
                mCalcdata = "(" + mCalcdata + ")" + mChange;
            }
            // 端末の小数点を計算式の「.」に（この後に足す式の「.」は変えない）
            mCalcdata = UtilEtc.getCalcLocateString(mCalcdata);
            //()まとめ文字を組み込む
            if( mCalcdata.indexOf("%") >= 0){
                // Rewrites each % that follows a number. For "(50+10%)+0", the % at index 6 walks
                // back to the "+" at index 3, so strTemp becomes "(50+(10*0.01)", and the tail
                // after the % yields "(50+(10*0.01))+0".
                String strTemp = "";
                int intbabec = -1;
                for (int i = 0; i < mCalcdata.length(); i++) {
                    if (mCalcdata.substring(i, i+ 1).matches("[%]") && i > 0) {
                        if (mCalcdata.substring(i - 1, i).matches("[0-9.]") ) {
                            for (int j = i - 1 ; j >= 0 ; j--) {
                                if (!mCalcdata.substring(j, j + 1).matches("[0-9.]") ||
                                        j == 0) {
                                    // Appends the text between the previous rewritten % and the
                                    // start of this number, then the number wrapped as a fraction.
                                    // The % itself is dropped, because the next slice starts after
                                    // intbabec.
                                    strTemp += mCalcdata.substring(intbabec + 1, j + 1) + "(" + mCalcdata.substring(j+1, i) + "*0.01)";
                                    break;
                                }
                            }
                            intbabec = i; // 前のパーセントの場所も保管する
                        }
                    }
                }
                // Appends everything after the last rewritten %. When no % followed a number,
                // intbabec stays -1 and the string is left as it was.
                if(intbabec >= 0 ) mCalcdata = strTemp += mCalcdata.substring(intbabec + 1);
            }
            // パーセント前の処理も入れる()までのカッコを含み値も含む
            if( mCalcdata.indexOf("%") >= 0){
                // Second pass for a % after a closing bracket: walks back counting ")" and "("
                // until they balance. For "((2+3)%)+0", the match at index 1 gives
                // "(((2+3)*0.01))+0", which evaluates to 0.05.
                String strTemp = "";
                int intbabec = -1;
                for (int i = 0; i < mCalcdata.length(); i++) {
                    if (mCalcdata.substring(i, i+ 1).matches("[%]") && i > 0) {
                        if (mCalcdata.substring(i - 1, i).matches("[)]")) {
                            //カッコを修正する
                            int intkakkocount = 0;
                            int intbabeaka = 0;
                            for (int j = i - 1 ; j >= 0 ; j--) {
                                if (mCalcdata.substring(j, j + 1).matches("[)]") ) intkakkocount++;
                                if (mCalcdata.substring(j, j + 1).matches("[(]") ) {
                                    intbabeaka++;
                                    if (intbabeaka == intkakkocount) {
                                        strTemp += mCalcdata.substring(intbabec + 1, j + 1) + "(" + mCalcdata.substring(j+1, i) + "*0.01)";
                                        break;
                                    }
                                }
                            }
                            intbabec = i; // 前のパーセントの場所も保管する
                        }
                    }
                }
                if(intbabec >= 0 ) mCalcdata = strTemp += mCalcdata.substring(intbabec + 1);
            }
            //%を通常の書き方に修正
            mCalcdata = mCalcdata.replaceAll("%", "*0.01");
            //通貨変換対応
            if(mCurrencyUsed && mCurValue.doubleValue() != 1) {
                // Multiplies the whole expression by the stored rate, for example "(expr) * 1.5".
                // A rate of exactly 1 is skipped.
                mCalcdata = "(" + mCalcdata + ") * " + mCurValue;
            }
            //round対応
            if(mRound == 1) {
                // Rounding wraps use JavaScript's Math functions, so they act on the value before
                // any percent or base display step.
                mCalcdata = "Math.round(" + mCalcdata + ")";
            }
            if(mRound == 2) {
                mCalcdata = "Math.ceil(" + mCalcdata + ")";
            }
            if(mRound == 3) {
                mCalcdata = "Math.floor(" + mCalcdata + ")";
            }
            //Percent対応
            if(mPercent == 1) {
                // Percent display multiplies the final value by 100, for example 0.25 is shown as
                // 25.
                mCalcdata = "(" + mCalcdata + ") * 100";
            }
            //2進数表示
            if(mPercent == 2) {
                // Subtracting 0 forces a numeric value before JavaScript's toString(radix) gives
                // base 2, 8 or 16 text. setResultCore handles these results separately.
                mCalcdata = "((" + mCalcdata + ")-0).toString(2)";
            }
            //8進数表示
            if(mPercent == 3) {
                mCalcdata = "((" + mCalcdata + ")-0).toString(8)";
            }
            //16進数表示
            if(mPercent == 4) {
                mCalcdata = "((" + mCalcdata + ")-0).toString(16)";
            }
            //数値の先頭の0を除く(JavaScriptで8進数にならないように)
            mCalcdata = mCalcdata.replaceAll("(?<![0-9.])0+(?=[0-9])", "");
        }
        public String getCalc(){
            return mCalcdata;
        }
        /**
         * Does nothing while mIsGame is true. A result of "NaN" becomes empty, and the Double
         * parse of "" then throws, so the catch blanks the display. Base modes keep all but the
         * final character of the page result.
         */
        public void setResultCore(String result) {
            if(!mIsGame){
                try {
                    String strResult = result;
                    if (result.equals("NaN")) {
                        strResult = "";
                    }
                    if (mPercent == 2 || mPercent == 3 || mPercent == 4) {
                        if (result.length() > 0) {
                            strResult = result.substring(0, result.length() - 1);
                        }
                    } else {
                        DecimalFormat df = null;
                        // With rounding on and 2 digits, the pattern is "#,##0.00". Otherwise up
                        // to 20 fraction digits are shown with grouping, so 1234.5 prints as
                        // "1,234.5" in the default locale's symbols.
                        if (mRound > 0 && mRoundKeta > 0) {
                            int intKata = mRoundKeta;
                            String strKeta = "";
                            for (int i = 0; i < intKata ; i++) {
                                strKeta += "0";
                            }
                            df = new DecimalFormat("#,##0."+strKeta);
                        } else {
                            df = new DecimalFormat("#,###.####################");
                        }
                        //結果表示する場合はDouble値無限大を意識する double型にする
                        double dblResult = Double.parseDouble(strResult);
                        // The small nudge and the floor at 9 decimals absorb binary error. 0.3-0.1
                        // = 0.19999999999999998 becomes 0.200000000005 and floors to 0.2, while
                        // 10/3 ends as 3.333333333.
                        dblResult = dblResult + 0.000000000005D;
                        dblResult = (Math.floor(dblResult * 1000000000)) / 1000000000;
                        strResult = df.format(dblResult);
                    }
                    textViewResult.setText(strResult);
                } catch (Exception e) {
                    result = "";
                    textViewResult.setText(result);
                }
            }
        }
        /**
        * Calculating result setting
        */
        public void setResult(final String strResult){
        	// Posts to mHandler so the view is updated on the thread that built the dialog, even
        	// when a JavaScript interface call arrives on another thread.
        	mHandler.post(new Runnable(){
                public void run() {
                   setResultCore(strResult);
                }
            });
        }
    }
    
    /**
     * Textview
     */
    private View.OnClickListener textViewCalcClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                // Saves the current expression as "olddata" before opening a free-text editor
                // prefilled with the displayed expression.
                SharedPreferences.Editor ed = sharedPreferences.edit();
                ed.putString("olddata", textViewCalc.getText().toString());
                ed.commit();
                
            	AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                
                LinearLayout MyLayout = new LinearLayout(mContext);

                editTextCalc = new EditText(mContext);
                setLLParamsA(editTextCalc);
                editTextCalc.setText(((TextView)v).getText().toString());
                editTextCalc.setWidth(mviewWidth - 50); // 少し小さめに
                MyLayout.addView(editTextCalc);
                        
                dialog.setTitle(R.string.directinput);
                dialog.setView(MyLayout);
                        
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                         // Replaces the expression, puts the cursor at the end and re-evaluates.
                         // The typed text goes to setCalc without the trailing-operator trim that
                         // key presses apply.
                         textViewCalc.setText(editTextCalc.getText().toString());
                         mintcursol = textViewCalc.getText().length();
                         createText(textViewCalc,"");
                         calc.setCalc(editTextCalc.getText().toString());
                         calcWebview();
                    }
            	});
                dialog.show();
        }
    };

    /**
     * ロングクリックリスナー
     */
    private View.OnLongClickListener mCalcLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Arms auto-repeat for the touch listener. Returning false leaves the long press
            // unconsumed.
            mBolTouch = true;
            return false;
        }
    };

    /**
     * タッチクリックリスナー
     */
    private View.OnTouchListener mCalcTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While armed, each move event replays the key's click, for example stepping the
            // cursor one place left per move on BL. Returning false keeps normal touch handling
            // going.
            if (mBolTouch) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mCalcClickListener.onClick(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                }
            }
            return false;
        }

    };

    /**
     * クリックリスナー
     */
    private View.OnClickListener textViewResultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
        // Builds a settings popup with the suffix text, a rounding group and a display group, all
        // wrapped in a scroll view so they fit on small screens.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        
        ScrollView ScrollView02 = new ScrollView(mContext);
        ScrollView02.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
        
        LinearLayout MyLayout = new LinearLayout(mContext);
        MyLayout.setOrientation(LinearLayout.VERTICAL);  
        ScrollView02.addView(MyLayout);  
        
        editTextChange = new EditText(mContext);
        editTextChange.setText(mChange);
        editTextChange.setWidth(mviewWidth - 50); // 少し小さめに

        setLLParamsA(editTextChange);
        MyLayout.addView(editTextChange);
        
        TextView textView01 = new TextView(mContext);
        textView01.setText(R.string.round);
        setLLParamsA(textView01);
        MyLayout.addView(textView01);

        RadioButton radio01 = new RadioButton(mContext);
        // Radio ids are set equal to the mRound codes 0 to 3, so check(mRound) selects the stored
        // mode and getCheckedRadioButtonId returns the code directly.
        radio01.setId(0);
        radio01.setText(R.string.nomal);
        RadioButton radio02 = new RadioButton(mContext);
        radio02.setId(1);
        radio02.setText(R.string.round);
        RadioButton radio03 = new RadioButton(mContext);
        radio03.setId(2);
        radio03.setText(R.string.ceil);
        RadioButton radio04 = new RadioButton(mContext);
        radio04.setId(3);
        radio04.setText(R.string.floor);

        radiorGroup = new RadioGroup(mContext);
        radiorGroup.addView(radio01);
        radiorGroup.addView(radio02);
        radiorGroup.addView(radio03);
        radiorGroup.addView(radio04);
        radiorGroup.check(mRound);
        setLLParamsB(radiorGroup);
        radiorGroup.setOrientation(RadioGroup.HORIZONTAL);
        MyLayout.addView(radiorGroup);

        TextView textView = new TextView(mContext);
        textView.setText(R.string.display);
        setLLParamsA(textView);
        MyLayout.addView(textView);

        radio01 = new RadioButton(mContext);
        // Ids 0 to 4 match the mPercent codes: normal, %, bin, oct, hex.
        radio01.setId(0);
        radio01.setText(R.string.nomal);
        RadioButton radio = new RadioButton(mContext);
        radio.setId(1);
        radio.setText("%");
        radio02 = new RadioButton(mContext);
        radio02.setId(2);
        radio02.setText(R.string.bin);
        radio03 = new RadioButton(mContext);
        radio03.setId(3);
        radio03.setText(R.string.oct);
        radio04 = new RadioButton(mContext);
        radio04.setId(4);
        radio04.setText(R.string.hex);

        radioGroup = new RadioGroup(mContext);
        radioGroup.addView(radio01);
        radioGroup.addView(radio);
        radioGroup.addView(radio02);
        radioGroup.addView(radio03);
        radioGroup.addView(radio04);
        radioGroup.check(mPercent);
        setLLParamsB(radioGroup);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        MyLayout.addView(radioGroup);

        dialog.setTitle(R.string.toresult);
        dialog.setView(ScrollView02);
                
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // With nothing checked, getCheckedRadioButtonId returns -1. No rounding or display
                // branch in setCalc matches that value, so it behaves as normal.
                mRound = radiorGroup.getCheckedRadioButtonId();

                mChange = editTextChange.getText().toString();
                mPercent = radioGroup.getCheckedRadioButtonId();

                setTitleExt();
                
                SharedPreferences.Editor ed = sharedPreferences.edit();
                // A count of 0 writes the plain keys, any other count the suffixed ones, matching
                // the reads in onCreate. onCreate later resets round and percent to 0, so only the
                // suffix survives a reopen.
                if (gGamencount == 0){
                    ed.putInt("round" , mRound);
                    ed.putString("change", mChange);
                    ed.putInt("percent", mPercent);
                } else {
                    ed.putInt("round"+Integer.toString(gGamencount), mRound);
                    ed.putString("change"+Integer.toString(gGamencount), mChange);
                    ed.putInt("percent"+Integer.toString(gGamencount), mPercent);
                }
                ed.commit();
                // Redraws the cursor underline, then rebuilds the expression so the new suffix and
                // modes take effect immediately.
                createText(textViewCalc,"");

                calc.setCalc(textViewCalc.getText().toString());
                calcWebview();
            }
        });
                
        dialog.show();
        }
    };

    /**
     * クリックリスナー
     */
    private View.OnClickListener mCalcClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Vibration length per key: 30 ms for digits, except 40 ms for 5, and 20 ms for
            // operators and editing keys.
            int vibrateMsec = 0;
            switch (v.getId()) {
	            case R.id.Btn0:
	                createText(textViewCalc,"0");
	                vibrateMsec = 30;
	                break;
	            case R.id.Btn00:
	                createText(textViewCalc,"00");
	                vibrateMsec = 30;
	                break;
	            case R.id.Btn01:
	                createText(textViewCalc,"1");
	                vibrateMsec = 30;
	                break;
	            case R.id.Btn02:
	                createText(textViewCalc,"2");
	                vibrateMsec = 30;
	                break;
	            case R.id.Btn03:
	                createText(textViewCalc,"3");
	                vibrateMsec = 30;
	                break;
	            case R.id.Btn04:
	                createText(textViewCalc,"4");
	                vibrateMsec = 30;
	                break;
	            case R.id.Btn05:
	                createText(textViewCalc,"5");
	                vibrateMsec = 40;
	                break;
	            case R.id.Btn06:
	                createText(textViewCalc,"6");
	                vibrateMsec = 30;
	                break;
	            case R.id.Btn07:
	                createText(textViewCalc,"7");
	                vibrateMsec = 30;
	                break;
	            case R.id.Btn08:
	                createText(textViewCalc,"8");
	                vibrateMsec = 30;
	                break;
	            case R.id.Btn09:
	                createText(textViewCalc,"9");
	                vibrateMsec = 30;
	                break;
            case R.id.BtnDot:
                createText(textViewCalc,UtilEtc.mDECIMAL_POINT);
                vibrateMsec = 30;
                break;
            case R.id.BtnPlus:
                // Operators and ")" are inserted only when checkString accepts the preceding
                // character; "(" and "%" are always inserted.
                if (checkString(textViewCalc.getText().toString())) createText(textViewCalc,"+");
                vibrateMsec = 20;
                break;
            case R.id.BtnMinas:
                if (checkString(textViewCalc.getText().toString())) createText(textViewCalc,"-");
                vibrateMsec = 20;
                break;
            case R.id.BtnMultipy:
                if (checkString(textViewCalc.getText().toString())) createText(textViewCalc,"*");
                vibrateMsec = 20;
                break;
            case R.id.BtnDivide:
                if (checkString(textViewCalc.getText().toString())) createText(textViewCalc,"/");
                vibrateMsec = 20;
                break;
            case R.id.BtnRK:
                if (checkString(textViewCalc.getText().toString())) createText(textViewCalc,")");
                vibrateMsec = 20;
                break;
            case R.id.BtnLK:
                createText(textViewCalc,"(");
                vibrateMsec = 20;
                break;
            case R.id.BtnCALL:
                // Takes the displayed result, removes separators and converts the decimal point. A
                // non-numeric result, such as a blank after an error, becomes "" or "0" depending
                // on mBolEmpty.
                String strCalcs = UtilEtc.getCalcLocateString(textViewResult.getText().toString().replace(UtilEtc.mSEPARATE_POINT, ""));
                // 結果数値NaNの場合の処理を追加(数値以外は設定しない)
                if (!UtilString.checkNum(strCalcs)) {
                    if (mBolEmpty) {
                        strCalcs = "";
                    } else {
                        strCalcs = "0";
                    }
                }
                String strCalc = textViewCalc.getText().toString();
                // A negative mIntRet closes the dialog without reporting. dismiss does not fire
                // the OnCancelListener, so backCalc is not called on this path.
                if (mIntRet >= 0) {
                    if (mDialog == null) {
                        ((DialogCalcImple)mContext).execCalc(strCalcs, strCalc, mIntRet);
                    } else {
                        ((DialogCalcImple)mDialog).execCalc(strCalcs, strCalc, mIntRet);
                    }
                }
                dismiss();
                vibrateMsec = 30;
                break;
            case R.id.BtnAC:
                // Clearing resets the cursor to 0. AC always re-evaluates, even in equal mode.
                textViewCalc.setText("");
                mintcursol = 0;
                vibrateMsec = 20;
                break;
            case R.id.BtnBK:
                // Deletes the character before the cursor: "123" with the cursor at 2 becomes "13"
                // with the cursor at 1. At position 0 it deletes the first character instead.
                // setText drops the underline, so createText redraws it.
                if( mintcursol > 0 ) {
                    textViewCalc.setText(
                            textViewCalc.getText().toString().substring(0,mintcursol - 1) +
                            textViewCalc.getText().toString().substring(mintcursol,textViewCalc.getText().length())
                    );
                    mintcursol--;
                } else {
                    if( textViewCalc.getText().length() > 0 ){
                        textViewCalc.setText(
                            textViewCalc.getText().toString().substring(mintcursol + 1,textViewCalc.getText().length())
                      );
                    }
                }
                createText(textViewCalc,"");
                vibrateMsec = 20;
                break;
            case R.id.BtnBL:
                // Cursor moves stay within 0 to text length; at either end the key only vibrates.
                if( mintcursol > 0 ) {
                    mintcursol--;
                    createText(textViewCalc,"");
                }
                vibrateMsec = 20;
                break;
            case R.id.BtnBR:
                if( mintcursol < textViewCalc.getText().length()){
                    mintcursol++;
                    createText(textViewCalc,"");
                }
                vibrateMsec = 20;
                break;
            case R.id.BtnEXT:
                // Inserts "%" without checkString. setCalc turns it into a fraction of the
                // preceding number or bracket group.
                createText(textViewCalc,"%");
                vibrateMsec = 20;
                break;
            default:
                vibrateMsec = 30;
                break;
            }
            // The vibrator is used only when vibrate_key is on.
            if (mIsVibrate) vibrator.vibrate(vibrateMsec);
            // When typing at the end, scrolls so the last line stays visible. A 200-pixel area
            // with 50-pixel text shows 4 lines, so 6 lines scroll to 50 * (6 - 4) = 100.
            if( mintcursol == textViewCalc.length() ) {
                int intmax = (int)(mScrollView01.getHeight() / textViewCalc.getTextSize());
                if( textViewCalc.getLineCount() > intmax ) {
                    mScrollView01.scrollTo(0, (int)(textViewCalc.getTextSize() * (textViewCalc.getLineCount() - intmax)) );
                }
            }
            if(textViewCalc.getText().toString().equals("") ){
                mScrollView01.scrollTo(0,0);
            }

            // Drops trailing characters that are not a number, ")" or "%", so "12+3*" is evaluated
            // as "12+3" while typing. Single-character text is passed on as it is.
            String calcData = textViewCalc.getText().toString();
            if (calcData.length() > 1) {
                for (int i = calcData.length() ; i > 0 ; i--) {
                    if (UtilString.checkNum(calcData.substring(i - 1, i)) || calcData.substring(i - 1, i).equals(")") || calcData.substring(i - 1, i).equals("%")) {
                        calcData = calcData.substring(0,i);
                        break;
                    }
                }
            }
            calc.setCalc(calcData);

            // Outside equal mode every key re-evaluates. In equal mode only AC does, or a press
            // while mBolEqualBtn is set, which is then cleared.
            if (!mBolEqual || v.getId() == R.id.BtnAC) {
            	calcWebview();
            } else {
                if (mBolEqualBtn) {
                	calcWebview();
                    mBolEqualBtn = false;
                }
            }
        }
    };
}

package info.androidx.premama2calendf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import au.com.bytecode.opencsv.CSVReader;
import info.androidx.library.date.Syukujitu;
import info.androidx.library.util.ErrorReporter;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.premama2calendf.db.Bunrui;
import info.androidx.premama2calendf.db.BunruiDao;
import info.androidx.premama2calendf.db.Code;
import info.androidx.premama2calendf.db.DatabaseOpenHelper;
import info.androidx.premama2calendf.db.DayMemo;
import info.androidx.premama2calendf.db.DayMemoDao;
import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.db.Holiday;
import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.db.PhotoDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.AppCheckTask;
import info.androidx.premama2calendf.util.Kubun;
import info.androidx.premama2calendf.util.RecodeDateTime;
import info.androidx.premama2calendf.util.UtilCipher;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilImage;
import info.androidx.premama2calendf.util.UtilString;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * メインアクティビティ
 * 主activity
 * カレンダーメイン.
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple {
	/**
	 * Request codes handed to DialogCalc for the week and day inputs of the fourth base-date
	 * dialog; execCalc writes the returned item into mBtnBaseweek4 or mBtnBaseday4 when it sees
	 * them.
	 */
	public static final int NUM_BASEWEEK4 = 12;
	public static final int NUM_BASEDAY4 = 13;
	private Bitmap mBitmap;
	/** イメージアダプター */
	protected ImageAdapter mAdapter;

	public static final int BOOK_ID = 5;
	/**
	 * Twelve background entries, each the same haikei1 drawable.
	 */
	public static final Integer[] mBackId = { R.drawable.haikei1,R.drawable.haikei1,
		R.drawable.haikei1,R.drawable.haikei1,R.drawable.haikei1,R.drawable.haikei1,
		R.drawable.haikei1,R.drawable.haikei1,R.drawable.haikei1,R.drawable.haikei1,
		R.drawable.haikei1,R.drawable.haikei1 };
	/**
	 * Resource ids of the six week rows of seven day cells. calcFields maps row j and column i to
	 * the grid index 7*j+i, and prevdayClick and nextdayClick walk the same shape when stepping
	 * from one day to the next.
	 */
	public static final Integer[][] mCellsId = { 
		{ R.id.cell01, R.id.cell02, R.id.cell03, R.id.cell04, R.id.cell05, R.id.cell06, R.id.cell07},
		{ R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15, R.id.cell16, R.id.cell17},
		{ R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25, R.id.cell26, R.id.cell27},
		{ R.id.cell31, R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35, R.id.cell36, R.id.cell37},
		{ R.id.cell41, R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45, R.id.cell46, R.id.cell47},
		{ R.id.cell51, R.id.cell52, R.id.cell53, R.id.cell54, R.id.cell55, R.id.cell56, R.id.cell57}
	};
	//CalendarViewメンバー関係
	private View[][][] calviews=new View [2][7][7];
	/**
	 * Cached cell containers and their calcell TextViews. Only plane 0 and rows 0 to 5 are filled,
	 * lazily on the first calcFields pass, and the touch and long-click listeners are attached
	 * once at that point.
	 */
	private TextView[][][] cells=new TextView[2][7][7];
	//DB用フィールド設定--------------START
	/** DAO */
	private DayMemoDao mDayMemoDao;
	private DayMemo mDayMemo;
	/**
	 * Day memos of the shown month for the current pet, loaded in calcFields and reloaded by
	 * setToday after a mark changes; setCalenColor searches it for each cell's date.
	 */
	private List<DayMemo> mDayMemolist;
	private TodoDao mTodoDao;
	/**
	 * Every task of the shown month for the current pet; calcFields passes it to
	 * getListSelecedAllTask for each cell so the grid does not run one query per day.
	 */
	private List<Todo> mTodoList;
	/** holiday */
	private List<Holiday> mHolidayList;
	private OsiraseDao mOsiraseDao;
	/**
	 * All notices matching mSeekString, with no date filter; getListSelecedAllTask asks
	 * CalenUtil.chkCalen whether each of them falls on a given day.
	 */
	private List<Osirase> mOsiraseList;
	private DayeventDao mDayeventDao;
	/**
	 * Dayevent rows whose hiduke lies in the shown month; setToday uses them for the
	 * checked-checkup background and selectedTask for the synthesized checkup, health and diary
	 * rows.
	 */
	private List<Dayevent> mDayeventlist;
	/**
	 * Dayevent rows whose nsunscreening lies in the shown month; setToday paints those days with
	 * hospital_calendar and selectedTask adds a row with rowid -3 for the selected one.
	 */
	private List<Dayevent> mNextlist;
	private PhotoDao mPhotoDao;
	private Photo mPhoto;
	/**
	 * Photos of the selected day shown in the photo viewer dialog; mSelePicnum indexes this list
	 * and wraps around in setDatad.
	 */
	private List<Photo> mGalleryRows;
	private BunruiDao mBunruiDao;

	/**
	 * Label filled by selectedTask with the week count since the range start plus the leftover
	 * days.
	 */
	private TextView mTxtsyusu;
	/**
	 * Label filled by selectedTask with the months, weeks and days left until the range end,
	 * counting 28-day months.
	 */
	private TextView mTxtother;

	private ImageView btnMList1;
	private ImageView btnWeek1;//後の処理のためにオブジェクトとして保持

	/** 今日の年 */
	private int mTodaYear;
	/** 今日の月 */
	private int mTodaMonth;
	/** 今日の日 */
	private int mTodaDay;

	public static final int REQUEST_EDIT = 0;
	/** ファイル参照タスク */
	private FileReqTask    mTask;
	/** ファイル出力タスク */
	private FileWriteReqTask    mTaskw;

	/**
	 * Task that restores from the file named in mNextfilename, started from the ACTION_VIEW prompt
	 * at the end of onCreate.
	 */
	private NetRecoverTask mTaskNetrecover;
	/** 御印入力モード */
	private boolean mMode;
	/**
	 * Holds mMode while setData redraws the grid, because the redraw calls setToday for the
	 * selected day and would otherwise toggle its mark again.
	 */
	private boolean mModeTmp;

	/**
	 * The shown year, the 1-based shown month and the selected day. Listeners, queries and intents
	 * all read them; setData, onClickText, the day-step methods and moveClickListener are the
	 * places that change them.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Column (0 to 6) of the first of the month after shifting for the configured first weekday,
	 * computed in calcFields.
	 */
	private int startDay;

	/**
	 * Number of days in the shown month, from calcFields; grid positions past it stay blank.
	 */
	private int lastDate;
	private String mScreen;

	// Animation
	private float lastTouchX;
	/**
	 * Touch-down point stored on ACTION_DOWN and compared on ACTION_UP by both swipe listeners.
	 */
	private float lastTouchY;
	/**
	 * Set by a long press on the previous or next day button; while true, each ACTION_MOVE steps
	 * one day, until ACTION_UP clears it.
	 */
	private boolean mBolTouch;
	private boolean mBolOneDayDone;

	/**
	 * Request codes for the DialogMark and DialogCalc callbacks; execMark and execCalc branch on
	 * them.
	 */
	public final static int NUM_MARK = 0;
	public final static int NUM_PASS = 5;
	public final static int NUM_REPASS = 6;
	public final static int NUM_PASSINPUT = 7;
	/**
	 * Request code for SelectSoundActivity; its result reloads the FuncApp settings from
	 * preferences.
	 */
	private static final int SELESOUND_ID = 6;
	/** 起動判定. */
	private static boolean bolLogin = false;

	private static final String SELECT_NO_PHOTO = "0";
	private static final String SELECT_NEW_PHOTO = "1";
	private static final String SELECT_SELE_PHOTO = "2";

	/**
	 * File name under APPDIR read back after request 9998 and written over the selected photo's
	 * file.
	 */
	public static String TRIMFILE = "trim.jpg";


	private String mSeleColor ="0";

	private View mViewdialog1;


	private static final int PREFERENCE_ID = 2;

	/**
	 * Helper instance whose getHoliday supplies the holidays of the shown month to calcFields.
	 */
	private FuncApp mFuncApp = new FuncApp();
	/** アプリ終了かホームボタン押下かの判定用 */
	private boolean mIsHomeBtn = false;
	private RelativeLayout mMainldialog;
	/**
	 * Reset to "0" at the start of every onActivityResult.
	 */
	private String mStatePhoto ="0";
	
	/**
	 * Index chosen in the import/export list; the OK handler switches on it after the list dialog
	 * closes.
	 */
	private int selectitem=0;
	/**
	 * Index into mGalleryRows of the photo shown in the viewer dialog.
	 */
	private int mSelePicnum;
	/**
	 * Set by long presses on cells and day buttons and by the repeat stepping; onClickText clears
	 * it after each selection.
	 */
	private boolean mBolcalenLong;
	private boolean mIsLeftImage;
	private boolean mIsMainImage;
	/**
	 * FileProvider URI of files/work/ini.jpg, handed to the system camera as EXTRA_OUTPUT; the
	 * PHOTON_ID branch of onActivityResult reads the same file.
	 */
	private Uri mImageUri;
	/**
	 * Decode options shared across photo code: onActivityResult sets RGB_565 and inSampleSize on
	 * it, the rotate buttons replace it, and setDatad decodes with whatever it holds.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	/**
	 * Path of a photo just added. onActivityResult runs before onResume, so onResume can select
	 * this photo in the rebuilt gallery and then clear the field.
	 */
	private String mPhotoPath = "";


	//--------------------------------
	public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/premama2calen/";
	/**
	 * These static paths start on external storage, but onCreate reassigns APPDIR, LOCALDIR,
	 * ZIPDIR and every file path built from them to app-internal storage before other code uses
	 * them.
	 */
	public  static String LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/premama2calen/";
	public static String ZIPDIR= Environment.getExternalStorageDirectory().getPath() + "/";
	public static String LOGTEXT=APPDIR+"log.txt";
	public static String SCREENFILE=APPDIR+"map.jpg";
	public static String NEW1FILE=APPDIR+"new1pic.jpg";
	public static String NEW2FILE=APPDIR+"new2pic.jpg";

	public static String LOADFILETODO = APPDIR+ "todo.txt";
	public static String BACKFILETODO = APPDIR+ "toodback.txt";
	public static String LOADFILEHOLIDAY = APPDIR+ "holiday.txt";
	public static String BACKFILEHOLIDAY = APPDIR+ "holidayback.txt";
	public static String LOADFILEOSIRASE = APPDIR+ "osirase.txt";
	public static String BACKFILEOSIRASE = APPDIR+ "osiraseback.txt";
	public static String LOADFILEDAYMEMO = APPDIR+ "daymemo.txt";
	public static String BACKFILEDAYMEMO = APPDIR+ "daymemoback.txt";
	public static String LOADFILEDAYEVENT = APPDIR+ "dayevent.txt";
	public static String BACKFILEDAYEVENT = APPDIR+ "dayeventback.txt";

	/**
	 * External folder checked once in onCreate as the source of an older data folder; onCreate
	 * sets it to the same external path again.
	 */
	public static String BUGDIR = Environment.getExternalStorageDirectory().getPath() + "/babydialy/";

	public  static String MAPFILE = LOCALDIR+"map.png";
	public  static String PICFILE = LOCALDIR+"pic.png";
	public  static String MAPFILES =APPDIR+"maps.png";
	public  static String PICFILES =APPDIR+"pics.png";
	//--------------------------------
	/** 保存SharedPreferences */
	private SharedPreferences sharedPreferences;
	/**
	 * Modes understood by setData: NEXTCAL and PREVCAL move one month with a year wrap, NEXTCALNUM
	 * and PREVCALNUM move one year, and INICAL moves nothing. setDatad reuses NEXTCAL and PREVCAL
	 * to step through photos.
	 */
	private static final int NEXTCAL = 2;
	private static final int PREVCAL = 4;

	private static final int NEXTCALNUM = 0;
	private static final int PREVCALNUM = 1;

	private static final int TODO_ID = 1;
	public static final int LIST_ID = 5;
	public static final int LIST_CLOUD = 0;
	private static final int LIST_IMPORT = 8;
	private static final int LIST_EXPORT = 9;

	public static final boolean FREE = false;
	private static final int TASKVIEW_ID = 4;
	//----------------
	private static final int CALENVIEW_ID = 3;

	/**
	 * Request codes for photo sources: PHOTO_ID is the in-app camera, PHOTON_ID the system camera,
	 * GALLERY_ID a picked image saved as a new photo, and GALLERYN_ID and GALLERYS_ID a picked
	 * image saved as a.jpg and as.jpg copies.
	 */
	public static final int PHOTO_ID = 8;
	public static final int PHOTOS_ID = 12;
	public static final int GALLERY_ID = 9;
	public static final int GALLERYN_ID = 11;
	public static final int GALLERYS_ID = 13;
	public static final int PHOTON_ID = 10;
	public static final int PETEDIT_ID = 14;

	public static final int GRAPH_ID =15;

	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * Extra keys read in init from the launching intent: ALARM_ID names the notification to
	 * cancel, and a true ALARM_KEY restores the saved music volume when an alarm sound is
	 * selected.
	 */
	public static final String ALARM_KEY ="0";
	public static final String ALARM_DATE ="1";
	public static final String  ALARM_ID ="2";

	/**
	 * JPEG quality passed to UtilImage.savePicture for photos taken or picked on this screen.
	 */
	public  static final int mCompresssize = 80;
	
	/**
	 * setData mode that keeps year and month, used for plain redraws; setDatad with this value
	 * redisplays the current photo without moving.
	 */
	public  static final int INICAL = 9;

	//--------------
	private ImageView mBtnSelePet;

	private ListView mListDayeditView;
	private ListView mListTaskView;

	private ArrayAdapter<Todo> mTodoAdapter;
	private ArrayAdapter<Todo> mAdapterTodo;

	private Button mButtonMark;
	private ImageView mMarkSample;
	/** 御印 */
	private String mMarkId = "";
	/**
	 * Position of mMarkId as given by FuncApp.getImagePos; stored under the mMarkPos preference
	 * when the mark panel closes.
	 */
	private int mMarkPos = -1;
	/** 1:墨 2:鉛筆 */
	private int mMarkMode = 1;


	private ImageView mImageviewPictured;

	private ImageView mImageMenu;
	private ImageView mImageApp;
	private ImageView mImageHelp;
	private ImageView mImageImage;

	private Button mBtnIcon;

	private CheckBox mChkBase0;
	private CheckBox mChkBase2;
	private CheckBox mChkBase3;
	private CheckBox mChkBase4;

	private Button mBtnPicture;
	private Button mBtnPhoto;
	private Button mBtnImgClear;

	private Button mBtnPass;
	private Button mBtnRepass;
	private Button mBtnPrevDay;
	private Button mBtnNextDay;
	private Button mBtnEdit;
	private Button mBtnAdd;
	private Button mBtnAddP;
	private Button mBtnRepeated;

	private Button mBtnToday;

	private Button mBtnList;

	private Button mBtnMemo;
	private Button mButtonMark2;


	private Button mBtnBase0Clear;
	private Button mBtnBase1Clear;
	private Button mBtnBase2Clear;
	private Button mBtnBase3Clear;
	private Button mBtnBase4Clear;
	private Button mBtnBaset0Clear;

	private Button mBtnBaseweek4;

	private Button mBtnBaseday4;

	private Button mBtnBase0;

	private Button mBtnBase1;

	private Button mBtnBase2;

	private Button mBtnBase3;

	private Button mBtnBase4;
	private Button mBtnBaset0;


	private ImageView mCalcellimg;
	private TextView mCalcellimg3;
	private TextView mCalcellrm;
	private TextView mCalcell;

	private ImageView mCalcellimgt;
	private ImageView mCalcellimgrt;
	private ImageView mCalcellimglb;
	private ImageView mCalcellimgrb1;
	private ImageView mCalcellimgrt2;
	private ImageView mCalcellimgrt3;

	private RadioGroup mRadioColor;
	private RadioGroup mRadioTwitterComment;
	private RadioGroup mRadioRecover;

	private EditText mEditTextTag;

	private TextView mTextviewMsg;
	private TextView mTextviewEmpty;
	/** 選択したカレンダーの日のtextview */
	private TextView mSeleCalone;

	/**
	 * Flipper holding the calendar; swipes set its in and out animations and call showNext or
	 * showPrevious after setData has redrawn the grid.
	 */
	private ViewFlipperExt mFlipper;
	private ViewFlipperExt mFlipperd;
	private GraphAdapter mGraphAdapter;

	private ArrayAdapter<Code> mCodeAdapter;

	private ListView mlistCodeView;

	private Gallery mGallery;
	////----------------------------------------------------------
	private TableRow mTableLayoutTitle;

	private GridView mGridview;
	private RelativeLayout mLinearTodotitle;
	private TextView mTxttodotitle;
	private TextView mTxttodaysum;
	/**
	 * Container searched by calcFields for cells, week titles and the week-button row; onCreate
	 * points it at the calendar1 view.
	 */
	private View mViewNow;
	/**
	 * Root of the photo viewer dialog; setDatad sizes it to 90 percent of mviewWidth and
	 * mviewHeight.
	 */
	private View mViewDNow;
	private View mViewcal1;
	///////////////主ダイアログ関係-----------
	/** ダイアログ. */
	private Dialog mDialog;
	private Dialog mDialogInput;
	private Dialog mDialogPetEdit;
	//////////////////////////////////////////////////////////////////////////////
	////////メモ
	/** todo */
	private Todo mTodo;
	/**
	 * Search text. When non-empty it filters notices, tasks and photos with LIKE %text% in
	 * calcFields, getListSelecedAllTask and getListSelecedAllPhoto; seekDialogClickListener sets
	 * it.
	 */
	private String mSeekString = "";


	/**
	 * onResume実行回数
	 */
	private int mCreateSum;
	/**
	 * File offered for network recovery, taken from an ACTION_VIEW intent; an empty string means
	 * nothing to offer.
	 */
	private String mNextfilename="";
	/** エラー発生フラグ */
	private boolean mIsErr;
	
	public static final String INIFILE = "ini";

	/**
	 * Weeks added to every displayed week count and to the colour-band offset; init sets 2 when
	 * the second base kind is in use and 0 otherwise.
	 */
	private int mAddWeek=0;
	/**
	 * Range bounds from UtilString.getJuliusGetL. Cells between Start and End get week arrows,
	 * week labels and alternating backgrounds, and those also between PStart and PEnd get the
	 * triangle; init zeroes all four when a base date fails to parse.
	 */
	private long mPdataStartL=0;
	private long mPdataPStartL=0;
	private long mPdataPEndL=0;
	private long mPdataEndL=0;
	/**
	 * Scratch calendar reused by many methods; each caller sets it before reading, so no value
	 * carries over between calls.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	public static final String APPNAME = "premama2calen";
	public  static boolean ISLOG;

	//リスナー
	private View.OnClickListener mlistClickListener;
	private View.OnClickListener okFirstADialogClickListener;
	private View.OnClickListener okFirstA1DialogClickListener;
	private View.OnClickListener okFirstA2DialogClickListener;
	private View.OnClickListener okFirstA3DialogClickListener;
	private View.OnClickListener okFirstA4DialogClickListener;
	private AdapterView.OnItemSelectedListener galleryOnSelectedClickListener;
	private AdapterView.OnItemClickListener galleryOnItemClickListener;
	private View.OnClickListener imageAppClickListener;
	private View.OnClickListener imageHelpClickListener;
	private View.OnClickListener imageMenuClickListener;
	private View.OnClickListener inputDialogClickListener;
	private View.OnTouchListener flipperdTouchListener;
	private View.OnClickListener pictureClickListener;
	private View.OnClickListener photoClickListener;
	private View.OnTouchListener nextdayTouchListener;
	private View.OnTouchListener prevdayTouchListener;
	private View.OnLongClickListener prevdayLongClickListener;
	private View.OnLongClickListener nextdayLongClickListener;
	private View.OnLongClickListener calenLongClickListener;
	private View.OnClickListener prevdayClickListener;
	private View.OnClickListener nextdayClickListener;
	private View.OnClickListener weekClickListener;
	private View.OnClickListener newClickListener;
	private View.OnClickListener addClickListener;
	private View.OnClickListener repeatedClickListener;//繰り返し。
	private View.OnClickListener memoClickListener;
	private View.OnClickListener memopClickListener;
	private View.OnClickListener listClickListener;
	private View.OnClickListener graphClickListener;
	private AdapterView.OnItemClickListener graphOnItemClickListener;
	private View.OnClickListener alloroneClickListener;
	private View.OnClickListener listMClickListener;
	private View.OnClickListener moveClickListener;
	private View.OnTouchListener flipperTouchListener;
	private AdapterView.OnItemClickListener listOnItemClickListener;
	private AdapterView.OnItemClickListener listDayeditOnItemClickListener;
	private View.OnLongClickListener textviewEmptyLongClickListener;
	private AdapterView.OnItemLongClickListener listOnItemLongClickListener;
	private View.OnClickListener okRecoverDialogClickListener;
	private View.OnClickListener seekDialogClickListener;
	private View.OnClickListener markClickListener;
	private View.OnClickListener removeMarkClickListener;
	private View.OnClickListener okPassSettingDialogClickListener;
	private View.OnClickListener cancelDialogClickListener;
	private View.OnClickListener cancelDialogInputClickListener;
	private View.OnClickListener numberClickListener;
	private View.OnClickListener hidukeClearClickListener;
	private View.OnClickListener checkBaseClickListener;
	private View.OnClickListener hidukeClickListener;

	/**
	 * Options menu item ids; onMenuItemSelected switches on them, and the numbers also fix their
	 * order in onCreateOptionsMenu only through the add order, since all use order 0.
	 */
	private static final int MENU_BASEDATA = 0;			//0 基準日
	private static final int MENU_BASE = 1;			//1 ベース
	private static final int MENU_SETTING = 2;		//2 設定
	private static final int MENU_MARK = 3;			//3 マーク
	private static final int MENU_ALARM = 4;			//4 アラーム
	private static final int MENU_PASSWORD = 5;		//5 パス
	private static final int MENU_USEMARKSETTING = 7;	//7 使用可能マーク	
	private static final int MENU_IMPEXPORT = 9;		//9 インポートエクスポート
	private static final int MENU_COPYSD = 10;		//10 SDMAIN
	private static final int MENU_RECOVER = 11;		//11  復元
	private static final int MENU_NETBACKUP = 12;	//12 インターネットでバックアップ
	private static final int MENU_TOLOW = 15;		//15 省電力

	/**
	 * Builds every listener up front so onCreate can attach them; the listeners read fields such
	 * as mDialog, year and sharedPreferences only when they fire, after onCreate has set those
	 * fields.
	 */
	public MainActivity() {
			mlistClickListener=new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					Intent intent = new Intent(MainActivity.this, TodoMonthListActivity.class);
					intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
					startActivityForResult(intent, 5);
				}
			};

			// Second step of the base-date setup opened by firstClick: dismisses the choice
			// dialog, stores the checked base kind ("0", "2", "3" or "4") in the current Code row
			// and opens the matching date dialog with its own OK listener.
			okFirstADialogClickListener = new View.OnClickListener(){
				public void onClick(View seleView) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					mDialog.dismiss();
					mDialog = new Dialog(MainActivity.this);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					// The first-time flag is put in the editor here but committed only after the
					// Code row has been saved below.
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
					Code nowCode = FuncApp.getNowCode(MainActivity.this);
					mDialog.setContentView(R.layout.dialogfirsta1);
					if(mChkBase0.isChecked()){
						nowCode.setChkbase("0");
						mDialog.setContentView(R.layout.dialogfirsta1);
						mBtnBase1=(Button)mDialog.findViewById(R.id.BtnBase1);
						mBtnBase1.setOnClickListener(hidukeClickListener);
						mBtnBase1Clear=(Button)mDialog.findViewById(R.id.BtnBase1Clear);
						mBtnBase1Clear.setOnClickListener(hidukeClearClickListener);
						mBtnBase1.setText(FuncApp.mBasesday1);
						((Button)mDialog.findViewById(R.id.BtnOk)).setOnClickListener(okFirstA1DialogClickListener);
					}else if(mChkBase2.isChecked() ){
						nowCode.setChkbase("2");
						mDialog.setContentView(R.layout.dialogfirsta2);
						mBtnBase2=(Button)mDialog.findViewById(R.id.BtnBase2);
						mBtnBase2.setOnClickListener(hidukeClickListener);
						mBtnBase2Clear=(Button)mDialog.findViewById(R.id.BtnBase2Clear);
						mBtnBase2Clear.setOnClickListener(hidukeClearClickListener);
						mBtnBase2.setText(FuncApp.mBasesday2);
						((Button)mDialog.findViewById(R.id.BtnOk)).setOnClickListener(okFirstA2DialogClickListener);
					}else if(mChkBase3.isChecked() ){
						nowCode.setChkbase("3");
						mDialog.setContentView(R.layout.dialogfirsta3);
						mBtnBase3=(Button)mDialog.findViewById(R.id.BtnBase3);
						mBtnBase3.setOnClickListener(hidukeClickListener);
						mBtnBase3Clear=(Button)mDialog.findViewById(R.id.BtnBase3Clear);
						mBtnBase3Clear.setOnClickListener(hidukeClearClickListener);
						mBtnBase3.setText(FuncApp.mBasesday3);
						((Button)mDialog.findViewById(R.id.BtnOk)).setOnClickListener(okFirstA3DialogClickListener);
					}else if(mChkBase4.isChecked() ){
						nowCode.setChkbase("4");
						mDialog.setContentView(R.layout.dialogfirsta4);
						mBtnBase4=(Button)mDialog.findViewById(R.id.BtnBase4);
						mBtnBase4.setOnClickListener(hidukeClickListener);
						mBtnBase4Clear=(Button)mDialog.findViewById(R.id.BtnBase4Clear);
						mBtnBase4Clear.setOnClickListener(hidukeClearClickListener);
						// The fourth layout also has week and day buttons, which open DialogCalc
						// through numberClickListener and get their text back in execCalc.
						mBtnBaseweek4=(Button)mDialog.findViewById(R.id.BtnBaseweek4);
						mBtnBaseweek4.setOnClickListener(numberClickListener);
						mBtnBaseday4=(Button)mDialog.findViewById(R.id.BtnBaseday4);
						mBtnBaseday4.setOnClickListener(numberClickListener);
						mBtnBase4.setText(FuncApp.mBasesday4);
						mBtnBaseweek4.setText(FuncApp.mBaseweek4);
						mBtnBaseday4.setText(FuncApp.mBasessday4);
						((Button)mDialog.findViewById(R.id.BtnOk)).setOnClickListener(okFirstA4DialogClickListener);
					}
					// The Code row is saved even when no box is checked, in which case chkbase
					// keeps its old value.
					mCodeDao.save(nowCode);
			    	editor.commit();
					// Reloads the FuncApp statics from preferences so later reads see the values
					// just saved.
					FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

					mDialog.show();
				}
			};

			// Validates the first base date and derives the planned day 280 days after it through
			// Calendar.add, which rolls into later months and years. It saves periods, base and
			// planned day to the current Code row, reloads FuncApp, runs init to redraw with the
			// new range and opens PdataActivity with request 5.
			okFirstA1DialogClickListener = new View.OnClickListener(){
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					if(FuncApp.mBasesday1.equals("")){
						Toast.makeText(MainActivity.this,getText(R.string.empday), Toast.LENGTH_SHORT).show();
						return;
					}
					Code nowCode = FuncApp.getNowCode(MainActivity.this);
					Calendar cal= Calendar.getInstance();
					// The base string is read as yyyy-MM-dd through fixed substrings 0-4, 5-7 and
					// 8-10; the month is 1-based in the string and 0-based for Calendar, hence the
					// minus one.
					cal.set(Integer.parseInt(FuncApp.mBasesday1.substring(0,4)), Integer.parseInt(FuncApp.mBasesday1.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday1.substring(8,10)));
					cal.add(Calendar.DAY_OF_MONTH, 280);
					FuncApp.mPdataBirthplanday=UtilString.dateformat(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE));
					nowCode.setPeriods(FuncApp.mPdataPeriods);
					nowCode.setBaseday1(FuncApp.mBasesday1);
					nowCode.setPlanday(FuncApp.mPdataBirthplanday);
					mCodeDao.save(nowCode);
					FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
					init();
					mDialog.dismiss();
					Intent intent = new Intent(MainActivity.this, PdataActivity.class);
					startActivityForResult(intent, 5);


				}
			};

			// Same flow for the second base date: the planned day is 266 days after it and
			// mAddWeek becomes 2, which init derives again from the stored settings.
			okFirstA2DialogClickListener = new View.OnClickListener(){
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					if(FuncApp.mBasesday2.equals("")){
						Toast.makeText(MainActivity.this,getText(R.string.empday), Toast.LENGTH_SHORT).show();
						return;
					}
					Code nowCode = FuncApp.getNowCode(MainActivity.this);
					Calendar cal= Calendar.getInstance();
					mAddWeek=2;
					// mAddWeek and mPdataStartL are recomputed by init from the saved settings
					// right after the save below.
					mPdataStartL= UtilString.getJuliusGetL(FuncApp.mBasesday2);
					cal.set(Integer.parseInt(FuncApp.mBasesday2.substring(0,4)), Integer.parseInt(FuncApp.mBasesday2.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday2.substring(8,10)));
					cal.add(Calendar.DAY_OF_MONTH, 266);
					FuncApp.mPdataBirthplanday=UtilString.dateformat(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE));
					nowCode.setPeriods(FuncApp.mPdataPeriods);
					nowCode.setBaseday2(FuncApp.mBasesday2);
					nowCode.setPlanday(FuncApp.mPdataBirthplanday);
					mCodeDao.save(nowCode);
					FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
					init();
					mDialog.dismiss();
					Intent intent = new Intent(MainActivity.this, PdataActivity.class);
					startActivityForResult(intent, 5);

				}
			};

			// The third kind takes the planned day itself: the picked day is stored as both
			// baseday3 and planday with no arithmetic here, and init later derives the start 280
			// days before it.
			okFirstA3DialogClickListener = new View.OnClickListener(){
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					if(FuncApp.mPdataBirthplanday.equals("")){
						Toast.makeText(MainActivity.this,getText(R.string.empday), Toast.LENGTH_SHORT).show();
						return;
					}
					Code nowCode = FuncApp.getNowCode(MainActivity.this);
					
					nowCode.setPeriods(FuncApp.mPdataPeriods);
					nowCode.setBaseday3(FuncApp.mPdataBirthplanday);
					nowCode.setPlanday(FuncApp.mPdataBirthplanday);
					mCodeDao.save(nowCode);
					FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
					init();
					mDialog.dismiss();
					Intent intent = new Intent(MainActivity.this, PdataActivity.class);
					startActivityForResult(intent, 5);
				}
			};

			
			// Fourth kind: planned day = base + weeks*7 + days from the two DialogCalc buttons, so
			// week 12 and day 4 add 88 days. Any of the three inputs empty shows the empday toast
			// and keeps the dialog open.
			okFirstA4DialogClickListener = new View.OnClickListener(){
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					if(FuncApp.mBasesday4.equals("") || mBtnBaseweek4.getText().toString().equals("") || mBtnBaseday4.getText().toString().equals("")){
						Toast.makeText(MainActivity.this,getText(R.string.empday), Toast.LENGTH_SHORT).show();
						return;
					}
					Code nowCode = FuncApp.getNowCode(MainActivity.this);
					Calendar cal= Calendar.getInstance();
					cal.set(Integer.parseInt(FuncApp.mBasesday4.substring(0,4)), Integer.parseInt(FuncApp.mBasesday4.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday4.substring(8,10)));
					// Calendar.add rolls the sum across months and years, so the result stays a
					// valid date however large the day count is.
					cal.add(Calendar.DAY_OF_MONTH,(Integer.valueOf(mBtnBaseweek4.getText().toString())*7)+Integer.valueOf(mBtnBaseday4.getText().toString()));
					FuncApp.mPdataBirthplanday=UtilString.dateformat(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE));
					nowCode.setBaseday4(FuncApp.mBasesday4);
					nowCode.setBaseweek4(mBtnBaseweek4.getText().toString());
					nowCode.setBasesday4(mBtnBaseday4.getText().toString());
					nowCode.setPlanday(FuncApp.mPdataBirthplanday);
					mCodeDao.save(nowCode);
					FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
					init();
					mDialog.dismiss();
					Intent intent = new Intent(MainActivity.this, PdataActivity.class);
					startActivityForResult(intent, 5);
				
				}
			};

			
			inputDialogClickListener = new View.OnClickListener(){
				public void onClick(View v) {
				}
			};
			
			
	        galleryOnSelectedClickListener = new AdapterView.OnItemSelectedListener() {
	            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
	            	if(mAdapter.getCount()>0){
                        mAdapter.getItem(position);

                    }
	            }

	            public void onNothingSelected(AdapterView<?> parent) {
	            }
	        };

			// Opens the photo viewer dialog for a tapped thumbnail. It reloads the day's photos,
			// remembers the tapped position in mSelePicnum, shows that photo through
			// setDatad(INICAL) and wires share, list, edit, rotate and clip buttons, each of which
			// reads the photo at mSelePicnum when pressed.
			galleryOnItemClickListener = new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

					Gallery gallery = (Gallery) parent;
					
					
					String shiduke = UtilString.dateformat(year, month, day);

					mDialog = new Dialog(MainActivity.this);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mDialog.setContentView(R.layout.dialogimage);
					mDialog.setTitle(shiduke);

					// Reloaded with the same filters as the gallery adapter in selectedTask, so
					// the tapped position points at the same photo while the data is unchanged.
					mGalleryRows=getListSelecedAllPhoto(day);

			        mSelePicnum=position;
					mMainldialog = (RelativeLayout)mDialog.findViewById(R.id.mainldialog);
					mViewDNow=mMainldialog;
					mImageviewPictured = (ImageView) mViewDNow.findViewById(R.id.imageviewPictured);
					// Swipes on the picture go to flipperdTouchListener, which moves mSelePicnum
					// and redraws through setDatad.
					mImageviewPictured.setOnTouchListener(flipperdTouchListener);
					mTextviewMsg =(TextView)mDialog.findViewById(R.id.TextviewMsg);
			        
			        
			        setDatad(INICAL);
					((Button)mDialog.findViewById(R.id.BtnShare)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
							mPhoto=mGalleryRows.get(mSelePicnum);
					        // Photo files follow the APPDIR + backid + ".jpg" naming used when
					        // photos are saved in onActivityResult.
					        String filename=APPDIR + mPhoto.getBackid() + ".jpg";
					        execMail(filename);
						}
					});

		            ((Button)mDialog.findViewById(R.id.BtnList)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View seleView) {
							UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
							// Closes the viewer before opening BookListActivity with request 5,
							// which redraws the month on return.
							mDialog.dismiss();
				
							UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
							Intent intent = new Intent(MainActivity.this, BookListActivity.class);
					        intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,month,day));
							startActivityForResult(intent, 5);
							
						}
					});

					((Button)mDialog.findViewById(R.id.BtnEdit)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View seleView) {
							UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
							mDialog.dismiss();
					        mPhoto=mGalleryRows.get(mSelePicnum);
							Intent intent = new Intent(MainActivity.this, PhotoDetailActivity.class);
							intent.putExtra("KEY_ROWID", mPhoto);
							// A negative request code makes startActivityForResult deliver no
							// result, so onActivityResult does not run when PhotoDetailActivity
							// closes.
							startActivityForResult(intent, -1);
							
						}
					});

					((Button)mDialog.findViewById(R.id.BtnRotationL)).setOnClickListener(new View.OnClickListener() {
						// Rotates the stored file 90 degrees counter-clockwise: decodes it at
						// sample size 1, builds a rotated copy with a Matrix, writes it back to
						// the same .jpg path through UtilImage.savePicturePng at quality 100,
						// shows it and rebuilds the day's list and gallery with selectedTask.
						public void onClick(View seleView) {
							UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					        mOpts=new BitmapFactory.Options();
				   			mPhoto=mGalleryRows.get(mSelePicnum);
							String filename=APPDIR + mPhoto.getBackid() + ".jpg";

							mBitmap = UtilImage.sampleSizeOpenBitmap(filename,1,mOpts);

					    	Matrix matrix = new Matrix();
					    	matrix.setRotate(-90f);
					    	// The source rectangle comes from mOpts.outWidth and outHeight, which
					    	// the decode just above fills in.
					    	Bitmap bitmap = Bitmap.createBitmap(mBitmap,0,0,
					    			mOpts.outWidth , mOpts.outHeight , matrix , false);
		    		       
							UtilImage.savePicturePng(bitmap, filename, 100);
						       if (new File(filename).exists()){
									try {
										setImageViewFromFile(mImageviewPictured,bitmap);
									} catch (Exception e) {
										Log.e("error -- ", e.toString(), e);
									}
						       }
							selectedTask();
					    	
							
						}
					});

					((Button)mDialog.findViewById(R.id.BtnRotationR)).setOnClickListener(new View.OnClickListener() {
						// Same as the left rotation but by +90 degrees.
						public void onClick(View seleView) {
							UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					        mOpts=new BitmapFactory.Options();
				   			mPhoto=mGalleryRows.get(mSelePicnum);
							String filename=APPDIR + mPhoto.getBackid() + ".jpg";

							mBitmap = UtilImage.sampleSizeOpenBitmap(filename,1,mOpts);
					    	Matrix matrix = new Matrix();
					    	matrix.setRotate(90f);
					    	Bitmap bitmap = Bitmap.createBitmap(mBitmap,0,0,
					    			mOpts.outWidth , mOpts.outHeight , matrix , false);
		    		       
							UtilImage.savePicturePng(bitmap, filename, 100);
						       if (new File(filename).exists()){
									try {
										setImageViewFromFile(mImageviewPictured,bitmap);
									} catch (Exception e) {
										Log.e("error -- ", e.toString(), e);
									}
						       }
							selectedTask();
					    	
							
						}
					});
		      
					
				       Button btnClp=(Button)mDialog.findViewById(R.id.BtnClip);
				       // The clip button stays in place but is hidden when UtilImage.checkClip
				       // returns a negative value.
				       if(UtilImage.checkClip(MainActivity.this)<0){
				    	   btnClp.setVisibility(View.INVISIBLE);
				       }
		            btnClp.setOnClickListener(new View.OnClickListener() {
		                public void onClick(View seleView) {
		        			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		            	   mPhoto=mGalleryRows.get(mSelePicnum);
		        		   String filename=APPDIR + mPhoto.getBackid() + ".jpg";
		        		   if (new File(filename).exists()){
		        			   
		        			 // The path goes to UtilImage.clipPicture only when the photo file
		        			 // exists.
		        			 UtilImage.clipPicture(MainActivity.this, filename);
		        		   }
		                }
		            });
					mDialog.show();
				}
			};

			// Opens the URL held in the appurl string resource with an ACTION_VIEW intent.
			imageAppClickListener = new View.OnClickListener() {                
				public void onClick(View seleView) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					Uri uri = Uri.parse(getText(R.string.appurl).toString());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			};

			// Opens the URL held in the helpurl string resource with an ACTION_VIEW intent.
			imageHelpClickListener = new View.OnClickListener() {              
				public void onClick(View seleView) {
		            
		            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		    	    Uri uri = Uri.parse(getText(R.string.helpurl).toString());
		    	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    	    startActivity(intent);
				}
			};

			// Opens the same options menu that onCreateOptionsMenu builds.
			imageMenuClickListener = new View.OnClickListener() {              
				public void onClick(View seleView) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					openOptionsMenu();
				}
			};
			
			// Swipe detection for the photo viewer. The threshold in pixels comes from
			// FuncApp.mTouchsensitivity: 1 gives 10, 2 gives 15, 3 gives 25, 4 gives 30, 5 gives
			// 40, and any other value keeps 25.
			flipperdTouchListener = new View.OnTouchListener(){
				public boolean onTouch(View seleView, MotionEvent event) {
		    		int chk=25;
		    		switch (FuncApp.mTouchsensitivity){
		    		case 1:
		    			chk=10;
		    			break;
		    		case 2:
		    			chk=15;
		    			break;
		    		case 3:
		    			chk=25;
		    			break;
					case 4:
						chk=30;
						break;
					case 5:
						chk=40;
						break;
		    		}
					int dir=0;
					float x = 0.0f, y = 0.0f;
					Log.v("aaa", String.valueOf(event.getAction()));
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastTouchX = event.getX();
						lastTouchY = event.getY();
					break;
					case MotionEvent.ACTION_UP:
						x = event.getX();
						y = event.getY();
						// Vertical direction is checked first; a horizontal move then wins when it
						// passes the threshold and either no vertical direction was found or it is
						// the larger movement. With threshold 25, a down at (100,100) and up at
						// (160,120) gives dy 20, so no vertical direction, and dx 60, so 3
						// (right).
						if ((lastTouchY > y) && (lastTouchY - y > chk)) {
							dir = 1; // ↑
						}
						if ((lastTouchY < y) && (y - lastTouchY > chk)) {
							dir = 2; // ↓
						}
						if ((lastTouchX < x) && (x - lastTouchX > chk) && 
								(dir == 0 || Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY))) {
							dir = 3; // →
						}
						if ((lastTouchX > x) && (lastTouchX - x > chk) && 
								(dir == 0 || Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY))) {
							dir = 4; // ←
						}
		                // On an ImageView the direction is shifted by 10, so cases 11 to 14 act
		                // for the picture while cases 1 to 4 act only for other views.
		                if(seleView instanceof ImageView){
		                    if((dir==1||dir==2)&&(Math.abs(lastTouchY - y) > chk)){
		                        dir=10+dir;}
		                    if((dir==3||dir==4)&&(Math.abs(lastTouchX - x) > chk)){
		                        dir=10+dir;}
		                }
		                // Cases 0, 1, 2, 11 and 12 only log; taps and vertical swipes have no
		                // action here.
		                switch (dir){
						case 0:
							Log.v("aaa", "click");
							break;
						case 1:
			                if(!(seleView instanceof ImageView)){
			                    Log.v("aaa", "up");
			                }
							//上
							break;
						case 2:
		                    if(!(seleView instanceof ImageView)){
		                        Log.v("aaa", "down");
		                    }

		                    //下
							break;
						case 3:
			                    if(!(seleView instanceof ImageView)){
			                        Log.v("aaa", "right");
			                        setDatad(PREVCAL);
			                    }
			                    break;
						case 4:
			                    if(!(seleView instanceof ImageView)){
			                        Log.v("aaa", "left");
			                        setDatad(NEXTCAL);
			                    }
			                    break;
						case 11:
							if(seleView instanceof ImageView){
			                    Log.v("aaa", "up");
			                }
							//上
							break;
						case 12:
		                    if(seleView instanceof ImageView){
		                        Log.v("aaa", "down");
		                    }

		                    //下
							break;
						// A right swipe on the picture slides in from the left and shows the
						// previous photo; a left swipe shows the next one. setDatad wraps at both
						// ends.
						case 13:
			                    if(seleView instanceof ImageView){
			                        Log.v("aaa", "right");
			                                mImageviewPictured.startAnimation(Kubun.inFromLeft);
			                        setDatad(PREVCAL);
			                    }
			                    break;
						case 14:
			                    if(seleView instanceof ImageView){
			                        Log.v("aaa", "left");
			                                mImageviewPictured.startAnimation(Kubun.inFromRight);
			                        setDatad(NEXTCAL);
			                    }
			                    break;
						}
					}
					// 再びタッチイベントがくるように、trueを返す
					return true;
				}
			};

			// Closes the source-choice dialog and asks the system for any image; the result
			// arrives as GALLERY_ID in onActivityResult, which stores it as a new photo of the
			// selected day.
			pictureClickListener = new View.OnClickListener() {                
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					mDialog.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, GALLERY_ID);
				}
			};

			// mIsNomalcamera selects the system camera, which writes to mImageUri and returns as
			// PHOTON_ID; otherwise CameraActivity is told to write ini.jpg in APPDIR and returns
			// as PHOTO_ID.
			photoClickListener = new View.OnClickListener() {                
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					mDialog.dismiss();
		            if(FuncApp.mIsNomalcamera){
					Intent intent = new Intent();
					intent.setAction("android.media.action.IMAGE_CAPTURE");
			        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,mImageUri);
					startActivityForResult(intent, PHOTON_ID);	
		            }else{
						Intent intent = new Intent(MainActivity.this, CameraActivity.class);
						intent.putExtra("KEY_DIR", APPDIR);
						intent.putExtra("KEY_FILE", "ini.jpg");
						startActivityForResult(intent, PHOTO_ID);
					}
				}
			};

			// Active only after a long press has set mBolTouch: every ACTION_MOVE then advances
			// one day, so holding and moving a finger steps quickly through the days, and
			// ACTION_UP ends it. Returning false leaves click and long-click detection to the
			// button.
			nextdayTouchListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(mBolTouch){
						if(event.getAction() == MotionEvent.ACTION_MOVE) {
							mBolcalenLong=true;
							nextdayClickListener.onClick(v);
						}else if( event.getAction() == MotionEvent.ACTION_UP ){
							mBolTouch=false;
						}
					}
					return false;
				}
			};

			// Mirror of nextdayTouchListener for stepping backwards.
			prevdayTouchListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(mBolTouch){
						if(event.getAction() == MotionEvent.ACTION_MOVE) {
							mBolcalenLong=true;
							prevdayClickListener.onClick(v);
						}else if( event.getAction() == MotionEvent.ACTION_UP ){
							mBolTouch=false;
						}
					}
					return false;
				}
			};
			// A long press on a day button starts the repeat mode read by the touch listeners;
			// returning false lets the normal click still run on release.
			prevdayLongClickListener = new View.OnLongClickListener(){
				public boolean onLongClick(View v) {
					mBolTouch=true;
					mBolcalenLong=true;
					return false;
				}
			};
			nextdayLongClickListener = new View.OnLongClickListener(){
				public boolean onLongClick(View v) {
					mBolTouch=true;
			        mBolcalenLong=true;
					return false;
				}
			};

			// Attached to every cell by calcFields; it only vibrates and sets mBolcalenLong, and
			// returning false lets the click path continue.
			calenLongClickListener = new View.OnLongClickListener(){
				public boolean onLongClick(View v) {
			        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					mBolcalenLong=true;
					return false;
				}
			};

			// The day buttons and the repeat mode share prevdayClick and nextdayClick, so a tap
			// and a held drag step the same way.
			prevdayClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					prevdayClick(v);

				}
			};
			nextdayClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					nextdayClick(v);
				}
			};

			// WeekActivity gets the status bar height and the selected date; it is started without
			// a result, so returning only goes through onResume and init.
			weekClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					Intent intent = new Intent(MainActivity.this, WeekActivity.class);
					intent.putExtra("KEY_STATUS", UtilEtc.getStatusBarHeight(getWindow()));
			        intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
					startActivity(intent);
				}
			};
			// PhotoListActivity is started with request 0; a RESULT_OK from it goes through the
			// edit branch of onActivityResult, which reads KEY_ROWID.
			newClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			        String date = UtilString.dateformat(year, month, day);
	        		Intent intent = new Intent(MainActivity.this, PhotoListActivity.class);
				    intent.putExtra("KEY_HIDUKE", date);
				    startActivityForResult(intent, 0);
				}
			};
			// Opens AlarmViewActivity for the selected date with request 5, so the month is
			// redrawn on return.
			addClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					Intent intent = new Intent(MainActivity.this, AlarmViewActivity.class);				
					intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
					startActivityForResult(intent, 5);

				}
			};

			// Same target and request code as addClickListener.
			repeatedClickListener = new View.OnClickListener() {//繰り返し。
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					Intent intent = new Intent(MainActivity.this, AlarmViewActivity.class);				
					intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
					startActivityForResult(intent, 5);
					
				}
			};

			// Shows the image source dialog; its two buttons lead to pictureClickListener and
			// photoClickListener, which both dismiss this dialog through mDialog.
			memoClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

		            mDialog = new Dialog(MainActivity.this);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					mDialog.setContentView(R.layout.dialogimageseles);
					mDialog.setTitle(getText(R.string.imageupload));

					mBtnPicture = (Button) mDialog.findViewById(R.id.BtnPicture);
					mBtnPicture.setOnClickListener(pictureClickListener);

					mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
					mBtnPhoto.setOnClickListener(photoClickListener);

					mDialog.show();
				}
			};
			// Picks an image straight away with GALLERY_ID, without the source dialog.
			memopClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, GALLERY_ID);
				}
			};
			// Opens BookListActivity for the selected date with request 5.
			listClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					Intent intent = new Intent(MainActivity.this, BookListActivity.class);
			        intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,month,day));
					startActivityForResult(intent, 5);
					
					
				}
			};
			// Builds a grid of four fixed entries with rowids -1 to -4 (three graph titles and the
			// checkup list); graphOnItemClickListener dispatches on those rowids.
			graphClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					mDialog = new Dialog(MainActivity.this);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mDialog.setContentView(R.layout.dialoggraph);
					List<Bunrui> rows=new ArrayList<Bunrui> ();
					Bunrui bunrui=new Bunrui();
					bunrui.setRowid(Long.valueOf(-1));
					bunrui.setName(getText(R.string.ketuatu).toString());
					rows.add(0,bunrui);
					bunrui=new Bunrui();
					bunrui.setRowid(Long.valueOf(-2));
					bunrui.setName(getText(R.string.weight).toString());
					rows.add(1,bunrui);
					bunrui=new Bunrui();
					bunrui.setRowid(Long.valueOf(-3));
					bunrui.setName(getText(R.string.taisibo).toString());
					rows.add(2,bunrui);
					bunrui=new Bunrui();
					bunrui.setRowid(Long.valueOf(-4));
					bunrui.setIcon("lista");
					bunrui.setName(getText(R.string.checkup).toString());
					rows.add(3,bunrui);
					
					mGraphAdapter = new GraphAdapter(MainActivity.this,rows);
					mGridview = (GridView) mDialog.findViewById(R.id.gridview);
			        mGridview.setAdapter(mGraphAdapter);
			        mGridview.setOnItemClickListener(graphOnItemClickListener);

					mDialog.show();


				}
			};

			// Rowid -4 opens KensinMonthListActivity. Other rowids open Graph2Activity or
			// GraphActivity according to FuncApp.mIsNewGraph, with KEY_SYUBETU 5, 2 or 4 for -1,
			// -2 and -3 and the negated nocode for any other row.
			graphOnItemClickListener = new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View seleView, int position, long id) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					Bunrui bunrui = mGraphAdapter.getItem(position); 
					if(bunrui.getRowid()==-4){
						UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
						Intent intent = new Intent(MainActivity.this, KensinMonthListActivity.class);
						intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,month,day));
						startActivityForResult(intent, 5);
					}else{
						int i = 4;
						Rect rect = new Rect();
						getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
						// KEY_STATUS is four times the top of the visible frame, so a top of 63 px
						// sends 252.
						i = i * rect.top;
						Intent intent;
						if(FuncApp.mIsNewGraph){
							intent = new Intent(MainActivity.this, Graph2Activity.class);
						}else{
							intent = new Intent(MainActivity.this, GraphActivity.class);
						}
				        intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
				        intent.putExtra("KEY_STATUS", i);
						
						
						if(bunrui.getRowid()==-1){
							intent.putExtra("KEY_SYUBETU", 5);
							intent.putExtra("KEY_NAME", "");
						}else if(bunrui.getRowid()==-2){
							intent.putExtra("KEY_SYUBETU", 2);
							intent.putExtra("KEY_NAME", "");
						}else if(bunrui.getRowid()==-3){
							intent.putExtra("KEY_SYUBETU", 4);
							intent.putExtra("KEY_NAME", "");
						}else{
			                intent.putExtra("KEY_SYUBETU", 0-bunrui.getNocode());
			                intent.putExtra("KEY_NAME", bunrui.getName());
					    }
					
						startActivityForResult(intent, GRAPH_ID);						
					}
					// The grid dialog is dismissed after either branch.
					mDialog.dismiss();
				}
			};
			
			
			// Toggles between the current pet and all pets and rebuilds the day's list; the month
			// grid keeps its per-pet content until the next setData.
			alloroneClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					FuncApp.mIsAllorOne=!FuncApp.mIsAllorOne;
					selectedTask();
				}
			};
			
			// Also attached to the empty-list text, so tapping the empty area opens
			// DayEditActivity for the selected date.
			listMClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					Intent intent = new Intent(MainActivity.this, DayEditActivity.class);				
					intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
					startActivityForResult(intent, 5);
				}
			};
			
			// Jumps to today: resets year, month and day to the current date, attaches a
			// one-second scale animation around the flipper centre that shrinks to half and
			// returns over one CycleInterpolator cycle, and redraws with INICAL so setData shifts
			// nothing further.
			moveClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					
			        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					
					Calendar cal = Calendar.getInstance();
					year =  cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH)+1;
					day  = cal.get(Calendar.DAY_OF_MONTH);


					final float centerX = mFlipper.getWidth() / 2;
	                final float centerY = mFlipper.getHeight() / 2;

			        final ScaleAnimation anim = new ScaleAnimation(
						    1.f,0.5f,1.f,0.5f,centerX,centerY);
			        anim.setDuration(1000);
			        anim.setInterpolator(new CycleInterpolator(1));
			        mFlipper.setAnimation(anim);
			        
			        setData(INICAL);
				}
			};
			
			// Attached to the flipper and, by calcFields, to every day cell. It uses the same
			// threshold table and direction rules as flipperdTouchListener, without the ImageView
			// shift.
			flipperTouchListener=new View.OnTouchListener(){
	    		public boolean onTouch(View seleView, MotionEvent event) {
	    		int chk=25;
	    		switch (FuncApp.mTouchsensitivity){
	    		case 1:
	    			chk=10;
	    			break;
	    		case 2:
	    			chk=15;
	    			break;
	    		case 3:
	    			chk=25;
	    			break;
				case 4:
					chk=30;
					break;
				case 5:
					chk=40;
					break;
	    		}
	    			int dir=0;
	    			float x = 0.0f, y = 0.0f;
	    			switch (event.getAction()) {
	    			case MotionEvent.ACTION_DOWN:
	    				lastTouchX = event.getX();
	    				lastTouchY = event.getY();
	    				break;
	    			case MotionEvent.ACTION_UP:
	    				x = event.getX();
	    				y = event.getY();
	    				if ((lastTouchY > y) && (lastTouchY - y > chk)) {
	    					dir = 1; // ↑
	    				}
	    				if ((lastTouchY < y) && (y - lastTouchY > chk)) {
	    					dir = 2; // ↓
	    				}
	    				if ((lastTouchX < x) && (x - lastTouchX > chk) && 
	    						(dir == 0 || Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY))) {
	    					dir = 3; // →
	    				}
	    				if ((lastTouchX > x) && (lastTouchX - x > chk) && 
	    						(dir == 0 || Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY))) {
	    					dir = 4; // ←
	    				}
	    				// A tap (dir 0) on a cell selects it; vertical swipes change the year (up
	    				// next, down previous) and horizontal swipes change the month (left next,
	    				// right previous), each with matching flipper animations.
	    				switch (dir){
	    				case 0:
	    					// クリック
	    		            if(seleView instanceof TextView){
	    		            	onClickText(seleView,true);
	    		            }
	    					break;
	    				case 1:
	    					// 上スライド
	    					mFlipper.setInAnimation(Kubun.inFromButtom);
	    					mFlipper.setOutAnimation(Kubun.outToUp);
	    					// setData redraws the grid before showNext starts the animation.
	    					setData(NEXTCALNUM);
	    	                mFlipper.showNext();
	    					break;
	    				case 2:
	    					// 下スライド
	    					mFlipper.setInAnimation(Kubun.inFromUp);
	    					mFlipper.setOutAnimation(Kubun.outToButtom);
	    					setData(PREVCALNUM);
	    	                mFlipper.showNext();
	    					break;

	    				case 3:
	    					// 右スライド
	    					mFlipper.setInAnimation(Kubun.inFromLeft);
	    					mFlipper.setOutAnimation(Kubun.outToRight);
	    					setData(PREVCAL);
	    	                mFlipper.showPrevious();
	    					break;
	    				case 4:
	    					// 左スライド
	    					mFlipper.setInAnimation(Kubun.inFromRight);
	    					mFlipper.setOutAnimation(Kubun.outToLeft);
	    					setData(NEXTCAL);
	    	                mFlipper.showNext();
	    					break;
	    				}
	    			}
	    			// Returning false keeps the view's own touch handling, so the long-click
	    			// listener on the cells still fires.
	    			return false;
	    		}
			};
	        
			
	        // Tapping a row of the day list switches the current pet to that row's pet when it
	        // differs and persists pet_key, then shows a dialog over the same adapter titled with
	        // the row's date; a choice there goes to listDayeditOnItemClickListener.
	        listOnItemClickListener=new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View seleView, int position, long id) {
		        	UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		        	
		        	mTodo = mAdapterTodo.getItem(position);
		        	if(FuncApp.mPet!=mTodo.getIdpet()){
		        		FuncApp.mPet=mTodo.getIdpet();
				        SharedPreferences.Editor editor = sharedPreferences.edit();
				        editor.putInt("pet_key", FuncApp.mPet);
				        editor.commit();
		        	}
		        	
					mDialog = new Dialog(MainActivity.this);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mDialog.setContentView(R.layout.dialogdayedit);

					TextView textviewDialog = (TextView) mDialog.findViewById(R.id.TxtDialogTitle);
					textviewDialog.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mTodo.getHiduke(),mTmpcal).getTimeInMillis()));
					mListDayeditView = (ListView) mDialog.findViewById(R.id.ListView01);
			        mListDayeditView.setOnItemClickListener(listDayeditOnItemClickListener);
					mListDayeditView.setAdapter(mAdapterTodo);

					mDialog.show();
				
	            }
	        };

	        listDayeditOnItemClickListener=new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View seleView, int position, long id) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					mDialog.dismiss();
			        Todo todo = mAdapterTodo.getItem(position);
			        mTodo = todo;
			
			            
			        if(todo.getRowid()==-3||(todo.getRowid()==-1)){
			        	
			        	if(todo.getIdosirase()>=0){
			                Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
			                intent.putExtra("KEY_TODO", todo);
					        startActivityForResult(intent, 5);
			        	}else{
			        		Intent intent = new Intent(MainActivity.this, KensinEditActivity.class);
					        intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,month,day));
					        startActivityForResult(intent, 5);
			        	}
			        }else if((todo.getRowid()==-2)&&(todo.getIdosirase()<0)){
	                	Intent intent = new Intent(MainActivity.this, DayEditActivity.class);				
						intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
						startActivityForResult(intent, 5);
	          	}else if((todo.getRowid()==-5)&&(todo.getIdosirase()<0)){
	                	Intent intent = new Intent(MainActivity.this, DiaryEditActivity.class);				
						intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
						startActivityForResult(intent, 5);
	          	}else{
					Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
					intent.putExtra("KEY_TODO", todo);
					startActivityForResult(intent, 5);
			          	}
	            }
	        };
	        
	        textviewEmptyLongClickListener = new View.OnLongClickListener(){
	            public boolean onLongClick(View v) {
			        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		            
		            Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
	                intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,month,day));
	                startActivityForResult(intent, 0);	                
	                return false;
	                

	            }
	        	
	        };
			
	        listOnItemLongClickListener=new AdapterView.OnItemLongClickListener() {
	            public boolean onItemLongClick(AdapterView<?> parent, View seleView, int position, long id) {
				
			        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			        
			        
			        mPhoto = mAdapter.getItem(position);
				
	                
	                Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
	                intent.putExtra("KEY_ROWID", mPhoto.getRowid());
	                startActivityForResult(intent, 0);	                
	                return false;
	            }
	        };
	        
			// Asks for confirmation, then saves the current database with UtilCipher.prebackupFile
			// before overwriting it from the source chosen in mRadioRecover: radioRecover1 the
			// last backup, radioRecover2 the file for the current versionCode and radioRecover3
			// the one for versionCode - 1. init redraws afterwards.
			okRecoverDialogClickListener= new View.OnClickListener(){
	            public void onClick(View v) {
			        
			        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setTitle(R.string.recovery);
					builder.setMessage(R.string.execMsg);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							// A fresh helper is closed before the database file is replaced; a
							// failure to close is ignored so the restore still runs.
							DatabaseOpenHelper mOpenHelper = new DatabaseOpenHelper(MainActivity.this);
							try{
								mOpenHelper.close();
							} catch (Exception e){
								
							}
				        	UtilCipher.prebackupFile(MainActivity.this);
				        	// mRadioRecover is read after its dialog was dismissed below; the view
				        	// keeps its checked id.
				        	int selekey = mRadioRecover.getCheckedRadioButtonId();
				        	
				        	if(selekey==R.id.radioRecover1){
				                UtilCipher.recoverBeforFile(MainActivity.this);
				        	}else if(selekey==R.id.radioRecover2){
								try {
									String packagename = getPackageName();
									PackageInfo info = getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
									int vsion=info.versionCode;
						        	UtilCipher.versionRecoverFile(MainActivity.this,vsion);
								} catch (Exception e) {
									Log.e( "err", e.toString(), e);
								}
				        	}else if(selekey==R.id.radioRecover3){
								try {
									String packagename = getPackageName();
									PackageInfo info = getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
									int vsion=info.versionCode-1;
						        	UtilCipher.versionRecoverFile(MainActivity.this,vsion);
								} catch (Exception e) {
									Log.e( "err", e.toString(), e);
								}
				        	}
				        		
				        		init();
						}
					});
					
					builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.create().show();

			        // The choice dialog is dismissed at once while the confirmation stays up.
			        mDialog.dismiss();
					
	            }
	        };
			
			
			// Stores the search text and runs init, which redraws the month and the day list with
			// the new filter.
			seekDialogClickListener = new View.OnClickListener(){
	            public void onClick(View v) {
	            	mSeekString=mEditTextTag.getText().toString();
			        init();
			        mDialog.dismiss();
	            }
	        };

	        // The first mark button selects mode 1 and the second mode 2; setToday writes the
	        // chosen mark into the memo's mark or mark2 field according to this mode.
	        markClickListener = new View.OnClickListener() {
	            public void onClick(View v) {
			        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			        
			        if(v==mButtonMark){
			        	mMarkMode=1;
			        }else{
			        	mMarkMode=2;
			        }
			        setMarkButtonText();
			    	// DialogMark opens at the position of the current mark and reports the choice
			    	// to execMark with NUM_MARK.
			    	DialogMark dialog = new DialogMark(MainActivity.this,FuncApp.getImagePos(mMarkId),NUM_MARK);
			    	dialog.show();
	            }
	        };

	        // Persists the chosen mark id and position, reloads FuncApp, leaves mark mode and
	        // removes the mark panel.
	        removeMarkClickListener = new View.OnClickListener() {
	            public void onClick(View v) {
			        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		        	 SharedPreferences.Editor editor = sharedPreferences.edit();
		            editor.putInt("mMarkPos", mMarkPos);
		            editor.putString("mMarkId", mMarkId);
		            editor.commit();
		            
		            FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

		            // With mMode false, setToday no longer writes marks on later selections.
		            mMode=false;
		            ((LinearLayout)findViewById(R.id.marklayout)).removeAllViews();
	            }
	        };

	        // The two buttons carry the raw entries in their tags, set by execCalc. Equal tags
	        // store password_key, and an empty pair clears the password so passwordInputClick
	        // stops asking; unequal tags show the passwordconfirm alert.
	        okPassSettingDialogClickListener = new View.OnClickListener(){
	        	public void onClick(View v) {
		        	if(mBtnPass.getTag().toString().equals(mBtnRepass.getTag().toString())){

		        		SharedPreferences.Editor editor = sharedPreferences.edit();
					    editor.putString("password_key", mBtnPass.getTag().toString());
					    editor.commit();
					    FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
					    mDialog.dismiss();
				    }else{
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setTitle(getText(R.string.passwordsettingtitle));
						builder.setMessage(R.string.passwordconfirm);
						// The alert has no buttons and the settings dialog stays open, so the user
						// can enter the values again.
						builder.create().show();
				    }
	        	}
	        };
	        // Shared cancel handler for the recovery and password dialogs, both held in mDialog.
	        cancelDialogClickListener = new View.OnClickListener(){
	        	public void onClick(View v) {
	          		mDialog.dismiss();
	        	}
	        };
	        
	        cancelDialogInputClickListener = new View.OnClickListener(){
	        	public void onClick(View v) {
	          		mDialogInput.dismiss();
	        	}
	        };

	        // Opens DialogCalc with a request code that tells execCalc which button receives the
	        // result; setEmpty(true) is set on each.
	        numberClickListener= new View.OnClickListener(){
		        public void onClick(View seleView) {
					if(seleView==mBtnPass){
		                String memo=getText(R.string.password).toString();
		                DialogCalc dialog =new DialogCalc(MainActivity.this,"",NUM_PASS,false,memo);
		                dialog.setEmpty(true);
		                dialog.show();
					}
					if(seleView==mBtnRepass){
		                String memo=getText(R.string.password).toString();
		                DialogCalc dialog =new DialogCalc(MainActivity.this,"",NUM_REPASS,false,memo);
		                dialog.setEmpty(true);
		                dialog.show();
					}
					if(seleView==mBtnBaseweek4){
		                DialogCalc dialog =new DialogCalc(MainActivity.this,"",NUM_BASEWEEK4);
		                dialog.setEmpty(true);
		                dialog.show();
					}
					if(seleView==mBtnBaseday4){
		                DialogCalc dialog =new DialogCalc(MainActivity.this,"",NUM_BASEDAY4);
		                dialog.setEmpty(true);
		                dialog.show();
					}
					
					
		        }
		     };

	        // Clears the button and the FuncApp value that the matching OK listener validates; the
	        // third button clears mPdataBirthplanday because that is what
	        // okFirstA3DialogClickListener checks.
	        hidukeClearClickListener = new View.OnClickListener() {
	            public void onClick(View seleView) {
			        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			        
			        
			        if(seleView==mBtnBase1Clear){
			        	mBtnBase1.setText("");
			        	FuncApp.mBasesday1="";
			        }
			        
			        if(seleView==mBtnBase2Clear){
			        	mBtnBase2.setText("");
			        	FuncApp.mBasesday2="";
			        }
			        if(seleView==mBtnBase3Clear){
			        	mBtnBase3.setText("");
			        	FuncApp.mPdataBirthplanday="";
			        }
			        if(seleView==mBtnBase4Clear){
			        	mBtnBase4.setText("");
			        	FuncApp.mBasesday4="";
			        }
			        
	            }
	        };

	        // Makes the four boxes behave like radio buttons: checking one unchecks the other
	        // three and records its kind in FuncApp.mChkBase.
	        checkBaseClickListener= new View.OnClickListener(){
		        public void onClick(View seleView) {
		        	UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		        	CheckBox chk=(CheckBox)seleView;
		            boolean check=chk.isChecked();
		            
		            if(seleView==mChkBase0){
		                mChkBase2.setChecked(false);
		            	mChkBase3.setChecked(false);
		            	mChkBase4.setChecked(false);
		                // Unchecking a box leaves FuncApp.mChkBase at its old value;
		                // okFirstADialogClickListener reads the boxes themselves when Next is
		                // pressed.
		                if(check){
		                   FuncApp.mChkBase="0";
		                }
		            }
		            if(seleView==mChkBase2){
		            	mChkBase0.setChecked(false);
		            	mChkBase3.setChecked(false);
		            	mChkBase4.setChecked(false);
		                if(check){
		                   FuncApp.mChkBase="2";
		                }
		            }
		            if(seleView==mChkBase3){
		            	mChkBase0.setChecked(false);
		            	mChkBase2.setChecked(false);
		            	mChkBase4.setChecked(false);
		                if(check){
		                   FuncApp.mChkBase="3";
		                }
		            }
		            if(seleView==mChkBase4){
		            	mChkBase0.setChecked(false);
		            	mChkBase2.setChecked(false);
		            	mChkBase3.setChecked(false);
		                if(check){
		                   FuncApp.mChkBase="4";
		                }
		            }
		            
		        }
		     };

		     
		     // Opens a DatePickerDialog at the date shown on the tapped button, falling back to
		     // today when its text does not parse, and stores the picked date into the FuncApp
		     // field tied to that button.
		     hidukeClickListener = new View.OnClickListener() {
		            public void onClick(View seleView) {
					        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					        Calendar calendar = Calendar.getInstance();
							try {
						        if(seleView==mBtnBase0){
						        	calendar = UtilString.toCalendar(((Button)seleView).getText().toString(), calendar);
						        }
								if(seleView==mBtnBaset0){
									calendar = UtilString.toCalendar(((Button)seleView).getText().toString(), calendar);
								}
				
						        
						        if(seleView==mBtnBase1){
						        	calendar = UtilString.toCalendar(((Button)seleView).getText().toString(), calendar);
						        }
						        if(seleView==mBtnBase2){
						        	calendar = UtilString.toCalendar(((Button)seleView).getText().toString(), calendar);
						        }
						        if(seleView==mBtnBase3){
						        	calendar = UtilString.toCalendar(((Button)seleView).getText().toString(), calendar);
						        }
						        if(seleView==mBtnBase4){
						        	calendar = UtilString.toCalendar(((Button)seleView).getText().toString(), calendar);
						        }
						        
							} catch (Exception e) {
								Log.e("error -- ", e.toString(), e);
								calendar = Calendar.getInstance();
							}
					        // A null result from the parse also falls back to today.
					        if(calendar==null){
					        	calendar = Calendar.getInstance();
					        }		        	
					        int y = calendar.get(Calendar.YEAR);
					        int m = calendar.get(Calendar.MONTH);
					        int d = calendar.get(Calendar.DAY_OF_MONTH);
					        
					        // 日付設定用のリスナ
					        DatePickerDialog.OnDateSetListener hidukeListener = new DatePickerDialog.OnDateSetListener(){
								public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
									// Builds a zero-padded yyyy-MM-dd string: year 987 becomes
									// "0987" by keeping the last four characters of "0000987", and
									// month index 2 becomes "03".
									String hiduke="0000"+String.valueOf(year);
									hiduke=hiduke.substring(hiduke.length()-4);
									hiduke=hiduke+"-"+("00"+String.valueOf(monthOfYear+1)).substring(("00"+String.valueOf(monthOfYear+1)).length()-2);
									hiduke=hiduke+"-"+("00"+String.valueOf(dayOfMonth)).substring(("00"+String.valueOf(dayOfMonth)).length()-2);
							        // Base0, Base1 and Base4 set mPdataPeriods; Baset0 and Base3
							        // set mPdataBirthplanday; Base1, Base2 and Base4 also set
							        // their own base field.
							        if(seleView==mBtnBase0){
							        	FuncApp.mPdataPeriods=hiduke;
							        }
							        
							        
							        if(seleView==mBtnBaset0){
							        	FuncApp.mPdataBirthplanday=hiduke;
							        }
							        
							        
							        if(seleView==mBtnBase1){
							        	FuncApp.mPdataPeriods=hiduke;
							        	FuncApp.mBasesday1=hiduke;
							        }
							        if(seleView==mBtnBase2){
							        	FuncApp.mBasesday2=hiduke;
							        }
							        
							        
							        if(seleView==mBtnBase3){
							        	FuncApp.mPdataBirthplanday=hiduke;
							        }
							        
							        
							        if(seleView==mBtnBase4){
							        	FuncApp.mPdataPeriods=hiduke;		        	
							        	FuncApp.mBasesday4=hiduke;
							        }
							        
							        // The button shows the date in the device's date format, while
							        // the FuncApp field keeps the yyyy-MM-dd form the OK listeners
							        // parse.
							        setHideuke(seleView,hiduke);
									
								}
		
					        };
					        
					        DatePickerDialog hiduke = new DatePickerDialog(MainActivity.this,hidukeListener,y,m,d);
					        hiduke.onCreatePanelView(y);
					        hiduke.onCreatePanelView(m);
					        hiduke.onCreatePanelView(d);
					        hiduke.show();
		
		            }
		        };
			
	}

	/**
	 * Sets up storage paths, data access, preferences and views, then handles first launch,
	 * version changes and an incoming ACTION_VIEW backup file; the first drawing happens later
	 * through init in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//タイトルを消す。
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);

		// Paths switch to app-internal storage here, before any DAO, file or listener uses them,
		// replacing the external values set by the static initializers.
		APPDIR = getFilesDir() + "/premama2calen/";
		ZIPDIR = getFilesDir() + "/";
		LOCALDIR = APPDIR;
		
		LOGTEXT = APPDIR+"log.txt";
		SCREENFILE = APPDIR+"map.jpg";
		NEW1FILE =APPDIR+"new1pic.jpg";
		NEW2FILE =APPDIR+"new2pic.jpg";
		LOADFILETODO =APPDIR+"todo.txt";
		BACKFILETODO =APPDIR+"toodback.txt";
		LOADFILEHOLIDAY =APPDIR+"holiday.txt";
		BACKFILEHOLIDAY =APPDIR+"holidayback.txt";
		LOADFILEOSIRASE =APPDIR+"osirase.txt";
		BACKFILEOSIRASE =APPDIR+"osiraseback.txt";
		LOADFILEDAYMEMO =APPDIR+"daymemo.txt";
		BACKFILEDAYMEMO =APPDIR+"daymemoback.txt";
		LOADFILEDAYEVENT =APPDIR+"dayevent.txt";
		BACKFILEDAYEVENT =APPDIR+"dayeventback.txt";
		// BUGDIR stays on external storage; it is used only as the migration source below.
		BUGDIR = Environment.getExternalStorageDirectory().getPath()+"/babydialy/";
		
		MAPFILE = LOCALDIR+"map.png";
		PICFILE = LOCALDIR+"pic.png";
		
		MAPFILES = APPDIR+"maps.png";
		PICFILES = APPDIR+"pics.png";

		UtilEtcCmn.checkPermission(this);
		
		// ファイル書き込みチェック
		UtilEtc.isWriteSD();
		
		//フォルダーがなければ作る
		File mFolder = new File(APPDIR);
		// One-time migration when APPDIR is missing: with no BUGDIR the folder is created;
		// otherwise BUGDIR is copied into APPDIR if either package checked by UtilEtc.seekApp is
		// installed, and moved by rename if not.
		if(!mFolder.exists()){
			File b = new File(BUGDIR);
			if(!b.exists()){
				mFolder.mkdirs();
			}else{
				// Babylog,Babylogfがインストールされているか検索する。
				boolean flg = UtilEtc.seekApp(this,"info.androidx.babylog");
				if( false == flg){
					flg = UtilEtc.seekApp(this,"info.androidx.babylogf");
				}
				if(flg){
					UtilFileCmn.copyDirectry(BUGDIR, APPDIR);
				}else{
					b.renameTo(new File(APPDIR));
				}
			}
		}

		// Zero means no resume has happened yet, so the first calcFields pass skips clearing cell
		// images.
		mCreateSum = 0;
		
		// The DAOs must exist before insertSample, which reads and writes through them.
		mTodoDao = new TodoDao(this);
		mPhotoDao	= new PhotoDao(this);
		mDayMemoDao = new DayMemoDao(this);
		mHolidayList = new ArrayList<Holiday>();
		
		mBunruiDao = new BunruiDao(this);
		mOsiraseDao = new OsiraseDao(this);
		mDayeventDao = new DayeventDao(this);
 		insertSample();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Loads the FuncApp statics from preferences; nearly everything below reads them.
		FuncApp.getSharedPreferences(sharedPreferences,this);
		
		AdsStatusTask applition = new AdsStatusTask(this,getText(R.string.FREE).toString(),new FuncApp());
		applition.execute();
		UtilEtc.verupBackup(this);

		// アプリチェックタスク
		 new AppCheckTask(this).execute();
	
		// データベースチェック
		try{
			// Opening and closing a writable database checks that it is usable. On failure mIsErr
			// is set, which stops savebackup from copying a broken database over the backup, and
			// the backup is restored.
			DatabaseOpenHelper dbOpenHelper = new DatabaseOpenHelper(this);
			SQLiteDatabase sqliteDatabase = dbOpenHelper.getWritableDatabase();
			sqliteDatabase.close();
			dbOpenHelper.close();
		}catch(Exception e){
			mIsErr = true;
			//データベースをバックアップと同じ状態にもどす
			UtilCipher.recoverBeforFile(this);
		}

		// The work folder holds ini.jpg for the system camera and screen.jpg for sharing, both
		// reached through the FileProvider authority.
		File rootFolder = new File(getFilesDir() + "/work");
		if(!rootFolder.exists()){
			rootFolder.mkdirs();
		}
		rootFolder = new File(getFilesDir() + "/work");
		// The camera writes to this URI; the PHOTON_ID branch of onActivityResult reads
		// files/work/ini.jpg.
		mImageUri =FileProvider.getUriForFile(this,"info.androidx.premama2calendf.fileprovider",new File(rootFolder + "/" + "ini" + ".jpg"));
		// The mark mode starts with the first thumbnail's id until a saved mark or a DialogMark
		// choice replaces it.
		mMarkId = SelectMarkAdapter.mThumbIds[0];
		
		
		// mViewcal1 is found and assigned inside this expression, and its week button is looked up
		// within it.
		btnWeek1		=(ImageView) (mViewcal1 = findViewById(R.id.calender1)).findViewById(R.id.BtnWeek);
		btnMList1		=(ImageView) mViewcal1.findViewById(R.id.BtnMList);

		mBtnRepeated	=(Button) findViewById(R.id.BtnRepeated);
		mBtnToday		=(Button) findViewById(R.id.BtnToday);
		mBtnPrevDay		=(Button) findViewById(R.id.BtnPrevDay);
		mBtnNextDay		=(Button) findViewById(R.id.BtnNextDay);
		mBtnAdd			=(Button) findViewById(R.id.BtnAdd);
		mBtnAddP		=(Button) findViewById(R.id.BtnAddP);
		mImagePet		=(ImageView) findViewById(R.id.imagePet);
		mBtnList		=(Button) findViewById(R.id.BtnList);
		mBtnEdit		=(Button) findViewById(R.id.BtnEdit);
		
		mTxttodaysum	=(TextView) findViewById(R.id.txttodaysum);
		mTxttodotitle	=(TextView) findViewById(R.id.txttodotitle);
		mLinearTodotitle =(RelativeLayout)	findViewById(R.id.linearTodotitle);
		
		mImageApp 		=(ImageView)	findViewById(R.id.imageApp);
		mImageHelp 		=(ImageView)	findViewById(R.id.imageHelp);
		mImageMenu 		= (ImageView) findViewById(R.id.imageMenu);
		mGallery = (Gallery)findViewById(R.id.gallery1);
		mListTaskView = (ListView) findViewById(R.id.ListView01);
		mTextviewEmpty	=(TextView) findViewById(R.id.TextviewEmpty);
		mTxtother 		= (TextView)findViewById(R.id.txtother);
		mTxtsyusu 		= (TextView)findViewById(R.id.txtsyusu);

		final View root01 = findViewById(R.id.flipper); 
		
		mFlipper = (ViewFlipperExt)root01;

		// The flipper gets the swipe listener here; each cell gets it later in calcFields.
		mFlipper.setOnTouchListener( flipperTouchListener);
		btnWeek1	.setOnClickListener( weekClickListener);
		btnMList1	.setOnClickListener( mlistClickListener);
		mBtnRepeated.setOnClickListener( repeatedClickListener);
		mBtnToday	.setOnClickListener( moveClickListener);
		mBtnPrevDay	.setOnClickListener( prevdayClickListener);
		mBtnPrevDay	.setOnLongClickListener( prevdayLongClickListener);
		mBtnPrevDay	.setOnTouchListener( prevdayTouchListener);
		mBtnNextDay	.setOnClickListener( nextdayClickListener);
		mBtnNextDay	.setOnLongClickListener( nextdayLongClickListener);
		mBtnNextDay	.setOnTouchListener( nextdayTouchListener);
		mBtnAdd		.setOnClickListener( memoClickListener);
		mBtnAddP	.setOnClickListener( listClickListener);
		mImagePet	.setOnClickListener( petClickListener);
		mBtnList	.setOnClickListener( graphClickListener);
		mBtnEdit	.setOnClickListener( listMClickListener);
		
		mImageApp	.setOnClickListener( imageAppClickListener);
		mImageHelp	.setOnClickListener( imageHelpClickListener);
		mImageMenu	.setOnClickListener( imageMenuClickListener);
		mGallery	.setSelection(0,true);
		mGallery	.setAnimationDuration(1000);
		mGallery	.setOnItemClickListener(galleryOnItemClickListener);
		mGallery	.setOnItemSelectedListener(galleryOnSelectedClickListener);
		// The empty view replaces the list when the day has no rows, and tapping it opens
		// DayEditActivity.
		mListTaskView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListTaskView.setOnItemClickListener(listOnItemClickListener);
		mTextviewEmpty.setOnClickListener( listMClickListener);

		mViewNow	=	mViewcal1;
		
		// Today's date is captured once; setToday and setMark compare against mToda* to draw the
		// today background and mark2.
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DATE);
		mTodaYear	= year;
		mTodaMonth	= month;
		mTodaDay	= day;

		editPreference();

		// バージョンアップ時の制御
		try {
			String packageName = getPackageName();
			// バージョンコードを取得する。
            int intNewVersionCode = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			
			// A stored code that differs from the installed one, including the 0 default on a
			// first run, triggers setAlarm once for this version.
			int intOldVersionCode = sharedPreferences.getInt("oldversioncode_key", 0);
			
			// バージョンの違いチェック
			// アップグレードした場合の処理
			if(intOldVersionCode != intNewVersionCode){
				//アラーム再設定処理
				setAlarm();
			
			}
			// バージョンを設定
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// The new code is stored on every launch, so the alarm reset runs only on the first
			// launch after a change.
			editor.putInt("oldversioncode_key", intNewVersionCode);
			editor.commit();
			
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(this.getClass().getName(), "package can not be found");
		}
		
		// 待ちサスペンドのチェック
		UtilEtc.doStandby(this,FuncApp.mStandbyoff_key);

		// 広告をセットする。
		AdsViewCmn.setAds(this,getText(R.string.FREE).toString(),new FuncApp());
		
		// The first-time flag is cleared and saved before any dialog opens, so this branch runs
		// only once even if the dialogs are left.
		if(FuncApp.mIsFirstTime){
			FuncApp.mIsFirstTime = false;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
			editor.commit();
			FuncApp.getSharedPreferences(sharedPreferences,this);

			// SD-BACKUPDIRがない場合
			boolean flg = false;
			// A backup found in APPDIR, or one copied there from the internal files folder, means
			// there is data to recover; otherwise the base-date setup opens directly.
			if(!UtilFileCmn.existsFile(APPDIR+"PREMAMA2.db-BEF")){

				// 内部領域のファイルをコピーする。

				UtilFileCmn.copyFile(getFilesDir() + "/PREMAMA2.db-BEF",APPDIR+"PREMAMA2.db-BEF");
				UtilFileCmn.copyFile(getFilesDir() + "/PREMAMA2.db-PREF",APPDIR+"PREMAMA2.db-PREF");

				if(UtilFileCmn.existsFile(APPDIR+"PREMAMA2.db-BEF")){
					flg = true;
				}

			}else{
				flg = true;
			}
			// バックアップからの復旧が必要な場合は、ユーザーにひかくにんを取る。
			if(flg){
				// OK restores the backup into the database and redraws; Cancel goes to the
				// base-date setup instead.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle(R.string.recovery);  
				alertDialog.setMessage(R.string.recoveryreinstall);
				alertDialog.setPositiveButton(	
						"OK",
						new DialogInterface.OnClickListener(){
							public void onClick(
									DialogInterface dialog,
									int which){
								// バックアップの内容でデータベースを復元
								UtilCipher.recoverBeforFile(MainActivity.this);
								init();
			
							}
						}
					);
				alertDialog.setNegativeButton(
						"Cancel",
						new DialogInterface.OnClickListener(){
							public void onClick(
									DialogInterface dialog,
									int which){
								firstClick();
							}
						}
					);
		
				alertDialog.create().show();
			}else{
				firstClick();

			}

		}
		// With mFree "N" the ads layout gets zero height, and calcFields subtracts that height
		// when sizing cells.
		if(FuncApp.mFree.equals("N")){
			LinearLayout linearAds = (LinearLayout) findViewById(R.id.ads);
			ViewGroup.LayoutParams lp = linearAds.getLayoutParams();
			lp.height=0;
		}
		
		if(getIntent()!=null) {
			if (Intent.ACTION_VIEW.equals(getIntent().getAction())){
				mNextfilename = "";
				if(getIntent().getData() != null && getIntent().getData().getPath() != null){
					Log.v("aaa",getIntent().getData().getScheme());
					// A file URI is used by its path; a content URI is copied into ZIPDIR +
					// "atache" with a 1 KB buffer until read returns -1.
					if(getIntent().getData().getScheme().equals("file")){
						mNextfilename = getIntent().getData().getPath();
						
					}else if (getIntent().getScheme().equals("content")){
						
						try {
							InputStream inputstream = null;
							
							FileOutputStream fileOutputStream = null;
							// The copy target is deleted first so an older attachment is not
							// reused.
							mNextfilename = ZIPDIR + "atache";
							UtilFileCmn.deleteFile(mNextfilename);
							inputstream = getContentResolver().openInputStream(getIntent().getData());
							File bfile = new File(mNextfilename);
							int n;
							byte[] buf = new byte[1024];
							try {
								fileOutputStream = new FileOutputStream(bfile);
								
								while((n=inputstream.read(buf))>=0){
									fileOutputStream.write(buf,0,n);
								}
								fileOutputStream.close();
							}
							catch(IOException e){
								if(fileOutputStream != null){
									try{fileOutputStream.close();}catch(IOException e1){}
								}
								throw e;
							}
							
						} catch (Exception e) {
							// On any failure the name is cleared, so no recovery prompt appears.
							mNextfilename = "";
							Log.e("DEBUGTAG", "Exception", e);
						}
						
					}
				}
				
				// The prompt lets the user start NetRecoverTask on the received file; Cancel does
				// nothing.
				if(!mNextfilename.equals("")){
					//バックアップファイルから復旧できるようにする。
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					alertDialog.setTitle(R.string.netrecover);
					alertDialog.setMessage(R.string.msgnetrecover);
					alertDialog.setPositiveButton(	
							"OK",
							new DialogInterface.OnClickListener(){
								public void onClick(
										DialogInterface dialog,
										int which){
									mTaskNetrecover = new NetRecoverTask(MainActivity.this,mNextfilename);
									mTaskNetrecover.execute();
									
								}
							}
							);
					alertDialog.setNegativeButton(
							"Cancel",
							new DialogInterface.OnClickListener(){
								public void onClick(
										DialogInterface dialog,
										int which){
								}
							}
							);
					
					alertDialog.create().show();
				}
			}
		}
		/* アーカイブ化 */
		UtilNetCmn.mustBackupCmn(this,"PREMAMA2.db",ZIPDIR,APPDIR,"premama2calen","info.androidx.premama2calendf");
		
		// Asks for the password at launch unless the static bolLogin shows it was entered earlier
		// in this process.
		passwordInputClick();
		/* バグ報告 */
		ErrorReporter.bugreport(this);
	}


	
	/**
	 * Seeds two tables when empty: one Code row with nocode 1 named by R.string.petdef, and Bunrui
	 * rows read from an asset CSV chosen by locale country (JPbunrui.txt for JP, USbunrui.txt
	 * otherwise) after copying it to files/bunrui.txt.
	 */
	private void insertSample(){
		
		int sum = mCodeDao.list().size();
 	if(sum == 0){
		Code code = new Code();
		code.setNocode(1);
		code.setName(getText(R.string.petdef).toString());
		// レコードが追加された場合
		mCodeDao.save(code);
	}

	sum = mBunruiDao.list().size();
	if(sum == 0){

		try {
			// Readとして読み込むデータファイルを開く
			// ラベルファイル

    		String label_file = getFilesDir() + "/bunrui.txt";

			Locale locale = getResources().getConfiguration().locale;
			String country = locale.getCountry();
			if(country.equals("JP")){
				copySample("JPbunrui.txt",label_file);
			}else{
				copySample("USbunrui.txt",label_file);
			}
			FileReader fr = new FileReader(label_file);
		    CSVReader reader = new CSVReader(fr,',');
		    String [] nextLine;
		    int lineCounter = 0;
		    int index = 0;
		    while ((nextLine = reader.readNext()) != null) {
		    	// nextLine[] is an array of values from the line
		    	lineCounter++;
		    	// lineCounter is incremented before the test, so every line, the first included,
		    	// becomes a row.
		    	if(lineCounter > 0){
		    		Bunrui bunrui = new Bunrui();
		    		
		    		for(index = 0;index < nextLine.length;index++){
		    			String input = nextLine[index];
		    				
		    				// Columns map by position; a line "X,3,..." gives name X, nocode 3,
		    				// icon "a3" and sort order 3, and columns past the seventh are
		    				// ignored.
		    				switch (index) {
		    				case 0:
		    					//id：項目名称
		    					bunrui.setName(input);
		    					break;
		    				case 1:
		    					//コード・アイコン・並び順
		    					bunrui.setNocode(Integer.valueOf(input));
		    					bunrui.setIcon("a"+input);
		    					bunrui.setNosort(Integer.valueOf(input));
		    					break;	
		    				case 2:
		    					// タイトル
		    					bunrui.setKnkosu(input);
		    					break;
		    				case 3:
		    					//初期値
		    					bunrui.setInival(input);
		    					break;
		    				case 4:
		    					//増減
		    					bunrui.setZogen(input);
		    					break;
		    				case 5:
		    					//単位
		    					bunrui.setTani(input);
		    					break;
		    				case 6:
		    					//選択フラグ
		    					bunrui.setSelei(input);
		    					break;
		    				default:	
		    				}
			    	}
	
		    		String whr="";
		    		String ths="";
			    	// WHERE句
			    	whr += ths+"nocode = ?";
					List<String> wp = new ArrayList<String>();
					wp.add(String.valueOf(bunrui.getNocode()));
					String[] whrArgs = new String[wp.size()];
					// A row whose nocode already exists is skipped, so a code repeated in the file
					// keeps its first line.
					List<Bunrui> bunruis = mBunruiDao.list(whr,wp.toArray(whrArgs));

					if(bunruis.size() == 0){
						mBunruiDao.save(bunrui);
					}
		    	}
		    }
		    reader.close();
		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
		}
	}

	}

	/**
	 * Copies an asset to a file, overwriting it, in 1 KB chunks. Failures are only printed, so a
	 * failed copy shows up in insertSample as FileNotFoundException when the file is missing.
	 */
	private void copySample(String assetsfilename,String targetfilename){
		try {

			AssetManager as = getResources().getAssets();
			InputStream inputstream = as.open(assetsfilename);
			FileOutputStream fileOutputStream = new FileOutputStream(targetfilename, false);
			int DEFAULT_BUFFER_SIZE = 1024;
			int n = 0;
			byte buffer[] = new byte[DEFAULT_BUFFER_SIZE];
			while (-1 != (n = inputstream.read(buffer))) {
				fileOutputStream.write(buffer, 0, n);
			}
			fileOutputStream.close();
			inputstream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * アラーム登録
	 */
	public void setAlarm() {
		Intent intent = new Intent(this, TodoReceiver.class);
		// The type is part of the intent identity, so the cancel and the new PendingIntent match
		// only this request; FLAG_CANCEL_CURRENT drops an older matching PendingIntent.
		intent.setType("1");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		SystemClock.elapsedRealtime();
		AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	}
	
	/**
	 * Cancels running import and export tasks so they do not keep working once the screen is no
	 * longer in front.
	 */
	@Override
	public void onPause() {
		if(mTask != null) {
			if(!mTask.isCancelled()) {
				mTask.cancel(true);
			}
		}
		if(mTaskw != null) {
			if(!mTaskw.isCancelled()) {
				mTaskw.cancel(true);
			}
		}
		super.onPause();
		editPreference();
	}
	
	
/**
 * Marks that the user left through home or another user action; onResume then asks for the
 * password again, and onActivityResult clears the flag for returns from started screens.
 */
@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		mIsHomeBtn = true;
	}
	
	/**
	 * Redraws through init on every resume, re-asks the password after a user-initiated leave and
	 * selects a photo just added.
	 */
	@Override
	public void onResume() {
		super.onResume();
		init();
		if(mIsHomeBtn){
			//暗証番号入力
			passwordInputClick();
		}
		mIsHomeBtn = false;
		// mPhotoPath is set in onActivityResult, which runs before this method, so the gallery
		// rebuilt by init can be positioned on the new photo.
		if(! mPhotoPath.equals("")){
			setGalleryPos(mPhotoPath);
			mPhotoPath = "";
		}

		// Counting resumes lets calcFields clear old cell images only after the first pass.
		mCreateSum = mCreateSum + 1;
	}

	/**
	 * Recomputes the range bounds from the base-date settings and redraws the month and day list.
	 * It cancels the alarm notification named in the launching intent and, for an alarm launch
	 * with a selected sound, restores the music volume saved in FuncApp.
	 */
	public void init() {
		setTextSize(mTxttodotitle);
		if(mTodo == null){
			mTodo = new Todo();
		}
		
		// The launching intent keeps its extras, so this runs on every init, cancelling the same
		// notification id again.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(extras.getInt(ALARM_ID));
			if(extras.getBoolean(ALARM_KEY)){
				if(FuncApp.mSelectSound > 0){
    				//アラームサウンド戻す。
    				AudioManager audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
        	        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
				}
			}
		}
		
		// Defaults when no base kind applies: start and second start from mPdataPeriods, end from
		// mPdataBirthplanday and second end from mPdataPeriode.
		mPdataStartL = UtilString.getJuliusGetL(FuncApp.mPdataPeriods);
		mPdataEndL = UtilString.getJuliusGetL(FuncApp.mPdataBirthplanday);
		mPdataPStartL = UtilString.getJuliusGetL(FuncApp.mPdataPeriods);
		mPdataPEndL = UtilString.getJuliusGetL(FuncApp.mPdataPeriode);

		try {
			mAddWeek = 0;
			String workstr = "";
			Calendar cal = Calendar.getInstance();
			// Kind "1": start and second start are mBasesday1 and the end is 280 days later.
			// Calendar.add rolls across months and years.
			if(FuncApp.mChkBase.equals("1")){
				if(! FuncApp.mBasesday1.equals("")){
						mPdataStartL = UtilString.getJuliusGetL(FuncApp.mBasesday1);
						mPdataPStartL = UtilString.getJuliusGetL(FuncApp.mBasesday1);
						cal.set(
								Integer.parseInt(FuncApp.mBasesday1.substring(0, 4)),
								Integer.parseInt(FuncApp.mBasesday1.substring(5, 7))-1,
								Integer.parseInt(FuncApp.mBasesday1.substring(8, 10)));
						cal.add(Calendar.DAY_OF_MONTH, 280);
						workstr = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
					mPdataEndL = UtilString.getJuliusGetL(workstr);
				}
			}else if(FuncApp.mChkBase.equals("2")){
				// Kind "2": start is mBasesday2, the end is 266 days later, and mAddWeek 2 makes
				// the displayed week counts begin at 2.
				if(! FuncApp.mBasesday2.equals("")){
					mAddWeek = 2;
					mPdataStartL = UtilString.getJuliusGetL(FuncApp.mBasesday2);
					cal.set(
							Integer.parseInt(FuncApp.mBasesday2.substring(0, 4)),
							Integer.parseInt(FuncApp.mBasesday2.substring(5, 7))-1,
							Integer.parseInt(FuncApp.mBasesday2.substring(8, 10)));
					cal.add(Calendar.DAY_OF_MONTH, 266);
					workstr = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
					mPdataEndL = UtilString.getJuliusGetL(workstr);
				}
			}else if(FuncApp.mChkBase.equals("3")){
				// Kind "3": the end follows mPdataBirthplanday while the start is 280 days before
				// mBasesday3.
				if(! FuncApp.mBasesday3.equals("")){
					mPdataEndL = UtilString.getJuliusGetL(FuncApp.mPdataBirthplanday);
					cal.set(
							Integer.parseInt(FuncApp.mBasesday3.substring(0, 4)),
							Integer.parseInt(FuncApp.mBasesday3.substring(5, 7)) - 1,
							Integer.parseInt(FuncApp.mBasesday3.substring(8, 10)));
					cal.add(Calendar.DAY_OF_MONTH, -280);
					workstr = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
					mPdataStartL = UtilString.getJuliusGetL(workstr);
				}
			}else if(FuncApp.mChkBase.equals("4")){
				// Kind "4": the end is mBasesday4 plus weeks*7 + days, so week "10" and day "3"
				// give 73 days; all three values must be non-empty.
				if(! FuncApp.mBasesday4.equals("")){
					if(! FuncApp.mBaseweek4.equals("")){
						if(! FuncApp.mBasessday4.equals("")){
							  mPdataStartL = UtilString.getJuliusGetL(FuncApp.mBasesday4);
							  cal.set(
										Integer.parseInt(FuncApp.mBasesday4.substring(0, 4)),
										Integer.parseInt(FuncApp.mBasesday4.substring(5, 7)) - 1,
										Integer.parseInt(FuncApp.mBasesday4.substring(8, 10)));
								cal.add(Calendar.DAY_OF_MONTH, (7*Integer.valueOf(FuncApp.mBaseweek4)) + Integer.valueOf(FuncApp.mBasessday4));
								workstr = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
								
								// The derived day only fills mPdataBirthplanday when it is empty,
								// so a planned day set elsewhere is kept.
								if("".equals(FuncApp.mPdataBirthplanday)) FuncApp.mPdataBirthplanday = workstr;
								mPdataEndL = UtilString.getJuliusGetL(workstr);
						}
					}
				}
			}
		}catch(Exception e){
			// Any parse failure zeroes all four bounds instead of leaving a partly updated range.
			mPdataStartL = Long.valueOf("0");
			mPdataEndL = Long.valueOf("0");
			mPdataPStartL = Long.valueOf("0");
			mPdataPEndL = Long.valueOf("0");
		}
		
		//クリア
		setData(INICAL);
        // mAdapter is rebuilt inside setData by selectedTask, so it is not null here.
        mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * メール送信
	 * @param subject
	 */
	private void execMail(String subject){
        // Shares a photo file through ACTION_SEND: the file given as subject is copied to
        // files/work/screen.jpg and sent as a FileProvider URI, replacing the previous copy each
        // time.
        Intent intentI = new Intent(android.content.Intent.ACTION_SEND);
        intentI.setType("image/jpg"); //添付ファイルの形式を設定
        
        File fdir = new File(getFilesDir() + "/work");
        if(! fdir.exists()) fdir.mkdirs();
        fdir = new File(getFilesDir() + "/work");
        
        UtilFileCmn.copyFile(subject,fdir + "/screen.jpg");

        Uri uri = FileProvider.getUriForFile(this, "info.androidx.premama2calendf.fileprovider", new File(fdir + "/screen.jpg"));

        intentI.putExtra(Intent.EXTRA_STREAM, uri); //Uriを追加する
        // FLAG_ACTIVITY_NEW_TASK starts the share target in its own task.
        intentI.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentI);
	}

	
/**
 * Moves through mGalleryRows and shows the current photo: NEXTCAL and PREVCAL wrap at the ends,
 * and any other value redisplays the current index.
 */
public void setDatad(int kubun){
		
		if(kubun == NEXTCAL){
			// With three photos, NEXTCAL from index 2 goes to 0 and PREVCAL from index 0 goes to
			// 2.
			if(mSelePicnum >= (mGalleryRows.size() - 1)){
				mSelePicnum = 0;
			}else{
				mSelePicnum=mSelePicnum + 1;
			}
		}
		if(kubun == PREVCAL){
			if(mSelePicnum <= 0){
				mSelePicnum = mGalleryRows.size() - 1;
			}else{
				mSelePicnum=mSelePicnum - 1;
			}
		}

		LinearLayout linearImageview;
		
        // The dialog root is resized to 90 percent of the screen area each time a photo is shown.
        mViewDNow.getLayoutParams().width  = (int)(mviewWidth * 0.9);
        mViewDNow.getLayoutParams().height = (int)(mviewHeight * 0.9);
        linearImageview = (LinearLayout) mViewDNow.findViewById(R.id.linearImageview);

        // Line separators in the caption become spaces so it stays on one line.
        mTextviewMsg.setText(mGalleryRows.get(mSelePicnum).getContent().replace(System.getProperty("line.separator"), " "));
		// A missing file leaves the previous picture in place while the caption updates.
		String fname = APPDIR + mGalleryRows.get(mSelePicnum).getBackid() + ".jpg";
		File file = new File(fname);
		if(file.exists()){
	    	try{
	    		Bitmap bitmap = null;
	    		bitmap = UtilImage.sampleSizeOpenBitmap(fname,1,mOpts);
	    		setImageViewFromFile(mImageviewPictured,bitmap);
	    		
	    	}catch(Exception e){
	    		Log.e("error -- ", e.toString(), e);
	    	}
		}
	}
    /**
     * Scales the bitmap to at most three quarters of mviewWidth, keeping its aspect ratio, shows
     * it and returns the scaled copy.
     */
    public Bitmap setImageViewFromFile(ImageView imageview , Bitmap cache){
    	
		int w = mviewWidth*3/4;
		int h = cache.getHeight();
		
		// With mviewWidth 1080 the limit is 810; a 1620x1080 bitmap becomes 810x540, while an
		// 800x600 bitmap keeps its size.
		if(mviewWidth * 3 / 4 < cache.getWidth()){
			w =  mviewWidth * 3 / 4;
			h = (int)((double)mviewWidth * 3 / 4 / (double)cache.getWidth() * (double)cache.getHeight());
		}else{
			w = cache.getWidth();
			h = cache.getHeight();
		}

    	BitmapResizable br = new BitmapResizable(cache);
		br.resize(w, h);
		
		imageview.setImageBitmap(br.getBitmapResize());
		return br.getBitmapResize();
    }
    
	/**
	 * 前日押下 日付
	 */
	private void prevdayClick(View v){
		//バイブレータを設定
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		// Selects the day before the current selection. It finds the selected cell by its text,
		// steps one column left with wrap to the previous row, and when that cell is blank
		// switches to the previous month and picks its last day.
		int bunki = 3;
		int flg = 0;
		TextView txprevsele = null;
		
		for (int i = 0; i < mCellsId.length; i++) {
			for (int j = 0; j < mCellsId[i].length; j++) {
				TextView textView = cells[0][i][j];
				// Day numbers are unique within a month and blank cells hold "", so matching by
				// text finds the selected cell.
				if(mSeleCalone.getText().toString().equals(textView.getText().toString())){
					
					int nows = j - 1;
					int nowg = i;
					
					// Stepping left from column 0 goes to column 6 of the row above, and from row
					// 0 to the last row.
					if(nows < 0){
						nows = mCellsId[i].length - 1;
						nowg = i - 1;
						if(nowg < 0){
							nowg = mCellsId.length - 1;
						}
					}
					txprevsele = cells[0][nowg][nows];
					
					// A blank neighbour means the selection was the first of the month, e.g. day 1
					// in column 3 with column 2 empty.
					if(txprevsele.getText().equals("")){
						bunki = PREVCAL;
						day = 1;
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						
						//該当月の先月で作り直す。
						setData(bunki);
						mFlipper.showPrevious();
						
						// After the redraw the grid is scanned backwards from the bottom-right
						// cell, so the first non-blank cell found is the month's last day.
						for (int ii = mCellsId.length - 1; ii >= 0; ii--) {
							for (int jj = mCellsId[ii].length - 1; jj >= 0; jj--) {
								TextView txclicksele = cells[0][ii][jj];
								if(! txclicksele.getText().toString().equals("")){
									//選択日
									day = Integer.valueOf(txclicksele.getText().toString());
									txprevsele = txclicksele;
									flg = 1;
									break;
								}
							}
							if(flg==1 ) break;
						}
					}else{
						flg = 1;
					}
					break;
				}
				if(flg==1) break;
			}
			if(flg==1) break;
		}
		// onClickText performs the selection so the old cell is unbolded and the list and labels
		// follow the new day.
		if(txprevsele!= null){
			onClickText(txprevsele,false);
		}
	}
	
	/**
	 * 次日押下 日付
	 */
	private void nextdayClick(View v){
		//バイブレータを設定
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		// Selects the day after the current selection in the same way, stepping right with wrap
		// and switching to the next month when the neighbour is blank.
		int bunki = 1;
		int flg = 0;
		TextView txnextsele = null;
	
		for (int i = 0; i < mCellsId.length; i++) {
			for (int j = 0; j < mCellsId[i].length; j++) {
				TextView textView = cells[0][i][j];
				if(mSeleCalone.getText().toString().equals(textView.getText().toString())){
					
					int nows = j + 1;
					int nowg = i;
					
					// Stepping right from column 6 goes to column 0 of the next row, and from the
					// last row back to row 0.
					if(nows >= mCellsId[i].length){
						nows = 0;
						nowg = i + 1;
						if(nowg >= mCellsId.length){
							nowg = 0;
						}
					}
					txnextsele = cells[0][nowg][nows];
					
					// A blank neighbour means the selection was the last day of the month.
					if(txnextsele.getText().equals("")){
						bunki = NEXTCAL;
						day = 1;
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						
						//該当月の翌月で作り直す。
						setData(bunki);
						mFlipper.showNext();
						
						// After the redraw the grid is scanned forwards, so the first non-blank
						// cell found is day 1.
						for (int ii = 0; ii < mCellsId.length; ii++) {
							for (int jj = 0; jj < mCellsId[ii].length; jj++) {
								TextView txclicksele = cells[0][ii][jj];
								if(! txclicksele.getText().toString().equals("")){
									txnextsele = txclicksele;
									flg = 1;
									break;
								}
							}
							if(flg==1 ) break;
						}
					}else{
						flg = 1;
					}
					break;
				}
				if(flg==1) break;
			}
			if(flg==1) break;
		}
		if(txnextsele!= null){
			onClickText(txnextsele,false);
		}
	}

	/**
	 * カレンダーに対して今日の表示を変更する
	 * @param td
	 * @param txtHiduke
	 * @param nen
	 * @param tuki
	 * @param hi
	 * @param youbi
	 * @param flgSele
	 * @param todolist
	 */
	public boolean setToday(TextView td,String txtHiduke,int nen,int tuki,int hi,int youbi,boolean flgSele,List<Todo> todolist){
		// Paints the day-number view of one cell: weekday and holiday colours, checkup backgrounds
		// and today's highlight. When flgSele is true and the cell is the selected day, it also
		// sets the title, bolds the number, records the cell in mSeleCalone and, in mark mode,
		// toggles the memo mark. Returns true only for that selected cell.
		TextView dayview = (TextView)((View) td.getParent()).findViewById(R.id.calday);
		TextView calcell = (TextView)((View) td.getParent()).findViewById(R.id.calcell);
		boolean ret = false;
		// Backgrounds and typeface are reset first so a cell reused for another month or day does
		// not keep old styling.
		calcell.setBackgroundResource(0);
		dayview.setBackgroundResource(0);
		dayview.setTypeface(Typeface.DEFAULT);
		
		//年、月移動時に色を黒へ戻す。
		if(txtHiduke != null && ! txtHiduke.equals("")){
			
			try {
				int nomalsuncolor = FuncApp.mFontSunColor;
				int nomalsatcolor = FuncApp.mFontSatColor;
				int nomalcolor = FuncApp.mFontNoColor;
				
				// Months 8, 10, 11 and 12 use the second set of FuncApp font colours.
				if(tuki == 8 || tuki == 10 || tuki == 11 || tuki == 12){
					nomalsuncolor = FuncApp.mFontSunColor2;
					nomalsatcolor = FuncApp.mFontSatColor2;
					nomalcolor = FuncApp.mFontNoColor2;
				}
				//日
				switch (youbi) {
				// youbi 0 takes the Sun colour and 6 the Sat colour; the other values take the
				// normal colour.
				case 0: dayview.setTextColor(nomalsuncolor); break;
				case 6: dayview.setTextColor(nomalsatcolor); break;
				default: dayview.setTextColor(nomalcolor); break;
				}
	
				if(this.mNextlist != null){
					for (Dayevent data : this.mNextlist) {
						// Days in mNextlist get hospital_calendar; the mDayeventlist check below
						// runs later, so hospital_calendar_check wins when both apply.
						if(data.getNsunscreening().equals(txtHiduke)){
							calcell.setBackgroundResource(R.drawable.hospital_calendar);
							break;
						}
					}
				}
	
				// Only the first row for the date is looked at, and only a "Y" value sets the
				// background.
				if(this.mDayeventlist != null){
					for (Dayevent data : this.mDayeventlist) {
						if(data.getHiduke().equals(txtHiduke)){
							if(data.getSunscreening().equals("Y")){
								calcell.setBackgroundResource(R.drawable.hospital_calendar_check);
							}
							break;
						}
					}
				}
	
				// Holiday dates take the Sun colour.
				if(this.mHolidayList != null){
					for (Holiday data : this.mHolidayList) {
						if(data.getHiduke().equals(txtHiduke)){
							dayview.setTextColor(nomalsuncolor);
						}
					}
				}
				
				RelativeLayout cell = (RelativeLayout) td.getParent();
				boolean flgtoday = false;
				// Today keeps its own background and colour even when it is not selected.
				if (mTodaYear == nen && mTodaMonth == tuki && mTodaDay == hi ) {
					dayview.setBackgroundColor(Color
							.parseColor("#40E60012"));
					dayview.setTextColor(FuncApp.mFontTodayNowSeleColor);
					//今日は必ず一つ
					flgtoday = true;
				}
				
	            // Only the selected day, matched through the day field, gets the title, bold text
	            // and the mark handling.
	            if (flgSele ) {
	            	if(hi == day){
                		//タイトル
                		RecodeDateTime.setFormat(this);
                		Calendar cal = UtilString.toCalendar(nen,tuki,hi,mTmpcal);
                		this.mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis()));
                		//祝日名
                		String syukuNm = Syukujitu.getSyukuName(this,txtHiduke);
                		// A holiday name is appended to the title after a space.
                		if(! syukuNm.equals("")){
                			this.mTxttodotitle.setText(this.mTxttodotitle.getText().toString()  + " " + syukuNm);
                		}
                		
                		dayview.setTypeface(Typeface.DEFAULT_BOLD);
	    				if(flgtoday){
	    					dayview.setTextColor(FuncApp.mFontTodayNowSeleColor);
	    				}else{
		    				dayview.setTextColor(FuncApp.mFontTodayNowColor);
	    				}
	    	            // mSeleCalone is what prevdayClick, nextdayClick and onClickText use to
	    	            // find the current selection.
	    	            this.mSeleCalone = td;
	    	            
	    	            ret = true;
	    	            
	    				// Mark mode toggles the mark chosen in mMarkId on this day's memo for the
	    				// current pet, in the mark field for mode 1 and mark2 for mode 2.
	    				if(this.mMode){
		    				//御印ON
		    				DayMemo daymemo = new DayMemo();
		    				daymemo.setIdpet(FuncApp.mPet);
		    				// The pet id is joined into the SQL text while the date is bound as a
		    				// parameter.
		    				String sel = "hiduke = ? and idpet = " + FuncApp.mPet;
		    				String[] params = new String[] { txtHiduke };
		    				List<DayMemo> daymemoList = this.mDayMemoDao.list(sel, params, "hiduke");
		    				if (daymemoList.size() > 0) {
		    					daymemo = daymemoList.get(0);
			    				// An empty field gets the mark, the same mark is cleared, and a
			    				// different mark replaces it.
			    				if(this.mMarkMode == 1){//墨
				    				if(daymemo.getMark().equals("")){
				    					daymemo.setMark(this.mMarkId);
				    				}else{
				    					if(daymemo.getMark().equals(this.mMarkId)){
				    						daymemo.setMark("");
				    					}else{
				    						daymemo.setMark(this.mMarkId);
				    					}
				    				}
			    				}else{ //鉛筆
			    					if(daymemo.getMark2().equals("")){
				    					daymemo.setMark2(this.mMarkId);
				    				}else{
				    					if(daymemo.getMark2().equals(this.mMarkId)){
				    						daymemo.setMark2("");
				    					}else{
				    						daymemo.setMark2(this.mMarkId);
				    					}
				    				}
			    				}
			    				// A memo left with both fields empty is deleted instead of saved,
			    				// so no empty rows pile up.
			    				if(daymemo.getMark().equals("") && daymemo.getMark2().equals("")){
			    					this.mDayMemoDao.delete(daymemo);//作成不要
				    				daymemo = null;
				    			}else{
				    				daymemo = this.mDayMemoDao.save(daymemo);
				    			}
		    				} else {
		    					// With no memo for the day a new one is created with the chosen
		    					// mark.
		    					daymemo.setHiduke(txtHiduke);
			    				if(this.mMarkMode == 1){//墨
				    				daymemo.setMark(this.mMarkId);
			    				}else{//鉛筆
			    					daymemo.setMark2(this.mMarkId);
			    				}
			    				daymemo = this.mDayMemoDao.save(daymemo);
		    				}
	    					
    						//再取得
    						sel = "(hiduke >= ? and hiduke <= ?) and idpet = " + FuncApp.mPet;
    						// The month's memos are reloaded so later cell redraws see the change,
    						// then setMark repaints this cell.
    						this.mTmpcal.set(this.year, this.month - 1, 1);
    						String[] params22 =  new String[] { UtilString.dateformat(this.year,this.month,1),UtilString.dateformat(this.year,this.month,this.mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH))};
    						this.mDayMemolist = this.mDayMemoDao.list(sel, params22, "hiduke");
    						//マーク
    						setMark(this.mSeleCalone, daymemo, todolist, nen, tuki, hi);
	    				
	    				}//御印
	                }
	            }
			} catch (Exception e) {
				Log.v("aaa",e.toString());
			}
		}else{
			dayview.setTextColor(FuncApp.mFontNoColor);
		}
		
		return ret;
	}

	/**
	 * 日付セルにタスクのアイコンと日付メモのマークを表示する
	 */
	private void setMark(TextView txtContent,DayMemo  mDayMemo,  List<Todo> list,int year,int month,int day) {
		// Draws up to four icons in one cell: slots calcellimgt, calcellimg, calcellimgrt and
		// calcellimgrt3 in that order. Notice rows come first, then distinct task icons, then a
		// plain mark for icon-less items, and finally the day memo's two marks.
		View calv = (View)txtContent.getParent();
		ImageView mCalcellimgt = (ImageView)calv.findViewById(R.id.calcellimgt);
		ImageView mCalcellimg = (ImageView)calv.findViewById(R.id.calcellimg);
		ImageView mCalcellimgrt3 = (ImageView)calv.findViewById(R.id.calcellimgrt3);
		ImageView mCalcellimgrt = (ImageView)calv.findViewById(R.id.calcellimgrt);
		// All four slots are cleared first, so the method repaints the whole icon set of the cell.
		mCalcellimgt.setBackgroundResource(0);
		mCalcellimg.setBackgroundResource(0);
		mCalcellimgrt3.setBackgroundResource(0);
		mCalcellimgrt.setBackgroundResource(0);
		int caln = 0;
		//内容があるセルにはアイコンを付ける  すでに同じアイコンがある場合セットしない。
		int bolmemoicon = 0;
		if ( list != null ) {
			//idosiraseがあるところ
			List<String>  judgelist = new ArrayList<String>();
			boolean  bol ;
			for ( Todo todo : list ) {
				// Rows with getIdosirase() above 0 and rowid at least -99990 are placed first,
				// each distinct icon once; with notice icons "a1", "a1", "a2" the slots become a1
				// then a2 and caln is 2.
				if ( todo.getIdosirase() > 0 && todo.getRowid() >= -99990 ) {
				//内容があるセルにはアイコンを付ける
					if ( todo.getIcon().equals("") ) {
						bolmemoicon = 1;
						continue;
					}
					bol = false;
					for ( String judge : judgelist ) {
						if ( judge.equals(todo.getIcon())) {
							bol = true;
							break;
						}
					}
					if ( bol == true ) {
						continue;
					}
					if ( caln==0 ) {
						mCalcellimgt.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
						judgelist.add(todo.getIcon());
						caln++;
						continue;
					}
					if ( caln==1 ) {
						mCalcellimg.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
						judgelist.add(todo.getIcon());
						caln++;
						continue;
					}
					if ( caln==2 ) {
						mCalcellimgrt.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
						judgelist.add(todo.getIcon());
						caln++;
						continue;
					}
					if ( caln==3) {
						mCalcellimgrt3.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
						break;
					}
					judgelist.add(todo.getIcon());
					caln++;
				}
			}
			//アイコンなしのタスクだけの場合は印を付ける
			if ( bolmemoicon==1 && caln == 0 ) {
				// When the only rows with positive getIdosirase() have no icon, the first slot
				// shows mark, or mark2 on today.
				if ( mTodaYear==year&&mTodaMonth==month&&mTodaDay==day ) {
					mCalcellimgt.setBackgroundResource(R.drawable.mark2);
				} else {
					mCalcellimgt.setBackgroundResource(R.drawable.mark);
				}
				caln = 1;
			}
			//１日の間に同じアイコンのオーダーはスキップする。
			List<String> copyjudgelist = new ArrayList<String>();
			// Counts distinct non-empty icons among rows with negative getIdosirase(), to see
			// whether the four slots would overflow.
			int copylist = 0;
			for ( Todo todo : list ) {
				if ( todo.getIdosirase() < 0 ) {
					//ただし以下のように同じアイコンが設定された状態で全体が4つ以上になる場合はアイコンの表示を優先する！
					bol = false;
					for ( String judge : copyjudgelist ) {
						if ( judge.equals(todo.getIcon())) {
							bol = true;
							break;
						}
					}
					if ( bol == false) {
						//同じアイコンがなかったら初めてのアイコン数えてみる。ただし、アイコンなしは数えない。
						if ( todo.getIcon().equals("")) {
						} else {
							copylist += 1;
							copyjudgelist.add(todo.getIcon());
						}
					}
				}
			}
			// When the total passes four, task icons take earlier slots: with three notice icons
			// and two task icons, 5 > 4 makes caln 1, so task icons start at calcellimg and
			// overwrite notice icons there.
			if ( caln+copylist > 4 ) {
				caln = caln-copylist;
				if ( caln <= 0 ) {
					caln = 1;
				}
			}
			//アイコンのあるタスクをセットする。すでにセットされているアイコンがあったら飛ばす。
			boolean bolmemo2 = false;
			// Rows with negative getIdosirase() fill the next slots, skipping icons already
			// placed, and stop after the fourth slot.
			for ( Todo todo : list ) {
				//内容があるセルにはアイコンを付ける
				if ( todo.getIdosirase() < 0 && todo.getRowid() >= -99990) {
					if ( todo.getIcon().equals("")) {
						bolmemo2 = true;
						continue;
					}
					bol = false;
					for ( String judge : judgelist ) {
						if ( judge.equals(todo.getIcon())) {
							bol = true;
							break;
						}
					}
					if ( bol == true ) {
						continue;
					}
					if ( caln==0 ) {
						mCalcellimgt.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
					} else if ( caln==1 ) {
						mCalcellimg.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
					} else if ( caln==2 ) {
						mCalcellimgrt.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
					} else if ( caln==3 ) {
						mCalcellimgrt3.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
						break;
					}
					judgelist.add(todo.getIcon());
					caln++;
				}
			}
			// Icon-less rows add a mark, or mark2 on today, in the next slot after the task icons.
			if ( bolmemo2 == true ) {
				int allim = R.drawable.mark;
				if ( mTodaYear==year&&mTodaMonth==month&&mTodaDay==day ) {
					allim = R.drawable.mark2;
				}
				if ( caln==0 ) {
					mCalcellimgt.setBackgroundResource(allim);
				} else if ( caln==1 ) {
					mCalcellimg.setBackgroundResource(allim);
				} else if ( caln==2 ) {
					mCalcellimgrt.setBackgroundResource(allim);
				} else if ( caln==3 ) {
					mCalcellimgrt3.setBackgroundResource(allim);
				}
			}
		}
		// The memo's mark is drawn into calcellimgrt3 and mark2 into calcellimgrt after the icons,
		// so they take those slots when set.
		if ( mDayMemo != null ) {
			String och = mDayMemo.getContent();
			och = "";
			if ( och.equals("")) {
				och = mDayMemo.getMark();
				if ( och.equals("")==false) {
					mCalcellimgrt3.setBackgroundResource(getResources().getIdentifier(mDayMemo.getMark(),"drawable",getPackageName()));
				}
				och = mDayMemo.getMark2();
				if ( och.equals("")==false) {
					mCalcellimgrt.setBackgroundResource(getResources().getIdentifier(mDayMemo.getMark2(),"drawable",getPackageName()));
				}
			}
		}

	}

	/**
	 * Paints one grid cell: background, task icons, memo marks, range arrows, week labels and
	 * colour bands, then delegates the day number to setToday. The image views it paints are the
	 * fields calcFields set for this cell just before the call.
	 */
	public void setCalenColor(TextView txtContent,String hiduke,Todo todo,int year,int month,int day,int calDayofweek,int weekofMonth,int maxDay,int dayofweek,  List<Todo> list) {

		TagBean ttag = new TagBean();
		RelativeLayout rel = (RelativeLayout)txtContent.getParent();
		// The tag is set before any branch so every cell carries a TagBean.
		if ( txtContent != null ) {
			txtContent.setTag(ttag);
		}
		// A null date marks a cell outside the month; it only gets the empty background.
		if ( hiduke == null ) {
			txtContent.setBackgroundColor(FuncApp.mNoColor);
		} else {
			txtContent.setBackgroundColor(FuncApp.mNoTodoColor);
			//内容があるセルにはアイコンを付ける
			if ( todo != null && todo.getRowid()==null ) {
				int caln = 0;
				//idosiraseがあるところ
				List<String>  judgelist = new ArrayList<String>();
				boolean  bol ;
				int bolmemoicon = 0;
				for ( Todo todoicon : list ) {
					if ( todoicon.getIdosirase() > 0) {
						//内容があるセルにはアイコンを付ける
						if ( todoicon.getIcon().equals("") ) {
							bolmemoicon = 1;
							continue;
						}
						bol = false;
						for ( String judge : judgelist ) {
							if ( judge.equals(todoicon.getIcon())) {
								bol = true;
								break;
							}
						}
						if ( bol == true ) {
							continue;
						}
						if ( caln==0 ) {
							mCalcellimgt.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
							judgelist.add(todoicon.getIcon());
							caln++;
							continue;
						}
						if ( caln==1 ) {
							mCalcellimg.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
							judgelist.add(todoicon.getIcon());
							caln++;
							continue;
						}
						if ( caln==2 ) {
							mCalcellimgrt.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
							judgelist.add(todoicon.getIcon());
							caln++;
							continue;
						}
						if ( caln==3) {
							mCalcellimgrt3.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
							break;
						}
						judgelist.add(todoicon.getIcon());
						caln++;
					}
				}
				//アイコンなしのタスクだけの場合は印を付ける
				if ( bolmemoicon==1 && caln == 0 ) {
					if ( mTodaYear==year&&mTodaMonth==month&&mTodaDay==day ) {
						mCalcellimgt.setBackgroundResource(R.drawable.mark2);
					} else {
						mCalcellimgt.setBackgroundResource(R.drawable.mark);
					}
					caln = 1;
				}
				//１日の間に同じアイコンのオーダーはスキップする。
				List<String> copyjudgelist = new ArrayList<String>();
				int copylist = 0;
				for ( Todo todo2 : list ) {
					if ( todo2.getIdosirase() < 0 ) {
						//ただし以下のように同じアイコンが設定された状態で全体が4つ以上になる場合はアイコンの表示を優先する！
						bol = false;
						for ( String judge : copyjudgelist ) {
							if ( judge.equals(todo2.getIcon())) {
								bol = true;
								break;
							}
						}
						if ( bol == false) {
							//同じアイコンがなかったら初めてのアイコン数えてみる。ただし、アイコンなしは数えない。
							if ( todo2.getIcon().equals("")) {
							} else {
								copylist += 1;
								copyjudgelist.add(todo2.getIcon());
							}
						}
					}
				}
				if ( caln+copylist > 4 ) {
					caln = caln-copylist;
					if ( caln <= 0 ) {
						caln = 1;
					}
				}
				//アイコンのあるタスクをセットする。すでにセットされているアイコンがあったら飛ばす。
				boolean bolmemo2 = false;
				for ( Todo todoicon : list ) {
					//内容があるセルにはアイコンを付ける
					if ( todoicon.getIdosirase() < 0) {
						if ( todoicon.getIcon().equals("")) {
							bolmemo2 = true;
							continue;
						}
						bol = false;
						for ( String judge : judgelist ) {
							if ( judge.equals(todoicon.getIcon())) {
								bol = true;
								break;
							}
						}
						if ( bol == true ) {
							continue;
						}
						if ( caln==0 ) {
							mCalcellimgt.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
						} else if ( caln==1 ) {
							mCalcellimg.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
						} else if ( caln==2 ) {
							mCalcellimgrt.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
						} else if ( caln==3 ) {
							mCalcellimgrt3.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
							break;
						}
						judgelist.add(todoicon.getIcon());
						caln++;
					}
				}
				if ( bolmemo2 == true ) {
					int allim = R.drawable.mark;
					if ( mTodaYear==year&&mTodaMonth==month&&mTodaDay==day ) {
						allim = R.drawable.mark2;
					}
					if ( caln==0 ) {
						mCalcellimgt.setBackgroundResource(allim);
					} else if ( caln==1 ) {
						mCalcellimg.setBackgroundResource(allim);
					} else if ( caln==2 ) {
						mCalcellimgrt.setBackgroundResource(allim);
					} else if ( caln==3 ) {
						mCalcellimgrt3.setBackgroundResource(allim);
					}
				}

			}
			// A cell with a day memo is repainted through setMark, which clears and redraws its
			// own four slots and then adds the memo marks.
			if ( mDayMemolist != null ) {
				for (DayMemo mDayMemo : mDayMemolist ) {
					if ( mDayMemo.getHiduke().equals(hiduke)==false) {
						continue;
					}
					setMark(txtContent,mDayMemo,list,year,month,day);
					break;
				}
			}
			// Differences against the four bounds decide the range: both first differences
			// non-negative means the cell lies within the start and end, and both others within
			// the second range.
			long todatejuliusl = UtilString.getJuliusGetL(year, month, day);
			int differcalen = UtilString.differenceDays(todatejuliusl, mPdataStartL);
			int differcalen2 = UtilString.differenceDays(mPdataEndL, todatejuliusl);
			int differcalen3 = UtilString.differenceDays(todatejuliusl, mPdataPStartL);
			int differcalen4 = UtilString.differenceDays(mPdataPEndL, todatejuliusl);
			// Inside the range, week 0 of each seven-day group gets a left arrow, the sixth day a
			// right arrow and the days between a middle piece.
			if ( differcalen >= 0 && differcalen2 >= 0 ) {
				if ( differcalen3 >= 0 && differcalen4 >= 0 ) {
					mCalcellimgrt2.setImageResource(R.drawable.triangle);
				}
				// The week label appears on days where the offset from the start is a multiple of
				// seven; 14 days after the start shows 2, or 4 when mAddWeek is 2.
				int wdiffer = differcalen % 7;
				if ( hiduke.equals(FuncApp.mPdataBirthplanday)) {
					rel.setBackgroundResource(R.drawable.omedeto);
				} else {
					if ( wdiffer == 0 ) {
						int weeknum = differcalen / 7;
						// The planned day gets the omedeto background instead of a week label.
						mCalcellimg3.setText(String.valueOf(weeknum+mAddWeek));
						mCalcellimg3.setBackgroundResource(R.drawable.maru);
					}
				}
				if ( wdiffer == 0 ) {
					mCalcellimglb.setBackgroundResource(R.drawable.arrow_left);
				} else if ( wdiffer == 6 ) {
					mCalcellimglb.setBackgroundResource(R.drawable.arrow_right);
				} else {
					mCalcellimglb.setBackgroundResource(R.drawable.arrow_middle);
				}
				// Colour bands alternate each mPdataPeriod days, counted from the start plus
				// mAddWeek weeks; with period 28 and offset 30, 30/28 is 1, odd, so the cell is
				// blue.
				int wdifferbackcolor = (differcalen+(mAddWeek*7)) / FuncApp.mPdataPeriod;
				if ( hiduke.equals(FuncApp.mPdataBirthplanday) ) {
				} else if ( wdifferbackcolor % 2 == 0 ) {
					//色変える
					rel.setBackgroundResource(R.drawable.dateback_pink);
				} else {
					rel.setBackgroundResource(R.drawable.dateback_blue);
				}
			}
			// The tag is set again after painting so it carries setCalen(false).
			ttag.setCalen(false);
			txtContent.setTag(ttag);
			// flgSele true lets setToday treat the cell as the selection when its day equals the
			// day field.
			setToday(txtContent,hiduke,year,month,day,dayofweek,true,list);

		}
	}
	/**
	 * Selects a day cell: redraws the previous selection unselected, sets day from the tapped
	 * cell, rebuilds the day's list through selectedTask and redraws the new cell as selected.
	 * Blank cells outside the month are ignored.
	 */
	public void onClickText(View v,boolean bollong){
		TextView dd = (TextView) v;
		if ( dd.getText().toString().equals("")) {
			return;
		}
		// day is first set from the old cell so setToday's selected-day test fails for it, which
		// removes its bold text and title handling.
		if ( mSeleCalone != null ) {
			try {
				day = Integer.parseInt(mSeleCalone.getText().toString());
				String hiduke = UtilString.dateformat(year, month, day);
				mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
				int dayofweek = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
				List<Todo> list = null;
				setToday(mSeleCalone, hiduke, year, month, day, dayofweek, false,list);
			} catch (Exception e) {
				Log.v("aaa",e.toString());
			}
		}
		// The new cell becomes mSeleCalone before selectedTask, which reads the day field just
		// set.
		mSeleCalone = dd;
		day = Integer.parseInt(dd.getText().toString());
		String hiduke = UtilString.dateformat(year, month, day);
		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		int dayofweek = 0;
		try {
			dayofweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
		} catch (Exception e) {
			Log.v("aaa",e.toString());
		}
		// selectedTask returns the day's rows; setToday passes them to setMark when mark mode
		// changes a memo.
		List<Todo> list = selectedTask();
		setToday(mSeleCalone,hiduke,year,month,day,dayofweek,true,list);
		// The long-press flag is cleared after every selection.
		mBolcalenLong = false;
	}

	/**
	 * Lays out the month grid and fills each cell with its date and tasks.
	 */
	private void calcFields() {

		// Lays out and fills the grid for the shown month. Computes the first day's column and the
		// month length, clamps day, loads the month's holidays, memos, tasks, notices and checkup
		// rows, sizes cells from the screen, then fills each of the 42 positions with a date or a
		// blank.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month-1, 1);

		// DAY_OF_WEEK gives 1 for Sunday through 7 for Saturday.
		startDay = c.get(Calendar.DAY_OF_WEEK);
		// last day of the month
		c.add(Calendar.MONTH, +1);
		c.add(Calendar.DAY_OF_MONTH, -1);
		
		lastDate = c.get(Calendar.DAY_OF_MONTH);
		
		// Shifts the column for the configured first weekday: with the first of the month on a
		// Wednesday (4) and mStartweek_key 0, 4 - 1 + 7 = 10 and 10 % 7 = 3; with mStartweek_key
		// 1, 9 % 7 = 2.
		startDay = startDay - 1 + (7-FuncApp.mStartweek_key);
		
		// column of the first day, counted from the configured first weekday
		startDay = startDay%7;
		
		// When the day does not survive in this month, because the DAY_OF_MONTH read back differs
		// or reading throws, day is clamped to lastDate, so 31 becomes 30 when moving into a
		// 30-day month.
		mTmpcal = UtilString.toCalendar(year, month,day,mTmpcal);
		try{
			if(mTmpcal.get(Calendar.DAY_OF_MONTH) != day) day = lastDate;
		}catch (Exception e) {
			// the selected day does not exist in this month
			day = lastDate;
		}

		// first and last date of the month
		String strHidukeFrom =UtilString.dateformat(year,month,1);
		// c is reset to the first of the month; it is also read later for the weekday and week of
		// month of day 1.
		c.set(year, month-1, 1);
		int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		String strHidukeTo =UtilString.dateformat(year,month,maxDay);
		
		mHolidayList =mFuncApp.getHoliday(MainActivity.this,strHidukeFrom,strHidukeTo);
		
		
		String[] monselectionArgs = {strHidukeFrom,strHidukeTo};
		String monselection = "(hiduke >= ? and hiduke <= ?)"
				+" and idpet = "+FuncApp.mPet;
		
		// Memos and tasks share the same month bounds and pet filter; the pet id is joined into
		// the SQL while the dates are bound.
		mDayMemolist = mDayMemoDao.list(monselection, monselectionArgs, "idpet,hiduke");
		
		monselection = "(hiduke >= ? and hiduke <= ?)"
				+" and idpet = "+FuncApp.mPet;
		
		mTodoList = mTodoDao.list(monselection, monselectionArgs, "idpet,hiduke,jikanfrom,_id");
		
		// notices, filtered by the search text
		String mOsiWhere ="";
		String[] mOsiArgs = null;
		if(!mSeekString.equals("")){
			mOsiWhere	 +=  " (title like ?";
			mOsiWhere	 +=  " OR content like ?)";
			mOsiArgs = new String[]{"%" + mSeekString + "%", "%" + mSeekString + "%"};
		}
		// Notices are loaded without a date filter; only the search text narrows them here.
		mOsiraseList =mOsiraseDao.list(mOsiWhere, mOsiArgs, "idpet,priority,jikanfrom,title,_id");
		String monselection2 = "(nsunscreening >= ? and nsunscreening <= ?)"
				+" and idpet = "+FuncApp.mPet;

		String[] monselectionArgs2 = {strHidukeFrom,strHidukeTo};
		// Two Dayevent lists are loaded: one by nsunscreening date and one by hiduke date, both
		// for the shown month and pet.
		mNextlist = mDayeventDao.list(monselection2, monselectionArgs2,"nsunscreening,_id");

		String monselection3 ="(hiduke >= ? and hiduke <= ?)"
				+" and idpet = "+FuncApp.mPet;
		String[] monselectionArgs2_3 ={strHidukeFrom,strHidukeTo};

		mDayeventlist = mDayeventDao.list(monselection3, monselectionArgs2_3, "hiduke,_id");
				
		// mviewWidth and mviewHeight are screen sizes this method reads but does not set.
		int mWidth = mviewWidth;
		int[] plus = new int[7];
		for(int i=0; i<7; i++)plus[i] = 0;
	      // in landscape the calendar takes half of the width
	      if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
	          mWidth = mWidth*1/2;
	          // The width left over after seven equal columns is spread one pixel each over the
	          // first columns: 1080 px gives 154 per column and 2 left, so columns 0 and 1 get one
	          // extra.
	          for(int i=mWidth-(mWidth/7)*7-1; i>=0 ; i--){
	        	  plus[i] =1;
	          }
	      } else {
	          for(int i=mWidth-(mWidth/7)*7-1; i>=0 ; i--){
	              // spread the remaining pixels over the first columns
	              plus[i] =1;
	          }

	      }
	      int cellWidth = mWidth / 7;
	      int cellHeight=0;
		  LinearLayout linadv = (LinearLayout) findViewById(R.id.ads);
		  // Cell height is 40 percent of the height above the ads block when the FREE resource is
		  // "Y" and 45 percent otherwise, split over six rows; 1770 px left gives 118 or 132.
		  if( getText(R.string.FREE).equals("Y") ){
			  cellHeight =(int)((double)(mviewHeight-linadv.getLayoutParams().height) *0.40/ 6);
		  }else{
			  cellHeight =(int) ((double)(mviewHeight-linadv.getLayoutParams().height) *0.45 / 6);
		  }

      	 // The week-button row spans two columns and one row, and also opens WeekActivity.
      	 LinearLayout btnlin = (LinearLayout)mViewNow.findViewById(R.id.linearlayoutweekbutton);
      	 btnlin.setOnClickListener(weekClickListener);
      	 btnlin.getLayoutParams().width = cellWidth*2;
      	 btnlin.getLayoutParams().height =cellHeight;       	
     	
	     btnWeek1.getLayoutParams().width = cellWidth;
	     btnWeek1.getLayoutParams().height =cellHeight;
	     btnMList1.getLayoutParams().width = cellWidth;
	     btnMList1.getLayoutParams().height =cellHeight;
	     
      	int mWeekofMonth = 0;
      	int mDayofweek =0;
      	UtilString.toCalendar( mTodo.getHiduke(),mTmpcal);
      	
		for(int j=0; j < mCellsId.length; j++) {
			for(int i=0; i < mCellsId[j].length; i++) {
				
				// Views are looked up and listeners attached only on the first pass; later passes
				// reuse the cached views.
				if( calviews[0][j][i] ==null){
					// first pass: look up the cell views and attach the listeners
					View calv = mViewNow.findViewById(mCellsId[j][i]);
					TextView txtContent = (TextView) calv.findViewById(R.id.calcell);
					calviews[0][j][i] = calv;
					cells[0][j][i] = txtContent;
					cells[0][j][i].setOnTouchListener(flipperTouchListener);
					cells[0][j][i].setOnLongClickListener(calenLongClickListener);
				}
				
				mBolOneDayDone =false;
				// pos is the weekday of column i, 0 for Sunday, after the first-weekday shift; it
				// picks the title text and the weekday colour.
				int pos = (FuncApp.mStartweek_key+i)%7;  // weekday of this column, 0 = Sunday
				

				TextView txtContent = cells[0][j][i];
				View calv = (View) txtContent.getParent();
				
				// weekday titles
				if(j==0) {
					// Titles are set only while drawing row 0, one per column.
					TextView txtCaltitle = new TextView(this);
				    switch(i){
				    	case 0:
	                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle01);
	                      break;
				    	case 1:
		                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle02);
		                      break;
				    	case 2:
		                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle03);
		                      break;
				    	case 3:
		                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle04);
		                      break;
				    	case 4:
		                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle05);
		                      break;
				    	case 5:
		                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle06);
		                      break;
				    	case 6:
		                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle07);
		                      break;
					}
					
					txtCaltitle.setText(this.getText(ConstApp.WEEKNANME[pos]));
					
				    switch(pos){
	                     case 0:
	                        txtCaltitle.setTextColor(FuncApp.mFont_WeekTitleSunColor);
	                        break;
	                     case 6:
	                        txtCaltitle.setTextColor(FuncApp.mFont_WeekTitleSatColor);
	                        break;
	                     default:
	                        txtCaltitle.setTextColor(FuncApp.mFont_WeekTitleColor);
	                        break;        	
				       }
				    // Titles use the same width as their column so they line up with the cells.
				    txtCaltitle.setWidth( cellWidth+plus[i] );
				    setTextSize(txtCaltitle);
				}

				// Each cell's container gets the column width including the extra pixel and the
				// row height.
				RelativeLayout rel =(RelativeLayout)txtContent.getParent();
				rel.getLayoutParams().width = cellWidth+plus[i];
				rel.getLayoutParams().height =cellHeight;
				rel.setBackgroundResource(0);
				
				TextView txtDay = (TextView) calv.findViewById(R.id.calday);
				mCalcell = (TextView) calv.findViewById(R.id.calcell);
				setTextSize(txtDay);
				// The calcell text gets zero alpha: it still holds the day number used for taps
				// and day stepping, while calday shows the number.
				mCalcell.setTextColor(Color.parseColor("#00000000"));
				mCalcell.getLayoutParams().height = cellHeight;
				mCalcell.getLayoutParams().width = cellWidth+plus[i];
												
				txtDay.getLayoutParams().height = cellHeight;
				txtDay.getLayoutParams().width = cellWidth+plus[i];
				mCalcellimgrt =(ImageView)calv.findViewById(R.id.calcellimgrt);
				mCalcellimgrt2 =(ImageView)calv.findViewById(R.id.calcellimgrt2);
				mCalcellimgrt3 =(ImageView)calv.findViewById(R.id.calcellimgrt3);
				mCalcellimg =(ImageView)calv.findViewById(R.id.calcellimg);
				mCalcellimgt =(ImageView)calv.findViewById(R.id.calcellimgt);
				
				mCalcellimg3 =(TextView)calv.findViewById(R.id.calcellimg3);
				mCalcellimg3.setText("");
				setTextSize(mCalcellimg3);
				mCalcellrm =(TextView)calv.findViewById(R.id.calcellrm);
				mCalcellrm.setText("");
				mCalcellrm.setTextColor( FuncApp.mFontNoColor);
				mCalcellimgrb1 =(ImageView)calv.findViewById(R.id.calcellimgrb1);
				// Sub-view sizes are fractions of the cell height: two thirds for calcellimgrb1,
				// half for calcellrm and a third for the icon slots.
				mCalcellimgrb1.getLayoutParams().height =cellHeight*2/3;
				mCalcellimgrb1.getLayoutParams().width = cellHeight*2/3;
				mCalcellrm.getLayoutParams().height =(int) (cellHeight*0.5);
				mCalcellrm.getLayoutParams().width = (int) (cellHeight*0.5);
				
				mCalcellimglb =(ImageView)calv.findViewById(R.id.calcellimglb);
		
				 
				// clear what the previous month left in the cell
		        if(mCreateSum>0){
					// Old images are cleared only after the first resume; the first pass draws on
					// fresh views.
					txtDay.setBackgroundResource(0);
					mCalcellimgt.setBackgroundResource(0);
					mCalcellimg.setBackgroundResource(0);
					mCalcellimg3.setBackgroundResource(0);
					mCalcellimgrt.setBackgroundResource(0);
					mCalcellimgrt2.setBackgroundResource(0);
					mCalcellimgrt2.setImageResource(0);
					mCalcellimgrt3.setBackgroundResource(0);
					mCalcellimglb.setBackgroundResource(0);
					mCalcellrm.setBackgroundResource(0);
					mCalcellimgrb1.setImageResource(0);
			    }
		      mCalcellimgrt.getLayoutParams().height = cellHeight*1/3;
		      mCalcellimgrt2.getLayoutParams().height = cellHeight*1/3;
		      mCalcellimgrt3.getLayoutParams().height = cellHeight*1/3;
		      mCalcellimgrt.getLayoutParams().width =cellHeight*1/3;
		      mCalcellimgrt2.getLayoutParams().width = cellHeight*1/3;
		      mCalcellimgrt3.getLayoutParams().width = cellHeight*1/3;
				mCalcellimg.getLayoutParams().height =cellHeight*1/3;
				mCalcellimgt.getLayoutParams().height = cellHeight*1/3;
				mCalcellimg3.getLayoutParams().height =(cellWidth+plus[i])/3;
				mCalcellimg.getLayoutParams().width =cellHeight*1/3;
				mCalcellimgt.getLayoutParams().width = cellHeight*1/3;
				mCalcellimg3.getLayoutParams().width =(cellWidth+plus[i])/3;
				mCalcellimglb.getLayoutParams().width = cellWidth+plus[i];			
				
				// Grid index 7*j+i minus startDay gives the date; with startDay 3, index 3 is day
				// 1 and index 33 is day 31.
				int index = mCellsId[j].length*j+i;
				int date = index - startDay+1;
				
				
				// Positions before the first and after lastDate stay blank.
				if(((index-startDay)>=0) && ((lastDate+startDay-index) > 0) ) {
					String tgdate = UtilString.dateformat(year,month,date);
						// weekday 1-7 and week of the month of this date
						if(mDayofweek==0){
							// The weekday starts from day 1's DAY_OF_WEEK and then counts 1 to 7,
							// wrapping to 1 and adding a week each time it passes 7.
							mDayofweek = c.get(Calendar.DAY_OF_WEEK);
						}else{
							mDayofweek=mDayofweek+1;
						    if(mDayofweek>7){
						    	mDayofweek=1;
						    	mWeekofMonth = mWeekofMonth+1;
						    }
						}
					   if(mWeekofMonth==0)mWeekofMonth=c.get(Calendar.WEEK_OF_MONTH);
	
					    // The date goes into both the hidden calcell and the visible calday, and
					    // into calday's keyday tag.
					    txtContent.setText(String.valueOf(date) );
					    txtDay.setText(String.valueOf(date) );
					    txtDay.setTag(R.string.keyday,String.valueOf(date));
					    // Items are taken from the month's preloaded task list instead of a
					    // per-day query.
					    List<Todo> alltask = getListSelecedAllTask(date,false,mTodoList);
													
					    if(alltask.size()>0){
					    	 setCalenColor(txtContent,tgdate,new Todo(),year,month,date,mDayofweek,mWeekofMonth,maxDay,pos,alltask);
					    }else{
					        setCalenColor(txtContent,tgdate,null,year,month,date,0,0,0,pos,null);
					    }
				} else {
					  // cell outside the month
			          setCalenColor(txtContent,null,null,0,0,0,0,0,0,0,null);
					  // Blank cells lose their text and tag so day stepping and taps treat them as
					  // outside the month.
					  txtContent.setText("");
					  txtDay.setText("");
					  txtDay.setTag(R.string.keyday,"");
				}
				
		  
			}
		}
		
	}
	
	/**
	 * Shifts year and month by the given mode, writes the month title and redraws the grid and the
	 * day's list. Mark mode is paused during the redraw and restored afterwards.
	 */
	public void setData(int mode) {

		// Without this pause, calcFields would call setToday on the selected day with mMode on and
		// toggle its mark.
		mModeTmp = mMode;
		mMode = false;

		// Year modes: NEXTCALNUM adds one year and PREVCALNUM removes one.
		if (mode == NEXTCALNUM) year = year + 1;
		if (mode == PREVCALNUM) year = year - 1;
		if (mode == NEXTCAL) {
			month = month + 1;
			if (month >= 13) {
				month = 1;
				year = year + 1;
			}
		}
		if (mode == PREVCAL) {
			month = month - 1;
			if (month <= 0) {
				month = 12;
				year = year - 1;
			}
		}
		// mTmpcal is set to the first of the new month only for the title formatting below.
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		String Country = getResources().getConfiguration().locale.getCountry();
		TextView mTxtnen = (TextView) findViewById(R.id.txtyear);
		TextView mTxtothertitle = (TextView) findViewById(R.id.txtothertitle);
		TextView mTxtgatsu = (TextView) findViewById(R.id.txtmonth);
		// JP locales get a suffix after the year and month numbers; other locales show the
		// four-digit year and the full month name.
		if(Country.equals("JP")){
			mTxtnen.setText(new SimpleDateFormat("yyyy"  ).format(mTmpcal.getTime())+"\u5e74");
			mTxtgatsu.setText(new SimpleDateFormat("M"  ).format(mTmpcal.getTime())+"\u6708");
		}else{
			mTxtnen.setText(new SimpleDateFormat("yyyy"  ).format(mTmpcal.getTime()));
			mTxtgatsu.setText(new SimpleDateFormat("MMMM"  ).format(mTmpcal.getTime()));
		}
		setTextSize(mTxtgatsu);
		setTextSize(mTxtnen);
		setTextSize(mTxtothertitle);
		mTxtother.setText("");
		mTxtsyusu.setText("");
		setTextSize(mTxtother);
		setTextSize(mTxtsyusu);

		// calcFields must run before selectedTask, because selectedTask reads the lists calcFields
		// loads.
		calcFields();
		selectedTask();
		
		mMode = mModeTmp;
		
		
	}

	 /**
	 * Collects the tasks of a day of the shown month, together with the notices that fall on it.
	 *
	 * @param day  day of the month
	 * @param openAll
	 *    false: only the notices of the current pet
	 *    true: the notices of all pets when all pets are shown
	 * @param tasklist tasks to search, or null to load the tasks of the day
	 * @return the tasks ordered by priority
	 */

		private List<Todo> getListSelecedAllTask(int day,boolean openAll,List<Todo> tasklist) {
		    List<Todo> alltask = new ArrayList<Todo>();
			String srchDate = UtilString.dateformat(year,month,day);
			
			// The weekday, week of month and weekday-in-month of the date feed CalenUtil.chkCalen
			// for each notice.
			mTmpcal = UtilString.toCalendar(year,month,day,mTmpcal);
			int mWeekofMonth = 0;
			int mDayofweek =0;
			int mDayofweekInMonth=0;
			// The fallback replaces both day and this.day, so a clamped day also changes the
			// selection.
			try{
			  mDayofweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			  mWeekofMonth = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			  mDayofweekInMonth = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			}catch (Exception e) {
				 // the day does not exist in this month: use its last day
				 mTmpcal= Calendar.getInstance();
				 mTmpcal.set(year, month-1, 1);
				 day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
				 this.day = day;
				 srchDate = UtilString.dateformat(year,month,day);
				 mTmpcal.set(year, month-1, this.day);
				 mDayofweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
				 mWeekofMonth = mTmpcal.get(Calendar.WEEK_OF_MONTH);
				 mDayofweekInMonth = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
				 mTmpcal = UtilString.toCalendar(year,month,day,mTmpcal);
			}
			int gettsiyear =year;
			int gettsimonth =month;
			int maxDay = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			// A null list makes this method query the day itself, for the current pet or all pets
			// according to FuncApp.mIsAllorOne, with the search filter when set.
			if(tasklist==null){
				    String selection="";
				   if(!FuncApp.mIsAllorOne){
						 selection =  "hiduke = ?" 	 		
								+ " AND idpet = " +FuncApp.mPet;						 
					}else{
						selection =  "hiduke = ?"; 
					}

					String[] selectionArgs ={srchDate};
					if(!mSeekString.equals("")){
						selection	 +=  " AND (title like ?";
						selection	 +=  " OR content like ?)";
						selectionArgs = new String[]{srchDate, "%" + mSeekString + "%", "%" + mSeekString + "%"};
					}							
					
					// Ordered by pet, date, priority, start time and id.
					tasklist =mTodoDao.list(selection ,selectionArgs,"idpet,hiduke,priority,jikanfrom,_id");
			}
			
			// notices falling on this day, replaced by their saved task if there is one
			if(mOsiraseList!=null){
				for (Osirase osirase : mOsiraseList) {
				  boolean bolok =false;
				 // openAll false keeps only the current pet's notices; openAll true follows
				 // FuncApp.mIsAllorOne.
				 if(!openAll){
					 if(osirase.getIdpet()==FuncApp.mPet) bolok =true;
				 }else{
				    if(!FuncApp.mIsAllorOne){
				    	if(osirase.getIdpet()==FuncApp.mPet) bolok =true;
				    }else{
				    	bolok =true;
				    }
				 }
				 if(bolok){
					// CalenUtil.chkCalen decides from the date parts and month length whether the
					// notice falls on this day.
					if(CalenUtil.chkCalen(osirase,gettsiyear,gettsimonth,day,mDayofweek,mWeekofMonth,mDayofweekInMonth,maxDay)){
						// notice shown as a task with a negative id
						Todo t = new Todo();
						// The generated row carries the notice's id negated as its rowid and the
						// positive id in idosirase; setMark and the list dispatch tell these rows
						// apart by those values.
						t.setRowid(osirase.getRowid()*(-1L));
						t.setTitle(osirase.getTitle());
						t.setIdpet(osirase.getIdpet());
						t.setIdosirase(osirase.getRowid());
						t.setHiduke(srchDate);
						t.setJikanFrom(osirase.getJikanFrom());
						t.setJikanTo(osirase.getJikanTo());
						t.setIcon(osirase.getIcon());
						 // A stored task for this date whose idosirase equals the notice id is
						 // listed instead of the generated row.
						 for (Todo chktodo : tasklist) {
							 if(chktodo.getHiduke().equals(srchDate) 
									 && chktodo.getIdosirase().equals(osirase.getRowid())){
							    t=chktodo;
								break;
							}
						}
						alltask.add(t);
					}
				 }
				}
			}
			// Tasks for this date are added only when their idosirase matches no loaded notice; a
			// task linked to any loaded notice is left to the loop above.
			if(tasklist!=null){
				// tasks of the day that belong to none of the notices
				 for (Todo tt : tasklist) {
					 if(tt.getHiduke().equals(srchDate)){
					boolean bolgo=false;
					if(mOsiraseList!=null){
					  for (Osirase osirase : mOsiraseList) {
						if(tt.getIdosirase().equals(osirase.getRowid())){
							bolgo = true;
							break;
						} 
					  } 
					}
					 if(!bolgo){alltask.add(tt);}   
					 }
				 } 
			}
			// sortTodo keeps only priorities 1 to 3, so rows without one of those are dropped from
			// the result.
			return sortTodo(alltask);
		}	
		
	  /**
		 * Orders tasks by priority 1 to 3; tasks with another priority are left out.
		 * @param toAllList tasks to order
		 * @return the ordered tasks, or null for a null list
		 */
		public static List<Todo> sortTodo(List<Todo> toAllList){
         // Builds the result in three passes, one per priority, keeping list order within each:
         // priorities "2", "1", "3", "1" come out as both "1" rows, then "2", then "3".
         List<Todo> todo_sort = new ArrayList<Todo>();
         if(toAllList != null){
         for(int i=1; i<=3; i++){
           for (Todo sortodo : toAllList) {
           if(String.valueOf(i).equals(sortodo.getPriority())){
              todo_sort.add(sortodo);
           }
              }
            }
         return  todo_sort;
         }
         // A null input gives null instead of an empty list.
         return null;
	}		
		/**
		 * Photos of a day of the shown month whose image file exists.
		 * @param day day of the month
		 * @return List<Photo> the photos of the day
		 */
		private List<Photo> getListSelecedAllPhoto(int day) {
		  // Photos of a day in the shown month, filtered by the search text on content and, unless
		  // all pets are shown, by the current pet.
		  List<Photo> allphoto = new ArrayList<Photo>();
		  String srchDate=UtilString.dateformat(year,month,day);
		  String selection="";
		  String[] selectionArgs;
		  if(!mSeekString.equals("")){
			  selection = "hiduke = ?" 
							 +" AND content like ?";	
			  selectionArgs = new String[]{ srchDate, "%" + mSeekString + "%" };
		  }else{
			  selection = "hiduke = ?" ;
			  selectionArgs = new String[]{ srchDate };
		   }	
		  
		  if(!FuncApp.mIsAllorOne){
				selection = selection + " and idpet = " +FuncApp.mPet;  
		 	  }
				List<Photo> photolist =mPhotoDao.list(selection ,selectionArgs,"hiduke,jikana,_id");
			
				if(photolist.size()>0){
					for(int i=0; i <photolist.size(); i++ ){
						String filename = MainActivity.APPDIR + photolist.get(i).getBackid()+".jpg";
					    File file = new File(filename);
				        // Rows whose image file is missing are left out, so list positions match
				        // files that can be opened.
				        if(file.exists()){
				           allphoto.add(photolist.get(i));
				        }
					}
					
				}

			 return allphoto;
			}

	/**
	 * Builds the selected day's list, gallery and week and month counters. Rows are loaded for all
	 * pets or the current one, sorted by pet, and checkup, health, diary and next-checkup rows are
	 * inserted at the front; the range bounds from init drive the counters. Returns the list.
	 */
	public List<Todo> selectedTask() {
		String hidukestr;
		Todo at;

		hidukestr = UtilString
				.dateformat(this.year, this.month, this.day);
		boolean ischeck = false;
		// openAll true lets the notice filter follow FuncApp.mIsAllorOne.
		List<Todo> todolist = getListSelecedAllTask(day, true, null);

		// ID順で昇順ソート
		Collections.sort(todolist, new Comparator<Todo>() {
			public int compare(Todo o1, Todo o2) {
				// Collections.sort is stable, so rows keep their priority order within each pet.
				return o1.getIdpet().intValue() - o2.getIdpet().intValue();
			}
		});

		// Only the first Dayevent for the selected date is used; the break below ends the loop.
		for (Dayevent dayevent : mDayeventlist) {
			if (dayevent.getHiduke().equals(hidukestr)) {
				String naiyou;
				// A "Y" row with non-empty content adds a checkup row with rowid -1 and sets
				// ischeck, which suppresses the next-checkup row below.
				if (dayevent.getSunscreening().equals("Y")) {
					naiyou = FuncApp.getDayevetnContent(this, dayevent, false)
							.toString();
					if (!naiyou.equals("")) {
						ischeck = true;
						at = new Todo();
						at.setRowid((long) -1);
						at.setIdpet(dayevent.getIdpet());
						at.setTitle(getText(R.string.checkup).toString());
						at.setIcon("hospital");
						at.setHiduke(dayevent.getHiduke());
						at.setContent(naiyou);
						todolist.add(0, at);
					} else {
						ischeck = false;
					}
				}

				// Health content, when present, adds a row with rowid -2.
				String content2 = FuncApp.getHealthContent(this,
						dayevent, false).toString();
				if (!content2.equals("")) {
					at = new Todo();
					at.setRowid((long) -2);
					at.setIdpet(dayevent.getIdpet());
					at.setTitle(getText(R.string.kenkoukanri).toString());
					at.setIcon("kenkokanri");
					at.setHiduke(dayevent.getHiduke());
					at.setContent(content2);
					todolist.add(0, at);
				}

				String memono = dayevent.getContent();
				if (!memono.equals("")) {
					// ダイアリーを追加
					at = new Todo();
					at.setRowid((long) -5);
					at.setIdpet(dayevent.getIdpet());
					at.setTitle(getText(R.string.tdiary).toString());
					at.setIcon("memo");
					at.setHiduke(dayevent.getHiduke());
					at.setContent(memono);
					// Each row is inserted at index 0, so the final order is diary (-5), health
					// (-2), checkup (-1), then the sorted tasks.
					todolist.add(0, at);
				}
				break;
			}
		}

		// A next-checkup row with rowid -3 goes first when no checkup row was added; its content
		// shows the reserved time when one is set.
		if (!ischeck && mNextlist != null) {
			for (Dayevent dayevent : mNextlist) {
				if (dayevent.getNsunscreening().equals(hidukestr)) {
					at = new Todo();
					at.setRowid((long) -3);
					at.setIdpet(dayevent.getIdpet());
					at.setTitle(getText(R.string.checkupy).toString());
					at.setIcon("hospital");
					at.setHiduke(hidukestr);
					if (!dayevent.getYoyakutime().equals("")) {
						at.setContent(getString(R.string.checkuptime) + ":" + dayevent.getYoyakutime());
					}
					todolist.add(0, at);
					break;
				}
			}
		}

		List<Photo> photolist;

		// The gallery gets a new adapter every time and is hidden when the day has no photos.
		photolist = getListSelecedAllPhoto(day);
		mAdapter = new ImageAdapter(this, photolist, hidukestr);
		mGallery.setAdapter(mAdapter);
		if (photolist.size() > 0) {
			mGallery.setVisibility(View.VISIBLE);
		} else {
			mGallery.setVisibility(View.GONE);
		}

		// The row count appears next to the list title.
		mAdapterTodo =
				new TodoListAdapter(this, R.layout.mainlist_row, todolist, FuncApp.mIsAllorOne);
		mListTaskView.setAdapter(mAdapterTodo);
		if (mAdapterTodo != null) {
			mTxttodaysum
					.setText(String.valueOf(mAdapterTodo.getCount()) + " " + getText(R.string.note));
		}

		// ギャラリーのポジションをセットする
		if (mPhoto != null && mPhoto.getRowid() != null) {
			// The previously chosen photo stays selected when it is still in the day's list;
			// otherwise the first photo or, with none, a new empty Photo is used.
			for (int i = 0; i < mAdapter.getCount(); i++) {
				if (mPhoto.getRowid().equals(mAdapter.getItem(i).getRowid())) {
					mPhoto = mAdapter.getItem(i);
					break;
				}
			}
		} else if (mAdapter.getCount() > 0) {
			mPhoto = mAdapter.getItem(0);
		} else {
			mPhoto = new Photo();
		}

		String weeknumstr = "";
		String daynumstr = "";
		// The counters run only when the selected day lies within the range from init.
		long dataL = UtilString.getJuliusGetL(this.year, this.month,
				this.day);
		int daydiff = UtilString.differenceDays(dataL,
				mPdataStartL);
		int daydiffs = UtilString.differenceDays(mPdataEndL,
				dataL);
		if (daydiff >= 0 && daydiffs >= 0) {
			int weeknum = daydiff / 7;
			int sumWeekdisp = 0;
			int sum = daydiffs;
			// Time left is shown in 28-day months, weeks and days: 235 days gives 8 months, 1 week
			// and 4 days.
			int daysyusu = sum % 28;
			int monthnum = sum / 28;
			if (monthnum > 0) {
				daynumstr = String.valueOf(monthnum) + getText(R.string.months);
			}

			int daymod = daysyusu % 7;
			int monthweeknum = daysyusu / 7;
			if (monthweeknum > 0)
				daynumstr += " "
						+ String.valueOf(monthweeknum) + getText(R.string.weeks);
			if (daymod > 0)
				daynumstr += " "
						+ String.valueOf(daymod) + getText(R.string.days);
			// 経過週数表示
			sumWeekdisp = weeknum + mAddWeek;
			// Elapsed weeks include mAddWeek; a zero total shows no week text.
			if (sumWeekdisp > 0)
				weeknumstr = " " + String.valueOf(sumWeekdisp) + getText(R.string.weeksm);
			// 週数餘り
			daysyusu = daydiff % 28;
			// The leftover days are daydiff % 7, so 45 days shows 6 weeks and 3 days when mAddWeek
			// is 0.
			int weekamari = daysyusu % 7;
			if (weekamari > 0) {
				weeknumstr += " "
						+ String.valueOf(weekamari) + getText(R.string.days);
			}
			mTxtother.setText(daynumstr);
			mTxtsyusu.setText(weeknumstr);
		} else {
			mTxtother.setText("");
			mTxtsyusu.setText("");
		}
		return todolist;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the selected date and the current task's rowid, with -1 when there is none.
		outState.putBoolean("mIsLeftImage", mIsLeftImage);
		if (mTodo != null && mTodo.getRowid() != null) {
			outState.putLong("rowid", mTodo.getRowid());
		} else {
			outState.putLong("rowid", -1);
		}
		outState.putInt("year", year);
		outState.putInt("month", month);
		outState.putInt("day", day);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle state) {
		// A non-negative rowid reloads the task; year, month and day come back before onResume
		// redraws with them.
		super.onRestoreInstanceState(state);
		mIsLeftImage = state.getBoolean("mIsLeftImage");
		long rowid = state.getLong("rowid");
		if (rowid >= 0) {
			mTodo = mTodoDao.load(rowid);
		} else {
			mTodo = new Todo();
		}
		year = state.getInt("year");
		month = state.getInt("month");
		day = state.getInt("day");
	}

	/**
	 * Rebuilds the gallery adapter for the selected day without touching the list or counters.
	 */
	private void setGallery() {
		String hidukestr;

		hidukestr = UtilString
				.dateformat(this.year, this.month, this.day);
		List<Photo> photolist = getListSelecedAllPhoto(day);
		mAdapter = new ImageAdapter(this, photolist, hidukestr);
		mGallery.setAdapter(mAdapter);
	}

	/**
	 * Rebuilds the gallery and selects the photo whose file path equals mPPath, or the first one
	 * when none matches.
	 */
	private void setGalleryPos(String mPPath) {
		String hidukestr;

		hidukestr = UtilString
				.dateformat(this.year, this.month, this.day);
		List<Photo> photolist = getListSelecedAllPhoto(day);

		mAdapter = new ImageAdapter(this, photolist, hidukestr);
		mGallery.setAdapter(mAdapter);

		// Paths are compared in the APPDIR + backid + ".jpg" form that onActivityResult uses for
		// mPhotoPath.
		int pos = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (mPPath.equals(APPDIR + mAdapter.getItem(i).getBackid() + ".jpg")) {
				pos = i;
				break;
			}
		}
		mGallery.setSelection(pos);
	}

	/**
	 * Handles returns from the camera, image pickers, trimming, settings, sound selection and edit
	 * screens; several branches can match the same return, and each saves files, updates rows or
	 * redraws as needed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Clearing mIsHomeBtn keeps onResume from asking for the password after returning from a
		// screen this activity started.
		mStatePhoto = "0";
		mIsHomeBtn = false;

		// 戻りはトリミング編集
		if (resultCode == RESULT_OK) {
			// Request 9998 overwrites the selected photo's file with the trimmed image and shows
			// it.
			if (requestCode == 9998) {
				if (new File(APPDIR + TRIMFILE).exists()) {
					String path = APPDIR
							+ mPhoto.getBackid()
							+ ".jpg";
					mOpts = new BitmapFactory.Options();
					Bitmap bm = UtilImage.sampleSizeOpenBitmap(
							APPDIR + TRIMFILE, 1,
							mOpts);
					UtilImage.savePicture(bm, path, 100);

					// サムネイル作成
					createThumbnail(mPhoto);

					setImageViewFromFile(mImageviewPictured, bm);
				}
			}
		}
		if (resultCode == RESULT_OK) {
			// PHOTOS_ID decodes the picked image, or ini.jpg when there is no data or the decode
			// gives null, into a local bitmap.
			if (requestCode == PHOTOS_ID) {
				try {
					if (data != null && data.getData() != null) {

						Bitmap tempbitmap = UtilImage
								.sampleSizeOpenBitmap(UtilImage.getMediaPath(
										data.getData(),
										this),
										1, mOpts);
						if (tempbitmap == null) {
							tempbitmap = UtilImage
									.sampleSizeOpenBitmap(
											APPDIR + "ini.jpg", 1, mOpts);
						}
					} else {
						Bitmap tempbitmap = UtilImage
								.sampleSizeOpenBitmap(
										APPDIR + "ini.jpg", 1, mOpts);
					}
				} catch (Exception ex) {
					Log.e("error -- ", ex.toString(), ex);
				}
			}
		}
		// 戻りはカメラ
		if (resultCode == RESULT_OK) {
			// Both camera codes create the Photo row first, then write its file under the backid
			// the row got.
			if (requestCode == PHOTON_ID || requestCode == PHOTO_ID) {
				int ddegree = 0;
				try {
					FileInputStream fis = null;

					String timedisp = UtilString
							.dateformat(this.year, this.month, this.day);
					mPhoto = new Photo();
					mPhoto.setHiduke(timedisp);
					// The backid is the largest id plus one, so the file name is fixed before the
					// row is saved.
					mPhoto.setBackid((long)(mPhotoDao.getMaxId() + 1));
					final Calendar cal = Calendar.getInstance();
					final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					mPhoto.setJikana(sdf.format(cal.getTime()));
					mPhoto.setIdpet(FuncApp.mPet);
					mPhoto = mPhotoDao.save(mPhoto);

					// オプションを作成する
					mOpts.inPreferredConfig = Config.RGB_565;
					// このオプションをつけることによって、内部的に必要なメモリ数を約半分にする

					if (requestCode == PHOTON_ID) {

						// The system camera wrote to files/work/ini.jpg through mImageUri; a media
						// path in the returned data is used instead when there is one.
						String filepath = this.getFilesDir() + "/work/ini.jpg";
						Bitmap bitmap;
						if (data != null && data.getData() != null) {
							if (UtilImage.getMediaPath(data.getData(),
									this) != null) {
								bitmap = UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(
										data.getData(), this),
										mOpts);
								ddegree = 0;
							} else {
								ddegree = UtilImage.getDegreesPhoto(filepath);
								bitmap = UtilImage
										.sampleSizeOpenBitmap(filepath, mOpts);
							}
						} else {
							ddegree = UtilImage.getDegreesPhoto(filepath);
							bitmap = UtilImage
									.sampleSizeOpenBitmap(filepath, mOpts);
						}

						// 画像を回転する
						Matrix matrix = new Matrix();
						// The rotation reported by UtilImage.getDegreesPhoto is applied only for a
						// positive angle, since createBitmap is called only then.
						if (ddegree != 0) {
							matrix.preRotate(ddegree);
						}
						if (ddegree > 0) {
							bitmap = Bitmap.createBitmap(bitmap, 0, 0,
									bitmap.getWidth(), bitmap.getHeight(),
									matrix, false);
						}

						String path = APPDIR
								+ mPhoto.getBackid()
								+ ".jpg";
						UtilImage.savePicture(bitmap, path, mCompresssize);
						// サムネイル作成
						createThumbnail(mPhoto);
					} else {

						// CameraActivity was told to write ini.jpg in APPDIR; it is rotated 90
						// degrees in portrait, saved under the photo's name and then deleted.
						String INIFILE_PATH = APPDIR + "ini.jpg";
						String path = APPDIR
								+ mPhoto.getBackid()
								+ ".jpg";
						// 画像フォルダ
						// シロウトフィルから
						fis = new FileInputStream(INIFILE_PATH);
						mBitmap = BitmapFactory
								.decodeStream(fis, null, null);
						fis.close();

						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							//縦画面の場合
							// 画像を回転する
							Matrix matrix = new Matrix();
							matrix.setRotate(90);
							mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
									mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
						}
						UtilEtc.deleteFile(INIFILE_PATH);
						UtilImage.savePicture(mBitmap, path, mCompresssize);
						// サムネイル作成
						createThumbnail(mPhoto);

					}
					// Setting mPhotoPath lets onResume select the new photo after this method
					// returns.
					mPhotoPath = APPDIR
							+ mPhoto.getBackid()
							+ ".jpg";
					setGallery();
				} catch (Exception ex) {
					Log.e("error -- ", ex.toString(), ex);
				}
			}
		}

		// 戻りはギャラリー選択
		if (resultCode == RESULT_OK) {
			if (requestCode == GALLERY_ID) {
				try {
					// 画像フォルダ
					String timedisp;

					timedisp = UtilString
							.dateformat(this.year, this.month, this.day);
					// A picked image becomes a new Photo row for the selected date, current time
					// and current pet.
					mPhoto = new Photo();
					mPhoto.setHiduke(timedisp);
					mPhoto.setBackid((long)(mPhotoDao.getMaxId() + 1));
					final Calendar cal = Calendar.getInstance();
					final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					mPhoto.setJikana(sdf.format(cal.getTime()));
					mPhoto.setIdpet(FuncApp.mPet);
					mPhoto = mPhotoDao.save(mPhoto);

					// シロウトフィルから
					InputStream is = getContentResolver().openInputStream(data.getData());
					// オプションを作成する
					mOpts.inPreferredConfig = Config.RGB_565;
					// このオプションをつけることによって、内部的に必要なメモリ数を約半分にする
					mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
					is.close();
					// 小さいものはリトライ
					if (mBitmap.getWidth() * mBitmap.getHeight() < 250000) {
						// When the first decode with sample size 2 yields fewer than 250000
						// pixels, the stream is reopened and decoded again at sample size 1; a
						// 600x400 result (240000) triggers the retry.
						mOpts.inPreferredConfig = Config.RGB_565;
						mOpts.inSampleSize = 1;
						is = getContentResolver().openInputStream(data.getData());
						mBitmap = UtilImage.sampleSizeOpenBitmap(is, 1, mOpts);
						is.close();
					}
					String path = APPDIR + mPhoto.getBackid() + ".jpg";
					// 画像フォルダ
					UtilFileCmn.deleteFile(path);
					// The file is deleted first so the new image replaces any file with the same
					// backid.
					UtilImage.savePicture(mBitmap, path, mCompresssize);
					// サムネイル作成
					createThumbnail(mPhoto);

					setGallery();
				} catch (Exception ex) {
					Log.e("error -- ", ex.toString(), ex);
				}
			}

		}

		if (resultCode == RESULT_OK) {
			// These codes write two copies: a.jpg at JPEG quality 70 and as.jpg at a third of the
			// size and quality 30, so a 1200x900 image gives a 400x300 copy.
			if (requestCode == GALLERYN_ID || requestCode == GALLERYS_ID) {
				try {
					// 画像フォルダ
					InputStream is = getContentResolver().openInputStream(data.getData());
					// オプションを作成する
					mOpts.inPreferredConfig = Config.RGB_565;
					// このオプションをつけることによって、内部的に必要なメモリ数を約半分にする
					mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
					is.close();
					// 小さいものはリトライ
					if (mBitmap.getWidth() * mBitmap.getHeight() < 250000) {
						mOpts.inPreferredConfig = Config.RGB_565;
						mOpts.inSampleSize = 1;
						is = getContentResolver().openInputStream(data.getData());
						mBitmap = UtilImage.sampleSizeOpenBitmap(is, 1, mOpts);
						is.close();
					}

					String timedisp = UtilString
							.dateformat(this.year, this.month, this.day);

					// GALLERYN_ID creates a new row; GALLERYS_ID updates the current mPhoto, so
					// its files are replaced.
					if (requestCode == GALLERYN_ID) {
						mPhoto = new Photo();
						mPhoto.setHiduke(timedisp);
						mPhoto.setBackid((long)(mPhotoDao.getMaxId() + 1));
					}
					mPhoto.setIdpet(FuncApp.mPet);
					mPhoto = mPhotoDao.save(mPhoto);

					String path;
					path = APPDIR + mPhoto.getBackid() + "a.jpg";
					// 画像フォルダ
					UtilFileCmn.deleteFile(path);
					// The stream is opened in append mode, so the delete just before it is what
					// makes the file start empty.
					FileOutputStream out = new FileOutputStream(path, true);
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
					out.close();

					path = APPDIR + mPhoto.getBackid() + "as.jpg";
					// 画像フォルダ
					UtilFileCmn.deleteFile(path);

					mBitmap = UtilImage.sampleSizeOpenBitmap(
							APPDIR + mPhoto.getBackid() + "a.jpg", mOpts);

					// 画像をビットマップにフィットする
					mBitmap = UtilImage.fitImage(mBitmap,
							mBitmap.getWidth() / 3, mBitmap.getHeight() / 3,
							null, false);

					out = new FileOutputStream(path, true);
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
					out.close();
					setGallery();
					// The image dialog is closed only after both copies are written.
					mDialog.dismiss();
				} catch (Exception ex) {
					Log.e("error -- ", ex.toString(), ex);
				}
			}
		}
		// Requests 3 and 4 redraw whatever the result code is.
		if (requestCode == 3) {
			setData(INICAL);
		}
		if (requestCode == 4) {
			setData(INICAL);
		}

		if (requestCode == SELESOUND_ID) {
			FuncApp
					.getSharedPreferences(sharedPreferences, this);
		}
		// 戻りは編集
		if ((requestCode == 1 && resultCode == RESULT_OK)
				|| (requestCode == 0 && resultCode == RESULT_OK)) {

			// An edit result carries the saved task's rowid as a string; the loaded task is stored
			// under calenid_key and the month redrawn.
			Bundle extras = data.getExtras();
			if (extras != null) {
				// 次タスクを設定する。

				String rowid = extras.getString("KEY_ROWID");
				Long id = Long.valueOf(rowid);
				mTodo = mTodoDao.load(id);
				if (mTodo != null) {
					SharedPreferences.Editor editor;
					editor = sharedPreferences.edit();
					editor.putLong("calenid_key", mTodo.getRowid());
					editor.commit();
				}
				setData(INICAL);
			}
		}
		// Returning from either settings screen reloads preferences, moves the external data
		// folder between a hidden dot-name and a visible name per FuncApp.mIsGallerydisp, and
		// redraws the grid only.
		if (requestCode == PREFERENCE_ID) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);

			mScreen = sp.getString("screen_key", "2");
			FuncApp.getSharedPreferences(sp, this);
			// ギャラリーフォルダの不可視属性の変更
			try {
				// renameTo runs only when the source folder exists.
				if (FuncApp.mIsGallerydisp) {
					File filesource = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/.premama2calen/");
					if (filesource.exists()) {
						File filedestination = new File(Environment
								.getExternalStorageDirectory().getPath()
								+ "/premama2calen/");
						filesource.renameTo(filedestination);
					}
				} else {
					File filesource = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/premama2calen/");
					if (filesource.exists()) {
						File filedestination = new File(Environment
								.getExternalStorageDirectory().getPath()
								+ "/.premama2calen/");
						filesource.renameTo(filedestination);
					}
				}
			} catch (Exception e) {
				Log.e("DEBUGTAG", "createFile Exception", e);
			}
			UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
			// Only calcFields runs, so the day list below keeps its content until the next
			// selection.
			calcFields();
		}

		// Request 5 is used by most launched screens; it redraws the month and notifies the
		// gallery adapter.
		if (requestCode == 5) {
			setData(INICAL);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The active mark mode's button is prefixed with a filled dot.
	 */
	private void setMarkButtonText() {
		if (mMarkMode == 1) {
			mButtonMark.setText("●" + getText(R.string.mark));
			mButtonMark2.setText("" + getText(R.string.mark2));
		} else {
			mButtonMark.setText("" + getText(R.string.mark));
			mButtonMark2.setText("●" + getText(R.string.mark2));
		}
	}

	/**
	 * Adds ten items, all with order 0, so they appear in the order added.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// メニューの作成 引数（グループ,ID,表示順,表示文字列）
		menu.add(0, MENU_BASEDATA, 0, R.string.basesetting).setIcon(android.R.drawable.ic_dialog_info);
		menu.add(0, MENU_BASE, 0, R.string.setbase).setIcon(android.R.drawable.ic_menu_agenda);
		menu.add(0, MENU_SETTING, 0, R.string.setting).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, MENU_MARK, 0, R.string.mark).setIcon(android.R.drawable.ic_menu_today);
		menu.add(0, MENU_ALARM, 0, R.string.alarm).setIcon(android.R.drawable.ic_lock_silent_mode_off);
		menu.add(0, MENU_PASSWORD, 0, R.string.password).setIcon(R.drawable.password);
		menu.add(0, MENU_USEMARKSETTING, 0, R.string.settingmark).setIcon(android.R.drawable.ic_menu_view);
		menu.add(0, MENU_IMPEXPORT, 0, R.string.cmnimpexp).setIcon(android.R.drawable.ic_menu_upload);
        menu.add(0, MENU_RECOVER, 0, R.string.recovery).setIcon(android.R.drawable.ic_menu_directions);
		menu.add(0, MENU_TOLOW, 0, R.string.battery).setIcon(android.R.drawable.ic_dialog_info);
		return true;
	}
	
	/*
	 * メニュー選択時の処理
	 */
	@Override
	public boolean onMenuItemSelected( int featureId, MenuItem item) {
		// Dispatches menu choices to the base-date dialogs, settings, mark mode, alarm sound,
		// password, mark selection, import/export, recovery and battery settings.
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case MENU_BASEDATA:
			firstClick();
			break;
		case MENU_BASE:
			baseClick();
			break;
		case MENU_SETTING:
		{
			//設定シェアードプリファレンス
	    	Intent intPref = new Intent(this, PreferenceAppActivity.class);
	    	startActivityForResult(intPref, PREFERENCE_ID);
		}
			break;
		case MENU_MARK:
			// Enters mark mode: takes the saved mark id and position from FuncApp, inflates the
			// daymark panel with a sample and the two mode buttons, and adds it to marklayout;
			// while mMode is true each day selection toggles the mark through setToday.
			mMode = true;
			mMarkMode = 1;
			mMarkId = FuncApp.mMarkId;
			mMarkPos = FuncApp.mMarkPos;
			LinearLayout vg = (LinearLayout)findViewById(R.id.marklayout);
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout linearmenu = (LinearLayout)inflater.inflate(R.layout.daymark, null);
			mMarkSample = (ImageView)linearmenu.findViewById(R.id.marksample);
			mMarkSample.setImageResource(getResources().getIdentifier(mMarkId, "drawable", getPackageName()));
			mButtonMark = (Button)linearmenu.findViewById(R.id.BtnMark);
			mButtonMark.setOnClickListener(markClickListener);
			mButtonMark2 = (Button)linearmenu.findViewById(R.id.BtnMark2);
			mButtonMark2.setOnClickListener(markClickListener);
			setMarkButtonText();
			Button btnClose = (Button)linearmenu.findViewById(R.id.BtnMarkClose);
			btnClose.setOnClickListener(removeMarkClickListener);
			// Each time this item is chosen a new panel is added; the close button removes every
			// view in marklayout.
			vg.addView(linearmenu);
			break;
		case MENU_ALARM:
			// The SELESOUND_ID return reloads preferences.
			Intent intent = new Intent(this, SelectSoundActivity.class);
			startActivityForResult(intent, SELESOUND_ID);
			break;
		case MENU_PASSWORD:
			passwordSettingClick();
			break;
		case MENU_USEMARKSETTING:
		{
			//使用可能マーク設定
	    	Intent intMark = new Intent(this, UseMarkActivity.class);
	    	// The mark selection screen uses PREFERENCE_ID so its return reloads preferences and
	    	// redraws.
	    	startActivityForResult(intMark, PREFERENCE_ID);
		}
			break;
		case MENU_IMPEXPORT:
  	        // The selection starts at 0 so OK without a change runs the first entry.
  	        selectitem = 0;
	        AlertDialog.Builder ab = new AlertDialog.Builder(this);
	        ab.setTitle(R.string.cmnimpexp);
	        ab.setSingleChoiceItems(R.array.impexp_entries, 0, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int select) {
		        	selectitem = select;
		        }
	        });
	        ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int clickcode) {
		            // The cases are positions in R.array.impexp_entries: 0 network backup, 8
		            // import and 9 export.
		            switch (selectitem) {
		            	case 0:			//インターネットバックアップ
							String sdPath = ZIPDIR;
							String saveApp = "premama2calen";
							String dataPack = "info.androidx.premama2calendf";
							String tmpPath = APPDIR;
							String dbName = "PREMAMA2.db";
				        	UtilNetCmn.netbackupCmn(
				        			MainActivity.this, 
				        			dbName, 
				        			sdPath, 
				        			tmpPath, 
				        			saveApp, 
				        			dataPack);
		                break;
		            	case 8:			//インポート
		  				AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);
		  				ab.setTitle(R.string.imp);
		  				ab.setMessage(APPDIR + getText(R.string.importmsg));
		  				ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) {
								// Tasks are kept in fields so onPause can cancel them.
								mTask = new FileReqTask(MainActivity.this);
						        mTask.execute();
		                    }
		                });
		  	            Dialog al = ab.create();
		                al.show();
		                break;
		            	// Export asks for confirmation before FileWriteReqTask starts; it then
		            	// falls through to the empty default.
		            	case 9:			//エクスポート
		  				AlertDialog.Builder ab2 = new AlertDialog.Builder(MainActivity.this);
		  				ab2.setTitle(R.string.exp);
		  				ab2.setMessage(APPDIR + getText(R.string.exportmsg));
		  				ab2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) {
			            		mTaskw = new FileWriteReqTask(MainActivity.this);
						        mTaskw.execute();		
		                    }
		                });
		  	            Dialog al2 = ab2.create();
		                al2.show();
		            	default:
		                break;
		            }
		        }
	        });		
	        //キャンセルボタンの設定
	        ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        });
	        //表示
	        Dialog al = ab.create();
	        al.show();
	        break;
		case MENU_COPYSD:
			// MENU_COPYSD and MENU_NETBACKUP have branches here but no menu item added in
			// onCreateOptionsMenu.
			copytoSdcard();
			break;
        case MENU_RECOVER:
            recoverSdcard();
            break;
		case MENU_NETBACKUP:
			//インターネットバックアップ
			UtilNetCmn.netbackupCmn(
					this, 
					"PREMAMA2.db", 
					ZIPDIR, 
					APPDIR, 
					"premama2calen", 
					"info.androidx.premama2calendf");
			break;
		case MENU_TOLOW:
			// Hands over to UtilEtcCmn.checkPowerPermission.
			UtilEtcCmn.checkPowerPermission(this);
			break;
		}
        return true;
    }

	/**
	 * Runs init, which recomputes the ranges and redraws the month and list; calcFields and the
	 * task queries filter on FuncApp.mPet.
	 */
	@Override
	public void selectPet() {
		//リセットセットする。
		init();
	}

	//基準日編集
	private void baseClick()		{
		//バイブ
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		//シェアードプリファレンス
		FuncApp.getSharedPreferences(
				sharedPreferences, 
				this);
	
		//編集画面起動
		Intent intent = new Intent(this, PdataActivity.class);
		// Request 5 redraws the month after PdataActivity returns.
		this.startActivityForResult(intent, 5);
	}

    //復元
    private void recoverSdcard()        {
        // Builds the recovery dialog with the first option checked; OK goes to
        // okRecoverDialogClickListener.
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialogrecover);
        mDialog.setTitle(getText(R.string.recovery));
        mRadioRecover = (RadioGroup)mDialog.findViewById(R.id.radioRecover);
        mRadioRecover.check(R.id.radioRecover1);
        Button btnOk = (Button)mDialog.findViewById(R.id.BtnOk);
        Button btnNg = (Button)mDialog.findViewById(R.id.BtnCancel);
        btnOk.setOnClickListener(okRecoverDialogClickListener);
        btnNg.setOnClickListener(cancelDialogClickListener);
        mDialog.show();
    }

    //複写
	private void copytoSdcard()		{
		// Offers copying data out to external storage (positive button) or back in (negative
		// button), each behind a second confirmation that starts FileSdToOutTask or
		// FileSdFromOutTask with the folder name.
		AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);
		ab.setTitle(R.string.sdcopy);
		ab.setMessage(R.string.sdcopysummary);
        ab.setPositiveButton(R.string.sdcopytoout, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {

	            	AlertDialog.Builder ab2 = new AlertDialog.Builder(MainActivity.this);
	            	ab2.setTitle(R.string.sdcopy);
	            	ab2.setMessage(R.string.sdcopytoout);
	            	ab2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int whichButton) {
                            new FileSdToOutTask(MainActivity.this, "premama2calen").execute();
	    	            }
	    	        });
	            	ab2.create().show();

	            }
	        });
        ab.setNegativeButton(R.string.sdcopyfromout, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	AlertDialog.Builder ab3 = new AlertDialog.Builder(MainActivity.this);
	            	ab3.setTitle(R.string.sdcopy);
	            	ab3.setMessage(R.string.sdcopyfromout);
	            	ab3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int whichButton) {
	    	            	new FileSdFromOutTask(MainActivity.this, "premama2calen").execute();
	    	            }
	    	        });
	            	ab3.create().show();
	            }
	        });
        ab.setCancelable(true);
        ab.create().show();
	}
	
	/** マーク. */
	public void execMark(String mark, int editNo) {
		// Only NUM_MARK updates the sample image, the active mark id and its position.
		if (editNo == NUM_MARK)	{
			mMarkSample.setImageResource(getResources().getIdentifier(mark, "drawable", getPackageName()));
			mMarkId = mark;
			mMarkPos = FuncApp.getImagePos(mark);
		}
	}
	
	/** パスワード入力 */
	private void passwordInputClick()	{
		// The prompt is skipped once the password was entered in this process, unless the user
		// came back through home, and always when no password is set.
		if ((bolLogin) && (!mIsHomeBtn)) return;
		
		//パスワード使用?　未入力時チェックしない
		if (FuncApp.mPassword.equals("")) return;

		//バイブ
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		//シェアードプリファレンス
		FuncApp.getSharedPreferences(
				sharedPreferences, 
				this);
		//ダイアログ起動
		DialogCalc calc =
			new DialogCalc(
					this,
					"", 
					NUM_PASSINPUT,
					false,
					getText(R.string.password).toString());
		// The result comes back through execCalc with NUM_PASSINPUT, and a back press through
		// backCalc.
		calc.setEmpty(true);
		calc.show();
	}


	/** パスワード設定 */
	private void passwordSettingClick()	{
		//バイブ
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		//シェアードプリファレンス
		FuncApp.getSharedPreferences(
				sharedPreferences, 
				this);
		// 表示
		mDialog = new Dialog(this);
		// The dialog's two buttons show "***" when a password exists and keep the value in their
		// tags; okPassSettingDialogClickListener compares the tags.
		mDialog.setContentView(R.layout.passset);
		mDialog.setTitle(getText(R.string.passwordsettingtitle));
		TableRow tablerowTitle = 
			(TableRow)mDialog.findViewById(R.id.TableRowTitle);
		tablerowTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
		mBtnPass = (Button)mDialog.findViewById(R.id.BtnPass);
		mBtnPass.setOnClickListener(numberClickListener);
		mBtnRepass = (Button)mDialog.findViewById(R.id.BtnRepass);
		mBtnRepass.setOnClickListener(numberClickListener);
		if (FuncApp.mPassword.equals("")) {
			mBtnPass.setTag("");
			mBtnRepass.setTag("");
			mBtnPass.setText("");
			mBtnRepass.setText("");
		}
		else {
			mBtnPass.setTag(FuncApp.mPassword);
			mBtnRepass.setTag(FuncApp.mPassword);
			mBtnPass.setText("***");
			mBtnRepass.setText("***");
		}
		Button btnOk = (Button)mDialog.findViewById(R.id.BtnOk);
		Button btnNg = (Button)mDialog.findViewById(R.id.BtnCancel);
		btnOk.setOnClickListener(okPassSettingDialogClickListener);
		btnNg.setOnClickListener(cancelDialogClickListener);
		mDialog.show();
	}

	/**
	 * Receives DialogCalc results by request code: new and repeated password into the button tags
	 * and text, the login check, and the week and day inputs of the fourth base-date dialog.
	 */
	public void execCalc(String item, String value, int requestCode) {
		if (requestCode == NUM_PASS)	{
			//　新パスワード
			if (value.equals(""))
				value = "";
			// The tag keeps the raw value that okPassSettingDialogClickListener compares.
			mBtnPass.setTag(value);
			if (value.equals(""))
				mBtnPass.setText("");
			else
				mBtnPass.setText(value);
			
		}
		if (requestCode == NUM_REPASS)	{
			//　再入力パスワード
			if (value.equals(""))
				value = "";
			mBtnRepass.setTag(value);
			if (value.equals(""))
				mBtnRepass.setText("");
			else
				mBtnRepass.setText(value);
		}				
		// The entry is compared with item first and value second; a match on either sets the
		// static bolLogin so later prompts in this process are skipped until the user leaves
		// through home.
		if (requestCode == NUM_PASSINPUT) {
			//　パスワード入力
			try	{
				//　パスワード一致性
				if (FuncApp.mPassword.equals(item))	{
					//完了
					bolLogin = true;
				}
				else {
					// A mismatch, or an exception while checking, closes the activity.
					if (!FuncApp.mPassword.equals(value))	{
						this.finish();
						return;
					}
					bolLogin = true;
				}
			}catch(Exception ex)	{
				//失敗
				bolLogin = false;
				this.finish();
				return;
			}
		}
		// The week and day buttons show the returned item; okFirstA4DialogClickListener reads
		// their text.
		if (requestCode == NUM_BASEWEEK4)	{
			if (item.equals(""))
				mBtnBaseweek4.setText("");
			else
				mBtnBaseweek4.setText(item);
		}
		if (requestCode == NUM_BASEDAY4)	{
			if (item.equals(""))
				mBtnBaseday4.setText("");
			else
				mBtnBaseday4.setText(item);
		}
	}
	
	
	/** バックキーリスナー */
	@Override
	public void backCalc(int requestCode) {
		// Pressing back on the password dialog closes the activity.
		if (requestCode == NUM_PASSINPUT) 
			this.finish();
	}

	@Override
	public void onBackPressed() {
		// Clearing bolLogin makes the next launch ask for the password again; super.onBackPressed
		// is not called, so closing is left to AdsViewCmn.getEndViewsetAdsStatus.
		bolLogin = false;
		//完了処理
		AdsViewCmn.getEndViewsetAdsStatus(this, 
				getText(R.string.FREE).toString(), 
				new FuncApp(), 
				FuncApp.mIsOpenEnd);
	}

	//基準日設定
	private void firstClick()	{
		//バイブ
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		//シェアードプリファレンス
		FuncApp.getSharedPreferences(
				sharedPreferences, 
				this);
		// First step of the base-date setup: four check boxes for the base kind, preset by
		// outFirst, with Next leading to okFirstADialogClickListener.
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.dialogfirsta);
		mDialog.setTitle(getText(R.string.first));
		mChkBase0 = (CheckBox)mDialog.findViewById(R.id.ChkBase0);
		mChkBase0.setOnClickListener(checkBaseClickListener);
		mChkBase2 = (CheckBox)mDialog.findViewById(R.id.ChkBase2);
		mChkBase2.setOnClickListener(checkBaseClickListener);
		mChkBase3 = (CheckBox)mDialog.findViewById(R.id.ChkBase3);
		mChkBase3.setOnClickListener(checkBaseClickListener);
		mChkBase4 = (CheckBox)mDialog.findViewById(R.id.ChkBase4);
		mChkBase4.setOnClickListener(checkBaseClickListener);
		// The boxes are wired before outFirst sets them, and setChecked does not fire the click
		// listeners.
		outFirst();
		Button btnNext = (Button)mDialog.findViewById(R.id.BtnNext);
		btnNext.setOnClickListener(okFirstADialogClickListener);
		mDialog.show();
	}

	//基準日チェック表示
	private void outFirst()	{
		// Checks the box that matches FuncApp.mChkBase; "1" or any other value leaves all four
		// unchecked.
		mChkBase0.setChecked(false);
		mChkBase2.setChecked(false);
		mChkBase3.setChecked(false);
		mChkBase4.setChecked(false);
		if (FuncApp.mChkBase.equals("0"))
			mChkBase0.setChecked(true);
		else if (FuncApp.mChkBase.equals("2"))
			mChkBase2.setChecked(true);
		else if (FuncApp.mChkBase.equals("3"))
			mChkBase3.setChecked(true);
		else if (FuncApp.mChkBase.equals("4"))
			mChkBase4.setChecked(true);
	}

	/** 基準日をセットします. */
	private void setHideuke(View v, String basedate) {
        // Shows a yyyy-MM-dd date on the button in the device's date format.
        Button tv = (Button)v;
    	try	{	
            //基準日を変換
            Calendar cal = UtilString.toCalendar(
    				basedate,
    				Calendar.getInstance());
	        //Buttonに設定
            tv.setText(
            		android.text.format.DateFormat.getDateFormat(this).format(cal.getTime()));
	    }
	    catch(Exception e) {
	    	// An unparsable date leaves the button empty.
	    	tv.setText("");
	    	Log.e("error -- ", e.toString(), e);
	    }
	}
    
	/**
	 * 休止時、閉じる時
	 */
	@Override
	public void onStop() {
		//バックアップ
		savebackup();
    	// A backup is written every time the activity stops.
    	super.onStop();
    }
	

	/** イメージバックアップ. */
	private void savebackup() {
		// Skipped when the database check in onCreate failed, so the backup is not replaced by a
		// broken database.
		if (mIsErr)	return;
		try	{
			//バックアップ
			DatabaseOpenHelper dataopen = new DatabaseOpenHelper(MainActivity.this);
			// Opening the database readable checks it before the file is copied; a failure shows
			// the recovery toast.
			SQLiteDatabase db = dataopen.getReadableDatabase();
			db.close();
			dataopen.close();
			//バックアップファイルを残す
			UtilCipher.backupBeforFile(this);
			//back up manager
			requestBackup();
		}
	   	catch (Exception ex)	{
	   		Toast.makeText(getApplicationContext(), "DATABASE Problem... Menu > recover ", Toast.LENGTH_LONG).show();
	   	}
	
	}

	/** バックアップリクエスト. */
	public void requestBackup() {
		// Tells the platform backup service that data changed so it schedules a backup.
		BackupManager bm = new BackupManager(this);
	    // Request a backup.
	    bm.dataChanged();
	}

	/**
	 * アクティビティ破棄時
	 */
	@Override
	public void onDestroy() {
    	//アラーム
		setAlarm();		
		//バックアップ
		savebackup();
    	//広告終了処理
		try	{
	        // Ad teardown and view cleanup failures are ignored so super.onDestroy still runs.
	        AdsViewCmn.execFinish(this);
	        UtilEtc.cleanupView(findViewById(R.id.rootview));
   		}catch(Exception ex)	{}
		// The standby setting is turned off after the activity is torn down.
		super.onDestroy();
    	//省電力
	    UtilEtc.doStandby(this, false);
    }

	private void createThumbnail(final Photo thumbPhoto) {
	}

	/**
	 * 設定シェアードプリファレンス
	 */
	public void editPreference()	{
    }
}

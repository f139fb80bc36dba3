package info.androidx.premama2calendf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import info.androidx.premama2calendf.db.BunruiDao;
import info.androidx.premama2calendf.db.Code;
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
import java.util.Calendar;
import java.util.List;

/**
 * Main calendar screen: constants, storage paths, resource tables,
 * view fields and listener fields.
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple {
	public static final int NUM_BASEWEEK4 = 12;
	public static final int NUM_BASEDAY4 = 13;
	private Bitmap mBitmap;
	protected ImageAdapter mAdapter;

	public static final int BOOK_ID = 5;
	public static final Integer[] mBackId = { R.drawable.haikei1,R.drawable.haikei1,
		R.drawable.haikei1,R.drawable.haikei1,R.drawable.haikei1,R.drawable.haikei1,
		R.drawable.haikei1,R.drawable.haikei1,R.drawable.haikei1,R.drawable.haikei1,
		R.drawable.haikei1,R.drawable.haikei1 };
	public static final Integer[][] mCellsId = { 
		{ R.id.cell01, R.id.cell02, R.id.cell03, R.id.cell04, R.id.cell05, R.id.cell06, R.id.cell07},
		{ R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15, R.id.cell16, R.id.cell17},
		{ R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25, R.id.cell26, R.id.cell27},
		{ R.id.cell31, R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35, R.id.cell36, R.id.cell37},
		{ R.id.cell41, R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45, R.id.cell46, R.id.cell47},
		{ R.id.cell51, R.id.cell52, R.id.cell53, R.id.cell54, R.id.cell55, R.id.cell56, R.id.cell57}
	};
	private View[][][]   calviews;
	private TextView[][][] cells;
	//DB用フィールド設定--------------START
	private DayMemoDao mDayMemoDao;
	private DayMemo mDayMemo;
	private List<DayMemo> mDayMemolist;
	private TodoDao mTodoDao;
	private List<Todo> mTodoList;
	private List<Holiday> mHolidayList;
	private OsiraseDao mOsiraseDao;
	private List<Osirase> mOsiraseList;
	private DayeventDao mDayeventDao;
	private List<Dayevent> mDayeventlist;
	private List<Dayevent> mNextlist;
	private PhotoDao mPhotoDao;
	private Photo mPhoto;
	private List<Photo> mGalleryRows;
	private BunruiDao mBunruiDao;

	private TextView mTxtsyusu;
	private TextView mTxtother;

	private ImageView btnMList1;
	private ImageView btnWeek1;

	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;

	public static final int REQUEST_EDIT = 0;
	private FileReqTask    mTask;
	private FileWriteReqTask    mTaskw;

	private NetRecoverTask mTaskNetrecover;
	private boolean mMode;
	private boolean mModeTmp;

	private int year;
	private int month;
	private int day;
	private int startDay;

	private int lastDate;
	private String mScreen;

	private float lastTouchX;
	private float lastTouchY;
	private boolean mBolTouch;
	private boolean mBolOneDayDone;

	public final static int NUM_MARK = 0;
	public final static int NUM_PASS = 5;
	public final static int NUM_REPASS = 6;
	public final static int NUM_PASSINPUT = 7;
	private static final int SELESOUND_ID = 6;
	private static boolean bolLogin = false;

	private static final String SELECT_NO_PHOTO = "0";
	private static final String SELECT_NEW_PHOTO = "1";
	private static final String SELECT_SELE_PHOTO = "2";

	public static String TRIMFILE = "trim.jpg";


	private String mSeleColor ="0";

	private View mViewdialog1;


	private static final int PREFERENCE_ID = 2;

	private FuncApp mFuncApp = new FuncApp();
	private boolean mIsHomeBtn = false;
	private RelativeLayout mMainldialog;
	private String mStatePhoto ="0";
	
	private int selectitem=0;
	private int mSelePicnum;
	private boolean mBolcalenLong;
	private boolean mIsLeftImage;
	private boolean mIsMainImage;
	private Uri mImageUri;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private String mPhotoPath = "";


	//--------------------------------
	public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/premama2calen/";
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

	public static String BUGDIR = Environment.getExternalStorageDirectory().getPath() + "/babydialy/";

	public  static String MAPFILE = LOCALDIR+"map.png";
	public  static String PICFILE = LOCALDIR+"pic.png";
	public  static String MAPFILES =APPDIR+"maps.png";
	public  static String PICFILES =APPDIR+"pics.png";
	//--------------------------------
	private SharedPreferences sharedPreferences;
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

	public static final int PHOTO_ID = 8;
	public static final int PHOTOS_ID = 12;
	public static final int GALLERY_ID = 9;
	public static final int GALLERYN_ID = 11;
	public static final int GALLERYS_ID = 13;
	public static final int PHOTON_ID = 10;
	public static final int PETEDIT_ID = 14;

	public static final int GRAPH_ID =15;

	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String ALARM_KEY ="0";
	public static final String ALARM_DATE ="1";
	public static final String  ALARM_ID ="2";

	public  static final int mCompresssize = 80;
	
	public  static final int INICAL = 9;

	//--------------
	private ImageView mBtnSelePet;

	private ListView mListDayeditView;
	private ListView mListTaskView;

	private ArrayAdapter<Todo> mTodoAdapter;
	private ArrayAdapter<Todo> mAdapterTodo;

	private Button mButtonMark;
	private ImageView mMarkSample;
	private String mMarkId = "";
	private int mMarkPos = -1;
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
	private TextView mSeleCalone;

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
	private View mViewNow;
	private View mViewDNow;
	private View mViewcal1;
	///////////////主ダイアログ関係-----------
	private Dialog mDialog;
	private Dialog mDialogInput;
	private Dialog mDialogPetEdit;
	//////////////////////////////////////////////////////////////////////////////
	////////メモ
	private Todo mTodo;
	private String mSeekString = "";


	private int mCreateSum;
	private String mNextfilename;
	private boolean mIsErr;
	
	public static final String INIFILE = "ini";

	private int mAddWeek=0;
	private long mPdataStartL=0;
	private long mPdataPStartL=0;
	private long mPdataPEndL=0;
	private long mPdataEndL=0;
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
	private View.OnClickListener repeatedClickListener;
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

}

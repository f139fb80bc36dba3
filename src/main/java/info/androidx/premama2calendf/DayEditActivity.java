package info.androidx.premama2calendf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.premama2calendf.db.Bunrui;
import info.androidx.premama2calendf.db.BunruiDao;
import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.RecodeDateTime;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilImage;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Implements DialogCalcImple so that each DialogCalc opened here calls execCalc with the NUM_*
 * code it was given, which tells the activity which field receives the value.
 */
public class DayEditActivity extends AbstractPetSelectivity implements DialogCalcImple  {

	/**
	 * Date string of the record, built by UtilString.dateformat; it is set from today's date or
	 * from the KEY_HIDUKE extra, and save and selectPet use it as their query key.
	 */
	private String mHiduke;
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_ROWID = "KEY_ROWID";
	private Long mrowid;
	private BunruiDao mBunruiDao;
	private DayeventDao mDayeventDao;
	private TodoDao mTodoDao;
	private OsiraseDao mOsiraseDao;
	/**
	 * Recurring entries for the current pet, reloaded on every getListSelecedAllTask call.
	 */
	private List<Osirase> mOsiraseList;
	/**
	 * The record being edited; every display and save path reads or replaces this object.
	 */
	private Dayevent mDayevent;
	private Todo mTodo;
	private ImageView mBtnGroup;
	private ImageView mBtnGroupEdit;
	private TableLayout mTabilecontents;
	private Button mBtnKiroku;
	private Button mBtnKensin;
	private Button mBtnDiary;
	private EditText mEditContent;
	private Button mBtnAddTodo;
	/**
	 * Option picker inside the add-entry dialog; it is assigned only when a category tile opens
	 * that dialog.
	 */
	private GalleryBunrui mBunruiSele;
	private BunruiSeleAdapter mBunruiSeleAdapter;
	private DatePicker mDatePicker;
	/**
	 * Category of the grid tile most recently tapped or long-pressed; the dialog, the step buttons
	 * and the NUM_KAZU result all read its unit (tani) and step size (zogen).
	 */
	private Bunrui mBunrui;
	private BunruiAdapter mBunruiAdapter;
	private Button mBtnJikanfrom;
	/**
	 * Start time of the entry being added, kept as a zero-padded 24-hour "HH:mm" string whatever
	 * format the button shows.
	 */
	private String mJikanFrom;
	private Button mBtnKetuatu11;
	private Button mBtnKetuatu12;
	private Button mBtnKetuatu21;
	private Button mBtnKetuatu22;

	private Button mBtnWeight1;
	private Button mBtnWeight2;
	private Button mBtnTaisibo1;
	private Button mBtnTaisibo2;

	/**
	 * Quantity button inside the add-entry dialog; its text is the number followed by the category
	 * unit.
	 */
	private Button mBtnValue;
	private Button mBtnZogenm;
	private Button mBtnZogenp;
	private Dialog mDialog;
	private DialogBunruiEdit mDialogBunruiEdit;
	private LinearLayout mLinearLine;
	/**
	 * Scratch calendar that date conversions overwrite and reuse.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;
	private int mLine = 0;
	/**
	 * Step button currently held down, which the repeat handler keeps stepping.
	 */
	private View mNowView; 
	
	/**
	 * True while a held step button is repeating; the handler checks it before each step.
	 */
	private boolean mBolTouch;
	private Bitmap mBitmap;
    private Uri mImageUri;
    /**
     * Request code used when starting the follow-on screens.
     */
    private static final int LIST_ID = 5;
    public static final int mCompresssize = 80;
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    
    public static final int REQUEST_EDIT = 0;
 
    private GridView mGridview;
 
	/**
	 * Codes passed to DialogCalc and received back in execCalc; each one picks the field that the
	 * entered value updates.
	 */
	public static final int NUM_SUMPRICE = 0;
	public static final int NUM_WEIGHT = 1;
	public static final int NUM_HEIGHT = 2;
	public static final int NUM_KAZU = 3;
	public static final int NUM_KETUATU11 = 4;
	public static final int NUM_KETUATU12 = 5;
	public static final int NUM_KETUATU21 = 6;
	public static final int NUM_KETUATU22 = 7;
	public static final int NUM_WEIGHT1 = 8;
	public static final int NUM_WEIGHT2 = 9;
	public static final int NUM_TAISIBO1 = 10;
	public static final int NUM_TAISIBO2 = 11;
	
	private SharedPreferences sharedPreferences;
	/**
	 * Milliseconds between repeated steps while a step button is held, which gives about 50 steps
	 * per second.
	 */
	private final int REPEAT_INTERVAL = 20;
	private final int MESSAGE_WHAT = 100;
	/**
	 * Keeps a second long press from starting another repeat chain while one is already running.
	 */
	private boolean mIsFirstContinue = false;
	private boolean mIs24Hours = true;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dayedit);
		
		// Loads the default preferences into FuncApp's shared settings before any screen element
		// reads them.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this); 
		FuncApp.getSharedPreferences(sharedPreferences,this);
		UtilEtc.setLocalDecimal(this);

		mrowid =  null;

		mTodoDao = new TodoDao(this);
		mDayeventDao = new DayeventDao(this);
		mBunruiDao = new BunruiDao(this);
		mOsiraseDao = new OsiraseDao(this);

		// get the Bundle Object from Intent
		Bundle bundle = getIntent().getExtras();
		// With no extras, a record for today is created and saved at once, so it has a row id
		// before any field is edited.
		if (bundle == null) {
			
	    	mHiduke =  UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH) + 1,Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			mDayevent = new Dayevent();
			mDayevent.setIdpet(FuncApp.mPet);
			mDayevent.setHiduke(mHiduke);
			mDayevent = mDayeventDao.save(mDayevent);
		}
		else if (bundle.get(KEY_ROWID) != null) {
			mrowid = bundle.getLong(KEY_ROWID);
			mDayevent = mDayeventDao.load(mrowid);
			if (mDayevent == null) finish();
		}
		else if (bundle.get(KEY_HIDUKE) != null) {
			mHiduke  = bundle.getString(KEY_HIDUKE);
			// The pet id is joined into the SQL text, while the date is bound as a parameter.
			String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
			String[] args = { mHiduke };
			List<Dayevent> listDayevent =	mDayeventDao.list(where,args,"hiduke");
			if (listDayevent.size() > 0) mDayevent = listDayevent.get(0);
			else {
				mDayevent = new Dayevent();
				mDayevent.setIdpet(FuncApp.mPet);
				mDayevent.setHiduke(mHiduke);
			}
		}
		
		// Icon Click Listener
		mImagePet = ((ImageView) findViewById(R.id.imagePet));
		mImagePet.setOnClickListener(petClickListener);

		 
		mBtnKiroku = ((Button) findViewById(R.id.BtnKiroku));
		mBtnKiroku.setOnClickListener(nextClickListener);
		mBtnKensin = ((Button) findViewById(R.id.BtnKensin));
		mBtnKensin.setOnClickListener(nextClickListener);
		mBtnDiary = ((Button) findViewById(R.id.BtnDiary));
		mBtnDiary.setOnClickListener(nextClickListener);

		// All eight field buttons share numberClickListener, which tells them apart by view
		// identity.
		mBtnKetuatu11 = ((Button) findViewById(R.id.BtnKetuatu11));
		mBtnKetuatu11.setOnClickListener(numberClickListener);
		mBtnKetuatu12 = ((Button) findViewById(R.id.BtnKetuatu12));
		mBtnKetuatu12.setOnClickListener(numberClickListener);
		mBtnKetuatu21 = ((Button) findViewById(R.id.BtnKetuatu21));
		mBtnKetuatu21.setOnClickListener(numberClickListener);
		mBtnKetuatu22 = ((Button) findViewById(R.id.BtnKetuatu22));
		mBtnKetuatu22.setOnClickListener(numberClickListener);
		
		mBtnWeight1 = ((Button) findViewById(R.id.BtnWeight1));
		mBtnWeight1.setOnClickListener(numberClickListener);
		mBtnWeight2 = ((Button) findViewById(R.id.BtnWeight2));
		mBtnWeight2.setOnClickListener(numberClickListener);

		mBtnTaisibo1 = ((Button) findViewById(R.id.BtnTaisibo1));
		mBtnTaisibo1.setOnClickListener(numberClickListener);
		mBtnTaisibo2 = ((Button) findViewById(R.id.BtnTaisibo2));
		mBtnTaisibo2.setOnClickListener(numberClickListener);


		
		// gridview set
		mGridview = (GridView) findViewById(R.id.gridview);
		mGridview.setOnItemClickListener(galleryOnItemClickListener);
		mGridview.setOnItemLongClickListener(galleryOnItemLongClickListener);
		 		

		// Walks the table up to five nested LinearLayout levels below each TableRow and applies
		// setTextSize to every non-layout child it meets. At the innermost level every child is
		// passed directly, even if it is a layout. Direct children of the table that are not
		// TableRows are skipped.
		mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);
		for (int t = 0; t < mTabilecontents.getChildCount(); t++) {
            if (mTabilecontents.getChildAt(t) instanceof TableRow) {
            	TableRow tabilerow = (TableRow) mTabilecontents.getChildAt(t);
                for (int t1 = 0; t1 < tabilerow.getChildCount(); t1++) {
                    if (tabilerow.getChildAt(t1) instanceof LinearLayout) {
                    	LinearLayout rinear = (LinearLayout) tabilerow.getChildAt(t1);
                        for (int t2 = 0; t2 < rinear.getChildCount(); t2++) {
                            if (rinear.getChildAt(t2) instanceof LinearLayout) {
                            	LinearLayout rinear2 = (LinearLayout) rinear.getChildAt(t2);
                                for (int t3 = 0; t3 < rinear2.getChildCount(); t3++) {
                                    if (rinear2.getChildAt(t3) instanceof LinearLayout) {
                                    	LinearLayout rinear3 = (LinearLayout) rinear2.getChildAt(t3);
                                        for (int t4 = 0; t4 < rinear3.getChildCount(); t4++) {
                                            if (rinear3.getChildAt(t4) instanceof LinearLayout) {
                                            	LinearLayout rinearText = (LinearLayout) rinear3.getChildAt(t4);
                                                for (int t5 = 0; t5 < rinearText.getChildCount(); t5++) {
                                                	setTextSize(rinearText.getChildAt(t5));
                                                }
                                            }
                                            else {
                                            	setTextSize(rinear3.getChildAt(t4));
                                            }
                                        }
                                    }
                                    else {
                                    	setTextSize(rinear2.getChildAt(t3));
                                    }
                                }
                            }
                            else {
                            	setTextSize(rinear.getChildAt(t2));
                            }
                        }
 
                    }
                    else {
                    	setTextSize(tabilerow.getChildAt(t1));
                    }
                }
            }
        }

	}
	
	@Override
	public void onResume() {
		// Runs on every return to the screen, so the date title and field values are redrawn after
		// other screens change data.
		super.onResume();
		// テキストボックスにタイトルを設定する

		setTitleEx();
		outInfo();
		
	}
	
	/**
	 * Copies mDayevent's fields onto their buttons, rebuilds the category grid and loads the pet
	 * photo "C" + pet id + ".jpg" from MainActivity.APPDIR.
	 */
	private void outInfo() {
		setListBunrui(mDayevent.getGroup());

		mBtnKetuatu11.setText(mDayevent.getKetuatu11());
		mBtnKetuatu12.setText(mDayevent.getKetuatu12());
		mBtnKetuatu21.setText(mDayevent.getKetuatu21());
		mBtnKetuatu22.setText(mDayevent.getKetuatu22());
		mBtnWeight1.setText(mDayevent.getWeight1());
		mBtnWeight2.setText(mDayevent.getWeight2());
		
		mBtnTaisibo1.setText(mDayevent.getTaisibo1());
		mBtnTaisibo2.setText(mDayevent.getTaisibo2());
		
		// A sample size of 2 halves width and height, so the decoded bitmap holds a quarter of the
		// pixels; RGB_565 uses 2 bytes per pixel instead of 4.
		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		String filePath = MainActivity.APPDIR + "C" + FuncApp.mPet + ".jpg";
		File file = new File(filePath);
		if (file.exists() == true) {
			mBitmap = UtilImage.sampleSizeOpenBitmap(filePath, mOpts);
			mImagePet.setImageBitmap(mBitmap);
			mImagePet.setBackgroundResource(R.drawable.pet_selection_empty);
		}
		else {
			// With no photo file the image is cleared and the placeholder selection background is
			// shown instead.
			mImagePet.setImageResource(0);
			mImagePet.setBackgroundResource(R.drawable.pet_selection);
		}

	}

	/**
	 * Called after the pet changes: it reloads the record for the same date under the new pet, or
	 * prepares an unsaved blank one, then redraws everything.
	 */
	@Override
	public void selectPet() {
			
		String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
		String[] args = { mHiduke };
		List<Dayevent> listDayevent =	mDayeventDao.list(where,args,"hiduke");
		if (listDayevent.size() > 0) mDayevent = listDayevent.get(0);
		else {
			mDayevent = new Dayevent();
			mDayevent.setHiduke(mHiduke);
			mDayevent.setIdpet(FuncApp.mPet);
		}	
		
		outInfo();
	}

	private void setTitleEx() {
		// The title is set only for a non-empty date; otherwise txtyear keeps the text it already
		// has.
		if (!mDayevent.getHiduke().equals("")) {
			TextView textViewyear = (TextView) findViewById(R.id.txtyear);
			mSeleCode.getTanjyobi().equals("");
			textViewyear.setText(RecodeDateTime.toStaticStringNotime( UtilString.toCalendar(mDayevent.getHiduke(),mTmpcal).getTimeInMillis()) + " ");
		};
		
	};


	/**
	 * Fills the option picker from the category's colon-separated list, so "a:b:c" gives three
	 * options in that order.
	 */
	public void setListBunruiSele() {
		List<String> list 	= Arrays.asList(mBunrui.getSelei().split(":"));
		mBunruiSeleAdapter 	= new BunruiSeleAdapter(this, list);
		mBunruiSele.setAdapter(mBunruiSeleAdapter);
	}

	
	public void setListBunrui(Long mGroup) {

		List<Bunrui> list = mBunruiDao.list(null, null, "nosort,name");
		Bunrui bn = new Bunrui();
		bn.setRowid((long) -2);
		bn.setIcon("addevent");
		list.add(bn);
		Bunrui bnadd = new Bunrui();
		bnadd.setRowid((long) -1);
		bnadd.setIcon("add");
		list.add(bnadd);
		
		mBunruiAdapter 	= new BunruiAdapter(this, list);
		mGridview.setAdapter(mBunruiAdapter);		

	}

	@SuppressWarnings("unchecked")
	private List<Todo> getListSelecedAllTask(int day,boolean mOpenAll,List<Todo> listpargs) {

		int year = mDayevent.getHidukey();
		int month = mDayevent.getHidukem();
		String valiHiduke = UtilString.dateformat(year,month,day);
		List<Todo> value = new ArrayList<Todo>();
		int w = 0;
		int nnweek,ymd,tday;
		
		String[] args ={String.valueOf(FuncApp.mPet)};

		mOsiraseList 	= mOsiraseDao.list("idpet = ?", args, "priority,jikanfrom,title,_id");

		// Day-of-week (1 = Sunday to 7 = Saturday), week-of-month and nth-weekday values are read
		// from this calendar and passed to chkCalen.
		mTmpcal = UtilString.toCalendar(year,month, day,mTmpcal);

		try {
			w =        mTmpcal.get(Calendar.DAY_OF_WEEK);
			nnweek =   mTmpcal.get(Calendar.WEEK_OF_MONTH);
			// DAY_OF_WEEK_IN_MONTH counts occurrences: days 1 to 7 give 1, days 8 to 14 give 2, so
			// the 15th gives 3.
			ymd = 	   mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			
		}
		catch (Exception e) {
			mTmpcal = Calendar.getInstance();
			mTmpcal.set(year,month - 1,1);
			day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			valiHiduke = UtilString.dateformat(year,month,day);
			mTmpcal.set(year,month - 1,day);
			w =        mTmpcal.get(Calendar.DAY_OF_WEEK);
			nnweek =   mTmpcal.get(Calendar.WEEK_OF_MONTH);
			ymd = 	   mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		}
	
		//lastday
		mTmpcal = UtilString.toCalendar(year,month, day, mTmpcal);
		// tday is the month's length, for example 30 for a 30-day month, so that rules based on
		// the end of the month can be checked.
		tday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

		List<Todo> iTodo = null;
		int z = 0;
		if (listpargs ==  null) {
			String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
			String[] args2 = { valiHiduke };
			listpargs  	= mTodoDao.list(where, args2, "hiduke,priority,jikanfrom,_id");
		}
		iTodo = listpargs;

		boolean chktodo;
		if (mOsiraseList != null) {
			for(z = 0; z < mOsiraseList.size(); z++) {
				chktodo = false;
				if (CalenUtil.chkCalen(mOsiraseList.get(z),year,month,day,w,nnweek,ymd,tday)) {
					Todo chkt =  new Todo();
					chkt.setRowid(mOsiraseList.get(z).getRowid() * -1);
					chkt.setIdpet(mOsiraseList.get(z).getIdpet());
					chkt.setTitle(mOsiraseList.get(z).getTitle());
					chkt.setIdosirase(mOsiraseList.get(z).getRowid());
					chkt.setHiduke(valiHiduke);
					chkt.setJikanFrom(mOsiraseList.get(z).getJikanFrom());
					chkt.setJikanTo(mOsiraseList.get(z).getJikanTo());
					chkt.setIcon(mOsiraseList.get(z).getIcon());
					for(int x = 0; x < iTodo.size(); x++) {
						if (iTodo.get(x).getHiduke().equals(valiHiduke)) {
							if (iTodo.get(x).getIdosirase().equals(mOsiraseList.get(z).getRowid())) {
								chktodo = true;
								chkt = iTodo.get(x);
								break;
							}
						}
					}
					
					value.add(chkt);
					chktodo = false;
				}
			}
		}
		if (iTodo != null && iTodo.size() > 0) {
			for(int i = 0; i < iTodo.size(); i++) {
				if (iTodo.get(i).getHiduke().equals(valiHiduke)) {
					chktodo = false;
					if (mOsiraseList != null && mOsiraseList.size() > 0) {
						for(z = 0; z < mOsiraseList.size(); z++) {
							if (iTodo.get(i).getIdosirase().equals(mOsiraseList.get(z).getRowid())) {
								chktodo = true;
								break;
							}							
						}
					}
					if (!chktodo) value.add(iTodo.get(i));
				}
			}
		}

		value = sortTodo(value);
		return value;
	}
	
	/**
	 * Orders entries by priority string "1", then "2", then "3", keeping the input order within
	 * each group; entries with any other priority are not copied. For priorities [2,1,3,1] the
	 * result is the two "1" items, then the "2" item, then the "3" item. A null list returns null.
	 */
	public static List<Todo> sortTodo(List<Todo> listpargs) {
		List<Todo> value = new ArrayList<Todo>();
		
		if (listpargs != null) {

			for (int i = 1; i <= 3; i++) {
				for(int k=0;k < listpargs.size();k++) {	
					if (String.valueOf(i).equals(listpargs.get(k).getPriority())) {
						value.add(listpargs.get(k));
					}
				}
			}
			
		}
		else return null;
		return value;
	}
	
	// バックキーのイベントをcatch
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;

		// Only the key-down of back saves, so one press writes the record once before super
		// handles the key.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //戻るボタン
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				save();
			}
		}
		ret = super.dispatchKeyEvent(event);
		return ret;
	}

	/**
	 * Writes mDayevent for the current date and pet, creating a blank record first if there is
	 * none.
	 */
	private void save() {

		if (mDayevent == null) {
			mDayevent = new Dayevent();
			mDayevent.setHiduke(mHiduke);
		}
		
		String where = "hiduke = ? AND idpet = " + FuncApp.mPet;
		String[] args = { mHiduke };
		// If a row for this date and pet already exists, its row id is copied onto mDayevent so
		// that the save updates that row rather than adding a second one.
		List<Dayevent> listDayevent =	mDayeventDao.list(where,args,"hiduke,_id");
		
		if (listDayevent.size() > 0) mDayevent.setRowid(listDayevent.get(0).getRowid());
		// The returned object replaces mDayevent, so later saves carry the row id that the DAO
		// returns.
		mDayevent = mDayeventDao.save(mDayevent);
	}

 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	
	/**
	 * Repeat loop for a held step button: each message applies one step to mNowView and queues the
	 * next one after REPEAT_INTERVAL. The loop ends at the first message that finds mBolTouch
	 * false.
	 */
	private Handler continueHandler =  
	    new Handler() { 
	        @Override 
	        public void handleMessage(Message msg) { 
	            if (mBolTouch) { 
                    zogenClickListener.onClick(mNowView);
	            	continueHandler.sendMessageDelayed(this.obtainMessage(), REPEAT_INTERVAL);
	            } 
	        } 
	   }; 
	   
	private View.OnLongClickListener zogenLongClickListener = 
		new View.OnLongClickListener() {


		    // Starts the repeat only for the first long press of a hold; returning false leaves
		    // the event unconsumed.
		    public boolean onLongClick(View view) {
		        mBolTouch = true; 
		        mNowView = view;
		        if (mIsFirstContinue != true) { 
		                mIsFirstContinue = true; 
		                                Message message = new Message(); 
		                message.what = MESSAGE_WHAT; 
		                continueHandler.sendMessageDelayed(message, REPEAT_INTERVAL); 
		        }
		        return false;
		    }
	};

	private View.OnTouchListener zogenTouchListener = 
		new View.OnTouchListener() {
			
			// When the finger lifts during a repeat, both flags are cleared and the queued
			// MESSAGE_WHAT message is removed. Returning false lets the button go on with its
			// normal touch handling.
			public boolean onTouch(View v, MotionEvent event) {
				
				if( mBolTouch && event.getAction() == MotionEvent.ACTION_UP){
		            mBolTouch = false;
		            mIsFirstContinue = false;
	                continueHandler.removeMessages(MESSAGE_WHAT);
				}

				return false;
			} 
		
	};

	
	/**
	 * Saves the record before any navigation, so edits are stored before finish() closes this
	 * screen.
	 */
	private View.OnClickListener nextClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
			
			save();
			
			if (mBtnKiroku == view) {
			}; 

			if (mBtnKensin == view) {
				// The date is rebuilt from the record's year, month and day parts, so the next
				// screen opens on this record's day.
				Intent intent = new Intent(DayEditActivity.this,KensinEditActivity.class); 
				intent.putExtra(KEY_HIDUKE,UtilString.dateformat(mDayevent.getHidukey(),mDayevent.getHidukem(),mDayevent.getHiduked()));
				DayEditActivity.this.startActivityForResult(intent, LIST_ID); 
			    finish();
			};
			
			if (mBtnDiary == view) {
				Intent intent = new Intent(DayEditActivity.this,DiaryEditActivity.class); 
				intent.putExtra(KEY_HIDUKE,UtilString.dateformat(mDayevent.getHidukey(),mDayevent.getHidukem(),mDayevent.getHiduked()));
				DayEditActivity.this.startActivityForResult(intent, LIST_ID); 
			    finish();
			};

		}
	};
	
	/**
	 * Moves the dialog's quantity by the category's step. The unit suffix is stripped, the number
	 * is parsed, and zogen is subtracted (minus button, never below 0) or added. If the text is
	 * not numeric, nothing changes.
	 */
	private View.OnClickListener zogenClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			
			UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);

			Double num1;
			Double num11;
			String valInteger = "";
			String num = mBtnValue.getText().toString();

			if (!mBunrui.getTani().equals("")) num = num.replace( mBunrui.getTani(), "");
			if (UtilString.checkNum(num)) {
				
				num11 = Double.valueOf( num );
				 if (view == mBtnZogenm) {
					 num1 = num11 - Double.valueOf(mBunrui.getZogen());
					if (num1 < 0 ) num1 = 0.00000000;
				}
				else {
					num1 = num11 + Double.valueOf(mBunrui.getZogen());
				}

				// 小数点以下9桁で切り捨て
				DecimalFormat nf = new DecimalFormat("#.####################");
				valInteger = nf.format(Math.floor((num1 + 0.000000000005) * 1000000000) / 1000000000 );

				// The unit is appended again, so "120ml" with a step of 10 becomes "130ml".
				mBtnValue.setText(valInteger+ mBunrui.getTani());
				
				
			}
		
		} 
	};
	

	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			mDialog.dismiss();
		} 
	};
	
	/**
	 * Opens the calculator for the tapped field, preset with the stored value, or with blank if
	 * that value is not numeric. It passes the field's NUM_* code so that execCalc knows where the
	 * result goes.
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			
			if (view == mBtnKetuatu11 ) {
				UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
				String num = mDayevent.getKetuatu11();
				if (!UtilString.checkNum(num)) num = "";
				new DialogCalc(DayEditActivity.this,   UtilEtc.getCalcLocateString(num)   	 ,NUM_KETUATU11,false,DayEditActivity.this.getText(R.string.ketuatu).toString()).show();
			}; 
			
			if (view == mBtnKetuatu12) {
				UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
				String num = mDayevent.getKetuatu12();
				if (!UtilString.checkNum(num)) num = "";
				new DialogCalc(DayEditActivity.this,   UtilEtc.getCalcLocateString(num)   	,NUM_KETUATU12,false,DayEditActivity.this.getText(R.string.ketuatu).toString()).show();
			}; 
			
			if (view == mBtnKetuatu21) {
				UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
				String num = mDayevent.getKetuatu21();
				if (!UtilString.checkNum(num)) num = "";
				new DialogCalc(DayEditActivity.this,  UtilEtc.getCalcLocateString(num)   	,NUM_KETUATU21,false,DayEditActivity.this.getText(R.string.ketuatu).toString()).show();
			}; 

			if (view == mBtnKetuatu22) {
				UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
				String num = mDayevent.getKetuatu22();
				if (!UtilString.checkNum(num)) num = "";
				new DialogCalc(DayEditActivity.this, UtilEtc.getCalcLocateString(num)   	,NUM_KETUATU22,false,DayEditActivity.this.getText(R.string.ketuatu).toString()).show();
			}; 

			if (view == mBtnWeight1) {
				UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);

				String num = mDayevent.getWeight1();
				if (!UtilString.checkNum(num)) num = "";
				new DialogCalc(DayEditActivity.this, UtilEtc.getCalcLocateString(num)   	,NUM_WEIGHT1,false,DayEditActivity.this.getText(R.string.weight).toString()).show();
			}; 

			if (view == mBtnWeight2) {
				UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
				String num = mDayevent.getWeight2();
				if (!UtilString.checkNum(num)) num = "";
				new DialogCalc(DayEditActivity.this, UtilEtc.getCalcLocateString(num)   	,NUM_WEIGHT2,false,DayEditActivity.this.getText(R.string.weight).toString()).show();
			}; 

			if (view == mBtnTaisibo1) {
				UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
				String num = mDayevent.getTaisibo1();
				if (!UtilString.checkNum(num)) num = "";
				new DialogCalc(DayEditActivity.this, UtilEtc.getCalcLocateString(num)   	,NUM_TAISIBO1,false,DayEditActivity.this.getText(R.string.taisibo).toString()).show();
			}; 

			if (view == mBtnTaisibo2) {
				UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
				String num = mDayevent.getTaisibo2();
				if (!UtilString.checkNum(num)) num = "";
				new DialogCalc(DayEditActivity.this, UtilEtc.getCalcLocateString(num)   	,NUM_TAISIBO2,false,DayEditActivity.this.getText(R.string.taisibo).toString()).show();
			}; 

			// The quantity field starts from the displayed text with the unit removed, and is not
			// passed through getCalcLocateString like the stored fields are.
			if (view == mBtnValue) {
				UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
				String num = mBtnValue.getText().toString().replace(mBunrui.getTani(), "");
				if (!UtilString.checkNum(num)) num = "";
				new DialogCalc(DayEditActivity.this, num	,NUM_KAZU,false,DayEditActivity.this.getText(R.string.kazu).toString()).show();
			};

		}
	};

	@Override
	public void backCalc(int idButton) {};
	
	@Override
	public void execCalc(String Value,String Memo,int idButton) {
		
		// A result of "0" is stored as blank, so entering zero clears a field.
		if (Value.equals("0")) Value = "";
		// Each record field updates its button and is saved at once; the saved object replaces
		// mDayevent so that its row id is kept.
		if (NUM_KETUATU11 == idButton) {
			mBtnKetuatu11.setText(Value);
			mDayevent.setKetuatu11(Value);
			mDayevent = mDayeventDao.save(mDayevent);
		};
		if (NUM_KETUATU12 == idButton) {
			mBtnKetuatu12.setText(Value);
			mDayevent.setKetuatu12(Value);
			mDayevent = mDayeventDao.save(mDayevent);
		};
		if (NUM_KETUATU21 == idButton) {
			mBtnKetuatu21.setText(Value);
			mDayevent.setKetuatu21(Value);
			mDayevent = mDayeventDao.save(mDayevent);
		};
		if (NUM_KETUATU22 == idButton) {
			mBtnKetuatu22.setText(Value);
			mDayevent.setKetuatu22(Value);
			mDayevent = mDayeventDao.save(mDayevent);
		};

		if (NUM_WEIGHT1 == idButton) {
			mBtnWeight1.setText(Value);
			mDayevent.setWeight1(Value);
			mDayevent = mDayeventDao.save(mDayevent);
		};
		if (NUM_WEIGHT2 == idButton) {
			mBtnWeight2.setText(Value);
			mDayevent.setWeight2(Value);
			mDayevent = mDayeventDao.save(mDayevent);
		};
		
		if (NUM_TAISIBO1 == idButton) {
			mBtnTaisibo1.setText(Value);
			mDayevent.setTaisibo1(Value);
			mDayevent = mDayeventDao.save(mDayevent);
		};
		if (NUM_TAISIBO2 == idButton) {
			mBtnTaisibo2.setText(Value);
			mDayevent.setTaisibo2(Value);
			mDayevent = mDayeventDao.save(mDayevent);
		};

		
		if (NUM_KAZU == idButton) {
	
			mBtnValue.setText(Value + mBunrui.getTani());
		}
	}
	
	/**
	 * Clears the start time on both the button and the stored "HH:mm" value.
	 */
	private View.OnClickListener jikanClearClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
				mBtnJikanfrom.setText("");
				mJikanFrom = "";
		}
	};
	
	/**
	 * Opens a time picker preset to the current time, or to mJikanFrom when it splits on ":" into
	 * exactly two parts, so "07:05" gives hour 7 and minute 5.
	 */
	private View.OnClickListener jikanClickListener = new View.OnClickListener() {
		public void onClick(final View seleView) {
			UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
			// 現在の時刻を取得
			Calendar calendar	= Calendar.getInstance();
			int hour 			= calendar.get(Calendar.HOUR_OF_DAY);	// 時間
			int minute 			= calendar.get(Calendar.MINUTE);		// 分

			// ボタンにより入力フィールドを区別
			String lstJikan	="";
			
			if (seleView == mBtnJikanfrom)  lstJikan = mJikanFrom; 
			
			// フィールドに入力値がある場合、その時刻を使う
			if (!lstJikan.equals("")) {
				String[] mJikan =  lstJikan.split(":");
				if (mJikan.length == 2 ) {
					hour 	= Integer.valueOf(mJikan[0]);
					minute 	= Integer.valueOf(mJikan[1]);
				}
			}			
			
			TimePickerDialog.OnTimeSetListener callback = new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
					if (seleView == mBtnJikanfrom)  {
						// The stored value stays in padded 24-hour form, while the button shows
						// the getHour12 rendering that follows mIs24Hours.
						mJikanFrom 		= UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute);
						mBtnJikanfrom.setText(UtilString.getHour12(mJikanFrom,mIs24Hours));
					}
					
				}
			};

			new TimePickerDialog(DayEditActivity.this, callback, hour, minute, mIs24Hours).show();

		}
	};

	// Grid Event
	private AdapterView.OnItemClickListener galleryOnItemClickListener = new AdapterView.OnItemClickListener() {
		 public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
			 UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
			 mBunrui = mBunruiAdapter.getItem(position);
			 if (mBunrui.getRowid() >= 0) {
	
			    	mDialog = new Dialog(DayEditActivity.this);
				    mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
				    mDialog.setContentView(R.layout.dialogtodo);
				    TextView title = (TextView) mDialog.findViewById(R.id.appsubtext);
					title.setText(mBunrui.getName());

					LinearLayout layoutKazu = (LinearLayout) mDialog.findViewById(R.id.layoutKazu);
					// The quantity row is shown only when the category's knkosu flag is "Y".
					if (!mBunrui.getKnkosu().equals("Y")) layoutKazu.setVisibility(View.GONE);;
				
					LinearLayout layoutSele = (LinearLayout) mDialog.findViewById(R.id.layoutSele);
					mBunruiSele = (GalleryBunrui) mDialog.findViewById(R.id.Group);
					// A category with no option list hides the picker row; otherwise the picker is
					// filled from that list.
					if (mBunrui.getSelei().equals("")) layoutSele.setVisibility(View.GONE);
					else setListBunruiSele();

				    mJikanFrom = "";
					Button mBtnDelete = null;
					Calendar calendar = Calendar.getInstance();
					int hour 			= calendar.get(Calendar.HOUR_OF_DAY);	// 時間
					int minute 			= calendar.get(Calendar.MINUTE);		// 分
					// The start time defaults to now, with hour and minute each passed through
					// UtilString.pad and joined by a colon.
					mJikanFrom = UtilString.pad(hour) + ":" + UtilString.pad(minute);

					mBtnJikanfrom = (Button) mDialog.findViewById(R.id.BtnJikanfrom);
					mBtnJikanfrom.setOnClickListener(jikanClickListener);		
					mBtnJikanfrom.setText(mJikanFrom);

					mBtnDelete = (Button) mDialog.findViewById(R.id.BtnDelete);
					mBtnDelete.setOnClickListener(jikanClearClickListener);		
					
					ImageView imgPhoto1 	= (ImageView) mDialog.findViewById(R.id.imgPhoto1);
					int mResID = 0;
					// The icon name is looked up as a drawable of this package; getIdentifier
					// returns 0 when there is none, and the placeholder is shown in that case.
					mResID			= getResources().getIdentifier(mBunrui.getIcon(), "drawable", getPackageName());
					if (mResID <= 0)  imgPhoto1.setImageResource(R.drawable.pet_selection_empty);
					else   imgPhoto1.setImageResource(mResID);
					
					
					mEditContent = (EditText) mDialog.findViewById(R.id.EditTextContent);

					mBtnValue = (Button) mDialog.findViewById(R.id.BtnValue);
					mBtnValue.setText(mBunrui.getInival() + mBunrui.getTani());
					mBtnValue.setOnClickListener(numberClickListener);		
		    		
					mBtnZogenm = (Button) mDialog.findViewById(R.id.BtnZogenm);
					// Both step buttons share three listeners: a tap steps once, a long press
					// starts the repeat, and lifting the finger stops it.
					mBtnZogenm.setOnClickListener(zogenClickListener);		
					mBtnZogenm.setOnTouchListener(zogenTouchListener);
					mBtnZogenm.setOnLongClickListener(zogenLongClickListener);
					mBtnZogenp = (Button) mDialog.findViewById(R.id.BtnZogenp);
					mBtnZogenp.setOnClickListener(zogenClickListener);		
					mBtnZogenp.setOnTouchListener(zogenTouchListener);
					mBtnZogenp.setOnLongClickListener(zogenLongClickListener);

					mDialog.show();

					Button clickButton = (Button) mDialog.findViewById(R.id.BtnAdd);
					clickButton.setOnClickListener( new View.OnClickListener() {
						public void onClick(View view) {
							
							UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
							Todo cTodo 	= new Todo();
							cTodo.setTitle(mBunrui.getName());
							cTodo.setIdbunrui(mBunrui.getNocode());
							if (mBtnValue.getText().toString().equals(""))
								cTodo.setKazu("");
							else {
								// The category unit is stripped from the quantity so that only the
								// number is stored.
								if (!mBunrui.getTani().equals(""))
									cTodo.setKazu(mBtnValue.getText().toString().replace(mBunrui.getTani(),""));
								else
									cTodo.setKazu(mBtnValue.getText().toString());
							}
							cTodo.setValue("");
							if (mBunruiSele.getSelectedItem() != null) cTodo.setValue((String) mBunruiSele.getSelectedItem());
							cTodo.setContent(mEditContent.getText().toString());
							cTodo.setHiduke(mDayevent.getHiduke());
							cTodo.setBackid((long)( mTodoDao.getMaxId()  + 1));
							cTodo.setJikanFrom(mJikanFrom);
							
							Calendar calRemind 	= Calendar.getInstance();
							SimpleDateFormat myDateFormat = new SimpleDateFormat("HH:mm");
							cTodo.getJikanFrom().equals("");
							
							cTodo.setIcon(mBunrui.getIcon());
							cTodo.setIdpet(FuncApp.mPet);
							
							
							mTodoDao.save(cTodo);
							mDialog.dismiss();
							finish();
						}
					});
		
					clickButton = (Button) mDialog.findViewById(R.id.BtnCancel);
					clickButton.setOnClickListener( new View.OnClickListener() {
						public void onClick(View view) {
							
							UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
							mDialog.dismiss();

						}
					});
					
					
					
			 }
			 else if (mBunrui.getRowid() == -3) {
				 UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);

				 Intent intent = new Intent(DayEditActivity.this,KensinEditActivity.class); 
				 intent.putExtra(KEY_HIDUKE,UtilString.dateformat(mDayevent.getHidukey(),mDayevent.getHidukem(),mDayevent.getHiduked()));
				 DayEditActivity.this.startActivityForResult(intent, LIST_ID); 
				 finish();

			 }
			 else if (mBunrui.getRowid() == -2) {
				 UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);

				 Intent intent = new Intent(DayEditActivity.this,TodoEditActivity.class); 
				 intent.putExtra(KEY_HIDUKE,UtilString.dateformat(mDayevent.getHidukey(),mDayevent.getHidukem(),mDayevent.getHiduked()));
				 DayEditActivity.this.startActivityForResult(intent, LIST_ID); 

				 finish();

			 }
			 else if (mBunrui.getRowid() == -1) {
			    	// A null row id makes DialogBunruiEdit start on an empty category.
			    	mDialogBunruiEdit = new DialogBunruiEdit(DayEditActivity.this,null);
					mDialogBunruiEdit.show();
			 }
					

			 
		}
	};

	public class bunruiSelectedListener implements AdapterView.OnItemSelectedListener{
		public void onItemSelected(AdapterView<?> adapterview, View arg1, int arg2,
				long arg3) {
		}
		public void onNothingSelected(AdapterView<?> arg0) {
		}		
	};  

	// Grid Event
	private AdapterView.OnItemLongClickListener galleryOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		 // A long press on a real category opens its editor; the tiles that are not categories
		 // (negative rowid) return false and so do not consume the press.
		 public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {

			 mBunrui  = mBunruiAdapter.getItem(position);
			 if (mBunrui.getRowid() < 0) return false;
			 UtilEtc.exeVibrator(DayEditActivity.this,FuncApp.mIsVibrate);
			 
	    	mDialogBunruiEdit = new DialogBunruiEdit(DayEditActivity.this,mBunrui.getRowid());
			mDialogBunruiEdit.show();

			// Returning true consumes the long press, so the tap action for the same tile does not
			// run.
			return true;
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
		
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
			case 0:
				
				return true;
		}
		return true;
		
	 
	}
}

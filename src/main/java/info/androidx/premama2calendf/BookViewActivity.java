package info.androidx.premama2calendf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.db.PhotoDao;
import info.androidx.premama2calendf.util.CurlView;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilImage;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Shows the current pet's photos for the month in mHiduke as pages of a CurlView. Page 0 is an
 * album cover, and each later page is one photo.
 */
public class BookViewActivity extends
		AbstractPetSelectivity {

	private SharedPreferences sharedPreferences;
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	private CurlView mCurlView;
	private String mHiduke;
	private String mNengetu;
	private int mListNum = 0;
	private static final int LIST_ID = Menu.FIRST;
	private Dialog mDialog;
	private Calendar mTmpcal = Calendar.getInstance();
	
	private PhotoDao mPhotoDao;
	private Photo mPhoto;
	private Button mBtnPrevDay;
	private Button mBtnNextDay;
	private  int    year, month, day;
    private static Display mDisplay;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	
	private ImageView mBtnList;
		
	private OnClickListener nextClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(BookViewActivity.this,FuncApp.mIsVibrate);

			// Moves one month on from mHiduke. Calendar clamps the day to the new month's length,
			// so the 31st of January becomes the 28th or 29th of February.
			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
			mTmpcal.add(Calendar.MONTH, 1);
	        int newYear = mTmpcal.get(Calendar.YEAR);
	        // Calendar.MONTH is zero-based, hence the +1 before formatting.
	        int newMonth = mTmpcal.get(Calendar.MONTH) + 1;
	        int newDay = mTmpcal.get(Calendar.DATE);
			mHiduke = UtilString.dateformat(newYear, newMonth, newDay);
			setList();
		}
		
	};

	private OnClickListener prevClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(BookViewActivity.this,FuncApp.mIsVibrate);

			// Same as the next-month step, moving back one month with the same day clamping.
			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
			mTmpcal.add(Calendar.MONTH, -1);
	        int newYear = mTmpcal.get(Calendar.YEAR);
	        int newMonth = mTmpcal.get(Calendar.MONTH) + 1;
	        int newDay = mTmpcal.get(Calendar.DATE);
			mHiduke = UtilString.dateformat(newYear, newMonth, newDay);
			setList();
		}
	};
	private OnClickListener bookClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(BookViewActivity.this,FuncApp.mIsVibrate);
			finish();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.book);
        mDisplay = this.getWindowManager().getDefaultDisplay();
        
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		FuncApp.getSharedPreferences(sharedPreferences, this);

		// A sample size of 2 halves each side, so a photo decodes with a quarter of its pixels.
		// RGB_565 then takes two bytes per pixel.
		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

		mListNum = 0;
		mPhotoDao = new PhotoDao(this);
		mHiduke = "";
		Bundle extras = getIntent().getExtras();

		// mHiduke must start with four year digits, a separator, two month digits, a separator and
		// two day digits. setList always takes substring(0,7), so an absent extra leaves an empty
		// string that it cannot cut.
		if (extras != null && extras.get(BookViewActivity.KEY_HIDUKE) != null) {
			//対応するキーがあれば、その値を取得します
			mHiduke = extras.getString(BookViewActivity.KEY_HIDUKE);
			mNengetu = mHiduke.substring(0,7);
	        year   = Integer.parseInt(mHiduke.substring(0,4));
	        month  = Integer.parseInt(mHiduke.substring(5,7));
	        day    = Integer.parseInt(mHiduke.substring(8,10));	} 

		android.widget.LinearLayout Llayout = (android.widget.LinearLayout)findViewById(R.id.main);
		Llayout.setBackgroundColor(FuncApp.mBuyMainBackColor);
		
		mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevClickListener);
		
		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextClickListener);
		
		
		mImagePet = (ImageView)findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);
	
		// mCurlView has to be assigned before setList, which configures it.
		mCurlView = (CurlView) findViewById(R.id.curl);
        setList();
		
		mBtnList = (ImageView) findViewById(R.id.BtnList);
		mBtnList.setOnClickListener(bookClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void selectPet()
	{
		setList();
	}

	
	/**
	 * Rebuilds every page for the current month and resets the view to the cover. It runs after
	 * every month change and pet change.
	 */
	private void setList() {
	    new SimpleDateFormat("MMMMM yyyy");
		mNengetu = mHiduke.substring(0,7);
        Toast.makeText(this, mNengetu, Toast.LENGTH_SHORT).show();
        mBitmapProvider = new BitmapProvider();
		mBitmapProvider.setBitmap(getList());
		mCurlView.setBitmapProvider(mBitmapProvider);
		mCurlView.setSizeChangedObserver(new SizeChangedObserver());
		mCurlView.setCurrentIndex(0);
		mCurlView.setBackgroundColor(Color.parseColor("#FFFFFF"));
	}
	private BitmapProvider mBitmapProvider;

	/**
	 * Entry 0 is the cover, holding an empty path and mHiduke. The other entries are {file path,
	 * hiduke}, one per photo of this month and pet, in hiduke, jikana and _id order.
	 */
	public List<String[]> getList() {
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
	    new SimpleDateFormat("MMMMM yyyy");
		mNengetu = mHiduke.substring(0,7);
		List<String[]> mBitmapList = new ArrayList<String[]>();
		mBitmapList.add(new String[] {"",mHiduke});
		String selection = "hiduke like ?" + " and idpet = " + FuncApp.mPet;
		// The month prefix followed by "%" matches every day of that month.
		String[] selectionArgs = {mNengetu + "%"};
		List<Photo> mList = mPhotoDao.list(selection, selectionArgs,
				"hiduke,jikana,_id");
		if( mList.size() > 0){
			for (int i = 0; i < mList.size(); i++) {
				String fname =MainActivity.APPDIR + mList.get(i).getBackid() +".jpg";
				File file = new File(fname);
				// Photos whose jpg is absent get no page, so the page count can be lower than the
				// row count.
				if(file.exists() == true){
					mBitmapList.add(new String[]{fname,mList.get(i).getHiduke()});
				}
			}
		}
		return mBitmapList;
	}
	@Override
	public Object onRetainNonConfigurationInstance() {
	    // Hands the current page index over a configuration change.
	    return mCurlView.getCurrentIndex();
	}

	/**
	 * Bitmap provider.
	 */
	private class BitmapProvider implements CurlView.BitmapProvider {
		private List<String[]> bitmaplist =new ArrayList<String[]>();
		
		public void setBitmap(List<String[]> bitmaplist){
			this.bitmaplist = bitmaplist;
		}
		public List<String[]> getBitmap(){
			return this.bitmaplist;
		}
		/**
		 * Draws page index on a white width x height bitmap. Index 0 is always the cover; any
		 * other index decodes that entry's photo file.
		 */
		public Bitmap getBitmap(int width, int height, int index) {
			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			b.eraseColor(Color.WHITE);
			Canvas canvas = new Canvas(b);
			// Leaves a 7px border on each side of the page.
			Rect mMargins=new Rect(7,7,width-7,height-7);
			Bitmap bitmap1;
			if(index == 0){
				bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.albumcover);
			}
			else {
				String[] bmpstr = getBitmap().get(index);
				bitmap1 = UtilImage.sampleSizeOpenBitmap(bmpstr[0],BookViewActivity.this.mOpts);
			}
			Drawable myimageDrawable = new BitmapDrawable(bitmap1);
			// Fits the image inside the border less a 3px frame on each side, keeping its aspect
			// ratio. With width 400 the border is 386 wide, so an 800x600 photo becomes 380x285.
			// If that is too tall, the fit is done by height instead.
			int awidth = mMargins.width()-6;
			int aheight = awidth*myimageDrawable.getIntrinsicHeight()/myimageDrawable.getIntrinsicWidth();
			if(aheight > (mMargins.height()-6)){
				aheight = mMargins.height()-6;
				awidth = aheight*myimageDrawable.getIntrinsicWidth()/myimageDrawable.getIntrinsicHeight();
			}
			// center a frame 3px larger than the image on each side
			mMargins.left += (mMargins.width()-awidth)/2 -3;
			mMargins.right = mMargins.left + awidth + 3 + 3;
			mMargins.top += (mMargins.height()-aheight)/2 -3;
			mMargins.bottom = mMargins.top + aheight + 3 + 3;

			Paint mPaint = new Paint();
			// A grey rectangle drawn behind the photo shows as its 3px frame.
			mPaint.setColor(0xffc0c0c0);
			canvas.drawRect(mMargins,mPaint);
			if(index == 0){
				Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ladys_bookcover1a);
				// The overlay is scaled to the full page height, keeping its aspect ratio. It is
				// drawn after the photo, so it lies on top.
				Bitmap wallpaper = UtilImage.fitImageNoMargin(bitmap2, bitmap2.getWidth() *height / bitmap2.getHeight(), height);
				Bitmap btmp1 = UtilImage.fitImage(bitmap1, width, height, null, true);
				
				canvas.drawBitmap(btmp1, 0,0,null);
				canvas.drawBitmap(wallpaper, 0, 0,null);
				// Day 1 of mHiduke's month is used only to name the month. Note this overwrites
				// the year, month and day fields.
				year   = Integer.parseInt(mHiduke.substring(0,4));
		        month  = Integer.parseInt(mHiduke.substring(5,7));
		        day    = Integer.parseInt(mHiduke.substring(8,10));
		        
		        mTmpcal = UtilString.toCalendar(year,month,1,mTmpcal);

				getResources().getConfiguration().locale.getCountry();
			    TextView txtyear = (TextView) findViewById(R.id.txtyear);
			    TextView txtmonth = (TextView) findViewById(R.id.txtmonth);

				String mstrMonth = "";
			    // Locale.US gives the English month name whatever the device locale.
			    mstrMonth = new SimpleDateFormat("MMMM",Locale.US).format(mTmpcal.getTime());
				String mNengetuFormat = mstrMonth;

			    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			    textPaint.setTextSize(50);
			    float textWidth = textPaint.measureText(mNengetuFormat);
			    float spacing = (textPaint.descent() - textPaint.ascent());
			    float strX2 = width / 2 - textWidth /2 ;
			    float strY = 4*height / 5 - spacing;
			    textPaint.setColor(Color.WHITE);
			    // The white copy offset by 2px is drawn first and acts as a shadow under the
			    // coloured text.
			    canvas.drawText(mNengetuFormat, strX2+2, strY+2, textPaint); 
			    textPaint.setColor(FuncApp.mFont_WeekTitleSunColor);
			    canvas.drawText(mNengetuFormat, strX2, strY, textPaint); 
			}
			else{
				Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ladys_bookcover1);
				Bitmap wallpaper = UtilImage.fitImageNoMargin(bitmap2, bitmap2.getWidth() *height / bitmap2.getHeight(), height);
				Bitmap btmp1 = UtilImage.fitImageNoMargin(bitmap1, awidth, aheight);
				canvas.drawBitmap(btmp1,mMargins.left+3, mMargins.top+3,null);
				canvas.drawBitmap(wallpaper, 0, 0,null);
				String strTitle = getBitmap().get(index)[1];
			    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			    textPaint.setTextSize(30);
			    float textWidth = textPaint.measureText(strTitle);
			    float spacing = (textPaint.descent() - textPaint.ascent());
			    // The date sits 10px from the right edge, with its baseline one line height down.
			    float strX2 = width - textWidth - 10 ;
			    float strY = spacing;
			    textPaint.setColor(Color.WHITE);
			    canvas.drawText(strTitle, strX2+2, strY+2, textPaint); 
			    textPaint.setColor(Color.BLACK);
			    canvas.drawText(strTitle, strX2, strY, textPaint); 
			    // The cover is not counted, so three photos give pages "1/3" to "3/3".
			    strTitle = String.valueOf(index) + "/" + String.valueOf(getBitmapCount()-1); 
			    textPaint.setTextSize(15);
			    textWidth = textPaint.measureText(strTitle);
			    spacing = (textPaint.descent() - textPaint.ascent());
			    strX2 = width/2 - textWidth / 2;
			    strY = height - spacing;
			    textPaint.setColor(Color.WHITE);
			    canvas.drawText(strTitle, strX2+2, strY+2, textPaint); 
			    textPaint.setColor(Color.BLACK);
			    canvas.drawText(strTitle, strX2, strY, textPaint); 
			}
			
			return b;

		}

		public int getBitmapCount() {
			return bitmaplist.size();
		}
	}
    /** CurlView SizeChangedObserver */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
		public void onSizeChanged(int w, int h) {
			// A landscape view shows two pages side by side; a portrait view shows one.
			if (w > h) {
				// two-page mode
				mCurlView.setViewMode(2);
				mCurlView.setMargins(.1f, .05f, .1f, .05f);
			} else {
				// one-page mode
				mCurlView.setViewMode(1);
				mCurlView.setMargins(.1f, .1f, .1f, .1f);
			}
		}
	}    
}

/*
 * Binds a list of Dayevent rows to the mainlist_row layout. Each row shows a title, a one-line
 * summary of the time range and first content line, a check mark, an icon looked up by drawable
 * name, and up to two thumbnail photos read from files named after the event's backid. Lookup and
 * removal match entries by rowid, not by object, and all of them work on the list passed to the
 * constructor.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.util.UtilImage;

import java.io.File;
import java.util.List;

public class MainListAdapter extends ArrayAdapter<Dayevent> {
    public static final String KEY_CATEGORI = "KEY_CATEGORI";
	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * Same list object handed to ArrayAdapter, so getCount, getItem and remove here and the
	 * superclass all use one list.
	 */
	private List<Dayevent> items;
	private TextView textviewMemo;
	private LayoutInflater inflater;
	private SharedPreferences sharedPreferences;
	private Dayevent item;
	private Context mcontext;
	private boolean mIs24Hours;
	private DayeventDao mDayeventDao;
	private OsiraseDao mOsiraseDao;
    private int mviewWidth = 0;
    private int mviewHeight = 0;
	public static final int ACTIVITY_EDIT = 0;
	/**
	 * Thumbnail decoding options: keeping every second pixel per side together with RGB_565 cuts a
	 * bitmap to about an eighth of the memory of full-size ARGB_8888.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	public MainListAdapter(Context context, int textViewResourceId,
			List<Dayevent> objects) {
		super(context, textViewResourceId, objects);
		mcontext = context;
		Display mDisplay = ((Activity)context).getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();
		sharedPreferences = 
            PreferenceManager.getDefaultSharedPreferences(context);
		mIs24Hours =  sharedPreferences.getBoolean("time24_key", true);
		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
		mDayeventDao = new DayeventDao(mcontext);
		mOsiraseDao = new OsiraseDao(mcontext);

		//全データを取得
		items = objects;
		
		//レイアウトインフレータを生成
		inflater = 
			(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every view below is reset on each call instead of being set only
		// when a value exists.
		if(convertView == null){
			//レイアウトXMLを読み込む
			convertView = inflater.inflate(R.layout.mainlist_row, null);
		}
		item = items.get(position);
		
		TextView mTextViewTitle = (TextView)convertView.findViewById(R.id.TextviewTitle);
		TextView mTextViewContents = (TextView)convertView.findViewById(R.id.TextviewContents);
		mTextViewContents.setText("");
		mTextViewTitle.setText(item.getTitle());
		// Hides the summary line when there is no content and no times.
		if (item.getContent().equals("") && item.getJikanFrom().equals("") && item.getJikanTo().equals("")) {
			mTextViewContents.setVisibility(View.GONE);
		} else {
			// Builds "from - to first-line"; e.g. from "10:00", to "11:00" and content
			// "Visit\nNotes" give "10:00 - 11:00 Visit".
			String tmpDateJikan = "";
			if (!item.getJikanFrom().equals("")) {
				tmpDateJikan += item.getJikanFrom();
			}
			if (!item.getJikanTo().equals("")) {
				tmpDateJikan += " - ";
				tmpDateJikan += item.getJikanTo();
			}
			mTextViewContents.setVisibility(View.VISIBLE);
			String[] tmpcontent = item.getContent().split("\n");
			// split drops trailing empty strings, so content made only of newlines gives a
			// zero-length array and the whole content is appended instead.
			if (tmpcontent.length > 0) {
				tmpDateJikan += " "+ tmpcontent[0];
			} else {
				tmpDateJikan += " "+ item.getContent();
			}
			mTextViewContents.setText(tmpDateJikan);
		}
		ImageView mImg = (ImageView)convertView.findViewById(R.id.imgCheck);
		if (item.getCheckm().equals("Y")) {
			mImg.setBackgroundResource(R.drawable.check_on);
		} else {
			mImg.setBackgroundResource(0);
		}
		ImageView mImgIcon  = (ImageView)convertView.findViewById(R.id.imgDot);
		if (item.getIcon().equals("")) {
			mImgIcon.setBackgroundResource(R.drawable.alarm);
		} else {
			// getIdentifier returns 0 when no drawable has that name, and a background resource of
			// 0 shows nothing.
			mImgIcon.setBackgroundResource(mcontext.getResources().getIdentifier(item.getIcon(), "drawable", mcontext.getPackageName()));	
		}
		//写真
		ImageView mImgPhoto = (ImageView)convertView.findViewById(R.id.imgPhoto1);
		// Thumbnails live in MainActivity.APPDIR, named by backid with the suffixes a1s.jpg and
		// a2s.jpg. A missing file clears the image so a recycled row shows no old photo.
		String tmpfile = MainActivity.APPDIR + item.getBackid() + "a1s.jpg" ;
		File mfile = new File(tmpfile);
		if (mfile.exists()) {
			mImgPhoto.setImageBitmap(UtilImage.sampleSizeOpenBitmap(tmpfile, 2, mOpts));
		} else {
			mImgPhoto.setImageBitmap(null);
		}
		mImgPhoto = (ImageView)convertView.findViewById(R.id.imgPhoto2);
		tmpfile = MainActivity.APPDIR + item.getBackid() + "a2s.jpg" ;
		mfile = new File(tmpfile);
		if (mfile.exists()) {
			mImgPhoto.setImageBitmap(UtilImage.sampleSizeOpenBitmap(tmpfile, 2, mOpts));
		} else {
			mImgPhoto.setImageBitmap(null);
		}
		return convertView;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public int getPosition(Dayevent item) {
		for (int i = 0; i < items.size();i++){
			if (items.get(i).getRowid().equals(item.getRowid())) {
				return i;
			}
		}
		return -1;
	}
	@Override
	public void remove(Dayevent item) {
		for (int i = 0; i < items.size();i++){
			if (items.get(i).getRowid().equals(item.getRowid())) {
				items.remove(i);
				break;
			}
		}
	}
	@Override
	public Dayevent getItem(int position) {
		return items.get(position);
	}

}

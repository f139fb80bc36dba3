/*
 * Supplies Gallery thumbnails for a list of Photo records. Each item loads a JPEG named after the
 * photo's backid under MainActivity.APPDIR, or a placeholder drawable when the file is absent.
 * Each cell is a square one fifth of the screen width. The constructor stores the display size in
 * static fields shared by every instance.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.util.UtilImage;

import java.io.File;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

    private int itemBackground;
	/**
	 * Static, so each new adapter overwrites these for all instances.
	 */
	public static  int mviewWidth ;
	public static  int mviewHeight ;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private Bitmap mBitmap;
	private Activity mActivity;
	private List<Photo> mPhotoLists;
	private String mHiduke;

	private Configuration mConfig;

	private LayoutInflater inflater;

	public ImageAdapter(Activity activity,List<Photo> aPhotoLists,String aHiduke) {
		this.mActivity = activity;
		TypedArray a = activity.obtainStyledAttributes(R.styleable.Gallery1);
		itemBackground = a.getResourceId(0, 0);
		a.recycle();
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mPhotoLists = aPhotoLists;
		mHiduke = aHiduke;

	    Display disp = activity.getWindowManager().getDefaultDisplay();

	    mConfig = activity.getResources().getConfiguration();

	    	mviewWidth = disp.getWidth();
	        mviewHeight  = disp.getHeight();

	}

	@Override
	public int getCount() {
		return mPhotoLists.size();
	}

	@Override
	public Photo getItem(int position) {
		// Returns null past the end of the list instead of throwing.
		if (mPhotoLists.size() > position) {
			return mPhotoLists.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.gallery, null);
		}

		// A new ImageView is built on every call and returned; v is not what is returned.
		ImageView imageView = new ImageView(this.mActivity);

		// mOpts is shared across calls, so inSampleSize is reset to 2 before each decode.
		mOpts.inSampleSize = 2;

		// For example, a backid of 12 gives APPDIR + "12.jpg".
		String filepath = MainActivity.APPDIR +  mPhotoLists.get(position).getBackid() + ".jpg";


		File file = new File(filepath);
		if(file.exists() == true){
			// mBitmap keeps only the most recently decoded bitmap.
			mBitmap = UtilImage.sampleSizeOpenBitmap(filepath, 4, mOpts);
			imageView.setImageBitmap(mBitmap);

		}else{
			imageView.setImageResource(R.drawable.photo);		
		}

		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Width is used for both sides: a 1080-pixel-wide display gives a 216 by 216 cell.
		imageView.setLayoutParams(new Gallery.LayoutParams(mviewWidth/5, mviewWidth/5));
		return imageView;





	}

}

package info.androidx.premama2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import info.androidx.premama2calendf.db.Todo;

import java.io.File;
import java.util.List;

public class DayEditAdapter extends ArrayAdapter<Todo> {

	/**
	 * This is the same list handed to the superclass. The overrides below read and change it
	 * directly.
	 */
	private List<Todo> items;
	private Todo item;
	private LayoutInflater inflater;
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final int ACTIVITY_EDIT = 0;
	private Bitmap mBitmap;
	private BitmapFactory.Options mBmOp;
	private Context mcontext;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private String strSmallPic;
	private File file;

	public DayEditAdapter(Context context, int textViewResourceId, List<Todo> objects) {
		super(context, textViewResourceId, objects);
		mcontext = context;
		// 画面サイズを取得
		Display disp = ((Activity) context).getWindowManager().getDefaultDisplay();
		// The screen width is used as the thumbnail width and as the base for the thumbnail
		// height.
		mviewWidth = disp.getWidth();
		mviewHeight = disp.getHeight();
		// This configuration is captured once here. getView checks this snapshot rather than
		// reading the orientation again.
		mConfig = context.getResources().getConfiguration();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);

		this.items = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//縮小設定
        mBmOp = new BitmapFactory.Options();
        // A sample size of 4 decodes at a quarter of the width and height, which is one sixteenth
        // of the pixels. RGB_565 stores 2 bytes per pixel with no alpha.
        mBmOp.inSampleSize = 4;
        mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A recycled row view is reused, so every branch below must overwrite what the previous
		// item left in it.
		if (view == null) {
			// レイアウトを取得
			view = inflater.inflate(R.layout.dayedit_row, null);
			
		}

		item = items.get(position);
		if (item != null) {
			ImageView iconImageView;
			iconImageView = (ImageView) view.findViewById(R.id.imgDot);
			// An empty icon name falls back to the alarm drawable. Any other name is resolved to a
			// drawable id by name, and getIdentifier gives 0 when no such drawable exists.
			if (item.getIcon().equals("")) {
				iconImageView.setBackgroundResource(R.drawable.alarm);
			} else {
				int newid = mcontext.getResources().getIdentifier(item.getIcon(), "drawable", mcontext.getPackageName());
				iconImageView.setBackgroundResource(newid);
			}
			
			ImageView mImageView;
			mImageView = (ImageView) view.findViewById(R.id.imageviewimg1);
			// For example, row id 12 gives APPDIR + "12.png".
			strSmallPic = MainActivity.APPDIR + item.getRowid() + ".png";
			file = new File(strSmallPic);
	        if (file.exists()) {
	        	mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
	        	mImageView.setImageBitmap(mBitmap);
	        	mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	        	mImageView.getLayoutParams().width = mviewWidth;
	        }else{
	        	// The bitmap is cleared so a recycled row does not keep showing the previous
	        	// item's picture.
	        	mImageView.setImageBitmap(null);
	        }

			// The height is width/8 in portrait and width/10 otherwise. For example, a width of
			// 720 gives 90 px in portrait and 72 px in landscape.
			if (mConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				mImageView.getLayoutParams().height = (mviewWidth /8);
			} else {
				mImageView.getLayoutParams().height = (mviewWidth /10);
			}
		}
		return view;
	}

	@Override
	public int getCount() {

		return this.items.size();
	}

	@Override
	public int getPosition(Todo item) {
		// Returns the index of the first entry with the same row id, or -1 when none matches.
		int pos = -1;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	@Override
	public void remove(Todo item) {
		// Only the first entry with a matching row id is removed. When nothing matches, the list
		// is left unchanged.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				items.remove(i);
				break;
			}
		}
	}

	@Override
	public Todo getItem(int position) {

		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is used as the item id.
		return this.items.get(position).getRowid();
	}


	private Configuration mConfig;


	private SharedPreferences sharedPreferences;

}

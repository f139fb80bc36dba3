/*
 * Adapts a list of Bunrui records to views that each show one icon, found by the record's icon
 * name among the app's drawable resources. The constructor stores the default display's width and
 * height in static fields. getView reads the width to size each icon as a square of one fifth of
 * the screen minus 10 pixels.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import info.androidx.premama2calendf.db.Bunrui;

import java.util.List;

public class BunruiAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Bunrui item;

	private Activity mActivity;
	
	/**
	 * Static, so each new adapter overwrites the size seen by every instance.
	 */
	public static int mviewWidth, mviewHeight;
	
	private List<Bunrui> items;

	public BunruiAdapter(Activity mact, List<Bunrui> items) {
		
		mActivity = mact;
		inflater = (LayoutInflater) mact.getSystemService(mact.LAYOUT_INFLATER_SERVICE); 
		Display disp;
		disp = mact.getWindowManager().getDefaultDisplay();
		this.items = items;

		mviewWidth = disp.getWidth();
		mviewHeight = disp.getHeight();

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Bunrui getItem(int position) {
		// Positions past the end give null instead of throwing; negative positions still reach
		// List.get.
		if(items.size() > position) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated only when no recycled view is passed in; otherwise the old view is rebound
			// to the new item.
			view = inflater.inflate(R.layout.categori, null);
		}
		
		item = items.get(position);
	
		if (item != null) {

            ImageView ImageviewGallery = (ImageView) view.findViewById(R.id.imageviewGallery);
		    // getIdentifier returns 0 when no drawable has that name, so the check below falls
		    // back to the alarm icon.
		    int drawableId =mActivity.getResources().getIdentifier(item.getIcon(),"drawable", mActivity.getPackageName());
            if(drawableId <= 0 ) {
            	ImageviewGallery.setBackgroundResource(R.drawable.alarm);
            }
            else{
            	ImageviewGallery.setBackgroundResource(drawableId);
            }
			// For example, a display 720 pixels wide gives 720/5-10 = 134 pixels per side; the
			// icon is square because both sides use the width.
			ImageviewGallery.getLayoutParams().width = (mviewWidth/5-10);
			ImageviewGallery.getLayoutParams().height = (mviewWidth/5-10);
		}
		
		return view;

		
	}

}

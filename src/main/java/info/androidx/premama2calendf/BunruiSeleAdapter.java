/*
 * Adapts a list of strings to views that each show one string with a space added on both sides.
 * The constructor also stores the default display's size in static fields, which this class writes
 * but never reads.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class BunruiSeleAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;

	private Activity mActivity;
	
	/**
	 * Static, so every constructor call overwrites these for all instances.
	 */
	public static int mviewWidth, mviewHeight;
	
	private List<String> mBunruiLists;
	public BunruiSeleAdapter(Activity mact, List<String> Bunruilists) {
		
		mActivity = mact;
		inflater = (LayoutInflater) mact.getSystemService(mact.LAYOUT_INFLATER_SERVICE); 
		this.mBunruiLists = Bunruilists;
		Display disp;
		disp = mact.getWindowManager().getDefaultDisplay();

		mviewWidth = disp.getWidth();
		mviewHeight = disp.getHeight();

	}

	@Override
	public int getCount() {
		return mBunruiLists.size();
	}

	@Override
	public String getItem(int position) {
		// Positions past the end give null rather than an exception.
		if(mBunruiLists.size() > position) {
			return mBunruiLists.get(position);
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
			// Inflated only when no recycled view is given, so the TextView lookup below runs on
			// both new and reused views.
			view = inflater.inflate(R.layout.categorisele, null);
		}
		
		TextView draft = (TextView)view.findViewById(R.id.textMemo);
		// String concatenation turns a null entry into the text "null" rather than throwing.
		draft.setText(" "+mBunruiLists.get(position)+" ");
		
		return view;

		
	}

}

/*
 * Builds list rows from a list of Bunrui entries, each row showing the entry's name and a drawable
 * found by the name in its icon field. The constructor also stores the display size in static
 * fields, which hold values only after one adapter is built.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Bunrui;

import java.util.List;

public class GraphAdapter extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater inflater;
	private Bunrui item;
	private List<Bunrui> items;
	/**
	 * Each construction overwrites this value for every reader.
	 */
	public static int mviewWidth;
	public static int mviewHeight;
	
	public GraphAdapter(Activity activity,List<Bunrui> items) {
		this.mActivity=activity;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Display disp=activity.getWindowManager().getDefaultDisplay();
		this.items=items;
		mviewWidth=disp.getWidth();
		mviewHeight=disp.getHeight();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Bunrui getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		if(items.size() > position) {
			return items.get(position) ;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		View vv = convertView;
		// Reuses a recycled row when one is passed and inflates graph_row only otherwise.
		if (convertView == null) {
			vv = inflater.inflate(R.layout.graph_row,null);
		}
		item = items.get(position);
		if(item!=null){
			TextView tv = (TextView) vv.findViewById(R.id.TextviewWord);
			tv.setText(item.getName());
			
			Resources resources=mActivity.getResources();
			int resourceId=resources.getIdentifier(item.getIcon(),"drawable",mActivity.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so the graph drawable is
			// shown instead.
			if(resourceId<=0)resourceId=R.drawable.graph;
			ImageView img = (ImageView) vv.findViewById(R.id.imageviewGallery);
			img.setBackgroundResource(resourceId);
		}
		return vv;
	}
}

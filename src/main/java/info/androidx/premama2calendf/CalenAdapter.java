/*
 * Adapts a list of Dayevent records to a list view, filling each calen_row row with the event's
 * title. It keeps its own reference to the list it was given and reads and changes that list
 * directly, so getView, getCount and getItem always see the same entries. Lookup and removal match
 * entries by equal row id rather than by object identity.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;

import java.util.List;

public class CalenAdapter extends ArrayAdapter<Dayevent> {
	private ImageView imageviewEdit;
	private DayeventDao dayeventDao;
	private Dayevent item;
	private LayoutInflater inflater;
	private Context mcontext;
	private String mMode;
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKEFROM = "KEY_HIDUKEFROM";
    public static final String KEY_CATEGORI = "KEY_CATEGORI";
	private SharedPreferences sharedPreferences;

	
    public static final int ACTIVITY_EDIT = 0;

	private List<Dayevent> items;
	/**
	 * The context must be an Activity, because the cast on the next line fails for any other
	 * context.
	 */
	public CalenAdapter(Context context, int textViewResourceId, List<Dayevent> items) {
		super(context, textViewResourceId, items);
		mcontext = context;
		((Activity)context).getWindowManager().getDefaultDisplay();
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);						
		dayeventDao = new DayeventDao(context); 
		this.items = items;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View view = v;
		// A recycled row is reused as is, and a new row is inflated only when none is passed in.
		if (view == null) {
			view = inflater.inflate(R.layout.calen_row, null);
		}
		item = items.get(position);
		
		if (item != null) {
			
			TextView textview1 = (TextView)view.findViewById(R.id.TextviewCalen);
			textview1.setText(item.getTitle());
			
		}

		return view;
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public int getPosition(Dayevent item) {
		// Returns the index of the first entry whose row id equals the given item's; for ids 5, 9,
		// 9, asking for 9 gives 1, and an absent id gives -1.
		for(int i = 0; i < items.size(); ++i) {
			if(items.get(i).getRowid().equals(item.getRowid())) return i;
		}
		return -1;
	}

	@Override
	public void remove(Dayevent item) {
		// Only the first entry with a matching row id is removed, and the loop stops there.
		for(int i = 0; i < items.size(); ++i) {
			if(items.get(i).getRowid().equals(item.getRowid())) {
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

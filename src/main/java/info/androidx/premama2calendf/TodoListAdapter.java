package info.androidx.premama2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Bunrui;
import info.androidx.premama2calendf.db.BunruiDao;
import info.androidx.premama2calendf.db.CodeDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;

import java.util.List;

public class TodoListAdapter extends ArrayAdapter<Todo> {

	private Context mcontext;
	private LayoutInflater inflater;
	/**
	 * The list given to the constructor; getCount, getItem, getPosition and remove all go through
	 * this reference.
	 */
	private List<Todo> items;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private String mCheck = "N";
	private SharedPreferences sharedPreferences;
	private boolean mBolAllorOne;
	private CheckBox mCheckBoxHandDetail;
	private List<Bunrui> mBunruilist;
	private TodoDao mTodoDao;
	private CodeDao mCodeDao;
	private BunruiDao mBunruiDao;

	public static final String KEY_ROWID = "KEY_ROWID";
	public static final int ACTIVITY_EDIT = 0;

	public TodoListAdapter(Context context, int viewResourceId,
			List<Todo> objects,boolean bolAllorOne) {
		super(context, viewResourceId, objects);
		mcontext = context;
		Display d = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		mviewWidth = d.getWidth();
		mviewHeight = d.getHeight();

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);
		mTodoDao = new TodoDao(context);
		mCodeDao = new CodeDao(context);
		mBunruiDao = new BunruiDao(context);
		mBunruiDao = new BunruiDao(this.mcontext);
		// Loaded once here, so each row's unit comes from this snapshot until a new adapter is
		// built.
		mBunruilist = mBunruiDao.list(null,null,"nocode");
		mBolAllorOne = bolAllorOne;
		items = objects;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(mcontext);
		// Read again on every getView call.
		mCheck = sharedPreferences.getString("check_key", "N");

		// Recycled views keep earlier text, images and visibility, so every branch below sets them
		// explicitly.
		if (view == null) {
			view = inflater.inflate(R.layout.todolist_row, null);
		}
		
		//名前表示
		final TextView tvselect = (TextView) view.findViewById(R.id.text_select);
		if (mBolAllorOne) {
			tvselect.setVisibility(View.VISIBLE);
		}else{
			tvselect.setVisibility(View.GONE);
		}
		final Todo mTodo = items.get(position);
		if (mTodo != null) {
			if (mBolAllorOne){
				final String[] parmas = {String.valueOf(mTodo.getIdpet())};
				tvselect.setText(mCodeDao.load("nocode = ?",parmas).getName());
				// Hides the header when the previous row has the same idpet: idpets [5, 5, 7] show
				// headers on rows 0 and 2.
				if (position > 0 && items.get(position-1).getIdpet() == mTodo.getIdpet()) {
					tvselect.setVisibility(View.GONE);
				}
			}
			// An empty Bunrui is the fallback when nothing matches; if several share the nocode,
			// the last one wins.
			Bunrui bunrui = new Bunrui();
			for (Bunrui mBunrui:mBunruilist){
				if (mBunrui.getNocode()==mTodo.getIdbunrui()){
					bunrui = mBunrui;
				}	
			}

			if (position > 0 && items.get(position-1).getIdpet() == mTodo.getIdpet()) {
				tvselect.setVisibility(View.GONE);
			}

			ImageView tvDot = (ImageView) view.findViewById(R.id.imgDot);
			// With no icon name, a positive idosirase shows the repeat icon and any other value
			// the alarm icon; otherwise the name is resolved as a drawable, and getIdentifier
			// returns 0 if it is not found.
			if (mTodo.getIcon().equals("")) {
				if (mTodo.getIdosirase() > 0) {
					tvDot.setBackgroundResource(R.drawable.repeatcalendar);
				} else {
					tvDot.setBackgroundResource(R.drawable.alarm);
				}
			}else{
				tvDot.setBackgroundResource(mcontext.getResources().getIdentifier(mTodo.getIcon(), "drawable", mcontext.getPackageName()));
			}

			ImageView tvCheck = (ImageView) view.findViewById(R.id.imgCheck);
			if (mTodo.getCheckm().equals("Y")) {
				tvCheck.setImageResource(R.drawable.checkmark_on);
			} else {
				// Resource 0 clears a check mark left on a recycled view.
				tvCheck.setImageResource(0);
			}
			final TextView tvTitle = (TextView) view
					.findViewById(R.id.TextviewTitle);
			// For example title "Milk", kazu 2, unit "ml" and value "x" give "Milk 2ml x".
			tvTitle.setText(mTodo.getTitle() + " " + mTodo.getKazu() + bunrui.getTani() + " " + mTodo.getValue());
			final TextView tvContents = (TextView) view
					.findViewById(R.id.TextviewContents);
			// Cleared first so a recycled view never keeps old text.
			tvContents.setText("");
			// Hidden only when content and both times are all empty.
			if (mTodo.getContent().equals("") && mTodo.getJikanFrom().equals("") && mTodo.getJikanTo().equals("")) {
				tvContents.setVisibility(View.GONE);
			} else {
				String sjikan = "";
				// From "09:00" and to "10:00" give "09:00 - 10:00"; with only to set the result is
				// " - 10:00".
				if (!mTodo.getJikanFrom().equals("")) {
					sjikan += mTodo.getJikanFrom();
				}
				if (!mTodo.getJikanTo().equals("")) {
					sjikan += " - " + mTodo.getJikanTo();
				}

				tvContents.setVisibility(View.VISIBLE);
				// "" splits to [""], so the else branch runs only for content made of newlines
				// alone, such as "\n", which splits to an empty array because trailing empty
				// strings are dropped.
				final String[] contents = mTodo.getContent().split("\n");
				if (contents.length>0){
					tvContents.setText(sjikan + " " + contents[0]);
				}else{
					tvContents.setText(sjikan + " " + mTodo.getContent());
				}
			}
		}
		return view;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getPosition(Todo todo) {
		// Linear scan comparing rowid values; returns -1 when nothing matches.
		for (int p = 0; p < items.size(); p++) {
			if (sameRowid(items.get(p).getRowid(), todo.getRowid())) {
				return p;
			}
		}
		return -1;
	}

	@Override
	public void remove(Todo todo) {
		// Removes only the first match and does not notify, so callers must call
		// notifyDataSetChanged to redraw.
		for (int p = 0; p < items.size(); p++) {
			if (sameRowid(items.get(p).getRowid(), todo.getRowid())) {
				items.remove(p);
				break;
			}
		}
	}

	// 行IDを値で比較する（nullどうしも一致とみなす）
	private static boolean sameRowid(Long a, Long b) {
		// Compares by value; two null ids count as equal, so unsaved rows match each other.
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public Todo getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Unsaved rows with a null rowid report -1 as their item id.
		if (items.get(position).getRowid() == null) {
			return -1;
		} else {
			return items.get(position).getRowid();
		}
	}
}

package info.androidx.premama2calendf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Bunrui;
import info.androidx.premama2calendf.db.BunruiDao;
import info.androidx.premama2calendf.db.CodeDao;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.util.UtilImage;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

//中身のリストクラス
public class TodoMonthListAdapter extends BaseExpandableListAdapter {
	private ArrayList<String> groups;
	private ArrayList<ArrayList<Todo>> children;
	private Context context;

	private int mviewWidth = 0;
	private int mviewHeight = 0;

	/**
	 * Reused by getGroupView for the weekday lookup so no new Calendar is made per header row; it
	 * is replaced by whatever UtilString.toCalendar returns.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private CodeDao mCodeDao;
	private OsiraseDao mOsiraseDao;
	private BunruiDao mBunruiDao;

	/**
	 * Decode options set in the constructor to half resolution and 16-bit RGB_565 pixels, then
	 * passed to every photo load to keep per-row memory small.
	 */
	private BitmapFactory. Options mOpts = new BitmapFactory. Options();

	private boolean mBolAllorOne;

	public TodoMonthListAdapter(Context context,
			ArrayList<String> groups, ArrayList<ArrayList<Todo>> children,boolean bolAllOrOne) {

		super();

		this.context = context;
		this.groups = groups;
		this.children = children;

		// Casts the context to Activity, so passing any other kind of Context throws
		// ClassCastException here.
		Display disp = ((Activity) context).getWindowManager().getDefaultDisplay();
		mviewWidth = disp.getWidth();
		mviewHeight = disp.getHeight();

		mCodeDao = new CodeDao(context);
		mOsiraseDao = new OsiraseDao(context);
		mBunruiDao = new BunruiDao(context);
		mBolAllorOne = bolAllOrOne;

		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig= Bitmap.Config.RGB_565;

	}

//-------------------------------------------------------------------------------------------------------------------
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

//-------------------------------------------------------------------------------------------------------------------
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

//-------------------------------------------------------------------------------------------------------------------
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		Todo child = (Todo)getChild(groupPosition, childPosition);

		TextView textTitle = null;
		TextView textContents = null;

		// Inflates only when the list offers no recycled row; otherwise an old row is refilled,
		// which is why later steps clear images and check marks instead of leaving them as they
		// were.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expandrow2, null);
		}

		textTitle = (TextView)convertView.findViewById(R.id.TextviewTitle);
		textContents = (TextView)convertView.findViewById(R.id.TextviewContents);

		String[] whereArgs = {String.valueOf(child.getIdbunrui())};
		Bunrui bunrui = mBunruiDao.load("nocode = ?", whereArgs);
		if(bunrui==null) bunrui = new Bunrui();

		// Example: title Milk, kazu 120, unit ml and value 3 show as "Milk 120ml 3".
		textTitle.setText(child.getTitle() + " " + child.getKazu()+bunrui.getTani() + " " +child.getValue());
		// The concatenation is empty only when all three parts are empty, and then the second line
		// is hidden.
		if((child.getJikanFrom()+child.getJikanTo()+child.getContent()).equals(""))
			textContents.setVisibility(View.GONE);
		else {
			textContents.setVisibility(View.VISIBLE);
			String jikan="";
			if(!child.getJikanFrom().equals("")) jikan=jikan + child.getJikanFrom();
			if(!child.getJikanTo().equals("")) jikan=jikan + " - " + child.getJikanTo();
			// The time range goes directly before the content with no separator: from 09:00, to
			// 10:00 and content Walk give "09:00 - 10:00Walk"; with only a to-time the line starts
			// with " - ".
			String contents = jikan  + child.getContent() ;
			textContents.setText(contents);
		}

    //チェックつける:
		ImageView imvcheck = null;
		imvcheck = (ImageView)convertView.findViewById(R.id.imgCheck);
		// Only an exact "Y" counts as checked; resource 0 removes a check mark left over from a
		// recycled row.
		if(child.getCheckm().equals("Y")){
		  imvcheck.setBackgroundResource(R.drawable.checkmark_on);
		}else{
		  imvcheck.setBackgroundResource(0);
		}

		ImageView imvicon = null;
		imvicon = (ImageView)convertView.findViewById(R.id.imgDot);
		// With no icon name, a row linked to a notice (idosirase above 0) gets the alarm drawable;
		// otherwise looking up an empty name finds no resource and returns 0, which clears the
		// background. A named icon is resolved by name as a drawable in this package.
		if(child.getIcon().equals("")) {
			if(child.getIdosirase()>0) imvicon.setBackgroundResource(R.drawable.alarm);
			else imvicon.setBackgroundResource(context.getResources().getIdentifier(child.getIcon(), "drawable",context.getPackageName()));
		}else{
      imvicon.setBackgroundResource(context.getResources().getIdentifier(child.getIcon(), "drawable",context.getPackageName()));
		}

    //イメージ
		ImageView photo1ImageView  = (ImageView)convertView.findViewById(R.id.imgPhoto1);
    String str1Path = MainActivity.APPDIR + child.getBackid() + "a1.jpg";
    if(new File(str1Path).exists()){
      photo1ImageView.setImageBitmap(UtilImage.sampleSizeOpenBitmap(str1Path,4,mOpts));
    }else photo1ImageView.setImageBitmap(null);

		ImageView photo2ImageView  = (ImageView)convertView.findViewById(R.id.imgPhoto2);
    String str2Path = MainActivity.APPDIR + child.getBackid() + "a2.jpg";
    if(new File(str2Path).exists()){
      photo2ImageView.setImageBitmap(UtilImage.sampleSizeOpenBitmap(str2Path,4,mOpts));
    }else photo2ImageView.setImageBitmap(null);


		return convertView;
	}

//-------------------------------------------------------------------------------------------------------------------
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

//-------------------------------------------------------------------------------------------------------------------
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

//-------------------------------------------------------------------------------------------------------------------
	public int getGroupCount() {
		return groups.size();
	}

//-------------------------------------------------------------------------------------------------------------------
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

//-------------------------------------------------------------------------------------------------------------------
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String group = (String)getGroup(groupPosition);

		TextView textView = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.expandrow1, null);
		}

		textView = (TextView)convertView.findViewById(R.id.textgroup);
		// The group text must begin with a 10-character date laid out as yyyy-MM-dd: year from
		// chars 0–3, month from 5–6, day from 8–9; shorter or non-numeric text throws.
		mTmpcal = UtilString.toCalendar(Integer.parseInt(group.substring(0,4)),Integer.parseInt(group.substring(5,7)),
				Integer.parseInt(group.substring(8,10)),mTmpcal);
		int wn=mTmpcal.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so wn-1 indexes 0–6 in
		// ConstApp.WEEKNANME; a Wednesday gives 4 and index 3.
		textView.setText(group +"("+ context.getText(ConstApp.WEEKNANME[wn-1])+")");
		return convertView;
	}

//-------------------------------------------------------------------------------------------------------------------
  private CharSequence changeHtml(String str){
    // Renders HTML whose img tags name drawables in this package; each source must resolve to an
    // existing drawable, and setBounds gives it its intrinsic size so Html can draw it at all.
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
      public Drawable getDrawable(String source) {
          int id = context.getResources().getIdentifier(source, "drawable",context.getPackageName());
          Drawable drawable = context.getResources().getDrawable(id);
          drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
          return drawable;
      }
    };
    return Html.fromHtml(str,imgGetter,null);
  }

//-------------------------------------------------------------------------------------------------------------------
	public boolean hasStableIds() {
		return true;
	}

//-------------------------------------------------------------------------------------------------------------------
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

//-------------------------------------------------------------------------------------------------------------------
	public boolean areAllItemsEnabled() {
		return true;
	}

}

/*
 * An ArrayAdapter that turns each Osirase record into a calendar row showing an icon, a title,
 * optional content and a one-line schedule summary. The constructor reads the 24-hour preference
 * and sets up the inflater and date formatters. getView then assembles the summary from the
 * record's date range, time range, weekday and week-of-month flags, month-end flag, month, repeat
 * interval, day list and up to three alarm times. Lookup and removal match records by row id, not
 * by object identity, and act on the list given to the constructor.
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

import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmViewAdapter extends ArrayAdapter<Osirase> {

	private OsiraseDao osiraseDao;
	public static final int ACTIVITY_EDIT = 0;
	private LayoutInflater inflater;
	private ImageView imageviewEdit;
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_CATEGORI = "KEY_CATEGORI";
    private List<Osirase> items;
    private Context mcontext;
	private Osirase item;
    private String mMode;
    private String mNowdate;
	private Calendar mTmpcal = Calendar.getInstance();
	private Calendar mTmpcal2 = Calendar.getInstance();
	private DateFormat mDateFormat;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd");
	private boolean mIs24Hours;
	private SharedPreferences sharedPreferences;
    
	public AlarmViewAdapter(Context context, int viewResourceId,
			List<Osirase> items) {

		super(context, viewResourceId, items);
		
		this.mcontext = context;
        ((Activity)context).getWindowManager().getDefaultDisplay();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	    // Defaults to true when the key is absent. The value decides how UtilString.getHour12
	    // renders each alarm time.
	    mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		osiraseDao = new OsiraseDao(context);
		
		this.items = items;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mNowdate = sdf.format(new Date(System.currentTimeMillis()));

		mDateFormat = android.text.format.DateFormat.getDateFormat(mcontext);

	}
	   	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		TextView title;
		
		TextView content;
		TextView content2;

	   	String rtn = "";
	   	String rtnck;
	   	String weekHead="";
		boolean allFlg=false;
		
		if (view == null) {
			view = inflater.inflate(R.layout.calen_row, null);
		}

		// The shared item field is overwritten on every getView call, so it only holds the row
		// being drawn at that moment.
		item = items.get(position);
		if (item != null) {
			ImageView imageLabel = (ImageView)view.findViewById(R.id.imgLbl1);
	
			// The icon string is looked up as a drawable resource name in this package at runtime.
			// A null or empty icon falls back to the alarm drawable.
			if(item.getIcon()!=null && !item.getIcon().equals("")){
    			imageLabel.setBackgroundResource(
    					mcontext.getResources().getIdentifier(
    								item.getIcon(),"drawable",mcontext.getPackageName()
    								));
			}else{
				imageLabel.setBackgroundResource(R.drawable.alarm);
			}

			// title
			title = (TextView) view.findViewById(R.id.TextviewCalen);
			
			// content
			content = (TextView) view.findViewById(R.id.TextviewContent);
			content2 = (TextView) view.findViewById(R.id.TextviewContent2);

			title.setText(item.getTitle());
		
			// getContent must not be null. An empty string hides the content view, so rows without
			// content collapse.
			if(item.getContent().equals("")){
				content.setVisibility(View.GONE);
			}else{
				content.setVisibility(View.VISIBLE);
			}
			content.setText(item.getContent());

			// The date header always starts with "[" and ends with "] ". If toCalendar returns
			// null, no date is added for that end.
			weekHead="[";
			if(!item.getHidukeFrom().equals("")){
				mTmpcal = UtilString.toCalendar(item.getHidukeFrom(),mTmpcal);
				if(mTmpcal!=null){
					weekHead="[" + sdf.format(mTmpcal.getTime()); 
				}

				// Equal from and to strings show a single date. A non-empty from with an empty to
				// leaves a trailing " - ".
				if(!item.getHidukeFrom().equals(item.getHidukeTo())){
					weekHead = weekHead + " - ";
					if(!item.getHidukeTo().equals("")){
						mTmpcal = UtilString.toCalendar(item.getHidukeTo(),mTmpcal);
						if(mTmpcal!=null){

							// Whether the years match is judged by the first four characters of
							// the raw strings. When they match, the end date drops the year,
							// giving "[yyyy/MM/dd - MM/dd] ".
							if(item.getHidukeFrom().length() >=4 && item.getHidukeTo().length() >=4 ){
								if(item.getHidukeFrom().substring(0,4).equals(item.getHidukeTo().substring(0,4))){
									// from -  to is same year
									weekHead = weekHead + sdf2.format(mTmpcal.getTime()); 
								}else{
									weekHead = weekHead + sdf.format(mTmpcal.getTime()); 
								}
							}else{
								weekHead = weekHead + sdf.format(mTmpcal.getTime()); 
							}
						}
					}
				}
			}
			weekHead = weekHead + "] ";

			rtn = "";
			rtn = rtn + weekHead;
	
			// time from
			if (!item.getJikanFrom().equals("")) {
				rtn = rtn + " "+ item.getJikanFrom();
				
				if (!item.getJikanFrom().equals(item.getJikanTo())) {
					rtn = rtn + " - " ;
					if (!item.getJikanTo().equals("")) {
							rtn = rtn + item.getJikanTo() + " ";
					}
				}
			} else {
				if (!item.getJikanTo().equals("")) {
					rtn = rtn + " - " + item.getJikanTo() + " ";
				}
			}
	
			// days of week (shown only when not every day is selected)
			rtnck = "";
			allFlg=false;
			
		   	// allFlg can only become true when Sunday is set, and any unset weekday clears it. So
		   	// weekday names are left out only when all seven are "Y". For example, Sun and Mon
		   	// alone leave allFlg false and append both names.
		   	if(item.getSun().equals("Y")){
	    		allFlg =true;
				rtnck = rtnck + mcontext.getText(R.string.sun);
	    	}
			if(item.getMon().equals("Y")){
				rtnck = rtnck + mcontext.getText(R.string.mon);
				
			}else{
				allFlg =false;
			}
			if(item.getTue().equals("Y")){
				rtnck = rtnck + mcontext.getText(R.string.tue);
			}else{
				allFlg =false;
			}
			if(item.getWed().equals("Y")){
				rtnck = rtnck + mcontext.getText(R.string.wed);
			}else{
				allFlg =false;
			}
			if(item.getThu().equals("Y")){
				rtnck = rtnck + mcontext.getText(R.string.thu);
			}else{
				allFlg =false;
			}
			if(item.getFri().equals("Y")){
				rtnck = rtnck + mcontext.getText(R.string.fri);
			}else{
				allFlg =false;
			}
			if(item.getSat().equals("Y")){
				rtnck = rtnck + mcontext.getText(R.string.sat);
			}else{
				allFlg =false;
			}

			if(!allFlg){
				rtn = rtn + rtnck;
			}

			//week1-6 (shown only when not every week is selected)
			rtnck="";
			allFlg=false;
			// This works the same way for weeks 1 to 6, joined with commas. Weeks 2 and 4 give "
			// 2,4" plus the week label. Nothing is added when no week is set, or when all six are.
			if(item.getWeek1().equals("Y")){
				rtnck = rtnck + "1";
	    		allFlg=true;
			}
			if(item.getWeek2().equals("Y")){
				if(!rtnck.equals("")){rtnck = rtnck + ",";}
				rtnck = rtnck + "2";
			}else{
				allFlg=false;
			}
			if(item.getWeek3().equals("Y")){
				if(!rtnck.equals("")){rtnck = rtnck + ",";}
				rtnck = rtnck + "3";
			}else{
				allFlg=false;
			}
			if(item.getWeek4().equals("Y")){
				if(!rtnck.equals("")){rtnck = rtnck + ",";}
				rtnck = rtnck + "4";
			}else{
				allFlg=false;
			}
			if(item.getWeek5().equals("Y")){
				if(!rtnck.equals("")){rtnck = rtnck + ",";}
				rtnck = rtnck + "5";
			}else{
				allFlg=false;
			}
			if(item.getWeek6().equals("Y")){
				if(!rtnck.equals("")){rtnck = rtnck + ",";}
				rtnck = rtnck + "6";
			}else{
				allFlg=false;
			}
		
			if(!allFlg && !rtnck.equals("")){
				rtn = rtn + " "+ rtnck + mcontext.getText(R.string.week);
				}
			// last			
	
			if(item.getGetumatu().equals("Y")){
				rtn = rtn + " "+ mcontext.getText(R.string.getumatus);
			}

			if(!item.getTuki().equals("")){
				rtn = rtn + " " + item.getTuki() + mcontext.getText(R.string.siteimonth);
			}			

			// A kakusyu of "1" adds nothing and "2" uses the repeatinterval2 text. Any other value
			// is appended as it is, after the repeatinterval text and a colon.
			if(!item.getKakusyu().equals("1")){
				if(item.getKakusyu().equals("2")){
					rtn = rtn + " " + mcontext.getText(R.string.repeatinterval2);
				}else{
					rtn = rtn + " " + mcontext.getText(R.string.repeatinterval) + ":" + item.getKakusyu();
				}
			}			

			String strday = "";
			// Days are stored separated by "@". Only the tokens that UtilString.checkNum accepts
			// are kept, and they are re-joined with commas.
			String w[] = item.getDays().split("@");
			for(int wint=0;wint < w.length;wint++){
		    	if(UtilString.checkNum(w[wint])){
		    		if(!strday.equals("")){strday = strday + ",";}
		    		strday = strday + w[wint];
		    	}
			}	
			if(!strday.equals("")){
				rtn = rtn + " "+ strday;
    		}
			rtn = rtn + " ";

			// The first enabled alarm opens the "alarm(" group and each later one adds a comma
			// before its time. The closing parenthesis is added only if a group was opened, so
			// alarms a and c give "alarm(t1,t3)".
			boolean alarmFlg = false;

			if(item.getAlarma().equals("Y")){
				rtn = rtn + " " +mcontext.getText(R.string.alarm).toString() + "(";
				 alarmFlg = true;
				rtn = rtn + UtilString.getHour12(item.getJikana(),mIs24Hours);
				
			}
			if(item.getAlarmb().equals("Y")){
				if(!alarmFlg){
					rtn = rtn + " " +mcontext.getText(R.string.alarm).toString() + "(";
					alarmFlg = true;
				}else{
					rtn = rtn + ",";
				}
				rtn = rtn + UtilString.getHour12(item.getJikanb(),mIs24Hours);
			}

			if(item.getAlarmc().equals("Y")){
				if(!alarmFlg){
					rtn = rtn + " " + mcontext.getText(R.string.alarm).toString() + "(";
					alarmFlg = true;
				}else{
					rtn = rtn + ",";
				}
				rtn = rtn + UtilString.getHour12(item.getJikanc(),mIs24Hours);
			}

			if(alarmFlg){
				rtn = rtn + ")";
			}

			content2.setText(rtn);

		}

		return view;
	}


	private String getDateFormat(Osirase item) {
		Calendar cal = Calendar.getInstance();

		return "";

	}

    @Override
    public int getCount() {
        // The count comes straight from the stored list, so it reflects any changes made through
        // remove below.
        return items.size();
    }

	@Override
	public int getPosition(Osirase item) {
		int rtn = -1;
		for(int i =0;i<items.size();i++){
			if(items.get(i).getRowid().equals(item.getRowid())){
				rtn=i;
				break;
			}
		}
		return rtn;
	}

	@Override
	public void remove(Osirase item) {
		// Only the first element with a matching row id is removed, even if the list holds
		// duplicates.
		for(int i=0;i<items.size();i++){
			if(items.get(i).getRowid().equals(item.getRowid())){
				items.remove(i);
				break;
			}
		}
	}
	@Override
	public Osirase getItem(int position) {
		 // This reads from the same stored list that getView and getCount use, so positions line
		 // up with the drawn rows.
		 return items.get(position);
	}

}

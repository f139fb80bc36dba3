package info.androidx.premama2calendf;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.premama2calendf.db.DayMemo;
import info.androidx.premama2calendf.db.DayMemoDao;
import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.db.Holiday;
import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.db.PhotoDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple,DialogMarkImple{
	public static String APPDIR = Environment.getExternalStorageDirectory().getPath()+"/premama2calen/";
			
	public static final boolean FREE=false;
	
	private FuncApp mFuncApp = new FuncApp();

	private Todo mTodo;
	private int mCreateSum;
	
	
	private int year,month,lastDate,startDay,day;
	private Calendar mTmpcal = Calendar.getInstance();
	
	
	private TextView mTxtother,mTxtsyusu;
	
	private ImageView mCalcellimgrb1;
	private ImageView mCalcellimgt,mCalcellimg;
	private ImageView mCalcellimglb;
	private ImageView mCalcellimgrt,mCalcellimgrt2,mCalcellimgrt3;
	private TextView mCalcellimg3,mCalcellrm;
	
	private TextView mCalcell;

	private TextView[][][] cells;
	private View[][][] calviews;
	
	
	private boolean mMode;
	private boolean mModeTmp;

	private String mSeekString="";
	
	private View mViewNow;
	private List<Holiday> mHolidayList;
	private List<Todo> mTodoList;
	private List<Osirase> mOsiraseList;
	private List<Dayevent> mNextlist,mDayeventlist;
	private List<DayMemo> mDayMemolist;

	
	
	private DayMemoDao mDayMemoDao;
	private DayeventDao mDayeventDao;
	private OsiraseDao mOsiraseDao;
	private TodoDao mTodoDao;
	private PhotoDao mPhotoDao;
		
	private ImageView btnWeek1,btnMList1;	
	
	private boolean mBolOneDayDone;
	
	private View.OnTouchListener flipperTouchListener;
	private View.OnLongClickListener calenLongClickListener;
	private View.OnClickListener weekClickListener;
	
	
	
	/**
	 * Lays out the month grid and fills each cell with its date and tasks.
	 */
	private void calcFields() {

		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month-1, 1);

		startDay = c.get(Calendar.DAY_OF_WEEK);
		// last day of the month
		c.add(Calendar.MONTH, +1);
		c.add(Calendar.DAY_OF_MONTH, -1);
		
		lastDate = c.get(Calendar.DAY_OF_MONTH);
		
		startDay = startDay - 1 + (7-FuncApp.mStartweek_key);
		
		// column of the first day, counted from the configured first weekday
		startDay = startDay%7;
		
		mTmpcal = UtilString.toCalendar(year, month,day,mTmpcal);
		try{
			mTmpcal.get(Calendar.DAY_OF_MONTH);
		}catch (Exception e) {
			// the selected day does not exist in this month
			day = lastDate;
		}

		// first and last date of the month
		String str1 =UtilString.dateformat(year,month,1);
		c.set(year, month-1, 1);
		int sel2Day = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		String str2 =UtilString.dateformat(year,month,sel2Day);
		
		mHolidayList =mFuncApp.getHoliday(MainActivity.this,str1,str2);
		
		
		String[] monselectionArgs = {str1,str2};
		String monselection = "(hiduke >= ? and hiduke <= ?)"
				+" and idpet = "+FuncApp.mPet;
		
		mDayMemolist = mDayMemoDao.list(monselection, monselectionArgs, "idpet,hiduke");
		
		monselection = "(hiduke >= ? and hiduke <= ?)"
				+" and idpet = "+FuncApp.mPet;
		
		mTodoList = mTodoDao.list(monselection, monselectionArgs, "idpet,hiduke,jikanfrom,_id");
		
		// notices, filtered by the search text
		String mOsiWhere ="";
		String[] mOsiArgs = null;
		if(!mSeekString.equals("")){
			mOsiWhere	 +=  " (title like ?";
			mOsiWhere	 +=  " OR content like ?)";
			mOsiArgs = new String[]{"%" + mSeekString + "%", "%" + mSeekString + "%"};
		}
		mOsiraseList =mOsiraseDao.list(mOsiWhere, mOsiArgs, "idpet,priority,jikanfrom,title,_id");
		String monselection2 = "(nsunscreening >= ? and nsunscreening <= ?)";

		String[] monselectionArgs2 = {str1,str2};
		mNextlist = mDayeventDao.list(monselection2, monselectionArgs2,"nsunscreening,_id");

		String monselection3 ="(hiduke >= ? and hiduke <= ?)";
		String[] monselectionArgs2_3 ={str1,str2};

		mDayeventlist = mDayeventDao.list(monselection3, monselectionArgs2_3, "hiduke,_id");
				
		int mWidth = mviewWidth;
		int[] plus = new int[7];
		for(int i=0; i<7; i++)plus[i] = 0;
	      // in landscape the calendar takes half of the width
	      if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
	          mWidth = mWidth*1/2;
	          for(int i=mWidth-(mWidth/7)*7; i>=0 ; i--){
	        	  plus[i] =1;
	          }
	      } else {
	          for(int i=mWidth-(mWidth/7)*7; i>=0 ; i--){
	              // spread the remaining pixels over the first columns
	              plus[i] =1;
	          }

	      }
	      int cellWidth = mWidth / 7;
	      int cellHeight=(int) 0;
		  LinearLayout linadv = (LinearLayout) findViewById(R.id.ads);
		  if( getText(R.string.FREE).equals("Y") ){
			  cellHeight =(int)((double)(mviewHeight-linadv.getLayoutParams().height) *0.40/ 6);
		  }else{
			  cellHeight =(int) ((double)(mviewHeight-linadv.getLayoutParams().height) *0.45 / 6);
		  }

      	 LinearLayout btnlin = (LinearLayout)mViewNow.findViewById(R.id.linearlayoutweekbutton);
      	 btnlin.setOnClickListener(weekClickListener);
      	 btnlin.getLayoutParams().width = cellWidth*2;
      	 btnlin.getLayoutParams().height =cellHeight;       	
     	
	     btnWeek1.getLayoutParams().width = cellWidth;
	     btnWeek1.getLayoutParams().height =cellHeight;
	     btnMList1.getLayoutParams().width = cellWidth;
	     btnMList1.getLayoutParams().height =cellHeight;
	     
      	int mWeekofMonth = 0;
      	int mDayofweek =0;
      	UtilString.toCalendar( mTodo.getHiduke(),mTmpcal);
      	
		for(int j=0; j < mCellsId.length; j++) {
			for(int i=0; i < mCellsId[j].length; i++) {
				
				if( calviews[0][j][i] ==null){
					// first pass: look up the cell views and attach the listeners
					View calv = (View) mViewNow.findViewById(mCellsId[j][i]);
					TextView txtContent = (TextView) calv.findViewById(R.id.calcell);
					calviews[0][j][i] = calv;
					cells[0][j][i] = txtContent;
					cells[0][j][i].setOnTouchListener(flipperTouchListener);
					cells[0][j][i].setOnLongClickListener(calenLongClickListener);
				}
				
				mBolOneDayDone =false;
				int pos = (FuncApp.mStartweek_key+i)%7;  // weekday of this column, 0 = Sunday
				

				TextView txtContent = cells[0][j][i];
				View calv = (View) txtContent.getParent();
				
				// weekday titles
				if(j==0) {
					TextView txtCaltitle = new TextView(this);
				    switch(i){
				    	case 0:
	                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle01);
	                      break;
				    	case 1:
		                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle02);
		                      break;
				    	case 2:
		                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle03);
		                      break;
				    	case 3:
		                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle04);
		                      break;
				    	case 4:
		                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle05);
		                      break;
				    	case 5:
		                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle06);
		                      break;
				    	case 6:
		                      txtCaltitle = (TextView)mViewNow.findViewById(R.id.caltitle07);
		                      break;
					}
					
					txtCaltitle.setText(this.getText(ConstApp.WEEKNANME[pos]));
					
				    switch(pos){
	                     case 0:
	                        txtCaltitle.setTextColor(FuncApp.mFont_WeekTitleSunColor);
	                        break;
	                     case 6:
	                        txtCaltitle.setTextColor(FuncApp.mFont_WeekTitleSatColor);
	                        break;
	                     default:
	                        txtCaltitle.setTextColor(FuncApp.mFont_WeekTitleColor);
	                        break;        	
				       }
				    txtCaltitle.setWidth( cellWidth+plus[i] );
				    setTextSize(txtCaltitle);
				}

				RelativeLayout rel =(RelativeLayout)txtContent.getParent();
				rel.getLayoutParams().width = cellWidth+plus[i];
				rel.getLayoutParams().height =cellHeight;
				rel.setBackgroundResource(0);
				
				TextView txtDay = (TextView) calv.findViewById(R.id.calday);
				mCalcell = (TextView) calv.findViewById(R.id.calcell);
				setTextSize(txtDay);
				mCalcell.setTextColor(Color.parseColor("#00000000"));
				mCalcell.getLayoutParams().height = cellHeight;
				mCalcell.getLayoutParams().width = cellWidth+plus[i];
												
				txtDay.getLayoutParams().height = cellHeight;
				txtDay.getLayoutParams().width = cellWidth+plus[i];
				mCalcellimgrt =(ImageView)calv.findViewById(R.id.calcellimgrt);
				mCalcellimgrt2 =(ImageView)calv.findViewById(R.id.calcellimgrt2);
				mCalcellimgrt3 =(ImageView)calv.findViewById(R.id.calcellimgrt3);
				mCalcellimg =(ImageView)calv.findViewById(R.id.calcellimg);
				mCalcellimgt =(ImageView)calv.findViewById(R.id.calcellimgt);
				
				mCalcellimg3 =(TextView)calv.findViewById(R.id.calcellimg3);
				mCalcellimg3.setText("");
				setTextSize(mCalcellimg3);
				mCalcellrm =(TextView)calv.findViewById(R.id.calcellrm);
				mCalcellrm.setText("");
				mCalcellrm.setTextColor( FuncApp.mFontNoColor);
				mCalcellimgrb1 =(ImageView)calv.findViewById(R.id.calcellimgrb1);
				mCalcellimgrb1.getLayoutParams().height =(int) (cellHeight*2/3);
				mCalcellimgrb1.getLayoutParams().width = (int) (cellHeight*2/3);
				mCalcellrm.getLayoutParams().height =(int) (cellHeight*0.5);
				mCalcellrm.getLayoutParams().width = (int) (cellHeight*0.5);
				
				mCalcellimglb =(ImageView)calv.findViewById(R.id.calcellimglb);
		
				 
				// clear what the previous month left in the cell
		        if(mCreateSum>0){
					txtDay.setBackgroundResource(0);
					mCalcellimgt.setBackgroundResource(0);
					mCalcellimg.setBackgroundResource(0);
					mCalcellimg3.setBackgroundResource(0);
					mCalcellimgrt.setBackgroundResource(0);
					mCalcellimgrt2.setBackgroundResource(0);
					mCalcellimgrt2.setImageResource(0);
					mCalcellimgrt3.setBackgroundResource(0);
					mCalcellimglb.setBackgroundResource(0);
					mCalcellrm.setBackgroundResource(0);
					mCalcellimgrb1.setImageResource(0);
			    }
		      mCalcellimgrt.getLayoutParams().height = (int) (cellHeight*1/3);
		      mCalcellimgrt2.getLayoutParams().height = (int) (cellHeight*1/3);
		      mCalcellimgrt3.getLayoutParams().height = (int) (cellHeight*1/3);
		      mCalcellimgrt.getLayoutParams().width =(int) (cellHeight*1/3);
		      mCalcellimgrt2.getLayoutParams().width = (int) (cellHeight*1/3);
		      mCalcellimgrt3.getLayoutParams().width = (int) (cellHeight*1/3);
				mCalcellimg.getLayoutParams().height =(int) (cellHeight*1/3);
				mCalcellimgt.getLayoutParams().height = (int) (cellHeight*1/3);
				mCalcellimg3.getLayoutParams().height =(int)((cellWidth+plus[i])/3);
				mCalcellimg.getLayoutParams().width =(int) (cellHeight*1/3);
				mCalcellimgt.getLayoutParams().width = (int) (cellHeight*1/3);
				mCalcellimg3.getLayoutParams().width =(int) ((cellWidth+plus[i])/3);
				mCalcellimglb.getLayoutParams().width = cellWidth+plus[i];			
				
				int index = mCellsId[j].length*j+i;
				int date = index - startDay+1;
				
				
				if(((index-startDay)>=0) && ((lastDate+startDay-index) > 0) ) {
					String tgdate = UtilString.dateformat(year,month,date);
						// weekday 1-7 and week of the month of this date
						if(mDayofweek==0){
							mDayofweek = c.get(Calendar.DAY_OF_WEEK);
						}else{
							mDayofweek=mDayofweek+1;
						    if(mDayofweek>7){
						    	mDayofweek=1;
						    	mWeekofMonth = mWeekofMonth+1;
						    }
						}
					   if(mWeekofMonth==0)mWeekofMonth=c.get(Calendar.WEEK_OF_MONTH);
	
					    txtContent.setText(String.valueOf(date) );
					    txtDay.setText(String.valueOf(date) );
					    txtDay.setTag(R.string.keyday,String.valueOf(date));
					    List<Todo> alltask = getListSelecedAllTask(date,false,mTodoList);
													
					    if(alltask.size()>0){
					    	 setCalenColor(txtContent,tgdate,new Todo(),year,month,date,mDayofweek,mWeekofMonth,sel2Day,pos,alltask);
					    }else{
					        setCalenColor(txtContent,tgdate,null,year,month,date,0,0,0,pos,null);
					    }
				} else {
					  // cell outside the month
			          setCalenColor(txtContent,null,null,0,0,0,0,0,0,0,null);
					  txtContent.setText("");
					  txtDay.setText("");
					  txtDay.setTag(R.string.keyday,"");
				}
				
		  
			}
		}
		
	}
	
	public void setData(int mode) {

		mModeTmp = mMode;
		mMode = false;

		if (mode == 0) year = year + 1;
		if (mode == 1) year = year - 1;
		if (mode == 2) {
			month = month + 1;
			if (month >= 13) {
				month = 1;
				year = year + 1;
			}
		}
		if (mode == 4) {
			month = month - 1;
			if (month <= 0) {
				month = 12;
				year = year - 1;
			}
		}
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		String Country = getResources().getConfiguration().locale.getCountry();
		TextView mTxtgatsu = (TextView) findViewById(R.id.txtyear);
		TextView mTxtothertitle = (TextView) findViewById(R.id.txtothertitle);
		TextView mTxtnen = (TextView) findViewById(R.id.txtmonth);
		if(Country.equals("JP")){
			mTxtgatsu.setText(new SimpleDateFormat("yyyy"  ).format(mTmpcal.getTime())+"\u5e74");
			mTxtnen.setText(new SimpleDateFormat("M"  ).format(mTmpcal.getTime())+"\u6708");
		}else{
			mTxtgatsu.setText(new SimpleDateFormat("yyyy"  ).format(mTmpcal.getTime()));
			mTxtnen.setText(new SimpleDateFormat("MMMM"  ).format(mTmpcal.getTime()));
		}
		setTextSize(mTxtnen);
		setTextSize(mTxtgatsu);
		setTextSize(mTxtothertitle);
		mTxtother.setText("");
		mTxtsyusu.setText("");
		setTextSize(mTxtother);
		setTextSize(mTxtsyusu);

		LinearLayout rootview = (LinearLayout) findViewById(R.id.rootview);
		calcFields();
		selectedTask();
		
		mMode = mModeTmp;
		
		
	}

	 /**
	 * Collects the tasks of a day of the shown month, together with the notices that fall on it.
	 *
	 * @param day  day of the month
	 * @param yesterdayToo
	 *    false: only the notices of the current pet
	 *    true: the notices of all pets when all pets are shown
	 * @param tasklist tasks to search, or null to load the tasks of the day
	 * @return the tasks ordered by priority
	 */

		private List<Todo> getListSelecedAllTask(int day,boolean yesterdayToo,List<Todo> tasklist) {
		    List<Todo> alltask = new ArrayList<Todo>();
			String srchDate = UtilString.dateformat(year,month,day);
			
			mTmpcal = UtilString.toCalendar(year,month,day,mTmpcal);
			int mWeekofMonth = 0;
			int mDayofweek =0;
			int mDayofweekInMonth=0;
			try{
			  mDayofweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			  mWeekofMonth = mTmpcal.get(Calendar.WEEK_OF_MONTH);
			  mDayofweekInMonth = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
			}catch (Exception e) {
				 // the day does not exist in this month: use its last day
				 mTmpcal= Calendar.getInstance();
				 mTmpcal.set(year, month-1, 1);
				 day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
				 this.day = day;
				 srchDate = UtilString.dateformat(year,month,day);
				 mTmpcal.set(year, month-1, this.day);
				 mDayofweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
				 mWeekofMonth = mTmpcal.get(Calendar.WEEK_OF_MONTH);
				 mDayofweekInMonth = mTmpcal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
				 mTmpcal = UtilString.toCalendar(year,month,day,mTmpcal);
			}
			int gettsiyear =year;
			int gettsimonth =month;
			int sel2Day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			if(tasklist==null){
				    String selection="";
				   if(!FuncApp.mIsAllorOne){
						 selection =  "hiduke = ?" 	 		
								+ " AND idpet = " +FuncApp.mPet;						 
					}else{
						selection =  "hiduke = ?"; 
					}

					String[] selectionArgs ={srchDate};
					if(!mSeekString.equals("")){
						selection	 +=  " AND (title like ?";
						selection	 +=  " OR content like ?)";
						selectionArgs = new String[]{srchDate, "%" + mSeekString + "%", "%" + mSeekString + "%"};
					}							
					
					tasklist =mTodoDao.list(selection ,selectionArgs,"idpet,hiduke,priority,jikanfrom,_id");
			}
			
			// notices falling on this day, replaced by their saved task if there is one
			if(mOsiraseList!=null){
				for (Osirase osirase : mOsiraseList) {
				  boolean bolok =false;
				 if(!yesterdayToo){
					 if(osirase.getIdpet()==FuncApp.mPet) bolok =true;
				 }else{
				    if(!FuncApp.mIsAllorOne){
				    	if(osirase.getIdpet()==FuncApp.mPet) bolok =true;
				    }else{
				    	bolok =true;
				    }
				 }
				 if(bolok){
					if(CalenUtil.chkCalen(osirase,gettsiyear,gettsimonth,day,mDayofweek,mWeekofMonth,mDayofweekInMonth,sel2Day)){
						// notice shown as a task with a negative id
						Todo t = new Todo();
						t.setRowid(osirase.getRowid()*(-1L));
						t.setTitle(osirase.getTitle());
						t.setIdpet(osirase.getIdpet());
						t.setIdosirase(osirase.getRowid());
						t.setHiduke(srchDate);
						t.setJikanFrom(osirase.getJikanFrom());
						t.setJikanTo(osirase.getJikanTo());
						t.setIcon(osirase.getIcon());
						 for (Todo chktodo : tasklist) {
							 if(chktodo.getHiduke().equals(srchDate) 
									 && chktodo.getIdosirase().equals(osirase.getRowid())){
							    t=chktodo;
								break;
							}
						}
						alltask.add(t);
					}
				 }
				}
			}
			if(tasklist!=null){
				// tasks of the day that belong to none of the notices
				 for (Todo tt : tasklist) {
					 if(tt.getHiduke().equals(srchDate)){
					boolean bolgo=false;
					if(mOsiraseList!=null){
					  for (Osirase osirase : mOsiraseList) {
						if(tt.getIdosirase().equals(osirase.getRowid())){
							bolgo = true;
							break;
						} 
					  } 
					}
					 if(!bolgo){alltask.add(tt);}   
					 }
				 } 
			}
			return sortTodo(alltask);
		}	
		
	  /**
		 * Orders tasks by priority 1 to 3; tasks with another priority are left out.
		 * @param toAllList tasks to order
		 * @return the ordered tasks, or null for a null list
		 */
		public static List<Todo> sortTodo(List<Todo> toAllList){
         List<Todo> todo_sort = new ArrayList<Todo>();
         if(toAllList != null){
         for(int i=1; i<=3; i++){
           for (Todo sortodo : toAllList) {
           if(String.valueOf(i).equals(sortodo.getPriority())){
              todo_sort.add(sortodo);
           }
              }
            }
         return  todo_sort;
         }
         return null;
	}		
		/**
		 * Photos of a day of the shown month whose image file exists.
		 * @param yobiday day of the month
		 * @return List<Photo> the photos of the day
		 */
		private List<Photo> getListSelecedAllPhoto(int yobiday) {
		  List<Photo> alltask = new ArrayList<Photo>();
		  String srchDate=UtilString.dateformat(year,month,yobiday);
		  String selection="";
		  String[] selectionArgs;
		  if(!mSeekString.equals("")){
			  selection = "hiduke = ?" 
							 +" AND content like ?";	
			  selectionArgs = new String[]{ srchDate, "%" + mSeekString + "%" };
		  }else{
			  selection = "hiduke = ?" ;
			  selectionArgs = new String[]{ srchDate };
		   }	
		  
		  if(!FuncApp.mIsAllorOne){
				selection = selection + " and idpet = " +FuncApp.mPet;  
		 	  }
				List<Photo> tasklist =mPhotoDao.list(selection ,selectionArgs,"hiduke,jikana,_id");
			
				if(tasklist.size()>0){
					for(int i=0; i <tasklist.size(); i++ ){
						String filename = MainActivity.APPDIR + tasklist.get(i).getBackid()+".jpg";
					    File file = new File(filename);
				        if(file.exists()){
				           alltask.add(tasklist.get(i));
				        }
					}
					
				}

			 return alltask;
			}

}

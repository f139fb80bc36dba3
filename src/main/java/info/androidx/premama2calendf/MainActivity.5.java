package info.androidx.premama2calendf;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.premama2calendf.db.DayMemo;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.util.UtilString;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple,DialogMarkImple{

	private List<DayMemo> mDayMemolist;
	private Calendar mTmpcal = Calendar.getInstance();

	private int year,month,day;
	private TextView mSeleCalone;
	private ImageView mCalcellimg,mCalcellimgt,mCalcellimgrt,mCalcellimgrt2,mCalcellimgrt3,mCalcellimglb;
	private TextView mCalcellimg3;
	private int mTodaYear,mTodaMonth,mTodaDay;
	private boolean mBolcalenLong;
	private int mAddWeek = 0;
	private long mPdataStartL = 0;
	private long mPdataPStartL = 0;
	private long mPdataPEndL = 0;
	private long mPdataEndL = 0;


	/**
	 * 日付セルにタスクのアイコンと日付メモのマークを表示する
	 */
	private void setMark(TextView ttxtnu,DayMemo  mDayMemo,  List<Todo> list,int year,int month,int day) {
		View allll = (View)ttxtnu.getParent();
		ImageView mCalcellimgt = (ImageView)allll.findViewById(R.id.calcellimgt);
		ImageView mCalcellimg = (ImageView)allll.findViewById(R.id.calcellimg);
		ImageView mCalcellimgrt3 = (ImageView)allll.findViewById(R.id.calcellimgrt3);
		ImageView mCalcellimgrt = (ImageView)allll.findViewById(R.id.calcellimgrt);
		mCalcellimgt.setBackgroundResource(0);
		mCalcellimg.setBackgroundResource(0);
		mCalcellimgrt3.setBackgroundResource(0);
		mCalcellimgrt.setBackgroundResource(0);
		int caln = 0;
		//内容があるセルにはアイコンを付ける  すでに同じアイコンがある場合セットしない。
		int bolmemoicon = 0;
		if ( list != null ) {
			//idosiraseがあるところ
			List<String>  judgelist = new ArrayList<String>();
			boolean  bol ;
			for ( Todo todo : list ) {
				if ( todo.getIdosirase() > 0 && todo.getRowid() >= -99990 ) {
				//内容があるセルにはアイコンを付ける
					if ( todo.getIcon().equals("") ) {
						bolmemoicon = 1;
						continue;
					}
					bol = false;
					for ( String judge : judgelist ) {
						if ( judge.equals(todo.getIcon())) {
							bol = true;
							break;
						}
					}
					if ( bol == true ) {
						continue;
					}
					if ( caln==0 ) {
						mCalcellimgt.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
						judgelist.add(todo.getIcon());
						caln++;
						continue;
					}
					if ( caln==1 ) {
						mCalcellimg.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
						judgelist.add(todo.getIcon());
						caln++;
						continue;
					}
					if ( caln==2 ) {
						mCalcellimgrt.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
						judgelist.add(todo.getIcon());
						caln++;
						continue;
					}
					if ( caln==3) {
						mCalcellimgrt3.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
						break;
					}
					judgelist.add(todo.getIcon());
					caln++;
				}
			}
			//アイコンなしのタスクだけの場合は印を付ける
			if ( bolmemoicon==1 && caln == 0 ) {
				if ( mTodaYear==year&&mTodaMonth==month&&mTodaDay==day ) {
					mCalcellimgt.setBackgroundResource(R.drawable.mark2);
				} else {
					mCalcellimgt.setBackgroundResource(R.drawable.mark);
				}
				caln = 1;
			}
			//１日の間に同じアイコンのオーダーはスキップする。
			List<String> copyjudgelist = new ArrayList<String>();
			int copylist = 0;
			for ( Todo todo : list ) {
				if ( todo.getIdosirase() < 0 ) {
					//ただし以下のように同じアイコンが設定された状態で全体が4つ以上になる場合はアイコンの表示を優先する！
					bol = false;
					for ( String judge : copyjudgelist ) {
						if ( judge.equals(todo.getIcon())) {
							bol = true;
							break;
						}
					}
					if ( bol == false) {
						//同じアイコンがなかったら初めてのアイコン数えてみる。ただし、アイコンなしは数えない。
						if ( todo.getIcon().equals("")) {
						} else {
							copylist += 1;
							copyjudgelist.add(todo.getIcon());
						}
					}
				}
			}
			if ( caln+copylist > 4 ) {
				caln = caln-copylist;
				if ( caln <= 0 ) {
					caln = 1;
				}
			}
			//アイコンのあるタスクをセットする。すでにセットされているアイコンがあったら飛ばす。
			boolean bolmemo2 = false;
			for ( Todo todo : list ) {
				//内容があるセルにはアイコンを付ける
				if ( todo.getIdosirase() < 0 && todo.getRowid() >= -99990) {
					if ( todo.getIcon().equals("")) {
						bolmemo2 = true;
						continue;
					}
					bol = false;
					for ( String judge : judgelist ) {
						if ( judge.equals(todo.getIcon())) {
							bol = true;
							break;
						}
					}
					if ( bol == true ) {
						continue;
					}
					if ( caln==0 ) {
						mCalcellimgt.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
					} else if ( caln==1 ) {
						mCalcellimg.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
					} else if ( caln==2 ) {
						mCalcellimgrt.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
					} else if ( caln==3 ) {
						mCalcellimgrt3.setBackgroundResource(getResources().getIdentifier(todo.getIcon(),"drawable",getPackageName()));
						break;
					}
					judgelist.add(todo.getIcon());
					caln++;
				}
			}
			if ( bolmemo2 == true ) {
				int allim = R.drawable.mark;
				if ( mTodaYear==year&&mTodaMonth==month&&mTodaDay==day ) {
					allim = R.drawable.mark2;
				}
				if ( caln==0 ) {
					mCalcellimgt.setBackgroundResource(allim);
				} else if ( caln==1 ) {
					mCalcellimg.setBackgroundResource(allim);
				} else if ( caln==2 ) {
					mCalcellimgrt.setBackgroundResource(allim);
				} else if ( caln==3 ) {
					mCalcellimgrt3.setBackgroundResource(allim);
				}
			}
		}
		if ( mDayMemo != null ) {
			String och = mDayMemo.getContent();
			och = "";
			if ( och.equals("")) {
				och = mDayMemo.getMark();
				if ( och.equals("")==false) {
					mCalcellimgrt3.setBackgroundResource(getResources().getIdentifier(mDayMemo.getMark(),"drawable",getPackageName()));
				}
				och = mDayMemo.getMark2();
				if ( och.equals("")==false) {
					mCalcellimgrt.setBackgroundResource(getResources().getIdentifier(mDayMemo.getMark2(),"drawable",getPackageName()));
				}
			}
		}

	}

	public void setCalenColor(TextView ttxtnu,String todayyyyy,Todo todo,int year,int month,int day,int todayyyyy2,int todayyyyy3,int todayyyyy4,int dayofweek,  List<Todo> list) {

		View allll = (View)ttxtnu.getParent();
		TagBean ttag = new TagBean();
		RelativeLayout alll = (RelativeLayout)ttxtnu.getParent();
		if ( ttxtnu != null ) {
			ttxtnu.setTag(ttag);
		}
		if ( todayyyyy == null ) {
			ttxtnu.setBackgroundColor(FuncApp.mNoColor);
		} else {
			ttxtnu.setBackgroundColor(FuncApp.mNoTodoColor);
			//内容があるセルにはアイコンを付ける
			if ( todo != null && todo.getRowid()==null ) {
				int caln = 0;
				//idosiraseがあるところ
				List<String>  judgelist = new ArrayList<String>();
				boolean  bol ;
				int bolmemoicon = 0;
				for ( Todo todoicon : list ) {
					if ( todoicon.getIdosirase() > 0) {
						//内容があるセルにはアイコンを付ける
						if ( todoicon.getIcon().equals("") ) {
							bolmemoicon = 1;
							continue;
						}
						bol = false;
						for ( String judge : judgelist ) {
							if ( judge.equals(todoicon.getIcon())) {
								bol = true;
								break;
							}
						}
						if ( bol == true ) {
							continue;
						}
						if ( caln==0 ) {
							mCalcellimgt.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
							judgelist.add(todoicon.getIcon());
							caln++;
							continue;
						}
						if ( caln==1 ) {
							mCalcellimg.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
							judgelist.add(todoicon.getIcon());
							caln++;
							continue;
						}
						if ( caln==2 ) {
							mCalcellimgrt.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
							judgelist.add(todoicon.getIcon());
							caln++;
							continue;
						}
						if ( caln==3) {
							mCalcellimgrt3.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
							break;
						}
						judgelist.add(todoicon.getIcon());
						caln++;
					}
				}
				//アイコンなしのタスクだけの場合は印を付ける
				if ( bolmemoicon==1 && caln == 0 ) {
					if ( mTodaYear==year&&mTodaMonth==month&&mTodaDay==day ) {
						mCalcellimgt.setBackgroundResource(R.drawable.mark2);
					} else {
						mCalcellimgt.setBackgroundResource(R.drawable.mark);
					}
					caln = 1;
				}
				//１日の間に同じアイコンのオーダーはスキップする。
				List<String> copyjudgelist = new ArrayList<String>();
				int copylist = 0;
				for ( Todo todo2 : list ) {
					if ( todo2.getIdosirase() < 0 ) {
						//ただし以下のように同じアイコンが設定された状態で全体が4つ以上になる場合はアイコンの表示を優先する！
						bol = false;
						for ( String judge : copyjudgelist ) {
							if ( judge.equals(todo2.getIcon())) {
								bol = true;
								break;
							}
						}
						if ( bol == false) {
							//同じアイコンがなかったら初めてのアイコン数えてみる。ただし、アイコンなしは数えない。
							if ( todo2.getIcon().equals("")) {
							} else {
								copylist += 1;
								copyjudgelist.add(todo2.getIcon());
							}
						}
					}
				}
				if ( caln+copylist > 4 ) {
					caln = caln-copylist;
					if ( caln <= 0 ) {
						caln = 1;
					}
				}
				//アイコンのあるタスクをセットする。すでにセットされているアイコンがあったら飛ばす。
				boolean bolmemo2 = false;
				for ( Todo todoicon : list ) {
					//内容があるセルにはアイコンを付ける
					if ( todoicon.getIdosirase() < 0) {
						if ( todoicon.getIcon().equals("")) {
							bolmemo2 = true;
							continue;
						}
						bol = false;
						for ( String judge : judgelist ) {
							if ( judge.equals(todoicon.getIcon())) {
								bol = true;
								break;
							}
						}
						if ( bol == true ) {
							continue;
						}
						if ( caln==0 ) {
							mCalcellimgt.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
						} else if ( caln==1 ) {
							mCalcellimg.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
						} else if ( caln==2 ) {
							mCalcellimgrt.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
						} else if ( caln==3 ) {
							mCalcellimgrt3.setBackgroundResource(getResources().getIdentifier(todoicon.getIcon(),"drawable",getPackageName()));
							break;
						}
						judgelist.add(todoicon.getIcon());
						caln++;
					}
				}
				if ( bolmemo2 == true ) {
					int allim = R.drawable.mark;
					if ( mTodaYear==year&&mTodaMonth==month&&mTodaDay==day ) {
						allim = R.drawable.mark2;
					}
					if ( caln==0 ) {
						mCalcellimgt.setBackgroundResource(allim);
					} else if ( caln==1 ) {
						mCalcellimg.setBackgroundResource(allim);
					} else if ( caln==2 ) {
						mCalcellimgrt.setBackgroundResource(allim);
					} else if ( caln==3 ) {
						mCalcellimgrt3.setBackgroundResource(allim);
					}
				}

			}
			if ( mDayMemolist != null ) {
				for (DayMemo mDayMemo : mDayMemolist ) {
					if ( mDayMemo.getHiduke().equals(todayyyyy)==false) {
						continue;
					}
					setMark(ttxtnu,mDayMemo,list,year,month,day);
					break;
				}
			}
			long todatejuliusl = UtilString.getJuliusGetL(year, month, day);
			int differcalen = UtilString.differenceDays(todatejuliusl, mPdataStartL);
			int differcalen2 = UtilString.differenceDays(mPdataEndL, todatejuliusl);
			int differcalen3 = UtilString.differenceDays(todatejuliusl, mPdataPStartL);
			int differcalen4 = UtilString.differenceDays(mPdataPEndL, todatejuliusl);
			if ( differcalen >= 0 && differcalen2 >= 0 ) {
				if ( differcalen3 >= 0 && differcalen4 >= 0 ) {
					mCalcellimgrt2.setImageResource(R.drawable.triangle);
				}
				int wdiffer = differcalen % 7;
				if ( todayyyyy.equals(FuncApp.mPdataBirthplanday)) {
					alll.setBackgroundResource(R.drawable.omedeto);
				} else {
					if ( wdiffer == 0 ) {
						int weekbackdufu = differcalen / 7;
						mCalcellimg3.setText(String.valueOf(weekbackdufu+mAddWeek));
						mCalcellimg3.setBackgroundResource(R.drawable.maru);
					}
				}
				if ( wdiffer == 0 ) {
					mCalcellimglb.setBackgroundResource(R.drawable.arrow_left);
				} else if ( wdiffer == 6 ) {
					mCalcellimglb.setBackgroundResource(R.drawable.arrow_right);
				} else {
					mCalcellimglb.setBackgroundResource(R.drawable.arrow_middle);
				}
				int wdifferbackcolor = (differcalen+(mAddWeek*7)) / FuncApp.mPdataPeriod;
				if ( todayyyyy.equals(FuncApp.mPdataBirthplanday) ) {
				} else if ( wdifferbackcolor % 2 == 0 ) {
					//色変える
					alll.setBackgroundResource(R.drawable.dateback_pink);
				} else {
					alll.setBackgroundResource(R.drawable.dateback_blue);
				}
			}
			ttag.setCalen(false);
			ttxtnu.setTag(ttag);
			setToday(ttxtnu,todayyyyy,year,month,day,dayofweek,true,list);

		}
	}
	public void onClickText(View v,boolean bollong){
		TextView dd = (TextView) v;
		if ( dd.getText().toString().equals("")) {
			return;
		}
		if ( mSeleCalone != null ) {
			try {
				day = Integer.parseInt(mSeleCalone.getText().toString());
				int cylea = day;
				String todayyyx = UtilString.dateformat(year, month, cylea);
				mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
				int dayofweek = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
				List<Todo> list = null;
				setToday(mSeleCalone, todayyyx, year, month, day, dayofweek, false,list);
			} catch (Exception e) {
				Log.v("aaa",e.toString());
			}
		}
		mSeleCalone = dd;
		day = Integer.parseInt(dd.getText().toString());
		int celloption = day;
		String todayyyx = UtilString.dateformat(year, month, celloption);
		mTmpcal = UtilString.toCalendar(year, month, celloption, mTmpcal);
		int dayofweek = 0;
		try {
			dayofweek = mTmpcal.get(Calendar.DAY_OF_WEEK);
		} catch (Exception e) {
			Log.v("aaa",e.toString());
		}
		List<Todo> list = selectedTask();
		setToday(mSeleCalone,todayyyx,year,month,day,dayofweek,true,list);
		mBolcalenLong = false;
	}

}

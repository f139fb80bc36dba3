package info.androidx.premama2calendf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import info.androidx.premama2calendf.db.Bunrui;
import info.androidx.premama2calendf.db.Code;
import info.androidx.premama2calendf.db.DatabaseOpenHelper;
import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.util.Kubun;
import info.androidx.premama2calendf.util.RecodeDateTime;
import info.androidx.premama2calendf.util.UtilCipher;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilImage;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple,DialogMarkImple{
    public static String APPDIR =Environment.getExternalStorageDirectory().getPath()+"/premama2calen/";
	private EditText mEditTextTag;
	private View.OnClickListener mlistClickListener;
	private ListView mListDayeditView;
	private TextView mTextviewMsg;

	private List<Photo> mGalleryRows;
	private Photo mPhoto;
	private ImageView mImageviewPictured;
	private View mViewDNow;
	private RelativeLayout mMainldialog;
	private int mSelePicnum;
    private AdapterView.OnItemSelectedListener galleryOnSelectedClickListener;
    private AdapterView.OnItemClickListener galleryOnItemClickListener;

	private View.OnClickListener okFirstADialogClickListener;
	private View.OnClickListener okFirstA1DialogClickListener;
	private View.OnClickListener okFirstA2DialogClickListener;
	private View.OnClickListener okFirstA3DialogClickListener;
	private View.OnClickListener okFirstA4DialogClickListener;

	private Button mBtnBase0;
	private Button mBtnBaset0;
	private CheckBox mChkBase0;
	private Button mBtnBase1;
	private CheckBox mChkBase2;
	private Button mBtnBase2;
	private Button mBtnBase1Clear;
	private Button mBtnBase2Clear;
	
	private CheckBox mChkBase3;
	private Button mBtnBase3;
	private Button mBtnBase3Clear;
	
	private CheckBox mChkBase4;
	private Button mBtnBase4;
	private Button mBtnBase4Clear;
	private Button mBtnBaseweek4;
	private Button mBtnBaseday4;


    protected ImageAdapter mAdapter;
    private GraphAdapter mGraphAdapter;
    private View.OnClickListener imageAppClickListener;
	private View.OnClickListener imageHelpClickListener;
	private View.OnClickListener imageMenuClickListener;
	private View.OnClickListener inputDialogClickListener;
	private View.OnTouchListener flipperdTouchListener;
	private View.OnClickListener pictureClickListener;
	private View.OnClickListener photoClickListener;
	private Button mBtnPicture;
	private Button mBtnPhoto;
    private SharedPreferences sharedPreferences;
    private int year;
	private int month;
	private int day;
	private Dialog mDialog;
	private Dialog mDialogInput;
	private boolean mBolTouch;
	private boolean mBolcalenLong;
    // Animation
	private float lastTouchX;
	private float lastTouchY;
	//CalendarViewメンバー関係
	private TextView[][][] cells=new TextView[2][7][7];
	private View[][][] calviews=new View [2][7][7];
	private View.OnTouchListener nextdayTouchListener;
	private View.OnTouchListener prevdayTouchListener;
	private View.OnLongClickListener prevdayLongClickListener;
	private View.OnLongClickListener nextdayLongClickListener;
	private View.OnLongClickListener calenLongClickListener;
	private View.OnClickListener prevdayClickListener;
	private View.OnClickListener nextdayClickListener;
	private View.OnClickListener weekClickListener;
	private View.OnClickListener newClickListener;;
	private View.OnClickListener addClickListener;
	private View.OnClickListener repeatedClickListener;//繰り返し。
	private Button mBtnRepass;
	private View.OnClickListener memoClickListener;
	private View.OnClickListener memopClickListener;
	private View.OnClickListener listClickListener;
	private View.OnClickListener graphClickListener;
	private View.OnClickListener alloroneClickListener;
	private View.OnClickListener listMClickListener;
    private View.OnTouchListener flipperTouchListener;
	private View.OnClickListener moveClickListener;
	private Todo mTodo;
	private ViewFlipperExt mFlipper;
	private GridView mGridview;
	private Button mBtnPass;
	private boolean mMode=false;
	private Button mButtonMark;
    private String mMarkId="";
    private int mMarkPos=-1;
    private int mMarkMode=1;
    private RadioGroup mRadioRecover;
    private ArrayAdapter<Todo> mAdapterTodo;
    private BitmapFactory.Options mOpts=new BitmapFactory.Options();
    private Bitmap mBitmap;
    private int mCreateSum=0;
    private String mNextfilename="";
    private boolean mIsErr=false;
    private Uri mImageUri;
	private String mSeekString="";
	private AdapterView.OnItemClickListener listOnItemClickListener;
	private AdapterView.OnItemClickListener listDayeditOnItemClickListener;
	private View.OnLongClickListener textviewEmptyLongClickListener;
	private AdapterView.OnItemLongClickListener listOnItemLongClickListener;
	private View.OnClickListener okRecoverDialogClickListener;
	private int mAddWeek=0;
	private AdapterView.OnItemClickListener graphOnItemClickListener;
	private View.OnClickListener seekDialogClickListener;
	private long mPdataStartL=0;
	private Calendar mTmpcal = Calendar.getInstance();
	private View.OnClickListener markClickListener;
	private View.OnClickListener removeMarkClickListener;
	private View.OnClickListener okPassSettingDialogClickListener;
	private View.OnClickListener cancelDialogClickListener;
	private View.OnClickListener cancelDialogInputClickListener;
	private View.OnClickListener numberClickListener;
	private View.OnClickListener hidukeClearClickListener;
	
	
	public MainActivity() {
			mlistClickListener=new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					Intent intent = new Intent(MainActivity.this, TodoMonthListActivity.class);
					intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
					startActivityForResult(intent, 5);
				}
			};

			okFirstADialogClickListener = new View.OnClickListener(){
				public void onClick(View seleView) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					mDialog.dismiss();
					mDialog = new Dialog(MainActivity.this);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
					Code nowCode = FuncApp.getNowCode(MainActivity.this);
					mDialog.setContentView(R.layout.dialogfirsta1);
					if(mChkBase0.isChecked()){
						nowCode.setChkbase("0");
						mDialog.setContentView(R.layout.dialogfirsta1);
						mBtnBase1=(Button)mDialog.findViewById(R.id.BtnBase1);
						mBtnBase1.setOnClickListener(hidukeClickListener);
						mBtnBase1Clear=(Button)mDialog.findViewById(R.id.BtnBase1Clear);
						mBtnBase1Clear.setOnClickListener(hidukeClearClickListener);
						mBtnBase1.setText(FuncApp.mBasesday1);
						((Button)mDialog.findViewById(R.id.BtnOk)).setOnClickListener(okFirstA1DialogClickListener);
					}else if(mChkBase2.isChecked() ){
						nowCode.setChkbase("2");
						mDialog.setContentView(R.layout.dialogfirsta2);
						mBtnBase2=(Button)mDialog.findViewById(R.id.BtnBase2);
						mBtnBase2.setOnClickListener(hidukeClickListener);
						mBtnBase2Clear=(Button)mDialog.findViewById(R.id.BtnBase2Clear);
						mBtnBase2Clear.setOnClickListener(hidukeClearClickListener);
						mBtnBase2.setText(FuncApp.mBasesday2);
						((Button)mDialog.findViewById(R.id.BtnOk)).setOnClickListener(okFirstA2DialogClickListener);
					}else if(mChkBase3.isChecked() ){
						nowCode.setChkbase("3");
						mDialog.setContentView(R.layout.dialogfirsta3);
						mBtnBase3=(Button)mDialog.findViewById(R.id.BtnBase3);
						mBtnBase3.setOnClickListener(hidukeClickListener);
						mBtnBase3Clear=(Button)mDialog.findViewById(R.id.BtnBase3Clear);
						mBtnBase3Clear.setOnClickListener(hidukeClearClickListener);
						mBtnBase3.setText(FuncApp.mBasesday3);
						((Button)mDialog.findViewById(R.id.BtnOk)).setOnClickListener(okFirstA3DialogClickListener);
					}else if(mChkBase4.isChecked() ){
						nowCode.setChkbase("4");
						mDialog.setContentView(R.layout.dialogfirsta4);
						mBtnBase4=(Button)mDialog.findViewById(R.id.BtnBase4);
						mBtnBase4.setOnClickListener(hidukeClickListener);
						mBtnBase4Clear=(Button)mDialog.findViewById(R.id.BtnBase4Clear);
						mBtnBase4Clear.setOnClickListener(hidukeClearClickListener);
						mBtnBaseweek4=(Button)mDialog.findViewById(R.id.BtnBaseweek4);
						mBtnBaseweek4.setOnClickListener(numberClickListener);
						mBtnBaseday4=(Button)mDialog.findViewById(R.id.BtnBaseday4);
						mBtnBaseday4.setOnClickListener(numberClickListener);
						mBtnBase4.setText(FuncApp.mBasesday4);
						mBtnBaseweek4.setText(FuncApp.mBaseweek4);
						mBtnBaseday4.setText(FuncApp.mBasessday4);
						((Button)mDialog.findViewById(R.id.BtnOk)).setOnClickListener(okFirstA4DialogClickListener);
					}
					mCodeDao.save(nowCode);
			    	editor.commit();
					FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

					mDialog.show();
				}
			};

			okFirstA1DialogClickListener = new View.OnClickListener(){
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					if(FuncApp.mBasesday1.equals("")){
						Toast.makeText(MainActivity.this,getText(R.string.empday), Toast.LENGTH_SHORT).show();
						return;
					}
					Code nowCode = FuncApp.getNowCode(MainActivity.this);
					Calendar cal= Calendar.getInstance();
					cal.set(Integer.parseInt(FuncApp.mBasesday1.substring(0,4)), Integer.parseInt(FuncApp.mBasesday1.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday1.substring(8,10)));
					cal.add(Calendar.DAY_OF_MONTH, 280);
					FuncApp.mPdataBirthplanday=UtilString.dateformat(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE));
					nowCode.setPeriods(FuncApp.mPdataPeriods);
					nowCode.setBaseday1(FuncApp.mBasesday1);
					nowCode.setPlanday(FuncApp.mPdataBirthplanday);
					mCodeDao.save(nowCode);
					FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
					init();
					mDialog.dismiss();
					Intent intent = new Intent(MainActivity.this, PdataActivity.class);
					startActivityForResult(intent, 5);


				}
			};

			okFirstA2DialogClickListener = new View.OnClickListener(){
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					if(FuncApp.mBasesday2.equals("")){
						Toast.makeText(MainActivity.this,getText(R.string.empday), Toast.LENGTH_SHORT).show();
						return;
					}
					Code nowCode = FuncApp.getNowCode(MainActivity.this);
					Calendar cal= Calendar.getInstance();
					mAddWeek=2;
					mPdataStartL= UtilString.getJuliusGetL(FuncApp.mBasesday2);
					cal.set(Integer.parseInt(FuncApp.mBasesday2.substring(0,4)), Integer.parseInt(FuncApp.mBasesday2.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday2.substring(8,10)));
					cal.add(Calendar.DAY_OF_MONTH, 266);
					FuncApp.mPdataBirthplanday=UtilString.dateformat(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE));
					nowCode.setPeriods(FuncApp.mPdataPeriods);
					nowCode.setBaseday2(FuncApp.mBasesday2);
					nowCode.setPlanday(FuncApp.mPdataBirthplanday);
					mCodeDao.save(nowCode);
					FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
					init();
					mDialog.dismiss();
					Intent intent = new Intent(MainActivity.this, PdataActivity.class);
					startActivityForResult(intent, 5);

				}
			};

			okFirstA3DialogClickListener = new View.OnClickListener(){
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					if(FuncApp.mPdataBirthplanday.equals("")){
						Toast.makeText(MainActivity.this,getText(R.string.empday), Toast.LENGTH_SHORT).show();
						return;
					}
					Code nowCode = FuncApp.getNowCode(MainActivity.this);
					
					nowCode.setPeriods(FuncApp.mPdataPeriods);
					nowCode.setPlanday(FuncApp.mPdataBirthplanday);
					mCodeDao.save(nowCode);
					FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
					init();
					mDialog.dismiss();
					Intent intent = new Intent(MainActivity.this, PdataActivity.class);
					startActivityForResult(intent, 5);
				}
			};

			
			okFirstA4DialogClickListener = new View.OnClickListener(){
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					if(FuncApp.mBasesday4.equals("")){
						Toast.makeText(MainActivity.this,getText(R.string.empday), Toast.LENGTH_SHORT).show();
						return;
					}
					Code nowCode = FuncApp.getNowCode(MainActivity.this);
					Calendar cal= Calendar.getInstance();
					cal.set(Integer.parseInt(FuncApp.mBasesday4.substring(0,4)), Integer.parseInt(FuncApp.mBasesday4.substring(5,7))-1, Integer.parseInt(FuncApp.mBasesday4.substring(8,10)));
					cal.add(Calendar.DAY_OF_MONTH,(Integer.valueOf(FuncApp.mBaseweek4)*7)+Integer.valueOf(FuncApp.mBasessday4));
					FuncApp.mPdataBirthplanday=UtilString.dateformat(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE));
					nowCode.setBaseday4(FuncApp.mBasesday4);
					nowCode.setBaseweek4(mBtnBaseweek4.getText().toString());
					nowCode.setBasesday4(mBtnBaseday4.getText().toString());
					nowCode.setPlanday(FuncApp.mPdataBirthplanday);
					mCodeDao.save(nowCode);
					FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
					init();
					mDialog.dismiss();
					Intent intent = new Intent(MainActivity.this, PdataActivity.class);
					startActivityForResult(intent, 5);
				
				}
			};

			
			inputDialogClickListener = new View.OnClickListener(){
				public void onClick(View v) {
				}
			};
			
			
	        galleryOnSelectedClickListener = new AdapterView.OnItemSelectedListener() {
	            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
	            	if(mAdapter.getCount()>0){
                        mAdapter.getItem(position);

                    }
	            }

	            public void onNothingSelected(AdapterView<?> parent) {
	            }
	        };

			galleryOnItemClickListener = new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

					Gallery gallery = (Gallery) parent;
					
					
					String shiduke = UtilString.dateformat(year, month, day);

					mDialog = new Dialog(MainActivity.this);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mDialog.setContentView(R.layout.dialogimage);
					mDialog.setTitle(shiduke);

					mGalleryRows=getListSelecedAllPhoto(day);

			        mSelePicnum=position;
					mMainldialog = (RelativeLayout)mDialog.findViewById(R.id.mainldialog);
					mViewDNow=mMainldialog;
					mImageviewPictured = (ImageView) mViewDNow.findViewById(R.id.imageviewPictured);
					mImageviewPictured.setOnTouchListener(flipperdTouchListener);
					mTextviewMsg =(TextView)mDialog.findViewById(R.id.TextviewMsg);
			        
			        
			        setDatad(9);
					((Button)mDialog.findViewById(R.id.BtnShare)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
							mPhoto=mGalleryRows.get(mSelePicnum);
					        String filename=APPDIR + mPhoto.getBackid() + ".jpg";
					        execMail(filename);
						}
					});

		            ((Button)mDialog.findViewById(R.id.BtnList)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View seleView) {
							UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
							mDialog.dismiss();
				
							UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
							Intent intent = new Intent(MainActivity.this, BookListActivity.class);
					        intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,month,day));
							startActivityForResult(intent, 5);
							
						}
					});

					((Button)mDialog.findViewById(R.id.BtnEdit)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View seleView) {
							UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
							mDialog.dismiss();
					        mPhoto=mGalleryRows.get(mSelePicnum);
							Intent intent = new Intent(MainActivity.this, PhotoDetailActivity.class);
							intent.putExtra("KEY_ROWID", mPhoto);
							startActivityForResult(intent, -1);
							
						}
					});

					((Button)mDialog.findViewById(R.id.BtnRotationL)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View seleView) {
							UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					        mOpts=new BitmapFactory.Options();
				   			mPhoto=mGalleryRows.get(mSelePicnum);
							String filename=APPDIR + mPhoto.getBackid() + ".jpg";

							mBitmap = UtilImage.sampleSizeOpenBitmap(filename,1,mOpts);

					    	Matrix matrix = new Matrix();
					    	matrix.setRotate(-90f);
					    	Bitmap bitmap = Bitmap.createBitmap(mBitmap,0,0,
					    			mOpts.outWidth , mOpts.outHeight , matrix , false);
		    		       
							UtilImage.savePicturePng(bitmap, filename, 100);
						       if (new File(filename).exists()){
									try {
										setImageViewFromFile(mImageviewPictured,bitmap);
									} catch (Exception e) {
										Log.e("error -- ", e.toString(), e);
									}
						       }
							selectedTask();
					    	
							
						}
					});

					((Button)mDialog.findViewById(R.id.BtnRotationR)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View seleView) {
							UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					        mOpts=new BitmapFactory.Options();
				   			mPhoto=mGalleryRows.get(mSelePicnum);
							String filename=APPDIR + mPhoto.getBackid() + ".jpg";

							mBitmap = UtilImage.sampleSizeOpenBitmap(filename,1,mOpts);
					    	Matrix matrix = new Matrix();
					    	matrix.setRotate(90f);
					    	Bitmap bitmap = Bitmap.createBitmap(mBitmap,0,0,
					    			mOpts.outWidth , mOpts.outHeight , matrix , false);
		    		       
							UtilImage.savePicturePng(bitmap, filename, 100);
						       if (new File(filename).exists()){
									try {
										setImageViewFromFile(mImageviewPictured,bitmap);
									} catch (Exception e) {
										Log.e("error -- ", e.toString(), e);
									}
						       }
							selectedTask();
					    	
							
						}
					});
		      
					
				       Button btnClp=(Button)mDialog.findViewById(R.id.BtnClip);
				       if(UtilImage.checkClip(MainActivity.this)<0){
				    	   btnClp.setVisibility(View.INVISIBLE);
				       }
		            btnClp.setOnClickListener(new View.OnClickListener() {
		                public void onClick(View seleView) {
		        			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		            	   mPhoto=mGalleryRows.get(mSelePicnum);
		        		   String filename=APPDIR + mPhoto.getBackid() + ".jpg";
		        		   if (new File(filename).exists()){
		        			   
		        			 UtilImage.clipPicture(MainActivity.this, filename);
		        		   }
		                }
		            });
					mDialog.show();
				}
			};

			imageAppClickListener = new View.OnClickListener() {                
				public void onClick(View seleView) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					Uri uri = Uri.parse(getText(R.string.appurl).toString());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			};

			imageHelpClickListener = new View.OnClickListener() {              
				public void onClick(View seleView) {
		            
		            UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		    	    Uri uri = Uri.parse(getText(R.string.helpurl).toString());
		    	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		    	    startActivity(intent);
				}
			};

			imageMenuClickListener = new View.OnClickListener() {              
				public void onClick(View seleView) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					openOptionsMenu();
				}
			};
			
			flipperdTouchListener = new View.OnTouchListener(){
				public boolean onTouch(View seleView, MotionEvent event) {
		    		int chk=25;
		    		switch (FuncApp.mTouchsensitivity){
		    		case 1:
		    			chk=10;
		    			break;
		    		case 2:
		    			chk=15;
		    			break;
		    		case 3:
		    			chk=25;
		    			break;
					case 4:
						chk=30;
						break;
					case 5:
						chk=40;
						break;
		    		}
					int dir=0;
					float x = 0.0f, y = 0.0f;
					Log.v("aaa", String.valueOf(event.getAction()));
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastTouchX = event.getX();
						lastTouchY = event.getY();
					break;
					case MotionEvent.ACTION_UP:
						x = event.getX();
						y = event.getY();
						if ((lastTouchY > y) && (lastTouchY - y > chk)) {
							dir = 1; // ↑
						}
						if ((lastTouchY < y) && (y - lastTouchY > chk)) {
							dir = 2; // ↓
						}
						if ((lastTouchX < x) && (x - lastTouchX > chk) && 
								(dir == 0 || Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY))) {
							dir = 3; // →
						}
						if ((lastTouchX > x) && (lastTouchX - x > chk) && 
								(dir == 0 || Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY))) {
							dir = 4; // ←
						}
		                if(seleView instanceof ImageView){
		                    if((dir==1||dir==2)&&(Math.abs(lastTouchY - y) > chk)){
		                        dir=10+dir;}
		                    if((dir==3||dir==4)&&(Math.abs(lastTouchX - x) > chk)){
		                        dir=10+dir;}
		                }
		                switch (dir){
						case 0:
							Log.v("aaa", "click");
							break;
						case 1:
			                if(!(seleView instanceof ImageView)){
			                    Log.v("aaa", "up");
			                }
							//上
							break;
						case 2:
		                    if(!(seleView instanceof ImageView)){
		                        Log.v("aaa", "down");
		                    }

		                    //下
							break;
						case 3:
			                    if(!(seleView instanceof ImageView)){
			                        Log.v("aaa", "right");
			                        setDatad(4);
			                    }
			                    break;
						case 4:
			                    if(!(seleView instanceof ImageView)){
			                        Log.v("aaa", "left");
			                        setDatad(2);
			                    }
			                    break;
						case 11:
							if(seleView instanceof ImageView){
			                    Log.v("aaa", "up");
			                }
							//上
							break;
						case 12:
		                    if(seleView instanceof ImageView){
		                        Log.v("aaa", "down");
		                    }

		                    //下
							break;
						case 13:
			                    if(seleView instanceof ImageView){
			                        Log.v("aaa", "right");
			                                mImageviewPictured.startAnimation(Kubun.inFromLeft);
			                        setDatad(4);
			                    }
			                    break;
						case 14:
			                    if(seleView instanceof ImageView){
			                        Log.v("aaa", "left");
			                                mImageviewPictured.startAnimation(Kubun.inFromRight);
			                        setDatad(2);
			                    }
			                    break;
						}
					}
					// 再びタッチイベントがくるように、trueを返す
					return true;
				}
			};

			pictureClickListener = new View.OnClickListener() {                
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					mDialog.dismiss();
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 9);
				}
			};

			photoClickListener = new View.OnClickListener() {                
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					mDialog.dismiss();
		            if(FuncApp.mIsNomalcamera){
					Intent intent = new Intent();
					intent.setAction("android.media.action.IMAGE_CAPTURE");
			        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,mImageUri);
					startActivityForResult(intent, 10);	
		            }else{
						Intent intent = new Intent(MainActivity.this, CameraActivity.class);
						intent.putExtra("KEY_DIR", APPDIR);
						intent.putExtra("KEY_FILE", "ini.jpg");
						startActivityForResult(intent, 8);
					}
				}
			};

			nextdayTouchListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(mBolTouch){
						if(event.getAction() == MotionEvent.ACTION_MOVE) {
							mBolcalenLong=true;
							nextdayClickListener.onClick(v);
						}else if( event.getAction() == MotionEvent.ACTION_UP ){
							mBolTouch=false;
						}
					}
					return false;
				}
			};

			prevdayTouchListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if(mBolTouch){
						if(event.getAction() == MotionEvent.ACTION_MOVE) {
							mBolcalenLong=true;
							prevdayClickListener.onClick(v);
						}else if( event.getAction() == MotionEvent.ACTION_UP ){
							mBolTouch=false;
						}
					}
					return false;
				}
			};
			prevdayLongClickListener = new View.OnLongClickListener(){
				public boolean onLongClick(View v) {
					mBolTouch=true;
					mBolcalenLong=true;
					return false;
				}
			};
			nextdayLongClickListener = new View.OnLongClickListener(){
				public boolean onLongClick(View v) {
					mBolTouch=true;
			        mBolcalenLong=true;
					return false;
				}
			};

			calenLongClickListener = new View.OnLongClickListener(){
				public boolean onLongClick(View v) {
			        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					mBolcalenLong=true;
					return false;
				}
			};

			prevdayClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					prevdayClick(v);

				}
			};
			nextdayClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					nextdayClick(v);
				}
			};

			weekClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					Intent intent = new Intent(MainActivity.this, WeekActivity.class);
					intent.putExtra("KEY_STATUS", UtilEtc.getStatusBarHeight(getWindow()));
			        intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
					startActivity(intent);
				}
			};
			newClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			        String date = UtilString.dateformat(year, month, day);
	        		Intent intent = new Intent(MainActivity.this, PhotoListActivity.class);
				    intent.putExtra("KEY_HIDUKE", date);
				    startActivityForResult(intent, 0);
				}
			};
			addClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					Intent intent = new Intent(MainActivity.this, AlarmViewActivity.class);				
					intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
					startActivityForResult(intent, 5);

				}
			};

			repeatedClickListener = new View.OnClickListener() {//繰り返し。
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					Intent intent = new Intent(MainActivity.this, AlarmViewActivity.class);				
					intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
					startActivityForResult(intent, 5);
					
				}
			};

			memoClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

		            mDialog = new Dialog(MainActivity.this);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					mDialog.setContentView(R.layout.dialogimageseles);
					mDialog.setTitle(getText(R.string.imageupload));

					mBtnPicture = (Button) mDialog.findViewById(R.id.BtnPicture);
					mBtnPicture.setOnClickListener(pictureClickListener);

					mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
					mBtnPhoto.setOnClickListener(photoClickListener);

					mDialog.show();
				}
			};
			memopClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 9);
				}
			};
			listClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					Intent intent = new Intent(MainActivity.this, BookListActivity.class);
			        intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,month,day));
					startActivityForResult(intent, 5);
					
					
				}
			};
			graphClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					mDialog = new Dialog(MainActivity.this);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mDialog.setContentView(R.layout.dialoggraph);
					List<Bunrui> rows=new ArrayList<Bunrui> ();
					Bunrui bunrui=new Bunrui();
					bunrui.setRowid(Long.valueOf(-1));
					bunrui.setName(getText(R.string.ketuatu).toString());
					rows.add(0,bunrui);
					bunrui=new Bunrui();
					bunrui.setRowid(Long.valueOf(-2));
					bunrui.setName(getText(R.string.weight).toString());
					rows.add(1,bunrui);
					bunrui=new Bunrui();
					bunrui.setRowid(Long.valueOf(-3));
					bunrui.setName(getText(R.string.taisibo).toString());
					rows.add(2,bunrui);
					bunrui=new Bunrui();
					bunrui.setRowid(Long.valueOf(-4));
					bunrui.setIcon("lista");
					bunrui.setName(getText(R.string.checkup).toString());
					rows.add(3,bunrui);
					
					mGraphAdapter = new GraphAdapter(MainActivity.this,rows);
					mGridview = (GridView) mDialog.findViewById(R.id.gridview);
			        mGridview.setAdapter(mGraphAdapter);
			        mGridview.setOnItemClickListener(graphOnItemClickListener);

					mDialog.show();


				}
			};

			graphOnItemClickListener = new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View seleView, int position, long id) {
					UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					Bunrui bunrui = mGraphAdapter.getItem(position); 
					if(bunrui.getRowid()==-4){
						UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
						Intent intent = new Intent(MainActivity.this, KensinMonthListActivity.class);
						intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,month,day));
						startActivityForResult(intent, 5);
					}else{
						int i = 4;
						Rect rect = new Rect();
						getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
						i = i * rect.top;
						Intent intent;
						if(FuncApp.mIsNewGraph){
							intent = new Intent(MainActivity.this, Graph2Activity.class);
						}else{
							intent = new Intent(MainActivity.this, GraphActivity.class);
						}
				        intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
				        intent.putExtra("KEY_STATUS", i);
						
						
						if(bunrui.getRowid()==-1){
							intent.putExtra("KEY_SYUBETU", 5);
							intent.putExtra("KEY_NAME", "");
						}else if(bunrui.getRowid()==-2){
							intent.putExtra("KEY_SYUBETU", 2);
							intent.putExtra("KEY_NAME", "");
						}else if(bunrui.getRowid()==-3){
							intent.putExtra("KEY_SYUBETU", 4);
							intent.putExtra("KEY_NAME", "");
						}else{
			                intent.putExtra("KEY_SYUBETU", 0-bunrui.getNocode());
			                intent.putExtra("KEY_NAME", bunrui.getName());
					    }
					
						startActivityForResult(intent, 15);						
					}
					mDialog.dismiss();
				}
			};
			
			
			alloroneClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					FuncApp.mIsAllorOne=!FuncApp.mIsAllorOne;
					selectedTask();
				}
			};
			
			listMClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					Intent intent = new Intent(MainActivity.this, DayEditActivity.class);				
					intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
					startActivityForResult(intent, 5);
				}
			};
			
			moveClickListener = new View.OnClickListener() {
				public void onClick(View v) {
					
			        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
					
					Calendar cal = Calendar.getInstance();
					year =  cal.get(Calendar.YEAR);
					month = cal.get(Calendar.MONTH)+1;
					day  = cal.get(Calendar.DAY_OF_MONTH);


					final float centerX = mFlipper.getWidth() / 2;
	                final float centerY = mFlipper.getHeight() / 2;

			        final ScaleAnimation anim = new ScaleAnimation(
						    1.f,0.5f,1.f,0.5f,centerX,centerY);
			        anim.setDuration(1000);
			        anim.setInterpolator(new CycleInterpolator(1));
			        mFlipper.setAnimation(anim);
			        
			        setData(9);
				}
			};
			
			flipperTouchListener=new View.OnTouchListener(){
	    		public boolean onTouch(View seleView, MotionEvent event) {
	    		int chk=25;
	    		switch (FuncApp.mTouchsensitivity){
	    		case 1:
	    			chk=10;
	    			break;
	    		case 2:
	    			chk=15;
	    			break;
	    		case 3:
	    			chk=25;
	    			break;
				case 4:
					chk=30;
					break;
				case 5:
					chk=40;
					break;
	    		}
	    			int dir=0;
	    			float x = 0.0f, y = 0.0f;
	    			switch (event.getAction()) {
	    			case MotionEvent.ACTION_DOWN:
	    				lastTouchX = event.getX();
	    				lastTouchY = event.getY();
	    				break;
	    			case MotionEvent.ACTION_UP:
	    				x = event.getX();
	    				y = event.getY();
	    				if ((lastTouchY > y) && (lastTouchY - y > chk)) {
	    					dir = 1; // ↑
	    				}
	    				if ((lastTouchY < y) && (y - lastTouchY > chk)) {
	    					dir = 2; // ↓
	    				}
	    				if ((lastTouchX < x) && (x - lastTouchX > chk) && 
	    						(dir == 0 || Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY))) {
	    					dir = 3; // →
	    				}
	    				if ((lastTouchX > x) && (lastTouchX - x > chk) && 
	    						(dir == 0 || Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY))) {
	    					dir = 4; // ←
	    				}
	    				switch (dir){
	    				case 0:
	    					// クリック
	    		            if(seleView instanceof TextView){
	    		            	onClickText(seleView,true);
	    		            }
	    					break;
	    				case 1:
	    					// 上スライド
	    					mFlipper.setInAnimation(Kubun.outToButtom);
	    					mFlipper.setOutAnimation(Kubun.outToUp);
	    					setData(0);
	    	                mFlipper.showNext();
	    					break;
	    				case 2:
	    					// 下スライド
	    					mFlipper.setInAnimation(Kubun.inFromUp);
	    					mFlipper.setOutAnimation(Kubun.inFromButtom);
	    					setData(1);
	    	                mFlipper.showNext();
	    					break;

	    				case 3:
	    					// 右スライド
	    					mFlipper.setInAnimation(Kubun.inFromLeft);
	    					mFlipper.setOutAnimation(Kubun.outToRight);
	    					setData(4);
	    	                mFlipper.showPrevious();
	    					break;
	    				case 4:
	    					// 左スライド
	    					mFlipper.setInAnimation(Kubun.inFromRight);
	    					mFlipper.setOutAnimation(Kubun.outToLeft);
	    					setData(2);
	    	                mFlipper.showNext();
	    					break;
	    				}
	    			}
	    			return false;
	    		}
			};
	        
			
	        listOnItemClickListener=new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View seleView, int position, long id) {
		        	UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		        	
		        	mTodo = mAdapterTodo.getItem(position);
		        	if(FuncApp.mPet!=mTodo.getIdpet()){
		        		FuncApp.mPet=mTodo.getIdpet();
				        SharedPreferences.Editor editor = sharedPreferences.edit();
				        editor.putInt("pet_key", FuncApp.mPet);
				        editor.commit();
		        	}
		        	
					mDialog = new Dialog(MainActivity.this);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mDialog.setContentView(R.layout.dialogdayedit);

					TextView textviewDialog = (TextView) mDialog.findViewById(R.id.TxtDialogTitle);
					textviewDialog.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mTodo.getHiduke(),mTmpcal).getTimeInMillis()));
					mListDayeditView = (ListView) mDialog.findViewById(R.id.ListView01);
			        mListDayeditView.setOnItemClickListener(listDayeditOnItemClickListener);
					mListDayeditView.setAdapter(mAdapterTodo);

					mDialog.show();
				
	            }
	        };

	        listDayeditOnItemClickListener=new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View seleView, int position, long id) {
					UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					mDialog.dismiss();
			        Todo todo = mAdapterTodo.getItem(position);
			        mTodo = todo;
			
			            
			        if(todo.getRowid()==-3||(todo.getRowid()==-1)){
			        	
			        	if(todo.getIdosirase()>=0){
			                Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
			                intent.putExtra("KEY_TODO", todo);
					        startActivityForResult(intent, 5);
			        	}else{
			        		Intent intent = new Intent(MainActivity.this, KensinEditActivity.class);
					        intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year,month,day));
					        startActivityForResult(intent, 5);
			        	}
			        }else if((todo.getRowid()==-2)&&(todo.getIdosirase()<0)){
	                	Intent intent = new Intent(MainActivity.this, DayEditActivity.class);				
						intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
						startActivityForResult(intent, 5);
	          	}else if((todo.getRowid()==-5)&&(todo.getIdosirase()<0)){
	                	Intent intent = new Intent(MainActivity.this, DiaryEditActivity.class);				
						intent.putExtra("KEY_HIDUKE", UtilString.dateformat(year, month, day));
						startActivityForResult(intent, 5);
	          	}else{
					Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
					intent.putExtra("KEY_TODO", todo);
					startActivityForResult(intent, 5);
			          	}
	            }
	        };
	        
	        textviewEmptyLongClickListener = new View.OnLongClickListener(){
	            public boolean onLongClick(View v) {
			        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		            
		            Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
	                intent.putExtra("KEY_HIDUKEFROM", UtilString.dateformat(year,month,day));
	                startActivityForResult(intent, 0);	                
	                return false;
	                

	            }
	        	
	        };
			
	        listOnItemLongClickListener=new AdapterView.OnItemLongClickListener() {
	            public boolean onItemLongClick(AdapterView<?> parent, View seleView, int position, long id) {
				
			        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			        
			        
			        mPhoto = mAdapter.getItem(position);
				
	                
	                Intent intent = new Intent(MainActivity.this, TodoEditActivity.class);
	                intent.putExtra("KEY_ROWID", mPhoto.getRowid());
	                startActivityForResult(intent, 0);	                
	                return false;
	            }
	        };
	        
			okRecoverDialogClickListener= new View.OnClickListener(){
	            public void onClick(View v) {
			        
			        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					builder.setTitle(R.string.recovery);
					builder.setMessage(R.string.execMsg);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
							DatabaseOpenHelper mOpenHelper = new DatabaseOpenHelper(MainActivity.this);
							try{
								mOpenHelper.close();
							} catch (Exception e){
								
							}
				        	UtilCipher.prebackupFile(MainActivity.this);
				        	int selekey = mRadioRecover.getCheckedRadioButtonId();
				        	
				        	if(selekey==R.id.radioRecover1){
				                UtilCipher.recoverBeforFile(MainActivity.this);
				        	}else if(selekey==R.id.radioRecover2){
								try {
									String packagename = getPackageName();
									PackageInfo info = getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
									int vsion=info.versionCode;
						        	UtilCipher.versionRecoverFile(MainActivity.this,vsion);
								} catch (Exception e) {
									Log.e( "err", e.toString(), e);
								}
				        	}else if(selekey==R.id.radioRecover3){
								try {
									String packagename = getPackageName();
									PackageInfo info = getPackageManager().getPackageInfo(packagename, PackageManager.GET_META_DATA);
									int vsion=info.versionCode-1;
						        	UtilCipher.versionRecoverFile(MainActivity.this,vsion);
								} catch (Exception e) {
									Log.e( "err", e.toString(), e);
								}
				        	}
				        		
				        		init();
						}
					});
					
					builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.create().show();

			        mDialog.dismiss();
					
	            }
	        };
			
			
			seekDialogClickListener = new View.OnClickListener(){
	            public void onClick(View v) {
	            	mSeekString=mEditTextTag.getText().toString();
			        init();
			        mDialog.dismiss();
	            }
	        };

	        markClickListener = new View.OnClickListener() {
	            public void onClick(View v) {
			        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			        
			        if(v==mButtonMark){
			        	mMarkMode=1;
			        }else{
			        	mMarkMode=2;
			        }
			        setMarkButtonText();
			    	DialogMark dialog = new DialogMark(MainActivity.this,FuncApp.getImagePos(mMarkId),0);
			    	dialog.show();
	            }
	        };

	        removeMarkClickListener = new View.OnClickListener() {
	            public void onClick(View v) {
			        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		        	 SharedPreferences.Editor editor = sharedPreferences.edit();
		            editor.putInt("mMarkPos", mMarkPos);
		            editor.putString("mMarkId", mMarkId);
		            editor.commit();
		            
		            FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);

		            mMode=false;
		            ((LinearLayout)findViewById(R.id.marklayout)).removeAllViews();
	            }
	        };

	        okPassSettingDialogClickListener = new View.OnClickListener(){
	        	public void onClick(View v) {
		        	if(mBtnPass.getTag().toString().equals(mBtnRepass.getTag().toString())){

		        		SharedPreferences.Editor editor = sharedPreferences.edit();
					    editor.putString("password_key", mBtnPass.getTag().toString());
					    editor.commit();
					    FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
					    mDialog.dismiss();
				    }else{
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
						builder.setTitle(getText(R.string.passwordsettingtitle));
						builder.setMessage(R.string.passwordconfirm);
						builder.create().show();
				    }
	        	}
	        };
	        cancelDialogClickListener = new View.OnClickListener(){
	        	public void onClick(View v) {
	          		mDialog.dismiss();
	        	}
	        };
	        
	        cancelDialogInputClickListener = new View.OnClickListener(){
	        	public void onClick(View v) {
	          		mDialogInput.dismiss();
	        	}
	        };

	        numberClickListener= new View.OnClickListener(){
		        public void onClick(View seleView) {
					if(seleView==mBtnPass){
						boolean bolNewV=DialogCalc.bolNewV;
		                String memo=getText(R.string.password).toString();
		                DialogCalc dialog =new DialogCalc(MainActivity.this,"",5,false,memo);
		                dialog.setEmpty(true);
		                dialog.show();
					}
					if(seleView==mBtnRepass){
						boolean bolNewV=DialogCalc.bolNewV;
		                String memo=getText(R.string.password).toString();
		                DialogCalc dialog =new DialogCalc(MainActivity.this,"",6,false,memo);
		                dialog.setEmpty(true);
		                dialog.show();
					}
					if(seleView==mBtnBaseweek4){
						boolean bolNewV=DialogCalc.bolNewV;
		                DialogCalc dialog =new DialogCalc(MainActivity.this,"",12);
		                dialog.setEmpty(true);
		                dialog.show();
					}
					if(seleView==mBtnBaseday4){
						boolean bolNewV=DialogCalc.bolNewV;
		                DialogCalc dialog =new DialogCalc(MainActivity.this,"",13);
		                dialog.setEmpty(true);
		                dialog.show();
					}
					
					
		        }
		     };

	        hidukeClearClickListener = new View.OnClickListener() {
	            public void onClick(View seleView) {
			        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			        
			        
			        Button btn=(Button)seleView;
			        btn.setText("");
			        		
			        if(seleView==mBtnBase1Clear){
			        	mBtnBase1.setText("");
			        }
			        
			        if(seleView==mBtnBase2Clear){
			        	mBtnBase2.setText("");
			        }
			        if(seleView==mBtnBase3Clear){
			        	mBtnBase3.setText("");
			        }
			        if(seleView==mBtnBase4Clear){
			        	mBtnBase4.setText("");
			        }
			        
	            }
	        };

	        checkBaseClickListener= new View.OnClickListener(){
		        public void onClick(View seleView) {
		        	UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		        	CheckBox chk=(CheckBox)seleView;
		            boolean check=chk.isChecked();
		            
		            if(seleView==mChkBase0){
		                mChkBase2.setChecked(false);
		            	mChkBase3.setChecked(false);
		            	mChkBase4.setChecked(false);
		                if(check){
		                   FuncApp.mChkBase="0";
		                }
		            }
		            if(seleView==mChkBase2){
		            	mChkBase0.setChecked(false);
		            	mChkBase3.setChecked(false);
		            	mChkBase4.setChecked(false);
		                if(check){
		                   FuncApp.mChkBase="2";
		                }
		            }
		            if(seleView==mChkBase3){
		            	mChkBase0.setChecked(false);
		            	mChkBase2.setChecked(false);
		            	mChkBase4.setChecked(false);
		                if(check){
		                   FuncApp.mChkBase="3";
		                }
		            }
		            if(seleView==mChkBase4){
		            	mChkBase0.setChecked(false);
		            	mChkBase2.setChecked(false);
		            	mChkBase3.setChecked(false);
		                if(check){
		                   FuncApp.mChkBase="4";
		                }
		            }
		            
		        }
		     };

		     
		     hidukeClickListener = new View.OnClickListener() {
		            public void onClick(View seleView) {
					        UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
					        Calendar calendar = Calendar.getInstance();
							try {
						        if(seleView==mBtnBase0){
						        	calendar = UtilString.toCalendar(((Button)seleView).getText().toString(), calendar);
						        }
								if(seleView==mBtnBaset0){
									calendar = UtilString.toCalendar(((Button)seleView).getText().toString(), calendar);
								}
				
						        
						        if(seleView==mBtnBase1){
						        	calendar = UtilString.toCalendar(((Button)seleView).getText().toString(), calendar);
						        }
						        if(seleView==mBtnBase2){
						        	calendar = UtilString.toCalendar(((Button)seleView).getText().toString(), calendar);
						        }
						        if(seleView==mBtnBase3){
						        	calendar = UtilString.toCalendar(((Button)seleView).getText().toString(), calendar);
						        }
						        if(seleView==mBtnBase4){
						        	calendar = UtilString.toCalendar(((Button)seleView).getText().toString(), calendar);
						        }
						        
							} catch (Exception e) {
								Log.e("error -- ", e.toString(), e);
								calendar = Calendar.getInstance();
							}
					        if(calendar==null){
					        	calendar = Calendar.getInstance();
					        }		        	
					        int y = calendar.get(Calendar.YEAR);
					        int m = calendar.get(Calendar.MONTH);
					        int d = calendar.get(Calendar.DAY_OF_MONTH);
					        
					        // 日付設定用のリスナ
					        DatePickerDialog.OnDateSetListener hidukeListener = new DatePickerDialog.OnDateSetListener(){
								public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
									String hiduke="0000"+String.valueOf(year);
									hiduke=hiduke.substring(hiduke.length()-4);
									hiduke=hiduke+"-"+("00"+String.valueOf(monthOfYear+1)).substring(("00"+String.valueOf(monthOfYear+1)).length()-2);
									hiduke=hiduke+"-"+("00"+String.valueOf(dayOfMonth)).substring(("00"+String.valueOf(dayOfMonth)).length()-2);
							        if(seleView==mBtnBase0){
							        	FuncApp.mPdataPeriods=hiduke;
							        }
							        
							        
							        if(seleView==mBtnBaset0){
							        	FuncApp.mPdataBirthplanday=hiduke;
							        }
							        
							        
							        if(seleView==mBtnBase1){
							        	FuncApp.mPdataPeriods=hiduke;
							        	FuncApp.mBasesday1=hiduke;
							        }
							        if(seleView==mBtnBase2){
							        	FuncApp.mBasesday2=hiduke;
							        }
							        
							        
							        if(seleView==mBtnBase3){
							        	FuncApp.mPdataBirthplanday=hiduke;
							        }
							        
							        
							        if(seleView==mBtnBase4){
							        	FuncApp.mPdataPeriods=hiduke;		        	
							        	FuncApp.mBasesday4=hiduke;
							        }
							        
							        setHideuke(seleView,hiduke);
									
								}
		
					        };
					        
					        DatePickerDialog hiduke = new DatePickerDialog(MainActivity.this,hidukeListener,y,m,d);
					        hiduke.onCreatePanelView(y);
					        hiduke.onCreatePanelView(m);
					        hiduke.onCreatePanelView(d);
					        hiduke.show();
		
		            }
		        };
			
	}
}

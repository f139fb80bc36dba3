package info.androidx.premama2calendf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import au.com.bytecode.opencsv.CSVReader;
import info.androidx.library.util.ErrorReporter;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.premama2calendf.db.Bunrui;
import info.androidx.premama2calendf.db.BunruiDao;
import info.androidx.premama2calendf.db.Code;
import info.androidx.premama2calendf.db.DatabaseOpenHelper;
import info.androidx.premama2calendf.db.DayMemoDao;
import info.androidx.premama2calendf.db.DayeventDao;
import info.androidx.premama2calendf.db.Holiday;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.db.PhotoDao;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.AppCheckTask;
import info.androidx.premama2calendf.util.UtilCipher;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** 
 * メインアクティビティ
 */
public class MainActivity extends AbstractPetSelectivity implements DialogCalcImple,DialogMarkImple{
	public static final boolean FREE = false;
	public static String APPDIR = Environment.getExternalStorageDirectory().getPath()+"/premama2calen/";
	public static String LOCALDIR = Environment.getExternalStorageDirectory().getPath()+"/premama2calen/";
	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath()+"/";
	public static String LOGTEXT = APPDIR+"log.txt";
	public static String SCREENFILE =APPDIR+"map.jpg";
	public static String NEW1FILE =APPDIR+"new1pic.jpg";
	public static String NEW2FILE =APPDIR+"new2pic.jpg";
	public static String LOADFILETODO =APPDIR+"todo.txt";
	public static String BACKFILETODO =APPDIR+"toodback.txt";
	public static String LOADFILEHOLIDAY =APPDIR+"holiday.txt";
	public static String BACKFILEHOLIDAY =APPDIR+"holidayback.txt";
	public static String LOADFILEOSIRASE =APPDIR+"osirase.txt";
	public static String BACKFILEOSIRASE =APPDIR+"osiraseback.txt";
	public static String LOADFILEDAYMEMO =APPDIR+"daymemo.txt";
	public static String BACKFILEDAYMEMO =APPDIR+"daymemoback.txt";
 	public static String LOADFILEDAYEVENT =APPDIR+"dayevent.txt";
 	public static String BACKFILEDAYEVENT =APPDIR+"dayeventback.txt";
 	public static String BUGDIR = Environment.getExternalStorageDirectory().getPath()+"/babydialy/";
	
 	public static String MAPFILE = LOCALDIR+"map.png";
 	public static String PICFILE = LOCALDIR+"pic.png";
 	
 	public static String MAPFILES = APPDIR+"maps.png";
 	public static String PICFILES = APPDIR+"pics.png";

	private ImageView	btnWeek1;//後の処理のためにオブジェクトとして保持
	private ImageView  btnMList1;
	private Uri			mImageUri;
	private Button		mBtnToday;
	private Button		mBtnNextDay;
	private Button		mBtnPrevDay;
	
	private Button		mBtnList;
	private Button		mBtnEdit;
	private Button		mBtnRepeated;
	private Button		mBtnAdd;
	private Button		mBtnAddP;
	
	private TextView	mTxttodotitle;
	private RelativeLayout mLinearTodotitle;
	private TextView	mTxttodaysum;
	private ImageView	mImageApp;
	private ImageView	mImageHelp;
	private ImageView	mImageMenu;
	private Gallery		mGallery;
	private ListView	mListTaskView;
	private TextView	mTextviewEmpty;
	
	private TextView	mTxtother;
	private TextView	mTxtsyusu;
	
	private int			year;
	private int			month;
	private int			day;
	private int			mTodaYear;
	private int			mTodaMonth;
	private int			mTodaDay;
	
	private ViewFlipperExt	mFlipper;
	private View		mViewNow;
	private View		mViewcal1;

	private String		mMarkId = "";

	private TodoDao		mTodoDao;
	private DayMemoDao  mDayMemoDao;
	private List<Holiday> mHolidayList;
	private PhotoDao	mPhotoDao;
	private BunruiDao   mBunruiDao;
	private OsiraseDao  mOsiraseDao;
	private DayeventDao mDayeventDao;

	private SharedPreferences sharedPreferences;
	
	private int			mCreateSum;
	private String		mNextfilename;
	
	/** エラー発生フラグ */
	private boolean mIsErr;
	
	private NetRecoverTask mTaskNetrecover;

	private View.OnClickListener mlistClickListener;
	private AdapterView.OnItemSelectedListener galleryOnSelectedClickListener;
	private AdapterView.OnItemClickListener galleryOnItemClickListener;
	private View.OnClickListener imageAppClickListener;
	private View.OnClickListener imageHelpClickListener;
	private View.OnClickListener imageMenuClickListener;
	private View.OnTouchListener nextdayTouchListener;
	private View.OnTouchListener prevdayTouchListener;
	private View.OnLongClickListener prevdayLongClickListener;
	private View.OnLongClickListener nextdayLongClickListener;
	private View.OnClickListener prevdayClickListener;
	private View.OnClickListener nextdayClickListener;
	private View.OnClickListener weekClickListener;
	private View.OnClickListener repeatedClickListener;
	private View.OnClickListener memoClickListener;
	private View.OnClickListener listClickListener;
	private View.OnClickListener graphClickListener;
	private View.OnClickListener listMClickListener;
	private View.OnClickListener moveClickListener;
	private View.OnTouchListener flipperTouchListener;
	private AdapterView.OnItemClickListener listOnItemClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//タイトルを消す。
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);

		APPDIR = getFilesDir() + "/premama2calen/";
		ZIPDIR = getFilesDir() + "/";
		LOCALDIR = APPDIR;
		
		LOGTEXT = APPDIR+"log.txt";
		SCREENFILE = APPDIR+"map.jpg";
		NEW1FILE =APPDIR+"new1pic.jpg";
		NEW2FILE =APPDIR+"new2pic.jpg";
		LOADFILETODO =APPDIR+"todo.txt";
		BACKFILETODO =APPDIR+"toodback.txt";
		LOADFILEHOLIDAY =APPDIR+"holiday.txt";
		BACKFILEHOLIDAY =APPDIR+"holidayback.txt";
		LOADFILEOSIRASE =APPDIR+"osirase.txt";
		BACKFILEOSIRASE =APPDIR+"osiraseback.txt";
		LOADFILEDAYMEMO =APPDIR+"daymemo.txt";
		BACKFILEDAYMEMO =APPDIR+"daymemoback.txt";
		LOADFILEDAYEVENT =APPDIR+"dayevent.txt";
		BACKFILEDAYEVENT =APPDIR+"dayeventback.txt";
		BUGDIR = Environment.getExternalStorageDirectory().getPath()+"/babydialy/";
		
		MAPFILE = LOCALDIR+"map.png";
		PICFILE = LOCALDIR+"pic.png";
		
		MAPFILES = APPDIR+"maps.png";
		PICFILES = APPDIR+"pics.png";

		UtilEtcCmn.checkPermission(this);
		
		// ファイル書き込みチェック
		UtilEtc.isWriteSD();
		
		//フォルダーがなければ作る
		File mFolder = new File(APPDIR);
		if(!mFolder.exists()){
			File b = new File(BUGDIR);
			if(!b.exists()){
				mFolder.mkdirs();
			}else{
				// Babylog,Babylogfがインストールされているか検索する。
				boolean flg = UtilEtc.seekApp(this,"info.androidx.babylog");
				if( false == flg){
					flg = UtilEtc.seekApp(this,"info.androidx.babylogf");
				}
				if(flg){
					UtilFile.copyDirectry(BUGDIR, APPDIR);
				}else{
					b.renameTo(new File(APPDIR));
				}
			}
		}

		mCreateSum = 0;
		
		mTodoDao = new TodoDao(this);
		mPhotoDao	= new PhotoDao(this);
		mDayMemoDao = new DayMemoDao(this);
		mHolidayList = new ArrayList<Holiday>();
		
		mBunruiDao = new BunruiDao(this);
		mOsiraseDao = new OsiraseDao(this);
		mDayeventDao = new DayeventDao(this);
 		insertSample();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);
		
		AdsStatusTask applition = new AdsStatusTask(this,getText(R.string.FREE).toString(),new FuncApp());
		applition.execute();
		UtilEtc.verupBackup(this);

		// アプリチェックタスク
		 new AppCheckTask(this).execute();
	
		// データベースチェック
		try{
			DatabaseOpenHelper dbOpenHelper = new DatabaseOpenHelper(this);
			SQLiteDatabase sqliteDatabase = dbOpenHelper.getWritableDatabase();
			sqliteDatabase.close();
			dbOpenHelper.close();
		}catch(Exception e){
			mIsErr = true;
			//データベースをバックアップと同じ状態にもどす
			UtilCipher.recoverBeforFile(this);
		}

		File rootFolder = new File(getFilesDir() + "/work");
		if(!rootFolder.exists()){
			rootFolder.mkdirs();
		}
		rootFolder = new File(getFilesDir() + "/work");
		mImageUri =FileProvider.getUriForFile(this,"info.androidx.premama2calendf.fileprovider",new File(rootFolder + "/" + "ini" + ".jpg"));
		mMarkId = SelectMarkAdapter.mThumbIds[0];
		
		
		btnWeek1		=(ImageView) (mViewcal1 = (View)findViewById(R.id.calender1)).findViewById(R.id.BtnWeek);
		btnMList1		=(ImageView) mViewcal1.findViewById(R.id.BtnMList);

		mBtnRepeated	=(Button) findViewById(R.id.BtnRepeated);
		mBtnToday		=(Button) findViewById(R.id.BtnToday);
		mBtnPrevDay		=(Button) findViewById(R.id.BtnPrevDay);
		mBtnNextDay		=(Button) findViewById(R.id.BtnNextDay);
		mBtnAdd			=(Button) findViewById(R.id.BtnAdd);
		mBtnAddP		=(Button) findViewById(R.id.BtnAddP);
		mImagePet		=(ImageView) findViewById(R.id.imagePet);
		mBtnList		=(Button) findViewById(R.id.BtnList);
		mBtnEdit		=(Button) findViewById(R.id.BtnEdit);
		
		mTxttodaysum	=(TextView) findViewById(R.id.txttodaysum);
		mTxttodotitle	=(TextView) findViewById(R.id.txttodotitle);
		mLinearTodotitle =(RelativeLayout)	findViewById(R.id.linearTodotitle);
		
		mImageApp 		=(ImageView)	findViewById(R.id.imageApp);
		mImageHelp 		=(ImageView)	findViewById(R.id.imageHelp);
		mImageMenu 		= (ImageView) findViewById(R.id.imageMenu);
		mGallery = (Gallery)findViewById(R.id.gallery1);
		mListTaskView = (ListView) findViewById(R.id.ListView01);
		mTextviewEmpty	=(TextView) findViewById(R.id.TextviewEmpty);
		mTxtother 		= (TextView)findViewById(R.id.txtother);
		mTxtsyusu 		= (TextView)findViewById(R.id.txtsyusu);

		final View root01 = (View)findViewById(R.id.flipper); 
		
		mFlipper = (ViewFlipperExt)root01;

		mFlipper.setOnTouchListener( flipperTouchListener);
		btnWeek1	.setOnClickListener( weekClickListener);
		btnMList1	.setOnClickListener( mlistClickListener);
		mBtnRepeated.setOnClickListener( repeatedClickListener);
		mBtnToday	.setOnClickListener( moveClickListener);
		mBtnPrevDay	.setOnClickListener( prevdayClickListener);
		mBtnPrevDay	.setOnLongClickListener( prevdayLongClickListener);
		mBtnPrevDay	.setOnTouchListener( prevdayTouchListener);
		mBtnNextDay	.setOnClickListener( nextdayClickListener);
		mBtnNextDay	.setOnLongClickListener( nextdayLongClickListener);
		mBtnNextDay	.setOnTouchListener( nextdayTouchListener);
		mBtnAdd		.setOnClickListener( memoClickListener);
		mBtnAddP	.setOnClickListener( listClickListener);
		mImagePet	.setOnClickListener( petClickListener);
		mBtnList	.setOnClickListener( graphClickListener);
		mBtnEdit	.setOnClickListener( listMClickListener);
		
		mImageApp	.setOnClickListener( imageAppClickListener);
		mImageHelp	.setOnClickListener( imageHelpClickListener);
		mImageMenu	.setOnClickListener( imageMenuClickListener);
		mGallery	.setSelection(0,true);
		mGallery	.setAnimationDuration(1000);
		mGallery	.setOnItemClickListener(galleryOnItemClickListener);
		mGallery	.setOnItemSelectedListener(galleryOnSelectedClickListener);
		mListTaskView.setEmptyView(findViewById(R.id.TextviewEmpty));
		mListTaskView.setOnItemClickListener(listOnItemClickListener);
		mTextviewEmpty.setOnClickListener( listMClickListener);

		mViewNow	=	mViewcal1;
		
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DATE);
		mTodaYear	= year;
		mTodaMonth	= month;
		mTodaDay	= day;

		editPreference();

		// バージョンアップ時の制御
		try {
			String packageName = getPackageName();
			// バージョンコードを取得する。
            int intNewVersionCode = getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode;
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
			
			int intOldVersionCode = sharedPreferences.getInt("oldversioncode_key", 0);
			
			// バージョンの違いチェック
			// アップグレードした場合の処理
			if(intOldVersionCode != intNewVersionCode){
				//アラーム再設定処理
				setAlarm();
			
			}
			// バージョンを設定
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("oldversioncode_key", intNewVersionCode);
			editor.commit();
			
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(this.getClass().getName(), "package can not be found");
		}
		
		// 待ちサスペンドのチェック
		UtilEtc.doStandby(this,FuncApp.mStandbyoff_key);

		// 広告をセットする。
		AdsViewCmn.setAds(this,getText(R.string.FREE).toString(),new FuncApp());
		
		if(FuncApp.mIsFirstTime){
			FuncApp.mIsFirstTime = false;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
			editor.commit();
			FuncApp.getSharedPreferences(sharedPreferences,this);

			// SD-BACKUPDIRがない場合
			boolean flg = false;
			if(!UtilFile.existsFile(APPDIR+"PREMAMA2.db-BEF")){

				// 内部領域のファイルをコピーする。

				UtilFileCmn.copyFile(getFilesDir() + "/PREMAMA2.db-BEF",APPDIR+"PREMAMA2.db-BEF");
				UtilFileCmn.copyFile(getFilesDir() + "/PREMAMA2.db-PREF",APPDIR+"PREMAMA2.db-PREF");

				if(UtilFile.existsFile(APPDIR+"PREMAMA2.db-BEF")){
					flg = true;
				}

			}else{
				flg = true;
			}
			// バックアップからの復旧が必要な場合は、ユーザーにひかくにんを取る。
			if(flg){
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setTitle(R.string.recovery);  
				alertDialog.setMessage(R.string.recoveryreinstall);
				alertDialog.setPositiveButton(	
						"OK",
						new DialogInterface.OnClickListener(){
							public void onClick(
									DialogInterface dialog,
									int which){
								// バックアップの内容でデータベースを復元
								UtilCipher.recoverBeforFile(MainActivity.this);
								init();
			
							}
						}
					);
				alertDialog.setNegativeButton(
						"Cancel",
						new DialogInterface.OnClickListener(){
							public void onClick(
									DialogInterface dialog,
									int which){
								firstClick();
							}
						}
					);
		
				alertDialog.create().show();
			}else{
				firstClick();

			}

		}
		if(FuncApp.mFree.equals("N")){
			LinearLayout linearAds = (LinearLayout) findViewById(R.id.ads);
			ViewGroup.LayoutParams lp = linearAds.getLayoutParams();
			lp.height=0;
		}
		
		if(getIntent()!=null) {
			if (Intent.ACTION_VIEW.equals(getIntent().getAction())){
				mNextfilename = "";
				if(getIntent().getData() != null && getIntent().getData().getPath() != null){
					Log.v("aaa",getIntent().getData().getScheme());
					if(getIntent().getData().getScheme().equals("file")){
						mNextfilename = getIntent().getData().getPath();
						
					}else if (getIntent().getScheme().equals("content")){
						
						try {
							InputStream a = null;
							
							FileOutputStream b = null;
							mNextfilename = ZIPDIR + "atache";
							UtilFile.deleteFile(mNextfilename);
							a = getContentResolver().openInputStream(getIntent().getData());
							File bfile = new File(mNextfilename);
							int xc;
							byte[] buf = new byte[1024];
							try {
								b = new FileOutputStream(bfile);
								
								while((xc=a.read(buf))>=0){
									b.write(buf,0,xc);
								}
								b.close();
							}
							catch(IOException e){
								if(b != null){
									try{b.close();}catch(IOException e1){}
								}
								throw e;
							}
							
						} catch (Exception e) {
							mNextfilename = "";
							Log.e("DEBUGTAG", "Exception", e);
						}
						
					}
				}
				
				if(!mNextfilename.equals("")){
					//バックアップファイルから復旧できるようにする。
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
					alertDialog.setTitle(R.string.netrecover);
					alertDialog.setMessage(R.string.msgnetrecover);
					alertDialog.setPositiveButton(	
							"OK",
							new DialogInterface.OnClickListener(){
								public void onClick(
										DialogInterface dialog,
										int which){
									mTaskNetrecover = new NetRecoverTask(MainActivity.this,mNextfilename);
									mTaskNetrecover.execute();
									
								}
							}
							);
					alertDialog.setNegativeButton(
							"Cancel",
							new DialogInterface.OnClickListener(){
								public void onClick(
										DialogInterface dialog,
										int which){
								}
							}
							);
					
					alertDialog.create().show();
				}
			}
		}
		/* アーカイブ化 */
		UtilNetCmn.mustBackupCmn(this,"PREMAMA2.db",ZIPDIR,APPDIR,"premama2calen","info.androidx.premama2calendf");
		
		passwordInputClick();
		/* バグ報告 */
		ErrorReporter.bugreport(this);
	}


	
	private void insertSample(){
		
		int sum = mCodeDao.list().size();
 	if(sum == 0){
		Code code = new Code();
		code.setNocode(1);
		code.setName(getText(R.string.petdef).toString());
		// レコードが追加された場合
		mCodeDao.save(code);
	}

	sum = mBunruiDao.list().size();
	if(sum == 0){

		try {
			// Readとして読み込むデータファイルを開く
			// ラベルファイル

    		String label_file = "/data/data/" + getPackageName() + "/bunrui.txt";

			Locale locale = getResources().getConfiguration().locale;
			String country = locale.getCountry();
			if(country.equals("JP")){
				copySample("JPbunrui.txt",label_file);
			}else{
				copySample("USbunrui.txt",label_file);
			}
			FileReader fr = new FileReader(label_file);
		    CSVReader reader = new CSVReader(fr,',');
		    String [] nextLine;
		    int lineCounter = 0;
		    int index = 0;
		    while ((nextLine = reader.readNext()) != null) {
		    	// nextLine[] is an array of values from the line
		    	lineCounter++;
		    	if(lineCounter > 0){
		    		Bunrui bunrui = new Bunrui();
		    		
		    		for(index = 0;index < nextLine.length;index++){
		    			String input = nextLine[index];
		    				
		    				switch (index) {
		    				case 0:
		    					//id：項目名称
		    					bunrui.setName(input);
		    					break;
		    				case 1:
		    					//コード・アイコン・並び順
		    					bunrui.setNocode(Integer.valueOf(input));
		    					bunrui.setIcon("a"+input);
		    					bunrui.setNosort(Integer.valueOf(input));
		    					break;	
		    				case 2:
		    					// タイトル
		    					bunrui.setKnkosu(input);
		    					break;
		    				case 3:
		    					//初期値
		    					bunrui.setInival(input);
		    					break;
		    				case 4:
		    					//増減
		    					bunrui.setZogen(input);
		    					break;
		    				case 5:
		    					//単位
		    					bunrui.setTani(input);
		    					break;
		    				case 6:
		    					//選択フラグ
		    					bunrui.setSelei(input);
		    					break;
		    				default:	
		    				}
			    	}
	
		    		String whr="";
		    		String ths="";
			    	// WHERE句
			    	whr += ths+"nocode = ?";
					List<String> wp = new ArrayList<String>();
					wp.add(String.valueOf(bunrui.getNocode()));
					String[] songs = new String[wp.size()];
					List<Bunrui> bunruis = mBunruiDao.list(whr,wp.toArray(songs));

					if(bunruis.size() == 0){
						mBunruiDao.save(bunrui);
					}
		    	}
		    }
		    reader.close();
		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
		}
	}

	}

	private void copySample(String assetsfilename,String targetfilename){
		try {

			AssetManager as = getResources().getAssets();
			InputStream inputstream = as.open(assetsfilename);
			FileOutputStream fileOutputStream = new FileOutputStream(targetfilename, false);
			int DEFAULT_BUFFER_SIZE = 1024;
			int n = 0;
			byte buffer[] = new byte[DEFAULT_BUFFER_SIZE];
			while (-1 != (n = inputstream.read(buffer))) {
				fileOutputStream.write(buffer, 0, n);
			}
			fileOutputStream.close();
			inputstream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

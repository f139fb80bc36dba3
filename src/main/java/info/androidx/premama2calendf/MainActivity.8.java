package info.androidx.premama2calendf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.Toast;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.premama2calendf.db.DatabaseOpenHelper;
import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.util.UtilCipher;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * カレンダーメイン.
 */
public class MainActivity extends	AbstractPetSelectivity 
		implements	DialogCalcImple, DialogMarkImple	{

	/** ダイアログ. */
	private Dialog				mDialog;

	/** 起動判定. */
	private static boolean		bolLogin = false;
	private boolean				mIsHomeBtn = false;

	private boolean				mMode;
	private CheckBox			mChkBase0;
	private CheckBox			mChkBase2;
	private CheckBox			mChkBase3;
	private CheckBox			mChkBase4;
	private Button				mBtnPass;
	private Button				mBtnRepass;
	public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/premama2calen/";
	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";

	private int					selectitem = 0;
	private Button				mBtnBaseweek4;
	private Button				mBtnBaseday4;
	private FileReqTask			mTask;
	private FileWriteReqTask	mTaskw;
	/** 保存SharedPreferences */
	private SharedPreferences	sharedPreferences;
	private Button				mButtonMark;
	private ImageView			mMarkSample;
	private Button				mButtonMark2;
	private RadioGroup			mRadioRecover;
	private String				mMarkId = "";
	private int					mMarkPos = -1;
	private int         mMarkMode = 1;
	private boolean				mIsErr;

	private View.OnClickListener okFirstADialogClickListener;
	private View.OnClickListener okRecoverDialogClickListener;
	private View.OnClickListener markClickListener;
	private View.OnClickListener removeMarkClickListener;
	private View.OnClickListener okPassSettingDialogClickListener;
	private View.OnClickListener cancelDialogClickListener;
	private View.OnClickListener numberClickListener;
	private View.OnClickListener checkBaseClickListener;

	private static final int MENU_BASEDATA = 0;			//0 基準日
	private static final int MENU_BASE = 1;			//1 ベース
	private static final int MENU_SETTING = 2;		//2 設定
	private static final int MENU_MARK = 3;			//3 マーク
	private static final int MENU_ALARM = 4;			//4 アラーム
	private static final int MENU_PASSWORD = 5;		//5 パス
	private static final int MENU_USEMARKSETTING = 7;	//7 使用可能マーク	
	private static final int MENU_IMPEXPORT = 9;		//9 インポートエクスポート
	private static final int MENU_COPYSD = 10;		//10 SDMAIN
	private static final int MENU_RECOVER = 11;		//11  復元
	private static final int MENU_NETBACKUP = 12;	//12 インターネットでバックアップ
	private static final int MENU_TOLOW = 15;		//15 省電力

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// メニューの作成 引数（グループ,ID,表示順,表示文字列）
		menu.add(0, MENU_BASEDATA, 0, R.string.basesetting).setIcon(android.R.drawable.ic_dialog_info);
		menu.add(0, MENU_BASE, 0, R.string.setbase).setIcon(android.R.drawable.ic_menu_agenda);
		menu.add(0, MENU_SETTING, 0, R.string.setting).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, MENU_MARK, 0, R.string.mark).setIcon(android.R.drawable.ic_menu_today);
		menu.add(0, MENU_ALARM, 0, R.string.alarm).setIcon(android.R.drawable.ic_lock_silent_mode_off);
		menu.add(0, MENU_PASSWORD, 0, R.string.password).setIcon(R.drawable.password);
		menu.add(0, MENU_USEMARKSETTING, 0, R.string.settingmark).setIcon(android.R.drawable.ic_menu_view);
		menu.add(0, MENU_IMPEXPORT, 0, R.string.cmnimpexp).setIcon(android.R.drawable.ic_menu_upload);
        menu.add(0, MENU_RECOVER, 0, R.string.recovery).setIcon(android.R.drawable.ic_menu_directions);
		menu.add(0, MENU_TOLOW, 0, R.string.battery).setIcon(android.R.drawable.ic_dialog_info);
		return true;
	}
	
	/*
	 * メニュー選択時の処理
	 */
	@Override
	public boolean onMenuItemSelected( int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case MENU_BASEDATA:
			firstClick();
			break;
		case MENU_BASE:
			baseClick();
			break;
		case MENU_SETTING:
		{
			//設定シェアードプリファレンス
	    	Intent intPref = new Intent(this, PreferenceAppActivity.class);
	    	startActivityForResult(intPref, 2);
		}
			break;
		case MENU_MARK:
			mMode = true;
			mMarkMode = 1;
			mMarkId = FuncApp.mMarkId;
			mMarkPos = FuncApp.mMarkPos;
			LinearLayout vg = (LinearLayout)findViewById(R.id.marklayout);
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout linearmenu = (LinearLayout)inflater.inflate(R.layout.daymark, null);
			mMarkSample = (ImageView)linearmenu.findViewById(R.id.marksample);
			mMarkSample.setImageResource(getResources().getIdentifier(mMarkId, "drawable", getPackageName()));
			mButtonMark = (Button)linearmenu.findViewById(R.id.BtnMark);
			mButtonMark.setOnClickListener(markClickListener);
			mButtonMark2 = (Button)linearmenu.findViewById(R.id.BtnMark2);
			mButtonMark2.setOnClickListener(markClickListener);
			setMarkButtonText();
			Button btnClose = (Button)linearmenu.findViewById(R.id.BtnMarkClose);
			btnClose.setOnClickListener(removeMarkClickListener);
			vg.addView(linearmenu);
			break;
		case MENU_ALARM:
			Intent intent = new Intent(this, SelectSoundActivity.class);
			startActivityForResult(intent, 6);
			break;
		case MENU_PASSWORD:
			passwordSettingClick();
			break;
		case MENU_USEMARKSETTING:
		{
			//使用可能マーク設定
	    	Intent intMark = new Intent(this, UseMarkActivity.class);
	    	startActivityForResult(intMark, 2);
		}
			break;
		case MENU_IMPEXPORT:
  	        selectitem = 0;
	        AlertDialog.Builder ab = new AlertDialog.Builder(this);
	        ab.setTitle(R.string.cmnimpexp);
	        ab.setSingleChoiceItems(R.array.impexp_entries, 0, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int select) {
		        	selectitem = select;
		        }
	        });
	        ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int clickcode) {
		            switch (selectitem) {
		            	case 0:			//インターネットバックアップ
							String sdPath = ZIPDIR;
							String saveApp = "premama2calen";
							String dataPack = "info.androidx.premama2calendf";
							String tmpPath = APPDIR;
							String dbName = "PREMAMA2.db";
				        	UtilNetCmn.netbackupCmn(
				        			MainActivity.this, 
				        			dbName, 
				        			sdPath, 
				        			tmpPath, 
				        			saveApp, 
				        			dataPack);
		                break;
		            	case 8:			//インポート
		  				AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);
		  				ab.setTitle(R.string.imp);
		  				ab.setMessage(APPDIR + getText(R.string.importmsg));
		  				ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) {
								mTask = new FileReqTask(MainActivity.this);
						        mTask.execute();
		                    }
		                });
		  	            Dialog al = ab.create();
		                al.show();
		                break;
		            	case 9:			//エクスポート
		  				AlertDialog.Builder ab2 = new AlertDialog.Builder(MainActivity.this);
		  				ab2.setTitle(R.string.exp);
		  				ab2.setMessage(APPDIR + getText(R.string.exportmsg));
		  				ab2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int whichButton) {
			            		mTaskw = new FileWriteReqTask(MainActivity.this);
						        mTaskw.execute();		
						        new FileSdToOutTask(MainActivity.this, "premama2calen").execute();
		                    }
		                });
		  	            Dialog al2 = ab2.create();
		                al2.show();
		            	default:
		                break;
		            }
		        }
	        });		
	        //キャンセルボタンの設定
	        ab.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        });
	        //表示
	        Dialog al = ab.create();
	        al.show();
	        break;
		case MENU_COPYSD:
			copytoSdcard();
			break;
        case MENU_RECOVER:
            recoverSdcard();
            break;
		case MENU_NETBACKUP:
			//インターネットバックアップ
			UtilNetCmn.netbackupCmn(
					this, 
					"PREMAMA2.db", 
					ZIPDIR, 
					APPDIR, 
					"premama2calen", 
					"info.androidx.premama2calendf");
			break;
		case MENU_TOLOW:
			UtilEtcCmn.checkPowerPermission(this);
			break;
		}
        return true;
    }

	@Override
	public void selectPet() {
		//リセットセットする。
		init();
	}

	//基準日編集
	private void baseClick()		{
		//バイブ
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		//シェアードプリファレンス
		FuncApp.getSharedPreferences(
				sharedPreferences, 
				this);
	
		//編集画面起動
		Intent intent = new Intent(this, PdataActivity.class);
		this.startActivityForResult(intent, 5);
	}

    //復元
    private void recoverSdcard()        {
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialogrecover);
        mDialog.setTitle(getText(R.string.recovery));
        mRadioRecover = (RadioGroup)mDialog.findViewById(R.id.radioRecover);
        mRadioRecover.check(R.id.radioRecover1);
        Button btnOk = (Button)mDialog.findViewById(R.id.BtnOk);
        Button btnNg = (Button)mDialog.findViewById(R.id.BtnCancel);
        btnOk.setOnClickListener(okRecoverDialogClickListener);
        btnNg.setOnClickListener(cancelDialogClickListener);
        mDialog.show();
    }

    //複写
	private void copytoSdcard()		{
		AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);
		ab.setTitle(R.string.sdcopy);
		ab.setMessage(R.string.sdcopysummary);
        ab.setPositiveButton(R.string.sdcopytoout, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {

	            	AlertDialog.Builder ab2 = new AlertDialog.Builder(MainActivity.this);
	            	ab2.setTitle(R.string.sdcopy);
	            	ab2.setMessage(R.string.sdcopytoout);
	            	ab2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int whichButton) {
                            new FileSdToOutTask(MainActivity.this, "premama2calen").execute();
	    	            }
	    	        });
	            	ab2.create().show();

	            }
	        });
        ab.setNegativeButton(R.string.sdcopyfromout, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int whichButton) {
	            	AlertDialog.Builder ab3 = new AlertDialog.Builder(MainActivity.this);
	            	ab3.setTitle(R.string.sdcopy);
	            	ab3.setMessage(R.string.sdcopyfromout);
	            	ab3.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	    	            public void onClick(DialogInterface dialog, int whichButton) {
	    	            	new FileSdFromOutTask(MainActivity.this, "premama2calen").execute();
	    	            }
	    	        });
	            	ab3.create().show();
	            }
	        });
        ab.setCancelable(true);
        ab.create().show();
	}
	
	/** マーク. */
	public void execMark(String mark, int position) {
		if (position == 0)	{
			mMarkSample.setImageResource(getResources().getIdentifier(mark, "drawable", getPackageName()));
			mMarkId = mark;
			mMarkPos = FuncApp.getImagePos(mark);
		}
	}
	
	/** パスワード入力 */
	private void passwordInputClick()	{
		if ((bolLogin) && (!mIsHomeBtn)) return;
		
		//パスワード使用?　未入力時チェックしない
		if (FuncApp.mPassword.equals("")) return;

		//バイブ
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		//シェアードプリファレンス
		FuncApp.getSharedPreferences(
				sharedPreferences, 
				this);
		//ダイアログ起動
		DialogCalc calc =
			new DialogCalc(
					this,
					"", 
					7,
					false,
					getText(R.string.password).toString());
		calc.setEmpty(true);
		calc.show();
	}


	/** パスワード設定 */
	private void passwordSettingClick()	{
		//バイブ
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		//シェアードプリファレンス
		FuncApp.getSharedPreferences(
				sharedPreferences, 
				this);
		// 表示
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.passset);
		mDialog.setTitle(getText(R.string.passwordsettingtitle));
		TableRow tablerowTitle = 
			(TableRow)mDialog.findViewById(R.id.TableRowTitle);
		tablerowTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
		mBtnPass = (Button)mDialog.findViewById(R.id.BtnPass);
		mBtnPass.setOnClickListener(numberClickListener);
		mBtnRepass = (Button)mDialog.findViewById(R.id.BtnRepass);
		mBtnRepass.setOnClickListener(numberClickListener);
		if (FuncApp.mPassword.equals("")) {
			mBtnPass.setTag("");
			mBtnRepass.setTag("");
			mBtnPass.setText("");
			mBtnRepass.setText("");
		}
		else {
			mBtnPass.setTag(FuncApp.mPassword);
			mBtnRepass.setTag(FuncApp.mPassword);
			mBtnPass.setText("***");
			mBtnRepass.setText("***");
		}
		Button btnOk = (Button)mDialog.findViewById(R.id.BtnOk);
		Button btnNg = (Button)mDialog.findViewById(R.id.BtnCancel);
		btnOk.setOnClickListener(okPassSettingDialogClickListener);
		btnNg.setOnClickListener(cancelDialogClickListener);
		mDialog.show();
	}

	public void execCalc(String item, String value, int requestCode) {
		if (requestCode == 5)	{
			//　新パスワード
			if (value.equals(""))
				value = "";
			mBtnPass.setTag(value);
			if (value.equals(""))
				mBtnPass.setText("");
			else
				mBtnPass.setText(value);
			
		}
		if (requestCode == 6)	{
			//　再入力パスワード
			if (value.equals(""))
				value = "";
			mBtnRepass.setTag(value);
			if (value.equals(""))
				mBtnRepass.setText("");
			else
				mBtnRepass.setText(value);
		}				
		if (requestCode == 7) {
			//　パスワード入力
			try	{
				//　パスワード一致性
				if (FuncApp.mPassword.equals(item))	{
					//完了
					bolLogin = true;
				}
				else {
					if (!FuncApp.mPassword.equals(value))	{
						this.finish();
						return;
					}
					bolLogin = true;
				}
			}catch(Exception ex)	{
				//失敗
				bolLogin = false;
				this.finish();
				return;
			}
		}
		if (requestCode == 12)	{
			if (item.equals(""))
				mBtnBaseweek4.setText("");
			else
				mBtnBaseweek4.setText(item);
		}
		if (requestCode == 13)	{
			if (item.equals(""))
				mBtnBaseday4.setText("");
			else
				mBtnBaseday4.setText(item);
		}
	}
	
	
	/** バックキーリスナー */
	@Override
	public void backCalc(int requestCode) {
		if (requestCode == 7) 
			this.finish();
	}

	@Override
	public void onBackPressed() {
		bolLogin = false;
		//完了処理
		AdsViewCmn.getEndViewsetAdsStatus(this, 
				getText(R.string.FREE).toString(), 
				new FuncApp(), 
				FuncApp.mIsOpenEnd);
	}

	//基準日設定
	private void firstClick()	{
		//バイブ
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		//シェアードプリファレンス
		FuncApp.getSharedPreferences(
				sharedPreferences, 
				this);
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.dialogfirsta);
		mDialog.setTitle(getText(R.string.first));
		mChkBase0 = (CheckBox)mDialog.findViewById(R.id.ChkBase0);
		mChkBase0.setOnClickListener(checkBaseClickListener);
		mChkBase2 = (CheckBox)mDialog.findViewById(R.id.ChkBase2);
		mChkBase2.setOnClickListener(checkBaseClickListener);
		mChkBase3 = (CheckBox)mDialog.findViewById(R.id.ChkBase3);
		mChkBase3.setOnClickListener(checkBaseClickListener);
		mChkBase4 = (CheckBox)mDialog.findViewById(R.id.ChkBase4);
		mChkBase4.setOnClickListener(checkBaseClickListener);
		outFirst();
		Button btnNext = (Button)mDialog.findViewById(R.id.BtnNext);
		btnNext.setOnClickListener(okFirstADialogClickListener);
		mDialog.show();
	}

	//基準日チェック表示
	private void outFirst()	{
		mChkBase0.setChecked(false);
		mChkBase2.setChecked(false);
		mChkBase3.setChecked(false);
		mChkBase4.setChecked(false);
		if (FuncApp.mChkBase.equals("0"))
			mChkBase0.setChecked(true);
		else if (FuncApp.mChkBase.equals("2"))
			mChkBase2.setChecked(true);
		else if (FuncApp.mChkBase.equals("3"))
			mChkBase3.setChecked(true);
		else if (FuncApp.mChkBase.equals("4"))
			mChkBase4.setChecked(true);
	}

	/** 基準日をセットします. */
	private void setHideuke(View v, String basedate) {
        Button tv = (Button)v;
    	try	{	
            //基準日を変換
            Calendar cal = UtilString.toCalendar(
    				basedate,
    				Calendar.getInstance());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	        //Buttonに設定
            tv.setText(
            		android.text.format.DateFormat.getDateFormat(this).format(cal.getTime()));
	    }
	    catch(Exception e) {
	    	tv.setText("");
	    	Log.e("error -- ", e.toString(), e);
	    }
	}
    
	/**
	 * 休止時、閉じる時
	 */
	@Override
	public void onStop() {
		//バックアップ
		savebackup();
    	super.onStop();
    }
	

	/** イメージバックアップ. */
	private void savebackup() {
		if (mIsErr)	return;
		try	{
			//バックアップ
			DatabaseOpenHelper dataopen = new DatabaseOpenHelper(MainActivity.this);
			SQLiteDatabase db = dataopen.getReadableDatabase();
			db.close();
			dataopen.close();
			//バックアップファイルを残す
			UtilCipher.backupBeforFile(this);
			//back up manager
			requestBackup();
		}
	   	catch (Exception ex)	{
	   		Toast.makeText(getApplicationContext(), "DATABASE Problem... Menu > recover ", Toast.LENGTH_LONG).show();
	   	}
	
	}

	/** バックアップリクエスト. */
	public void requestBackup() {
		BackupManager bm = new BackupManager(this);
	    // Request a backup.
	    bm.dataChanged();
	}

	/**
	 * アクティビティ破棄時
	 */
	@Override
	public void onDestroy() {
    	//アラーム
		setAlarm();		
		//バックアップ
		savebackup();
    	//広告終了処理
		try	{
	        AdsViewCmn.execFinish(this);
	        UtilEtc.cleanupView(findViewById(R.id.rootview));
   		}catch(Exception ex)	{}
		super.onDestroy();
    	//省電力
	    UtilEtc.doStandby(this, false);
    }

	private void createThumbnail(final Photo thumbPhoto) {
	}

	/**
	 * 設定シェアードプリファレンス
	 */
	public void editPreference()	{
    }
	
}

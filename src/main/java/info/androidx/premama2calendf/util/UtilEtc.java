/*
 * Static helpers used across the app's screens: OS and window queries, a preference flag set from
 * whether another package is installed, an optional log file, file copy and delete helpers,
 * vibration and a screen wake lock kept in static fields, locale-aware swapping of decimal and
 * grouping marks, rotating database backups, and dropping drawables from a view tree.
 * setLocalDecimal must run before getCalcLocateString for the conversion to follow the device
 * locale. Until then mSEPARATE_POINT and mDECIMAL_POINT equal the constants, and text passes
 * through unchanged.
 */
package info.androidx.premama2calendf.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.library.util.UtilFileCmn;
import info.androidx.premama2calendf.MainActivity;
import info.androidx.premama2calendf.R;
import info.androidx.premama2calendf.db.DatabaseOpenHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class UtilEtc {
	//定数
	public static String DECIMAL_POINT = ".";
	public static String SEPARATE_POINT = ",";
	//端末で利用可能文字
	public static String mSEPARATE_POINT = ",";
	public static String mDECIMAL_POINT = ".";
	
	/**
	 * ステータスバーの高さを取得
	 * 
	 * @param window
	 * @return
	 */
	public static final int getStatusBarHeight(Window window) {
	    // Rect に、ステータスバーのサイズがセットされて帰ってくる。
	    Rect rect = new Rect();
	    window.getDecorView().getWindowVisibleDisplayFrame(rect);
	    
	    return rect.top;
	}
	
	/**
	 * 端末のバージョンを取得
	 * 
	 * @return
	 */
	public static float getVersion(){
		float ver = 0.0f;
		try{
			// Parses the first three characters of the release string, e.g. "4.4.2" gives "4.4"
			// and then 4.4f. A prefix that UtilString.checkNum rejects gives 2.3f. A shorter
			// string is parsed whole if checkNum accepts it and otherwise gives 0.0f, which is
			// also returned on any exception.
			String os = Build.VERSION.RELEASE;
			if(os.length() >= 3){
				os = os.substring(0, 3);
				
				if(UtilString.checkNum(os)){
					ver = Float.valueOf(os);
				}else{
					ver = 2.3f;
				}
			}else if(UtilString.checkNum(os)){
				ver = Float.valueOf(os);
			}
		}catch(Exception e){
		}
		return ver;
	}
	
	/**
	 * 無料版チェック
	 * @param context
	 */
	public static void chkApp(Context context){
		// gsff_key is written only when the FREE string resource is "Y". It is set to "N" if
		// seekApp finds the fixed package and to "Y" otherwise, and commit saves it synchronously.
		final CharSequence PARM = context.getText(R.string.FREE);
		if(PARM.equals("Y")){
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPref.edit();
			final String KEY = "info.androidx.premamacalen";
			
			if(seekApp(context,KEY)){
				editor.putString("gsff_key", "N");
			}else{
				editor.putString("gsff_key", "Y");
			}
			editor.commit();
		}
		return;
	}
	
	/**
	 * インストールアプリ検索
	 * @param context
	 * @param keyword
	 * @return
	 */
	public static boolean seekApp(Context context,String keyword){
		boolean ret = false;
		try{
			PackageManager pmanager = context.getPackageManager();
			// Package names are compared exactly against activities that answer ACTION_MAIN with
			// CATEGORY_LAUNCHER, so a package without a launcher entry is not found. Any exception
			// leaves the result false.
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			List<ResolveInfo> applist = pmanager.queryIntentActivities(intent, 0);
			for (int i=0; i<applist.size(); i++) {
				if(applist.get(i).activityInfo.packageName.equals(keyword)){
					ret = true;
					break;
				}
			}
		}catch(Exception e){
		}
		return ret;
	}

	/**
	 * ログを出力する
	 * @param szstr
	 */
	public static void logWrite( String szstr ) {
		// Does nothing unless MainActivity.ISLOG is set. Otherwise it appends one UTF-8 line of
		// the form date:text to MainActivity.LOGTEXT and echoes it to logcat, treating null text
		// as empty.
		if( !MainActivity.ISLOG ) {
			return;
		}
		try {
			if( szstr == null )
				szstr = "";
			Date date = new Date();
			BufferedWriter bw = new BufferedWriter(
					new OutputStreamWriter(
							new FileOutputStream(MainActivity.LOGTEXT, true ), "UTF-8" ) );
			szstr = date.toString() + ":" + szstr + "\n";
			Log.v("log", szstr);
			bw.write(szstr);
			bw.close();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * ファイル・コピー
	 * 
	 * @param srcFileName
	 * @param dstFileName
	 */
	public static void copyFile(
			String srcFileName,
			String dstFileName )
	{

		File source = new File(srcFileName);
		File destination = new File(dstFileName);
		try (InputStream in = new FileInputStream(source);
				OutputStream out = new FileOutputStream(destination)) {

			byte[] buf = new byte[4096];
			int len;
			while( -1 != (len = in.read(buf)) ) {
				out.write(buf, 0, len);
			}

		}
		catch (IOException e) {
			Log.e( "DEBUGTAG", "Remtoe Image Exception", e );
		}


	}

	/**
	 * ファイル存在を確認
	 * 
	 * @param s
	 * @return
	 */
	public static boolean existsFile( String s ) {
		File tmpf = new File(s);
		if( tmpf.exists() )
			return true;
		else
			return false;
	}

	/**
	 * ファイルの削除
	 * 
	 * @param s
	 */
	public static void deleteFile( String s ) {
		File tmpf = new File( s );
		if( tmpf.exists() ) {
			if( tmpf.delete() ) {
				Log.e( "DEBUGTAG", "Delete" );
					
			} else {
				Log.e( "DEBUGTAG", "Not Delete" );
				
			}
		}
	}

	/**
	 * ディレクトリ削除
	 * @param path
	 */
	public static void deleteDirectory(String path) {
		// Children are deleted recursively first, because a non-empty directory cannot be deleted.
		// The results of delete are ignored.
		File f = new File(path);
		if( !f.exists() )
			return;
		// fはファイルであるか？
		if ( f.isFile() ) {
			f.delete();
		}
		// fはディレクトリであるか？
		if ( f.isDirectory() ) {
			// ディレクトリならばディレクトリ内を検索
			File[] files = f.listFiles();
			for (int i=0; i<files.length; i++) {
				// 再帰的にディレクトリ内のファイルを削除
				deleteDirectory(files[i].toString());
			}
			// ディレクトリを削除
			f.delete();
		}
	}
	
	/**
	 * Vibration length in milliseconds.
	 */
	public static final int VIBRATORSEC = 30;
	private static PowerManager.WakeLock mWakeLock;
	public static Vibrator vibrator;
	
	/**
	 * 数値入力のバイブレーション
	 * @param context
	 * @param onVibr
	 */
	public static void exeVibrator(Context context,boolean onVibr){
		// The Vibrator service is looked up once and cached in the static field for later calls.
		if(onVibr){
			if (vibrator==null){
				vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			}

			vibrator.vibrate(VIBRATORSEC);
		}
	}
	
	/**
	 * スタンバイ設定(画面を消さない)
	 * @param context
	 * @param addOn
	 */
	public static void doStandby(Context context,boolean addOn) {
		// Any lock from an earlier call is released before a new screen-bright lock is acquired,
		// so repeated calls hold only one lock. That lock stays in mWakeLock until a call with
		// addOn false releases it, and release errors are only logged.
		if(addOn){
			try {
				if(mWakeLock!=null){
					mWakeLock.release();
				}
			} catch (Exception e) {
				Log.e("err", e.toString(), e);
			}
			final PowerManager powerManager = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					context.getPackageName());
			mWakeLock.acquire();
		}else{
			try {
				if (mWakeLock != null) {
					mWakeLock.release();
				}
			} catch (Exception e) {
				Log.e("err", e.toString(), e);
			}
		}
	}
	
	/**
	 * 端末の区切り文字を設定
	 * @param context
	 */
	public static void setLocalDecimal(Context context) {
		// The grouping mark is what remains of the default-locale "1,000" or "1.000" after
		// removing "1" and "000". The decimal mark is what remains of "1.01" or "1,01" after
		// removing "01" and then "1", e.g. "1,01" to "1," to ",".
		mSEPARATE_POINT = new DecimalFormat("#,###").format(1000).replace("1", "").replace("000", "");
		mDECIMAL_POINT = new DecimalFormat("#.##").format(1.01).replace("01", "").replace("1", "");
	}
	
	/**
	 * 端末で利用可能な文字(.,)に変換
	 * @param szCalc
	 * @return
	 */
	public static String getCalcLocateString(String szCalc) {
		if(!mDECIMAL_POINT.equals(DECIMAL_POINT)){
			return szCalc.replace(SEPARATE_POINT,"@").replace(DECIMAL_POINT,SEPARATE_POINT).replace("@",DECIMAL_POINT);	
		}else{
			return szCalc;
		}
			
	}
	
	//sdcard書き込みチェック
	public static boolean isWriteSD() {
        try {
        	File fd = new File("/sdcard/testsd");
            FileOutputStream out = new FileOutputStream("/sdcard/testsd", true);
            BufferedWriter bw =
                new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            bw.write("test");
            bw.close();
            out.close();
            if(fd.exists()) fd.delete();
        } catch(IOException e) {
            return false;
        }
        return true;
    }
	
	//db書き込み（世代
	public static void writeDb(Context context){
		// Keeps up to ten generations in MainActivity.APPDIR. Going from suffix 8 down to no
		// suffix, each existing copy is copied one number up (PREMAMA2.db8 to PREMAMA2.db9, down
		// to PREMAMA2.db to PREMAMA2.db1). The descending order copies each file before it is
		// overwritten, and the live database then becomes PREMAMA2.db.
		DatabaseOpenHelper dbOpenHelper = new DatabaseOpenHelper(context);
		try{
			dbOpenHelper.close();
		}catch(Exception e){
		}
		
		
		for(int i=8;i>=0;i--){
			String tablePath = "";
			if(i>0){
				tablePath = String.valueOf(i);
			}
			if(UtilFileCmn.existsFile(MainActivity.APPDIR + "PREMAMA2.db" + tablePath)){
				UtilFileCmn.copyFile(MainActivity.APPDIR + "PREMAMA2.db" + tablePath,
						MainActivity.APPDIR + "PREMAMA2.db" + String.valueOf(i + 1));	
			}
		}
		UtilFileCmn.copyFile(
				 context.getDatabasePath("PREMAMA2.db").getPath()
				,MainActivity.APPDIR + "PREMAMA2.db"
				);
	}
	
	/**
	 * バージョンが上がったらバックアップを行う
	 * @param context
	 */
	public static void verupBackup(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

			//バージョンの変化チェック
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			final String VERKEY = "oldversioncode_key";
			// The stored code defaults to 0 when nothing is saved, so that case differs from any
			// nonzero versionCode and triggers UtilCipher.versionBackupFile. VERKEY is only read
			// here, and any exception is logged.
			int nVer = pref.getInt(VERKEY, 0);
			
			if(nVer != info.versionCode){
				DatabaseOpenHelper dbOpenHelper = new DatabaseOpenHelper(context);
				try{
					dbOpenHelper.close();
				}catch(Exception e){
				}
				UtilCipher.versionBackupFile(context,info.versionCode);
			}
		} catch (Exception e) {
			Log.e("err", e.toString(), e);
		}
	}
	
	public static boolean isMountedExSD() {
		return true;
	}

	/**
	 * Sets image, progress, thumb and background drawables to null, then recurses into each child
	 * of a ViewGroup. ImageButton is tested before ImageView because it is a subclass and would
	 * otherwise take the ImageView branch. After the branches, the background is cleared for every
	 * view.
	 */
	public static final void cleanupView(View view) {

		if( view instanceof ImageButton){
			ImageButton ib = (ImageButton) view;
			ib.setImageDrawable(null);
		}else if( view instanceof ImageView) {
			ImageView iv = (ImageView) view;
			iv.setImageDrawable(null);
			iv.setBackgroundDrawable(null);
		}else if( view instanceof SeekBar) {
			SeekBar sb = (SeekBar) view;
			sb.setProgressDrawable(null);
			sb.setThumb(null);
		}else if( view instanceof TextView){
			TextView sb = (TextView) view;
			sb.setBackgroundDrawable(null);
		}else if( view instanceof Button){
			Button sb = (Button) view;
			sb.setBackgroundDrawable(null);
		}
		view.setBackgroundDrawable(null);

		if( view instanceof ViewGroup){
			ViewGroup vg = (ViewGroup) view;
			int childCount = vg.getChildCount();
			for (int i=0; i<childCount; i++) {
				cleanupView(vg.getChildAt(i));
			}
		}
		return;
	}
	/**
	 * Euclidean distance, e.g. (0,0) and (3,4) give 5.0. The differences are float, and the square
	 * root is taken in double.
	 */
	public static final double getDistance(PointF a,PointF b){
		final float dx = a.x - b.x;
		final float dy = a.y - b.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

}

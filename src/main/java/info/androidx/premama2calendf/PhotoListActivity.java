/*
 * Shows the photos recorded for the date passed in through the intent, listing only those whose
 * JPEG file exists in the app directory, and opens a detail screen when one is tapped. setList
 * queries PhotoDao by that date and rebuilds the adapter; it runs in onCreate, in onResume and
 * after a returning result. The options menu acts on mPhoto, the item last tapped: it can edit its
 * text in a dialog, mail a vertical collage of the listed items' PNG images, or delete its file
 * and record. Gallery results write a JPEG named by mPicTodo's date, and mPicTodo is reloaded by
 * row id when state is restored.
 */
package info.androidx.premama2calendf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.db.PhotoDao;
import info.androidx.premama2calendf.util.AbstractBaseActivity;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.premama2calendf.util.UtilImage;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * @see 画像表示
 **/
public class PhotoListActivity extends AbstractBaseActivity implements DialogCalcImple {

    /**
     * Extra key under which the tapped Photo object itself is passed to PhotoDetailActivity.
     */
    public static final String KEY_ROWID = "KEY_ROWID";//DB_RECORD

    public static final int REQUEST_TCODE = 98;
    public static final int RESULT_LOINGOK = 97;
    public static final int RESULT_TCANCELED = 99;//取消

    public static final int REQUEST_EDIT = 0;

    /**
     * Extra key for the date string; setTitleEx reads the year at characters 0-3, the month at 5-6
     * and the day at 8-9, so the value needs at least 10 characters.
     */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";//日付
    /**
     * Extra key for the row to select first; it is read only when the date extra is present.
     */
    public static final String KEY_POSITION = "KEY_POSITION";//初期表示画面のposition
    private String mHiduke;
    private String mNengetu;

    /**
     * Title button backgrounds, indexed by FuncApp.mColor_key, so only keys 0 to 3 are valid.
     */
    public static final Integer[] mListTitleId = {
    	R.drawable.list_background,
        R.drawable.list_background_pink,
        R.drawable.list_background_red,
        R.drawable.list_background_green
    };

    private TextView mTxtDaytitle;

    /**
     * Shared decode options; the camera-roll result sets inPreferredConfig to RGB_565 here, and
     * that setting stays for every later decode that uses mOpts.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    public int mPosition = 0;
    /**
     * Saved scroll position and offset; when the position is above 0, setList restores it in
     * preference to mPosition.
     */
    public int mListviewlastPos = 0;
    public int mListviewlastTop = 0;

    private Calendar mTmpcal = Calendar.getInstance();

    public static final int NUM_SUMPRICE = 0;

    //DB系
    private PhotoDao mPhotoDao;

    private Long mrowid;
    private ArrayAdapter<Photo> mAdapter;
    /**
     * Photo whose date names the JPEG written by the gallery results; it survives recreation
     * through the saved "rowid".
     */
    public Photo mPicTodo;
    public ListView listView;
    public String mImageType;

    //ダイアログ
    private EditText mEditTextTag;
    private Dialog mDialog;

    private Bitmap mBitmap;
    private BitmapFactory.Options mBmOp;
    private File file;
    private String strSmallPic;
    private static Display mDisplay = null;
    private SharedPreferences sharedPreferences;
    /**
     * Item last tapped in the list; the tag dialog, mail and delete menu actions all read it.
     */
    private Photo mPhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photolist);

        //ディスプレイ関連
        mDisplay = getWindowManager().getDefaultDisplay();
        // Screen width and height in pixels from the default display.
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        //sharedPreferenceを取得する
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs before FuncApp.mColor_key and the other FuncApp settings are read below.
        FuncApp.getSharedPreferences(sharedPreferences,this);

        mrowid = null;
        mTxtDaytitle = (TextView) findViewById(R.id.daytitle);
        Button btnListTitle = (Button)findViewById(R.id.listtitle);
        // mColor_key is parsed as an integer and used as an array index, so any value outside 0-3
        // throws.
        btnListTitle.setBackgroundResource(mListTitleId[Integer.valueOf(FuncApp.mColor_key).intValue()]);
        //DB
        mPhotoDao =  new PhotoDao(this);;
        // If no date extra arrives, mHiduke stays empty and the substring calls in setTitleEx
        // throw StringIndexOutOfBoundsException.
        this.mHiduke = "";
        //Intentからフィールドに値をセット
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	if(extras.get(KEY_HIDUKE) != null){
	            this.mHiduke = extras.getString(KEY_HIDUKE);//DB更新用の日付
	            // First seven characters, the year and month part of the date.
	            this.mNengetu = this.mHiduke.substring(0, 7);//現在表示されている月
	            this.mPosition = extras.getInt(KEY_POSITION);
        	}
        }
        //UIのセットアップ
        setTitleEx();
        //リストのセットアップ
        this.setList();
    }

    @Override
    public void onResume() {
    	// Reloads the query so that changes made on other screens appear; on first start it
    	// rebuilds the list a second time after onCreate.
    	this.setList();
    	super.onResume();
    }

	 /**
	  * タイトル部分(年・月・日付)のセット
	  */
	 private void setTitleEx() {
		 // The day is parsed but discarded, so a non-numeric day still throws
		 // NumberFormatException.
		 int year = Integer.parseInt(mHiduke.substring(0, 4));
		 int month = Integer.parseInt(mHiduke.substring(5, 7));
		 Integer.parseInt(mHiduke.substring(8, 10));
		 // Uses day 1 of the parsed month; only year and month are shown, so the day is
		 // irrelevant.
		 mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		 getResources().getConfiguration().locale.getCountry();
		 TextView txtYear = (TextView) findViewById(R.id.txtyear);
		 TextView txtMonth = (TextView) findViewById(R.id.txtmonth);
		 txtYear.setText(new SimpleDateFormat("yyyy").format(mTmpcal.getTime()));
		 // Month abbreviation is always English because of Locale.US, e.g. month 3 gives "Mar".
		 txtMonth.setText(new SimpleDateFormat("MMM", Locale.US).format(mTmpcal.getTime()));
		 setTextSize(txtMonth);
		 txtMonth.setTextColor(FuncApp.mFont_WeekTitleSunColor);
		 setTextSize(txtYear);
		 mTxtDaytitle.setText(mHiduke);
	 }

    //クリックイベント
    private View.OnClickListener newClickListener = new View.OnClickListener() {

        public void onClick(View v) {
        	// Gives vibration feedback only, when FuncApp.mIsVibrate allows it.
        	UtilEtc.exeVibrator(PhotoListActivity.this, FuncApp.mIsVibrate);
        }
    };

	 /**
	  * DialogCalcImple の実装(処理なし)
	  */
	 public void backCalc(int mode) {
	 }

	 /**
	  * DialogCalcImple の実装(処理なし)
	  */
	 public void execCalc(String formula, String ans, int mode) {
	 }
	 /** --------------------------------------------------------
	  * ClickListener
	  */

	 //キャンセルボタン(タグ入力ダイアログ)
	 private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {
              // Closes the tag dialog without saving the edited text.
              mDialog.dismiss();
        }
	 };

     // リスト項目クリックで詳細画面へ
	 private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

	     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	 UtilEtc.exeVibrator(PhotoListActivity.this, FuncApp.mIsVibrate);
	    	 // Remembers the tapped item so that the options menu actions can act on it
	    	 // afterwards.
	    	 mPhoto = mAdapter.getItem(position);

	    	 Intent IntentExe = new Intent(PhotoListActivity.this, PhotoDetailActivity.class);
	    	 IntentExe.putExtra(KEY_ROWID,mPhoto);
	     	 // A RESULT_OK reply to REQUEST_EDIT makes onActivityResult rebuild the list.
	     	 startActivityForResult(IntentExe, REQUEST_EDIT);
	     }
	 };

	 /**
	  * AdapterViewが再開された時
	  * mAdapterとlistViewの再セット
	  */
	 public void setList() {
		 List<Photo> photoItems = new ArrayList<Photo>();
		 List<Photo> lstPhoto = null;
	     // Exact match on the date, ordered by date, then jikana, then _id.
	     String where = "hiduke = ?";
	     String[] whereParm = {mHiduke};
	     String orderby = "hiduke,jikana,_id";
	     lstPhoto = mPhotoDao.list(where, whereParm, orderby);
	     String filepath = "";
	     if (lstPhoto.size() > 0) {
	 		for (int i = 0; i < lstPhoto.size(); i++){
	 			// Rows whose backid JPEG is missing are dropped, so adapter positions can differ
	 			// from query positions.
	 			filepath = MainActivity.APPDIR + lstPhoto.get(i).getBackid() + ".jpg";
                File fdest = new File(filepath);
                if(fdest.exists()){
	 			   photoItems.add(lstPhoto.get(i));
                }
	 		}
	     }

	     mAdapter = new PhotoListAdapter(this, R.layout.photolist_row, photoItems);
	     listView = (ListView)findViewById(R.id.ListView01);
	     listView.setEmptyView(findViewById(R.id.TextviewEmpty));
	     listView.setDivider(getResources().getDrawable(R.drawable.line));
		 listView.setDividerHeight(1);
	     listView.setAdapter(mAdapter);
	     listView.setOnItemClickListener(listOnItemClickListener);
	     // With 5 rows shown, an mPosition from 1 to 5 passes the second check; a position of 0
	     // never selects anything.
	     if ( mListviewlastPos > 0) {
	    	 listView.setSelectionFromTop(mListviewlastPos, mListviewlastTop);
	     }else if (this.mPosition > 0 && listView.getCount() > mPosition - 1) {
	    	 listView.setSelection(mPosition);
	     }
	 }

	 /**
	  * Activityから戻ってきた時
	  */
	 @Override
 	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);

		 // The detail screen returned OK, so its edits are reloaded.
		 if( requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
 			 this.setList();
		 }
		 //ギャラリーから
		 if (resultCode == RESULT_OK && requestCode == 8) {
             try {
                     Bitmap bmp = null;
                     if (data == null || data.getData() == null) {
                         String importFileName = MainActivity.APPDIR + "ini.jpg";
                         bmp = UtilImage.sampleSizeOpenBitmap(importFileName,mOpts);
                     }else{
                         String realPath =  UtilImage.getMediaPath(data.getData(),this);
                         bmp = UtilImage.sampleSizeOpenBitmap(realPath, mOpts);
                         if(bmp == null){
                             String importFileName = MainActivity.APPDIR + "ini.jpg";
                             bmp = UtilImage.sampleSizeOpenBitmap(importFileName,mOpts);
                         }
                     }
                     // The result is saved as JPEG quality 80 under mPicTodo's date, so one date
                     // holds one such file.
                     String savefile = MainActivity.APPDIR + mPicTodo.getHiduke() +".jpg";
                     UtilImage.savePicture(bmp, savefile, 80);
             } catch (Exception e) {
                     // Failures are only logged, and the list is refreshed either way.
                     Log.e("error -- ", e.toString(), e);
             }
             setList();
		 }
		 if (resultCode == RESULT_OK  && requestCode ==  9 ) {
             try {
                     //--------------------------------------------------------------------------------------------
                     InputStream is;
                     is = getContentResolver().openInputStream(data.getData());

                     // The first decode passes 2; if the result has fewer than 250000 pixels (400
                     // by 300 gives 120000), the stream is reopened and decoded again with 1,
                     // because the first stream was consumed and closed.
                     mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                     mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
                     is.close();
                     int filesize = mBitmap.getWidth() * mBitmap.getHeight();
                     if (filesize < 250000) {
                       //再読み込み2
                       is = getContentResolver().openInputStream(data.getData());
                       mBitmap = UtilImage.sampleSizeOpenBitmap(is, 1, mOpts);
                       is.close();
                     }
                     FileOutputStream fos;
                     String fdelete = MainActivity.APPDIR + mPicTodo.getHiduke() +".jpg";
                     // The old file is removed first because the stream below opens in append
                     // mode; otherwise the new JPEG bytes would follow the old ones.
                     UtilFileCmn.deleteFile(fdelete);
                     fos = new FileOutputStream(fdelete, true);
                     mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                     fos.close();
             } catch (Exception e) {
                     Log.e("error -- ", e.toString(), e);
             }
             setList();
		 }
	 }

     //メニュー ----------------
     //オプションメニュー
     public boolean onCreateOptionsMenu(Menu menu) {
    	 super.onCreateOptionsMenu(menu);
       // No items are added here; returning true still lets the menu show.
       return true;
     }

     //オプションメニュー選択時
     @Override
     public boolean onMenuItemSelected(int featureId, MenuItem item) {
       // Item ids 0, 1 and 2 choose the tag dialog, mail and delete.
       super.onMenuItemSelected(featureId, item);
       //-------------------------------------------------------------------
       switch (item.getItemId()) {
         case 0:
           //タグ、メモ登録
           mDialog = new Dialog(this);

           mDialog.setContentView(R.layout.dialogtag);
           mDialog.setTitle(R.string.tagtitle);
           TableRow tableRowTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
           tableRowTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

           mEditTextTag =(EditText) mDialog.findViewById(R.id.EditTextTag);
           // Pre-fills the dialog with the current text of the tapped item.
           mEditTextTag.setText(this.mPhoto.getContent());
           Button btnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
           Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
           btnRegist.setOnClickListener(registDialogClickListener);
           btnCancel.setOnClickListener(cancelDialogClickListener);

           mDialog.show();
           break;
         case 1:
           //メール
           execMail();
           break;
         case 2:
           //削除
           AlertDialog.Builder dlg = new AlertDialog.Builder(this);
           dlg.setTitle(this.mPhoto.getTitle());
           dlg.setMessage(R.string.deleteMsg);
           dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {// DBから削除
                 public void onClick(DialogInterface dialog, int which) {
            	   // Removes the backid JPEG, then the database row, then closes this screen
            	   // rather than refreshing the list.
            	   String deletefile = MainActivity.APPDIR + mPhoto.getBackid() +".jpg";
            	   File fdelete = new File(deletefile);
            	   if (fdelete.exists()) {
            		   fdelete.delete();
            	   }
            	   mPhotoDao.delete(mPhoto);
            	   finish();
                 }
             });
             dlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog, int which) {
                 }
             });
             dlg.create().show();
           break;
       }
       return true;
     }

   //ダイアログボタンクリックで
    private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
       public void onClick(View v) {
         // save returns the stored Photo, which replaces mPhoto so that later edits use the saved
         // copy.
         mPhoto.setContent(mEditTextTag.getText().toString());
         mPhoto = mPhotoDao.save(mPhoto);
         mDialog.dismiss();
       }
     };

     /**
      * 画面をbitmapにして、メール送信(intent)
      */
     private void execMail(){
         // Nothing happens when no photo is listed.
         if(this.mAdapter.getCount() > 0){
             //ファイル保存
    		 String mailtext = this.mPhoto.getTitle() + System.getProperty("line.separator");

    		 mBmOp = new BitmapFactory.Options();
    		 mBmOp.inSampleSize = 2; //画像を何分の1で読み込むか(2だったら1/2で読み込む)
    		 mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;

    		 //合成後の画像サイズを取得する
    		 int iw = 0;
    		 // First pass: width is the widest image and height is the sum of heights plus 1 per
    		 // image for a separator, e.g. 200x100 and 150x80 give iw 200 and ih 100+1+80+1 = 182.
    		 int ih = 0;
    		 //件数分NoLoadする。(iwを決めるため一度loadする)
    		 for (int i = 0; i < mAdapter.getCount(); i++){
                 //フォルダ/ファイル名
                 strSmallPic = MainActivity.APPDIR + mAdapter.getItem(i).getRowid() + ".png";
                 file = new File(strSmallPic);
                 if( file.exists()) {
                   mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
                   if( iw < mBitmap.getWidth()) iw = mBitmap.getWidth();
                   ih = ih + mBitmap.getHeight() + 1;//線を挟むので1足す。
                 }
    		 }
    		 //1.Bitmapインスタンス生成
    		 Bitmap bmpDest = Bitmap.createBitmap(iw, ih, Bitmap.Config.RGB_565);

    		 //2.Canvasにbitmapをセット
    		 Canvas c = new Canvas(bmpDest);

    		 //3.CanvasにBitmapを重ね合わせ
    		 int iy = 0;
    		 Paint mPain = null;
    		 mPain = new Paint();

    		 //背景を白にします。
             mPain.setStyle(Paint.Style.FILL);
             mPain.setColor(Color.WHITE);
             // Fills the whole canvas white, so that narrower images leave white on their right.
             c.drawRect(0, 0, iw, ih, mPain);

    		 Paint paintLine = new Paint();
    		 paintLine.setColor(Color.BLACK);

    		 for (int i = 0; i < mAdapter.getCount(); i++){
   		    	//フォルダ/ファイル名
   		   		strSmallPic = MainActivity.APPDIR + mAdapter.getItem(i).getRowid() + ".png";
   		        file = new File(strSmallPic);
   		        if( file.exists()) {
   		        	mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
   		          	// 画像１を描画
   		          	c.drawBitmap(mBitmap, 0, iy, null);
   		          	//線
   		          	c.drawLine(0, iy + 1, iw, iy + 1, paintLine);
   		          	// Advances by the image height plus the 1-pixel gap counted in the first pass,
   		          	// so iy ends at ih.
   		          	iy = iy + mBitmap.getHeight() + 1;
   		        }
    		 }
    		 //保存先
    		 String savepic = "";

          // Setting "0" selects PNG and anything else JPEG; outputPicture makes the same check, so
          // the extension matches the format.
          if (FuncApp.mMailpic.equals("0")) {
              savepic = MainActivity.APPDIR + "mail.png";
          } else {
              savepic = MainActivity.APPDIR + "mail.jpg";
          }

    		 outputPicture(bmpDest,savepic);

    		 Intent i = new Intent(Intent.ACTION_SEND);
             i.setType("image/png");
             // Shares the saved collage by a file URI built from its absolute path.
             i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + savepic));
             i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             startActivity(i);
       }
    }

    private void outputPicture(Bitmap bmpDest, String savepass){
    	try {
            //フォルダ/ファイル名
			FileOutputStream fos;
            // Deletion is needed because the stream opens in append mode and would otherwise
            // extend an older file.
            File fdelete = new File(savepass);
            if (fdelete.exists()) {
                fdelete.delete();
            }
            fos = new FileOutputStream(savepass, true);
            // PNG is lossless, so the quality of 100 has no effect; JPEG uses quality 70.
            if (FuncApp.mMailpic.equals("0")) {
                bmpDest.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } else {
                bmpDest.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            }
		} catch (IOException e) {
			// A failed write is only printed; the mail intent in execMail is still sent.
			e.printStackTrace();
		}
   }

   /**
    * Activity切替時の値の保存
    * onRestoreInstanceStateで復元
    */
   @Override
   public void onSaveInstanceState(Bundle outState) {
       // -1 marks the absence of a photo with a row id; onRestoreInstanceState loads a photo only
       // for values of 0 or more.
       if(mPicTodo != null && mPicTodo.getRowid() != null){
    	   outState.putLong("rowid", mPicTodo.getRowid());
       } else {
    	   outState.putLong("rowid", (long)-1);
       }

       outState.putString("imagetype", this.mImageType);
       // Scroll state is kept so that setList can restore it after recreation.
       outState.putInt("mListviewlastPos", mListviewlastPos);
       outState.putInt("mListviewlastTop", mListviewlastTop);

       super.onSaveInstanceState(outState);
   }

   /**
    * 復元
    */
   @Override
   public void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      this.mImageType = savedInstanceState.getString("imagetype");
      this.mListviewlastPos = savedInstanceState.getInt("mListviewlastPos");
      this.mListviewlastTop = savedInstanceState.getInt("mListviewlastTop");

      long rowid = savedInstanceState.getLong("rowid");
      if( rowid >= 0 ){
         // mPhotoDao exists here because onCreate runs before onRestoreInstanceState.
         mPicTodo = mPhotoDao.load(rowid);
      } else {
         mPicTodo = new Photo();
      }
   }

   @Override
   public void onDestroy() {
       super.onDestroy();
   }

    /**
     * キーイベント
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Back key events pass through unchanged; reading the action has no effect.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        return super.dispatchKeyEvent(event);
    }
}

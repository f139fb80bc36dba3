/*
 * Shows and edits one dated photo entry: its date, time, memo text and a single image stored as
 * APPDIR plus the entry's backid plus ".jpg". The entry arrives as a Photo extra, and the image is
 * replaced from the gallery, the system camera or CameraActivity, each of which returns through
 * onActivityResult with its own request code. Rotation, trimming and clearing act on the file path
 * that the image dialog stores in mDetailfile, so that dialog must be opened first. Leaving with
 * Back, and again in onDestroy, calls save(), which writes through PhotoDao only when there is
 * memo text or an image file.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.FileProvider;

import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.db.PhotoDao;
import info.androidx.premama2calendf.util.RecodeDateTime;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.premama2calendf.util.UtilImage;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PhotoDetailActivity extends AbstractPetSelectivity implements DialogCalcImple {

	public static final int ACTIVITY_EDIT = 0;	
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    public static final String INIFILE = "ini";
    
    /**
     * Number format with grouping and up to two decimals.
     */
    private DecimalFormat df = new DecimalFormat("##,###.##");

	/**
	 * Window display, kept in a static field and refreshed on each onCreate.
	 */
	private static Display mDisplay;
	/**
	 * Shared scratch calendar, passed to UtilString.toCalendar when outInfo builds the title date.
	 */
	private static Calendar mTmpcal = Calendar.getInstance();	// 汎用
   
	public static final int NUM_NUMBER= 0;

	// --- 画像
    public static final Integer[] mImageListId = {		// 背景カラーイメージ
        R.drawable.titledot_blue,
        R.drawable.titledot_pink,
        R.drawable.titledot_red,
        R.drawable.titledot_green
    };
	public static final int REQUEST_GALLERY = 2;
	public static final int REQUEST_PHOTO = 0;
	public static final int REQUEST_PHOTON = 3;
	
	private Button btnRegist;
	private Button btnJikan;
	private Button btnCancel;
	private Button btnDelete;
	private String mImageType;
	private SharedPreferences sharedPreferences;
    private String mDetailfile = "";
	private Button mBtnPicture;						// 写真選択
	private Button mBtnPhoto;						// 写真撮影
	private Button mBtnImgClear;					// クリア
	private ImageView mImagePhoto1;
	public TextView mTextViewMemo;
	private Button mBtnHiduke;	
	/**
	 * JPEG quality used when camera results are saved; trimmed images use 100 and gallery images
	 * use 70.
	 */
	public static final int mCompresssize = 80;	// 画像圧縮サイズ
	private ImageView mImageImage;					// 指定画像
	private Dialog mDialog;
	/**
	 * Most recently decoded image; reassigned by each load, rotate and import path.
	 */
	private Bitmap mBitmap;
	private boolean mBolPhoto = false;
    /**
     * Decode options shared by every bitmap load here; the rotation and trim paths replace the
     * whole object, so later loads use their fresh settings.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    /**
     * Content URI of work/ini.jpg in internal storage, handed to the system camera as its output
     * target.
     */
    private Uri mImageUri;
	/**
	 * Entry being edited; backid names its image file, rowid is its database key.
	 */
	private Photo mPhoto;
	private PhotoDao mPhotoDao;
	private Button mBtnRotationL;
	private Button mBtnRotationR;
	private Button mBtnClip;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature( Window.FEATURE_NO_TITLE );    // タイトルを消す
        setContentView(R.layout.photodetail);
		mDisplay = getWindowManager().getDefaultDisplay();
		UtilEtc.setLocalDecimal(this);
		// 共有プリファレンス取得
    	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    	FuncApp.getSharedPreferences(sharedPreferences, this);
    	
	    // Set once here, and lost once rotation or trimming replaces mOpts.
	    mOpts.inPurgeable = true;
	    // 指定ペット情報
	    
	    TableRow mLayoutTitle = (TableRow)findViewById(R.id.TableLayoutTitle);
	    mImagePet = (ImageView)findViewById(R.id.imagePet);
	    mImagePet.setOnClickListener(petClickListener);
	    // ペットボタン非表示
	    mImagePet.setVisibility(View.GONE);

        // The work directory must exist before FileProvider maps a file inside it, because the
        // camera writes there.
        File dir = new File(getFilesDir() + "/work" ); 
    	if(!dir.exists()) {
    		dir.mkdirs(); // ないときは作成
    	}
        File checkimgdir = new File(getFilesDir() + "/work");
        // The authority string has to match the provider declared in the manifest, or
        // getUriForFile throws.
        mImageUri = FileProvider.getUriForFile(
                this,
                "info.androidx.premama2calendf.fileprovider",
                new File(checkimgdir + "/" + INIFILE + ".jpg" ));	// PROVIDER Version
        mPhotoDao = new PhotoDao(this);

        // 個別登録情報
        btnDelete = (Button) findViewById(R.id.BtnDelete);
        btnDelete.setOnClickListener(deleteClickListener);
        
        // 日付項目
		mBtnHiduke = (Button)findViewById(R.id.BtnHiduke);
		mBtnHiduke.setOnClickListener(hidukeClickListener);

		// 時間
        btnJikan = (Button) findViewById(R.id.BtnJikan);
        btnJikan.setOnClickListener(jikanClickListener);
        // イメージ
        mImagePhoto1 = (ImageView)findViewById(R.id.imgPhoto1);
        mImagePhoto1.setOnClickListener(imageClickListener);
        mImagePhoto1.setOnLongClickListener(picLongClickListener);
        mImagePhoto1.setImageResource(R.drawable.photo);
        mImagePhoto1.setScaleType(ImageView.ScaleType.CENTER);
		// コンテント
        mTextViewMemo = (TextView)findViewById(R.id.EditTextContent);

        // 削除不可
        btnDelete.setEnabled(false);
        
        
        Bundle extras = getIntent().getExtras(); 
        if (extras != null) {
    		if (extras.get(KEY_ROWID) != null){
     			   mPhoto = (Photo)extras.get(KEY_ROWID);
     			   btnDelete.setEnabled(true);
     		}
        }
		// A missing or negative backid gets one above the DAO's highest id, which fixes the image
		// file name before any image is attached; if getMaxId returns 41 the file becomes APPDIR +
		// "42.jpg".
		if (mPhoto.getBackid() == null || mPhoto.getBackid() < 0) {
 			mPhoto.setBackid((long)(mPhotoDao.getMaxId() +1));
 		}	   			
        outInfo();
        setHideuke();
        
    }
    
	/**
	 * Fills the screen from mPhoto: the title with its date, the image (or the placeholder
	 * drawable when no file exists), the memo and the time.
	 */
	private void outInfo()
	{
		setTitle(getString(R.string.title) + " " + RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mPhoto.getHiduke(),mTmpcal).getTimeInMillis()));
		mBtnHiduke.setText(mPhoto.getHiduke());
		// Sample size 1 decodes the thumbnail at full resolution.
		mOpts.inSampleSize = 1;
		String chkfile = MainActivity.APPDIR + mPhoto.getBackid() + ".jpg";
		File checkimgdir = new File(chkfile);
   		if (checkimgdir.exists()==true ) { 
   			mBitmap = UtilImage.sampleSizeOpenBitmap(chkfile, mOpts);
   			mImagePhoto1.setImageBitmap(mBitmap);
   		} else {
   			mImagePhoto1.setImageResource(R.drawable.photo);
   		}
		mTextViewMemo.setText(mPhoto.getContent());
		btnJikan.setText(mPhoto.getJikana());
	}


	/**
	 * Shows the stored yyyy-MM-dd date in the device's locale date format and fills an empty time
	 * with the current HH:mm; the date and time pickers call it again after each change.
	 */
	private void setHideuke()
	{
		String aDate = mPhoto.getHiduke();
		TextView view = mBtnHiduke;
		java.util.Calendar mTmpDb = java.util.Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		java.text.DateFormat df;
		// Locale-dependent formatter; the SimpleDateFormat above is not used for display.
		df = DateFormat.getDateFormat(this); // context引数は適宜
		
		try {
			mTmpDb = UtilString.toCalendar(aDate, mTmpDb);	// aDate→aRec
			view.setText(df.format(mTmpDb.getTime()));		// sdf
			
			// An empty time becomes the current clock time, so a new entry is saved with the
			// moment it was opened.
			if(mPhoto.getJikana().equals("")){
        		java.util.Calendar date = Calendar.getInstance();
        		SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
        		mPhoto.setJikana(sdf2.format(date.getTime()));
			}
			btnJikan.setText(mPhoto.getJikana());
    	} catch (Exception e1) {
    		// Any parse failure leaves the time button blank, and save() then stores that blank
    		// text.
    		btnJikan.setText("");
    		Log.e("error -- " , e1.toString(),e1);
    	}

	}


    /**
     * Opens a date picker preset to the entry's date and writes the choice back as a zero-padded
     * yyyy-MM-dd string.
     */
    private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
    	// ボタンを押した時の処理
		public void onClick (View view) {
			
			UtilEtc.exeVibrator(PhotoDetailActivity.this,FuncApp.mIsVibrate);
	
	        //現在の日付を取得
			final Calendar c = Calendar.getInstance();
			try {
				// A parse failure is only logged, so the picker falls back to today, the value
				// getInstance gave c.
				c.setTime(UtilString.toCalendar(mPhoto.getHiduke(), c).getTime());		//  
			} catch (Exception e1) {
				Log.e("error -- " , e1.toString(),e1);
			}
			if (c == null) {
				final Calendar c1 = Calendar.getInstance();	
				c.setTime(c1.getTime());
			}
	        int mYear = c.get(Calendar.YEAR);
	        // Calendar months run from zero, and DatePickerDialog expects the same.
	        int mMonth = c.get(Calendar.MONTH);     //0はじまり
	        int mDay = c.get(Calendar.DAY_OF_MONTH);

	        //DatePickerのイベントリスナー作成
	        DatePickerDialog.OnDateSetListener mDateSetListener = 
	            new DatePickerDialog.OnDateSetListener(){
	                    public void onDateSet(
	                        DatePicker datePicker,
	                        int year,
	                        int monthOfYear,
	                        int dayOfMonth)
	                        {
		                        //選択された年月日をTextViewに表示
	                        	String monString = "0000" + String.valueOf(year);
	                        	// Padding by prefix and then taking the last characters keeps
	                        	// widths fixed: year 987 gives "0000987" and then "0987", and
	                        	// March (index 2) gives "003" and then "03".
	                        	String monString2 = "00" + String.valueOf(monthOfYear + 1);
	                        	String monString3 = "00" + String.valueOf(dayOfMonth);
	                        	String aDate = 
	                        		monString.substring(monString.length() - 4) +
	                        		"-" +
	                        		monString2.substring(monString2.length() - 2) +
	                        		"-" +
	                        		monString3.substring(monString3.length() - 2);
	                        	// Only mPhoto changes here; the database is written later by
	                        	// save().
	                        	mPhoto.setHiduke(aDate);
	                        	setHideuke();
	                        }
	            };

	        DatePickerDialog datePickerDialog = 
	            new DatePickerDialog(
	                PhotoDetailActivity.this, 
	                mDateSetListener, 
	                mYear, 
	                mMonth, 
	                mDay                
	            );                  
	           datePickerDialog.onCreatePanelView(mYear);
	           datePickerDialog.onCreatePanelView(mMonth);
	           datePickerDialog.onCreatePanelView(mDay);
	                datePickerDialog.show(); 
	    }
    };

    
    /**
     * Opens a 24-hour time picker preset to the stored HH:mm (or to now when empty) and stores the
     * choice as padded HH:mm.
     */
    private View.OnClickListener jikanClickListener = new View.OnClickListener() {
    	// ボタンを押した時の処理
		public void onClick (View view) {
			
			UtilEtc.exeVibrator(PhotoDetailActivity.this,FuncApp.mIsVibrate);
			int mHour = 0;
			int mMinute = 0;
	        //現在の時間を取得
			if(mPhoto.getJikana().equals("")){
		    	final Calendar c = Calendar.getInstance();

		        mHour = c.get(Calendar.HOUR_OF_DAY);
		        mMinute = c.get(Calendar.MINUTE);
			} else {
				String tmpJikana = mPhoto.getJikana();
				// "7:05" splits into hour 7 and minute 5; a value without exactly one colon leaves
				// the picker at 00:00, and a non-numeric part throws NumberFormatException.
				String ay2[] = tmpJikana.split(":");
				
				if (ay2.length == 2) {
	 	    		mHour = Integer.valueOf(ay2[0]);
		    		mMinute = Integer.valueOf(ay2[1]);
				}
			}
	
	        //TimePickerDialogのインスタンスを作成
	        TimePickerDialog.OnTimeSetListener mTimeSetListener =
	            new TimePickerDialog.OnTimeSetListener() {
	                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
	                	String aString = UtilString.pad(hourOfDay) +
	                		":" +
	                		UtilString.pad(minute);
	                    mPhoto.setJikana(aString);
	                    // Refreshes the buttons through setHideuke, which now finds a non-empty
	                    // time and keeps it.
	                    setHideuke();
	                }
	    };
	    
	        android.app.TimePickerDialog timePickerDialog = 
	            new TimePickerDialog(
	                PhotoDetailActivity.this,
	                mTimeSetListener,
	                mHour,
	                mMinute,
	                true
	            );         
	         timePickerDialog.show();
	        
	    }
	};

	public void backCalc(int navi) {
	}
	
	public void execCalc(String curValue, String aValue, int num) {
	}
	
	
    private View.OnClickListener numberClickListener = new View.OnClickListener() {
    	// イメージボタンを押した時の処理
		public void onClick (View view) {
			
			UtilEtc.exeVibrator(PhotoDetailActivity.this,FuncApp.mIsVibrate);
	    }
	};
	

    /*
     * イメージボタンがクリックされた時の処理
     */
	private View.OnClickListener imageClickListener = new View.OnClickListener() {
		// イメージボタンを押した時の処理
		public void onClick (View view) {
			
			UtilEtc.exeVibrator(PhotoDetailActivity.this,FuncApp.mIsVibrate);
			// Type "1" is passed to createThumbnail after each import.
			mImageType = "1";	// 1枚目限定
	       	//Dialogインスタンスを作成
	        mDialog = new Dialog(PhotoDetailActivity.this);
	        //インスタンス作成はbuilderでもできる。
	        
	        //タイトルを消す
	        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        //ダイアログのレイアウトを設定
	        mDialog.setContentView(R.layout.dialogimagesele);

	        //ダイアログのタイトルを設定
	        mDialog.setTitle(getText(R.string.imageupload));
	        
	        //ダイアログのボタンにリスナーメソッド設定
	        // 写真選択ボタン
	        mBtnPicture  = (Button)mDialog.findViewById(R.id.BtnPicture);
	        mBtnPicture.setOnClickListener(pictureClickListener);
	        // 写真撮影ボタン
	        mBtnPhoto  = (Button)mDialog.findViewById(R.id.BtnPhoto);
	        mBtnPhoto.setOnClickListener(photoClickListener);
	        // クリアボタン
	        mBtnImgClear  = (Button)mDialog.findViewById(R.id.BtnClear);
	        mBtnImgClear.setOnClickListener(imgClearClickListener);
	        // 指定画像表示
	        mImageImage = (ImageView)mDialog.findViewById(R.id.imageImage);
	        mBtnRotationL = (Button)mDialog.findViewById(R.id.BtnRotationL);
	        mBtnRotationL.setOnClickListener(rotationClickListener);
	        mBtnRotationR = (Button)mDialog.findViewById(R.id.BtnRotationR);
	        mBtnRotationR.setOnClickListener(rotationClickListener);
	        mBtnClip = (Button)mDialog.findViewById(R.id.BtnClip);
	        mBtnClip.setOnClickListener(clipClickListener);
			// A negative checkClip result hides trimming.
			if (UtilImage.checkClip(PhotoDetailActivity.this) < 0) {	// トリミング対応
				mBtnClip.setVisibility(View.GONE);
			}

	        
	        // Runs after the buttons are looked up, because it only acts once mBtnRotationL is
	        // non-null.
	        setVisibleEditBtn();
	        // Stores the image path that the rotate, trim and clear handlers use; they read it
	        // only after this dialog has been opened.
	        mDetailfile = MainActivity.APPDIR + mPhoto.getBackid() + ".jpg";
	        File checkimgdir = new File(mDetailfile);
       		if (checkimgdir.exists()==true ) { 
		        try {
		           	mBitmap = UtilImage.sampleSizeOpenBitmap(mDetailfile,mOpts);
		        	setImageViewFromFile(mImageImage, mBitmap);
		        } catch (Exception e) {
		        	Log.e("error -- " , e.toString(),e);
		        } 
	        } else {
	        	// Resource id 0 clears the preview when no image file exists yet.
	        	mImageImage.setImageResource(0);
	        }
	        mDialog.show();
		}
	};
	
	   
    /**
     *  画像回転サブシステム
     */
	private View.OnClickListener rotationClickListener = new View.OnClickListener() {
		// イメージボタンを押した時の処理
		public void onClick (View view) {
			
			UtilEtc.exeVibrator(PhotoDetailActivity.this,FuncApp.mIsVibrate);
	    	//回転対象ファイル存在チェック
			File checkimgdir = new File(mDetailfile);
       		if (checkimgdir.exists()==true ) { 
       			mOpts = new BitmapFactory.Options();
       			// The file is reloaded at sample size 1 so the rotation is applied to the
       			// full-size image rather than the preview copy.
       			mBitmap = UtilImage.sampleSizeOpenBitmap(mDetailfile, 1,mOpts,true);
				// newWidth and newHeight are not read afterwards; createBitmap takes the sizes
				// from mOpts directly.
				float newWidth = mOpts.outWidth;
				float newHeight = mOpts.outHeight;

				Matrix matrix = new Matrix();				// 画像座標返還マトリックス
				if (view == mBtnRotationR) {
					matrix.setRotate(90);					// 画像回転リセット
				} else {
					matrix.setRotate(-90);					// 画像回転リセット
				}
				// Rotating with the matrix swaps the sides: a 1600x1200 source comes back as
				// 1200x1600.
				Bitmap aBitmap = Bitmap.createBitmap(
						mBitmap,
						0,
						0,
						mOpts.outWidth,
						mOpts.outHeight,
						matrix,
						false);
				// Saved at quality 100 to the same file name, so the rotation replaces the
				// original on disk.
				UtilImage.savePicturePng(aBitmap, mDetailfile, 100);
		       	setImageViewFromFile(mImageImage, aBitmap);
		       	mImagePhoto1.setImageBitmap(aBitmap);
	        }
	    }
   	};

   	    /**
     *  画像トリミングサブシステム
     */
	private View.OnClickListener clipClickListener = new View.OnClickListener() {
		public void onClick (View view) {
			
			UtilEtc.exeVibrator(PhotoDetailActivity.this,FuncApp.mIsVibrate);
	    	//トリミングファイル存在チェック
			File checkimgdir = new File(mDetailfile);
       		if (checkimgdir.exists()==true ) { 
       			// Starts the trimming step for the current file; the trimmed result is read back
       			// in the reqCode 9998 branch of onActivityResult.
       			UtilImage.clipPicture(PhotoDetailActivity.this, mDetailfile);
	        }
	    }
  	};

  	/**
   * 写真クリアボタンがクリックされた時の処理
   */
    private View.OnClickListener imgClearClickListener = new View.OnClickListener() {
   	  	// イメージボタンを押した時の処理
   	  	public void onClick (View view) {
   	  		
   	  		UtilEtc.exeVibrator(PhotoDetailActivity.this,FuncApp.mIsVibrate);
    		// 不符合時の処理
    		new AlertDialog.Builder(PhotoDetailActivity.this )
    			 .setTitle(getText(R.string.delete))
    			 .setMessage(R.string.deleteMsg)
    			 .setPositiveButton("OK", new DialogInterface.OnClickListener() {
    			   public void onClick(DialogInterface dialog, int which) {
    				  // mDetailfile is empty until the image dialog has been opened; in that case
    				  // OK does nothing and the dialog stays.
    				  if (!mDetailfile.equals("")) {
    					  UtilFileCmn.deleteFile(mDetailfile);
    					  mImageImage.setImageResource(0);
    					  mImagePhoto1.setImageResource(R.drawable.photo);
    					  mDialog.dismiss();
    				  }
    			   }
    			 })
    			 .setNegativeButton("No", new DialogInterface.OnClickListener() {
    			   public void onClick(DialogInterface dialog, int which) {
    				   // 取消
    			   }
    			 })
    			 .create()
    			 .show(); 
   		}
  	};

	
    /*
     * 写真参照ボタンがクリックされた時の処理
     */
	private View.OnClickListener pictureClickListener = new View.OnClickListener() {
		// ボタンを押した時の処理
		public void onClick (View view) {
			
			UtilEtc.exeVibrator(PhotoDetailActivity.this,FuncApp.mIsVibrate);

	        Intent intent = new Intent();
	        intent.setType("image/*");
	        intent.setAction(Intent.ACTION_GET_CONTENT);
	        // Request code 9 routes the picked image to the gallery branch of onActivityResult.
	        startActivityForResult(intent, 9);
	        
	    }
	};

	
    /*
     * 写真撮影ボタンがクリックされた時の処理
     */
	private View.OnClickListener photoClickListener = new View.OnClickListener() {
		// ボタンを押した時の処理
		public void onClick (View view) {
			
			UtilEtc.exeVibrator(PhotoDetailActivity.this,FuncApp.mIsVibrate);
			// Flags a pending camera shot.
			mBolPhoto = true;
			// The setting chooses between the system camera (request 10, writing to mImageUri) and
			// CameraActivity (request 8, writing ini.jpg into APPDIR).
			if (FuncApp.mIsNomalcamera) {
		        Intent intent = new Intent();
		        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
				startActivityForResult(intent, 10);				
			} else {
				Intent intent = new Intent(PhotoDetailActivity.this,CameraActivity.class);
				intent.putExtra("KEY_DIR", MainActivity.APPDIR);
				intent.putExtra("KEY_FILE", INIFILE + ".jpg");
				startActivityForResult(intent, 8);				
			}

	    }
	};
	
	/*
	 * 「中止」ボタンが押されたときの動作
	 */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        // キャンセルボタンを押した時の処理
        public void onClick (View view) {
        	Intent retIntent = new Intent();
        	setResult(Activity.RESULT_OK, retIntent);
            finish();
        }
    };
    
    /*
     * 「削除」ボタンを押した時の処理
     */
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        // 削除ボタンを押した時の処理
        public void onClick (View view) {
	   		new AlertDialog.Builder(PhotoDetailActivity.this )
			 .setTitle(R.string.app_name)

			 .setMessage(R.string.deleteMsg)
			 .setPositiveButton("OK", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
				   
				   mPhotoDao.delete(mPhoto);
				   UtilFileCmn.deleteFile(MainActivity.APPDIR + mPhoto.getBackid() + ".jpg");
				   UtilFileCmn.deleteFile(MainActivity.APPDIR + mPhoto.getBackid() + "s.jpg");	// サムネイル
                   Intent retIntent = new Intent();
                   setResult(Activity.RESULT_OK, retIntent);
		           // finish() leads to onDestroy, which calls save() again with the deleted entry
		           // still held in mPhoto.
		           finish();

			   }
			 })
			 .setNegativeButton("No", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
				   // 何もしない
			   }
			 })
			 .create()
			 .show();
        }
    };
 
	/**
	 * Long press hands the image file to any viewer app through a chooser; having no viewer is
	 * silently ignored.
	 */
	private View.OnLongClickListener picLongClickListener = new View.OnLongClickListener() {
        // 写真をロングタッチ
        public boolean onLongClick(View v) {
			
			UtilEtc.exeVibrator(PhotoDetailActivity.this,FuncApp.mIsVibrate);
		    File aFile = new File(MainActivity.APPDIR + mPhoto.getBackid() + ".jpg");
			Uri uri = Uri.fromFile(aFile);	// 写真ファイルを指す uri
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(uri, "image/*");

			try {
				startActivity(Intent.createChooser(intent, null));
			} catch (ActivityNotFoundException ex) {
			    // 例外処理
			}
          // Returning false reports the long press as not consumed.
          return false;
        }
    };
    
         
	private void createThumbnail(String aType)
	{
	}
   

	/** 貼り付け位置、大きさの設定 */
	public Bitmap setImageViewFromFile(ImageView aImage, Bitmap aBitmap)
	{
		int tmpwidth = (int) (mviewWidth * 3.0 / 4.0);
		int tmpheight = 0;
		
		if (tmpwidth < aBitmap.getWidth()) {
			// Computed in double before the int cast, so the ratio is not truncated partway.
			tmpheight =  (int) (mviewWidth * 3.0 / 4.0 / aBitmap.getWidth() * aBitmap.getHeight());
		} else {
			tmpheight = aBitmap.getHeight();
			tmpwidth = aBitmap.getWidth();
		}
		
	    // ▼画像の読み込み
	    BitmapResizable br = new BitmapResizable(aBitmap);
	    // ▼画像のリサイズ
	    br.resize(tmpwidth,tmpheight);

	    // ▼リサイズした画像をビューに表示
	    aImage.setImageBitmap(br.getBitmapResize());
	    return br.getBitmapResize();
	}
		
	
    /** 内容か写真がある場合のみ保存する */
	private void save()
	{
		boolean bolSave = true;
    	mPhoto.setContent(mTextViewMemo.getText().toString());
    	mPhoto.setJikana(btnJikan.getText().toString());
    	mPhoto.setIdpet(FuncApp.mPet);
    	// An entry with empty memo and no image file is skipped, so opening and leaving a blank
    	// entry adds no row.
    	if (mPhoto.getContent().equals("")) {
     		String chkfile = MainActivity.APPDIR + mPhoto.getBackid() + ".jpg";
    		File checkimgdir = new File(chkfile);
       		if (checkimgdir.exists()==false ) { 
       			bolSave = false;
       		}
    	}
       		
    	if (bolSave) {
    		// mPhoto is replaced by the DAO's return value.
    		mPhoto  = mPhotoDao.save(mPhoto);
    	}
    	Intent retIntent = new Intent();
    	setResult(Activity.RESULT_OK, retIntent);
        finish();
    }
    
    // ステートが変化した場合にステートを保存
    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        // The row id is written under both "rowid" and "rowidd", with -1 when absent; only "rowid"
        // is read back.
        if (mPhoto != null && mPhoto.getRowid() !=null) {
        	outState.putLong( "rowid", mPhoto.getRowid().longValue() );
        } else {
        	outState.putLong( "rowid", -1 );
        }
        if (mPhoto != null && mPhoto.getRowid() !=null) {
        	outState.putLong( "rowidd", (long)mPhoto.getRowid() );
        } else {
        	outState.putLong( "rowidd", -1 );
        }
     }

  // ステートが変化した場合の復元処理
    @Override
    protected void onRestoreInstanceState( Bundle state )
    {
        super.onRestoreInstanceState( state );
        // A stored -1 (no row yet) gives a new empty Photo; otherwise the row is loaded again from
        // the database.
        long aRowid = state.getLong("rowid");
        if (aRowid >= 0) {
        	mPhoto = mPhotoDao.load(aRowid);
        } else {
        	mPhoto = new Photo();
        }
   }

    /** ギャラリー・カメラから戻ってきた時の写真取り込み処理 */
	protected void onActivityResult(int reqCode, int resCode, Intent data)
	{
		// Three result routes, all needing RESULT_OK: 9998 reads the trimmed file, 8 and 10 handle
		// camera shots, and 9 handles a gallery pick. Each writes the image to APPDIR + backid +
		// ".jpg" and refreshes both views.
		super.onActivityResult( reqCode, resCode, data );
    	if (resCode == RESULT_OK && reqCode == 9998) {
    			// 戻ってきたらトリミング完了しているので出力のみ
    		String thumbfile1 = MainActivity.APPDIR + MainActivity.TRIMFILE;
    		File tFile = new File(thumbfile1);
       		if (tFile.exists()==true ) { 
       			mOpts = new BitmapFactory.Options();
       			// The trimmed file is decoded at sample size 1 and saved at quality 100, as the
       			// spec note below requires.
       			Bitmap trimBitmap = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR + MainActivity.TRIMFILE, 1,mOpts);
	        	// [仕様]Trim画像は100%での格納を行う
	        	UtilImage.savePicture(trimBitmap, MainActivity.APPDIR + mPhoto.getBackid() + ".jpg", 100);
	        	setImageViewFromFile(mImageImage, trimBitmap);
	        	mImagePhoto1.setImageBitmap(trimBitmap);

       		}
    	}

    	if (resCode == RESULT_OK && (reqCode == 8 || reqCode == 10)) {
 			try {
 				// The system camera may return a URI, but the picture is also expected at
 				// work/ini.jpg, the EXTRA_OUTPUT target; a null URI, or a URI that cannot be
 				// decoded, falls back to that file.
 				if (reqCode == 10) {	// 標準カメラの場合
 					// RGB_565 uses two bytes per pixel, half of ARGB_8888, which lowers memory use
 					// for camera-sized images.
 					mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
 					String photoPath = getFilesDir() + "/work/" + INIFILE + ".jpg";
 					Bitmap returnBitmap;
 					if (data != null && data.getData() != null) {
 						returnBitmap = UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(data.getData(),this),mOpts);
 						if (returnBitmap == null) {	// 取得できなかった場合
 							returnBitmap = UtilImage.sampleSizeOpenBitmap(photoPath,mOpts);
 						}
 					} else {
 						returnBitmap = UtilImage.sampleSizeOpenBitmap(photoPath,mOpts);
 					}
 					ImageView aImage = mImagePhoto1;
 					// Saves the image under the entry's file name at quality mCompresssize, then
 					// decodes that saved file for the thumbnail.
 					UtilImage.savePicture(returnBitmap, MainActivity.APPDIR + mPhoto.getBackid() + ".jpg", mCompresssize);
 					createThumbnail(mImageType);
 					String chkfile = MainActivity.APPDIR + mPhoto.getBackid() + ".jpg";
 					File checkimgdir = new File(chkfile);
 					if (checkimgdir.exists()==true ) {
 						mBitmap = UtilImage.sampleSizeOpenBitmap(chkfile, mOpts);
 						aImage.setImageBitmap(mBitmap);
 						// mImageImage belongs to the image dialog, which this flow opens before
 						// starting the camera.
 						setImageViewFromFile(mImageImage, returnBitmap);
 					} else {
 						aImage.setImageResource(R.drawable.photo);
 						mImageImage.setImageResource(0);
 					}
 				} else {	// アプリ内カメラの場合
 					// CameraActivity writes ini.jpg into APPDIR, the directory passed as KEY_DIR.
 					String photoPath = MainActivity.APPDIR + INIFILE + ".jpg";
 					String savefile = MainActivity.APPDIR + mPhoto.getBackid() + ".jpg";
 					InputStream photoIS = new FileInputStream(photoPath);
 					// Decoded with null options, at full size and default config.
 					mBitmap = BitmapFactory.decodeStream(photoIS,null,null);
 					photoIS.close();
 					//　縦画面の場合は回転させる
 					if (getResources ().getConfiguration ().orientation 
 							== Configuration.ORIENTATION_PORTRAIT ) {
 						Matrix matrix = new Matrix();				// 画像座標返還マトリックス
 						matrix.setRotate(90); // 画像回転リセット
 						mBitmap = Bitmap.createBitmap(
 								mBitmap,
 								0,
 								0,
 								mBitmap.getWidth(),
 								mBitmap.getHeight(),
 								matrix,
 								false);
 					}
 					// The temporary ini.jpg is deleted once decoded.
 					UtilEtc.deleteFile(photoPath);
 					UtilImage.savePicture(mBitmap, savefile, mCompresssize);
 					createThumbnail(mImageType);
 					ImageView aImage = mImagePhoto1;
 					String chkfile = MainActivity.APPDIR + mPhoto.getBackid() + ".jpg";
 					File checkimgdir = new File(chkfile);
 					if (checkimgdir.exists()==true ) {
 						mBitmap = UtilImage.sampleSizeOpenBitmap(chkfile, mOpts);
 						aImage.setImageBitmap(mBitmap);
 						setImageViewFromFile(mImageImage, mBitmap);
 					} else {
 						aImage.setImageResource(R.drawable.photo);
 						mImageImage.setImageResource(0);
 					}
 				}
 			} catch(Exception e) {
 				// エラーとなった場合何もしない
 		    	Log.e("error -- " , e.toString(),e);
 			}
	    }

    	if (resCode == RESULT_OK && reqCode == 9) {
			try {
				InputStream galleryIS = getContentResolver().openInputStream(data.getData());
				mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				// First read at reduced size 2. If that gives fewer than 250000 pixels, the image
				// is read again at size 1: a 1000x800 source read as 500x400 (200000 pixels) is
				// reloaded at full size, while a 2000x1500 source read as 1000x750 (750000 pixels)
				// is kept.
				mBitmap = UtilImage.sampleSizeOpenBitmap(galleryIS, 2, mOpts);
				galleryIS.close();
				if (mBitmap.getWidth() * mBitmap.getHeight() < 250000) {	// 小さい画像は縮小せずに読み直す
					InputStream galleryIS2 = getContentResolver().openInputStream(data.getData());
					mBitmap = UtilImage.sampleSizeOpenBitmap(galleryIS2, 1, mOpts);
					galleryIS2.close();
				}
				ImageView aImage = mImagePhoto1;
				String savefile = MainActivity.APPDIR + mPhoto.getBackid() + ".jpg";
				// The old file is deleted first, so the append-mode stream below starts from an
				// empty file.
				UtilFileCmn.deleteFile(savefile);
				FileOutputStream out = new FileOutputStream(savefile, true);
				// Gallery images are stored at JPEG quality 70.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.close();
				createThumbnail(mImageType);
				File checkimgdir = new File(savefile);
				if (checkimgdir.exists()==true ) {
					mBitmap = UtilImage.sampleSizeOpenBitmap(savefile, mOpts);
					aImage.setImageBitmap(mBitmap);
					setImageViewFromFile(mImageImage, mBitmap);
				} else {
					aImage.setImageResource(R.drawable.photo);
					mImageImage.setImageResource(0);
				}
			} catch (Exception e) {
		    	Log.e("error -- " , e.toString(),e);
			}
		}

	}

	
    /**
     * バックキー押下時の保存処理
     */	
	@Override
    public boolean dispatchKeyEvent( KeyEvent event )
    {
    	// Back (key down only) saves and finishes, and the event is still passed on to the default
    	// handling.
    	if( event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
    		if( event.getAction() == KeyEvent.ACTION_DOWN ) {
    			// バックキーが押された場合
    			save();
            }
         }
    	return super.dispatchKeyEvent( event );
    }
    

    /**
    *
    * 終了時の保存処理
    */
   @Override
   public void onDestroy(){
      super.onDestroy();
      save();
   }
	
   	
	/**
	 * Shows rotate and trim only when the image file exists; it does nothing until the image
	 * dialog has set mBtnRotationL.
	 */
	private void setVisibleEditBtn() {
		// 2回目以降、画像がある場合表示
		if (mBtnRotationL != null) {
		    String chkfile = MainActivity.APPDIR + mPhoto.getBackid() + ".jpg";

			File checkimgdir = new File(chkfile);
			if (checkimgdir.exists()==true ) { 
				mBtnRotationL.setVisibility(View.VISIBLE);
				mBtnRotationR.setVisibility(View.VISIBLE);
				mBtnClip.setVisibility(View.VISIBLE);
			} else {
				mBtnRotationL.setVisibility(View.GONE);
				mBtnRotationR.setVisibility(View.GONE);
				mBtnClip.setVisibility(View.GONE);
			}
		}
	}

   	public void selectPet() {
   	}

   	
}

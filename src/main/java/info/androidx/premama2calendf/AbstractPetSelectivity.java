/*
 * Shows the chosen pet's picture and the app title with a name, and lets the user pick another pet
 * from a dialog list read through CodeDao. onCreate builds the DAO and preferences, then onResume
 * and each list pick call setImagePet, which loads the row whose nocode equals FuncApp.mPet and
 * shows its image file or a placeholder. A pick saves the pet's nocode, reloads settings into
 * FuncApp, redraws and calls the subclass hook selectPet. Editing opens PetEditActivity, and its
 * result reloads the dialog list.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Code;
import info.androidx.premama2calendf.db.CodeDao;
import info.androidx.premama2calendf.util.AbstractBaseActivity;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilImage;

import java.io.File;
import java.util.List;

abstract public class AbstractPetSelectivity extends AbstractBaseActivity {

	/** ペットエディタ呼び出し */
    public static final int PETEDIT_ID = 14;
    
    /**
     * Not assigned in this class, yet setImagePet uses it without a null check, so a subclass must
     * set it before onResume runs.
     */
    public ImageView mImagePet;
    
	public CodeDao mCodeDao;
    
    /**
     * The empty Code made in onCreate is replaced by the row loaded in each setImagePet call.
     */
    public Code mSeleCode;

    // ペット選択ダイアログ用
    private Dialog mDialog;
    private ImageView mBtnSelePet;
    /**
     * Stays null until the pet dialog is first opened, which is why setCodeList checks it.
     */
    private ListView mlistCodeView;
    private ArrayAdapter<Code> mCodeAdapter;
    
    private Context mContext;
    /**
     * One options object is reused for every decode; setImagePet resets its fields before each
     * use.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private Bitmap mBitmap;

	private TextView mApptext;

	private SharedPreferences sharedPreferences;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // ----------------------------------------
        // メンバ変数の生成及び初期化
        // ----------------------------------------

        mContext = this;

        mCodeDao = new CodeDao(mContext);
        
        mSeleCode = new Code();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        

    }

    @Override
    public void onResume() {
        super.onResume();

        // ----------------------------------------
        //  ペット情報を読み込み
        // ----------------------------------------
        setImagePet();
    }

    
    // ペット選択ボタンのクリックイベントリスナ
    public View.OnClickListener petClickListener = new View.OnClickListener() {
		public void onClick(View v) {
            // 共通処理
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
            // ダイアログ表示
            mDialog = new Dialog(mContext);
            // Window features must be requested before setContentView, or Android throws.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialogpet);
            mDialog.setTitle(getText(R.string.petsave));
            // ペットのエディットボタン
            mBtnSelePet = (ImageView) mDialog.findViewById(R.id.BtnSelePet);
            mBtnSelePet.setOnClickListener(editPetClickListener);
            // 画像のリスト
            mlistCodeView = (ListView) mDialog.findViewById(R.id.ListView01);
            mlistCodeView.setOnItemClickListener(petDialogClickListener);
            
            // 対象アイテムを取得する。
            setCodeList();
			
	        // ダイアログを表示する。
			mDialog.show();
		}
	};
	
	// ペット選択ダイアログのペット編集ボタンのクリックイベントリスナ
    public View.OnClickListener editPetClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
            // 共通処理
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
            
			// 選択されているペットをリストから取得する。
			Code mCode = (Code) mlistCodeView.getSelectedItem();
			// A ListView has no selected item unless a row holds selection focus, so this usually
			// falls back to a new empty Code.
			if (mCode == null) {
				mCode = new Code();
			}
			
            // ペット編集画面を呼び出す
			Intent intent = new Intent(mContext, PetEditActivity.class);
			
        	// The Code object goes in as an extra, so it must be Serializable or Parcelable for
        	// putExtra to accept it.
        	intent.putExtra("KEY_ROWID", mCode);
        	((Activity) mContext).startActivityForResult( intent ,PETEDIT_ID);
		}
	};
	
	// ペット選択ダイアログのリスト選択時イベントリスナ
    public AdapterView.OnItemClickListener petDialogClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        	
            // 共通処理
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);
        	
			// リスト選択行のアイテム取得
			Code e= mCodeAdapter.getItem(position);
			
			// 選択したペットをSharedPreferencesに保存
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Stores the same nocode that setImagePet later matches with "nocode = ?".
			editor.putInt("pet_key", e.getNocode());	// ペット
			// Must be written before the next line reloads preferences, or FuncApp would still
			// hold the old pet.
			editor.commit();
			
			// 選択したペットをメンバ変数に設定
			FuncApp.getSharedPreferences(sharedPreferences, mContext);

			// ペット画像の表示 
			setImagePet();
			
			// ペットの項目設定
			selectPet();
			
            // ダイアログクローズ
			mDialog.dismiss();
         }
	};
	
	abstract public void selectPet();
	
	//----------------------------------------
	//  ダイアログペットリストの表示
	//----------------------------------------
	public void setCodeList() {

        String[] selectionArgs = null;

        List<Code> list = mCodeDao.list(null, selectionArgs, BaseColumns._ID);

        // A new adapter on each call, so the list reflects the table after an edit.
        mCodeAdapter = new DialogPetListAdapter(this, R.layout.dialogpet_row, list);
        
        if (mlistCodeView != null) {
        	mlistCodeView.setAdapter(mCodeAdapter);
		}
    }

    //----------------------------------------
    // 他のActivityからの結果をここで受け取る。
    //----------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // resultCode is not checked, so the list reloads whether the editor saved or was
        // cancelled.
        if (requestCode == PETEDIT_ID) {
        	// ペットの取得
        	// ダイアログペットリストの表示
    		setCodeList();
        } 
    }
    
	
	//----------------------------------------
	//  ペット画像の表示
	//----------------------------------------
	public void setImagePet() {

        // ペット情報を取得する。
        String selection = "nocode = ?";
        // For example, mPet 3 gives selectionArgs {"3"}.
        String[] selectionArgs = { String.valueOf( FuncApp.mPet ) };
        mSeleCode = mCodeDao.load(selection, selectionArgs);
        
        // ペット名の表示
        mApptext = (TextView) findViewById(R.id.apptext);
        // Needs a view with id apptext in the subclass layout, or this throws.
        mApptext.setText(getText(R.string.app_name).toString() + " " + FuncApp.mPdataBabyname);

        // 大きな画像を表示して落とす場合は2とかの数字を指定する。
		mOpts.inSampleSize = 2;
		mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

		// For example, mPet 3 gives APPDIR followed by "C3.jpg".
		String mPetImgFile = MainActivity.APPDIR +"C"+ FuncApp.mPet +".jpg";
		if (new File(mPetImgFile).exists()) {

			mBitmap = UtilImage.sampleSizeOpenBitmap(mPetImgFile, mOpts);
		
			mImagePet.setImageBitmap(mBitmap);

    		mImagePet.setBackgroundResource(R.xml.borderblue);
		} else {
    		// 空データ
    		mImagePet.setImageResource(0);
    		mImagePet.setBackgroundResource(R.drawable.pet_selection);
		}
	}

    
    
}

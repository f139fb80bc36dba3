/*
 * Lets the user choose which marks are in use by toggling cells of a grid, where the shared state
 * is the adapter's mHideImageList of hidden mark names. Tapping a cell moves its name in or out of
 * that list and repaints the cell; the two select buttons replace the list wholesale and redraw
 * the grid. Only the register button saves the list, joined with commas, into FuncApp.mNouseMark
 * and the "nousemark" preference before closing; leaving any other way keeps nothing.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import info.androidx.premama2calendf.util.UtilEtc;

import java.util.ArrayList;

public class UseMarkActivity extends Activity implements AdapterView.OnItemClickListener {

	static final int REQUEST_OK = 1;
	private SharedPreferences sharedPreferences;
	/**
	 * Static, set in onCreate and set back to null in onDestroy so the application context is not
	 * kept after the screen closes.
	 */
	private static Context mContext;	// コンテクスト
	private UseMarkAdapter mUseMarkAdapter;
	private Button mBtnSelectAll;	// すべて選択
	private Button mBtnSelectNoAll;	// すべて未選択
	private Button mBtnRegist;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // レイアウト適用
       setContentView(R.layout.usegallary);
        
        //　コンテクスト取得
        mContext = getApplicationContext();
        
        mBtnSelectAll = (Button)findViewById(R.id.BtnSelectAll);
        mBtnSelectAll.setOnClickListener(selectClickListener);

        mBtnSelectNoAll = (Button)findViewById(R.id.BtnSelectNoAll);
        mBtnSelectNoAll.setOnClickListener(selectClickListener);
        
        mBtnRegist = (Button)findViewById(R.id.BtnRegist);
        mBtnRegist.setOnClickListener(registClickListener);

        
        // アダプタを設定
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnItemClickListener(this);
        mUseMarkAdapter = new UseMarkAdapter(this);
        gridView.setAdapter(mUseMarkAdapter);
    }

    private View.OnClickListener registClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	// バイブレーション有り
        	UtilEtc.exeVibrator(UseMarkActivity.this, FuncApp.mIsVibrate);
        	
        	// 設定値をプリファレンスへ保存
        	sharedPreferences = PreferenceManager.getDefaultSharedPreferences(UseMarkActivity.this);
			SharedPreferences.Editor e = sharedPreferences.edit();
			
			// Joins the names with a comma written only before each name after the first:
			// ["x","y"] gives "x,y", and an empty list gives an empty string, the same state the
			// select-all button produces.
			String strValue = "";
			for(String str : mUseMarkAdapter.mHideImageList){
				if(!strValue.equals("")){
					strValue += ",";
				}
				strValue += str;
			}
			FuncApp.mNouseMark = strValue;
			
			e.putString("nousemark", FuncApp.mNouseMark);
			
			// commit writes synchronously, so the value is stored before finish closes the screen.
			e.commit();
        	
        	finish();
        }
    };
    
    private View.OnClickListener selectClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	// バイブレーション有り
        	UtilEtc.exeVibrator(UseMarkActivity.this, FuncApp.mIsVibrate);

        	// Both buttons share this listener and are told apart by identity; the none button
        	// hides every mark by listing all of mThumbIds, the all button hides none with an
        	// empty list.
        	if (v == mBtnSelectNoAll){
        		mUseMarkAdapter.mHideImageList = new ArrayList<String>();
        		for(int i=0; i<SelectMarkAdapter.mThumbIds.length;i++){
        			mUseMarkAdapter.mHideImageList.add(SelectMarkAdapter.mThumbIds[i]);
        		}
        	} if (v == mBtnSelectAll){
        		mUseMarkAdapter.mHideImageList = new ArrayList<String>();
        	}

	        // GridViewをリフレッシュ
	        mUseMarkAdapter.notifyDataSetChanged();
        }

    };
    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 選択された画像が非表示リストにあるかな？
		boolean hideFlg = false;
		// The clicked position indexes mThumbIds, so the grid's cell order must match that array's
		// order.
		for(String str: mUseMarkAdapter.mHideImageList){
			if(str.equals(SelectMarkAdapter.mThumbIds[position])){
				hideFlg = true;
				// 隠すイメージ一覧から除去
				mUseMarkAdapter.mHideImageList.remove(str);
				
				// 使用に表示の背景色に変更
				view.setBackgroundColor(Color.parseColor(UseMarkAdapter.USE_COLOR));
				
				// Leaving the loop right after removing from the list it iterates avoids a
				// ConcurrentModificationException on the next step.
				break;
			}
		}
		
		// A name not found in the list was in use, so it becomes hidden: painted with the unused
		// colour and added to the list.
		if(hideFlg == false){
			// 未使用表示の背景色に変更(黒塗り)
			view.setBackgroundColor(Color.parseColor(UseMarkAdapter.NOUSE_COLOR));
			
			// 隠すイメージ一覧に加える
			mUseMarkAdapter.mHideImageList.add(SelectMarkAdapter.mThumbIds[position]);
		}

	}


	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode == REQUEST_OK && resultCode == Activity.RESULT_OK){
			// Shows the "TEXT" extra of a successful result as a short toast.
			Toast.makeText(this, data.getStringExtra("TEXT"), Toast.LENGTH_SHORT).show();
		}
	}

	
    public void onDestroy() {
		super.onDestroy();
		//　コンテクストnull設定
		mContext = null;
	}
    

}

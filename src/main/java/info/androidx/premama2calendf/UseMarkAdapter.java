/*
 * Shows every mark image named in SelectMarkAdapter.mThumbIds as a grid cell, painting its
 * background black when the name appears in the comma-separated unused-mark setting and white
 * otherwise. The constructor reads FuncApp.mNouseMark once into mHideImageList, and getView checks
 * each cell's name against that list.
 */
package info.androidx.premama2calendf;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class UseMarkAdapter extends BaseAdapter {
	public static final String NOUSE_COLOR = "#000000";	// 未使用表示の背景色
	public static final String USE_COLOR = "#FFFFFF";	// 使用表示の背景色
	
    private Context mContext;
    public List<String> mHideImageList = new ArrayList<String>();; // mThumbIds内で隠すイメージ
    
    public UseMarkAdapter(Context context) {
        mContext = context;
        
        //nouseMark
        String[] nouseStringList = FuncApp.mNouseMark.split(",");
        for(int i=0; i<nouseStringList.length;i++){
        	// Skips empty pieces, so an empty setting (split gives one "") stores nothing, and
        	// "a,,b" stores only "a" and "b".
        	if(!nouseStringList[i].equals("")){
        		mHideImageList.add(nouseStringList[i]);
        	}
        }
        
    }

    // 配列の個数を返す
    public int getCount() {
        return SelectMarkAdapter.mThumbIds.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // The position itself serves as the item id.
        return position;
    }

    // アイテムを構築するメソッド
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(60, 60));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(10, 10, 10, 10);
        } else {
            // A recycled view keeps its previous image and background, which is why both are set
            // again below for every cell.
            imageView = (ImageView) convertView;
        }
        
    	// 選択された画像が非表示リストにあるかな？
		boolean hideFlg = false;
		// Each cell does a linear scan of the hidden names, matching by exact string equality.
		for(String str: mHideImageList){
			// 未使用マーク一覧との比較
			if(str.equals(SelectMarkAdapter.mThumbIds[position])){
				hideFlg = true;
				break;
			}
		}
		
        // Resolves the mark name to a drawable resource id in this app's package each time the
        // cell is drawn.
        imageView.setImageResource(mContext.getResources().getIdentifier(SelectMarkAdapter.mThumbIds[position], "drawable", mContext.getPackageName()));
        
		if(hideFlg == true){
			// 未使用表示の背景色に変更(黒塗り)
			imageView.setBackgroundColor(Color.parseColor(NOUSE_COLOR));
		}else{
			// 使用(表示)の背景色に変更(白)
			imageView.setBackgroundColor(Color.parseColor(USE_COLOR));

		}
		
        return imageView;
    }

}

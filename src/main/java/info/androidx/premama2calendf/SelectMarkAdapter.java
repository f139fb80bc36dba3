/*
 * Mark picker adapter showing a filtered subset of mThumbIds. Marks in the inherited hidden list
 * are dropped and, unless category is "0", only names sharing the category's first letter are
 * kept. getView maps a filtered position back to the mark's index in mThumbIds, so UseMarkAdapter
 * draws the right image.
 */
package info.androidx.premama2calendf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * マーク選択（使わないマークを除き、カテゴリで絞る）
 */
public class SelectMarkAdapter extends UseMarkAdapter {

	// マークの画像名（先頭の文字がカテゴリ a～x）
	public static String[] mThumbIds = {
		"a01", "b01", "c01", "d01", "e01", "f01", "g01", "h01", "i01", "j01", "k01", "l01",
		"m01", "n01", "o01", "p01", "q01", "r01", "s01", "t01", "u01", "v01", "w01", "x01"
	};

	private List<String> mMarkList = new ArrayList<String>();	// 表示するマーク

	public SelectMarkAdapter(Context context) {
		this(context, "0");
	}

	/**
	 * @param category "0":全部、"a01"～"x01":そのカテゴリ
	 */
	public SelectMarkAdapter(Context context, String category) {
		super(context);
		for (String name : mThumbIds) {
			// Category "c01" keeps only names starting with c, here just "c01", and its position 0
			// maps to index 2.
			if (!mHideImageList.contains(name)
					&& (category.equals("0") || name.charAt(0) == category.charAt(0))) {
				mMarkList.add(name);
			}
		}
	}

	@Override
	public int getCount() {
		return mMarkList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMarkList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(Arrays.asList(mThumbIds).indexOf(mMarkList.get(position)), convertView, parent);
	}
}

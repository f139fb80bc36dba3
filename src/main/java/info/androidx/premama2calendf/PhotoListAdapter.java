/*
 * Photo list adapter that inflates rows from the layout id given to its constructor and leaves
 * filling each row to BookListAdapter.
 */
package info.androidx.premama2calendf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.androidx.premama2calendf.db.Photo;

import java.util.List;

/**
 * 写真一覧（行は渡されたレイアウト、表示は BookListAdapter と同じ）
 */
public class PhotoListAdapter extends BookListAdapter {

	private int mRowLayout;

	public PhotoListAdapter(Context context, int textViewResourceId, List<Photo> objects) {
		super(context, textViewResourceId, objects);
		mRowLayout = textViewResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; a new row is inflated only when none is given, and
		// BookListAdapter fills it either way.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(mRowLayout, null);
		}
		return super.getView(position, convertView, parent);
	}
}

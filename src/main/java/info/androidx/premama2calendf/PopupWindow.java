/*
 * Tappable graph bubble showing a text label. A tap always closes it and, when a row id has been
 * set, opens DayEditActivity for that row.
 */
package info.androidx.premama2calendf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * グラフの吹き出し。タップでその日の記録（DayEditActivity）を開く
 */
public class PopupWindow extends android.widget.PopupWindow {

	private Context mContext;
	private TextView mTextLabel;
	private long mRowid = -1;	// dayevent の _id（-1:なし）

	public PopupWindow(Context context) {
		super(context);
		mContext = context;
		mTextLabel = new TextView(context);
		mTextLabel.setPadding(10, 10, 10, 10);
		mTextLabel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				// Only a positive row id opens the day screen; the default -1, or 0, just closes
				// the bubble.
				if (mRowid > 0) {
					Intent intent = new Intent(mContext, DayEditActivity.class);
					intent.putExtra(DayEditActivity.KEY_ROWID, mRowid);
					mContext.startActivity(intent);
				}
			}
		});
		setContentView(mTextLabel);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
	}

	public void setLabel(String text) {
		mTextLabel.setText(text);
	}

	public void setRowid(long rowid) {
		mRowid = rowid;
	}

	public void show(View anchor, int x, int y) {
		// x and y are offsets from the anchor view, as showAsDropDown takes them.
		showAsDropDown(anchor, x, y);
	}
}

/*
 * A ScrollView that takes focus requests meant for its child views and handles them itself, so no
 * child is focused through that path.
 */
package info.androidx.premama2calendf.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class NonFocusingScrollView extends ScrollView {

	public NonFocusingScrollView(Context context) {
		super(context);
	}

	public NonFocusingScrollView(Context context, AttributeSet attrs){
		super(context,attrs);
	}

	public NonFocusingScrollView(Context context, AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}

	@Override
	protected boolean onRequestFocusInDescendants(int direction,Rect previouslyFocusedRect) {
    	//子へのフォーカス要求を無視
		return true;
	}
}

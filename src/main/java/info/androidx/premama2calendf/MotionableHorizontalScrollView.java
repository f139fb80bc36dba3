package info.androidx.premama2calendf;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that only scrolls when dragged near its bottom edge
 *
 */
public class MotionableHorizontalScrollView extends HorizontalScrollView {

	public MotionableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MotionableHorizontalScrollView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}

	public MotionableHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return super.onInterceptTouchEvent(ev);
		case MotionEvent.ACTION_MOVE:
			if (canScroll(ev)){
				return super.onInterceptTouchEvent(ev);
			}else{
				return false;
			}
		case MotionEvent.ACTION_OUTSIDE:
			scrollTo(getScrollX() + this.getWidth()/3, 0);
			Log.v("aaa", "out");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		default:
			return super.onInterceptTouchEvent(ev);
		}
	}

	/**
	 * @param ev
	 * @return true when the touch is within 50px of the bottom edge / false at other
	 */
	protected boolean canScroll(MotionEvent ev){
		View child = getChildAt(0);
		if (child != null) {
			int heightGesturearea = 50; //50px
			float Bottom = getHeight();
			float clickPos = ev.getY();
			if ((Bottom - clickPos) < heightGesturearea) { //Click position from bottom
				return true;
			}
		}
		return false;
	}

}

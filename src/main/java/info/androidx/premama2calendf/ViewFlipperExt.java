/*
 * ViewFlipper subclass adding only the constructor used for layout inflation.
 */
package info.androidx.premama2calendf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 画面切替用の ViewFlipper（レイアウトから生成）
 */
public class ViewFlipperExt extends ViewFlipper {

	public ViewFlipperExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

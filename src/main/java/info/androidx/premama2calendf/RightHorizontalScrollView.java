/*
 * Adds only the constructor used when inflating from layout XML; behaviour comes from
 * MotionableHorizontalScrollView.
 */
package info.androidx.premama2calendf;

import android.content.Context;
import android.util.AttributeSet;

/**
 * グラフ用の横スクロール（右端＝最新を表示する）
 */
public class RightHorizontalScrollView extends MotionableHorizontalScrollView {

	public RightHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

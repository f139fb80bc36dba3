/*
 * EditText that rules a line under every line of text.
 */
package info.androidx.premama2calendf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText {
	private Rect mRect;
	private Paint mPaint;
	
	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRect = new Rect();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0x80666666);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int count = getLineCount();
		Rect r = mRect;
		Paint paint = mPaint;
		
		// getLineBounds fills r and returns the baseline, and the rule is drawn one pixel below it
		// before super so the text sits on top; r and paint are reused fields, so onDraw allocates
		// nothing.
		for(int i = 0; i < count; i++) {
			int baseline = getLineBounds(i, r);
			canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);
		}
		super.onDraw(canvas);
	}
}

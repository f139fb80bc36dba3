package info.androidx.premama2calendf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * This is pre part of the MiniPreviewFrame (MiniPreview)
 *
 */
public class MinipreView extends View {
	private Paint mPaint = new Paint();
	private Bitmap mPicture;
	private boolean bolTapHide;
	private String mWindowPosition;

	/***
	 * Constructor
	 * @param context
	 */
	public MinipreView(Context context) {
		super(context);
		setFocusable(true);
	}

	/**
	 * @return bolTapHide
	 */
	public boolean isTapHide() {
		return bolTapHide;
	}

	/**
	 * @param bolTapHide
	 * Hide when tapping
	 */
	public void setTapHide(boolean bolTapHide) {
		this.bolTapHide = bolTapHide;
	}


	/**
	 * @return mPicture
	 */
	public Bitmap getPicture() {
		return mPicture;
	}

	/**
	 * @param mPicture picture to draw
	 * @param mWindowPosition "1" = bottom left, "2" = bottom right
	 */
	public void setPicture(Bitmap mPicture, String mWindowPosition) {
		this.mPicture = mPicture;
		this.mWindowPosition = mWindowPosition;
	}


	/**
	 * Canvas drawing
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(getPicture()!=null){
			Paint paint = new Paint();
			if(mWindowPosition.equals("1")){ //left
				canvas.drawBitmap(getPicture(), 0, MainActivity.mviewHeight - getPicture().getHeight(), paint);
			}else if(mWindowPosition.equals("2")){ //right
				canvas.drawBitmap(getPicture(), MainActivity.mviewWidth - getPicture().getWidth(), MainActivity.mviewHeight - getPicture().getHeight(), paint);
			}
		}
	}

}

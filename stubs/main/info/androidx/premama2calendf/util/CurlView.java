// 代替: ページめくり表示 CurlView (GLSurfaceView のページカール描画は再構築しない。ページを平らに描き、横スワイプでめくる)
package info.androidx.premama2calendf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CurlView extends View {

	/** ページの画像を渡す */
	public interface BitmapProvider {
		Bitmap getBitmap(int width, int height, int index);
		int getBitmapCount();
	}

	/** ビューのサイズ変更を知らせる */
	public interface SizeChangedObserver {
		void onSizeChanged(int width, int height);
	}

	private BitmapProvider mBitmapProvider;
	private SizeChangedObserver mSizeChangedObserver;
	private int mCurrentIndex = 0;
	private int mViewMode = 1;	// 1:1ページ 2:2ページ
	private RectF mMargins = new RectF();
	private Bitmap[] mPages = new Bitmap[2];	// 表示中ページ
	private float mDownX;

	public CurlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBitmapProvider(BitmapProvider bitmapProvider) {
		mBitmapProvider = bitmapProvider;
		clearPages();
	}

	public void setSizeChangedObserver(SizeChangedObserver observer) {
		mSizeChangedObserver = observer;
	}

	public void setCurrentIndex(int index) {
		mCurrentIndex = index;
		clearPages();
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	public void setViewMode(int viewMode) {
		mViewMode = viewMode;
		clearPages();
	}

	/** 余白(ビューの幅・高さに対する割合) */
	public void setMargins(float left, float top, float right, float bottom) {
		mMargins.set(left, top, right, bottom);
		clearPages();
	}

	private void clearPages() {
		mPages = new Bitmap[2];
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		clearPages();
		if (mSizeChangedObserver != null) {
			mSizeChangedObserver.onSizeChanged(w, h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmapProvider == null) return;
		float left = getWidth() * mMargins.left;
		float top = getHeight() * mMargins.top;
		int pw = Math.round(getWidth() * (1 - mMargins.left - mMargins.right) / mViewMode);
		int ph = Math.round(getHeight() * (1 - mMargins.top - mMargins.bottom));
		if (pw <= 0 || ph <= 0) return;
		for (int i = 0; i < mViewMode && mCurrentIndex + i < mBitmapProvider.getBitmapCount(); i++) {
			if (mPages[i] == null) {
				mPages[i] = mBitmapProvider.getBitmap(pw, ph, mCurrentIndex + i);
			}
			canvas.drawBitmap(mPages[i], left + pw * i, top, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The page changes only when the finger lifts after a horizontal move of more than a tenth
		// of the width, and it jumps with no animation. The page-curl library view instead curls
		// the page as the finger drags.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP && mBitmapProvider != null) {
			float dx = event.getX() - mDownX;
			if (dx < -getWidth() / 10 && mCurrentIndex + mViewMode < mBitmapProvider.getBitmapCount()) {
				// 左へスワイプ:次のページ
				setCurrentIndex(mCurrentIndex + mViewMode);
			} else if (dx > getWidth() / 10 && mCurrentIndex > 0) {
				// 右へスワイプ:前のページ
				setCurrentIndex(Math.max(0, mCurrentIndex - mViewMode));
			}
		}
		return true;
	}
}

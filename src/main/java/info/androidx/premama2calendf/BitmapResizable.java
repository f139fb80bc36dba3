/*
 * Holds a source bitmap and makes a filtered, scaled copy at a given width and height;
 * getBitmapResize returns null until resize has run.
 */
package info.androidx.premama2calendf;

import android.graphics.Bitmap;

/**
 * 画像のリサイズ
 */
public class BitmapResizable {

	private Bitmap mBitmap;			// 元の画像
	private Bitmap mBitmapResize;	// リサイズした画像

	public BitmapResizable(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	/**
	 * 幅・高さを指定してリサイズする
	 */
	public void resize(int width, int height) {
		mBitmapResize = Bitmap.createScaledBitmap(mBitmap, width, height, true);
	}

	public Bitmap getBitmapResize() {
		return mBitmapResize;
	}
}

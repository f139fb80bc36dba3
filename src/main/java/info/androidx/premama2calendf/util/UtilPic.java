/*
 * Static, stateless helpers for camera images: choose a preview size near a target, turn an NV21
 * preview frame into ARGB pixels, and shrink a bitmap to a quarter per side.
 */
package info.androidx.premama2calendf.util;

import android.graphics.Bitmap;
import android.hardware.Camera;

import java.util.List;

/**
 * カメラ画像のユーティリティ
 */
public class UtilPic {

	/**
	 * プレビューに最適なサイズ（縦横比が近く、高さが近いもの）
	 */
	public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
		final double ASPECT_TOLERANCE = 0.1;
		double targetRatio = (double) w / h;
		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			// Sizes more than 0.1 off the w/h ratio are skipped, and the nearest height wins, the
			// first found on ties: for 1280x720, 640x480 (ratio 1.33) is skipped and 1280x720
			// beats 1920x1080.
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
			if (Math.abs(size.height - h) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - h);
			}
		}
		// 縦横比が合うものがなければ高さだけで選ぶ
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - h) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - h);
				}
			}
		}
		// Null only when sizes is empty, since the fallback loop takes any size.
		return optimalSize;
	}

	/**
	 * プレビュー画像(NV21)をARGBに変換
	 */
	public static void decodeYUV420SP(int[] rgb, byte[] yuv420sp, int width, int height) {
		final int frameSize = width * height;
		for (int j = 0, yp = 0; j < height; j++) {
			// One chroma row of V,U pairs serves two luma rows, hence (j >> 1) * width; a pair is
			// read on even columns and reused on the odd column after it.
			int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
			for (int i = 0; i < width; i++, yp++) {
				int y = (0xff & ((int) yuv420sp[yp])) - 16;
				if (y < 0) y = 0;
				if ((i & 1) == 0) {
					v = (0xff & yuv420sp[uvp++]) - 128;
					u = (0xff & yuv420sp[uvp++]) - 128;
				}
				int y1192 = 1192 * y;
				int r = (y1192 + 1634 * v);
				int g = (y1192 - 833 * v - 400 * u);
				int b = (y1192 + 2066 * u);
				if (r < 0) r = 0; else if (r > 262143) r = 262143;
				if (g < 0) g = 0; else if (g > 262143) g = 262143;
				if (b < 0) b = 0; else if (b > 262143) b = 262143;
				// Values are fixed-point with 10 fraction bits, clamped to 18 bits, so the shifts
				// move each channel's top 8 bits into its slot under an opaque alpha.
				rgb[yp] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
			}
		}
	}

	/**
	 * ミニプレビュー用に縮小（1/4）
	 */
	public static Bitmap ResizeBmp(Bitmap bitmap) {
		// Each side stays at least 1 pixel, since createScaledBitmap rejects a zero size; a 3x10
		// bitmap becomes 1x2.
		return Bitmap.createScaledBitmap(bitmap,
				Math.max(1, bitmap.getWidth() / 4), Math.max(1, bitmap.getHeight() / 4), true);
	}
}

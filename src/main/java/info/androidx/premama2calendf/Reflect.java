/*
 * Returns the camera preview sizes that the given Camera.Parameters report as supported.
 */
package info.androidx.premama2calendf;

import android.hardware.Camera;

import java.util.List;

/**
 * カメラのパラメータ取得
 */
public class Reflect {

	/**
	 * 対応しているプレビューサイズ
	 */
	public static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters params) {
		return params.getSupportedPreviewSizes();
	}
}

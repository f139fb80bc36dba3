/*
 * Base activity that stores the display size in static fields on each onCreate, shared by all
 * subclasses, and sizes text from the width.
 */
package info.androidx.premama2calendf.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * 全画面共通の基底Activity
 * 画面サイズを保持し、文字サイズを画面幅に合わせる
 */
public abstract class AbstractBaseActivity extends Activity {

	/** 画面の幅 */
	public static int mviewWidth;
	/** 画面の高さ */
	public static int mviewHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 画面サイズの取得
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mviewWidth = metrics.widthPixels;
		mviewHeight = metrics.heightPixels;
	}

	/**
	 * 動的にフォントサイズ設定（画面幅に合わせる）
	 * @param v
	 */
	public void setTextSize(View v) {
		// Text size in pixels is a 24th of the screen width, so 720 px wide gives 30 px; views
		// other than TextView are left unchanged.
		if (v instanceof TextView) {
			((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, mviewWidth / 24f);
		}
	}
}

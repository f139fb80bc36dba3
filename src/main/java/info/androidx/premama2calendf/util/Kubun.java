/*
 * Eight slide animations for switching views, each created once and shared through static fields;
 * positions are fractions of the parent, so 1 means one full parent width or height, and each runs
 * for 300 ms.
 */
package info.androidx.premama2calendf.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 区分（画面切替のアニメーション）
 */
public class Kubun {
	private static final long DURATION = 300;

	public static Animation inFromRight = slide(1, 0, 0, 0);
	public static Animation outToLeft = slide(0, -1, 0, 0);
	public static Animation inFromLeft = slide(-1, 0, 0, 0);
	public static Animation outToRight = slide(0, 1, 0, 0);
	public static Animation inFromUp = slide(0, 0, -1, 0);
	public static Animation outToUp = slide(0, 0, 0, -1);
	public static Animation inFromButtom = slide(0, 0, 1, 0);
	public static Animation outToButtom = slide(0, 0, 0, 1);

	/**
	 * Start and end offsets for X and Y, all relative to the parent.
	 */
	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation a = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		a.setDuration(DURATION);
		return a;
	}
}

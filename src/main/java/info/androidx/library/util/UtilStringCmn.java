/*
 * Formats year, month and day as zero-padded yyyy-MM-dd under Locale.US, so the digits stay ASCII;
 * 2, 3, 7 gives 0002-03-07.
 */
package info.androidx.library.util;

import java.util.Locale;

/**
 * 文字列・日付のユーティリティ（共通）
 */
public class UtilStringCmn {

	/**
	 * 年月日(月は1から)を yyyy-MM-dd にする
	 */
	public static String dateformat(int y, int m, int d) {
		return String.format(Locale.US, "%04d-%02d-%02d", y, m, d);
	}
}

/*
 * Formats epoch milliseconds as a date without time through one static DateFormat, at first the
 * default-locale date format; setFormat swaps in the device's medium date format for every later
 * call.
 */
package info.androidx.premama2calendf.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

/**
 * 日付の表示形式
 */
public class RecodeDateTime {
	private static DateFormat mDateFormat = DateFormat.getDateInstance();

	/**
	 * 端末の日付形式を設定
	 */
	public static void setFormat(Context context) {
		mDateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
	}

	/**
	 * 日付（時間なし）の文字列
	 */
	public static String toStaticStringNotime(long millis) {
		return mDateFormat.format(new Date(millis));
	}
}

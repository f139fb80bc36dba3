/*
 * Converts between date and time strings (yyyy-MM-dd, HH:mm) and numbers or Calendars, and derives
 * day counts from Julian day numbers. getKeikaNen chains toCalendar, Calendar arithmetic and
 * getJuliusGetL to build an age as years plus days. All methods are static; toCalendar writes into
 * and returns the Calendar it is given.
 */
package info.androidx.premama2calendf.util;

import android.content.Context;

import info.androidx.library.util.UtilStringCmn;

import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;

/**
 * 文字列・日付のユーティリティ
 * 日付は yyyy-MM-dd、時間は HH:mm
 */
public class UtilString {

	/**
	 * 数値チェック
	 * @param s
	 * @return 数値ならtrue
	 */
	public static boolean checkNum(String s) {
		// Blank or null is false; anything Double.parseDouble accepts after trimming, such as 1.5
		// or -3, is true.
		if (s == null || s.trim().equals("")) {
			return false;
		}
		try {
			Double.parseDouble(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 年月日(月は1から)を yyyy-MM-dd にする
	 */
	public static String dateformat(int y, int m, int d) {
		return UtilStringCmn.dateformat(y, m, d);
	}

	/**
	 * yyyy-M-d を yyyy-MM-dd にそろえる
	 */
	public static String dateformat(String s) {
		String[] ymd = s.trim().split("-");
		// Input without two dashes is returned unchanged.
		if (ymd.length < 3) {
			return s;
		}
		return dateformat(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
	}

	/**
	 * yyyy-MM-dd[ HH:mm[:ss]] をカレンダーに設定する
	 */
	public static Calendar toCalendar(String s, Calendar c) {
		if (s == null) {
			return c;
		}
		String[] dt = s.trim().split(" ");
		String[] ymd = dt[0].split("-");
		// A malformed date leaves c untouched; the time part after a space is optional, and each
		// missing or non-numeric piece becomes 0.
		if (ymd.length < 3 || !checkNum(ymd[0]) || !checkNum(ymd[1]) || !checkNum(ymd[2])) {
			return c;
		}
		int hour = 0, minute = 0, second = 0;
		if (dt.length > 1) {
			String[] hms = dt[1].split(":");
			hour = checkNum(hms[0]) ? Integer.parseInt(hms[0]) : 0;
			minute = hms.length > 1 && checkNum(hms[1]) ? Integer.parseInt(hms[1]) : 0;
			second = hms.length > 2 && checkNum(hms[2]) ? Integer.parseInt(hms[2]) : 0;
		}
		// Month is made 0-based for Calendar, and milliseconds are cleared so equal strings give
		// equal times.
		c.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]), hour, minute, second);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * 年月日(月は1から)をカレンダーに設定する
	 */
	public static Calendar toCalendar(int y, int m, int d, Calendar c) {
		// Only the date fields change; the time of day already in c stays.
		c.set(y, m - 1, d);
		return c;
	}

	/**
	 * yyyy-MM-dd のユリウス日（空なら0）
	 */
	public static long getJuliusGetL(String ymd) {
		// Fields are read at fixed offsets, so the string must be zero-padded as dateformat makes
		// it.
		if (ymd == null || ymd.length() < 10) {
			return 0;
		}
		return getJuliusGetL(Integer.parseInt(ymd.substring(0, 4)),
				Integer.parseInt(ymd.substring(5, 7)),
				Integer.parseInt(ymd.substring(8, 10)));
	}

	/**
	 * 年月日(月は1から)のユリウス日
	 */
	public static long getJuliusGetL(int y, int m, int d) {
		// Integer-only Gregorian day number: a is 1 for January and February, which then count as
		// months 10 and 11 of the year before, putting the leap day at the end of the counting
		// year.
		long a = (14 - m) / 12;
		long yy = y + 4800 - a;
		long mm = m + 12 * a - 3;
		return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
	}

	/**
	 * ユリウス日の差（a - b 日）
	 */
	public static int differenceDays(long a, long b) {
		return (int) (a - b);
	}

	/**
	 * HH:mm を12時間表示にする（24時間表示ならそのまま）
	 */
	public static String getHour12(String hhmm, boolean is24) {
		if (is24 || hhmm == null || hhmm.indexOf(":") < 0) {
			return hhmm;
		}
		String[] hm = hhmm.split(":");
		if (!checkNum(hm[0])) {
			return hhmm;
		}
		int hour = Integer.parseInt(hm[0]);
		String ampm = hour < 12 ? "AM " : "PM ";
		// 13:05 gives PM 1:05 and 00:30 gives AM 12:30; the minutes are copied as given.
		hour = hour % 12;
		if (hour == 0) {
			hour = 12;
		}
		return ampm + hour + ":" + hm[1];
	}

	/**
	 * 2桁ゼロ埋め
	 */
	public static String pad(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/**
	 * HH:mm
	 */
	public static String timeFormat(int h, int m) {
		return pad(h) + ":" + pad(m);
	}

	/**
	 * 生まれてからの経過（年と日）
	 * @param ymd 誕生日 yyyy-MM-dd
	 * @param year 年の単位
	 * @param day 日の単位
	 */
	public static String getKeikaNen(String ymd, String year, String day) {
		Calendar birth = toCalendar(ymd, Calendar.getInstance());
		Calendar now = Calendar.getInstance();
		if (ymd == null || ymd.length() < 10 || birth.after(now)) {
			return "";
		}
		// Years start as the plain difference of calendar years and drop by one if this year's
		// anniversary, at midnight, is still ahead; days are then counted from that last
		// anniversary to today.
		int y = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		Calendar last = toCalendar(ymd, Calendar.getInstance());
		last.add(Calendar.YEAR, y);
		if (last.after(now)) {
			y--;
			last.add(Calendar.YEAR, -1);
		}
		int d = differenceDays(
				getJuliusGetL(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)),
				getJuliusGetL(last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, last.get(Calendar.DAY_OF_MONTH)));
		return y + year + d + day;
	}

	/**
	 * 地域の通貨記号を取り除く
	 */
	public static String removeLocalCurrency(String s, Context c) {
		try {
			Locale locale = c.getResources().getConfiguration().locale;
			// Any failure, such as a locale with no country and so no currency, returns s
			// unchanged.
			String symbol = Currency.getInstance(locale).getSymbol(locale);
			return s.replace(symbol, "").trim();
		} catch (Exception e) {
			return s;
		}
	}
}

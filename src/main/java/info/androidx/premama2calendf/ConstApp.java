/*
 * Holds the app's shared static display constants: seven-entry tables of "#RRGGBB" colour strings
 * for calendar rows, lists, titles, weekday headers, to-do cells and fonts, plus string resource
 * ids for the weekday names. Every array has exactly seven entries, so one index from 0 to 6 picks
 * matching entries across all of them, and any other index throws ArrayIndexOutOfBoundsException.
 * The class keeps no state beyond these final fields, though the array contents themselves stay
 * writable by any caller.
 */
package info.androidx.premama2calendf;

public class ConstApp {

	// CALENDER表示 行の背景色
	public static final String[] CALENDERBACKCOLOR = { "#FFF2F2", "#FFF2F2", "#ffffff", "#ffffff", "#ffffff", "#FFF2F2", "#FFF2F2" };

	// CALENDER表示リストの背景色
	public static final String[] CALENDERLISTBACKCOLOR = { "#FFF2F2", "#FFF2F2", "#FAEBBC", "#FAD1D1", "#BECDFD", "#FFF2F2", "#FFF2F2" };
																																					
	/**
	 * Holds the same seven values in the same order as TODAYTITLECOLOR, so at any index the title
	 * font colour here equals the today-title background colour there.
	 */
	public static final String[] CALENDERTITLE_FONTCOLOR = { "#B35900", "#8ABF00", "#B5D900", "#CC0000", "#003378", "#B45A6E", "#6C4D73" };
	public static final String[] CALENDERTITLECOLOR = { "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff" };
	public static final String[] FONT_WEEKTITLECOLOR = { "#B5B5B6", "#B5B5B6", "#B5B5B6", "#B5B5B6", "#B5B5B6", "#B5B5B6", "#B5B5B6" };
	public static final String[] CALENDERTITLESUNCOLOR = { "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff" };
	/**
	 * Indexes 0 to 3 repeat FONT_SUNCOLOR, while indexes 4 to 6 use the grey of
	 * FONT_WEEKTITLECOLOR.
	 */
	public static final String[] FONT_WEEKTITLESUNCOLOR = { "#0264BC", "#F982BD", "#C30D23", "#00913A", "#B5B5B6", "#B5B5B6", "#B5B5B6" };
	public static final String[] CALENDERTITLESATCOLOR = { "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff" };
	/**
	 * Identical entry for entry to FONT_SATCOLOR.
	 */
	public static final String[] FONT_WEEKTITLESATCOLOR = { "#4E9FD1", "#F9BDDE", "#F4607F", "#8FC31F", "#664F2E", "#664F2E", "#664F2E" };
	
	// TODO背景色
	public static final String[] TODOCOLOR = { "#D9850E", "#A7BF69", "#FABC00", "#FA6C6C", "#136DE8", "#FFBEBE", "#B480BF" };// 予定
	/**
	 * All seven entries are equal, so the chosen index has no effect.
	 */
	public static final String[] ETCTODOCOLOR = { "#FAB4FF", "#FAB4FF", "#FAB4FF", "#FAB4FF", "#FAB4FF", "#FAB4FF", "#FAB4FF" };// 関連
	public static final String[] NOTODOCOLOR = { "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#FFF2F2", "#FFF2F2" };// 背景

	// なんもしてない色
	public static final String[] NOCOLOR = { "#ffffff", "#ffffff", "#FAEBBC", "#FADADA", "#ffffff", "#FFF2F2", "#FFF2F2" };

	// TYPE【4】フォントの色
	public static final String[] FONT_TODAYCOLOR = { "#000000", "#000000", "#000000", "#000000", "#000000", "#000000", "#000000" };
	public static final String[] FONT_TODAYNOWCOLOR = { "#4256FF", "#4256FF", "#4256FF", "#4256FF", "#4256FF", "#4256FF", "#4256FF" };
	/**
	 * Differs from FONT_TODAYNOWCOLOR only at indexes 4 and 6.
	 */
	public static final String[] FONT_TODAYNOWSELECOLOR = { "#4256FF", "#4256FF", "#4256FF", "#4256FF", "#76D0FD", "#4256FF", "#1421FD" };
	public static final String[] FONT_SUNCOLOR = { "#0264BC", "#F982BD", "#C30D23", "#00913A", "#003378", "#B45A6E", "#6C4D73" };
	public static final String[] FONT_SATCOLOR = { "#4E9FD1", "#F9BDDE", "#F4607F", "#8FC31F", "#664F2E", "#664F2E", "#664F2E" };
	/**
	 * Grey for indexes 0 to 3, black for indexes 4 to 6.
	 */
	public static final String[] FONT_NOCOLOR = { "#B5B5B6", "#B5B5B6", "#B5B5B6", "#B5B5B6", "#000000", "#000000", "#000000" };

	// 当日【1】カレンダのタイトル背景色
	public static final String[] TODAYTITLECOLOR = { "#B35900", "#8ABF00", "#B5D900", "#CC0000", "#003378", "#B45A6E", "#6C4D73" };
	public static final String[] TODAYTITLE_FONTCOLOR = { "#ffffff", "#ffffff", "#000000", "#ffffff", "#ffffff", "#FFF2F2", "#FFF2F2" };

	// 当日【2】ＢＵＹ背景色
	public static final String[] BUYMAINBACKCOLOR = { "#D9850E", "#A7BF69", "#FABC00", "#FA6C6C", "#136DE8", "#FFBEBE", "#B480BF" };

	// CALENDER表示 上部の曜日の表示
	public static final Integer[] WEEKNANME = { R.string.sun, R.string.mon, R.string.tue, R.string.wed, R.string.thu, R.string.fri, R.string.sat };

}

/*
 * Table of reminder icon drawables; an icon number is a position in mThumbIds, valid from 0 to 7.
 */
package info.androidx.premama2calendf;

/**
 * お知らせのアイコン（Osirase.icon の番号で引く）
 */
public class SelectGallaryAdapter {

	public static int[] mThumbIds = {
		R.drawable.alarm, R.drawable.repeatcalendar, R.drawable.checkmark_on, R.drawable.hospital_calendar,
		R.drawable.mark, R.drawable.mark2, R.drawable.photo, R.drawable.camera
	};
}

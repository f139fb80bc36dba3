/*
 * Holds a calendar day cell's tag flag, which only setCalen changes.
 */
package info.androidx.premama2calendf;

/**
 * カレンダーの日付セルのタグ
 */
public class TagBean {

	private boolean calen = false;

	public void setCalen(boolean calen) {
		this.calen = calen;
	}
}

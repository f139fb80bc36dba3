/*
 * Holds one row of the holiday table, a row id plus locale, content and date strings, as a
 * serializable object that HolidayDao fills from the table and writes back to it. A null row id
 * marks a record not yet inserted, which HolidayDao.save treats as a new row.
 */
package info.androidx.premama2calendf.db;

import java.io.Serializable;

public class Holiday implements Serializable {

	// テーブル名称
	public static final String TABLE_NAME = "holiday";

	// IDのカラム
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_ID_NAME = "calenid";

	// 日付のカラム
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_HIDUKE_NAME = "date";

	// 場所のカラム
	public static final String COLUMN_LOCALE = "locale";
	public static final String COLUMN_LOCALE_NAME = "locale";

	// 内容のカラム
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CONTENT_NAME = "content";

	// ROWID
	private Long rowid = null;
	// 場所
	private String locale = null;
	// 内容
	private String content = null;
	// 日付
	private String hiduke = null;

	// コンストラクタ
	public Holiday() {
		this.ini();
	}

	// 初期化
	public void ini() {
		// Strings start empty rather than null, so a fresh object gives setValue and toString real
		// text; rowid is left null.
		this.locale = "";
		this.content = "";
		this.hiduke = "";
	}

	/**
	 * @return ROWID
	 */
	public Long getRowid() {
		return rowid;
	}

	/**
	 * @param rowid
	 *            セットする ROWID
	 */
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}


	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	/**
	 * @return 内容
	 */
	public String getContent() {
		// A null from setContent or from a NULL column becomes an empty string and is stored, so
		// later reads agree; getLocale has no such guard.
		if (this.content == null) {
			this.content = "";
		}
		return this.content;
	}

	/**
	 * @param content
	 *            セットする 内容
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return hiduke
	 */
	public String getHiduke() {
		if (hiduke == null) {
			hiduke = "";
		}
		return hiduke;
	}

	/**
	 * @param hiduke
	 *            セットする hiduke
	 */
	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;

	}

    // 内容
    @Override
    public String toString() {
        String sbCont;
        // Fields are joined with no separator, and a null locale appears as the text null.
        sbCont = getLocale() +
                getContent() +
                getHiduke();
        return sbCont;
    }
}

package info.androidx.premama2calendf.db;

import java.io.Serializable;

/**
 * プレママカレンダーの情報を取り扱うモデル
**/
public class Todo implements Serializable {
	// テーブル名
	public static final String TABLE_NAME = "todo";

	// カラム名(列名)
	public static final String COLUMN_ID ="_id";
	/**
	 * The _NAME constants are separate labels paired with each column; for id, content, hiduke and
	 * the three comment columns they differ from the column name, so they cannot stand in for
	 * column names in a query.
	 */
	public static final String COLUMN_ID_NAME ="todoid";			// ID
	
	public static final String COLUMN_BACKID ="backid";
	public static final String COLUMN_BACKID_NAME ="backid";		// id

	public static final String COLUMN_IDPET ="idpet";
	public static final String COLUMN_IDPET_NAME ="idpet"; 			// idペット
	
	public static final String COLUMN_IDOSIRASE ="idosirase";		// id
	public static final String COLUMN_IDOSIRASE_NAME ="idosirase";
	
	public static final String COLUMN_IDBUNRUI = "idbunrui";
	public static final String COLUMN_IDBUNRUI_NAME = "idbunrui";		// 分類

	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_TITLE_NAME = "title";			// タイトル
	
	public static final String COLUMN_KAZU = "kazu";
	public static final String COLUMN_KAZU_NAME = "kazu";			// 回数
	
	public static final String COLUMN_VALUE = "value";
	public static final String COLUMN_VALUE_NAME = "value";			// 数値
	
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CONTENT_NAME = "todo";		// 内容
	
	public static final String COLUMN_HIDUKE = "hiduke";			// 日付
	public static final String COLUMN_HIDUKE_NAME = "date";
	
	public static final String COLUMN_JIKANFROM = "jikanfrom";		// 時間（開始）
	public static final String COLUMN_JIKANFROM_NAME = "jikanfrom";
	
	public static final String COLUMN_JIKANTO = "jikanto";			// 時間（終了）
	public static final String COLUMN_JIKANTO_NAME = "jikanto";
	
	public static final String COLUMN_CHECK = "checkm";
	public static final String COLUMN_CHECK_NAME = "checkm";
	
	public static final String COLUMN_COMMENTA = "commenta";
	public static final String COLUMN_COMMENTA_NAME = "commeta";

	public static final String COLUMN_CHECKA = "checka";
	public static final String COLUMN_CHECKA_NAME = "checka";

	public static final String COLUMN_JIKANA = "jikana";				// jikan
	public static final String COLUMN_JIKANA_NAME = "jikana";
	
	public static final String COLUMN_COMMENTB = "commentb";
	public static final String COLUMN_COMMENTB_NAME = "commetb";

	public static final String COLUMN_CHECKB = "checkb";
	public static final String COLUMN_CHECKB_NAME = "checkb";

	public static final String COLUMN_JIKANB = "jikanb";		// jikan
	public static final String COLUMN_JIKANB_NAME = "jikanb";
	
	public static final String COLUMN_COMMENTC = "commentc";
	public static final String COLUMN_COMMENTC_NAME = "commetc";
	
	public static final String COLUMN_CHECKC = "checkc";
	public static final String COLUMN_CHECKC_NAME = "checkc";

	public static final String COLUMN_JIKANC = "jikanc";	// jikan
	public static final String COLUMN_JIKANC_NAME = "jikanc";
	
	public static final String COLUMN_ICON = "icon";			// アイコン
	public static final String COLUMN_ICON_NAME = "icon";
	
	public static final String COLUMN_RHIDUKE = "rhiduke";	// 反復日付
	public static final String COLUMN_RHIDUKE_NAME = "rhiduke";
	
	public static final String COLUMN_RJIKAN = "rjikan";	// 反復時間
	public static final String COLUMN_RJIKAN_NAME = "rjikan";
	
	public static final String COLUMN_PRIORITY = "priority";
	public static final String COLUMN_PRIORITY_NAME = "priority";

	// チェック状態
	public static final String YESNO_YES = "Y";			// 判定（はい）
	public static final String YESNO_NO  = "N";			//    （いいえ）
	public static final String YESNO_UN  = "U";			//    （未設定）
	
	// オブジェクトのフィールド
	private Long rowid 				= null;				// 行ID
	/**
	 * Read back as -1 through getIdosirase while null.
	 */
	private Long idosirase 			= null;				// id
	/**
	 * Zero means unset; getIdpet replaces it with 1.
	 */
	private int idpet 				= 0;				// idペット
	private int idbunrui 			= 0;				// カテゴリ
	private String title 			= null;
	private String kazu 			= null;				// 回数
	private String value        	= null;				// 数値 
	private String content        	= null;				// 内容
	private String hiduke    		= null;				// 日付
	private String jikanfrom 		= null;
	private String jikanto 			= null;
	private String checkm 			= null;
	private String commenta 		= null;
	private String checka 	    	= null;
	private String jikana 			= null;
	private String commentb 		= null;
	private String checkb 	    	= null;
	private String jikanb       	= null;
	private String commentc 		= null;
	private String checkc 	    	= null;
	private String jikanc	       	= null;
	private String icon	        	= null;
	private String rhiduke        	= null;	    		// 反復日付
	private String rjikan	        = null;	    		// 反復時間
	/**
	 * Filled by setHiduke only for strings longer than 8 characters; a shorter value leaves the
	 * previous numbers in place.
	 */
	private int hidukey	        	= 0;	    		// 日付
	private int hidukem	        	= 0;	    		// 日付
	private int hiduked	        	= 0;	    		// 日付
	/**
	 * Filled from rhiduke by setRhiduke under the same length rule.
	 */
	private int ry	        		= 0;	    		// 反復日付
	private int rm	        		= 0;	    		// 反復日付
	private int rd	        		= 0;	    		// 反復日付
	private Long backid				= null;				// backid
	private Osirase medicine        = null;
	
	/**
	 * Not touched by ini; getPriority reports null or empty as "3".
	 */
	private String priority 		= null;

	public Todo() {
		super();
		// オブジェクト初期化
		this.ini();
	}

	/**
	 * Resets the text fields to empty strings, the six date parts to 0 and medicine to a new
	 * Osirase. rowid, idosirase, idpet, idbunrui, backid and priority keep their values, so
	 * calling it on a loaded object keeps it tied to its row.
	 */
	public void ini() {
		title 		= "";								// タイトル
		kazu 		= "";
		value 		= "";								// 数値 
		content     = "";								// 内容
		hiduke      = "";								// 日付
		jikanfrom   = "";								// 時間(from)
		jikanto     = "";								// 時間(to)
		checkm      = "";
		commenta    = "";
		checka      = "";
		jikana      = "";
		commentb    = "";
		checkb      = "";
		jikanb      = "";
		commentc    = "";
		checkc      = "";
		jikanc      = "";
		icon      	= "";
		rhiduke    	= "";
		rjikan    	= "";
		hidukey	    = 0;
		hidukem	    = 0;
		hiduked	    = 0;
		ry	        = 0;
		rm	        = 0;
		rd	        = 0;
		medicine    = new Osirase();
	}

	/**
	 * 行IDを取得する
	 * @return Long rowid
	 */
	public Long getRowid() {
		return rowid;
	}
	
	/**
	 * 行IDを設定する
	 * @param Long rowid
	 */
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	/**
	 * backid
	 * @return Long backid
	 */
	public Long getBackid() {
		return backid;
	}
	
	/**
	 * backid
	 * @param Long bid
	 */
	public void setBackid(Long bid) {
		this.backid = bid;
	}

	/**
	 * 参照するオブジェクトID（未設定なら-1）
	 * @return Long idosirase
	 */
	public Long getIdosirase() {
		if (idosirase == null) { 
			idosirase = new Long(-1);
		}
		return idosirase;
	}
	
	/**
	 * 参照するオブジェクトID
	 * @param Long idosirase
	 */
	public void setIdosirase(Long idosirase) {
		this.idosirase = idosirase;
	}

	/**
	 * ペットID（未設定なら1）
	 * @return Integer idpet
	 */
	public Integer getIdpet() {
		if (idpet == 0) { 
			idpet = 1;
		}
		return idpet;
	}
	
	/**
	 * ペットID
	 */
	public void setIdpet(Integer idpet) {
		this.idpet = idpet;
	}

	/**
	 * 分類ID
	 */
	public Integer getIdbunrui() {
		return idbunrui;
	}
	
	/**
	 * 分類ID
	 */
	public void setIdbunrui(Integer idbunrui) {
		this.idbunrui = idbunrui;
	}

	/**
	 * タイトル
	 * @return String title
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * タイトル
	 * @param String title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 回数
	 * @return String kazu
	 */
	public String getKazu() {
		return kazu;
	}
	
	/**
	 * 回数
	 * @param String kazu
	 */
	public void setKazu(String kazu) {
		this.kazu = kazu;
	}
	
	/**
	 * 数値
	 * @return　String value 
	 */
	public String getValue() {
		return (value);
	}

	/**
	 * 数値
	 * @param String value 
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * 内容
	 * @return String content
	 */
	public String getContent() {
		// Same lazy null-to-empty pattern as most text getters below; getTitle, getKazu, getValue
		// and getHiduke do not do this and can return null.
		if (content == null) {
			content = "";
		}
		return content;
	}
	/**
	 * 内容
	 * @param String content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 日付
	 * @return　String hiduke
	 */
	public String getHiduke() {
		return (hiduke);
	}

	/**
	 * 日付（年・月・日も設定する）
	 * @param String hiduke
	 */
	public void setHiduke(String hiduke) {
		// hiduke must not be null. When it is longer than 8 characters it must have year digits at
		// positions 0 to 3, month digits at 5 and 6 and day digits at 8 and 9, with any single
		// separator between; a month field "05" parses to 5. A 9-character string, or non-digits
		// at those positions, throws from substring or parseInt.
		this.hiduke = hiduke;
		if (hiduke.length() > 8) {
			hidukey = Integer.parseInt(hiduke.substring(0, 4));
			hidukem = Integer.parseInt(hiduke.substring(5, 7));
			hiduked = Integer.parseInt(hiduke.substring(8, 10));
		}
		
	}

	/**
	 * 時間（開始）
	 * @return String jikanFrom
	 */
	public String getJikanFrom() {
		if (jikanfrom == null) {
			jikanfrom = "";
		}
		return jikanfrom;
	}
	
	/**
	 * 時間（開始）
	 * @param String jikanfrom
	 */
	public void setJikanFrom(String jikanfrom) {
		this.jikanfrom = jikanfrom;
	}

	/**
	 * 時間（終了）
	 * @return String jikanTo
	 */
	public String getJikanTo() {
		if (jikanto == null) {
			jikanto = "";
		}
		return jikanto;
	}
	
	/**
	 * 時間（終了）
	 * @param String jikanto
	 */
	public void setJikanTo(String jikanto) {
		this.jikanto = jikanto;
	}

	/**
	 * チェックm
	 * @return String checkm
	 */
	public String getCheckm() {
		if (checkm == null) {
			checkm = "";
		}
		return checkm;
	}
	/**
	 * チェックm
	 * @param String checkm
	 */
	public void setCheckm(String checkm) {
		this.checkm = checkm;
	}

	/**
	 * コメントa
	 * @return String commenta
	 */
	public String getCommenta() {
		if (commenta == null) {
			commenta = "";
		}
		return commenta;
	}
	/**
	 * コメントa
	 * @param String commenta
	 */
	public void setCommenta(String commenta) {
		this.commenta = commenta;
	}

	/**
	 * チェックa
	 * @return String checka
	 */
	public String getChecka() {
		if (checka == null) {
			checka = "";
		}
		return checka;
	}
	/**
	 * チェックa
	 * @param String checka
	 */
	public void setChecka(String checka) {
		this.checka = checka;
	}

	/**
	 * 時間a
	 * @return　String jikana 
	 */
	public String getJikana() {
		if (jikana == null) {
			jikana = "";
		}
		return (jikana);
	}
	/**
	 * 時間a
	 * @param String jikana
	 */
	public void setJikana(String jikana) {
		this.jikana = jikana;
	}

	/**
	 * コメントb
	 * @return String commentb
	 */
	public String getCommentb() {
		if (commentb == null) {
			commentb = "";
		}
		return commentb;
	}
	/**
	 * コメントb
	 * @param String commentb
	 */
	public void setCommentb(String commentb) {
		this.commentb = commentb;
	}

	/**
	 * チェックb
	 * @return String checkb
	 */
	public String getCheckb() {
		if (checkb == null) {
			checkb = "";
		}
		return checkb;
	}
	/**
	 * チェックb
	 * @param String checkb
	 */
	public void setCheckb(String checkb) {
		this.checkb = checkb;
	}

	/**
	 * 時間b
	 * @return　String jikanb 
	 */
	public String getJikanb() {
		if (jikanb == null) {
			jikanb = "";
		}
		return (jikanb);
	}
	/**
	 * 時間b
	 * @param String jikanb
	 */
	public void setJikanb(String jikanb) {
		this.jikanb = jikanb;
	}

	/**
	 * コメントc
	 * @return String commentc
	 */
	public String getCommentc() {
		if (commentc == null) {
			commentc = "";
		}
		return commentc;
	}
	/**
	 * コメントc
	 * @param String commentc
	 */
	public void setCommentc(String commentc) {
		this.commentc = commentc;
	}

	/**
	 * チェックc
	 * @return String checkc
	 */
	public String getCheckc() {
		if (checkc == null) {
			checkc = "";
		}
		return checkc;
	}
	/**
	 * チェックc
	 * @param String checkc
	 */
	public void setCheckc(String checkc) {
		this.checkc = checkc;
	}

	/**
	 * 時間c
	 * @return　String jikanc 
	 */
	public String getJikanc() {
		if (jikanc == null) {
			jikanc = "";
		}
		return (jikanc);
	}
	/**
	 * 時間c
	 * @param String jikanc
	 */
	public void setJikanc(String jikanc) {
		this.jikanc = jikanc;
	}

	/**
	 * フラグ用アイコン
	 * @return　String icon 
	 */
	public String getIcon() {
		if (icon == null) {
			icon = "";
		}
		return (icon);
	}
	/**
	 * フラグ用アイコン
	 * @param String icon
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * 反復日付
	 * @return　String rhiduke 
	 */
	public String getRhiduke() {
		if (rhiduke == null) {
			rhiduke = "";
		}
		return (rhiduke);
	}
	/**
	 * 反復日付（年・月・日も設定する）
	 * @param String rhiduke
	 */
	public void setRhiduke(String rhiduke) {
		// Unlike setHiduke, null is accepted and stored as an empty string, which is too short to
		// split, so ry, rm and rd keep their earlier values; longer strings are split at the same
		// positions as in setHiduke.
		if (rhiduke == null) {
			rhiduke = "";
		}
		this.rhiduke = rhiduke;
		if (rhiduke.length() > 8) {
			ry = Integer.parseInt(rhiduke.substring(0, 4));
			rm = Integer.parseInt(rhiduke.substring(5, 7));
			rd = Integer.parseInt(rhiduke.substring(8, 10));
		}
		
	}

	/**
	 * 反復時間
	 * @return　String rjikan 
	 */
	public String getRjikan() {
		if (rjikan == null) {
			rjikan = "";
		}
		return (rjikan);
	}
	/**
	 * 反復時間
	 * @param String rjikan
	 */
	public void setRjikan(String rjikan) {
		this.rjikan = rjikan;
	}

	public Osirase getMedicine() {
		return medicine;
	}

	public void setMedicine(Osirase medicine) {
		this.medicine = medicine;
	}

	public String getPriority() {
		if (priority == null) {
			priority = "3";
		}
		if (priority.equals("")) {
			priority = "3";
		}
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * Plain accessors; setting a part here does not change the hiduke string, so the two can
	 * disagree until setHiduke runs again.
	 */
	public int getHidukey() {
		return hidukey;
	}

	public void setHidukey(int hidukey) {
		this.hidukey = hidukey;
	}

	public int getHidukem() {
		return hidukem;
	}

	public void setHidukem(int hidukem) {
		this.hidukem = hidukem;
	}

	public int getHiduked() {
		return hiduked;
	}

	public void setHiduked(int hiduked) {
		this.hiduked = hiduked;
	}

	/**
	 * Same independence from rhiduke as the hiduke parts above.
	 */
	public int getRy() {
		return ry;
	}

	public void setRy(int ry) {
		this.ry = ry;
	}

	public int getRm() {
		return rm;
	}

	public void setRm(int rm) {
		this.rm = rm;
	}

	public int getRd() {
		return rd;
	}

	public void setRd(int rd) {
		this.rd = rd;
	}

	/**
	 * Joins idpet, title, content, hiduke, commenta and checka with no separator, so the parts
	 * cannot be split apart again; the getters used can change idpet from 0 to 1 and replace nulls
	 * while the string is built.
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(this.getIdpet())
        	.append(this.getTitle())
        	.append(this.getContent())
        	.append(this.getHiduke())
        	.append(this.getCommenta())
        	.append(this.getChecka());
		return stringBuilder.toString();
	}
	
	
}

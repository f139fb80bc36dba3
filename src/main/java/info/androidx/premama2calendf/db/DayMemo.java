/*
 * Holds one daymemo row. DayMemoDao fills it from a cursor and turns it back into column values
 * for insert or update. getContent, getHiduke and the four mark getters replace a null field with
 * an empty string, and getIdpet turns 0 into 1, so values written back through the DAO are not raw
 * nulls or zero. setHiduke also splits a long enough date string into the year, month and day
 * fields fromy, fromm and fromd.
 */
package info.androidx.premama2calendf.db;

/**
 * 各日付メモ用クラス
 */

public class DayMemo {
	/**
	 * Null means not yet stored. DayMemoDao.save inserts when it is null and otherwise updates the
	 * row whose _id equals it.
	 */
	private Long rowid=null;
	/**
	 * 0 means unset, and getIdpet reports it as 1.
	 */
	private int idpet = 0;
	private String title = null;
	private String content = null;
	private String hiduke = null;
	private String checka = null;
	private String mark = null;
	private String mark2 = null;
	private String markid = null;
	private String mark2id = null;
	//
	private String extetion = null;
	/**
	 * Only the from parts are filled automatically, by setHiduke. The to parts change only through
	 * their own setters or ini.
	 */
	private int fromy = 0,fromm = 0,fromd = 0,toy = 0,tom = 0,tod = 0;

	/**
	 * Chooses the toString form. It is false by default, which gives the title only.
	 */
	private boolean istostringLong = false;

	/**
	 * カラム名定数
	 */
	// ---------------------------------------------------------------------
	/*
	 * カレンダー ID
	 */
	public static final String COLUMN_ID_NAME = "calenid";
	/*
	 * カラム idpet
	 */
	public static final String COLUMN_IDPET_NAME = "idpet";
	/*
	 * カラム タイトル
	 */
	public static final String COLUMN_TITLE_NAME = "title";
	/*
	 * カラム 内容
	 */
	public static final String COLUMN_CONTENT_NAME = "content";
	/*
	 * カラム 日付
	 */
	public static final String COLUMN_HIDUKE_NAME = "date";
	/*
	 * カラム 各項目チェックあり
	 */
	public static final String COLUMN_CHECK_NAME = "check";
	/*
	 * カラム 予定マーク指定
	 */
	public static final String COLUMN_MARK_NAME = "mark";
	/*
	 * カラム 予定マーク指定
	 */
	public static final String COLUMN_MARK2_NAME = "mark2";
	/*
	 * カラム 予定マーク指定
	 */
	public static final String COLUMN_MARKID_NAME = "markid";
	/*
	 * カラム 予定マーク指定
	 */
	public static final String COLUMN_MARK2ID_NAME = "mark2id";

	/**
	 * Database Tabele & 定数.
	 */
	public static final String TABLE_NAME = "daymemo";
	/**
	 * These constants, not the *_NAME ones above, match the daymemo columns created in
	 * DatabaseOpenHelper and are the names DayMemoDao uses in its queries and ContentValues.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_IDPET = "idpet";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_CHECK = "checka";
	public static final String COLUMN_MARK = "mark";
	public static final String COLUMN_MARK2 = "mark2";
	public static final String COLUMN_MARKID = "markid";
	public static final String COLUMN_MARK2ID = "mark2id";

	/**
	 * コンストラクタ(項目を初期化する)
	 */
	public DayMemo(){
		// The fields start from ini's empty strings and zeros, not from their declared nulls.
		ini();
	}

	/**
	 * 初期化
	 */
	public void ini(){
		// Resets text fields to empty strings and date parts to 0, but leaves rowid, idpet and the
		// toString flag as they are. A reused object that still has a rowid is therefore updated,
		// not inserted, by DayMemoDao.save.
		title = "";//タイトル
		content = "";
		hiduke = "";//(日の設定)
		checka = "";
		mark = "";
		mark2 = "";
		markid = "";
		mark2id = "";
		extetion = "";
		fromy = 0;
		fromm = 0;
		fromd = 0;
		toy   = 0;
		tom   = 0;
		tod   = 0;
	}

  public void setTostringLong(boolean istostringLong) {
    this.istostringLong = istostringLong;
  }

  public Long getRowid() {
    return rowid;
  }

  public void setRowid(Long rowid) {
    this.rowid = rowid;
  }

  public Integer getIdpet() {
	  	// Writes 1 back into the field, so setValue and every later caller see 1. A row read with
	  	// idpet 0 is saved back as 1.
	  	if(idpet==0){
	  		idpet = 1;
	  	}
        return idpet;
    }

    public void setIdpet(Integer idpet) {
        this.idpet = idpet;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
		if(content==null){
			content = "";
		}
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHiduke() {
		if(hiduke==null){
			hiduke = "";
		}
        return hiduke;
    }

    /**
     * 日付　年、月、日を分割する
     * @param hiduke
     */
    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
        // Only strings longer than 8 characters are split. They are expected in a YYYY-MM-DD
        // shape: characters 0 to 3 become fromy, 5 and 6 fromm, 8 and 9 fromd, and the separators
        // at 4 and 7 are skipped. Such strings must reach at least index 9 with digits at those
        // positions, or substring or parseInt throws. Shorter strings leave the from fields
        // unchanged.
        if(hiduke.length()>8){
            fromy = Integer.parseInt(hiduke.substring(0, 4));
            fromm = Integer.parseInt(hiduke.substring(5,7));
            fromd = Integer.parseInt(hiduke.substring(8,10));
        }
    }

    public String getChecka() {
        return checka;
    }

    public void setChecka(String checka) {
        this.checka = checka;
    }

    public String getMark() {
    	if(mark==null){
			mark = "";
		}
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark2() {
		if(mark2==null){
			mark2 = "";
		}
		return mark2;
    }

    public void setMark2(String mark2) {
        this.mark2 = mark2;
    }

    public String getMarkid() {
		if(markid==null){
			markid = "";
		}
        return markid;
    }

    public void setMarkid(String markid) {
        this.markid = markid;
    }

    public String getMark2id() {
		if(mark2id==null){
			mark2id = "";
		}
        return mark2id;
    }

    public void setMark2id(String mark2id) {
        this.mark2id = mark2id;
    }

    public String getExtetion() {
        return extetion;
    }

    public void setExtetion(String extedate) {
        this.extetion = extedate;
    }

    public int getFromy() {
        return fromy;
    }

    public void setFromy(int fromy) {
        this.fromy = fromy;
    }

    public int getFromm() {
        return fromm;
    }

    public void setFromm(int fromm) {
        this.fromm = fromm;
    }

    public int getFromd() {
        return fromd;
    }

    public void setFromd(int fromd) {
        this.fromd = fromd;
    }

    public int getToy() {
        return toy;
    }

    public void setToy(int toy) {
        this.toy = toy;
    }

    public int getTom() {
        return tom;
    }

    public void setTom(int tom) {
        this.tom = tom;
    }

    public int getTod() {
        return tod;
    }

    public void setTod(int tod) {
        this.tod = tod;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
	      // The long form joins title, content and date with no separator between them. The
	      // null-safe getters keep content and date from appearing as the text null.
	      if(istostringLong){
	        sb.append(getTitle())
				.append(getContent())
				.append(getHiduke());
	      }else{
	        sb.append(getTitle());
	      }

        return sb.toString();
    }


}

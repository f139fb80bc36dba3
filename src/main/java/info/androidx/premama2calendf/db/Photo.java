/*
 * Holds one "photo" row as a serializable value object, together with column-name constants and
 * separate names used for display. A record starts blank through ini. Some getters replace unset
 * values with defaults: null content and jikana become "", idpet 0 becomes 1, and a null idosirase
 * becomes -1. setHiduke also splits the date string into year, month and day ints.
 */
package info.androidx.premama2calendf.db;

import java.io.Serializable;

/**
 * --------------
 * 写真 DBレコード
 * --------------
 */
public class Photo implements Serializable {

    // table名
    public static final String TABLE_NAME = "photo";

    // column名
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_IDPET = "idpet";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_HIDUKE = "hiduke";
    public static final String COLUMN_JIKANA = "jikana";

    public static final String COLUMN_BACKID = "backid";
    // 画面表示用名称
    public static final String COLUMN_HIDUKE_NAME = "date";
    public static final String COLUMN_ID_NAME = "todoid";
    public static final String COLUMN_IDPET_NAME = "idpet";
    public static final String COLUMN_TITLE_NAME = "title";
    public static final String COLUMN_JIKANA_NAME = "jikana";
    public static final String COLUMN_CONTENT_NAME = "todo";
    public static final String COLUMN_BACKID_NAME = "backid";
    // DB初期設定
    public static final int INISORT = 999;

    /**
     * Stays null until a stored id is set, as for an unsaved row.
     */
    private Long rowid = null;
    /**
     * Null here is reported as -1 by getIdosirase.
     */
    private Long idosirase = null;
    /**
     * Zero means unset, and getIdpet reports it as 1.
     */
    private int idpet = 0;
    private String title = null;
    private String content = null;
    private String hiduke = null;
    private String jikana = null;
    private Long backid = null;

    //日付（年、月、日）
    private int hidukey ;
    /**
     * Filled only when setHiduke receives a string longer than 8 characters. Otherwise these keep
     * their last value or the 0 set by ini.
     */
    private int hidukem ;
    private int hiduked ;
    /**
     * ry, rm and rd are only changed through their setters, and ini resets them to 0.
     */
    private int ry;
    private int rm;
    private int rd;

    //薬情報一式
    private Osirase medicine = null;

    // コンストラクタ
    public Photo() {
        // Calls ini so that strings start as "" rather than null and medicine is never null.
        ini();
    }

    /**
     * Resets the text fields, the date parts and medicine. rowid, idosirase, idpet and backid are
     * left as they are.
     */
    public void ini(){
        title = "";
        content = "";
        hiduke = "";
        jikana = "";
        hidukey = 0;
        hidukem = 0;
        hiduked = 0;

        ry = 0;
        rm = 0;
        rd = 0;

        medicine = new Osirase();
    }


    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public Long getBackid() {
        return backid;
    }

    public void setBackid(Long backid) {
        this.backid = backid;
    }

    public Long getIdosirase() {
        // Stores -1 in the field the first time it is read while null, so later reads return the
        // same default without setting it again.
        if( idosirase == null ){ idosirase = new Long(-1); }
        return idosirase;
    }

    public void setIdosirase(Long idosirase) {
        this.idosirase = idosirase;
    }

    public Integer getIdpet() {
        // Writes 1 back into idpet, so after the first read the record no longer holds 0.
        if( idpet == 0 ){ idpet = 1; }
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
        // A null value is replaced by "" and kept, so callers never receive null here.
        if( content==null ){ content=""; }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHiduke() {
        return hiduke;
    }

    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;

        //日付を年月日に分解
        if( hiduke.length() > 8  ) {
            // Assumes a year in characters 0 to 3, month in 5 to 6 and day in 8 to 9. Each
            // substring goes through parseInt, so a string in the form yyyy/mm/dd gives year,
            // month and day as plain ints, and a leading zero in month or day is dropped.
            hidukey = Integer.parseInt(hiduke.substring(0, 4));
            hidukem = Integer.parseInt(hiduke.substring(5, 7));
            hiduked = Integer.parseInt(hiduke.substring(8, 10));
        }
    }


    public String getJikana() {
        // A null value is replaced by "" and kept, as in getContent.
        if( jikana==null ){ jikana=""; }
        return jikana;
    }

    public void setJikana(String jikana) {this.jikana = jikana;}

    public Osirase getMedicine() {
        return medicine;
    }

    public void setMedicine(Osirase medicine) {
        this.medicine = medicine;
    }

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

    @Override
    public String toString() {
        String message;
        message = "";
        // Joins idpet, title, content and hiduke with no separators. Because it uses the getters,
        // calling it can change idpet from 0 to 1 and null content to "".
        message = message + this.getIdpet() + this.getTitle() + this.getContent() + this.getHiduke();
        return message;
    }


}

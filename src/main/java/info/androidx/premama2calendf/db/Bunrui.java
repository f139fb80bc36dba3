/*
 * Holds one row of the bunrui table as a serializable value object, together with the table name
 * and column-name constants that the DAO uses to build its queries. A new instance is reset by
 * ini() to empty strings and the default sort value, and only the row id and back id stay null.
 * The string getters turn a null field into an empty string and keep it, so they never return
 * null, while getBackid falls back to the row id. The count field is not a table column; it is
 * filled only by grouped list queries.
 */
package info.androidx.premama2calendf.db;

import java.io.Serializable;

/*
 * 分類を表す bunruiテーブルのレコードオブジェクト。
 */
public class Bunrui implements Serializable {
	// テーブルの情報。
    public static final String TABLE_NAME = "bunrui";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ID_NAME = "itemid";
    public static final String COLUMN_NOCODE = "nocode";
    public static final String COLUMN_NOCODE_NAME = "nocode";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NOSORT = "nosort";
    public static final String COLUMN_NOSORT_NAME = "nosort";
    public static final String COLUMN_CDCOLOR = "cdcolor";
    public static final String COLUMN_CDCOLOR_NAME = "cdcolor";
    public static final String COLUMN_KNKOSU = "knkosu";
    public static final String COLUMN_KNKOSU_NAME = "knkosu";
    public static final String COLUMN_INIVAL = "inival";
    public static final String COLUMN_INIVAL_NAME = "inival";
    public static final String COLUMN_ZOGEN = "zogen";
    public static final String COLUMN_ZOGEN_NAME = "zogen";
    public static final String COLUMN_TANI = "tani";
    public static final String COLUMN_TANI_NAME = "tani";
    public static final String COLUMN_SELEI = "selei";
    public static final String COLUMN_SELEI_NAME = "selei";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_ICON_NAME = "icon";
    public static final String COLUMN_BACKID = "backid";
    public static final String COLUMN_BACKID_NAME = "backid";

    /**
     * Default nosort value given to every new or reset record, so a record with no explicit sort
     * order gets 999.
     */
    public static final int INISORT=999;

    /**
     * rowid and backid are Long so that null can mean the record has not been saved yet; the DAO
     * inserts when rowid is null and updates otherwise.
     */
    private Long     rowid = null;
    private int      nocode = 0;
    private String   name = null;
    private int nosort = 0;
    private String   cdcolor = null;
    private String   knkosu = null;
    private String   inival = null;
    private String   zogen = null;
    private String   tani = null;
    private String   selei = null;
    private String   icon = null;
    private Long   backid = null;
    private int count = 0;  // リスト表示のときに同名の項目のカウントを保持する。


    // コンストラクタ
    public Bunrui() {
        this.ini();
    }

    // レコードの初期化
    public void ini() {
        // Resets every field except rowid and backid, which keep their current values; strings
        // become empty rather than null.
        nocode = 0;
        name = "";
        nosort=INISORT;
        cdcolor = "";
        knkosu = "";
        inival = "";
        zogen = "";
        tani = "";
        selei = "";
        icon = "";
        count = 0;
    }

    // ゲッター、セッター

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long t) {
        this.rowid = t;
    }


    public int getNocode() {
        return nocode;
    }

    public void setNocode(int t) {
        this.nocode = t;
    }


    public String getName() {
        // A null name is replaced by an empty string and stored, so later reads return the same
        // value; the other string getters work the same way.
        if (name==null) name="";
        return name;
    }

    public void setName(String t) {
        this.name = t;
    }


    public int getNosort() {
        return nosort;
    }

    public void setNosort(int t) {
        this.nosort = t;
    }


    public String getCdcolor() {
        if (cdcolor==null) cdcolor="";
        return cdcolor;
    }

    public void setCdcolor(String t) {
        this.cdcolor = t;
    }


    public String getKnkosu() {
        if (knkosu==null) knkosu="";
        return knkosu;
    }

    public void setKnkosu(String t) {
        this.knkosu = t;
    }


    public String getInival() {
        if (inival==null) inival="";
        return inival;
    }

    public void setInival(String t) {
        this.inival = t;
    }


    public String getZogen() {
        if (zogen==null) zogen="";
        return zogen;
    }

    public void setZogen(String t) {
        this.zogen = t;
    }


    public String getTani() {
        if (tani==null) tani="";
        return tani;
    }

    public void setTani(String t) {
        this.tani = t;
    }


    public String getSelei() {
        if (selei==null) selei="";
        return selei;
    }

    public void setSelei(String t) {
        this.selei = t;
    }


    public String getIcon() {
        if (icon==null) icon="";
        return icon;
    }

    public void setIcon(String t) {
        this.icon = t;
    }


    public Long getBackid() {
        // With no back id set, the current row id is copied in and kept, so a later setRowid does
        // not change it; both are still null for an unsaved record.
        if (backid==null) backid=this.rowid;
        return backid;
    }

    public void setBackid(Long t) {
        this.backid = t;
    }

    
    public int getCount() {
        return count;
    }

    public void setCount(int t) {
        this.count = t;
    }


    public String toString(){
        // Joins the row id and name with no separator, so row id 5 and name "A" give "5A"; an
        // unsaved record gives "null" followed by the name.
        return this.getRowid()+ this.getName();
    }

}

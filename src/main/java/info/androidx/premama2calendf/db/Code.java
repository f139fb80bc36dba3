/*
 * Holds one row of the "code" table as a serializable object, along with the column and table
 * names used to address that table. The constructor calls ini(), so every column field except
 * rowid starts non-null with a fixed default. Most getters replace a null field with a fallback
 * and store that fallback back into the field, so reading can change state. Setters store whatever
 * they are given, including null, so these getter fallbacks, not ini(), decide what a nulled field
 * reads back as. The row id is kept apart from the column fields and is set only through setRowid.
 */
package info.androidx.premama2calendf.db;

import android.provider.BaseColumns;

import java.io.Serializable;

/* ===================
 *  データテーブルの定義
 *
 */
public class Code implements Serializable {

    //	項目名を定義する
    public static final String COLUMN_ID_NAME = "itemid";
    /**
     * The *_NAME constants carry the same text as the matching COLUMN_* constants further down;
     * the one pair that differs is the id, where COLUMN_ID_NAME is "itemid" while COLUMN_ID is
     * BaseColumns._ID.
     */
    public static final String COLUMN_NOCODE_NAME = "nocode";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_SYURUI_NAME = "syurui";
    public static final String COLUMN_SEIBETU_NAME = "seibetu";
    public static final String COLUMN_TANJYOBI_NAME = "tanjyobi";
    public static final String COLUMN_TANJYOBIA_NAME = "tanjyobia";
    /**
     * The text here is "tanjyobiitu", the same as the field name, so the constant name and the
     * stored column name do not share a suffix.
     */
    public static final String COLUMN_TANJYOBII_NAME = "tanjyobiitu";
    public static final String COLUMN_MICROCHIP_NAME = "microchip";
    public static final String COLUMN_MEMO_NAME = "memo";
    public static final String COLUMN_WEIGHT_NAME = "weight";
    public static final String COLUMN_HEIGHT_NAME = "height";
    public static final String COLUMN_BASEDAY1_NAME = "baseday1";
    public static final String COLUMN_BASEDAY2_NAME = "baseday2";
    public static final String COLUMN_BASEDAY3_NAME = "baseday3";
    public static final String COLUMN_BASEDAY4_NAME = "baseday4";
    public static final String COLUMN_BASEWEEK1_NAME = "baseweek1";
    public static final String COLUMN_BASEWEEK2_NAME = "baseweek2";
    public static final String COLUMN_BASEWEEK3_NAME = "baseweek3";
    public static final String COLUMN_BASEWEEK4_NAME = "baseweek4";
    public static final String COLUMN_BASESDAY4_NAME = "basesday4";
    public static final String COLUMN_BLOOD_NAME = "blood";
    public static final String COLUMN_KNOWPREG_NAME = "knowpreg";
    public static final String COLUMN_HOSPITAL_NAME = "hospital";
    public static final String COLUMN_DOCTOR_NAME = "doctor";
    public static final String COLUMN_BABYNAME_NAME = "babyname";
    public static final String COLUMN_CHKBASE_NAME = "chkbase";
    public static final String COLUMN_PERIODS_NAME = "periods";
    public static final String COLUMN_PERIODE_NAME = "periode";
    public static final String COLUMN_PLANDAY_NAME = "planday";

//	テーブルのカラムを定義する
	public static final String COLUMN_ID = BaseColumns._ID;
    /**
     * Except for COLUMN_ID, these values equal their *_NAME twins, so swapping one set for the
     * other changes only the id column; COLUMN_ID uses the Android "_id" column from BaseColumns.
     */
    public static final String COLUMN_NOCODE = "nocode";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_SYURUI = "syurui";
    public static final String COLUMN_SEIBETU = "seibetu";
    public static final String COLUMN_TANJYOBI = "tanjyobi";
    public static final String COLUMN_TANJYOBIA = "tanjyobia";
    public static final String COLUMN_TANJYOBII = "tanjyobiitu";
    public static final String COLUMN_MICROCHIP = "microchip";
    public static final String COLUMN_MEMO = "memo";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_BASEDAY1 = "baseday1";
    public static final String COLUMN_BASEDAY2 = "baseday2";
    public static final String COLUMN_BASEDAY3 = "baseday3";
    public static final String COLUMN_BASEDAY4 = "baseday4";
    public static final String COLUMN_BASEWEEK1 = "baseweek1";
    public static final String COLUMN_BASEWEEK2 = "baseweek2";
    public static final String COLUMN_BASEWEEK3 = "baseweek3";
    public static final String COLUMN_BASEWEEK4 = "baseweek4";
    public static final String COLUMN_BASESDAY4 = "basesday4";
    public static final String COLUMN_BLOOD = "blood";
    public static final String COLUMN_KNOWPREG = "knowpreg";
    public static final String COLUMN_HOSPITAL = "hospital";
    public static final String COLUMN_DOCTOR = "doctor";
    public static final String COLUMN_BABYNAME = "babyname";
    public static final String COLUMN_CHKBASE = "chkbase";
    public static final String COLUMN_PERIODS = "periods";
    public static final String COLUMN_PERIODE = "periode";
    public static final String COLUMN_PLANDAY = "planday";


    //	テーブル名を定義する
	public static final String TABLE_NAME = "code";


    public static final int INISORT         = 999;

    /**
     * Boxed so that "no id yet" is null; ini() never resets it and getRowid applies no fallback,
     * so a fresh object reports null until setRowid is called.
     */
    private Long rowid = null;
    /*Column */
    private int nocode = 0;
    /**
     * Each starts null, but the constructor's call to ini() overwrites them before any caller can
     * see the object.
     */
    private String name = null;
    private String syurui = null;
    private String seibetu = null;
    private String tanjyobi = null;
    private String tanjyobia = null;
    private String tanjyobiitu = null;
    private String microchip = null;
    private String memo = null;
    private String weight = null;
    private String height = null;
    private String baseday1 = null;
    private String baseday2 = null;
    private String baseday3 = null;
    private String baseday4 = null;
    private String basesday4 = null;
    private String baseweek1 = null;
    private String baseweek2 = null;
    private String baseweek3 = null;
    private String baseweek4 = null;
    private String blood = null;
    private String knowpreg = null;
    private String hospital = null;
    private String doctor = null;
    private String babyname = null;
    private String chkbase = null;
    private String periods = null;
    private String periode = null;
    private String planday = null;
    /*work*/
    private int count = 0;

    /**
     * Running ini() here is what gives a new object non-null column values; without it every
     * getter would fall back to its own default, which for some fields differs from the ini()
     * value.
     */
    public Code() {
        ini();
	}
    /*
    デフォルトデータを設定するメソッド */
    public void ini() {

        // Can be called again to reset a used object; because rowid is left alone, a reset object
        // still carries its earlier id.
        this.name = "";
        // 1 is also what getNocode substitutes for 0, so a new object and a zeroed one read the
        // same.
        this.nocode = 1;
        this.syurui = "";
        this.seibetu = "";
        this.tanjyobi = "";
        this.tanjyobia = "";
        this.tanjyobiitu = "";
        this.microchip = "";
        this.memo = "";
        // Weight and height default to "0" rather than "", the same value their getters use for
        // null.
        this.weight = "0";
        this.height = "0";
        this.baseday1 = "";
        this.baseday2 = "";
        this.baseday3 = "";
        this.baseday4 = "";
        // These week defaults exist only in ini(); the getters for the four week fields fall back
        // to "" on null, so after setBaseweek3(null) the getter returns "" and not "40".
        this.baseweek1 = "0";
        this.baseweek2 = "2";
        this.baseweek3 = "40";
        this.baseweek4 = "40";
        // Matches getBasesday4, which turns both null and "" into "0".
        this.basesday4 = "0";
        this.blood = "";
        this.knowpreg = "";
        this.hospital = "";
        this.doctor = "";
        this.babyname = "";
        // The getter falls back to "" on null, so "0" appears only when set here or by a setter.
        this.chkbase = "0";
        this.periods = "";
        this.periode = "";
        this.planday = "";

        // Resetting count keeps per-object work state from carrying over when ini() is used to
        // reuse an object.
        this.count = 0;

    }

//      Getter/Setter

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    /**
     * The shape used by most getters: on null, assign the fallback to the field, then return the
     * field, so after the first read the field is no longer null.
     */
    public String getName() {

        if (this.name == null) {
            this.name = "";
        }

        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public int getNocode() {
        // nocode is a primitive int and can never be null, so 0 serves as the unset mark; for
        // example, setNocode(0) followed by getNocode() returns 1 and leaves the field at 1, while
        // negative values pass through unchanged.
        if (this.nocode == 0) {
            this.nocode = 1;
        }

        return nocode;
    }

    /**
     * Setters store the value without checks; null or empty input is kept as given and is only
     * replaced when the getter is read.
     */
    public void setNocode(int value) {
        this.nocode = value;
    }

    public String getSyurui() {
        if (this.syurui == null) {
            this.syurui = "";
        }

        return syurui;
    }

    public void setSyurui(String value) {
        this.syurui = value;
    }

    public String getSeibetu() {
        if (this.seibetu == null) {
            this.seibetu = "";
        }

        return seibetu;
    }

    public void setSeibetu(String value) {
        this.seibetu = value;
    }

    public String getTanjyobi() {
        if (this.tanjyobi == null) {
            this.tanjyobi = "";
        }

        return tanjyobi;
    }

    public void setTanjyobi(String value) {
        this.tanjyobi = value;
    }

    public String getTanjyobia() {
        if (this.tanjyobia == null) {
            this.tanjyobia = "";
        }

        return tanjyobia;
    }

    public void setTanjyobia(String value) {
        this.tanjyobia = value;
    }

    public String getTanjyobiitu() {
        if (this.tanjyobiitu == null) {
            this.tanjyobiitu = "";
        }

        return tanjyobiitu;
    }

    public void setTanjyobiitu(String value) {
        this.tanjyobiitu = value;
    }

    public String getMicrochip() {
        if (this.microchip == null) {
            this.microchip = "";
        }

        return microchip;
    }

    public void setMicrochip(String value) {
        this.microchip = value;
    }

    public String getMemo() {
        if (this.memo == null) {
            this.memo = "";
        }

        return memo;
    }

    public void setMemo(String value) {
        this.memo = value;
    }

    /**
     * Null becomes "0" here, unlike the text fields, which fall back to "".
     */
    public String getWeight() {
        if (this.weight == null) {
            this.weight = "0";
        }

        return weight;
    }

    public void setWeight(String value) {
        this.weight = value;
    }

    public String getHeight() {
        if (this.height == null) {
            this.height = "0";
        }

        return height;
    }

    public void setHeight(String value) {
        this.height = value;
    }

    public String getBaseday1() {
        if (this.baseday1 == null) {
            this.baseday1 = "";
        }

        return baseday1;
    }

    public void setBaseday1(String value) {
        this.baseday1 = value;
    }

    public String getBaseday2() {
        if (this.baseday2 == null) {
            this.baseday2 = "";
        }

        return baseday2;
    }

    public void setBaseday2(String value) {
        this.baseday2 = value;
    }

    public String getBaseday3() {
        if (this.baseday3 == null) {
            this.baseday3 = "";
        }

        return baseday3;
    }

    public void setBaseday3(String value) {
        this.baseday3 = value;
    }

    public String getBaseday4() {
        if (this.baseday4 == null) {
            this.baseday4 = "";
        }

        return baseday4;
    }

    public void setBaseday4(String value) {
        this.baseday4 = value;
    }

    /**
     * Falls back to "" although ini() starts this field at "0", so the value read after a null set
     * differs from a new object's.
     */
    public String getBaseweek1() {
        if (this.baseweek1 == null) {
            this.baseweek1 = "";
        }
        return baseweek1;
    }

    public void setBaseweek1(String value) {
        this.baseweek1 = value;
    }


    public String getBaseweek2() {
        if (this.baseweek2 == null) {
            this.baseweek2 = "";
        }

        return baseweek2;
    }

    public void setBaseweek2(String value) {
        this.baseweek2 = value;
    }


    public String getBaseweek3() {
        if (this.baseweek3 == null) {
            this.baseweek3 = "";
        }

        return baseweek3;
    }

    public void setBaseweek3(String value) {
        this.baseweek3 = value;
    }

    public String getBaseweek4() {
        if (this.baseweek4 == null) {
            this.baseweek4 = "";
        }

        return baseweek4;
    }

    public void setBaseweek4(String value) {
        this.baseweek4 = value;
    }

    /**
     * The null test comes first so the equals call below cannot throw a NullPointerException on a
     * null field.
     */
    public String getBasesday4() {
        if (this.basesday4 == null) {
            this.basesday4 = "0";
        }
        // An empty string is treated like null, so the caller always gets a non-empty value; for
        // example, setBasesday4("") then getBasesday4() returns "0" and stores "0".
        if (this.basesday4.equals("")) {
            this.basesday4 = "0";
        }

        return basesday4;
    }

    public void setBasesday4(String value) {
        this.basesday4 = value;
    }

    public String getBlood() {
        if (this.blood == null) {
            this.blood = "";
        }

        return blood;
    }

    public void setBlood(String value) {
        this.blood = value;
    }

    public String getKnowpreg() {
        if (this.knowpreg == null) {
            this.knowpreg = "";
        }

        return knowpreg;
    }

    public void setKnowpreg(String value) {
        this.knowpreg = value;
    }

    public String getHospital() {
        if (this.hospital == null) {
            this.hospital = "";
        }

        return hospital;
    }

    public void setHospital(String value) {
        this.hospital = value;
    }

    public String getDoctor() {
        if (this.doctor == null) {
            this.doctor = "";
        }

        return doctor;
    }

    public void setDoctor(String value) {
        this.doctor = value;
    }

    public String getBabyname() {
        if (this.babyname == null) {
            this.babyname = "";
        }

        return babyname;
    }

    public void setBabyname(String value) {
        this.babyname = value;
    }


    /**
     * Null becomes "" here, not the "0" that ini() assigns.
     */
    public String getChkbase() {
        if (this.chkbase == null) {
            this.chkbase = "";
        }

        return chkbase;
    }

    public void setChkbase(String value) {
        this.chkbase = value;
    }

    public String getPeriods() {
        if (this.periods == null) {
            this.periods = "";
        }

        return periods;
    }

    public void setPeriods(String value) {
        this.periods = value;
    }

    /**
     * Same fallback as the other text fields: a null field reads back as "" and is stored as "".
     */
    public String getPeriode () {
        if (this.periode == null) {
            this.periode = "";
        }

        return periode;
    }

    public void setPeriode (String value) {
        this.periode = value;
    }

    /**
     * Same fallback: a null planday is replaced by "" and that "" is kept in the field.
     */
    public String getPlanday () {
        if (this.planday == null) {
            this.planday = "";
        }

        return planday;
    }

    public void setPlanday (String value) {
        this.planday = value;
    }


    /*
 オブジェクトの内容を文字列に変換して返す */
    @Override
    public String toString() {
        // Long plus String is string concatenation, so a null rowid shows as "null"; name goes
        // through getName, so a null name shows as nothing; for example, rowid 5 and name "A" give
        // "5A", with no separator.
        return getRowid() + getName();
    }

}

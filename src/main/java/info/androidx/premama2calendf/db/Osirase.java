/*
 * Holds one row of the osirase table as a serializable bean: each COLUMN_ constant names a column,
 * and a matching private field carries that column's value. The constructor runs ini(), which
 * fills the string fields with empty text and gives two of them non-empty defaults. Most getters
 * repeat that normalization by turning a null field into its default and storing it back. Setting
 * either date string also splits it into year, month and day ints kept beside it. toString returns
 * either the title alone or a long concatenation of many fields, depending on a flag set
 * beforehand.
 */
package info.androidx.premama2calendf.db;

import java.io.Serializable;

public class Osirase implements Serializable {
    public static final String TABLE_NAME = "osirase";
    /**
     * Each COLUMN_X holds the column key, and the paired COLUMN_X_NAME usually repeats it. For
     * COLUMN_ID, COLUMN_HIDUKEFROM, COLUMN_HIDUKETO, COLUMN_SHITEIBI and COLUMN_JIKANA the _NAME
     * value is a different word, so code that builds queries must pick the right member of the
     * pair.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ID_NAME = "calenid";
    public static final String COLUMN_IDPET = "idpet";
    public static final String COLUMN_IDPET_NAME = "idpet";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TITLE_NAME = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_CONTENT_NAME = "content";
    public static final String COLUMN_HIDUKEFROM = "hidukefrom";
    public static final String COLUMN_HIDUKEFROM_NAME = "datefrom";
    public static final String COLUMN_HIDUKETO = "hiduketo";
    public static final String COLUMN_HIDUKETO_NAME = "dateto";
    public static final String COLUMN_JIKANFROM = "jikanfrom";
    public static final String COLUMN_JIKANFROM_NAME = "jikanfrom";
    public static final String COLUMN_JIKANTO = "jikanto";
    public static final String COLUMN_JIKANTO_NAME = "jikanto";
    public static final String COLUMN_SORT = "sortno";
    public static final String COLUMN_SORT_NAME = "sortno";
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_ICON_NAME = "icon";
    public static final String COLUMN_FILEPATH = "filepath";
    public static final String COLUMN_FILEPATH_NAME = "filepath";
    public static final String COLUMN_BTDAY = "btday";
    public static final String COLUMN_BTDAY_NAME = "btday";
    public static final String COLUMN_BTYEAR = "btyear";
    public static final String COLUMN_BTYEAR_NAME = "btyear";
    public static final String COLUMN_SUN = "sun";
    public static final String COLUMN_SUN_NAME = "sun";
    public static final String COLUMN_MON = "mon";
    public static final String COLUMN_MON_NAME = "mon";
    public static final String COLUMN_TUE = "tue";
    public static final String COLUMN_TUE_NAME = "tue";
    public static final String COLUMN_WED = "wed";
    public static final String COLUMN_WED_NAME = "wed";
    public static final String COLUMN_THU = "thu";
    public static final String COLUMN_THU_NAME = "thu";
    public static final String COLUMN_FRI = "fri";
    public static final String COLUMN_FRI_NAME = "fri";
    public static final String COLUMN_SAT = "sat";
    public static final String COLUMN_SAT_NAME = "sat";
    public static final String COLUMN_WEEK1 = "week1";
    public static final String COLUMN_WEEK1_NAME = "week1";
    public static final String COLUMN_WEEK2 = "week2";
    public static final String COLUMN_WEEK2_NAME = "week2";
    public static final String COLUMN_WEEK3 = "week3";
    public static final String COLUMN_WEEK3_NAME = "week3";
    public static final String COLUMN_WEEK4 = "week4";
    public static final String COLUMN_WEEK4_NAME = "week4";
    public static final String COLUMN_WEEK5 = "week5";
    public static final String COLUMN_WEEK5_NAME = "week5";
    public static final String COLUMN_WEEK6 = "week6";
    public static final String COLUMN_WEEK6_NAME = "week6";
    public static final String COLUMN_WEEKKBN = "weekkbn";
    public static final String COLUMN_WEEKKBN_NAME = "weekkbn";
    public static final String COLUMN_SHITEIBI = "shiteibi";
    public static final String COLUMN_SHITEIBI_NAME = "specifydate";
    public static final String COLUMN_GETUMATU = "getumatu";
    public static final String COLUMN_GETUMATU_NAME = "getumatu";
    public static final String COLUMN_ALARMA = "alarma";
    public static final String COLUMN_ALARMA_NAME = "alarma";
    public static final String COLUMN_JIKANA = "jikana";
    public static final String COLUMN_JIKANA_NAME = "timea";
    public static final String COLUMN_ALARMB = "alarmb";
    public static final String COLUMN_ALARMB_NAME = "alarmb";
    public static final String COLUMN_JIKANB = "jikanb";
    public static final String COLUMN_JIKANB_NAME = "jikanb";
    public static final String COLUMN_ALARMC = "alarmc";
    public static final String COLUMN_ALARMC_NAME = "alarmc";
    public static final String COLUMN_JIKANC = "jikanc";
    public static final String COLUMN_JIKANC_NAME = "jikanc";
    public static final String COLUMN_DAYA = "daya";
    public static final String COLUMN_DAYA_NAME = "daya";
    public static final String COLUMN_DAYB = "dayb";
    public static final String COLUMN_DAYB_NAME = "dayb";
    public static final String COLUMN_DAYC = "dayc";
    public static final String COLUMN_DAYC_NAME = "dayc";
    public static final String COLUMN_EATA = "eata";
    public static final String COLUMN_EATA_NAME = "eata";
    public static final String COLUMN_EATB = "eatb";
    public static final String COLUMN_EATB_NAME = "eatb";
    public static final String COLUMN_EATC = "eatc";
    public static final String COLUMN_EATC_NAME = "eatc";
    public static final String COLUMN_DAYS = "days";
    public static final String COLUMN_DAYS_NAME = "days";
    public static final String COLUMN_TUKI = "tuki";
    public static final String COLUMN_TUKI_NAME = "tuki";
    public static final String COLUMN_BACKID = "backid";
    public static final String COLUMN_BACKID_NAME = "backid";
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_PRIORITY_NAME = "priority";
    public static final String COLUMN_BIRTHDAYK = "birthdayk";
    public static final String COLUMN_BIRTHDAYK_NAME = "birthdayk";
    public static final String COLUMN_KAKUSYU = "kakusyu";
    public static final String COLUMN_KAKUSYU_NAME = "kakusyu";
    /**
     * Three single-letter flag values for string fields; no getter here checks a field against
     * them, so a field may hold any other text as well.
     */
    public static final String YESNO_YES = "Y";
    public static final String YESNO_UN = "U";
    public static final String YESNO_NO = "N";

    /**
     * Needs the L suffix because the value lies outside int range; nothing in this class assigns
     * it to rowid.
     */
    public static final long BIRTHDAY_ROWID = -9999999999L;

    /**
     * rowid and backid are boxed Long values left null at construction and never touched by ini(),
     * so their getters can return null and callers must check before unboxing.
     */
    private Long rowid = null;
    /**
     * Starts at 0, which getIdpet() reports and stores as 1.
     */
    private int idpet = 0;
    /**
     * ini() sets title to empty text, but unlike most string fields its getter does not repair a
     * later null.
     */
    private String title = null;
    private String content = null;
    private String hidukefrom = null;
    private String hiduketo = null;
    private String jikanfrom = null;
    private String jikanto = null;
    private int sort = 0;
    private String icon = null;
    private String filepath = null;
    private String btday = null;
    private String btyear = null;
    private String sun = null;
    private String mon = null;
    private String tue = null;
    private String wed = null;
    private String thu = null;
    private String fri = null;
    private String sat = null;

    /**
     * weekkbn and week1 through week6 hold free text; their getters return empty text in place of
     * null, and nothing limits their contents.
     */
    private String weekkbn = null;
    private String week1 = null;
    private String week2 = null;
    private String week3 = null;
    private String week4 = null;
    private String week5 = null;

    private String week6 = null;


    private String shiteibi = null;
    private String getumatu = null;

    private String alarma = null;
    private String jikana = null;

    private String alarmb = null;
    private String jikanb = null;

    private String alarmc = null;
    private String jikanc = null;

    private String daya = null;
    private String dayb = null;
    private String dayc = null;

    private String eata = null;
    private String eatb = null;
    private String eatc = null;


    private String days = null;

    private Long backid = null;

    private String tuki = null;

    /**
     * priority and kakusyu are the only string fields with non-empty defaults, set in ini() and
     * restored by their getters.
     */
    private String priority = null;
    private String birthdayk = null;
    private String kakusyu = null;

    /**
     * Both are returned exactly as stored, with no null repair, and neither appears in toString.
     */
    private String extetion = null;
    private String extetion2 = null;

    /**
     * Year, month and day parsed from hidukefrom by setHidukeFrom; they stay 0 until a long enough
     * date string is set. They can also be set directly, after which they may no longer match the
     * string.
     */
    private int fromy;
    private int fromm;
    private int fromd;
    /**
     * Same parts for hiduketo, filled by setHidukeTo.
     */
    private int toy;
    private int tom;
    private int tod;

    private String google = null;
    private int color;

    private String htmlUri = null;

    /**
     * Chooses the toString format: false by default, so toString returns only the title unless
     * setTostringLong(true) was called first; ini() does not reset it.
     */
    private boolean istostringLong = false;

    /**
     * Only stores the flag, which takes effect at the next toString call.
     */
    public void setTostringLong(boolean istostringLong) {
        this.istostringLong = istostringLong;
    }

    /**
     * Runs ini() so a new object starts with empty strings and the priority and kakusyu defaults
     * instead of nulls.
     */
    public Osirase() {
        ini();
    }

    /**
     * Resets every string field to empty text, except priority to "3" and kakusyu to "1", the same
     * values their getters fall back to. It also zeroes sort, the six date parts and color. rowid,
     * backid, idpet and the toString flag keep their values, so calling it on a loaded object
     * clears the content but keeps its row ids.
     */
    public void ini() {
        this.title = "";
        this.content = "";
        this.hidukefrom = "";
        this.hiduketo = "";
        this.jikanfrom = "";
        this.jikanto = "";
        this.sort = 0;
        this.icon = "";
        this.filepath = "";
        this.btday = "";
        this.btyear = "";
        this.sun = "";
        this.mon = "";
        this.tue = "";
        this.wed = "";
        this.thu = "";
        this.fri = "";
        this.sat = "";
        this.weekkbn = "";
        this.week1 = "";
        this.week2 = "";
        this.week3 = "";
        this.week4 = "";
        this.week5 = "";
        this.week6 = "";
        this.shiteibi = "";
        this.getumatu = "";
        this.alarma = "";
        this.alarmb = "";
        this.alarmc = "";
        this.jikana = "";
        this.jikanb = "";
        this.jikanc = "";
        this.daya = "";
        this.dayb = "";
        this.dayc = "";
        this.eata = "";
        this.eatb = "";
        this.eatc = "";
        this.days = "";
        this.tuki = "";
        this.priority = "3";
        this.birthdayk = "";
        this.kakusyu = "1";
        this.extetion = "";
        this.extetion2 = "";
        this.fromy = 0;
        this.fromm = 0;
        this.fromd = 0;
        this.toy = 0;
        this.tom = 0;
        this.tod = 0;

        this.google = "";
        this.color = 0;

        this.htmlUri = "";
    }


    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    /**
     * Null unless setBackid was called with a value.
     */
    public Long getBackid() {
        return backid;
    }

    public void setBackid(Long backid) {
        this.backid = backid;
    }

    /**
     * Lazily replaces the unset value 0 with 1 and stores it, so the first call can change the
     * object. Any other value, negatives included, is returned unchanged.
     */
    public Integer getIdpet() {
        if (idpet == 0) {
            idpet = 1;
        }
        return idpet;
    }

    /**
     * The boxed Integer is unboxed on assignment, so passing null throws NullPointerException.
     */
    public void setIdpet(Integer idpet) {
        this.idpet = idpet;
    }

    /**
     * Returns the field as is; after setTitle(null) it returns null, and toString then appends the
     * text "null".
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Like most getters here, it replaces a null field with empty text and stores it, so reading
     * the bean normalizes it as a side effect.
     */
    public String getContent() {
        if (content == null) {
            this.content = "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Returns empty text for a null date string; the parsed ints are not touched here.
     */
    public String getHidukeFrom() {
        if (hidukefrom == null) {
            this.hidukefrom = "";
        }
        return hidukefrom;
    }

    /**
     * Stores the text first. When it is longer than 8 characters, the year comes from positions
     * 0-3, the month from 5-6 and the day from 8-9; the characters at 4 and 7 are skipped without
     * being checked. For example, "2015-03-07" gives fromy 2015, fromm 3 and fromd 7. Shorter text
     * such as "" leaves the three ints at their old values. Null throws NullPointerException on
     * length(), and non-digits in those positions throw NumberFormatException after the string
     * field is already assigned.
     */
    public void setHidukeFrom(String hidukefrom) {
        this.hidukefrom = hidukefrom;
        if (hidukefrom.length() > 8) {
            this.fromy = Integer.parseInt(hidukefrom.substring(0, 4));
            this.fromm = Integer.parseInt(hidukefrom.substring(5, 7));
            this.fromd = Integer.parseInt(hidukefrom.substring(8, 10));
        }
    }

    public String getHidukeTo() {
        if (hiduketo == null) {
            this.hiduketo = "";
        }
        return hiduketo;
    }

    /**
     * Same parsing as setHidukeFrom, writing toy, tom and tod; for example, "2015-12-31" gives
     * 2015, 12 and 31.
     */
    public void setHidukeTo(String hiduketo) {
        this.hiduketo = hiduketo;
        if (hiduketo.length() > 8) {
            this.toy = Integer.parseInt(hiduketo.substring(0, 4));
            this.tom = Integer.parseInt(hiduketo.substring(5, 7));
            this.tod = Integer.parseInt(hiduketo.substring(8, 10));
        }
    }

    public String getJikanFrom() {
        if (jikanfrom == null) {
            this.jikanfrom = "";
        }
        return jikanfrom;
    }

    public void setJikanFrom(String jikanfrom) {
        this.jikanfrom = jikanfrom;
    }

    public String getJikanTo() {
        if (jikanto == null) {
            this.jikanto = "";
        }
        return jikanto;
    }

    public void setJikanTo(String jikanto) {
        this.jikanto = jikanto;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getIcon() {
        if (icon == null) {
            this.icon = "";
        }
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the field unchanged, so unlike the getters around it this one can return null;
     * getBtday and getBtyear behave the same.
     */
    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getBtday() {
        return btday;
    }

    public void setBtday(String btday) {
        this.btday = btday;
    }

    public String getBtyear() {
        return btyear;
    }

    public void setBtyear(String btyear) {
        this.btyear = btyear;
    }

    public String getSun() {
        if (sun == null) {
            this.sun = "";
        }
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public String getMon() {
        if (mon == null) {
            this.mon = "";
        }
        return mon;
    }

    public void setMon(String mon) {
        this.mon = mon;
    }

    public String getTue() {
        if (tue == null) {
            this.tue = "";
        }
        return tue;
    }

    public void setTue(String tue) {
        this.tue = tue;
    }

    public String getWed() {
        if (wed == null) {
            this.wed = "";
        }
        return wed;
    }

    public void setWed(String wed) {
        this.wed = wed;
    }

    public String getThu() {
        if (thu == null) {
            this.thu = "";
        }
        return thu;
    }

    public void setThu(String thu) {
        this.thu = thu;
    }

    public String getFri() {
        if (this.fri == null) {
            this.fri = "";
        }
        return fri;
    }

    public void setFri(String fri) {
        this.fri = fri;
    }

    public String getSat() {
        if (sat == null) {
            this.sat = "";
        }
        return sat;
    }

    public void setSat(String sat) {
        this.sat = sat;
    }


    public String getShiteibi() {
        if (shiteibi == null) {
            this.shiteibi = "";
        }
        return shiteibi;
    }

    public void setShiteibi(String shiteibi) {
        this.shiteibi = shiteibi;
    }

    public String getGetumatu() {
        if (getumatu == null) {
            this.getumatu = "";
        }
        return getumatu;
    }

    public void setGetumatu(String getumatu) {
        this.getumatu = getumatu;
    }

    public String getWeekkbn() {
        if (weekkbn == null) {
            this.weekkbn = "";
        }
        return weekkbn;
    }

    public void setWeekkbn(String weekkbn) {
        this.weekkbn = weekkbn;
    }

    public String getWeek1() {
        if (week1 == null) {
            this.week1 = "";
        }
        return week1;
    }

    public void setWeek1(String week) {
        this.week1 = week;
    }


    public String getWeek2() {
        if (week2 == null) {
            this.week2 = "";
        }
        return week2;
    }

    public void setWeek2(String week) {
        this.week2 = week;
    }

    public String getWeek3() {
        if (week3 == null) {
            this.week3 = "";
        }
        return week3;
    }

    public void setWeek3(String week) {
        this.week3 = week;
    }

    public String getWeek4() {
        if (week4 == null) {
            this.week4 = "";
        }
        return week4;
    }

    public void setWeek4(String week) {
        this.week4 = week;
    }

    public String getWeek5() {
        if (week5 == null) {
            this.week5 = "";
        }
        return week5;
    }

    public void setWeek5(String week) {
        this.week5 = week;
    }

    public String getWeek6() {
        if (week6 == null) {
            this.week6 = "";
        }
        return week6;
    }

    public void setWeek6(String week) {
        this.week6 = week;
    }

    /**
     * This and the alarm, time, day and eat getters below share the null-to-empty rule, storing ""
     * back into the field.
     */
    public String getAlarma() {
        if (alarma == null) {
            alarma = "";
        }
        return alarma;
    }

    public void setAlarma(String alarma) {
        this.alarma = alarma;
    }


    public String getAlarmb() {
        if (alarmb == null) {
            alarmb = "";
        }
        return alarmb;
    }

    public void setAlarmb(String alarmb) {
        this.alarmb = alarmb;
    }

    public String getAlarmc() {
        if (alarmc == null) {
            alarmc = "";
        }
        return alarmc;
    }

    public void setAlarmc(String alarmc) {
        this.alarmc = alarmc;
    }

    public String getJikana() {
        if (jikana == null) {
            jikana = "";
        }
        return jikana;
    }

    public void setJikana(String jikana) {
        this.jikana = jikana;
    }

    public String getJikanb() {
        if (jikanb == null) {
            jikanb = "";
        }
        return jikanb;
    }

    public void setJikanb(String jikanb) {
        this.jikanb = jikanb;
    }

    public String getJikanc() {
        if (jikanc == null) {
            jikanc = "";
        }
        return jikanc;
    }

    public void setJikanc(String jikanc) {
        this.jikanc = jikanc;
    }

    public String getDaya() {
        if (daya == null) {
            daya = "";
        }
        return daya;
    }

    public void setDaya(String daya) {
        this.daya = daya;
    }

    public String getDayb() {
        if (dayb == null) {
            dayb = "";
        }
        return dayb;
    }

    public void setDayb(String dayb) {
        this.dayb = dayb;
    }

    public String getDayc() {
        if (dayc == null) {
            dayc = "";
        }
        return dayc;
    }

    public void setDayc(String dayc) {
        this.dayc = dayc;
    }

    public String getEata() {
        if (eata == null) {
            eata = "";
        }
        return eata;
    }

    public void setEata(String eata) {
        this.eata = eata;
    }

    public String getEatb() {
        if (eatb == null) {
            eatb = "";
        }
        return eatb;
    }

    public void setEatb(String eatb) {
        this.eatb = eatb;
    }

    public String getEatc() {
        if (eatc == null) {
            eatc = "";
        }
        return eatc;
    }

    public void setEatc(String eatc) {
        this.eatc = eatc;
    }


    public String getDays() {
        if (days == null) {
            days = "";
        }
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getTuki() {
        if (tuki == null) {
            tuki = "";
        }
        return tuki;
    }

    public void setTuki(String tuki) {
        this.tuki = tuki;
    }

    /**
     * Falls back to "3" for both null and empty text, matching ini(), so the result is never
     * empty. Any other value, even text that is not a number, is returned as stored.
     */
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

    public String getBirthdayk() {
        if (birthdayk == null) {
            birthdayk = "";
        }
        return birthdayk;
    }

    public void setBirthdayk(String birthdayk) {
        this.birthdayk = birthdayk;
    }

    /**
     * Same fallback as getPriority but with "1": null or "" becomes "1" and is stored.
     */
    public String getKakusyu() {
        if (kakusyu == null) {
            kakusyu = "1";
        }
        if (kakusyu.equals("")) {
            kakusyu = "1";
        }
        return kakusyu;
    }

    public void setKakusyu(String kakusyu) {
        this.kakusyu = kakusyu;
    }

    public String getExtetion() {
        return extetion;
    }

    public void setExtetion(String extetion) {
        this.extetion = extetion;
    }

    public String getExtetion2() {
        return extetion2;
    }

    public void setExtetion2(String extetion2) {
        this.extetion2 = extetion2;
    }

    /**
     * Reports the year last parsed by setHidukeFrom or set by setFromy; it is not recomputed from
     * the string on read.
     */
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

    /**
     * google is reset to empty text by ini() and repaired from null here, like the other string
     * getters.
     */
    public String getGoogle() {
        if (google == null) {
            google = "";
        }
        return google;
    }

    public void setGoogle(String google) {
        this.google = google;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getHtmlUri() {
        if (htmlUri == null) {
            this.htmlUri = "";
        }
        return htmlUri;
    }

    public void setHtmlUri(String htmlUri) {
        this.htmlUri = htmlUri;
    }


    /**
     * In long mode the fields are joined with no separators, so adjacent values run together and
     * the text cannot be split back into fields. Because the getters are used, the call also
     * replaces null fields with their defaults as a side effect. Title, filepath, btday and btyear
     * print "null" when unset.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        if (this.istostringLong) {
            sb.append(this.getTitle());
            sb.append(this.getContent());

            sb.append(this.getHidukeFrom());
            sb.append(this.getHidukeTo());
            sb.append(this.getContent());
            sb.append(this.getJikana());

            sb.append(this.getSun());
            sb.append(this.getMon());
            sb.append(this.getTue());
            sb.append(this.getWed());
            sb.append(this.getThu());
            sb.append(this.getFri());
            sb.append(this.getSat());

            sb.append(this.getWeek1());
            sb.append(this.getWeek2());
            sb.append(this.getWeek3());
            sb.append(this.getWeek4());
            sb.append(this.getWeek5());
            sb.append(this.getWeek6());
            sb.append(this.getAlarma());

            // Appended as an int, so a sort of 12 adds the characters "12".
            sb.append(this.getSort());
            sb.append(this.getIcon());
            sb.append(this.getFilepath());
            sb.append(this.getBtday());
            sb.append(this.getBtyear());
            sb.append(this.getShiteibi());
            sb.append(this.getGetumatu());
        } else {
            // Short form: the title only, which is "" right after construction.
            sb.append(this.getTitle());
        }
        return sb.toString();
    }


}

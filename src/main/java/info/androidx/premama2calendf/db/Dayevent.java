/*
 * Holds one day's record for the "dayevent" table as a serializable bean, mostly made of strings,
 * together with the table and column name constants used to map it. The constructor runs ini(),
 * which puts every string field to "" (priority to "3"), group to 0L, the ints to 0 and medicine
 * to a new Osirase, so a fresh object has no null fields except rowid and backid. Most getters
 * also turn a null field into "" (or "3" and 0L) and store that value, so they change state as
 * well as read it. setHiduke and setRhiduke store a date string and also parse it into three int
 * fields each. Two sets of name constants follow; they mostly match, but not for the id, content,
 * date and comment fields.
 */
package info.androidx.premama2calendf.db;

import java.io.Serializable;

public class Dayevent implements Serializable {
	
	/**
	 * ini() never touches rowid or backid, so both stay null until a setter fills them, and
	 * resetting an object with ini() keeps them.
	 */
	private Long rowid = null;
    private Long backid = null;
    
	/**
	 * Zero counts as unset here: getIdpet() swaps 0 for 1 before returning.
	 */
	private int idpet = 0;
	private String title = null;
	private String content = null;
	/**
	 * Raw date string; setHiduke also derives hidukey, hidukem and hiduked from it.
	 */
	private String hiduke = null;
	private String jikanfrom = null;
	private String jikanto = null;
	private String checkm = null;
	private String commenta = null;
	private String checka = null;
	private String jikana = null;
	private String commentb = null;
	private String checkb = null;
	private String jikanb = null;
	private String commentc = null;
	private String checkc = null;
	private String jikanc = null;
	private String icon = null;
	private String rhiduke = null;
	private String rjikan = null;
	/**
	 * Kept as a string; both ini() and getPriority() use "3" as the default.
	 */
	private String priority = null;

	private String weight = null;
	private String height = null;

	/**
	 * Boxed so it can be null, but ini() sets 0L and getGroup() maps null to 0L.
	 */
	private Long group = null;
	private int groupno = 0;
	
	private String ketuatu11 = null;
	private String ketuatu12 = null;
	private String ketuatu21 = null;
	private String ketuatu22 = null;
	
	private String weight1 = null;
	private String weight2 = null;
	
	private String taisibo1 = null;
	private String taisibo2 = null;
	
	private String sunscreening = null;
	private String bust = null;
	private String nsunscreening = null;
	private String content2 = null;

	private String uricprotein = null;
	private String urinalsugar = null;
	private String abdominalgirth = null;
	private String fundalheight = null;
	private String swelling = null;
	private String yoyakutime = null;
	
	/**
	 * These three are filled from hiduke by setHiduke, but their own setters do not write back to
	 * hiduke, so the two can disagree.
	 */
	private int hidukey = 0;
	private int hidukem = 0;
	private int hiduked = 0;

	/**
	 * Year, month and day parsed from rhiduke by setRhiduke, in the same way hidukey, hidukem and
	 * hiduked come from hiduke.
	 */
	private int ry = 0;
	private int rm = 0;
	private int rd = 0;
	
	/**
	 * ini() creates a new instance, so getMedicine() returns null only after setMedicine(null).
	 */
	private Osirase medicine = null;

	
	/**
	 * Calling ini() here is what lets most callers read fields right after construction without
	 * null checks.
	 */
	public Dayevent() {
		ini();
	}

	/**
	 * Can be called again to reuse an object; it overwrites all content fields and the derived
	 * date ints, and replaces medicine with a new Osirase.
	 */
	public void ini() {
		title = "";
		content = "";
		hiduke = "";
		jikanfrom = "";
		jikanto = "";
		checkm = "";
		commenta = "";
		checka = "";
		jikana = "";
		commentb = "";
		checkb = "";
		jikanb = "";
		commentc = "";
		checkc = "";
		jikanc = "";
		icon = "";
		rhiduke = "";
		rjikan = "";
		priority = "3";
		
		weight = "";
		height = "";

		group = 0L;
		groupno = 0;
		
		ketuatu11 = "";
		ketuatu12 = "";
		ketuatu21 = "";
		ketuatu22 = "";
		
		weight1 = "";
		weight2 = "";
		
		taisibo1 = "";
		taisibo2 = "";
		
		sunscreening = "";
		bust = "";
		nsunscreening = "";
		content2 = "";
		
		uricprotein = "";
		urinalsugar = "";
		abdominalgirth = "";
		fundalheight = "";
		swelling = "";
		yoyakutime = "";
		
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

	
	public Integer getIdpet() {
		// The getter writes back: after setIdpet(0), getIdpet() returns 1 and the field itself now
		// holds 1.
		if (this.idpet == 0) {
			this.idpet = 1;
		}
		return idpet;
	}

	public void setIdpet(Integer idpet) {
		// The Integer is unboxed into the int field, so passing null throws NullPointerException.
		this.idpet = idpet;
	}

    //コンテナーに入っている値の取得と設定
	public String getTitle() {
		// Unlike most getters, there is no null-to-"" step here, so setTitle(null) makes this
		// return null.
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		// Replaces null with "" in the field itself, so later reads see "" too.
		if (this.content == null) this.content = "";
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiduke() {
		// Returned as stored, with no null default, unlike the getters below it.
		return hiduke;
	}

	public void setHiduke(String hiduke) {
		// The field is assigned before length() is called, so a null argument is stored and then
		// throws NullPointerException.
		this.hiduke = hiduke;
		 // Only strings longer than 8 characters are parsed; for "" or a short value the three
		 // ints keep whatever they held before.
		 if (hiduke.length() > 8) {
			 // Fixed positions assume "yyyy?mm?dd" with one separator character: "2013-04-05"
			 // gives 2013, 4 and 5. A 9-character string passes the check but fails at
			 // substring(8,10), and non-digits throw NumberFormatException.
			 this.hidukey = Integer.parseInt(hiduke.substring(0,4));
			 this.hidukem = Integer.parseInt(hiduke.substring(5,7));
			 this.hiduked = Integer.parseInt(hiduke.substring(8,10));
		 }
	}

    public String getJikanFrom() { 
    	// Null becomes "" and is stored; the remaining string getters below follow the same
    	// pattern.
    	if (jikanfrom == null) this.jikanfrom = "";
    	return jikanfrom; 
    }

    public void setJikanFrom(String jikanfrom) {
    	this.jikanfrom = jikanfrom;
    }

    public String getJikanTo() {
		if (this.jikanto == null) this.jikanto = "";
    	return jikanto; 
    }

    public void setJikanTo(String jikanto) {
    	this.jikanto = jikanto;
    }

    public String getCheckm() { 
    	if (this.checkm == null) this.checkm = "";
    	return checkm; 
    }

    public void setCheckm(String checkm) {
    	this.checkm = checkm;
    }

    public String getCommenta() {
    	if (this.commenta == null) this.commenta = "";
    	return commenta; 
    }

    public void setCommenta(String comment1) {
    	this.commenta = comment1;
    }

    public String getChecka() { 
    	if (this.checka == null) this.checka = "";
    	return checka; 
    }
    
    public void setChecka(String checka) {
    	this.checka = checka;
    }

    public String getJikana() { 
    	if (this.jikana == null) this.jikana = "";
    	return jikana; 
    }

    public void setJikana(String jikana) {
    	this.jikana = jikana;
    }

    public String getCommentb() { 
    	if (this.commentb == null) this.commentb = "";
    	return commentb; 
    }

    public void setCommentb(String commentb) {
    	this.commentb = commentb;
    }

    public String getCheckb() {
    	if (this.checkb == null) this.checkb = "";
    	return checkb; 
    }

    public void setCheckb(String checkb) {
    	this.checkb = checkb;
    }

    public String getJikanb() {
    	if (this.jikanb == null) this.jikanb = "";
    	return jikanb; 
    }

    public void setJikanb(String jikanb) {
    	this.jikanb = jikanb;
    }

    public String getCommentc() {
    	if (this.commentc == null) this.commentc = "";
    	return commentc; 
    }

    public void setCommentc(String commentc) {
    	this.commentc = commentc;
    }

    public String getCheckc() {
    	if (this.checkc == null) this.checkc = "";
    	return checkc; 
    }

    public void setCheckc(String checkc) {
    	this.checkc = checkc;
    }

    public String getJikanc() {
    	if (this.jikanc == null) this.jikanc = "";
    	return jikanc;
    }

    public void setJikanc(String jikanc) {
    	this.jikanc = jikanc;
    }

    public String getIcon() {
    	if (this.icon == null) this.icon = "";
    	return icon;
    }

    public void setIcon(String icon) {
    	this.icon = icon;
    }

    public String getRhiduke() { 
    	if (this.rhiduke == null) this.rhiduke = "";
    	return rhiduke; 
    }

    public void setRhiduke(String rhiduke) {
    	// Unlike setHiduke, null is turned into "" first, so a null argument is stored as "" and
    	// the date ints stay unchanged.
    	if (rhiduke == null) { rhiduke = ""; }
    	this.rhiduke = rhiduke;
		 // Same fixed-position parse as setHiduke: "2014/11/30" sets ry 2014, rm 11 and rd 30, and
		 // strings of 8 characters or fewer skip it.
		 if (rhiduke.length() > 8) {
			 this.ry = Integer.parseInt(rhiduke.substring(0,4));
			 this.rm = Integer.parseInt(rhiduke.substring(5,7));
			 this.rd = Integer.parseInt(rhiduke.substring(8,10));
		 }
    }

    public String getRjikan() { 
    	if (this.rjikan == null) this.rjikan = "";
    	return rjikan;
    }

    public void setRjikan(String rjikan) {
    	this.rjikan = rjikan;
    }

    public Osirase getMedicine() {
    	// Returns the shared instance itself, so changes made through it change this record.
    	return medicine; 
    }

    public void setMedicine(Osirase medicine) {
    	this.medicine = medicine;
    }

    public String getPriority() { 
    	// Both null and "" are replaced by "3" and stored, so this getter never returns an empty
    	// priority.
    	if (this.priority == null) this.priority = "3";
    	if (this.priority.equals("")) this.priority = "3";
    	return priority; 
    }

    public void setPriority(String priority) {
    	// No check here; an empty value is only turned into "3" when getPriority() is next called.
    	this.priority = priority;
    }

    public String getWeight() { 
    	if (this.weight == null) this.weight = "";
    	return weight; 
    }

    public void setWeight(String weight) {
    	this.weight = weight;
    }

    public String getHeight() {
    	if (this.height == null) this.height = "";
    	return height; 
    }

    public void setHeight(String height) {
    	this.height = height;
    }

    public Long getGroup() { 
    	// Null is normalised to 0L and stored, matching the value ini() sets.
    	if (this.group == null) this.group = 0L;
    	return group; 
    }

    public void setGroup(Long group) {
    	this.group = group;
    }
    
    public int getGroupno() {
    	// Plain int with no defaulting; 0 from ini() is returned as is.
    	return groupno;
    }

    public void setGroupno(int groupno) {
    	this.groupno = groupno;
    }
    
    public String getKetuatu11() { 
    	if (this.ketuatu11 == null) this.ketuatu11 = "";
    	return ketuatu11; 
    }

    public void setKetuatu11(String ketuatu11) {
    	this.ketuatu11 = ketuatu11;
    }

    public String getKetuatu12() { 
    	if (this.ketuatu12 == null) this.ketuatu12 = "";
    	return ketuatu12; 
    }

    public void setKetuatu12(String ketuatu12) {
    	this.ketuatu12 = ketuatu12;
    }

    public String getKetuatu21() { 
    	if (this.ketuatu21 == null) this.ketuatu21 = "";
    	return ketuatu21; 
    }

    public void setKetuatu21(String ketuatu21) {
    	this.ketuatu21 = ketuatu21;
    }

    public String getKetuatu22() { 
    	if (this.ketuatu22 == null) this.ketuatu22 = "";
    	return ketuatu22; 
    }

    public void setKetuatu22(String ketuatu22) {
    	this.ketuatu22 = ketuatu22;
    }
    
    public String getWeight1() { 
    	if (this.weight1 == null) this.weight1 = "";
    	return weight1; 
    }

    public void setWeight1(String weight1) {
    	this.weight1 = weight1;
    }

    public String getWeight2() { 
    	if (this.weight2 == null) this.weight2 = "";
    	return weight2; 
    }

    public void setWeight2(String weight2) {
    	this.weight2 = weight2;
    }

    public String getTaisibo1() { 
    	if (this.taisibo1 == null) this.taisibo1 = "";
    	return taisibo1; 
    }

    public void setTaisibo1(String taisibo1) {
    	this.taisibo1 = taisibo1;
    }

    public String getTaisibo2() { 
    	if (this.taisibo2 == null) this.taisibo2 = "";
    	return taisibo2; 
    }

    public void setTaisibo2(String taisibo2) {
    	this.taisibo2 = taisibo2;
    }

    public String getSunscreening() { 
    	if (this.sunscreening == null) this.sunscreening = "";
    	return sunscreening; 
    }

    public void setSunscreening(String sunscreening) {
    	this.sunscreening = sunscreening;
    }

    public String getBust() { 
    	if (this.bust == null) this.bust = "";
    	return bust; 
    }

    public void setBust(String bust) {
    	this.bust = bust;
    }

    public String getNsunscreening() { 
    	if (this.nsunscreening == null) this.nsunscreening = "";
    	return nsunscreening; 
    }

    public void setNsunscreening(String nsunscreening) {
    	this.nsunscreening = nsunscreening;
    }
    
    public String getContent2() {
    	if (this.content2 == null) this.content2 = "";
    	return content2;
    }

    public void setContent2(String content2) {
    	this.content2 = content2;
    }
    
    public String getUricprotein() { 
    	if (this.uricprotein == null) this.uricprotein = "";
    	return uricprotein; 
    }

    public void setUricprotein(String uricprotein) {
    	this.uricprotein = uricprotein;
    }

    public String getUrinalsugar() { 
    	if (this.urinalsugar == null) this.urinalsugar = "";
    	return urinalsugar; 
    }

    public void setUrinalsugar(String urinalsugar) {
    	this.urinalsugar = urinalsugar;
    }

    public String getAbdominalgirth() { 
    	if (this.abdominalgirth == null) this.abdominalgirth = "";
    	return abdominalgirth; 
    }

    public void setAbdominalgirth(String abdominalgirth) {
    	this.abdominalgirth = abdominalgirth;
    }

    public String getFundalheight() { 
    	if (this.fundalheight == null) this.fundalheight = "";
    	return fundalheight; 
    }

    public void setFundalheight(String fundalheight) {
    	this.fundalheight = fundalheight;
    }

    public String getSwelling() { 
    	if (this.swelling == null) this.swelling = "";
    	return swelling; 
    }

    public void setSwelling(String swelling) {
    	this.swelling = swelling;
    }

    public String getYoyakutime() { 
    	if (this.yoyakutime == null) this.yoyakutime = "";
    	return yoyakutime; 
    }

    public void setYoyakutime(String yoyakutime) {
    	this.yoyakutime = yoyakutime;
    }
    
    public int getHidukey() {
    	// Independent of hiduke: setting these directly leaves the date string untouched.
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
    	// Independent of rhiduke in the same way; ry, rm and rd only come from it through
    	// setRhiduke.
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
		// Goes through the getters, so it can change state: idpet 0 becomes 1 and null content or
		// comment fields become "". With idpet 0, title "A" and the other parts "", the result is
		// "1A". A null title or hiduke shows up as "null".
		return this.getIdpet()+this.getTitle()+this.getContent()+this.getHiduke()+this.getCommenta()+this.getChecka();
	}

    
	/**
	 * Table name that the COLUMN_* constants below belong to.
	 */
	public static final String	TABLE_NAME					= "dayevent";
	
	// テーブルのフィールド名
	
	public static final String	COLUMN_ID					= "_id";
	/**
	 * The group field is stored under this column name, and groupno under the one after it.
	 */
	public static final String	COLUMN_GROUP				= "bunrui";
	public static final String	COLUMN_GROUPNO				= "bunruino";
	public static final String	COLUMN_IDPET				= "idpet";
	public static final String	COLUMN_TITLE				= "title";
	public static final String	COLUMN_CONTENT				= "content";
	public static final String 	COLUMN_BACKID				= "backid";
	public static final String	COLUMN_HIDUKE				= "hiduke";
	public static final String	COLUMN_JIKANFROM			= "jikanfrom";
	public static final String	COLUMN_JIKANTO				= "jikanto";
	/**
	 * The constant is named COLUMN_CHECK, but it maps to the checkm field and column.
	 */
	public static final String	COLUMN_CHECK				= "checkm";
	public static final String	COLUMN_COMMENTA				= "commenta";
	public static final String	COLUMN_CHECKA				= "checka";
	public static final String	COLUMN_JIKANA				= "jikana";
	public static final String	COLUMN_COMMENTB				= "commentb";
	public static final String	COLUMN_CHECKB				= "checkb";
	public static final String	COLUMN_JIKANB				= "jikanb";
	public static final String	COLUMN_COMMENTC				= "commentc";
	public static final String	COLUMN_CHECKC				= "checkc";
	public static final String	COLUMN_JIKANC				= "jikanc";
	public static final String	COLUMN_ICON					= "icon";
	public static final String	COLUMN_RHIDUKE				= "rhiduke";
	public static final String	COLUMN_RJIKAN				= "rjikan";
	public static final String	COLUMN_PRIORITY				= "priority";
	public static final String	COLUMN_WEIGHT				= "weight";
	public static final String	COLUMN_HEIGHT				= "height";
	public static final String	COLUMN_KETUATU11			= "ketuatu11";
	public static final String	COLUMN_KETUATU12			= "ketuatu12";
	public static final String	COLUMN_KETUATU21			= "ketuatu21";
	public static final String	COLUMN_KETUATU22			= "ketuatu22";
	public static final String	COLUMN_WEIGHT1				= "weight1";
	public static final String	COLUMN_WEIGHT2				= "weight2";
	public static final String	COLUMN_TAISIBO1				= "taisibo1";
	public static final String	COLUMN_TAISIBO2				= "taisibo2";
	public static final String	COLUMN_SUNSCREENING			= "sunscreening";
	public static final String	COLUMN_BUST					= "bust";
	public static final String	COLUMN_NSUNSCREENING		= "nsunscreening";
	public static final String	COLUMN_CONTENT2				= "content2";
	public static final String	COLUMN_URICPROTEIN			= "uricprotein";
	public static final String	COLUMN_URINALSUGAR			= "urinalsugar";
	public static final String	COLUMN_ABDOMINALGIRTH		= "abdominalgirth";
	public static final String	COLUMN_FUNDALHEIGHT			= "fundalheight";
	public static final String	COLUMN_SWELLING				= "swelling";
	public static final String	COLUMN_YOYAKUTIME			= "yoyakutime";
	
	/**
	 * A second set of names, equal to the column names except for the id, content, date and
	 * comment entries, so code that maps between the two must not assume they match.
	 */
	public static final String	COLUMN_ID_NAME				= "todoid";
	public static final String	COLUMN_GROUP_NAME			= "bunrui";
	public static final String	COLUMN_GROUPNO_NAME			= "bunruino";
	public static final String	COLUMN_IDPET_NAME 			= "idpet";
	public static final String	COLUMN_TITLE_NAME 			= "title";
	public static final String	COLUMN_CONTENT_NAME			= "todo";
	public static final String	COLUMN_BACKID_NAME			= "backid";
	/**
	 * Date field name in this set, where the column name is "hiduke".
	 */
	public static final String	COLUMN_HIDUKE_NAME			= "date";
	public static final String	COLUMN_JIKANFROM_NAME		= "jikanfrom";
	public static final String	COLUMN_JIKANTO_NAME			= "jikanto";
	public static final String	COLUMN_CHECK_NAME			= "checkm";
	/**
	 * The comment entries here are spelled "commeta", "commetb" and "commetc", unlike the
	 * "commenta" to "commentc" column names.
	 */
	public static final String	COLUMN_COMMENTA_NAME		= "commeta";
	public static final String	COLUMN_CHECKA_NAME			= "checka";
	public static final String	COLUMN_JIKANA_NAME			= "jikana";
	public static final String	COLUMN_COMMENTB_NAME		= "commetb";
	public static final String	COLUMN_CHECKB_NAME			= "checkb";
	public static final String	COLUMN_JIKANB_NAME			= "jikanb";
	public static final String	COLUMN_COMMENTC_NAME		= "commetc";
	public static final String	COLUMN_CHECKC_NAME			= "checkc";
	public static final String	COLUMN_JIKANC_NAME			= "jikanc";
	public static final String	COLUMN_ICON_NAME			= "icon";
	public static final String	COLUMN_RHIDUKE_NAME			= "rhiduke";
	public static final String	COLUMN_RJIKAN_NAME			= "rjikan";
	public static final String	COLUMN_PRIORITY_NAME		= "priority";
	public static final String	COLUMN_WEIGHT_NAME			= "weight";
	public static final String	COLUMN_HEIGHT_NAME			= "height";
	public static final String	COLUMN_KETUATU11_NAME		= "ketuatu11";
	public static final String	COLUMN_KETUATU12_NAME		= "ketuatu12";
	public static final String	COLUMN_KETUATU21_NAME		= "ketuatu21";
	public static final String	COLUMN_KETUATU22_NAME		= "ketuatu22";
	public static final String	COLUMN_WEIGHT1_NAME			= "weight1";
	public static final String	COLUMN_WEIGHT2_NAME			= "weight2";
	public static final String	COLUMN_TAISIBO1_NAME		= "taisibo1";
	public static final String	COLUMN_TAISIBO2_NAME		= "taisibo2";
	public static final String	COLUMN_SUNSCREENING_NAME	= "sunscreening";
	public static final String	COLUMN_BUST_NAME			= "bust";
	public static final String	COLUMN_NSUNSCREENING_NAME	= "nsunscreening";
	public static final String	COLUMN_CONTENT2_NAME		= "content2";
	public static final String	COLUMN_URICPROTEIN_NAME		= "uricprotein";
	public static final String	COLUMN_URINALSUGAR_NAME		= "urinalsugar";
	public static final String	COLUMN_ABDOMINALGIRTH_NAME	= "abdominalgirth";
	public static final String	COLUMN_FUNDALHEIGHT_NAME	= "fundalheight";
	public static final String	COLUMN_SWELLING_NAME		= "swelling";
	public static final String	COLUMN_YOYAKUTIME_NAME		= "yoyakutime";
	
	/**
	 * Three one-letter flag values; the check fields are plain strings, so nothing in this class
	 * limits them to these.
	 */
	public static final String	YESNO_YES					= "Y";
	public static final String	YESNO_NO					= "N";
	public static final String	YESNO_UN					= "U";
	
}//class

/*
 * Holds the app's settings, theme colors and the current child's profile in static fields that
 * screens read directly; getSharedPreferences refills all of them and must run again after the
 * preferences or the child's code row change. It also turns a day record into display text, builds
 * the yearly birthday notice for a child, and keeps the holiday table per country, either reading
 * stored rows or replacing a date range with events parsed from an iCalendar feed. The advertising
 * getters required by FuncAppImple return fixed values.
 */
package info.androidx.premama2calendf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import info.androidx.library.FuncAppImple;
import info.androidx.library.util.UtilHttpCmn;
import info.androidx.premama2calendf.db.Code;
import info.androidx.premama2calendf.db.CodeDao;
import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.Holiday;
import info.androidx.premama2calendf.db.HolidayDao;
import info.androidx.premama2calendf.db.Osirase;

import java.util.List;

/**
 * アプリ固有の設定値と関数
 */
public class FuncApp implements FuncAppImple {

	// 設定
	public static boolean mIsVibrate = true;
	public static boolean mIsAllorOne = false;
	public static boolean mIsFirstTime = true;
	public static boolean mIsGallerydisp = false;
	public static boolean mStandbyoff_key = false;
	public static boolean mIsNewGraph = true;
	public static boolean mIsNomalcamera = true;
	public static boolean mIsOpenEnd = false;
	public static int mPet = 1;
	public static int mMarkPos = 0;
	public static int mAlermOldVolume = 0;
	public static int mAlermVolume = 5;
	public static int mAlermVibrator = 0;
	public static int mSelectSound = 0;
	public static int mStartweek_key = 0;
	public static int mTouchsensitivity = 3;
	/**
	 * Loaded from gsff_key, which a restore from backup never overwrites.
	 */
	public static String mFree = "Y";
	public static String mPassword = "";
	public static String mMarkId = "";
	public static String mNouseMark = "";
	public static String mColor_key = "0";
	public static String mMailpic = "0";
	public static String mUnitofweight_name = "kg";
	public static String mUnitofheight_name = "cm";

	// 色
	public static int mBuyMainBackColor, mNoColor, mNoTodoColor;
	public static int mFontSunColor, mFontSatColor, mFontNoColor;
	public static int mFontSunColor2, mFontSatColor2, mFontNoColor2;
	public static int mFontTodayNowColor, mFontTodayNowSeleColor;
	public static int mFont_WeekTitleColor, mFont_WeekTitleSatColor, mFont_WeekTitleSunColor;

	// 現在の子（code テーブル nocode = mPet）
	public static String mPdataBabyname = "";
	public static String mPdataBirthday = "";
	public static String mPdataBirthplanday = "";
	public static String mPdataBlood = "";
	public static String mPdataDoctor = "";
	public static String mPdataHospital = "";
	public static String mPdataKnowpregnancy = "";
	public static String mPdataPeriods = "";
	public static String mPdataPeriode = "";
	public static String mPdataHeight = "";
	public static String mPdataPweight = "";
	public static String mChkBase = "0";
	public static String mBasesday1 = "";
	public static String mBasesday2 = "";
	public static String mBasesday3 = "";
	public static String mBasesday4 = "";
	public static String mBaseweek4 = "";
	public static String mBasessday4 = "";
	// 妊娠月の日数（カレンダーの色分けの割る数）
	public static int mPdataPeriod = 28;

	/**
	 * 設定値を読み直す
	 */
	public static void getSharedPreferences(SharedPreferences sp, Context context) {
		mIsVibrate = sp.getBoolean("vibrate_key", true);
		// These list settings are stored as strings and parsed here; a value that is not a number
		// throws NumberFormatException out of this method.
		mStartweek_key = Integer.parseInt(sp.getString("startweek_key", "0"));
		mColor_key = sp.getString("color_key", "0");
		mTouchsensitivity = Integer.parseInt(sp.getString("touchsensitivity_key", "3"));
		// Only "1" selects pounds and inches; any other value gives kg and cm.
		boolean isPound = sp.getString("unit_key", "0").equals("1");
		mUnitofweight_name = isPound ? "lb" : "kg";
		mUnitofheight_name = isPound ? "in" : "cm";
		mStandbyoff_key = sp.getBoolean("standbyoff_key", false);
		mIsGallerydisp = sp.getBoolean("gallerydisp_key", false);
		mIsNewGraph = sp.getBoolean("newgraph_key", true);
		mIsNomalcamera = sp.getBoolean("nomalcamera_key", true);
		mMailpic = sp.getString("mailpic_key", "0");
		mIsOpenEnd = sp.getBoolean("openend_key", false);
		mFree = sp.getString("gsff_key", "Y");
		// mPet is set here, before getNowCode below reads it, so the child data follows pet_key.
		mPet = sp.getInt("pet_key", 1);
		mIsFirstTime = sp.getBoolean("firsttime_key", true);
		mPassword = sp.getString("password_key", "");
		// Without a saved mark, the first thumbnail id is the default.
		mMarkId = sp.getString("mMarkId", SelectMarkAdapter.mThumbIds[0]);
		mMarkPos = sp.getInt("mMarkPos", 0);
		mNouseMark = sp.getString("nousemark", "");
		mAlermOldVolume = sp.getInt("mAlermOldVolume", 0);
		mSelectSound = sp.getInt("selectsound_key", 0);
		mAlermVolume = sp.getInt("alermvolume_key", 5);
		mAlermVibrator = sp.getInt("alermvibrator_key", 0);

		// 色（"2" の付く色は同じ表の別の色）
		int idx = Integer.parseInt(mColor_key);
		mBuyMainBackColor = Color.parseColor(ConstApp.BUYMAINBACKCOLOR[idx]);
		mNoColor = Color.parseColor(ConstApp.NOCOLOR[idx]);
		mNoTodoColor = Color.parseColor(ConstApp.NOTODOCOLOR[idx]);
		mFontSunColor = Color.parseColor(ConstApp.FONT_SUNCOLOR[idx]);
		mFontSatColor = Color.parseColor(ConstApp.FONT_SATCOLOR[idx]);
		mFontNoColor = Color.parseColor(ConstApp.FONT_NOCOLOR[idx]);
		mFontSunColor2 = Color.parseColor(ConstApp.FONT_SUNCOLOR[idx + 3]);
		mFontSatColor2 = Color.parseColor(ConstApp.FONT_SATCOLOR[idx + 3]);
		mFontNoColor2 = Color.parseColor(ConstApp.FONT_NOCOLOR[idx + 3]);
		mFontTodayNowColor = Color.parseColor(ConstApp.FONT_TODAYNOWCOLOR[idx]);
		mFontTodayNowSeleColor = Color.parseColor(ConstApp.FONT_TODAYNOWSELECOLOR[idx]);
		mFont_WeekTitleColor = Color.parseColor(ConstApp.FONT_WEEKTITLECOLOR[idx]);
		mFont_WeekTitleSatColor = Color.parseColor(ConstApp.FONT_WEEKTITLESATCOLOR[idx]);
		mFont_WeekTitleSunColor = Color.parseColor(ConstApp.FONT_WEEKTITLESUNCOLOR[idx]);

		// 現在の子のデータ
		Code code = getNowCode(context);
		mPdataBabyname = code.getBabyname();
		mPdataBirthday = code.getTanjyobi();
		mPdataBirthplanday = code.getPlanday();
		mPdataBlood = code.getBlood();
		mPdataDoctor = code.getDoctor();
		mPdataHospital = code.getHospital();
		mPdataKnowpregnancy = code.getKnowpreg();
		mPdataPeriods = code.getPeriods();
		mPdataPeriode = code.getPeriode();
		mPdataHeight = code.getHeight();
		mPdataPweight = code.getWeight();
		mChkBase = code.getChkbase();
		mBasesday1 = code.getBaseday1();
		mBasesday2 = code.getBaseday2();
		mBasesday3 = code.getBaseday3();
		mBasesday4 = code.getBaseday4();
		mBaseweek4 = code.getBaseweek4();
		mBasessday4 = code.getBasesday4();
	}

	/**
	 * 現在の子の code（なければ新規）
	 */
	public static Code getNowCode(Context context) {
		// load is used here as returning an object even when no row matches; a null rowid marks
		// that case, and the child number is then set so a later save creates the row for mPet.
		Code code = new CodeDao(context).load("nocode = ?", new String[] { String.valueOf(mPet) });
		if (code.getRowid() == null) {
			code.setNocode(mPet);
		}
		return code;
	}

	/**
	 * マーク名の位置（なければ先頭）
	 */
	public static int getImagePos(String markId) {
		// Linear search over the mark ids; an unknown or null id gives 0, the first mark, the same
		// as the default in getSharedPreferences.
		for (int i = 0; i < SelectMarkAdapter.mThumbIds.length; i++) {
			if (SelectMarkAdapter.mThumbIds[i].equals(markId)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 検診の内容（isLines: 項目ごとに改行、false は一行）
	 */
	public static StringBuilder getDayevetnContent(Context context, Dayevent d, boolean isLines) {
		// Stored urine test values "0", "1" and "2" index this table. Example: uricprotein "1"
		// adds Protein:+.
		String[] degree = { "-", "+", "++" };
		StringBuilder sb = new StringBuilder();
		// Empty fields are skipped by addItem. Example with isLines false, weight "55" and blood
		// pressure "118"/"72": "<weight label>:55kg <blood pressure label>:118/72", labels coming
		// from the string resources.
		addItem(sb, context.getString(R.string.weight), d.getWeight1(), mUnitofweight_name, isLines);
		addItem(sb, context.getString(R.string.ketuatu), getPair(d.getKetuatu11(), d.getKetuatu12()), "", isLines);
		// The empty check keeps parseInt from being given "".
		if (!d.getUricprotein().equals("")) {
			addItem(sb, "Protein", degree[Integer.parseInt(d.getUricprotein())], "", isLines);
		}
		if (!d.getUrinalsugar().equals("")) {
			addItem(sb, "Sugar", degree[Integer.parseInt(d.getUrinalsugar())], "", isLines);
		}
		addItem(sb, context.getString(R.string.abdominalgirth), d.getAbdominalgirth(), mUnitofheight_name, isLines);
		addItem(sb, context.getString(R.string.fundalheight), d.getFundalheight(), mUnitofheight_name, isLines);
		addItem(sb, "Swelling", d.getSwelling(), "", isLines);
		// The free text has no label, so only its value is added.
		addItem(sb, "", d.getContent2(), "", isLines);
		return sb;
	}

	/**
	 * 健康管理の内容（体重・血圧・体脂肪の朝晩）
	 */
	public static StringBuilder getHealthContent(Context context, Dayevent d, boolean isLines) {
		// Each measure is listed twice, morning then evening, with the period in parentheses after
		// the label.
		String asa = "(" + context.getString(R.string.asa) + ")";
		String ban = "(" + context.getString(R.string.ban) + ")";
		String weight = context.getString(R.string.weight);
		String ketuatu = context.getString(R.string.ketuatu);
		String taisibo = context.getString(R.string.taisibo);
		StringBuilder sb = new StringBuilder();
		addItem(sb, weight + asa, d.getWeight1(), mUnitofweight_name, isLines);
		addItem(sb, weight + ban, d.getWeight2(), mUnitofweight_name, isLines);
		addItem(sb, ketuatu + asa, getPair(d.getKetuatu11(), d.getKetuatu12()), "", isLines);
		addItem(sb, ketuatu + ban, getPair(d.getKetuatu21(), d.getKetuatu22()), "", isLines);
		addItem(sb, taisibo + asa, d.getTaisibo1(), "%", isLines);
		addItem(sb, taisibo + ban, d.getTaisibo2(), "%", isLines);
		return sb;
	}

	// 上/下 の組（両方空なら空）
	private static String getPair(String ue, String sita) {
		// Example: "118" and "72" give "118/72"; "118" and "" give "118/"; both empty give "",
		// which addItem then skips.
		return (ue + sita).equals("") ? "" : ue + "/" + sita;
	}

	// 値があれば「項目:値単位」を追加
	private static void addItem(StringBuilder sb, String label, String value, String unit, boolean isLines) {
		if (value.equals("")) {
			return;
		}
		// A separator goes only between items, so the text never starts with a newline or space.
		if (sb.length() > 0) {
			sb.append(isLines ? "\n" : " ");
		}
		// Example: label "Sugar", value "+" and unit "" give "Sugar:+".
		sb.append(label.equals("") ? "" : label + ":").append(value).append(unit);
	}

	/**
	 * 誕生日のお知らせ（毎年）を作る・直す。誕生日がなければ null（既存は無効にする）
	 */
	public static Osirase getPetBirthday(Context context, int pet, Osirase osirase) {
		// Loads the child given by pet, not mPet, so a notice can be built for any child.
		Code code = new CodeDao(context).load("nocode = ?", new String[] { String.valueOf(pet) });
		String birthday = code.getTanjyobi();
		if (osirase == null) {
			// A birthday shorter than yyyy-MM-dd never creates a new notice; an existing notice is
			// still updated, with HidukeFrom taking the short value while Tuki and Days keep their
			// old values.
			if (birthday.length() < 10) {
				return null;
			}
			osirase = new Osirase();
		}
		osirase.setIdpet(pet);
		osirase.setTitle(code.getName() + " Birthday");
		osirase.setHidukeFrom(birthday);
		if (birthday.length() >= 10) {
			// Example: "2020-03-05" gives month "03" and day "5", since parseInt drops the leading
			// zero.
			osirase.setTuki(birthday.substring(5, 7));
			osirase.setDays(String.valueOf(Integer.parseInt(birthday.substring(8, 10))));
		}
		// Every weekday and week flag is on, so only the month and day decide which dates the
		// notice falls on.
		osirase.setSun("Y");
		osirase.setMon("Y");
		osirase.setTue("Y");
		osirase.setWed("Y");
		osirase.setThu("Y");
		osirase.setFri("Y");
		osirase.setSat("Y");
		osirase.setWeek1("Y");
		osirase.setWeek2("Y");
		osirase.setWeek3("Y");
		osirase.setWeek4("Y");
		osirase.setWeek5("Y");
		osirase.setWeek6("Y");
		return osirase;
	}

	/**
	 * 期間の祝日（現在の国）
	 */
	public List<Holiday> getHoliday(Context context, String from, String to) {
		// Dates are yyyy-MM-dd strings, so the range is compared as text with both ends included;
		// the country is the two-letter code of the current configuration locale.
		String[] args = { getCountry(context), from, to };
		return new HolidayDao(context).list("locale = ? and hiduke >= ? and hiduke <= ?", args);
	}

	/**
	 * 祝日の iCalendar を設定（holidayurl_key）のアドレスから取得する。未設定なら空文字
	 */
	public String getHolidayGoogle(Context context, String from, String to) throws Exception {
		String url = PreferenceManager.getDefaultSharedPreferences(context).getString("holidayurl_key", "");
		// An empty return tells getHolidayGoogleSub there is nothing to store.
		if (url.equals("")) {
			return "";
		}
		return UtilHttpCmn.getHttpStr(url, null, null);
	}

	/**
	 * 取得した祝日で期間の行を入れ替える
	 */
	public void getHolidayGoogleSub(Context context, String from, String to, String result) {
		// Returns before any deletion, so an empty fetch keeps the stored holidays.
		if (result == null || result.equals("")) {
			return;
		}
		HolidayDao dao = new HolidayDao(context);
		// All rows of the current country in the range are deleted first, then the feed refills
		// the range; days the feed leaves out end up with no holiday.
		for (Holiday old : getHoliday(context, from, to)) {
			dao.delete(old);
		}
		// iCalendar: VEVENT ごとの DTSTART;VALUE=DATE:yyyymmdd と SUMMARY:名前
		String hiduke = "";
		String summary = "";
		// Splitting on an optional carriage return handles both CRLF and LF line ends.
		for (String line : result.split("\r?\n")) {
			if (line.startsWith("DTSTART")) {
				// Takes the text after the first colon, whose first eight characters are the date.
				// Example: DTSTART;VALUE=DATE:20250101 gives 2025-01-01. A value shorter than
				// eight characters throws.
				String ymd = line.substring(line.indexOf(':') + 1);
				hiduke = ymd.substring(0, 4) + "-" + ymd.substring(4, 6) + "-" + ymd.substring(6, 8);
			} else if (line.startsWith("SUMMARY")) {
				summary = line.substring(line.indexOf(':') + 1);
			} else if (line.startsWith("END:VEVENT")) {
				// Only events inside from..to are saved; an event without DTSTART keeps hiduke ""
				// and is skipped whenever from is not empty. Both values are reset so the next
				// event starts empty.
				if (hiduke.compareTo(from) >= 0 && hiduke.compareTo(to) <= 0) {
					Holiday holiday = new Holiday();
					holiday.setLocale(getCountry(context));
					holiday.setHiduke(hiduke);
					holiday.setContent(summary);
					dao.save(holiday);
				}
				hiduke = "";
				summary = "";
			}
		}
	}

	private static String getCountry(Context context) {
		// Used both as the filter in getHoliday and as the locale stored in new rows, so fetched
		// holidays show up for the same configuration locale.
		return context.getResources().getConfiguration().locale.getCountry();
	}

	// 広告ID（広告サービスは組み込まない）
	public int getAppid() { return 0; }
	public int getAds() { return 0; }
	public int getFree() { return 1; }
	public String getADMOB() { return ""; }
	public String getMEDIBA() { return ""; }
	public String getADRESULT() { return ""; }
	public String getADZONEID() { return ""; }
	public String getADVISION() { return ""; }
	public String getADSITEID() { return ""; }
	public String getADSURL() { return ""; }
	public String getADSTIR() { return ""; }
	public String getFluct() { return ""; }
	public String getNEND_APIKEY() { return ""; }
	public String getNEND_IAPIKEY() { return ""; }
	public int getNEND_SPOTID() { return 0; }
	public int getNEND_ISPOTID() { return 0; }
	public String getIMOBILE_publishId() { return ""; }
	public int getIMOBILE_mediaId() { return 0; }
	public int getIMOBILE_spotId() { return 0; }
	public int getIMOBILE_ImediaId() { return 0; }
	public int getIMOBILE_IspotId() { return 0; }
	public String getAMOAD() { return ""; }
	public String getAmazon() { return ""; }
	public String getSEARCHTERIA_ID() { return ""; }
	public String getMORAS_ID() { return ""; }
}

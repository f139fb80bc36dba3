/*
 * Maps zero-padded "yyyy-MM-dd" date strings to Japanese public holiday names for 2011 through
 * 2025, and looks up a date's name for display. The whole table lives in one static HashMap that
 * init fills once. The constructor, getSyukujitu and getSyukuName all call or check init, so the
 * map is filled before any read, whichever entry point runs first. getSyukuName also caches the
 * device's country code in a static field and returns a name only when that code is "JP",
 * otherwise an empty string. Nothing is computed from calendar rules: every holiday, including
 * moved and substitute days, is a literal entry.
 */
package info.androidx.library.date;

import android.content.Context;

import java.util.HashMap;

/**
 * All state is static, so every instance and every static caller share the same table and the same
 * cached country code.
 */
public class Syukujitu {

  /**
   * Lookups are exact string matches on the key, so "2024-2-12" or "2024/02/12" finds nothing.
   * Every stored value is a non-null name.
   */
  private static HashMap<String, String> syukujitu = new HashMap<>();

  /**
   * Empty means the country has not been read yet. Once getSyukuName stores a non-empty code it is
   * never read again, so a later change of device locale is not picked up while the process lives.
   */
  private static String locale = "";

  /**
   * Creating an instance only makes sure the shared table is filled; the object itself carries no
   * fields of its own.
   */
  public Syukujitu() {
    init();
  }

  /**
   * Returns the shared static map itself rather than a copy, so entries a caller adds or removes
   * also change what getSyukuName reports. If a caller empties it, the next init call refills
   * every entry.
   */
  public static HashMap<String, String> getSyukujitu() {
    init();
    return syukujitu;
  }

  /**
   * The size check below turns every call after the first into a no-op, so callers may invoke this
   * freely before reading the map.
   */
  public static void init() {
    // The map's size serves as the "already loaded" flag, so a partly filled or externally changed
    // map is never reloaded; only an empty one is.
    if (syukujitu.size() > 0) {
      return;
    }

    // 2011
    syukujitu.put("2011-01-01", "元日");
    // Each year block is written out in full. To extend coverage, add a new block with every
    // observed day for that year, since dates after the last block simply return no name.
    syukujitu.put("2011-01-10", "成人の日");
    syukujitu.put("2011-02-11", "建国記念の日");
    syukujitu.put("2011-03-21", "春分の日");
    syukujitu.put("2011-04-29", "昭和の日");
    syukujitu.put("2011-05-03", "憲法記念日");
    syukujitu.put("2011-05-04", "みどりの日");
    syukujitu.put("2011-05-05", "こどもの日");
    syukujitu.put("2011-07-18", "海の日");
    syukujitu.put("2011-09-19", "敬老の日");
    syukujitu.put("2011-09-23", "秋分の日");
    syukujitu.put("2011-10-10", "体育の日");
    syukujitu.put("2011-11-03", "文化の日");
    syukujitu.put("2011-11-23", "勤労感謝の日");
    syukujitu.put("2011-12-23", "天皇誕生日");

    // 2012
    syukujitu.put("2012-01-01", "元日");
    // Substitute days are stored explicitly. For example, 2012-01-01 fell on a Sunday, so
    // 2012-01-02 has its own entry; no code derives such days from the day of the week.
    syukujitu.put("2012-01-02", "振替休日");
    syukujitu.put("2012-01-09", "成人の日");
    syukujitu.put("2012-02-11", "建国記念の日");
    syukujitu.put("2012-03-20", "春分の日");
    syukujitu.put("2012-04-29", "昭和の日");
    syukujitu.put("2012-04-30", "振替休日");
    syukujitu.put("2012-05-03", "憲法記念日");
    syukujitu.put("2012-05-04", "みどりの日");
    syukujitu.put("2012-05-05", "こどもの日");
    syukujitu.put("2012-07-16", "海の日");
    syukujitu.put("2012-09-17", "敬老の日");
    syukujitu.put("2012-09-22", "秋分の日");
    syukujitu.put("2012-10-08", "体育の日");
    syukujitu.put("2012-11-03", "文化の日");
    syukujitu.put("2012-11-23", "勤労感謝の日");
    syukujitu.put("2012-12-23", "天皇誕生日");
    syukujitu.put("2012-12-24", "振替休日");

    // 2013
    syukujitu.put("2013-01-01", "元日");
    syukujitu.put("2013-01-14", "成人の日");
    syukujitu.put("2013-02-11", "建国記念の日");
    syukujitu.put("2013-03-20", "春分の日");
    syukujitu.put("2013-04-29", "昭和の日");
    syukujitu.put("2013-05-03", "憲法記念日");
    syukujitu.put("2013-05-04", "みどりの日");
    syukujitu.put("2013-05-05", "こどもの日");
    syukujitu.put("2013-05-06", "振替休日");
    syukujitu.put("2013-07-15", "海の日");
    syukujitu.put("2013-09-16", "敬老の日");
    syukujitu.put("2013-09-23", "秋分の日");
    syukujitu.put("2013-10-14", "体育の日");
    syukujitu.put("2013-11-03", "文化の日");
    syukujitu.put("2013-11-04", "振替休日");
    syukujitu.put("2013-11-23", "勤労感謝の日");
    syukujitu.put("2013-12-23", "天皇誕生日");

    // 2014
    syukujitu.put("2014-01-01", "元日");
    syukujitu.put("2014-01-13", "成人の日");
    syukujitu.put("2014-02-11", "建国記念の日");
    syukujitu.put("2014-03-21", "春分の日");
    syukujitu.put("2014-04-29", "昭和の日");
    syukujitu.put("2014-05-03", "憲法記念日");
    syukujitu.put("2014-05-04", "みどりの日");
    syukujitu.put("2014-05-05", "こどもの日");
    syukujitu.put("2014-05-06", "振替休日");
    syukujitu.put("2014-07-21", "海の日");
    syukujitu.put("2014-09-15", "敬老の日");
    syukujitu.put("2014-09-23", "秋分の日");
    syukujitu.put("2014-10-13", "体育の日");
    syukujitu.put("2014-11-03", "文化の日");
    syukujitu.put("2014-11-23", "勤労感謝の日");
    syukujitu.put("2014-11-24", "振替休日");
    syukujitu.put("2014-12-23", "天皇誕生日");

    // 2015
    syukujitu.put("2015-01-01", "元日");
    syukujitu.put("2015-01-12", "成人の日");
    syukujitu.put("2015-02-11", "建国記念の日");
    syukujitu.put("2015-03-21", "春分の日");
    syukujitu.put("2015-04-29", "昭和の日");
    syukujitu.put("2015-05-03", "憲法記念日");
    syukujitu.put("2015-05-04", "みどりの日");
    syukujitu.put("2015-05-05", "こどもの日");
    syukujitu.put("2015-05-06", "振替休日");
    syukujitu.put("2015-07-20", "海の日");
    syukujitu.put("2015-09-21", "敬老の日");
    // A day lying between two listed holidays, here between 09-21 and 09-23, also needs its own
    // literal entry to be reported.
    syukujitu.put("2015-09-22", "国民の休日");
    syukujitu.put("2015-09-23", "秋分の日");
    syukujitu.put("2015-10-12", "体育の日");
    syukujitu.put("2015-11-03", "文化の日");
    syukujitu.put("2015-11-23", "勤労感謝の日");
    syukujitu.put("2015-12-23", "天皇誕生日");

    // 2016
    syukujitu.put("2016-01-01", "元日");
    syukujitu.put("2016-01-11", "成人の日");
    syukujitu.put("2016-02-11", "建国記念の日");
    syukujitu.put("2016-03-20", "春分の日");
    syukujitu.put("2016-03-21", "振替休日");
    syukujitu.put("2016-04-29", "昭和の日");
    syukujitu.put("2016-05-03", "憲法記念日");
    syukujitu.put("2016-05-04", "みどりの日");
    syukujitu.put("2016-05-05", "こどもの日");
    syukujitu.put("2016-07-18", "海の日");
    syukujitu.put("2016-08-11", "山の日");
    syukujitu.put("2016-09-19", "敬老の日");
    syukujitu.put("2016-09-22", "秋分の日");
    syukujitu.put("2016-10-10", "体育の日");
    syukujitu.put("2016-11-03", "文化の日");
    syukujitu.put("2016-11-23", "勤労感謝の日");
    syukujitu.put("2016-12-23", "天皇誕生日");

    // 2017
    syukujitu.put("2017-01-01", "元日");
    syukujitu.put("2017-01-02", "振替休日");
    syukujitu.put("2017-01-09", "成人の日");
    syukujitu.put("2017-02-11", "建国記念の日");
    syukujitu.put("2017-03-20", "春分の日");
    syukujitu.put("2017-04-29", "昭和の日");
    syukujitu.put("2017-05-03", "憲法記念日");
    syukujitu.put("2017-05-04", "みどりの日");
    syukujitu.put("2017-05-05", "こどもの日");
    syukujitu.put("2017-07-17", "海の日");
    syukujitu.put("2017-08-11", "山の日");
    syukujitu.put("2017-09-18", "敬老の日");
    syukujitu.put("2017-09-23", "秋分の日");
    syukujitu.put("2017-10-09", "体育の日");
    syukujitu.put("2017-11-03", "文化の日");
    syukujitu.put("2017-11-23", "勤労感謝の日");
    syukujitu.put("2017-12-23", "天皇誕生日");

    // 2018
    syukujitu.put("2018-01-01", "元日");
    syukujitu.put("2018-01-08", "成人の日");
    syukujitu.put("2018-02-11", "建国記念の日");
    syukujitu.put("2018-02-12", "振替休日");
    syukujitu.put("2018-03-21", "春分の日");
    syukujitu.put("2018-04-29", "昭和の日");
    syukujitu.put("2018-04-30", "振替休日");
    syukujitu.put("2018-05-03", "憲法記念日");
    syukujitu.put("2018-05-04", "みどりの日");
    syukujitu.put("2018-05-05", "こどもの日");
    syukujitu.put("2018-07-16", "海の日");
    syukujitu.put("2018-08-11", "山の日");
    syukujitu.put("2018-09-17", "敬老の日");
    syukujitu.put("2018-09-23", "秋分の日");
    syukujitu.put("2018-09-24", "振替休日");
    syukujitu.put("2018-10-08", "体育の日");
    syukujitu.put("2018-11-03", "文化の日");
    syukujitu.put("2018-11-23", "勤労感謝の日");
    syukujitu.put("2018-12-23", "天皇誕生日");
    syukujitu.put("2018-12-24", "振替休日");

    // 2019
    syukujitu.put("2019-01-01", "元日");
    syukujitu.put("2019-01-14", "成人の日");
    syukujitu.put("2019-02-11", "建国記念の日");
    syukujitu.put("2019-03-21", "春分の日");
    syukujitu.put("2019-04-29", "昭和の日");
    syukujitu.put("2019-04-30", "国民の休日");
    syukujitu.put("2019-05-01", "新天皇即位日");
    syukujitu.put("2019-05-02", "国民の休日");
    syukujitu.put("2019-05-03", "憲法記念日");
    syukujitu.put("2019-05-04", "みどりの日");
    syukujitu.put("2019-05-05", "こどもの日");
    syukujitu.put("2019-05-06", "振替休日");
    syukujitu.put("2019-07-15", "海の日");
    syukujitu.put("2019-08-11", "山の日");
    syukujitu.put("2019-08-12", "振替休日");
    syukujitu.put("2019-09-16", "敬老の日");
    syukujitu.put("2019-09-23", "秋分の日");
    syukujitu.put("2019-10-14", "体育の日");
    syukujitu.put("2019-10-22", "即位礼正殿の儀");
    syukujitu.put("2019-11-03", "文化の日");
    syukujitu.put("2019-11-04", "振替休日");
    syukujitu.put("2019-11-23", "勤労感謝の日");

    // 2020
    syukujitu.put("2020-01-01", "元日");
    syukujitu.put("2020-01-13", "成人の日");
    syukujitu.put("2020-02-11", "建国記念の日");
    syukujitu.put("2020-02-23", "天皇誕生日");
    syukujitu.put("2020-02-24", "振替休日");
    syukujitu.put("2020-03-20", "春分の日");
    syukujitu.put("2020-04-29", "昭和の日");
    syukujitu.put("2020-05-03", "憲法記念日");
    syukujitu.put("2020-05-04", "みどりの日");
    syukujitu.put("2020-05-05", "こどもの日");
    syukujitu.put("2020-05-06", "振替休日");
    syukujitu.put("2020-07-23", "海の日");
    // Dates that differ from a holiday's usual pattern in a given year are entered as they fall;
    // lookup sees only the literal key.
    syukujitu.put("2020-07-24", "スポーツの日");
    syukujitu.put("2020-08-10", "山の日");
    syukujitu.put("2020-09-21", "敬老の日");
    syukujitu.put("2020-09-22", "秋分の日");
    syukujitu.put("2020-11-03", "文化の日");
    syukujitu.put("2020-11-23", "勤労感謝の日");

    // 2021
    syukujitu.put("2021-01-01", "元日");
    syukujitu.put("2021-01-11", "成人の日");
    syukujitu.put("2021-02-11", "建国記念の日");
    syukujitu.put("2021-02-23", "天皇誕生日");
    syukujitu.put("2021-03-20", "春分の日");
    syukujitu.put("2021-04-29", "昭和の日");
    syukujitu.put("2021-05-03", "憲法記念日");
    syukujitu.put("2021-05-04", "みどりの日");
    syukujitu.put("2021-05-05", "こどもの日");
    syukujitu.put("2021-07-22", "海の日");
    syukujitu.put("2021-07-23", "スポーツの日");
    syukujitu.put("2021-08-08", "山の日");
    syukujitu.put("2021-08-09", "振替休日");
    syukujitu.put("2021-09-20", "敬老の日");
    syukujitu.put("2021-09-23", "秋分の日");
    syukujitu.put("2021-11-03", "文化の日");
    syukujitu.put("2021-11-23", "勤労感謝の日");

    // 2022
    syukujitu.put("2022-01-01", "元日");
    syukujitu.put("2022-01-10", "成人の日");
    syukujitu.put("2022-02-11", "建国記念の日");
    syukujitu.put("2022-02-23", "天皇誕生日");
    syukujitu.put("2022-03-21", "春分の日");
    syukujitu.put("2022-04-29", "昭和の日");
    syukujitu.put("2022-05-03", "憲法記念日");
    syukujitu.put("2022-05-04", "みどりの日");
    syukujitu.put("2022-05-05", "こどもの日");
    syukujitu.put("2022-07-18", "海の日");
    syukujitu.put("2022-08-11", "山の日");
    syukujitu.put("2022-09-19", "敬老の日");
    syukujitu.put("2022-09-23", "秋分の日");
    syukujitu.put("2022-10-10", "スポーツの日");
    syukujitu.put("2022-11-03", "文化の日");
    syukujitu.put("2022-11-23", "勤労感謝の日");

    // 2023
    syukujitu.put("2023-01-01", "元日");
    syukujitu.put("2023-01-02", "振替休日");
    syukujitu.put("2023-01-09", "成人の日");
    syukujitu.put("2023-02-11", "建国記念の日");
    syukujitu.put("2023-02-23", "天皇誕生日");
    syukujitu.put("2023-03-21", "春分の日");
    syukujitu.put("2023-04-29", "昭和の日");
    syukujitu.put("2023-05-03", "憲法記念日");
    syukujitu.put("2023-05-04", "みどりの日");
    syukujitu.put("2023-05-05", "こどもの日");
    syukujitu.put("2023-07-17", "海の日");
    syukujitu.put("2023-08-11", "山の日");
    syukujitu.put("2023-09-18", "敬老の日");
    syukujitu.put("2023-09-23", "秋分の日");
    syukujitu.put("2023-10-09", "スポーツの日");
    syukujitu.put("2023-11-03", "文化の日");
    syukujitu.put("2023-11-23", "勤労感謝の日");

    // 2024
    syukujitu.put("2024-01-01", "元日");
    syukujitu.put("2024-01-08", "成人の日");
    syukujitu.put("2024-02-11", "建国記念の日");
    syukujitu.put("2024-02-12", "振替休日");
    syukujitu.put("2024-02-23", "天皇誕生日");
    syukujitu.put("2024-03-20", "春分の日");
    syukujitu.put("2024-04-29", "昭和の日");
    syukujitu.put("2024-05-03", "憲法記念日");
    syukujitu.put("2024-05-04", "みどりの日");
    syukujitu.put("2024-05-05", "こどもの日");
    syukujitu.put("2024-05-06", "振替休日");
    syukujitu.put("2024-07-15", "海の日");
    syukujitu.put("2024-08-11", "山の日");
    syukujitu.put("2024-08-12", "振替休日");
    syukujitu.put("2024-09-16", "敬老の日");
    syukujitu.put("2024-09-22", "秋分の日");
    syukujitu.put("2024-09-23", "振替休日");
    syukujitu.put("2024-10-14", "スポーツの日");
    syukujitu.put("2024-11-03", "文化の日");
    syukujitu.put("2024-11-04", "振替休日");
    syukujitu.put("2024-11-23", "勤労感謝の日");

    // 2025
    syukujitu.put("2025-01-01", "元日");
    syukujitu.put("2025-01-13", "成人の日");
    syukujitu.put("2025-02-11", "建国記念の日");
    syukujitu.put("2025-02-23", "天皇誕生日");
    syukujitu.put("2025-02-24", "振替休日");
    syukujitu.put("2025-03-20", "春分の日");
    syukujitu.put("2025-04-29", "昭和の日");
    syukujitu.put("2025-05-03", "憲法記念日");
    syukujitu.put("2025-05-04", "みどりの日");
    syukujitu.put("2025-05-05", "こどもの日");
    syukujitu.put("2025-05-06", "振替休日");
    syukujitu.put("2025-07-21", "海の日");
    syukujitu.put("2025-08-11", "山の日");
    syukujitu.put("2025-09-15", "敬老の日");
    syukujitu.put("2025-09-23", "秋分の日");
    syukujitu.put("2025-10-13", "スポーツの日");
    syukujitu.put("2025-11-03", "文化の日");
    syukujitu.put("2025-11-23", "勤労感謝の日");
    syukujitu.put("2025-11-24", "振替休日");
  }

  /**
   * Returns the holiday name for a date string, or "" when the device country is not "JP", the
   * date is null, or the date is not in the table. Example: on a device whose country is "JP",
   * "2024-02-12" returns the value stored under that key, while "2026-01-01" returns "" because no
   * 2026 block exists.
   */
  public static String getSyukuName(Context context, String date) {
    // The context is dereferenced only while the cached code is empty, so after the first call
    // that stores a code the context argument goes unused. If the configuration's country is
    // itself empty, this read repeats on every call.
    if (locale.equals("")) {
      locale = context.getResources().getConfiguration().locale.getCountry();
    }
    // The comparison with "JP" is case-sensitive, and getCountry returns an uppercase code. Any
    // other country, or none, yields "" before the table is touched.
    if (!locale.equals("JP")) {
      return "";
    }
    // Covers the path where neither the constructor nor getSyukujitu has run yet; init would also
    // return at once on a filled map.
    if (syukujitu.size() == 0) {
      init();
    }
    // This is checked after the locale step, so a null date still triggers the first country read
    // and caching.
    if (date == null) {
      return "";
    }

    // containsKey guards get, so an absent date never yields null and callers always receive a
    // string.
    if (syukujitu.containsKey(date)) {
      return syukujitu.get(date);
    }

    // Also reached for well-formed dates that are ordinary days, so "" means either no holiday or
    // not a JP device; callers cannot tell these apart from the result.
    return "";
  }

}

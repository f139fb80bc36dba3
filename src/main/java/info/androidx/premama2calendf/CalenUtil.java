/*
 * Decides whether a recurring schedule entry (Osirase) falls on one given calendar day. chkCalen
 * applies its filters in a fixed order: date range, weekday, week of month, every-N-weeks
 * interval, then day-of-month lists and month end. Each later stage runs only while the flag is
 * still true, and the day-of-month stage can overwrite it. Dates are compared as yyyymmdd
 * integers, and Julian day numbers from UtilString drive the interval check.
 */
package info.androidx.premama2calendf;

import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.util.UtilString;

import java.util.Calendar;

/**
 *
 * 予定がその日があているかどうか確認する
 *
 */
public class CalenUtil {

	private static Calendar mCalen;
	private static Calendar mTmpcal;
	private static Calendar mTmpcal2;

	static {

		mCalen = Calendar.getInstance();
		mTmpcal = Calendar.getInstance();
		mTmpcal2 = Calendar.getInstance();
	}

	/**
	 *予定が当てはまっているかどうか
	 *
	 * @param osirase 予定
	 * @param mYear 年
	 * @param mMonth 月
	 * @param mDay 日
	 * @param dofw1 曜日
	 * @param mWeekcount 週
	 * @param mWeekcount2 週
	 * @param maxday 月末日
	 * @return 当てはまっていればtrue
	 */
	public static boolean chkCalen(final Osirase osirase, final int mYear, final int mMonth, final int mDay, final int dofw1,final int mWeekcount,final int mWeekcount2, final int maxday) {
		// Any exception below ends in the catch and returns false, so the day is treated as not
		// matching. Examples are a non-numeric getKakusyu or a zero one, which fails at the
		// modulo.
		try {
			if (osirase == null) {
				return false;
			}

			//日付の設定
			boolean flag = true;
			//年月日
			int mTargetDate =mYear*10000 +mMonth*100 + mDay;
			// Packing each date as year*10000+month*100+day makes plain integer comparison follow
			// calendar order, e.g. month 3, day 5 adds 305 to year*10000.
			int mTransyear;
			int mTransmonth;
			int mTransday;
			int mTransyear2;
			int mTransmonth2;
			int mTransday2;

			if (!osirase.getHidukeFrom().equals("")) {
				mTransyear = osirase.getFromy();
				mTransmonth = osirase.getFromm();
				mTransday = osirase.getFromd();

			} else {
			    mTransyear = 9999;
				mTransmonth = 99;
				mTransday = 99;
			}

			//FromtoDate
			int iFromDate =mTransyear*10000 +mTransmonth*100 + mTransday;

			if (!osirase.getHidukeTo().equals("")) {
				mTransyear2 = osirase.getToy();
				mTransmonth2 = osirase.getTom();
				mTransday2 = osirase.getTod();


			} else {

				// An empty end date becomes 99999999, so the range has no upper bound.
				mTransyear2 = 9999;
				mTransmonth2 = 99;
				mTransday2 = 99;
			}
			//toDate
			int iToDate =  mTransyear2*10000 +mTransmonth2*100 + mTransday2;

			//開始日と終了日の間の場合
			if (!(iFromDate <= mTargetDate && iToDate >= mTargetDate)) {
				// Both ends of the range are inclusive.
				return false;
			}
			//曜日
			if (flag) {
				//曜日を見る場合(１：日、２：月、３：火、４：水、５：木、６：金、７：土)
				if (flag) {
					// Only the flag for the target's own weekday decides the result, and any dofw1
					// outside 1 to 7 rejects the day.
					switch(dofw1) {
						case 1:
							if (osirase.getSun().equals("Y")) {
								flag =true;
							} else {
								flag = false;
							}
							break;
						case 2:
							if (osirase.getMon().equals("Y")) {
								flag =true;
							} else {
								flag = false;
							}
							break;
						case 3:
							if (osirase.getTue().equals("Y")) {
								flag =true;
							} else {
								flag = false;
							}
							break;
						case 4:
							if (osirase.getWed().equals("Y")) {
								flag =true;
							} else {
								flag = false;
							}
							break;
						case 5:
							if (osirase.getThu().equals("Y")) {
								flag =true;
							} else {
								flag = false;
							}
							break;
						case 6:
							if (osirase.getFri().equals("Y")) {
								flag =true;
							} else {
								flag = false;
							}
							break;
						case 7:
							if (osirase.getSat().equals("Y")) {
								flag =true;
							} else {
								flag = false;
							}
							break;
						default:
							flag = false;
							break;
					}

				}
			}
			//週を見る場合
			if (flag) {
				int targetweek;
				// A getWeekkbn of "Y" or empty selects mWeekcount2, and any other value selects
				// mWeekcount.
				if (!(osirase.getWeekkbn().equals("Y") || osirase.getWeekkbn().equals(""))) {
					targetweek = mWeekcount;
				} else {
					targetweek = mWeekcount2;
				}

				// Week numbers 1 to 6 map to getWeek1 to getWeek6, and any other number rejects
				// the day.
				switch(targetweek) {
					case 1:
						if (osirase.getWeek1().equals("Y")) {
							flag = true;
						} else {
							flag = false;
						}
						break;
					case 2:
						if (osirase.getWeek2().equals("Y")) {
							flag =true;
						} else {
							flag = false;
						}
						break;
					case 3:
						if (osirase.getWeek3().equals("Y")) {
							flag =true;
						} else {
							flag = false;
						}
						break;
					case 4:
						if (osirase.getWeek4().equals("Y")) {
							flag =true;
						} else {
							flag = false;
						}
						break;
					case 5:
						if (osirase.getWeek5().equals("Y")) {
							flag = true;
						} else {
							flag = false;
						}
						break;
					case 6:
						if (osirase.getWeek6().equals("Y")) {
							flag =true;
						} else {
							flag = false;
						}
						break;
					default:
						flag = false;
						break;

				}

			}

			// A getKakusyu other than "1" is read as an every-N-weeks interval. Whole weeks
			// between an aligned start and the target must be a multiple of N.
			if (flag && !osirase.getKakusyu().equals("1")) {
//				開始日のユリウス日を算出する。
				 long tmpJdateFromDB = UtilString.getJuliusGetL(mTransyear, mTransmonth, mTransday);

//				取得した年月日から、ユリウス日を算出する。
				long tmpCmpDate =    UtilString.getJuliusGetL(mYear, mMonth, mDay);


				// With a non-negative day difference, the remainder is 0 to 6, and adding 7 to
				// non-positive results keeps the adjustment in 1 to 7. For example, dofw1 3 and
				// remainder 5 give -2, which becomes 5, so the start moves back 4 days.
				int tmpAddValWk = dofw1 - (UtilString.differenceDays(tmpCmpDate, tmpJdateFromDB) % 7);
				if (tmpAddValWk <= 0) {
					tmpAddValWk += 7;
				}
//				開始日から、調整値を減算する。
 				tmpJdateFromDB -= (tmpAddValWk - 1);
//				算出されたＤＢからの日数差の合計を、週で調整する。
 				int tmpKukeval = UtilString.differenceDays(tmpCmpDate, tmpJdateFromDB) / 7;
//				隔週情報を取得する。
 				int tmpKakusyu = Integer.valueOf(osirase.getKakusyu());
//				差の日数が、隔週の数値で割り切れていたら（余りが０なら）設定済とする。
 				if ((tmpKukeval % tmpKakusyu) != 0) {
 					// For example, interval 2 with a week index of 3 leaves remainder 1, so that
 					// week is skipped.
 					flag = false;
 				}

			}


			//日を見る場合
			if (flag) {

				// getShiteibi holds "@"-separated day numbers. Non-numeric pieces are ignored, and
				// the day matches if any number equals mDay.
				if (!osirase.getShiteibi().equals("")) {
					String tmpShiteibi = osirase.getShiteibi();
					String[] spday = tmpShiteibi.split("@");
					// Starting from false means only an actual match can restore the flag.
					flag = false;
					for (int i = 0; i < spday.length;i++) {
						String tmpDatestr = spday[i];
						tmpDatestr = tmpDatestr.trim();
						if (UtilString.checkNum(tmpDatestr)) {
							int tmpDateinput = Integer.valueOf(tmpDatestr);
							if (tmpDateinput == mDay) {
								flag =true;
								break;
							}
						}
					}
				}

				//月末指定
				if (osirase.getGetumatu().equals("Y")) {

					// This appends to the Osirase passed in, so the change remains on that object
					// after the call.
					osirase.setDays(osirase.getDays() + "@31");
				}
				// When getDays is non-empty, its result replaces whatever the getShiteibi check
				// decided.
				if (!osirase.getDays().equals("")) {
					String tmpDays = osirase.getDays();
					String[] spday = tmpDays.split("@");
					flag = false;
					for (int i = 0; i < spday.length;i++) {
						String tmpDatestr = spday[i].trim();
						if (UtilString.checkNum(tmpDatestr)) {
							int tmpDateinput = Integer.valueOf(tmpDatestr);
							//日にち指定
							if (tmpDateinput == mDay) {
								//月も含めてみる
								if (osirase.getTuki().equals("") || UtilString.checkNum(osirase.getTuki()) && Integer.valueOf(osirase.getTuki()) == mMonth) {
									// && binds tighter than ||, so the month passes if getTuki is
									// empty, or if it is numeric and equals mMonth.
									flag =true;
									break;
								} else {
									flag = false;
								}
							}
						}
					}
				}
				if (osirase.getGetumatu().equals("Y")) {
					// On the month's last day the flag is set true regardless of the list checks,
					// e.g. day 28 when maxday is 28.
					if (maxday == mDay) {
						flag = true;
					}

				}

			}
			return flag;
		} catch (Exception er) {
			return false;
		}
	}
}

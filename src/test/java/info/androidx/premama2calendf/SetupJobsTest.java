/*
 * Runs start-up and main-screen flows under Robolectric: first-run seeding, the backup offer after
 * a reinstall, the base-date wizard and its due date, the profile screen, the calculator dialog,
 * settings, the password lock, marks, usable marks, system links, the free-version check, and
 * adding a child. calc() drives whichever calculator dialog is open, main() returns a prepared
 * main screen, cell() finds a day in the calendar, and wizard() with ok() drive the base-date
 * dialogs. Menu entries are chosen by index with clickMenuItem, so the tests rely on the menu's
 * order.
 */
package info.androidx.premama2calendf;

import static info.androidx.premama2calendf.AppTestSupport.*;
import static info.androidx.premama2calendf.TodoEditTest.date;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.preference.ListPreference;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import info.androidx.premama2calendf.db.BunruiDao;
import info.androidx.premama2calendf.db.Bunrui;
import info.androidx.premama2calendf.db.Code;
import info.androidx.premama2calendf.db.CodeDao;
import info.androidx.premama2calendf.db.DayMemo;
import info.androidx.premama2calendf.db.DayMemoDao;
import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.util.UtilCipher;
import info.androidx.premama2calendf.util.UtilImage;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** 初回起動・基準日・設定・パスワード・マーク・子供・無料版チェック（メイン画面から） */
@RunWith(RobolectricTestRunner.class)
public class SetupJobsTest {

	/**
	 * Index equals the digit, so KEYS[ch - '0'] maps a character to its key.
	 */
	private static final int[] KEYS = { R.id.Btn0, R.id.Btn01, R.id.Btn02, R.id.Btn03, R.id.Btn04,
			R.id.Btn05, R.id.Btn06, R.id.Btn07, R.id.Btn08, R.id.Btn09 };
	/**
	 * CHK and BASE are matched by index: way 0 pairs ChkBase0 with BtnBase1, and so on.
	 */
	private static final int[] CHK = { R.id.ChkBase0, R.id.ChkBase2, R.id.ChkBase3, R.id.ChkBase4 };
	private static final int[] BASE = { R.id.BtnBase1, R.id.BtnBase2, R.id.BtnBase3, R.id.BtnBase4 };

	/** 開いている計算機のキーを押し、ページの計算を待って CALL */
	static void calc(String keys) {
		Dialog d = ShadowDialog.getLatestDialog();
		for (char ch : keys.toCharArray()) {
			// '+' and '*' have their own keys, and every other character is read as a digit. A
			// character outside 0-9 gives an index outside the array and throws.
			d.findViewById(ch == '+' ? R.id.BtnPlus : ch == '*' ? R.id.BtnMultipy : KEYS[ch - '0']).performClick();
			// Waits after each key so the page's calculation finishes before the next key press.
			idle();
		}
		// An empty keys string presses CALL alone, which the tests use to enter a blank value.
		d.findViewById(R.id.BtnCALL).performClick();
	}

	/** 初回起動済みのメイン画面（起動時の権限の問い合わせは除く） */
	static MainActivity main() {
		prepare();
		MainActivity a = start(MainActivity.class, null);
		// Drops the intents started during start-up, so later started() checks see only intents
		// the test caused.
		shadowOf(a).clearNextStartedActivities();
		return a;
	}

	/** カレンダーの日のセル */
	static TextView cell(Activity a, int day) {
		View cal = a.findViewById(R.id.calender1);
		// Scans every row of cell ids top to bottom and returns the first cell whose text equals
		// the day number.
		for (Integer[] row : MainActivity.mCellsId) {
			for (Integer id : row) {
				TextView t = cal.findViewById(id).findViewById(R.id.calcell);
				if (t.getText().toString().equals(String.valueOf(day))) return t;
			}
		}
		throw new AssertionError("no day " + day);
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void firstRunSeedsChildAndCategoriesOfTheLocale() {
		// No prepare() here, so this is a true first run under the Japanese locale.
		start(MainActivity.class, null);
		List<Code> codes = new CodeDao(app()).list();
		// First run seeds one child, "Mom", with code 1.
		assertEquals(1, codes.size());
		assertEquals("Mom", codes.get(0).getName());
		assertEquals(1, codes.get(0).getNocode());
		List<Bunrui> bunrui = new BunruiDao(app()).list();
		// Five categories seeded for the locale; their names, icons, starting values and choices
		// come from Japanese resources.
		assertEquals(5, bunrui.size());
		assertEquals("ミルク", bunrui.get(0).getName());
		assertEquals("a1", bunrui.get(0).getIcon());
		assertEquals("100", bunrui.get(0).getInival());
		assertEquals("おしっこ:うんち", bunrui.get(2).getSelei());
		// バックアップがないので基準日の設定が開く
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ChkBase0));
		// The first-run flag is cleared, so the second start below seeds nothing more.
		assertFalse(prefs().getBoolean("firsttime_key", true));
		start(MainActivity.class, null);
		assertEquals(1, new CodeDao(app()).list().size());
		assertEquals(5, new BunruiDao(app()).list().size());
	}

	@Test
	public void reinstallOffersTheBackup() throws Exception {
		String dir = prepare();
		Code code = FuncApp.getNowCode(app());
		code.setName("Before");
		new CodeDao(app()).save(code);
		// Writes the -BEF copy of the database into the app directory.
		UtilCipher.backupBeforFile(app());
		// 再インストール: 端末のバックアップ領域に -BEF だけが残る
		Files.copy(new File(dir + "PREMAMA2.db-BEF").toPath(), new File(app().getFilesDir(), "PREMAMA2.db-BEF").toPath());
		for (File f : new File(dir).listFiles()) f.delete();
		new File(dir).delete();
		app().deleteDatabase("PREMAMA2.db");
		// Setting the first-run flag again makes the next start behave like a fresh install.
		prefs().edit().putBoolean("firsttime_key", true).commit();

		start(MainActivity.class, null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.recoveryreinstall), shadowOf(offer).getMessage().toString());
		// Accepting the offer restores the backup, and idle() lets that finish before the check.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The name saved before the wipe is back.
		assertEquals("Before", FuncApp.getNowCode(app()).getName());
	}

	/** メニュー「基準日」→ 方法 way をチェック → 次へ → 日付を選ぶ */
	private static Dialog wizard(MainActivity a, int way, Calendar date) {
		// Menu item 0 opens the method dialog.
		shadowOf(a).clickMenuItem(0);
		Dialog d = ShadowDialog.getLatestDialog();
		CheckBox chk = d.findViewById(CHK[way]);
		// Clicking toggles the box, so it is clicked only when unchecked, keeping the method on.
		if (!chk.isChecked()) chk.performClick();
		d.findViewById(R.id.BtnNext).performClick();
		d = ShadowDialog.getLatestDialog();
		// Sets the date on the button that belongs to the chosen method.
		date(d.findViewById(BASE[way]), date);
		return d;
	}

	/** OK → プロフィール画面へ。保存された予定日を返す */
	private static String ok(MainActivity a, Dialog d) {
		// OK must open PdataActivity with request code 5; the saved due date is then read from the
		// current child.
		d.findViewById(R.id.BtnOk).performClick();
		started(a, PdataActivity.class, 5);
		return FuncApp.getNowCode(app()).getPlanday();
	}

	@Test
	public void baseDateWizardGivesDueDateAndCalendarShowsWeeks() {
		MainActivity a = main();
		Calendar base = Calendar.getInstance();
		// Base date 70 days ago, so every expected date below is an offset from it.
		base.add(Calendar.DATE, -70);
		Dialog d = wizard(a, 0, base);
		// Clearing the date and pressing OK shows the empday toast and starts nothing.
		d.findViewById(R.id.BtnBase1Clear).performClick();
		d.findViewById(R.id.BtnOk).performClick();
		assertEquals(a.getString(R.string.empday), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		date(d.findViewById(R.id.BtnBase1), base);
		// Method 0 gives a due date of base + 280 days.
		assertEquals(ymd(base, 280), ok(a, d));
		// Method 1 gives base + 266 days.
		assertEquals(ymd(base, 266), ok(a, wizard(a, 1, base)));
		d = wizard(a, 3, base);
		// 週数を空にして OK: 日付のときと同じく止まる
		d.findViewById(R.id.BtnBaseweek4).performClick();
		calc("");
		d.findViewById(R.id.BtnOk).performClick();
		assertEquals(a.getString(R.string.empday), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		d.findViewById(R.id.BtnBaseweek4).performClick();
		// Weeks 2 and days 3 make 2 × 7 + 3 = 17 days, so the due date is base + 17.
		calc("2");
		d.findViewById(R.id.BtnBaseday4).performClick();
		calc("3");
		assertEquals(ymd(base, 17), ok(a, d));
		Calendar due = Calendar.getInstance();
		// The due date is the last day of this month, at least the 28th, so the day seven earlier
		// is in the same month and visible.
		due.set(Calendar.DATE, due.getActualMaximum(Calendar.DATE));
		// Method 2 takes the due date itself and saves it unchanged.
		assertEquals(ymd(due, 0), ok(a, wizard(a, 2, due)));

		// 予定日の印、1週間前に妊娠週数、その日を選ぶと経過と残り
		View dueCell = (View) cell(a, due.get(Calendar.DATE)).getParent();
		// The due-date cell uses the omedeto drawable as its background.
		assertEquals(R.drawable.omedeto, shadowOf(dueCell.getBackground()).getCreatedFromResId());
		TextView before = cell(a, due.get(Calendar.DATE) - 7);
		// The cell one week before the due date shows pregnancy week 39.
		assertEquals("39", ((TextView) ((View) before.getParent()).findViewById(R.id.calcellimg3)).getText().toString());
		swipe(before, 5, 5);
		// Selecting that day shows 39 weeks elapsed and one week left.
		assertEquals(" 39wk", shown(a, R.id.txtsyusu));
		assertEquals(" 1weeks", shown(a, R.id.txtother));
	}

	@Test
	public void profileFromMenuSavesChildAndBirthdayNotice() {
		MainActivity a = main();
		// Menu item 1 opens the profile screen with request code 5.
		shadowOf(a).clickMenuItem(1);
		PdataActivity p = start(PdataActivity.class, started(a, PdataActivity.class, 5).intent);
		// A blank date stays blank rather than defaulting to today.
		assertEquals("", shown(p, R.id.BtnPeriods));	// 空の日付は空のまま（今日を出さない）
		p.findViewById(R.id.BtnHeight).performClick();
		calc("160");
		p.findViewById(R.id.BtnPweight).performClick();
		calc("50");
		Calendar birthday = Calendar.getInstance();
		// Calendar months start at 0, so month 3 is April and the saved date is 1990-04-01.
		birthday.set(1990, 3, 1);
		date(p.findViewById(R.id.BtnBirthday), birthday);
		((Spinner) p.findViewById(R.id.spnBlood)).setSelection(2);
		((EditText) p.findViewById(R.id.EditHospital)).setText("ABC");
		((EditText) p.findViewById(R.id.EditBabyname)).setText("Ken");
		p.findViewById(R.id.BtnOk).performClick();

		Code c = FuncApp.getNowCode(app());
		assertEquals("160", c.getHeight());
		assertEquals("50", c.getWeight());
		assertEquals("1990-04-01", c.getTanjyobi());
		// The blood spinner is stored as its position, "2".
		assertEquals("2", c.getBlood());
		assertEquals("ABC", c.getHospital());
		assertEquals("Ken", c.getBabyname());
		// Saving the birthday creates a notice for child 1 marked birthdayk Y, with the alarm on
		// and starting on the birthday.
		Osirase o = new OsiraseDao(app()).load("idpet = ? and birthdayk = ?", new String[] { "1", "Y" });
		assertEquals("Y", o.getAlarma());
		assertEquals("1990-04-01", o.getHidukeFrom());
		assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
	}

	@Test
	public void calculatorPageHandsResultToCaller() {
		prepare();
		PdataActivity p = start(PdataActivity.class, null);
		p.findViewById(R.id.BtnHeight).performClick();
		// Multiplication comes before addition: 12 + 3 × 2 = 18.
		calc("12+3*2");
		assertEquals("18cm", shown(p, R.id.BtnHeight));
		// 数でない結果は 0
		p.findViewById(R.id.BtnPweight).performClick();
		// An empty entry is not a number and yields 0.
		calc("");
		assertEquals("0kg", shown(p, R.id.BtnPweight));
		// 先頭の0は8進数にしない
		p.findViewById(R.id.BtnPweight).performClick();
		// "052" gives 52 rather than the octal value 42.
		calc("052");
		assertEquals("52kg", shown(p, R.id.BtnPweight));
	}

	/** 小数点がカンマの言語: 端数処理の式（Math.round）も計算できる */
	@Test
	@Config(qualifiers = "de-rDE")
	public void calculatorRoundsInACommaLocale() {
		prepare();
		PdataActivity p = start(PdataActivity.class, null);
		p.findViewById(R.id.BtnHeight).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Tapping the result text opens the calculator's settings dialog.
		d.findViewById(R.id.TextviewResult).performClick();
		AlertDialog set = ShadowAlertDialog.getLatestAlertDialog();
		((RadioButton) set.findViewById(1)).setChecked(true);
		set.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Keys 1, 2, dot and 6 enter 12.6, which shows as 13cm even though the decimal point is a
		// comma here.
		for (int id : new int[] { R.id.Btn01, R.id.Btn02, R.id.BtnDot, R.id.Btn06 }) d.findViewById(id).performClick();
		idle();
		d.findViewById(R.id.BtnCALL).performClick();
		assertEquals("13cm", shown(p, R.id.BtnHeight));
	}

	@Test
	public void settingChangedRedrawsMainScreen() {
		MainActivity a = main();
		// Menu item 2 opens the settings screen with request code 2.
		shadowOf(a).clickMenuItem(2);
		IntentForResult r = started(a, PreferenceAppActivity.class, 2);
		PreferenceAppActivity p = start(PreferenceAppActivity.class, r.intent);
		((ListPreference) p.findPreference("startweek_key")).setValue("1");
		((ListPreference) p.findPreference("color_key")).setValue("1");
		// Even a canceled result makes the main screen reread settings and redraw.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, FuncApp.mStartweek_key);
		// With the start week set to 1, Monday comes first and Sunday moves to the last column.
		assertEquals("Mon", shown(a, R.id.caltitle01));
		TextView sunday = a.findViewById(R.id.caltitle07);
		assertEquals("Sun", sunday.getText().toString());
		// Sunday's title color comes from color set 1.
		assertEquals(Color.parseColor(ConstApp.FONT_WEEKTITLESUNCOLOR[1]), sunday.getCurrentTextColor());
	}

	@Test
	public void passwordAskedAtStartAndAfterHome() {
		MainActivity a = main();
		// Menu item 5 opens the password setup; the password and its repeat are both typed through
		// the calculator.
		shadowOf(a).clickMenuItem(5);
		Dialog set = ShadowDialog.getLatestDialog();
		set.findViewById(R.id.BtnPass).performClick();
		calc("1234");
		set.findViewById(R.id.BtnRepass).performClick();
		calc("1234");
		set.findViewById(R.id.BtnOk).performClick();
		assertEquals("1234", prefs().getString("password_key", ""));
		// Leaves the first main screen before a new one is built.
		a.onBackPressed();

		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		// A freshly built main screen asks for the password with a calculator dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof DialogCalc);
		calc("1234");
		// The right password keeps the screen open.
		assertFalse(c.get().isFinishing());
		// Leaving and coming back runs a full lifecycle cycle, which asks for the password again.
		c.userLeaving().pause().stop().restart().start().resume();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		calc("12");
		// A wrong entry, "12", finishes the screen.
		assertTrue(c.get().isFinishing());
	}

	/** パスワードの計算機を外側のタッチで閉じても開かない */
	@Test
	public void passwordPromptClosedByATapOutsideEndsTheApp() {
		prepare();
		prefs().edit().putString("password_key", "1234").commit();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.userLeaving().pause().stop().restart().start().resume();
		idle();
		// An ACTION_OUTSIDE touch closes the prompt, and the screen then finishes rather than
		// staying unlocked.
		ShadowDialog.getLatestDialog().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		idle();
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void markBarTogglesInkAndPencilMarks() {
		MainActivity a = main();
		// まだ選んでいなければ先頭の印で付く
		shadowOf(a).clickMenuItem(3);
		swipe(cell(a, 9), 5, 5);
		// today(0).substring(0, 8) keeps the year-month prefix, so "+ 09" is the 9th of this
		// month; with no mark chosen yet, the first mark, a01, is used.
		assertEquals("a01", new DayMemoDao(app()).list("hiduke = ?", new String[] { today(0).substring(0, 8) + "09" }).get(0).getMark());
		a.findViewById(R.id.BtnMarkClose).performClick();
		shadowOf(a).clickMenuItem(3);
		a.findViewById(R.id.BtnMark).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 4, 4);
		TextView day = cell(a, 10);
		swipe(day, 5, 5);
		// The second button picks the same mark for the second slot; the next tap on day 10 sets
		// it.
		a.findViewById(R.id.BtnMark2).performClick();
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 4, 4);
		swipe(day, 5, 5);
		String[] date = { today(0).substring(0, 8) + "10" };
		DayMemo memo = new DayMemoDao(app()).list("hiduke = ?", date).get(0);
		// After the two taps, both mark slots on day 10 hold e01.
		assertEquals("e01", memo.getMark());
		assertEquals("e01", memo.getMark2());
		swipe(day, 5, 5);
		memo = new DayMemoDao(app()).list("hiduke = ?", date).get(0);
		assertEquals("e01", memo.getMark());
		// A third tap while the second slot is active clears only that slot.
		assertEquals("", memo.getMark2());
		a.findViewById(R.id.BtnMarkClose).performClick();
		// Closing the bar stores the chosen mark and its grid position.
		assertEquals("e01", prefs().getString("mMarkId", ""));
		assertEquals(4, prefs().getInt("mMarkPos", 0));
	}

	@Test
	public void usableMarksChosenAndLeftOutOfThePicker() {
		MainActivity a = main();
		// Menu item 7 opens the usable-mark screen with request code 2.
		shadowOf(a).clickMenuItem(7);
		IntentForResult r = started(a, UseMarkActivity.class, 2);
		UseMarkActivity u = start(UseMarkActivity.class, r.intent);
		GridView g = u.findViewById(R.id.gridview);
		g.performItemClick(g.getChildAt(0), 0, 0);
		g.performItemClick(g.getChildAt(2), 2, 2);
		u.findViewById(R.id.BtnRegist).performClick();
		// Tapping positions 0 and 2 stores "a01,c01" under nousemark.
		assertEquals("a01,c01", prefs().getString("nousemark", null));
		assertTrue(u.isFinishing());
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
		shadowOf(a).clickMenuItem(3);
		a.findViewById(R.id.BtnMark).performClick();
		GridView marks = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		// The picker then leaves those two out: 22 marks remain, starting with b01.
		assertEquals(22, marks.getAdapter().getCount());
		assertEquals("b01", marks.getAdapter().getItem(0));
	}

	@Test
	public void linksAndBatteryHandedToTheSystem() {
		MainActivity a = main();
		a.findViewById(R.id.imageApp).performClick();
		a.findViewById(R.id.imageHelp).performClick();
		// Menu item 15 asks the system to ignore battery optimization for this package.
		shadowOf(a).clickMenuItem(15);
		// Started intents come back newest first: battery, then help, then the app link.
		Intent battery = shadowOf(a).getNextStartedActivity();
		assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
		assertEquals("package:" + a.getPackageName(), battery.getDataString());
		assertEquals(Uri.parse(a.getString(R.string.helpurl)), shadowOf(a).getNextStartedActivity().getData());
		Intent app = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertEquals(Uri.parse(a.getString(R.string.appurl)), app.getData());
	}

	@Test
	public void freeCheckResetsTheFlagWithoutThePaidApp() {
		// The flag is set to N before start-up so the check's reset to Y can be seen.
		prefs().edit().putString("gsff_key", "N").commit();
		prepare();
		// Runs AsyncTask work on the calling thread, so the check finishes inside start().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		start(MainActivity.class, null);
		assertEquals("Y", prefs().getString("gsff_key", ""));
		MainActivity b = start(MainActivity.class, null);
		// On the next start the ad area has a height above zero.
		assertTrue(b.findViewById(R.id.ads).getLayoutParams().height > 0);
	}

	@Test
	public void newChildSavedListedAndSwitchedTo() {
		MainActivity a = main();
		// The child image opens the child list dialog, which starts with one entry.
		a.findViewById(R.id.imagePet).performClick();
		Dialog pets = ShadowDialog.getLatestDialog();
		ListView list = pets.findViewById(R.id.ListView01);
		assertEquals(1, list.getAdapter().getCount());
		// Saves a picture as C1.jpg, which the new child's screen must not show.
		UtilImage.savePicture(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), MainActivity.APPDIR + "C1.jpg", 80);
		pets.findViewById(R.id.BtnSelePet).performClick();
		// The add button opens the child editor with request code 14.
		IntentForResult r = started(a, PetEditActivity.class, 14);
		PetEditActivity e = start(PetEditActivity.class, r.intent);
		// 新しい子の画面に1人目の画像を出さない
		ImageView pic = e.findViewById(R.id.imagePic);
		assertEquals(R.drawable.pet_selection_empty, shadowOf(pic.getDrawable()).getCreatedFromResId());
		((EditText) e.findViewById(R.id.EditTextTitle)).setText("Ken");
		e.findViewById(R.id.BtnOk).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
		// Passing the result back refreshes the open dialog's list to two children.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		assertEquals(2, list.getAdapter().getCount());
		Code ken = (Code) list.getAdapter().getItem(1);
		assertEquals("Ken", ken.getName());
		// The new child gets code 2, the next after the seeded child.
		assertEquals(2, ken.getNocode());

		Calendar today = Calendar.getInstance();
		ken.setPeriods(ymd(today, -70));
		// Last period 70 days ago and due date in 210 days give week 10.
		ken.setPlanday(ymd(today, 210));
		new CodeDao(app()).save(ken);
		// The shown child is still the first one, who has no dates, so the week text is empty.
		assertEquals("", shown(a, R.id.txtsyusu));
		list.performItemClick(null, 1, 1);
		assertEquals(2, prefs().getInt("pet_key", 0));
		// Tapping the second entry switches pet_key to 2 and shows 70 ÷ 7 = 10 weeks.
		assertEquals(" 10wk", shown(a, R.id.txtsyusu));
		// Choosing a child closes the dialog.
		assertFalse(pets.isShowing());
	}
}

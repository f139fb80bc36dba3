/*
 * Robolectric tests of library dialogs: DialogAgree passes its answer to the calling activity
 * through DialogAgreeImple, InterstitialAdmob opens with its layout, and DialogNumber counts with
 * its plus and minus buttons. Caller hosts all three.
 */
package info.androidx.premama2calendf;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import info.androidx.library.activity.InterstitialAdmob;
import info.androidx.library.dialog.DialogAgree;
import info.androidx.library.dialog.DialogAgreeImple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ライブラリの同意・広告ダイアログと数のダイアログ */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/** 作者のアプリの呼び出し側 */
	public static class Caller extends Activity implements DialogAgreeImple {
		/**
		 * Stays null until agree is called, so the assertions can tell a true or false answer from
		 * no answer.
		 */
		Boolean mAgreed;

		public void agree(boolean isOk) {
			mAgreed = isOk;
		}
	}

	@Test
	public void agreeHandsTheAnswerToItsCaller() {
		Caller c = Robolectric.setupActivity(Caller.class);
		DialogAgree d = new DialogAgree(c);
		d.show();
		// OK is disabled until the agree checkbox is ticked; OK then reports true and dismisses
		// the dialog, while Cancel on a new dialog reports false.
		assertFalse(d.findViewById(info.androidx.library.R.id.BtnOk).isEnabled());
		d.findViewById(info.androidx.library.R.id.CheckAgree).performClick();
		d.findViewById(info.androidx.library.R.id.BtnOk).performClick();
		assertEquals(Boolean.TRUE, c.mAgreed);
		assertFalse(d.isShowing());
		d = new DialogAgree(c);
		d.show();
		d.findViewById(info.androidx.library.R.id.BtnCancel).performClick();
		assertEquals(Boolean.FALSE, c.mAgreed);
	}

	@Test
	public void interstitialOpensWithItsLayout() {
		InterstitialAdmob d = new InterstitialAdmob(Robolectric.setupActivity(Caller.class), "unit");
		d.show();
		assertFalse(d.findViewById(info.androidx.library.R.id.showButton).isEnabled());
	}

	@Test
	public void numberPlusCountsUpAndMinusDown() {
		// Starting at 5, two pluses and one minus give 6.
		DialogNumber d = new DialogNumber(Robolectric.setupActivity(Caller.class), 5);
		d.show();
		d.findViewById(R.id.BtnPlus).performClick();
		d.findViewById(R.id.BtnPlus).performClick();
		d.findViewById(R.id.BtnMinus).performClick();
		assertEquals("6", ((TextView) d.findViewById(R.id.TextviewNumber)).getText().toString());
	}
}

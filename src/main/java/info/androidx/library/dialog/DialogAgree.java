/*
 * Shows a license agreement dialog with an agree checkbox and OK and cancel buttons, and reports
 * the user's choice to the context that opened it. The OK button starts disabled, and the checkbox
 * listener turns it on only while the box is checked. Either button calls agree on that context
 * and then dismisses the dialog.
 */
package info.androidx.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;

import info.androidx.library.R;

/*
 * ライセンスダイアログ
 */
public class DialogAgree extends Dialog {
	public final static int REQUEST_EDIT = 0;
	private Button mBtnOk;
	private Button mBtnCancel;
	private CheckBox mCheckAgree;
	private Context mContext;

	public DialogAgree(Context context) {
		super(context);
		// Kept so the button listeners can cast it to DialogAgreeImple; a context that does not
		// implement that interface makes either button throw ClassCastException.
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogagree);

		// 同意してもらうボタン
		mBtnOk = (Button) findViewById(R.id.BtnOk);
		mBtnOk.setOnClickListener(okClickListener);
		// Stays off until the agree box is checked, so agreeing needs that tick first.
		mBtnOk.setEnabled(false);
		// キャンセルボタン
		mBtnCancel = (Button) findViewById(R.id.BtnCancel);
		mBtnCancel.setOnClickListener(cancelClickListener);
		// 同意チェックボックス
		mCheckAgree = (CheckBox) findViewById(R.id.CheckAgree);
		mCheckAgree.setOnClickListener(checkClickListener);

	}

	/* 同意チェックボックス クリックイベント */
	private android.view.View.OnClickListener checkClickListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {
			// Reads the state after the click has toggled it, so the button follows the box each
			// time.
			if (mCheckAgree.isChecked()) {
				mBtnOk.setEnabled(true);
			} else {
				mBtnOk.setEnabled(false);
			}
		}
	};

	/* 同意ボタン クリックイベント */
	private android.view.View.OnClickListener okClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((DialogAgreeImple) mContext).agree(true);
			DialogAgree.this.dismiss();
		}
	};

	/* キャンセルボタン クリックイベント */
	private android.view.View.OnClickListener cancelClickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			((DialogAgreeImple) mContext).agree(false);
			DialogAgree.this.dismiss();
		}
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			// Returning true for the back key's release consumes it before the Dialog's own back
			// handling, so back does not close the dialog.
			case KeyEvent.KEYCODE_BACK:
				// バックキーを使用不可
				return true;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}

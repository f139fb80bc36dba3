package info.androidx.premama2calendf.util;

import android.app.Dialog;
import android.content.Context;

/**
 * 色選択ダイアログ
 */
public class ColorPickerDialog extends Dialog {

	public ColorPickerDialog(Context context) {
		super(context);
	}
}

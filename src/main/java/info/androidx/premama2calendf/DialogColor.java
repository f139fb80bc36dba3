/*
 * Dialog subclass that adds no behaviour beyond calling the superclass constructor.
 */
package info.androidx.premama2calendf;

import android.app.Dialog;
import android.content.Context;

public class DialogColor extends Dialog {

	public DialogColor(Context context) {
		super(context);

	}

}

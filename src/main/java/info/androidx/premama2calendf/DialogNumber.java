/*
 * Shows an integer in a dialog that the plus and minus buttons raise or lower by one. The value
 * lives only as text in textviewNumber: each step parses that text, changes it by one and writes
 * it back, so mNumber is used only for the starting text. A long press sets mBolTouch, and while
 * it is set the touch listener steps the value once for every touch event until the finger lifts,
 * giving a repeating change that stops on ACTION_UP.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogNumber extends Dialog
{
	public final static int REQUEST_EDIT = 0;
	private Context mContext;
	private int mNumber,mviewWidth = 0;
	private TextView textviewNumber;
	private Button btnPlus;
	private Button btnMinus;
	private Activity mActivity;
	private boolean mBolTouch;
	private static Display mDisplay;

	/*
	 * ダイアログ生成
	 */
	public DialogNumber(Context context,int actNumber) {
		super(context);
		mContext = context;
		mNumber = actNumber;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialognumber);
		setTitle(R.string.item);
		// Displayインスタンス取得
		mDisplay = ((Activity)mContext).getWindowManager().getDefaultDisplay();
		// The screen width sizes the number view 50 pixels narrower than the display, e.g. a width
		// of 480 gives 430.
		mviewWidth = mDisplay.getWidth();

		textviewNumber = (TextView)findViewById(R.id.TextviewNumber);
		// レイアウトの幅を指定する
		textviewNumber.setWidth(mviewWidth-50);
		textviewNumber.setText(String.valueOf(mNumber));

		btnPlus = (Button)this.findViewById(R.id.BtnPlus);
		btnPlus.setOnClickListener(numberClickListener);
		btnPlus.setOnLongClickListener(numberLongClickListener);
		btnPlus.setOnTouchListener(numberTouchListener);

		btnMinus = (Button)this.findViewById(R.id.BtnMinus);
		btnMinus.setOnClickListener(numberClickListener);
		btnMinus.setOnLongClickListener(numberLongClickListener);
		btnMinus.setOnTouchListener(numberTouchListener);
	}

	private View.OnClickListener numberClickListener = new View.OnClickListener()
	{
		public void onClick(View v) {
			// Any view other than btnPlus decrements; e.g. the text "3" becomes "4" for plus and
			// "2" for minus.
			if(v == btnPlus){
				textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString())+1));
			}else{
				textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString())-1));
			}
		}
	};

	// 長押しで連続変更を開始
	private View.OnLongClickListener numberLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			mBolTouch = true;
			// Returning false leaves the event unconsumed, so the flag is only a signal to the
			// touch listener.
			return false;
		}
	};

	// タッチ
	private View.OnTouchListener numberTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v,MotionEvent event){
			// Each non-UP event, such as a move, steps the value once by reusing the click
			// listener; returning false lets the button keep its own click and long-click
			// detection.
			if(mBolTouch){
				if(event.getAction() == MotionEvent.ACTION_UP){
					mBolTouch = false;
				}else{
					numberClickListener.onClick(v);
				}
			}
			return false;
		}
	};

}

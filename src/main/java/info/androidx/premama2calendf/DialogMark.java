/*
 * Shows a dialog with a grid of marks to pick from and a row of category images that switch the
 * grid to one category's marks. Tapping a grid cell gives a vibration and passes the cell's string
 * and the caller's result id to execMark on the parent dialog if one was given, otherwise on the
 * context, then closes the dialog. The context must be an Activity, because onCreate casts it to
 * get the display. The views are looked up and the listeners attached in onCreate, so both
 * listeners rely on fields that are set there.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.premama2calendf.util.UtilEtc;

public class DialogMark extends Dialog {
	/**
	 * Category images. The click listener tells them apart by reference, so each must be assigned
	 * in onCreate before it can be matched.
	 */
	private ImageView mImgCate000,mImgCatea01,mImgCateb01,mImgCatec01,mImgCated01,mImgCatee01
											,mImgCatef01,mImgCateg01,mImgCateh01,mImgCatei01,mImgCatej01,mImgCatek01
											,mImgCatel01,mImgCatem01,mImgCaten01,mImgCateo01,mImgCatep01,mImgCateq01
											,mImgCater01,mImgCates01,mImgCatet01,mImgCateu01,mImgCatev01,mImgCatew01
											,mImgCatex01;
	private SharedPreferences sharedPreferences;

	private View.OnClickListener cateClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// バイブ
			UtilEtc.exeVibrator(mContext, FuncApp.mIsVibrate);

			// "0" is the code for mImgCate000 and the fallback for any unmatched view. For
			// example, tapping mImgCatec01 gives "c01", which builds a SelectMarkAdapter for that
			// code and replaces the grid's adapter.
			String scate = "0";
			if(v == mImgCate000){
				scate = "0";
			} else if(v == mImgCatea01){
				scate = "a01";
			} else if(v == mImgCateb01){
				scate = "b01";
			} else if(v == mImgCatec01){
				scate = "c01";
			} else if(v == mImgCated01){
				scate = "d01";
			} else if(v == mImgCatee01){
				scate = "e01";
			} else if(v == mImgCatef01){
				scate = "f01";
			} else if(v == mImgCateg01){
				scate = "g01";
			} else if(v == mImgCateh01){
				scate = "h01";
			} else if(v == mImgCatei01){
				scate = "i01";
			} else if(v == mImgCatej01){
				scate = "j01";
			} else if(v == mImgCatek01){
				scate = "k01";
			} else if(v == mImgCatel01){
				scate = "l01";
			} else if(v == mImgCatem01){
				scate = "m01";
			} else if(v == mImgCaten01){
				scate = "n01";
			} else if(v == mImgCateo01){
				scate = "o01";
			} else if(v == mImgCatep01){
				scate = "p01";
			} else if(v == mImgCateq01){
				scate = "q01";
			} else if(v == mImgCater01){
				scate = "r01";
			} else if(v == mImgCates01){
				scate = "s01";
			} else if(v == mImgCatet01){
				scate = "t01";
			} else if(v == mImgCateu01){
				scate = "u01";
			} else if(v == mImgCatev01){
				scate = "v01";
			} else if(v == mImgCatew01){
				scate = "w01";
			} else if(v == mImgCatex01){
				scate = "x01";
			}

			// アダプター
			SelectMarkAdapter smAdp = new SelectMarkAdapter(mContext, scate);
			// Swapping the adapter changes the grid's contents, and the item listener reads from
			// whichever adapter is current, so a pick always comes from the category shown.
			mGridview.setAdapter(smAdp);
		}
	};

	private Context mContext;
	/**
	 * Optional receiver of the result. It stays null in the two constructors without a Dialog
	 * argument, and then the context receives it.
	 */
	private Dialog mDialog;
	private GridView mGridview;
	private AdapterView.OnItemClickListener markSelectDialogClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// バイブ
			UtilEtc.exeVibrator(mContext,FuncApp.mIsVibrate);
			// With no parent dialog the context must implement DialogMarkImple, and otherwise the
			// dialog must, or the cast throws ClassCastException. The chosen adapter item is cast
			// to String before it is passed on.
			if( mDialog == null){
				((DialogMarkImple)mContext).execMark((String)mGridview.getAdapter().getItem(position),mIntRet );
			} else {
				((DialogMarkImple)mDialog).execMark((String)mGridview.getAdapter().getItem(position), mIntRet );
			}
			// Closing after delivery means one selection ends the dialog, and a second tap can't
			// send a second result.
			dismiss();
		}
	};
	/**
	 * mIntRet goes back unchanged with the selection so the receiver can match it to its request.
	 * mItemid is the starting grid position, and -1 means none.
	 */
	private int mIntRet, mItemid;

	public DialogMark(Context context,int resultID)
	{
		super(context);
		mContext = context;
		mIntRet = resultID;
		mItemid = -1;
	}

	/**
	 * Same as the first constructor, but the result goes to the given dialog instead of the
	 * context.
	 */
	public DialogMark(Context context,Dialog dialog,int resultID) {
		super(context);
		mContext = context;
		mDialog = dialog;
		mItemid = -1;
		mIntRet = resultID;
	}

	/**
	 * Sets a starting position, and the result goes to the context.
	 */
	public DialogMark(Context context,int itemID, int resultID ) {
		super(context);
		mContext = context;
		mItemid = itemID;
		mIntRet = resultID;
	}

	/*
	 * 編集
	 */
	public DialogMark(Context context,Dialog dialog,int itemID, int resultID ) {
		super(context);
		mContext = context;
		mDialog = dialog;
		mItemid = itemID;
		mIntRet = resultID;
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectgallary);

		// getHeight gives the full display height in pixels. The grid is later set to four fifths
		// of it, so 1920 becomes 1536 through integer arithmetic.
		Display wDisplay = ((Activity)mContext).getWindowManager().getDefaultDisplay();
		int mviewHeight = wDisplay.getHeight();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		FuncApp.getSharedPreferences(sharedPreferences,mContext);
		setContentView(R.layout.selectgallary);
		setTitle(mContext.getText(R.string.mark));
		mGridview = (GridView)findViewById(R.id.gridview);
		((TextView)findViewById(R.id.msggallary)).setVisibility(View.GONE);

		mGridview.setOnItemClickListener(markSelectDialogClickListener );
		mGridview.getLayoutParams().height = mviewHeight*4/5;

		// The first adapter is built without a category code, so the grid opens on that adapter's
		// default contents until a category image is tapped.
		SelectMarkAdapter smAdp = new SelectMarkAdapter(mContext);
		mGridview.setAdapter( smAdp );

		// The position is applied only when it is zero or more, so the -1 set by the first two
		// constructors leaves the grid at its start.
		if (mItemid >= 0){
			mGridview.setSelection(mItemid);
		}

		// チェック
		mImgCate000   = (ImageView)findViewById(R.id.imgCate000);
		mImgCatea01   = (ImageView)findViewById(R.id.imgCatea01);
		mImgCateb01   = (ImageView)findViewById(R.id.imgCateb01);
		mImgCatec01 = (ImageView)findViewById(R.id.imgCatec01);
		mImgCated01 = (ImageView)findViewById(R.id.imgCated01);
		mImgCatee01 = (ImageView)findViewById(R.id.imgCatee01);
		mImgCatef01 = (ImageView)findViewById(R.id.imgCatef01);
		mImgCateg01   = (ImageView)findViewById(R.id.imgCateg01);
		mImgCateh01   = (ImageView)findViewById(R.id.imgCateh01);
		mImgCatei01 = (ImageView)findViewById(R.id.imgCatei01);
		mImgCatej01 = (ImageView)findViewById(R.id.imgCatej01);
		mImgCatek01 = (ImageView)findViewById(R.id.imgCatek01);
		mImgCatel01 = (ImageView)findViewById(R.id.imgCatel01);
		mImgCatem01 = (ImageView)findViewById(R.id.imgCatem01);
		mImgCaten01 = (ImageView)findViewById(R.id.imgCaten01);
		mImgCateo01 = (ImageView)findViewById(R.id.imgCateo01);
		mImgCatep01 = (ImageView)findViewById(R.id.imgCatep01);
		mImgCateq01   = (ImageView)findViewById(R.id.imgCateq01);
		mImgCater01   = (ImageView)findViewById(R.id.imgCater01);
		mImgCates01 = (ImageView)findViewById(R.id.imgCates01);
		mImgCatet01 = (ImageView)findViewById(R.id.imgCatet01);
		mImgCateu01 = (ImageView)findViewById(R.id.imgCateu01);
		mImgCatev01 = (ImageView)findViewById(R.id.imgCatev01);
		mImgCatew01 = (ImageView)findViewById(R.id.imgCatew01);
		mImgCatex01 = (ImageView)findViewById(R.id.imgCatex01);

		// All 25 images share one listener. If an id were missing from the layout, findViewById
		// would return null and the matching call here would throw.
		mImgCate000.setOnClickListener(cateClickListener);
		mImgCatea01.setOnClickListener(cateClickListener);
		mImgCateb01.setOnClickListener(cateClickListener);
		mImgCatec01.setOnClickListener(cateClickListener);
		mImgCated01.setOnClickListener(cateClickListener);
		mImgCatee01.setOnClickListener(cateClickListener);
		mImgCatef01.setOnClickListener(cateClickListener);
		mImgCateg01.setOnClickListener(cateClickListener);
		mImgCateh01.setOnClickListener(cateClickListener);
		mImgCatei01.setOnClickListener(cateClickListener);
		mImgCatej01.setOnClickListener(cateClickListener);
		mImgCatek01.setOnClickListener(cateClickListener);
		mImgCatel01.setOnClickListener(cateClickListener);
		mImgCatem01.setOnClickListener(cateClickListener);
		mImgCaten01.setOnClickListener(cateClickListener);
		mImgCateo01.setOnClickListener(cateClickListener);
		mImgCatep01.setOnClickListener(cateClickListener);
		mImgCateq01.setOnClickListener(cateClickListener);
		mImgCater01.setOnClickListener(cateClickListener);
		mImgCates01.setOnClickListener(cateClickListener);
		mImgCatet01.setOnClickListener(cateClickListener);
		mImgCateu01.setOnClickListener(cateClickListener);
		mImgCatev01.setOnClickListener(cateClickListener);
		mImgCatew01.setOnClickListener(cateClickListener);
		mImgCatex01.setOnClickListener(cateClickListener);

	}

}

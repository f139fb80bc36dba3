package info.androidx.premama2calendf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.premama2calendf.db.Osirase;
import info.androidx.premama2calendf.db.OsiraseDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.LinedEditText;
import info.androidx.premama2calendf.util.RecodeDateTime;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TodoEditActivity extends AbstractPetSelectivity implements DialogCalcImple, DialogMarkImple {
	public static final int NUM_SUMPRICE = 0;
	/**
	 * Edit number handed to DialogMark and matched again in the execMark switch.
	 */
	public static final int NUM_MARK = 0;
	/**
	 * Edit number handed to DialogCalc for the count button and matched in the execCalc switch.
	 */
	public static final int NUM_KAZU = 2;
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_TODO = "KEY_TODO";
	public static final String KEY_MEDICINEID = "KEY_MEDICINEID";

	/**
	 * Reused as the base calendar whenever setTitleEx parses the entry's date.
	 */
	private final Calendar mTmpcal = Calendar.getInstance();

	/**
	 * Item id of the reminder menu entry; the mail entry uses the literal id 2.
	 */
	private static final int TODO_ID = Menu.FIRST;
	public static final int REQUEST_EDIT = 0;

	/**
	 * The entry being edited. Every listener writes into it, and saveTodo, moveHand and the
	 * reminder register button replace it with the object returned by mTodoDao.save.
	 */
	private Todo mTodo;

	private TodoDao mTodoDao;
	private OsiraseDao mOsiraseDao;
	private Osirase mOsirase;

	public static final int mCompresssize = 80;
	private int mPosition = -1;

	private static Display mDisplay;
	private int mviewWidth = 0;
	private int mviewHeight = 0;

	/**
	 * Never reassigned in this class, so time pickers and the getHour12 display always get 24-hour
	 * mode.
	 */
	private boolean mIs24Hours = true;
	private boolean mIsRadioUpdate = false;
	/**
	 * Reminder dialog, rebuilt on each menu selection; the register and cancel listeners dismiss
	 * it.
	 */
	private Dialog mDialog;

	private String mDetailfile = "";
	private String mDetailfiles = "";
	private boolean mBolPhoto = false;
	private Uri mImageUri;
	private String mImageType;
	private Bitmap mBitmap;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	private LinedEditText mEditTextMemo;
	private EditText mEditTextTitle;

	private TextView mTxtOsirasecontents;
	private Button mBtnDelete;
	private Button mBtnPrevMove;
	private Button mBtnNextMove;
	private Button mBtnPicture;
	private Button mBtnPhoto;
	/**
	 * The three reminder buttons live inside mDialog and stay null until the reminder menu is
	 * first opened; the shared time and clear listeners compare views against them.
	 */
	private Button mBtnRhiduke;
	private Button mBtnRhidukeClear;
	private Button mBtnRjikan;
	private Button mBtnJikanfrom;
	private Button mBtnJikanfromClear;
	private Button mBtnJikanto;
	private Button mBtnJikantoClear;
	private Button mBtnIconClear;
	private Button mBtnKazu;

	private TableRow mTableLayoutTitle;
	private ArrayAdapter<String> mDayAdapter;
	private Long mrowid;
	private ImageView mImageImage;
	private Button mBtnImgClear;
	private ImageView mImgIcon;
	private EditText mEditSelei;
	private ImageView mImageCheck;

	private SharedPreferences sharedPreferences;
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window settings come before setContentView, since a window feature must be
		// requested before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.todoedit);

		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);
		UtilEtc.setLocalDecimal(this);
		// Not read anywhere in this class.
		mImageUri = Uri.fromFile(new File(MainActivity.APPDIR + "ini.jpg"));
		
		mrowid = null;
		mTodoDao = new TodoDao(this);
		mOsiraseDao = new OsiraseDao(this);
		LinearLayout linearlayout = (LinearLayout) this.findViewById(R.id.LinearLayout01);

		mEditTextMemo = (LinedEditText) findViewById(R.id.EditContent);

		mIsRadioUpdate = false;

		mImagePet = (ImageView) this.findViewById(R.id.imagePet);
		mImagePet.setOnClickListener(petClickListener);
		mBtnDelete = (Button) this.findViewById(R.id.BtnDelete);
		mBtnDelete.setOnClickListener(deleteClickListener);

		mBtnPrevMove = (Button) this.findViewById(R.id.BtnPrevMove);
		mBtnPrevMove.setOnClickListener(prevMoveClickListener);
		mBtnNextMove = (Button) this.findViewById(R.id.BtnNextMove);
		mBtnNextMove.setOnClickListener(nextMoveClickListener);

		mImageCheck = (ImageView) this.findViewById(R.id.imageCheck);
		mImageCheck.setOnClickListener(checkClickListener);

		mEditTextTitle = (EditText)findViewById(R.id.EditTextTitle);
		
		mTxtOsirasecontents = (TextView) this.findViewById(R.id.osirasecontents);

		mBtnJikanfrom = (Button) this.findViewById(R.id.BtnJikanfrom);
		mBtnJikanfrom.setOnClickListener(jikanClickListener);
		mBtnJikanfromClear = (Button) this.findViewById(R.id.BtnJikanfromClear);
		mBtnJikanfromClear.setOnClickListener(clearClickListener);
		mBtnJikanto = (Button) this.findViewById(R.id.BtnJikanto);
		mBtnJikanto.setOnClickListener(jikanClickListener);
		mBtnJikantoClear = (Button) this.findViewById(R.id.BtnJikantoClear);
		mBtnJikantoClear.setOnClickListener(clearClickListener);

		mImgIcon = (ImageView) this.findViewById(R.id.ImgIcon);
		mImgIcon.setOnClickListener(iconClickListener);
		mBtnIconClear = (Button) this.findViewById(R.id.BtnIconClear);
		mBtnIconClear.setOnClickListener(iconClearClickListener);

		mBtnKazu = (Button) this.findViewById(R.id.BtnKazu);
		mBtnKazu.setOnClickListener(numberClickListener);

		mEditSelei = (EditText) findViewById(R.id.EditSelei);
		mTodo = new Todo();
		mTodo.setIdpet(FuncApp.mPet);
		mOsirase = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_TODO) != null) {
				mTodo = (Todo) extras.get(KEY_TODO);
				// If no notice loads for the stored id, the id is reset to 0 so the entry no
				// longer points at it. If one loads, a null or negative rowid is normalised to
				// null.
				mOsirase = mOsiraseDao.load(mTodo.getIdosirase());
				if (mOsirase == null) {
					if (mTodo.getIdosirase() > 0) {
						mTodo.setIdosirase(0l);
					}
				} else {
					if (mTodo.getRowid() == null || mTodo.getRowid() < 0) {
						mTodo.setRowid(null);
					}
				}
				outInfo();
			}
			if (extras.get(KEY_HIDUKE) != null) {
				String hiduke = extras.getString(KEY_HIDUKE);
				mTodo.setHiduke(hiduke);
			}
		}
		if (mTodo.getBackid() == null) {
			long backid = mTodoDao.getMaxId();
			backid = backid + 1;
			mTodo.setBackid(backid);
		}
		mIsRadioUpdate = true;
		setTitleEx();
	}

	/**
	 * Copies mTodo into the views. With a linked notice it also shows the notice text, hides that
	 * text when empty, and makes the delete button INVISIBLE so it keeps its layout space. The
	 * icon is resolved by drawable name, and an empty name sets resource 0 to clear the image.
	 */
	private void outInfo() {
		if (this.mOsirase != null) {
			this.mEditTextTitle.setText(mTodo.getTitle());
			this.mTxtOsirasecontents.setText(mOsirase.getContent());
			if (mOsirase.getContent().equals("")) {
				this.mTxtOsirasecontents.setVisibility(View.GONE);
			} else {
				this.mTxtOsirasecontents.setVisibility(View.VISIBLE);
			}

			if (!mTodo.getJikanFrom().equals("")) {
			}
			this.mBtnDelete.setVisibility(View.INVISIBLE);
		} else {
		this.mEditTextTitle.setText(mTodo.getTitle());
		}
		mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(), mIs24Hours));
		mBtnJikanto.setText(UtilString.getHour12(mTodo.getJikanTo(), mIs24Hours));
		mEditTextMemo.setText(mTodo.getContent());
		if (mTodo.getIcon().equals("")){
			mImgIcon.setImageResource(0);
		} else {
			mImgIcon.setImageResource(this.getResources().getIdentifier(mTodo.getIcon(), "drawable", this.getPackageName()));
		}
		mBtnKazu.setText(mTodo.getKazu());
		mEditSelei.setText(mTodo.getValue());
		
		this.outCheck();
	}

	/**
	 * Shows the entry's date as the header. With an empty date the header keeps whatever text it
	 * already has.
	 */
	private void setTitleEx() {
		String hiduke = mTodo.getHiduke();
		if (!hiduke.equals("")) {
			TextView textview = (TextView)this.findViewById(R.id.txtyear);
			Calendar cal = UtilString.toCalendar(mTodo.getHiduke(), mTmpcal);
			String text = RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis());
			textview.setText(text);
		}
	}

	/**
	 * Starts a blank entry for the pet now in FuncApp.mPet. It keeps the old date and backid, so
	 * image file names stay the same, and does not call saveTodo for the replaced entry.
	 */
	public void selectPet() {
		Todo oldTodo = mTodo;
		mTodo = new Todo();
		mTodo.setIdpet(FuncApp.mPet);
		mTodo.setHiduke(oldTodo.getHiduke());
		mTodo.setBackid(oldTodo.getBackid());
		outInfo();
	}

	/**
	 * Only the exact value "Y" counts as checked; "N" or any other string shows the empty box.
	 */
	private void outCheck(){
		if (mTodo.getCheckm().equals("Y")) {
			mImageCheck.setImageResource(R.drawable.checkbox_on);
		} else {
			mImageCheck.setImageResource(R.drawable.checkbox_off);
		}
	}
	
	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			// Toggles between "Y" and "N"; any value other than "Y" becomes "Y".
			if (mTodo.getCheckm().equals("Y")) {
				mTodo.setCheckm("N");
			} else {
				mTodo.setCheckm("Y");
			}
			outCheck();
		}
	};

	/**
	 * Asks for confirmation first. OK removes the image files, then the row, then closes the
	 * screen; No just dismisses.
	 */
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TodoEditActivity.this);
			alertDialogBuilder.setTitle(mTodo.getTitle());
			alertDialogBuilder.setMessage(R.string.deleteMsg);
			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					deleteImageFile();
					mTodoDao.delete(mTodo);
					TodoEditActivity.this.finish();
				}
			});
			alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	};

	/**
	 * Each entry can own four files, a1/a1s and a2/a2s, all named from backid, so backid must be
	 * set before this runs.
	 */
	private void deleteImageFile() {
		UtilFileCmn.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a1.jpg");
		UtilFileCmn.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a1s.jpg");
		UtilFileCmn.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a2.jpg");
		UtilFileCmn.deleteFile(MainActivity.APPDIR + mTodo.getBackid() + "a2s.jpg");
	}

	private View.OnClickListener iconClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			// The picked drawable name comes back through execMark with NUM_MARK.
			DialogMark dialogMark = new DialogMark(TodoEditActivity.this, -1, NUM_MARK);
			dialogMark.show();
		}
	};

	private View.OnClickListener iconClearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			mImgIcon.setImageResource(0);
			mTodo.setIcon("");
		}
	};

	/**　マークのイメージ選択イベント */
	public void execMark(String image, int editNo) {
		switch (editNo) {
		case NUM_MARK:
			mImgIcon.setImageResource(this.getResources().getIdentifier(image, "drawable", this.getPackageName()));
			mTodo.setIcon(image);
			break;
		default:
				break;
		}
	}

	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == mBtnKazu) {
				UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
				// The current count is offered to the calculator only if checkNum accepts it;
				// otherwise the dialog starts empty. The result returns via execCalc with
				// NUM_KAZU.
				String sLabel = mTodo.getKazu();
				if (!UtilString.checkNum(sLabel)) {
					sLabel = "";
				}
				DialogCalc dialog = new DialogCalc(TodoEditActivity.this, UtilEtc.getCalcLocateString(sLabel), NUM_KAZU, false, TodoEditActivity.this.getText(R.string.kazu).toString());
				dialog.show();
			}
		}
	};

	private View.OnClickListener prevMoveClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			exeMovdHand(-1);
		}
	};

	private View.OnClickListener nextMoveClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			exeMovdHand(1);
		}
	};

	/**
	 * Shared by the start, end and reminder time buttons. The picker opens at the current time
	 * unless the button's stored "HH:mm" value splits into exactly two parts; for example "09:30"
	 * opens at 9 and 30. An empty end time falls back to the start time.
	 */
	private View.OnClickListener jikanClickListener = new View.OnClickListener() {
		public void onClick(final View seleView) {
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			Calendar calendar = Calendar.getInstance();

			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			String sTmp = "";
			if (seleView == mBtnJikanfrom) {
				sTmp = mTodo.getJikanFrom();
			}
			if (seleView == mBtnJikanto) {
				sTmp = mTodo.getJikanTo();
				if (sTmp.equals("") && (!mTodo.getJikanFrom().equals(""))) {
					sTmp = mTodo.getJikanFrom();
				}
			}
			if (seleView == mBtnRjikan) {
				sTmp = mTodo.getRjikan();
			}
			if (!sTmp.equals("")) {
				String jikan[] = sTmp.split(":");
				if (jikan.length == 2) {
					hour = Integer.valueOf(jikan[0]);
					minute = Integer.valueOf(jikan[1]);
				}
			}
			TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hour, int minute) {
					// The picked time is stored as padded hour and minute joined by ":" in the
					// field of whichever button opened the picker.
					if (seleView == mBtnJikanfrom) {
						mTodo.setJikanFrom(UtilString.pad(hour) + ":" + UtilString.pad(minute));
						mBtnJikanfrom.setText(UtilString.getHour12(mTodo.getJikanFrom(), mIs24Hours));
					}
					if (seleView == mBtnJikanto) {
						mTodo.setJikanTo(UtilString.pad(hour) + ":" + UtilString.pad(minute));
						mBtnJikanto.setText(UtilString.getHour12(mTodo.getJikanTo(), mIs24Hours));
					}
					if (seleView == mBtnRjikan) {
						mTodo.setRjikan(UtilString.pad(hour) + ":" + UtilString.pad(minute));
						mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
						// Choosing a reminder time while no reminder date is set fills in today's
						// date, so the reminder always has both parts.
						if (mTodo.getRhiduke().equals("")) {
							Calendar calendar = Calendar.getInstance();
							String hiduke = UtilString.dateformat(calendar.get(Calendar.YEAR), calendar
									.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
							mTodo.setRhiduke(hiduke);
							mBtnRhiduke.setText(mTodo.getRhiduke());
						}
					}
				}
			};
			TimePickerDialog timePickerDialog = new TimePickerDialog(TodoEditActivity.this, onTimeSetListener, hour, minute, mIs24Hours);
			timePickerDialog.show();
		}
	};

	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(TodoEditActivity.this,FuncApp.mIsVibrate);
			Button button = (Button) v;
			if (v == mBtnJikanfromClear) {
				mBtnJikanfrom.setText("");
				mTodo.setJikanFrom("");
			}
			if (v == mBtnJikantoClear) {
				mBtnJikanto.setText("");
				mTodo.setJikanTo("");
			}
			// Clearing the reminder date also clears the reminder time, since a time alone cannot
			// be scheduled.
			if (v == mBtnRhidukeClear) {
				mBtnRhiduke.setText("");
				mTodo.setRhiduke("");
				mTodo.setRjikan("");
				mBtnRjikan.setText("");
			}
		}
	};

	/**
	 * Confirms a move by one day; a negative step shows the "previous" message, anything else the
	 * "next" one.
	 */
	private void exeMovdHand(final int intmove) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(TodoEditActivity.this);
		alertDialogBuilder.setTitle(mTodo.getTitle());
		if (intmove < 0) {
			alertDialogBuilder.setMessage(R.string.moveprev);
		} else {
			alertDialogBuilder.setMessage(R.string.movenext);
		}
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				moveHand(intmove);
			}
		});
		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * clear() drops the current time fields, so set() gives midnight of the entry's date. The
	 * month is converted from 1-based to 0-based. add() handles rollover, so stepping -1 from the
	 * first of a month lands on the previous month's last day. The moved entry is saved
	 * immediately.
	 */
	private void moveHand(int i) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(mTodo.getHidukey(), mTodo.getHidukem() - 1, mTodo.getHiduked());
		cal.add(Calendar.DATE, i);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String hiduke = UtilString.dateformat(year, month, day);
		mTodo.setHiduke(hiduke);
		mTodo = mTodoDao.save(mTodo);
		setTitleEx();
	}

	/**
	 * Copies the three text fields into mTodo, then saves only if the title, content, start time
	 * or end time is non-empty, or an a1/a2 image exists. A blank entry therefore leaves no row,
	 * and a count, value, icon or check mark alone does not trigger a save.
	 */
	private void saveTodo() {
		mTodo.setTitle(mEditTextTitle.getText().toString());
		mTodo.setContent(mEditTextMemo.getText().toString());
		mTodo.setValue(mEditSelei.getText().toString());

		boolean binputdata = false;
		binputdata |= UtilFileCmn.existsFile((MainActivity.APPDIR + mTodo.getBackid() + "a1.jpg"));
		binputdata |= UtilFileCmn.existsFile((MainActivity.APPDIR + mTodo.getBackid() + "a2.jpg"));
		if (!mTodo.getTitle().equals("") || !mTodo.getContent().equals("") || !mTodo.getJikanFrom().equals("") || !mTodo.getJikanTo().equals("") || binputdata) {
			mTodo = mTodoDao.save(mTodo);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent dispatch_event) {
		// Saves on ACTION_DOWN only, so a press saves once, before super handles the back key and
		// closes the screen.
		if (dispatch_event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch (dispatch_event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					this.saveTodo();
			}
		}
		return super.dispatchKeyEvent(dispatch_event);
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		this.saveTodo();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, TODO_ID, 0, R.string.reminder)
		.setIcon(android.R.drawable.ic_menu_my_calendar);
		menu.add(0, 2, 0, R.string.mail)
				.setIcon(android.R.drawable.ic_menu_send);
		return true;
	}
	
	/**
	 * The reminder case builds a fresh dialog each time, wires its buttons to the shared listeners
	 * and lets setHideuke fill the date and a default time.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
			case TODO_ID:
				mDialog = new Dialog(this);
				mDialog.setContentView(R.layout.dialogreminder);
				mDialog.setTitle(R.string.reminder);
				mTableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
				Button btnlRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
				Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
				btnlRegist.setOnClickListener(registRemainderDialogClickListener);
				btnCancel.setOnClickListener(cancelDialogClickListener);
	
				mBtnRhiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
				mBtnRhiduke.setOnClickListener(hidukeClickListener);
				
				mBtnRhidukeClear = (Button) mDialog.findViewById(R.id.BtnHidukeClear);
				mBtnRhidukeClear.setOnClickListener(clearClickListener);
				
				mBtnRjikan = (Button) mDialog.findViewById(R.id.BtnJikan);
				mBtnRjikan.setOnClickListener(jikanClickListener);
				mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
				this.setHideuke();
				mDialog.show();
				break;
			case 2:
				this.execMail();
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Shows the reminder date in the device's date format. If that date is set and the reminder
	 * time is empty, the current time is filled in. If parsing throws, the date button is blanked
	 * and the default time is not set.
	 */
	private void setHideuke() {
		String date  = mTodo.getRhiduke();
		try {
			Calendar cal = UtilString.toCalendar(date, Calendar.getInstance());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			mBtnRhiduke.setText(DateFormat.getDateFormat(this).format(cal.getTime()));
			
			if (mTodo.getRjikan().equals("")) {
				Calendar calendar = Calendar.getInstance();
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				mTodo.setRjikan(UtilString.pad(hour) + ":" + UtilString.pad(minute));
				mBtnRjikan.setText(UtilString.getHour12(mTodo.getRjikan(), mIs24Hours));
			}
			
		} catch (Exception e) {
			mBtnRhiduke.setText("");
			Log.e("error -- ", e.toString(), e);
		}
	}

	private View.OnClickListener registRemainderDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Saves first so the entry has a rowid to put into the alarm intent.
			mTodo = mTodoDao.save(mTodo);
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			String nowhiduke = UtilString.dateformat(year, month, day);
			String nowjikan = UtilString.timeFormat(hour, minute);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(TodoEditActivity.this.getApplicationContext(), TodoReceiver.class);
			// The type carries the rowid, so each entry gets its own PendingIntent.
			// FLAG_UPDATE_CURRENT then replaces only this entry's earlier alarm.
			intent.setType(mTodo.getRowid() + "@");
			intent.putExtra("KEY", mTodo.getRowid());
			intent.putExtra("TODO", "Y");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(TodoEditActivity.this.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// Alarm moment parsed from the reminder date, the reminder time and ":00" seconds.
			Calendar cal = UtilString.toCalendar(mTodo.getRhiduke() + " " + mTodo.getRjikan() + ":00", calendar);
			boolean flgset = false;
			// Dates and times are compared as strings, which follows chronological order while
			// both sides use the same zero-padded layout. A future date always sets the alarm,
			// today sets it only if the time is not yet past, and a past date cancels any alarm
			// for this entry.
			if (mTodo.getRhiduke().compareTo(nowhiduke) >= 0) {
				if (mTodo.getRhiduke().equals(nowhiduke)) {
					if (mTodo.getRjikan().compareTo(nowjikan) >= 0) {
						flgset = true;
					}
				} else {
					flgset = true;
				}
				// a reminder already past today is left as it is
				if (flgset) {
					am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
				}
			} else {
				am.cancel(pendingIntent);
			}
			mDialog.dismiss();
		}
	};

	/**
	 * Opens a date picker at the stored reminder date, falling back to now if parsing throws or
	 * returns null.
	 */
	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Calendar cal = Calendar.getInstance();
			try {
				cal = UtilString.toCalendar(mTodo.getRhiduke(), cal);
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
			if (cal == null) {
				cal = Calendar.getInstance();
			}

			int nYear = cal.get(Calendar.YEAR);
			int nMonth = cal.get(Calendar.MONTH);
			int nDay = cal.get(Calendar.DAY_OF_MONTH);

			DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int month, int day) {
					// Builds "yyyy-MM-dd" by left-padding with zeros and keeping the last digits.
					// The picker's 0-based month is raised by one, so month index 0 becomes "01"
					// and day 5 becomes "05".
					String s = "0000" + String.valueOf(year);
					s = s.substring(s.length() - 4);
					String sMonth = "00" + String.valueOf(month + 1);
					s = s + "-" + sMonth.substring(sMonth.length() - 2);
					String sDay = "00" + String.valueOf(day);
					s = s + "-" + sDay.substring(sDay.length() - 2);
					mTodo.setRhiduke(s);
					setHideuke();
				}
			};
			DatePickerDialog pickerDialog = new DatePickerDialog(TodoEditActivity.this, listener, nYear, nMonth, nDay);
			pickerDialog.onCreatePanelView(nYear);
			pickerDialog.onCreatePanelView(nMonth);
			pickerDialog.onCreatePanelView(nDay);
			pickerDialog.show();
		}
	};

	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};
	
	/**
	 * Shares the entry as plain text, with the title as subject. The body starts with a time-range
	 * line only when a start time is set, followed by the content.
	 */
	private void execMail(){
		String contents = "";
		if (!mTodo.getJikanFrom().equals("")) {
			contents += getText(R.string.jikan)+":"+mTodo.getJikanFrom() + " - " + mTodo.getJikanTo() + "\n";
		}
		contents += mTodo.getContent();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, mTodo.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, contents);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Saves first so a filled entry has a rowid to restore. An unsaved entry stores -1, with
	 * backid and date kept so a blank entry can be rebuilt with the same image prefix.
	 */
	public void onSaveInstanceState(Bundle outState) {
		this.saveTodo();
		if (mTodo != null && !(mTodo.getRowid() == null)) {
			outState.putLong("rowid", mTodo.getRowid());
		} else {
			outState.putLong("rowid", -1);
		}
		outState.putLong("backid", mTodo.getBackid());
		outState.putString("hiduke", mTodo.getHiduke());
		outState.putString("mImageType", mImageType);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reloads the entry from the database when rowid is 0 or more, or starts a blank one for the
	 * current pet on the -1 marker. It refills the date and backid only when the entry lacks them,
	 * then redraws.
	 */
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mImageType = savedInstanceState.getString("mImageType");
		long rowid = savedInstanceState.getLong("rowid");
		long backid = savedInstanceState.getLong("backid");
		String hiduke = savedInstanceState.getString("hiduke");
		if (rowid >= 0) {
			mTodo = mTodoDao.load(rowid);
		} else {
			mTodo = new Todo();
			mTodo.setIdpet(FuncApp.mPet);
		}
		if (mTodo.getHiduke().equals("")) {
			mTodo.setHiduke(hiduke);
		}
		if (mTodo.getBackid() == null) {
			mTodo.setBackid(backid);
		}
		this.outInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 計算機イベント
	 */
	public void execCalc(String value, String operand, int editno) {
		if (value.equals("0")) {
			value = "";
		}
		switch (editno) {
		case NUM_KAZU:
			mBtnKazu.setText(value);
			mTodo.setKazu(value);
			break;
		default:
				break;
		}
	}

	/**
	 * Required by DialogCalcImple; nothing happens here when the calculator is backed out of.
	 */
	public void backCalc(int editno) {
	}
}

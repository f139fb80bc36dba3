/*
 * Shows the to-do entries stored for one date as a list, reading the date from the launching
 * intent and querying the DAO again each time the screen is created, resumed or an edit returns
 * OK. Tapping a row stores that entry in mTodo and opens the edit screen with it. The dialog
 * listeners and the menu actions for editing the note, sending and deleting all work on whichever
 * entry mTodo last held. The preference "check_key" is read here at start and written by the check
 * listener, and the adapter reads it again for every row it draws.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;

import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.RecodeDateTime;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilString;

import java.util.Calendar;
import java.util.List;

public class TodoListActivity extends Activity implements
		DialogCalcImple {
	/**
	 * データベースの編集を受け付けた場合のリクエストコード。
	 */
	public static final int REQUEST_EDIT = 0;
	/**
	 * Built once when the class loads, from the external storage path; SCREENFILE is derived from
	 * it.
	 */
	private static final String APPDIR = Environment
			.getExternalStorageDirectory().getPath() + "/handcalen/";

	public static final String SCREENFILE = APPDIR + "pic.png";

	/**
	 * intentを使って値を渡すときのキー値
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * ディスプレイクラス
	 */
	private static Display mDisplay;
	private ArrayAdapter<Todo> mAdapter;
	private ListView listView;
	private Dialog mDialog;
	private EditText mEditTextTag;
	private TableRow mTableLayoutTitle;
	/**
	 * The entry last tapped in the list; menu cases 0 and 3 and the dialog listeners dereference
	 * it, so they assume a row was tapped first.
	 */
	private Todo mTodo;

	private SharedPreferences sharedPreferences;
	public static final int NUM_SUMPRICE = 0;
	/**
	 * Loaded from "check_key" in onCreate, with "N" when the key is absent.
	 */
	private String mCheck = "N";
	private Button mBtnRhiduke;
	private Button mBtnRhidukeClear;
	private Button mBtnRjikan;
	private final Calendar mTmpcal = Calendar.getInstance();
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	private TodoDao mTodoDao;
	private String mHiduke;
	private CheckBox mCheckBoxCheck;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private boolean mIs24Hours = true;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.todolist);

		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		/**
		 * sharedPreferencesの準備
		 */
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);
		/**
		 * データベースの準備
		 */
		mHiduke = "";
		mTodoDao = new TodoDao(this);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Presence is checked before getString so a missing key leaves mHiduke as "" instead
			// of null, which the equals call in setTitleEx needs.
			if (extras.get(KEY_HIDUKE) != null)
				mHiduke = extras.getString(KEY_HIDUKE);
		}
		setTitleEx();

		LinearLayout linearlayout = (LinearLayout) findViewById(R.id.main);

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		mCheck = sharedPreferences.getString("check_key", "N");

		// onResume follows onCreate and calls setList again, so on first start the list is queried
		// twice.
		setList();

	}

	@Override
	public void onResume() {
		// Runs on every return to this screen, so the list picks up changes made elsewhere even
		// without a result.
		setList();
		super.onResume();
	}

	private void setTitleEx() {
		// With no date the default activity title is kept.
		if (mHiduke.equals(""))
			return;
		// Parses mHiduke into the shared mTmpcal, then appends the date without time to the app
		// name.
		setTitle(getString(R.string.app_name) + " "
				+ RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mHiduke,mTmpcal).getTimeInMillis()));
	}

	/**
	 * 一覧を表示
	 */
	public void setList() {

		// The date is bound to the "hiduke= ?" placeholder instead of being concatenated; with
		// mHiduke "" only rows whose hiduke is the empty string match.
		final String[] whereArg = { mHiduke };
		// A new adapter is built on each call with bolAllorOne false, so the per-pet name header
		// in each row stays hidden.
		final List<Todo> list = mTodoDao.list("hiduke= ?", whereArg);

		// アダプタを設定します。
		mAdapter = new TodoListAdapter(TodoListActivity.this,
				R.layout.todolist_row, list,false);

		listView = (ListView) findViewById(R.id.ListView01);
		
		// 表示リストが空のときに表示するビューを登録
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));
		// リストビューの項目をクリックしたときに呼び出されるリスナーを登録します。
		listView.setOnItemClickListener(listOnItemClickListener);
		listView.setAdapter(mAdapter);
	}

	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(TodoListActivity.this, FuncApp.mIsVibrate);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			if (((CheckBox) view).isChecked()) {
				editor.putString("check_key", "Y");
			} else {
				editor.putString("check_key", "N");
			}
			// commit writes synchronously, so the preference holds the new value before
			// notifyDataSetChanged makes getView read it again.
			editor.commit();
			mAdapter.notifyDataSetChanged();

		}
	};

	private View.OnClickListener newClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(TodoListActivity.this,FuncApp.mIsVibrate);
			final Intent i = new Intent(TodoListActivity.this,
					TodoEditActivity.class);
			i.putExtra(KEY_ROWID, mTodo.getRowid());
			startActivityForResult(i, REQUEST_EDIT);
		}
	};

	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View view) {

			mDialog.dismiss();
		}
	};

	/**
	 * 項目をクリックすると、選択した項目に応じたデータが編集画面に 表示されます。
	 */
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			UtilEtc.exeVibrator(TodoListActivity.this,FuncApp.mIsVibrate);
			// getItem returns the element at this position of the list the adapter was built with.
			mTodo = mAdapter.getItem(position);
			Intent i = new Intent(TodoListActivity.this, TodoEditActivity.class);
			i.putExtra(TodoEditActivity.KEY_TODO, mTodo);
			startActivityForResult(i, REQUEST_EDIT);
		}
	};
	private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Copies the edited text into the selected entry, saves it, and keeps the object save
			// returns as the current entry.
			mTodo.setContent(mEditTextTag.getText().toString());
			mTodo = mTodoDao.save(mTodo);
			mDialog.dismiss();
		}
	};
	private View.OnClickListener registRemainderDialogClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			mTodo = mTodoDao.save(mTodo);

			final Calendar calendar = Calendar.getInstance();
			final int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 for dateformat.
			final int month = calendar.get(Calendar.MONTH) + 1;
			final int day = calendar.get(Calendar.DAY_OF_MONTH);
			final int hour = calendar.get(Calendar.HOUR_OF_DAY);
			final int minute = calendar.get(Calendar.MINUTE);
			String sDateTime = UtilString.dateformat(year,month,day)+UtilString.timeFormat(hour,minute);

			AlarmManager alm = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent i = new Intent(getApplicationContext(),
					TodoReceiver.class);
			// Setting the type to the row id makes intents for different rows distinct under
			// Intent.filterEquals, so request code 0 does not make rows share one PendingIntent;
			// FLAG_UPDATE_CURRENT replaces the extras for the same row.
			i.setType(String.valueOf(mTodo.getRowid()));
			i.putExtra("KEY", mTodo.getRowid());
			PendingIntent pi = PendingIntent.getBroadcast(
					getApplicationContext(), 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT
							| PendingIntent.FLAG_IMMUTABLE);
			mDialog.dismiss();
		}
	};

	/**
	 * 日付選択ダイアログを表示
	 */
	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			Calendar calendar = Calendar.getInstance();
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			final int year = calendar.get(Calendar.YEAR);
			// Left zero-based because DatePickerDialog expects a zero-based month.
			final int month = calendar.get(Calendar.MONTH);
			final int day = calendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker picker, int selYear,
						int selMonth, int selDay) {
					// Pads then keeps the last digits: year 2024 gives "00002024" and then "2024",
					// month index 2 gives "003" and then "03", day 5 gives "05", so the result is
					// "2024-03-05".
					String sYear = "0000" + String.valueOf(selYear);
					String sYear4 = sYear.substring(sYear.length() - 4);
					String sMonth = "00" + String.valueOf(selMonth + 1);
					String sYearMonth = sYear4 + "-" + sMonth.substring(sMonth.length() - 2);
					String sDay = "00" + String.valueOf(selDay);
					String sDate = sYearMonth + "-" + sDay.substring(sDay.length() - 2);
				}
			};
			DatePickerDialog dialog = new DatePickerDialog(
					TodoListActivity.this, dateSetListener, year, month, day);
			dialog.onCreatePanelView(year);
			dialog.onCreatePanelView(month);
			dialog.onCreatePanelView(day);
			dialog.show();
		}
	};

	/*
	 * 他画面から復帰時の処理
	 */
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Refreshes only on a successful edit; onResume, which runs afterwards, refreshes again as
		// well.
		if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
			setList();
		}
	}

	/*
	 * メニュー作成
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/*
	 * メニュー選択時のイベント
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

		// Only item ids 0, 2 and 3 act; any other id falls through and still reports the event as
		// handled.
		switch (item.getItemId()) {
		case 0:
			// Case 0 opens a dialog to edit mTodo's content: Regist saves it through
			// registDialogClickListener and Cancel only dismisses.
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);
			mTableLayoutTitle = (TableRow) mDialog
					.findViewById(R.id.TableRowTitle);
			mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
			mEditTextTag.setText(mTodo.getContent());
			// ボタン
			Button btnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
			Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
			// 入力完了
			btnRegist.setOnClickListener(registDialogClickListener);
			btnCancel.setOnClickListener(cancelDialogClickListener);

			mDialog.show();
			break;
		case 2:
			execMail();
			break;
		case 3:
			// Case 3 asks for confirmation; OK deletes mTodo and finishes this screen instead of
			// refreshing the list, and No just lets the dialog close.
			final AlertDialog.Builder alertDeleteDialog = new AlertDialog.Builder(
					this);

			// OK ボタンとイベントリスナーを追加
			alertDeleteDialog.setTitle(mTodo.getTitle());
			alertDeleteDialog.setMessage(R.string.deleteMsg);
			alertDeleteDialog.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mTodoDao.delete(mTodo);
							finish();
						}
					});
			alertDeleteDialog.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			// ダイアログの作成と表示
			alertDeleteDialog.create().show();
			break;
		}
		return true;
	}

	private void execMail() {
		// Does nothing when the list is empty.
		final int len = mAdapter.getCount();
		String body = "";
		if (len > 0) {
			body += mTodo.getTitle() + System.getProperty("line.separator");
			
			final Intent sendIntent = new Intent();
			
			sendIntent.setAction(Intent.ACTION_SEND);

			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(sendIntent);
		}

	}

	/*
	 * 終了時に実行
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean dispatchKeyEvent(final KeyEvent kevent) {
		if (kevent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			final int action = kevent.getAction();
		}
		// Every key event, the back key included, still goes to the default handling.
		return super.dispatchKeyEvent(kevent);
	}

	/**
	 * Empty implementation of DialogCalcImple, so calls to it have no effect here.
	 */
	@Override
	public void backCalc(int editno) {
	}

	/**
	 * Empty implementation of DialogCalcImple, so calls to it have no effect here.
	 */
	@Override
	public void execCalc(String value, String operand, int editno) {
	}

}

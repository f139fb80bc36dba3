package info.androidx.premama2calendf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * リマインダーDAOクラス
 */
public class TodoDao {
	// DatabaseOpenHelper
	private DatabaseOpenHelper helper = null;

	/**
	 * コンストラクタ
	 */
	public TodoDao(Context context) {
		super();

		// DatabaseOpenHelperを生成する
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * Todoの各値をContentValuesに設定する
	 * @param todo
	 * @return
	 */
	public ContentValues setValue(Todo todo) {
		// Leaves out _id, so insert lets SQLite assign the key and update never changes it; the
		// getters supply idpet 1 for 0, idosirase -1 for null and priority "3" for empty.
		ContentValues values = new ContentValues();
		values.put(Todo.COLUMN_IDPET, todo.getIdpet());
		values.put(Todo.COLUMN_IDOSIRASE, todo.getIdosirase());
		values.put(Todo.COLUMN_IDBUNRUI, todo.getIdbunrui());
		values.put(Todo.COLUMN_TITLE, todo.getTitle());
		values.put(Todo.COLUMN_KAZU, todo.getKazu());
		values.put(Todo.COLUMN_VALUE, todo.getValue());
		values.put(Todo.COLUMN_CONTENT, todo.getContent());

		values.put(Todo.COLUMN_HIDUKE, todo.getHiduke());
		values.put(Todo.COLUMN_JIKANFROM, todo.getJikanFrom());
		values.put(Todo.COLUMN_JIKANTO, todo.getJikanTo());
		values.put(Todo.COLUMN_CHECK, todo.getCheckm());
		values.put(Todo.COLUMN_COMMENTA, todo.getCommenta());
		values.put(Todo.COLUMN_CHECKA, todo.getChecka());
		values.put(Todo.COLUMN_JIKANA, todo.getJikana());
		values.put(Todo.COLUMN_COMMENTB, todo.getCommentb());
		values.put(Todo.COLUMN_CHECKB, todo.getCheckb());
		values.put(Todo.COLUMN_JIKANB, todo.getJikanb());
		values.put(Todo.COLUMN_COMMENTC, todo.getCommentc());
		values.put(Todo.COLUMN_CHECKC, todo.getCheckc());
		values.put(Todo.COLUMN_JIKANC, todo.getJikanc());
		values.put(Todo.COLUMN_ICON, todo.getIcon());
		values.put(Todo.COLUMN_RHIDUKE, todo.getRhiduke());
		values.put(Todo.COLUMN_RJIKAN, todo.getRjikan());
		values.put(Todo.COLUMN_BACKID, todo.getBackid());
		values.put(Todo.COLUMN_PRIORITY, todo.getPriority());
		return values;
	}

	/**
	 * Todoを保存する
	 * @param todo
	 * @return　保存後のTodo（失敗時はnull）
	 */
	public Todo save(Todo todo) {
		String table = Todo.TABLE_NAME;
		SQLiteDatabase db = helper.getWritableDatabase();
		Todo result = null;
		try {
			ContentValues values = setValue(todo);
			// 行IDがnullの場合、INSERT文を、
			// そうでない場合はUPDATE文を発行する
			Long rowid = todo.getRowid();
			if (rowid == null) {
				// insert returns the new row id, or -1 when it fails, in which case load(-1) finds
				// no row and save returns null.
				rowid = db.insert(table, null, values);
			} else {
				db.update(table, values, "_id=?", 
						new String[] { String.valueOf(rowid) });
			}
			result = load(rowid);
			
		} catch (Exception e) {
			// Any exception is logged and save returns null instead of throwing.
			Log.e("save", "save", e);
		} finally {
			db.close();
		}

		return result;
	}

	/**
	 * リマインダーを削除する
	 * @param todo
	 */
	public void delete(Todo todo) {
		String table = Todo.TABLE_NAME;

		// DBの書き込み可能インスタンスを取得する
		SQLiteDatabase db = helper.getWritableDatabase();

		try {
			db.delete(table, "_id=?", new String[] { String.valueOf(todo.getRowid()) });
		} finally {
			db.close();
		}
	}
	/**
	 * ペットIDに該当するリマインダーを削除する
	 * @param idpet
	 */
	public void DeleteIdCalen(Long idpet) {
		String table = Todo.TABLE_NAME;

		// DBインスタンスを取得する
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			// Removes every row with the given idpet, not just one.
			db.delete(table, 
					Todo.COLUMN_IDPET + "=?",
					new String[] { String.valueOf(idpet) });
		} finally {
			db.close();
		}
	}

	/**
	 * Todoを取得する
	 */
	public Todo load(Long rowid) {
		String table = Todo.TABLE_NAME;
		String selection = Todo.COLUMN_ID + "=?";

		// DBの読み込み専用インスタンスを取得する
		SQLiteDatabase db = helper.getReadableDatabase();
		Todo todo = null;

		try {
			// クエリを発行する
			Cursor cur = db.query(table, null, selection,
					new String[] { String.valueOf(rowid) }, null, null, null);
			cur.moveToFirst();

			// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and load returns null; otherwise the break limits it to the first row.
			while (!cur.isAfterLast()) {
				todo = getRecord(cur);
				break;
			}
			cur.close();
		} finally {
			db.close();
		}

		return todo;
	}

	/**
	 * すべてのTODOを取得する
	 * @return List TODOリスト
	 */
	public List<Todo> list() {
		String table = Todo.TABLE_NAME;

		// DBの読み込み専用インスタンスを取得する
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Todo> list;

		// All rows ordered by _id; there is no catch here, so a query error reaches the caller
		// after the finally closes the database.
		try {
			// クエリを発行する
			Cursor cur = db.query(table, null, null, null, null, null, Todo.COLUMN_ID);

			// 検索結果をArrayListに格納する
			list = new ArrayList<Todo>();
			cur.moveToFirst();

			while (!cur.isAfterLast()) {
				list.add(getRecord(cur));
				cur.moveToNext();
			}

			cur.close();

		} finally {
			db.close();
		}

		return list;
	}
	/**
	 * Todoリストを取得する（複数）
	 * @param selection 検索条件
	 * @param selectionArgs 検索条件の値
	 * @return List TODOリスト
	 */
	public List<Todo> list(String selection, String[] selectionArgs) {
		String table = Todo.TABLE_NAME;

		// DBの読み込み専用インスタンスを取得する
		SQLiteDatabase db = helper.getReadableDatabase();
		Todo todo = null;
		List<Todo> list = new ArrayList<Todo>();

		// selection and selectionArgs become the WHERE clause and its ? values, and null for both
		// returns every row; any exception is logged and the rows read so far are returned.
		try {
			// クエリを発行する
			Cursor cur = db.query(
					table, null, selection, selectionArgs, null, null, Todo.COLUMN_HIDUKE);

			// 検索結果をArrayListに格納する
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				todo = getRecord(cur);
				
				list.add(todo);

				cur.moveToNext();
			}
			cur.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * Todoリストを取得する（複数）
	 * @param selection 検索条件
	 * @param selectionArgs 検索条件の値
	 * @param odr 並び順（nullなら日付順）
	 * @return List TODOリスト
	 */
	public List<Todo> list(String selection, String[] selectionArgs,
			String odr) {
		String table = Todo.TABLE_NAME;
		String orderKey = null;
		
		// DBの読み込み専用インスタンスを取得する
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Todo> list = new ArrayList<Todo>();
		Todo todo = null;

		try {
			// odr is used verbatim as the ORDER BY text, such as a column name followed by DESC;
			// null falls back to hiduke order.
			if (odr == null) {
				orderKey = Todo.COLUMN_HIDUKE;
			} else {
				orderKey = odr;
			}
			// クエリを発行する
			Cursor cur = db.query(
					table, null, selection, selectionArgs, null, null, orderKey);

			// 検索結果をArrayListに格納する
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				todo = getRecord(cur);
				list.add(todo);
				cur.moveToNext();
			}
			cur.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * Todoリスト（日付でＧｒｏｕｐ化）を取得する（複数）
	 * @param selection 検索条件
	 * @param selectionArgs 検索条件の値
	 * @return List TODOリスト
	 */
	public List<Dayevent> listKazuGroupDayevent(String selection, String[] selectionArgs,
			String odr) {
		String table = Todo.TABLE_NAME;
		
		// DBの読み込み専用インスタンスを取得する
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Dayevent> list = new ArrayList<Dayevent>();
		// One result row per distinct hiduke, with the date at index 0, the sum of kazu at 1 and
		// the row count at 2; getRecordDayevent reads these positions, so the order must stay.
		String[] columns = {Todo.COLUMN_HIDUKE, "sum(" + Todo.COLUMN_KAZU + ")", "count(*)"}; 
		
		try {
			// クエリを発行する（並び順は常に日付順）
			Cursor cur = db.query(
					table, columns, selection, selectionArgs, 
					Todo.COLUMN_HIDUKE,  null, Todo.COLUMN_HIDUKE);

			// 検索結果をArrayListに格納する
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				list.add(getRecordDayevent(cur));
				cur.moveToNext();
			}
			cur.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return list;
	}

	/**
	 * Todoリストを取得する（複数）<br>
	 * 日付グループのみ
	 * @param selection 検索条件
	 * @return List TODOリスト
	 */
	public List<Todo> listHidukeGroup(String selection) {
		String table = Todo.TABLE_NAME;
		String orderKey = null;
		String groupBy = null;
		Todo todo = null;
		
		// DBの読み込み専用インスタンスを取得する
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Todo> list = new ArrayList<Todo>();

		try {
			orderKey = Todo.COLUMN_HIDUKE;
			groupBy = Todo.COLUMN_HIDUKE;
			
			String[] columns = {Todo.COLUMN_HIDUKE, "count(*)"};
			
			// クエリを発行する
			Cursor cur = db.query(
					table, columns, selection, null,  groupBy, null, orderKey);
			// 検索結果をArrayListに格納する
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				todo = getRecHiduke(cur);
				list.add(todo);
				cur.moveToNext();
			}
			cur.close();
		} finally {
			db.close();
		}
		return list;
	}

	public int getMaxId() {
		// Takes the maximum of backid, not of _id.
		String queryString = "select max(" +
				Todo.COLUMN_BACKID + ") from " + Todo.TABLE_NAME;

		SQLiteDatabase db = helper.getReadableDatabase();
		int idMax = 0;
	        
		try {
			//SQL文を実行
			SQLiteCursor cur = (SQLiteCursor)db.rawQuery(queryString, null);
	        
			//カーソルを最初に移動
			cur.moveToFirst();

			//idMaxをカーソルからの値で初期化
			while (!cur.isAfterLast()) {
				// Only the single aggregate row is read; if the query throws, idMax stays 0.
				idMax = cur.getInt(0);
				break;
			}

			//カーソルの終了
			cur.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
	    
		return idMax;
	}

	
	/**
	 * 日付のみカーソル
	 * @param cursor
	 * @return　Todo (hiduke only)
	 */
	private Todo getRecHiduke(Cursor cursor) {
		// The stored hiduke must not be null for setHiduke; rowid stays null and the other fields
		// keep ini's defaults.
		Todo todo = new Todo();
		todo.setHiduke(cursor.getString(0));
		return todo;
	}
	
	/**
	 * 該当リテラルがあるか
	 * @param selection 検索条件
	 * @param selectionArgs 検索条件の値
	 * @return 該当（True),非該当(false)
	 */
	public boolean isData(String selection, String[] selectionArgs) {
		String table = Todo.TABLE_NAME;

		// DBの読み込み専用インスタンスを取得する
		SQLiteDatabase db = helper.getReadableDatabase();

		boolean ret = false;
		
		try {
			// クエリを発行する
			Cursor cur = db.query(
					table, null, selection, selectionArgs, null, null, Todo.COLUMN_HIDUKE);

			cur.moveToFirst();

			// 検索結果が最後以外の場合
			while (!cur.isAfterLast()) {
				// True as soon as any row matches; a failed query is logged and also gives false,
				// the same as no match.
				ret = true;
				break;
			}

			cur.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);

		} finally {
			db.close();
		}
		
		return ret;
	}

	/**
	 * 該当リテラルがあるか
	 * @param selection 検索条件
	 * @param selectionArgs 検索条件の値
	 * @return 該当（Todo)非該当(空のTodo)
	 */
	public Todo Load(String selection, String[] selectionArgs) {
		String table = Todo.TABLE_NAME;

		// DBの読み込み専用インスタンスを取得する
		SQLiteDatabase db = helper.getReadableDatabase();
		Todo todo = new Todo();

		try {
			// クエリを発行する
			Cursor cur = db.query(
					table, null, selection, selectionArgs, null, null, Todo.COLUMN_HIDUKE);

			cur.moveToFirst();

			// 検索結果が最後以外の場合
			while (!cur.isAfterLast()) {
				todo = getRecord(cur);
				break;
			}

			cur.close();
			
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);

		} finally {
			db.close();
		}
		return todo;
	}

	/**
	 * カーソルからTodoを取り出す
	 * @param cursor
	 * @return Todo
	 */
	private Todo getRecord(Cursor cursor) {
		// カーソルからTodoを切り出す
		Todo todo = new Todo();

		// Reads by position, so the table's columns must come back in exactly this order, from _id
		// at 0 to priority at 25, which holds only because every caller queries with a null column
		// list.
		todo.setRowid(cursor.getLong(0));
		todo.setIdpet(cursor.getInt(1));
		todo.setIdosirase(cursor.getLong(2));
		todo.setIdbunrui(cursor.getInt(3));
		todo.setTitle(cursor.getString(4));
		todo.setKazu(cursor.getString(5));
		todo.setValue(cursor.getString(6));
		todo.setContent(cursor.getString(7));

		// A NULL hiduke column reaches setHiduke and throws, while setRhiduke below accepts NULL.
		todo.setHiduke(cursor.getString(8));
		todo.setJikanFrom(cursor.getString(9));
		todo.setJikanTo(cursor.getString(10));
		todo.setCheckm(cursor.getString(11));
		todo.setCommenta(cursor.getString(12));
		todo.setChecka(cursor.getString(13));
		todo.setJikana(cursor.getString(14));
		todo.setCommentb(cursor.getString(15));
		todo.setCheckb(cursor.getString(16));
		todo.setJikanb(cursor.getString(17));
		todo.setCommentc(cursor.getString(18));
		todo.setCheckc(cursor.getString(19));
		todo.setJikanc(cursor.getString(20));
		todo.setIcon(cursor.getString(21));
		todo.setRhiduke(cursor.getString(22));
		todo.setRjikan(cursor.getString(23));
		todo.setBackid(cursor.getLong(24));
		todo.setPriority(cursor.getString(25));

		return todo;
	}

	/**
	 * カーソルからDayeventを取り出す
	 * @param cursor
	 * @return Dayevent
	 */
	private Dayevent getRecordDayevent(Cursor cursor) {
		// カーソルからDayeventを切り出す
		Dayevent dayevent = new Dayevent();

		// The date goes to setHiduke, the kazu sum to setWeight and the row count to setHeight,
		// all as strings; three rows sharing one date give a count of "3".
		dayevent.setHiduke(cursor.getString(0));
		dayevent.setWeight(cursor.getString(1));
		dayevent.setHeight(cursor.getString(2));
		return dayevent;
	}
	
}

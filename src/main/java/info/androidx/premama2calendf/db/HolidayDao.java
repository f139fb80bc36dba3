/*
 * Reads and writes Holiday objects in the holiday SQLite table through a DatabaseOpenHelper
 * created once per DAO. Each public method opens its own database handle and closes it in finally,
 * so no connection is held between calls. save inserts or updates depending on whether the row id
 * is null, then re-reads the row through load. Every read path turns cursor rows into objects with
 * getRecord.
 */
package info.androidx.premama2calendf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class HolidayDao {

	// ヘルパーオプジェクト
	private DatabaseOpenHelper helper = null;

	public HolidayDao(Context context) {
		this.helper = new DatabaseOpenHelper(context);
	}

	/**
	 * セットデータ
	 * @param t1
	 * @return
	 */
	public ContentValues setValue(Holiday t1) {
		// Keys match Holiday's column constants; _id is not put, so an update never rewrites it
		// and a new id comes only from insert.
		ContentValues values = new ContentValues();
		values.put("locale", t1.getLocale());
		values.put("content", t1.getContent());
		values.put("hiduke", t1.getHiduke());

		return values;
	}
	/**
	 * 直接タイプ
	 * @param t1
	 *
	 * @return
	 */
	public String getDirectInsert(Holiday t1) {
		String struns = "";
		String str1 = t1.getRowid() + ",";
		String str2 = "'" + t1.getLocale() + "',";
		String str3 = "'" + t1.getContent() + "',";
		String str4 = "'" + t1.getHiduke() + "',";


		struns = "insert into holidayder (_id,title) values (99,'aaa')";
		return struns;
	}

	public Holiday save(Holiday t1) {
		Long _id;
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			ContentValues values = setValue(t1);
			_id = t1.getRowid();
			// insert returns the new row id, or -1 on failure, in which case the following load
			// finds nothing and save returns null.
			if (_id == null) {
				// 新規の場合
				_id = db.insert("holiday", null, values);
			} else {
				// 更新の場合
				db.update("holiday", values, "_id=?", new String[] { String.valueOf(_id) });
			}
			// Re-reading gives the caller the stored values and the assigned row id; an update
			// whose id matches no row also yields null here.
			return load(_id);
		} finally {
			db.close();
		}
	}

	public void delete(Holiday t1) {
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// 削除
			db.delete("holiday", "_id=?", new String[] { String.valueOf(t1.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * ＩＤ指定取得
	 * @param _id
	 * @return
	 */
	public Holiday load(Long _id) {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {

			Cursor cursor = db.query("holiday", null, "_id=?", new String[] { String.valueOf(_id) }, null, null, null);
			cursor.moveToFirst();
			Holiday t1 = null;
			// No match leaves t1 null, unlike the selection-based load below, which returns an
			// empty Holiday.
			if (!cursor.isAfterLast()) {
				t1 = getRecord(cursor);
			}
			cursor.close();
			return t1;
		} finally {
			db.close();
		}
	}


	/**
	 * 条件つき取得（先頭の一件）
	 * @return
	 */
	public Holiday load(String selection,String[] selectionArgs) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Starting from an empty Holiday means the caller gets a non-null object both when nothing
		// matches and when the query throws, which is only logged.
		Holiday t1 = new Holiday();
		try {
			Cursor cursor = db.query(
					"holiday", null, selection,selectionArgs, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
					t1 = getRecord(cursor);
			}
			cursor.close();
			return t1;
		}catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return t1;
	}


	/**
	 * 全体取得（ＩＤ順）
	 * @return
	 */
	public List<Holiday> list() {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			// Rows come in _id order; unlike the filtered lists, an exception here reaches the
			// caller once the database is closed.
			Cursor cursor = db.query("holiday", null, null, null, null, null, "_id");
			List<Holiday> lst1 = new ArrayList<Holiday>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				lst1.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return lst1;
		} finally {
			db.close();
		}
	}

	/**
	 * 条件つき取得（日付順）
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public List<Holiday> list(String selection,String[] selectionArgs) {

		String orderBy = "hiduke";
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Holiday> lstDate = new ArrayList<Holiday>();
		try {
			Cursor cursor = db.query(
					"holiday", null, selection,selectionArgs, null, null, orderBy);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				lstDate.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		// After an exception the list holds only the rows read before it, possibly none, instead
		// of failing.
		return lstDate;
	}

	 /**
	  * 条件付き取得（詳細設定）
	  * @param selection
	  * @param selectionArgs
	  * @param orderBy
	  * @return
	  */
	public List<Holiday> list(String selection,String[] selectionArgs,String orderBy) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// A null orderBy falls back to date order, matching the two-argument list.
		if (orderBy==null){
			orderBy = "hiduke";
		}
		List<Holiday> lstDate = new ArrayList<Holiday>();
		try {
			Cursor cursor = db.query(
					"holiday", null, selection,selectionArgs, null, null, orderBy);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				lstDate.add(getRecord(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return lstDate;
	}

	/**
	 * １件分を取得
	 * @param cursor
	 * @return
	 */
	private Holiday getRecord(Cursor cursor) {
		Holiday t1 = new Holiday();
		// Columns are read by position because every query asks for all columns, so this relies on
		// the table order _id, locale, hiduke, content, with hiduke at index 2 and content at 3.
		t1.setRowid(cursor.getLong(0));
		t1.setLocale(cursor.getString(1));
		t1.setHiduke(cursor.getString(2));
		t1.setContent(cursor.getString(3));
		return t1;
	}
}

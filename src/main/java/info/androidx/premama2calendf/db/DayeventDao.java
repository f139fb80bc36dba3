/*
 * Stores and reads day-event records in the SQLite table "dayevent", converting between Dayevent
 * objects and table rows. setValue turns an object into named column values for insert or update,
 * and getRecord rebuilds an object from a full row by column position. Every public method opens a
 * database from the shared helper, runs one query or change, and closes that database in a finally
 * block. Several readers catch exceptions, log them and return an empty or default result instead
 * of throwing.
 */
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
 * Keeps one open helper for the life of the DAO; database handles are opened per call rather than
 * held between calls.
 */
public class DayeventDao {

	// ヘルパーオプジェクト
	private DatabaseOpenHelper helper = null;

	/**
	 * Builds the open helper from the given context; no database is opened until a method is
	 * called.
	 */
	public DayeventDao(Context context) {
		this.helper = new DatabaseOpenHelper(context);
	}

	/**
	 * セットデータ
	 * @param t1
	 * @return
	 */
	public ContentValues setValue(Dayevent t1) {
		// Maps each Dayevent property to its column by name, so the order of the puts does not
		// matter. _id is never put, so an insert relies on the table to assign it and an update
		// keeps the existing key. The group and group number go into the bunrui and bunruino
		// columns.
		ContentValues values = new ContentValues();
		values.put("idpet", t1.getIdpet());
		values.put("title", t1.getTitle());
		values.put("content", t1.getContent());
		values.put("hiduke", t1.getHiduke());
		values.put("jikanfrom", t1.getJikanFrom());
		values.put("jikanto", t1.getJikanTo());
		values.put("checkm", t1.getCheckm());
		values.put("commenta", t1.getCommenta());
		values.put("checka", t1.getChecka());
		values.put("jikana", t1.getJikana());
		values.put("commentb", t1.getCommentb());
		values.put("checkb", t1.getCheckb());
		values.put("jikanb", t1.getJikanb());

		values.put("commentc", t1.getCommentc());
		values.put("checkc", t1.getCheckc());
		values.put("jikanc", t1.getJikanc());
		values.put("icon",t1.getIcon());
		values.put("rhiduke",t1.getRhiduke());
		values.put("rjikan",t1.getRjikan());
		values.put("backid",t1.getBackid());
		values.put("priority",t1.getPriority());
		values.put("bunrui",t1.getGroup());
		values.put("bunruino",t1.getGroupno());
		values.put("weight",t1.getWeight());
		values.put("height",t1.getHeight());

		values.put("ketuatu11",t1.getKetuatu11());
		values.put("ketuatu12",t1.getKetuatu12());
		values.put("ketuatu21",t1.getKetuatu21());
		values.put("ketuatu22",t1.getKetuatu22());

		values.put("weight1",t1.getWeight1());
		values.put("weight2",t1.getWeight2());
		values.put("taisibo1",t1.getTaisibo1());
		values.put("taisibo2",t1.getTaisibo2());

		values.put("sunscreening",t1.getSunscreening());
		values.put("bust",t1.getBust());
		values.put("nsunscreening",t1.getNsunscreening());
		values.put("content2",t1.getContent2());

		values.put("uricprotein",t1.getUricprotein());
		values.put("urinalsugar",t1.getUrinalsugar());
		values.put("abdominalgirth",t1.getAbdominalgirth());
		values.put("fundalheight",t1.getFundalheight());

		values.put("swelling",t1.getSwelling());


		values.put("yoyakutime",t1.getYoyakutime());

		return values;
	}

	public Dayevent save(Dayevent t1) {
		Long _id;
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			Dayevent t2 = null;
			try {

				ContentValues values = setValue(t1);
				_id = t1.getRowid();
				// A null row id marks a new record: insert returns the new row id, which replaces
				// _id so the reload below can find it. Otherwise the row with that id is
				// overwritten with every column in values.
				if (_id == null) {
					// 新規の場合
					_id = db.insert("dayevent", null, values);
				} else {
					// 更新の場合
					db.update("dayevent", values, "_id=?", new String[] { String.valueOf(_id) });
				}
				// Reading the row back returns the stored state together with its row id; if the
				// insert or update threw, the exception is only logged and null is returned.
				t2 = load(_id);
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
			return t2;
		} finally {
			db.close();
		}
	}

	public void delete(Dayevent t1) {
		// Removes the row whose _id matches the object's row id; no other field of t1 is used.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// 削除
			db.delete("dayevent", "_id=?", new String[] { String.valueOf(t1.getRowid()) });
		} finally {
			db.close();
		}
	}

	/**
	 * カレンダーの削除
	 * @param calenid
	 */
	public void DeleteIdCalen(Long calenid) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Removes every event whose idpet equals calenid; no matching rows is not an error.
			db.delete("dayevent", "idpet=?", new String[] { String.valueOf(calenid) });
		} finally {
			db.close();
		}
	}
	/**
	 * ＩＤ指定取得
	 * @param _id
	 * @return
	 */
	public Dayevent load(Long _id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Only the first matching row is read; when nothing matches, moveToFirst leaves the
			// cursor after the last row and null is returned.
			Cursor cursor = db.query("dayevent", null, "_id=?", new String[] { String.valueOf(_id) }, null, null, null);
			cursor.moveToFirst();
			Dayevent t1 = null;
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
	 * 全体取得（ＩＤ順）
	 * @return
	 */
	public List<Dayevent> list() {
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			// Reads all rows in ascending _id order into a new list; an empty table gives an empty
			// list.
			Cursor cursor = db.query("dayevent", null, null, null, null, null, "_id");
			List<Dayevent> lst1 = new ArrayList<Dayevent>();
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
	public List<Dayevent> list(String selection,String[] selectionArgs) {

		// Rows are sorted by the hiduke column, and selection may use ? placeholders filled from
		// selectionArgs. A query error is logged and the rows collected so far, possibly none, are
		// returned.
		String orderBy = "hiduke";
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Dayevent> lstDate = new ArrayList<Dayevent>();
		try {
			Cursor cursor = db.query(
					"dayevent", null, selection,selectionArgs, null, null, orderBy);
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
	  * 条件付き取得（詳細設定）
	  * @param selection
	  * @param selectionArgs
	  * @param orderBy
	  * @return
	  */
	public List<Dayevent> list(String selection,String[] selectionArgs,String orderBy) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// A null orderBy falls back to hiduke, so this then behaves like the two-argument list;
		// any other value is passed straight into the ORDER BY clause.
		if (orderBy==null){
			orderBy = "hiduke";
		}
		List<Dayevent> lstDate = new ArrayList<Dayevent>();
		try {
			Cursor cursor = db.query(
					"dayevent", null, selection,selectionArgs, null, null, orderBy);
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
	 * 条件付き取得（日付でグループ化）
	 * @param selection
	 * @return　日付のみ設定したリスト
	 */
	public List<Dayevent> listHidukeGroup(String selection){
		SQLiteDatabase db = helper.getReadableDatabase();

		// count(*) is requested for each date but never read; only column 0, the date, is copied
		// into the result.
		String[] columns = {"hiduke","count(*)"};

		try {
			// Grouping and ordering by hiduke yields one row per distinct date in ascending order.
			// No selection arguments are passed, so the selection text must carry its values
			// itself. Unlike the other filtered lists, errors here are not caught.
			Cursor cursor = db.query(
					"dayevent", columns, selection,null, "hiduke",null, "hiduke");
			List<Dayevent> lstDate = new ArrayList<Dayevent>();
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				lstDate.add(getRecHiduke(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			return lstDate;
		} finally {
			db.close();

		}
	}

	/**
	 * 最大ＩＤを取得する
	 * @return
	 */
	public int getMaxId() {
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			int intid = 0;
			try {
			// The aggregate returns a single row; the loop reads its first column and breaks at
			// once. If the query throws, the error is logged and the result stays 0.
			SQLiteCursor sc = (SQLiteCursor) db.rawQuery("select max(_id) from dayevent", null);
			sc.moveToFirst();
			while (!sc.isAfterLast()) {
				intid = sc.getInt(0);
				break;
			}
			sc.close();

			}catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
			return intid;
		} finally {
			db.close();
		}
	}

	/**
	 * 日付のみ取得
	 * @param cursor
	 * @return
	 */
	private Dayevent getRecHiduke(Cursor cursor) {
		// Builds a Dayevent that holds only the date from column 0; every other field keeps its
		// default.
		Dayevent t1 = new Dayevent();
		t1.setHiduke(cursor.getString(0));
		return t1;
	}

	/**
	 * 存在チェック
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public boolean isData(String selection,String[] selectionArgs) {
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean blnis;
		try {
			Cursor cursor = db.query(
					"dayevent", null, selection,selectionArgs, null, null, "hiduke");
			cursor.moveToFirst();

			// Existence is decided by whether moveToFirst found any row; a query failure is logged
			// and reported as false.
			if (cursor.isAfterLast()){
				blnis = false;
			}else{
				blnis = true;
			}
			cursor.close();
			return blnis;

		}catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}
		return false;
	}

	/**
	 * ファーストヒットの値を設定
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public Dayevent Load(String selection,String[] selectionArgs) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Starts as a fresh Dayevent rather than null, so callers get an empty object, not null,
		// when nothing matches or the query fails. With several matches, the one with the earliest
		// hiduke is used.
		Dayevent t1 = new Dayevent();
		try {
			Cursor cursor = db.query(
					"dayevent", null, selection,selectionArgs, null, null, "hiduke");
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
	 * Copies the sort number of the given Bunrui into bunruino for every event whose bunrui column
	 * holds that Bunrui's row id; if no rows match, nothing changes.
	 */
	public void updateGroupno(Bunrui bunrui){
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			ContentValues values = new ContentValues();
			values.put("bunruino", bunrui.getNosort());
			// 更新の場合
			db.update("dayevent", values, "bunrui=?", new String[] { String.valueOf(bunrui.getRowid()) });

		} finally {
			db.close();
		}
	}

	/**
	 * １件分を取得
	 * @param cursor
	 * @return
	 */
	private Dayevent getRecord(Cursor cursor) {
		// Reads columns by position, not by name, so it needs a full-row query with a null column
		// list and depends on the table's column order: 0 is _id, 1 idpet, 4 hiduke and 43
		// yoyakutime. Adding or reordering columns shifts these indexes.
		Dayevent t1 = new Dayevent();
		t1.setRowid(cursor.getLong(0));
		t1.setIdpet(cursor.getInt(1));
		t1.setTitle(cursor.getString(2));
		t1.setContent(cursor.getString(3));
		t1.setHiduke(cursor.getString(4));

		t1.setJikanFrom(cursor.getString(5));
		t1.setJikanTo(cursor.getString(6));
		t1.setCheckm(cursor.getString(7));
		t1.setCommenta(cursor.getString(8));
		t1.setChecka(cursor.getString(9));

		t1.setJikana(cursor.getString(10));
		t1.setCommentb(cursor.getString(11));
		t1.setCheckb(cursor.getString(12));
		t1.setJikanb(cursor.getString(13));
		t1.setCommentc(cursor.getString(14));

		t1.setCheckc(cursor.getString(15));
		t1.setJikanc(cursor.getString(16));
		t1.setIcon(cursor.getString(17));
		t1.setRhiduke(cursor.getString(18));
		t1.setRjikan(cursor.getString(19));

		// backid and the group id are read as longs, and idpet and the group number as ints; every
		// other column after _id is read as text.
		t1.setBackid(cursor.getLong(20));
		t1.setPriority(cursor.getString(21));
		t1.setWeight(cursor.getString(22));
		t1.setHeight(cursor.getString(23));
		t1.setGroup(cursor.getLong(24));
		t1.setGroupno(cursor.getInt(25));
		t1.setKetuatu11(cursor.getString(26));
		t1.setKetuatu12(cursor.getString(27));
		t1.setKetuatu21(cursor.getString(28));
		t1.setKetuatu22(cursor.getString(29));
		t1.setWeight1(cursor.getString(30));
		t1.setWeight2(cursor.getString(31));
		t1.setTaisibo1(cursor.getString(32));
		t1.setTaisibo2(cursor.getString(33));

		t1.setSunscreening(cursor.getString(34));
		t1.setBust(cursor.getString(35));
		t1.setNsunscreening(cursor.getString(36));
		t1.setContent2(cursor.getString(37));

		t1.setUricprotein(cursor.getString(38));
		t1.setUrinalsugar(cursor.getString(39));
		t1.setAbdominalgirth(cursor.getString(40));
		t1.setFundalheight(cursor.getString(41));

		t1.setSwelling(cursor.getString(42));

		t1.setYoyakutime(cursor.getString(43));

		return t1;
	}
}

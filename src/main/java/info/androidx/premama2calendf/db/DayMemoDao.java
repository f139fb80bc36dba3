/*
 * Reads and writes rows of the daymemo table as DayMemo objects. Each public method gets the
 * database from the helper, runs one query or change, and closes the database in a finally block,
 * so no connection is held between calls. setValue maps an object to column values for save, and
 * getRecord maps the cursor's current row back, while the grouped listings return objects holding
 * only the grouped column. The filtered load and the filtered lists log errors and return an empty
 * result; the other methods let exceptions propagate.
 */
package info.androidx.premama2calendf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 各日付メモデータベースクラス
 *
 */
public class DayMemoDao {

	/** DBヘルパー */
	private DatabaseOpenHelper helper = null;

	public DayMemoDao(Context context) {
		// The helper does not open the file here; that happens on the first get*Database call in
		// the methods below.
		helper = new DatabaseOpenHelper(context);
	}


	 /**
     * DBに挿入する更新値を作成する
     *
     * @param memo データオブジェクト
     * @return
     */
	public ContentValues setValue(DayMemo memo) {
        // _id is left out, so insert lets SQLite assign it and update never changes it. Because
        // the getters are used, an idpet of 0 is stored as 1 and null content, date and mark
        // fields are stored as empty strings, while a null title or checka becomes SQL NULL.
        ContentValues values = new ContentValues();
        values.put(DayMemo.COLUMN_IDPET, memo.getIdpet());
        values.put(DayMemo.COLUMN_TITLE, memo.getTitle());
        values.put(DayMemo.COLUMN_CONTENT, memo.getContent());
        values.put(DayMemo.COLUMN_HIDUKE, memo.getHiduke());
        values.put(DayMemo.COLUMN_CHECK, memo.getChecka());
        values.put(DayMemo.COLUMN_MARK, memo.getMark());
        values.put(DayMemo.COLUMN_MARK2, memo.getMark2());
        values.put(DayMemo.COLUMN_MARKID, memo.getMarkid());
        values.put(DayMemo.COLUMN_MARK2ID, memo.getMark2id());

        return values;
	  }

	  public String getDirectInsert(DayMemo memo){

			String strrowid = memo.getRowid()+ ",";
			String stridpet = "'" +memo.getIdpet()+ "'," ;
			String strtitle = "'" +memo.getTitle() + "',";
			String strcontent = "'" +memo.getContent() + "',";
			String strhiduke = "'" +memo.getHiduke()+ "',";
			String strchecka = "'" +memo.getChecka() + "',";
			String strmark = "'" +memo.getMark() + "',";
			String strmark2 = "'" +memo.getMark2() + "',";
			String strmarkid = "'" +memo.getMarkid() + "',";
			String strmark2id = "'" +memo.getMark2id() + "'";

			StringBuilder sb = new StringBuilder();

    	  // 固定値のinsert文を組み立てる
    	  sb.append("insert into ");
    	  sb.append("dayMemoder");
    	  sb.append(" (");
    	  sb.append(DayMemo.COLUMN_ID);
    	  sb.append(",");
    	  sb.append(DayMemo.COLUMN_TITLE);
    	  sb.append(")");
   		  sb.append(" values");
   		  sb.append(" (");
   		  sb.append(99);
   		  sb.append(",");
   		  sb.append("'aaa'");
   		  sb.append(")");
    	  String strSQL = sb.toString();

    	  return strSQL;


	  }

    /**
     * データベースにデータを保存する。
     * rowidがnullの場合は追加（insert）、値がある場合は更新（update）。
     *
     * @param memo データオブジェクト
     * @return
     */
    public DayMemo save(DayMemo memo) {

        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = setValue(memo);

            Long rowid = memo.getRowid();
            // insert returns the new _id, or -1 on failure; -1 matches no row, so load and
            // therefore save return null. An update reuses the existing rowid; if no row has that
            // _id nothing changes, and load again returns null.
            if (rowid == null)  {
                //rowidがnullの場合は追加(insert)
                rowid = db.insert(DayMemo.TABLE_NAME, null, values);
			} else {
				//既存レコードの更新
                String whereClause = DayMemo.COLUMN_ID + "=?";
                String[] whereArgs = new String[] { String.valueOf(rowid) };
                    db.update(DayMemo.TABLE_NAME, values, whereClause, whereArgs);
			}

            //更新したレコードを取得して返却(登録時に自動採番されたrowidを使って再検索)
            DayMemo result = load(rowid);
            // The result is a fresh read of the stored row, not the object passed in.
            return result;
        } finally {
            db.close();
        }
    }

    /**
     * データベースのデータを削除する。
     *
     * @param memo データオブジェクト
     */
    public void delete(DayMemo memo) {

        // A null rowid becomes the string null in whereArgs, which matches no integer _id, so
        // deleting a memo that was never saved removes nothing.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // 削除条件
            String whereClause = DayMemo.COLUMN_ID + "=?";

            // 削除条件値
            String[] whereArgs = new String[] { String.valueOf(memo.getRowid()) };

            //delete文を発行
            db.delete(DayMemo.TABLE_NAME, whereClause, whereArgs);

        } finally {
            db.close();
        }
    }

    /**
     * データベースから指定のrowidを持つデータを取得する。
     *
     * @param rowid rowid (PK)
     * @return
     */
    public DayMemo load(Long rowid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // Starts as null, so a missing row is reported as null. The filtered load below
            // returns an empty DayMemo instead.
            DayMemo result = null;

            //rowidを条件にselect文を発行
            String selection = DayMemo.COLUMN_ID + "=?";
            String[] selectionArgs = new String[] { String.valueOf(rowid) };
            Cursor cursor = db.query(DayMemo.TABLE_NAME, null, selection, selectionArgs,
                    null, null, null);
            //カーソルとクエリを比べながら項目を構築して取得
            cursor.moveToFirst();
            // An empty result counts as after last, so result stays at its starting value.
            if (!cursor.isAfterLast()) {
                result = getRecord(cursor);
            }
            cursor.close();
            return result;
        } finally {
            db.close();
        }
    }

    /**
     * Returns the first matching row in whatever order the query yields. With no match, or on any
     * exception, it returns a new empty DayMemo whose rowid is null, so passing that object to
     * save inserts a new row.
     */
    public DayMemo load(String where,String[] whereArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            DayMemo result = new DayMemo();

            //指定の条件でselect文を発行
            String selection = where;
            String[] selectionArgs = whereArgs;
            Cursor cursor = db.query(DayMemo.TABLE_NAME, null, selection, selectionArgs,
                    null, null, null);

            //カーソルとクエリを比べながら項目を構築して取得
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = getRecord(cursor);
            }
            cursor.close();
            return result;
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }

		return new DayMemo();
    }

    /**
     * DBからデータを検索してリストで返却する。
     *
     * @return
     */
    public List<DayMemo> list() {
        // Sorted by _id, which for autoincrement keys is insertion order. Exceptions are not
        // caught here.
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            List<DayMemo> result = new ArrayList<DayMemo>();

            //全件検索
            String sort = DayMemo.COLUMN_ID;
            Cursor cursor = db.query(DayMemo.TABLE_NAME, null, null, null, null, null, sort);

            //カーソルとクエリを比べながら項目を構築して取得
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return result;
        } finally {
            db.close();
        }
    }


    /**
     * DBから指定の条件でデータを検索し、日付(hiduke)順のリストで返却する。
     *
     * @return
     */
    public List<DayMemo> list(String where,String[] whereArgs) {
        // Sorted by hiduke as text, which matches date order only when every value uses the same
        // zero-padded year-month-day layout that setHiduke expects. Errors are logged and an empty
        // list is returned.
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            List<DayMemo> result = new ArrayList<DayMemo>();

            //指定の条件でselect文を発行
            String selection = where;
            String[] selectionArgs = whereArgs;
            String sort = DayMemo.COLUMN_HIDUKE;
            Cursor cursor = db.query(DayMemo.TABLE_NAME, null, selection, selectionArgs,
                    null, null, sort);

            //カーソルとクエリを比べながら項目を構築して取得
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(getRecord(cursor));
                cursor.moveToNext();
            }
		cursor.close();
            return result;
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);

        } finally {
            db.close();
        }

		return new ArrayList<DayMemo>();
    }

    /**
     * DBから指定の条件でデータを検索してリストで返却する。
     * where文、where文の値(?に入れるもの) order by カラム名(nullの場合は日付順)
     * @return
     */
    public List<DayMemo> list(String where, String[] whereArgs,String order) {
        SQLiteDatabase db = helper.getReadableDatabase();
    	// order is placed into ORDER BY as given, so it can carry a direction such as hiduke desc;
    	// null falls back to the date order of the two-argument list.
    	if(order==null){
    		order = DayMemo.COLUMN_HIDUKE;
    	}
        try {
            List<DayMemo> result = new ArrayList<DayMemo>();

            //指定の条件でselect文を発行
            String selection = where;
            String[] selectionArgs = whereArgs;
            String sort = order;
            Cursor c = db.query(DayMemo.TABLE_NAME, null, selection, selectionArgs,
                    null, null, sort);

            //カーソルとクエリを比べながら項目を構築して取得
            c.moveToFirst();
            while (!c.isAfterLast()) {
                result.add(getRecord(c));
                c.moveToNext();
            }
		c.close();
            return result;
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);

        } finally {
            db.close();
        }

		return new ArrayList<DayMemo>();
    }

    /**
     * タイトルグループ化
     * @return
     */
    public List<DayMemo> listTitleGroup(String where) {
        // Groups and sorts by title, giving one object per distinct title. count(*) is selected,
        // but getRecTitle reads only column 0, so counts are not kept. where is inserted as raw
        // SQL with no argument array, so any values must already be in its text, and null means
        // all rows.
        SQLiteDatabase db = helper.getReadableDatabase();
        String strw = where;
        String strg = DayMemo.COLUMN_TITLE;
        String strc = "count(*)";
        try {
            //指定のテーブルから指定のカラムで指定の条件に基づき取得
            Cursor cursor = db.query(DayMemo.TABLE_NAME,new String[] { strg , strc }, strw , null, strg
            		, null, strg);

            List<DayMemo> result = new ArrayList<DayMemo>();

            //カーソルとクエリを比べながら項目を構築して取得
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                result.add(getRecTitle(cursor));
                cursor.moveToNext();
            }
		cursor.close();
            return result;
        } finally {
            db.close();
        }

    }

    /**
     * 日付グループ化
     * @return
     */
    public List<DayMemo> listHidukeGroup(String where) {
        // Same grouping keyed on hiduke. Because getRecHiduke goes through setHiduke, each result
        // also carries fromy, fromm and fromd when its date is longer than 8 characters.
        SQLiteDatabase db = helper.getReadableDatabase();
        String strw = where;
        String strg = DayMemo.COLUMN_HIDUKE;
        String strc = "count(*)";
        try {
            //指定のテーブルから指定のカラムで指定の条件に基づき取得
            Cursor cursor = db.query(DayMemo.TABLE_NAME,new String[] { strg , strc }, strw , null, strg
            		, null, strg);

              List<DayMemo> result = new ArrayList<DayMemo>();
              //カーソルとクエリを比べながら項目を構築して取得
              cursor.moveToFirst();

              while (!cursor.isAfterLast()) {
                  result.add(getRecHiduke(cursor));
                  cursor.moveToNext();
              }

            cursor.close();
            return result;
        } finally {
            db.close();
        }

    }

    /**
     * タイトル
     * @param c
     * @return
     */
    private DayMemo getRecTitle(Cursor c) {

        // Only the title is set. Every other field keeps ini's defaults, and rowid stays null.
        DayMemo m = new DayMemo();

        m.setTitle(c.getString(0));
        return m;
    }

    /**
     * 日付
     * @param c
     * @return
     */
    private DayMemo getRecHiduke(Cursor c) {

        DayMemo m = new DayMemo();

        m.setHiduke(c.getString(0));
        return m;
    }

    /**
     * カーソルとクエリを比べながら項目を構築して取得
     * (全て)
     * @param c
     * @return
     */
    private DayMemo getRecord(Cursor c) {
        //カーソルとクエリを比べながら項目を構築して取得
        DayMemo result = new DayMemo();
        // Each column is looked up by name, so the mapping works for any query that returns all
        // daymemo columns in any order, as the null column lists above do. setHiduke here also
        // fills the from date parts.
        result.setRowid(c.getLong(c.getColumnIndex(DayMemo.COLUMN_ID)));
        result.setIdpet(c.getInt(c.getColumnIndex(DayMemo.COLUMN_IDPET)));
        result.setTitle(c.getString(c.getColumnIndex(DayMemo.COLUMN_TITLE)));
        result.setContent(c.getString(c.getColumnIndex(DayMemo.COLUMN_CONTENT)));
        result.setHiduke(c.getString(c.getColumnIndex(DayMemo.COLUMN_HIDUKE)));
        result.setChecka(c.getString(c.getColumnIndex(DayMemo.COLUMN_CHECK)));
        result.setMark(c.getString(c.getColumnIndex(DayMemo.COLUMN_MARK)));
        result.setMark2(c.getString(c.getColumnIndex(DayMemo.COLUMN_MARK2)));
        result.setMarkid(c.getString(c.getColumnIndex(DayMemo.COLUMN_MARKID)));
        result.setMark2id(c.getString(c.getColumnIndex(DayMemo.COLUMN_MARK2ID)));

        return result;
    }


}

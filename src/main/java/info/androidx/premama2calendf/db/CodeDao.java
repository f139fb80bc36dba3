/*
 * Reads and writes rows of one SQLite table as Code objects, mapping each object to columns
 * through setValue and back through getRecord. Each public method gets a database from the shared
 * helper, runs one insert, update, delete or query, and copies any rows into Code objects. It then
 * closes the database in a finally block, so no cursor or handle outlives the call. save writes
 * and then reloads the row by id, so callers get back the stored state. Reads in getRecord go by
 * column position and depend on the table's column order, while writes go by column name.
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

/* =================
 *  Dataアクセスクラス
 *
 *
 */
public class CodeDao {

	/**
	 * Created once per DAO. Every method asks it for a database handle and closes that handle
	 * before returning.
	 */
	private DatabaseOpenHelper helper = null;

	public CodeDao(Context ctx) {
		helper = new DatabaseOpenHelper(ctx);
	}


    /**
     * Builds the column map that save uses for both insert and update. The row id is left out, so
     * an insert lets SQLite assign it and an update never changes it. Any column added here needs
     * a matching read in getRecord at its position in the table.
     */
    public ContentValues setValue(Code code) {
		ContentValues values = new ContentValues();

		values.put(Code.COLUMN_NOCODE, code.getNocode());
        values.put(Code.COLUMN_NAME, code.getName());
        values.put(Code.COLUMN_SYURUI, code.getSyurui());
        values.put(Code.COLUMN_SEIBETU, code.getSeibetu());
        values.put(Code.COLUMN_TANJYOBI, code.getTanjyobi());
        values.put(Code.COLUMN_TANJYOBIA, code.getTanjyobia());
        values.put(Code.COLUMN_TANJYOBII, code.getTanjyobiitu());
        values.put(Code.COLUMN_MICROCHIP, code.getMicrochip());
        values.put(Code.COLUMN_MEMO, code.getMemo());
        values.put(Code.COLUMN_WEIGHT, code.getWeight());
        values.put(Code.COLUMN_HEIGHT, code.getHeight());
        values.put(Code.COLUMN_BASEDAY1, code.getBaseday1());
        values.put(Code.COLUMN_BASEDAY2, code.getBaseday2());
        values.put(Code.COLUMN_BASEDAY3, code.getBaseday3());
        values.put(Code.COLUMN_BASEDAY4, code.getBaseday4());
        values.put(Code.COLUMN_BASEWEEK1, code.getBaseweek1());
        values.put(Code.COLUMN_BASEWEEK2, code.getBaseweek2());
        values.put(Code.COLUMN_BASEWEEK3, code.getBaseweek3());
        values.put(Code.COLUMN_BASEWEEK4, code.getBaseweek4());
        values.put(Code.COLUMN_BASESDAY4, code.getBasesday4());
        values.put(Code.COLUMN_BLOOD, code.getBlood());
        values.put(Code.COLUMN_KNOWPREG, code.getKnowpreg());
        values.put(Code.COLUMN_HOSPITAL, code.getHospital());
        values.put(Code.COLUMN_DOCTOR, code.getDoctor());
        values.put(Code.COLUMN_BABYNAME, code.getBabyname());
        values.put(Code.COLUMN_CHKBASE, code.getChkbase());
        values.put(Code.COLUMN_PERIODS, code.getPeriods());
        values.put(Code.COLUMN_PERIODE, code.getPeriode());
        values.put(Code.COLUMN_PLANDAY, code.getPlanday());

        return values;
	}


    public String getDirectInsert(Code code){

        String sValues = code.getRowid() + ",";
        sValues += "'" + String.valueOf(code.getNocode()) + "',";
        sValues += "'" + code.getName() + "',";
        sValues += "'" + code.getSyurui() + "',";
        sValues += "'" + code.getSeibetu() + "',";
        sValues += "'" + code.getTanjyobi() + "',";
        sValues += "'" + code.getTanjyobia() + "',";
        sValues += "'" + code.getTanjyobiitu() + "',";
        sValues += "'" + code.getMicrochip() + "',";
        sValues += "'" + code.getMemo() + "'";

        String sql = "insert into codeder (_id,title) values (99,'aaa')";

        return sql;
    }

	/**
	 * A null row id means a new row. insert returns the assigned id, or -1 if the insert fails;
	 * load(-1) then finds nothing, so null is returned. Otherwise every column from setValue
	 * overwrites the row with that id. If no row has that id, nothing changes and null is returned
	 * too.
	 */
	public Code save(Code code) {

		SQLiteDatabase db = helper.getWritableDatabase();
		Code item = null;
		try {
			ContentValues values = setValue(code);
			Long id = code.getRowid();
			
			if (id == null) {
				id = db.insert(Code.TABLE_NAME, null, values);
			} else {
				db.update(Code.TABLE_NAME, // table
						values, // columns/values
						Code.COLUMN_ID + "=?", // where
						new String[] { String.valueOf(id) }); // where args
			}
			
			// Reloading returns the row as stored, including the id SQLite assigned on insert.
			item = load(id);
		} finally {
			db.close();
		}
		return item;
	}


    /**
     * Renames by value, not by id. Every row whose name equals oldname gets newname, so several
     * rows can change at once, or none if the name is absent.
     */
    public void updateName(String oldname, String newname) {

        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(Code.COLUMN_NAME, newname);

            db.update(Code.TABLE_NAME, // table
                    values, // columns/values
                    Code.COLUMN_NAME + "=?", // where
                    new String[] { oldname}); // where args

        } finally {
            db.close();
        }
    }


    /**
     * Only the row id of code is used; its other fields are ignored.
     */
    public void delete(Code code) {

		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(Code.TABLE_NAME, // table
					Code.COLUMN_ID + "=?", // where
					new String[] { String.valueOf(code.getRowid()) }); // where
															// args

		} finally {
			db.close();
		}
	}


    /**
     * Removes every row with exactly that name, the counterpart to updateName's match by name.
     */
    public void deleteName(String name) {

        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(Code.TABLE_NAME, // table
                    Code.COLUMN_NAME + "=?", // where
                    new String[] { name }); // where args

        } finally {
            db.close();
        }
    }


    /**
     * Returns null when no row has the id. moveToFirst on an empty cursor leaves it after the last
     * row, which the check below catches.
     */
    public Code load(Long id) {

		SQLiteDatabase db = helper.getReadableDatabase();
		Code item = null;
		try {
			Cursor cursor = db.query(Code.TABLE_NAME, null, Code.COLUMN_ID
					+ "=?", new String[] { String.valueOf(id) }, null, null,
					null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				item = getRecord(cursor);
			}

			cursor.close();
		} finally {
			db.close();
		}
		return item;
	}


    /**
     * Unlike load(Long), a miss or any exception yields a new empty Code rather than null, so a
     * null check cannot tell a missing row from a blank one. where uses ? placeholders that are
     * filled from whereArgs in order.
     */
    public Code load(String where, String[] whereArgs) {

        Code item = new Code();
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query(Code.TABLE_NAME, null, where, whereArgs,
                    null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                item = getRecord(cursor);
            }

            cursor.close();
        } catch (Exception e) {
            // Errors are logged and swallowed; the finally still closes the database.
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return item;
    }


    public List<Code> list() {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Code> list = new ArrayList<>();
        try {

            // Returns all rows in ascending row id order with no filter.
            Cursor cursor = db.query(Code.TABLE_NAME, null, null, null, null, null, Code.COLUMN_ID);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            db.close();
        }
        return list;
    }


    /**
     * Uses the same filter rules as load(String, String[]) but returns every match, ordered by
     * name. If an exception is thrown, the rows read so far are returned.
     */
    public List<Code> list(String where, String[] whereArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Code> list = new ArrayList<>();
        try {
            Cursor cursor = db.query(Code.TABLE_NAME, null, where, whereArgs,
                    null, null, Code.COLUMN_NAME);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return list;
    }


    public List<Code> list(String where, String[] whereArgs,
                            String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();

        // A null sort order falls back to name order, matching list(where, whereArgs).
        if (sortOrder == null) {
            sortOrder = Code.COLUMN_NAME;
        }

        List<Code> list = new ArrayList<>();
        try {
            Cursor cursor = db.query(Code.TABLE_NAME, null, where, whereArgs,
                    null, null, sortOrder);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return list;
    }


    /**
     * Returns one Code per distinct name among the rows that match where, in name order. Each
     * carries only the name and the largest row id in its group; count(*) is selected but not
     * copied. For example, rows (1,'a'), (3,'a') and (2,'b') give 'a' with id 3 and 'b' with id 2.
     * where takes no arguments, so any value must be written into the string itself. Exceptions
     * are not caught here, unlike in the list methods.
     */
    public List<Code> listCodeGroup(String where) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Code> list = null;
        try {
            Cursor cursor = db.query(Code.TABLE_NAME,
                    new String[]{Code.COLUMN_NAME, "count(*)", "max(" + Code.COLUMN_ID + ")"},
                    where, null, Code.COLUMN_NAME, null, Code.COLUMN_NAME);
            list = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(getRecName(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            db.close();
        }
        return list;

    }


    /**
     * Returns the largest nocode, or 0 if the query throws. An aggregate query without GROUP BY
     * always yields a single row, so the isAfterLast check passes even for an empty table.
     */
    public int getMaxNocode() {
        SQLiteDatabase db = helper.getReadableDatabase();

        String sQry = "select max(" + Code.COLUMN_NOCODE + ") from " + Code.TABLE_NAME;

        SQLiteCursor c;
        int maxNocode = 0;
        try {

            c = (SQLiteCursor) db.rawQuery(sQry, null);
            c.moveToFirst();
            if (!c.isAfterLast()) {
                maxNocode = c.getInt(0);
            }

			c.close();
        }  catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return maxNocode;

    }


    // 名前ごとの集計行: 0=name, 1=count(*), 2=max(_id)
    private Code getRecName (Cursor c) {
        Code item = new Code();
        item.setName(c.getString(0));
        item.setRowid(c.getLong(2));
        return item;
    }


    /**
     * Reads by position, assuming the table's columns run row id, nocode, then the fields in
     * setValue's order. A query with a null column list returns them in table order. Only nocode
     * is read as an int; every other field after the row id, including weight and height, is read
     * as a string.
     */
    private Code getRecord(Cursor cursor) {
        Code item = new Code();

        item.setRowid(cursor.getLong(0));
        item.setNocode(cursor.getInt(1));
        item.setName(cursor.getString(2));
        item.setSyurui(cursor.getString(3));
        item.setSeibetu(cursor.getString(4));
        item.setTanjyobi(cursor.getString(5));
        item.setTanjyobia(cursor.getString(6));
        item.setTanjyobiitu(cursor.getString(7));
        item.setMicrochip(cursor.getString(8));
        item.setMemo(cursor.getString(9));
        item.setWeight(cursor.getString(10));
        item.setHeight(cursor.getString(11));
        item.setBaseday1(cursor.getString(12));
        item.setBaseday2(cursor.getString(13));
        item.setBaseday3(cursor.getString(14));
        item.setBaseday4(cursor.getString(15));
        item.setBaseweek1(cursor.getString(16));
        item.setBaseweek2(cursor.getString(17));
        item.setBaseweek3(cursor.getString(18));
        item.setBaseweek4(cursor.getString(19));
        item.setBasesday4(cursor.getString(20));
        item.setBlood(cursor.getString(21));
        item.setKnowpreg(cursor.getString(22));
        item.setHospital(cursor.getString(23));
        item.setDoctor(cursor.getString(24));
        item.setBabyname(cursor.getString(25));
        item.setChkbase(cursor.getString(26));
        item.setPeriods(cursor.getString(27));
        item.setPeriode(cursor.getString(28));
        item.setPlanday(cursor.getString(29));

        return item;
    }

}

/*
 * Reads and writes bunrui rows through SQLite, converting between Bunrui objects and ContentValues
 * or cursors. Each method that touches the database opens its own connection from the
 * DatabaseOpenHelper and closes it in a finally block, so no connection is held between calls.
 * save writes a record and then reloads it by id, so the caller gets back the stored row with its
 * assigned id. Full rows are decoded by getRecord, which depends on column position, while the
 * grouped listing uses getRecName for its three aggregate columns. The lookups differ when nothing
 * matches: load by id returns null, but load by condition returns an empty record.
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

public class BunruiDao {
    //フィールド
    private DatabaseOpenHelper helper = null;

    // コンストラクタ
    public BunruiDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * Copies every stored field except _id, so insert and update never change the id; backid comes
     * through getBackid, so a missing back id takes the record's row id, which is still null for a
     * new record.
     */
    public ContentValues setValue(Bunrui r) {
        ContentValues values = new ContentValues();
        values.put(Bunrui.COLUMN_NOCODE,r.getNocode());
        values.put(Bunrui.COLUMN_NAME,r.getName());
        values.put(Bunrui.COLUMN_NOSORT,r.getNosort());
        values.put(Bunrui.COLUMN_CDCOLOR,r.getCdcolor());
        values.put(Bunrui.COLUMN_KNKOSU,r.getKnkosu());
        values.put(Bunrui.COLUMN_INIVAL,r.getInival());
        values.put(Bunrui.COLUMN_ZOGEN,r.getZogen());
        values.put(Bunrui.COLUMN_TANI,r.getTani());
        values.put(Bunrui.COLUMN_SELEI,r.getSelei());
        values.put(Bunrui.COLUMN_ICON,r.getIcon());
        values.put(Bunrui.COLUMN_BACKID,r.getBackid());
        return values;
    }

    public String getDirectInsert(Bunrui r) {
        String nv="";
        nv+=r.getRowid()+",";
        nv+="'"+r.getNocode()+"',";
        nv+="'"+r.getName()+"',";
        nv+="'"+r.getNosort()+"',";
        nv+="'"+r.getCdcolor()+"',";
        nv+="'"+r.getKnkosu()+"',";
        nv+="'"+r.getInival()+"',";
        nv+="'"+r.getZogen()+"',";
        nv+="'"+r.getTani()+"',";
        nv+="'"+r.getSelei()+"',";
        nv+="'"+r.getBackid()+"'";
        String result="insert into bunruider (_id,title) values (99,'aaa')";

        return result;
    }

    // レコードの保存。
    public Bunrui save(Bunrui r){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            ContentValues values = setValue(r);

            // A null row id means the record is new and is inserted; otherwise the row with that
            // _id is overwritten. SQLiteDatabase.insert returns -1 on failure, and then the reload
            // below finds no row and null is returned.
            Long rowid = r.getRowid();
            if (rowid == null) {
                //insert
                rowid = db.insert(Bunrui.TABLE_NAME, null, values);
            } else {
                //update
                db.update(Bunrui.TABLE_NAME, values, Bunrui.COLUMN_ID + "=?",
                        new String[]{ String.valueOf(rowid) });
            }
            // Reloading returns a fresh object carrying the id assigned by insert and the values
            // as stored, not the argument that was passed in.
            r = this.load(rowid);
            return r;
        } finally {
            db.close();
        }
    }

    /**
     * Renames every row whose name equals orgname exactly, since several rows may share one name,
     * as the grouped count in listBunruiGroup shows.
     */
    public void updateName(String orgname,String newname){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            ContentValues values = new ContentValues();
            values.put(Bunrui.COLUMN_NAME, newname);
            db.update(Bunrui.TABLE_NAME, values, Bunrui.COLUMN_NAME + "=?",
                    new String[]{ orgname });
        } finally {
            db.close();
        }
    }


    /**
     * Deletes by _id only; the record's other fields play no part in the match.
     */
    public void delete(Bunrui r){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Bunrui.TABLE_NAME, Bunrui.COLUMN_ID + "=?",
                new String[]{ String.valueOf(r.getRowid()) });
        } finally {
            db.close();
        }
    }

    public void deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Bunrui.TABLE_NAME, null,null);
        } finally {
            db.close();
        }
    }

    /**
     * Removes every row with exactly this name, which may be more than one.
     */
    public void deleteName(String bunruinm){
        SQLiteDatabase db = helper.getWritableDatabase();
        try{
            db.delete(Bunrui.TABLE_NAME, Bunrui.COLUMN_NAME + "=?",
                    new String[]{ bunruinm });
        } finally {
            db.close();
        }
    }

    // 指定したIDのレコードを取得。
    public Bunrui load(Long id){
        Bunrui r = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query(
                    Bunrui.TABLE_NAME, null, Bunrui.COLUMN_ID + "=?",
                    new String[]{ String.valueOf(id) }
                    , null, null, null);
            // On an empty result the cursor reports isAfterLast, so this check is what turns no
            // match into a null result.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                r = this.getRecord(cursor);
            }
            cursor.close();
            return r;
        } finally {
            db.close();
        }
    }

    // 指定したbackidのレコードを取得。
    public Bunrui loadBackId(Long id){
        // Same as load by id but matched on backid; if several rows share the back id, only the
        // first one the query returns is used, and no order is given.
        Bunrui r = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query(
                    Bunrui.TABLE_NAME, null, Bunrui.COLUMN_BACKID + "=?",
                    new String[]{ String.valueOf(id) }
                    , null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                r = this.getRecord(cursor);
            }
            cursor.close();
            return r;
        } finally {
            db.close();
        }
    }


    // 指定した条件のレコードを取得。
    public Bunrui load(String condi, String[] condiflds){
        // Starts from an empty record instead of null, so a miss or a failed query still returns
        // an object with nosort 999, and callers cannot use null to detect a miss.
        Bunrui r = new Bunrui();
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            Cursor cursor = db.query(
                    Bunrui.TABLE_NAME, null, condi, condiflds
                    , null, null, null );
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                r = this.getRecord(cursor);
            }
            cursor.close();
         } catch (Exception e) {
            // Errors are logged and swallowed, and the result stays the empty record.
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return r;
    }

    // リストを取得。
    public List<Bunrui> list(){
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Bunrui> list = new ArrayList<Bunrui>();
        try{
            Cursor cursor = db.query(
                    Bunrui.TABLE_NAME, null, null, null
                    , null, null, Bunrui.COLUMN_ID);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Bunrui r = this.getRecord(cursor);
                list.add(r);
                cursor.moveToNext();
            }
            cursor.close();

        } finally {
            db.close();
        }
        return list;
    }

    /**
     * Sorted by name; selection may use ? placeholders filled from selectionArgs, and if an error
     * occurs partway through, the rows read so far are still returned.
     */
    public List<Bunrui> list( String selection, String[] selectionArgs){
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Bunrui> list = new ArrayList<Bunrui>();
        try{
            Cursor cursor = db.query(
                    Bunrui.TABLE_NAME, null, selection, selectionArgs
                    , null, null, Bunrui.COLUMN_NAME );
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Bunrui r = this.getRecord(cursor);
                list.add(r);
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

    public List<Bunrui> list( String selection, String[] selectionArgs,String order){
        // A null order falls back to sorting by name, the same order the two-argument list uses.
        if (order==null) order=Bunrui.COLUMN_NAME;
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Bunrui> list = new ArrayList<Bunrui>();
        try{
            Cursor cursor = db.query(
                    Bunrui.TABLE_NAME, null, selection, selectionArgs
                    , null, null, order);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Bunrui r = this.getRecord(cursor);
                list.add(r);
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


    // 名前ごとに集計して、名前とカウントと最大IDのリストを取得。
    public List<Bunrui> listBunruiGroup( String condi){
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            // Groups rows by name: column 0 is the name, 1 is how many rows carry it, and 2 is
            // their highest _id. For example, rows named "A" with ids 3 and 7 give one entry with
            // name A, count 2 and row id 7.
            String[] columns ={Bunrui.COLUMN_NAME,"count(*)","max(_id)"};
            // condi is passed with no arguments, so it must be a complete WHERE clause with its
            // values written in, or null for all rows.
            Cursor cursor = db.query(
                    Bunrui.TABLE_NAME, columns, condi, null
                    , Bunrui.COLUMN_NAME, null, Bunrui.COLUMN_NAME);
            List<Bunrui> list = new ArrayList<Bunrui>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Bunrui r = this.getRecName(cursor);
                list.add(r);
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        } finally {
            db.close();
        }
    }

    public int getMaxNocode() {
        SQLiteDatabase db = helper.getReadableDatabase();
        try{
            int result = 0;
            try {
                // Aggregates over the whole table; if the query throws, the error is logged and
                // the result stays 0.
                SQLiteCursor cursor = (SQLiteCursor) db.rawQuery("select max(nocode) from "+Bunrui.TABLE_NAME,null);
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    result = cursor.getInt(0);
                }
                cursor.close();
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
            return result;
        } finally {
            db.close();
        }

    }


    // 名前ごとのカウント付きで分類情報を取りだす。
    private Bunrui getRecName(Cursor cursor) {
        // Reads by the positions set in listBunruiGroup's column array; every other field keeps
        // its ini() default, and rowid holds the group's highest _id rather than a single row's
        // id.
        Bunrui r = new Bunrui();
        r.setName(cursor.getString(0));
        r.setCount(cursor.getInt(1));
        r.setRowid(cursor.getLong(2));
        return r;
    }

    // カーソルから分類の値を取得。
    private Bunrui getRecord(Cursor cursor) {
        Bunrui r = new Bunrui();
        // Reads columns by position, so it assumes a query with null columns returns them in the
        // order _id, nocode, name, nosort, cdcolor, knkosu, inival, zogen, tani, selei, icon,
        // backid; adding or reordering a table column would shift every field after it.
        int i = 0;
        r.setRowid(cursor.getLong(i));
        i++;
        r.setNocode(cursor.getInt(i));
        i++;
        r.setName(cursor.getString(i));
        i++;
        r.setNosort(cursor.getInt(i));
        i++;
        r.setCdcolor(cursor.getString(i));
        i++;
        r.setKnkosu(cursor.getString(i));
        i++;
        r.setInival(cursor.getString(i));
        i++;
        r.setZogen(cursor.getString(i));
        i++;
        r.setTani(cursor.getString(i));
        i++;
        r.setSelei(cursor.getString(i));
        i++;
        r.setIcon(cursor.getString(i));
        i++;
        // backid is read from the last column, index 11, as a long.
        r.setBackid(cursor.getLong(i));

        return r;
    }

}

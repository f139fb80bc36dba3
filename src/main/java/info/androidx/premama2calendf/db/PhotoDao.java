/*
 * Stores and reads photo records in one SQLite table through an open helper. Each method opens a
 * database connection and closes it in a finally block. Writes go through setValue, which maps a
 * Photo's fields except the row id to column values; save then inserts or updates and re-reads the
 * row through load, so the caller gets back what the table holds. Reads turn each cursor row into
 * a Photo by column position in getRecord. Some query methods catch exceptions, log them and
 * return an empty or default result, while save, delete, DeleteIdCalen, load, list() and
 * listHidukeGroup let exceptions propagate.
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
 * --------------
 * PhotoDao
 * 写真 データアクセスオブジェクト
 * --------------
 */
public class PhotoDao {

    // DB接続
    private DatabaseOpenHelper helper = null;

    // コンストラクタ
    public PhotoDao(Context context ) {
        // One helper is kept per DAO; every method asks it for a database and closes that database
        // before returning.
        helper = new DatabaseOpenHelper( context );
    }

    /**
     * set処理
     * @param record
     * @return values
     */
    public ContentValues setValue( Photo record ) {
        // The row id is left out, so an insert lets the table assign it and an update never
        // changes it.
        ContentValues values = new ContentValues();
        values.put(Photo.COLUMN_IDPET, record.getIdpet() );
        values.put(Photo.COLUMN_TITLE, record.getTitle() );
        values.put(Photo.COLUMN_CONTENT, record.getContent() );
        values.put(Photo.COLUMN_HIDUKE, record.getHiduke() );
        values.put(Photo.COLUMN_JIKANA, record.getJikana() );
        values.put(Photo.COLUMN_BACKID, record.getBackid() );
        return values;
    }

    /**
     * insert&update
     *
     * @param record
     * @return record
     */
    public Photo save( Photo record ) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = setValue(record);
            Long id = record.getRowid();
            // A null row id marks a record that is not stored yet; insert returns the new row id,
            // or -1 if the insert fails, in which case load finds no row and save returns null.
            if( id == null ){
                id = db.insert( Photo.TABLE_NAME, null, values );
            } else {
                db.update( Photo.TABLE_NAME, values,
                        Photo.COLUMN_ID + "=?", new String[]{String.valueOf(id)} );
            }
            // Re-reading after the write returns the stored state; if an update matched no row,
            // load returns null.
            record = load( id );
        } finally {
            db.close();
        }
        return record;
    }

    /**
     * 削除
     *
     * @param record
     */
    public void delete( Photo record ) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // A null row id becomes the text "null" through String.valueOf, so no row matches and
            // nothing is deleted.
            db.delete( Photo.TABLE_NAME,
                    Photo.COLUMN_ID + "=?", new String[] { String.valueOf( record.getRowid() ) });
        } finally {
            db.close();
        }
    }

    /**
     * idpetで削除
     *
     * @param IdCalen
     */
    public void DeleteIdCalen( Long IdCalen ) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // Removes every photo row whose idpet column equals the argument, which may be zero,
            // one or many rows.
            db.delete(Photo.TABLE_NAME,
                    Photo.COLUMN_IDPET + "=?", new String[]{String.valueOf(IdCalen)});
        } finally {
            db.close();
        }
    }


    /**
     * SELECT 1行
     *
     * @param id
     */
    public Photo load( Long id ) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query( Photo.TABLE_NAME, null,
                    Photo.COLUMN_ID + "=?", new String[] { String.valueOf(id) }, null, null, null );
            // On an empty result moveToFirst leaves the cursor after the last row, so the
            // isAfterLast check keeps record null rather than reading a missing row.
            cursor.moveToFirst();
            Photo record = null;
            if( !cursor.isAfterLast() ){
                record = getRecord( cursor );
            }
            cursor.close();
            return record;
        } finally {
            db.close();
        }
    }

    /**
     * SELECT ALL 複数レコード(全件)
     *
     */
    public List<Photo> list() {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // With no selection, every row is returned, sorted by row id ascending.
            Cursor cursor = db.query( Photo.TABLE_NAME, null, null,
                    null, null, null, Photo.COLUMN_ID);
            List<Photo> list = new ArrayList<Photo>();
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                Photo record = getRecord( cursor );
                list.add( record );
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        } finally {
            db.close();
        }
    }

    /**
     * SELECT 複数レコード(条件あり、ソートは日付昇順)
     *
     * @param selection
     * @param selectionArgs
     */
    public List<Photo> list( String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The list is created before the try, so if the query or a row read throws, the rows read
        // so far are still returned after the error is logged.
        List<Photo> list = new ArrayList<Photo>();
        try {
            // A null selection returns all rows; results are ordered by hiduke ascending.
            Cursor cursor = db.query( Photo.TABLE_NAME, null,
                    selection, selectionArgs, null, null, Photo.COLUMN_HIDUKE);
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                Photo record = getRecord( cursor );
                list.add( record );
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            //例外ハンドリングを行う
            Log.e("error -- " , e.toString(), e);
        } finally {
            db.close();
        }
        return  list;
    }

    /**
     * SELECT 複数レコード(条件あり、ソートは選択式)
     *
     * @param selection
     * @param selectionArgs
     * @param orderBy
     */
    public List<Photo> list( String selection, String[] selectionArgs, String orderBy) {
        SQLiteDatabase db = helper.getReadableDatabase();

        // A null orderBy falls back to hiduke, so passing null gives the same ordering as the
        // two-argument list.
        if( orderBy==null ){ orderBy = Photo.COLUMN_HIDUKE; }

        List<Photo> list = new ArrayList<Photo>();
        try {
            Cursor cursor = db.query( Photo.TABLE_NAME, null,
                    selection, selectionArgs, null, null, orderBy);
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                Photo record = getRecord( cursor );
                list.add( record );
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            //例外ハンドリングを行う
            Log.e("error -- " , e.toString(), e);
        } finally {
            db.close();
        }
        return  list;
    }

    /**
     * SELECT 複数レコード(条件あり、日付でグループ化)
     * @param selection
     */
    public List<Photo> listHidukeGroup( String selection) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Photo> list;
        try {
            // Groups by hiduke and returns one row per distinct value. For example, three photos
            // on one date and one photo on another give two Photos. Because selectionArgs is null,
            // any values in selection must be written into the string itself.
            Cursor cursor =  db.query(Photo.TABLE_NAME,
                    new String[]{Photo.COLUMN_HIDUKE,"count(*)"},
                    selection,null,Photo.COLUMN_HIDUKE,null,
                    Photo.COLUMN_HIDUKE);
            list = new ArrayList<Photo>();
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                // Only hiduke is set on these records; the other fields keep the defaults of a new
                // Photo.
                Photo record = getRecHiduke( cursor );
                list.add( record );
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            db.close();
        }
        return list;
    }

    /**
     * SELECT max(_id)
     */
    public int getMaxId() {
        SQLiteDatabase db = helper.getReadableDatabase();
        int id;
        // The result stays 0 when the query throws or returns no row.
        id = 0;
        try {
            // The column and table names are concatenated into the SQL text; the cursor is cast to
            // SQLiteCursor, so this depends on the database returning that cursor type.
            SQLiteCursor cursor = (SQLiteCursor) db.rawQuery("select max(" + Photo.COLUMN_ID + ") from " + Photo.TABLE_NAME, null);
            cursor.moveToFirst();
            if( !cursor.isAfterLast() ){
                id = cursor.getInt(0);
            }
            cursor.close();
        } catch (Exception e) {
            //例外ハンドリングを行う
            Log.e("error -- " , e.toString(), e);
        } finally {
            db.close();
        }
        return  id;
    }

    /**
     * 1行レコードを編集して返す
     * @param cursor
     * @return
     */
    private Photo getRecord( Cursor cursor  ) {
        Photo record = new Photo();
        // Columns are read by position, which matches queries that pass a null projection and so
        // return every column in table order: row id, idpet, title, content, hiduke, jikana,
        // backid. Adding or reordering columns in the table would shift these indexes.
        record.setRowid( cursor.getLong( 0 ));
        record.setIdpet(cursor.getInt(1) );
        record.setTitle(cursor.getString(2));
        record.setContent( cursor.getString(3) );
        record.setHiduke( cursor.getString(4) );
        record.setJikana( cursor.getString(5) );
        record.setBackid( cursor.getLong( 6 ));
        return record;
    }

    /**
     * 1行レコードを編集して返す(日付のみ)
     * @param cursor
     * @return
     */
    private Photo getRecHiduke( Cursor cursor  ) {
        Photo record = new Photo();
        record.setHiduke( cursor.getString(0) );
        return record;
    }

    /**
     * SELECT
     *
     * @param selection
     * @param selectionArgs
     */
    public boolean isData( String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean retValue = false;
        try {
            // Fetches the matching rows only to test whether at least one exists; false is
            // returned both when nothing matches and when the query throws.
            Cursor cursor = db.query( Photo.TABLE_NAME, null,
                    selection, selectionArgs, null, null, Photo.COLUMN_HIDUKE);
            cursor.moveToFirst();
            if( !cursor.isAfterLast() ){
                retValue = true;
            }
            cursor.close();
        } catch (Exception e) {
            //例外ハンドリングを行う
            Log.e("error -- " , e.toString(), e);
        } finally {
            db.close();
        }
        return retValue;
    }

    /**
     * SELECT 1行
     *
     * @param selection
     * @param selectionArgs
     */
    public Photo Load( String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Unlike load(Long), this starts from a new Photo, so callers get an empty record rather
        // than null when nothing matches or the query fails.
        Photo record = new Photo();
        try {
            Cursor cursor = db.query( Photo.TABLE_NAME, null,
                    selection, selectionArgs, null, null, Photo.COLUMN_HIDUKE);
            cursor.moveToFirst();
            if( !cursor.isAfterLast() ){
                // When several rows match, the first by hiduke ascending is returned.
                record = getRecord( cursor );
            }
            cursor.close();
        } catch (Exception e) {
            //例外ハンドリングを行う
            Log.e("error -- " , e.toString(), e);
        } finally {
            db.close();
        }
        return  record;
    }
}

/*
 * Stores, reads and deletes rows of the SQLite table "osirase" and maps each row to and from an
 * Osirase record. save turns a record into ContentValues through setValue, then inserts or updates
 * it. It then reads the row back through load(Long). The load and list variants query the table
 * and turn each cursor row into a record through getRecord, which reads columns by position. Every
 * method opens its own database from the shared helper and closes it in a finally block, so no
 * connection stays open between calls.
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
 * --------------
 * OsiraseDao
 * お知らせ データアクセスオブジェクト
 * --------------
 */
public class OsiraseDao {

    // DB接続
    private DatabaseOpenHelper helper = null;

    // コンストラクタ
    public OsiraseDao( Context context ) {
        // Every method below gets its database connection from this one helper and closes it
        // before it returns.
        helper = new DatabaseOpenHelper( context );
    }

    /**
     * set処理
     * @param record
     * @return values
     */
    public ContentValues setValue( Osirase record ) {
        // Puts every column except _id, so on insert SQLite assigns the id and on update the id
        // never changes. Each key must match an osirase column name exactly, since insert and
        // update match values to columns by these keys.
        ContentValues values = new ContentValues();
        values.put("idpet", record.getIdpet() );
        values.put("title", record.getTitle() );
        values.put("content", record.getContent() );
        values.put("hidukefrom", record.getHidukeFrom() );
        values.put("hiduketo", record.getHidukeTo() );
        values.put("jikanfrom", record.getJikanFrom() );
        values.put("jikanto", record.getJikanTo() );
        values.put("sun", record.getSun() );
        values.put("mon", record.getMon() );
        values.put("tue", record.getTue() );
        values.put("wed", record.getWed() );
        values.put("thu", record.getThu() );
        values.put("fri", record.getFri() );
        values.put("sat", record.getSat() );
        values.put("sortno", record.getSort() );
        values.put("icon", record.getIcon() );
        values.put("filepath", record.getFilepath() );
        values.put("btday", record.getBtday() );
        values.put("btyear", record.getBtyear() );
        values.put("shiteibi", record.getShiteibi() );
        values.put("getumatu", record.getGetumatu() );
        values.put("weekkbn", record.getWeekkbn() );
        values.put("week1", record.getWeek1() );
        values.put("week2", record.getWeek2() );
        values.put("week3", record.getWeek3() );
        values.put("week4", record.getWeek4() );
        values.put("week5", record.getWeek5() );
        values.put("week6", record.getWeek6() );
        values.put("alarma", record.getAlarma() );
        values.put("alarmb", record.getAlarmb() );
        values.put("alarmc", record.getAlarmc() );
        values.put("jikana", record.getJikana() );
        values.put("jikanb", record.getJikanb() );
        values.put("jikanc", record.getJikanc() );
        values.put("daya", record.getDaya() );
        values.put("dayb", record.getDayb() );
        values.put("dayc", record.getDayc() );
        values.put("eata", record.getEata() );
        values.put("eatb", record.getEatb() );
        values.put("eatc", record.getEatc() );
        values.put("days", record.getDays() );
        values.put("backid", record.getBackid() );
        values.put("tuki", record.getTuki() );
        values.put("priority", record.getPriority() );
        values.put("birthdayk", record.getBirthdayk() );
        values.put("kakusyu", record.getKakusyu() );
        return values;
    }

    /**
     * INSERT sql出力
     *
     * @param record
     * @return sql
     */
    public String getDirectInsert( Osirase record){
        String sql = null;

        String sql_rowid = "'" +record.getRowid() + "',";
        String sql_title = "'" +record.getTitle() + "',";
        String sql_content = "'" +record.getContent() + "',";
        String sql_hidukefrom = "'" +record.getHidukeFrom() + "',";
        String sql_hiduketo = "'" +record.getHidukeTo() + "',";
        String sql_jikanfrom = "'" +record.getJikanFrom() + "',";
        String sql_jikanto = "'" +record.getJikanTo() + "',";
        String sql_sun = "'" +record.getSun() + "',";
        String sql_mon = "'" +record.getMon() + "',";
        String sql_tue = "'" +record.getTue() + "',";
        String sql_wed = "'" +record.getWed() + "',";
        String sql_thu = "'" +record.getThu() + "',";
        String sql_fri = "'" +record.getFri() + "',";
        String sql_sat = "'" +record.getSat() + "',";
        String sql_sort = String.valueOf(record.getSort()) + ",";
        String sql_icon = "'" +record.getIcon() + "',";
        String sql_filepath = "'" +record.getFilepath() + "',";
        String sql_btday = "'" +record.getBtday() + "',";
        String sql_btyear = "'" +record.getBtyear() + "',";
        String sql_shiteibi = "'" +record.getShiteibi() + "',";
        String sql_getumatu = "'" +record.getGetumatu() + "',";
        String sql_weekkbn = "'" +record.getWeekkbn() + "',";
        String sql_week1 = "'" +record.getWeek1() + "',";
        String sql_week2 = "'" +record.getWeek2() + "',";
        String sql_week3 = "'" +record.getWeek3() + "',";
        String sql_week4 = "'" +record.getWeek4() + "',";
        String sql_week5 = "'" +record.getWeek5() + "',";
        String sql_week6 = "'" +record.getWeek6() + "',";
        String sql_alarma = "'" +record.getAlarma() + "',";
        String sql_alarmb = "'" +record.getAlarmb() + "',";
        String sql_alarmc = "'" +record.getAlarmc() + "',";
        String sql_jikana = "'" +record.getJikana() + "',";
        String sql_jikanb = "'" +record.getJikanb() + "',";
        String sql_jikanc = "'" +record.getJikanc() + "',";
        String sql_daya = "'" +record.getDaya() + "',";
        String sql_dayb = "'" +record.getDayb() + "',";
        String sql_dayc = "'" +record.getDayc() + "',";
        String sql_eata = "'" +record.getEata() + "',";
        String sql_eatb = "'" +record.getEatb() + "',";
        String sql_eatc = "'" +record.getEatc() + "',";
        String sql_days = "'" +record.getDays() + "',";
        String sql_backid = "'" +record.getBackid() + "',";
        String sql_tuki = "'" +record.getTuki() + "'";


        sql = "insert into calender (_id,title) values (99,'aaa')";

        return sql;
    }

    /**
     * insert&update
     *
     * @param record
     * @return record
     */
    public Osirase save( Osirase record) {
        // Writes the record, then returns a fresh copy of the stored row rather than the object
        // passed in.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = setValue(record);
            // A null rowid means the record has never been saved, so it is inserted and the id
            // SQLite generates is used. Otherwise the existing row is overwritten.
            Long id = record.getRowid();
            if( id == null ){
                // SQLiteDatabase.insert returns -1 when the insert fails. The load below then
                // finds no row with that id and save returns null.
                id = db.insert( "osirase", null, values );
            } else {
                // Only the row whose _id equals the record's rowid is changed, and every column
                // from setValue is rewritten.
                db.update( "osirase", values,
                        "_id=?", new String[]{String.valueOf(id)} );
            }
            // Reading the row back gives the caller the stored values, including the generated _id
            // after an insert.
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
    public void delete( Osirase record) {
        // Only the record's rowid is used to pick the row. The other fields of the record play no
        // part in the delete.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete( "osirase",
                    "_id=?", new String[] { String.valueOf( record.getRowid() ) });
        } finally {
            db.close();
        }
    }

    /**
     * SELECT 1行
     *
     * @param id
     */
    public Osirase load( Long id ) {
        // Returns null when no row has this id. That differs from load(String, String[]), which
        // returns an empty record instead.
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query( "osirase", null,
                    "_id=?", new String[] { String.valueOf(id) }, null, null, null );
            // On an empty result moveToFirst leaves the cursor past the end, so the isAfterLast
            // check skips getRecord and record stays null.
            cursor.moveToFirst();
            Osirase record = null;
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
     * SELECT 1行
     *
     * @param selection
     * @param selectionArgs
     */
    public Osirase load( String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The record starts as a blank Osirase, so a caller gets a non-null empty record both when
        // nothing matches and when the query throws. Callers cannot test the result for null to
        // detect a miss.
        Osirase record = new Osirase();
        try {
            // No orderBy is passed, so when several rows match, which one comes back first is left
            // to SQLite. Only that first row is returned.
            Cursor cursor = db.query( "osirase", null,
                    selection, selectionArgs, null, null, null );
            cursor.moveToFirst();
            if( !cursor.isAfterLast() ){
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

    /**
     * SELECT ALL 複数レコード(全件)
     *
     */
    public List<Osirase> list() {
        // Returns every row ordered by _id, or an empty list when the table is empty. Unlike the
        // other list variants there is no catch here, so query errors reach the caller.
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query( "osirase", null, null,
                    null, null, null, "_id");
            List<Osirase> list = new ArrayList<Osirase>();
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                Osirase record = getRecord( cursor );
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
    public List<Osirase> list( String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The list is created before the try block. A failing query is logged and yields an empty
        // list, and a failure partway through the loop returns the rows read so far.
        List<Osirase> list = new ArrayList<Osirase>();
        try {
            Cursor cursor = db.query( "osirase", null,
                    selection, selectionArgs, null, null, "hidukefrom");
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                Osirase record = getRecord( cursor );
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
    public List<Osirase> list( String selection, String[] selectionArgs, String orderBy) {
        SQLiteDatabase db = helper.getReadableDatabase();

        // A null orderBy falls back to hidukefrom ascending, so list(sel, args, null) returns the
        // same order as list(sel, args).
        if( orderBy==null ){
            orderBy = "hidukefrom";
        } // defaultソートは日付昇順

        List<Osirase> list = new ArrayList<Osirase>();
        try {
            Cursor cursor = db.query( "osirase", null,
                    selection, selectionArgs, null, null, orderBy);
            cursor.moveToFirst();
            while( !cursor.isAfterLast() ){
                Osirase record = getRecord( cursor );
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
     * 1行レコードを編集して返す
     * @param cursor
     * @return
     */
    private Osirase getRecord( Cursor cursor  ) {
        // Reads columns by position, not by name. Because the queries pass a null projection,
        // index 0 is _id and indexes 1 to 46 must follow the table's own column order, which
        // matches the fields in setValue. Adding or reordering a table column shifts every index
        // after it.
        Osirase record = new Osirase();
        record.setRowid( cursor.getLong( 0 ));
        record.setIdpet( cursor.getInt(1) );
        record.setTitle( cursor.getString(2) );
        record.setContent( cursor.getString(3) );
        record.setHidukeFrom( cursor.getString(4) );
        record.setHidukeTo( cursor.getString(5) );
        record.setJikanFrom( cursor.getString(6) );
        record.setJikanTo( cursor.getString(7) );
        record.setSun( cursor.getString(8) );
        record.setMon( cursor.getString(9) );
        record.setTue( cursor.getString(10) );
        record.setWed( cursor.getString(11) );
        record.setThu( cursor.getString(12) );
        record.setFri( cursor.getString(13) );
        record.setSat( cursor.getString(14) );
        record.setSort( cursor.getInt(15) );
        record.setIcon( cursor.getString(16) );
        record.setFilepath( cursor.getString(17) );
        record.setBtday( cursor.getString(18) );
        record.setBtyear( cursor.getString(19) );
        record.setShiteibi( cursor.getString(20) );
        record.setGetumatu( cursor.getString(21) );
        record.setWeekkbn( cursor.getString(22) );
        record.setWeek1( cursor.getString(23) );
        record.setWeek2( cursor.getString(24) );
        record.setWeek3( cursor.getString(25) );
        record.setWeek4( cursor.getString(26) );
        record.setWeek5( cursor.getString(27) );
        record.setWeek6( cursor.getString(28) );
        record.setAlarma( cursor.getString(29) );
        record.setAlarmb( cursor.getString(30) );
        record.setAlarmc( cursor.getString(31) );
        record.setJikana( cursor.getString(32) );
        record.setJikanb( cursor.getString(33) );
        record.setJikanc( cursor.getString(34) );
        record.setDaya( cursor.getString(35) );
        record.setDayb( cursor.getString(36) );
        record.setDayc( cursor.getString(37) );
        record.setEata( cursor.getString(38) );
        record.setEatb( cursor.getString(39) );
        record.setEatc( cursor.getString(40) );
        record.setDays( cursor.getString(41) );
        // backid is read as a long, unlike the other text columns around it.
        record.setBackid( cursor.getLong(42) );
        record.setTuki( cursor.getString(43) );
        record.setPriority( cursor.getString(44) );
        record.setBirthdayk( cursor.getString(45) );
        record.setKakusyu( cursor.getString(46) );

        return record;
    }

}

package info.androidx.premama2calendf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * データベースのヘルパークラス
 *
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * DBのバージョン
     */
    private final static int DB_VERSION = 2;

    /**
     * DB名
     */
    public static final String DB_NAME = "PREMAMA2.db";

    /**
     * コンテキスト
     */
    private Context mContext;

    private CodeDao mCodeDao;

    /**
     * The cursor factory is null, so the default one is used. Constructing the helper does not
     * touch the file: it is created or upgraded on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public DatabaseOpenHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;

    }

    /**
     * Runs only when the database file is first created, so schema changes here reach existing
     * installs only if onUpgrade repeats them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // DBを新規作成した場合

	    db.beginTransaction();
	    mCodeDao = new CodeDao(mContext);
	    // If any execSQL below throws, setTransactionSuccessful is skipped and endTransaction
	    // rolls back every table and index already made here. The exception is only logged, so it
	    // is not passed on to the code that opened the database.
	    try {

			// daymemo is the table behind DayMemo and DayMemoDao. Its hiduke column holds the date
			// as text, and the daymemohiduke index below serves DayMemoDao's date-sorted queries.
			StringBuilder sb = new StringBuilder();
	        sb.append("create table daymemo (");
	        sb.append("_id integer primary key autoincrement not null,");
	        sb.append("idpet text,");
	        sb.append("title text,");
	        sb.append("content text,");
	        sb.append("hiduke text,");
	        sb.append("checka text,");
	        sb.append("mark text,");
	        sb.append("mark2 text,");
	        sb.append("markid text,");
	        sb.append("mark2id text");
	        sb.append(")");
	        db.execSQL(sb.toString());
			//----------------------------
			StringBuilder sb2 = new StringBuilder();
	        // The period columns hidukefrom and hiduketo are covered together by the idcalenh
	        // index created below.
	        sb2.append("create table osirase (");
	        sb2.append("_id integer primary key autoincrement not null,");
	        sb2.append("idpet text,");
	        sb2.append("title text,");
	        sb2.append("content text,");
	        sb2.append("hidukefrom text,"); //開始日　期間がない場合は同じ日付
	        sb2.append("hiduketo text,");   //終了日
	        sb2.append("jikanfrom text,");  //開始時間　時分秒をまとめた　期間がない場合は同じ時間帯
	        sb2.append("jikanto text,");    //終了時間
	        sb2.append("sun text,");
	        sb2.append("mon text,");
	        sb2.append("tue text,");
	        sb2.append("wed text,");
	        sb2.append("thu text,");
	        sb2.append("fri text,");
	        sb2.append("sat text,");
	        sb2.append("sortno integer," );
	        sb2.append("icon text,");
	        sb2.append("filepath text,");
	        sb2.append("btday text,");
	        sb2.append("btyear text,");
	        sb2.append("shiteibi text,");
	        sb2.append("getumatu text,");
	        sb2.append("weekkbn text,");
	        sb2.append("week1 text,");
	        sb2.append("week2 text,");
	        sb2.append("week3 text,");
	        sb2.append("week4 text,");
	        sb2.append("week5 text,");
	        sb2.append("week6 text,");
	        sb2.append("alarma text,");
	        sb2.append("alarmb text,");
	        sb2.append("alarmc text,");
	        sb2.append("jikana text,");
	        sb2.append("jikanb text,");
	        sb2.append("jikanc text,");
	        sb2.append("daya text,");
	        sb2.append("dayb text,");
	        sb2.append("dayc text,");
	        sb2.append("eata text,");
	        sb2.append("eatb text,");
	        sb2.append("eatc text,");
	        sb2.append("days text,");
	        sb2.append("backid integer,");
	        sb2.append("tuki text,");
	        sb2.append("priority text,");
	        sb2.append("birthdayk text,");
	        sb2.append("kakusyu text");
	        sb2.append(")");
	        db.execSQL(sb2.toString());
	        //---------------------------------------------------------------
			StringBuilder sb3 = new StringBuilder();
	        sb3.append("create table code (");
	        sb3.append("_id integer primary key autoincrement not null,");
	        sb3.append("nocode integer,");
	        sb3.append("name text,");
	        sb3.append("syurui text,");
	        sb3.append("seibetu text,");
	        sb3.append("tanjyobi text,");
	        sb3.append("tanjyobia text,");
	        sb3.append("tanjyobiitu text,");
	        sb3.append("microchip text,");
	        sb3.append("memo text,");
	        sb3.append("weight text,");
	        sb3.append("height text,");
			sb3.append("baseday1 text,");
			sb3.append("baseday2 text,");
			sb3.append("baseday3 text,");
			sb3.append("baseday4 text,");
			sb3.append("baseweek1 text,");
			sb3.append("baseweek2 text,");
			sb3.append("baseweek3 text,");
			sb3.append("baseweek4 text,");
			sb3.append("basesday4 text,");
			sb3.append("blood text,");
			sb3.append("knowpreg text,");
			sb3.append("hospital text,");
			sb3.append("doctor text,");
			sb3.append("babyname text,");
			sb3.append("chkbase text,");
			sb3.append("periods text,");
			sb3.append("periode text,");
			sb3.append("planday text"); //分娩予定日
	        sb3.append(")");
	        db.execSQL(sb3.toString());

			//---------------------------------------------------------------
			StringBuilder sb9 = new StringBuilder();
			// holiday rows are keyed by locale and hiduke. The holidayhiduke index puts locale
			// first, so it serves filters on locale alone or on locale plus hiduke, but not on
			// hiduke alone.
			sb9.append("create table holiday (");
			sb9.append("_id integer primary key autoincrement not null,");
			sb9.append("locale text,");
			sb9.append("hiduke text,");
			sb9.append("content text");
			sb9.append(")");
			db.execSQL(sb9.toString());
			//---------------------------------------------------------------
			StringBuilder sb4 = new StringBuilder();
			sb4.append("create table dayevent (");
			sb4.append("_id integer primary key autoincrement not null,");
			sb4.append("idpet text,");
			sb4.append("title text,");
			sb4.append("content text,");
			sb4.append("hiduke text,");
			sb4.append("jikanfrom text,");
			sb4.append("jikanto text,");
			sb4.append("checkm text,");
			sb4.append("commenta text,");
			sb4.append("checka text,");
			sb4.append("jikana text,");
			sb4.append("commentb text,");
			sb4.append("checkb text,");
			sb4.append("jikanb text,");
			sb4.append("commentc text,");
			sb4.append("checkc text,");
			sb4.append("jikanc text,");
			sb4.append("icon text,");
			sb4.append("rhiduke text,");
			sb4.append("rjikan text,");
			sb4.append("backid integer,");//おしらせ
			sb4.append("priority text,");
			sb4.append("weight text,");
			sb4.append("height text,");
			sb4.append("bunrui integer,");
			sb4.append("bunruino integer,");
			sb4.append("ketuatu11 text,");
			sb4.append("ketuatu12 text,");
			sb4.append("ketuatu21 text,");
			sb4.append("ketuatu22 text,");
			sb4.append("weight1 text,");
			sb4.append("weight2 text,");
			sb4.append("taisibo1 text,");
			sb4.append("taisibo2 text,");
			sb4.append("sunscreening text,");
			sb4.append("bust text,");
			sb4.append("nsunscreening text,");
			sb4.append("content2 text,");
			sb4.append("uricprotein text,");
			sb4.append("urinalsugar text,");
			sb4.append("abdominalgirth text,");
			sb4.append("fundalheight text,");
			sb4.append("swelling text,");
			// yoyakutime is also the column onUpgrade appends for version 1 databases. Because
			// ALTER TABLE adds it at the end, a fresh database and an upgraded one end up with the
			// same dayevent columns in the same order.
			sb4.append("yoyakutime text");
			sb4.append(")");
			db.execSQL(sb4.toString());
			//---------------------------------------------------------------
			StringBuilder sb5 = new StringBuilder();
			sb5.append("create table todo (");
			sb5.append("_id integer primary key autoincrement not null,");
			sb5.append("idpet text,");
			sb5.append("idosirase text,");
			sb5.append("idbunrui integer,");
			sb5.append("title text,");
			// kazu is the only column in the schema declared real.
			sb5.append("kazu real,");
			sb5.append("value text,");
			sb5.append("content text,");
			sb5.append("hiduke text,");
			sb5.append("jikanfrom text,");
			sb5.append("jikanto text,");
			sb5.append("checkm text,");
			sb5.append("commenta text,");
			sb5.append("checka text,");
			sb5.append("jikana text,");
			sb5.append("commentb text,");
			sb5.append("checkb text,");
			sb5.append("jikanb text,");
			sb5.append("commentc text,");
			sb5.append("checkc text,");
			sb5.append("jikanc text,");
			sb5.append("icon text,");
			sb5.append("rhiduke text,");
			sb5.append("rjikan text,");
			sb5.append("backid integer,");//おしらせ
			sb5.append("priority text");
			sb5.append(")");
			db.execSQL(sb5.toString());
			//---------======================================================
			StringBuilder sb6 = new StringBuilder();
			sb6.append("create table photo (");
			sb6.append("_id integer primary key autoincrement not null,");
			sb6.append("idpet text,");
			sb6.append("title text,");
			sb6.append("content text,");
			sb6.append("hiduke text,");
			sb6.append("jikana text,");
			sb6.append("backid integer");
			sb6.append(")");
			db.execSQL(sb6.toString());
	        //---------------------------------------------------------------
			StringBuilder sb7 = new StringBuilder();
	        sb7.append("create table bunrui (");
	        sb7.append("_id integer primary key autoincrement not null,");
	        sb7.append("nocode integer,");
	        sb7.append("name text,");
	        sb7.append("nosort integer,");
	        sb7.append("cdcolor text,");
	        sb7.append("knkosu text,");
	        sb7.append("inival text,");
	        sb7.append("zogen text,");
	        sb7.append("tani text,");
	        sb7.append("selei text,");
	        sb7.append("icon text,");
	        sb7.append("backid integer" );
	        sb7.append(")");
	        db.execSQL(sb7.toString());
	        //---------------------------------------------------------------
	        String strSQL = "create index daymemohiduke on daymemo (hiduke)";
	        db.execSQL(strSQL);
	        //---------------------------------------------------------------
	        String strSQLa = "create index idcalenh on osirase (hidukefrom,hiduketo)";
	        db.execSQL(strSQLa);
	        //---------------------------------------------------------------
	        String strSQLb = "create index idcalen on dayevent (idpet,hiduke)";
	        db.execSQL(strSQLb);
	        //---------------------------------------------------------------
	        String strSQLc = "create index hiduke on dayevent (hiduke)";
	        db.execSQL(strSQLc);
	        //---------------------------------------------------------------
	        String strSQLd = "create index backidt on dayevent (backid)";
	        db.execSQL(strSQLd);
	        //---------------------------------------------------------------
	        String strSQLe = "create index hidukes on todo (hiduke)";
	        db.execSQL(strSQLe);
	        //---------------------------------------------------------------
	        String strSQLf = "create index holidayhiduke on holiday (locale,hiduke)";
	        db.execSQL(strSQLf);

	        // Reached only when every statement above has succeeded. Without this call,
	        // endTransaction would roll everything back.
	        db.setTransactionSuccessful();
		}catch (Exception e) {
            Log.e("DEBUGTAG", "Exception", e);
		}
	     finally {
            db.endTransaction();
        }


    }

  /**
   * Called by the framework when the stored version is below DB_VERSION. The branch tests
   * oldVersion, so a version 1 database gets the dayevent column, while one already at 2 skips it.
   * Raising DB_VERSION needs a new branch here and the same DDL in onCreate.
   */
  public void onUpgrade(SQLiteDatabase db,
                        int oldVersion, int newVersion)
  {
    if (oldVersion <= 1)        //旧バージョンが1以下の時
    {
        // Unlike onCreate there is no catch here. If ALTER TABLE fails, the transaction rolls back
        // and the exception reaches whoever is opening the database.
        db.beginTransaction();
        try {

            String yoyakutime = "ALTER TABLE dayevent ADD COLUMN yoyakutime text";
            db.execSQL(yoyakutime);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
  }

}

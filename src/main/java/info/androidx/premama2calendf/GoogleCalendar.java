/*
 * Reads event instances from the device's calendar content provider for a time window and turns
 * them into Dayevent objects. A static block picks the provider authority by SDK level.
 * getCalendar then queries the visible calendars and, for each one, its instances within the
 * window, ordered by start day and minute. Each row becomes a Dayevent with an offset row id and
 * the location joined to the description. Dates and times are formatted in UTC for all-day events
 * and in the default zone otherwise.
 */
package info.androidx.premama2calendf;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import info.androidx.premama2calendf.db.Dayevent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class GoogleCalendar {
    public static final Uri CONTENT_URI;
    public static String AUTHORITY;
    Context mcontext;

    //　コンストラクタ
    public GoogleCalendar(Context context) {
        mcontext = context;
    }

    /**
     * Runs once when the class loads. Below Froyo the authority is "calendar", and from Froyo on
     * it is "com.android.calendar"; every URI in getCalendar is built from this value.
     */
    static
    {
        // OS version 2.2以降か判定してAUTHORITYに値をセット
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            AUTHORITY = "calendar";
        } else {
            AUTHORITY = "com.android.calendar";
        }
        CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    }
    /**
     * 指定した期間のグーグルカレンダーから取得した情報をDayeventのリストで返す
     *
     * @param beginTime 開始時刻
     * @param timeDelta 期間
     */
    public List<Dayevent> getCalendar(Calendar beginTime, long timeDelta) {
        // Calendar情報を保存
        List<Dayevent> caldarlist = new ArrayList<Dayevent>();
        // A null start returns an empty list without querying the provider.
        if (beginTime == null) {
            return caldarlist;
        }
        // The formatters are created per call and have their time zone switched for each row, so
        // date and times for one event always use the same zone.
        SimpleDateFormat dsdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat tsdf = new SimpleDateFormat("HH:mm");

        String[]   NAME_PROJECTION = new String[] { "_id", "calendar_displayName"};
        String     selection = "visible=1";
        Uri CalUri = Uri.parse("content://" + AUTHORITY + "/calendars");
        Cursor mcCursor =  mcontext.getContentResolver().query(CalUri,
                NAME_PROJECTION, selection, null, null);

        if (mcCursor != null) {
            if(!mcCursor.moveToFirst()) {
                // 取得レコードがない場合の処理
            } else {
                // All calendar ids are copied first so the calendar cursor can be closed before
                // the per-calendar instance queries run.
                int calCount = mcCursor.getCount();
                String[] CalName = new String[calCount];
                int[] CalId      = new int[mcCursor.getCount()];
                for(int intx=0;intx<calCount;intx++) {
                    CalId[intx]   = mcCursor.getInt(0);
                    CalName[intx] = mcCursor.getString(1);
                    mcCursor.moveToNext();
                }
                mcCursor.close();
                if (CalId.length > 0) {
                    // カレンダーが存在する場合
                    for(int intx=0;intx < CalId.length; intx++) {
                        Uri.Builder builder = Uri.parse(
                                "content://" + AUTHORITY + "/instances/when").buildUpon();
                        long beginMillis = beginTime.getTimeInMillis();

                        // appendId adds the start and end as millisecond path segments. The end is
                        // beginMillis + timeDelta - 1, so a start at midnight with a delta of
                        // 86,400,000 covers up to 23:59:59.999 of that day.
                        ContentUris.appendId(builder, beginMillis);
                        ContentUris.appendId(builder, beginMillis + timeDelta - 1);

                        Cursor dCursor = mcontext.getContentResolver().query(
                                builder.build(),
                                new String[] { "_id", "title",  "begin", "end", "allDay","displayColor", "hasAlarm","description","eventLocation","customAppUri" },
                                "calendar_id=" + CalId[intx], null,
                                "startDay ASC, startMinute ASC");
                        if (dCursor != null) {
                            while(dCursor.moveToNext()){
                                Long id = dCursor.getLong(0);
                                String title = dCursor.getString(1);
                                Date begin = new Date(dCursor.getLong(2));
                                Date end = new Date(dCursor.getLong(3));
                                // allDay and hasAlarm are read as strings: "0" means false and any
                                // other value means true. A null here would throw.
                                Boolean allday = !dCursor.getString(4).equals("0");
                                int eventcol = dCursor.getInt(5);
                                Boolean hasalarm = !dCursor.getString(6).equals("0");
                                String descrip = dCursor.getString(7);
                                String location = dCursor.getString(8);
                                // GoogleカレンダーのURLを取得
                                String GoogleURL = dCursor.getString(9);

                                // A missing description or location becomes an empty string, so
                                // the concatenation below never produces "null".
                                if(descrip == null) {
                                    descrip = "";
                                }
                                if(location == null) {
                                    location = "";
                                }

                                // 説明に場所を追加する。
                                if(!location.equals("")) {
                                    // For example, description "Checkup" and location "Clinic"
                                    // give "Checkup", a line separator, then "Clinic"; with no
                                    // description, the content starts with the separator.
                                    descrip = descrip + System.getProperty("line.separator") + location;
                                }
                                Dayevent dayevent = new Dayevent();
                                   // グーグルカレンダーから読み込んだ場合 +100,000
                                dayevent.setRowid(id+100000);
                                dayevent.setTitle(title);
                                dayevent.setContent(descrip);
                                // 終日の予定はUTCの0時で入っている
                                dsdf.setTimeZone(allday ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
                                tsdf.setTimeZone(dsdf.getTimeZone());
                                dayevent.setHiduke(dsdf.format(begin));
                                dayevent.setJikanFrom(tsdf.format(begin));
                                dayevent.setJikanTo(tsdf.format(end));
                                caldarlist.add(dayevent);
                            }
                            dCursor.close();
                        }
                    }
                }
            }
        }
        return caldarlist;
    }
}

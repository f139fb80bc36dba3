/*
 * Turns a list of Photo records into list rows, each showing a square thumbnail, a memo and a
 * date. The constructor records the screen size, the preferences and a PhotoDao, and keeps the
 * caller's list. getView fills each row from that list. getPosition and remove find records by
 * rowid, not by object identity.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.db.PhotoDao;
import info.androidx.premama2calendf.util.LinedTextView;

import java.io.File;
import java.util.List;

public class BookListAdapter extends ArrayAdapter<Photo> {

    public final static int ACTIVITY_EDIT = 0;

    public final static String KEY_ROWID = "KEY_ROWID";

    /**
     * Of these border drawables, getView only applies the first one.
     */
    public static final Integer[] mBorderListId =
        new Integer[] 
                    {
            R.xml.borderblue
            ,R.xml.borderpink
            ,R.xml.borderred
            ,R.xml.bordergreen
                    };

    private Context mcontext;
    private List<Photo> items;
    private BitmapFactory.Options mBmOp;
    private PhotoDao mPhotoDao; // SQLite

    private SharedPreferences sharedPreferences;

    private Bitmap mBitmap;

    private LayoutInflater inflater;

    private int mviewWidth = 0;
    private int mviewHeight = 0;

    public BookListAdapter(Context context, int textViewResourceId, List<Photo> objects) {

        super(context, textViewResourceId, objects);

        mcontext = context;

        // 画面のサイズを取得 Configuration という手もある
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        mviewWidth = display.getWidth();
        mviewHeight = display.getHeight();

        //	設定値を取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(sharedPreferences, context);

        // SQLite
        mPhotoDao = new PhotoDao(context);

        // getCount, getItem, getItemId, getPosition and remove all read this same list reference.
        this.items = objects;

        inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mBmOp = new BitmapFactory.Options();
        // A sample size of 2 decodes images at half width and half height, so a 2000x1500 JPEG
        // becomes a 1000x750 bitmap.
        mBmOp.inSampleSize = 2;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);

        View view = convertView;
        // A recycled row is reused as is, so every field set below must be overwritten for each
        // position.
        if (view == null) {
            view = inflater.inflate(R.layout.booklist_row, null);
        }
        ImageView imageview = (ImageView) view.findViewById(R.id.imagePic);

        Photo p = items.get(position);
        if (p != null) {

            // The name is plain concatenation, so backid 12 gives APPDIR + "12.jpg"; APPDIR must
            // already end with a separator.
            String fileName = MainActivity.APPDIR + p.getBackid() + ".jpg";
            File filePath = new File(fileName);
            if (filePath.exists()) {
                String filestr = filePath.getPath();
                mBitmap = BitmapFactory.decodeFile(filestr, mBmOp);
                imageview.setImageBitmap(mBitmap);
            } else {
                // Clearing the image keeps a recycled row from showing the previous record's
                // picture.
                imageview.setImageDrawable(null);
            }
            // The image is a square whose side is 30% of the screen width, e.g. 1080 px gives 324
            // px.
            imageview.getLayoutParams().height = mviewWidth * 3 / 10;
            imageview.getLayoutParams().width = mviewWidth * 3 / 10;

            LinearLayout mainLinear = (LinearLayout) view.findViewById(R.id.linearPhoto);
            mainLinear.setBackgroundResource(mBorderListId[0]);

            LinedTextView textviewMemo = (LinedTextView) view.findViewById(R.id.TextviewMemo);
            TextView textviewHiduke = (TextView) view.findViewById(R.id.TextviewHiduke);

            // スペースを削除
            String tmps = p.getContent();
            // Leading newlines are removed one at a time, and empty content ends the loop at once.
            // For example "\n\n abc" becomes " abc", which the next line trims to "abc".
            while (true)
            {
                // 先頭が改行なら削除
                if (tmps.length() > 0 && tmps.substring(0, 1).equals("\n")){
                    tmps = tmps.substring(1);
                }
                else{
                    break;
                }
            }
            // trim only removes ASCII whitespace at the ends, while replace removes every
            // ideographic space U+3000 anywhere in the text.
            textviewMemo.setText(tmps.trim().replace("\u3000", ""));
            textviewHiduke.setText(p.getHiduke());

        }
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getPosition(Photo item){
        // Linear search that compares rowids with equals and returns -1 when no record matches.
        for(int i=0; i<this.items.size(); i++){
            if(this.items.get(i).getRowid().equals(item.getRowid())){
                return i;
            }
        }
        return -1;
    }

    @Override
    public void remove(Photo object) {
        // 引数と同じIDのレコードを一覧から削除
        for(int i=0; i<this.items.size(); i++){
            if(this.items.get(i).getRowid().equals(object.getRowid())){
                // Only the first record with a matching rowid is removed; breaking right after the
                // removal stops the loop from running on shifted indexes.
                this.items.remove(i);
                break;
            }
        }
    }

    @Override
    public Photo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The record's rowid is unboxed and returned as the row id.
        return items.get(position).getRowid();
    }
}

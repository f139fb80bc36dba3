/*
 * Covers the album grid, the page-turning album view, the photo detail editor, the day photo list
 * and the in-app camera under Robolectric. Native graphics mode lets bitmaps really encode and
 * decode. setUp keeps the app directory from prepare(). photo() inserts Photo rows and can write a
 * 30x20 image named after the row's backid under MainActivity.APPDIR, which the screens read. png,
 * open and size make images, feed them through the content resolver, and read back their
 * dimensions. Assertions build paths from mDir, so they expect it to be the same directory as
 * APPDIR.
 */
package info.androidx.premama2calendf;

import static info.androidx.premama2calendf.TodoEditTest.back;
import static info.androidx.premama2calendf.TodoEditTest.ok;
import static info.androidx.premama2calendf.TodoEditTest.time;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.db.PhotoDao;
import info.androidx.premama2calendf.util.CurlView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** アルバム・写真詳細・写真一覧・アプリ内カメラ */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreensTest {

    /**
     * Directory returned by prepare(), with a trailing separator, since file names are appended
     * straight onto it.
     */
    private String mDir;

    @Before
    public void setUp() throws Exception {
        mDir = AppTestSupport.prepare();
    }

    // 月の写真グリッド（今の子だけ）、次月、タップで詳細、リストアイコンで表示中の月のアルバム
    @Test
    public void bookList() throws Exception {
        // Three May photos, but one belongs to child 2, so only two appear in the grid.
        photo("2025-05-03", 1, "", false);
        photo("2025-05-20", 1, "", false);
        photo("2025-05-21", 2, "", false);
        Photo june = photo("2025-06-02", 1, "", false);
        BookListActivity a = AppTestSupport.start(BookListActivity.class, new Intent().putExtra("KEY_HIDUKE", "2025-05-15"));
        GridView grid = a.findViewById(R.id.ListGrid);
        assertEquals(2, grid.getAdapter().getCount());
        // The next button moves the grid to June, where only the one child-1 photo lies.
        a.findViewById(R.id.BtnNextDay).performClick();
        assertEquals("June 2025 Album", AppTestSupport.shown(a, R.id.txtmonth));
        grid = a.findViewById(R.id.ListGrid);
        grid.performItemClick(null, 0, 0);
        // started checks the grid tap opened PhotoDetailActivity with request code 1.
        IntentForResult r = AppTestSupport.started(a, PhotoDetailActivity.class, 1);
        // The whole Photo is passed as a Serializable under KEY_ROWID; only its rowid is compared.
        assertEquals(june.getRowid(), ((Photo) r.intent.getSerializableExtra("KEY_ROWID")).getRowid());
        a.findViewById(R.id.BtnList).performClick();
        r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(BookViewActivity.class.getName(), r.intent.getComponent().getClassName());
        // The album view opens on the 15th of the month shown, not on the day first passed in.
        assertEquals("2025-06-15", r.intent.getStringExtra("KEY_HIDUKE"));
    }

    // 使い回した行でも画像のない写真に前の写真の画像を残さない。行の位置は rowid の値で探す
    @Test
    public void bookListRows() throws Exception {
        // The first photo has an image file and the second has none.
        photo("2025-05-03", 1, "", true);
        photo("2025-05-20", 1, "", false);
        BookListActivity a = AppTestSupport.start(BookListActivity.class, new Intent().putExtra("KEY_HIDUKE", "2025-05-15"));
        GridView grid = a.findViewById(R.id.ListGrid);
        BookListAdapter adapter = (BookListAdapter) grid.getAdapter();
        // A null convertView makes the adapter inflate a fresh row, which shows the first photo's
        // image.
        View row = adapter.getView(0, null, grid);
        ImageView image = row.findViewById(R.id.imagePic);
        assertNotNull(image.getDrawable());
        // Reusing that row for the photo without a file must clear the ImageView, not keep the old
        // picture.
        adapter.getView(1, row, grid);
        assertNull(image.getDrawable());
        Photo p = new Photo();
        p.setRowid(200L);
        Photo same = new Photo();
        same.setRowid(200L);
        // Two different objects with rowid 200 match at position 0, so getPosition compares by
        // rowid, not by identity.
        assertEquals(0, new BookListAdapter(a, R.layout.booklist_row, new ArrayList<>(List.of(p))).getPosition(same));
    }

    // アルバムのページ = 表紙 + 画像のある写真、CurlView で描いてめくる
    @Test
    public void bookView() throws Exception {
        photo("2025-05-03", 1, "", true);
        photo("2025-05-09", 1, "", false);
        photo("2025-05-20", 1, "", true);
        BookViewActivity a = AppTestSupport.start(BookViewActivity.class, new Intent().putExtra("KEY_HIDUKE", "2025-05-15"));
        List<String[]> pages = a.getList();
        // Three pages: the cover plus the two photos that have files; the one without a file is
        // skipped.
        assertEquals(3, pages.size());
        // Each page is a pair of path and date; the third photo's file is 3.jpg.
        assertEquals(mDir + "3.jpg", pages.get(2)[0]);
        assertEquals("2025-05-20", pages.get(2)[1]);
        CurlView curl = a.findViewById(R.id.curl);
        // Gives the view a size before drawing, because an unlaid view is 0x0.
        curl.layout(0, 0, 300, 400);
        curl.draw(new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)));
        // One swipe across the view turns one page, from index 0 to 1.
        AppTestSupport.swipe(curl, 250, 50);
        assertEquals(1, curl.getCurrentIndex());
        // Draws again after the turn so the page-change drawing path also runs.
        curl.draw(new Canvas(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)));
    }

    /** 写真詳細を開き、画像ダイアログを出す */
    private Dialog imageDialog(PhotoDetailActivity a) {
        // Tapping the first image slot opens the image dialog; the latest dialog is that one.
        a.findViewById(R.id.imgPhoto1).performClick();
        return ShadowDialog.getLatestDialog();
    }

    // 新しい写真にメモと時刻 → Back で photo 行(idpet = 今の子)、RESULT_OK。メモも画像もなければ行なし
    @Test
    public void photoDetailSave() throws Exception {
        // A new, unsaved photo that has only a date.
        Photo p = new Photo();
        p.setHiduke("2025-05-15");
        PhotoDetailActivity a = AppTestSupport.start(PhotoDetailActivity.class, new Intent().putExtra("KEY_ROWID", p));
        ((TextView) a.findViewById(R.id.EditTextContent)).setText("first smile");
        time(a.findViewById(R.id.BtnJikan), 14, 20);
        // Back saves the memo and time, then finishes with RESULT_OK.
        back(a);
        List<Photo> rows = new PhotoDao(a).list(null, null, "_id");
        assertEquals(1, rows.size());
        assertEquals("first smile", rows.get(0).getContent());
        assertEquals("14:20", rows.get(0).getJikana());
        assertEquals("2025-05-15", rows.get(0).getHiduke());
        // The child id was not set on the photo; it comes out as 1.
        assertEquals(Integer.valueOf(1), rows.get(0).getIdpet());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        // With neither memo nor image, Back saves nothing, and the count stays 1.
        a = AppTestSupport.start(PhotoDetailActivity.class, new Intent().putExtra("KEY_ROWID", new Photo()));
        back(a);
        assertEquals(1, new PhotoDao(a).list(null, null, "_id").size());
    }

    // 画像ダイアログ → ギャラリー(req 9) → 戻った画像を APPDIR/<backid>.jpg に保存
    @Test
    public void photoDetailPicture() throws Exception {
        // No file yet, so the picked picture becomes the first image.
        Photo p = photo("2025-05-15", 1, "memo", false);
        PhotoDetailActivity a = AppTestSupport.start(PhotoDetailActivity.class, new Intent().putExtra("KEY_ROWID", p));
        imageDialog(a).findViewById(R.id.BtnPicture).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
        assertEquals(9, r.requestCode);
        // A 40x30 source image, so the saved file's size shows it came from this pick.
        png(mDir + "src.png", 40, 30);
        Uri uri = Uri.parse("content://media/external/images/2");
        // The content resolver serves this file's stream for the URI the gallery result carries.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(uri, () -> open(mDir + "src.png"));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Saved as 1.jpg with its 40x30 size intact.
        assertEquals("40x30", size(mDir + "1.jpg"));
    }

    // 右回転で縦横が入れ替わる、クリアで画像を消す、削除で行とファイルを消して RESULT_OK
    @Test
    public void photoDetailRotateClearDelete() throws Exception {
        Photo p = photo("2025-05-15", 1, "memo", true);
        // Writes a thumbnail next to the 30x20 main image, so deletion can be checked on both
        // files.
        png(mDir + "1s.jpg", 5, 5);
        PhotoDetailActivity a = AppTestSupport.start(PhotoDetailActivity.class, new Intent().putExtra("KEY_ROWID", p));
        Dialog d = imageDialog(a);
        d.findViewById(R.id.BtnRotationR).performClick();
        // Right rotation swaps 30x20 to 20x30 in the file itself.
        assertEquals("20x30", size(mDir + "1.jpg"));
        d.findViewById(R.id.BtnClear).performClick();
        // Confirms the clear, which removes 1.jpg.
        ok();
        assertFalse(new File(mDir + "1.jpg").exists());
        a.findViewById(R.id.BtnDelete).performClick();
        ok();
        assertNull(new PhotoDao(a).load(p.getRowid()));
        // Deleting the photo also removes its thumbnail file.
        assertFalse(new File(mDir + "1s.jpg").exists());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    // 写真一覧: その日の画像のある写真だけ、タップで写真詳細(req 0)
    @Test
    public void photoList() throws Exception {
        photo("2025-05-15", 1, "", false);
        // Of the three photos, only this one has an image and is dated the 15th, so the list shows
        // one row.
        Photo shown = photo("2025-05-15", 1, "", true);
        photo("2025-05-16", 1, "", true);
        PhotoListActivity a = AppTestSupport.start(PhotoListActivity.class, new Intent().putExtra("KEY_HIDUKE", "2025-05-15"));
        ListView list = a.findViewById(R.id.ListView01);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // A tap opens the detail screen with request code 0.
        IntentForResult r = AppTestSupport.started(a, PhotoDetailActivity.class, 0);
        assertEquals(shown.getRowid(), ((Photo) r.intent.getSerializableExtra("KEY_ROWID")).getRowid());
    }

    // アプリ内カメラ: シャッター → 次のプレビュー画像を KEY_DIR + KEY_FILE に保存して RESULT_OK
    @Test
    public void camera() throws Exception {
        Intent i = new Intent().putExtra("KEY_DIR", mDir).putExtra("KEY_FILE", "cam.jpg");
        CameraActivity a = AppTestSupport.start(CameraActivity.class, i);
        // The content root's first child is the frame, and the frame's first child is the camera
        // SurfaceView.
        ViewGroup frame = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        SurfaceView view = (SurfaceView) frame.getChildAt(0);
        // The shadow surface never starts its callbacks itself, so the test calls created and
        // changed by hand, here at 320x240.
        for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(view.getHolder());
            c.surfaceChanged(view.getHolder(), 0, 320, 240);
        }
        a.findViewById(R.id.buttontakeOut).performClick();
        // The camera sits in a private field, so it is read by reflection.
        Camera camera = ReflectionHelpers.getField(a, "mCamera");
        Camera.Size s = camera.getParameters().getPreviewSize();
        // The buffer holds w*h*3/2 bytes, the size of a 12-bit-per-pixel YUV 4:2:0 frame; for
        // example, 320x240 gives 115200 bytes.
        shadowOf(camera).invokePreviewCallback(new byte[s.width * s.height * 3 / 2]);
        // The saved file keeps the preview size.
        assertEquals(s.width + "x" + s.height, size(mDir + "cam.jpg"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /**
     * Writes a blank PNG even when the name ends in .jpg; BitmapFactory decodes by content, so
     * size still reads it.
     */
    static void png(String path, int w, int h) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Turns IOException into an unchecked one so it can be called from a lambda that may not throw
     * checked exceptions.
     */
    static InputStream open(String path) {
        try {
            return new FileInputStream(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** 画像の大きさ "幅x高さ" */
    static String size(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels; when
        // decoding fails, both stay -1, giving "-1x-1".
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outWidth + "x" + o.outHeight;
    }

    /** photo 行（backid = max+1）と、file なら 30x20 の APPDIR/<backid>.jpg */
    static Photo photo(String hiduke, int pet, String content, boolean file) throws IOException {
        PhotoDao dao = new PhotoDao(AppTestSupport.app());
        Photo p = new Photo();
        p.setHiduke(hiduke);
        p.setIdpet(pet);
        p.setContent(content);
        // backid is set before the save, so the image file name is known right away and matches
        // what the screens look up.
        p.setBackid((long) dao.getMaxId() + 1);
        if (file) png(MainActivity.APPDIR + p.getBackid() + ".jpg", 30, 20);
        // Returns the object from save, which callers then use for its rowid.
        return dao.save(p);
    }
}

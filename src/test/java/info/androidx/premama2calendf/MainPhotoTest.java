/*
 * Covers photos on the main screen: adding one from the gallery or a camera, the strip of today's
 * photos, and the viewer dialog opened from it. start() keeps the ActivityController so back() can
 * pause and resume the real activity around a delivered result. add() presses BtnAdd, then a
 * dialog button, and returns the request that button started. Photo files live in the directory
 * from prepare() and are named by the photo's backid. Helpers from PhotoScreensTest create and
 * measure the image files.
 */
package info.androidx.premama2calendf;

import static info.androidx.premama2calendf.PhotoScreensTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.db.PhotoDao;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** メイン画面の写真: 追加(ギャラリー・カメラ)、写真帯、写真ビューア */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainPhotoTest {

    /**
     * Directory prefix for the photo files.
     */
    private String mDir;
    private final String mToday = AppTestSupport.today(0);
    /**
     * Kept so back() can drive pause and resume on the same activity instance.
     */
    private ActivityController<MainActivity> mCtl;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        mDir = AppTestSupport.prepare();
    }

    private void start() {
        mCtl = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = mCtl.get();
        // Lets work posted during start-up finish before the test touches the views.
        AppTestSupport.idle();
    }

    /** BtnAdd のダイアログのボタンを押し、起動された Intent を返す */
    private IntentForResult add(int button) {
        mMain.findViewById(R.id.BtnAdd).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Takes the next queued start-for-result, the one the dialog button just launched.
        return shadowOf(mMain).getNextStartedActivityForResult();
    }

    /** 他の画面から戻る（onPause → onActivityResult → onResume） */
    private void back(IntentForResult r, Intent data) {
        // Pausing first follows the order of a real return, so onResume runs after the result has
        // been handled.
        mCtl.pause();
        shadowOf(mMain).receiveResult(r.intent, Activity.RESULT_OK, data);
        mCtl.resume();
    }

    private List<Photo> photos() {
        // Ordering by _id makes index 0 the first saved photo.
        return new PhotoDao(mMain).list(null, null, "_id");
    }

    // ギャラリーの画像 → 選択日の photo 行と APPDIR/<backid>.jpg、写真帯に出る
    @Test
    public void pictureFromGallery() throws Exception {
        start();
        IntentForResult r = add(R.id.BtnPicture);
        assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
        assertEquals("image/*", r.intent.getType());
        assertEquals(9, r.requestCode);
        png(mDir + "src.png", 30, 20);
        Uri uri = Uri.parse("content://media/external/images/1");
        // The shadow content resolver answers this uri with the source PNG, so the app reads real
        // image bytes.
        shadowOf(mMain.getContentResolver()).registerInputStreamSupplier(uri, () -> open(mDir + "src.png"));
        back(r, new Intent().setData(uri));

        // The first photo gets backid 1, so its copy is 1.jpg and keeps the 30x20 size of the
        // source. It is dated the selected day, which is today, and belongs to child 1.
        Photo p = photos().get(0);
        assertEquals(mToday, p.getHiduke());
        assertEquals(Long.valueOf(1), p.getBackid());
        assertEquals(Integer.valueOf(1), p.getIdpet());
        assertEquals("30x20", size(mDir + "1.jpg"));
        assertEquals(1, ((Gallery) mMain.findViewById(R.id.gallery1)).getAdapter().getCount());
    }

    // 標準カメラ(FileProvider の work/ini.jpg)とアプリ内カメラ(APPDIR/ini.jpg、縦画面は90度回転)、写真帯は新しい写真に合う
    @Test
    public void photoFromCamera() throws Exception {
        // An older photo for today already exists, so the camera photo becomes the second one,
        // with backid 2 and file 2.jpg.
        photo(mToday, 1, "old", true);
        start();
        IntentForResult r = add(R.id.BtnPhoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
        assertEquals(10, r.requestCode);
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The standard camera writes to work/ini.jpg under the app's files directory, exposed
        // through the file provider.
        assertEquals("content://info.androidx.premama2calendf.fileprovider/work/ini.jpg", out.toString());
        png(mMain.getFilesDir() + "/work/ini.jpg", 40, 30);
        // No data comes back from the camera; the app reads the file it named in EXTRA_OUTPUT.
        back(r, null);
        assertEquals("40x30", size(mDir + "2.jpg"));
        // Position 1 is the new photo, so the strip moves to the photo just added rather than
        // staying on the first.
        assertEquals(1, ((Gallery) mMain.findViewById(R.id.gallery1)).getSelectedItemPosition());

        // With this flag off, BtnPhoto opens the in-app CameraActivity instead of the system
        // capture action.
        FuncApp.mIsNomalcamera = false;
        r = add(R.id.BtnPhoto);
        assertEquals(CameraActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(mDir, r.intent.getStringExtra("KEY_DIR"));
        assertEquals("ini.jpg", r.intent.getStringExtra("KEY_FILE"));
        assertEquals(8, r.requestCode);
        // The in-app camera writes ini.jpg straight into the photo directory.
        png(mDir + "ini.jpg", 40, 30);
        back(r, null);
        // The 40x30 capture is stored as 30x40, turned a quarter turn, and the temporary ini.jpg
        // no longer exists afterwards.
        assertEquals("30x40", size(mDir + "3.jpg"));
        assertFalse(new File(mDir + "ini.jpg").exists());
        assertEquals(3, photos().size());
    }

    /** 写真帯の position の写真をタップしてビューアを開く */
    private Dialog viewer(int position) {
        // Each viewer test starts the main screen here, after its photos are saved, so the strip
        // loads them.
        start();
        Gallery g = mMain.findViewById(R.id.gallery1);
        g.performItemClick(null, position, position);
        return ShadowDialog.getLatestDialog();
    }

    // 写真ビューア: スワイプで次の写真、共有はその写真、右回転、編集、アルバム
    @Test
    public void viewer() throws Exception {
        photo(mToday, 1, "first", true);
        Photo second = photo(mToday, 1, "second", true);
        Dialog d = viewer(0);
        TextView msg = d.findViewById(R.id.TextviewMsg);
        assertEquals("first", msg.getText().toString());
        View image = d.findViewById(R.id.imageviewPictured);
        // A 300 by 100 swipe on the image steps to the next photo in the strip.
        AppTestSupport.swipe(image, 300, 100);
        assertEquals("second", msg.getText().toString());

        d.findViewById(R.id.BtnShare).performClick();
        Intent send = shadowOf(mMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://info.androidx.premama2calendf.fileprovider/work/screen.jpg", stream.toString());
        // Sharing copies the shown photo's file byte for byte (2.jpg for the second photo) to
        // work/screen.jpg, and sends that copy.
        assertArrayEquals(Files.readAllBytes(new File(mDir + "2.jpg").toPath()),
                Files.readAllBytes(new File(mMain.getFilesDir(), "work/screen.jpg").toPath()));

        d.findViewById(R.id.BtnRotationR).performClick();
        // Right rotation swaps the sides of 2.jpg, turning 30x20 into 20x30, and writes the result
        // back to the same file.
        assertEquals("20x30", size(mDir + "2.jpg"));

        d.findViewById(R.id.BtnEdit).performClick();
        Intent edit = shadowOf(mMain).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the whole Photo object as a serializable extra under KEY_ROWID.
        assertEquals(second.getRowid(), ((Photo) edit.getSerializableExtra("KEY_ROWID")).getRowid());
        d.findViewById(R.id.BtnList).performClick();
        assertEquals(mToday, AppTestSupport.started(mMain, BookListActivity.class, 5).intent.getStringExtra("KEY_HIDUKE"));
    }

    // 写真ビューア: トリミング → FileProvider の APPDIR/trim.jpg へ出力、戻ると写真に上書き
    @Test
    public void clip() throws Exception {
        Intent crop = new Intent("com.android.camera.action.CROP").setType("image/*");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "crop";
        info.activityInfo.name = "Crop";
        // The shadow package manager resolves the crop action only after this entry is added, so a
        // resolve entry named Crop is registered first.
        shadowOf(AppTestSupport.app().getPackageManager()).addResolveInfoForIntent(crop, info);
        photo(mToday, 1, "", true);
        Dialog d = viewer(0);
        d.findViewById(R.id.BtnClip).performClick();
        IntentForResult r = shadowOf(mMain).getNextStartedActivityForResult();
        // The crop request uses code 9998 and writes to trim.jpg in the photo directory, through
        // the provider's app/ path.
        assertEquals(9998, r.requestCode);
        assertEquals("content://info.androidx.premama2calendf.fileprovider/app/trim.jpg",
                r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString());
        png(mDir + "trim.jpg", 10, 10);
        // The result is delivered without pausing, and afterwards the 10x10 trim.jpg has replaced
        // the content of the photo's 1.jpg.
        shadowOf(mMain).receiveResult(r.intent, Activity.RESULT_OK, null);
        assertEquals("10x10", size(mDir + "1.jpg"));
    }
}

/*
 * Shows a full-screen camera preview with a capture button, saves one still picture as a JPEG and
 * then returns RESULT_OK and closes. Every onResume calls init, which reads the preferences,
 * rebuilds the views and registers the surface callback. In still mode surfaceCreated opens the
 * camera and surfaceChanged sizes and starts the preview; in movie mode both steps use a
 * MediaRecorder instead. A tap on the button goes either through autofocus to a full-size JPEG
 * capture, or sets isPreviewcallback so the next preview frame is converted into the picture. Both
 * paths end in savePicture and finish, and the flags mAutoFocusing, mSaving and isPreviewcallback
 * hold the state between these callbacks.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilPic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;

/**
 *
 * カメラの基本クラス
 *
 */
public class CameraActivity extends Activity {
    /**
     * Extra names read in onCreate: KEY_DIR replaces the save directory and KEY_FILE gives a fixed
     * output file name.
     */
    public static final String KEY_DIR = "KEY_DIR";
    public static final String KEY_FILE = "KEY_FILE";
    public static final String KEY_FILES = "KEY_FILES";

    private Button mButtonTakeOut;
    private SurfaceView mCameraView;
    private MinipreView mMinipreView;
    /**
     * In autofocus mode these two flags make takePicture ignore taps while a focus or save is in
     * progress; mSaving is cleared by savePicture, by a failed focus or by the picture callback.
     */
    private boolean mAutoFocusing = false;
    private boolean mSaving = false;
    private boolean recording = false;
    private Camera mCamera;
    private Bitmap mPicture;
    private SurfaceHolder mHolder;

    /**
     * While true, the next preview frame becomes the saved picture; set by takePicture or a
     * successful focus, cleared by the preview callback after saving and by init.
     */
    private boolean isPreviewcallback;
    SharedPreferences sharedPreferences;
    private boolean mIsIquality_key;
    private boolean mIsContinued_key;
    private boolean mIsSavemsg_key;
    /**
     * JPEG quality from 0 to 100, passed to Bitmap.compress; the default is 90.
     */
    private int mCompresssize_key;
    /**
     * The value "0" turns off the MinipreView thumbnail; any other value is passed to setPicture
     * as it stands.
     */
    private String mCowindow_key;
    private boolean mMovie_key;
    private boolean mStandbyoff_key;
    private MediaRecorder recorder;
    private boolean mWebchacheclear_key;
    private boolean mCowindowtap_key;
    private int mConsecond_key;
    private  int mMoviemax_key;

    private boolean mIsAutofocus_key;
    private Timer mTimer;
    private boolean mIsTimer;
    private  String mMoveFilename;
    private Vibrator vibrator;

    private PowerManager.WakeLock mWakeLock;
    private static final int PREFERENCE_TEXT = 1;

    /**
     * Display size captured in init on every resume; static, so it is shared by all instances of
     * this class.
     */
    protected static int mviewWidth;
    protected static int mviewHeight;

    private FrameLayout mFrameLayout;
    /**
     * Static, so a directory passed through KEY_DIR stays in effect for later launches. Paths are
     * built by plain concatenation, so a passed directory needs a trailing separator.
     */
    private  static  String APPDIR =   Environment.getExternalStorageDirectory().getPath() +  "/dietlist/";
    private ProgressDialog  mProgressDialog;
    Handler handler = new Handler();
    private Camera.Size size;
    protected TextView   textviewState;
    /**
     * Empty means savePicture generates a time-stamped name; static like APPDIR, so a KEY_FILE
     * value also carries over to later launches.
     */
    private  static  String FILENAME =  "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the extras are read here; views and camera are built in init from onResume, so they
        // are rebuilt after every pause.
        super.onCreate(savedInstanceState);
        //全画面表示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //タイトルバー削除
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        Bundle extra = getIntent().getExtras();

        // Each key overrides its default only when present, so a launch without extras keeps the
        // previous static values.
        if (extra  != null) {
//            フォルダ情報を設定する
            if (extra.get(KEY_DIR) != null) {
                APPDIR = extra.getString(KEY_DIR);
            }
            if (extra.get(KEY_FILE) != null) {
                FILENAME = extra.getString(KEY_FILE);
            }
        }

    }

    /**
     * The preview callback is cleared before stopping so that no frame is delivered to a released
     * camera; the nulling makes a second call a no-op when both onPause and surfaceDestroyed run.
     */
    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;        
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // In movie mode no Camera is opened here, only the recorder, so that is what a pause
        // stops.
        if(!mMovie_key) {
            releaseCamera();

        } else {

            stopRecorder();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // init builds a new SurfaceView each time, whose surfaceCreated reopens the camera that
        // onPause released.
        init();
    }


    /**
     * 画面の再構築をする
     *<BR>
     * [機 能] 画面の再構築をする<BR>
     *
     */
    public void init() {

        // Preferences come first because doStandby and the surface callbacks branch on
        // mStandbyoff_key and mMovie_key.
        getSharedPreferences();

        doStandby(mStandbyoff_key);

        // This only warns; setup continues, and a later save on missing storage fails with a
        // logged IOException.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            Toast.makeText(CameraActivity.this, "Not Found SDCard", Toast.LENGTH_SHORT).show();
        }

        mFrameLayout = new FrameLayout(this);

        mCameraView = new SurfaceView(this);
        mMinipreView = new MinipreView(this);

        // Reset so that a capture requested before the pause is not performed on the new preview.
        isPreviewcallback = false;
        mSaving = false;

        //画面サイズ取得
        final Display dis = getWindowManager().getDefaultDisplay();
        mviewWidth = dis.getWidth();
        mviewHeight   = dis.getHeight();
        mHolder = mCameraView.getHolder();
        mHolder.addCallback(mSurfaceHolderCallback);
        // Push buffers are required for camera preview surfaces on older Android versions.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // FrameLayout draws later children on top, so the order here is preview, then the button
        // layout, then the thumbnail view above both.
        mFrameLayout.addView(mCameraView);
        mProgressDialog = new ProgressDialog(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.camerabutton, null);



        mFrameLayout.addView(view);
        mButtonTakeOut = (Button) view.findViewById(R.id.buttontakeOut);

        mButtonTakeOut.setOnClickListener(takeoutClickListener);

        mButtonTakeOut.setGravity(Gravity.RIGHT);
        mButtonTakeOut.setBackgroundResource(R.drawable.camera);

        textviewState = (TextView)view.findViewById(R.id.TextviewState);
        textviewState.setBackgroundColor(Color.argb(0, 0, 0, 0));
        textviewState.setTextColor(Color.RED);

        mFrameLayout.addView(mMinipreView);


        setContentView(mFrameLayout);

        mIsTimer = false;

        mTimer = new Timer(false);

    }


    /**
     * consecond_key and moviemax_key are stored as strings and parsed with Integer.valueOf, so a
     * non-numeric value throws NumberFormatException.
     */
    private void getSharedPreferences() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mIsIquality_key = sharedPreferences.getBoolean("iquality_key", false);
        mIsContinued_key = sharedPreferences.getBoolean("continued_key", false);
        mIsSavemsg_key = sharedPreferences.getBoolean("savemsg_key", true);
        mCompresssize_key = sharedPreferences.getInt("compresssize_key", 90);
        mCowindow_key = sharedPreferences.getString("cowindow_key", "0");
        mWebchacheclear_key = sharedPreferences.getBoolean("webchacheclear_key", false);
        mCowindowtap_key = sharedPreferences.getBoolean("cowindowtap_key", false);
        mConsecond_key =Integer.valueOf(sharedPreferences.getString("consecond_key", "2"));
        mMovie_key = sharedPreferences.getBoolean("movie_key", false);
        mMoviemax_key =Integer.valueOf( sharedPreferences.getString("moviemax_key", "1"));
        mIsAutofocus_key =sharedPreferences.getBoolean("autofocus_key",false);
        mStandbyoff_key  = sharedPreferences.getBoolean("standbyoff_key",false);

    }

    /**
     * Writes mPicture as a JPEG under APPDIR. With no fixed name, a currentTimeMillis of 12345
     * gives scamerac_12345.jpg.
     */
    private void savePicture() {
        textviewState.setText("");
        try {

            // The result of mkdirs is ignored; a directory that cannot be created shows up as an
            // IOException when the stream opens.
            new File(APPDIR).mkdirs();

            String filesnaem;

            if (FILENAME.equals("")) {
                filesnaem = "scamerac_"+ System.currentTimeMillis() + ".jpg";
            } else {
                filesnaem = FILENAME;
            }

            Log.v("aaa","save start" +APPDIR+ filesnaem);
            // The stream below opens in append mode, so an existing file is deleted first;
            // otherwise new JPEG bytes would follow the old ones.
            UtilEtc.deleteFile(APPDIR+ filesnaem);

            FileOutputStream out = new FileOutputStream(APPDIR + filesnaem, true);

            mPicture.compress(Bitmap.CompressFormat.JPEG, mCompresssize_key, out);
            if (mIsSavemsg_key) {
                Toast.makeText(CameraActivity.this, "Save", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Log.e("error -- ", e.toString(), e);
        }
        // Cleared even after an IOException, so the next tap can capture again.
        mSaving = false;

    }

    private void takePicture() {
        textviewState.setText("Saving...");

        // With autofocus on, taps are ignored while focusing or saving, and the capture continues
        // in autoFocusCallback.
        if (mIsAutofocus_key) {
            if (!mAutoFocusing && !mSaving) {
                mAutoFocusing = true;
                mSaving = true;
                mCamera.autoFocus(autoFocusCallback);
            }
        } else {

            // Without autofocus, mSaving is not set and the capture happens on the next preview
            // frame.
            isPreviewcallback =true;
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only PREFERENCE_TEXT results are handled: settings are re-read and the wake-lock choice
        // is applied again; other request codes do nothing.
        switch (requestCode) {
            case PREFERENCE_TEXT:
                getSharedPreferences();
                doStandby(mStandbyoff_key);
                break;

        }
    }

    private void doStandby(boolean mStandbyoff_key) {


        // Any lock already held is released before a new one is acquired, so the field holds at
        // most one bright-screen lock at a time.
        if (mStandbyoff_key) {
            if (mWakeLock != null) {
                mWakeLock.release();
            }

            PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SilentCamera");
            mWakeLock.acquire();

        } else {
            // mWakeLock is not cleared after release, so a later call reaches release again; wake
            // locks are reference counted by default and an extra release throws, which the catch
            // logs.
            try {
                if (mWakeLock != null) {
                    mWakeLock.release();
                }
            } catch (Exception er) {
                Log.e("error -- ", er.toString(), er);
            }
        }
    }

    private  void configureRecorder() {
        recorder = new MediaRecorder();

        // Set sources
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder requires this order: sources, then output format, then encoders, then the
        // output file, then prepare.
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // Set output format and encoders
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);

        if (mMoviemax_key> 0  ) {
            // The limit is in units of 1,000,000 bytes, so the default of 1 caps a file at
            // 1,000,000 bytes; 0 or less sets no limit.
            recorder.setMaxFileSize(mMoviemax_key * 1000000);
        }

        // Set output file
        mMoveFilename = Environment.getExternalStorageDirectory().getPath() +  "/silentcamera/" +    System.currentTimeMillis() + ".mp4";


        recorder.setOutputFile(mMoveFilename);

    }
    private void startRecorder() {
        // A recorder is configured and prepared only when none exists; a failed prepare is only
        // logged, and start still runs.
        if (recorder == null) {
            configureRecorder();
            recorder.setPreviewDisplay(mCameraView.getHolder().getSurface());
            try {

                recorder.prepare();
            } catch (IOException e) {
                Log.e("error -- ", e.toString(), e);
            }

        }

        recorder.start();
        recording = true;
    }

    private void stopRecorder() {
        try {
            if (recorder == null) {
                return;
            }
            // stop runs only when recording, since stopping a recorder that never started throws.
            if (recording) {
                recorder.stop();
            }
            recorder.reset(); // You can reuse the object by going back to
            // setAudioSource() step
            recorder.release(); // Now the object cannot be reused
            recording = false;
            recorder = null;
        } catch (Exception er) {
            Log.e("error -- ", er.toString(), er);
        } finally {
            // Reached with a non-null recorder only when an exception interrupted the steps above.
            if (recorder != null) { recorder.release(); }
        }
        File file = new File(mMoveFilename);
        // A recording that produced no data leaves an empty file, which is removed.
        if (file.exists() && file.length() <= 0) {
            file.delete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the wake lock; the broadcast then asks the media scanner to rescan external
        // storage so saved files appear in the gallery.
        doStandby(false);

        //ギャラリーを更新する
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.parse("file://" + Environment.getExternalStorageDirectory())));
    }


    /**
     * Vibrates according to FuncApp.mIsVibrate, then starts the capture.
     */
    private View.OnClickListener takeoutClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            UtilEtc.exeVibrator(CameraActivity.this, FuncApp.mIsVibrate);
            takePicture();
        }

    };

    /**
     * Only a successful focus with high quality enabled takes a full-size JPEG; a successful focus
     * without it falls back to the preview-frame path. A failed focus clears mSaving so that a
     * retry is possible. mAutoFocusing is cleared in every case.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        public void onAutoFocus(boolean success, Camera camera) {
            if (success) {

                if (mIsIquality_key) {
                    mCamera.takePicture(null, null, pictureCallback);

                } else {
                    isPreviewcallback =true;
                }

            }
            else {
                Log.v("aa", "errror");
                mSaving = false;
            }
            mAutoFocusing = false;

        }

    };



    /**
     * Decodes the JPEG bytes, saves them and optionally shows a thumbnail. It then returns an
     * empty RESULT_OK intent, since the caller already supplied the path through the extras.
     */
    private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        public void onPictureTaken(byte[] data, Camera camera) {
            mPicture = BitmapFactory.decodeByteArray(data, 0, data.length);

            savePicture();

            if (!mCowindow_key.equals("0")) {
            	//resize更新
                mMinipreView.setPicture(UtilPic.ResizeBmp(mPicture), mCowindow_key);
                mMinipreView.invalidate();
            }

            // The camera stops its preview after takePicture, so it is restarted here.
            mCamera.startPreview();
            mSaving = false;

            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            finish();

        }
    };
    private SurfaceHolder.Callback mSurfaceHolderCallback = new SurfaceHolder.Callback() {

        public void surfaceCreated(SurfaceHolder holder) {


            // Still mode opens the default camera and draws its preview into this surface; movie
            // mode leaves Camera unopened and gives the surface to the recorder.
            if (!mMovie_key) {
                mCamera = Camera.open();

                try {
                    mCamera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    Log.e("error -- ",e.toString(),e);
                }
            }

            else
            { if(recorder==null)configureRecorder();
                recorder.setPreviewDisplay(holder.getSurface());
                try{recorder.prepare();}catch(IOException e){Log.e("error -- ",e.toString(),e);}



            }

        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if(!mMovie_key)
            {
                if (mCamera != null && width > 0 && height > 0) {
                    try {
                        Camera.Parameters params = mCamera.getParameters();

                        // When a size list is returned, the surface size is replaced by the size
                        // UtilPic picks from it; otherwise the raw surface size is requested.
                        final List<Camera.Size> sl = Reflect.getSupportedPreviewSizes(params);
                        if (sl != null) {
                            Camera.Size optimalSize = UtilPic.getOptimalPreviewSize(sl, width, height);
                            width = optimalSize.width;
                            height = optimalSize.height;
                        }

                        params.setPreviewSize(width, height);
                        mCamera.setParameters(params);

                        // The callback is registered before startPreview so that early frames can
                        // already serve a pending capture; any failure here is only logged.
                        mCamera.setPreviewCallback(previewCallback);
                        mCamera.startPreview();

                    } catch (Exception e) {
                        Log.e("error -- ",e.toString(),e);
                    }
                }
            }

        }

        // Mirrors onPause, so whichever of the two runs first does the release and the other finds
        // nothing left.
        public void surfaceDestroyed(SurfaceHolder holder) {
            if(!mMovie_key){
                releaseCamera();
            }else{
                stopRecorder();
            }
        }
    };
    private Camera.PreviewCallback previewCallback= new Camera.PreviewCallback(){
        public void onPreviewFrame(byte[] data, Camera camera)
        {

            // Frames pass through untouched until a capture is pending. The callback then
            // unregisters itself so that no frame re-enters during the slow conversion.
            if (isPreviewcallback) {

                camera.setPreviewCallback(null);

                Camera.Size pictureSize = camera.getParameters().getPreviewSize();

                    // One int per pixel, for example a 640 by 480 preview gives 307,200 entries
                    // for the decoded colours.
                    int[] rgb = new int[pictureSize.width * pictureSize.height];



                    UtilPic.decodeYUV420SP(rgb, data, pictureSize.width, pictureSize.height);



                    // RGB_565 stores 2 bytes per pixel, so setPixels drops alpha and the low
                    // colour bits of each pixel.
                    mPicture= Bitmap.createBitmap(pictureSize.width, pictureSize.height, Bitmap.Config.RGB_565);
                    mPicture.setPixels(rgb, 0, pictureSize.width, 0, 0, pictureSize.width, pictureSize.height);

                savePicture();

                if (!mCowindow_key.equals("0")) {
                //resize更新                	
                    mMinipreView.setPicture(UtilPic.ResizeBmp(mPicture), mCowindow_key);
                    mMinipreView.invalidate();
                }


                // Recycled only after both the save and the resized thumbnail have read it;
                // mPicture must not be drawn or saved afterwards.
                mPicture.recycle();


                // Restores the callback and clears the flag before finishing, so the frame path
                // stays consistent if the activity lingers.
                camera.setPreviewCallback(previewCallback);
                isPreviewcallback = false;


                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();



            }

        }
    };

}

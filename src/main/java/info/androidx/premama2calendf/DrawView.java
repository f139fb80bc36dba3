/*
 * Freehand drawing surface: touch events build a smoothed Path that onDraw shows live, and when
 * the finger lifts the path is painted into an off-screen RGB_565 bitmap. Before each stroke the
 * current bitmap is pushed into a three-slot undo history, and undo() restores the newest
 * snapshot. The bitmap starts white, or as a stretched copy of an image given to setIniBitmap
 * before clearCanvas runs. Its size comes from the view dimensions set beforehand or else from the
 * display. writePicture stores the bitmap as PNG under a directory and file name that default to
 * APPDIR and SCREENFILE.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *手書きによる画面の操作クラスです。
 * .
 * .
 */
public class DrawView extends View {

    public static final String SCREENFILE = "pic.png";
    /**
     * Minimum movement in pixels on either axis before the path grows; from (10,10) a move to
     * (12,13) is ignored, but a move to (10,14) extends it.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Default output directory, computed once when the class loads; its trailing slash is needed
     * because outputPicture joins directory and name directly.
     */
    private static final String APPDIR =Environment.getExternalStorageDirectory().getPath() + "/handcalen/";
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    private String pathname = "";
    private String dirname = "";
    private String inifile = "";
    public static final int INISTROKEWIDTH = 6;
    public static final int INICOLOR = Color.BLACK;

    private int mStrokeWidth = INISTROKEWIDTH;   //線の太さ
    private int mColor = INICOLOR;
    /**
     * 0 after a clear, otherwise the wall-clock milliseconds at which the last stroke ended.
     */
    private long mLastTime = 0;
    private Paint mPaint;
    private float mX, mY;
    private Path mPath;
    private Paint mBitmapPaint;
    /**
     * One-shot preset image; the next clearCanvas draws it and then drops it.
     */
    private Bitmap mIniBitmap;
    private Bitmap mBitmap;
    private Bitmap mBitmapback;
    private Canvas mCanvas;

    /**
     * Slot 0 holds the newest snapshot and slot 2 the oldest.
     */
    private Bitmap[] undoBitmapArray;



    /**
     * Sizes must be settled before clearCanvas creates the bitmap, and the snapshot taken after it
     * lets a first undo return to the blank canvas. -1 in mMinX/mMaxX means no point has been
     * recorded yet.
     */
    public void ini() {
        undoBitmapArray = new Bitmap[3];
        mMinX = -1;
        mMaxX = -1;
        Display mDisplay = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        if(mviewWidth<=0) mviewWidth = mDisplay.getWidth();
        // Default height is a sixth of the display, e.g. 1920 gives 320.
        if(mviewHeight<=0) mviewHeight = mDisplay.getHeight()/ 6;
        clearCanvas();
        undoBitmapArray[0] = mBitmap.copy(mBitmap.getConfig(), true);
    }

    public DrawView(Context context) {
        super(context);
        ini();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    private float mMinX;
    private float mMaxX;

    public void clearCanvas() {
        mLastTime = 0;
        // Rebuilds mPaint, so a paint exists before the first onDraw.
        setStrokeWidth(mStrokeWidth);
        mPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mBitmap = Bitmap.createBitmap(mviewWidth, mviewHeight, Bitmap.Config.RGB_565);
        mCanvas = new Canvas(mBitmap);

        if(mIniBitmap==null){
            Paint mPaint1 = new Paint();
            mPaint1.setStyle(Paint.Style.FILL);
            mPaint1.setColor(Color.WHITE);
            mCanvas.drawRect(0, 0, mviewWidth, mviewHeight, mPaint1);
        }else{
            int width = mIniBitmap.getWidth();
            int height = mIniBitmap.getHeight();

            Rect mSrcRect = new Rect(0, 0, width, height);
            Rect mDstRect = new Rect(0, 0, mviewWidth, mviewHeight);
            // The whole preset image is stretched to the canvas, e.g. 200x100 into 1080x320,
            // without keeping its aspect ratio.
            mCanvas.drawBitmap(mIniBitmap, mSrcRect, mDstRect, null);
            //再利用するバッファーを削除
            mIniBitmap = null;
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        // The in-progress path is drawn over the committed bitmap, so a stroke is visible before
        // the finger lifts.
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * 描画を開始し、アンドゥ用の画像を退避します。
     * @param x
     * @param y
     */
    private void touch_start(float x, float y) {
        // Slots are shifted oldest first so that each one is copied before it is overwritten; slot
        // 0 then receives the pre-stroke bitmap.
        if(undoBitmapArray[1]!=null){
            undoBitmapArray[2] = undoBitmapArray[1].copy(undoBitmapArray[1].getConfig(), true);
        }
        if(undoBitmapArray[0]!=null){
            undoBitmapArray[1] = undoBitmapArray[0].copy(undoBitmapArray[0].getConfig(), true);
        }
        if(mBitmap!=null){
            undoBitmapArray[0] = mBitmap.copy(mBitmap.getConfig(), true);
        }
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    /**
     * 移動量が許容値以上のときに線を延ばします。
     * @param x
     * @param y
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            // The last point is the control point and the midpoint is the end point, which smooths
            // the line; from (0,0) to (10,0) the curve ends at (5,0).
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
        }
    }

    private void touch_up() {
        mLastTime =  System.currentTimeMillis();
        // Finishes the last half-segment, commits it to the bitmap, then resets the path so onDraw
        // shows only the committed result.
        mPath.lineTo(mX, mY);
        mCanvas.drawPath(mPath, mPaint);

        mPath.reset();
    }
    /**
     * Returns false when there is no snapshot. Otherwise it restores slot 0 and shifts the others
     * up, clearing slot 2; if slot 1 is empty, slot 0 keeps its image, so later undos restore that
     * same picture. A new Canvas is needed because the old one draws into the replaced bitmap.
     */
    public boolean undo(){
        if(undoBitmapArray[0]!=null){
            mBitmap = undoBitmapArray[0].copy(undoBitmapArray[0].getConfig(), true);
            if(undoBitmapArray[1]!=null){
                undoBitmapArray[0] = undoBitmapArray[1].copy(undoBitmapArray[1].getConfig(), true);
            }
            if(undoBitmapArray[2]!=null){
                undoBitmapArray[1] = undoBitmapArray[2].copy(undoBitmapArray[2].getConfig(), true);
            }
            undoBitmapArray[2] = null;
            mCanvas = new Canvas(mBitmap);
            invalidate();
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The x range is updated only on down and up, not on move; -1 marks an unset minimum,
            // and the first point always passes the maximum check.
            if(getMinX()>x || getMinX() == -1) setMinX(x);
            if(getMaxX()<x) setMaxX(x);
            touch_start(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            touch_move(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            if(getMinX()>x || getMinX() == -1) setMinX(x);
            if(getMaxX()<x) setMaxX(x);
            touch_up();
            invalidate();
            break;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    public boolean onLongClick(View v) {
        // The undo history is left untouched.
        clearCanvas();
        invalidate();
        return true;
    }
    /**
     * 初期ファイル名を設定します。
     * @param string
     */
    public void setInifile(String string) {
        inifile = string;
    }

    public String getInifile() {
        return inifile;
    }

    public String getPathname() {
        return pathname;
    }

    public void setPathname(String pathname) {
        this.pathname = pathname;
    }

    public String getDirname() {
        return dirname;
    }

    public void setDirname(String dirname) {
        this.dirname = dirname;
    }

    public void writePicture() {
        outputPicture(mBitmap);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bm) {
        mBitmap = bm;
    }

    public float getMinX() {
        return mMinX;
    }

    public void setMinX(float minX) {
        this.mMinX = minX;
    }

    public float getMaxX() {
        return mMaxX;
    }

    public void setMaxX(float maxX) {
        this.mMaxX = maxX;
    }

    public int getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
        createPaint();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
        createPaint();
    }

    private void createPaint(){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * Any existing file is deleted first, so the append-mode stream holds only the new PNG; the
     * quality value does not affect lossless PNG. An IOException is printed and not passed on.
     */
    private void outputPicture(Bitmap b) {
        FileOutputStream outStream;
        try {
            if(getDirname().equals("")) setDirname(APPDIR);
            File path = new File(getDirname());
            path.mkdirs();
            if(getPathname().equals("")) setPathname(SCREENFILE);
            File file = new File(getDirname() + getPathname());
            if (file.exists()){
                file.delete();
            }
            outStream = new FileOutputStream(getDirname() + getPathname(), true);
            b.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getViewWidth() {
        return mviewWidth;
    }

    public void setViewWidth(int mViewWidth) {
        this.mviewWidth = mViewWidth;
    }

    public int getViewHeight() {
        return mviewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.mviewHeight = viewHeight;
    }
    /**
     * 0 means no stroke has finished since the last clear.
     */
    public long getLastTime() {
        return mLastTime;
    }

    public void setLastTime(long lastTime) {
        this.mLastTime = lastTime;
    }

    public Bitmap getIniBitmap() {
        return mIniBitmap;
    }

    public void setIniBitmap(Bitmap iniBitmap) {
        this.mIniBitmap = iniBitmap;
    }
}

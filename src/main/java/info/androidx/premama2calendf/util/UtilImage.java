/*
 * Image helpers: decode bitmaps with subsampling, save them as JPEG or PNG, find a content Uri's
 * file path, read EXIF rotation, scale into a box and launch a crop app. The path-based decode
 * overloads chain down to one another and write into the caller's Options, so those settings stay
 * on that object afterwards.
 */
package info.androidx.premama2calendf.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import info.androidx.premama2calendf.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 画像のユーティリティ
 */
public class UtilImage {

	/**
	 * ファイルから画像を読み込む（オプションは呼び出し側で設定）
	 */
	public static Bitmap sampleSizeOpenBitmap(String path, BitmapFactory.Options opts) {
		// A null path yields null without decoding; BitmapFactory also returns null for a file it
		// cannot decode.
		if (path == null) {
			return null;
		}
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * ファイルから縮小して画像を読み込む
	 */
	public static Bitmap sampleSizeOpenBitmap(String path, int sampleSize, BitmapFactory.Options opts) {
		// inSampleSize 4 decodes at a quarter of the width and height, a sixteenth of the pixels.
		opts.inSampleSize = sampleSize;
		return sampleSizeOpenBitmap(path, opts);
	}

	/**
	 * ファイルから縮小して画像を読み込む（mutable: 変更可能なビットマップ）
	 */
	public static Bitmap sampleSizeOpenBitmap(String path, int sampleSize, BitmapFactory.Options opts, boolean mutable) {
		// inMutable makes the returned bitmap editable, for example to draw on it with a Canvas.
		opts.inMutable = mutable;
		return sampleSizeOpenBitmap(path, sampleSize, opts);
	}

	/**
	 * ストリームから縮小して画像を読み込む
	 */
	public static Bitmap sampleSizeOpenBitmap(InputStream is, int sampleSize, BitmapFactory.Options opts) {
		opts.inSampleSize = sampleSize;
		return BitmapFactory.decodeStream(is, null, opts);
	}

	/**
	 * JPEGで保存
	 */
	public static void savePicture(Bitmap bitmap, String path, int quality) {
		save(bitmap, path, Bitmap.CompressFormat.JPEG, quality);
	}

	/**
	 * PNGで保存
	 */
	public static void savePicturePng(Bitmap bitmap, String path, int quality) {
		save(bitmap, path, Bitmap.CompressFormat.PNG, quality);
	}

	private static void save(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// PNG is lossless, so quality has no effect for savePicturePng; any error is only
			// logged and the caller is not told.
			bitmap.compress(format, quality, out);
			out.close();
		} catch (Exception e) {
			Log.e("DEBUGTAG", "savePicture", e);
		}
	}

	/**
	 * コンテントUriの実ファイルパス（取得できなければnull）
	 */
	public static String getMediaPath(Uri uri, Activity activity) {
		// file: Uris already hold the path; other Uris are looked up in the DATA column of the
		// first row, giving null when there is no cursor or no row, or the query throws.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		try {
			Cursor cursor = activity.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
				cursor.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "getMediaPath", e);
		}
		return path;
	}

	/**
	 * 写真の回転角度（EXIF）
	 */
	public static int getDegreesPhoto(String path) {
		try {
			// Only the three plain rotation tags map to degrees; normal, mirrored or missing
			// orientation and unreadable files give 0.
			switch (new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "getDegreesPhoto", e);
		}
		return 0;
	}

	/**
	 * 縦横比を保って w×h に収める（center: 中央寄せ、false は左上）
	 */
	public static Bitmap fitImage(Bitmap bitmap, int w, int h, Paint paint, boolean center) {
		// 400×200 fitted into 100×100 gives scale min(0.25, 0.5) = 0.25, so 100×50, drawn at y =
		// 25 when centred; max(1, …) keeps each side at least 1 px, and uncovered pixels stay
		// transparent.
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		int sw = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int sh = Math.max(1, Math.round(bitmap.getHeight() * scale));
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(Bitmap.createScaledBitmap(bitmap, sw, sh, true),
				center ? (w - sw) / 2 : 0, center ? (h - sh) / 2 : 0, paint);
		return out;
	}

	/**
	 * w×h に伸縮する（余白なし）
	 */
	public static Bitmap fitImageNoMargin(Bitmap bitmap, int w, int h) {
		// The aspect ratio is not kept; the image is stretched to fill w×h exactly.
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/**
	 * トリミングできるアプリがなければ -1
	 */
	public static int checkClip(Context context) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		// Returns -1 when no installed activity handles the crop action, otherwise 0.
		return context.getPackageManager().queryIntentActivities(intent, 0).isEmpty() ? -1 : 0;
	}

	/**
	 * トリミング（結果は APPDIR + TRIMFILE、requestCode 9998）
	 */
	public static void clipPicture(Activity activity, String file) {
		String authority = "info.androidx.premama2calendf.fileprovider";
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Source and output both go through the FileProvider authority, and the grant flags let
		// the crop app read the source and write the trimmed file; the result comes back with
		// request code 9998.
		intent.setDataAndType(FileProvider.getUriForFile(activity, authority, new File(file)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, authority,
				new File(MainActivity.APPDIR + MainActivity.TRIMFILE)));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, 9998);
	}
}

package info.androidx.premama2calendf;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import info.androidx.premama2calendf.db.Dayevent;
import info.androidx.premama2calendf.db.Photo;
import info.androidx.premama2calendf.db.PhotoDao;
import info.androidx.premama2calendf.db.Todo;
import info.androidx.premama2calendf.db.TodoDao;
import info.androidx.premama2calendf.util.UtilEtc;
import info.androidx.premama2calendf.util.UtilFile;
import info.androidx.premama2calendf.util.UtilImage;
import info.androidx.premama2calendf.util.UtilString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainActivity
        extends AbstractPetSelectivity
        implements DialogCalcImple, DialogMarkImple {

	public static String TRIMFILE = "trim.jpg";
	public static String APPDIR = Environment
			.getExternalStorageDirectory().getPath() + "/premama2calen/";

	private boolean mIsHomeBtn = false;
	private String mStatePhoto = "0";
	private TextView mTxtsyusu;
	private TextView mTxttodaysum;
	private Button mButtonMark;
	private Button mButtonMark2;
	private int mMarkMode = 1;

	private TextView mTxtother;

	private SharedPreferences sharedPreferences;
	private int year, month, day;
	private TodoDao mTodoDao;
	private PhotoDao mPhotoDao;
	private Todo mTodo;
	private ListView mListTaskView;
	private ArrayAdapter<Todo> mAdapterTodo;
	private Gallery mGallery;
	protected ImageAdapter mAdapter;
	private ImageView mImageviewPictured;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private String mPhotoPath = "";
	private Bitmap mBitmap;
	private String mScreen;
	private Dialog mDialog;
	private boolean mIsLeftImage;
	private int mAddWeek = 0;
	private Photo mPhoto;
	private long mPdataStartL = 0;
	private long mPdataEndL = 0;
	private List<Dayevent> mDayeventlist;
	private List<Dayevent> mNextlist;

	public List<Todo> selectedTask() {
		String hidukestr;
		Todo at;

		hidukestr = UtilString
				.dateformat(this.year, this.month, this.day);
		boolean ischeck = false;
		List<Todo> todolist = getListSelecedAllTask(day, true, null);

		// ID順で昇順ソート
		Collections.sort(todolist, new Comparator<Todo>() {
			public int compare(Todo o1, Todo o2) {
				return o1.getIdpet().intValue() - o2.getIdpet().intValue();
			}
		});

		for (Dayevent dayevent : mDayeventlist) {
			if (dayevent.getHiduke().equals(hidukestr)) {
				String naiyou;
				if (dayevent.getSunscreening().equals("Y")) {
					naiyou = FuncApp.getDayevetnContent(this, dayevent, false)
							.toString();
					if (!naiyou.equals("")) {
						ischeck = true;
						at = new Todo();
						at.setRowid((long) -1);
						at.setTitle(getText(R.string.checkup).toString());
						at.setIcon("hospital");
						at.setHiduke(dayevent.getHiduke());
						at.setContent(naiyou);
						todolist.add(0, at);
					} else {
						ischeck = false;
					}
				}

				String content2 = FuncApp.getHealthContent(this,
						dayevent, false).toString();
				if (!content2.equals("")) {
					at = new Todo();
					at.setRowid((long) -2);
					at.setTitle(getText(R.string.kenkoukanri).toString());
					at.setIcon("kenkokanri");
					at.setHiduke(dayevent.getHiduke());
					at.setContent(content2);
					todolist.add(0, at);
				}

				String memono = dayevent.getContent();
				if (!memono.equals("")) {
					// ダイアリーを追加
					at = new Todo();
					at.setRowid((long) -5);
					at.setTitle(getText(R.string.tdiary).toString());
					at.setIcon("memo");
					at.setHiduke(dayevent.getHiduke());
					at.setContent(memono);
					todolist.add(0, at);
				}
				break;
			}
		}

		if (!ischeck && mNextlist != null) {
			for (Dayevent dayevent : mNextlist) {
				if (dayevent.getNsunscreening().equals(hidukestr)) {
					at = new Todo();
					at.setRowid((long) -3);
					at.setTitle(getText(R.string.checkupy).toString());
					at.setIcon("hospital");
					at.setHiduke(hidukestr);
					if (!dayevent.getYoyakutime().equals("")) {
						at.setContent(getString(R.string.checkuptime) + ":" + dayevent.getYoyakutime());
					}
					todolist.add(0, at);
					break;
				}
			}
		}

		List<Photo> photolist;

		photolist = getListSelecedAllPhoto(day);
		mAdapter = new ImageAdapter(this, photolist, hidukestr);
		mGallery.setAdapter(mAdapter);
		if (photolist.size() > 0) {
			mGallery.setVisibility(View.VISIBLE);
		} else {
			mGallery.setVisibility(View.GONE);
		}

		mAdapterTodo =
				new TodoListAdapter(this, R.layout.mainlist_row, todolist, FuncApp.mIsAllorOne);
		mListTaskView.setAdapter(mAdapterTodo);
		if (mAdapterTodo != null) {
			mTxttodaysum
					.setText(String.valueOf(mAdapterTodo.getCount()) + " " + getText(R.string.note));
		}

		// ギャラリーのポジションをセットする
		if (mPhoto != null && mPhoto.getRowid() != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				if (mPhoto.getRowid().equals(mAdapter.getItem(i).getRowid())) {
					mPhoto = mAdapter.getItem(i);
					break;
				}
			}
		} else if (mAdapter.getCount() > 0) {
			mPhoto = mAdapter.getItem(0);
		} else {
			mPhoto = new Photo();
		}

		String weeknumstr = "";
		String daynumstr = "";
		long dataL = UtilString.getJuliusGetL(this.year, this.month,
				this.day);
		int daydiff = (int) UtilString.differenceDays(dataL,
				mPdataStartL);
		int daydiffs = (int) UtilString.differenceDays(mPdataEndL,
				dataL);
		if (daydiff >= 0 && daydiffs >= 0) {
			int weeknum = daydiff / 7;
			int sumWeekdisp = 0;
			int sum = daydiffs;
			int daysyusu = sum % 28;
			int monthnum = sum / 28;
			if (monthnum > 0) {
				daynumstr = String.valueOf(monthnum) + getText(R.string.months);
			}

			int daymod = daysyusu % 7;
			int nendnum = daysyusu / 7;
			if (nendnum > 0)
				daynumstr += " "
						+ String.valueOf(nendnum) + getText(R.string.weeks);
			if (daymod > 0)
				daynumstr += " "
						+ String.valueOf(daymod) + getText(R.string.days);
			// 経過週数表示
			sumWeekdisp = weeknum + mAddWeek;
			if (sumWeekdisp > 0)
				weeknumstr = " " + String.valueOf(sumWeekdisp) + getText(R.string.weeksm);
			// 週数餘り
			daysyusu = daydiff % 28;
			int weekamari = daysyusu % 7;
			if (weekamari > 0) {
				weeknumstr += " "
						+ String.valueOf(weekamari) + getText(R.string.days);
			}
			mTxtother.setText(daynumstr);
			mTxtsyusu.setText(weeknumstr);
		} else {
			mTxtother.setText("");
			mTxtsyusu.setText("");
		}
		return todolist;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("mIsLeftImage", mIsLeftImage);
		if (mTodo != null && mTodo.getRowid() != null) {
			outState.putLong("rowid", mTodo.getRowid());
		} else {
			outState.putLong("rowid", -1);
		}
		outState.putInt("year", year);
		outState.putInt("month", month);
		outState.putInt("day", day);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
		mIsLeftImage = state.getBoolean("mIsLeftImage");
		long rowid = state.getLong("rowid");
		if (rowid >= 0) {
			mTodo = mTodoDao.load(rowid);
		} else {
			mTodo = new Todo();
		}
		year = state.getInt("year");
		month = state.getInt("month");
		day = state.getInt("day");
	}

	private void setGallery() {
		String hidukestr;

		hidukestr = UtilString
				.dateformat(this.year, this.month, this.day);
		List<Photo> photolist = getListSelecedAllPhoto(day);
		mAdapter = new ImageAdapter(this, photolist, hidukestr);
		mGallery.setAdapter(mAdapter);
	}

	private void setGalleryPos(String mPPath) {
		String hidukestr;

		hidukestr = UtilString
				.dateformat(this.year, this.month, this.day);
		List<Photo> photolist = getListSelecedAllPhoto(day);

		mAdapter = new ImageAdapter(this, photolist, hidukestr);
		mGallery.setAdapter(mAdapter);

		int pos = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (mPPath.equals(APPDIR + mAdapter.getItem(i).getBackid() + ".jpg")) {
				pos = i;
				break;
			}
		}
		mGallery.setSelection(pos);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mStatePhoto = "0";
		mIsHomeBtn = false;

		// 戻りはトリミング編集
		if (resultCode == RESULT_OK) {
			if (requestCode == 9998) {
				if (new File(APPDIR + TRIMFILE).exists()) {
					String path = APPDIR
							+ mPhoto.getBackid()
							+ ".jpg";
					mOpts = new BitmapFactory.Options();
					Bitmap bm = UtilImage.sampleSizeOpenBitmap(
							APPDIR + TRIMFILE, 1,
							mOpts);
					UtilImage.savePicture(bm, path, 100);

					// サムネイル作成
					createThumbnail(mPhoto);

					setImageViewFromFile(mImageviewPictured, bm);
				}
			}
		}
		if (resultCode == RESULT_OK) {
			if (requestCode == 12) {
				try {
					if (data != null && data.getData() != null) {

						Bitmap tempbitmap = UtilImage
								.sampleSizeOpenBitmap(UtilImage.getMediaPath(
										data.getData(),
										this),
										1, mOpts);
						if (tempbitmap == null) {
							tempbitmap = UtilImage
									.sampleSizeOpenBitmap(
											APPDIR + "ini.jpg", 1, mOpts);
						}
					} else {
						Bitmap tempbitmap = UtilImage
								.sampleSizeOpenBitmap(
										APPDIR + "ini.jpg", 1, mOpts);
					}
				} catch (Exception ex) {
					Log.e("error -- ", ex.toString(), ex);
				}
			}
		}
		// 戻りはカメラ
		if (resultCode == RESULT_OK) {
			if (requestCode == 10 || requestCode == 8) {
				int ddegree = 0;
				try {
					FileInputStream fis = null;

					String timedisp = UtilString
							.dateformat(this.year, this.month, this.day);
					mPhoto = new Photo();
					mPhoto.setHiduke(timedisp);
					mPhoto.setBackid(mPhotoDao.getMaxId() + 1);
					final Calendar cal = Calendar.getInstance();
					final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					mPhoto.setJikana(sdf.format(cal.getTime()));
					mPhoto.setIdpet(FuncApp.mPet);
					mPhoto = mPhotoDao.save(mPhoto);

					// オプションを作成する
					mOpts.inPreferredConfig = Config.RGB_565;
					// このオプションをつけることによって、内部的に必要なメモリ数を約半分にする

					if (requestCode == 10) {

						String filepath = this.getFilesDir() + "/work/ini.jpg";
						Bitmap bitmap;
						if (data != null && data.getData() != null) {
							if (UtilImage.getMediaPath(data.getData(),
									this) != null) {
								bitmap = UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(
										data.getData(), this),
										mOpts);
								ddegree = 0;
							} else {
								ddegree = UtilImage.getDegreesPhoto(filepath);
								bitmap = UtilImage
										.sampleSizeOpenBitmap(filepath, mOpts);
							}
						} else {
							ddegree = UtilImage.getDegreesPhoto(filepath);
							bitmap = UtilImage
									.sampleSizeOpenBitmap(filepath, mOpts);
						}

						// 画像を回転する
						Matrix matrix = new Matrix();
						if (ddegree != 0) {
							matrix.preRotate(ddegree);
						}
						if (ddegree > 0) {
							bitmap = Bitmap.createBitmap(bitmap, 0, 0,
									bitmap.getWidth(), bitmap.getHeight(),
									matrix, false);
						}

						String path = APPDIR
								+ mPhoto.getBackid()
								+ ".jpg";
						UtilImage.savePicture(bitmap, path, 80);
						// サムネイル作成
						createThumbnail(mPhoto);
					} else {

						String INIFILE_PATH = APPDIR + "ini.jpg";
						String path = APPDIR
								+ mPhoto.getBackid()
								+ ".jpg";
						// 画像フォルダ
						// シロウトフィルから
						fis = new FileInputStream(INIFILE_PATH);
						mBitmap = BitmapFactory
								.decodeStream(fis, null, null);
						fis.close();

						if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
							//縦画面の場合
							// 画像を回転する
							Matrix matrix = new Matrix();
							matrix.setRotate(90);
							mBitmap = Bitmap.createBitmap(mBitmap, 0, 0,
									mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
						}
						UtilEtc.deleteFile(INIFILE_PATH);
						UtilImage.savePicture(mBitmap, path, 80);
						// サムネイル作成
						createThumbnail(mPhoto);

					}
					mPhotoPath = APPDIR
							+ mTodo.getBackid()
							+ ".jpg";
					setGallery();
				} catch (Exception ex) {
					Log.e("error -- ", ex.toString(), ex);
				}
			}
		}

		// 戻りはギャラリー選択
		if (resultCode == RESULT_OK) {
			if (requestCode == 9) {
				try {
					// 画像フォルダ
					String timedisp;

					timedisp = UtilString
							.dateformat(this.year, this.month, this.day);
					mPhoto = new Photo();
					mPhoto.setHiduke(timedisp);
					mPhoto.setBackid(mPhotoDao.getMaxId() + 1);
					final Calendar cal = Calendar.getInstance();
					final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					mPhoto.setJikana(sdf.format(cal.getTime()));
					mPhoto.setIdpet(FuncApp.mPet);
					mPhoto = mPhotoDao.save(mPhoto);

					// シロウトフィルから
					InputStream is = getContentResolver().openInputStream(data.getData());
					// オプションを作成する
					mOpts.inPreferredConfig = Config.RGB_565;
					// このオプションをつけることによって、内部的に必要なメモリ数を約半分にする
					mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
					is.close();
					// 小さいものはリトライ
					if (mBitmap.getWidth() * mBitmap.getHeight() < 250000) {
						mOpts.inPreferredConfig = Config.RGB_565;
						mOpts.inSampleSize = 1;
						is = getContentResolver().openInputStream(data.getData());
						mBitmap = UtilImage.sampleSizeOpenBitmap(is, 1, mOpts);
						is.close();
					}
					String path = APPDIR + mPhoto.getBackid() + ".jpg";
					// 画像フォルダ
					UtilFile.deleteFile(path);
					UtilImage.savePicture(mBitmap, path, 80);
					// サムネイル作成
					createThumbnail(mPhoto);

					setGallery();
				} catch (Exception ex) {
					Log.e("error -- ", ex.toString(), ex);
				}
			}

		}

		if (resultCode == RESULT_OK) {
			if (requestCode == 11 || requestCode == 13) {
				try {
					// 画像フォルダ
					InputStream is = getContentResolver().openInputStream(data.getData());
					// オプションを作成する
					mOpts.inPreferredConfig = Config.RGB_565;
					// このオプションをつけることによって、内部的に必要なメモリ数を約半分にする
					mBitmap = UtilImage.sampleSizeOpenBitmap(is, 2, mOpts);
					is.close();
					// 小さいものはリトライ
					if (mBitmap.getWidth() * mBitmap.getHeight() < 250000) {
						mOpts.inPreferredConfig = Config.RGB_565;
						mOpts.inSampleSize = 1;
						is = getContentResolver().openInputStream(data.getData());
						mBitmap = UtilImage.sampleSizeOpenBitmap(is, 1, mOpts);
						is.close();
					}

					String timedisp = UtilString
							.dateformat(this.year, this.month, this.day);

					if (requestCode == 11) {
						mPhoto = new Photo();
						mPhoto.setHiduke(timedisp);
						mPhoto.setBackid(mPhotoDao.getMaxId() + 1);
					}
					mPhoto.setIdpet(FuncApp.mPet);
					mPhoto = mPhotoDao.save(mPhoto);

					String path;
					path = APPDIR + mPhoto.getBackid() + "a.jpg";
					// 画像フォルダ
					UtilFile.deleteFile(path);
					FileOutputStream out = new FileOutputStream(path, true);
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
					out.close();

					path = APPDIR + mPhoto.getBackid() + "as.jpg";
					// 画像フォルダ
					UtilFile.deleteFile(path);

					mBitmap = UtilImage.sampleSizeOpenBitmap(
							APPDIR + mPhoto.getBackid() + "a.jpg", mOpts);

					// 画像をビットマップにフィットする
					mBitmap = UtilImage.fitImage(mBitmap,
							mBitmap.getWidth() / 3, mBitmap.getHeight() / 3,
							null, false);

					out = new FileOutputStream(path, true);
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, out);
					out.close();
					setGallery();
					mDialog.dismiss();
				} catch (Exception ex) {
					Log.e("error -- ", ex.toString(), ex);
				}
			}
		}
		if (requestCode == 3) {
			setData(9);
		}
		if (requestCode == 4) {
			setData(9);
		}

		if (requestCode == 6) {
			FuncApp
					.getSharedPreferences(sharedPreferences, this);
		}
		// 戻りは編集
		if ((requestCode == 1 && resultCode == RESULT_OK)
				|| (requestCode == 0 && resultCode == RESULT_OK)) {

			Bundle extras = data.getExtras();
			if (extras != null) {
				// 次タスクを設定する。

				String rowid = extras.getString("KEY_ROWID");
				Long id = Long.valueOf(rowid);
				mTodo = mTodoDao.load(id);
				if (mTodo != null) {
					SharedPreferences.Editor editor;
					editor = sharedPreferences.edit();
					editor.putLong("calenid_key", mTodo.getRowid());
					editor.commit();
				}
				setData(9);
			}
		}
		if (requestCode == 2) {
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(this);

			mScreen = sp.getString("screen_key", "2");
			FuncApp.getSharedPreferences(sp, this);
			// ギャラリーフォルダの不可視属性の変更
			try {
				if (FuncApp.mIsGallerydisp) {
					File filesource = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/.premama2calen/");
					if (filesource.exists()) {
						File filedestination = new File(Environment
								.getExternalStorageDirectory().getPath()
								+ "/premama2calen/");
						filesource.renameTo(filedestination);
					}
				} else {
					File filesource = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/premama2calen/");
					if (filesource.exists()) {
						File filedestination = new File(Environment
								.getExternalStorageDirectory().getPath()
								+ "/.premama2calen/");
						filesource.renameTo(filedestination);
					}
				}
			} catch (Exception e) {
				Log.e("DEBUGTAG", "createFile Exception", e);
			}
			UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
			calcFields();
		}

		if (requestCode == 5) {
			setData(9);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void setMarkButtonText() {
		if (mMarkMode == 1) {
			mButtonMark.setText("●" + getText(R.string.mark));
			mButtonMark2.setText("" + getText(R.string.mark2));
		} else {
			mButtonMark.setText("" + getText(R.string.mark));
			mButtonMark2.setText("●" + getText(R.string.mark2));
		}
	}
}

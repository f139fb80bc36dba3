/*
 * Screen for choosing the alarm sound, its volume and the vibration length. onCreate loads
 * FuncApp's settings into the controls. Choosing a sound plays a preview, which stopSound ends on
 * the next choice or when the screen pauses. OK stores the sound as a position, the volume, and
 * the vibration in seconds, then has FuncApp reread them.
 */
package info.androidx.premama2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import info.androidx.premama2calendf.util.UtilEtc;

/**
 * アラーム音設定画面Activityクラス
 */
public class SelectSoundActivity extends Activity {

	/** アラーム音(0は音なし) */
	public static int[] mSoundIds = { 0, R.raw.sound1, R.raw.sound2, R.raw.sound3 };
	/** アラーム音のラジオボタン */
	private static final int[] mSoundRadioIds = { R.id.radioSound0, R.id.radioSound1, R.id.radioSound2, R.id.radioSound3 };
	/** バイブレーション秒数(0はなし) */
	private static final int[] mVibratorSecs = { 0, 1, 3, 5 };
	/** バイブレーションのラジオボタン */
	private static final int[] mVibratorRadioIds = { R.id.radioVibrator0, R.id.radioVibrator1, R.id.radioVibrator2, R.id.radioVibrator3 };

	private SharedPreferences sharedPreferences;
	private RadioGroup mRadioSound, mRadioVibrator;
	private SeekBar mSeekVolume;
	private Button mBtnOk;
	/** 試聴用 */
	private MediaPlayer mMediaPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selectsound);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// アラーム音
		mRadioSound = (RadioGroup) findViewById(R.id.radioSound);
		// Radio ids and values are parallel arrays, so the saved sound position indexes
		// mSoundRadioIds directly and must be 0 to 3; the listener is attached after check, so the
		// initial selection neither previews nor vibrates.
		mRadioSound.check(mSoundRadioIds[FuncApp.mSelectSound]);
		mRadioSound.setOnCheckedChangeListener(checkChangeListener);

		// 音量(音楽ストリームの最大まで)
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mSeekVolume = (SeekBar) findViewById(R.id.seekVolume);
		// The bar's range is the music stream's maximum volume, so the saved volume is on that
		// scale.
		mSeekVolume.setMax(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		mSeekVolume.setProgress(FuncApp.mAlermVolume);

		// バイブレーション
		mRadioVibrator = (RadioGroup) findViewById(R.id.radioVibrator);
		// Vibration is stored in seconds and mapped back to a position: 3 seconds gives position
		// 2, and an unlisted value falls back to position 0.
		mRadioVibrator.check(mVibratorRadioIds[getSelected(mVibratorSecs, FuncApp.mAlermVibrator)]);
		mRadioVibrator.setOnCheckedChangeListener(checkChangeListener);

		mBtnOk = (Button) findViewById(R.id.BtnOk);
		mBtnOk.setOnClickListener(okClickListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends any preview when the screen leaves the foreground.
		stopSound();
	}

	/**
	 * ラジオボタン選択時の処理
	 * アラーム音は試聴する
	 */
	private RadioGroup.OnCheckedChangeListener checkChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			UtilEtc.exeVibrator(SelectSoundActivity.this, FuncApp.mIsVibrate);
			if (group == mRadioSound) {
				// Releasing a running preview first keeps at most one MediaPlayer alive.
				stopSound();
				int sound = getSelected(mSoundRadioIds, checkedId);
				// Position 0 has id 0, meaning no sound, so nothing plays; create can return null,
				// which is checked before start.
				if (mSoundIds[sound] > 0) {
					mMediaPlayer = MediaPlayer.create(SelectSoundActivity.this, mSoundIds[sound]);
					if (mMediaPlayer != null) {
						mMediaPlayer.start();
					}
				}
			}
		}
	};

	/**
	 * OKボタン処理
	 * 選択内容を保存して戻る
	 */
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(SelectSoundActivity.this, FuncApp.mIsVibrate);

			SharedPreferences.Editor editor = sharedPreferences.edit();
			// commit writes synchronously, so FuncApp rereads the new values just below.
			editor.putInt("selectsound_key", getSelected(mSoundRadioIds, mRadioSound.getCheckedRadioButtonId()));
			editor.putInt("alermvolume_key", mSeekVolume.getProgress());
			editor.putInt("alermvibrator_key", mVibratorSecs[getSelected(mVibratorRadioIds, mRadioVibrator.getCheckedRadioButtonId())]);
			editor.commit();
			FuncApp.getSharedPreferences(sharedPreferences, SelectSoundActivity.this);

			setResult(RESULT_OK);
			finish();
		}
	};

	/**
	 * 値(選択されたラジオボタンのID、秒数)の配列での位置(なければ0)
	 */
	private int getSelected(int[] values, int value) {
		// Linear search; an unmatched value, such as -1 when no radio button is checked, returns
		// 0.
		for (int i = 0; i < values.length; i++) {
			if (values[i] == value) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 試聴を止める
	 */
	private void stopSound() {
		if (mMediaPlayer != null) {
			// release frees the player, and nulling the field lets later calls skip it.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}

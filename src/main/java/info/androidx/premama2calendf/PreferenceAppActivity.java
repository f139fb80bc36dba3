/*
 * Settings screen that loads its entries from R.xml.preference; PreferenceActivity keeps changes
 * in the default SharedPreferences.
 */
package info.androidx.premama2calendf;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 設定画面Activityクラス
 * 値はデフォルトのSharedPreferencesに保存され、戻り時にFuncAppが読み直す
 */
public class PreferenceAppActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 設定項目の読み込み
		addPreferencesFromResource(R.xml.preference);
	}
}

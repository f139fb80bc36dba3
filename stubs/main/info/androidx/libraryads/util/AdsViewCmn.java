// 代替: 広告ライブラリ info.androidx.libraryads の AdsViewCmn (広告サービスは再構築しない。広告は出さない)
package info.androidx.libraryads.util;

import android.app.Activity;
import android.widget.LinearLayout;

import info.androidx.library.FuncAppImple;

public class AdsViewCmn {

	/** 広告をセットする(広告なし) */
	public static void setAds(Activity activity, String free, FuncAppImple funcApp) {
	}

	/** 広告の設定を取得する(ワーカースレッド、広告なし) */
	public static void setAdsStatus(Activity activity, String free, FuncAppImple funcApp) {
	}

	/** 広告エリアに広告を入れる(エリアは空のまま) */
	public static void setAdsSet(Activity activity, LinearLayout adsarea, String adid) {
	}

	/** 広告の終了処理 */
	public static void execFinish(Activity activity) {
	}

	/** 終了時の広告(なし)、アプリを閉じる */
	public static void getEndViewsetAdsStatus(Activity activity, String free, FuncAppImple funcApp, boolean openEnd) {
		activity.finish();
	}
}

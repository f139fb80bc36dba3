package info.androidx.premama2calendf;

/**
 * 呼び出し元のActivityの基底クラス
 */
public interface DialogMarkImple {
	/**
	 * ダイアログで、全てのイベントが処理された後、呼び出される。
	 * @param res 結果
	 */
	public abstract void execMark(String res,int nb);
}

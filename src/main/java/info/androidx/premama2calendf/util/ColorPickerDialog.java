package info.androidx.premama2calendf.util;

/**
 * 色選択ダイアログ（DialogBunruiEdit はフィールドの型としてだけ使う）
 */
public class ColorPickerDialog {
}

/*
 * Callback contract: execCalc takes a value, scales string and number; backCalc takes the number
 * alone.
 */
package info.androidx.premama2calendf;

public interface DialogCalcImple {

	public void execCalc(String sValue, String strScales, int pno);

	public void backCalc(int pno);

}

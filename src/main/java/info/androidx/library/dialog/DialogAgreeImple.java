/*
 * Callback the dialog's context implements: true for agreed, false for cancelled.
 */
package info.androidx.library.dialog;

public interface DialogAgreeImple {
	public abstract void agree(boolean isOk);
}

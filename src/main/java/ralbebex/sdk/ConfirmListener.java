/*
 * Callback that receives the number confirmed in an input dialog.
 */
package ralbebex.sdk;

public interface ConfirmListener {

    void onConfirm(int value);
}

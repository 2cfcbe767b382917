/*
 * Callback receiving a dialog's result id and whether it was confirmed.
 */
package ralbebex.sdk;

public interface ResultListener {

        void onResult(int resultId, boolean confirmed);
}

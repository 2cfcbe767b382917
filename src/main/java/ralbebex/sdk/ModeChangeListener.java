/*
 * Callback invoked by setMode once a field's input mode changes.
 */
package ralbebex.sdk;

public interface ModeChangeListener {
    void onModeChanged();
}

package ralbebex.sdk;

/**
 * Callback invoked with the index of a scroll bar.
 */
public interface ScrollListener {

    /** @param newIndex the current scroll index */
    void onIndexChanged(int newIndex);
}

package ralbebex.sdk;

/**
 * Listener of a TextArrayItem list.
 */
public interface ListViewListener {
}

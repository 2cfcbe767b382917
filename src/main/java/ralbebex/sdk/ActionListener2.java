/*
 * Callback with no arguments; Tooltip calls onAction when its bubble first shows.
 */
package ralbebex.sdk;

public interface ActionListener2 {
    void onAction();
}

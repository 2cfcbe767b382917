/*
 * Callback through which a clicked element reports its integer action id.
 */
package ralbebex.sdk;

public interface ActionListener {

    void onAction(int id);
}

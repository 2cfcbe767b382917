package ralbebex.sdk;

/**
 * Receives the id of a soft key or dialog button that ButtonItem fired.
 */
public interface PointerHandler {
    void onCommand(int id);
}

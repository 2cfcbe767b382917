package ralbebex.sdk;

/**
 * Receives the key codes NumericKeyboard produces for its touched cells.
 */
public interface KeySender {
    void sendKey(int keyCode);
}

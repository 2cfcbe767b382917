/*
 * Receives key codes and pointer presses, each returning a boolean result.
 */
package ralbebex.sdk;

public interface InputListener {

    boolean onKeyPress(int keyCode);

    boolean onPointerPress(int x, int y);
}

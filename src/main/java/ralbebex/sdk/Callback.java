/*
 * Callback with a single run method; ComponentCanvas.exit invokes it as the exit listener.
 */
package ralbebex.sdk;

public interface Callback {
	public void run();
}

/*
 * Callback that closes the given screen and then shows the app's viewer screen.
 */
package ralbebex.sdk;

final class ReturnAction implements Callback {
	private final MainScreen screen;

	ReturnAction(MainScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		screen.onClose();
		SdkUtils.showScreen(App.viewer);
	}
}

/*
 * Ends a Bluetooth send screen once its dialog reports a result: closes that screen, then shows
 * its parent.
 */
package ralbebex.sdk;

final class BluetoothSendCallback implements ResultListener {
	private final BluetoothSendScreen screen;

	BluetoothSendCallback(BluetoothSendScreen screen) {
		this.screen = screen;
	}

	public final void onResult(int code, boolean flag) {
		this.screen.onClose();
		MainCanvas.instance.setScreen(this.screen.parent);
	}
}

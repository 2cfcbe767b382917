/*
 * PageEditorScreen owned by App.rootScreen: back shows rootScreen without disposing anything, and
 * onClose also clears instance.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public final class StartScreen extends PageEditorScreen {

	public StartScreen() {
		super(App.rootScreen, 0, null);
	}

	public final void paint(Graphics g) {
		super.paint(g);
	}

	protected final void back() {
		SdkUtils.showScreen(App.rootScreen);
	}

	public final void onClose() {
		super.onClose();
		instance = null;
	}
}

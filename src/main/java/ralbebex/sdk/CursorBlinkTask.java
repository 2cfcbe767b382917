/*
 * Timer task whose each run calls tick on the editor it was given.
 */
package ralbebex.sdk;

import java.util.TimerTask;

final class CursorBlinkTask extends TimerTask {
	private final TextEditor editor;

	CursorBlinkTask(TextEditor editor) {
		this.editor = editor;
	}

	public final void run() {
		editor.tick();
	}
}

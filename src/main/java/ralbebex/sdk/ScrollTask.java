package ralbebex.sdk;

import java.util.TimerTask;

/**
 * Timer task moving a TextPanel's text up 10 pixels per run.
 */
final class ScrollTask extends TimerTask {
	private final TextPanel panel;

	ScrollTask(TextPanel textpanel) {
		panel = textpanel;
	}

	public final void run() {
		panel.scrollY -= 10;
		// TextPanel.paintInto always returns false, so this request is what keeps the scroll
		// moving.
		panel.requestRepaint();
	}
}

/*
 * Timer task that calls refreshDisplay on its TextSearcher each time it fires.
 */
package ralbebex.sdk;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
	private final TextSearcher owner;

	RefreshTask(TextSearcher owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.refreshDisplay();
	}
}

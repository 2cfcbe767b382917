/*
 * Timer task that MultiSearchScreen schedules every 250 ms; it calls the static
 * MultiSearchScreen.refreshDisplay only while the static searching flag is set.
 */
package ralbebex.sdk;

import java.util.TimerTask;

final class ResultsTickTask extends TimerTask {
        private final MultiSearchScreen screen;

        ResultsTickTask(MultiSearchScreen screen) {
            this.screen = screen;
        }

        public final void run() {
            if (!MultiSearchScreen.searching) {
                return;
            }
            MultiSearchScreen.refreshDisplay();
        }
    }

/*
 * Timer task that TextSearchScreen schedules every 250 ms; each run calls the static
 * TextSearchScreen.refreshDisplay.
 */
package ralbebex.sdk;

import java.util.TimerTask;

final class ProgressTickTask extends TimerTask {
        private final TextSearchScreen owner;

        ProgressTickTask(TextSearchScreen owner) {
            this.owner = owner;
        }

        public final void run() {
            TextSearchScreen.refreshDisplay();
        }
    }

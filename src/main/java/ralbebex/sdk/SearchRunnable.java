/*
 * Body of the search thread: it sets TextSearchScreen.searching and runs runSearch. Its finally
 * block clears the flag, cancels the repaint timer and refreshes once, so the spinner disappears
 * even when runSearch throws or returns early.
 */
package ralbebex.sdk;

final class SearchRunnable implements Runnable {
        private final TextSearchScreen screen;

        SearchRunnable(TextSearchScreen screen) {
            this.screen = screen;
        }

        public final void run() {
            try {
                TextSearchScreen.searching = true;
                TextSearchScreen.runSearch(screen);
            } finally {
                TextSearchScreen.searching = false;
                if (screen.tickTimer != null) {
                    screen.tickTimer.cancel();
                    screen.tickTimer = null;
                }
                TextSearchScreen.refreshDisplay();
            }
        }
    }

/*
 * Runs TextSearcher's page walk from rootPage on its own thread, then, even after an exception,
 * clears running, cancels the refresh timer and repaints once.
 */
package ralbebex.sdk;

final class SearchWorker implements Runnable {
    private final TextSearcher owner;

    SearchWorker(TextSearcher owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            TextSearcher.running = true;
            TextSearcher.searchPageOf(owner, owner.rootPage);
        } finally {
            TextSearcher.running = false;
            owner.refreshTimer.cancel();
            owner.refreshTimer = null;
            owner.refreshDisplay();
        }
    }
}

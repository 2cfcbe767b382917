/*
 * Forwards each timer run to the owning field's tick, which counts idle time.
 */
package ralbebex.sdk;

import java.util.TimerTask;

final class BlinkTask
        extends TimerTask {
    private final MultiTapTextField owner;

    BlinkTask(MultiTapTextField owner) {
        this.owner = owner;
    }

    public final void run() {
        owner.tick();
    }
}

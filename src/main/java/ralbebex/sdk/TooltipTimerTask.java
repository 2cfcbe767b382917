/*
 * Timer task that passes each tick to Tooltip.onTimerTick for the Tooltip it holds.
 */
package ralbebex.sdk;

import java.util.TimerTask;

final class TooltipTimerTask extends TimerTask {

    private final Tooltip owner;

    TooltipTimerTask(Tooltip tooltip) {
        this.owner = tooltip;
    }

    public final void run() {
        Tooltip.onTimerTick(this.owner);
    }
}

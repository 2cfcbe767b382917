/*
 * Timer task that switches the owning CalendarScreen's left-command highlight, keeping it off for
 * three ticks and on for one, and repainting on each change.
 */
package ralbebex.sdk;

import java.util.TimerTask;

final class TickTask extends TimerTask {

    private final CalendarScreen owner;

    TickTask(CalendarScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // From counter 0 with no highlight, ticks 1 and 2 only count, tick 3 turns the highlight
        // on, and tick 4 turns it off again.
        this.owner.counter++;
        if (this.owner.commandLeft.highlighted) {
            this.owner.commandLeft.highlighted = false;
            this.owner.counter = 0;
            CalendarScreen.refreshDisplay();
        } else if (this.owner.counter == 3) {
            this.owner.counter = 0;
            this.owner.commandLeft.highlighted = true;
            CalendarScreen.refreshDisplay();
        }
    }
}

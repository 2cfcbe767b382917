/*
 * Full-screen view that draws a PagedView's page image turned by 90 degrees. Keys and pointer
 * events go to that view, with coordinates rotated to match. The constructor loads the view from a
 * ByteCursor range and starts a TickTask once a second. That task shares counter and
 * commandLeft.highlighted with this screen to switch the left command's highlight on and off.
 * Leaving through stopAndExit cancels the timer and switches MainCanvas to ContentScreen.instance.
 */
package ralbebex.sdk;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class CalendarScreen extends ComponentCanvas {

    public static CalendarScreen instance = null;
    private PagedView calendarView;
    /**
     * Cancelled only by stopAndExit; until then the task keeps running.
     */
    private Timer timer;
    /**
     * Ticks since the last highlight change; TickTask reads and resets it from the Timer's
     * background thread.
     */
    int counter;

    public CalendarScreen(ByteCursor source, int start, int end, int[] breaks, String imageBase, int target) {
        this.counter = 0;
        // Height is passed before width here, in line with the page being drawn turned by 90
        // degrees.
        this.calendarView = new PagedView(null, 0, 0, getHeight(), getWidth());
        this.calendarView.backgroundColor = 16765440;
        this.calendarView.setSourceWithTarget(source, start, end, target);
        this.calendarView.imageBase = imageBase;
        this.calendarView.breaks = breaks;
        setCommandLeft(ActionLabels.getInstance().getMessage(7));
        this.timer = new Timer();
        // The first tick runs at once, then one runs every 1000 ms.
        this.timer.schedule(new TickTask(this), 0, 1000);
    }

    protected final void paint(Graphics g) {
        Image img;
        if ((img = this.calendarView.getPageImage()) != null) {
            // The page image is drawn turned by 90 degrees.
            g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_ROT90, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        // Runs after the page image, so the base canvas drawing lands on top of it.
        super.paint(g);
    }

    protected final boolean handleKey(int key) {
        switch (key) {
            // Key codes -3 and -4 reach the view as -2 and -1. The screen is repainted only when
            // the view reports the key handled; otherwise super.handleKey gets the original code.
            case -3:
                if (this.calendarView.handleKey(-2)) {
                    refreshDisplay();
                    return true;
                }
                break;
            case -7:
            // After stopAndExit, the key still falls through to super.handleKey.
            case -6:
                stopAndExit();
                break;
            case -5:
                return this.calendarView.handleKey(-5);
            case -4:
                if (this.calendarView.handleKey(-1)) {
                    refreshDisplay();
                    return true;
                }
                break;
            // Keys 4 and 6 are passed on as 8 and 2.
            case Canvas.KEY_NUM4:
                return this.calendarView.handleKey(Canvas.KEY_NUM8);
            case Canvas.KEY_NUM6:
                return this.calendarView.handleKey(Canvas.KEY_NUM2);
        }
        return super.handleKey(key);
    }

    private void stopAndExit() {
        this.timer.cancel();
        MainCanvas.instance.setScreen(ContentScreen.instance);
    }

    /**
     * Flag 0 leaves the screen first; super.onCommand still runs afterwards.
     */
    public final void onCommand(int flag) {
        if (flag == 0) {
            stopAndExit();
        }
        super.onCommand(flag);
    }

    public final boolean handlePointerPress(int x, int y) {
        if (super.handlePointerPress(x, y)) {
            return true;
        }
        // The base canvas sees the press first, and the view gets (y, width - x): on a 240-wide
        // canvas, a press at (40, 100) reaches the view as (100, 200).
        if (this.calendarView.handlePress(y, getWidth() - x)) {
            return true;
        }
        return false;
    }

    public final boolean handlePointerRelease(int x, int y) {
        // Same order as presses; when neither takes the release, super.handlePointerRelease is
        // called a second time and its result is returned.
        return super.handlePointerRelease(x, y) ? true : this.calendarView.handleRelease(y, getWidth() - x) ? true : super.handlePointerRelease(x, y);
    }

    public final boolean handlePointerDrag(int x, int y) {
        if (super.handlePointerDrag(x, y)) {
            return true;
        }
        // Only a result of exactly 1 counts as handled; any other value falls back to a second
        // call of super.handlePointerDrag.
        if (this.calendarView.handleDrag(y, getWidth() - x) == 1) {
            return true;
        }
        return super.handlePointerDrag(x, y);
    }
}

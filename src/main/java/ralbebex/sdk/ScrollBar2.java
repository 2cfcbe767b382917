package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * A UiElement-based vertical scroll bar with arrow buttons drawn above and
 * below its track.
 */
public class ScrollBar2 extends UiElement {

    /** Callback notified of the scroll index. */
    public ScrollListener listener = null;

    /** Number of index steps; the highest valid index is count - 1. */
    public int count = 0;

    /** Current scroll position, 0-based. */
    public int index = 0;

    int margin = 0;

    private ComponentCanvas screen;

    protected int minThumbSize = 5;
    private int maxThumbSize = 5;

    /**
     * @param posX   x offset of the bar
     * @param posY   y of the top arrow area
     * @param height height of the bar including both arrow areas
     * @param count  number of index steps
     * @param screen parent canvas
     */
    public ScrollBar2(int posX, int posY, int height, int count, ComponentCanvas screen) {
        super(screen);
        this.screen = screen;
        this.index = 0;
        this.count = count;
        if (this.count < 0) {
            this.count = 0;
        }

        // The 10 px margin holds the arrows: the track starts margin below posY and loses 2 *
        // margin of height. Example: posY 0, height 100 gives top 10 and an 80 px track.
        this.margin = 10;
        this.left = posX;
        this.top = posY + this.margin;
        this.width = 8;
        this.height = height - (this.margin * 2);

        setCount(this.count);
    }

    /**
     * Negative counts become 0. index is not clamped here; paintInto and handlePress cap it at
     * count - 1.
     */
    public final void setCount(int count) {
        this.count = count;
        if (this.count < 0) {
            this.count = 0;
        }
    }

    public final boolean paintInto(Graphics g) {
        // The clip is reset to the full screen, so the arrows, which sit outside the track, are
        // not cut off by an earlier clip.
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

        // Paint errors are swallowed, and the method always returns false.
        try {
            paintContent(g);

            // With count 0 or 1 nothing is drawn, so the division by count - 1 below never sees 0.
            if (count > 1) {
                if (index > count - 1) {
                    index = count - 1;
                }

                // Pixels per index step. Example: track 80, minThumbSize 5, count 6 gives 75 / 5 =
                // 15.
                double stepDistance = (double) (height - minThumbSize) / (double) (count - 1);

                int thumbY = (int) (index * stepDistance);
                int thumbHeight = (int) stepDistance;
                // minThumbSize and maxThumbSize are both 5, so the thumb is always 5 px tall.
                if (stepDistance < minThumbSize) {
                    thumbHeight = minThumbSize;
                }
                if (thumbHeight > maxThumbSize) {
                    thumbHeight = maxThumbSize;
                }

                paintThumb(g, thumbY, thumbHeight);

                g.setColor(255, 255, 255);
                // The up arrow fills the margin above the track, with its base at top - 1 and its
                // tip at top - margin.
                g.fillTriangle(left, top - 1,
                        left + width / 2, top - margin,
                        left + width, top - 1);
                g.setColor(100, 100, 100);
                g.drawLine(left, top - 1, left + width / 2, top - margin);
                g.drawLine(left + width, top - 1, left + width / 2, top - margin);
                g.drawLine(left + width, top - 1, left, top - 1);

                g.setColor(255, 255, 255);
                // The down arrow mirrors it below the track, with its tip at top + height +
                // margin.
                g.fillTriangle(left, top + height + 1,
                        left + width / 2, top + height + margin,
                        left + width, top + 1 + height);
                g.setColor(100, 100, 100);
                g.drawLine(left, top + 1 + height, left + width / 2, top + margin + height);
                g.drawLine(left + width, top + 1 + height, left + width / 2, top + margin + height);
                g.drawLine(left + width, top + 1 + height, left, top + 1 + height);
            }

        } catch (Exception e) {
        }

        return false;
    }

    /** Hook for custom track rendering (base class is a no-op). */
    protected void paintContent(Graphics g) {
    }

    /** Renders the movable thumb. Base class is a no-op. */
    protected void paintThumb(Graphics g, int yPosition, int height) {
    }

    /**
     * Returns 2 for a point inside the element's bounds and 0 otherwise.
     */
    public final int handleDrag(int x, int y) {
        boolean consumed = this.containsPoint(x, y);
        if (consumed) {
            return 2;
        }
        return 0;
    }

    public final boolean handleRelease(int x, int y) {
        return false;
    }

    public final boolean handlePress(int x, int y) {
        // A press counts up to 2 px beside the track, and on the arrows in the margins above and
        // below it.
        boolean inColumn = x < left - 2 ? false : (x > left + width + 2 ? false : true);
        boolean inBounds = inColumn
                ? (y < top - margin ? false : (y > top + height + margin ? false : true))
                : false;
        if (inBounds) {
            // With no steps, a press only re-reports the current index.
            if (count == 0) {
                if (listener != null) {
                    listener.onIndexChanged(index);
                }
                return true;
            }

            // A press above the track steps back by one, never below 0.
            if (y < top) {
                index--;
                if (index == -1) {
                    index = 0;
                }

                try {
                    // onDispose clears screen, and after that the redraw is skipped.
                    if (screen != null) {
                        ComponentCanvas.refreshDisplay();
                    }
                } catch (Exception e) {
                }

                if (listener != null) {
                    listener.onIndexChanged(index);
                }
                if (listener != null) {
                    listener.onIndexChanged(index);
                }
                return true;
            } else if (y > top + height) {
                // A press below the track steps forward by one, never above count - 1.
                index++;
                if (index > count - 1) {
                    index = count - 1;
                }

                try {
                    if (screen != null) {
                        ComponentCanvas.refreshDisplay();
                    }
                } catch (Exception e) {
                }

                if (listener != null) {
                    listener.onIndexChanged(index);
                }
                if (listener != null) {
                    listener.onIndexChanged(index);
                }
                return true;
            }

            double stepDistance = (double) (height - minThumbSize) / (double) (count - 1);

            // Maps the press offset to the index whose thumb is painted there. Example: offset 31
            // with step 15 gives 31 / 15 = 2, so index 2.
            index = (int) ((double) (y - top) / stepDistance);

            if (index > count - 1) {
                index = count - 1;
            }

            if (listener != null) {
                listener.onIndexChanged(index);
            }
            return true;
        }
        return false;
    }

    /**
     * Drops the canvas reference. Later arrow presses still change index but no longer refresh.
     */
    public void onDispose() {
        this.screen = null;
    }
}

/*
 * Paints a scroll bar as a 3-pixel vertical line in the middle of its bounds, with an image at
 * each end. A knob image is placed from the thumbY and thumbH it is given and clamped so it stays
 * within the bar's height.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image-drawn scroll bar. Each image loads on first use, and onDispose drops them so they load again.
 */
public final class ScrollBar extends ScrollBar2 {

    private Image trackImage = null;
    private Image bottomImage = null;
    private Image knobImage = null;

    public ScrollBar(int x, int y, int width, int height, int count, ComponentCanvas canvas) {
        super(x, y, height, count, canvas);
        this.minThumbSize = 10;
    }

    /**
     * Returns null when loading throws; the field stays null, so the next call tries again.
     */
    private Image getTrackImage() {
        try {
            if (this.trackImage == null) {
                this.trackImage = ImageLoader.loadImage("/SDU.SCI");
            }
            return this.trackImage;
        } catch (Exception ignored) {
            return null;
        }
    }

    private Image getBottomImage() {
        try {
            if (this.bottomImage == null) {
                this.bottomImage = ImageLoader.loadImage("/SCD.SCI");
            }
            return this.bottomImage;
        } catch (Exception ignored) {
            return null;
        }
    }

    private Image getKnobImage() {
        try {
            if (this.knobImage == null) {
                this.knobImage = ImageLoader.loadImage("/ScrolKnob.SCI");
            }
            return this.knobImage;
        } catch (Exception ignored) {
            return null;
        }
    }

    protected final void paintContent(Graphics g) {
        g.setColor(141, 63, 16);
        g.fillRect((this.left + this.width / 2) - 1, this.top, 3, this.height);
        // Anchored by its bottom at top, the track image sits just above the bar; the bottom image
        // hangs from top plus height, one pixel right of centre.
        g.drawImage(this.getTrackImage(), this.left + this.width / 2, this.top, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawImage(this.getBottomImage(), 1 + (this.left + this.width / 2), this.top + this.height, Graphics.TOP | Graphics.HCENTER);
    }

    protected final void paintThumb(Graphics g, int thumbY, int thumbH) {
        // keep the knob inside the track
        int yAdjusted;
        // Near the bottom the knob is pinned so its lower edge meets the bar's end: height 100,
        // knob 20, thumbH 10 and thumbY 95 give yAdjusted 85, centre at top + 90, and a knob
        // spanning 80 to 100.
        if (this.getKnobImage().getHeight() / 2 + this.top + thumbY + thumbH / 2 > this.top + this.height) {
            yAdjusted = -(this.getKnobImage().getHeight() / 2 + this.top + thumbH / 2 - (this.top + this.height));
        } else if (thumbY + thumbH / 2 - this.getKnobImage().getHeight() / 2 < 0) {
            // Near the top it is pinned so its upper edge meets top: thumbY 0, thumbH 10 and knob
            // 20 give yAdjusted 5 and centre top + 10.
            yAdjusted = -(thumbH / 2 - this.getKnobImage().getHeight() / 2);
        } else {
            yAdjusted = thumbY;
        }

        g.drawImage(this.getKnobImage(), this.left + 2, this.top + yAdjusted + thumbH / 2, Graphics.VCENTER | Graphics.LEFT);
    }

    public final void onDispose() {
        this.bottomImage = null;
        this.trackImage = null;
        this.knobImage = null;
        super.onDispose();
    }
}

package ralbebex.sdk;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Speech-bubble tooltip. Appears above or below depending on the available
 * space.
 */
public class Tooltip extends UiElement {

    /** Position of the area the tooltip is shown in. */
    private int originX = 0;
    private int originY = 0;

    /** Size of that area. */
    private int areaWidth = 0;
    private int areaHeight = 0;

    private ActionListener2 listener;

    byte[] text = null;
    int bottomLimit = 0;
    int offsetY = 0;

    int state = 0;
    int delayCounter;

    private int centerX = areaWidth / 2;
    int padding = 22;

    private Timer timer;

    Image cornerImage;
    Image handleImage;
    private Image layerImage;

    public Tooltip(int x, int y, int w, int h, ActionListener2 listener, ComponentCanvas screen) {
        super(screen);

        try {
            this.cornerImage = ImageLoader.loadImage("/TooltipCorner.SCI");
            this.handleImage = ImageLoader.loadImage("/TooltipHandle.SCI");
            this.layerImage = ImageLoader.loadImage("/Layer.SCI");
        } catch (Exception e) {
        }

        this.originX = x;
        this.originY = y;
        this.areaWidth = w;
        this.areaHeight = h;
        this.centerX = areaWidth / 2;
        this.listener = listener;

        // The timer runs onTimerTick on its own thread every second until onDispose cancels it.
        timer = new Timer();
        // 1-second tick: once text is set, the tooltip is shown on the second tick.
        timer.schedule(new TooltipTimerTask(this), 1000L, 1000L);
    }

    public final boolean paintInto(Graphics g) {
        // Nothing is drawn until a limit or offset is set and the timer has switched state to 1.
        if ((this.bottomLimit == 0 && offsetY == 0) || state == 0) {
            return false;
        }

        if (state == 1) {
            // The text is laid out 36 px narrower than the area. The value draw returns is used as
            // the text block's height, with a floor of 16.
            SdkUtils.getTahomaFont().setBounds(18, areaWidth - 36, 0);
            SdkUtils.getTahomaFont().bottomLimit = 1000;
            int bubbleHeight = SdkUtils.getTahomaFont().layoutBytes(text, true, 0);
            if (bubbleHeight < 16) {
                bubbleHeight = 16;
            }
            // Example: text height 40 plus padding 22 gives 62.
            int totalHeight = bubbleHeight + padding;

            boolean drawAbove;
            // The bubble goes above if it fits between originY and bottomLimit. Otherwise it goes
            // below if it fits in areaHeight - offsetY. If neither fits, nothing is drawn.
            if (totalHeight < bottomLimit - originY) {
                drawAbove = true;
            } else if (totalHeight < areaHeight - offsetY) {
                drawAbove = false;
            } else {
                return false;
            }

            int bubbleLeft;
            int bubbleTop;
            int bubbleWidth;
            int triX;
            int triBase;
            g.setColor(255, 255, 255);
            if (drawAbove) {
                bubbleLeft = originX + 10;
                // The bubble's own height is bubbleHeight, so it ends padding pixels above
                // bottomLimit, and the handle fills that gap. Example: bottomLimit 200, totalHeight
                // 62 gives top 138, bubble bottom 178, handle 178 to 200.
                bubbleTop = bottomLimit - totalHeight;
                bubbleWidth = areaWidth - 20;
                triX = centerX - 3;
                triBase = bottomLimit;
            } else {
                bubbleLeft = originX + 10;
                bubbleTop = offsetY + padding;
                bubbleWidth = areaWidth - 20;
                triX = centerX - 20;
                triBase = offsetY + padding;
            }

            // Moves the handle to the middle of the bubble when it would fall outside its
            // horizontal span. Example: left 10, width 200 gives 110.
            if (triX < bubbleLeft || triX > bubbleLeft + bubbleWidth) {
                triX = bubbleLeft + (bubbleWidth / 2);
            }

            this.paintFrame(g, bubbleLeft, bubbleTop, bubbleWidth, bubbleHeight, drawAbove, triX, triBase);
        }

        return false;
    }

    protected void paintFrame(Graphics g, int px, int py, int w, int h, boolean above, int triX, int triBaseY) {
        // The interior is tiled 8 px in from each edge. Corners are the 8x8 corner image, mirrored
        // or rotated per corner, anchored TOP|LEFT (20), TOP|RIGHT (24), BOTTOM|LEFT (36) and
        // BOTTOM|RIGHT (40).
        fillTiles(g, px + 8, py + 8, w - 16, h - 16);
        g.drawImage(this.cornerImage, px, py, Graphics.TOP | Graphics.LEFT);
        g.drawRegion(this.cornerImage, 0, 0, 8, 8, Sprite.TRANS_MIRROR, px + w, py, Graphics.TOP | Graphics.RIGHT);
        g.drawRegion(this.cornerImage, 0, 0, 8, 8, Sprite.TRANS_MIRROR_ROT180, px, py + h, Graphics.BOTTOM | Graphics.LEFT);
        g.drawRegion(this.cornerImage, 0, 0, 8, 8, Sprite.TRANS_ROT180, px + w, py + h, Graphics.BOTTOM | Graphics.RIGHT);

        if (above) {
            g.drawImage(this.handleImage, triX, triBaseY, Graphics.BOTTOM | Graphics.LEFT);
        } else {
            // Below the target, the handle is rotated 180 degrees and hangs from offsetY +
            // padding.
            g.drawRegion(this.handleImage, 0, 0, this.handleImage.getWidth(), this.handleImage.getHeight(), Sprite.TRANS_ROT180, triX, offsetY + padding, Graphics.BOTTOM | Graphics.LEFT);
        }

        int edgeThickness = 8;
        fillTiles(g, px + edgeThickness, py, w - edgeThickness * 2, edgeThickness);
        fillTiles(g, px + edgeThickness, py + h - edgeThickness, w - edgeThickness * 2, edgeThickness);
        fillTiles(g, px, py + edgeThickness, edgeThickness, h - edgeThickness * 2);
        fillTiles(g, px + w - edgeThickness, py + edgeThickness, edgeThickness, h - edgeThickness * 2);

        g.setColor(76, 76, 76);
        if (above) {
            g.drawLine(px + 8, py, px + w - 8, py);
            // The outline is split to leave a gap where the handle joins the bubble: triX + 8 to
            // triX + 22 on the bottom edge, triX to triX + 16 on the top edge.
            g.drawLine(px + 8, py + h - 1, triX + 8, py + h - 1);
            g.drawLine(triX + 22, py + h - 1, px + w - 8, py + h - 1);
        } else {
            g.drawLine(px + 8, py + h - 1, px + w - 8, py + h - 1);
            g.drawLine(px + 8, py, triX, py);
            g.drawLine(triX + 16, py, px + w - 8, py);
        }

        g.drawLine(px, py + 8, px, py + h - 8);
        g.drawLine(px + w - 1, py + 8, px + w - 1, py + h - 8);

        // The text is drawn inside 8 px side margins, starting at the bubble's top.
        SdkUtils.getTahomaFont().setBounds(px + 8, px + w - 8, py);
        SdkUtils.getTahomaFont().bottomLimit = 1000;
        SdkUtils.getTahomaFont().setGraphics(g);
        SdkUtils.getTahomaFont().layoutBytes(this.text, false, 0);
    }

    public void onDispose() {
        super.onDispose();
        this.listener = null;
        this.text = null;
        // Stops the tick thread. The timer field is null afterwards.
        this.timer.cancel();
        this.timer = null;

        this.cornerImage = null;
        this.handleImage = null;
        this.layerImage = null;
    }

    /**
     * Tiles layerImage every 100 px. The clip trims the last row and column to the rectangle, and
     * the full-screen clip is restored afterwards.
     */
    protected final void fillTiles(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
        for (int tileX = x; tileX < x + w; tileX += 100) {
            for (int tileY = y; tileY < y + h; tileY += 100) {
                g.drawImage(this.layerImage, tileX, tileY, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    /**
     * Runs on the timer thread. With text set, the first tick moves delayCounter from 0 to 1, and
     * the second sets state 1 and calls the listener, unless onDispose has dropped it meanwhile.
     */
    static void onTimerTick(Tooltip tooltip) {
        if (tooltip.text != null) {
            if (tooltip.state == 0 && tooltip.delayCounter == 1) {
                tooltip.state = 1;
                ActionListener2 listener = tooltip.listener;
                if (listener != null)
                    listener.onAction();
                tooltip.delayCounter = 0;
            } else {
                tooltip.delayCounter++;
            }
        }
    }
}

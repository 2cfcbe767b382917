package ralbebex.sdk;

import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.control.VolumeControl;

public final class IntroScreen2 extends ComponentCanvas {

    /**
     * Four values per segment: target x, target y, holdTime and speedFactor. A hold lasts
     * holdTime × 20 ticks of 50 ms, so 0.5 is 10 ticks. Segment 1 gives the start point.
     */
    private float[] segments = {
            628, -128, 0.5F, 0.15F,
            501, 31, 0.5F, 0.10F,
            250, 360, 0.2F, 1.5F,
            0, 360, 3, 0.1F,
    };
    float[] currentSegment = new float[4];

    int imageHeight = 0;

    int segmentIndex = 1;

    private Timer timer = null;

    private Image img = ImageLoader.loadImage("/Gr/Clip.SCI");

    double x = 0;

    double y = 0;

    double fromX = 0;

    double fromY = 0;

    float toX = 0;

    float toY = 0;

    boolean holding = false;

    int frameIndex = 0;

    float holdTime = 0;

    float speedFactor = 1;

    double stepLength = 0;

    private int fadeFrames = 0;

    double[] nextPoint = new double[2];

    private boolean fade = false;

    /**
     * Loads the line segment with the given 1-based index, or clears it past the last one.
     */
    private void loadSegment(int index) {
        // offset = (index − 1) × 4, so index 3 reads offset 8. Index 5 gives 16, past the end, and a
        // null currentSegment ends the path.
        int offset = (index - 1) << 2;
        if (offset >= segments.length) {
            currentSegment = null;
            return;
        }
        currentSegment[0] = segments[offset];
        currentSegment[1] = segments[offset + 1];
        currentSegment[2] = segments[offset + 2];
        currentSegment[3] = segments[offset + 3];
    }

    /**
     * Animation needs loading animation graphics, stepped intervals by timer,
     * and music.
     */
    public IntroScreen2() {
        if (img == null) {
            // Without the clip image the screen goes straight to fade mode, with no timer and no
            // music, showing the fade image as startFade does.
            fade = true;
            img = ImageLoader.loadImage("/Gr/Fade.SCI");
            return;
        }
        imageHeight = img.getHeight();
        setFullScreenMode(true);
        timer = new Timer();
        timer.schedule(new IntroTask(this), 50, 50);
        // Begins in the hold phase (holding true) at the start point of segment 1.
        loadSegment(1);
        x = currentSegment[0];
        y = currentSegment[1];
        holdTime = currentSegment[2];
        speedFactor = currentSegment[3];
        holding = true;
        try {
            InputStream is = getClass().getResourceAsStream("/Tizer.amr");
            MainMenu.player = Manager.createPlayer(is, "audio/amr");
            // Any failure loading or playing the music is swallowed, and the animation runs
            // silent.
            SdkUtils.ensureFreeMemory(is.available());
            MainMenu.player.realize();
            MainMenu.player.prefetch();
            MainMenu.player.start();
            // Detect when the playback has finished.
            MainMenu.player.addPlayerListener(new PlayerEndListener2(this));
        } catch (Exception e) {
        }
        try {
            // Kept in its own try, so a missing player only skips the volume settings.
            VolumeControl volume = (VolumeControl)MainMenu.player.getControl("VolumeControl");
            volume.setLevel(100);
            volume.setMute(false);
        } catch (Exception e) {
            // Nothing to do here.
        }
    }

    /**
     * Draws the clip image scrolled to the current point, or the tiled fade image.
     */
    protected final void paint(Graphics g) {
        if (fade) {
            // The fade image is tiled in 240×320 steps. Each paint asks for another, and the 30th
            // paint switches to Scene.
            for (int x = 0; x < getWidth(); x += 240)
                for (int y = 0; y < getHeight(); y += 320)
                    g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
            fadeFrames++;
            if (fadeFrames == 30) {
                img = null;
                MainCanvas.instance.setScreen(new Scene());
            }
            refreshDisplay();
            return;
        }
        if (img == null) {
            g.setColor(255, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            return;
        }
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());

        // x,y = current point on the path.
        // fromX,fromY = start of the current segment, toX,toY = its end.
        int x = (int)(this.x - ((getWidth() - 175) / 2));
        int y = (int)(this.y - ((getHeight() - 220) / 2));
        g.drawImage(img, -x, -y, Graphics.TOP | Graphics.LEFT);
    }

    private static double distance(double x, double y, double x2, double y2) {
        x2 = x2 - x;
        y2 = y2 - y;
        return Math.sqrt(x2 * x2 + y2 * y2);
    }

    private void startFade() {
        try {
            // The timer is cancelled first so IntroTask stops touching segments, nextPoint and
            // currentSegment before they are cleared.
            timer.cancel();
            segments = null;
            timer = null;
            fade = true;
            img = null;
            img = ImageLoader.loadImage("/Gr/Fade.SCI");
            nextPoint = null;
            currentSegment = null;
        } catch (Exception t) {
        }
        refreshDisplay();
    }

    protected final boolean handleKey(int k) {
        try {
            // Any key skips to the fade and is always consumed. Later calls fail at the cleared
            // timer inside startFade, and the exception is caught there.
            startFade();
        } catch (Exception e) {
        }
        return true;
    }

    public final boolean handlePointerPress(int x, int y) {
        // -5 matches the remapped centre key; it only triggers the skip.
        handleKey(-5);
        return super.handlePointerPress(x, y);
    }

    /**
     * Static bridges let IntroTask reach the private members.
     */
    static void loadSegmentOf(IntroScreen2 screen, int index) {
        screen.loadSegment(index);
    }

    static void startFadeOf(IntroScreen2 screen) {
        screen.startFade();
    }

    static double distance(IntroScreen2 screen, double x, double y, double x2, double y2) {
        return distance(x, y, x2, y2);
    }

    /**
     * Moves the current point by the given step along the segment toward its end,
     * storing the result in nextPoint without passing the end point.
     */
    static void moveToward(IntroScreen2 screen, double startX, double startY, double step,
            double curX, double curY, float endX, float endY) {
        // Vertical and horizontal moves are handled apart because the slope below would divide by
        // zero. Each case stops exactly at the end point.
        if (curX == endX) {
            screen.nextPoint[0] = curX;
            if (endY > curY) {
                screen.nextPoint[1] = curY + step;
                if (screen.nextPoint[1] > endY) {
                    screen.nextPoint[1] = endY;
                    return;
                }
            } else {
                screen.nextPoint[1] = curY - step;
                if (screen.nextPoint[1] < endY) {
                    screen.nextPoint[1] = endY;
                    return;
                }
            }
        } else if (curY == endY) {
            screen.nextPoint[1] = curY;
            if (curX < endX) {
                screen.nextPoint[0] = curX + step;
                if (screen.nextPoint[0] > endX) {
                    screen.nextPoint[0] = endX;
                    return;
                }
            } else {
                screen.nextPoint[0] = curX - step;
                if (screen.nextPoint[0] < endX) {
                    screen.nextPoint[0] = endX;
                    return;
                }
            }
        } else {
            double dx = endX - curX;
            double dy = endY - curY;
            // Reduces to (endY − startY) / (endX − startX), so the direction stays fixed as the
            // point moves.
            double slope = (dy - (startY - curY)) / (dx - (startX - curX));
            // Step length split along the slope, with x taking the sign of dx. Step 5 with slope
            // 0.75 gives stepX 4 and stepY 3.
            double stepX = Math.sqrt(step * step / (slope * slope + 1.0)) * (int) (dx / Math.abs(dx));
            double stepY = slope * stepX;
            // A step longer than the remaining distance lands exactly on the end point.
            if (distance(stepX, stepY, 0.0, 0.0) > distance(dx, dy, 0.0, 0.0)) {
                stepX = dx;
                stepY = dy;
            }
            screen.nextPoint[0] = stepX + curX;
            screen.nextPoint[1] = stepY + curY;
        }
    }
}

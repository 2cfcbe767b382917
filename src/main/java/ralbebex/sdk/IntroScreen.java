/*
 * Shows four track titles in a list with a slide show above it, and plays the chosen track through
 * MainMenu's shared static player. The constructor starts a SlideTimerTask that fires every 100 ms
 * and reads and writes this screen's package fields. paint moves an incoming slide 3 pixels left
 * per frame until it is centred, then sets animating so the task starts counting toward the next
 * swap. LyricsSource supplies the row text from labels. Action 1 toggles playback; action 0
 * cancels the timer, stops music and returns to the parent screen.
 */
package ralbebex.sdk;

import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

public final class IntroScreen extends ComponentCanvas {

    /**
     * LyricsSource reads this with a one-based row index, so row 1 shows labels[0].
     */
    String[] labels = new String[]{"باز این چه شورش است", "بنشین تا به تو گویم زینب", "نوحه آذری", "نوحه مرحوم کوثری"};
    private ListView trackList = null;
    private ComponentCanvas parent;
    Timer timer;
    boolean memoryLow = false;
    /**
     * Cycles from 1 to 4 and names the slide image /Media/S/<n>.SCI.
     */
    int slideIndex = 0;
    int frameCount = 0;
    int slideX = 0;
    int previousSlideX = 0;
    Image currentSlide = null;
    Image previousSlide = null;
    /**
     * slideState is 0 for no slide, 1 while sliding in from the right and 2 while resting at the
     * centre. previousSlideState is 3 while the old slide slides out to the left and 0 once it is
     * gone.
     */
    int slideState = 0;
    int previousSlideState = 0;
    boolean animating = false;

    public IntroScreen(ComponentCanvas parent) {
        this.parent = parent;
        trackList = new ListView(new LyricsSource(this), this);
        trackList.setItemCount(4);
        trackList.left = 0;
        trackList.width = getWidth();
        trackList.top = 5;
        trackList.height = getAvailableHeight();
        setCommandLeft("بازگشت");
        setCommandMiddle("پخش");
        timer = new Timer();
        timer.schedule(new SlideTimerTask(this), 0, 100);
        slideIndex = 1;
        currentSlide = ImageLoader.loadImage(new StringBuffer().append("/Media/S/").append(slideIndex).append(".SCI").toString());
        slideState = 1;
        // TOP | HCENTER centres the slide on x. This starts it just beyond the
        // right edge.
        slideX = getWidth() + (currentSlide.getWidth() / 2);
        // Slides are dropped entirely on devices short of memory
        if (Runtime.getRuntime().freeMemory() < 409600) {
            currentSlide = null;
            previousSlide = null;
            slideState = 0;
            previousSlideState = 0;
            memoryLow = true;
        }
    }

    protected final void paint(Graphics graphics) {
        try {
            ColorPalette.paintBackground(graphics);
            graphics.setColor(255, 255, 255);
            // Slides sit below four text lines plus 25 pixels, for example at y = 85 with a
            // 15-pixel line height.
            int y = (SdkUtils.getMitraFont().getLineHeight() * 4) + 25;
            if (slideState == 1) {
                animating = false;
                graphics.drawImage(currentSlide, slideX, y, Graphics.TOP | Graphics.HCENTER);
                slideX -= 3;
                if (slideX <= getWidth() / 2) {
                    slideState = 2;
                }
            } else if (slideState == 2) {
                graphics.drawImage(currentSlide, getWidth() / 2, y, Graphics.TOP | Graphics.HCENTER);
                animating = true;
            }
            // The outgoing slide is released once its centre reaches minus half its width, which
            // puts its right edge at the screen's left edge.
            if (previousSlideState == 3) {
                graphics.drawImage(previousSlide, previousSlideX, y, Graphics.TOP | Graphics.HCENTER);
                previousSlideX -= 3;
                if (previousSlideX <= (-previousSlide.getWidth()) / 2) {
                    previousSlideState = 0;
                    previousSlide = null;
                }
            }
        } catch (Exception e) {
        }
        super.paint(graphics);
    }

    public final void onCommand(int action) {
        if (action == 0) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            currentSlide = null;
            previousSlide = null;
            onClose();
            labels = null;
            MainMenu.stopMusic();
            MainCanvas.instance.setScreen(parent);
        } else if (action == 1) {
            // A null player means nothing is playing, so this starts the selected row's track from
            // /Media/<index>.SCI as AMR; otherwise it stops playback and restores the label.
            if (MainMenu.player == null) {
                try {
                    InputStream resourceAsStream;
                    MainMenu.stopMusic();
                    MainMenu.player = Manager.createPlayer(resourceAsStream = MainMenu.class.getResourceAsStream(new StringBuffer().append("/Media/").append(trackList.getSelectedIndex()).append(".SCI").toString()), "audio/amr");
                    SdkUtils.ensureFreeMemory(resourceAsStream.available());
                    MainMenu.player.realize();
                    MainMenu.player.prefetch();
                    MainMenu.player.start();
                } catch (Exception e) {
                }
                commandMiddle.label = "توقف";
            } else {
                try {
                    MainMenu.stopMusic();
                } catch (Exception e2) {
                }
                commandMiddle.label = "پخش";
            }
        }
        super.onCommand(action);
    }
}

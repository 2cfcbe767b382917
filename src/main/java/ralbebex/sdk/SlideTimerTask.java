/*
 * Drives IntroScreen's slide show from its Timer by reading and writing the screen's package
 * fields. Each tick requests a repaint. While a slide rests centred, ticks are counted; at 35,
 * about 3.5 seconds at the 100 ms period, the next of four images is loaded and slid in as the old
 * one slides out.
 */
package ralbebex.sdk;

import java.util.TimerTask;

final class SlideTimerTask extends TimerTask {

    private final IntroScreen screen;

    SlideTimerTask(IntroScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        try {
            // Once memory runs low, the task drops both images, cancels its own timer and does not
            // run again.
            if (screen.memoryLow) {
                screen.currentSlide = null;
                screen.previousSlide = null;
                System.gc();
                screen.timer.cancel();
                screen.timer = null;
                return;
            }
            // While a slide is still moving in, paint advances it; the task only requests frames.
            if (!screen.animating) {
                IntroScreen.refreshDisplay();
                return;
            }
            screen.frameCount++;
            // Every 35 ticks the shown slide slides out and the next one slides in
            if (screen.frameCount == 35) {
                screen.frameCount = 0;
                screen.slideIndex++;
                if (screen.slideIndex > 4) {
                    screen.slideIndex = 1;
                }
                // The shown slide becomes the outgoing one, starting from the centre where it
                // rested.
                if (screen.currentSlide != null) {
                    screen.previousSlide = screen.currentSlide;
                    screen.previousSlideX = screen.getWidth() / 2;
                    screen.previousSlideState = 3;
                }
                screen.currentSlide = ImageLoader.loadImage(new StringBuffer().append("/Media/S/").append(screen.slideIndex).append(".SCI").toString());
                if (Runtime.getRuntime().freeMemory() < 409600) {
                    screen.memoryLow = true;
                    screen.currentSlide = null;
                    screen.previousSlide = null;
                    screen.slideState = 0;
                    screen.previousSlideState = 0;
                }
                screen.slideState = 1;
                screen.slideX = screen.getWidth() + (screen.currentSlide.getWidth() / 2);
            }
            IntroScreen.refreshDisplay();
        } catch (Exception e) {
            screen.currentSlide = null;
            screen.previousSlide = null;
            screen.slideState = 0;
            screen.previousSlideState = 0;
            screen.memoryLow = true;
        }
    }
}

/*
 * Shows a dialog box that drops from above the screen over a tiled dark layer, bounces three times
 * near mid-screen, and falls off the bottom when dismissed. start() and dismiss() only set the
 * state and ask for a redraw. Each paintInto call advances the motion by one frame, draws the box
 * centred on (ballX, ballY) and then calls drawContent for subclasses. One of three keys, or a tap
 * in a small square at the box's centre, dismisses it, and state returns to 0 once the box has
 * left the screen.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DropAnimationScreen extends UiElement {
    int boxWidth = 200;
    int boxHeight = 100;
    private double slideX = 0;
    private int screenHeight = 0;
    double ballY = 0;
    double ballX = MainCanvas.screenWidth / 2;
    /**
     * 0 is hidden, 1 is dropping and bouncing, 2 is resting and 3 is falling out.
     */
    int state = 0;
    private Image darkLayerImage = null;
    /**
     * Bounce step within state 1: phase 0 and the other even phases fall, odd phases rise, and the
     * end of phase 5 switches to state 2.
     */
    private int phase = 0;
    private double velocity = 0;
    private double gravity = 1.5;
    private double damping = 0.8;

    public DropAnimationScreen(ComponentCanvas owner) {
        super(owner);
        selectable = true;
        boxHeight = MainCanvas.screenHeight - 50;
        boxWidth = MainCanvas.screenWidth - 10;
        screenHeight = MainCanvas.screenHeight;
        slideX = -(boxWidth / 2) - (MainCanvas.screenWidth / 2);
        if (slideX < -screenHeight) slideX = -screenHeight;
    }

    private Image darkLayer() {
        try {
            return darkLayerImage == null ? (darkLayerImage = ImageLoader.loadImage("/DarkLayer.SCI")) : darkLayerImage;
        } catch (Exception ex) {
            return null;
        }
    }

    public final boolean paintInto(Graphics g) {
        if (state == 0) return false;
        
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        int x = 0;
        // The tiles cover the screen from the top-left corner.
        for (; x < MainCanvas.screenWidth; x += darkLayer().getWidth())
            for (int y = 0; y < MainCanvas.screenHeight; y += darkLayer().getHeight())
                g.drawImage(darkLayer(), x, y, Graphics.TOP | Graphics.LEFT);
        
        // State 1: drop in and bounce a few times; state 3: fall out of the screen
        if (state == 1) {
            if (phase == 0) {
                ballY += velocity;
                velocity += gravity;
                
                // Reaching 20 px below mid-screen counts as a landing, and dividing by 4 turns,
                // say, 12 px per frame into a 3 px rebound.
                if (ballY >= MainCanvas.screenHeight / 2 + 20) {
                    phase = 1;
                    velocity /= 4;
                }
            } else {
                // Each rise loses 0.8 per frame: starting from 3 it climbs 3 + 2.2 + 1.4 + 0.6 =
                // 7.2 px, and then velocity is -0.2 and the next phase begins.
                if (phase == 1 || phase == 3 || phase == 5) {
                    ballY -= velocity;
                    velocity -= damping;
                    
                    if (phase == 5) {
                        if (velocity <= 0) {
                            phase = 0;
                            state = 2;
                        }
                    } else if (velocity <= 0) {
                        velocity = 0;
                        phase++;
                    }
                } else {
                    ballY += velocity;
                    velocity += gravity;
                    if (ballY >= MainCanvas.screenHeight / 2 + 15) {
                        phase++;
                        velocity /= 4;
                    }
                }
            }
        } else if (state == 3) {
            ballY += velocity;
            velocity += gravity;
            // Hides once ballY is more than boxHeight past the bottom, by which point the box is
            // fully off-screen.
            if (ballY - boxHeight > MainCanvas.screenHeight) {
                state = 0;
                velocity = 0;
            }
        }
        
        g.setColor(0xff, 0x00, 0x00);
        g.drawArc((int) ballX, (int) ballY, 10, 10, 0, 360);
        g.drawLine((int) ballX, (int) ballY, (int) ballX + 10, (int) ballY + 10);
        
        x = (int) ballX;
        int y = (int) ballY;
        int backgroundColor = ColorPalette.dialogBackground;
        int borderColor = ColorPalette.dialogBorder;
        int shadowColor = ColorPalette.dialogInnerBorder;
        int topX = x;
        int topY = y;
        int bottomX = x;
        int bottomY = y;
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(backgroundColor);
        g.fillRoundRect(bottomX - boxWidth / 2, bottomY - boxHeight / 2,
                boxWidth, boxHeight, 10, 10);
        g.setColor(borderColor);
        g.drawRoundRect(bottomX - boxWidth / 2, bottomY - boxHeight / 2,
                boxWidth, boxHeight, 10, 10);
        g.setColor(shadowColor);
        // The inner border is offset by 1 px and clipped 5 px short, so only its top and left
        // edges show; this clip is still in force when drawContent runs.
        g.setClip(topX + 1 - boxWidth / 2, topY + 1 - boxHeight / 2,
                boxWidth - 5, boxHeight - 5);
        g.drawRoundRect(topX + 1 - boxWidth / 2, topY + 1 - boxHeight / 2,
                boxWidth, boxHeight, 10, 10);
        
        drawContent(g, (int) ballX - boxWidth / 2, (int) ballY - boxHeight / 2);
        return true;
    }

    protected void drawContent(Graphics g, int x, int y) {}

    public void start() {
        // Puts the box's centre half a box above the top, so its bottom edge starts at y = 0.
        ballY = -(boxHeight / 2);
        phase = 0;
        state = 1;
        updateComponents();
    }

    public final void dismiss() {
        state = 3;
        velocity = 0;
        updateComponents();
    }

    public boolean handleKey(int keyCode) {
        if (state == 0) return false;
        if (keyCode == -6 || keyCode == -7 || keyCode == -5) {
            dismiss();
            return true;
        }
        return super.handleKey(keyCode);
    }

    protected boolean handlePress(int pressX, int pressY) {
        if (state == 0) return false;
        // The hit area is the 15 by 15 square right of and below (ballX, ballY), with exclusive
        // bounds: with ballX 120 and ballY 160, (125, 165) hits but (120, 165) does not.
        if (pressX < ballX + 15 && pressX > ballX &&
                pressY < ballY + 15 && pressY > ballY) {
            onHit();
            return true;
        }
        return super.handlePress(pressX, pressY);
    }

    protected void onHit() {
        dismiss();
    }

    public void onDispose() {
        // Clearing the cache makes darkLayer() load the image again on the next paint.
        darkLayerImage = null;
    }

    protected int handleDrag(int dragX, int dragY) {
        if (state == 0) return 0;
        return 2;
    }
}

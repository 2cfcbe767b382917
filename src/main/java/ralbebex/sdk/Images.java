/*
 * Caches UI images in static fields, loading each one through ImageLoader on its first request and
 * returning the same instance on later calls. Every getter swallows exceptions from the load: the
 * field then stays null, the call returns null, and the next call tries the load again. loadAll
 * fills the cache ahead of use by calling the frame, top bar, corner, wait and plain button
 * getters in turn, while the red button images load only when their own getters first run. Callers
 * must handle a null result, since any failed load produces one.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Image;

/**
 * Holds only static members, so every caller shares one set of cached images.
 */
public final class Images {

    /**
     * Written with an explicit null, the same as the default every other image field starts with.
     */
    private static Image topRightFrame = null;
    private static Image bottomLeftFrame = null;
    private static Image bottomRightFrame = null;

    private static Image topLeftFrame;
    private static Image redButtonLeft;
    private static Image redButtonRight;
    private static Image redButtonCenter;
    private static Image buttonLeft;
    private static Image buttonRight;
    private static Image buttonCenter;
    private static Image focusTopBar;
    private static Image middleTopBar;
    private static Image topBarCenter;
    private static Image topBarMiddle;
    private static Image leftTopBar;
    private static Image cornerLeft;

    private static Image waitImage;

    /** 0=top-left, 1=top-right, 2=bottom-left, 3=bottom-right. */
    private static Image getFrameImage(int position) {
        // Positions 0 to 3 select the four corner frames; any other value falls through every
        // check and returns null, as does a load that throws.
        try {
            if (position == 0) {
                if (topLeftFrame == null) {
                    topLeftFrame = ImageLoader.loadImage("/BTL.SCI");
                }
                return topLeftFrame;
            }
            if (position == 1) {
                if (topRightFrame == null) {
                    topRightFrame = ImageLoader.loadImage("/BTR.SCI");
                }
                return topRightFrame;
            }
            if (position == 2) {
                if (bottomLeftFrame == null) {
                    bottomLeftFrame = ImageLoader.loadImage("/BDL.SCI");
                }
                return bottomLeftFrame;
            }
            if (position == 3) {
                if (bottomRightFrame == null) {
                    bottomRightFrame = ImageLoader.loadImage("/BDR.SCI");
                }
                return bottomRightFrame;
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static Image getTopBarCenter() {
        try {
            if (topBarCenter == null) {
                topBarCenter = ImageLoader.loadImage("/TBC.SCI");
            }
            return topBarCenter;
        } catch (Exception e) {
            return null;
        }
    }

    public static Image getTopBarMiddle() {
        try {
            if (topBarMiddle == null) {
                topBarMiddle = ImageLoader.loadImage("/TBM.SCI");
            }
            return topBarMiddle;
        } catch (Exception e) {
            return null;
        }
    }

    public static Image getMiddleTopBar() {
        try {
            if (middleTopBar == null) {
                middleTopBar = ImageLoader.loadImage("/MTB.SCI");
            }
            return middleTopBar;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Private, and no caller here reads its result, so its only use in this class is warming the
     * cache from loadAll.
     */
    private static Image getFocusTopBar() {
        try {
            if (focusTopBar == null) {
                focusTopBar = ImageLoader.loadImage("/FTB.SCI");
            }
            return focusTopBar;
        } catch (Exception e) {
            return null;
        }
    }

    public static Image getLeftTopBar() {
        try {
            if (leftTopBar == null) {
                leftTopBar = ImageLoader.loadImage("/LTB.SCI");
            }
            return leftTopBar;
        } catch (Exception e) {
            return null;
        }
    }

    private static Image getCornerLeft() {
        // The try sits inside the null check here rather than around it, but a failed load still
        // leaves cornerLeft null and returns it.
        if (cornerLeft == null) {
            try {
                cornerLeft = ImageLoader.loadImage("/CornerL.SCI");
            } catch (Exception ignored) {
            }
        }
        return cornerLeft;
    }

    /**
     * Like getFocusTopBar, reached only from loadAll in this class.
     */
    private static Image getWaitImage() {
        try {
            if (waitImage == null) {
                waitImage = ImageLoader.loadImage("/Wait.SCI");
            }
            return waitImage;
        } catch (Exception e) {
            return null;
        }
    }

    public static Image getButtonCenter() {
        try {
            if (buttonCenter == null) {
                // Button images come from their own resource folder; the plain and red sets follow
                // the same lazy pattern.
                buttonCenter = ImageLoader.loadImage("/Butons/BC.SCI");
            }
            return buttonCenter;
        } catch (Exception e) {
            return null;
        }
    }

    public static Image getButtonRight() {
        try {
            if (buttonRight == null) {
                buttonRight = ImageLoader.loadImage("/Butons/BR.SCI");
            }
            return buttonRight;
        } catch (Exception e) {
            return null;
        }
    }

    public static Image getButtonLeft() {
        try {
            if (buttonLeft == null) {
                buttonLeft = ImageLoader.loadImage("/Butons/BL.SCI");
            }
            return buttonLeft;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Not called by loadAll, so each red button image loads on the first call to its getter.
     */
    public static Image getRedButtonCenter() {
        try {
            if (redButtonCenter == null) {
                redButtonCenter = ImageLoader.loadImage("/Butons/R_BC.SCI");
            }
            return redButtonCenter;
        } catch (Exception e) {
            return null;
        }
    }

    public static Image getRedButtonRight() {
        try {
            if (redButtonRight == null) {
                redButtonRight = ImageLoader.loadImage("/Butons/R_BR.SCI");
            }
            return redButtonRight;
        } catch (Exception e) {
            return null;
        }
    }

    public static Image getRedButtonLeft() {
        try {
            if (redButtonLeft == null) {
                redButtonLeft = ImageLoader.loadImage("/Butons/R_BL.SCI");
            }
            return redButtonLeft;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The returned images are discarded; each call only fills its cache field if empty, so calling
     * loadAll again retries just the loads that failed before.
     */
    public static void loadAll() {
        getFrameImage(0);
        getFrameImage(1);
        getFrameImage(2);
        getFrameImage(3);
        getTopBarCenter();
        getTopBarMiddle();
        getMiddleTopBar();
        getFocusTopBar();
        getCornerLeft();
        getWaitImage();
        getButtonCenter();
        getButtonLeft();
        getButtonRight();
    }
}

/*
 * Draws the main menu: a ring of seven section icons on an arc, with a column of item strips for
 * the selected section in the middle. It sends key and pointer input to the screens each item
 * opens. paint doubles as the animation loop: it eases rotation back to zero one degree per frame,
 * unfolds or folds the strips through stepCounts and state, and calls refreshDisplay only while
 * something still moves. A section change sets state 2, and the new section's rows are loaded only
 * when the fold ends. The static player, also used by IntroScreen, PlayAction and
 * PlayerEndListener, carries the looping intro track.
 */
package ralbebex.sdk;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class MainMenu extends ComponentCanvas {

    private Image backgroundImage = null;
    private Image titleImage = null;
    private ConfirmDialog messageBox = null;
    /**
     * Both arrays are indexed by section 0 to 6; drawSlot uses activeIcons only for
     * selectedSection.
     */
    private Image[] inactiveIcons = new Image[7];
    private Image[] activeIcons = new Image[7];
    /**
     * Static so all screens share one player; null means nothing is playing, which onShow and
     * IntroScreen test.
     */
    public static Player player = null;
    private Image pcImage = ImageLoader.loadImage("/Mn/Pc.SCI");
    private Image stripImage = ImageLoader.loadImage("/Mn/Strip.SCI");
    /**
     * Ring offset in degrees. A section change sets it to 51 or -51, and paint moves it one degree
     * back toward 0 per frame, so a turn lasts 51 frames.
     */
    private float rotation = 0.0F;
    /**
     * How many times paint draws each row's strip, from 0 up to 10. Index itemCount, one past the
     * last row, is also changed by both animation passes.
     */
    private int[] stepCounts = new int[10];
    private int itemCount = 5;
    /**
     * 0 unfolds the strips, 1 is idle and lets the selection be drawn and opened, and 2 folds the
     * strips before the new section is loaded.
     */
    private int state = 0;
    /**
     * Row on screen counted from the top. handleKey turns it into an item number as itemCount -
     * selectedIndex - 1, so with 7 rows the top row is item 6 and the bottom row is item 0.
     */
    private int selectedIndex = 0;
    private int selectedSection = 0;
    private Image markerImage = null;
    /**
     * Counts paints since the last section change; drawSlot draws the title band once for every 5
     * of them, rounded up.
     */
    private float animOffset = 0.0F;

    public MainMenu(int section, int initialIndex) {
        int i = 0;
        while (i < 10) {
            stepCounts[i] = 0;
            i++;
        }
        // Row 0 starts at 5, the value the folding pass leaves it at, so the first unfold starts
        // from the same state as every later one.
        stepCounts[0] = 5;
        backgroundImage = ImageLoader.loadImage("/Mn/11.SCI");
        titleImage = ImageLoader.loadImage("/Mn/txts.SCI");
        // loadSection resets selectedIndex to 0, so the starting row has to be set after it; for
        // section 0 with initialIndex 2 the row is 7 - 2 - 1 = 4.
        itemCount = loadSection(section);
        selectedSection = section;
        selectedIndex = (itemCount - initialIndex) - 1;
        setCommandLeft("بازگشت");
        // Results from this dialog are ignored; it only shows the notice from openSection.
        messageBox = new ConfirmDialog(new NoopListener(this), this);
        i = 0;
        while (i < 7) {
            activeIcons[i] = ImageLoader.loadImage(new StringBuffer().append("/Mn/").append(i + 1).append(".SCI").toString());
            inactiveIcons[i] = ImageLoader.loadImage(new StringBuffer().append("/Mn/_").append(i + 1).append(".SCI").toString());
            i++;
        }
    }

    protected void paint(Graphics graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        // The background is centred and bottom-aligned; on screens under 300 pixels high it moves
        // 50 pixels lower, past the bottom edge.
        int x0 = (getWidth() / 2) - (backgroundImage.getWidth() / 2);
        int y0 = getHeight() - backgroundImage.getHeight();
        if (getHeight() < 300) {
            y0 += 50;
        }
        graphics.drawImage(backgroundImage, x0, y0, Graphics.TOP | Graphics.LEFT);
        // The ring centre is a fixed point inside the background image; handlePointerPress repeats
        // this calculation, so both must change together.
        int cx = x0 + 180;
        int cy = y0 + 258;
        // Section icons are laid out on an arc, 51 degrees apart, around the current rotation
        float angle = rotation + 90.0f;
        int radius = (getWidth() / 2) - 20;
        // Offsets 0 to 3 go counterclockwise from the top, at 90, 141, 192 and 243 degrees plus
        // rotation. The second loop places offsets -1 to -3 clockwise at 39, -12 and -63 degrees,
        // and wrapIndex turns each offset into a section. Screen y grows downward, hence cy - sin.
        for (int k = 0; k < 4; k++) {
            double sinv = Math.sin((angle / 180.0f) * Math.PI) * radius;
            double px = (Math.cos((angle / 180.0f) * Math.PI) * radius) + cx;
            // With rotation 0, the selected section (offset 0) lands at (cx, cy - radius),
            // straight above the centre.
            drawSlot(graphics, wrapIndex(k), (int) px, (int) (cy - sinv));
            angle += 51.0f;
        }
        angle = (rotation + 90.0f) - 51.0f;
        for (int k = -1; k >= -3; k--) {
            double sinv = Math.sin((angle / 180.0f) * Math.PI) * radius;
            double px = (Math.cos((angle / 180.0f) * Math.PI) * radius) + cx;
            drawSlot(graphics, wrapIndex(k), (int) px, (int) (cy - sinv));
            angle -= 51.0f;
        }
        graphics.setClip(0, 0, getWidth(), getHeight());
        boolean moved = false;
        if (rotation > 0.0f) {
            rotation -= 1.0f;
            moved = true;
        } else if (rotation < 0.0f) {
            rotation += 1.0f;
            moved = true;
        }
        // Rows start 10 pixels above the vertical middle and are 14 pixels apart;
        // handlePointerPress hit-tests the same bands.
        int rowY = getHeight() / 2;
        rowY -= 10;
        // state 0 unfolds the item strips one step per frame, state 2 folds them back before switching section
        if (state == 0) {
            // Each frame advances the first row still below 10 together with the row after it.
            // Starting from row 0 at 5, five frames give row 0 = 10 and row 1 = 5; row 1 then
            // needs five more. Each row therefore takes five frames and seeds the next row at
            // half.
            boolean done = true;
            int i = 0;
            while (true) {
                if (i >= itemCount) {
                    break;
                } else if (stepCounts[i] < 10) {
                    stepCounts[i] = stepCounts[i] + 1;
                    if (i + 1 < 10) {
                        stepCounts[i + 1] = stepCounts[i + 1] + 1;
                    }
                    moved = true;
                    done = false;
                    break;
                } else {
                    i++;
                }
            }
            if (done) {
                state = 1;
                moved = true;
            }
        } else if (state == 2) {
            boolean done = true;
            // Folding runs the same steps backwards, from index itemCount down to 1. Each row
            // falls from 5 to 0 while the row above it drops from 10 to 5, which ends with row 0
            // at 5 and every other row at 0.
            int i = itemCount;
            while (true) {
                if (i <= 0) {
                    break;
                } else if (stepCounts[i] > 0) {
                    stepCounts[i] = stepCounts[i] - 1;
                    if (i - 1 >= 0) {
                        stepCounts[i - 1] = stepCounts[i - 1] - 1;
                    }
                    moved = true;
                    done = false;
                    break;
                } else {
                    i--;
                }
            }
            if (done) {
                // selectedSection already holds the new section, set by handleKey, so this swaps
                // in its marker image and row count and resets the selection to the top row.
                itemCount = loadSection(selectedSection);
                state = 0;
                moved = true;
            }
        }
        // markerImage holds the section's labels stacked 14 pixels apart. Clipping to a 150 by 14
        // window and shifting the image up by row * 14 shows only this row's band. Row 0 also
        // draws pcImage sitting on top of its strip.
        for (int row = 0; row < itemCount; row++) {
            for (int i = 0; i < stepCounts[row]; i++) {
                if (row == 0) {
                    graphics.drawImage(pcImage, getWidth() / 2, rowY + 1, Graphics.BOTTOM | Graphics.HCENTER);
                }
                graphics.drawImage(stripImage, getWidth() / 2, rowY, Graphics.TOP | Graphics.HCENTER);
                graphics.setClip((getWidth() / 2) - 75, rowY, 150, 14);
                graphics.drawImage(markerImage, getWidth() / 2, rowY - (row * 14), Graphics.TOP | Graphics.HCENTER);
            }
            // The highlight appears only in state 1; the clip is cleared first because the strip
            // loop left it set to the row's window.
            if (state == 1 && selectedIndex == row) {
                graphics.setClip(0, 0, getWidth(), getHeight());
                graphics.setColor(255, 160, 160);
                graphics.fillRoundRect((getWidth() / 2) - 56, rowY, 112, 14, 10, 10);
                graphics.setClip((getWidth() / 2) - 75, rowY, 150, 14);
                for (int i = 0; i < 5; i++) {
                    graphics.drawImage(markerImage, getWidth() / 2, rowY - (row * 14), Graphics.TOP | Graphics.HCENTER);
                }
            }
            rowY += 14;
        }
        graphics.setClip(0, 0, getWidth(), getHeight());
        super.paint(graphics);
        // A settled, idle menu schedules no further repaint.
        if (moved) {
            refreshDisplay();
        }
    }

    // Maps an offset from the selected section onto the ring of seven sections
    private int wrapIndex(int index) {
        // A single add or subtract of 7 covers the sums callers produce, -3 to 10; for example,
        // section 6 with offset 2 gives 8, which wraps to 1.
        int wrapped;
        if ((wrapped = index + selectedSection) < 0) {
            wrapped += 7;
        }
        if (wrapped > 6) {
            wrapped -= 7;
        }
        return wrapped;
    }

    /**
     * titleImage holds the section titles stacked 19 pixels apart, and the clip shows the band
     * from y 20 to 38 for the selected slot. animOffset grows on every paint, so the title is
     * drawn over itself more times as frames pass.
     */
    private void drawSlot(Graphics graphics, int slot, int x, int y) {
        if (slot == selectedSection) {
            graphics.drawImage(activeIcons[slot], x, y, Graphics.HCENTER | Graphics.VCENTER);
            graphics.setClip(0, 20, getWidth(), 19);
            for (int i = 0; i < animOffset / 5.0f; i++) {
                graphics.drawImage(titleImage, getWidth() / 2, 20 - (slot * 19), Graphics.TOP | Graphics.HCENTER);
            }
            animOffset += 1.0f;
            graphics.setClip(0, 0, getWidth(), getHeight());
            return;
        }
        graphics.drawImage(inactiveIcons[slot], x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    protected final boolean handleKey(int key) {
        // The base class gets the key first; only keys it declines reach the menu.
        if (super.handleKey(key)) {
            return true;
        }
        if (key == -5) {
            // While the strips fold (state 2) the rows are still the old section's, but
            // selectedSection is already the new one: nothing opens.
            if (state == 2) {
                return true;
            }
            int item = (itemCount - selectedIndex) - 1;
            int section;
            if ((section = selectedSection) == 0) {
                switch (item) {
                    case 0:
                        // Item 0 of section 0 does not change screen here. It hands a PlayAction
                        // to setExitListener, and that PlayAction resumes the section-0 position
                        // stored in the resource cache.
                        setExitListener(new PlayAction(this, this));
                        break;
                    case 1:
                        stopMusic();
                        onClose();
                        pushScreen(TextEditorScreen.instance = new TextEditorScreen());
                        break;
                    case 2:
                        updateComponents();
                        stopMusic();
                        pushScreen(App.instance = new App(5, 1, 0, this));
                        break;
                    case 3:
                        updateComponents();
                        stopMusic();
                        pushScreen(App.instance = new App(4, 1, 0, this));
                        break;
                    case 4:
                        updateComponents();
                        stopMusic();
                        pushScreen(App.instance = new App(2, 1, 0, this));
                        break;
                    case 5:
                        updateComponents();
                        stopMusic();
                        pushScreen(App.instance = new App(3, 1, 0, this));
                        break;
                    case 6:
                        updateComponents();
                        stopMusic();
                        pushScreen(App.instance = new App(1, 1, 0, this));
                        break;
                    default:
                        break;
                }
            } else if (section == 1) {
                switch (item) {
                    case 0:
                        // Sections 1, 2, 4 and 5 share a pattern. Item 0 resumes through
                        // openSection. Item 1 lists entries with a SingleItemChoice whose key,
                        // section * 1000 + 2, is one openSection maps back to this folder. Item 2
                        // opens a BookScreen on the same folder.
                        openSection(section);
                        break;
                    case 1:
                        updateComponents();
                        stopMusic();
                        pushScreen(new SingleItemChoice(this, "اشعار و متون ادبی", "/Dt/L/1/", 0, 3, 1002, false));
                        break;
                    case 2:
                        stopMusic();
                        onClose();
                        (BookScreen.instance = new BookScreen("/Dt/L/1/", 3)).selectedIndex = item;
                        BookScreen.instance.iconIndex = section;
                        BookScreen.instance.filterText = "اشعار و متون ادبی";
                        pushScreen(BookScreen.instance);
                        break;
                    default:
                        break;
                }
            } else if (section == 2) {
                switch (item) {
                    case 0:
                        openSection(section);
                        break;
                    case 1:
                        updateComponents();
                        stopMusic();
                        pushScreen(new SingleItemChoice(this, "کوتاه و خواندنی", "/Dt/L/4/", 0, 13, 2002, false));
                        break;
                    case 2:
                        stopMusic();
                        onClose();
                        (BookScreen.instance = new BookScreen("/Dt/L/4/", 13)).selectedIndex = item;
                        BookScreen.instance.iconIndex = section;
                        BookScreen.instance.filterText = "کوتاه و خواندنی";
                        pushScreen(BookScreen.instance);
                        break;
                    default:
                        break;
                }
            } else if (section == 3) {
                switch (item) {
                    case 0:
                        updateComponents();
                        stopMusic();
                        pushScreen(new IntroScreen(this));
                        break;
                    default:
                        break;
                }
            } else if (section == 4) {
                switch (item) {
                    case 0:
                        openSection(section);
                        break;
                    case 1:
                        updateComponents();
                        stopMusic();
                        pushScreen(new SingleItemChoice(this, "اعمال ماه محرم و صفر", "/Dt/L/2/", 1, 4, 4002, false));
                        break;
                    case 2:
                        stopMusic();
                        onClose();
                        (BookScreen.instance = new BookScreen("/Dt/L/2/", 2, 4)).selectedIndex = item;
                        BookScreen.instance.iconIndex = section;
                        BookScreen.instance.filterText = "اعمال ماه محرم و صفر";
                        pushScreen(BookScreen.instance);
                        break;
                    default:
                        break;
                }
            } else if (section == 5) {
                switch (item) {
                    case 0:
                        openSection(section);
                        break;
                    case 1:
                        updateComponents();
                        stopMusic();
                        pushScreen(new SingleItemChoice(this, "روز شمار عاشورا", "/Dt/L/3/", 0, 24, 5002, false));
                        break;
                    case 2:
                        stopMusic();
                        onClose();
                        (BookScreen.instance = new BookScreen("/Dt/L/3/", 24)).selectedIndex = item;
                        BookScreen.instance.iconIndex = section;
                        BookScreen.instance.filterText = "روز شمار عاشورا";
                        pushScreen(BookScreen.instance);
                        break;
                    default:
                        break;
                }
            } else if (section == 6) {
                switch (item) {
                    case 0:
                        stopMusic();
                        onClose();
                        pushScreen(new MediaScreen(3, this));
                        break;
                    case 1:
                        stopMusic();
                        onClose();
                        pushScreen(new MediaScreen(1, this));
                        break;
                    case 2:
                        stopMusic();
                        onClose();
                        pushScreen(new MediaScreen(2, this));
                        break;
                    case 3:
                        stopMusic();
                        onClose();
                        pushScreen(new MediaScreen(4, this));
                        break;
                    default:
                        break;
                }
            }
            // The selection key is consumed even when the item has no case.
            return true;
        }
        // Up and down move the selection with wrap-around, then fall through to the checks below,
        // which return false for them.
        if (key == -1) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = itemCount - 1;
            }
            refreshDisplay();
        } else if (key == -2) {
            selectedIndex++;
            if (selectedIndex >= itemCount) {
                selectedIndex = 0;
            }
            refreshDisplay();
        }
        if (key == -3) {
            // Turning starts with the ring displaced by a full 51-degree step, which paint eases
            // back; state 2 folds the old rows before loadSection runs.
            rotation = 51.0f;
            selectedSection = wrapIndex(1);
            animOffset = 0.0f;
            state = 2;
            return true;
        } else if (key != -4) {
            return false;
        } else {
            rotation = -51.0f;
            selectedSection = wrapIndex(-1);
            animOffset = 0.0f;
            state = 2;
            return true;
        }
    }

    public final boolean handlePointerPress(int x, int y) {
        int baseX = (getWidth() / 2) - (backgroundImage.getWidth() / 2);
        int baseY = getHeight() - backgroundImage.getHeight();
        if (getHeight() < 300) {
            baseY += 50;
        }
        int rowY = getHeight() / 2;
        rowY -= 10;
        // Rows are tested before the ring, in a band 100 pixels wide around the centre. Tapping
        // the row that is already selected opens it; tapping any other row only selects it.
        for (int row = 0; row < itemCount; row++) {
            if (y > rowY && y < rowY + 14) {
                int centerX = getWidth() / 2;
                if (x > centerX - 50 && x < centerX + 50) {
                    if (selectedIndex == row) {
                        handleKey(-5);
                    }
                    selectedIndex = row;
                    return true;
                }
            }
            rowY += 14;
        }
        int ringX = baseX + 180;
        int ringY = baseY + 258;
        // Taps above the ring centre turn the ring: left of it like key -3, right of it like key
        // -4. Taps at or below it, or exactly on its x, go to the base class.
        if (x < ringX && y < ringY) {
            handleKey(-3);
            return true;
        } else if (x <= ringX || y >= ringY) {
            return super.handlePointerPress(x, y);
        } else {
            handleKey(-4);
            return true;
        }
    }

    // Reopens the last visited position of the section, or tells the user there is none
    private void openSection(int section) {
        updateComponents();
        // load fills the shared cache's last* fields for this section, which the rest of the
        // method reads.
        SdkUtils.getResourceCache().load(section);
        if (SdkUtils.getResourceCache().lastMode == 0 || SdkUtils.getResourceCache().lastIndex == 0) {
            messageBox.showMessage("برای این قسمت آخرین دسترسی وجود ندارد", 0);
            return;
        }
        int folder = 0;
        // Only lastMode 2 in sections 1, 2, 4 and 5 selects a folder; for example, section 4 gives
        // 4002 and /Dt/L/2/, the folder its item 2 opens. Any other combination keeps folder 0.
        switch ((section * 1000) + SdkUtils.getResourceCache().lastMode) {
            case 1002:
                folder = 1;
                break;
            case 2002:
                folder = 4;
                break;
            case 4002:
                folder = 2;
                break;
            case 5002:
                folder = 3;
                break;
        }
        ContentScreen.open(this, new StringBuffer().append("/Dt/L/").append(folder).append("/").toString(), section, SdkUtils.getResourceCache().lastMode, SdkUtils.getResourceCache().lastIndex, false, SdkUtils.getResourceCache().lastType, SdkUtils.getResourceCache().lastOffset, SdkUtils.getResourceCache().lastPosition);
    }

    public final void onShow() {
        super.onShow();
        // Returning to the menu restarts the intro only when no player is active.
        if (player == null) {
            playIntro();
        }
    }

    private static void pushScreen(ComponentCanvas screen) {
        // Stopping again does nothing when callers already did, since stopMusic then finds player
        // null.
        stopMusic();
        MainCanvas.instance.setScreen(screen);
    }

    private int loadSection(int section) {
        // Resets the selection to the top row. The counts 7, 3, 3, 1, 3, 3 and 4 match the item
        // cases handleKey handles for each section, and an unknown section gets no rows.
        selectedIndex = 0;
        switch (section) {
            case 0:
                markerImage = ImageLoader.loadImage("/Mn/m1.SCI");
                return 7;
            case 1:
                markerImage = ImageLoader.loadImage("/Mn/m2.SCI");
                return 3;
            case 2:
                markerImage = ImageLoader.loadImage("/Mn/m3.SCI");
                return 3;
            case 3:
                markerImage = ImageLoader.loadImage("/Mn/m4.SCI");
                return 1;
            case 4:
                markerImage = ImageLoader.loadImage("/Mn/m5.SCI");
                return 3;
            case 5:
                markerImage = ImageLoader.loadImage("/Mn/m6.SCI");
                return 3;
            case 6:
                markerImage = ImageLoader.loadImage("/Mn/m7.SCI");
                return 4;
            default:
                return 0;
        }
    }

    public static void stopMusic() {
        // Errors are swallowed so any screen can call this at any point; garbage collection is
        // requested right after the player is released.
        try {
            if (player != null) {
                player.stop();
                player.deallocate();
                player = null;
                System.gc();
            }
        } catch (Exception e) {
        }
    }

    public static void playIntro() {
        try {
            stopMusic();
            InputStream resourceAsStream;
            // The intro comes from /SHSH.amr. The listener added after start replays it at end of
            // media, so it loops until stopMusic runs.
            player = Manager.createPlayer(resourceAsStream = MainMenu.class.getResourceAsStream("/SHSH.amr"), "audio/amr");
            SdkUtils.ensureFreeMemory(resourceAsStream.available());
            player.realize();
            player.prefetch();
            player.start();
            player.addPlayerListener(new PlayerEndListener());
        } catch (Exception e) {
        }
    }

    public final void onCommand(int elapsed) {
        // Any command closes the menu and shows a new StartScreen.
        onClose();
        MainCanvas.instance.setScreen(new StartScreen());
    }

    static void pushFrom(MainMenu menu, ComponentCanvas screen) {
        // Lets PlayAction reach the private pushScreen.
        pushScreen(screen);
    }
}

/*
 * Drives the running MIDlet through the Emulator helpers, with key presses, taps and reads of
 * screen pixels, to check the splash, the intro, the main menu's ring, the picture screen and the
 * list screen. Private int fields of MainMenu and MainCanvas are read through reflection, and
 * settle polls until the menu reports state 1 with the expected row count, because rows unfold
 * over time. The MIDlet is started once for the class, so the tests share App.rootScreen, record 0
 * of ResourceCache and MainMenu.player. The first test writes record 0 back in a finally block so
 * the place it stores does not reach other tests.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/** Start-up, the intro, the main menu's ring, the pictures and the nowheh list. */
public class StartupTest {

    /**
     * The two labels the list screen's middle command switches between; the tests only compare
     * labels with them for equality.
     */
    private static final String PLAY = "\u067e\u062e\u0634";
    private static final String STOP = "\u062a\u0648\u0642\u0641";

    @BeforeClass
    public static void start() throws Exception {
        Emulator.startMidlet(null);
    }

    @Test
    public void startUpFillsTheSplashAndTheFirstMenuKeepsTheLastReadPlace() throws Exception {
        // Start-up must have finished before any test: the splash reports loadProgress 100 and the
        // root reader exists.
        assertEquals(100, intField(MainCanvas.class, MainCanvas.instance, "loadProgress"));
        assertNotNull(App.rootScreen);

        // Record 0 is read first so the finally block can write it back, however the assertions
        // end.
        ResourceCache saved = new ResourceCache();
        saved.load(0);
        try {
            ResourceCache last = new ResourceCache();
            last.lastType = 3;
            last.lastIndex = 4;
            // A known place, type 3 and index 4, is stored before the Scene is built, so the load
            // after it shows whether building the menu or the root reader overwrote it.
            last.store(0);
            Scene menu = Emulator.show(new Scene());
            // Section 0's seven rows with its first item, the bottom row, selected.
            assertEquals(0, menuField(menu, "selectedSection"));
            assertEquals(7, menuField(menu, "itemCount"));
            // With itemCount 7 the indices run 0 to 6, so 6 is the last one.
            assertEquals(6, menuField(menu, "selectedIndex"));
            // Making the root reader (ziyarat 1) leaves the last-read place as it was.
            ResourceCache now = new ResourceCache();
            now.load(0);
            assertEquals(3, now.lastType);
            assertEquals(4, now.lastIndex);
            App root = App.rootScreen;
            assertEquals(1, root.pages.section);
            Emulator.show(root);
            // -6 is the left soft key; from the root reader it must return to the Scene built
            // above, not to a new one.
            Emulator.key(-6);
            assertSame(menu, Emulator.screen());
        } finally {
            saved.store(0);
        }
    }

    @Test
    public void theIntroPansThenAKeyOrATapSkipsToTheFadeAndTheMainMenu() throws Exception {
        IntroScreen2 intro = Emulator.show(new IntroScreen2());
        long end = System.currentTimeMillis() + 5000;
        // Polls every 10 ms for up to 5000 ms while x still has its starting value 628; the
        // assertion after the loop fails if the pan never moved or moved the other way.
        while (intro.x == 628 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(intro.x < 628);
        // Any key ends the pan: currentSegment is cleared at once, and the fade then hands over to
        // a Scene within 5 s.
        Emulator.key('7');
        assertNull(intro.currentSegment);
        Scene first = Emulator.waitFor(Scene.class, 5000);
        assertNotNull(first);

        Emulator.show(new IntroScreen2());
        Emulator.tap(120, 160);
        Scene second = Emulator.waitFor(Scene.class, 5000);
        assertNotNull(second);
        // A second intro, skipped by a tap this time, must end in a new Scene, not in the one the
        // first intro made.
        assertNotSame(first, second);
    }

    @Test
    public void withoutTheClipImageTheIntroFadesToTheMainMenu() throws Exception {
        // new File(URI) accepts only a file: URI, so this works only while the resources lie in a
        // directory on the class path.
        File clip = new File(IntroScreen2.class.getResource("/Gr/Clip.SCI").toURI());
        File away = new File(clip.getPath() + ".away");
        // The image is hidden only while the constructor runs; the finally block puts it back even
        // if the constructor throws, and the fade is checked after that.
        assertTrue(clip.renameTo(away));
        IntroScreen2 intro;
        try {
            intro = new IntroScreen2();
        } finally {
            assertTrue(away.renameTo(clip));
        }
        Emulator.show(intro);
        assertNotNull(Emulator.waitFor(Scene.class, 5000));
    }

    @Test
    public void selectWhileTheStripsFoldOpensNothing() throws Exception {
        MainMenu menu = Emulator.show(new MainMenu(0, 0));
        // Section 0 has seven rows; state must reach 1 before the key, or the key would land
        // mid-unfold.
        settle(menu, 7);
        // Section 0's first item (the bottom row) is selected; the ring turns to section 6.
        Emulator.key('6');
        // While the strips fold the menu's state is 2; a select pressed then must leave the menu
        // on screen.
        assertEquals(2, menuField(menu, "state"));
        Emulator.key('5');
        assertSame(menu, Emulator.screen());
        // The turn ends on section 6, which holds four rows.
        settle(menu, 4);
    }

    @Test
    public void aKeyTurnsTheRingAndARowOpensItsScreen() throws Exception {
        MainMenu menu = Emulator.show(new MainMenu(4, 0));
        settle(menu, 3);
        // '6' steps the section index down: 4 becomes 3, and 0 wraps to 6; '4' steps it up, 3 back
        // to 4.
        Emulator.key('6');
        assertEquals(3, menuField(menu, "selectedSection"));
        // Section 3 has one row, which opens the list screen (IntroScreen).
        settle(menu, 1);
        Emulator.key('5');
        assertTrue(Emulator.screen() instanceof IntroScreen);
        Emulator.key(-6);
        assertSame(menu, Emulator.screen());
        Emulator.key('4');
        assertEquals(4, menuField(menu, "selectedSection"));
    }

    @Test
    public void rowsWrapRoundAndTapsTurnTheRingAndOpenTheSelectedRow() throws Exception {
        MainMenu menu = Emulator.show(new MainMenu(6, 0));
        settle(menu, 4);
        // The selection starts on the bottom row, index 3 of four.
        assertEquals(3, menuField(menu, "selectedIndex"));
        Emulator.key('8');
        // '8' wraps from the last row, 3, to 0, and '2' wraps from 0 back to 3.
        assertEquals(0, menuField(menu, "selectedIndex"));
        Emulator.key('2');
        assertEquals(3, menuField(menu, "selectedIndex"));

        // Row 1 (item 2): the first tap selects it, the second opens it.
        Emulator.tap(120, 171);
        assertEquals(1, menuField(menu, "selectedIndex"));
        assertSame(menu, Emulator.screen());
        Emulator.tap(120, 171);
        assertTrue(Emulator.screen() instanceof MediaScreen);
        // 160 * 240 + 120 is the screen's centre pixel, (120, 160), on the 240-wide screen; it
        // must match the centre of picture 2.
        assertEquals(pictureColour(2), Emulator.pixels()[160 * 240 + 120]);
        Emulator.key(-6);
        assertSame(menu, Emulator.screen());

        // Above the ring's centre, the left half turns like 4 and the right half like 6.
        Emulator.tap(30, 100);
        // The left half turns like '4': section 6 wraps up to 0. The right tap then turns 0 back
        // down to 6.
        assertEquals(0, menuField(menu, "selectedSection"));
        settle(menu, 7);
        Emulator.tap(210, 100);
        assertEquals(6, menuField(menu, "selectedSection"));
    }

    @Test
    public void aPictureShowsOverTheBackgroundAndBackReturns() throws Exception {
        MainMenu menu = Emulator.show(new MainMenu(6, 0));
        Emulator.show(new MediaScreen(3, menu));
        // The background is painted into an offscreen 240 x 320 image so its pixel at (5, 5),
        // outside the picture, can be compared with the same screen pixel.
        Image background = Image.createImage(240, 320);
        ColorPalette.paintBackground(background.getGraphics());
        int[] corner = new int[1];
        background.getRGB(corner, 0, 1, 5, 5, 1, 1);

        int[] screen = Emulator.pixels();
        assertEquals(pictureColour(3), screen[160 * 240 + 120]);
        assertEquals(corner[0], screen[5 * 240 + 5]);
        Emulator.key(-6);
        assertSame(menu, Emulator.screen());
    }

    @Test
    public void theMiddleKeyTogglesPlayAndStopWithTheLabelOnScreen() throws Exception {
        MainMenu menu = Emulator.show(new MainMenu(3, 0));
        IntroScreen list = Emulator.show(new IntroScreen(menu));
        assertEquals(PLAY, list.commandMiddle.label);
        // The band is captured before the toggle so the repaint of the middle label can be
        // detected.
        int[] before = band(Emulator.pixels());

        // The host plays no AMR: the track fails quietly and the screen still switches to Stop.
        Emulator.key(-5);
        assertEquals(STOP, list.commandMiddle.label);
        assertNull(MainMenu.player);
        assertSame(list, Emulator.screen());
        // The band must differ once the label changes, so the new label is drawn, not only set.
        assertFalse(Arrays.equals(before, band(Emulator.pixels())));

        // With a player set, the middle key counts as a stop: it clears the player, and the band
        // returns to exactly its first pixels.
        MainMenu.player = playingTrack();
        Emulator.key(-5);
        assertEquals(PLAY, list.commandMiddle.label);
        assertNull(MainMenu.player);
        assertTrue(Arrays.equals(before, band(Emulator.pixels())));

        Emulator.key(-6);
        assertSame(menu, Emulator.screen());
        // Leaving the list screen must also clear its timer.
        assertNull(list.timer);
    }

    /** The bottom band where the middle soft key sits, clear of the slides and the left key. */
    private static int[] band(int[] screen) {
        // 80 x 26 pixels: rows 292 to 317 and columns 80 to 159 of the 240-wide screen; row y = 0
        // is copied from offset 292 * 240 + 80 = 70160.
        int[] band = new int[80 * 26];
        for (int y = 0; y < 26; y++) {
            System.arraycopy(screen, (292 + y) * 240 + 80, band, y * 80, 80);
        }
        return band;
    }

    private static int pictureColour(int kind) {
        // Samples the centre pixel of the picture loaded from /Media/S/<kind>.SCI, for comparison
        // with what the picture screen shows.
        Image picture = ImageLoader.loadImage("/Media/S/" + kind + ".SCI");
        int[] rgb = new int[1];
        picture.getRGB(rgb, 0, 1, picture.getWidth() / 2, picture.getHeight() / 2, 1, 1);
        return rgb[0];
    }

    /** Waits until the menu has loaded the given number of rows and stopped unfolding them. */
    private static void settle(MainMenu menu, int rows) throws Exception {
        // Polls for up to 5 s; the assertions after the loop report the values reached if the menu
        // never settles.
        long end = System.currentTimeMillis() + 5000;
        while ((menuField(menu, "state") != 1 || menuField(menu, "itemCount") != rows)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(rows, menuField(menu, "itemCount"));
        assertEquals(1, menuField(menu, "state"));
    }

    private static int menuField(MainMenu menu, String name) throws Exception {
        return intField(MainMenu.class, menu, name);
    }

    private static int intField(Class<?> type, Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared in that exact class; setAccessible allows
        // private ones, and getInt fails on a field that is not an int-compatible primitive.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(owner);
    }

    /** A player the host cannot make for AMR, standing for a track that is playing. */
    private static Player playingTrack() {
        // Every call on the proxy returns null, so it serves for void or object-returning methods;
        // a method returning a primitive would throw NullPointerException when null is unboxed.
        return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return null;
                    }
                });
    }
}

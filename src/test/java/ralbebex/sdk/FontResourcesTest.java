/*
 * Checks the font renderers and image resources the program loads, by measuring, encoding and
 * drawing text and counting the ink it leaves. Measuring and drawing run inside a Callable handed
 * to Emulator.onEventThread, and the returned array or value is asserted afterwards on the test
 * thread. The helpers set a renderer's graphics, bounds and bottom limit, make one layout or draw
 * call, then read back ink, a height or an end index. The midlet is started once, before any test
 * runs.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The fonts and images under src/main/resources, as the program loads and draws them. Font work
 * runs on the display thread, so it never interleaves with a screen painting the same fonts.
 */
public class FontResourcesTest {

    /**
     * BE is Arabic beh, a letter that joins on both sides, and TATWEEL is the joining stroke;
     * pairing them forces beh into each of its joined forms.
     */
    private static final String BE = "\u0628";
    private static final String TATWEEL = "\u0640";

    @BeforeClass
    public static void start() throws InterruptedException {
        // Started once for the class, before any test hands work to the event thread or loads a
        // resource.
        Emulator.startMidlet(null);
    }

    @Test
    public void mitraFontMeasuresAndDrawsAPersianLabelInEveryJoiningForm() throws Exception {
        final String back = "\u0628\u0627\u0632\u06af\u0634\u062a";
        int[] result = Emulator.onEventThread(new Callable<int[]>() {
            public int[] call() {
                ArabicTextRenderer font = SdkUtils.getMitraFont();
                // Tatweel's own width is subtracted below, so only the beh's form is left in each
                // figure.
                int tatweel = font.measureString(TATWEEL);
                // A 240 x 40 image holds one centred line drawn at y 5.
                Image image = Image.createImage(240, 40);
                font.drawCentered(image.getGraphics(), back, 0, 5, 240);
                // Beh is last in TATWEEL + BE, so that figure is its final form, and first in BE +
                // TATWEEL, its initial form; BE BE BE is initial, medial, final and BE BE is
                // initial, final, so their difference is one medial beh.
                return new int[] {
                    font.measureString(back),
                    font.measureString(BE),
                    font.measureString(TATWEEL + BE) - tatweel,
                    font.measureString(BE + TATWEEL) - tatweel,
                    font.measureString(BE + BE + BE) - font.measureString(BE + BE),
                    inkWidth(image),
                };
            }
        });
        assertTrue("label width " + result[0], result[0] > 0);
        assertTrue("isolated beh", result[1] > 0);
        assertTrue("final beh", result[2] > 0);
        assertTrue("initial beh", result[3] > 0);
        assertTrue("medial beh", result[4] > 0);
        // At least half the measured width must be inked: a 60 px label needs 30 dark columns, and
        // the integer division rounds an odd width down.
        assertTrue("drawn ink " + result[5] + " of " + result[0] + " px", result[5] >= result[0] / 2);
    }

    @Test
    public void readerBannerHoldsTheLongestTitleAndPhraseCountsOnOneLineEach() throws Exception {
        // BookPageView draws them with the Tahoma font into its 112 px banner.
        final String[] lines = {
            "\u0632\u06cc\u0627\u0631\u062a \u062d\u0636\u0631\u062a \u0627\u0628\u0648\u0627\u0644\u0641\u0636\u0644 (\u0639)",
            "\u0641\u0631\u0627\u0632 :8 \u060c \u062a\u0639\u062f\u0627\u062f  \u0641\u0631\u0627\u0632:8",
        };
        for (int i = 0; i < lines.length; i++) {
            final String line = lines[i];
            // The overflowed flag is read inside the same callable, straight after the draw that
            // sets it.
            boolean cut = Emulator.onEventThread(new Callable<Boolean>() {
                public Boolean call() {
                    ArabicTextRenderer tahoma = SdkUtils.getTahomaFont();
                    // The image is exactly the banner's 112 px width, and the quiet draw only has
                    // to report whether the line ran over.
                    tahoma.drawCenteredQuiet(Image.createImage(112, 40).getGraphics(), line, 0, 0, 112);
                    return tahoma.overflowed;
                }
            });
            assertFalse(line, cut);
        }
    }

    @Test
    public void sciPlaceholderLoadsAtTheSizeTheCodeAssumesAndAMissingOneGivesNull() {
        // The intro tiles Fade over the screen in 240x320 steps.
        Image fade = ImageLoader.loadImage("/Gr/Fade.SCI");
        // Fade must load at 240 x 320, while a missing path gives null from loadImage rather than
        // an exception.
        assertNotNull(fade);
        assertEquals(240, fade.getWidth());
        assertEquals(320, fade.getHeight());
        assertNull(ImageLoader.loadImage("/Gr/NoSuchImage.SCI"));
    }

    @Test
    public void everyResourceTheScreensLoadIsThere() {
        List<String> images = new ArrayList<String>();
        String[] fixed = {
            "/SplashLoading.SCI", "/Icon.SCI", "/Gr/Clip.SCI", "/Gr/Fade.SCI", "/Mn/11.SCI",
            "/Mn/txts.SCI", "/Mn/Pc.SCI", "/Mn/Strip.SCI", "/DarkLayer.SCI", "/KeyBoards/N.SCI",
            "/KeyBoards/NM.SCI", "/key.SCI", "/TooltipCorner.SCI", "/TooltipHandle.SCI",
            "/Layer.SCI", "/SDU.SCI", "/SCD.SCI", "/ScrolKnob.SCI", "/AMTik.SCI", "/BTL.SCI",
            "/BTR.SCI", "/BDL.SCI", "/BDR.SCI", "/TBC.SCI", "/TBM.SCI", "/MTB.SCI", "/FTB.SCI",
            "/LTB.SCI", "/CornerL.SCI", "/Wait.SCI", "/Header.SCI", "/Footer.SCI",
            "/icon/List.SCI", "/icon/Search.SCI", "/fehrest.SCI", "/book.SCI",
            "/Mitra1.SCI", "/Mitra2.SCI", "/tahoma85.SCI", "/RMitra1.SCI", "/RMitra2.SCI",
            "/Rtahoma85.SCI", "/Arabic1.SCI", "/Arabic2.SCI", "/EArabic3.SCI", "/EArabic4.SCI",
        };
        for (int i = 0; i < fixed.length; i++) {
            images.add(fixed[i]);
        }
        // Menu images 1 to 7 each come in three variants, giving 21 paths.
        for (int i = 1; i <= 7; i++) {
            images.add("/Mn/" + i + ".SCI");
            images.add("/Mn/_" + i + ".SCI");
            images.add("/Mn/m" + i + ".SCI");
        }
        for (int i = 1; i <= 4; i++) {
            images.add("/Media/S/" + i + ".SCI");
        }
        // Only sections 1, 2, 4 and 5 have icons, so the list skips 3.
        int[] bookSections = {1, 2, 4, 5};
        for (int i = 0; i < bookSections.length; i++) {
            images.add("/icon/" + bookSections[i] + ".SCI");
        }
        // Each button piece has a plain image and an R_ one, giving six paths.
        String[] buttons = {"BC", "BL", "BR"};
        for (int i = 0; i < buttons.length; i++) {
            images.add("/Butons/" + buttons[i] + ".SCI");
            images.add("/Butons/R_" + buttons[i] + ".SCI");
        }
        // Every absent path is gathered so that one failure names them all; the list holds 81
        // image paths.
        List<String> missing = new ArrayList<String>();
        for (int i = 0; i < images.size(); i++) {
            if (ImageLoader.loadImage(images.get(i)) == null) {
                missing.add(images.get(i));
            }
        }
        // Font metric files are checked for existence with ByteCursor, not loaded as images.
        String[] metrics = {"/Mitra1.FNT", "/Mitra2.FNT", "/tahoma85.FNT", "/Arabic.FNT", "/EArabic.FNT"};
        for (int i = 0; i < metrics.length; i++) {
            if (!ByteCursor.exists(metrics[i])) {
                missing.add(metrics[i]);
            }
        }
        // Comparing with an empty list makes the failure message print the missing names.
        assertEquals("missing or unreadable", new ArrayList<String>(), missing);
    }

    @Test
    public void everyCodeTheUiTextUsesHasAGlyphInTheMitraFont() throws Exception {
        List<String> texts = new ArrayList<String>();
        ActionLabels labels = ActionLabels.getInstance();
        // Ids 0 to 299 are probed, and an id with no message or no labels adds nothing.
        for (int id = 0; id < 300; id++) {
            String message = labels.getMessage(id);
            if (message != null) {
                texts.add(message);
            }
            String[] list = labels.getLabels(id);
            for (int i = 0; list != null && i < list.length; i++) {
                texts.add(list[i]);
            }
        }
        // Encoded codes are signed bytes, so every positive code indexes the 128 slots without
        // overflow.
        final boolean[] used = new boolean[128];
        ArabicTextRenderer font = SdkUtils.getMitraFont();
        for (int i = 0; i < texts.size(); i++) {
            byte[] codes = font.encodeText(texts.get(i));
            for (int j = 0; j < codes.length; j++) {
                // Negative codes are Latin, drawn with the system font; 50 is the space, 60 the
                // line break.
                if (codes[j] > 0 && codes[j] != 50 && codes[j] != 60) {
                    used[codes[j]] = true;
                }
            }
        }
        // A used code that measures 0 or less on its own has no glyph; such codes are joined with
        // spaces so the failure lists them.
        String blank = Emulator.onEventThread(new Callable<String>() {
            public String call() {
                StringBuffer codes = new StringBuffer();
                for (int code = 1; code < 128; code++) {
                    if (used[code] && SdkUtils.getMitraFont().measureCodes(new int[] {code}, 1, -1) <= 0) {
                        codes.append(code).append(' ');
                    }
                }
                return codes.toString();
            }
        });
        // Requiring codes 34, 74 and 89 proves the label scan found real text, so an empty scan
        // cannot pass.
        assertTrue("UI text read", used[34] && used[74] && used[89]);
        assertEquals("codes with no width", "", blank);
    }

    @Test
    public void lamAlefIsOneCodeThatBothFontsDraw() throws Exception {
        // Kaf, lam-alef, meem: the lam-alef joins the kaf and comes out as code 40.
        assertArrayEquals(new byte[] {25, 40, 28},
                SdkUtils.getMitraFont().encodeText("\u06a9\u0644\u0627\u0645"));
        // and both decoders give the two letters back
        for (String text : new String[] {"\u0644\u0627", "\u06a9\u0644\u0627\u0645"}) {
            // Both decoders must turn lam-alef, alone and inside a word, back into the two
            // separate letters.
            byte[] codes = SdkUtils.getMitraFont().encodeText(text);
            assertEquals(text, SdkUtils.getMitraFont().bytesToText(codes));
            assertEquals(text, SdkUtils.getMitraFont().bytesToTextAlt(codes));
        }
        // Width and ink are taken on the event thread, as drawing with the fonts is throughout.
        int[] ink = Emulator.onEventThread(new Callable<int[]>() {
            public int[] call() {
                // The Arabic reader's font folds lam + alef into glyph 40 and lam + hamza-alef into
                // the pair it takes from fixed columns of its strip.
                return new int[] {
                    SdkUtils.getMitraFont().measureString("\u0644\u0627"),
                    richInk(new byte[] {27, 1}),
                    richInk(new byte[] {27, 43}),
                };
            }
        });
        assertTrue("Mitra lam-alef width", ink[0] > 0);
        assertTrue("lam-alef ink", ink[1] > 0);
        assertTrue("lam-hamza-alef ink", ink[2] > 0);
    }

    @Test
    public void aLatinWordWiderThanTheLineWrapsWithEachLetterDrawnOnce() throws Exception {
        // A message or entry laid out in a narrow box, as TextPanel and the editors do.
        final String word = "abcdeghkmnopqsuvwxz";
        int[] ink = Emulator.onEventThread(new Callable<int[]>() {
            public int[] call() {
                // At 230 px the word fits one line, and at 70 px it wraps; equal pixel counts show
                // no letter is dropped or doubled at a break, and one more letter must add ink.
                return new int[] {latinInk(word, 230), latinInk(word, 70), latinInk(word + "m", 70)};
            }
        });
        assertTrue("drawn on one line", ink[0] > 0);
        assertEquals("wrapped", ink[0], ink[1]);
        assertTrue("one more letter", ink[2] > ink[1]);
    }

    @Test
    public void theEditorCursorInsideANumberLiesWithinTheNumber() throws Exception {
        // TextEditor.computeCursorX lays its line out 1000 px wide and reads 1000 - x.
        int[] x = Emulator.onEventThread(new Callable<int[]>() {
            public int[] call() {
                ArabicTextRenderer font = SdkUtils.getMitraFont();
                byte[] number = font.encodeText("1234");
                // The line is laid out 1000 px wide from x 0.
                font.setBounds(0, 1000, 0);
                // Room for exactly one line, so the number cannot wrap.
                font.bottomLimit = font.getLineHeight() + 1;
                int[] x = new int[number.length + 1];
                // Each cursor index 0 through length is laid out; the last one, after every digit,
                // gives the whole number's width.
                for (int k = 0; k <= number.length; k++) {
                    x[k] = font.layoutBytesWrapped(number, true, 1000, 0, 0, 1024, 0, 0, k);
                }
                return x;
            }
        });
        int width = x[x.length - 1];
        assertTrue("number width " + width, width > 0);
        for (int k = 1; k < x.length - 1; k++) {
            // Every cursor strictly inside the number must land strictly between 0 and that width.
            assertTrue("cursor " + k + " at " + x[k] + " of " + width, x[k] > 0 && x[k] < width);
        }
    }

    @Test
    public void aLineWithoutArabicLettersIsMeasuredWithoutGraphics() throws Exception {
        // With no Graphics the stream line is only measured; such a line is laid out from x 0.
        int[] x = Emulator.onEventThread(new Callable<int[]>() {
            public int[] call() {
                // The alternate Mitra font is the one given the stream with a null Graphics.
                ArabicTextRenderer font = SdkUtils.getMitraFontAlt();
                byte[] line = font.encodeText("Muharram 1430");
                // With null graphics both calls only measure, and each must report 0 for a line
                // with no Arabic letters.
                return new int[] {
                    font.cursorXJustified(new ByteStream(line), 0, line.length, null, 240, 0, 240, 3),
                    font.drawStreamRun(new ByteStream(line), 0, line.length, null, 240, 0),
                };
            }
        });
        assertArrayEquals(new int[] {0, 0}, x);
    }

    @Test
    public void justifiedTextWrapsItsLastWordByThatWordsWidth() throws Exception {
        // TextPanel and ConfirmDialog draw their messages through measureText.
        final String longWord = "\u0628\u0628\u0628\u0628\u0628\u0628\u0628\u0628";
        final String shortWord = "\u0628";
        int[] heights = Emulator.onEventThread(new Callable<int[]>() {
            public int[] call() {
                ArabicTextRenderer font = SdkUtils.getMitraFont();
                // The two widths plus one space width set the box sizes, so the cases depend on
                // the font's real metrics, not on fixed numbers.
                int longWidth = font.measureString(longWord);
                int shortWidth = font.measureString(shortWord);
                int gap = font.spaceWidth;
                return new int[] {
                    font.getLineHeight(),
                    justifiedHeight(longWord + " " + shortWord, longWidth + gap + shortWidth + 2),
                    justifiedHeight(shortWord + " " + longWord, longWidth + gap + shortWidth - 2),
                };
            }
        });
        assertEquals("both words fit", heights[0], heights[1]);
        assertEquals("the long last word wraps", 2 * heights[0], heights[2]);
    }

    @Test
    public void aWordWiderThanTheEditorLineStartsTheNextLine() throws Exception {
        // TextEditor.computeLineStarts adds this count to each line start.
        int[] counts = Emulator.onEventThread(new Callable<int[]>() {
            public int[] call() {
                ArabicTextRenderer font = SdkUtils.getMitraFont();
                String wide = "";
                // Thirty joined behs make a word far wider than the line.
                for (int i = 0; i < 30; i++) {
                    wide += BE;
                }
                byte[] text = font.encodeText(BE + BE + " " + wide + " " + BE);
                byte[] indented = font.encodeText(" " + wide + " " + BE);
                // Half the wide word's width, so that word can never fit on one line.
                int width = font.measureString(wide) / 2;
                return new int[] {
                    font.wrapStreamLines(new ByteStream(text), 0, text.length, width),
                    font.wrapStreamLines(new ByteStream(text), 3, text.length, width),
                    font.wrapStreamLines(new ByteStream(indented), 0, indented.length, width),
                };
            }
        });
        // Counting from 0 the line ends after the two behs and their space; from index 3 it starts
        // on the wide word.
        assertEquals("the first line holds the short word and its space", 3, counts[0]);
        assertTrue("the wide word is cut", counts[1] > 0 && counts[1] < 30);
        // The leading space adds exactly one to the count of the cut wide word.
        assertEquals("a leading space is counted", counts[1] + 1, counts[2]);
    }

    @Test
    public void theReaderDrawsABlankLineAndALongTatweelRun() throws Exception {
        // BookPageView draws the reader's text one line at a time from the last endIndex.
        final byte[] blankLine = {27, 1, 60, 60, 27, 1};
        // Fifty-five codes of 35 then a line break at index 55, so the line ends at 56.
        final byte[] tatweels = new byte[56];
        for (int i = 0; i < 55; i++) {
            tatweels[i] = 35;
        }
        tatweels[55] = 60;
        int[] ends = Emulator.onEventThread(new Callable<int[]>() {
            public int[] call() {
                return new int[] {richLineEnd(blankLine, 3), richLineEnd(tatweels, 0)};
            }
        });
        // Starting at index 3, the line break itself is the line, so the next line starts at 4.
        assertEquals("past the blank line", 4, ends[0]);
        assertEquals("past the tatweel line", 56, ends[1]);
    }

    /** Columns of the image that hold dark ink. */
    private static int inkWidth(Image image) {
        // Reads every pixel as ARGB in row order; index y * w + x is the pixel at column x.
        int w = image.getWidth();
        int h = image.getHeight();
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        int columns = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int p = rgb[y * w + x];
                // A dark pixel has red, green and blue summing below 300 of 765; the break counts
                // each column once however many rows are inked.
                if (((p >> 16) & 0xFF) + ((p >> 8) & 0xFF) + (p & 0xFF) < 300) {
                    columns++;
                    break;
                }
            }
        }
        return columns;
    }

    /** Draws one line of codes with the Arabic reader's font and returns the inked width. */
    private static int richInk(byte[] codes) {
        RichTextRenderer font = SdkUtils.getArabicFontSet();
        // The image is one line high at 240 px, and maxY stops the draw after that one line.
        Image image = Image.createImage(240, font.lineHeight);
        Graphics g = image.getGraphics();
        // Graphics is set before drawStream and set back to null after it.
        font.graphics = g;
        // Lines are placed between x 0 and 230.
        font.setOrigin(0, 230, 0);
        font.maxY = font.lineHeight + 1;
        font.drawStream(new ByteStream(codes), 0, codes.length, 0, 0, false);
        font.graphics = null;
        return inkWidth(image);
    }

    /** Dark pixels after the Mitra font lays the Latin word out in a box the given width. */
    private static int latinInk(String word, int width) {
        ArabicTextRenderer font = SdkUtils.getMitraFont();
        Image image = Image.createImage(240, 200);
        // The region is reset before the graphics and bounds are set for this layout.
        font.resetRegion();
        font.setGraphics(image.getGraphics());
        // The box runs from x 5 to 5 + width, so a narrow width forces wrapping.
        font.setBounds(5, 5 + width, 0);
        // The limit equals the image height, so several wrapped lines still fit.
        font.bottomLimit = 200;
        font.layoutBytes(font.encodeText(word), false, 0, word.length());
        // Pixels, not columns, are counted: wrapped lines reuse the same columns, but each
        // letter's pixels are still counted once.
        return inkPixels(image);
    }

    /** Height of the text laid out justified in a box the given width. */
    private static int justifiedHeight(String text, int width) {
        ArabicTextRenderer font = SdkUtils.getMitraFont();
        font.resetRegion();
        // A fresh graphics is given, though only the height measureText returns is used.
        font.setGraphics(Image.createImage(240, 100).getGraphics());
        font.setBounds(0, width, 0);
        font.bottomLimit = 100;
        // Each line adds one line height, so one line or two are told apart.
        return font.measureText(text);
    }

    /** Draws the reader's line that starts at start and returns where the next line starts. */
    private static int richLineEnd(byte[] codes, int start) {
        RichTextRenderer font = SdkUtils.getArabicFontSet();
        // The graphics is a throwaway one-line image; only endIndex is wanted.
        font.graphics = Image.createImage(240, font.lineHeight).getGraphics();
        font.setOrigin(0, 230, 0);
        font.maxY = font.lineHeight + 1;
        font.drawStream(new ByteStream(codes), start, codes.length, 0, 0, false);
        font.graphics = null;
        // endIndex is read after the draw has set it, as the index where the next line starts.
        return font.endIndex;
    }

    /** Pixels of the image that hold dark ink. */
    private static int inkPixels(Image image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        int pixels = 0;
        for (int i = 0; i < rgb.length; i++) {
            int p = rgb[i];
            // The same darkness test as inkWidth, counting each dark pixel rather than each
            // column.
            if (((p >> 16) & 0xFF) + ((p >> 8) & 0xFF) + (p & 0xFF) < 300) {
                pixels++;
            }
        }
        return pixels;
    }
}

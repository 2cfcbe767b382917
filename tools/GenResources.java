import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import javax.imageio.ImageIO;

/**
 * Regenerates the glyph strips, font metrics and image placeholders under src/main/resources
 * (everything except Dt/). Run from the project root with JDK 17: java tools/GenResources.java
 *
 * .SCI files are PNG images whose first 100 bytes are XORed with 100 - k for byte k, which is
 * what ImageLoader undoes. Glyphs are drawn with DejaVu Sans, using the Arabic presentation form
 * that ArabicTextRenderer and RichTextRenderer pick for each one-byte text code and form.
 */
public class GenResources {

    static final File OUT = new File("src/main/resources");
    static final String FONT_FILE = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
    static final FontRenderContext FRC = new FontRenderContext(null, true, false);
    static final Color INK = Color.BLACK;
    /** The "R" (ArabicTextRenderer) and "A" (RichTextRenderer) sheets draw selected text. */
    static final Color SELECTED_INK = new Color(160, 16, 16);

    /**
     * Letters: code, then the forms isolated, final, initial, medial. Letters that never join the
     * next letter have two shapes (isolated, final), stored for forms 0, 1 and again for 2, 3; the
     * tatweel and hamza have one.
     */
    static final Object[][] LETTERS = {
        {1, "\uFE8D", "\uFE8E"},                            // alef
        {2, "\uFE8F", "\uFE90", "\uFE91", "\uFE92"},        // beh
        {3, "\uFB56", "\uFB57", "\uFB58", "\uFB59"},        // peh
        {4, "\uFE95", "\uFE96", "\uFE97", "\uFE98"},        // teh
        {5, "\uFE99", "\uFE9A", "\uFE9B", "\uFE9C"},        // theh
        {6, "\uFE9D", "\uFE9E", "\uFE9F", "\uFEA0"},        // jeem
        {7, "\uFB7A", "\uFB7B", "\uFB7C", "\uFB7D"},        // tcheh
        {8, "\uFEA1", "\uFEA2", "\uFEA3", "\uFEA4"},        // hah
        {9, "\uFEA5", "\uFEA6", "\uFEA7", "\uFEA8"},        // khah
        {10, "\uFEA9", "\uFEAA"},                           // dal
        {11, "\uFEAB", "\uFEAC"},                           // thal
        {12, "\uFEAD", "\uFEAE"},                           // reh
        {13, "\uFEAF", "\uFEB0"},                           // zain
        {14, "\uFB8A", "\uFB8B"},                           // jeh
        {15, "\uFEB1", "\uFEB2", "\uFEB3", "\uFEB4"},       // seen
        {16, "\uFEB5", "\uFEB6", "\uFEB7", "\uFEB8"},       // sheen
        {17, "\uFEB9", "\uFEBA", "\uFEBB", "\uFEBC"},       // sad
        {18, "\uFEBD", "\uFEBE", "\uFEBF", "\uFEC0"},       // dad
        {19, "\uFEC1", "\uFEC2", "\uFEC3", "\uFEC4"},       // tah
        {20, "\uFEC5", "\uFEC6", "\uFEC7", "\uFEC8"},       // zah
        {21, "\uFEC9", "\uFECA", "\uFECB", "\uFECC"},       // ain
        {22, "\uFECD", "\uFECE", "\uFECF", "\uFED0"},       // ghain
        {23, "\uFED1", "\uFED2", "\uFED3", "\uFED4"},       // feh
        {24, "\uFED5", "\uFED6", "\uFED7", "\uFED8"},       // qaf
        {25, "\uFB8E", "\uFB8F", "\uFB90", "\uFB91"},       // keheh
        {26, "\uFB92", "\uFB93", "\uFB94", "\uFB95"},       // gaf
        {27, "\uFEDD", "\uFEDE", "\uFEDF", "\uFEE0"},       // lam
        {28, "\uFEE1", "\uFEE2", "\uFEE3", "\uFEE4"},       // meem
        {29, "\uFEE5", "\uFEE6", "\uFEE7", "\uFEE8"},       // noon
        {30, "\uFEED", "\uFEEE"},                           // waw
        {31, "\uFEE9", "\uFEEA", "\uFEEB", "\uFEEC"},       // heh
        {32, "\uFBFC", "\uFBFD", "\uFBFE", "\uFBFF"},       // farsi yeh
        {33, "\uFE81", "\uFE82"},                           // alef with madda
        {35, "\u0640"},                                     // tatweel
        {37, "\uFE87", "\uFE88"},                           // alef with hamza below
        {38, "\uFE80"},                                     // hamza
        {40, "\uFEFB", "\uFEFC"},                           // lam-alef
        {41, "\uFE93", "\uFE94"},                           // teh marbuta
        {42, "\uFEE9\u0654", "\uFEEA\u0654"},               // heh with yeh above (no ready form)
        {43, "\uFE83", "\uFE84"},                           // alef with hamza above
        {44, "\uFE85", "\uFE86"},                           // waw with hamza
        {45, "\uFE89", "\uFE8A", "\uFE8B", "\uFE8C"},       // yeh with hamza
    };

    /** Diacritics: code, mark, 1 when it sits above the letter. */
    static final Object[][] MARKS = {
        {46, "\u064B", 1}, {47, "\u064C", 1}, {48, "\u064D", 0}, {49, "\u064E", 1},
        {51, "\u0650", 0}, {52, "\u0651", 1}, {53, "\u0652", 1}, {54, "\u064F", 1},
    };

    /**
     * Symbols, drawn alone with form 0. The renderers swap ( ) and { } for right-to-left text
     * themselves; the other mirrored pairs are drawn mirrored here, as right-to-left text shows
     * them. 99 is also what encodeText gives U+0649 (alef maksura), the only way the UI strings
     * reach it, so it is drawn as that letter.
     */
    static final Object[][] SYMBOLS = {
        {34, "\u060C"}, {61, "#"}, {62, "$"}, {63, "%"}, {64, "&"}, {65, ","}, {66, "("},
        {67, ")"}, {68, "*"}, {69, "+"}, {71, "-"}, {72, "."}, {73, "/"}, {84, ":"}, {85, ";"},
        {86, ">"}, {87, "="}, {88, "<"}, {89, "\u061F"}, {90, "@"}, {91, "]"}, {92, "["},
        {93, "\\"}, {94, "^"}, {95, "_"}, {96, "'"}, {97, "{"}, {98, "}"}, {99, "\uFEEF"},
        {101, "~"}, {103, "\u00AB"}, {104, "\u00BB"}, {105, "\""}, {106, "\u00F7"},
        {109, "\u00D7"}, {110, "!"}, {111, "\u00BA"}, {112, "?"},
    };

    /** Form masks of the .FNT records: forms 0..3 alone. */
    static final int[] FOUR_MASKS = {1, 2, 4, 8};

    static Font dejavu;

    public static void main(String[] args) throws Exception {
        dejavu = Font.createFont(Font.TRUETYPE_FONT, new File(FONT_FILE));
        // ArabicTextRenderer fonts: name, point size, width scale, line height (= strip height),
        // baseline. Mitra1 is for screens under 250 px wide (a 20 px row, as ListMenu's rows),
        // Mitra2 for wider ones; tahoma85 fits the 15 px translation line under BookPageView's
        // 40 px row, condensed so that a ziyarat title and the phrase counts fit the reader's
        // 112 px banner.
        stripFont("Mitra1", 15, 1, 20, 15);
        stripFont("Mitra2", 18, 1, 24, 18);
        stripFont("tahoma85", 12, 0.7, 15, 12);
        // RichTextRenderer: the Arabic line of BookPageView's 40 px row.
        richFont(24, 40, 31);
        placeholders();
    }

    // ---------------------------------------------------------------- glyph cells

    /** One record of a .FNT file and its slice of the strip. */
    static class Cell {
        int code, mask, width, left;   // left: strip column of the glyph origin inside the cell
        String text;                   // null: an empty cell
        boolean fit;                   // squeeze the glyph into a fixed width
        int markHeight, above;         // EArabic.FNT: mark ink height, 1 for a mark above
    }

    /**
     * A cell just wide enough for the glyph. A side that joins a neighbour ends exactly at the
     * advance so the strokes meet; a free side grows to hold ink that overhangs the advance, and
     * the left side gets pad more blank columns.
     */
    static Cell cell(Font font, int code, int mask, String text, boolean joinsRight, boolean joinsLeft, int pad) {
        GlyphVector gv = glyphs(font, text);
        Rectangle2D ink = gv.getVisualBounds();
        int advance = (int) Math.round(gv.getGlyphMetrics(0).getAdvance());
        int left = (joinsLeft ? 0 : Math.min(0, (int) Math.floor(ink.getMinX()))) - pad;
        int right = joinsRight ? advance : Math.max(advance, (int) Math.ceil(ink.getMaxX()));
        Cell c = new Cell();
        c.code = code;
        c.mask = mask;
        c.text = text;
        c.left = -left;
        c.width = Math.max(1, right - left);
        return c;
    }

    /** A cell of the given width with the glyph's ink centred in it. */
    static Cell centred(Font font, int code, int mask, String text, int minWidth) {
        Rectangle2D ink = glyphs(font, text).getVisualBounds();
        Cell c = new Cell();
        c.code = code;
        c.mask = mask;
        c.text = text;
        c.width = Math.max(minWidth, (int) Math.ceil(ink.getWidth()) + 2);
        c.left = (int) Math.round((c.width - ink.getWidth()) / 2 - ink.getMinX());
        return c;
    }

    /**
     * The glyphs of text; a second glyph (a combining mark, for the one letter with no ready
     * presentation form) is centred over the first.
     */
    static GlyphVector glyphs(Font font, String text) {
        GlyphVector gv = font.createGlyphVector(FRC, text);
        if (text.length() > 1) {
            Rectangle2D base = gv.getGlyphVisualBounds(0).getBounds2D();
            Rectangle2D mark = gv.getGlyphVisualBounds(1).getBounds2D();
            Point2D p = gv.getGlyphPosition(1);
            p.setLocation(p.getX() + base.getCenterX() - mark.getCenterX(), p.getY());
            gv.setGlyphPosition(1, p);
        }
        return gv;
    }

    static Cell blank(int code, int mask, int width) {
        Cell c = new Cell();
        c.code = code;
        c.mask = mask;
        c.width = width;
        return c;
    }

    /**
     * Letters, lam-alef and symbols in record order, with the masks the loaders expect. Forms 0
     * and 1 end a word, and the renderers put only 2 px between words, so those forms get blank
     * columns on their left that make up a space about 0.3 em wide.
     */
    static List<Cell> letterCells(Font font) {
        int wordEnd = Math.round(font.getSize2D() * 0.3f) - 2;
        List<Cell> cells = new ArrayList<>();
        for (Object[] row : LETTERS) {
            int code = (Integer) row[0];
            int forms = row.length - 1;
            if (forms == 1) {
                cells.add(cell(font, code, 0, (String) row[1], code == 35, code == 35, 0));
                continue;
            }
            for (int f = 0; f < 4; f++) {
                // Form 0 isolated, 1 final (joins right), 2 initial (joins left), 3 medial (both);
                // a letter that never joins the next shows its isolated shape in form 2 and its
                // final shape in form 3.
                String text = (String) row[forms == 4 ? f + 1 : f % 2 + 1];
                boolean joinsLeft = forms == 4 && f >= 2;
                cells.add(cell(font, code, FOUR_MASKS[f], text, f % 2 == 1, joinsLeft, f < 2 ? wordEnd : 0));
            }
        }
        for (Object[] row : SYMBOLS) {
            cells.add(cell(font, (Integer) row[0], 0, (String) row[1], false, false, 0));
        }
        return cells;
    }

    // ---------------------------------------------------------------- ArabicTextRenderer fonts

    /**
     * name.SCI strip, name.FNT 3-byte records [code][mask][width], and the "R" sheet with the same
     * layout for selected runs. Diacritics are drawn at their own height over the previous letter
     * and take no width of their own, so their cells are half an em wide with the mark centred.
     */
    static void stripFont(String name, int size, double widthScale, int lineHeight, int baseline) throws IOException {
        Font font = dejavu.deriveFont((float) size).deriveFont(AffineTransform.getScaleInstance(widthScale, 1));
        List<Cell> cells = letterCells(font);
        for (Object[] row : MARKS) {
            cells.add(centred(font, (Integer) row[0], 0, (String) row[1], size / 2));
        }
        for (int d = 0; d < 10; d++) {
            // Codes 74..83 are '0'..'9', shown as Persian digits.
            cells.add(cell(font, 74 + d, 0, String.valueOf((char) (0x06F0 + d)), false, false, 0));
        }
        ByteArrayOutputStream fnt = new ByteArrayOutputStream();
        for (Cell c : cells) {
            fnt.write(c.code);
            fnt.write(c.mask);
            fnt.write(checkWidth(c.width));
        }
        write("/" + name + ".FNT", fnt.toByteArray());
        writeSci("/" + name + ".SCI", strip(font, cells, lineHeight, baseline, INK));
        writeSci("/R" + name + ".SCI", strip(font, cells, lineHeight, baseline, SELECTED_INK));
    }

    // ---------------------------------------------------------------- RichTextRenderer font

    /**
     * Arabic1.SCI + Arabic.FNT (records [code][mask][width][inkTop][lineHeight - inkBottom][0])
     * and the mark strip EArabic3.SCI + EArabic.FNT (records [code][0][width][markHeight]
     * [1 above / 0 below][0]); Arabic2.SCI and EArabic4.SCI are the same strips for selected text.
     * RichTextRenderer (layoutMode 1) takes lam + hamza-alef from Arabic1 columns 1972 (12 wide)
     * and 1984 (14 wide), and the tanwin ligatures from EArabic3 columns 200, 209 and 218 (9 wide),
     * so those columns are reserved and filled here.
     */
    static void richFont(int size, int lineHeight, int baseline) throws IOException {
        Font font = dejavu.deriveFont((float) size);
        List<Cell> cells = letterCells(font);
        for (int d = 0; d < 10; d++) {
            // Codes 74..83 are '0'..'9', shown as Arabic-Indic digits in the Arabic text.
            cells.add(cell(font, 74 + d, 0, String.valueOf((char) (0x0660 + d)), false, false, 0));
        }
        cells = reserve(cells, 1972, blank(36, 3, 0), fitted(36, "\uFEF7", 12), fitted(36, "\uFEF8", 14));
        ByteArrayOutputStream fnt = new ByteArrayOutputStream();
        for (Cell c : cells) {
            // Marks go above the ink top and below the ink bottom of the letter they sit on.
            int inkTop = 0;
            int inkBottom = lineHeight;
            if (c.text != null) {
                Rectangle2D ink = glyphs(font, c.text).getVisualBounds();
                inkTop = Math.max(0, (int) Math.floor(baseline + ink.getMinY()));
                inkBottom = Math.min(lineHeight, (int) Math.ceil(baseline + ink.getMaxY()));
            }
            fnt.write(c.code);
            fnt.write(c.mask);
            fnt.write(checkWidth(c.width));
            fnt.write(inkTop);
            fnt.write(lineHeight - inkBottom);
            fnt.write(0);
        }
        write("/Arabic.FNT", fnt.toByteArray());
        writeSci("/Arabic1.SCI", strip(font, cells, lineHeight, baseline, INK));
        writeSci("/Arabic2.SCI", strip(font, cells, lineHeight, baseline, SELECTED_INK));

        // Marks sit at the top of their strip, markHeight rows tall; code 0 records only advance.
        List<Cell> marks = new ArrayList<>();
        int rows = 0;
        for (Object[] row : MARKS) {
            Cell c = centred(font, (Integer) row[0], 0, (String) row[1], 0);
            Rectangle2D ink = glyphs(font, c.text).getVisualBounds();
            c.markHeight = (int) (Math.ceil(ink.getMaxY()) - Math.floor(ink.getMinY()));
            c.above = (Integer) row[2];
            rows = Math.max(rows, c.markHeight);
            marks.add(c);
        }
        // Columns 200, 209 and 218 hold tanwin fathatan, kasratan and dammatan.
        marks = reserve(marks, 200, blank(0, 0, 0), fitted(0, "\u064B", 9), fitted(0, "\u064D", 9),
                fitted(0, "\u064C", 9));
        ByteArrayOutputStream efnt = new ByteArrayOutputStream();
        for (Cell c : marks) {
            efnt.write(c.code);
            efnt.write(0);
            efnt.write(checkWidth(c.width));
            efnt.write(c.markHeight);
            efnt.write(c.above);
            efnt.write(0);
        }
        write("/EArabic.FNT", efnt.toByteArray());
        writeSci("/EArabic3.SCI", strip(font, marks, rows, -1, INK));
        writeSci("/EArabic4.SCI", strip(font, marks, rows, -1, SELECTED_INK));
    }

    /** A cell of a fixed width; the glyph is squeezed into it if it is wider. */
    static Cell fitted(int code, String text, int width) {
        Cell c = blank(code, code == 0 ? 0 : 3, width);
        c.text = text;
        c.fit = true;
        return c;
    }

    /**
     * Puts the fixed cells at strip column at: before the first cell that would cross it (or at
     * the end), pads up to it with records that store nothing (pad's code and mask; code 36 with
     * mask 3 in Arabic.FNT, code 0 in EArabic.FNT).
     */
    static List<Cell> reserve(List<Cell> cells, int at, Cell pad, Cell... fixed) {
        List<Cell> out = new ArrayList<>();
        int x = 0;
        boolean placed = false;
        for (int i = 0; i <= cells.size(); i++) {
            if (!placed && (i == cells.size() || x + cells.get(i).width > at)) {
                for (int gap = at - x; gap > 0; gap -= 120) {
                    out.add(blank(pad.code, pad.mask, Math.min(gap, 120)));
                }
                x = at;
                for (Cell c : fixed) {
                    out.add(c);
                    x += c.width;
                }
                placed = true;
            }
            if (i < cells.size()) {
                out.add(cells.get(i));
                x += cells.get(i).width;
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- drawing

    /** Cells side by side; baseline -1 puts each glyph's ink top at row 0 (the mark strip). */
    static BufferedImage strip(Font font, List<Cell> cells, int height, int baseline, Color ink) {
        int width = 0;
        for (Cell c : cells) {
            width += c.width;
        }
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = graphics(img, font, ink);
        int x = 0;
        for (Cell c : cells) {
            if (c.text != null) {
                int top = (int) Math.floor(glyphs(font, c.text).getVisualBounds().getMinY());
                drawCell(g, c, x, baseline >= 0 ? baseline : -top);
            }
            x += c.width;
        }
        g.dispose();
        return img;
    }

    static void drawCell(Graphics2D g, Cell c, int x, int baseline) {
        GlyphVector gv = glyphs(g.getFont(), c.text);
        Graphics2D cg = (Graphics2D) g.create(x, 0, c.width, 1000);
        if (c.fit) {
            Rectangle2D ink = gv.getVisualBounds();
            double scale = Math.min(1.0, (c.width - 1) / ink.getWidth());
            cg.translate((c.width - ink.getWidth() * scale) / 2, 0);
            cg.transform(AffineTransform.getScaleInstance(scale, 1));
            cg.drawGlyphVector(gv, (float) -ink.getMinX(), baseline);
        } else {
            cg.drawGlyphVector(gv, c.left, baseline);
        }
        cg.dispose();
    }

    static Graphics2D graphics(BufferedImage img, Font font, Color ink) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g.setFont(font);
        g.setColor(ink);
        return g;
    }

    static int checkWidth(int w) {
        if (w < 0 || w > 127) {
            throw new IllegalStateException("glyph width " + w + " does not fit a signed byte");
        }
        return w;
    }

    // ---------------------------------------------------------------- placeholders

    /** Blank or plain-colour images of the sizes the screens assume, and the splash caption. */
    static void placeholders() throws IOException {
        // Start-up and intro (MainCanvas, IntroScreen2). The splash draws no text of its own: its
        // caption ("loading") is this image. The intro pans a 175x220 window over Clip along
        // (628,-128) .. (0,360); Fade is drawn over the last frame 30 times.
        paint("/SplashLoading.SCI", 140, 18, g -> {
            String text = "\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc";
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setFont(dejavu.deriveFont(13f));
            g.setColor(new Color(0x8D3F10));
            g.drawString(text, (140 - g.getFontMetrics().stringWidth(text)) / 2, 14);
        });
        plain("/Icon.SCI", 48, 48, 0xFF7A1A1A);
        plain("/Gr/Clip.SCI", 803, 580, 0xFF3A1010);
        plain("/Gr/Fade.SCI", 240, 320, 0x18000000);

        // Main menu (MainMenu): a 360x360 background with the ring centred at (180, 258), the
        // section titles in 19 px bands, ring icons (current and other sections; the ring's radius
        // is 100 px on a 240 px screen), the row strip (wider than the 112 px highlight, clear of
        // the icons) and its cap, and the row labels in 14 px bands (blank, so the highlight shows).
        plain("/Mn/11.SCI", 360, 360, 0xFF2A0C0C);
        paint("/Mn/txts.SCI", 200, 7 * 19, g -> {
            for (int i = 0; i < 7; i++) {
                g.setColor(new Color(i % 2 == 0 ? 0xE8D8A0 : 0xD8C080));
                g.fillRect(0, i * 19, 200, 19);
            }
        });
        for (int i = 1; i <= 7; i++) {
            disc("/Mn/" + i + ".SCI", 32, 0xE0B040);
            disc("/Mn/_" + i + ".SCI", 32, 0x806040);
        }
        plain("/Mn/Pc.SCI", 120, 8, 0xFFB08850);
        plain("/Mn/Strip.SCI", 120, 14, 0xFFF1E49E);
        int[] rows = {7, 3, 3, 1, 3, 3, 4};
        for (int i = 0; i < 7; i++) {
            plain("/Mn/m" + (i + 1) + ".SCI", 120, rows[i] * 14, 0);
        }

        // Section 3 slides (IntroScreen, below four text lines) and section 6 pictures.
        int[] pictures = {0xFF8C2F2F, 0xFF2F6C8C, 0xFF3F7F3F, 0xFF8C7A2F};
        for (int i = 0; i < 4; i++) {
            plain("/Media/S/" + (i + 1) + ".SCI", 200, 150, pictures[i]);
        }

        // Row icons of the book lists (sections 1, 2, 4, 5) and the contact list, and the icon
        // that circles while a search runs.
        plain("/icon/List.SCI", 16, 16, 0xFF8C5A2F);
        for (int i : new int[] {1, 2, 4, 5}) {
            plain("/icon/" + i + ".SCI", 16, 16, 0xFF2F5A8C);
        }
        disc("/icon/Search.SCI", 24, 0x2F5A8C);
        plain("/fehrest.SCI", 16, 16, 0xFF8C5A2F);
        plain("/book.SCI", 16, 16, 0xFF2F5A8C);

        // Widgets: dialog dimming (tiled), tooltip bubble (corner, tail, tiled fill), scroll bar
        // caps and knob, the list tick, the number field's key and the numeric keyboard: a 10x2
        // grid of 24x31 cells at (12, 5), row 1 columns 0-1 being one key (backspace).
        plain("/DarkLayer.SCI", 16, 16, 0x80000000);
        plain("/TooltipCorner.SCI", 8, 8, 0xFFFFF4C0);
        paint("/TooltipHandle.SCI", 16, 22, g -> {
            g.setColor(new Color(0xFFF4C0));
            g.fillPolygon(new int[] {0, 16, 0}, new int[] {0, 0, 22}, 3);
        });
        plain("/Layer.SCI", 100, 100, 0xFFFFF4C0);
        plain("/SDU.SCI", 8, 8, 0xFF8D3F10);
        plain("/SCD.SCI", 8, 8, 0xFF8D3F10);
        plain("/ScrolKnob.SCI", 6, 14, 0xFF5A2008);
        plain("/AMTik.SCI", 8, 8, 0xFFFFFFFF);
        plain("/key.SCI", 24, 20, 0xFFB08850);
        keyboard("/KeyBoards/N.SCI", 0xD8D0C0);
        keyboard("/KeyBoards/NM.SCI", 0xFFA0A0);

        // Frame corners, top-bar pieces, the cap of SdkUtils.drawHeaderBar's 100 px band (LTB,
        // drawn again mirrored at the band's right end) and the wait box (Images), the button
        // skins (44x24, plain and pressed), and the frame behind the ziyarat reader's 112x40
        // banner (BookPageView).
        for (String corner : new String[] {"BTL", "BTR", "BDL", "BDR"}) {
            plain("/" + corner + ".SCI", 12, 12, 0xFF8D3F10);
        }
        plain("/TBC.SCI", 60, 24, 0xFFB08850);
        plain("/TBM.SCI", 8, 24, 0xFFB08850);
        plain("/MTB.SCI", 8, 24, 0xFFB08850);
        plain("/FTB.SCI", 8, 24, 0xFFE0B040);
        plain("/CornerL.SCI", 12, 12, 0xFF8D3F10);
        plain("/LTB.SCI", 12, 100, 0xFFD8C080);
        plain("/Wait.SCI", 120, 40, 0xFFF1E49E);
        for (String b : new String[] {"BL", "BR", "BC"}) {
            plain("/Butons/" + b + ".SCI", 44, 24, 0xFFB08850);
            plain("/Butons/R_" + b + ".SCI", 44, 24, 0xFFC03030);
        }
        plain("/Header.SCI", 124, 52, 0xFF8D3F10);
        plain("/Footer.SCI", 124, 12, 0xFF8D3F10);
    }

    /** A w x h image filled with one ARGB colour (alpha 0 gives a blank one). */
    static void plain(String path, int w, int h, int argb) throws IOException {
        paint(path, w, h, g -> {
            g.setColor(new Color(argb, true));
            g.fillRect(0, 0, w, h);
        });
    }

    static void disc(String path, int size, int rgb) throws IOException {
        paint(path, size, size, g -> {
            g.setColor(new Color(rgb));
            g.fillOval(0, 0, size, size);
        });
    }

    static void keyboard(String path, int rgb) throws IOException {
        paint(path, 264, 72, g -> {
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, 264, 72);
            g.setColor(new Color(0x605040));
            for (int col = 0; col <= 10; col++) {
                g.drawLine(12 + col * 24, 5, 12 + col * 24, col == 1 ? 36 : 67);
            }
            for (int row = 0; row <= 2; row++) {
                g.drawLine(12, 5 + row * 31, 252, 5 + row * 31);
            }
        });
    }

    static void paint(String path, int w, int h, Consumer<Graphics2D> painter) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        painter.accept(g);
        g.dispose();
        writeSci(path, img);
    }

    // ---------------------------------------------------------------- files

    static void writeSci(String path, BufferedImage img) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        byte[] data = png.toByteArray();
        for (int k = 0; k < 100 && k < data.length; k++) {
            data[k] ^= (byte) (100 - k);
        }
        write(path, data);
    }

    static void write(String path, byte[] data) throws IOException {
        File f = new File(OUT, path.substring(1));
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        System.out.println(path + "  " + data.length + " bytes");
    }
}

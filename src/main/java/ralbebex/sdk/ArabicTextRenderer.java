/*
 * Encodes Arabic-script and Latin text into one-byte font codes, then lays those codes out right
 * to left and draws them from a bitmap glyph sheet, using the system font for Latin letters and
 * left-to-right symbols. Each constructor reads a metrics resource of three-byte records into
 * per-code, per-form x offsets and widths; the sheet image itself is loaded lazily on first draw.
 * Layout groups codes into words by character class and measures each word with a non-drawing
 * pass. A word that would cross clipLeft moves to a new line, and each word is then drawn glyph by
 * glyph with a joining form picked from its neighbours. Stream-based variants read codes through a
 * ByteCursor, record where lines begin, and can justify rows or report a cursor x. All methods
 * share mutable fields (graphics, the bounds from setBounds, bottomLimit, wordBuffer, consumed,
 * overflowed), so setGraphics and setBounds come before drawing, and results are read from those
 * fields after a call.
 */
package ralbebex.sdk;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance holds one font's metrics plus every scratch buffer used by layout. wordBuffer,
 * justifyPoints and the segment tables are overwritten by each call, so one layout has to finish
 * before another starts on the same instance.
 */
public class ArabicTextRenderer {

    // Glyph sheets for the loaded font.
    private Image glyphSheet = null;
    /**
     * Second glyph sheet, loaded on first use from "/R" followed by sheetPath without its leading
     * character. It is used for words flagged for justification or selection, and releaseImages
     * clears it so it reloads on demand.
     */
    private Image rGlyphSheet = null;
    /**
     * Resource path of the normal sheet. The constructors only read its height and then drop the
     * image, so layoutRunAt, drawRunWithSheet and drawRightRun reload it from here whenever
     * glyphSheet is null.
     */
    String sheetPath;

    // glyphX[code][form] = pixel x offset of glyph in sheet; glyphWidth[code][form] = width
    private int[][] glyphX = new int[150][4];
    /**
     * The form index 0..3 is filled from each record's mask: 1, 2, 4 and 8 fill forms 0, 1, 2 and
     * 3, while 0, 5 and 9 cover several forms. At draw time the form is chosen as 2 for a word's
     * first glyph, 3 for a middle one, 1 for the last and 0 for a glyph standing alone. Codes used
     * as row indexes must stay below 150.
     */
    private int[][] glyphWidth = new int[150][4];

    /**
     * Static, so every instance shares it; each layout resets it to 0 and adds one per word it
     * measures.
     */
    private static int callCount;

    /**
     * Indexed by code minus 74, since codes 74..83 are the digits '0'..'9' as encodeText assigns
     * them; digit records never enter glyphX or glyphWidth.
     */
    private int[] digitWidth = new int[10];   // widths of digit glyphs
    private int[] digitOffset = new int[10];  // x offsets of digit glyphs in sheet

    /**
     * Codes of a word to mark. drawMarker and drawLightMarker fill a red box behind a word equal
     * to it (ignoring code 35) and a yellow or pink one behind a word containing it. Null turns
     * marking off.
     */
    public int[] highlightCodes;

    /**
     * Target for all drawing. While it is null, layout still runs and returns measurements but
     * draws nothing. drawStreamRun and drawJustified overwrite it with whatever Graphics they are
     * given.
     */
    Graphics graphics;
    private int clipLeft;    // left clipping boundary
    private int clipRight;   // right clipping boundary (text flows right-to-left)
    private int clipTop;     // top boundary

    /**
     * Set when the next line would reach bottomLimit and layout stopped early; layoutBytesWrapped
     * and measureStream clear it at the start of each call.
     */
    public boolean overflowed = false;
    /**
     * Starts at 18 and is replaced in the constructor by the glyph sheet's height. Every line
     * advance, the clip height of each glyph and getFont's size choice depend on it.
     */
    private int lineHeight = 18;
    /**
     * Pixels left between words; a run that is a single space moves the pen by spaceWidth + 2
     * instead.
     */
    int spaceWidth = 2;
    /**
     * Zero turns off the vertical limit in the word loops; otherwise a line is refused once y +
     * lineHeight >= bottomLimit. For example, drawCentered sets clipTop + lineHeight + 1. The
     * first line at clipTop passes that test and a second at clipTop + lineHeight fails it, so
     * exactly one line is allowed.
     */
    public int bottomLimit = 0;
    /**
     * Index in the text or stream where the latest layout stopped. When layout ends early it is
     * pulled back to the start of the word or line that no longer fit.
     */
    public int consumed = 0;
    private int padding = 0;
    /**
     * Optional drawing rectangle. When regionX1 differs from regionX2, drawGlyph intersects each
     * glyph's clip with it. drawRunOnImageIndexed and layoutWrappedStream use it whenever the four
     * values do not sum to zero.
     */
    public int regionX1 = 0;
    public int regionX2 = 0;
    public int regionY1 = 0;
    public int regionY2 = 0;
    /**
     * Row start offsets for layoutWrappedStream, used from index 1. lineStarts[row + 1] is where a
     * row ends, so one slot past the last row is written before drawing.
     */
    private int[] lineStarts = new int[100];
    /**
     * segmentStart[row][slot] and segmentLength[row][slot] hold the stream offset and code count
     * of each word on a row, filled from slot 1; both tables have 50 rows and 50 slots.
     */
    private int[][] segmentStart = new int[50][50];
    private int[][] segmentLength = new int[50][50];
    /**
     * True for a row ended by a line break or by the end of the text; such rows are drawn without
     * justification.
     */
    private boolean[] lineBreakFlags = new boolean[50];
    /**
     * Sum of measured word widths on each row, spaces excluded. The justified draw subtracts it
     * from clipRight - clipLeft to get the slack it spreads.
     */
    private int[] lineWidths = new int[50];
    /**
     * Number of words stored on each row; the justified draw divides the slack by this count minus
     * one.
     */
    private int[] lineSegmentCounts = new int[50];
    /**
     * Holds one row's codes with line breaks removed and a 0 after them, so layoutBytes stops at
     * the terminator.
     */
    private byte[] scratchBytes = new byte[200];
    /**
     * One word's codes read back from the stream for justified drawing, with brackets mirrored.
     */
    private int[] segmentBuffer = new int[100];
    // joinable[code] = true if this glyph connects to following glyph
    private boolean[] joinable = new boolean[150];
    // Word buffer: holds codes of the word being collected (up to 100)
    private int[] wordBuffer = new int[100];
    /**
     * Filled by the joining pre-pass in the glyph routines. For each code 100 it stores the index
     * of the last letter before it, or the run length if there is none. Any glyph at a stored
     * index is then shifted from form 3 to 1 or from form 2 to 0.
     */
    private int[] justifyPoints = new int[100];
    /**
     * Pen x where the last layoutBytesWrapped call ended, after its trailing spaceWidth;
     * measureBytes turns it into a width.
     */
    private int lastEndX;
    private boolean reserved = false;
    private int spare = 0;
    private int spareCount = 0;
    private int spareValue = 0;
    private int trimmedLength = 0;
    /**
     * Offsets where each line found by the stream layouts starts, counted by segmentIndex.
     * layoutWrappedStream's finally block copies the last entry into consumed.
     */
    private int[] breakPositions = new int[100];
    private int segmentIndex = 0;
    /**
     * Cleared by setGraphics so getFont picks the size again against lineHeight.
     */
    private Font cachedFont = null;

    /**
     * Text cut off the end of a left-to-right row while the row is shrunk to fit. If it is
     * non-empty, it pushes the next row's start back or adds a row.
     */
    private String overflowText = "";
    /**
     * Decoded text of the row being classified, built by classifyLatinRun and drawn with the
     * system font when the row is left to right.
     */
    private String currentLine = "";
    /**
     * Tail removed by the latest dropLastWord call, or the last character cut when a row has no
     * space.
     */
    private String carryText = "";
    /**
     * Starts true for each row and is cleared by classifyLatinRun when the row holds high codes,
     * digits or certain punctuation codes. A row of one repeated character is centred only while
     * it is true.
     */
    private boolean lineIsText = false;
    /**
     * Count of line breaks before the first character of the row, added when the start of an
     * overflow row is computed.
     */
    private int leadingBreaks = 0;

    /**
     * Sum of word widths plus one spaceWidth per word, gathered by wrapStreamLines for callers to
     * read after it returns.
     */
    private int accumulatedWidth = 0;
    int unusedCount = 0;

    // concatenate two byte arrays
    public static byte[] concat(byte[] first, byte[] second) {
        // When one array is null the other is returned itself, so the result can alias an input;
        // two nulls give null.
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        int firstLen = first.length;
        int secondLen = second.length;
        byte[] result = new byte[firstLen + secondLen];
        // One pass over the combined length, taking from second once i reaches firstLen. For
        // lengths 2 and 3, result[2] comes from second[0] and result[4] from second[2].
        for (int i = 0; i < firstLen + secondLen; i++) {
            if (i < firstLen) {
                result[i] = first[i];
            } else {
                result[i] = second[i - firstLen];
            }
        }
        return result;
    }

    /**
     * Only stores the bounds and changes no Graphics clip. Layout starts each line at r, moves
     * left and wraps before crossing l. t is the first line's top whenever a start coordinate of
     * -1 is passed.
     */
    public final void setBounds(int l, int r, int t) {
        clipLeft = l;
        clipRight = r;
        clipTop = t;
    }

    // encode a string into the font's byte codes
    public final byte[] encodeText(String text) {
        // Produces one output byte per input char, except that lam followed by alef becomes the
        // single ligature code 40. Latin letters get negative codes (a = -128 .. z
        // = -103, A = -102 .. Z = -77), and the layout takes a negative code as the signal to use
        // the system font. U+0643 and U+06A9 both become 25, and U+064A and U+06CC both become 32,
        // so decoding gives back U+06A9 and U+06CC for them.
        int len = text.length();
        // Sized for the worst case of one code per character, and cut to length at the end when
        // ligatures shrank the output.
        byte[] bytes = new byte[len];
        int j = 0;
        int i = 0;
        // j walks the input and i the output; they drift apart after each lam-alef pair, which
        // consumes two characters for one byte.
        for (; j < len; i++) {
            // The j != len - 1 test keeps charAt(j + 1) inside the string when the last character
            // is a lam.
            if (j != len - 1 && text.charAt(j) == 1604 && text.charAt(j + 1) == 1575) {
                bytes[i] = 40;
                j += 2;
            } else {
                char c = text.charAt(j);
                byte code;
                switch (c) {
                    case '\n': code = 60; break;
                    case ' ': code = 50; break;
                    case '!': code = 110; break;
                    case '"': code = 105; break;
                    case '#': code = 61; break;
                    case '$': code = 62; break;
                    case '%': code = 63; break;
                    case '&': code = 64; break;
                    case '\'': code = 96; break;
                    case '(': code = 66; break;
                    case ')': code = 67; break;
                    case '*': code = 68; break;
                    case '+': code = 69; break;
                    case ',': code = 65; break;
                    case '-': code = 71; break;
                    case '.': code = 72; break;
                    case '/': code = 73; break;
                    case '0': code = 74; break;
                    case '1': code = 75; break;
                    case '2': code = 76; break;
                    case '3': code = 77; break;
                    case '4': code = 78; break;
                    case '5': code = 79; break;
                    case '6': code = 80; break;
                    case '7': code = 81; break;
                    case '8': code = 82; break;
                    case '9': code = 83; break;
                    case ':': code = 84; break;
                    case ';': code = 85; break;
                    case '<': code = 86; break;
                    case '=': code = 87; break;
                    case '>': code = 88; break;
                    case '?': code = 112; break;
                    case '@': code = 90; break;
                    case 'A': code = -102; break;
                    case 'B': code = -101; break;
                    case 'C': code = -100; break;
                    case 'D': code = -99; break;
                    case 'E': code = -98; break;
                    case 'F': code = -97; break;
                    case 'G': code = -96; break;
                    case 'H': code = -95; break;
                    case 'I': code = -94; break;
                    case 'J': code = -93; break;
                    case 'K': code = -92; break;
                    case 'L': code = -91; break;
                    case 'M': code = -90; break;
                    case 'N': code = -89; break;
                    case 'O': code = -88; break;
                    case 'P': code = -87; break;
                    case 'Q': code = -86; break;
                    case 'R': code = -85; break;
                    case 'S': code = -84; break;
                    case 'T': code = -83; break;
                    case 'U': code = -82; break;
                    case 'V': code = -81; break;
                    case 'W': code = -80; break;
                    case 'X': code = -79; break;
                    case 'Y': code = -78; break;
                    case 'Z': code = -77; break;
                    case '[': code = 91; break;
                    case '\\': code = 93; break;
                    case ']': code = 92; break;
                    case '^': code = 94; break;
                    case '_': code = 95; break;
                    case 'a': code = -128; break;
                    case 'b': code = -127; break;
                    case 'c': code = -126; break;
                    case 'd': code = -125; break;
                    case 'e': code = -124; break;
                    case 'f': code = -123; break;
                    case 'g': code = -122; break;
                    case 'h': code = -121; break;
                    case 'i': code = -120; break;
                    case 'j': code = -119; break;
                    case 'k': code = -118; break;
                    case 'l': code = -117; break;
                    case 'm': code = -116; break;
                    case 'n': code = -115; break;
                    case 'o': code = -114; break;
                    case 'p': code = -113; break;
                    case 'q': code = -112; break;
                    case 'r': code = -111; break;
                    case 's': code = -110; break;
                    case 't': code = -109; break;
                    case 'u': code = -108; break;
                    case 'v': code = -107; break;
                    case 'w': code = -106; break;
                    case 'x': code = -105; break;
                    case 'y': code = -104; break;
                    case 'z': code = -103; break;
                    case '{': code = 97; break;
                    case '|': code = 99; break;
                    case '}': code = 98; break;
                    case '~': code = 101; break;
                    case '\u00ab': code = 104; break;
                    case '\u00ba': code = 111; break;
                    case '\u00bb': code = 103; break;
                    case '\u00d7': code = 109; break;
                    case '\u00f7': code = 106; break;
                    case '\u060c': code = 34; break;
                    case '\u061f': code = 89; break;
                    case '\u0621': code = 38; break;
                    case '\u0622': code = 33; break;
                    case '\u0623': code = 43; break;
                    case '\u0624': code = 44; break;
                    case '\u0625': code = 37; break;
                    case '\u0626': code = 45; break;
                    case '\u0627': code = 1; break;
                    case '\u0628': code = 2; break;
                    case '\u0629': code = 41; break;
                    case '\u062a': code = 4; break;
                    case '\u062b': code = 5; break;
                    case '\u062c': code = 6; break;
                    case '\u062d': code = 8; break;
                    case '\u062e': code = 9; break;
                    case '\u062f': code = 10; break;
                    case '\u0630': code = 11; break;
                    case '\u0631': code = 12; break;
                    case '\u0632': code = 13; break;
                    case '\u0633': code = 15; break;
                    case '\u0634': code = 16; break;
                    case '\u0635': code = 17; break;
                    case '\u0636': code = 18; break;
                    case '\u0637': code = 19; break;
                    case '\u0638': code = 20; break;
                    case '\u0639': code = 21; break;
                    case '\u063a': code = 22; break;
                    case '\u0640': code = 35; break;
                    case '\u0641': code = 23; break;
                    case '\u0642': code = 24; break;
                    case '\u0643': code = 25; break;
                    case '\u0644': code = 27; break;
                    case '\u0645': code = 28; break;
                    case '\u0646': code = 29; break;
                    case '\u0647': code = 31; break;
                    case '\u0648': code = 30; break;
                    case '\u064a': code = 32; break;
                    case '\u064b': code = 46; break;
                    case '\u064c': code = 47; break;
                    case '\u064d': code = 48; break;
                    case '\u064e': code = 49; break;
                    case '\u064f': code = 54; break;
                    case '\u0650': code = 51; break;
                    case '\u0651': code = 52; break;
                    case '\u0652': code = 53; break;
                    case '\u067e': code = 3; break;
                    case '\u0686': code = 7; break;
                    case '\u0698': code = 14; break;
                    case '\u06a9': code = 25; break;
                    case '\u06af': code = 26; break;
                    case '\u06c0': code = 42; break;
                    case '\u06cc': code = 32; break;
                    default: {
                        // non-Arabic chars are shifted into the font's range
                        code = (byte) ((byte) c + 26);
                        break;
                    }
                }
                bytes[i] = code;
                j++;
            }
        }
        // Example: lam followed by alef is two characters but yields the single byte 40, so a
        // two-byte buffer is cut to one.
        if (i < len) {
            byte[] joined = new byte[i];
            System.arraycopy(bytes, 0, joined, 0, i);
            bytes = joined;
        }
        return bytes;
    }

    /**
     * The cached font is cleared first so getFont re-picks a size, and the font is set on g before
     * g is stored. Passing null detaches drawing, so later layouts only measure.
     */
    public final void setGraphics(Graphics g) {
        cachedFont = null;
        if (g != null) {
            g.setFont(getFont());
        }
        graphics = g;
    }

    /**
     * Builds the joining table, then loads the built-in sheet and metrics resources. Codes not
     * listed in joinable stay false, which includes space (50) and every code from 55 upward.
     */
    public ArabicTextRenderer() {
        // init joinable table
        joinable[1] = false;
        joinable[2] = true;
        joinable[3] = true;
        joinable[4] = true;
        joinable[5] = true;
        joinable[6] = true;
        joinable[7] = true;
        joinable[8] = true;
        joinable[9] = true;
        joinable[10] = false;
        joinable[11] = false;
        joinable[12] = false;
        joinable[13] = false;
        joinable[14] = false;
        joinable[15] = true;
        joinable[16] = true;
        joinable[17] = true;
        joinable[18] = true;
        joinable[19] = true;
        joinable[20] = true;
        joinable[21] = true;
        joinable[22] = true;
        joinable[23] = true;
        joinable[24] = true;
        joinable[25] = true;
        joinable[26] = true;
        joinable[27] = true;
        joinable[28] = true;
        joinable[29] = true;
        joinable[30] = false;
        joinable[31] = true;
        joinable[32] = true;
        joinable[33] = false;
        joinable[34] = false;
        joinable[35] = true;
        joinable[36] = false;
        joinable[37] = false;
        joinable[38] = false;
        joinable[39] = false;
        joinable[40] = false;
        joinable[41] = false;
        joinable[42] = false;
        joinable[43] = false;
        joinable[44] = false;
        joinable[45] = true;
        joinable[46] = false;
        joinable[47] = false;
        joinable[48] = false;
        joinable[49] = false;
        joinable[51] = false;
        joinable[52] = false;
        joinable[53] = false;
        joinable[54] = false;

        // Any failure while loading is swallowed, including a missing resource that leaves stream
        // null. The metrics then stay at zero from that record onward.
        try {
            String path = "/tahoma120";
            InputStream stream = getClass().getResourceAsStream(path + ".FNT");
            glyphSheet = ImageLoader.loadImage(path + ".SCI");
            sheetPath = path + ".SCI";
            // Only the height is needed here; the image is dropped and reloaded lazily from
            // sheetPath by the draw paths.
            lineHeight = glyphSheet.getHeight();
            glyphSheet = null;
            // The number of bytes available is taken as the total size of the records, which are
            // read three bytes at a time.
            int rem = stream.available();
            if (rem == 0) {
                return;
            }

            // records of 3 bytes: code, form mask, width
            byte[] buff = new byte[3];
            int addr = 0;
            // addr is the running sum of widths, so glyphs sit side by side in the sheet. Records
            // of widths 5 and 7 put the first glyph at x 0, the second at x 5 and the next at x
            // 12.
            for (int size = 0; size < rem; size += 3) {
                stream.read(buff, 0, 3);
                // A code of -1 skips its record without advancing addr, so it takes no room in the
                // sheet.
                if (buff[0] == -1) {
                    continue;
                }
                if (buff[0] == 200) {
                    return;
                }
                int sh = buff[1];
                // Digit codes 74..83 go to the digit tables whatever their form mask says.
                if (buff[0] > 73 && buff[0] < 84) {
                    digitWidth[buff[0] - 74] = buff[2];
                    digitOffset[buff[0] - 74] = addr;
                } else {
                    // The mask selects forms: 0 fills all four, 1, 2, 4 and 8 fill forms 0, 1, 2
                    // and 3, 5 fills forms 0 and 2, and 9 fills forms 1 and 3. Any other mask
                    // stores nothing but still advances addr. A negative code other than -1 makes
                    // the array index throw, which ends loading through the catch.
                    if (sh == 0) {
                        glyphX[buff[0]][0] = addr;
                        glyphX[buff[0]][1] = addr;
                        glyphX[buff[0]][2] = addr;
                        glyphX[buff[0]][3] = addr;
                        glyphWidth[buff[0]][0] = buff[2];
                        glyphWidth[buff[0]][1] = buff[2];
                        glyphWidth[buff[0]][2] = buff[2];
                        glyphWidth[buff[0]][3] = buff[2];
                    }
                    if (sh == 1) {
                        glyphWidth[buff[0]][0] = buff[2];
                        glyphX[buff[0]][0] = addr;
                    }
                    if (sh == 2) {
                        glyphWidth[buff[0]][1] = buff[2];
                        glyphX[buff[0]][1] = addr;
                    }
                    if (sh == 4) {
                        glyphWidth[buff[0]][2] = buff[2];
                        glyphX[buff[0]][2] = addr;
                    }
                    if (sh == 5) {
                        glyphX[buff[0]][0] = addr;
                        glyphX[buff[0]][2] = addr;
                        glyphWidth[buff[0]][0] = buff[2];
                        glyphWidth[buff[0]][2] = buff[2];
                    }
                    if (sh == 8) {
                        glyphWidth[buff[0]][3] = buff[2];
                        glyphX[buff[0]][3] = addr;
                    }
                    if (sh == 9) {
                        glyphWidth[buff[0]][1] = buff[2];
                        glyphWidth[buff[0]][3] = buff[2];
                        glyphX[buff[0]][1] = addr;
                        glyphX[buff[0]][3] = addr;
                    }
                }
                // Also advances for digit records, since digits share the same sheet.
                addr += buff[2];
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same loading as the default constructor. Here path names the sheet image for ImageLoader and
     * path2 names the metrics resource read with getResourceAsStream.
     */
    public ArabicTextRenderer(String path, String path2) {
        // init joinable table
        joinable[1] = false;
        joinable[2] = true;
        joinable[3] = true;
        joinable[4] = true;
        joinable[5] = true;
        joinable[6] = true;
        joinable[7] = true;
        joinable[8] = true;
        joinable[9] = true;
        joinable[10] = false;
        joinable[11] = false;
        joinable[12] = false;
        joinable[13] = false;
        joinable[14] = false;
        joinable[15] = true;
        joinable[16] = true;
        joinable[17] = true;
        joinable[18] = true;
        joinable[19] = true;
        joinable[20] = true;
        joinable[21] = true;
        joinable[22] = true;
        joinable[23] = true;
        joinable[24] = true;
        joinable[25] = true;
        joinable[26] = true;
        joinable[27] = true;
        joinable[28] = true;
        joinable[29] = true;
        joinable[30] = false;
        joinable[31] = true;
        joinable[32] = true;
        joinable[33] = false;
        joinable[34] = false;
        joinable[35] = true;
        joinable[36] = false;
        joinable[37] = false;
        joinable[38] = false;
        joinable[39] = false;
        joinable[40] = false;
        joinable[41] = false;
        joinable[42] = false;
        joinable[43] = false;
        joinable[44] = false;
        joinable[45] = true;
        joinable[46] = false;
        joinable[47] = false;
        joinable[48] = false;
        joinable[49] = false;
        joinable[51] = false;
        joinable[52] = false;
        joinable[53] = false;
        joinable[54] = false;

        try {
            // If path2 cannot be found, stream is null and stream.available() throws into the
            // empty catch, after lineHeight has already been taken from the sheet.
            InputStream stream = getClass().getResourceAsStream(path2);
            glyphSheet = ImageLoader.loadImage(path);
            sheetPath = path;
            lineHeight = glyphSheet.getHeight();
            glyphSheet = null;
            int rem = stream.available();
            if (rem == 0) {
                return;
            }

            // records of 3 bytes: code, form mask, width
            byte[] buff = new byte[3];
            int addr = 0;
            for (int size = 0; size < rem; size += 3) {
                stream.read(buff, 0, 3);
                if (buff[0] == -1) {
                    continue;
                }
                if (buff[0] == 200) {
                    return;
                }
                int sh = buff[1];
                if (buff[0] > 73 && buff[0] < 84) {
                    digitWidth[buff[0] - 74] = buff[2];
                    digitOffset[buff[0] - 74] = addr;
                } else {
                    if (sh == 0) {
                        glyphX[buff[0]][0] = addr;
                        glyphX[buff[0]][1] = addr;
                        glyphX[buff[0]][2] = addr;
                        glyphX[buff[0]][3] = addr;
                        glyphWidth[buff[0]][0] = buff[2];
                        glyphWidth[buff[0]][1] = buff[2];
                        glyphWidth[buff[0]][2] = buff[2];
                        glyphWidth[buff[0]][3] = buff[2];
                    }
                    if (sh == 1) {
                        glyphWidth[buff[0]][0] = buff[2];
                        glyphX[buff[0]][0] = addr;
                    }
                    if (sh == 2) {
                        glyphWidth[buff[0]][1] = buff[2];
                        glyphX[buff[0]][1] = addr;
                    }
                    if (sh == 4) {
                        glyphWidth[buff[0]][2] = buff[2];
                        glyphX[buff[0]][2] = addr;
                    }
                    if (sh == 5) {
                        glyphX[buff[0]][0] = addr;
                        glyphX[buff[0]][2] = addr;
                        glyphWidth[buff[0]][0] = buff[2];
                        glyphWidth[buff[0]][2] = buff[2];
                    }
                    if (sh == 8) {
                        glyphWidth[buff[0]][3] = buff[2];
                        glyphX[buff[0]][3] = addr;
                    }
                    if (sh == 9) {
                        glyphWidth[buff[0]][1] = buff[2];
                        glyphWidth[buff[0]][3] = buff[2];
                        glyphX[buff[0]][1] = addr;
                        glyphX[buff[0]][3] = addr;
                    }
                }
                addr += buff[2];
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws from index 0 up to toIndex, starting at clipRight and clipTop without justification. A
     * toIndex of 0 makes the range empty, which the layout treats as the whole array.
     */
    public final int layoutBytes(byte[] text, int fromIndex, int toIndex) {
        return layoutBytes(text, false, 0, toIndex);
    }

    /**
     * Starts at the stored bounds and passes 0, 0 as the justification range, so no code is
     * justified.
     */
    public final int layoutBytes(byte[] text, boolean dontDraw, int fromIndex, int toIndex) {
        return layoutBytes(text, dontDraw, clipRight, clipTop, fromIndex, toIndex, 0, 0);
    }

    // lays out text and restores the clip afterwards
    public final int layoutBytes(byte[] text, boolean dontDraw, int startX, int startY, int fromIndex, int toIndex, int justifyFromIndex, int justifyToIndex) {
        // Here startX and startY are the start x and y (-1 picks clipRight or clipTop), and
        // fromIndex..toIndex is the range of text; equal values mean the whole text. Returns the
        // height used. The clip is saved only when drawing, because drawGlyph changes it for every
        // glyph.
        int oldClipW = 0, oldClipH = 0, oldClipX = 0, oldClipY = 0;
        // The clip is saved only when drawing to a Graphics, since measuring leaves the clip
        // untouched.
        if (!dontDraw && graphics != null) {
            oldClipW = graphics.getClipWidth();
            oldClipH = graphics.getClipHeight();
            oldClipX = graphics.getClipX();
            oldClipY = graphics.getClipY();
        }
        // A wrapOffset of -1 asks for a full layout that returns the height; values below 0 never
        // match a cursor position.
        int ret = layoutBytesWrapped(text, dontDraw, startX, startY, fromIndex, toIndex, justifyFromIndex, justifyToIndex, -1);
        if (!dontDraw && graphics != null) {
            // Restored so the per-glyph clips set by drawGlyph and the full-screen clips of the
            // Latin path do not leak to the caller.
            graphics.setClip(oldClipX, oldClipY, oldClipW, oldClipH);
        }
        return ret;
    }

    // background for words matching highlightCodes
    private void drawMarker(int[] line, int lineLength, int width, int x, int y) {
        // Does nothing without graphics or highlightCodes; a width below 0 is measured here from
        // the codes themselves.
        if (graphics == null) {
            return;
        }
        if (highlightCodes != null) {
            if (width < 0) {
                width = measureCodes(line, lineLength, -1);
            }
            // equalsPattern returns only 1 or -1, so >= 0 means an exact match. That match gets
            // the stronger red fill and returns before the containment test.
            if (equalsPattern(line, lineLength, highlightCodes) >= 0) {
                // The clip is opened to the whole screen because drawGlyph leaves it narrowed to
                // the last glyph drawn.
                graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                graphics.setColor(255, 100, 100);
                // The word was drawn leftward from x, so the box spans from x - width - 1 to x +
                // 1. Its height is a fixed 20 pixels, not lineHeight.
                graphics.fillRect(x - width - 1, y, width + 2, 20);
                return;
            }
            if (containsPattern(line, lineLength, highlightCodes) == 1) {
                graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                graphics.setColor(251, 239, 91);
                graphics.fillRect(x - width - 1, y, width + 2, 20);
            }
        }
    }

    // x offset of a cursor placed inside the pending word; -1 if the cursor is not in it,
    // -100/-200 if it sits at the word's end
    private int cursorOffset(int requestedOffsetInWord, int offset, int currentX, int[] line, int lineLength, byte nextCode) {
        // A cursor is in the pending word when it lies at or before offset, the count of codes
        // read so far; the -1 passed by normal layout fails this test.
        if (requestedOffsetInWord >= 0 && requestedOffsetInWord <= offset) {
            if (requestedOffsetInWord == 0) {
                return 0;
            }
            // A cursor exactly at offset sits after the word. The sentinel lets the caller add the
            // word's width and, before a space (50), spaceWidth as well.
            if (offset - requestedOffsetInWord == 0) {
                if (nextCode == 50) {
                    return -200;
                }
                return -100;
            }
            // prxEnd is the index where the pending word starts and reqOffset the cursor's
            // position inside it. startX holds currentX in the same 1000 - x form as the result.
            int prxEnd = offset - lineLength;
            int startX = 1000 - currentX;
            int reqOffset = requestedOffsetInWord - prxEnd;
            int totalLen = lineLength;
            int remaining = 1000;
            int endX;
            // The result is 1000 - (currentX - p), where p is the width between the word's right
            // edge and the cursor. Example: currentX 200 and p 30 give 830.
            if (line[0] < 0) { // word contains standard characters: measure with the system font
                if (graphics != null) {
                    graphics.setFont(getFont());
                }
                // A Latin word is decoded and measured with the system font. Drawn left to right,
                // it puts the cursor at the full width minus the prefix width from the right edge.
                byte[] cc = new byte[totalLen];
                byte[] cc2 = new byte[reqOffset];
                for (int i = 0; i < totalLen; i++) {
                    cc[i] = (byte) line[i];
                    if (i < reqOffset) {
                        cc2[i] = (byte) line[i];
                    }
                }
                String wrdEnd = bytesToText(cc2);
                String wrd = bytesToText(cc);
                char[] cc1 = wrd.toCharArray();
                char[] cc3 = wrdEnd.toCharArray();
                endX = 1000 - getFont().charsWidth(cc1, 0, totalLen) + getFont().charsWidth(cc3, 0, reqOffset);
            } else if (line[0] < 128) {
                // A word that is a single digit uses that digit's width.
                if (totalLen == 1 && line[0] < 84 && line[0] > 73) {
                    endX = 1000 - digitWidth[line[0] - 74];
                } else {
                    int firstWidth = glyphWidth[line[0]][0];
                    if (totalLen != 1) {
                        int prevJoin = 0;
                        int last = totalLen;
                        int jj = 0;
                        // Same pre-pass as drawRunOnImageIndexed, so the prefix is measured with
                        // the forms that drawing would use.
                        for (int i = 0; i < totalLen; i++) { // pre-check breakpoints and tatweels
                            if ((line[i] <= 45 || line[i] >= 60) && line[i] != 38) {
                                if (line[i] == 100) { // tatweel
                                    justifyPoints[jj] = last;
                                    if (justifyPoints[jj] >= 0) {
                                        jj++;
                                    }
                                } else {
                                    last = i;
                                }
                            }
                        }
                        // A word starting with a digit is laid out left to right. The part right
                        // of the cursor is therefore the total minus the digit widths of the
                        // prefix; only digit widths count toward the prefix.
                        if (line[0] > 73 && line[0] < 84) {
                            int total = 0;
                            for (int i = 0; i < totalLen; i++) {
                                if (line[i] >= 74 && line[i] <= 83) {
                                    total += digitWidth[line[i] - 74];
                                } else if (line[i] < 74) {
                                    total += glyphWidth[line[i]][0];
                                } else if (graphics != null) {
                                    int c = line[i];
                                    total += getFont().charWidth((char) ((c == 102 ? 105
                                            : c == 154 ? 60 : c == 152 ? 60 : c == 212 ? 85 : c) - 26));
                                }
                            }
                            int base = 1000 - total;
                            int part = 0;
                            for (int i = 0; i < totalLen; i++) {
                                if (reqOffset <= i) {
                                    endX = base + part;
                                    return startX + (1000 - endX);
                                }
                                if (line[i] >= 74 && line[i] <= 83) {
                                    part += digitWidth[line[i] - 74];
                                }
                            }
                            endX = base;
                        } else {
                            for (int i = 0; i < totalLen; i++) {
                                if (reqOffset <= i) {
                                    endX = remaining;
                                    return startX + (1000 - endX);
                                }
                                // Negative codes inside a word that starts with a non-negative
                                // code are replaced by space (50) in the caller's wordBuffer
                                // itself, not in a copy.
                                if (line[i] < 0) {
                                    line[i] = 50;
                                }
                                // Form selection mirrors drawRunOnImageIndexed so the measured
                                // prefix matches what is drawn.
                                int form;
                                if (i == 0) {
                                    form = 2;
                                } else if (i == totalLen - 1) {
                                    form = 1;
                                } else {
                                    form = 3;
                                }
                                if (i > 0 && !joinable[line[prevJoin]]) {
                                    form = 2;
                                }
                                if (last != 0) {
                                    if (i == last && i > 0 && !joinable[line[prevJoin]]) {
                                        form = 0;
                                    }
                                    if (i == last && i > 0 && joinable[line[prevJoin]]) {
                                        form = 1;
                                    }
                                } else {
                                    form = 0;
                                }
                                // tatweel ends the joined form
                                for (int j = 0; j < jj; j++) {
                                    if (justifyPoints[j] == i) {
                                        if (form == 3) {
                                            form = 1;
                                        } else if (form == 2) {
                                            form = 0;
                                        }
                                    }
                                }
                                // Diacritics (46..59) add no width and never become the previous
                                // joining letter.
                                if (line[i] < 46 || line[i] > 59) {
                                    prevJoin = i;
                                    remaining -= glyphWidth[line[i]][form];
                                }
                            }
                            endX = remaining;
                        }
                    } else {
                        // A one-code word is measured with its form 0 width.
                        endX = 1000 - firstWidth;
                    }
                }
            } else {
                endX = 0;
            }
            return startX + (1000 - endX);
        }
        // -1 tells the caller the cursor is not in this word, so layout carries on.
        return -1;
    }

    // full layout routine with glyph-by-glyph rendering
    public final int layoutBytesWrapped(byte[] text, boolean measureOnly, int startX, int startY, int fromIndex, int toIndex, int justifyFromIndex, int justifyToIndex, int wrapOffset) {
        // Collects codes into words in wordBuffer. A word is flushed whenever the character class
        // changes or a space (50), line break (60) or 0 arrives. A flushed word first moves to a
        // new line if it would cross clipLeft. Returns the height used; with wrapOffset > 0 it
        // returns the cursor position as 1000 - x, and wrapOffset 0 returns 0 without any layout.
        // Example: text wrapping to two lines with lineHeight 18 returns 36.
        if (wrapOffset == 0) {
            return 0;
        }
        // overflowed and callCount start fresh each call. The other shared buffers keep leftovers,
        // but len starts at 0, so old codes are never read.
        overflowed = false;
        callCount = 0;
        int x = startX;
        int y = startY;
        if (startX == -1) {
            x = clipRight;
        }
        if (startY == -1) {
            y = clipTop;
        }
        int len = 0;
        // force starts at one line because even an empty text occupies the first line.
        int force = lineHeight; // total height used
        int cls = 0;
        int prx = fromIndex;
        int end = toIndex;
        // Equal indices mean the whole array; end is also clamped to the array length below.
        if (fromIndex == toIndex) {
            prx = 0;
            end = text.length;
        }
        if (end > text.length) {
            end = text.length;
        }
        // Assumes everything fits; the breaks below pull it back to the start of the word or line
        // that did not.
        consumed = end;
        // Justification is on from the start only for a one-code text with both indices 1;
        // otherwise it is decided per code below.
        boolean justify = justifyFromIndex == 1 && text.length == 1 && justifyToIndex == 1;
        for (int i = prx; i < end; i++) {
            int prevCls = cls;
            cls = charClass(text[i]);
            // Separators here include symbols and digits (61..127), space and 34, but not the
            // parentheses 66 and 67.
            if (isSeparator(text[i])) {
                // After a left-to-right word holding negative (Latin) codes, a separator stays
                // with that word only when the next real code also runs left to right. That means
                // a digit, a code above 128, a line break or the end of the text.
                if (prevCls == 2 && hasNegativeCode(wordBuffer, len)) {
                    // find the next code that is not a separator
                    int k = i + 1;
                    int next;
                    while (true) {
                        // The lookahead stops at toIndex or at the end of the array, and that
                        // counts as end of text (0).
                        if (k > toIndex || k >= text.length) {
                            next = 0;
                            break;
                        }
                        int itr = text[k];
                        k++;
                        // Digits count as separators for isSeparator but are accepted as the next
                        // real code here, so a symbol followed by a digit counts as left to right.
                        if (isSeparator((byte) itr) && (itr < 74 || itr > 83)) {
                            continue;
                        }
                        // Bytes are read signed. Adding 256 brings codes such as the Latin letters
                        // (-128..-77) into 128..179, where isBreakChar accepts them.
                        if (itr < 0) {
                            itr += 256;
                        }
                        next = itr;
                        break;
                    }
                    if (isBreakChar(next)) {
                        // The separator is rewritten in the caller's array to its left-to-right
                        // code, so callers see the text changed after layout.
                        text[i] = (byte) toFormCode(text[i]);
                        cls = 2;
                    }
                } else if (prevCls == 2) {
                    cls = 2;
                }
            }
            // A wordBuffer holding 99 codes fails this test and goes to the break branch, which
            // flushes it.
            if ((text[i] != 50 && text[i] != 0 && text[i] != 60 || cls == 5) && len != wordBuffer.length - 1) {
                // A change of class between two codes closes the current word before the new code
                // is stored, so letters followed by digits become two words.
                if (cls != prevCls && prevCls != 0) {
                    // i - prx counts the codes read so far, which is where the pending word ends.
                    int ret = cursorOffset(wrapOffset, i - prx, x, wordBuffer, len, text[i]);
                    if (ret > 0) {
                        return ret;
                    }
                    callCount++;
                    // Measured with a non-drawing pass, so the fit test uses the same widths as
                    // drawing.
                    int width = measureCodes(wordBuffer, len, -1);
                    if (ret == -100) {
                        return 1000 - (x - width);
                    }
                    if (ret == -200) {
                        return 1000 - (x - width) + spaceWidth;
                    }
                    int prxStart = len;
                    // The word moves to a new line before it is drawn, and consumed points at its
                    // first code so a caller can resume there.
                    if (x - width < clipLeft) { // word is longer than remaining line length
                        x = clipRight;
                        y += lineHeight;
                        force += lineHeight;
                        consumed = i - prxStart;
                        // When the new line would reach bottomLimit the word is dropped (len = 0),
                        // so the flush after the loop does not draw it.
                        if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                            overflowed = true;
                            force -= lineHeight;
                            len = 0;
                            break;
                        }
                    }
                    // drawMarker runs first so the highlight box lies under the glyphs.
                    if (len != 0) {
                        if (!measureOnly) {
                            drawMarker(wordBuffer, len, width, x, y);
                        }
                        // layoutRunAt returns the left edge of what it drew, which becomes the pen
                        // position for the next word.
                        x = layoutRunAt(x, y, wordBuffer, len, !measureOnly, justify);
                        if (text[i] == 50) {
                            x -= spaceWidth;
                        }
                    } else if (text[i] == 50) {
                        x -= spaceWidth;
                    }
                    len = 0;
                    if (text[i] == 60) {
                        x = clipRight;
                        y += lineHeight;
                        force += lineHeight;
                        if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                            consumed = i;
                            force -= lineHeight;
                            overflowed = true;
                            break;
                        }
                    }
                    // Checked again after each flush, so a line started by a wrap or a break that
                    // reaches bottomLimit ends the layout.
                    if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                        consumed = i - prxStart;
                        force -= lineHeight;
                        overflowed = true;
                        break;
                    }
                }
                // The code that caused the flush becomes the first code of the next word.
                wordBuffer[len] = text[i];
                // The flag taken from the last stored code applies to the whole word when it is
                // drawn.
                justify = justifyFromIndex <= i && i <= justifyToIndex;
                // With the default range 0..0, index 0 would otherwise count as justified.
                if (i == 0 && justifyFromIndex == 0 && justifyToIndex == 0) {
                    justify = false;
                }
                // mirror brackets for right-to-left drawing
                if (wordBuffer[len] == 66) {
                    wordBuffer[len] = 67;
                } else if (wordBuffer[len] == 67) {
                    wordBuffer[len] = 66;
                }
                if (wordBuffer[len] == 97) {
                    wordBuffer[len] = 98;
                } else if (wordBuffer[len] == 98) {
                    wordBuffer[len] = 97;
                }
                if (len >= 99) {
                    len = 99;
                }
                len++;
            } else {
                // Reached on a space, a line break, 0, or when wordBuffer already holds 99 codes.
                int ret = cursorOffset(wrapOffset, i - prx, x, wordBuffer, len, text[i]);
                if (ret > 0) {
                    return ret;
                }
                callCount++;
                int width = measureCodes(wordBuffer, len, -1);
                if (ret == -100) {
                    return 1000 - (x - width);
                }
                if (ret == -200) {
                    return 1000 - (x - width) + spaceWidth;
                }
                int prxStart = len;
                if (x - width < clipLeft) { // word is longer than remaining line length
                    x = clipRight;
                    y += lineHeight;
                    force += lineHeight;
                    consumed = i - prxStart;
                    if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                        overflowed = true;
                        force -= lineHeight;
                        len = 0;
                        break;
                    }
                }
                if (len != 0) {
                    if (!measureOnly) {
                        drawMarker(wordBuffer, len, width, x, y);
                    }
                    // spaceWidth is subtracted after every word flushed here, including before a
                    // line break, which then resets x anyway.
                    x = layoutRunAt(x, y, wordBuffer, len, !measureOnly, justify) - spaceWidth;
                } else if (text[i] == 50) {
                    x -= spaceWidth;
                }
                len = 0;
                // A line break resets x to clipRight and moves down one line; consumed becomes the
                // break itself if the new line is refused.
                if (text[i] == 60) {
                    x = clipRight;
                    y += lineHeight;
                    force += lineHeight;
                    if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                        consumed = i;
                        force -= lineHeight;
                        overflowed = true;
                        break;
                    }
                }
                if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                    consumed = i - prxStart;
                    force -= lineHeight;
                    overflowed = true;
                    break;
                }
                // Code 0 ends the text even when end lies further on.
                if (text[i] == 0) {
                    break;
                }
                // Clearing cls after a space means the next code never triggers a class-change
                // flush, since prevCls will be 0.
                if (text[i] == 50) {
                    cls = 0;
                }
            }
        }

        // The last word has no space or break after it, so it is flushed here.
        if (len != 0) {
            int tmp = cursorOffset(wrapOffset, end - prx, x, wordBuffer, len, (byte) 0);
            if (tmp > 0) {
                return tmp;
            }
            callCount++;
            int width = measureCodes(wordBuffer, len, -1);
            if (tmp == -100) {
                return 1000 - (x - width);
            }
            if (tmp == -200) {
                return 1000 - (x - width) + spaceWidth;
            }
            // Wraps without updating consumed, which keeps end unless the bottom check below
            // fails.
            if (x - width < clipLeft) {
                x = clipRight;
                y += lineHeight;
                force += lineHeight;
            }
            // The bottom check runs before drawing, so a last word that would land on a refused
            // line is not drawn, and consumed points at its start.
            if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                consumed = end - len;
                force -= lineHeight;
                overflowed = true;
            } else if (len != 0) {
                if (!measureOnly) {
                    drawMarker(wordBuffer, len, width, x, y);
                }
                x = layoutRunAt(x, y, wordBuffer, len, !measureOnly, justify) - spaceWidth;
            }
        }

        // Saved for measureBytes, which derives a width from it.
        lastEndX = x;
        // In cursor mode, a cursor past every word sits at the final x.
        if (wrapOffset > 0) {
            return 1000 - x;
        }
        // force grows in lineHeight steps. With clipTop 0, lineHeight 18 and bottomLimit 40, the
        // first wrap gives y 18 and force 36. The second gives y 36, and since 54 >= 40,
        // overflowed is set and 36 is returned.
        return force;
    }

    // draw a run using the normal sheet, or the "/R" sheet when justify is set
    private int layoutRunAt(int drawX, int drawY, int[] codes, int runLength, boolean draw, boolean justify) {
        // An empty run leaves the pen where it was.
        if (runLength == 0) {
            return drawX;
        }
        int joinedOffScreenX;
        // The justify flag only selects the second sheet; spacing is not changed here.
        if (justify) {
            if (rGlyphSheet == null) {
                try {
                    // For a sheetPath of "/a.SCI" this loads "/Ra.SCI". A failed load leaves
                    // rGlyphSheet null, and the load is tried again for the next justified word.
                    rGlyphSheet = ImageLoader.loadImage("/R" + sheetPath.substring(1));
                } catch (Exception e0) {
                }
            }
            joinedOffScreenX = drawRunOnImage(drawX, drawY, codes, runLength, draw, rGlyphSheet);
        } else {
            if (glyphSheet == null) {
                try {
                    glyphSheet = ImageLoader.loadImage(sheetPath);
                } catch (Exception e) {
                }
            }
            joinedOffScreenX = drawRunOnImage(drawX, drawY, codes, runLength, draw, glyphSheet);
        }
        // The left edge of the drawn run, which callers use as the next pen x.
        return joinedOffScreenX;
    }

    /**
     * Serves measuring as well as drawing, so even a measuring call loads the sheet if it is not
     * in memory. useOffScreen is passed on as the index whose x is wanted.
     */
    private int drawRunWithSheet(int drawX, int drawY, int[] codes, int runLength, boolean draw, int useOffScreen) {
        if (runLength == 0) {
            return drawX;
        }
        if (glyphSheet == null) {
            try {
                glyphSheet = ImageLoader.loadImage(sheetPath);
            } catch (Exception e) {
            }
        }
        return drawRunOnImageIndexed(drawX, drawY, codes, runLength, draw, glyphSheet, useOffScreen);
    }

    // 1 if the word contains pattern (ignoring diacritics and tatweel), else -1
    private static int containsPattern(int[] word, int wordLength, int[] pattern) {
        if (word == null) {
            return -1;
        }
        if (pattern == null) {
            return -1;
        }
        // Compares the raw length, diacritics included, before anything is skipped.
        if (wordLength < pattern.length) {
            return -1;
        }
        int result = 0;
        int match = 0;
        // Walks the word once, advancing through pattern while codes match and restarting at
        // pattern[0] on a mismatch. Example: word [1, 2, 49, 4] with pattern [2, 4] fails at 1,
        // matches 2, skips 49 and matches 4, giving 1.
        for (int i = 0; i < wordLength; i++) {
            if (i >= word.length) {
                return result;
            }
            // Returns as soon as the whole pattern has matched, ignoring the rest of the word.
            if (match >= pattern.length) {
                return result;
            }
            if ((word[i] > 45 && word[i] < 60) || word[i] == 35) {
                // diacritics and tatweel are skipped
            } else if (word[i] == pattern[match]) {
                result = 1;
                match++;
            } else {
                match = 0;
                result = -1;
            }
        }
        // not long enough
        if (match < pattern.length) {
            return -1;
        }
        return result;
    }

    // 1 if the word (without tatweel) equals pattern, else -1
    private static int equalsPattern(int[] word, int wordLength, int[] pattern) {
        // word must not be null; stripped is as long as the array, not as wordLength.
        int[] stripped = new int[word.length];
        int strippedLength = 0;
        for (int i = 0; i < wordLength; i++) {
            // Only code 35 is removed here, so diacritics still count, unlike in containsPattern.
            if (word[i] != 35) {
                stripped[strippedLength] = word[i];
                strippedLength++;
            }
        }
        if (strippedLength < wordLength) {
            wordLength = strippedLength;
        }
        if (pattern == null) {
            return -1;
        }
        if (wordLength < pattern.length) {
            return -1;
        }
        for (int i = 0; i < wordLength; i++) {
            if (i >= stripped.length) {
                return -1;
            }
            // A stripped word longer than pattern reaches this test and fails, so only equal
            // lengths match. Example: [2, 35, 4] against [2, 4] strips to [2, 4] and returns 1.
            if (i >= pattern.length) {
                return -1;
            }
            if (stripped[i] != pattern[i]) {
                return -1;
            }
        }
        return 1;
    }

    /**
     * Draws with x as the glyph's left edge.
     */
    private void drawGlyph(Image image, int srcX, int width, int x, int y) {
        drawGlyph(image, srcX, width, x, y, false);
    }

    // draw one glyph of the sheet; with fromRight, x is the glyph's right edge
    private void drawGlyph(Image image, int srcX, int width, int x, int y, boolean fromRight) {
        if (graphics == null) {
            return;
        }
        // The clip is set to the glyph's slot and the whole sheet is drawn shifted by srcX, so
        // only that glyph shows. Example: srcX 40, width 6 and x 100 put the sheet at x 60,
        // showing its columns 40..45 at 100..105.
        if (!fromRight) {
            graphics.setClip(x, y, width, lineHeight);
            // The region can only shrink the slot; anything outside it is cut.
            if (regionX1 != regionX2) {
                graphics.clipRect(regionX1, regionY1, regionX2 - regionX1, regionY2 - regionY1);
            }
            graphics.drawImage(image, x - srcX, y, Graphics.LEFT | Graphics.TOP);
            return;
        }
        // Here x is the right edge, so the slot starts at x - width.
        graphics.setClip(x - width, y, width, lineHeight);
        if (regionX1 != regionX2) {
            graphics.clipRect(regionX1, regionY1, regionX2 - regionX1, regionY2 - regionY1);
        }
        graphics.drawImage(image, x - width - srcX, y, Graphics.LEFT | Graphics.TOP);
    }

    private static boolean isDigitCode(int code) {
        // Codes 74..83 are '0'..'9' in encodeText's table.
        if (code > 73 && code < 84) {
            return true;
        }
        return false;
    }

    // word contains a digit?
    private static boolean hasDigitCode(int[] word, int len) {
        // Only the first len codes are scanned; the rest of the array may hold leftovers.
        for (int i = 0; i < len; i++) {
            if (word[i] > 73 && word[i] < 84) {
                return true;
            }
        }
        return false;
    }

    private int drawRunOnImage(int returnX, int returnY, int[] codes, int runLength, boolean draw, Image selectedSheet) {
        // -1 asks for the run's left edge rather than the x of one index.
        return drawRunOnImageIndexed(returnX, returnY, codes, runLength, draw, selectedSheet, -1);
    }

    // core right-to-left run rendering with per-glyph form selection;
    // with offScreenIndex != -1 the x position of that index is returned instead
    private int drawRunOnImageIndexed(int returnX, int returnY, int[] codes, int runLength, boolean draw, Image selectedSheet, int offScreenIndex) {
        if (runLength == 0) {
            return returnX;
        }
        // Works on a copy, so the replacements below leave the caller's codes unchanged.
        int[] words = new int[runLength];
        for (int i = 0; i < runLength; i++) {
            words[i] = codes[i];
        }
        // A lone space advances the pen by spaceWidth + 2 and draws nothing.
        if (runLength == 1 && words[0] == 50) {
            return returnX - (spaceWidth + 2);
        }
        // A run lying entirely above the region is measured but not drawn.
        if (returnY + lineHeight < regionY1 && draw) {
            draw = false;
        }
        int drawX = returnX;
        int f = 0;
        boolean hasNegative = false;
        boolean hasSymbols = false;
        // Negative codes are Latin letters or symbols converted by toFormCode; codes 61..99 are
        // symbols and digits.
        for (int i = 0; i < runLength; i++) {
            if (words[i] < 0) {
                hasNegative = true;
            } else if (words[i] > 60 && words[i] < 100) {
                hasSymbols = true;
            }
        }
        if (hasNegative) { // word contains standard characters: draw with the system font
            if (hasSymbols) {
                // Positive codes are mapped to their left-to-right codes so bytesToText can turn
                // symbols and digits into characters; codes toFormCode does not list stay as they
                // are.
                for (int i = 0; i < runLength; i++) {
                    if (words[i] > 0) {
                        words[i] = toFormCode(words[i]);
                    }
                }
            }
            if (draw && graphics != null) {
                graphics.setColor(0, 0, 0);
                // Without a region, the clip is the box from setBounds down to bottomLimit.
                if (regionX1 + regionX2 + regionY1 + regionY2 != 0) {
                    graphics.setClip(regionX1, regionY1, regionX2 - regionX1, regionY2 - regionY1);
                } else {
                    graphics.setClip(clipLeft, clipTop, clipRight - clipLeft, bottomLimit - clipTop);
                }
            }
            if (graphics != null) {
                graphics.setFont(getFont());
            }
            byte[] cc2 = new byte[runLength];
            for (int i = 0; i < runLength; i++) {
                cc2[i] = (byte) words[i];
            }
            String wrd = bytesToText(cc2);
            // With an index, the string is cut to that many characters, so the width returned is
            // the width of that prefix.
            if (offScreenIndex != -1 && offScreenIndex < runLength) {
                wrd = wrd.substring(0, offScreenIndex);
            }
            char[] cc1 = wrd.toCharArray();
            int strWidth = getFont().charsWidth(cc1, 0, cc1.length);
            if (draw) {
                int partitionWidthLeft = returnX - clipLeft;
                int ydrw = (lineHeight - getFont().getHeight()) / 2;
                int y = returnY;
                // The string is too wide for what is left of the line, so characters are added one
                // by one. Each time the piece reaches the available width, the piece before it is
                // drawn at clipLeft, and the next piece goes one line lower using the full width.
                if (strWidth > partitionWidthLeft) {
                    String msg = "";
                    String msg2 = "";
                    for (int i = 0; i < wrd.length(); i++) {
                        msg2 = msg;
                        msg = msg + wrd.charAt(i);
                        char[] cc33 = msg.toCharArray();
                        if (getFont().charsWidth(cc33, 0, msg.length()) >= partitionWidthLeft) {
                            msg = "" + wrd.charAt(i);
                            if (graphics != null) {
                                graphics.drawString(msg2, clipLeft, y + ydrw, Graphics.LEFT | Graphics.TOP);
                            }
                            y += lineHeight; // line break
                            partitionWidthLeft = clipRight - clipLeft;
                        }
                    }
                    if (!msg.equals("") && graphics != null) {
                        graphics.drawString(msg, clipLeft, y + ydrw, Graphics.LEFT | Graphics.TOP);
                    }
                } else if (graphics != null) {
                    graphics.setColor(0, 0, 0);
                    // Right-aligned, so the string's right end meets returnX, plus one pixel.
                    graphics.drawString(wrd, returnX - strWidth + 1, y + ydrw, Graphics.LEFT | Graphics.TOP);
                }
            }
            // The pen moves by the full string width even when the string was broken over lines
            // above.
            int result = returnX - strWidth;
            if (graphics != null && draw) {
                graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            }
            return result;
        }
        // glyphX has 150 rows, so a first code of 150 or more returns x 0 without drawing.
        if (words[0] >= 150) {
            return 0;
        }
        if (draw && graphics != null) {
            graphics.setGrayScale(0); // black
        }
        // Every case except a run that is a single digit code.
        if (runLength != 1 || words[0] >= 84 || words[0] <= 73) {
            // Form 0 width, used when the run has only one code.
            int containerWd = glyphWidth[words[0]][0];
            if (runLength != 1) {
                int prevI = 0;
                int last = runLength;
                int jj = 0;
                // Pass over the run before drawing. last ends as the index of the final code that
                // can take a joining form: codes up to 45 or from 60, except 38 and 100. Each code
                // 100 records the letter before it in justifyPoints.
                for (int j = 0; j < runLength; j++) { // pre-check breakpoints and tatweels
                    if ((words[j] <= 45 || words[j] >= 60) && words[j] != 38) {
                        if (words[j] == 100) { // tatweel
                            justifyPoints[jj] = last;
                            if (justifyPoints[jj] >= 0) {
                                jj++;
                            }
                        } else {
                            last = j;
                        }
                    }
                }
                // Runs without digits are drawn right to left, glyph by glyph.
                if (!hasDigitCode(words, runLength)) {
                    boolean kickTatweel = false;
                    for (int i = 0; i < runLength; i++) {
                        // Only the first code 100 of a pair shifts the pen 3 pixels; in 100, 100,
                        // 100 the first and third shift and the second does not.
                        if (words[i] == 100 && !kickTatweel) {
                            drawX -= 3; // elongation
                            kickTatweel = true;
                        } else {
                            kickTatweel = false;
                        }
                        if (words[i] < 0) {
                            words[i] = 50;
                        }
                        // Example [2, 2, 2], three joining letters with last = 2: forms 2, 3 and
                        // 1. Example [1, 2], where 1 is not joinable: the second code's form goes
                        // from 1 to 2, and since it is last it becomes 0, standing alone.
                        int form;
                        if (i == 0) {
                            form = 2;
                        } else if (i == runLength - 1) {
                            form = 1;
                        } else {
                            form = 3;
                        }
                        if (i > 0 && !joinable[words[prevI]]) {
                            form = 2;
                        }
                        // last = 0 means no joining code follows the first, so every glyph uses
                        // form 0; [2, 49] draws both codes with form 0.
                        if (last != 0) {
                            if (i == last && i > 0 && !joinable[words[prevI]]) {
                                form = 0;
                            }
                            if (i == last && i > 0 && joinable[words[prevI]]) {
                                form = 1;
                            }
                        } else {
                            form = 0;
                        }
                        // tatweel ends the joined form
                        for (int z = 0; z < jj; z++) {
                            if (justifyPoints[z] == i) {
                                if (form == 3) {
                                    form = 1;
                                } else if (form == 2) {
                                    form = 0;
                                }
                            }
                        }
                        // Diacritics are drawn with form 1 between the pen and pen + width, over
                        // the letter just drawn, and do not move the pen.
                        if (words[i] >= 46 && words[i] <= 59) { // diacritics
                            if (draw) {
                                drawGlyph(selectedSheet, glyphX[words[i]][1], glyphWidth[words[i]][1], drawX + glyphWidth[words[i]][1], returnY, true);
                            }
                        } else {
                            prevI = i;
                            int strWidth = glyphWidth[words[i]][form];
                            if (draw) {
                                drawGlyph(selectedSheet, glyphX[words[i]][form], glyphWidth[words[i]][form], drawX, returnY, true);
                            }
                            // f keeps the pen x before the last glyph at or before offScreenIndex,
                            // which is where that glyph's right edge lies. measureCodes turns it
                            // into the width of the codes before that index.
                            if (offScreenIndex >= i) {
                                f = drawX;
                            }
                            drawX -= strWidth;
                        }
                    }
                    if (offScreenIndex == -1) {
                        return drawX;
                    }
                    return f;
                }
                // word with digits: drawn left-to-right
                for (int i = 0; i < runLength; i++) {
                    if (words[i] == 92) {
                        words[i] = 91;
                    } else if (words[i] == 91) {
                        words[i] = 92;
                    }
                }
                // trimSpaces shifts leading spaces out in place and leaves the kept length in
                // trimmedLength.
                words = trimSpaces(words, runLength);
                int count = trimmedLength;
                // A run starting with a digit and ending with a non-digit has its last code moved
                // to the front: [75, 76, 72] becomes [72, 75, 76].
                if (!isDigitCode(words[count - 1]) && isDigitCode(words[0])) {
                    int tmp = words[count - 1];
                    for (int i = count - 1; i > 0; i--) {
                        words[i] = words[i - 1];
                    }
                    words[0] = tmp;
                }
                int tmp = 0;
                for (int i = 0; i < count; i++) {
                    if (words[i] >= 74 && words[i] <= 83) {
                        tmp += digitWidth[words[i] - 74];
                    } else {
                        tmp += glyphWidth[words[i]][0];
                    }
                }
                // The run is drawn left to right from returnX minus its total width, so it ends at
                // returnX.
                int xx = returnX - tmp;
                for (int i = 0; i < count; i++) {
                    if (offScreenIndex == i) {
                        f = xx;
                    }
                    if (words[i] >= 74 && words[i] <= 83) {
                        if (draw) {
                            // Digits use their digit slot; other codes use form 0 with the right
                            // edge at xx + width, which covers the same span.
                            drawGlyph(selectedSheet, digitOffset[words[i] - 74], digitWidth[words[i] - 74], xx, returnY);
                        }
                        xx += digitWidth[words[i] - 74];
                    } else {
                        if (draw) {
                            drawGlyph(selectedSheet, glyphX[words[i]][0], glyphWidth[words[i]][0], xx + glyphWidth[words[i]][0], returnY, true);
                        }
                        xx += glyphWidth[words[i]][0];
                    }
                }
                if (offScreenIndex != -1) {
                    return f;
                }
                // xx has come back to returnX, so this is the run's left edge.
                return xx - tmp;
            }
            if (draw) {
                drawGlyph(selectedSheet, glyphX[words[0]][0], glyphWidth[words[0]][0], returnX, returnY, true);
            }
            if (offScreenIndex != -1) {
                // For a single non-digit code with an index, the width itself is returned rather
                // than an x.
                return containerWd;
            }
            return returnX - containerWd;
        }
        int digitW = digitWidth[words[0] - 74];
        if (draw) {
            drawGlyph(selectedSheet, digitOffset[words[0] - 74], digitWidth[words[0] - 74], returnX - digitW, returnY);
        }
        if (offScreenIndex != -1) {
            return digitW;
        }
        return returnX - digitW;
    }

    public final int measureString(String text) {
        // The string is measured as one run without wrapping, spaces included, using the codes'
        // signed values.
        byte[] bytes = encodeText(text);
        int length = bytes.length;
        // An empty string measures 0 without loading the sheet.
        if (length == 0) {
            return 0;
        }
        int[] codes = new int[length];
        for (int i = 0; i < length; i++) {
            codes[i] = bytes[i];
        }
        return measureCodes(codes, length, -1);
    }

    // width of a run of codes; glyphWidthLimit limits the measured index
    public final int measureCodes(int[] codes, int len, int glyphWidthLimit) {
        // A limit equal to the length means the whole run.
        if (glyphWidthLimit == len) {
            glyphWidthLimit = -1;
        }
        if (len == 0) {
            return 0;
        }
        // A non-drawing pass from x 2000 at y 0; the width is 2000 minus the returned left edge.
        // Example: form widths 5 and 7 return 1988, a width of 12.
        return 2000 - drawRunWithSheet(2000, 0, codes, len, false, glyphWidthLimit);
    }

    // measure pixel width of byte array
    public final int measureBytes(byte[] text, int to) {
        if (text == null) {
            return 0;
        }
        // bottomLimit stays at 1030 after the call. With the layout starting at y 100, that allows
        // about 930 pixels of lines before overflowing.
        bottomLimit = 1030;
        // Measure-only layout from x 1000; the result is how far left the last line reached,
        // including one trailing spaceWidth. Example: a single word 30 wide with spaceWidth 2
        // gives 32. A to of 0 measures the whole array.
        layoutBytes(text, true, 1000, 100, 0, to, 0, 0);
        return 1000 - lastEndX;
    }

    public final void drawBytes(byte[] text, int left, int right, int top, Graphics g) {
        // Draws centred between left and right at top, then sets graphics back to null so later
        // calls only measure.
        setGraphics(g);
        drawCenteredBytes(g, text, left, top, right - left);
        this.graphics = null;
    }

    public final int layoutBytes(byte[] text, boolean dontDraw, int startX) {
        // Lays out the whole array from clipRight and clipTop.
        return layoutBytes(text, dontDraw, 0, text.length);
    }

    private static boolean isSeparator(byte code) {
        // Parentheses stay inside words even though they lie in the symbol range below.
        if (code == 66) {
            return false;
        }
        if (code == 67) {
            return false;
        }
        if (code == 50) { // space
            return true;
        }
        if (code == 34) {
            return true;
        }
        // This range also holds the digits 74..83, so callers that treat digits differently test
        // them separately.
        if (code > 60 && code < 128) {
            return true;
        }
        return false;
    }

    public final int getLineHeight() {
        return lineHeight;
    }

    // encoded byte array to display string
    public final String bytesToText(byte[] text) {
        // Codes without a mapping become '\0' chars here; codesToText drops them instead. The
        // lam-alef code 40 gives back its two letters.
        String ret = "";
        // Negative bytes become 128..255 inside codeToChar, so Latin codes decode to their
        // letters.
        for (byte b : text) {
            ret += b == 40 ? "\u0644\u0627" : String.valueOf(codeToChar(b));
        }
        return ret;
    }

    public final String codesToText(int[] text, int len) {
        String ret = "";
        // Code 40 has no case in codeToChar and is dropped here, unlike in bytesToText, which
        // expands it.
        for (int i = 0; i < len; i++) {
            char c = codeToChar(text[i]);
            if (c != '\0') {
                ret += c;
            }
        }
        return ret;
    }

    public final String bytesToTextAlt(byte[] text) {
        String ret = "";
        for (byte b : text) {
            // Uses the wider table, so diacritics, code 35 and code 100 also decode; unmapped
            // codes are dropped.
            char c = codeToCharAlt(b);
            if (b == 40) {
                ret += "\u0644\u0627";
            } else if (c != '\0') {
                ret += c;
            }
        }
        return ret;
    }

    // font code to Unicode char
    private static char codeToChar(int code) {
        // Signed bytes are folded into 0..255 so byte and int callers share one table.
        int c = code;
        if (code < 0) {
            c = code + 256;
        }
        switch (c) {
            case 1: return '\u0627';
            case 2: return '\u0628';
            case 3: return '\u067e';
            case 4: return '\u062a';
            case 5: return '\u062b';
            case 6: return '\u062c';
            case 7: return '\u0686';
            case 8: return '\u062d';
            case 9: return '\u062e';
            case 10: return '\u062f';
            case 11: return '\u0630';
            case 12: return '\u0631';
            case 13: return '\u0632';
            case 14: return '\u0698';
            case 15: return '\u0633';
            case 16: return '\u0634';
            case 17: return '\u0635';
            case 18: return '\u0636';
            case 19: return '\u0637';
            case 20: return '\u0638';
            case 21: return '\u0639';
            case 22: return '\u063a';
            case 23: return '\u0641';
            case 24: return '\u0642';
            case 25: return '\u06a9';
            case 26: return '\u06af';
            case 27: return '\u0644';
            case 28: return '\u0645';
            case 29: return '\u0646';
            case 30: return '\u0648';
            case 31: return '\u0647';
            case 32: return '\u06cc';
            case 33: return '\u0622';
            case 34: return '\u060c';
            case 37: return '\u0625';
            case 38: return '\u0621';
            case 41: return '\u0629';
            case 42: return '\u06c0';
            case 43: return '\u0623';
            case 44: return '\u0624';
            case 45: return '\u0626';
            case 50: return ' ';
            case 60: return '\n';
            case 61: return '#';
            case 62: return '$';
            case 63: return '%';
            case 64: return '&';
            case 65: return ',';
            case 66: return '(';
            case 67: return ')';
            case 68: return '*';
            case 69: return '+';
            case 71: return '-';
            case 72: return '.';
            case 73: return '/';
            case 74: return '0';
            case 75: return '1';
            case 76: return '2';
            case 77: return '3';
            case 78: return '4';
            case 79: return '5';
            case 80: return '6';
            case 81: return '7';
            case 82: return '8';
            case 83: return '9';
            case 84: return ':';
            case 85: return ';';
            case 86: return '<';
            case 87: return '=';
            case 88: return '>';
            // Code 89 decodes to U+00BF here but to U+061F in codeToCharAlt.
            case 89: return '\u00bf';
            case 90: return '@';
            case 91: return '[';
            case 92: return ']';
            case 93: return '\\';
            case 94: return '^';
            case 95: return '_';
            case 96: return '\'';
            case 97: return '{';
            case 98: return '}';
            case 99: return '|';
            case 101: return '~';
            case 103: return '\u00bb';
            case 104: return '\u00ab';
            case 105: return '"';
            case 106: return '\u00f7';
            case 109: return '\u00d7';
            case 110: return '!';
            case 111: return '\u00ba';
            case 112: return '?';
            // Codes 128..179 are the Latin letters that encodeText produces as -128..-77.
            case 128: return 'a';
            case 129: return 'b';
            case 130: return 'c';
            case 131: return 'd';
            case 132: return 'e';
            case 133: return 'f';
            case 134: return 'g';
            case 135: return 'h';
            case 136: return 'i';
            case 137: return 'j';
            case 138: return 'k';
            case 139: return 'l';
            case 140: return 'm';
            case 141: return 'n';
            case 142: return 'o';
            case 143: return 'p';
            case 144: return 'q';
            case 145: return 'r';
            case 146: return 's';
            case 147: return 't';
            case 148: return 'u';
            case 149: return 'v';
            case 150: return 'w';
            case 151: return 'x';
            case 152: return 'y';
            case 153: return 'z';
            case 154: return 'A';
            case 155: return 'B';
            case 156: return 'C';
            case 157: return 'D';
            case 158: return 'E';
            case 159: return 'F';
            case 160: return 'G';
            case 161: return 'H';
            case 162: return 'I';
            case 163: return 'J';
            case 164: return 'K';
            case 165: return 'L';
            case 166: return 'M';
            case 167: return 'N';
            case 168: return 'O';
            case 169: return 'P';
            case 170: return 'Q';
            case 171: return 'R';
            case 172: return 'S';
            case 173: return 'T';
            case 174: return 'U';
            case 175: return 'V';
            case 176: return 'W';
            case 177: return 'X';
            case 178: return 'Y';
            case 179: return 'Z';
            // Codes 180..226 are the left-to-right symbol codes produced by toFormCode.
            case 180: return '0';
            case 181: return '1';
            case 182: return '2';
            case 183: return '3';
            case 184: return '4';
            case 185: return '5';
            case 186: return '6';
            case 187: return '7';
            case 188: return '8';
            case 189: return '9';
            case 190: return '.';
            case 191: return '-';
            case 192: return '_';
            case 193: return '/';
            case 194: return '\\';
            case 195: return '@';
            case 196: return '(';
            case 197: return ')';
            case 198: return '>';
            case 199: return '<';
            case 200: return '+';
            case 201: return '\'';
            case 202: return ':';
            case 203: return '$';
            case 204: return ';';
            case 205: return '&';
            case 206: return '%';
            case 207: return '#';
            case 208: return '!';
            case 209: return '?';
            case 210: return '=';
            case 211: return '~';
            case 212: return '_';
            case 213: return '*';
            case 214: return ';';
            case 215: return '[';
            case 216: return ']';
            case 217: return '^';
            case 218: return '{';
            case 219: return '}';
            case 220: return '|';
            case 225: return ' ';
            case 226: return ',';
            default: return '\0';
        }
    }

    // like codeToChar, also mapping diacritics, tatweel and the Arabic question mark
    private static char codeToCharAlt(int code) {
        int c = code;
        if (code < 0) {
            c = code + 256;
        }
        switch (c) {
            case 1: return '\u0627';
            case 2: return '\u0628';
            case 3: return '\u067e';
            case 4: return '\u062a';
            case 5: return '\u062b';
            case 6: return '\u062c';
            case 7: return '\u0686';
            case 8: return '\u062d';
            case 9: return '\u062e';
            case 10: return '\u062f';
            case 11: return '\u0630';
            case 12: return '\u0631';
            case 13: return '\u0632';
            case 14: return '\u0698';
            case 15: return '\u0633';
            case 16: return '\u0634';
            case 17: return '\u0635';
            case 18: return '\u0636';
            case 19: return '\u0637';
            case 20: return '\u0638';
            case 21: return '\u0639';
            case 22: return '\u063a';
            case 23: return '\u0641';
            case 24: return '\u0642';
            case 25: return '\u06a9';
            case 26: return '\u06af';
            case 27: return '\u0644';
            case 28: return '\u0645';
            case 29: return '\u0646';
            case 30: return '\u0648';
            case 31: return '\u0647';
            case 32: return '\u06cc';
            case 33: return '\u0622';
            case 34: return '\u060c';
            // Unlike codeToChar, this table has cases for 35, the diacritics 46..54 and 100.
            case 35: return '\u0640';
            case 37: return '\u0625';
            case 38: return '\u0621';
            case 41: return '\u0629';
            case 42: return '\u06c0';
            case 43: return '\u0623';
            case 44: return '\u0624';
            case 45: return '\u0626';
            case 46: return '\u064b';
            case 47: return '\u064c';
            case 48: return '\u064d';
            case 49: return '\u064e';
            case 50: return ' ';
            case 51: return '\u0650';
            case 52: return '\u0651';
            case 53: return '\u0652';
            case 54: return '\u064f';
            case 60: return '\n';
            case 61: return '#';
            case 62: return '$';
            case 63: return '%';
            case 64: return '&';
            case 65: return ',';
            case 66: return '(';
            case 67: return ')';
            case 68: return '*';
            case 69: return '+';
            case 71: return '-';
            case 72: return '.';
            case 73: return '/';
            case 74: return '0';
            case 75: return '1';
            case 76: return '2';
            case 77: return '3';
            case 78: return '4';
            case 79: return '5';
            case 80: return '6';
            case 81: return '7';
            case 82: return '8';
            case 83: return '9';
            case 84: return ':';
            case 85: return ';';
            case 86: return '<';
            case 87: return '=';
            case 88: return '>';
            case 89: return '\u061f';
            case 90: return '@';
            case 91: return '[';
            case 92: return ']';
            case 93: return '\\';
            case 94: return '^';
            case 95: return '_';
            case 96: return '\'';
            case 97: return '{';
            case 98: return '}';
            case 99: return '|';
            case 100: return ' ';
            case 101: return '~';
            case 103: return '\u00bb';
            case 104: return '\u00ab';
            case 105: return '"';
            case 106: return '\u00f7';
            case 109: return '\u00d7';
            case 110: return '!';
            case 111: return '\u00ba';
            case 112: return '?';
            case 128: return 'a';
            case 129: return 'b';
            case 130: return 'c';
            case 131: return 'd';
            case 132: return 'e';
            case 133: return 'f';
            case 134: return 'g';
            case 135: return 'h';
            case 136: return 'i';
            case 137: return 'j';
            case 138: return 'k';
            case 139: return 'l';
            case 140: return 'm';
            case 141: return 'n';
            case 142: return 'o';
            case 143: return 'p';
            case 144: return 'q';
            case 145: return 'r';
            case 146: return 's';
            case 147: return 't';
            case 148: return 'u';
            case 149: return 'v';
            case 150: return 'w';
            case 151: return 'x';
            case 152: return 'y';
            case 153: return 'z';
            case 154: return 'A';
            case 155: return 'B';
            case 156: return 'C';
            case 157: return 'D';
            case 158: return 'E';
            case 159: return 'F';
            case 160: return 'G';
            case 161: return 'H';
            case 162: return 'I';
            case 163: return 'J';
            case 164: return 'K';
            case 165: return 'L';
            case 166: return 'M';
            case 167: return 'N';
            case 168: return 'O';
            case 169: return 'P';
            case 170: return 'Q';
            case 171: return 'R';
            case 172: return 'S';
            case 173: return 'T';
            case 174: return 'U';
            case 175: return 'V';
            case 176: return 'W';
            case 177: return 'X';
            case 178: return 'Y';
            case 179: return 'Z';
            case 180: return '0';
            case 181: return '1';
            case 182: return '2';
            case 183: return '3';
            case 184: return '4';
            case 185: return '5';
            case 186: return '6';
            case 187: return '7';
            case 188: return '8';
            case 189: return '9';
            case 190: return '.';
            case 191: return '-';
            case 192: return '_';
            case 193: return '/';
            case 194: return '\\';
            case 195: return '@';
            case 196: return '(';
            case 197: return ')';
            case 198: return '>';
            case 199: return '<';
            case 200: return '+';
            case 201: return '\'';
            case 202: return ':';
            case 203: return '$';
            case 204: return ';';
            case 205: return '&';
            case 206: return '%';
            case 207: return '#';
            case 208: return '!';
            case 209: return '?';
            case 210: return '=';
            case 211: return '~';
            case 212: return '_';
            case 213: return '*';
            case 214: return ';';
            case 215: return '[';
            case 216: return ']';
            case 217: return '^';
            case 218: return '{';
            case 219: return '}';
            case 220: return '|';
            case 225: return ' ';
            case 226: return ',';
            default: return '\0';
        }
    }

    // map a symbol/digit code to its left-to-right counterpart
    private static int toFormCode(int val) {
        // Codes outside the table come back unchanged. Callers cast the result to byte, so
        // 180..226 turn negative and charClass and hasNegativeCode then treat them as Latin. Code
        // 50 gives -31, which codeToChar reads as 225, a space.
        switch (val) {
            case 34: return 226;
            case 50: return -31;
            case 61: return 207;
            case 62: return 203;
            case 63: return 206;
            case 64: return 205;
            case 65: return 50;
            case 66: return 196;
            case 67: return 197;
            case 68: return 213;
            case 69: return 200;
            case 70: return 50;
            case 71: return 191;
            case 72: return 190;
            case 73: return 193;
            // Digits 74..83 map to 180..189, which codeToChar decodes to '0'..'9'.
            case 74: return 180;
            case 75: return 181;
            case 76: return 182;
            case 77: return 183;
            case 78: return 184;
            case 79: return 185;
            case 80: return 186;
            case 81: return 187;
            case 82: return 188;
            case 83: return 189;
            case 84: return 202;
            case 85: return 214;
            case 86: return 199;
            case 87: return 210;
            case 88: return 198;
            case 89: return 209;
            case 90: return 195;
            case 91: return 215;
            case 92: return 216;
            case 93: return 201;
            case 94: return 217;
            case 95: return 192;
            case 96: return 194;
            case 97: return 218;
            case 98: return 219;
            case 99: return 220;
            default: return val;
        }
    }

    public final int measureText(String s) {
        byte[] bytes = encodeText(s);
        // Encodes the text, then runs the paragraph layout, which also draws rows through
        // graphics. graphics must be set, because it is called directly here and inside that
        // layout. Returns the height used.
        int result = layoutWrappedStream(new ByteStream(bytes), 0, bytes.length, 0, 0, false);
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        return result;
    }

    public final int drawCentered(Graphics g, String text, int clipLeft, int clipTop, int width) {
        try {
            // Only this variant clears the region first; drawCenteredQuiet and drawCenteredBytes
            // keep it.
            resetRegion();
            setGraphics(g);
            byte[] bytes = encodeText(text);
            // measureBytes also sets bottomLimit, which is overwritten below.
            int center = measureBytes(bytes, bytes.length);
            // The right edge is placed so the text ends up centred. Example: clipLeft 10, width
            // 100 and text 40 wide give clipRight 80, so the text spans 40..80 inside 10..110.
            int clipRight = clipLeft + (width - center) / 2 + center;
            // Text wider than the box is right-aligned at the box edge and wraps, but only one
            // line is allowed.
            if (center > width) {
                clipRight = clipLeft + width;
            }
            setBounds(clipLeft, clipRight, clipTop);
            bottomLimit = clipTop + lineHeight + 1;
            // Draws the whole array; the method returns the right edge it used.
            layoutBytes(bytes, 0, bytes.length);
            return clipRight;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same as drawCentered, except the drawing region is kept.
     */
    public final int drawCenteredQuiet(Graphics g, String text, int clipLeft, int clipTop, int width) {
        try {
            setGraphics(g);
            byte[] bytes = encodeText(text);
            int center = measureBytes(bytes, bytes.length);
            int clipRight = clipLeft + (width - center) / 2 + center;
            if (center > width) {
                clipRight = clipLeft + width;
            }
            setBounds(clipLeft, clipRight, clipTop);
            bottomLimit = clipTop + lineHeight + 1;
            layoutBytes(bytes, 0, bytes.length);
            return clipRight;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same centring for codes that are already encoded, with no exception handling.
     */
    public final int drawCenteredBytes(Graphics g, byte[] bytes, int clipLeft, int clipTop, int width) {
        setGraphics(g);
        int center = measureBytes(bytes, bytes.length);
        int clipRight = clipLeft + (width - center) / 2 + center;
        if (center > width) {
            clipRight = clipLeft + width;
        }
        setBounds(clipLeft, clipRight, clipTop);
        bottomLimit = clipTop + lineHeight + 1;
        layoutBytes(bytes, 0, bytes.length);
        return clipRight;
    }

    public static int[] bytesToCodes(byte[] codes) {
        int[] ret = new int[codes.length];
        for (int i = 0; i < ret.length; i++) {
            // Keeps the sign of each byte, so Latin codes stay negative.
            ret[i] = codes[i];
        }
        return ret;
    }

    // strip leading and trailing spaces; the new length is left in trimmedLength
    private int[] trimSpaces(int[] word, int length) {
        this.trimmedLength = length;
        // Each leading space shifts the whole array left by one, so the last slot keeps its old
        // value, and the kept length drops by one each time.
        while (word[0] == 50) { // remove starting space
            for (int i = 0; i < word.length - 1; i++) {
                word[i] = word[i + 1];
            }
            this.trimmedLength--;
        }
        // Trailing spaces are only excluded from trimmedLength; the array is not changed.
        while (word[this.trimmedLength - 1] == 50) { // remove final space
            this.trimmedLength--;
        }
        return word;
    }

    private static boolean hasNegativeCode(int[] codes, int len) {
        for (int i = 0; i < len; i++) {
            // Negative codes are Latin letters, or symbols converted by toFormCode and then cast
            // to byte.
            if (codes[i] < 0) {
                return true;
            }
        }
        return false;
    }

    // largest system font that fits the line height
    private Font getFont() {
        if (this.cachedFont == null) {
            // Tries large, then medium, then small; small is kept even when it is still taller
            // than lineHeight.
            Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            try {
                if (font.getHeight() > this.lineHeight) {
                    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                }
                if (font.getHeight() > this.lineHeight) {
                    font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                }
            } catch (Exception e) {
            }
            // Cached until setGraphics clears it.
            this.cachedFont = font;
        }
        return this.cachedFont;
    }

    public final int measureStream(ByteCursor stream, boolean dontDraw, int x, int y, int from, int to, int justifyFromIndex, int justifyToIndex) {
        // Passes 0, 0 as the justification range and false for selecting, so fresh-line fitting is
        // on.
        return measureStream(stream, dontDraw, x, y, from, to, 0, 0, false);
    }

    // lays out text read from a stream; returns the height used
    public final int measureStream(ByteCursor streamReading, boolean dontDraw, int startX, int startY, int from, int to, int justifyFromIndex, int justifyToIndex, boolean selecting) {
        // Every slot is first set to -100, then the first ten to to, so unused early entries read
        // as the end.
        for (int n = 0; n < 100; n++) {
            breakPositions[n] = -100;
        }
        int clipW = 0;
        int clipH = 0;
        int clipX = 0;
        int clipY = 0;
        // The clip is saved only when drawing; the finally block restores it even if reading
        // throws.
        if (!dontDraw && graphics != null) {
            clipW = graphics.getClipWidth();
            clipH = graphics.getClipHeight();
            clipX = graphics.getClipX();
            clipY = graphics.getClipY();
        }
        try {
            overflowed = false;
            callCount = 0;
            int x = startX;
            if (startX < 0) {
                x = clipRight;
                startX = clipRight;
            }
            int y = startY;
            if (startY < 0) {
                y = clipTop;
            }
            int len = 0;
            int height = lineHeight;
            int cls = 0;
            boolean justify = justifyFromIndex == 1 && streamReading.length() == 1 && justifyToIndex == 1;
            // -1 means up to the stream's length.
            if (to == -1) {
                to = streamReading.length();
            }
            this.consumed = from;
            // Reading starts at from; the loop below runs through to, inclusive.
            streamReading.seek(from);
            int lastWordStart = -1;
            String name = "";
            String fitted = "";
            boolean freshLine = true;
            segmentIndex = 0;
            int lineStartX = startX;
            boolean pendingFit = false;
            for (int n = 0; n < 10; n++) {
                breakPositions[n] = to;
            }
            for (int i = from; i <= to; i++) {
                byte b = streamReading.readByte();
                // Code 0 ends the text; consumed becomes to and the height so far is returned.
                if (b == 0) { // end of text
                    this.consumed = to;
                    breakPositions[segmentIndex] = to;
                    return height;
                }
                if (!selecting) {
                    // text at the start of a line is measured with the system font
                    if (freshLine && b != 60) {
                        if (!isTextChar(b)) {
                            freshLine = false;
                            name = "";
                        } else {
                            pendingFit = true;
                            cls = 2;
                            if (b == 50) {
                                // Records the stream position after reading the latest space,
                                // where the line may be broken.
                                lastWordStart = (int) streamReading.position;
                            }
                            name = name + codeToCharAlt(toFormCode(SdkUtils.toUnsigned(b)));
                            fitted = name;
                            // Keeps gathering while name fits between the line start and clipLeft,
                            // or while no space has been seen yet.
                            if (getFont().stringWidth(name) <= lineStartX - clipLeft || lastWordStart == -1) {
                                this.consumed = i;
                                continue;
                            }
                            // exceeding the line length: rewind to the last space
                            if (lastWordStart != -1) {
                                // Too wide: reading resumes at the recorded position, because the
                                // loop's i++ brings i back to it, and this code is handled as a
                                // line break.
                                i = lastWordStart - 1;
                                streamReading.seek(lastWordStart);
                            }
                            b = 60;
                            cls = 0;
                            pendingFit = false;
                        }
                    }
                    lastWordStart = -1;
                    // Once gathering ends, x moves left past the gathered text plus spaceWidth; in
                    // this method those codes only affect x.
                    if (pendingFit) {
                        pendingFit = false;
                        if (!fitted.trim().equals("")) {
                            x = lineStartX - getFont().stringWidth(fitted.trim()) - spaceWidth;
                        }
                    }
                }
                // Only the first line starts at startX; later lines start at clipRight.
                lineStartX = clipRight;
                int prevCls = cls;
                cls = charClass(b);
                if (isSeparator(b)) {
                    if (prevCls == 2 && hasNegativeCode(wordBuffer, len)) {
                        // peekBreakCode reads ahead on the stream and puts the position back, so
                        // the main read order is kept.
                        if (isBreakChar(peekBreakCode(streamReading, to))) {
                            b = (byte) toFormCode(b);
                            cls = 2;
                        }
                    } else {
                        // Here any separator after a word that is not a Latin left-to-right word
                        // joins class 2.
                        cls = 2;
                    }
                }
                // Space, 0 and line break flush the word; other codes are stored, with a flush
                // first when the class changes.
                if (b != 50 && b != 0 && b != 60) {
                    if (cls != prevCls && prevCls != 0) {
                        callCount++;
                        int lineW = measureCodes(wordBuffer, len, -1);
                        if (x - lineW < clipLeft) {
                            x = clipRight;
                            y += lineHeight;
                            height += lineHeight;
                            // The new line starts at the first code of the word that did not fit.
                            breakPositions[segmentIndex] = i - len;
                            segmentIndex++;
                            freshLine = true;
                            name = "";
                        }
                        if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                            overflowed = true;
                            height -= lineHeight;
                            len = 0;
                            break;
                        }
                        if (len != 0) {
                            // Measuring only moves x by the width; drawing goes through
                            // layoutRunAt.
                            if (dontDraw) {
                                x -= lineW;
                            } else {
                                x = layoutRunAt(x, y, wordBuffer, len, !dontDraw, justify);
                            }
                            this.consumed = i;
                            if (b == 50) {
                                x -= spaceWidth;
                            }
                        } else if (b == 50) {
                            x -= spaceWidth;
                        }
                        len = 0;
                        if (b == 60) {
                            x = clipRight;
                            y += lineHeight;
                            height += lineHeight;
                            // The next line starts after the break.
                            breakPositions[segmentIndex] = i + 1;
                            segmentIndex++;
                            freshLine = true;
                            name = "";
                            if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                                this.consumed++;
                                height -= lineHeight;
                                overflowed = true;
                                break;
                            }
                        }
                        if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                            height -= lineHeight;
                            overflowed = true;
                            break;
                        }
                    }
                    wordBuffer[len] = b;
                    justify = justifyFromIndex <= i && i <= justifyToIndex;
                    if (i == 0 && justifyFromIndex == 0 && justifyToIndex == 0) {
                        justify = false;
                    }
                    // mirror brackets for right-to-left drawing
                    if (wordBuffer[len] == 66) {
                        wordBuffer[len] = 67;
                    } else if (wordBuffer[len] == 67) {
                        wordBuffer[len] = 66;
                    }
                    if (wordBuffer[len] == 97) {
                        wordBuffer[len] = 98;
                    } else if (wordBuffer[len] == 98) {
                        wordBuffer[len] = 97;
                    }
                    // Caps len at 24, keeping wordBuffer indexes in range.
                    if (len >= 23) {
                        len = 23;
                    }
                    len++;
                } else {
                    callCount++;
                    // Same flush as above, with spaceWidth after the word.
                    int lineW = measureCodes(wordBuffer, len, -1);
                    if (x - lineW < clipLeft) {
                        x = clipRight;
                        y += lineHeight;
                        height += lineHeight;
                        breakPositions[segmentIndex] = i - len;
                        segmentIndex++;
                        freshLine = true;
                        name = "";
                    }
                    if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                        overflowed = true;
                        height -= lineHeight;
                        len = 0;
                        break;
                    }
                    if (len != 0) {
                        if (dontDraw) {
                            x = x - lineW - spaceWidth;
                        } else {
                            x = layoutRunAt(x, y, wordBuffer, len, !dontDraw, justify) - spaceWidth;
                        }
                        this.consumed = i;
                    } else if (b == 50) {
                        x -= spaceWidth;
                    }
                    len = 0;
                    if (b == 60) {
                        x = clipRight;
                        y += lineHeight;
                        height += lineHeight;
                        breakPositions[segmentIndex] = i + 1;
                        segmentIndex++;
                        freshLine = true;
                        name = "";
                        // consumed points at the break, and one past it when the new line is
                        // refused.
                        this.consumed = i;
                        if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                            this.consumed++;
                            height -= lineHeight;
                            overflowed = true;
                            break;
                        }
                    }
                    if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                        height -= lineHeight;
                        overflowed = true;
                        break;
                    }
                    if (b == 0) {
                        break;
                    }
                    if (b == 50) {
                        cls = 0;
                    }
                }
            }
            // Flushes the last word, which had no space or break after it.
            if (len != 0) {
                callCount++;
                if (x - measureCodes(wordBuffer, len, -1) < clipLeft) {
                    x = clipRight;
                    y += lineHeight;
                    height += lineHeight;
                }
                if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                    height -= lineHeight;
                    overflowed = true;
                    return height;
                }
                if (len != 0) {
                    if (!dontDraw) {
                        layoutRunAt(x, y, wordBuffer, len, !dontDraw, justify);
                    }
                    // consumed and breakPositions move past the final word.
                    this.consumed = this.consumed + len + 1;
                    breakPositions[segmentIndex] = this.consumed + len;
                    segmentIndex++;
                }
            }
            return height;
        } finally {
            // Restores the caller's clip after drawing, on every exit.
            if (!dontDraw && graphics != null) {
                graphics.setClip(clipX, clipY, clipW, clipH);
            }
        }
    }

    // next code that is not a separator (digits count), without moving the stream
    private int peekBreakCode(ByteCursor streamReading, int end) {
        // Reads up to and including end and returns the first code that is not a separator, with
        // digits also counting as found. The position is put back either way, and 0 means nothing
        // was found.
        int start = (int) streamReading.position;
        while ((int) streamReading.position <= end) {
            int b = streamReading.read();
            if (!isSeparator((byte) b) || b >= 74 && b <= 83) {
                streamReading.seek(start);
                return b;
            }
        }
        streamReading.seek(start);
        return 0;
    }

    private static boolean isBreakChar(int code) {
        // Digits, codes above 128, line break (60) and 0 count as break codes; 128 itself does
        // not.
        if (code > 73 && code < 84) {
            return true;
        }
        if (code > 128) {
            return true;
        }
        if (code == 60) { // line break
            return true;
        }
        if (code == 0) { // termination
            return true;
        }
        return false;
    }

    private static boolean isTextChar(byte code) {
        // Codes below 50 other than 34 are the Arabic-script letters and diacritics of encodeText,
        // so they end system-font gathering. Negative codes, space, 34 and codes from 50 up are
        // accepted. Example: 2 gives false, while 50 and -128 give true.
        if (code < 0) {
            return true;
        }
        if (code < 50 && code != 34) {
            return false;
        }
        return true;
    }

    // character class: 2 = digits/left-to-right, 8 = symbols, 1 = letters, 3 = other
    private int charClass(int code) {
        // Examples: 2 gives 1, 75 gives 2, 72 gives 8, 69 gives 2 and -128 gives 2. Space (50) and
        // line break (60) land in class 1 because no other test catches them.
        int cls;
        if (code < 0) {
            cls = 2;
        } else if ((code > 73 && code < 84) || (byte) code < 0 || (byte) code == (byte) 'E' || (byte) code == (byte) '['
                || (byte) code == (byte) '\\' || (byte) code == (byte) 'G') {
            // The char literals compare as byte values 69, 91, 92 and 71, which encodeText gives
            // to '+', '[', ']' and '-', so those symbols stay in left-to-right runs. (byte) code <
            // 0 covers codes 128..255.
            cls = 2;
        } else {
            // 34, 61..73 and 84..119 are symbols (8). Other codes from 1 to 149 are letters (1),
            // and 0 gives 3.
            cls = ((byte) code == 34 || ((byte) code > 60 && (byte) code < 74) || ((byte) code > 83 && (byte) code < 120)) ? 8
                    : (code < 150 && code > 0 ? 1 : 3);
        }
        return cls;
    }

    // if any code is negative, turn codes above 128 into negative byte values
    private static void normalizeBytes(int[] codes, int len) {
        // Acts only when at least one code is negative, meaning the word holds Latin codes.
        boolean hasNegative = false;
        for (int i = 0; i < len; i++) {
            if (codes[i] < 0) {
                hasNegative = true;
            }
        }
        if (!hasNegative) {
            return;
        }
        for (int i = 0; i < len; i++) {
            // Codes above 128 become their signed byte values, so 180 gives -76 and the whole word
            // uses one convention before measuring; 128 itself is left alone.
            if (codes[i] > 128) {
                codes[i] -= 256;
            }
        }
    }

    // breaks the stream into justified lines and draws them; returns the height used
    private int layoutWrappedStream(ByteCursor stream, int from, int to, int selFrom, int selTo, boolean measureOnly) {
        // Two passes. The first reads the stream, finds the rows and stores word positions and
        // widths without drawing; the second draws each row.
        try {
            // Clears the first 50 rows of every table, because rows and word slots are indexed
            // directly by row number.
            for (int i = 0; i < 50; i++) {
                lineSegmentCounts[i] = 0;
                lineWidths[i] = 0;
                lineStarts[i] = 0;
                lineBreakFlags[i] = false;
                for (int k = 0; k < 50; k++) {
                    segmentLength[i][k] = 0;
                    segmentStart[i][k] = 0;
                }
            }
            for (int i = 0; i < 100; i++) {
                breakPositions[i] = to;
            }
            callCount = 0;
            int wordIndex = 0;
            int x = clipRight;
            int y = clipTop;
            int len = 0;
            int width = 0;
            int begin = from;
            int end = to;
            // Equal offsets mean the whole stream.
            if (from == to) {
                begin = 0;
                end = stream.length();
            }
            // Row numbers start at 1, matching the tables.
            int line = 1;
            lineStarts[1] = begin;
            int cls = 0;
            int prevCls = 0;
            int lastSpace = -1;
            stream.seek(begin);
            String text = "";
            String fitted = "";
            segmentIndex = 0;
            boolean freshLine = true;
            boolean pendingFit = false;
            int pos;
            for (pos = begin; pos < end; pos++) {
                byte code = stream.readByte();
                if (code == 0) {
                    consumed = end;
                    breakPositions[segmentIndex] = end;
                    consumed = end;
                    segmentIndex++;
                    break;
                }
                // text at the start of a line is measured with the system font
                if (freshLine && code != 60) {
                    if (!isTextChar(code)) {
                        text = "";
                    } else {
                        pendingFit = true;
                        cls = 2;
                        if (code == 50) {
                            lastSpace = (int) stream.position;
                        }
                        text = text + codeToCharAlt(toFormCode(SdkUtils.toUnsigned(code)));
                        fitted = text;
                        if (getFont().stringWidth(text) <= clipRight - clipLeft || lastSpace == -1) {
                            continue;
                        }
                        if (lastSpace != -1) {
                            // Reading goes back to the recorded position after the last space, and
                            // this code becomes a line break.
                            pos = lastSpace - 1;
                            stream.seek(lastSpace);
                        }
                        code = 60;
                        prevCls = 2;
                        cls = 0;
                        pendingFit = false;
                    }
                }
                lastSpace = -1;
                if (pendingFit) {
                    pendingFit = false;
                    if (!fitted.trim().equals("")) {
                        // The gathered text is re-encoded into wordBuffer as the row's first word,
                        // capped at 50 codes, so it is measured along with the row.
                        byte[] bs = encodeText(fitted);
                        len = bs.length;
                        if (len > 50) {
                            len = 50;
                        }
                        for (int k = 0; k < len; k++) {
                            wordBuffer[k] = bs[k];
                        }
                        prevCls = 2;
                        cls = 2;
                    }
                }
                freshLine = false;
                // prevCls remembers the class of the code before this one.
                if (cls != 5 || code != 50) {
                    prevCls = cls;
                }
                cls = charClass(code);
                if (isSeparator(code)) {
                    // A separator after a Latin word, or at a word start (prevCls 0), switches to
                    // left to right when the next real code does.
                    if (prevCls == 2 && hasNegativeCode(wordBuffer, len) || prevCls == 0) {
                        if (isBreakChar(peekBreakCode(stream, to))) {
                            code = (byte) toFormCode(code);
                            cls = 2;
                        }
                    } else if (prevCls == 2 || prevCls == 0) {
                        cls = 2;
                    }
                }
                if (code != 50 && code != 0 && code != 60 || cls == 5) {
                    if (cls != prevCls && prevCls != 0) {
                        callCount++;
                        // Converted symbol codes above 128 become negative before measuring,
                        // matching the Latin letters next to them.
                        normalizeBytes(wordBuffer, len);
                        width = measureCodes(wordBuffer, len, -1);
                        int wordLen = len;
                        // Reset so the next code cannot trigger another class-change flush.
                        prevCls = 0;
                        // The word does not fit, so a new row starts at its first code.
                        if (x - width < clipLeft) {
                            x = clipRight;
                            y += lineHeight;
                            line++;
                            lineStarts[line] = pos - len;
                            breakPositions[segmentIndex] = pos - len;
                            consumed = pos - len;
                            segmentIndex++;
                            wordIndex = 0;
                        }
                        // The row would reach bottomLimit, so consumed points at the word and the
                        // word is dropped.
                        if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                            consumed = pos - wordLen;
                            len = 0;
                            break;
                        }
                        // First pass: only the pen moves and nothing is drawn.
                        if (len != 0) {
                            x -= width;
                            if (code == 50) {
                                x -= spaceWidth;
                            }
                        } else if (code == 50) {
                            x -= spaceWidth;
                        }
                        if (len != 0) {
                            // The word counter restarts at the fiftieth word so slots stay inside
                            // the 50-column tables.
                            if (++wordIndex == 50) {
                                x = clipRight;
                                y += lineHeight;
                                lineStarts[line] = pos;
                                breakPositions[segmentIndex] = pos;
                                consumed = pos;
                                segmentIndex++;
                                wordIndex = 0;
                            }
                            // Slots are filled from 1, since wordIndex is raised before storing.
                            segmentStart[line][wordIndex] = pos - len;
                            segmentLength[line][wordIndex] = len;
                            lineWidths[line] += width;
                            lineSegmentCounts[line]++;
                            len = 0;
                        }
                        if (code == 60) {
                            x = clipRight;
                            y += lineHeight;
                            lineBreakFlags[line] = true;
                            line++;
                            freshLine = true;
                            text = "";
                            lineStarts[line] = pos + 1;
                            breakPositions[segmentIndex] = pos + 1;
                            consumed = pos + 1;
                            segmentIndex++;
                            wordIndex = 0;
                        }
                        if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                            consumed = pos - wordLen;
                            break;
                        }
                    }
                    wordBuffer[len] = code;
                    // The cap keeps len within wordBuffer's 100 slots.
                    if (len >= 99) {
                        len = 99;
                    }
                    len++;
                } else {
                    callCount++;
                    normalizeBytes(wordBuffer, len);
                    width = measureCodes(wordBuffer, len, -1);
                    prevCls = 0;
                    int wordLen = len;
                    if (x - width < clipLeft) {
                        x = clipRight;
                        y += lineHeight;
                        line++;
                        lineStarts[line] = pos - len;
                        breakPositions[segmentIndex] = pos - len;
                        consumed = pos - len;
                        segmentIndex++;
                        wordIndex = 0;
                    }
                    if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                        consumed = pos - wordLen;
                        len = 0;
                        break;
                    }
                    if (len != 0) {
                        // The word and the space after it move the pen.
                        x = x - width - spaceWidth;
                    } else if (code == 50) {
                        x -= spaceWidth;
                    }
                    if (len != 0) {
                        wordIndex++;
                        segmentStart[line][wordIndex] = pos - len;
                        segmentLength[line][wordIndex] = len;
                        lineSegmentCounts[line]++;
                        lineWidths[line] += width;
                        len = 0;
                    }
                    // A line break ends the row, flags it for unjustified drawing and starts the
                    // next row after the break.
                    if (code == 60) {
                        x = clipRight;
                        y += lineHeight;
                        lineBreakFlags[line] = true;
                        line++;
                        freshLine = true;
                        text = "";
                        lineStarts[line] = pos + 1;
                        breakPositions[segmentIndex] = pos + 1;
                        consumed = pos + 1;
                        segmentIndex++;
                        wordIndex = 0;
                    }
                    if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                        consumed = pos - wordLen;
                        break;
                    }
                    if (code == 0) {
                        break;
                    }
                    if (code == 50) {
                        cls = 0;
                    }
                }
            }
            // When the text ended at a row start, consumed is the final read position.
            if (freshLine) {
                consumed = pos;
            }
            // The last word goes on the current row, or on a new row when it does not fit.
            if (len != 0) {
                callCount++;
                normalizeBytes(wordBuffer, len);
                width = measureCodes(wordBuffer, len, -1);
                if (x - width < clipLeft) {
                    y += lineHeight;
                    line++;
                    lineStarts[line] = pos - len;
                    breakPositions[segmentIndex] = consumed + len;
                    consumed += len;
                    segmentIndex++;
                    wordIndex = 0;
                }
                consumed = end;
                if (bottomLimit != 0 && y + lineHeight >= bottomLimit) {
                    len = 0;
                }
                wordIndex++;
                segmentStart[line][wordIndex] = pos - len;
                segmentLength[line][wordIndex] = len;
                lineWidths[line] += measureCodes(wordBuffer, len, -1);
                lineSegmentCounts[line]++;
            }
            // The final row is flagged so it is drawn unjustified, like the end of a paragraph.
            lineBreakFlags[line] = true;
            // Closes the last row so that lineStarts[row + 1] gives its end.
            lineStarts[line + 1] = pos;

            int available = clipRight - clipLeft;
            // Second pass: the rows are drawn one at a time.
            for (int row = 1; row <= line; row++) {
                int rowStart = lineStarts[row];
                int rowEnd = lineStarts[row + 1];
                int rowY = clipTop + lineHeight * (row - 1);
                currentLine = "";
                // A row is drawn only while rowY + lineHeight stays below bottomLimit.
                if (rowY + lineHeight >= bottomLimit) {
                    break;
                }
                // Fills currentLine with the row's decoded text when the row is left to right.
                int kind = classifyLatinRun(stream, rowStart, rowEnd);
                boolean latin = kind == 2;
                if (kind == 1) {
                    // a single symbol takes the direction of the code before it
                    try {
                        // The code before the row decides the direction; if that code is a digit,
                        // the one before it decides. Any exception while reading makes the row
                        // right to left.
                        int p = rowStart - 1;
                        stream.seek(p);
                        byte prevCode = stream.readByte();
                        if (isDigitCode(prevCode)) {
                            p--;
                            stream.seek(p);
                            prevCode = stream.readByte();
                        }
                        latin = isSeparator(prevCode);
                    } catch (Exception e) {
                        latin = false;
                    }
                }
                if (latin) {
                    currentLine = currentLine.trim();
                    if (!currentLine.equals("") && !currentLine.equals("\n")) {
                        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                        if (regionX1 + regionX2 + regionY1 + regionY2 != 0) {
                            graphics.clipRect(regionX1, regionY1, regionX2 - regionX1, regionY2 - regionY1);
                        } else {
                            graphics.clipRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                        }
                        graphics.setColor(0, 0, 0);
                        int textWidth = getFont().stringWidth(currentLine);
                        graphics.setFont(getFont());
                        // A row made of one repeated character is centred within the bounds.
                        if (isSingleRepeatedChar(currentLine) && lineIsText) {
                            int offset = (clipRight - clipLeft - textWidth) / 2;
                            int fontHeight = getFont().getHeight();
                            graphics.drawString(currentLine, clipLeft + offset, rowY + (lineHeight - fontHeight) / 2, Graphics.LEFT | Graphics.TOP);
                        } else {
                            // Words are removed from the end until the text fits within the bounds
                            // minus 2 pixels; the removed text collects in overflowText.
                            while (textWidth > clipRight - clipLeft - 2) {
                                int prevWidth = textWidth;
                                currentLine = dropLastWord(currentLine);
                                overflowText = carryText + overflowText;
                                textWidth = getFont().stringWidth(currentLine);
                                // When a removal changed nothing, the row has no space left, so
                                // single characters are cut instead.
                                if (textWidth == prevWidth) {
                                    carryText = currentLine.substring(currentLine.length() - 1, currentLine.length());
                                    currentLine = currentLine.substring(0, currentLine.length() - 1);
                                    overflowText = carryText + overflowText;
                                    textWidth = getFont().stringWidth(currentLine);
                                }
                            }
                            if (graphics != null) {
                                graphics.setFont(getFont());
                            }
                            // Drawn left-aligned, 2 pixels from clipLeft.
                            graphics.drawString(currentLine, clipLeft + 2, rowY, Graphics.LEFT | Graphics.TOP);
                        }
                        // Text cut from the last row becomes a new row starting after what was
                        // drawn. On any other row, the next row starts that many codes earlier.
                        if (!overflowText.equals("") && row == line) {
                            line++;
                            lineStarts[line] = leadingBreaks + lineStarts[row] + currentLine.length();
                            lineStarts[line + 1] = end;
                        } else if (!overflowText.equals("")) {
                            lineStarts[row + 1] = lineStarts[row + 1] - overflowText.length();
                        }
                        graphics.clipRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                    }
                } else if (lineBreakFlags[row]) {
                    // last line of a paragraph: drawn without justification
                    int n = 0;
                    // The row is copied into scratchBytes without its line breaks and ended with
                    // 0.
                    stream.seek(rowStart);
                    for (int p = rowStart; p < rowEnd; p++) {
                        byte c = stream.readByte();
                        if (c != 60) {
                            scratchBytes[n] = c;
                            n++;
                        }
                    }
                    scratchBytes[n] = 0;
                    int savedConsumed = consumed;
                    int count = rowEnd - rowStart;
                    int savedBottom = bottomLimit;
                    // Drawn right to left from clipRight, with the selection range, taken relative
                    // to the row, passed as the justification range. Selected words therefore use
                    // the second sheet.
                    layoutBytes(scratchBytes, false, clipRight, rowY, 0, count, selFrom - rowStart, selTo - rowStart);
                    // consumed is overwritten by the row layout, so it and bottomLimit are put
                    // back to keep this method's results.
                    bottomLimit = savedBottom;
                    consumed = savedConsumed;
                } else {
                    // spread the free space between the words
                    int slack = available - lineWidths[row];
                    int gap;
                    if (lineSegmentCounts[row] > 1) {
                        gap = slack / (lineSegmentCounts[row] - 1);
                    } else {
                        // A single word gets a gap of 3, with no word after it to use it.
                        gap = 3;
                    }
                    int extra = slack - gap * (lineSegmentCounts[row] - 1);
                    int wx = clipRight;
                    for (int n = 0; n < 100; n++) {
                        segmentBuffer[n] = 0;
                    }
                    for (int w = 1; w <= lineSegmentCounts[row]; w++) {
                        int wStart = segmentStart[row][w];
                        stream.seek(wStart);
                        // Each word's codes are read back from the stream by their stored offset
                        // and length, with brackets mirrored for right-to-left drawing.
                        for (int p = wStart; p < segmentStart[row][w] + segmentLength[row][w]; p++) {
                            segmentBuffer[p - wStart] = stream.readByte();
                            if (segmentBuffer[p - wStart] == 66) {
                                segmentBuffer[p - wStart] = 67;
                            } else if (segmentBuffer[p - wStart] == 67) {
                                segmentBuffer[p - wStart] = 66;
                            }
                            if (segmentBuffer[p - wStart] == 97) {
                                segmentBuffer[p - wStart] = 98;
                            } else if (segmentBuffer[p - wStart] == 98) {
                                segmentBuffer[p - wStart] = 97;
                            }
                        }
                        drawMarker(segmentBuffer, segmentLength[row][w], -1, wx, rowY);
                        int next;
                        // Words whose start lies in selFrom..selTo - 1 use the second sheet.
                        if (wStart >= selFrom && wStart < selTo) {
                            if (rGlyphSheet == null) {
                                try {
                                    rGlyphSheet = ImageLoader.loadImage("/R" + sheetPath.substring(1));
                                } catch (Exception e) {
                                }
                            }
                            next = drawRunOnImage(wx, rowY, segmentBuffer, segmentLength[row][w], true, rGlyphSheet);
                        } else {
                            next = drawRunWithSheet(wx, rowY, segmentBuffer, segmentLength[row][w], true, -1);
                        }
                        // The next word starts one gap further left, plus one pixel while extra
                        // lasts.
                        wx = next - gap;
                        if (extra != 0) {
                            extra--;
                            wx--;
                        }
                    }
                }
            }
            if (consumed == 0) {
                consumed = pos;
            }
            // Height from the first pass: the last row's top minus clipTop, plus one line.
            return y - clipTop + lineHeight;
        } finally {
            // Runs on every exit. When more than one line was recorded, it overrides consumed with
            // the start of the last recorded line.
            if (segmentIndex - 1 > 0) {
                consumed = breakPositions[segmentIndex - 1];
            }
        }
    }

    // true if the trimmed string consists of one repeated character
    private static boolean isSingleRepeatedChar(String s) {
        // An empty or all-space string makes charAt(0) throw, which gives false.
        try {
            String trimmed = s.trim();
            char first = trimmed.charAt(0);
            for (int i = 1; i < trimmed.length(); i++) {
                if (first != trimmed.charAt(i)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // cut the last word off; the removed part is kept in carryText
    private String dropLastWord(String s) {
        carryText = "";
        // Scans from the end, collecting characters into carryText, and at the first space returns
        // the text before it. Example: "ab cd" returns "ab" with carryText "cd ".
        for (int i = s.length() - 1; i >= 0; i--) {
            if (s.charAt(i) == ' ') {
                carryText = carryText + " ";
                return s.substring(0, i);
            }
            carryText = s.charAt(i) + carryText;
        }
        // With no space, the string is returned whole and carryText is cleared.
        carryText = "";
        return s;
    }

    // 0 = right-to-left line, 1 = single symbol, 2 = left-to-right line (text left in currentLine)
    private int classifyLatinRun(ByteCursor stream, int start, int end) {
        // Resets the per-row fields; the caller clears currentLine before each row.
        leadingBreaks = 0;
        overflowText = "";
        lineIsText = true;
        stream.seek(start);
        boolean single = false;
        // A row of one code, or of one code plus a line break, is a candidate single symbol.
        if (end - start == 1) {
            single = true;
        }
        if (end - start == 2) {
            stream.read();
            if (stream.read() == 60) {
                single = true;
            }
            stream.seek(start);
        }
        if (single) {
            int c = stream.read();
            // A digit or symbol (61..73, 84..127) on its own returns 1.
            if (isDigitCode(c)) {
                return 1;
            }
            if (c > 83 && c < 128) {
                return 1;
            }
            if (c < 74 && c > 60) {
                return 1;
            }
            stream.seek(start);
        }
        boolean noLatin = true;
        while ((int) stream.position < end) {
            int c = stream.read();
            // High codes, digits and several punctuation codes mark the row as not plain text.
            if (c > 128 || c > 73 && c < 84 || c == 72 || c == 84 || c == 105 || c == 66 || c == 85
                    || c == 110 || c == 103 || c == 104) {
                lineIsText = false;
            }
            // Code 34 is replaced by its left-to-right code 226 before decoding.
            if (c == 34) {
                c = 226;
            }
            // Any code below 50 makes the whole row right to left.
            if (c < 50) {
                return 0;
            }
            if (c > 128) {
                noLatin = false;
            }
            // Each code is decoded through toFormCode, so symbols and digits become their
            // characters.
            currentLine = currentLine + codeToCharAlt(toFormCode(c));
        }
        int length = currentLine.length();
        String head = "";
        // Line breaks before the text are counted in leadingBreaks, and the text from the first
        // line break after it moves to overflowText.
        for (int i = 0; i < length; i++) {
            if (currentLine.charAt(i) == '\n') {
                if (!head.equals("")) {
                    overflowText = currentLine.substring(i, currentLine.length());
                    currentLine = head;
                    break;
                }
                leadingBreaks++;
            } else {
                head = head + currentLine.charAt(i);
            }
        }
        // A row with no high codes that is not plain text, such as one holding only digits, counts
        // as right to left.
        if (noLatin && !lineIsText) {
            return 0;
        }
        return 2;
    }

    // keep only drawable codes, mapping 36 to 1, 122/123 to brackets and 100 to space
    public static byte[] filterCodes(byte[] codes) {
        byte[] kept = new byte[codes.length];
        int count = 0;
        for (int i = 0; i < codes.length; i++) {
            // Writes 1 back into the caller's array for every 36.
            if (codes[i] == 36) {
                codes[i] = 1;
            }
            // Kept: codes up to 45 (letters and negative codes), space, line break, 100, digits,
            // 66, 67, 91, 92, 122, 123 and a few other symbol codes. Code 35, the diacritics
            // 46..49 and 51..54, and the remaining symbols are dropped.
            if (codes[i] != 35 && (codes[i] == 105 || codes[i] == 95 || codes[i] == 71 || codes[i] == 68 || codes[i] <= 45
                    || codes[i] == 50 || codes[i] == 60 || codes[i] == 100 || codes[i] >= 74 && codes[i] <= 83 || codes[i] == 66
                    || codes[i] == 67 || codes[i] == 91 || codes[i] == 92 || codes[i] == 122 || codes[i] == 123 || codes[i] == 103
                    || codes[i] == 104 || codes[i] == 110 || codes[i] == 84)) {
                // Example: [2, 49, 50, 122, 100] gives [2, 50, 66, 50].
                if (codes[i] == 122) {
                    kept[count] = 66;
                } else if (codes[i] == 123) {
                    kept[count] = 67;
                } else if (codes[i] == 100) {
                    kept[count] = 50;
                } else {
                    kept[count] = codes[i];
                }
                count++;
            }
        }
        byte[] result = new byte[count];
        for (int i = 0; i < count; i++) {
            result[i] = kept[i];
        }
        return result;
    }

    public final void resetRegion() {
        // All zeros turn off the region test in drawGlyph and the sum tests elsewhere.
        regionX1 = 0;
        regionX2 = 0;
        regionY1 = 0;
        regionY2 = 0;
    }

    public void releaseImages() {
        // Both sheets reload on the next draw that needs them.
        glyphSheet = null;
        rGlyphSheet = null;
    }

    // reverse each run of digits
    public final byte[] reorderDigits(byte[] text) {
        // Decodes the text, reverses each run of consecutive digits and encodes again. Example:
        // "ab12c" becomes "ab21c", and a digit run at the very end is reversed too.
        String ret = "";
        // Codes without a mapping decode to '\0' and come back through encodeText's default
        // branch.
        String nw = bytesToText(text);
        String holdDg = "";
        for (int i = 0; i < nw.length(); i++) {
            char cc = nw.charAt(i);
            if (cc >= '0' && cc <= '9') {
                holdDg = cc + holdDg;
            } else if (holdDg.equals("")) {
                ret += cc;
            } else {
                ret += holdDg + cc;
                holdDg = "";
            }
        }
        if (!holdDg.equals("")) {
            ret += holdDg;
        }
        return encodeText(ret);
    }

    // draw a left-to-right run with the system font
    private int drawLeftRun(int drawX, int drawY, int[] codes, int runLength, boolean draw, int spc) {
        // The trimmed text is drawn with the system font, starting at drawX and running right; the
        // clip is left narrowed to this text.
        String allStr = codesToText(codes, runLength).trim();
        char[] charArr = allStr.toCharArray();
        int a = getFont().charsWidth(charArr, 0, charArr.length);
        if (draw) {
            graphics.setColor(0, 0, 0);
            graphics.setFont(getFont());
            int ydrw = (lineHeight - getFont().getHeight()) / 2;
            graphics.setClip(drawX, drawY + ydrw, a, getFont().getHeight());
            graphics.drawString(allStr, drawX, drawY + ydrw, Graphics.LEFT | Graphics.TOP);
        }
        // Returns the x after the text plus spc, since this run moves rightward.
        return drawX + a + spc;
    }

    private int drawRightRun(int drawX, int drawY, int[] codes, int runLength, boolean draw, int spc) {
        // A trailing space is left out of both measuring and drawing.
        if (runLength != 0 && codes[runLength - 1] == 50) {
            runLength--; // drop trailing space
        }
        int runClass = classifyRun(codes, runLength);
        // A digits-only run that starts with a left-facing bracket code and ends with a
        // right-facing one has its ends swapped, so [66, 75, 67] becomes [67, 75, 66].
        if (runClass == 2 && isConnectingLeft(codes[0]) && isConnectingRight(codes[runLength - 1])) {
            int tmp = codes[runLength - 1];
            codes[runLength - 1] = codes[0];
            codes[0] = tmp;
        }
        // A run with Latin codes and no Arabic letters is drawn with the system font so that it
        // ends at drawX.
        if ((runClass & 4) != 0 && (runClass & 1) == 0) {
            String allStr = codesToText(codes, runLength).trim();
            char[] charArr = allStr.toCharArray();
            int a = getFont().charsWidth(charArr, 0, charArr.length);
            if (draw) {
                graphics.setColor(0, 0, 0);
                graphics.setFont(getFont());
                int ydrw = (lineHeight - getFont().getHeight()) / 2;
                graphics.setClip(drawX - a, drawY + ydrw, a, getFont().getHeight());
                graphics.drawString(allStr, drawX - a, drawY + ydrw, Graphics.LEFT | Graphics.TOP);
            }
            return drawX - a - spc;
        }
        if (runLength == 0) {
            return drawX;
        }
        if (glyphSheet == null) {
            try {
                glyphSheet = ImageLoader.loadImage(sheetPath);
            } catch (Exception e) {
            }
        }
        // Otherwise the glyphs come from the sheet, and spc is subtracted from the run's left
        // edge.
        return drawLeftRunOnImage(drawX, drawY, codes, runLength, draw, glyphSheet) - spc;
    }

    /**
     * Same glyph logic as drawRunOnImageIndexed, but without the system-font path, the code-100
     * shift or an index result; negative codes are drawn as spaces.
     */
    private int drawLeftRunOnImage(int returnX, int returnY, int[] codes, int runLength, boolean draw, Image selectedSheet) {
        if (runLength == 0) {
            return returnX;
        }
        // Together the two swaps turn a run framed 91 … 92 into 92 … 91 and leave a run framed 92
        // … 91 as it was.
        if (codes[0] == 92 && codes[runLength - 1] == 91) {
            int firstCode = codes[0];
            codes[0] = codes[runLength - 1];
            codes[runLength - 1] = firstCode;
        }
        if (codes[0] == 91 && codes[runLength - 1] == 92) {
            int firstCode = codes[0];
            codes[0] = codes[runLength - 1];
            codes[runLength - 1] = firstCode;
        }
        // Later replacements work on this copy, though the bracket swap above has already changed
        // the caller's array.
        int[] words = new int[runLength];
        for (int i = 0; i < runLength; i++) {
            words[i] = codes[i];
        }
        if (runLength == 1 && words[0] == 50) {
            return returnX - (spaceWidth + 2);
        }
        if (returnY + lineHeight < regionY1 && draw) {
            draw = false;
        }
        int drawX = returnX;
        if (words[0] >= 150) {
            return 0;
        }
        if (draw && graphics != null) {
            graphics.setGrayScale(0); // black
        }
        if (runLength != 1 || words[0] >= 84 || words[0] <= 73) {
            int containerWd = glyphWidth[words[0]][0];
            if (runLength != 1) {
                int prevI = 0;
                int last = runLength;
                int jj = 0;
                for (int j = 0; j < runLength; j++) { // pre-check breakpoints and tatweels
                    if ((words[j] <= 45 || words[j] >= 60) && words[j] != 38) {
                        if (words[j] == 100) { // tatweel
                            justifyPoints[jj] = last;
                            if (justifyPoints[jj] >= 0) {
                                jj++;
                            }
                        } else {
                            last = j;
                        }
                    }
                }
                if (!hasDigitCode(words, runLength)) {
                    for (int i = 0; i < runLength; i++) {
                        // Negative codes become spaces here, since this path has no system-font
                        // branch.
                        if (words[i] < 0) {
                            words[i] = 50;
                        }
                        int form;
                        if (i == 0) {
                            form = 2;
                        } else if (i == runLength - 1) {
                            form = 1;
                        } else {
                            form = 3;
                        }
                        if (i > 0 && !joinable[words[prevI]]) {
                            form = 2;
                        }
                        if (last != 0) {
                            if (i == last && i > 0 && !joinable[words[prevI]]) {
                                form = 0;
                            }
                            if (i == last && i > 0 && joinable[words[prevI]]) {
                                form = 1;
                            }
                        } else {
                            form = 0;
                        }
                        // tatweel ends the joined form
                        for (int z = 0; z < jj; z++) {
                            if (justifyPoints[z] == i) {
                                if (form == 3) {
                                    form = 1;
                                } else if (form == 2) {
                                    form = 0;
                                }
                            }
                        }
                        if (words[i] >= 46 && words[i] <= 59) { // diacritics
                            if (draw) {
                                drawGlyph(selectedSheet, glyphX[words[i]][1], glyphWidth[words[i]][1], drawX + glyphWidth[words[i]][1], returnY, true);
                            }
                        } else {
                            prevI = i;
                            int strWidth = glyphWidth[words[i]][form];
                            if (draw) {
                                drawGlyph(selectedSheet, glyphX[words[i]][form], glyphWidth[words[i]][form], drawX, returnY, true);
                            }
                            drawX -= strWidth;
                        }
                    }
                    return drawX;
                }
                // word with digits: drawn left-to-right
                words = trimSpaces(words, runLength);
                int count = trimmedLength;
                if (!isDigitCode(words[count - 1]) && isDigitCode(words[0])) {
                    int tmp = words[count - 1];
                    for (int i = count - 1; i > 0; i--) {
                        words[i] = words[i - 1];
                    }
                    words[0] = tmp;
                }
                int tmp = 0;
                for (int i = 0; i < count; i++) {
                    if (words[i] >= 74 && words[i] <= 83) {
                        tmp += digitWidth[words[i] - 74];
                    } else {
                        tmp += glyphWidth[words[i]][0];
                    }
                }
                int xx = returnX - tmp;
                for (int i = 0; i < count; i++) {
                    if (words[i] >= 74 && words[i] <= 83) {
                        if (draw) {
                            drawGlyph(selectedSheet, digitOffset[words[i] - 74], digitWidth[words[i] - 74], xx, returnY);
                        }
                        xx += digitWidth[words[i] - 74];
                    } else {
                        if (draw) {
                            drawGlyph(selectedSheet, glyphX[words[i]][0], glyphWidth[words[i]][0], xx + glyphWidth[words[i]][0], returnY, true);
                        }
                        xx += glyphWidth[words[i]][0];
                    }
                }
                // xx has returned to returnX, so this is the run's left edge.
                return xx - tmp;
            }
            if (draw) {
                drawGlyph(selectedSheet, glyphX[words[0]][0], glyphWidth[words[0]][0], returnX, returnY, true);
            }
            return returnX - containerWd;
        }
        int digitW = digitWidth[words[0] - 74];
        if (draw) {
            drawGlyph(selectedSheet, digitOffset[words[0] - 74], digitWidth[words[0] - 74], returnX - digitW, returnY);
        }
        return returnX - digitW;
    }

    // number of codes from start to end that fit into maxWidth
    public final int wrapStreamLines(ByteCursor stream, int start, int end, int maxWidth) {
        // Returns a count of codes from start. A line break ends the line and is counted with it,
        // unless the last word does not fit after earlier words. Leading spaces are skipped. A word
        // wider than maxWidth that starts the line is cut after its longest prefix whose width is below
        // maxWidth; after earlier words it starts the next line. accumulatedWidth collects word widths
        // plus one spaceWidth each.
        accumulatedWidth = 0;
        stream.seek(start);
        // One word at a time, up to 100 codes; canBreakAt forces a break before the buffer fills.
        int[] bff = new int[100];
        int len = 0;
        // br is the width of the words already on the line, each followed by spaceWidth.
        int br = 0;
        boolean angWord = true; // still skipping leading spaces
        int i;
        for (i = start; i < end; i++) {
            int e = stream.read();
            if (e == 60) { // line break
                // The break closes the line, unless earlier words exist and the last word does not
                // fit; then the line ends before that word.
                if (br > 0 && br + measureRun(bff, len, -1) > maxWidth) {
                    return i - start - len;
                }
                return i - start + 1;
            }
            if (e != 50 || !angWord) {
                angWord = false;
                // With ignoreSpace true, a space always closes a non-empty word.
                if (canBreakAt(bff, len, e, true)) {
                    int tBr = measureRun(bff, len, -1);
                    // The first word is too wide on its own, so it is cut after the longest prefix
                    // whose width stays below maxWidth.
                    if (tBr > maxWidth && br == 0) {
                        for (int r = len - 1; r > 0; r--) {
                            tBr = measureRun(bff, r, -1);
                            if (tBr < maxWidth) {
                                return i - start - len + r;
                            }
                        }
                    }
                    // Added before the fit test, so a word that moves to the next line still
                    // counts.
                    accumulatedWidth += tBr + spaceWidth;
                    // Example: maxWidth 100, spaceWidth 2 and words of 40, 50 and 20. After two
                    // words br is 94, and 94 + 20 > 100, so the count stops before the third word.
                    if (br + tBr > maxWidth) {
                        return i - start - len;
                    }
                    br += tBr + spaceWidth;
                    len = 0;
                }
                // Spaces are never stored in a word.
                if (e != 50) {
                    bff[len] = e;
                    len++;
                }
            }
        }
        // Handles the word still open at the end of the range.
        int tBr = measureRun(bff, len, -1);
        if (len != 0 && br > 0 && br + tBr > maxWidth) {
            return i - start - len;
        }
        if (tBr > maxWidth) {
            for (int r = len - 1; r > 0; r--) {
                int w = measureRun(bff, r, -1);
                if (w < maxWidth) {
                    return i - start - len + r;
                }
            }
        }
        // The whole range fits on one line.
        return end - start;
    }

    private int measureAll(int[] codes, int runLength) {
        // Measures the whole run.
        return measureRun(codes, runLength, -1);
    }

    // width of a run, measuring Latin runs with the system font
    private int measureRun(int[] run, int runLength, int measureLen) {
        // A measureLen of 0 means an empty prefix.
        if (measureLen == 0) {
            return 0;
        }
        // Trailing spaces are not measured.
        for (; runLength != 0 && run[runLength - 1] == 50; runLength--) {
        }
        int n = classifyRun(run, runLength);
        // Classes 0, 1 and 2 go to the glyph measure. A run with the Latin bit is measured with
        // the system font; any other mix, such as Arabic with digits or spaces, gives 0.
        if (n != 0 && n != 1 && n != 2) {
            if ((n & 4) == 4) {
                String nw = codesToText(run, runLength);
                if (measureLen != -1) {
                    // measureLen cuts the decoded string to that many characters.
                    nw = nw.substring(0, measureLen);
                }
                return getFont().stringWidth(nw);
            }
            return 0;
        }
        return measureCodes(run, runLength, measureLen);
    }

    // bit flags: 1 = Arabic letters, 2 = digits, 4 = Latin letters, 8 = spaces
    private int classifyRun(int[] codes, int len) {
        boolean hasLatin = false;
        boolean hasArabic = false;
        boolean hasDigits = false;
        boolean hasSpace = false;
        for (int j = 0; j < len; j++) {
            // Codes are expected as unsigned values: 128 or more count as Latin, and a negative
            // value falls through to the Arabic test.
            if (codes[j] >= 128) {
                hasLatin = true;
            } else if (codes[j] >= 74 && codes[j] <= 83) {
                hasDigits = true;
            } else if (codes[j] == 50) {
                hasSpace = true;
            } else if (codes[j] <= 60 && codes[j] != 34) {
                hasArabic = true;
            }
        }
        // The Latin bit is dropped if the decoded, trimmed text holds any control character.
        if (hasLatin) {
            String allStr = codesToText(codes, len).trim();
            for (int j = 0; j < allStr.length(); j++) {
                if (allStr.charAt(j) < ' ') {
                    hasLatin = false;
                    break;
                }
            }
        }
        // The bits combine, so [128, 75] gives 4 | 2 = 6.
        int ret = 0;
        if (hasArabic) {
            ret = 1;
        }
        if (hasDigits) {
            ret |= 2;
        }
        if (hasLatin) {
            ret |= 4;
        }
        if (hasSpace) {
            ret |= 8;
        }
        return ret;
    }

    // class of a single code: 1 = Arabic, 2 = digit, 4 = Latin, 8 = space
    private static int classifyCode(int code) {
        // Exactly one test can hold, so the result is 0, 1, 2, 4 or 8; symbols 61..73 and 84..127
        // give 0.
        boolean hasLatin = false;
        boolean hasArabic = false;
        boolean hasDigit = false;
        boolean hasSpace = false;
        if (code >= 128) {
            hasLatin = true;
        } else if (code >= 74 && code <= 83) {
            hasDigit = true;
        } else if (code == 50) {
            hasSpace = true;
        } else if (code <= 60 && code != 34) {
            hasArabic = true;
        }
        int ret = 0;
        if (hasArabic) {
            ret = 1;
        }
        if (hasDigit) {
            ret = 2;
        }
        if (hasLatin) {
            ret = 4;
        }
        if (hasSpace) {
            ret = 8;
        }
        return ret;
    }

    private static boolean inDigitRange(int code) {
        if (code > 73 && code < 84) {
            return true;
        }
        return false;
    }

    private static boolean isLowPunct(int code) {
        // True for codes below 50 other than 34, which covers the Arabic-script letter codes and
        // negative values.
        if (code == 34) {
            return false;
        }
        if (code < 50) {
            return true;
        }
        return false;
    }

    private static boolean isHighCode(int code) {
        // Latin codes and converted symbols as unsigned values.
        if (code >= 128) {
            return true;
        }
        return false;
    }

    private boolean isWordChar(int code) {
        // True for symbol and Latin codes above 60 other than digits, and for 34.
        if (inDigitRange(code)) {
            return false;
        }
        if (code == 34) {
            return true;
        }
        if (code > 60) {
            return true;
        }
        return false;
    }

    private static boolean isConnectingLeft(int c) {
        // In encodeText's table these codes are '(', ')', '[', '}' and '»'.
        switch (c) {
            case 66:
                return true;
            case 67:
                return true;
            case 91:
                return true;
            case 98:
                return true;
            case 103:
                return true;
            default:
                return false;
        }
    }

    private static boolean isConnectingRight(int c) {
        // In encodeText's table these codes are '(', ')', ']', '{' and '«'.
        switch (c) {
            case 66:
                return true;
            case 67:
                return true;
            case 92:
                return true;
            case 97:
                return true;
            case 104:
                return true;
            default:
                return false;
        }
    }

    // should the collected word be closed before appending code?
    private boolean canBreakAt(int[] codes, int len, int code, boolean ignoreSpace) {
        // An empty word never breaks. A buffer at codes.length - 1 always breaks, so callers cannot
        // overflow it. Code 1500 is an end marker.
        if (len == 0) {
            return false;
        }
        if (len == codes.length - 1) {
            return true;
        }
        // A space with ignoreSpace false closes the word when the word holds a letter, when every
        // other code in it is a word character, or when it holds a digit. A word of only
        // diacritics stays open.
        if (code == 50 && !ignoreSpace) {
            boolean word = true;
            boolean digit = false;
            for (int i = 0; i < len; i++) {
                if (codes[i] != 50) {
                    if (isLowPunct(codes[i])) {
                        return true;
                    }
                    if (!isWordChar(codes[i])) {
                        word = false;
                    }
                    if (isDigitCode(codes[i])) {
                        digit = true;
                    }
                }
            }
            if (word) {
                return true;
            }
            if (digit) {
                return true;
            }
            return false;
        }
        if (code == 1500) { // end of stream
            return true;
        }
        if (code == 50) { // space
            return true;
        }
        // A Latin code splits from a word that holds letters.
        if (isHighCode(code)) {
            for (int i = len - 1; i >= 0; i--) {
                if (isLowPunct(codes[i])) {
                    return true;
                }
            }
            return false;
        }
        // A letter splits from a word that holds Latin, symbol or digit codes.
        if (isLowPunct(code)) {
            for (int i = len - 1; i >= 0; i--) {
                if (isHighCode(codes[i])) {
                    return true;
                }
                if (isWordChar(codes[i])) {
                    return true;
                }
                if (inDigitRange(codes[i])) {
                    return true;
                }
            }
            return false;
        }
        // A digit joins a word that opens with a left-facing bracket, splits from one that opens
        // with a symbol, and otherwise splits only after letters.
        if (inDigitRange(code)) {
            if (isConnectingLeft(codes[0])) {
                return false;
            }
            if (isWordChar(codes[0])) {
                return true;
            }
            for (int i = len - 1; i >= 0; i--) {
                if (isLowPunct(codes[i])) {
                    return true;
                }
            }
            return false;
        }
        if (isWordChar(code)) {
            // A right-facing code closes the word unless the word's first non-digit code is
            // left-facing. So "[1" followed by "]" (91, 75, then 92) stays together.
            if (isConnectingRight(code)) {
                boolean onlyR = true;
                for (int i = 0; i < len; i++) {
                    if (isConnectingLeft(codes[i])) {
                        onlyR = false;
                        break;
                    }
                    if (!inDigitRange(codes[i])) {
                        break;
                    }
                }
                if (onlyR) {
                    return true;
                }
            }
            // noConL is true when the word is made only of bracket codes and digits.
            boolean noConL = true;
            for (int i = 0; i < len; i++) {
                if (!isConnectingRight(codes[i]) && !isConnectingLeft(codes[i]) && !inDigitRange(codes[i])) {
                    noConL = false;
                    break;
                }
            }
            // Such a word is closed by a plain symbol.
            if (noConL && !isConnectingLeft(code) && !isConnectingRight(code)) {
                return true;
            }
            // Otherwise a symbol splits only from letters.
            for (int i = len - 1; i >= 0; i--) {
                if (isLowPunct(codes[i])) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public final int drawStreamRun(ByteCursor stream, int start, int count, Graphics g, int x, int y) {
        // No cursor and no selection.
        return drawStreamRun(stream, start, count, g, x, y, -1, 0, 0);
    }

    // draw one line from the stream word by word; with cursor >= 0 returns the cursor's x
    public final int drawStreamRun(ByteCursor stream, int start, int count, Graphics g, int x, int y, int cursor, int selFrom, int selTo) {
        // A null g only measures.
        boolean draw = g != null;
        int wx = x;
        int[] word = new int[100];
        int len = 0;
        // The given g, even null, replaces graphics for later calls as well.
        this.graphics = g;
        boolean leading = true;
        stream.seek(start);
        int cursorLen = -1;
        boolean prevSelected = false;
        boolean selected = false;
        boolean latinOnly = true;
        // Any code with the Arabic bit sends the line to the right-to-left path. The scan leaves
        // the stream mid-line, which is why it is sought back to start below.
        for (int p = start; p < start + count; p++) {
            if ((classifyCode(stream.read()) & 1) == 1) {
                latinOnly = false;
                break;
            }
        }
        // No Arabic letters: the line is decoded and drawn left to right with the system font,
        // word by word from x 0 with spaceWidth between words, and the result is always 0.
        if (latinOnly) {
            // plain left-to-right text
            resetRegion();
            if (!draw) {
                return 0;
            }
            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            stream.seek(start);
            String s = "";
            for (int p = start; p < start + count; p++) {
                s = s + codeToCharAlt(stream.read());
            }
            String trimmed = s.trim();
            g.setFont(getFont());
            g.setColor(0, 0, 0);
            String part = "";
            int px = 0;
            for (int k = 0; k < trimmed.length(); k++) {
                char ch = trimmed.charAt(k);
                if (ch == ' ') {
                    String w = part.trim();
                    g.drawString(w, px, y, Graphics.LEFT | Graphics.TOP);
                    char[] cs = w.toCharArray();
                    px = px + getFont().charsWidth(cs, 0, cs.length) + spaceWidth;
                    part = "";
                }
                part = part + ch;
            }
            if (part.equals("")) {
                return 0;
            }
            String w = part.trim();
            g.drawString(w, px, y, Graphics.LEFT | Graphics.TOP);
            return 0;
        }
        stream.seek(start);
        int c;
        // Words are collected with canBreakAt and drawn right to left starting at x.
        for (int p = start; p < start + count && (c = stream.read()) >= 0; p++) {
            if (!latinOnly) {
                // Parentheses are mirrored for right-to-left drawing.
                if (c == 66) {
                    c = 67;
                } else if (c == 67) {
                    c = 66;
                }
            }
            // Leading spaces are skipped.
            if (c != 50 || !leading) {
                prevSelected = selected;
                // Selection is strict at both ends, so a code at selFrom or selTo is not selected.
                selected = p > selFrom && p < selTo;
                leading = false;
                // The first time the cursor offset is reached, the current word length is kept as
                // the cursor's place inside that word.
                if (cursor >= 0 && cursor <= p - start && cursorLen == -1) {
                    cursorLen = len;
                }
                if (canBreakAt(word, len, c, false)) {
                    int w = measureAll(word, len);
                    if (cursorLen != -1) {
                        // In cursor mode, returns the x inside the word: wx minus the width of its
                        // first cursorLen codes.
                        return wx - measureRun(word, len, cursorLen);
                    }
                    if (selected) {
                        int extra = 0;
                        if (prevSelected) {
                            extra = spaceWidth;
                        }
                        if (draw) {
                            // The selection is painted before the text. A selected word right
                            // after another selected word also covers the space between them.
                            drawSelection(wx, y, w, extra);
                        }
                    }
                    if (draw) {
                        drawLightMarker(word, len, w, wx, y);
                    }
                    if (!latinOnly) {
                        // The next word starts left of this one, spaceWidth further on.
                        wx = drawRightRun(wx, y, word, len, draw, spaceWidth);
                    } else {
                        wx = drawLeftRun(wx, y, word, len, draw, spaceWidth);
                    }
                    len = 0;
                    // A space that closed a word is not stored.
                    if (c == 50) {
                        continue;
                    }
                }
                // Line breaks are not stored.
                if (c != 60) {
                    word[len] = c;
                    len++;
                }
            }
        }
        if (len == 1 && word[0] == 50) {
            len = 0;
        }
        if (len != 0) {
            if (cursorLen != -1) {
                return wx - measureRun(word, len, cursorLen);
            }
            int w = measureAll(word, len);
            if (selected) {
                int extra = 0;
                if (prevSelected) {
                    extra = spaceWidth;
                }
                if (draw) {
                    drawSelection(wx, y, w, extra);
                }
            }
            if (draw) {
                drawLightMarker(word, len, w, wx, y);
            }
            if (!latinOnly) {
                wx = drawRightRun(wx, y, word, len, draw, spaceWidth);
            } else {
                wx = drawLeftRun(wx, y, word, len, draw, spaceWidth);
            }
        }
        // A cursor at the end of the line gets the final x; every other case returns 0.
        if (cursor == count) {
            return wx;
        }
        return 0;
    }

    public final int drawStreamJustified(ByteCursor stream, int start, int count, Graphics g, int x, int y, int width, int selFrom, int selTo) {
        // Draws with no cursor.
        return drawJustified(stream, start, count, g, x, y, width, -1, selFrom, selTo);
    }

    public final int cursorXJustified(ByteCursor stream, int start, int count, Graphics g, int x, int y, int width, int cursor) {
        // g is ignored: nothing is drawn, and the cursor's x is returned.
        return drawJustified(stream, start, count, null, x, 0, width, cursor, 0, 0);
    }

    // draw one line from the stream justified to width; with cursor >= 0 returns the cursor's x
    private int drawJustified(ByteCursor stream, int start, int count, Graphics g, int x, int y, int width, int cursor, int selFrom, int selTo) {
        boolean draw = g != null;
        int wx = x;
        int[] word = new int[100];
        int len = 0;
        this.graphics = g;
        int wordCount = 0;
        int totalWidth = 0;
        stream.seek(start);
        boolean leading = true;
        int words = 0;
        int[][] wordCodes = new int[100][];
        boolean latinOnly = true;
        // Starting true drops leading spaces; after that, repeated spaces count once.
        boolean afterSpace = true;
        for (int p = start; p < start + count; p++) {
            if ((classifyCode(stream.read()) & 1) == 1) {
                latinOnly = false;
                break;
            }
        }
        // A left-to-right line is spread across the width: the first word starts at x 0, the last
        // is right-aligned at width, and the gaps share the rest.
        if (latinOnly) {
            // plain left-to-right text spread over the width
            resetRegion();
            if (!draw) {
                return 0;
            }
            g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            stream.seek(start);
            String s = "";
            int gaps = 0;
            int textWidth = 0;
            boolean prevSpace = true;
            for (int p = start; p < start + count; p++) {
                int c = stream.read();
                // A gap is counted for each space that follows a non-space, except at the line's
                // last code.
                if (c == 50 && !prevSpace && p != start + count - 1) {
                    gaps++;
                }
                prevSpace = c == 50;
                char ch = codeToCharAlt(c);
                s = s + ch;
                if (c != 50) {
                    char[] cs = {ch};
                    textWidth += getFont().charsWidth(cs, 0, 1);
                }
            }
            String trimmed = s.trim();
            g.setFont(getFont());
            g.setColor(0, 0, 0);
            // One is added so the divisor is the number of words. Example: width 100 and two words
            // totalling 40 give a gap of 30; the first word is drawn at 0 and the last ends at
            // 100.
            gaps++;
            int gap = (width - textWidth) / gaps;
            int rest = width - textWidth - gap * gaps;
            String part = "";
            int px = 0;
            for (int k = 0; k < trimmed.length(); k++) {
                char ch = trimmed.charAt(k);
                if (ch == ' ') {
                    String w = part.trim();
                    g.drawString(w, px, y, Graphics.LEFT | Graphics.TOP);
                    char[] cs = w.toCharArray();
                    px = px + getFont().charsWidth(cs, 0, cs.length) + gap;
                    if (rest != 0) {
                        rest--;
                        px++;
                    }
                    part = "";
                }
                part = part + ch;
            }
            if (part.equals("")) {
                return 0;
            }
            String w = part.trim();
            char[] cs = w.toCharArray();
            g.drawString(w, width - getFont().charsWidth(cs, 0, cs.length), y, Graphics.LEFT | Graphics.TOP);
            return 0;
        }
        stream.seek(start);
        for (int p = start; p < start + count; p++) {
            int c = stream.read();
            if (!latinOnly) {
                if (c == 66) {
                    c = 67;
                } else if (c == 67) {
                    c = 66;
                }
            }
            // A line containing a break is drawn unjustified by drawStreamRun.
            if (c == 60) {
                return drawStreamRun(stream, start, count, g, x, y, cursor, selFrom, selTo);
            }
            if (c == 50) {
                if (afterSpace) {
                    continue;
                }
                afterSpace = true;
            } else {
                afterSpace = false;
            }
            if (c != 50 || !leading) {
                leading = false;
                // All words are collected first so the total width is known before drawing.
                if (canBreakAt(word, len, c, true)) {
                    totalWidth += measureAll(word, len);
                    wordCodes[words] = copyCodes(word, len);
                    words++;
                    len = 0;
                    wordCount++;
                    if (c == 50) {
                        continue;
                    }
                }
                word[len] = c;
                len++;
            }
        }
        if (len == 1 && word[0] == 50) {
            len = 0;
        }
        if (len != 0) {
            totalWidth += measureAll(word, len);
            wordCodes[words] = copyCodes(word, len);
            words++;
            wordCount++;
        }
        if (wordCount == 0) {
            return 0;
        }
        // The slack is divided by the word count rather than the number of gaps, and leftover
        // pixels go out one per gap. Example: width 120 and three words totalling 90 give a gap of
        // 10 and a rest of 0.
        int gap = (width - totalWidth) / wordCount;
        int rest = width - totalWidth - gap * wordCount;
        if (rest < 0) {
            rest = 0;
        }
        // A rest larger than gap is cut to gap - 1.
        if (rest > gap) {
            rest = gap - 1;
        }
        stream.seek(start);
        int cursorOffset = -1;
        boolean selected = false;
        int padded = 0;
        int consumedLen = 0;
        if (latinOnly) {
            wx = 0;
        }
        for (int w = 0; w < words; w++) {
            int ww = measureAll(wordCodes[w], wordCodes[w].length);
            // Each word counts with one separator, so offsets assume one space between words.
            consumedLen += wordCodes[w].length + 1;
            boolean prevSelected = selected;
            // A word is selected when its end offset lies in selFrom..selTo.
            selected = start + consumedLen >= selFrom && start + consumedLen <= selTo;
            // Cursor inside this word: its offset within the word is kept, and the x is returned
            // when the word is placed.
            if (cursor >= 0 && cursor < consumedLen) {
                cursorOffset = cursor - (consumedLen - wordCodes[w].length - 1);
            } else if (cursor >= 0 && cursor == consumedLen) {
                int one = 0;
                if (rest != 0) {
                    one = 1;
                }
                if (!latinOnly) {
                    return wx - ww - gap - one;
                }
                return wx + ww + gap + one;
            }
            // The last word goes to the line's left edge, x - width + 1.
            if (w == words - 1) {
                // the last word is aligned to the left edge
                if (cursorOffset != -1) {
                    return x - width + ww + 1 - measureRun(wordCodes[w], wordCodes[w].length, cursorOffset);
                }
                if (draw) {
                    drawLightMarker(wordCodes[w], wordCodes[w].length, ww, wx, y);
                }
                if (selected) {
                    int extra = 0;
                    if (prevSelected) {
                        // When the previous word was selected, the stretch between it and this
                        // word is filled too.
                        extra = wx + gap - (x - width + ww + 1);
                        extra++;
                        if (padded != 0) {
                            extra++;
                        }
                    }
                    if (draw) {
                        drawSelection(x - width + ww, y, ww, extra);
                    }
                }
                if (!latinOnly) {
                    drawRightRun(x - width + ww + 1, y, wordCodes[w], wordCodes[w].length, draw, gap);
                } else {
                    drawLeftRun(width - ww, y, wordCodes[w], wordCodes[w].length, draw, gap);
                }
                return 0;
            }
            if (cursorOffset != -1) {
                return wx - measureRun(wordCodes[w], wordCodes[w].length, cursorOffset);
            }
            if (selected) {
                int extra = 0;
                if (prevSelected) {
                    extra = gap + padded;
                }
                if (draw) {
                    drawSelection(wx, y, ww, extra);
                }
            }
            if (draw) {
                drawLightMarker(wordCodes[w], wordCodes[w].length, ww, wx, y);
            }
            if (!latinOnly) {
                wx = drawRightRun(wx, y, wordCodes[w], wordCodes[w].length, draw, gap);
            } else {
                wx = drawLeftRun(wx, y, wordCodes[w], wordCodes[w].length, draw, gap);
            }
            // One extra pixel per gap while rest lasts, moving left for right-to-left text.
            padded = 0;
            if (rest != 0) {
                padded = 1;
                rest--;
                if (!latinOnly) {
                    wx--;
                } else {
                    wx++;
                }
            }
        }
        return 0;
    }

    // selection background left of x, plus extra pixels right of it
    private void drawSelection(int x, int y, int width, int extra) {
        // Fills width pixels left of x and extra pixels right of x; the clip stays at the last
        // rectangle drawn.
        if (this.graphics == null) {
            return;
        }
        this.graphics.setColor(202, 226, 255);
        this.graphics.setClip(x - width, y, width, lineHeight);
        this.graphics.fillRect(x - width, y, width, lineHeight);
        if (extra != 0) {
            this.graphics.setClip(x, y, extra, lineHeight);
            this.graphics.fillRect(x, y, extra, lineHeight);
        }
    }

    // lighter background for words matching highlightCodes
    private void drawLightMarker(int[] line, int lineLength, int width, int x, int y) {
        // Same tests as drawMarker with lighter colours, used by the stream drawing paths.
        if (graphics == null) {
            return;
        }
        if (highlightCodes != null) {
            if (width < 0) {
                width = measureCodes(line, lineLength, -1);
            }
            if (equalsPattern(line, lineLength, highlightCodes) >= 0) {
                graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                graphics.setColor(255, 154, 154);
                graphics.fillRect(x - width - 1, y, width + 2, 20);
                return;
            }
            if (containsPattern(line, lineLength, highlightCodes) == 1) {
                graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                graphics.setColor(255, 225, 225);
                graphics.fillRect(x - width - 1, y, width + 2, 20);
            }
        }
    }

    private static int[] copyCodes(int[] codes, int len) {
        // Exact-length copy, so refilling word for the next word does not change the stored ones.
        int[] ret = new int[len];
        for (int i = 0; i < len; i++) {
            ret[i] = codes[i];
        }
        return ret;
    }
}

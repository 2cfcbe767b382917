package ralbebex.sdk;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All layout buffers are instance fields reused by every call, and wordCount is static, so calls
 * share this state instead of allocating their own.
 */
public final class RichTextRenderer {
    /**
     * Strip for base glyphs and icons; stays null until a draw needs it, then loads from topPath.
     * loadFontLayout only reads its height and sets it back to null.
     */
    private Image topImage = null;
    /**
     * Drawn in place of topImage for selected runs; loaded from topPathA on the first selected
     * draw.
     */
    Image topImageA = null;
    /**
     * Strip for marks, codes 46 to 73; loaded lazily from bottomPath. loadMetricsOnly nulls it so
     * that the next draw picks up the new path.
     */
    private Image bottomImage = null;
    /**
     * Selected counterpart of bottomImage, loaded lazily from bottomPathA.
     */
    Image bottomImageA = null;
    /**
     * Set by loadFontLayout with a leading slash; clearImages keeps it, so the strip can be
     * reloaded.
     */
    private String topPath;
    String topPathA;
    /**
     * Set by loadMetricsOnly and read each time bottomImage has to be reloaded.
     */
    private String bottomPath;
    String bottomPathA;
    /**
     * Selects which built-in tables codeGlyphOffset, codeGlyphWidth, codeMarkHeight and the
     * folded-code baselines use. Only 1 and 2 have entries; any other value makes every folded
     * code zero wide at offset 0. It must match the strip that was loaded.
     */
    public int layoutMode = 1;
    /**
     * Strip x offset per code (0 to 149) and form (0 to 3). Both loaders write here, so for a code
     * present in both metric files the later load wins, and marks are cut from bottomImage using
     * these same offsets.
     */
    private int[][] glyphOffsets = new int[150][4];
    /**
     * Glyph width per code and form; for base glyphs this is also the pen advance.
     */
    private int[][] glyphWidths = new int[150][4];
    /**
     * Glyph height per code and form. A drawn base copies it into upperOffset, where stacking of
     * ascending marks starts.
     */
    private int[][] glyphHeights = new int[150][4];
    /**
     * Baseline per code and form. A drawn base copies it into lowerOffset, where stacking of
     * descending marks starts.
     */
    private int[][] glyphBaselines = new int[150][4];
    /**
     * Stacking step for marks, indexed by code minus 45, so slot 1 belongs to code 46.
     */
    private int[] markHeights = new int[50];
    /**
     * True when the mark at code minus 45 stacks above the letter; false when it hangs below the
     * line.
     */
    private boolean[] ascendFlags = new boolean[50];
    /**
     * Incremented once for each word closed by drawParagraph or wrapStream and reset at the start
     * of each; being static, it is shared by every instance.
     */
    private static int wordCount;
    /**
     * Icon widths indexed by code minus 74, covering icon codes 74 to 83.
     */
    private int[] iconWidths = new int[10];
    private int[] iconOffsets = new int[10];
    /**
     * Codes matched in order against a word's codes up to 45; when the whole pattern is found, the
     * word gets a highlight box. Null turns highlighting off.
     */
    public int[] tagPattern;
    /**
     * Target for all drawing. It must be set before drawCodes paints, and also before measuring a
     * word that starts with an icon, because that path asks the current font for character widths.
     */
    Graphics graphics;
    /**
     * Left limit of a line: a word whose left edge would fall below it starts a new line.
     * setOrigin resets it to 0.
     */
    private int wrapMargin;
    /**
     * Right edge where every line starts; the pen moves leftward from here.
     */
    private int lineStartX;
    private int lineStartY;
    /**
     * Stays 18 until loadFontLayout replaces it with the strip height. It is both the clip height
     * of every glyph and the line advance.
     */
    int lineHeight = 18;
    /**
     * Pen step for a space in drawParagraph, and the gap used when a justified row holds only one
     * word.
     */
    private int spaceWidth = 2;
    /**
     * Zero means no height limit; otherwise wrapStream stops before any line whose bottom would
     * pass this y.
     */
    public int maxY = 0;
    /**
     * Extra gap added after each line break in drawParagraph only; wrapStream advances by
     * lineHeight alone.
     */
    private int lineSpacing = 2;
    /**
     * After wrapStream, the stream position just past the last word drawn, past the last break
     * seen, or where reading stopped.
     */
    public int endIndex = 0;
    /**
     * Indexed by the code of the previous base letter: true when the letter after it takes a
     * joined form. Entries the constructor does not set stay false.
     */
    private boolean[] canFollow = new boolean[150];
    /**
     * Within one word, the index of each letter that is followed by code 100; such letters get an
     * end form.
     */
    private int[] tagPositions = new int[100];
    /**
     * Codes of the word being collected. drawCodes rewrites it while folding, so it is refilled
     * for each word.
     */
    private int[] wordBuffer = new int[50];
    private int[] lineStarts = new int[50];
    /**
     * Per line, the start position of each word, with words counted from 1; wordLengths below uses
     * the same indexing.
     */
    private int[][] wordStarts = new int[50][50];
    private int[][] wordLengths = new int[50][50];
    /**
     * Marks lines ended by code 60 or by the end of input; such lines are drawn as they stand
     * instead of justified.
     */
    private boolean[] hardBreak = new boolean[50];
    /**
     * Sum of word widths per line; with lineWordCounts it decides how much slack justification
     * spreads.
     */
    private int[] lineWordWidths = new int[50];
    private int[] lineWordCounts = new int[50];
    /**
     * Zero-terminated copy of a hard-broken row handed to drawParagraph; it has 100 slots, so such
     * a row must hold fewer than 100 bytes for the terminator to fit.
     */
    private byte[] charBuffer = new byte[100];
    /**
     * Codes of one word of a justified row as read back from the cursor.
     */
    private int[] tmpBuffer = new int[55];
    /**
     * Slot 0 holds how many code 123 markers the drawn row contained; slots from 1 hold their x
     * positions.
     */
    public int[] markerOffsets = new int[100];
    /**
     * Running total of markers found across calls; nothing here resets it.
     */
    private int markerCount = 0;

    /**
     * Puts the right edge of every line at startX and the top of the first line at y 0. The first
     * and third arguments are ignored, and wrapMargin returns to 0, so lines may run to x 0.
     */
    public final void setOrigin(int unusedX, int startX, int unusedY) {
        this.wrapMargin = 0;
        this.lineStartX = startX;
        this.lineStartY = 0;
    }

    /**
     * Calls SdkUtils.getTahomaFont and discards its result, then fills the canFollow table.
     */
    public RichTextRenderer() {
        SdkUtils.getTahomaFont();
        // Codes 2 to 9, 15 to 29, 31, 32, 35, 39 and 45 let the next letter join; code 1 and the
        // other listed codes break the join.
        this.canFollow[1] = false;
        this.canFollow[2] = true;
        this.canFollow[3] = true;
        this.canFollow[4] = true;
        this.canFollow[5] = true;
        this.canFollow[6] = true;
        this.canFollow[7] = true;
        this.canFollow[8] = true;
        this.canFollow[9] = true;
        this.canFollow[10] = false;
        this.canFollow[11] = false;
        this.canFollow[12] = false;
        this.canFollow[13] = false;
        this.canFollow[14] = false;
        this.canFollow[15] = true;
        this.canFollow[16] = true;
        this.canFollow[17] = true;
        this.canFollow[18] = true;
        this.canFollow[19] = true;
        this.canFollow[20] = true;
        this.canFollow[21] = true;
        this.canFollow[22] = true;
        this.canFollow[23] = true;
        this.canFollow[24] = true;
        this.canFollow[25] = true;
        this.canFollow[26] = true;
        this.canFollow[27] = true;
        this.canFollow[28] = true;
        this.canFollow[29] = true;
        this.canFollow[30] = false;
        this.canFollow[31] = true;
        this.canFollow[32] = true;
        this.canFollow[33] = false;
        this.canFollow[34] = false;
        this.canFollow[35] = true;
        this.canFollow[36] = false;
        this.canFollow[37] = false;
        this.canFollow[38] = false;
        this.canFollow[39] = true;
        this.canFollow[40] = false;
        this.canFollow[41] = false;
        this.canFollow[42] = false;
        this.canFollow[43] = false;
        this.canFollow[44] = false;
        this.canFollow[45] = true;
        this.canFollow[46] = false;
        this.canFollow[47] = false;
        this.canFollow[48] = false;
        this.canFollow[49] = false;
        this.canFollow[51] = false;
        this.canFollow[52] = false;
        this.canFollow[53] = false;
        this.canFollow[54] = false;

        // Codes 55 to 119 never join forward; 120 to 149 keep the default false too.
        for(int index = 55; index < 120; ++index) {
            this.canFollow[index] = false;
        }

    }

    /**
     * Reads mark metrics for the bottom strip from metricsName without loading the image; only the
     * path is stored, and the image loads on the first draw.
     */
    public final void loadMetricsOnly(String imageName, String metricsName) {
        try {
            // Any exception, including the null stream returned for a missing resource, is caught
            // below and ends loading; records read so far stay in place.
            InputStream stream = this.getClass().getResourceAsStream("/" + metricsName);
            // Dropping the cached strip makes the next mark draw load from the new bottomPath.
            this.bottomImage = null;
            this.bottomPath = "/" + imageName;
            int available;
            // available() is taken as the whole file length, and the loop reads that many bytes
            // six at a time.
            if((available = stream.available()) == 0) {
                return;
            }

            // Each record is six bytes: code, form, width, shift, ascend flag, padding
            byte[] record = new byte[6];
            // Running x position in the strip: each record's glyph sits right after the previous
            // one. Example: widths 5, 7 and 4 give offsets 0, 5 and 12.
            int offset = 0;

            for(int position = 0; position < available; position += 6) {
                stream.read(record, 0, 6);
                // A code byte of -56 (200 unsigned) ends the table early.
                if(record[0] == 200 || record[0] == -56) {
                    return;
                }

                byte form = record[1];
                byte code = record[0];
                byte width = record[2];
                byte shift = record[3];
                boolean ascend = record[4] == 1;
                // Records with code 0 store nothing but still advance offset below, so they
                // reserve space in the strip.
                if(record[0] != 0) {
                    // Only form 0 records are kept, and each fills all four forms alike.
                    // markHeights and ascendFlags are indexed by code minus 45, so a code below 45
                    // throws and ends loading.
                    if(form == 0) {
                        this.glyphOffsets[code][0] = offset;
                        this.glyphOffsets[code][1] = offset;
                        this.glyphOffsets[code][2] = offset;
                        this.glyphOffsets[code][3] = offset;
                        this.markHeights[code - 45] = shift;
                        this.ascendFlags[code - 45] = ascend;
                        this.glyphWidths[code][0] = width;
                        this.glyphWidths[code][1] = width;
                        this.glyphWidths[code][2] = width;
                        this.glyphWidths[code][3] = width;
                    }
                }

                offset += record[2];
            }
        } catch (Exception e) {
            return;
        }

    }

    public final void loadFontLayout(String imageName, String metricsName) {
        try {
            InputStream stream = this.getClass().getResourceAsStream("/" + metricsName);
            this.topImage = null;
            // The image loads only so its height can be read, then it is released; drawing reloads
            // it lazily from topPath.
            this.topImage = ImageLoader.loadImage("/" + imageName);
            this.topPath = "/" + imageName;
            this.lineHeight = this.topImage.getHeight();
            this.topImage = null;
            int available;
            if((available = stream.available()) == 0) {
                return;
            }

            // Each record is six bytes: code, form mask, width, height, baseline, padding
            byte[] record = new byte[6];
            int offset = 0;

            for(int position = 0; position < available; position += 6) {
                stream.read(record, 0, 6);
                // Unlike loadMetricsOnly, this skips a code 0 record without advancing offset, so
                // it reserves no strip space.
                if(record[0] != 0) {
                    if(record[0] == 200 || record[0] == -56) {
                        return;
                    }

                    byte form = record[1];
                    byte code = record[0];
                    byte width = record[2];
                    byte height = record[3];
                    byte baseline = record[4];
                    // Codes 74 to 83 are icons and go to the icon tables; every other code is a
                    // glyph.
                    if(code <= 73 || code >= 84) {
                        // form is a bit mask of the forms this strip slot serves: 0 means all
                        // four, 1 form 0, 2 form 1, 4 form 2, 8 form 3, and 5 and 9 serve two
                        // forms at once. Any other value stores nothing, but the slot still
                        // advances offset.
                        if(form == 0) {
                            this.glyphOffsets[code][0] = offset;
                            this.glyphOffsets[code][1] = offset;
                            this.glyphOffsets[code][2] = offset;
                            this.glyphOffsets[code][3] = offset;
                            this.glyphBaselines[code][0] = baseline;
                            this.glyphBaselines[code][1] = baseline;
                            this.glyphBaselines[code][2] = baseline;
                            this.glyphBaselines[code][3] = baseline;
                            this.glyphHeights[code][0] = height;
                            this.glyphHeights[code][1] = height;
                            this.glyphHeights[code][2] = height;
                            this.glyphHeights[code][3] = height;
                            this.glyphWidths[code][0] = width;
                            this.glyphWidths[code][1] = width;
                            this.glyphWidths[code][2] = width;
                            this.glyphWidths[code][3] = width;
                        }

                        if(form == 1) {
                            this.glyphOffsets[code][0] = offset;
                            this.glyphWidths[code][0] = width;
                            this.glyphBaselines[code][0] = baseline;
                            this.glyphHeights[code][0] = height;
                        }

                        if(form == 2) {
                            this.glyphOffsets[code][1] = offset;
                            this.glyphWidths[code][1] = width;
                            this.glyphBaselines[code][1] = baseline;
                            this.glyphHeights[code][1] = height;
                        }

                        if(form == 4) {
                            this.glyphOffsets[code][2] = offset;
                            this.glyphWidths[code][2] = width;
                            this.glyphBaselines[code][2] = baseline;
                            this.glyphHeights[code][2] = height;
                        }

                        if(form == 5) {
                            this.glyphOffsets[code][0] = offset;
                            this.glyphOffsets[code][2] = offset;
                            this.glyphWidths[code][0] = width;
                            this.glyphWidths[code][2] = width;
                            this.glyphBaselines[code][0] = baseline;
                            this.glyphHeights[code][0] = height;
                            this.glyphBaselines[code][2] = baseline;
                            this.glyphHeights[code][2] = height;
                        }

                        if(form == 8) {
                            this.glyphOffsets[code][3] = offset;
                            this.glyphWidths[code][3] = width;
                            this.glyphBaselines[code][3] = baseline;
                            this.glyphHeights[code][3] = height;
                        }

                        if(form == 9) {
                            this.glyphOffsets[code][1] = offset;
                            this.glyphOffsets[code][3] = offset;
                            this.glyphWidths[code][1] = width;
                            this.glyphWidths[code][3] = width;
                            this.glyphBaselines[code][1] = baseline;
                            this.glyphHeights[code][1] = height;
                            this.glyphBaselines[code][3] = baseline;
                            this.glyphHeights[code][3] = height;
                        }
                    } else {
                        // Example: code 76, width 10, at offset 300 sets iconOffsets[2] to 300 and
                        // iconWidths[2] to 10.
                        this.iconOffsets[code - 74] = offset;
                        this.iconWidths[code - 74] = width;
                    }

                    // offset advances even for unhandled form values, which keeps later glyphs
                    // aligned with their slots in the strip.
                    offset += record[2];
                }
            }
        } catch (Exception e) {
            return;
        }

    }

    /**
     * True for code 34 and for 84 to 119. Callers test 101 to 120 first, so in practice it catches
     * 34 and 84 to 100 for class 8.
     */
    private static boolean isWordChar(byte code) {
        if(code == 34) {
            return true;
        } else {
            return code > 83 && code < 120;
        }
    }

    /**
     * Cuts columns sourceX to sourceX + width - 1 out of a strip and shows them at x, y by
     * clipping to the glyph box and offsetting the whole image. With rightAligned, x is the
     * glyph's right edge. Example: sourceX 40, width 8, x 100, right-aligned give clip 92 to 99
     * and image x 52, so strip column 40 lands at 92.
     */
    private void drawGlyph(Image image, int sourceX, int width, int x, int y, boolean rightAligned) {
        if(!rightAligned) {
            this.graphics.setClip(x, y, width, this.lineHeight);
            this.graphics.drawImage(image, x - sourceX, y, Graphics.TOP | Graphics.LEFT);
        } else {
            this.graphics.setClip(x - width, y, width, this.lineHeight);
            this.graphics.drawImage(image, x - width - sourceX, y, Graphics.TOP | Graphics.LEFT);
        }

        // Resets the clip to the full screen so that later drawing is not confined to the last
        // glyph.
        this.graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    /**
     * Lays out one word of count codes with its right edge at x and returns the new pen x, which
     * is its left edge. With draw false nothing is painted; selected picks the A strips. codes
     * changes in place: folded pairs become -1 or -2, and consumed entries become -100.
     */
    private int drawCodes(int x, int y, int[] codes, int count, boolean draw, boolean selected) {
        // Tag highlight: walk codes up to count or the first 0, skipping codes above 45, and match
        // them in order against tagPattern; a mismatch restarts the match. A pattern entry of 1
        // also accepts 36, 37 and 43.
        if(draw && this.tagPattern != null) {
            int[] pattern = this.tagPattern;
            int patternLength = pattern.length;
            boolean matched = false;
            int matchIndex = 0;

            for(int index = 0; index < count && codes[index] != 0; ++index) {
                if(codes[index] <= 45) {
                    if(codes[index] == pattern[matchIndex]) {
                        matched = true;
                        ++matchIndex;
                    } else if(pattern[matchIndex] == 1) {
                        if(codes[index] == 36 || codes[index] == 37 || codes[index] == 43) {
                            matched = true;
                            ++matchIndex;
                        }
                    } else {
                        matched = false;
                        matchIndex = 0;
                    }

                    if(patternLength == matchIndex) {
                        break;
                    }
                }
            }

            // A full match paints a pink box of the word's measured width behind it, extending
            // left from x. That measurement already runs the folding pass on codes before the draw
            // below.
            if(patternLength == matchIndex) {
                if(matched) {
                    int width = this.measureCodes(codes, count);
                    this.graphics.setColor(244, 193, 193);
                    this.graphics.fillRect(x - width, y, width, this.lineHeight);
                }
            }
        }

        try {
            int penX = x;
            // With several codes, the word takes either the shaped path, when it starts with a
            // glyph, or the font-measured path, when it starts with an icon. A single code is
            // handled further down.
            if(count != 1) {
                int lastBaseIndex = 0;
                int tagCount = 0;
                if(codes[0] <= 73 || codes[0] >= 84) {
                    int lastLetter = 0;

                    // Collect tag positions and fold letter + mark pairs into combined codes
                    for(int index = 0; index < count; ++index) {
                        // Marks 46 to 73 and code 38 are passed over, so lastLetter ends as the
                        // index of the word's last base letter. Example: codes 27, 1 fold to -1 at
                        // index 0 and -100 at index 1.
                        if(codes[index] <= 45 || codes[index] >= 74) {
                            if(codes[index] != 38) {
                                // Code 100 marks the letter before it as a word end for form
                                // choice; lastLetter is never negative, so every such code is
                                // counted.
                                if(codes[index] == 100) {
                                    this.tagPositions[tagCount] = lastLetter;
                                    if(this.tagPositions[tagCount] >= 0) {
                                        ++tagCount;
                                    }
                                } else if(codes[index] == 1 && codes[lastLetter] == 27) {
                                    codes[lastLetter] = -1;
                                    codes[index] = -100;
                                } else if(codes[index] == 43 && codes[lastLetter] == 27) {
                                    codes[lastLetter] = -2;
                                    codes[index] = -100;
                                } else {
                                    lastLetter = index;
                                }
                            }
                        }
                    }

                    // upperOffset and lowerOffset track where the next ascending or descending
                    // mark goes and are reset by each base letter; baseWidth is the last base's
                    // width, used to center marks on it.
                    int upperOffset = 0;
                    int lowerOffset = 0;
                    int baseWidth = 0;

                    for(int index = 0; index < count; ++index) {
                        // Entries set to -100 by folding or by a ligature take no space and are
                        // not drawn.
                        if(codes[index] != -100) {
                            // A word starting above 121 is drawn with form 0 for every code, with
                            // no marks or joins; codes not above 121 borrow the glyph of code +
                            // 16, so 75 is cut as 91.
                            if(codes[0] > 121) {
                                if(codes[index] > 121) {
                                    int advance = this.glyphWidths[codes[index]][0];
                                    if(draw) {
                                        if(selected) {
                                            if(this.topImageA == null) {
                                                try {
                                                    this.topImageA = ImageLoader.loadImage(this.topPathA);
                                                } catch (Exception e) {
                                                    ;
                                                }
                                            }

                                            this.drawGlyph(this.topImageA, this.glyphOffsets[codes[index]][0], this.glyphWidths[codes[index]][0], penX, y, true);
                                        } else {
                                            if(this.topImage == null) {
                                                try {
                                                    this.topImage = ImageLoader.loadImage(this.topPath);
                                                } catch (Exception e) {
                                                    ;
                                                }
                                            }

                                            this.drawGlyph(this.topImage, this.glyphOffsets[codes[index]][0], this.glyphWidths[codes[index]][0], penX, y, true);
                                        }
                                    }

                                    penX -= advance;
                                } else {
                                    int advance = this.glyphWidths[codes[index] + 16][0];
                                    if(draw) {
                                        if(selected) {
                                            if(this.topImageA == null) {
                                                try {
                                                    this.topImageA = ImageLoader.loadImage(this.topPathA);
                                                } catch (Exception e) {
                                                    ;
                                                }
                                            }

                                            this.drawGlyph(this.topImageA, this.glyphOffsets[codes[index] + 16][0], this.glyphWidths[codes[index] + 16][0], penX, y, true);
                                        } else {
                                            if(this.topImage == null) {
                                                try {
                                                    this.topImage = ImageLoader.loadImage(this.topPath);
                                                } catch (Exception e) {
                                                    ;
                                                }
                                            }

                                            this.drawGlyph(this.topImage, this.glyphOffsets[codes[index] + 16][0], this.glyphWidths[codes[index] + 16][0], penX, y, true);
                                        }
                                    }

                                    penX -= advance;
                                }
                            } else {
                                // Form by position: 2 at the word start, 1 at the last index, 3 in
                                // between; form 0 is the stand-alone form. Example: a three-letter
                                // word whose letters all join gets 2, 3, 1.
                                int form = index == 0?2:(index == count - 1?1:3);
                                boolean joinsNext = false;
                                // Joining depends on the last base drawn; folded negative codes
                                // never join forward.
                                if(codes[lastBaseIndex] > 0) {
                                    joinsNext = this.canFollow[codes[lastBaseIndex]];
                                }

                                // When the previous letter does not join, this letter starts
                                // afresh with form 2.
                                if(index > 0 && !joinsNext) {
                                    form = 2;
                                }

                                // The last letter gets form 0 when unjoined and 1 when joined,
                                // even if marks follow it; when the last letter sits at index 0,
                                // every code uses form 0.
                                if(lastLetter != 0) {
                                    if(index == lastLetter && index > 0 && !joinsNext) {
                                        form = 0;
                                    }

                                    if(index == lastLetter && index > 0 && joinsNext) {
                                        form = 1;
                                    }
                                } else {
                                    form = 0;
                                }

                                // A letter followed by code 100 is treated as ending its run: a
                                // middle form becomes an end form (3 to 1) and a start form
                                // becomes stand-alone (2 to 0).
                                for(int tag = 0; tag < tagCount; ++tag) {
                                    if(this.tagPositions[tag] == index) {
                                        if(form == 3) {
                                            form = 1;
                                        } else if(form == 2) {
                                            form = 0;
                                        }
                                    }
                                }

                                // Marks 46 to 73 leave penX unchanged, so they add no width and
                                // sit over the base just drawn, whose left edge penX now holds.
                                if(codes[index] >= 46 && codes[index] <= 73) {
                                    int glyphOffset = this.glyphOffsets[codes[index]][1];
                                    int glyphWidth = this.glyphWidths[codes[index]][1];
                                    int markHeight = this.markHeights[codes[index] - 45];
                                    if(draw) {
                                        // Marks 46 to 48 followed by 70 or 71 merge into one
                                        // ligature mark, code + 54 negated: 47 then 70 uses -101,
                                        // which in mode 1 is 9 wide at offset 218 with height 8.
                                        // The second mark is consumed. This happens only when
                                        // drawing.
                                        if(codes[index] >= 46 && codes[index] <= 48
                                                && index + 1 < count && (codes[index + 1] == 70 || codes[index + 1] == 71)) {
                                            int ligature = codes[index] + 54;
                                            glyphOffset = this.codeGlyphOffset(-ligature, 0);
                                            glyphWidth = this.codeGlyphWidth(-ligature, 0);
                                            markHeight = this.codeMarkHeight(-ligature);
                                            codes[index + 1] = -100;
                                        }

                                        // A zero offset, as before any base or after a base with
                                        // height or baseline 0, starts stacking at half the mark
                                        // height.
                                        if(upperOffset == 0) {
                                            upperOffset = markHeight / 2;
                                        }

                                        if(lowerOffset == 0) {
                                            lowerOffset = markHeight / 2;
                                        }

                                        --upperOffset;
                                        --lowerOffset;
                                        // Centers the mark over the base: a base 10 wide and a
                                        // mark 4 wide give 3, so the mark starts 3 px right of the
                                        // base's left edge. The mark's own form 1 width is used,
                                        // even for a ligature.
                                        int centerShift = (baseWidth - this.glyphWidths[codes[index]][1]) / 2;

                                        try {
                                            // Ascending marks are placed from upperOffset, and
                                            // each one lowers the room left so the next stacks
                                            // higher. Example: base height 6 and mark height 5
                                            // give upperOffset 5 after the decrement, a mark at y,
                                            // and upperOffset 0 afterwards.
                                            if(this.ascendFlags[codes[index] - 45]) {
                                                if(selected) {
                                                    if(this.bottomImageA == null) {
                                                        try {
                                                            this.bottomImageA = ImageLoader.loadImage(this.bottomPathA);
                                                        } catch (Exception e) {
                                                            ;
                                                        }
                                                    }

                                                    this.drawGlyph(this.bottomImageA, glyphOffset, glyphWidth, penX + centerShift, y + upperOffset - markHeight, false);
                                                } else {
                                                    if(this.bottomImage == null) {
                                                        try {
                                                            this.bottomImage = ImageLoader.loadImage(this.bottomPath);
                                                        } catch (Exception e) {
                                                            ;
                                                        }
                                                    }

                                                    this.drawGlyph(this.bottomImage, glyphOffset, glyphWidth, penX + centerShift, y + upperOffset - markHeight, false);
                                                }

                                                upperOffset -= markHeight;
                                            } else {
                                                if(selected) {
                                                    if(this.bottomImageA == null) {
                                                        try {
                                                            this.bottomImageA = ImageLoader.loadImage(this.bottomPathA);
                                                        } catch (Exception e) {
                                                            ;
                                                        }
                                                    }

                                                    this.drawGlyph(this.bottomImageA, glyphOffset, glyphWidth, penX + centerShift, y + this.lineHeight - lowerOffset, false);
                                                } else {
                                                    if(this.bottomImage == null) {
                                                        try {
                                                            this.bottomImage = ImageLoader.loadImage(this.bottomPath);
                                                        } catch (Exception e) {
                                                            ;
                                                        }
                                                    }

                                                    this.drawGlyph(this.bottomImage, glyphOffset, glyphWidth, penX + centerShift, y + this.lineHeight - lowerOffset, false);
                                                }

                                                lowerOffset -= markHeight;
                                            }
                                        } catch (Exception e) {
                                            ;
                                        }
                                    }
                                } else {
                                    // Base glyph: it is remembered for the next join test.
                                    // Positive codes read the loaded tables; folded negative codes
                                    // read the built-in tables for layoutMode.
                                    lastBaseIndex = index;
                                    int advance = codes[index] > 0?this.glyphWidths[codes[index]][form]:this.codeGlyphWidth(codes[index], form);
                                    if(draw) {
                                        try {
                                            int glyphOffset;
                                            int baseline;
                                            if(codes[index] > 0) {
                                                glyphOffset = this.glyphOffsets[codes[index]][form];
                                                upperOffset = this.glyphHeights[codes[index]][form];
                                                baseline = this.glyphBaselines[codes[index]][form];
                                            } else {
                                                glyphOffset = this.codeGlyphOffset(codes[index], form);
                                                upperOffset = this.codeMarkHeight(codes[index]);
                                                // Folded codes have fixed baselines: in mode 2 both
                                                // are 16; in mode 1, -2 is 12 and -1 is 8; in any
                                                // other mode they are 0.
                                                int code = codes[index];
                                                if(this.layoutMode == 2) {
                                                    switch(code) {
                                                        case -2:
                                                            baseline = 16;
                                                            break;
                                                        case -1:
                                                            baseline = 16;
                                                            break;
                                                        default:
                                                            baseline = 0;
                                                    }
                                                } else if(this.layoutMode == 1) {
                                                    switch(code) {
                                                        case -2:
                                                            baseline = 12;
                                                            break;
                                                        case -1:
                                                            baseline = 8;
                                                            break;
                                                        default:
                                                            baseline = 0;
                                                    }
                                                } else {
                                                    baseline = 0;
                                                }
                                            }

                                            // Resetting both offsets here makes any marks after
                                            // this base stack from its own height and baseline.
                                            lowerOffset = baseline;
                                            baseWidth = advance;
                                            if(selected) {
                                                if(this.topImageA == null) {
                                                    try {
                                                        this.topImageA = ImageLoader.loadImage(this.topPathA);
                                                    } catch (Exception e) {
                                                        ;
                                                    }
                                                }

                                                this.drawGlyph(this.topImageA, glyphOffset, advance, penX, y, true);
                                            } else {
                                                if(this.topImage == null) {
                                                    try {
                                                        this.topImage = ImageLoader.loadImage(this.topPath);
                                                    } catch (Exception e) {
                                                        ;
                                                    }
                                                }

                                                this.drawGlyph(this.topImage, glyphOffset, advance, penX, y, true);
                                            }
                                        } catch (Exception e) {
                                            ;
                                        }
                                    }

                                    // The pen moves left even when the draw failed, so measuring
                                    // and drawing give the same width.
                                    penX -= advance;
                                }
                            }
                        }
                    }

                    return penX;
                } else {
                    // Icon-led word: the total width sums icon widths plus, for other codes, the
                    // current font's width of character code - 26, after mapping 154 and 152 to 60
                    // and 212 to 85. Non-icon codes are only measured here, never drawn.
                    int totalWidth = 0;

                    for(int index = 0; index < count; ++index) {
                        if(codes[index] >= 74 && codes[index] <= 83) {
                            totalWidth += this.iconWidths[codes[index] - 74];
                        } else {
                            int code = codes[index];
                            if(code == 154) {
                                code = 60;
                            } else if(code == 152) {
                                code = 60;
                            } else if(code == 212) {
                                code = 85;
                            }

                            totalWidth += this.graphics.getFont().charWidth((char)(code - 26));
                        }
                    }

                    // Icons are drawn right-aligned starting at x minus the total width, and each
                    // one moves iconX right by its width.
                    int iconX = x - totalWidth;

                    for(int index = 0; index < count; ++index) {
                        if(codes[index] >= 74 && codes[index] <= 83) {
                            if(draw) {
                                if(selected) {
                                    if(this.topImageA == null) {
                                        try {
                                            this.topImageA = ImageLoader.loadImage(this.topPathA);
                                        } catch (Exception e) {
                                            ;
                                        }
                                    }

                                    this.drawGlyph(this.topImageA, this.iconOffsets[codes[index] - 74], this.iconWidths[codes[index] - 74], iconX, y, true);
                                } else {
                                    if(this.topImage == null) {
                                        try {
                                            this.topImage = ImageLoader.loadImage(this.topPath);
                                        } catch (Exception e) {
                                            ;
                                        }
                                    }

                                    this.drawGlyph(this.topImage, this.iconOffsets[codes[index] - 74], this.iconWidths[codes[index] - 74], iconX, y, true);
                                }
                            }

                            iconX += this.iconWidths[codes[index] - 74];
                        }
                    }

                    // For a word of icons only, the result is x minus their widths: icons 12 and 8
                    // wide at x 100 return 80.
                    return iconX - totalWidth;
                }
            } else if(codes[0] < 84 && codes[0] > 73) {
                int advance = this.iconWidths[codes[0] - 74];
                if(draw) {
                    if(!selected) {
                        if(this.topImage == null) {
                            try {
                                this.topImage = ImageLoader.loadImage(this.topPath);
                            } catch (Exception e) {
                                ;
                            }
                        }

                        this.drawGlyph(this.topImage, this.iconOffsets[codes[0] - 74], this.iconWidths[codes[0] - 74], x - advance, y, false);
                    } else {
                        if(this.topImageA == null) {
                            try {
                                this.topImageA = ImageLoader.loadImage(this.topPathA);
                            } catch (Exception e) {
                                ;
                            }
                        }

                        this.drawGlyph(this.topImageA, this.iconOffsets[codes[0] - 74], this.iconWidths[codes[0] - 74], x - advance, y, false);
                    }
                }

                return x - advance;
            } else {
                // A single glyph advances by its form 0 width. A lone mark is cut from the bottom
                // strip, right-aligned at x plus its form 1 width, at the line's top when
                // ascending and one lineHeight lower otherwise.
                int advance = this.glyphWidths[codes[0]][0];
                if(draw) {
                    if(codes[0] > 45 && codes[0] < 74) {
                        if(this.ascendFlags[codes[0] - 45]) {
                            if(selected) {
                                if(this.bottomImageA == null) {
                                    try {
                                        this.bottomImageA = ImageLoader.loadImage(this.bottomPathA);
                                    } catch (Exception e) {
                                        ;
                                    }
                                }

                                this.drawGlyph(this.bottomImageA, this.glyphOffsets[codes[0]][0], this.glyphWidths[codes[0]][0], x + this.glyphWidths[codes[0]][1], y, true);
                            } else {
                                if(this.bottomImage == null) {
                                    try {
                                        this.bottomImage = ImageLoader.loadImage(this.bottomPath);
                                    } catch (Exception e) {
                                        ;
                                    }
                                }

                                this.drawGlyph(this.bottomImage, this.glyphOffsets[codes[0]][0], this.glyphWidths[codes[0]][0], x + this.glyphWidths[codes[0]][1], y, true);
                            }
                        } else if(selected) {
                            if(this.bottomImageA == null) {
                                try {
                                    this.bottomImageA = ImageLoader.loadImage(this.bottomPathA);
                                } catch (Exception e) {
                                    ;
                                }
                            }

                            this.drawGlyph(this.bottomImageA, this.glyphOffsets[codes[0]][0], this.glyphWidths[codes[0]][0], x + this.glyphWidths[codes[0]][1], y + this.lineHeight, true);
                        } else {
                            if(this.bottomImage == null) {
                                try {
                                    this.bottomImage = ImageLoader.loadImage(this.bottomPath);
                                } catch (Exception e) {
                                    ;
                                }
                            }

                            this.drawGlyph(this.bottomImage, this.glyphOffsets[codes[0]][0], this.glyphWidths[codes[0]][0], x + this.glyphWidths[codes[0]][1], y + this.lineHeight, true);
                        }
                    } else {
                        // Codes 101 to 119 return early, but with the same result as every other
                        // glyph.
                        if(codes[0] > 100 && codes[0] < 120) {
                            if(selected) {
                                if(this.topImageA == null) {
                                    try {
                                        this.topImageA = ImageLoader.loadImage(this.topPathA);
                                    } catch (Exception e) {
                                        ;
                                    }
                                }

                                this.drawGlyph(this.topImageA, this.glyphOffsets[codes[0]][0], this.glyphWidths[codes[0]][0], x, y, true);
                                return x - advance;
                            }

                            if(this.topImage == null) {
                                try {
                                    this.topImage = ImageLoader.loadImage(this.topPath);
                                } catch (Exception e) {
                                    ;
                                }
                            }

                            this.drawGlyph(this.topImage, this.glyphOffsets[codes[0]][0], this.glyphWidths[codes[0]][0], x, y, true);
                            return x - advance;
                        }

                        if(selected) {
                            if(this.topImageA == null) {
                                try {
                                    this.topImageA = ImageLoader.loadImage(this.topPathA);
                                } catch (Exception e) {
                                    ;
                                }
                            }

                            this.drawGlyph(this.topImageA, this.glyphOffsets[codes[0]][0], this.glyphWidths[codes[0]][0], x, y, true);
                        } else {
                            if(this.topImage == null) {
                                try {
                                    this.topImage = ImageLoader.loadImage(this.topPath);
                                } catch (Exception e) {
                                    ;
                                }
                            }

                            this.drawGlyph(this.topImage, this.glyphOffsets[codes[0]][0], this.glyphWidths[codes[0]][0], x, y, true);
                        }
                    }
                }

                if(codes[0] > 100 && codes[0] < 120) {
                    return x - advance;
                }

                return x - advance;
            }
        } catch (Exception e) {
            return x - 3;
        }
    }

    /**
     * Draws a zero-terminated code array as words on lines starting at startX, startY (or at
     * lineStartX, lineStartY when those are negative) and returns the height used. Words end at
     * 50, 60, 0 or a change of character class, and 60 starts a new line. text is changed in
     * place.
     */
    private int drawParagraph(byte[] text, boolean measureOnly, int startX, int startY, int selectionStart, int selectionEnd) {
        for(int index = 0; index < 50; ++index) {
            this.wordBuffer[index] = 0;
        }

        wordCount = 0;
        if(startX < 0) {
            startX = this.lineStartX;
        }

        if(startY < 0) {
            startY = this.lineStartY;
        }

        int penX = startX;
        int penY = startY;
        int length = 0;
        int height = this.lineHeight;
        int charClass = 0;
        int previousClass = 0;
        int position = 0;

        while(true) {
            if(position < text.length) {
                // -10 becomes 35 and -32 becomes 45; such bytes skip the class update and keep the
                // current class.
                if(text[position] == -10) {
                    text[position] = 35;
                } else if(text[position] == -32) {
                    text[position] = 45;
                } else if(text[position] > 100 && text[position] < 121) {
                    previousClass = charClass;
                    charClass = 10;
                } else if(text[position] > 73 && text[position] < 84 || text[position] > 121) {
                    previousClass = charClass;
                    charClass = 2;
                } else if(isWordChar(text[position])) {
                    previousClass = charClass;
                    charClass = 8;
                } else if(text[position] < 150 && text[position] > 0) {
                    previousClass = charClass;
                    charClass = 1;
                } else {
                    previousClass = charClass;
                    charClass = 3;
                }

                // Codes 50, 0 and 60 are separators and are handled below; anything else joins the
                // current word or starts a new one.
                if(text[position] != 50 && text[position] != 0 && text[position] != 60) {
                    // A change of character class ends the current word
                    if(charClass != previousClass && previousClass != 0) {
                        ++wordCount;
                        // The measured width is discarded, but the call folds wordBuffer in place
                        // before the word is drawn.
                        this.measureCodes(this.wordBuffer, length);
                        previousClass = 0;
                        if(length != 0) {
                            // The word counts as selected when the position of the code that ended
                            // it lies within selectionStart to selectionEnd, both inclusive.
                            penX = this.drawCodes(penX, penY, this.wordBuffer, length, !measureOnly, selectionStart <= position && selectionEnd >= position);
                            if(text[position] == 50) {
                                penX -= this.spaceWidth;
                            }
                        } else if(text[position] == 50) {
                            penX -= this.spaceWidth;
                        }

                        length = 0;
                        if(text[position] == 60) {
                            penX = this.lineStartX;
                            penY += this.lineHeight + this.lineSpacing;
                            height += this.lineHeight + this.lineSpacing;
                        }
                    }

                    // Codes 66 and 67 swap places as they are stored, so a 66 in the text is drawn
                    // as 67 and the reverse.
                    this.wordBuffer[length] = text[position];
                    if(this.wordBuffer[length] == 66) {
                        this.wordBuffer[length] = 67;
                    } else if(this.wordBuffer[length] == 67) {
                        this.wordBuffer[length] = 66;
                    }

                    // Length is capped at 49, so only a word's first 49 codes are drawn.
                    if(length >= 48) {
                        length = 48;
                    }

                    ++length;
                    ++position;
                    continue;
                }

                // Separator: the pending word is drawn and the pen steps left by spaceWidth more;
                // a separator right after another adds spaceWidth only when it is a space.
                ++wordCount;
                this.measureCodes(this.wordBuffer, length);
                previousClass = 0;
                if(length != 0) {
                    // Here the start bound is strict, so a selection that begins at the separator
                    // itself leaves the word unselected.
                    penX = this.drawCodes(penX, penY, this.wordBuffer, length, !measureOnly, selectionStart < position && selectionEnd >= position) - this.spaceWidth;
                } else if(text[position] == 50) {
                    penX -= this.spaceWidth;
                }

                length = 0;
                // Each break returns to lineStartX and moves down by lineHeight + lineSpacing:
                // with 18 and 2, text with two breaks returns 58.
                if(text[position] == 60) {
                    penX = this.lineStartX;
                    penY += this.lineHeight + this.lineSpacing;
                    height += this.lineHeight + this.lineSpacing;
                }

                // Code 0 ends the text; leaving the loop with length 0 returns height at once.
                if(text[position] != 0) {
                    // Clearing the class after a space means the next code never counts as a class
                    // change, so no empty word is counted.
                    if(text[position] == 50) {
                        charClass = 0;
                    }

                    ++position;
                    continue;
                }
            }

            // Reaching the array's end without a 0 draws the pending word.
            if(length != 0) {
                ++wordCount;
                this.measureCodes(this.wordBuffer, length);
                if(length != 0) {
                    this.drawCodes(penX, penY, this.wordBuffer, length, !measureOnly, selectionStart <= text.length && selectionEnd >= text.length);
                    return height;
                }
            }

            return height;
        }
    }

    /**
     * Returns a word's width. Example: two glyphs 10 and 6 wide make drawCodes return 984, giving
     * 16. Like a draw, it folds codes in place.
     */
    private int measureCodes(int[] codes, int count) {
        if(count == 0) {
            return 0;
        } else {
            // Lay out without drawing from a fixed origin and take the distance moved
            return 1000 - this.drawCodes(1000, 0, codes, count, false, false);
        }
    }

    /**
     * Lays out the bytes from start to end read through cursor, draws the first resulting line,
     * and returns the height laid out.
     */
    public final int drawStream(ByteCursor cursor, int start, int end, int selectionStart, int selectionEnd, boolean measureOnly) {
        return this.wrapStream(cursor, start, end, selectionStart, selectionEnd, measureOnly, false);
    }

    /**
     * Runs in two phases: it first wraps words from the cursor into line records, then draws row
     * 1, either justified or through drawParagraph.
     */
    private int wrapStream(ByteCursor cursor, int start, int end, int selectionStart, int selectionEnd, boolean measureOnly, boolean unused) {
        // Only the count in slot 0 is cleared per call; the positions after it are overwritten,
        // not cleared.
        this.markerOffsets[0] = 0;

        // Bookkeeping for lines and words 0 to 19 is cleared; lines are numbered from 1, and words
        // within a line from 1.
        for(int line = 0; line < 20; ++line) {
            this.wordBuffer[line] = 0;
            this.lineStarts[line] = 0;
            this.hardBreak[line] = false;
            this.lineWordWidths[line] = 0;
            this.lineWordCounts[line] = 0;

            for(int word = 0; word < 20; ++word) {
                this.wordStarts[line][word] = 0;
                this.wordLengths[line][word] = 0;
            }
        }

        wordCount = 0;
        int wordIndex = 0;
        int penX = this.lineStartX;
        int penY = this.lineStartY;
        int length = 0;
        int line = 1;
        this.lineStarts[1] = start;
        int charClass = 0;
        this.endIndex = end;
        cursor.seek(start);
        int position = start;

        while(true) {
            wrap: {
                if(position < end) {
                    byte code = cursor.readByte();
                    int previousClass;
                    // Same classes as drawParagraph, but bytes are not rewritten here, and 66 and
                    // 67 are swapped only when the row is drawn.
                    if(code > 100 && code < 121) {
                        previousClass = charClass;
                        charClass = 10;
                    } else if(code > 73 && code < 84 || code > 121) {
                        previousClass = charClass;
                        charClass = 2;
                    } else if(isWordChar(code)) {
                        previousClass = charClass;
                        charClass = 8;
                    } else if(code < 150 && code > 0) {
                        previousClass = charClass;
                        charClass = 1;
                    } else {
                        previousClass = charClass;
                        charClass = 3;
                    }

                    if(code != 50 && code != 0 && code != 60) {
                        if(charClass != previousClass && previousClass != 0) {
                            ++wordCount;
                            int wordWidth = this.measureCodes(this.wordBuffer, length);
                            // Wrap test: the word's left edge would pass wrapMargin. Example: with
                            // wrapMargin 0, a pen at 12 and a word 20 wide, the word moves to a
                            // new line that starts at its first position.
                            if(penX - wordWidth < this.wrapMargin) {
                                penX = this.lineStartX;
                                penY += this.lineHeight;
                                ++line;
                                this.lineStarts[line] = position - length;
                                wordIndex = 0;
                            }

                            // With maxY set, stop once the current line's bottom would pass it;
                            // the pending word is dropped.
                            if(this.maxY != 0 && penY + this.lineHeight > this.maxY) {
                                length = 0;
                                break wrap;
                            }

                            if(length != 0) {
                                penX -= wordWidth;
                                if(code == 50) {
                                    penX -= this.spaceWidth;
                                }
                            } else if(code == 50) {
                                penX -= this.spaceWidth;
                            }

                            // Records the word on its line: 1-based index, start, length, and its
                            // width toward the justification total.
                            if(length != 0) {
                                ++wordIndex;
                                this.wordStarts[line][wordIndex] = position - length;
                                this.wordLengths[line][wordIndex] = length;
                                this.lineWordWidths[line] += wordWidth;
                                ++this.lineWordCounts[line];
                                length = 0;
                            }

                            if(code == 60) {
                                penX = this.lineStartX;
                                penY += this.lineHeight;
                                this.hardBreak[line] = true;
                                ++line;
                                this.endIndex = position + 1;
                                this.lineStarts[line] = position - length;
                                wordIndex = 0;
                            }

                            if(this.maxY != 0 && penY + this.lineHeight > this.maxY) {
                                break wrap;
                            }
                        }

                        this.wordBuffer[length] = code;
                        // Words are capped at 24 codes here, so width is measured on at most their
                        // first 24.
                        if(length >= 23) {
                            length = 23;
                        }

                        ++length;
                        ++position;
                        continue;
                    }

                    // Separator: the word is closed as above. After a word the space adds no width
                    // here, because the gaps are set when the row is justified.
                    ++wordCount;
                    int wordWidth = this.measureCodes(this.wordBuffer, length);
                    if(penX - wordWidth < this.wrapMargin) {
                        penX = this.lineStartX;
                        penY += this.lineHeight;
                        ++line;
                        this.lineStarts[line] = position - length;
                        wordIndex = 0;
                    }

                    // Past maxY the word is dropped and, since the test further down fails,
                    // reading ends.
                    if(this.maxY != 0 && penY + this.lineHeight > this.maxY) {
                        length = 0;
                    } else {
                        if(length != 0) {
                            penX -= wordWidth;
                        } else if(code == 50) {
                            penX -= this.spaceWidth;
                        }

                        if(length != 0) {
                            ++wordIndex;
                            this.wordStarts[line][wordIndex] = position - length;
                            this.wordLengths[line][wordIndex] = length;
                            ++this.lineWordCounts[line];
                            this.lineWordWidths[line] += wordWidth;
                            length = 0;
                        }

                        // A break marks the line as hard, so it is drawn unjustified. The next
                        // line starts at the 60 itself, since length is 0 here, and endIndex moves
                        // past the break.
                        if(code == 60) {
                            penX = this.lineStartX;
                            penY += this.lineHeight;
                            this.hardBreak[line] = true;
                            ++line;
                            this.endIndex = position + 1;
                            this.lineStarts[line] = position - length;
                            wordIndex = 0;
                            if(this.maxY != 0 && penY + this.lineHeight > this.maxY) {
                                break wrap;
                            }
                        }

                        // Reading continues only while within maxY and while the code is not 0;
                        // code 0 ends it.
                        if((this.maxY == 0 || penY + this.lineHeight <= this.maxY) && code != 0) {
                            if(code == 50) {
                                charClass = 0;
                            }

                            ++position;
                            continue;
                        }
                    }
                }
            }

            // Places the last pending word, wrapping it if needed. With maxY set, its length is
            // zeroed when penY - lineHeight is at most maxY, so it is recorded as an empty entry.
            if(length != 0) {
                ++wordCount;
                if(penX - this.measureCodes(this.wordBuffer, length) < this.wrapMargin) {
                    penY += this.lineHeight;
                    ++line;
                    this.lineStarts[line] = position - length;
                    wordIndex = 0;
                    if(this.maxY != 0 && penY - this.lineHeight <= this.maxY) {
                        length = 0;
                    }
                } else if(this.maxY != 0 && penY - this.lineHeight <= this.maxY) {
                    length = 0;
                }

                ++wordIndex;
                this.wordStarts[line][wordIndex] = position - length;
                this.wordLengths[line][wordIndex] = length;
                int wordWidth = this.measureCodes(this.wordBuffer, length);
                this.lineWordWidths[line] += wordWidth;
                ++this.lineWordCounts[line];
            }

            // The last line is always hard, so a final short line is never stretched; the
            // lineStarts entry after it closes the range for row copies.
            this.hardBreak[line] = true;
            this.lineStarts[line + 1] = position;
            int markerIndex = 1;
            // Width a justified row must fill, from lineStartX down to wrapMargin.
            int available = this.lineStartX - this.wrapMargin;
            boolean selected = false;

            // Only row 1 is drawn, at lineStartY.
            for(int row = 1; row <= 1; ++row) {
                int rowStart = this.lineStarts[row];
                int rowEnd = this.lineStarts[row + 1];
                int rowY = this.lineStartY + this.lineHeight * (row - 1);
                // Hard row: its bytes are copied into charBuffer without code 60 and
                // zero-terminated, then drawParagraph lays it out, with selection bounds made
                // relative to the row start because drawParagraph counts from 0.
                if(this.hardBreak[row]) {
                    int charCount = 0;
                    cursor.seek(rowStart);

                    for(int index = rowStart; index < rowEnd; ++index) {
                        byte code = cursor.readByte();
                        if(code != 60) {
                            this.charBuffer[charCount] = code;
                            ++charCount;
                        }
                    }

                    int savedEnd = this.endIndex;
                    // A row whose last copied byte is 123 adds one to the marker count in
                    // markerOffsets[0].
                    if(rowEnd > rowStart && this.charBuffer[rowEnd - rowStart - 1] == 123) {
                        ++this.markerOffsets[0];
                    }

                    this.charBuffer[rowEnd - rowStart] = 0;
                    this.drawParagraph(this.charBuffer, measureOnly, this.lineStartX, rowY, selectionStart - rowStart, selectionEnd - rowStart);
                    this.endIndex = savedEnd;
                } else {
                    // Justify: spread the free width evenly over the gaps between words
                    int slack = available - this.lineWordWidths[row];
                    int gap;
                    if(this.lineWordCounts[row] > 1) {
                        gap = slack / (this.lineWordCounts[row] - 1);
                    } else {
                        gap = this.spaceWidth;
                    }

                    // Example: available 100 and words 30, 25 and 20 wide give slack 25, gap 12
                    // and remainder 1; the first gap takes the extra pixel, so 75 + 13 + 12 fills
                    // all 100. A single word uses spaceWidth as gap and keeps all slack as
                    // remainder.
                    int remainder = slack - gap * (this.lineWordCounts[row] - 1);
                    int wordX = this.lineStartX;

                    for(int index = 0; index < 50; ++index) {
                        this.tmpBuffer[index] = 0;
                    }

                    // Each word is read back from the cursor into tmpBuffer, drawn right-aligned
                    // at wordX, and then wordX moves left by its width plus the gap.
                    for(int word = 1; word <= this.lineWordCounts[row]; ++word) {
                        int wordStart = this.wordStarts[row][word];
                        cursor.seek(wordStart);

                        for(int index = wordStart; index < this.wordStarts[row][word] + this.wordLengths[row][word]; ++index) {
                            byte code = cursor.readByte();
                            // Code 123 records wordX minus the width measureCodes gives for the
                            // word's length of tmpBuffer at that moment; markerOffsets[0] then
                            // holds how many were recorded in this row.
                            if(code == 123) {
                                this.markerOffsets[markerIndex] = wordX - this.measureCodes(this.tmpBuffer, this.wordLengths[row][word]);
                                ++markerIndex;
                                this.markerOffsets[0] = markerIndex - 1;
                                ++this.markerCount;
                            }

                            this.tmpBuffer[index - wordStart] = code;
                            // selected is set again for each byte, so only the word's last byte
                            // decides, against selectionStart inclusive and selectionEnd
                            // exclusive.
                            if(index >= selectionStart && index < selectionEnd) {
                                selected = true;
                            } else {
                                selected = false;
                            }

                            if(this.tmpBuffer[index - wordStart] == 66) {
                                this.tmpBuffer[index - wordStart] = 67;
                            } else if(this.tmpBuffer[index - wordStart] == 67) {
                                this.tmpBuffer[index - wordStart] = 66;
                            }
                        }

                        int nextX = this.drawCodes(wordX, rowY, this.tmpBuffer, this.wordLengths[row][word], !measureOnly, selected);
                        // endIndex follows the end of the last word drawn.
                        this.endIndex = this.wordStarts[row][word] + this.wordLengths[row][word];
                        wordX = nextX - gap;
                        // The remainder pixels widen the first gaps by one each.
                        if(remainder != 0) {
                            --remainder;
                            --wordX;
                        }
                    }
                }
            }

            // If nothing set endIndex, as when end is 0 and no break was seen, it falls back to
            // where reading stopped.
            if(this.endIndex == 0) {
                this.endIndex = position;
            }

            // Height of the laid-out lines: three lines of 18 advance penY by 36 and return 54.
            return penY - this.lineStartY + this.lineHeight;
        }
    }

    /**
     * Strip offset for folded and ligature codes by layoutMode: -100 to -102 are ligature marks,
     * -2 has one slot for forms 0 and 2 and another for forms 1 and 3, -1 reuses glyph 40's offset
     * for the form, and any other code gives 0.
     */
    private int codeGlyphOffset(int code, int form) {
        if(this.layoutMode == 2) {
            switch(code) {
                case -102:
                    return 136;
                case -101:
                    return 142;
                case -100:
                    return 130;
                case -2:
                    if(form != 0 && form != 2) {
                        return 1787;
                    }

                    return 1776;
                case -1:
                    return this.glyphOffsets[40][form];
                default:
                    return 0;
            }
        } else if(this.layoutMode == 1) {
            switch(code) {
                case -102:
                    return 209;
                case -101:
                    return 218;
                case -100:
                    return 200;
                case -2:
                    if(form != 0 && form != 2) {
                        return 1984;
                    }

                    return 1972;
                case -1:
                    return this.glyphOffsets[40][form];
                default:
                    return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Widths matching codeGlyphOffset: in mode 1, ligatures are 9 wide and -2 is 12, or 14 in
     * forms 1 and 3; in mode 2 they are 6 and 12 or 13; -1 takes glyph 40's width for the form.
     */
    private int codeGlyphWidth(int code, int form) {
        if(this.layoutMode == 1) {
            switch(code) {
                case -102:
                    return 9;
                case -101:
                    return 9;
                case -100:
                    return 9;
                case -2:
                    if(form != 0 && form != 2) {
                        return 14;
                    }

                    return 12;
                case -1:
                    return this.glyphWidths[40][form];
                default:
                    return 0;
            }
        } else if(this.layoutMode == 2) {
            switch(code) {
                case -102:
                    return 6;
                case -101:
                    return 6;
                case -100:
                    return 6;
                case -2:
                    if(form != 0 && form != 2) {
                        return 13;
                    }

                    return 12;
                case -1:
                    return this.glyphWidths[40][form];
                default:
                    return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Height used to stack a ligature mark and as upperOffset after a folded base; it is 0 for any
     * other code or mode.
     */
    private int codeMarkHeight(int code) {
        if(this.layoutMode == 1) {
            switch(code) {
                case -102:
                    return 9;
                case -101:
                    return 8;
                case -100:
                    return 9;
                case -2:
                    return 7;
                case -1:
                    return 10;
                default:
                    return 0;
            }
        } else if(this.layoutMode == 2) {
            switch(code) {
                case -102:
                    return 13;
                case -101:
                    return 14;
                case -100:
                    return 13;
                case -2:
                    return 12;
                case -1:
                    return 12;
                default:
                    break;
            }
        }

        return 0;
    }

    /**
     * Releases all four strips while the paths stay set, so the next draw reloads each strip
     * lazily.
     */
    public final void clearImages() {
        this.topImage = null;
        this.topImageA = null;
        this.bottomImage = null;
        this.bottomImageA = null;
    }
}

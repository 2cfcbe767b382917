/*
 * Multi-line editor that keeps its text as a byte array of font codes and wraps it into lines
 * whose start offsets are cached in lineStarts. Visible lines are drawn into an off-screen image
 * only when dirty is set. The cursor is held as a window-relative row (lineCursor, counted from
 * 1), the index of the first shown line (firstLine) and a byte offset within the line
 * (charOffset); computeCursorX turns these into a pixel position. Each edit builds a new byte
 * array, clears and recomputes lineStarts, derives offset and row through lineOffsetOf, recomputes
 * cursorX, and notifies editListener. A timer calls tick every 500 ms.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Multi-line text editor.
 */
public final class TextEditor extends MultiTapTextField {
	public EditListener editListener;
	private Image buffer;
	/**
	 * Set by edits and scrolling; paintInto redraws the cached image only while this is true.
	 */
	private boolean dirty = true;
	/**
	 * Byte offset of the cursor counted from the start of its line in lineStarts.
	 */
	private int charOffset = 0;
	/**
	 * Cursor row inside the visible window, counted from 1; the absolute line index is firstLine +
	 * lineCursor - 1.
	 */
	private int lineCursor = 1;
	private int lineHeight = 10;
	private boolean blinkOn = false;
	int firstLine = 0;
	private int visibleLines = 0;
	private int rowHeight = 0;
	/**
	 * Number of wrapped lines, plus one when the text is empty or ends in a line break.
	 */
	int lineCount = 0;
	/**
	 * Byte offset where each wrapped line starts; resetLineStarts fills unused slots with -1.
	 */
	private int[] lineStarts = new int[1000];
	/**
	 * Pixel distance of the cursor measured from the right, as returned by the font layout;
	 * paintInto mirrors it.
	 */
	private int cursorX = 0;

	/**
	 * Sets the bounds.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param w
	 *            the w
	 * @param h
	 *            the h
	 */
	public final void setBounds(int x, int y, int w, int h) {
		this.left = x;
		this.top = y;
		this.width = w;
		this.height = h;
		// With height 100 and row height 20, five lines are visible.
		visibleLines = height / rowHeight;
		// Wrapping depends on the width, so line starts are recomputed on every resize.
		computeLineStarts();
	}

	/**
	 * Instantiates a new text editor.
	 * 
	 * @param content
	 *            the content
	 * @param exitListener
	 *            the exit listener
	 */
	public TextEditor(String content, ComponentCanvas exitListener) {
		super(exitListener);

		// A 0 entry ends a key's code cycle in insertChar; with 50, 60, 74, 0 that key cycles
		// through 50, the line break 60, and 74.
		if (notSonyPlatform) {
			keyMap[0][0] = 50;
			keyMap[0][1] = 60;
			keyMap[0][2] = 74;
			keyMap[0][3] = 0;
		} else {
			keyMap[10][0] = 50;
			keyMap[10][1] = 60;
			keyMap[10][2] = 46;
			keyMap[10][3] = 47;
			keyMap[10][4] = 48;
			keyMap[10][5] = 61;
			keyMap[10][6] = 0;
		}
		// Content is converted to font codes once; every later offset counts these bytes, not
		// string characters.
		this.textBuffer = SdkUtils.getMitraFont().encodeText(content);
		rowHeight = SdkUtils.getMitraFont().getLineHeight();
		lineHeight = rowHeight;
		// The first tick comes after 500 ms and later ones every 500 ms.
		blinkTimer.schedule(new CursorBlinkTask(this), 500, 500);
		// Line starts are only computed by setBounds, so it must run before editing.
		resetLineStarts();
	}

	/**
	 * Reset line starts.
	 */
	private void resetLineStarts() {
		int i;
		for (i = 0; i < 1000; i++) {
			lineStarts[i] = -1;
		}
	}

	/**
	 * Paint into.
	 * 
	 * @param g
	 *            the g
	 * 
	 * @return true, if successful
	 */
	public final boolean paintInto(Graphics g) {
		// Errors from the superclass painting are swallowed so the editor image is still drawn.
		try {
			super.paintInto(g);
		} catch (Exception e) {
		}
		int y;
		if (dirty) {
			dirty = false;
			if (buffer == null)
				try {
					// The image is created once, at the size current at the first paint; later
					// setBounds calls do not resize it.
					buffer = Image.createImage(width, height);
				} catch (Exception e) {
				}
			Graphics gb = buffer.getGraphics();
			gb.setColor(250, 250, 250);
			gb.fillRect(0, 0, width - 1, height - 1);
			gb.setColor(100, 100, 100);
			gb.drawRect(0, 0, width - 1, height - 1);
			SdkUtils.getMitraFont().setGraphics(gb);
			ByteStream stream = new ByteStream(textBuffer);
			int currentLength;
			for (y = firstLine; y < firstLine + visibleLines && y < lineCount; y++) {
				// A line's length is the gap to the next start; starts 0 and 14 give a 14-byte
				// first line.
				if (lineStarts.length > (y + 1))
					currentLength = lineStarts[y + 1] - lineStarts[y];
				else
					currentLength = textBuffer.length - lineStarts[y];
				SdkUtils.getMitraFont().drawStreamRun(stream, lineStarts[y], currentLength, gb, width - 5, (y - firstLine) * rowHeight);
			}
		}
		g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
		g.drawImage(buffer, left, top, Graphics.LEFT | Graphics.TOP);

		// Each paint flips blinkOn, so the cursor shows on every other paint; edits set it false
		// so the next paint shows it.
		blinkOn = !blinkOn;
		if (blinkOn) {
			g.setColor(0, 0, 0);
			// cursorX is measured from the right, so it is mirrored here: width 200 and cursorX 30
			// give x 165.
			y = 5 + width - cursorX - 10;
			if (lineCursor <= 0)
				lineCursor = 1;
			g.drawLine(left + y, top + (lineCursor - 1) * rowHeight, left + y, top + (lineCursor - 1) * rowHeight + lineHeight);
		}
		drawCandidates(g, top);
		return false;
	}

	/**
	 * Compute cursor x.
	 * 
	 * @return the int
	 */
	private int computeCursorX() {
		SdkUtils.getMitraFont().setBounds(0, 1000, 0);
		SdkUtils.getMitraFont().bottomLimit = rowHeight + 1;
		// A cursor below the last line is moved to the last line, with charOffset at the end of
		// the text.
		if (lineCount < firstLine + lineCursor) {
			lineCursor = lineCount - firstLine;
			charOffset = textBuffer.length - lineStarts[lineCount - 1];
		}
		// Lays out the cursor's line from its start over at most 1024 bytes and returns the
		// position reached at charOffset.
		return SdkUtils.getMitraFont().layoutBytesWrapped(textBuffer, true, 1000, 0, lineStarts[firstLine + lineCursor - 1],
		    lineStarts[firstLine + lineCursor - 1] + 1024, 0, 0, charOffset);
	}

	/**
	 * Compute line starts.
	 */
	private void computeLineStarts() {
		int nextOffset = 0, y = 0;
		ByteStream stream = new ByteStream(textBuffer);
		lineStarts[0] = 0;
		// Each pass gets the byte length of the next wrapped line within width - 10 and records
		// the next start. A 30-byte text that wraps after 12 and 25 bytes gives starts 0, 12, 25,
		// 30 and lineCount 3.
		while (nextOffset < textBuffer.length) {
			try {
				if (y < lineStarts.length) {
					nextOffset = nextOffset + SdkUtils.getMitraFont().wrapStreamLines(stream, lineStarts[y], textBuffer.length, width - 10);
					lineStarts[++y] = nextOffset;
					continue;
				}
				y--;
			} catch (Exception e) {
				continue;
			}
			break;
		}
		lineCount = y;
		try {
			// an empty text, or a trailing line break (60), opens an extra empty line
			if ((textBuffer.length == 0) || (textBuffer[textBuffer.length - 1] == 60))
				lineCount++;
		} catch (Exception e) {
		}
	}

	/**
	 * Current line length.
	 * 
	 * @return the int
	 */
	private int currentLineLength() {
		int currentLength = 0;
		try {
			// On the last line the length runs to the end of the text; any index error gives 0.
			if (lineCount == (firstLine + lineCursor)) {
				currentLength = textBuffer.length - lineStarts[firstLine + lineCursor - 1];
			} else {
				currentLength = (lineStarts[firstLine + lineCursor] - lineStarts[firstLine + lineCursor - 1]);
				if (textBuffer[lineStarts[firstLine + lineCursor - 1] + currentLength] == 60)
					currentLength--;
				if (textBuffer[lineStarts[firstLine + lineCursor - 1] + currentLength] == 50)
					currentLength--;
			}
		} catch (Exception e) {
			return 0;
		}
		return currentLength;
	}

	/**
	 * Move right.
	 */
	private void moveRight() {
		// While a multi-tap key is pending, the first right press only ends the tap cycle and does
		// not move the cursor.
		if (lastKey != -1) {
			lastKey = -1;
			return;
		}
		int currentLength = currentLineLength();
		charOffset++;
		lastKey = -1;
		// Reaching the line length wraps the cursor to offset 0 of the next line.
		if (charOffset >= currentLength) {
			charOffset = 0;
			moveDown();
			cursorX = computeCursorX();
			blinkOn = false;
			return;
		}
		cursorX = computeCursorX();
		blinkOn = false;
	}

	/**
	 * Move down.
	 */
	private void moveDown() {
		// On the bottom visible row the window scrolls by one line instead, which needs a redraw.
		if (lineCursor >= visibleLines) {
			firstLine++;
			dirty = true;
		} else {
			lineCursor++;
		}
		cursorX = computeCursorX();
		blinkOn = false;
		if (editListener != null) {
			editListener.onLineChanged();
		}
	}

	/**
	 * Move up.
	 */
	private void moveUp() {
		// On the top row the window scrolls up if it can; cursorX is not recomputed on this path,
		// but the listener is still notified.
		if (lineCursor == 1) {
			if (firstLine == 0) {
				if (editListener != null) {
					editListener.onLineChanged();
				}
				return;
			} else {
				firstLine--;
				dirty = true;
				if (editListener != null) {
					editListener.onLineChanged();
				}
				return;
			}
		}
		lineCursor--;
		cursorX = computeCursorX();
		if (editListener != null) {
			editListener.onLineChanged();
		}
		blinkOn = false;
	}

	/**
	 * Line offset of a text position.
	 * 
	 * @param position
	 *            the position
	 * 
	 * @return the int
	 */
	private int lineOffsetOf(int position) {
		// Finds the first line start beyond position and sets lineCursor as an absolute row
		// counted from 1. With starts 0, 12, 25 and position 15, index 2 matches, so lineCursor is
		// 2 and the offset is 15 - 12 = 3.
		for (int i = 0; i < lineCount; i++) {
			if (position < lineStarts[i]) {
				lineCursor = i;
				if (lineCursor == 0)
					return 0;
				else
					return position - lineStarts[i - 1];
			}
		}
		// A position at or beyond every start falls on the last line.
		lineCursor = lineCount;
		return position - lineStarts[lineCount - 1];
	}

	/**
	 * Deletes the character before the cursor.
	 */
	public final void deleteBeforeCursor() {
		lastKey = -1;
		// Absolute index of the byte before the cursor; at the very start of the text this is -1
		// and nothing is deleted.
		int position = (lineStarts[firstLine + lineCursor - 1] + charOffset) - 1;
		if (position >= 0) {
			int textLength = textBuffer.length;
			// Bytes after the position shift left by one, and then the array is copied one byte
			// shorter.
			for (int i = position; i < textLength - 1; i++) {
				textBuffer[i] = textBuffer[i + 1];
			}
			textBuffer[textLength - 1] = 0;
			byte[] temp = new byte[textLength - 1];
			for (int i = 0; i < textLength - 1; i++) {
				temp[i] = textBuffer[i];
			}
			textBuffer = null;
			textBuffer = temp;
			resetLineStarts();
			computeLineStarts(); // defines line starts
			charOffset = lineOffsetOf(position); // defines offset & lineCursor
			// lineOffsetOf gives an absolute row; subtracting firstLine makes it window-relative
			// again.
			lineCursor = lineCursor - firstLine;
			cursorX = computeCursorX(); // defines cursorX
			// If the cursor ends up above the window, the window scrolls up until the row is at
			// least 1.
			while (0 >= lineCursor) {
				firstLine--;
				lineCursor++;
			}
			dirty = true;
			blinkOn = false;
			if (editListener != null) {
				editListener.onTextChanged();
			}
		}
	}

	/**
	 * Handles a pointer press.
	 * 
	 * @param x0
	 *            the x0
	 * @param y0
	 *            the y0
	 * 
	 * @return true, if successful
	 */
	public final boolean handlePress(int x0, int y0) {
		int oldLineCursor = lineCursor;
		int oldOffset = charOffset;

		// Presses outside the editor are not consumed.
		if (!(x0 >= left && x0 <= left + width && y0 >= top && y0 <= top + height)) {
			return false;
		}
		// Converts y to a visible row counted from 1: with top 20 and row height 15, y 50 gives
		// row 3.
		y0 = (y0 - top) / rowHeight + 1;

		// Presses below the last line are consumed without moving the cursor.
		if ((y0 + firstLine) > lineCount) {
			return true;
		}
		lineCursor = y0;
		charOffset = 0;
		blinkOn = false;
		int currentLength;
		x0 = x0 - left;
		// x becomes a distance from the right, in the same measure as cursorX.
		x0 = width - x0 - 10;
		currentLength = currentLineLength();

		int nextOffset;
		SdkUtils.getMitraFont().setBounds(0, 1000, 0);
		SdkUtils.getMitraFont().bottomLimit = rowHeight + 1;
		// Picks the first offset whose layout position reaches the pressed x; if none does, the
		// offset stays 0 and cursorX keeps its old value.
		for (int i = 0; i < currentLength; i++) {
			nextOffset =
			    SdkUtils.getMitraFont().layoutBytesWrapped(textBuffer, true, 1000, 0, lineStarts[firstLine + lineCursor - 1],
			        lineStarts[firstLine + lineCursor - 1] + 1024, 0, 0, i);

			if (nextOffset < x0) // if drawable
				continue;

			charOffset = i;
			cursorX = nextOffset;
			if (oldLineCursor != lineCursor || oldOffset != charOffset)
				return true;
			// a second press at the same place inserts a line break
			int position = lineStarts[firstLine + lineCursor - 1] + charOffset;
			// Inserts the line break 60 at the cursor through a copy one byte longer; charOffset
			// is not advanced.
			byte[] temp = new byte[textBuffer.length + 1];
			for (i = 0; i < position; i++) {
				temp[i] = textBuffer[i];
			}
			for (i = position; i < textBuffer.length; i++) {
				temp[i + 1] = textBuffer[i];
			}
			temp[position] = 60;
			textBuffer = null;
			textBuffer = temp;
			resetLineStarts();
			dirty = true;
			computeLineStarts();
			if (editListener != null) {
				editListener.onTextChanged();
			}
			return true;
		}
		return true;
	}

	/**
	 * Inserts the char.
	 * 
	 * @param k
	 *            the key to insert
	 * @param position
	 *            the position
	 * 
	 * @return true, if successful
	 */
	private boolean insertChar(int k, int position) {
		// When input is not accepted, only code -8 gets past this check, and then no byte is
		// written.
		if (!inputAccepted)
			if (k != -8)
				return false;
		// Only codes 35, 42 and 48 to 57 are entered; any other key still returns true.
		if (k == Canvas.KEY_POUND || k == Canvas.KEY_STAR || (k >= Canvas.KEY_NUM0 && k <= Canvas.KEY_NUM9)) {
			int currentKey = keyToIndex(k);
			// Pressing the same key again steps to the next code in its row and overwrites the
			// byte written before, hence position - 1.
			if (lastKey == currentKey) {
				tapIndex++;
				position--;
			} else
				tapIndex = 0;
			if (keyMap[currentKey][tapIndex] == 0)
				tapIndex = 0;
			lastKey = currentKey;
			// A line break also moves lineCursor and lineCount ahead of the recomputation that
			// handleKey runs next.
			if (keyMap[currentKey][tapIndex] == 60) {
				textBuffer[position] = 60;
				idleTicks = 0;
				lineCursor++; // defines lineCursor
				lineCount++;
			} else {
				textBuffer[position] = keyMap[currentKey][tapIndex];
				boolean space = false;
				// Capitalisation applies when the byte before is code 50 or the byte is first in
				// the text.
				if (position > 0) {
					if (textBuffer[position - 1] == 50)
						space = true;
				} else if (position == 0)
					space = true;
				// Only byte values -128 to -103 (128 to 153 after adding 256) are shifted up by
				// 26; for example -128 becomes -102.
				if (capitalized && space && ((int) textBuffer[position]) + 256 >= 128 && ((int) textBuffer[position]) + 256 <= 153)
					textBuffer[position] = (byte) (textBuffer[position] + 26);
				idleTicks = 0;
			}
		}
		return true;
	}

	/**
	 * Handle key.
	 * 
	 * @param k
	 *            the key
	 * 
	 * @return true, if successful
	 */
	public final synchronized boolean handleKey(int k) {
		// -4 moves back one byte; at offset 0 it goes to the previous line at its length minus
		// one, but on the top visible row it does nothing.
		if (k == -4) {
			if (charOffset == 0) {
				if (lineCursor != 1) {
					moveUp(); // defines lineCursor
					charOffset = currentLineLength() - 1; // defines offset
					cursorX = computeCursorX(); // defines cursorX
					blinkOn = false;
				}
			} else {
				charOffset--;
				cursorX = computeCursorX();
				blinkOn = false;
			}
			return true;
		}
		if (k == -3) {
			moveRight();
			return true;
		}
		if (k == -1) {
			moveUp();
			return true;
		}
		if (k == -2) {
			moveDown();
			return true;
		}
		if (k == -8 || k == -7) {
			deleteBeforeCursor();
			return true;
		}
		if (k < 0)
			return false;
		boolean flag = true;
		// A different key ends a pending tap cycle; after this, flag true means a new byte is
		// inserted and false means the last byte is cycled in place.
		if (lastKey != -1) {
			if (lastKey != keyToIndex(k))
				lastKey = -1;
		}
		if (lastKey == -1)
			flag = true;
		else
			flag = false;
		dirty = true;
		int lineNum = firstLine + lineCursor - 1;
		if (lineNum < 0)
			lineNum = 0;
		int position = lineStarts[lineNum] + charOffset;
		if (flag) {
			// Opens a one-byte gap at the cursor, holding 50 until insertChar writes the key's
			// code; if insertChar writes nothing, the 50 stays.
			byte[] newBuffer = new byte[textBuffer.length + 1];
			for (lineNum = 0; lineNum < position; lineNum++)
				newBuffer[lineNum] = textBuffer[lineNum];
			for (lineNum = position; lineNum < textBuffer.length; lineNum++)
				newBuffer[lineNum + 1] = textBuffer[lineNum];
			newBuffer[position] = 50;
			textBuffer = null;
			textBuffer = newBuffer;
			flag = insertChar(k, position);
		} else {
			flag = insertChar(k, position);
			// In both branches the increment below leaves the position just after the written
			// byte.
			position--;
		}
		resetLineStarts();
		computeLineStarts(); // defines line starts
		position++;
		charOffset = lineOffsetOf(position); // defines offset & lineCursor
		lineCursor = lineCursor - firstLine;
		// Scrolls down until the row fits: height 100 and line height 20 allow rows up to 5, so
		// row 7 scrolls the window by 2.
		while (lineCursor > height / SdkUtils.getMitraFont().getLineHeight()) {
			firstLine++;
			lineCursor--;
		}
		cursorX = computeCursorX(); // defines cursorX
		dirty = true;
		// Runs tick at once instead of waiting for the timer.
		tick();
		if (editListener != null) {
			editListener.onTextChanged();
		}
		return flag;
	}

	/**
	 * Gets the content.
	 * 
	 * @return the content
	 */
	public final byte[] getContent() {
		int length;
		// The content ends at the first 0 byte, or at the array end if there is none; bytes 50,
		// 74, 0, 60 give a 2-byte copy.
		for (length = 0; length < textBuffer.length; length++) {
			if (textBuffer[length] == 0)
				break;
		}
		byte[] temp = new byte[length];
		for (int i = 0; i < length; i++)
			temp[i] = textBuffer[i];
		return temp;
	}

	/**
	 * Gets the text.
	 * 
	 * @return the text string
	 */
	public final String getTextString() {
		// Takes the same prefix, ending at the first 0 byte, as getContent, then converts it to
		// text.
		int length;
		for (length = 0; length < textBuffer.length; length++) {
			if (textBuffer[length] == 0)
				break;
		}
		byte[] temp = new byte[length];
		for (int i = 0; i < length; i++)
			temp[i] = textBuffer[i];
		return SdkUtils.getMitraFont().bytesToText(temp);
	}

	/**
	 * Called when input is cleared.
	 */
	protected final void onInputCleared() {
		cursorX = computeCursorX();
	}

	/**
	 * On load.
	 */
	public final void onDispose() {
		// lineStarts is null after this, so the editor cannot be edited or laid out again.
		super.onDispose();
		buffer = null;
		lineStarts = null;
		editListener = null;
	}

	/**
	 * Inserts the code at the cursor.
	 * 
	 * @param code
	 *            the code
	 */
	public final void appendCode(int code) {
		lastKey = -1;
		dirty = true;
		// Inserts one code at the cursor the way handleKey opens a gap, but writes the code
		// directly and ends any tap cycle first.
		int position = lineStarts[firstLine + lineCursor - 1] + charOffset;
		byte[] temp = new byte[textBuffer.length + 1];
		int i;
		for (i = 0; i < position; i++) {
			temp[i] = textBuffer[i];
		}
		for (i = position; i < textBuffer.length; i++) {
			temp[i + 1] = textBuffer[i];
		}
		temp[position] = 50;
		textBuffer = null;
		textBuffer = temp;
		textBuffer[position] = (byte) code;
		resetLineStarts();
		computeLineStarts(); // defines line starts
		position++;
		charOffset = lineOffsetOf(position); // defines offset & lineCursor
		lineCursor = lineCursor - firstLine;
		cursorX = computeCursorX(); // defines cursorX
		dirty = true;
		// An inserted -5 also moves the cursor right.
		if (code == -5)
			moveRight();
		if (editListener != null) {
			editListener.onTextChanged();
		}
	}

	/**
	 * Gets the visible rows.
	 * 
	 * @return the visible rows
	 */
	public final int getVisibleRows() {
		// Computed from the font's current line height, not from the cached visibleLines.
		return height / SdkUtils.getMitraFont().getLineHeight();
	}

	protected final void drawGlyphs(int[] codes, Graphics g, int x, int width, int y) {
		// A line break code is drawn as two lines and a triangle only in input mode 0; in other
		// modes nothing is drawn for it.
		if (codes[0] == 60) {
			g.setColor(0, 0, 0);
			if (inputMode == 0) { // new line sign
				g.drawLine(left + this.width - x - 5, y + height + 15, left + this.width - x, y + height + 15);
				g.drawLine(left + this.width - x, y + height + 15, left + this.width - x, y + height + 7);
				g.fillTriangle(left + this.width - x - 6, y + height + 15, left + this.width - x - 4, y + height + 15 - 2, left + this.width
				    - x - 4, y + height + 15 + 2);
			}
		} else
			super.drawGlyphs(codes, g, x, width, y);
	}

	protected final int measureCodes(int[] codes) {
		// A line break takes a fixed width of 5; other codes use the superclass measure.
		if (codes[0] == 60)
			return 5;
		else
			return super.measureCodes(codes);
	}
}

/*
 * Searches paged text held in ByteCursor streams for a query byte string and lists the pages that
 * contain it. The constructor starts a 250 ms refresh timer and a SearchWorker thread, which calls
 * searchPage to read each page's header record, test the page's text span with findForward or
 * searchForward, store hits in the parallel match arrays and recurse into the page's children. The
 * static running flag ties the parts together: keys, selection and onClose clear it, and the walk
 * and search methods poll it to stop early. getItemData builds list rows from the stored page
 * paths.
 */
package ralbebex.sdk;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextSearcher extends ComponentCanvas implements PageSource {
	/**
	 * Parallel arrays indexed by match number, each holding 100 entries at first and doubled when
	 * full.
	 */
	private int[][] matchPositions = new int[100][];
	private int[] matchLengths = new int[100];
	private int[] matchPages = new int[100];
	private int[] matchStarts = new int[100];
	private int[] matchEnds = new int[100];
	/**
	 * Created in the constructor; SearchWorker or onClose cancels and nulls it, so later code must
	 * allow for null.
	 */
	Timer refreshTimer;
	/**
	 * Static, so it is shared by every instance and by the static search methods. Those methods
	 * abort when it is false and stoppable is true.
	 */
	static boolean running = true;
	private ByteCursor dataStream;
	private ByteCursor indexStream;
	private ByteCursor headerStream;
	private ByteCursor contentStream;
	/**
	 * Page numbers start at 1: header records are read at 7 * (page - 1) and index records at 3 *
	 * (page - 1).
	 */
	int rootPage = 0;
	private boolean wholeWord;
	private Thread worker;
	public static TextSearcher instance;
	private byte[] queryBytes;
	private String queryText;
	private int spinAngle = 0;
	private int matchCount = 0;
	/**
	 * Header values of the pages on the current recursion path, root first; stackDepth counts the
	 * filled entries, and the array holds 20 levels.
	 */
	private int[] pageStack = new int[20];
	private int stackDepth = 0;
	private ListView listView;
	private Image searchIcon = null;
	/**
	 * Written by countMatches and countWords: the first hit's start, or -1 when there is none.
	 */
	public static int lastMatchPosition = 0;

	public TextSearcher(int rootPage, byte[] search, ByteCursor cs,
			ByteCursor hs, ByteCursor ds, ByteCursor is, boolean wholeWord) {
		// Set again here because running is static and an earlier search or close may have left it
		// false.
		running = true;
		contentStream = cs;
		this.rootPage = rootPage;
		headerStream = hs;
		indexStream = is;
		this.wholeWord = wholeWord;
		dataStream = ds;
		queryBytes = search;
		queryText = SdkUtils.getMitraFont().bytesToText(queryBytes);
		setFullScreenMode(true);
		refreshTimer = new Timer();
		// Repaints every 250 ms, starting after 250 ms, so the hit count and the circling icon
		// move while the worker runs.
		refreshTimer.schedule(new RefreshTask(this), 250, 250);
		listView = new ListView(this, this);
		// The list starts at y 60, just under the separator line that paint draws, with 10-pixel
		// side margins.
		listView.top = 60;
		listView.left = 10;
		listView.right = getWidth() - 10;
		listView.bottom = getHeight();
		listView.wrapAround = true;
		// The walk starts at page rootPage, the root.
		worker = new Thread(new SearchWorker(this));
		// The worker starts at once, so matches may be added and repaints requested before the
		// constructor returns.
		worker.start();
		setCommandRight(ActionLabels.getInstance().getMessage(135));
		setCommandLeft(ActionLabels.getInstance().getMessage(7));
	}

	/**
	 * Loads the icon once and caches it; a failed load returns null and is retried on the next
	 * paint.
	 */
	private Image loadIcon() {
		try {
			if (searchIcon == null)
				searchIcon = ImageLoader
						.loadImage("/icon/Search.SCI");
			return searchIcon;

		} catch (Exception e) {
			return null;
		}
	}

	public final void paint(Graphics g) {
		ActionLabels.getInstance();
		int w = getWidth();

		SdkUtils.paintOverlay(g);
		SdkUtils.getMitraFont().drawCentered(
				g,
				ActionLabels.getInstance().getMessage(137)
						+ queryText, w - 200, 20, 200);
		SdkUtils.getTahomaFont().drawBytes(
				SdkUtils.getMitraFont().encodeText(
						matchCount
								+ ActionLabels.getInstance().getMessage(138)), 10, w - 20, 40,
				g);
		g.setColor(255, 255, 255);
		g.drawLine(0, 60, getWidth(), 60);
		if (running) {
			// the icon circles around (50, 35) while the search runs
			spinAngle += 30;
			int angle = spinAngle;
			int x = 50;
			int y = 35;
			int xOffset, yOffset;
			int radius = 10;

			if (angle >= 360) {
				angle %= 360;
			}

			switch (angle) {
			case 0:
				xOffset = radius;
				yOffset = 0;
				break;
			case 30:
				xOffset = 8;
				yOffset = radius / 2;
				break;
			case 60:
				xOffset = 5;
				yOffset = 8;
				break;
			case 90:
				xOffset = 0;
				yOffset = radius;
				break;
			case 120:
				xOffset = -5;
				yOffset = 8;
				break;
			case 150:
				xOffset = -8;
				yOffset = 5;
				break;
			case 180:
				xOffset = -1 * radius;
				yOffset = 0;
				break;
			case 210:
				xOffset = -8;
				yOffset = -5;
				break;
			case 240:
				xOffset = -5;
				yOffset = -8;
				break;
			case 270:
				xOffset = 0;
				yOffset = -1 * radius;
				break;
			case 300:
				xOffset = 5;
				yOffset = -8;
				break;
			case 330:
				xOffset = 8;
				yOffset = -5;
				break;
			default:
				xOffset = yOffset = 0;
				break;
			}

			g.drawImage(loadIcon(), x + xOffset, y + yOffset,
					Graphics.HCENTER | Graphics.VCENTER);
		}
		super.paint(g);
	}

	protected final boolean handleKey(int key) {
		// The list view gets each key first; only keys it does not consume reach the cases below.
		if (listView.handleKey(key)) {
			refreshDisplay();
			return true;
		}
		if (key == -7) {
			running = false;
			refreshDisplay();
		} else if (key == -6) {
			running = false;
			// Interrupts repeatedly until the worker thread has ended; the worker ends once its
			// search code sees running false.
			while (worker.isAlive()) {
				worker.interrupt();
			}
			onClose();
			SdkUtils.showScreen(BookScreen.instance);
		} else if (key == -5) {
			running = false;
		} else {
			return super.handleKey(key);
		}
		return true;
	}

	public final void onClose() {
		super.onClose();
		running = false;
		for (int i = 0; i < matchPositions.length; i++) {
			matchPositions[i] = null;
		}
		matchPositions = null;
		matchLengths = null;
		matchStarts = null;
		matchEnds = null;
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
		dataStream = null;
		indexStream = null;
		headerStream = null;
		contentStream = null;
		worker = null;
		instance = null;
		queryBytes = null;
		queryText = null;
		listView.onDispose();
		listView = null;
		pageStack = null;
		searchIcon = null;
	}

	/**
	 * pageNo is a 1-based match number. The row is "<n>-" followed by "/" and the text at each
	 * offset stored on that match's page path, so a match whose path holds offsets a and b gives
	 * "1-/A/B", where A and B are the texts read at a and b.
	 */
	public final byte[] getItemData(long pageNo) {
		byte[] pageBytes = null;
		int page = (int) pageNo - 1;
		int[] positions = matchPositions[page];

		if (positions == null) {
			return null;
		}

		pageBytes = SdkUtils.getMitraFont().encodeText((page + 1) + "-");

		for (int i = 0; i < positions.length; i++) {
			if (positions != null) {
				byte[] temp = SdkUtils.getMitraFont().concat(pageBytes,
						SdkUtils.getMitraFont().encodeText("/"));
				int pos = positions[i];

				// each entry is a length byte followed by its text
				contentStream.seek(pos);
				byte[] line = new byte[contentStream.readLength()];
				contentStream.readFully(line);

				pageBytes = SdkUtils.getMitraFont().concat(temp, line);
			}
		}
		return pageBytes;
	}

	/**
	 * Each 7-byte header record holds a 3-byte value pushed onto pageStack and two shorts giving
	 * the first and last child page; pageIndex 4, for example, reads the record at offset 21.
	 */
	private void searchPage(int pageIndex) {
		if (!running)
			return;

		int[] localStack;
		int stackValue;
		headerStream.seek(7 * (pageIndex - 1));
		stackValue = headerStream.readInt24();
		pageStack[stackDepth] = stackValue;
		stackDepth++;
		localStack = pageStack;

		int start = headerStream.readShort();
		int end = headerStream.readShort();
		int currentPageNumber = pageIndex;

		if (running) {
			// Index records are 3 bytes each, numbered from page 1. The following non-0xFFFFFF
			// entry marks where this page's text stops. A negative value means the text runs to
			// the end of dataStream.
			indexStream.seek(3 * (currentPageNumber - 1));
			int loc = indexStream.readInt24();
			// 0xFFFFFF marks a page without text
			if (loc != 0xFFFFFF) {
				int textEnd = 0xFFFFFF;
				while (textEnd == 0xFFFFFF) {
					textEnd = indexStream.readInt24();
					if (textEnd < 0) {
						textEnd = dataStream.length();
					}
				}

				int matchOffset;
				// wholeWord selects findForward, which needs the match to start a word. Otherwise
				// searchForward is used, which may match inside a word.
				if (wholeWord) {
					matchOffset = findForward(queryBytes, dataStream, loc, textEnd, true);
				} else {
					matchOffset = searchForward(queryBytes, dataStream, loc, textEnd,
							true);
				}

				// Copies only the first stackDepth entries, so later pushes onto the shared
				// pageStack do not change the stored path.
				if (matchOffset >= 0) {
					int newStack[] = new int[stackDepth];
					for (int i = 0; i < stackDepth; i++) {
						newStack[i] = localStack[i];
					}
					// matchPages.length serves as the capacity of all five arrays, so all grow
					// together: the 101st match doubles each to 200 before it is stored.
					if (matchCount == matchPages.length) {
						int[][] positions = new int[matchCount * 2][];
						System.arraycopy(matchPositions, 0, positions, 0, matchCount);
						matchPositions = positions;
						matchLengths = grow(matchLengths);
						matchPages = grow(matchPages);
						matchStarts = grow(matchStarts);
						matchEnds = grow(matchEnds);
					}
					matchPositions[matchCount] = newStack;
					matchStarts[matchCount] = loc;
					matchPages[matchCount] = currentPageNumber;
					matchEnds[matchCount] = textEnd;
					// Stores the hit's distance from the page's text start; loc 1000 and a hit at
					// 1040 store 40.
					matchLengths[matchCount] = matchOffset - loc;
					matchCount++;
					listView.setItemCount(matchCount);
					refreshDisplay();
				}
			}
		}

		// Equal bounds end the walk at this page; otherwise children start..end are visited in
		// order, so 5 and 7 visit pages 5, 6 and 7.
		if (start == end) {
			return;
		}

		for (int i = start; i <= end; i++) {
			if (!running) {
				return;
			}

			searchPage(i);
			// Pops the entry the child pushed, so pageStack again ends with this page's value
			// before the next child.
			stackDepth--;
		}
	}

	/**
	 * Returns a copy twice as long, with the old values first and zeros after.
	 */
	private static int[] grow(int[] values) {
		int[] grown = new int[values.length * 2];
		System.arraycopy(values, 0, grown, 0, values.length);
		return grown;
	}

	/**
	 * Selecting a match only stops the search and leaves this screen showing.
	 */
	public final boolean handleSelect(long index) {
		running = false;
		return true;
	}

	/**
	 * Soft key positions 0, 1 and 2 act as keys -6, -5 and -7.
	 */
	public final void onCommand(int position) {
		handleKey(position == 0 ? -6 : (position == 1 ? -5 : -7));
	}

	/**
	 * Bytes that end a word. With whitespaceOnly only 50 and 60 count. Otherwise 46..119 also count,
	 * except 74..85. For example, 100 is a delimiter and 80 is not.
	 */
	private static boolean delimiter(byte b, boolean whitespaceOnly) {
		if (whitespaceOnly) {
			if (b == 50 || b == 60) {
				return true;
			} else
				return false;
		}
		if (b >= 74 && b <= 85)
			return false;
		if (b == 50 || b == 60)
			return true;
		if (b > 45 && b < 120)
			return true;
		else
			return false;
	}

	/**
	 * Whole-word search with no byte folding and delimiters from the full set; stoppable lets
	 * running=false end it.
	 */
	public static int findForward(byte[] word, ByteCursor data, int start,
			int stop, boolean stoppable) {
		return findForwardFull(word, data, start, stop, false, false, stoppable,
				false);
	}

	/**
	 * Always passes foldLetters true and stoppable false, whatever the arguments.
	 */
	public static int findForwardSimple(byte[] word, ByteCursor data, int start,
			int stop, boolean matchDiacritics, boolean foldLetters, boolean stoppable) {
		return findForwardFull(word, data, start, stop, false, true, false,
				false);
	}

	/**
	 * Whole-word search over [start, stop): the match must follow a delimiter and be followed by
	 * byte 50 or a line break (60). Returns the match's start offset, or -1, including on any
	 * exception. Bytes 46..59 other than 50 are skipped unless matchDiacritics is set, and byte 35 is always
	 * skipped. foldLetters applies foldByte, and stoppable lets running=false abort.
	 */
	public static int findForwardFull(byte[] word, ByteCursor data, int start,
			int stop, boolean matchDiacritics, boolean foldLetters, boolean stoppable, boolean whitespaceOnly) {
		if (word == null)
			return -1;
		try {
			if (word.length == 0)
				return -1;
			data.seek(start);
			boolean newWord = true;
			boolean foundDelimiter = false;
			// Starts at 1 because word[0] is compared when a candidate opens; while foundDelimiter
			// is set, inWordIndex is the next word byte to compare.
			int inWordIndex = 1;
			while (data.position < stop) {

				if (!running && stoppable)
					return -1;
				byte c = data.readByte();
				if (foldLetters) {
					// Folds toward word[inWordIndex - 1], and not at all once inWordIndex passes
					// the word's length.
					if (inWordIndex <= word.length) {

						c = foldByte(c, word[inWordIndex - 1]);
					}
				}
				if (((matchDiacritics || (c <= 45 || c >= 60)) || (c == 50 || c == 60))
						&& c != 35) {

					// With a candidate open, a terminator after the full word returns; any other
					// delimiter closes the candidate; a mismatch or an overlong word drops it and
					// falls through, so the same byte may open a new candidate; a matching byte
					// advances.
					if (foundDelimiter) {
						if (inWordIndex >= word.length && (c == 50 || c == 60))
							return ((int) data.position - inWordIndex);
						if (delimiter(c, whitespaceOnly)) {
							newWord = true;
							inWordIndex = 1;
							foundDelimiter = false;
						} else if (inWordIndex > word.length - 1
								|| c != word[inWordIndex]) {
							foundDelimiter = false;
							inWordIndex = 1;
						} else {
							inWordIndex++;
							continue;
						}
					}
					if (delimiter(c, whitespaceOnly)) {
						newWord = true;
						continue;
					}
					boolean wasNewWord = newWord;
					newWord = false;
					if (whitespaceOnly) {
						// an opening brace also starts a word
						if (c == 123) {
							wasNewWord = true;
							newWord = true;
						}
					}
					if (c == word[0] && wasNewWord) {
						// Compares start, not the current position, so this only rejects a range
						// shorter than the word.
						if (start + word.length > stop) {
							return -1;
						}
						foundDelimiter = true;
					}
				}
			}
			// A candidate still open with the whole word matched at the end of the range counts as
			// a hit without a terminator.
			if (foundDelimiter == false || inWordIndex < word.length)
				return -1;
			return ((int) data.position - inWordIndex);
		} catch (Exception e) {

			return -1;
		}
	}

	/**
	 * Scans from end down to start, seeking each byte, and matches the word's bytes in reverse. A
	 * hit must end just before a byte 50 or at end, but its start need not follow one. After a
	 * mismatch the current byte is not retested as a new last byte.
	 */
	public static int findBackward(byte[] word, ByteCursor data, int start, int end) {
		if (word == null)
			return -1;
		try {
			if (word.length == 0)
				return -1;
			int pos = end;
			boolean newWord = true;
			boolean foundDelimiter = false;
			int inWordIndex = word.length - 1;
			while (pos >= start) {
				data.seek(pos);
				pos--;
				byte c = data.readByte();
				if (c == 50) {
					newWord = true;
				} else if (foundDelimiter) {
					if (c == word[inWordIndex]) {
						inWordIndex--;
						if (inWordIndex == -1) {
							return pos;
						}
					} else {
						foundDelimiter = false;
						inWordIndex = word.length - 1;
					}
					newWord = false;
				} else {
					if (c == word[inWordIndex] && newWord) {
						foundDelimiter = true;
						inWordIndex--;
					} else {
						newWord = false;
					}
				}
			}
			if (foundDelimiter && inWordIndex < 0) {
				return pos;
			}
			return -1;
		} catch (Exception e) {

			return -1;
		}
	}

	/**
	 * Substring search with matchDiacritics and foldLetters off and only delimiters from the full
	 * set.
	 */
	public static int searchForward(byte[] word, ByteCursor data, int start,
			int end, boolean stoppable) {
		return searchForwardSimple(word, data, start, end, false, false, stoppable);
	}

	/**
	 * Maps 36, 37, 43 and 55 to 1, and 68 to 32, but only when the word byte being compared is
	 * that target; foldByte(37, 1) is 1 and foldByte(37, 2) is 37.
	 */
	private static byte foldByte(byte b, byte target) {
		switch (b) {
		case 36:
		case 37:
		case 43:
		case 55:
			if (target == 1)
				return 1;
			return b;
		case 68:
			if (target == 32)
				return 32;
			return b;
		default:
			return b;
		}
	}

	/**
	 * Always passes matchDiacritics false, whatever the argument.
	 */
	public static int searchForwardSimple(byte[] word, ByteCursor data, int start,
			int end, boolean matchDiacritics, boolean foldLetters, boolean stoppable) {
		return searchForwardFull(word, data, start, end, false, foldLetters, stoppable,
				false);
	}

	/**
	 * Finds the word as a substring inside words: skipped bytes are ignored, and any delimiter
	 * resets a partial match.
	 */
	public static int searchForwardFull(byte[] word, ByteCursor data, int start,
			int end, boolean matchDiacritics, boolean foldLetters, boolean stoppable, boolean whitespaceOnly) {
		if (word == null) {
			return -1;
		}

		int inWordIndex;
		inWordIndex = 0;
		try {
			if (word.length == 0)
				return -1;
			data.seek(start);
			while (data.position < end) {
				if (!running && stoppable)
					return -1;
				byte c = data.readByte();
				if (foldLetters)
					c = foldByte(c, word[inWordIndex]);
				if (!matchDiacritics && c > 45 && c < 60 && c != 50 && c != 60)
					continue;
				if (c == 35)
					continue;
				if (delimiter(c, whitespaceOnly)) {
					inWordIndex = 0;
					continue;
				}
				if (c == word[inWordIndex]) {
					inWordIndex++;
					if (inWordIndex >= word.length) {
						return (int) data.position - inWordIndex;
					}
				} else {
					// a match may begin inside the part that matched so far
					data.seek(data.position - inWordIndex);
					inWordIndex = 0;
				}
			}
			if (inWordIndex < word.length)
				return -1;
			return (int) data.position - inWordIndex;
		} catch (Exception e) {

			return -1;
		}
	}

	/**
	 * Reverse substring search from end down to start, with no word-boundary checks.
	 */
	public static int searchBackward(byte[] word, ByteCursor data, int start, int end) {
		if (word == null) {

			return -1;
		}
		try {
			if (word.length == 0)
				return -1;
			int pos = end;
			boolean foundMatch = false;
			int inWordIndex = word.length - 1;

			while (pos >= start) {
				data.seek(pos);
				pos--;
				byte c = data.readByte();
				if (foundMatch) {
					if (c == word[inWordIndex]) {
						inWordIndex--;
						if (inWordIndex == -1) {

							return pos;
						}
					} else {
						// a match may end inside the part that matched so far
						pos += word.length - 1 - inWordIndex;
						inWordIndex = word.length - 1;
						foundMatch = false;
					}
				} else {
					if (c == word[inWordIndex]) {
						foundMatch = true;
						inWordIndex--;
					}
				}
			}
			if (!foundMatch || inWordIndex >= 0)
				return -1;

			return pos;
		} catch (Exception e) {

			return -1;
		}
	}

	/**
	 * Counts whole-word hits ended by byte 50, a line break (60) or the end of the range and
	 * stores the first hit's start in the static lastMatchPosition. Returns -1 for a null or empty
	 * word, and 0 on an exception.
	 */
	public static int countMatches(byte[] word, ByteCursor data, int start, int end,
			boolean matchDiacritics, boolean foldLetters, boolean stoppable, boolean unused) {
		if (word == null) {

			{
				lastMatchPosition = -1;
				return -1;
			}

		}
		boolean foundDelimiter = false;
		int inWordIndex = 1;
		int count = 0;
		lastMatchPosition = -1;
		try {
			if (word.length == 0) {
				lastMatchPosition = -1;
				return -1;
			}

			boolean newWord = true;
			data.seek(start);
			while (data.position < end) {
				if (!running && stoppable) {
					return -1;
				}
				byte c = data.readByte();
				// Bytes 46..59 other than 50, and byte 35, are skipped whatever matchDiacritics
				// is; foldLetters and the last flag are never read.
				if ((c > 45 && c < 60 && c != 50 && c != 60)
						|| c == 35) {
					continue;
				}
				if (foundDelimiter) {
					// A hit is counted and scanning goes on, so every whole-word occurrence in the
					// range is counted.
					if (inWordIndex >= word.length && (c == 50 || c == 60)) {
						if (lastMatchPosition == -1) {
							lastMatchPosition = (int) data.position
									- inWordIndex;
						}
						count++;
					}
					if (delimiter(c, false)) {
						newWord = true;
						inWordIndex = 1;
						foundDelimiter = false;
					} else if (inWordIndex > word.length - 1
							|| c != word[inWordIndex]) {
						foundDelimiter = false;
						inWordIndex = 1;
					} else {
						inWordIndex++;
						continue;
					}
				}
				if (delimiter(c, false)) {
					newWord = true;
					continue;
				}
				boolean wasNewWord = newWord;
				newWord = false;
				if (c == word[0] && wasNewWord) {
					// A range shorter than the word ends the count with 0.
					if (start + word.length > end) {
						return 0;
					}
					foundDelimiter = true;
				}
			}
			// a hit that reaches the end of the range has no byte 50 or 60 after it
			if (foundDelimiter && inWordIndex >= word.length) {
				if (lastMatchPosition == -1) {
					lastMatchPosition = (int) data.position - inWordIndex;
				}
				count++;
			}
		} catch (Exception e) {

			return 0;
		}
		return count;
	}

	/**
	 * Counts substring hits inside words, without overlap, because inWordIndex resets after each
	 * hit: word {10, 10} over 10, 10, 10 counts 1. Unlike countMatches, an exception gives -1.
	 */
	public static int countWords(byte[] word, ByteCursor data, int start, int end,
			boolean matchDiacritics, boolean foldLetters, boolean stoppable, boolean unused) {
		if (word == null) {

			{
				lastMatchPosition = -1;
				return -1;
			}

		}
		int count = 0;
		lastMatchPosition = -1;
		try {
			if (word.length == 0) {
				lastMatchPosition = -1;
				return -1;
			}
			data.seek(start);
			int inWordIndex = 0;
			while (data.position < end) {
				if (!running && stoppable) {
					return -1;
				}
				byte c = data.readByte();
				if (c > 45 && c < 60 && c != 50 && c != 60) {
					continue;
				}
				if (c == 35) {
					continue;
				}
				if (delimiter(c, false)) {

					inWordIndex = 0;
					continue;
				}
				if (c == word[inWordIndex]) {
					inWordIndex++;
					if (inWordIndex >= word.length) {
						if (lastMatchPosition == -1) {
							lastMatchPosition = (int) data.position
									- inWordIndex;
						}
						count++;
						inWordIndex = 0;
					}
				} else {
					// a match may begin inside the part that matched so far
					data.seek(data.position - inWordIndex);
					inWordIndex = 0;
				}
			}
		} catch (Exception e) {

			return -1;
		}
		return count;
	}

	/**
	 * Static entry point that lets SearchWorker start the private recursive walk.
	 */
	static void searchPageOf(TextSearcher searcher, int pageIndex) {
		searcher.searchPage(pageIndex);
	}
}

package ralbebex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * ByteCursor over the sample data of section 2 (/Dt/L/4, written by tools/GenData.java): Index.DAT
 * holds 7-byte records [u24 title offset][u16 first child][u16 last child], Title.DAT [u8 length]
 * [codes], indexTexts.DAT one u24 per record (FFFFFF for a node) and then the end entry.
 */
public class ByteCursorTest {

    @BeforeClass
    public static void start() throws InterruptedException {
        Emulator.startMidlet(null);
    }

    @Test
    public void bookIndexFieldsAndTitlesReadAsTheBookScreensReadThem() {
        // record 13 is the node "چند نکته" over records 14..15
        ByteCursor index = new ByteCursor("/Dt/L/4/Index.DAT");
        index.seek(12 * 7);
        int titleOffset = index.readInt24();
        assertEquals(14, index.readShort());
        assertEquals(15, index.readShort());
        assertEquals(13 * 7, index.position);

        ByteCursor titles = new ByteCursor("/Dt/L/4/Title.DAT");
        titles.seek(titleOffset);
        int length = titles.currentByte();
        assertEquals(titleOffset, titles.position);
        assertEquals(length, titles.readLength());
        byte[] title = new byte[length];
        titles.readFully(title);
        assertArrayEquals(SdkUtils.getMitraFont().encodeText("\u0686\u0646\u062f \u0646\u06a9\u062a\u0647"), title);

        ByteCursor starts = new ByteCursor(true, "/Dt/L/4/indexTexts.DAT", true);
        starts.seek(3 * 3);
        assertEquals(0xA5, starts.readInt24());
        starts.seek(12 * 3);
        assertEquals(0xFFFFFF, starts.readInt24());
        starts.seek(12 * 3);
        assertEquals(0xFFFF, starts.readShort());
        starts.seek(12 * 3);
        assertEquals(0xFFFFFF00, starts.readInt());
        starts.seek(15 * 3);
        assertEquals(new ByteCursor("/Dt/L/4/Texts.DAT").length(), starts.readInt24());
        assertFalse(starts.hasMore());
    }

    @Test
    public void readsPastTheEndAdvanceAndEndSentinelWalks() {
        ByteCursor index = new ByteCursor("/Dt/L/4/Index.DAT");
        int end = index.length();
        index.seek(end - 1);
        assertEquals(0, index.read());
        assertEquals(-1, index.currentByte());
        assertEquals(-1, index.read());
        assertEquals(0, index.readByte());
        assertEquals(-1, index.readShort());
        assertEquals(-1, index.readInt24());
        assertEquals(-1, index.readInt());
        assertEquals(end + 1 + 1 + 2 + 3 + 4, index.position);

        index.seek(end - 2);
        byte[] buf = {9, 9, 9, 9};
        assertEquals(2, index.read(buf));
        assertArrayEquals(new byte[4], buf);
        assertEquals(end + 2, index.position);

        // The author index of section 1 ends on an FFFFFF entry: the walk to the next
        // entry stops at the end instead of reading FFFFFF for ever.
        ByteCursor authors = new ByteCursor("/Dt/L/1/SAutherIndex.DAT");
        authors.seek(authors.length() - 3);
        assertEquals(0xFFFFFF, authors.readInt24());
        assertEquals(-1, authors.readInt24());

        // Author data is optional: section 2 has none
        assertTrue(ByteCursor.exists("/Dt/L/1/SAuther.DAT"));
        assertFalse(ByteCursor.exists("/Dt/L/4/SAuther.DAT"));
        ByteCursor missing = new ByteCursor("/Dt/L/4/SAuther.DAT");
        assertEquals(0, missing.length());
        assertEquals(-1, missing.read());
        assertFalse(missing.hasMore());
    }
}

/*
 * Drives the send path end to end through the emulator: an entry is opened, a passage marked, a
 * number typed or picked from a contact list, and a soft key pressed, after which the test waits
 * for a dialog text and inspects the files under the outbox folder. Before each test, a temporary
 * outbox folder and a contacts file are created and their paths passed in through system
 * properties. The shared steps chain in order: openEntry, then choosePassage through openDetail
 * and send, then type, a key, and waitForMessage or closeDialog.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A passage of an entry sent by SMS or MMS (entry options, Send), to a number typed in or
 * picked from the contacts; the MMS stand-in writes each message to the outbox folder. The steps
 * at the end are shared with the Bluetooth and e-mail tests.
 */
public class SmsMmsSendTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File outbox;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.startMidlet(null);
    }

    @Before
    public void folders() throws Exception {
        // A new folder for each test, so messages from earlier tests are not in it.
        outbox = temp.newFolder("outbox");
        System.setProperty("tekyeh.outbox", outbox.getPath());
        File contacts = temp.newFile("contacts.txt");
        // Each line is a name followed by one or more numbers separated by semicolons; the second
        // contact has two numbers, which the contact-picking test relies on.
        Files.write(contacts.toPath(), ("Ali Rezaei;09121234567\n"
                + "Behnam Moradi;00989127654321;09127654321\n"
                + "Sara Ahmadi;09193334455\n").getBytes("UTF-8"));
        System.setProperty("tekyeh.contacts", contacts.getPath());
    }

    @Test
    public void passageSentBySmsReachesTheOutbox() throws Exception {
        ContentScreen entry = openEntry(1);
        SmsSession sms = (SmsSession) choosePassage(0);
        type("09121234567");
        // -7 sends from the send screen.
        Emulator.key(-7);
        assertTrue(waitForMessage(77, 5000));
        assertEquals(1, sms.sentCount);
        assertEquals("mms://+989121234567", read(new File(outbox, "msg1/address.txt")));
        assertEquals(passageText(entry), read(new File(outbox, "msg1/part0.bin")));
        assertTrue(read(new File(outbox, "msg1/parts.txt")).contains("text/plain\tUTF-8"));
    }

    @Test
    public void numberFormsAreNormalised() throws Exception {
        openEntry(1);
        SmsSession sms = (SmsSession) choosePassage(0);
        type("00989121234567");
        Emulator.key(-7);
        assertTrue(waitForMessage(77, 5000));
        closeDialog();
        // A number with '+' comes from the contacts; the keypad types digits only.
        setNumber(sms, "+989121234567");
        Emulator.key(-7);
        assertTrue(waitForMessage(77, 5000));
        assertEquals("mms://+989121234567", read(new File(outbox, "msg1/address.txt")));
        // The 00 form and the + form give the same address, in the folders msg1 and msg2.
        assertEquals("mms://+989121234567", read(new File(outbox, "msg2/address.txt")));
    }

    @Test
    public void mmsLengthIsCheckedBeforeSending() throws Exception {
        final ContentScreen entry = openEntry(1);
        // Row 1 is the MMS row of the send menu.
        choosePassage(1);
        type("09121234567");
        Emulator.key(-7);
        String text = passageText(entry);
        ActionLabels labels = ActionLabels.getInstance();
        // Before anything is written, a prompt built from messages 244 and 245 around the passage
        // length appears, and the outbox is still empty.
        assertTrue(waitForMessage(labels.getMessage(244) + text.length() + labels.getMessage(245), 1000));
        assertEquals(0, outbox.list().length);
        // -5 accepts the prompt, and the message is sent.
        Emulator.key(-5);
        assertTrue(waitForMessage(77, 5000));
        assertEquals(text, read(new File(outbox, "msg1/part0.bin")));

        StringBuffer longText = new StringBuffer();
        // Appends until the text is over 10240 characters: five-character chunks stop at 2049
        // chunks, or 10245 characters.
        while (longText.length() <= 10240) {
            longText.append("\u0645\u062d\u0631\u0645 ");
        }
        final byte[] longPassage = SdkUtils.getMitraFont().encodeText(longText.toString());
        // The session is built directly from the encoded long passage and shown, skipping the
        // passage chooser.
        Emulator.input(new Runnable() {
            public void run() {
                Emulator.show(new SmsSession(entry, longPassage, 1));
            }
        });
        type("09121234567");
        Emulator.key(-7);
        // The over-long passage gets message 243 instead of the length prompt.
        assertTrue(waitForMessage(243, 1000));
    }

    @Test
    public void failingSendCountsAsFailed() throws Exception {
        openEntry(1);
        SmsSession sms = (SmsSession) choosePassage(0);
        // Sending with no number typed yields message 86.
        Emulator.key(-7);
        assertTrue(waitForMessage(86, 1000));
        closeDialog();

        // A plain file in place of the outbox folder makes the write fail.
        File blocked = temp.newFile("blocked");
        System.setProperty("tekyeh.outbox", blocked.getPath());
        type("09121234567");
        Emulator.key(-7);
        assertTrue(waitForMessage(81, 5000));
        assertEquals(0, sms.sentCount);
        // A failed write counts in failedCount, not in sentCount.
        assertEquals(1, sms.failedCount);
        closeDialog();

        System.setProperty("tekyeh.outbox", outbox.getPath());
        // A one-digit number also gives message 81, but failedCount stays 1 and nothing is
        // written, so it is refused before any send is tried.
        setNumber(sms, "5");
        Emulator.key(-7);
        assertTrue(waitForMessage(81, 5000));
        assertEquals(1, sms.failedCount);
        assertEquals(0, outbox.list().length);
    }

    @Test
    public void contactListNarrowsByPrefixAndPickFillsTheNumber() throws Exception {
        openEntry(1);
        SmsSession sms = (SmsSession) choosePassage(0);
        ListView list = openContacts();
        // After '*', the digit keys narrow the list: the selection is expected at 0 after 777 and
        // at 2 after a fourth 7.
        Emulator.key('*');
        type("777");
        assertEquals(0, list.getSelectedIndex());
        type("7");
        assertEquals(2, list.getSelectedIndex());
        // -5 picks the contact, returns to the same SmsSession and fills its number field.
        Emulator.key(-5);
        assertSame(sms, Emulator.waitFor(SmsSession.class, 1000));
        assertEquals("09193334455", field(sms, "numberField", NumberField.class).getText());

        list = openContacts();
        Emulator.key('*');
        type("22");
        assertEquals(1, list.getSelectedIndex());
        // This contact has two numbers: -5 on it, then down and -5 again, picks the second one.
        Emulator.key(-5);
        Emulator.key(-2);
        Emulator.key(-5);
        assertSame(sms, Emulator.waitFor(SmsSession.class, 1000));
        assertEquals("09127654321", field(sms, "numberField", NumberField.class).getText());
    }

    @Test
    public void contactListRowsStayAboveTheFooter() throws Exception {
        StringBuffer lines = new StringBuffer();
        for (int i = 1; i <= 20; i++) {
            // Twenty contacts with one number each overwrite the file written in folders.
            lines.append("Contact " + i + ";091212345" + (10 + i) + "\n");
        }
        Files.write(new File(System.getProperty("tekyeh.contacts")).toPath(), lines.toString().getBytes("UTF-8"));
        openEntry(1);
        choosePassage(0);
        openContacts(20);
        // The bottom 20 px of the screen are treated as the footer.
        int footer = Emulator.screen().getHeight() - 20;
        for (int i = 1; i < 20; i++) {
            Emulator.key(-2);
            // The selected row's bar, seen down the list's left edge
            int[] rgb = Emulator.pixels();
            int barBottom = -1;
            // Scans column 8 from the top; the last match is the lowest pixel of the selection
            // bar.
            for (int y = 0; y < 320; y++) {
                int c = rgb[y * 240 + 8] & 0xFFFFFF;
                if (c == ColorPalette.selectionColor || c == ColorPalette.selectionHighlight) {
                    barBottom = y;
                }
            }
            // For each row stepped to, the bar's bottom must lie below y 45 and above the footer.
            assertTrue("row " + i + " not shown", barBottom > 45);
            assertTrue("row " + i + " runs to y=" + barBottom, barBottom < footer);
        }
    }

    @Test
    public void emptyPassageCannotBeSent() throws Exception {
        openEntry(3);
        DetailScreen detail = openDetail(0);
        // Twenty steps down, a mark, twenty steps back up and a second mark; the test expects
        // message 69 and the chooser to stay in front.
        for (int i = 0; i < 20; i++) {
            Emulator.key(-2);
        }
        Emulator.key(-7);
        for (int i = 0; i < 20; i++) {
            Emulator.key(-1);
        }
        Emulator.key(-7);
        assertTrue(waitForMessage(69, 1000));
        assertSame(detail, Emulator.screen());
    }

    // ------------------------------------------------------------------ steps shared by the send tests

    static ContentScreen openEntry(int record) throws Exception {
        // Book 1 unless a book is given.
        return openEntry(1, record);
    }

    /** Record n of /Dt/L/1/ opened the way MainMenu.openSection opens it, laid out, card dismissed. */
    static ContentScreen openEntry(final int bookId, final int record) throws Exception {
        Emulator.input(new Runnable() {
            public void run() {
                ContentScreen.open(new MainMenu(1, 0), "/Dt/L/1/", bookId, 2, record, false, 0, 0, 0);
            }
        });
        ContentScreen entry = Emulator.waitFor(ContentScreen.class, 2000);
        assertNotNull(entry);
        Emulator.pixels();
        Emulator.pixels();
        // Each showing TextPanel gets one -7 press to dismiss it.
        for (int i = 0; i < entry.components.size(); i++) {
            if (entry.components.elementAt(i) instanceof TextPanel
                    && ((TextPanel) entry.components.elementAt(i)).showing) {
                Emulator.key(-7);
            }
        }
        return entry;
    }

    /** The entry's options, Send, then the row of the send menu (SMS, MMS, BlueTooth, E-mail). */
    static void send(int row) throws Exception {
        // -7 opens the options, two downs and -5 reach Send, then row downs and -5 choose the send
        // menu row.
        Emulator.key(-7);
        Emulator.key(-2);
        Emulator.key(-2);
        Emulator.key(-5);
        for (int i = 0; i < row; i++) {
            Emulator.key(-2);
        }
        Emulator.key(-5);
    }

    /** The passage chooser (DetailScreen) the send menu's row opens, laid out. */
    static DetailScreen openDetail(int row) throws Exception {
        send(row);
        DetailScreen detail = Emulator.waitFor(DetailScreen.class, 1000);
        assertNotNull(detail);
        Emulator.pixels();
        Emulator.pixels();
        return detail;
    }

    /** The send screen of the row, after marking the start and the end of the page in view. */
    static ComponentCanvas choosePassage(int row) throws Exception {
        DetailScreen detail = openDetail(row);
        // Two -7 presses mark the start and the end; the screen must then have changed, and the
        // new one is returned.
        Emulator.key(-7);
        Emulator.key(-7);
        assertTrue(Emulator.screen() != detail);
        return Emulator.screen();
    }

    /** The text of the one-page entry as it is sent. */
    static String passageText(ContentScreen entry) {
        // Reads the entry's bytes from textStart up to textEnd, passes them through filterCodes
        // and decodes them with the font, giving the text expected in part0.bin.
        byte[] bytes = new byte[entry.textEnd - entry.textStart];
        entry.dataFile.seek(entry.textStart);
        entry.dataFile.read(bytes);
        return SdkUtils.getMitraFont().bytesToText(ArabicTextRenderer.filterCodes(bytes));
    }

    static boolean waitForMessage(int id, long millis) throws InterruptedException {
        return waitForMessage(ActionLabels.getInstance().getMessage(id), millis);
    }

    /** Waits until a dialog of the current screen shows the text. */
    static boolean waitForMessage(String message, long millis) throws InterruptedException {
        // The dialog keeps its text encoded, so the message is encoded with the same font and
        // compared as bytes with the dialog's private text field.
        byte[] expected = SdkUtils.getMitraFont().encodeText(message);
        long end = System.currentTimeMillis() + millis;
        // The do-while checks at least once, even with millis 0, then polls every 20 ms until the
        // deadline.
        do {
            ConfirmDialog dialog = shownDialog();
            if (dialog != null && Arrays.equals(expected, field(dialog, "text", byte[].class))) {
                return true;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** Acknowledges the dialog shown and paints until it has left the screen. */
    static void closeDialog() throws Exception {
        ConfirmDialog dialog = shownDialog();
        assertNotNull(dialog);
        Emulator.key(-5);
        // Up to 1000 frames are painted while waiting for state 0.
        for (int i = 0; i < 1000 && dialog.state != 0; i++) {
            Emulator.pixels();
        }
        assertEquals(0, dialog.state);
    }

    static void type(String keys) throws Exception {
        for (int i = 0; i < keys.length(); i++) {
            // The code of each character is sent as one key press.
            Emulator.key(keys.charAt(i));
        }
    }

    static <T> T field(Object owner, String name, Class<T> type) {
        // Walks up from the runtime class, so private fields declared in a superclass are found;
        // setAccessible opens them for reading.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // type.cast throws ClassCastException when the field holds another type.
                return type.cast(f.get(owner));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // No class up the chain declares the name.
        throw new IllegalArgumentException(name);
    }

    static String read(File file) throws Exception {
        // The existence assertion names the missing file instead of failing inside readAllBytes.
        assertTrue(file + " missing", file.exists());
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private static ConfirmDialog shownDialog() {
        ComponentCanvas screen = Emulator.screen();
        for (int i = 0; i < screen.components.size(); i++) {
            Object element = screen.components.elementAt(i);
            // State 0 means the dialog has left the screen, so the first dialog in any other state
            // is the one shown; null is returned when there is none.
            if (element instanceof ConfirmDialog && ((ConfirmDialog) element).state != 0) {
                return (ConfirmDialog) element;
            }
        }
        return null;
    }

    private static void setNumber(final SmsSession sms, final String number) throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Runs on the event thread and writes the field directly, past the keypad.
                field(sms, "numberField", NumberField.class).setText(number);
            }
        });
    }

    /** Opens the contacts from SmsSession, waits until they are read and paints the list. */
    private static ListView openContacts() throws Exception {
        return openContacts(3);
    }

    private static ListView openContacts(int count) throws Exception {
        // -5 on the SmsSession opens the contact list.
        Emulator.key(-5);
        ContactListScreen screen = Emulator.waitFor(ContactListScreen.class, 1000);
        assertNotNull(screen);
        long end = System.currentTimeMillis() + 2000;
        // Contacts arrive over time, so the count is polled every 10 ms for up to 2 s, then must
        // equal count exactly.
        while (field(screen, "contacts", Vector.class).size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(count, field(screen, "contacts", Vector.class).size());
        // The list takes its row count when the screen is painted, as it is after each contact read.
        Emulator.pixels();
        return field(screen, "list", ListView.class);
    }
}

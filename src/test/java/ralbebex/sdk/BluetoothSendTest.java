/*
 * Drives BluetoothSendScreen end to end. Each test opens entry 1 and reaches the send screen
 * through SmsMmsSendTest.choosePassage(2), then waits for the screen's middle command to become
 * enabled after the device inquiry. Where a phone answers, it presses -5 and waits for a numbered
 * message. start launches the MIDlet once and shortens the inquiry through an emulator properties
 * file. Before each test, stack starts the in-process emulator server and binds the display's
 * event thread to its own emulated device; stopStack stops the server. A receiving phone, when a
 * test needs one, runs on a second emulated stack through runNewEmulatorStack.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.obex.HeaderSet;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.intel.bluetooth.EmulatorTestsHelper;
import com.intel.bluetooth.MicroeditionConnector;

import ralbebex.stand.ObexReceiver;

/**
 * A passage sent by Bluetooth, over the BlueCove emulated stack in this JVM, to the
 * receiving stand-in phone (ObexReceiver).
 */
public class BluetoothSendTest {

    /**
     * Each test gets a fresh directory, removed afterwards; it holds the receiver's inbox and the
     * plain file used to make storing fail.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Recreated by stack() before each test, so the success test's count of one entry is not
     * affected by earlier tests.
     */
    private File inbox;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.startMidlet(null);
        // A one-second inquiry instead of the emulator's eleven.
        File config = File.createTempFile("bluecove-emu", ".properties");
        // The file must outlive this method, because the emulator reads it when a stack starts;
        // deleteOnExit removes it only when the JVM ends.
        config.deleteOnExit();
        Files.write(config.toPath(), "deviceInquiryDuration=1\ndeviceInquiryRandomDelay=false\n".getBytes("UTF-8"));
        // Set here, before any stack is started by stack() or runNewEmulatorStack, so every
        // emulated device in this class reads it.
        System.setProperty("bluecove.emulator.properties", config.getAbsolutePath());
    }

    @Before
    public void stack() throws Exception {
        inbox = temp.newFolder("bt-inbox");
        // Stopped again in stopStack, so each test starts with a new server and no devices from an
        // earlier test.
        EmulatorTestsHelper.startInProcessServer();
        // Keys arrive on the display's event thread, so BluetoothSendScreen is built there and
        // uses the device of that thread.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                try {
                    // Binds the event thread to its own emulated device. This keeps it apart from
                    // the device that the receiving phone's stack uses.
                    EmulatorTestsHelper.useThreadLocalEmulator();
                } catch (BluetoothStateException e) {
                    // Runnable.run cannot throw a checked exception, so the failure is rethrown
                    // unchecked.
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    @After
    public void stopStack() {
        EmulatorTestsHelper.stopInProcessServer();
    }

    @Test
    public void passageArrivesAtTheReceivingPhoneWithItsName() throws Exception {
        // The receiver runs on a new emulated stack, a second device that the send screen's
        // inquiry can find.
        EmulatorTestsHelper.runNewEmulatorStack(new ObexReceiver(inbox));
        ContentScreen entry = SmsMmsSendTest.openEntry(1);
        BluetoothSendScreen send = (BluetoothSendScreen) SmsMmsSendTest.choosePassage(2);
        // Sending is only possible once the inquiry has finished and the middle command has become
        // enabled.
        assertTrue(waitUntilInquiryEnds(send));
        Emulator.key(-5);
        // The 10 s wait covers the connection and the transfer. The checks below then read the
        // object under obj1: its name must equal the entry's resourcePath, its type must be
        // text/plain, and its body must be the passage text in UTF-8.
        assertTrue(SmsMmsSendTest.waitForMessage(148, 10000));
        File object = new File(inbox, "obj1");
        assertEquals(entry.resourcePath, SmsMmsSendTest.read(new File(object, "name.txt")));
        assertEquals("text/plain", SmsMmsSendTest.read(new File(object, "type.txt")));
        assertArrayEquals(SmsMmsSendTest.passageText(entry).getBytes("UTF-8"),
                Files.readAllBytes(new File(object, "data.bin").toPath()));
        // Acknowledging the message returns to DetailScreen. An inbox holding exactly one entry
        // shows that the object was pushed once.
        Emulator.key(-5);
        assertNotNull(Emulator.waitFor(DetailScreen.class, 1000));
        assertEquals(1, inbox.list().length);
    }

    @Test
    public void noDeviceAroundSaysSo() throws Exception {
        SmsMmsSendTest.openEntry(1);
        BluetoothSendScreen send = (BluetoothSendScreen) SmsMmsSendTest.choosePassage(2);
        // No phone was started, so the inquiry finds nothing. No key is pressed, and message 147
        // must show within 1 s after the inquiry ends.
        assertTrue(waitUntilInquiryEnds(send));
        assertTrue(SmsMmsSendTest.waitForMessage(147, 1000));
    }

    @Test
    public void phoneWithoutObjectPushGivesTheFailureMessage() throws Exception {
        // The phone is discoverable but registers no Object Push service.
        pushFails(new RefusingPhone(false));
    }

    @Test
    public void phoneRefusingTheConnectionGivesTheFailureMessage() throws Exception {
        // The phone registers the service, but onConnect refuses each connection.
        pushFails(new RefusingPhone(true));
    }

    @Test
    public void phoneThatCannotStoreThePassageGivesTheFailureMessage() throws Exception {
        // temp.newFile makes a plain file rather than a folder, and it is given to the receiver as
        // its inbox.
        pushFails(new ObexReceiver(temp.newFile("full")));
    }

    /** The only phone around takes nothing: msg 149 shows, and acknowledging it goes back. */
    private void pushFails(Runnable phone) throws Exception {
        EmulatorTestsHelper.runNewEmulatorStack(phone);
        SmsMmsSendTest.openEntry(1);
        BluetoothSendScreen send = (BluetoothSendScreen) SmsMmsSendTest.choosePassage(2);
        assertTrue(waitUntilInquiryEnds(send));
        Emulator.key(-5);
        assertTrue(SmsMmsSendTest.waitForMessage(149, 10000));
        Emulator.key(-5);
        assertNotNull(Emulator.waitFor(DetailScreen.class, 1000));
    }

    /** A discoverable phone with no Object Push service, or with one that refuses each connection. */
    private static final class RefusingPhone extends ServerRequestHandler implements Runnable {
        /**
         * When false, run only keeps the device discoverable for 30 s and never opens a service.
         */
        private final boolean objectPush;

        RefusingPhone(boolean objectPush) {
            this.objectPush = objectPush;
        }

        public void run() {
            try {
                // GIAC makes the device answer a general inquiry, so the send screen's inquiry
                // lists it.
                LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
                if (!objectPush) {
                    // 30 s outlasts each wait in these tests (10 s at most), so the device stays
                    // visible for the whole test. An interrupt ends run early.
                    Thread.sleep(30000);
                    return;
                }
                // 0x1105 is the Bluetooth Object Push UUID. The btgoep URL registers an OBEX
                // server under that service name.
                SessionNotifier notifier = (SessionNotifier) MicroeditionConnector
                        .open("btgoep://localhost:" + new UUID(0x1105) + ";name=OBEX Object Push");
                while (true) {
                    // Accepts connections one after another until the stack stops; acceptAndOpen
                    // then throws an IOException, which ends run.
                    notifier.acceptAndOpen(this);
                }
            } catch (IOException e) {
                // the stack stopped
            } catch (InterruptedException e) {
                // the test ended
            }
        }

        public int onConnect(HeaderSet request, HeaderSet reply) {
            // Every connect is answered with Forbidden, so no object is ever delivered and the
            // screen must report failure.
            return ResponseCodes.OBEX_HTTP_FORBIDDEN;
        }
    }

    private static boolean waitUntilInquiryEnds(BluetoothSendScreen send) throws InterruptedException {
        // Polls every 20 ms for up to 10 s. The result is read once more after the loop, so it is
        // false only if the command is still disabled at the deadline.
        long end = System.currentTimeMillis() + 10000;
        while (!send.commandMiddle.enabled && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return send.commandMiddle.enabled;
    }
}

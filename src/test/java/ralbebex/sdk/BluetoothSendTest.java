package ralbebex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.bluetooth.BluetoothStateException;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.intel.bluetooth.EmulatorTestsHelper;

import ralbebex.stand.ObexReceiver;

/**
 * Issue 9: a passage sent by Bluetooth, over the BlueCove emulated stack in this JVM, to the
 * receiving stand-in phone (ObexReceiver).
 */
public class BluetoothSendTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File inbox;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.startMidlet(null);
        // A one-second inquiry instead of the emulator's eleven.
        File config = File.createTempFile("bluecove-emu", ".properties");
        config.deleteOnExit();
        Files.write(config.toPath(), "deviceInquiryDuration=1\ndeviceInquiryRandomDelay=false\n".getBytes("UTF-8"));
        System.setProperty("bluecove.emulator.properties", config.getAbsolutePath());
    }

    @Before
    public void stack() throws Exception {
        inbox = temp.newFolder("bt-inbox");
        EmulatorTestsHelper.startInProcessServer();
        // Keys arrive on the display's event thread, so BluetoothSendScreen is built there and
        // uses the device of that thread.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                try {
                    EmulatorTestsHelper.useThreadLocalEmulator();
                } catch (BluetoothStateException e) {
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
        EmulatorTestsHelper.runNewEmulatorStack(new ObexReceiver(inbox));
        ContentScreen entry = SmsMmsSendTest.openEntry(1);
        BluetoothSendScreen send = (BluetoothSendScreen) SmsMmsSendTest.choosePassage(2);
        assertTrue(waitUntilInquiryEnds(send));
        Emulator.key(-5);
        assertTrue(SmsMmsSendTest.waitForMessage(148, 10000));
        File object = new File(inbox, "obj1");
        assertEquals(entry.resourcePath, SmsMmsSendTest.read(new File(object, "name.txt")));
        assertEquals("text/plain", SmsMmsSendTest.read(new File(object, "type.txt")));
        assertArrayEquals(SmsMmsSendTest.passageText(entry).getBytes("UTF-8"),
                Files.readAllBytes(new File(object, "data.bin").toPath()));
        Emulator.key(-5);
        assertNotNull(Emulator.waitFor(DetailScreen.class, 1000));
        assertEquals(1, inbox.list().length);
    }

    @Test
    public void noDeviceAroundSaysSo() throws Exception {
        SmsMmsSendTest.openEntry(1);
        BluetoothSendScreen send = (BluetoothSendScreen) SmsMmsSendTest.choosePassage(2);
        assertTrue(waitUntilInquiryEnds(send));
        assertTrue(SmsMmsSendTest.waitForMessage(147, 1000));
    }

    private static boolean waitUntilInquiryEnds(BluetoothSendScreen send) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!send.commandMiddle.enabled && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return send.commandMiddle.enabled;
    }
}

package ralbebex.stand;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

import com.intel.bluetooth.MicroeditionConnector;

/**
 * Stand-in for the receiving phone of a Bluetooth send: a discoverable device on the BlueCove
 * emulated stack (bluecove.stack=emulator) with an OBEX Object Push server (btgoep, UUID 0x1105).
 * Each object pushed to it becomes a folder objN in the inbox, the folder named by the system
 * property tekyeh.bt.inbox (default target/bt-inbox): name.txt, type.txt and data.bin.
 * Run as a main class with -Dbluecove.emu.rmiRegistry=true, so that it hosts the emulated
 * devices' registry which the MIDlet's JVM (-Dbluecove.stack=emulator) reaches at localhost:8090;
 * or in-process on its own emulated stack through
 * EmulatorTestsHelper.runNewEmulatorStack(new ObexReceiver(inbox)).
 */
public final class ObexReceiver extends ServerRequestHandler implements Runnable {

    private final File inbox;

    public ObexReceiver(File inbox) {
        this.inbox = inbox;
    }

    public static void main(String[] args) {
        if (System.getProperty("bluecove.stack") == null) {
            System.setProperty("bluecove.stack", "emulator");
        }
        new ObexReceiver(new File(System.getProperty("tekyeh.bt.inbox", "target/bt-inbox"))).run();
    }

    /** Makes the device discoverable and serves Object Push connections until the thread ends. */
    public void run() {
        try {
            LocalDevice.getLocalDevice().setDiscoverable(DiscoveryAgent.GIAC);
            // The short UUID 0x1105 in its full 128-bit form, as a service search for it matches.
            SessionNotifier notifier = (SessionNotifier) MicroeditionConnector
                    .open("btgoep://localhost:" + new UUID(0x1105) + ";name=OBEX Object Push");
            System.out.println("OBEX Object Push on " + LocalDevice.getLocalDevice().getBluetoothAddress()
                    + ", storing in " + inbox);
            while (!Thread.currentThread().isInterrupted()) {
                notifier.acceptAndOpen(this);
            }
        } catch (IOException e) {
            // Also the normal end: the emulated stack closes the notifier when it shuts down.
            System.out.println("OBEX receiver stopped: " + e);
        }
    }

    public int onConnect(HeaderSet request, HeaderSet reply) {
        return ResponseCodes.OBEX_HTTP_OK;
    }

    public int onPut(Operation op) {
        try {
            HeaderSet headers = op.getReceivedHeaders();
            InputStream in = op.openInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
            in.close();
            store((String) headers.getHeader(HeaderSet.NAME), (String) headers.getHeader(HeaderSet.TYPE),
                    data.toByteArray());
            op.close();
            return ResponseCodes.OBEX_HTTP_OK;
        } catch (IOException e) {
            return ResponseCodes.OBEX_HTTP_INTERNAL_ERROR;
        }
    }

    private synchronized void store(String name, String type, byte[] data) throws IOException {
        File dir = Folders.next(inbox, "obj");
        Folders.write(new File(dir, "name.txt"), String.valueOf(name).getBytes("UTF-8"));
        Folders.write(new File(dir, "type.txt"), String.valueOf(type).getBytes("UTF-8"));
        Folders.write(new File(dir, "data.bin"), data);
    }
}

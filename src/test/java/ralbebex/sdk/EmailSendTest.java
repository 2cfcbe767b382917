/*
 * Drives the e-mail send path of an open entry end to end: a test opens an entry, picks send
 * option 3 to reach the mail screen, fills its fields, presses fire and checks which message
 * number the program shows. When MailGateway listens on port 8025 it appends each request to a log
 * file made fresh for each test, and the first test parses that one line's query. Other tests
 * leave the port closed, answer on it with a raw socket that returns HTTP 500, or give bad
 * addresses. Every test uses port 8025, so @After stops any gateway before the next test binds it.
 */
package ralbebex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import ralbebex.stand.MailGateway;

/**
 * An entry sent by e-mail through the gateway stand-in (MailGateway on the port of
 * stubs/Tekyeh.jad's Mail-Gateway), which records each request.
 */
public class EmailSendTest {

    /**
     * Gives each test a new folder, so the log of one test never shows up in another.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File log;
    /**
     * Null unless the test started a gateway; JUnit makes a new instance for each test.
     */
    private HttpServer gateway;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.startMidlet(null);
    }

    @Before
    public void logFile() throws Exception {
        log = new File(temp.getRoot(), "mail-gateway.log");
    }

    @After
    public void stopGateway() {
        if (gateway != null) {
            // A delay of 0 stops the gateway at once and frees port 8025.
            gateway.stop(0);
        }
    }

    @Test
    public void emailReachesTheGatewayWithTheEntryIds() throws Exception {
        gateway = MailGateway.start(8025, log);
        ContentScreen entry = SmsMmsSendTest.openEntry(1);
        // Read before leaving the entry, so it can be compared with the offset that reaches the
        // gateway.
        int offset = entry.textView.currentOffset();
        ConnectionTestScreen mail = openMailScreen();
        // Keypad input into the focused field; -4 moves right between parts and -2 moves down to
        // the next field, which together give the address checked below.
        Emulator.key('*');
        SmsMmsSendTest.type("21");
        Emulator.key(-4);
        SmsMmsSendTest.type("2211");
        Emulator.key(-4);
        SmsMmsSendTest.type("222");
        Emulator.key(-2);
        setText(mail, "nameField", "\u0639\u0644\u06cc");
        Emulator.key(-5);
        // Message 285 is the success dialog; it shows only after the gateway has answered.
        assertTrue(SmsMmsSendTest.waitForMessage(285, 5000));
        String[] lines = SmsMmsSendTest.read(log).split("\n");
        assertEquals(1, lines.length);
        assertTrue(lines[0], lines[0].startsWith("/mail?"));
        Map<String, String> query = new HashMap<String, String>();
        // substring(6) drops the "/mail?" prefix, and split("=", 2) keeps any '=' inside a value.
        for (String pair : lines[0].substring(6).split("&")) {
            String[] p = pair.split("=", 2);
            query.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
        }
        assertEquals("A@b.c", query.get("to"));
        assertEquals("\u0639\u0644\u06cc", query.get("from"));
        assertEquals("1", query.get("book"));
        assertEquals("2", query.get("chapter"));
        assertEquals("1", query.get("entry"));
        assertEquals(String.valueOf(offset), query.get("offset"));
        // Fire closes the success dialog and goes back to the entry screen that was opened at the
        // start.
        Emulator.key(-5);
        assertSame(entry, Emulator.waitFor(ContentScreen.class, 1000));
    }

    @Test
    public void gatewayDownGivesTheFailureMessage() throws Exception {
        SmsMmsSendTest.openEntry(1);
        ConnectionTestScreen mail = openMailScreen();
        setText(mail, "addressField", "reader@example.com");
        Emulator.key(-5);
        // Nothing listens on the port here, so the connection fails with message 286 and the mail
        // screen stays open.
        assertTrue(SmsMmsSendTest.waitForMessage(286, 5000));
        assertSame(mail, Emulator.screen());
    }

    @Test
    public void gatewayErrorGivesTheFailureMessageAndClosesTheConnection() throws Exception {
        ServerSocket server = new ServerSocket();
        // Port 8025 may still be held from the gateway of an earlier test; reuse lets the bind
        // succeed.
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("localhost", 8025));
        try {
            SmsMmsSendTest.openEntry(1);
            ConnectionTestScreen mail = openMailScreen();
            setText(mail, "addressField", "reader@example.com");
            Emulator.key(-5);
            server.setSoTimeout(5000);
            Socket client = server.accept();
            client.setSoTimeout(3000);
            BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
            // Reads until the blank line that ends the HTTP head, so the reply is sent only after
            // the whole request has arrived.
            while (request.readLine().length() != 0) {
                // the request head
            }
            client.getOutputStream().write("HTTP/1.1 500 Server Error\r\nContent-Length: 5\r\n\r\nerror".getBytes("UTF-8"));
            assertTrue(SmsMmsSendTest.waitForMessage(286, 5000));
            // -1 means the program closed its side of the connection after the error reply.
            assertEquals(-1, request.read());
            client.close();
        } finally {
            server.close();
        }
    }

    @Test
    public void emptyOrMalformedAddressSendsNothing() throws Exception {
        gateway = MailGateway.start(8025, log);
        SmsMmsSendTest.openEntry(1);
        ConnectionTestScreen mail = openMailScreen();
        Emulator.key(-5);
        // An empty address gives 288; the two malformed addresses below, one without a dot and one
        // without '@', each give 287.
        assertTrue(SmsMmsSendTest.waitForMessage(288, 1000));
        SmsMmsSendTest.closeDialog();
        setText(mail, "addressField", "reader@example");
        Emulator.key(-5);
        assertTrue(SmsMmsSendTest.waitForMessage(287, 1000));
        SmsMmsSendTest.closeDialog();
        setText(mail, "addressField", "reader.example.com");
        Emulator.key(-5);
        assertTrue(SmsMmsSendTest.waitForMessage(287, 1000));
        // The log exists only once a request arrives, so its absence shows no request was sent.
        assertFalse(log.exists());
    }

    @Test
    public void entryWithoutBookIdShowsMessage60() throws Exception {
        // Entry index 0 with 1 has no book id, so sending stops at message 60 before any mail
        // screen opens.
        ContentScreen entry = SmsMmsSendTest.openEntry(0, 1);
        SmsMmsSendTest.send(3);
        assertTrue(SmsMmsSendTest.waitForMessage(60, 1000));
        assertSame(entry, Emulator.screen());
    }

    /** Puts the text into a Settings field of the screen, as typing it would. */
    private static void setText(ConnectionTestScreen mail, String field, String text) {
        Emulator.setText(SmsMmsSendTest.field(mail, field, Settings.class), text);
    }

    private static ConnectionTestScreen openMailScreen() throws Exception {
        SmsMmsSendTest.send(3);
        ConnectionTestScreen mail = Emulator.waitFor(ConnectionTestScreen.class, 1000);
        assertNotNull(mail);
        return mail;
    }
}

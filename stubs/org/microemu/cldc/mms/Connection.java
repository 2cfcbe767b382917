package org.microemu.cldc.mms;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

import org.microemu.microedition.io.ConnectionImplementation;

import ralbebex.stand.Folders;

/**
 * Stand-in for the phone's MMS sending (JSR-205), reached by MicroEmulator's
 * Connector.open("mms://address"). Each message sent becomes a folder msgN in the outbox, the
 * folder named by the system property tekyeh.outbox (default target/outbox): address.txt holds
 * the address, parts.txt one line per part (file, content id, MIME type, encoding, byte count,
 * tab-separated) and partI.bin the bytes of part I.
 */
public class Connection implements MessageConnection, ConnectionImplementation {

    private String address;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        if (!MULTIPART_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only multipart messages: " + type);
        }
        return new Multipart();
    }

    public void send(Message msg) throws IOException {
        Vector parts = ((Multipart) msg).parts;
        File dir = Folders.next(new File(System.getProperty("tekyeh.outbox", "target/outbox")), "msg");
        Folders.write(new File(dir, "address.txt"), address.getBytes("UTF-8"));
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < parts.size(); i++) {
            MessagePart part = (MessagePart) parts.elementAt(i);
            String file = "part" + i + ".bin";
            Folders.write(new File(dir, file), part.getContent());
            list.append(file).append('\t').append(part.getContentID()).append('\t').append(part.getMIMEType())
                    .append('\t').append(part.getEncoding()).append('\t').append(part.getContent().length).append('\n');
        }
        Folders.write(new File(dir, "parts.txt"), list.toString().getBytes("UTF-8"));
    }

    public void close() {
    }

    /** The message newMessage("multipart") gives: its parts in the order added. */
    private static final class Multipart implements MultipartMessage {
        private final Vector parts = new Vector();

        public boolean addMessagePart(MessagePart part) {
            parts.addElement(part);
            return true;
        }
    }
}

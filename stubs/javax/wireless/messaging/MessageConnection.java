package javax.wireless.messaging;

import java.io.IOException;

/**
 * Stand-in for the JSR-120 MessageConnection, with the calls the MIDlet makes: create a message
 * and send it.
 */
public interface MessageConnection extends javax.microedition.io.Connection {
    String MULTIPART_MESSAGE = "multipart";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}

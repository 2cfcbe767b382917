package javax.wireless.messaging;

/**
 * Stand-in for the JSR-205 MultipartMessage: a message made of parts.
 */
public interface MultipartMessage extends Message {
    boolean addMessagePart(MessagePart part);
}

package javax.wireless.messaging;

/**
 * Stand-in for the JSR-120 Message: the type MessageConnection creates and sends.
 */
public interface Message {
}

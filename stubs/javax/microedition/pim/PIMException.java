package javax.microedition.pim;

/**
 * Stand-in for the JSR-75 PIMException: a list that cannot be opened or read.
 */
public class PIMException extends Exception {
    public PIMException(String message) {
        super(message);
    }
}

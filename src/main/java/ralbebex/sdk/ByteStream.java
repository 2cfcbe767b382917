package ralbebex.sdk;

/**
 * A class to hold a byte array to be read from.
 */
public final class ByteStream extends ByteCursor {

    /**
     * Creates a ByteStream.
     */
    public ByteStream(byte[] data) {
        // Keeps the given array as is, so later writes to it show through this stream.
        this.data = data;
        length = data.length;
        mode = 1;
        available = length;
    }

    public final boolean contains(String text) {
        return false;
    }

    public final int getLength() {
        return data.length;
    }
}

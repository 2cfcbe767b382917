package ralbebex.sdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Random-access reader over a jar resource, which is read whole into data. Numbers are big-endian.
 * Past the end every read still advances position: read() gives -1, readByte() and readLength()
 * give 0, and the multi-byte reads give -1.
 */
public class ByteCursor {

    /**
     * mode 1 means the bytes are held in data[0..length); 0 means nothing is held.
     */
    byte[] data;
    int length;
    int mode;
    int available;
    /**
     * The index of the next byte to read.
     */
    public long position;

    public ByteCursor() {
    }

    public ByteCursor(String path) {
        open(path);
    }

    /**
     * The two flags are accepted for the callers' form; the resource is always held whole.
     */
    public ByteCursor(boolean cached, String path, boolean randomAccess) {
        open(path);
    }

    /**
     * A missing or unreadable resource leaves the cursor empty, so every read is past the end.
     */
    public void open(String path) {
        close();
        try {
            InputStream is = getClass().getResourceAsStream(path);
            if (is == null) {
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            is.close();
            data = out.toByteArray();
            length = data.length;
            mode = 1;
            available = length;
        } catch (Exception e) {
        }
    }

    public static boolean exists(String path) {
        try {
            InputStream is = ByteCursor.class.getResourceAsStream(path);
            if (is == null) {
                return false;
            }
            is.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void seek(long pos) {
        position = pos;
    }

    // unsigned byte, -1 past the end
    public int read() {
        long p = position++;
        if (p < 0 || p >= length) {
            return -1;
        }
        return data[(int) p] & 0xFF;
    }

    // signed byte, 0 past the end
    public byte readByte() {
        int b = read();
        return b < 0 ? 0 : (byte) b;
    }

    // unsigned 16 bits
    public int readShort() {
        int b1 = read();
        int b2 = read();
        if ((b1 | b2) < 0) {
            return -1;
        }
        return (b1 << 8) | b2;
    }

    // unsigned 24 bits
    public int readInt24() {
        int b1 = read();
        int b2 = read();
        int b3 = read();
        if ((b1 | b2 | b3) < 0) {
            return -1;
        }
        return (b1 << 16) | (b2 << 8) | b3;
    }

    // signed 32 bits
    public int readInt() {
        int b1 = read();
        int b2 = read();
        int b3 = read();
        int b4 = read();
        if ((b1 | b2 | b3 | b4) < 0) {
            return -1;
        }
        return (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
    }

    // one-byte length prefix, unsigned
    public int readLength() {
        int b = read();
        return b < 0 ? 0 : b;
    }

    /**
     * Fills buf from position; bytes past the end are 0. Returns how many came from the data.
     */
    public int read(byte[] buf) {
        long left = length - position;
        for (int i = 0; i < buf.length; i++) {
            buf[i] = readByte();
        }
        if (left < 0) {
            return 0;
        }
        return left < buf.length ? (int) left : buf.length;
    }

    public void readFully(byte[] buf) {
        read(buf);
    }

    // the next unread byte (unsigned), without moving; -1 past the end
    public int currentByte() {
        if (position < 0 || position >= length) {
            return -1;
        }
        return data[(int) position] & 0xFF;
    }

    public int length() {
        return length;
    }

    public boolean hasMore() {
        return position < length;
    }

    /**
     * Drops the held bytes; closing again does nothing.
     */
    public void close() {
        data = null;
        length = 0;
        mode = 0;
        available = 0;
    }

    public void release() {
        close();
    }
}

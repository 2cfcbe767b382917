package ralbebex.stand;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Part of the stand-ins: the numbered folders (msgN, objN) in which the MMS outbox and the
 * receiving Bluetooth phone keep what reaches them.
 */
public final class Folders {

    private Folders() {
    }

    /** Creates and returns the first folder prefix + n (n = 1, 2, ...) that does not exist yet. */
    public static synchronized File next(File parent, String prefix) throws IOException {
        int n = 1;
        File dir;
        while ((dir = new File(parent, prefix + n)).exists()) {
            n++;
        }
        if (!dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    public static void write(File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }
}

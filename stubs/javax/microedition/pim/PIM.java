package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Stand-in for the JSR-75 PIM entry point, with only what the MIDlet calls. The phone's one
 * contact list is read from a UTF-8 text file: the path is the system property tekyeh.contacts,
 * by default stubs/contacts.txt. Each line is "name;number;number..."; blank lines and lines
 * starting with '#' are skipped.
 */
public class PIM {
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    private static final String LIST_NAME = "Contacts";

    private static PIM instance;

    private PIM() {
    }

    public static synchronized PIM getInstance() {
        if (instance == null) {
            instance = new PIM();
        }
        return instance;
    }

    public String[] listPIMLists(int pimListType) {
        return pimListType == CONTACT_LIST ? new String[] {LIST_NAME} : new String[0];
    }

    public PIMList openPIMList(int pimListType, int mode, String name) throws PIMException {
        if (pimListType != CONTACT_LIST || !LIST_NAME.equals(name)) {
            throw new PIMException("no such list: " + name);
        }
        final Vector contacts = new Vector();
        String path = System.getProperty("tekyeh.contacts", "stubs/contacts.txt");
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (line.length() != 0 && !line.startsWith("#")) {
                        contacts.addElement(new FileContact(line.split(";")));
                    }
                }
            } finally {
                in.close();
            }
        } catch (java.io.IOException e) {
            throw new PIMException("cannot read " + path + ": " + e.getMessage());
        }
        return new ContactList() {
            public Enumeration items() {
                return contacts.elements();
            }
        };
    }

    /** One line of the contacts file: the name, then its numbers. */
    private static final class FileContact implements Contact {
        private final String[] fields;

        FileContact(String[] fields) {
            this.fields = fields;
        }

        public int countValues(int field) {
            if (field == FORMATTED_NAME) {
                return 1;
            }
            return field == TEL ? fields.length - 1 : 0;
        }

        public String getString(int field, int index) {
            if (index < 0 || index >= countValues(field)) {
                throw new IndexOutOfBoundsException("field " + field + " index " + index);
            }
            return (field == FORMATTED_NAME ? fields[0] : fields[index + 1]).trim();
        }
    }
}

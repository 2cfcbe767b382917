package javax.microedition.pim;

/**
 * Stand-in for the JSR-75 Contact: the formatted name and the phone numbers, with the PIM 1.0
 * field ids.
 */
public interface Contact {
    int FORMATTED_NAME = 105;
    int TEL = 115;

    int countValues(int field);

    String getString(int field, int index);
}

package ralbebex.sdk;

/**
 * Supplies the rows of a ListView: the encoded text of the 1-based row, and the action for the
 * selected row (true when it was consumed).
 */
public interface PageSource {
    byte[] getItemData(long index);

    boolean handleSelect(long index);
}

package ralbebex.sdk;

/**
 * Gives ScrollableListMenu the marker colour of a row (subItem -1 for a main row), or -1 for a
 * plain row.
 */
public interface ValueProvider {
    int getItemColor(int item, int subItem);
}

package javax.microedition.pim;

import java.util.Enumeration;

/**
 * Stand-in for the JSR-75 PIMList: the items of an open list.
 */
public interface PIMList {
    Enumeration items() throws PIMException;
}

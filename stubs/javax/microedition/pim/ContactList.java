package javax.microedition.pim;

/**
 * Stand-in for the JSR-75 ContactList, the list type PIM.openPIMList gives for CONTACT_LIST.
 */
public interface ContactList extends PIMList {
}

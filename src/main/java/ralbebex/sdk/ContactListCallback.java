/*
 * Hands each text change in the contact search field to ContactListScreen.jumpToPrefix for the
 * owning screen.
 */
package ralbebex.sdk;

final class ContactListCallback implements TextChangeListener {

    private final ContactListScreen screen;

    ContactListCallback(ContactListScreen screen) {
        this.screen = screen;
    }

    public final void onTextChanged() {
        ContactListScreen.jumpToPrefix(this.screen);
    }
}

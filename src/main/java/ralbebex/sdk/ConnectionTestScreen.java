/*
 * Collects a recipient address and a sender name in two bordered text fields. On Send it checks
 * the address and hands a gateway URL, carrying both fields and the passage position, to
 * ConnectionChecker on a thread of its own. The passage position comes from the constructor:
 * DetailScreen passes the entry's book, chapter and track, and the byte where the chosen range
 * starts as offset.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * The e-mail screen: recipient address and sender name. Send opens the mail gateway (application
 * property Mail-Gateway) with the fields and the passage ids as query parameters, through
 * ConnectionChecker, which reports on statusBox.
 */
public final class ConnectionTestScreen extends ComponentCanvas implements ResultListener {

    ConfirmDialog statusBox;
    private ComponentCanvas parent;
    private Settings addressField;
    private Settings nameField;
    /**
     * These are copied from the constructor and sent unchanged as query parameters.
     */
    private int bookId;
    private int chapter;
    private int trackIndex;
    private int offset;

    public ConnectionTestScreen(ComponentCanvas parent, int bookId, int chapter, int trackIndex, int offset,
            int entry, int fontSize, int lineSpacing) {
        this.parent = parent;
        this.bookId = bookId;
        this.chapter = chapter;
        this.trackIndex = trackIndex;
        this.offset = offset;
        addressField = new Settings(this);
        // Both fields span the middle three quarters of the width, from width/8 to 7·width/8, each
        // just under its label, which is painted at y 10 and 85.
        addressField.setBounds(getWidth() / 8, 45, 6 * getWidth() / 8, 20);
        addressField.markBordered();
        nameField = new Settings(this);
        nameField.setBounds(getWidth() / 8, 120, 6 * getWidth() / 8, 20);
        nameField.markBordered();
        setCommandLeft(ActionLabels.getInstance().getMessage(7));
        // The send button issues command 3 to onCommand and sits below the name field at y 165.
        new ButtonItem(this, 3, ActionLabels.getInstance().getMessage(284), this).top = 165;
        setCommandRight(ActionLabels.getInstance().getMessage(12));
        statusBox = new ConfirmDialog(this, this);
        focusFirst();
        addressField.showInParent();
    }

    protected final void paint(Graphics g) {
        SdkUtils.paintOverlay(g);
        SdkUtils.getMitraFont().drawCentered(g, ActionLabels.getInstance().getMessage(281), 0, 10, getWidth());
        SdkUtils.getMitraFont().drawCentered(g, ActionLabels.getInstance().getMessage(282), 0, 85, getWidth());
        super.paint(g);
    }

    /**
     * Command 0 returns to the parent, 2 erases in the focused field, and the send button (3) checks
     * the address and sends.
     */
    public final void onCommand(int id) {
        if (id == 0) {
            MainCanvas.instance.setScreen(parent);
        } else if (id == 3) {
            String address = addressField.getText();
            if (address.length() == 0) {
                statusBox.showMessage(ActionLabels.getInstance().getMessage(288), 0);
            } else if (address.indexOf('@') < 0 || address.indexOf('.') < 0) {
                statusBox.showMessage(ActionLabels.getInstance().getMessage(287), 0);
            } else {
                // The gateway base is the application property; the typed values are
                // percent-encoded, while the ids go in as plain decimals.
                String url = MainCanvas.instance.midlet.getAppProperty("Mail-Gateway") + "?to=" + encode(address)
                        + "&from=" + encode(nameField.getText()) + "&book=" + bookId + "&chapter=" + chapter
                        + "&entry=" + trackIndex + "&offset=" + offset;
                // The request runs on a new thread, so the connection does not hold up the
                // screen's command handling.
                new Thread(new ConnectionChecker(this, url)).start();
            }
        } else if (id == 2) {
            if (addressField.visible) {
                addressField.edit();
            } else {
                nameField.edit();
            }
        }
    }

    /**
     * Result 200 (sent) returns to the parent once the message is acknowledged.
     */
    public final void onResult(int id, boolean accepted) {
        // Any other result id is ignored and the screen stays.
        if (id == 200) {
            MainCanvas.instance.setScreen(parent);
        }
    }

    /**
     * Percent-encodes the UTF-8 bytes of s for a query value.
     */
    private static String encode(String s) {
        StringBuffer out = new StringBuffer();
        // If UTF-8 encoding throws, the loop never runs and an empty string is returned.
        try {
            byte[] b = s.getBytes("UTF-8");
            for (int i = 0; i < b.length; i++) {
                int c = b[i] & 0xff;
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '.'
                        || c == '-' || c == '_' || c == '@') {
                    out.append((char) c);
                } else {
                    // Adding 0x100 forces three hex digits, so dropping the first always leaves
                    // two. A space (0x20) gives "120" and then "%20"; a line feed (0x0A) gives
                    // "10a" and then "%0A".
                    out.append('%').append(Integer.toHexString(0x100 + c).substring(1).toUpperCase());
                }
            }
        } catch (Exception e) {
        }
        return out.toString();
    }
}

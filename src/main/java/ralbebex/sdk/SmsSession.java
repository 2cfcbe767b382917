package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * Sends the chosen passage by SMS (mode 0) or MMS (mode 1) to a number typed in or picked from the
 * contacts, then tells how many messages were sent and how many failed.
 */
public final class SmsSession extends ComponentCanvas implements ResultListener, Runnable {

    volatile int sentCount = 0;
    volatile int failedCount = 0;
    private boolean inProgress = false;
    private ComponentCanvas parent;
    private byte[] text;
    private int mode;
    private NumberField numberField;
    private ConfirmDialog messageBox;

    public SmsSession(ComponentCanvas parent, byte[] text, int mode) {
        this.parent = parent;
        this.text = text;
        this.mode = mode;
        // The field comes before the commands, so the right key sends even while the field holds
        // digits; the Clear key (-8) erases them. The contacts button under the field answers the
        // select key.
        numberField = new NumberField(getWidth() / 8, 50, 6 * getWidth() / 8, 25, this);
        setCommandLeft(ActionLabels.getInstance().getMessage(7));
        setCommandRight(ActionLabels.getInstance().getMessage(68));
        new ButtonItem(this, 3, ActionLabels.getInstance().getMessage(139), this).top = 100;
        messageBox = new ConfirmDialog(this, this);
    }

    static void setInProgress(SmsSession session, boolean busy) {
        session.inProgress = busy;
        refreshDisplay();
    }

    protected final void paint(Graphics g) {
        SdkUtils.paintOverlay(g);
        ArabicTextRenderer font = SdkUtils.getMitraFont();
        byte[] label = font.encodeText(ActionLabels.getInstance().getMessage(70 + mode));
        font.resetRegion();
        font.setGraphics(g);
        font.setBounds(5, getWidth() - 5, 5);
        font.bottomLimit = numberField.top;
        font.layoutBytes(label, 0, label.length);
        if (inProgress) {
            SdkUtils.getMitraFont().drawCentered(g, ActionLabels.getInstance().getMessage(73), 0, getHeight() / 2, getWidth());
        }
        super.paint(g);
    }

    /**
     * Coming back from the contact list takes the number picked there, if any.
     */
    public final void onEnter(ComponentCanvas from) {
        if (from instanceof ContactListScreen && ContactListScreen.currentText.length() != 0) {
            numberField.setText(ContactListScreen.currentText);
        }
    }

    /**
     * Command 0 returns to the parent, 2 sends (an MMS after its length check), 3 opens the contacts.
     */
    public final void onCommand(int id) {
        if (inProgress) {
            return;
        }
        if (id == 0) {
            MainCanvas.instance.setScreen(parent);
        } else if (id == 2) {
            if (numberField.getText().length() == 0) {
                messageBox.showMessage(ActionLabels.getInstance().getMessage(86), 0);
            } else if (mode == 1) {
                // The third entry is "1" when the text cannot go at all; otherwise the label is asked
                // to be confirmed.
                String[] check = SmsUtil.checkMessage(text);
                if (check[2].equals("1")) {
                    messageBox.showMessage(check[0], 0);
                } else {
                    messageBox.showConfirm(check[0], 1);
                }
            } else {
                new Thread(this).start();
            }
        } else if (id == 3) {
            ContactListScreen.instance = new ContactListScreen(this);
            MainCanvas.instance.setScreen(ContactListScreen.instance);
        }
    }

    public final void onResult(int id, boolean accepted) {
        if (id == 1 && accepted) {
            new Thread(this).start();
        }
    }

    /**
     * Sends once and waits until SendCallback has counted the result, then reports it.
     */
    public final void run() {
        sentCount = 0;
        failedCount = 0;
        setInProgress(this, true);
        String message = SdkUtils.getMitraFont().bytesToText(ArabicTextRenderer.filterCodes(text));
        if (!SmsUtil.sendSms(numberField.getText(), message, new SendCallback(this))) {
            new SendCallback(this).onSendResult(false);
        }
        while (sentCount + failedCount == 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
        String report;
        if (failedCount == 0) {
            report = ActionLabels.getInstance().getMessage(77);
        } else if (sentCount == 0) {
            report = ActionLabels.getInstance().getMessage(81);
        } else {
            report = ActionLabels.getInstance().getMessage(78) + sentCount + ActionLabels.getInstance().getMessage(79)
                    + failedCount + ActionLabels.getInstance().getMessage(80);
        }
        messageBox.showMessage(report, 0);
    }
}

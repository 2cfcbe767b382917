package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * Chooses the passage to send. The right command marks the start of the range at the first row in
 * view, then its end after the last row in view; the bytes in between go on by mode: 0 SMS and 1
 * MMS to SmsSession, 2 to BluetoothSendScreen, 3 to the e-mail screen.
 */
public final class DetailScreen extends ComponentCanvas {

    private ByteCursor dataFile;
    private PagedView textView;
    private ComponentCanvas parent;
    private ConfirmDialog messageBox;
    private int mode;
    private String title;
    // -1 until the start of the range is marked
    private int rangeStart = -1;

    public DetailScreen(ByteCursor dataFile, int start, int end, ComponentCanvas parent, int mode,
            int offset, String title) {
        this.dataFile = dataFile;
        this.parent = parent;
        this.mode = mode;
        this.title = title;
        int top = 2 * SdkUtils.getMitraFont().getLineHeight() + 10;
        textView = new PagedView(this, 5, top, getWidth() - 10, getHeight() - top - 30);
        textView.backgroundColor = 0xeaeaea;
        textView.setSourceWithTarget(dataFile, start, end, offset);
        setCommandLeft(ActionLabels.getInstance().getMessage(7));
        setCommandRight(ActionLabels.getInstance().getMessage(167));
        messageBox = new ConfirmDialog(null, this);
    }

    protected final void paint(Graphics g) {
        ColorPalette.paintBackground(g);
        ArabicTextRenderer font = SdkUtils.getMitraFont();
        byte[] prompt = font.encodeText(ActionLabels.getInstance().getMessage(170));
        font.resetRegion();
        font.setGraphics(g);
        font.setBounds(5, getWidth() - 5, 5);
        font.bottomLimit = textView.top;
        font.layoutBytes(prompt, 0, prompt.length);
        super.paint(g);
    }

    /**
     * Command 0 returns to the parent. Command 2 marks the start, then the end; an empty range shows
     * message 69. Either way the next press marks a new start.
     */
    public final void onCommand(int id) {
        if (id == 0) {
            MainCanvas.instance.setScreen(parent);
        } else if (id == 2) {
            if (rangeStart < 0) {
                rangeStart = textView.currentOffset();
                commandRight.label = ActionLabels.getInstance().getMessage(169);
                refreshDisplay();
                return;
            }
            int start = rangeStart;
            int end = textView.baseOffset + textView.totalHeightUpTo(textView.currentRow + textView.rowsPerPage);
            rangeStart = -1;
            commandRight.label = ActionLabels.getInstance().getMessage(167);
            if (end <= start) {
                messageBox.showMessage(ActionLabels.getInstance().getMessage(69), 0);
                return;
            }
            byte[] bytes = new byte[end - start];
            dataFile.seek(start);
            dataFile.read(bytes);
            if (mode == 0 || mode == 1) {
                MainCanvas.instance.setScreen(new SmsSession(this, bytes, mode));
            } else if (mode == 2) {
                String text = SdkUtils.getMitraFont().bytesToText(ArabicTextRenderer.filterCodes(bytes));
                MainCanvas.instance.setScreen(new BluetoothSendScreen(this, text, title));
            } else {
                ContentScreen entry = ContentScreen.instance;
                MainCanvas.instance.setScreen(new ConnectionTestScreen(this, entry.bookId, entry.chapter,
                        entry.trackIndex, start, entry.trackIndex, entry.fontSize, entry.lineSpacing));
            }
        }
    }
}

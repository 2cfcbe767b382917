/*
 * Search form for a single entry: the text editor and the exact-word choice come from
 * PageEditorScreen. submit packs the stored title, prefix, row range, section and word-indexed
 * flag into one-element arrays and shows a MultiSearchScreen built from them. back returns to the
 * screen given to the constructor.
 */
package ralbebex.sdk;

public final class SingleItemChoice extends PageEditorScreen {
    private ComponentCanvas parentScreen = null;
    private String title;
    private String bookPrefix;
    private int rowsBefore;
    private int lastRow;
    private int section;
    private boolean wordIndexed;
    
    public SingleItemChoice(ComponentCanvas parent, String title, String bookPrefix,
                            int rowsBefore, int lastRow, int section, boolean wordIndexed) {
        super(null, 0, null);
        this.title = title;
        this.bookPrefix = bookPrefix;
        this.rowsBefore = rowsBefore;
        this.lastRow = lastRow;
        this.section = section;
        this.wordIndexed = wordIndexed;
        parentScreen = parent;
    }

    /**
     * parentScreen is null after the first call.
     */
    protected final void back() {
        MainCanvas.instance.setScreen(parentScreen);
        parentScreen = null;
    }

    protected final void submit() {
        updateComponents();
        String[] titles = {title};
        String[] prefixes = {bookPrefix};
        // One row per entry, in the order rowsBefore, lastRow, section, beside a single enabled
        // flag of true.
        int[][] values = {{rowsBefore, lastRow, section}};
        boolean[] flags = {wordIndexed};
        boolean[] enabledFlags = {true};
        // Passes this screen in, with the current exact-word check state and the editor's text at
        // the time of submission.
        MultiSearchScreen searchScreen = new MultiSearchScreen(
                this, exactWordChoice.checked, prefixes, titles, flags, inputField.editor.getText(), enabledFlags, values);
        MainCanvas.instance.setScreen(searchScreen);
    }
}

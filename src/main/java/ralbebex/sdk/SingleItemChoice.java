package ralbebex.sdk;

public final class SingleItemChoice extends PageEditorScreen {
    private ComponentCanvas parentScreen = null;
    private String title;
    private String bookPrefix;
    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private boolean flag;
    
    public SingleItemChoice(ComponentCanvas parent, String title, String bookPrefix,
                            int firstValue, int secondValue, int thirdValue, boolean flag) {
        super(null, 0, null);
        this.title = title;
        this.bookPrefix = bookPrefix;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.flag = flag;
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
        int[][] values = {{firstValue, secondValue, thirdValue}};
        boolean[] flags = {flag};
        boolean[] enabledFlags = {true};
        // MultiSearchScreen takes parallel arrays. Here each array has one entry, and the three
        // values form that entry's row.
        MultiSearchScreen searchScreen = new MultiSearchScreen(
                this, exactWordChoice.checked, prefixes, titles, flags, inputField.editor.getText(), enabledFlags, values);
        MainCanvas.instance.setScreen(searchScreen);
    }
}

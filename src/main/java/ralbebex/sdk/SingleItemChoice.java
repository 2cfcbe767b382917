package ralbebex.sdk;

public final class SingleItemChoice extends PageEditorScreen {
    private ComponentCanvas owner2 = null;
    private String title;
    private String text;
    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private boolean flag;
    
    public SingleItemChoice(ComponentCanvas parent, String title, String text0,
                            int firstValue, int secondValue, int thirdValue, boolean flag) {
        super(null, 0, null);
        this.title = title;
        this.text = text0;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.flag = flag;
        owner2 = parent;
    }

    /**
     * owner2 is null after the first call.
     */
    protected final void back() {
        MainCanvas.instance.setScreen(owner2);
        owner2 = null;
    }

    protected final void submit() {
        updateComponents();
        String[] titles = {title};
        String[] texts = {text};
        int[][] values = {{firstValue, secondValue, thirdValue}};
        boolean[] flags = {flag};
        boolean[] enabledFlags = {true};
        Settings settings;
        // MultiSearchScreen takes parallel arrays. Here each array has one entry, and the three
        // values form that entry's row.
        MultiSearchScreen searchScreen = new MultiSearchScreen(
                this, okButton.checked, texts, titles, flags, (settings = inputField).editor.getText(), enabledFlags, values);
        MainCanvas.instance.setScreen(searchScreen);
    }
}

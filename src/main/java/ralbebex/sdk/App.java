package ralbebex.sdk;

/**
 * The ziyarat reader: a BookPageView on the whole screen, opened at a phrase of one ziyarat. Back
 * returns to the parent screen, the middle key opens the find form (StartScreen) and the right key
 * the go-to-phrase box (MainScreen).
 */
public final class App extends ComponentCanvas implements Validator {

    /** The newest reader. */
    public static App instance;
    /** The reader MainScreen moves and returns to. */
    public static App viewer;
    /** The reader StartScreen searches and returns to; Scene makes the first one. */
    public static App rootScreen;

    BookPageView pages;
    private ComponentCanvas parent;

    // Named only by Navigator and ImagePaths, which nothing in this program creates.
    Session session;
    Config config;
    Main mainScreen;

    public App(int book, int phrase, int origin, ComponentCanvas parent) {
        this.parent = parent;
        pages = new BookPageView(0, 0, getWidth(), getHeight(), this, book);
        pages.controller = new PageController(pages);
        pages.openSection(book, phrase);
        setCommandLeft(ActionLabels.getInstance().getMessage(7));
        setCommandMiddle(ActionLabels.getInstance().getMessage(56));
        setCommandRight("انتقال");
        instance = this;
        viewer = this;
    }

    public final void onCommand(int action) {
        if (action == 0) {
            MainCanvas.instance.setScreen(parent);
        } else if (action == 1) {
            rootScreen = this;
            MainCanvas.instance.setScreen(new StartScreen());
        } else if (action == 2) {
            viewer = this;
            MainCanvas.instance.setScreen(new MainScreen(0));
        }
    }

    /**
     * Finds the text in this ziyarat from its start and shows the row of the match; exact selects
     * the whole-word search.
     */
    public final boolean verify(byte[] text, boolean exact, boolean unused) {
        return pages.handleData(text, exact, pages.textStart);
    }

    static class Session {
        Engine engine;
    }

    interface Engine {
        void pause();

        void resume();
    }

    interface Config {
        boolean isLocked();
    }

    static class Main {
        Mode mode;
    }

    interface Mode {
        void next();

        void previous();
    }
}

package ralbebex.sdk;

/**
 * The first main menu after the intro. It also makes the root ziyarat reader, so the menu's Back
 * (StartScreen) has a reader to search and return to from the start.
 */
public final class Scene extends MainMenu {

    public Scene() {
        super(0, 0);
        // Opening a reader stores its place in slot 0; the last-read place is put back after it.
        ResourceCache lastRead = new ResourceCache();
        lastRead.load(0);
        App.rootScreen = new App(1, 1, 0, this);
        lastRead.store(0);
    }
}

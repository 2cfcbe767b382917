/*
 * Resumes the last position saved for section 0: it reloads that section into the shared resource
 * cache and, when a type is stored, stops music and opens App there, returning to next.
 */
package ralbebex.sdk;

final class PlayAction implements Callback {

    private final ComponentCanvas next;
    private final MainMenu menu;

    PlayAction(MainMenu menu, ComponentCanvas next) {
        this.menu = menu;
        this.next = next;
    }

    public final void run() {
        menu.updateComponents();
        SdkUtils.getResourceCache().load(0);
        if (SdkUtils.getResourceCache().lastType != 0) {
            MainMenu.stopMusic();
            App.instance = new App(SdkUtils.getResourceCache().lastType, SdkUtils.getResourceCache().lastIndex, 0, next);
            MainMenu.pushFrom(menu, App.instance);
        }
    }
}

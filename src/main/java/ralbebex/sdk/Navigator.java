/*
 * Forwards next and previous steps to the owner's mainScreen mode; ListMenu calls both.
 */
package ralbebex.sdk;

public class Navigator {
    private final App owner;

    public void moveNext() {
        owner.mainScreen.mode.next();
    }

    public void movePrevious() {
        owner.mainScreen.mode.previous();
    }

    Navigator(App owner) {
        this.owner = owner;
    }
}

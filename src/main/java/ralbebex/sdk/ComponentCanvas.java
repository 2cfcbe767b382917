/*
 * Base screen that keeps a Vector of UiElements, paints them in index order and offers input to
 * them from the last index down, so the element drawn on top answers first. Focus is off until
 * focusFirst sets active and focusEnabled; after that handleKey moves the focused index with keys
 * chosen by the focused element, skipping elements that are not bordered. Pointer press, release
 * and drag can also move focus to the bordered element that took the event. Subclasses react
 * through the empty hooks such as onFocusChanged, onLeave and onCommand.
 */
package ralbebex.sdk;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ComponentCanvas extends Canvas implements PointerHandler {

    /**
     * Set only by focusFirst; it gates focus movement by keys and focus changes made by pointer
     * input.
     */
    private boolean active = false;

    boolean listenerSet = false;

    /**
     * Also set only by focusFirst; while false, handleKey skips all focus handling and only offers
     * the key to each element.
     */
    private boolean focusEnabled = false;

    /**
     * Once active, handleKey reads elementAt(focusIndex), so the vector must hold at least one
     * element by then.
     */
    private int focusIndex = 0;

    /**
     * Built by the setCommand methods with position 0 for left, 1 for middle and 2 for right.
     */
    protected ButtonItem commandLeft, commandMiddle, commandRight;

    protected static int translateKey(int key) {
        return key;
    }

    /**
     * Index order is paint order, so later elements cover earlier ones, and every input handler
     * scans from the last index down.
     */
    Vector components = new Vector();

    /**
     * exit runs this listener and then clears it, so each exit call needs a setExitListener call
     * before it.
     */
    private Callback exitListener = null;

    /**
     * Grant focus to first element in container.
     */
    public final void focusFirst() {
        active = true;
        focusEnabled = true;
        focusIndex = 0;
        // The first bordered element gets focus; if none is bordered, focusIndex stays 0 and
        // nothing is shown.
        for (int i = 0; i < components.size(); i++)
            if (((UiElement)components.elementAt(i)).isBordered()) {
                ((UiElement)components.elementAt(i)).show();
                focusIndex = i;
                break;
            }
    }

    /**
     * Called by leave().
     */
    public void onLeave() {
    }

    public void onEnter(ComponentCanvas previousScreen) {
    }

    /**
     * Creates a new scene to contain a number of gui components.
     */
    public ComponentCanvas() {
        // Sizes come from MainCanvas through the getWidth and getHeight overrides, not from this
        // canvas.
        setFullScreenMode(true);
    }

    protected final void setCommandLeft(String text) {
        commandLeft = new ButtonItem(this, 0, text, this);
    }

    protected final void setCommandRight(String text) {
        commandRight = new ButtonItem(this, 2, text, this);
    }

    protected final void setCommandMiddle(String text) {
        commandMiddle = new ButtonItem(this, 1, text, this);
    }


    public void onCommand(int id) {
    }

    /**
     * Disabled elements are skipped; an element whose paintInto returns true asks for another
     * repaint, which keeps animations going.
     */
    protected void paint(Graphics g) {
        int l = components.size();
        for (int i = 0; i < l; i++) {
            UiElement el = (UiElement)components.elementAt(i);
            if (el.enabled)
                if (el.paintInto(g))
                    MainCanvas.refresh();
        }
    }

    /**
     * Add a component to the container.
     *
     * @param e The component to add.
     * @return The index of added component.
     */
    public final int addComponent(UiElement e) {
        components.addElement(e);
        // The returned index is the id that focusComponent expects.
        return components.size() - 1;
    }

    /**
     * Order of handling: selectable elements first, then focus movement keys, then the focused
     * element, then every element from the top down, and last the keypad digit remap.
     */
    protected boolean handleKey(int k) {
        int components_size, i, nextKey, previousKey;
        if (focusEnabled) {
            nextKey = -2;
            previousKey = -1;
            UiElement element;

            if (active) {
                components_size = components.size();
                for (i = components_size - 1; i >= 0; i--) {
                    element = (UiElement)components.elementAt(i);
                    // Selectable elements see every key before focus movement, even when they do
                    // not hold focus.
                    if (element.selectable && element.handleKey(k))
                        return true;
                }
                element = (UiElement)components.elementAt(focusIndex);
                // The focused element decides which key codes move focus to the next and the
                // previous element.
                nextKey = element.getNextFocusKey();
                previousKey = element.getPreviousFocusKey();
            }

            // Example with four elements, focus at 3 and only element 1 bordered: next goes to 0,
            // which is skipped, and stops at 1.
            int from = focusIndex;
            if (active && k == nextKey) {
                element = (UiElement)components.elementAt(focusIndex);
                // Only one element shows its focus at a time, so the old one is hidden before the
                // index moves.
                element.hide();
                focusIndex++;
                if (focusIndex == components.size())
                    focusIndex = 0;
                // Skips elements that are not bordered and wraps around at the end. With no
                // bordered component the search stops where it began.
                while (focusIndex != from && !((UiElement)components.elementAt(focusIndex)).isBordered()) {
                    focusIndex++;
                    if (focusIndex == components.size())
                        focusIndex = 0;
                }
                element = (UiElement)components.elementAt(focusIndex);
                element.show();
                // Called even when the search came back to the same element.
                onFocusChanged(element);
                return true;
            } else if (active && k == previousKey) {
                element = (UiElement)components.elementAt(focusIndex);
                element.hide();
                focusIndex--;
                // Moving back from index 0 wraps to the last index.
                if (focusIndex == -1)
                    focusIndex = components.size() - 1;
                while (focusIndex != from && !((UiElement)components.elementAt(focusIndex)).isBordered()) {
                    focusIndex--;
                    if (focusIndex == -1)
                        focusIndex = components.size() - 1;
                }
                element = (UiElement)components.elementAt(focusIndex);
                element.show();
                onFocusChanged(element);
                return true;
            } else if (active) {
                // Any other key goes to the focused element first.
                element = (UiElement)components.elementAt(focusIndex);
                if (element.handleKey(k))
                    return true;
            }
        }

        components_size = components.size();
        for (i = components_size - 1; i >= 0; i--) {
            UiElement element = (UiElement)components.elementAt(i);
            // While focus is active, hidden bordered elements (those not focused) get no keys;
            // non-bordered elements still do.
            if (active && element.isBordered() && !element.visible)
                continue;
            if (element.handleKey(k))
                return true;
        }
        // Keypad digits are remapped and handled again: 8 to -2, 2 to -1, 4 to -3, 6 to -4 and 5
        // to -5. The recursion stops because negative codes match no digit, and these digits
        // return true whether or not the remapped key was used.
        if (k == Canvas.KEY_NUM8) {
            handleKey(-2);
            return true;
        }
        if (k == Canvas.KEY_NUM2) {
            handleKey(-1);
            return true;
        }
        if (k == Canvas.KEY_NUM4) {
            handleKey(-3);
            return true;
        }
        if (k == Canvas.KEY_NUM6) {
            handleKey(-4);
            return true;
        }
        if (k == Canvas.KEY_NUM5) {
            handleKey(-5);
            return true;
        }


        return false;
    }

    public static void refreshDisplay() {
        MainCanvas.refresh();
    }

    public boolean handlePointerPress(int x, int y) {
        int i;
        int components_size = components.size();
        for (i = components_size - 1; i >= 0; i--) {
            UiElement element = (UiElement)components.elementAt(i);
            if (element.handlePress(x, y)) {
                // focusComponent does not call onFocusChanged, so it is called here, even when the
                // pressed element already had focus.
                if (active && element.isBordered()) {
                    focusComponent(i);
                    onFocusChanged(element);
                }
                return true;
            }
        }
        return false;
    }

    public boolean handlePointerRelease(int x, int y) {
        int i;
        int components_size = components.size();
        for (i = components_size - 1; i >= 0; i--) {
            UiElement element = (UiElement)components.elementAt(i);
            if (element.handleRelease(x, y)) {
                // Unlike the press path, release hides every other element, not only the one that
                // had focus.
                if (active && element.isBordered()) {
                    for (int k = components_size - 1; k >= 0; k--) {
                        UiElement other = (UiElement)components.elementAt(k);
                        if (!other.equals(element))
                            other.hide();
                    }
                    element.show();
                    focusIndex = i;
                    onFocusChanged(element);
                }
                return true;
            }
        }
        return false;
    }

    public boolean handlePointerDrag(int x, int y) {
        int i, hi;
        int components_size = components.size();
        for (i = components_size - 1; i >= 0; i--) {
            UiElement element = (UiElement)components.elementAt(i);
            hi = element.handleDrag(x, y);
            // 1: handled by this element, 2: stop searching
            if (hi == 1) {
                if (active && element.isBordered()) {
                    for (int k = components_size - 1; k >= 0; k--) {
                        UiElement other = (UiElement)components.elementAt(k);
                        if (!other.equals(element))
                            other.hide();
                    }
                    element.show();
                    focusIndex = i;
                    onFocusChanged(element);
                }
                return true;
            } else if (hi == 2)
                return false;
        }
        return false;
    }

    /**
     * Only forwards to onLeave; there is no other teardown.
     */
    public final void leave() {
        onLeave();
    }

    public void onShow() {
    }

    public int getWidth() {
        return MainCanvas.screenWidth;
    }

    public int getHeight() {
        return MainCanvas.screenHeight;
    }

    public void onFocusChanged(UiElement e) {
    }

    /**
     * Out-of-range ids return false. A repeat of the current id returns true without hide or show,
     * and onFocusChanged is left to the callers.
     */
    public final boolean focusComponent(int id) {
        if (id < 0)
            return false;

        if (id >= components.size())
            return false;

        if (focusIndex == id)
            return true;

        ((UiElement)components.elementAt(focusIndex)).hide();
        ((UiElement)components.elementAt(id)).show();
        focusIndex = id;

        return true;
    }

    public void onClose() {
    }

    public final void setExitListener(Callback c) {
        exitListener = c;
        // MainCanvas.paint clears the flag, draws the wait box and then calls exit().
        listenerSet = true;
        MainCanvas.refresh();
    }

    public final void exit() {
        // A missing listener throws here; the field is cleared only after run returns.
        exitListener.run();
        exitListener = null;
    }

    /**
     * Screen height minus one default-font line and 10 pixels of spacing, so a 320-pixel screen
     * with a 16-pixel line gives 294.
     */
    public final int getAvailableHeight() {
        int height = getHeight();
        height -= SdkUtils.getDefaultFont().getLineHeight();
        height -= 10; // Spacing
        if (MainCanvas.isLowMemory()) {
            // Side effect: on low memory the shared font drops its images before the result is
            // returned.
            SdkUtils.getDefaultFont().releaseImages();
            System.gc();
        }
        return height;
    }

    /**
     * Calls onUnload on every element, from the last index to the first.
     */
    public void updateComponents() {
        int i;
        int components_size = components.size();
        for (i = components_size - 1; i >= 0; i--)
            ((UiElement)components.elementAt(i)).onUnload();
    }
}

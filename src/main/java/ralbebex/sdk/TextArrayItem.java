/*
 * Shows a fixed array of strings in a ListView and encodes each one with the shared font when the
 * list asks for it; a null array counts as an empty list.
 */
package ralbebex.sdk;

public class TextArrayItem extends ListView {
    /**
     * Clears each slot after the base release so the strings can be collected; a second call
     * returns early because items is already null.
     */
    public void release() {
        super.release();
        if (items == null)
            return;
        for (int i = 0; i < items.length; i++)
            items[i] = null;
        items = null;
    }

    /**
     * Encodes the text of items[index]. index must be below getItemCount().
     */
    protected final byte[] getItemBytes(int index) {
        if (items == null)
            return SdkUtils.getMitraFont().encodeText("");
        return SdkUtils.getMitraFont().encodeText(items[index]);
    }

    protected final int getItemCount() {
        if (items == null)
            return 0;
        else
            return items.length;
    }

    public TextArrayItem(int k, String itemTexts[], String s, ComponentCanvas screen, ListViewListener listener, int fontId) {
        super(k, s, screen, listener, fontId);
        items = null;
        items = itemTexts;
    }

    private String items[];
}

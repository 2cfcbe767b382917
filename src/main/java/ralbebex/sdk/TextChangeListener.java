package ralbebex.sdk;

/**
 * Told when the text of a field changes.
 */
public interface TextChangeListener {
    void onTextChanged();
}

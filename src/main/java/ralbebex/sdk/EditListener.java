package ralbebex.sdk;

/**
 * The listener interface for receiving edit events.
 */
public abstract interface EditListener {

	/**
	 * On text changed.
	 */
	public abstract void onTextChanged();

	/**
	 * Called when the cursor moves up or down, even when it is already at the first line.
	 */
	public abstract void onLineChanged();
}

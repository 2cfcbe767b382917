/*
 * Reuses FormScreen with no book files as a free-text search form, optionally prefilled, whose
 * onOpen starts a TextSearchScreen and whose back command always returns to the main menu.
 */
package ralbebex.sdk;

public final class TextEditorScreen extends FormScreen {
	public TextEditorScreen(byte[] text) {
		super(0, null, null, "");
		this.textField.editor.setText(text);
		this.title = ActionLabels.getInstance().getMessage(153);
	}

	public TextEditorScreen() {
		super(0, null, null, "");
		this.title = ActionLabels.getInstance().getMessage(153);
	}

	protected final void onOpen() {
		byte[] text;
		// Empty text shows a message and keeps the form open.
		if ((text = this.textField.editor.getText()).length == 0) {
			new ConfirmDialog(null, this).showMessage(ActionLabels.getInstance().getMessage(154), 0);
		} else {
			this.onClose();
			SdkUtils.showScreen(TextSearchScreen.current = new TextSearchScreen(0, text, this.exactWordChoice.checked));
		}
	}

	protected final void onBack() {
		this.onClose();
		SdkUtils.showScreen(new MainMenu(0, 1));
	}
}

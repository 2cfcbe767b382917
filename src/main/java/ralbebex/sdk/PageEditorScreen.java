/*
 * Screen that collects query text in a bordered Settings field with two RadioCheck options and
 * hands it to the owner screen. Focus changes swap the right command's label, and onCommand reads
 * that label to decide whether command 2 opens the editor or submits. Submitting casts the owner
 * to Validator: on success the screen disposes its widgets and shows the owner again, otherwise a
 * ConfirmDialog reports the rejected text.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class PageEditorScreen extends ComponentCanvas implements ResultListener {
	public static PageEditorScreen instance;

	private int topMargin = 30;

	private ComponentCanvas owner;
	private ConfirmDialog messageBox;

	Settings inputField;
	RadioCheck exactWordChoice;
	private RadioCheck similarWordsChoice;
	
	public final void onResult(int resultId, boolean accepted) {
	}

	public PageEditorScreen(ComponentCanvas owner, int title, int[] flags) {
		ActionLabels.getInstance();

		this.owner = owner;

		exactWordChoice = new RadioCheck(this, ActionLabels.getInstance().getMessage(150), topMargin + 50, 20);
		exactWordChoice.markBordered();
		similarWordsChoice = new RadioCheck(this, ActionLabels.getInstance().getMessage(151), topMargin + 80, 20);
		similarWordsChoice.markBordered();
		setCommandLeft(ActionLabels.getInstance().getMessage(7));
		setCommandMiddle(ActionLabels.getInstance().getMessage(56));
		setCommandRight(ActionLabels.getInstance().getMessage(12));

		inputField = new Settings(this);
		// getWidth() / 8 and 6 * getWidth() / 8 place the field across the middle three quarters,
		// so a 240-pixel canvas gives 30 and 180.
		inputField.setBounds(getWidth() / 8, topMargin + 10, 6 * getWidth() / 8,
				20);
		inputField.markBordered();
		inputField.showInParent();
		messageBox = new ConfirmDialog(this, this);
		focusFirst();
		inputField.showInParent();
		// exactWordChoice starts selected, and submit passes its checked state to verify as the
		// whole-word flag.
		exactWordChoice.selectExclusivelyByName();
	}

	/**
	 * The right command's label tracks focus: message 12 while the input field has focus, message
	 * 56 otherwise. onCommand reads this label to choose what command 2 does.
	 */
	public final void onFocusChanged(UiElement newFocus) {
		if (newFocus != inputField) {
			commandMiddle.enabled = false;
			commandRight.label = ActionLabels.getInstance().getMessage(56);
		} else {
			commandMiddle.enabled = true;
			commandRight.label = ActionLabels.getInstance().getMessage(12);
		}
		super.onFocusChanged(newFocus);
	}

	public final void onCommand(int position) {
		switch (position) {
		case 0:
			back();
			break;
		case 2:
			if (commandRight.label == ActionLabels.getInstance().getMessage(12)) {
				inputField.edit();
				break;
			}
			// otherwise handled like the submit command
		case 1:
			submit();
		}
	}

	protected void paint(Graphics g) {
		getWidth();
		getHeight();
		ColorPalette.paintBackground(g);
		super.paint(g);
	}

	protected void submit() {
		{
			byte[] searchInput = inputField.editor.getText();

			// The owner is cast to Validator. The second argument is whether exactWordChoice is selected.
			if (((Validator) owner).verify(searchInput, exactWordChoice.checked,
					false)) {
				// onClose disposes every widget before the owner is shown, so this screen cannot
				// be shown again afterwards.
				onClose();
				MainCanvas.instance.setScreen(owner);
			} else {
				// The message puts the entered text in quotes between messages 156 and 157, and
				// the screen stays open for another try.
				messageBox.showMessage(ActionLabels.getInstance().getMessage(156) + "'"
						+ inputField.getText() + "'"
						+ ActionLabels.getInstance().getMessage(157), 0);
				refreshDisplay();
			}
		}
	}

	/**
	 * Disposes and nulls the dialog, the field and both options, clears the static instance, and
	 * clears the graphics field of both shared fonts.
	 */
	public void onClose() {
		PageEditorScreen.instance = null;
		messageBox.onDispose();
		messageBox = null;
		inputField.onDispose();
		inputField = null;
		exactWordChoice.onDispose();
		exactWordChoice = null;
		similarWordsChoice.onDispose();
		similarWordsChoice = null;
		SdkUtils.getMitraFont().graphics = null;
		SdkUtils.getTahomaFont().graphics = null;
	}

	protected void back() {
		onClose();
		MainCanvas.instance.setScreen(owner);
	}
}

/*
 * Full-screen canvas that takes a number and acts on it according to the mode passed to the
 * constructor. In mode 0 the prompt includes the viewer's section page count, and action 1 jumps
 * the viewer to the entered page. In mode 2, action 1 checks the number against a limit of 30 and
 * then opens an option menu. A failed check shows a message in the confirm dialog and keeps the
 * screen open. Closing disposes the number field, dialog and menu, and clears the static instance.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

/**
 * The Class MainScreen.
 */
public final class MainScreen extends ComponentCanvas implements ResultListener, ItemSelectListener {

	/** Singleton instance of MainScreen. */
	public static MainScreen instance;

	/** Selection mode of current object. */
	private int mode = 0;

	/** NumberField instance. */
	private NumberField inputField;

	/**
	 * Message dialog box.
	 */
	private ConfirmDialog messageBox;

	/**
	 * Options menu instance.
	 */
	private ListMenu optionMenu;

	/**
	 * Constructor.
	 */
	public MainScreen(int mode) {
		this.setFullScreenMode(true);
		this.mode = mode;
		setCommandLeft(ActionLabels.getInstance().getMessage(7));
		setCommandMiddle(ActionLabels.getInstance().getMessage(9));
		setCommandRight(ActionLabels.getInstance().getMessage(12));
		// The field spans the middle three quarters of the screen width: with width 240 it starts
		// at x 30 and is 180 wide.
		inputField = new NumberField(getWidth() / 8, 25, 6 * getWidth() / 8, 20, this);
		// The field uses the screen's right command as its clear button.
		inputField.clearButton = this.commandRight;
		messageBox = new ConfirmDialog(this, this);
		String[] dialogMenu = ActionLabels.getInstance().getLabels(41);
		optionMenu = new ListMenu(dialogMenu, MainCanvas.screenWidth, MainCanvas.screenHeight, this, 0, this);
	}

	/**
	 * Paints the screen.
	 */
	public final void paint(Graphics g) {
		switch (mode) {
			case 0: {
				ActionLabels.getInstance();
				SdkUtils.paintOverlay(g);
				break;
			}

			case 1: {
				ActionLabels.getInstance();
				SdkUtils.paintOverlay(g);
				break;
			}

			case 2: {
				ActionLabels.getInstance();
				SdkUtils.paintOverlay(g);
				break;
			}
		}
		// Mode 0 adds the section page count in parentheses after the message, mode 1 shows a
		// different fixed message, and mode 2 draws no text.
		if (mode == 0)
			SdkUtils.getMitraFont().drawCentered(
			    g,
			    ActionLabels.getInstance().getMessage(45) + "("
			        + App.viewer.pages.sectionPageCount + ")" , 0, getHeight() / 2, getWidth());
		else if (mode == 1) {
			SdkUtils.getMitraFont().drawCentered(g, ActionLabels.getInstance().getMessage(46), 0,
			    getHeight() / 2, getWidth());
		}
		// Components are painted after the prompt text, so they are drawn over it.
		super.paint(g);
	}

	@Override
	public final void onResult(int id, boolean value) {
	}

	@Override
	public final void onItemSelected(int id, int selectedIndex) {
	}

	/**
	 * On Close.
	 */
	public final void onClose() {
		// The superclass closes first and then each owned component is disposed; after this the
		// fields are null, so the screen cannot handle commands again.
		super.onClose();
		inputField.onDispose();
		inputField = null;
		messageBox.onDispose();
		messageBox = null;
		optionMenu.onDispose();
		optionMenu = null;
		optionMenu = null;
		instance = null;
	}

	/**
	 * Handles a soft key action.
	 */
	public final void onCommand(int action) {
		// Action 0 closes the screen and returns to the viewer without checking the input.
		if (action == 0) {
			this.onClose();
			SdkUtils.showScreen(App.viewer);
			return;
		} else if (action == 1) {
			MainScreen target = this;
			// Empty text is checked before the number, so an empty field gets its own message
			// rather than the zero message.
			if (target.inputField.getText().length() == 0) {
				target.messageBox.showMessage(ActionLabels.getInstance().getMessage(47),
				    0);
				return;
			}
			if (target.inputField.getNumber() == 0) {
				target.messageBox.showMessage(ActionLabels.getInstance().getMessage(48),
				    0);
				return;
			}
			if (target.mode == 0) {
				// Only a successful jump installs a ReturnAction as exit listener; when it runs,
				// it closes this screen and shows the viewer.
				boolean moved = App.viewer.pages.gotoPage(target.inputField.getNumber());
				if (moved) {
					target.setExitListener(new ReturnAction(target));
				} else {
					target.messageBox.showMessage(ActionLabels.getInstance().getMessage(49),
					    0);
				}
			} else if (target.mode == 1) {
			} else if (target.mode == 2) {
				// Numbers above 30 are rejected; 30 itself passes and opens the menu.
				if (target.inputField.getNumber() > 30) {
					target.messageBox.showMessage(ActionLabels.getInstance().getMessage(51),
					    0);
					return;
				}
				target.optionMenu.showMenu();
				refreshDisplay();
			}
		}
	}
}

/*
 * Search form for one book: a text field plus two RadioCheck choices, with exactWordChoice
 * starting checked. onOpen passes the typed bytes, the exactWordChoice state, rootPage and the
 * given title and index cursors to a new TextSearcher, along with the book's Texts.DAT and
 * indexTexts.DAT opened from bookName. onFocusChanged switches the right command's label and the
 * middle command's state as focus moves on and off the choices. TextEditorScreen reuses the form
 * by overriding onOpen and onBack.
 */
package ralbebex.sdk;

import javax.microedition.lcdui.Graphics;

public class FormScreen extends ComponentCanvas {
	public static FormScreen instance;
	private int rootPage = 0;
	private ByteCursor titleFile;
	private ByteCursor indexFile;
	private int selectedIndex = 0;
	private int rowHeight = 20;
	private String bookName;
	Settings textField;
	RadioCheck exactWordChoice = null;
	private RadioCheck similarWordsChoice = null;
	protected String title = ActionLabels.getInstance().getMessage(152);
	private int lineSpacing = 1;
	private int columnSpacing = 1;

	public FormScreen(int rootPage, ByteCursor titleFile, ByteCursor indexFile, String bookName) {
		this.bookName = bookName;
		this.indexFile = indexFile;
		this.titleFile = titleFile;
		this.rootPage = rootPage;
		this.setCommandLeft(ActionLabels.getInstance().getMessage(7));
		this.setCommandRight(ActionLabels.getInstance().getMessage(12));
		this.setCommandMiddle(ActionLabels.getInstance().getMessage(56));
		this.focusFirst();
		this.exactWordChoice = new RadioCheck(this, ActionLabels.getInstance().getMessage(150), this.rowHeight + 50, 25);
		this.exactWordChoice.checked = true;
		this.similarWordsChoice = new RadioCheck(this, ActionLabels.getInstance().getMessage(151), this.rowHeight + 80, 25);
		this.similarWordsChoice.markBordered();
		this.exactWordChoice.markBordered();
		this.textField = new Settings(this);
		this.textField.markBordered();
		this.textField.showInParent();
		int column = this.getWidth() / 8;
		// Rows sit below rowHeight: the field at +10, the choices at +50 and +80. The field starts
		// one eighth in plus 5 and spans six eighths less 10: on a 240-pixel screen, x 35 and
		// width 170.
		this.textField.setBounds(column + 5, this.rowHeight + 10, column * 6 - 10, 20);
	}

	public void paint(Graphics g) {
		ColorPalette.paintBackground(g);
		super.paint(g);
	}

	protected void onBack() {
		this.onClose();
		if (BookScreen.instance != null) {
			SdkUtils.showScreen(BookScreen.instance);
		} else {
			SdkUtils.showScreen(new MainMenu(0, 1));
		}
	}

	protected final boolean handleKey(int keyId) {
		// Key -2 steps selectedIndex forward and -1 steps it back, wrapping within 0 to 3; the key
		// then still goes to the base handler.
		if (keyId == -2) {
			++this.selectedIndex;
			if (this.selectedIndex == 4) {
				this.selectedIndex = 0;
			}

			this.refreshDisplay();
		} else if (keyId == -1) {
			--this.selectedIndex;
			if (this.selectedIndex == -1) {
				this.selectedIndex = 3;
			}

			this.refreshDisplay();
		}

		return super.handleKey(keyId);
	}

	protected void onOpen() {
		// The text is read before onClose, which disposes and nulls textField.
		byte[] text = this.textField.editor.getText();
		this.onClose();
		SdkUtils.showScreen(TextSearcher.instance = new TextSearcher(this.rootPage, text, this.titleFile, this.indexFile, new ByteCursor(true, this.bookName + "Texts.DAT", true), new ByteCursor(this.bookName + "indexTexts.DAT"), this.exactWordChoice.checked));
	}

	protected void hideNotify() {
		this.titleFile = null;
		this.indexFile = null;
	}

	public final void onClose() {
		super.onClose();
		instance = null;
		this.textField.onDispose();
		this.textField = null;
	}

	public final void onCommand(int command) {
		if (command == 0) {
			this.onBack();
		} else if (command == 1) {
			this.onOpen();
		} else if (command == 2) {
			// When focus is on a choice, the right command carries label 56 and opens the search;
			// otherwise it starts editing the text field.
			if (this.commandRight.label == ActionLabels.getInstance().getMessage(56)) {
				this.onOpen();
			} else {
				this.textField.edit();
			}
		}

	}

	public final void onFocusChanged(UiElement element) {
		if (element != this.exactWordChoice && element != this.similarWordsChoice) {
			this.commandRight.label = ActionLabels.getInstance().getMessage(12);
			this.commandMiddle.enabled = true;
		} else {
			this.commandRight.label = ActionLabels.getInstance().getMessage(56);
			this.commandMiddle.enabled = false;
		}

		super.onFocusChanged(element);
	}
}

/*
 * Lets the user pick a phone number from the device's contacts. The constructor starts run on a
 * background thread, which reads every PIM contact list and appends a ContactEntry per contact,
 * repainting as it goes. paint reads the same contacts vector. Typing in the search field calls
 * jumpToPrefix, which selects the first name starting with the typed text. Selecting a contact
 * with one number, or a number from menu when there are several, puts it in the static
 * currentText, closes this screen and shows the parent.
 */
package ralbebex.sdk;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

public final class ContactListScreen extends ComponentCanvas implements Runnable, ResultListener, PageSource, ItemSelectListener {
	public static ContactListScreen instance;
	private ComponentCanvas parentScreen;
	private Vector contacts;
	private Thread thread = null;
	private ContactEntry selectedEntry = null;
	/**
	 * When true, paint and getItemData work on contacts; when false, on the numbers of
	 * selectedEntry.
	 */
	private boolean showList = true;
	private int resultCount = 0;
	/**
	 * One eighth of the screen width, used to lay out the search field: on a 240-pixel screen it
	 * is 30, giving x 30 and width 180.
	 */
	private int eighthWidth = getWidth() / 8;
	private ListView list;
	private ListMenu menu;
	private ConfirmDialog alert;
	private Settings searchField;
	/**
	 * Number picked by this screen, read after it closes; the constructor resets it so an earlier
	 * pick does not carry over.
	 */
	public static String currentText = "";

	public ContactListScreen(ComponentCanvas parent) {
		currentText = "";
		this.parentScreen = parent;
		this.searchField = new Settings(this);
		this.searchField.setBounds(this.eighthWidth, 11, this.eighthWidth * 6, 25);
		this.searchField.activate();
		this.searchField.changeListener = new ContactListCallback(this);
		this.setCommandLeft(ActionLabels.getInstance().getMessage(7));
		this.contacts = new Vector();

		this.list = new ListView(this, this);
		this.list.numbered = false;
		this.list.iconsEnabled = true;
		try {
			// Both icons get fehrest.SCI first, then itemIcon is replaced by book.SCI; if a load
			// throws, the icons keep whatever was set before it.
			Image listIcon = ImageLoader.loadImage("/fehrest.SCI");
			this.list.folderIcon = listIcon;
			this.list.itemIcon = listIcon;
			this.list.itemIcon = ImageLoader.loadImage("/book.SCI");
		} catch (Exception e) {
		}

		// Loading starts at once; paint picks up new entries because it resets the item count from
		// contacts on each call.
		this.thread = new Thread(this);
		this.thread.start();
		this.alert = new ConfirmDialog(this, this);
		this.menu = new ListMenu(null, this.getWidth(), this.getHeight(), this, 0, this);
	}

	public final void paint(Graphics g) {
		// Any exception while painting is swallowed, leaving that frame as drawn so far.
		try {
			ActionLabels.getInstance();
			SdkUtils.paintOverlay(g);
			if (this.showList) {
				this.list.left = 5;
				this.list.width = this.getWidth() - 10;
				this.list.top = 45;
				this.list.height = this.getHeight() - 65;
				this.list.setItemCount(this.contacts.size());
				this.list.draw(g);
				this.searchField.draw(g);
				ArabicTextRenderer font;
				(font = SdkUtils.getMitraFont()).setGraphics(g);
				g.setColor(0, 0, 0);
				this.resultCount = this.contacts.size();
				// The footer reads label 140, the 1-based selected position, label 141 and the
				// total, e.g. position 3 and 12 for the third of 12 contacts.
				font.drawCentered(g, ActionLabels.getInstance().getMessage(140) + (this.list.getSelectedIndex() + 1) + ActionLabels.getInstance().getMessage(141) + String.valueOf(this.resultCount), this.getWidth() / 2, this.getHeight() - 20, this.getWidth() / 2);
			} else {
				this.list.left = 5;
				this.list.width = this.getWidth() - 10;
				this.list.top = 10;
				this.list.height = this.getHeight() - 30;
				this.list.setItemCount(this.selectedEntry.numbers.length);
				this.list.draw(g);
			}

			super.paint(g);
		} catch (Exception e) {
		}

	}

	/**
	 * The item number is 1-based, so item 1 maps to element 0.
	 */
	public final byte[] getItemData(long itemNumber) {
		if (this.showList) {
			try {
				ContactEntry entry = (ContactEntry) this.contacts.elementAt((int) itemNumber - 1);
				String text = entry.name;
				// 2: digits and '+' only, 1: other Latin text, 0: contains non-Latin characters
				byte type = 2;

				for (int i = 0; i < text.length(); ++i) {
					char c;
					if ((c = text.charAt(i)) > 255) {
						type = 0;
						break;
					}

					// Any character other than '0' to '9' and '+' marks the name as Latin text,
					// but a later character above 255 still sets 0 and stops the loop: "+98912"
					// stays 2 and "Ali" becomes 1.
					if ((c < 48 || c > 57) && c != 43) {
						type = 1;
					}
				}

				// Latin text is handed to the list to draw as a String and null is returned;
				// digit-only and non-Latin names go through the font encoder.
				if (type == 1) {
					this.list.showText(entry.name);
					return null;
				} else {
					return SdkUtils.getMitraFont().encodeText(entry.name);
				}
			} catch (Exception ex) {
				// An item number with no entry yields message 57 instead of failing.
				String message = ActionLabels.getInstance().getMessage(57);
				return SdkUtils.getMitraFont().encodeText(message);
			}
		} else {
			// Number mode: item n is selectedEntry.numbers[n - 1].
			return SdkUtils.getMitraFont().encodeText(this.selectedEntry.numbers[(int) itemNumber - 1]);
		}
	}

	public final boolean handleSelect(long keyId) {
		try {
			if (this.list != null) {
				// The selected index is 0-based, unlike getItemData's item numbers.
				int index = this.list.getSelectedIndex();
				if (this.contacts != null) {
					this.selectedEntry = (ContactEntry) this.contacts.elementAt(index);
					if (this.selectedEntry == null) {
						this.alert.showMessage(ActionLabels.getInstance().getMessage(142), 0);
						this.refreshDisplay();
					}

					if (this.selectedEntry.numbers != null && this.selectedEntry.numbers.length != 0) {
						// A single number is taken at once; several go to menu, whose choice
						// arrives in onItemSelected; none shows message 143.
						if (this.selectedEntry.numbers.length == 1) {
							currentText = this.selectedEntry.numbers[0];
							// The parent is shown only after onClose has released this screen's
							// list and search field.
							ComponentCanvas parent = this.parentScreen;
							this.onClose();
							SdkUtils.showScreen(parent);
						} else {
							this.menu.setItems(this.selectedEntry.numbers, 0);
							this.refreshDisplay();
						}
					} else {
						this.alert.showMessage(ActionLabels.getInstance().getMessage(143), 0);
						this.refreshDisplay();
					}
				}
			}
		} catch (Exception ex) {
			this.alert.showMessage(ActionLabels.getInstance().getMessage(142), 0);
			this.refreshDisplay();
		}

		// Always reports the key as handled, even after an error.
		return true;
	}

	protected final void keyRepeated(int keyCode) {
		// Held keys act as repeated presses, so scrolling keeps going while a key is down.
		keyPressed(keyCode);
	}

	public final void onCommand(int id) {
		// Command 0 leaves without choosing, so currentText stays as the constructor reset it.
		if (id == 0) {
			this.onClose();
			MainCanvas.instance.setScreen(this.parentScreen);
		}

	}

	public final void onResult(int code, boolean flag) {
	}

	/**
	 * Drops the contacts and thread references, blanks the chosen entry, then disposes list and
	 * searchField; later paint calls hit the nulled fields and are swallowed by paint's catch.
	 */
	public final void onClose() {
		super.onClose();
		instance = null;
		this.contacts = null;
		this.thread = null;
		if (this.selectedEntry != null) {
			ContactEntry entry;
			(entry = this.selectedEntry).name = null;

			// currentText holds its own reference to the picked String, so clearing these slots
			// does not erase the pick.
			for (int i = 0; i < entry.numbers.length; ++i) {
				entry.numbers[i] = null;
			}

			this.selectedEntry = null;
		}

		this.list.onDispose();
		this.list = null;
		this.searchField.onDispose();
		this.searchField = null;
	}

	protected final void hideNotify() {
	}

	/**
	 * Reads each contact list in turn, read-only; a failure to get or open a list ends loading
	 * silently, keeping whatever was already added.
	 */
	public final void run() {
		try {
			PIM pim;
			String[] listNames;
			if ((listNames = (pim = PIM.getInstance()).listPIMLists(PIM.CONTACT_LIST)).length != 0) {
				for (int listIndex = 0; listIndex < listNames.length; ++listIndex) {
					String listName = listNames[listIndex];
					Enumeration items = ((ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY, listName)).items();
					int count = 0;

					while (items.hasMoreElements()) {
						// Repaints on every 25th contact read, in addition to the repaint after
						// each add.
						if (++count % 25 == 0) {
							this.refreshDisplay();
						}

						Contact contact = (Contact) items.nextElement();

						// A contact whose fields throw is skipped without stopping the loop.
						try {
							// 105: formatted name, 115: phone numbers
							String name = contact.getString(Contact.FORMATTED_NAME, 0);
							int valueCount;
							String[] numbers = new String[valueCount = contact.countValues(Contact.TEL)];
							int filled = 0;

							for (int i = 0; i < valueCount; ++i) {
								String number;
								// Non-null numbers are packed to the front: three values with the
								// middle one null fill slots 0 and 1, and the copy below trims the
								// array to length 2.
								if ((number = contact.getString(Contact.TEL, i)) != null) {
									numbers[filled] = number;
									++filled;
								}
							}

							if (filled != valueCount) {
								String[] trimmed = new String[filled];

								for (int i = 0; i < filled; ++i) {
									trimmed[i] = numbers[i];
								}

								numbers = trimmed;
							}

							this.contacts.addElement(new ContactEntry(this, name, numbers));
							this.refreshDisplay();
						} catch (Exception e) {
						}
					}

					this.refreshDisplay();
				}
			}
		} catch (Exception e) {
		}

	}

	public final void onItemSelected(int index, int keyCode) {
		// Here index is 0-based, unlike in getItemData.
		currentText = this.selectedEntry.numbers[index];
		ComponentCanvas parent = this.parentScreen;
		this.onClose();
		SdkUtils.showScreen(parent);
	}

	/**
	 * Selects the first contact, in load order, whose name starts with the typed text, ignoring
	 * case through toUpperCase: typing "al" picks "Alice" but not "Bal". Empty text or no match
	 * leaves the selection unchanged.
	 */
	static void jumpToPrefix(ContactListScreen screen) {
		byte[] typed;
		if ((typed = screen.searchField.editor.getText()).length != 0) {
			String prefix = SdkUtils.getMitraFont().bytesToText(typed);
			int size;
			if ((size = screen.contacts.size()) != 0) {
				for (int index = 0; index < size; ++index) {
					ContactEntry entry;
					try {
						entry = (ContactEntry) screen.contacts.elementAt(index);
					} catch (Exception e) {
						entry = null;
					}

					String search = prefix;
					boolean matches;
					check:
					{
						if (entry == null) {
							matches = false;
						} else if (search == null) {
							matches = false;
						} else if (search.equals("")) {
							matches = false;
						} else {
							String entryName = entry.name.toUpperCase();
							String searchText = search.toUpperCase();
							// The first characters are compared first as a quick reject, and a
							// name shorter than the text never matches.
							if (entryName.length() == 0 || entryName.charAt(0) != searchText.charAt(0)) {
								matches = false;
							} else {
								int length = searchText.length();
								if (length > entryName.length()) {
									matches = false;
								} else {
									for (int i = 0; i < length; ++i) {
										if (entryName.charAt(i) != searchText.charAt(i)) {
											matches = false;
											break check;
										}
									}

									matches = true;
								}
							}
						}
					}

					if (matches) {
						screen.list.setSelectedIndex(index);
						screen.refreshDisplay();
						return;
					}
				}
			}

		}
	}
}

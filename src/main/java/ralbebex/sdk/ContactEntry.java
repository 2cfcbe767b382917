/*
 * Holds one contact's name and its phone numbers for ContactListScreen.
 */
package ralbebex.sdk;

final class ContactEntry {
	public String name;
	public String[] numbers;

	public ContactEntry(ContactListScreen owner, String name, String[] numbers) {
		this.name = name;
		this.numbers = numbers;
	}
}

/*
 * Callback that PageEditorScreen's submit uses to accept or reject entered bytes.
 */
package ralbebex.sdk;

public interface Validator {
	public boolean verify(byte[] text, boolean wholeWord, boolean unused);

}

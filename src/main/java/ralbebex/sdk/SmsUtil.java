package ralbebex.sdk;

import javax.wireless.messaging.MessagePart;

/**
 * Facade for sending messages
 */
public final class SmsUtil {

	/**
	 * global flag telling whether the last message was sent or not
	 */
	public static boolean sendOk = true;

	/**
	 * creates the message part for the given text.
	 */
	public static MessagePart createMessagePart(String text) {
		try {
			byte[] b;
			String charSet = "UTF-8";
			// Any exception during encoding or building the part makes this return null.
			b = text.getBytes(charSet);
			return new MessagePart(b, 0, b.length, "text/plain", "id0", "Comment",
			        charSet);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * sends the message on a separate thread; the result is reported to the callback.
	 */
	public static boolean sendSms(String destinationAddress, String message, SendCallback cb) {
		// Returns true as soon as the thread starts; the send result reaches cb later.
		try {
			new Thread(new SmsSendTask(destinationAddress, message, cb)).start();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * checks the length of a message buffer.
	 * 
	 * @param textBuffer
	 *            buffer related to message
	 * 
	 * @return an array of length 3: a label describing the message length followed by two status flags.
	 */
	public static String[] checkMessage(byte[] textBuffer) {
		SdkUtils.getMitraFont();
		byte[] filtered = ArabicTextRenderer.filterCodes(textBuffer);
		String message = SdkUtils.getMitraFont().bytesToText(filtered);
		// Counts characters after filtering and decoding, not bytes.
		int msgLen = message.length();
		// The array holds a label and two flags: empty text gives "1","1", text over 10240
		// characters gives "1","0", and anything else gives "0","0".
		if (msgLen == 0)
			return new String[] {ActionLabels.getInstance().getMessage(242), "1", "1"};
		if (message.length() > 10240)
			return new String[] {ActionLabels.getInstance().getMessage(243), "1", "0"};
		return new String[] {ActionLabels.getInstance().getMessage(244) + msgLen
		    + ActionLabels.getInstance().getMessage(245), "0", "0"};
	}
}

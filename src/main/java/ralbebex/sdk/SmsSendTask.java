/*
 * Runnable, started on a new thread by SmsUtil, that normalises one address, sends the text to it
 * as a multipart message, and then records the outcome. The result goes first to SmsUtil.sendOk
 * and then to the SendCallback. Every failure, including a null message part, is reported as
 * false.
 */
package ralbebex.sdk;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessagePart;
import javax.wireless.messaging.MultipartMessage;

final class SmsSendTask implements Runnable {
	private final String address;
	private final String text;
	private final SendCallback callback;

	SmsSendTask(String address, String text, SendCallback callback) {
		this.address = address;
		this.text = text;
		this.callback = callback;
	}

	public final void run() {
		// Each send keeps its own result; the static flag only records the last one.
		boolean sendOk = true;
		try {
			MessageConnection messageConn = null;
			// A leading "00" is replaced by "+", for example "00123" becomes "+123". Addresses
			// shorter than two characters throw here and end as a failed send through the outer
			// catch.
			String number = address, leadingDigits = number.substring(0, 2);
			if (leadingDigits.equals("00"))
				number = "+" + number.substring(2, number.length());
			String url;
			if (number.indexOf('+') == -1) {
				if (number.substring(0, 1).equals("0"))
					number = number.substring(1, number.length());
				url = "mms://+98" + number;
			} else {
				url = "mms://" + number;
			}
			try {
				messageConn = (MessageConnection) Connector.open(url);
				try {
					MultipartMessage msg = (MultipartMessage) messageConn.newMessage(MessageConnection.MULTIPART_MESSAGE);
					MessagePart part = SmsUtil.createMessagePart(text);
					if (part == null) {
						sendOk = false;
					} else {
						msg.addMessagePart(part);
						messageConn.send(msg);
						sendOk = true;
					}
				} finally {
					// The connection is closed whether or not the send succeeded; errors while
					// closing are ignored and do not change the result.
					try {
						if (messageConn != null)
							messageConn.close();
					} catch (Exception ignored) {
					}
				}
			} catch (Exception ex) {
				sendOk = false;
			}
		} catch (Exception e) {
			sendOk = false;
		}
		// The flag is set before the callback runs, so the callback already sees it.
		SmsUtil.sendOk = sendOk;
		callback.onSendResult(sendOk);
	}
}

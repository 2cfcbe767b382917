package ralbebex.sdk;

/**
 * Result action class for sending sms message.
 */
public class SendCallback {
	
	private final SmsSession owner;

	/**
	 * On send result.
	 * 
	 * @param status
	 *            the status
	 */
	public void onSendResult(boolean status) {
		// Clears the session's in-progress flag first; each call then increments exactly one of
		// the two counters.
		SmsSession.setInProgress(owner, false);
		if (status)
			owner.sentCount++;
		else
			owner.failedCount++;
	}

	SendCallback(SmsSession owner) {
		this.owner = owner;
	}
}

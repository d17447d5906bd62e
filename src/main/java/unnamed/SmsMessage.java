package unnamed;

/** An SMS received by the app. */
public interface SmsMessage {

	/**
	 * The sender's address as the implementation gives it; PduSmsMessage returns the originating
	 * address.
	 */
	String getSenderAddress();

	String getMessageBody();
}

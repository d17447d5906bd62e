package unnamed;

/** An SMS read from its PDU by the platform's android.telephony.SmsMessage. */
public final class PduSmsMessage implements SmsMessage {

	private final android.telephony.SmsMessage message;

	/**
	 * The PDU is parsed once here; both getters read from the platform message it yields.
	 */
	public PduSmsMessage(byte[] pdu) {
		message = android.telephony.SmsMessage.createFromPdu(pdu);
	}

	@Override
	public final String getSenderAddress() {
		return message.getOriginatingAddress();
	}

	@Override
	public final String getMessageBody() {
		return message.getMessageBody();
	}
}

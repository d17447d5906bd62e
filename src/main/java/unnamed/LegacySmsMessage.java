package unnamed;

/** An SMS read from its PDU by the platform's android.telephony.gsm.SmsMessage (before API 4). */
public final class LegacySmsMessage implements SmsMessage {

	private final android.telephony.gsm.SmsMessage message;

	public LegacySmsMessage(byte[] pdu) {
		// The PDU is parsed once here; the getters read the parsed message.
		message = android.telephony.gsm.SmsMessage.createFromPdu(pdu);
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

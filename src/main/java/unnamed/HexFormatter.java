package unnamed;

/** Formats bytes as lower-case hex digits. */
public final class HexFormatter {

	public static String format(byte[] bytes) {
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xff maps the signed byte to 0..255, e.g. -1 becomes 255 and prints as
			// ff. An empty array gives an empty string.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}

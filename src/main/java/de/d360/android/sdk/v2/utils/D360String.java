package de.d360.android.sdk.v2.utils;

import android.util.Base64;

import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.infoUtils.NetworkInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class D360String {

	/**
	 * <p>Returns the MD5 hash value of the given String</p>
	 *
	 * @param string The String to be hashed
	 * @return The md5 hash value as an String; null if no MD5 algorithm is available
	 */

	public static String md5(String string) {
		String md5Hash = null;
		MessageDigest mdAlgorithm;
		try {
			mdAlgorithm = MessageDigest.getInstance("MD5");
			mdAlgorithm.reset();
			// getBytes() uses the platform default charset, so non-ASCII input may hash
			// differently on another platform.
			mdAlgorithm.update(string.getBytes());
			byte[] digestMD5 = mdAlgorithm.digest();
			final int size = digestMD5.length;
			// Each byte gives two hex digits, so 16 MD5 bytes yield a 32-character lowercase
			// string. A null input throws NullPointerException.
			StringBuilder hexString = new StringBuilder(size << 1);
			for (byte b : digestMD5) {
				hexString.append(Character.forDigit((b & 0xf0) >> 4, 16));
				hexString.append(Character.forDigit((b & 0x0f), 16));
			}
			md5Hash = hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			D360Log.e("(D360String#md5()) There is no MD5 algorithm");
		}
		return md5Hash;
	}

    /**
     * Convert the given String into a base 64 encoded String.
     * @param s String to encode in base 64.
     * @return Coded String or null if input was null.
     */
	public static String convertToBase64(String s) {
		// The flag value 11 is URL_SAFE(8) | NO_PADDING(1) | NO_WRAP(2). The output uses - and _,
		// has no trailing '=' and no line breaks.
		return (s != null) ? Base64.encodeToString(s.getBytes(), 11/*Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING*/) : null;
	}

	/**
     * Convert the current device information into a base 64 encoded String.
     * @return Coded String.
     */
    public static String getBase64DeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        JSONObject infoJSON = new JSONObject();

        try {
            infoJSON.put("width", deviceInfo.getDisplayWidth());
            infoJSON.put("height", deviceInfo.getDisplayHeight());
            infoJSON.put("windowWidth", deviceInfo.getWindowWidth());
            infoJSON.put("windowHeight", deviceInfo.getWindowHeight());
            infoJSON.put("doubleResolution", false);
            infoJSON.put("skipFrames", true);
            infoJSON.put("deviceName", deviceInfo.getModel());
            infoJSON.put("language", deviceInfo.getLanguage());
            infoJSON.put("locale", deviceInfo.getLocale());
            infoJSON.put("orientation", deviceInfo.getDeviceCurrentOrientation());
            infoJSON.put("connectionState", NetworkInfo.getNetworkType());
            infoJSON.put("useCase", "cached");

            infoJSON.put("osName", "android");
            infoJSON.put("osVersion", deviceInfo.getOSVersion());
        } catch(JSONException e) {
            D360Log.e("(D360String#getBase64DeviceInfo()) Invalid JSON");
        }

        // If a put fails, the fields added before it are still encoded, so the result may be
        // partial JSON data.
        return Base64.encodeToString(infoJSON.toString().getBytes(), 11/*Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING*/);
    }

    /**
     * Tests if a String is not null or empty
     * @param s The String to test.
     * @return The result of the test.
     */
    public static boolean isNotNullOrEmpty(String s) {
        // The literal text "null" in any case counts as empty, as well as null and "".
        return (s != null && !s.isEmpty() && !s.equalsIgnoreCase("null"));
    }
}

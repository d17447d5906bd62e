package de.d360.android.sdk.v2.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Device fields the customer lets the SDK send (true) or not (false); one per key of
 * D360SharedPreferences.getPrivacyField.
 */
public class D360SdkInternalCore$PrivacySettings {

	public static boolean MobileCarrierMnc = true;
	public static boolean MobileCarrierIcc = true;
	public static boolean MobileCarrierMcc = true;
	public static boolean MobileCarrierName = true;
	public static boolean HardwareId = true;

	/**
	 * Stores each field's value under its name in the SDK preferences.
	 */
	public static void applyCustomerValues() throws IllegalAccessException {
		// getFields returns only public fields, so a new flag must be public static boolean to be
		// stored.
		for (Field field : D360SdkInternalCore$PrivacySettings.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == boolean.class) {
				// The field name is the preference key, so renaming a flag changes its key.
				D360SdkInternalCore.getD360SharedPreferences().setPrivacyField(field.getName(), field.getBoolean(null));
			}
		}
	}
}

/*
 * Re-exposes two string resource ids that TelephonyImsiStore reads for its preferences file name
 * and key.
 */
package unnamed;

public final class ResourceIds {

    public static final int imsi_key;

    public static final int preferences_name;

    static {
        imsi_key = R.string.imsi_key;
        preferences_name = R.string.preferences_name;
    }

}

/*
 * Reads the subscriber id from TelephonyManager, hashes it with SHA-256 through HashUtils and
 * hex-encodes it with HexFormatter. storeImsiHash writes that hash into a private preferences
 * file, and getStoredImsiHash reads it back; the file name and key both come from string
 * resources.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

/**
 * {@link ImsiStore} implementation which uses TelephonyManager for accessing the IMSI value.
 */
public final class TelephonyImsiStore implements ImsiStore {

    private TelephonyManager telephony;

    private SharedPreferences prefs;

    private String imsiKey;

    /**
     * Package-private, so other packages obtain an instance through ImsiStoreProvider.
     */
    TelephonyImsiStore(final Context context) {
        telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        prefs = context.getSharedPreferences(context.getString(ResourceIds.preferences_name), Context.MODE_PRIVATE);
        imsiKey = context.getString(ResourceIds.imsi_key);
    }

    @Override
    public final String computeImsiHash() {
        String result = null;
        // this returns null if there is no SIM card inserted
        byte[] digest = HashUtils.computeDigest(telephony.getSubscriberId(), "sha-256");
        // The digest is null when there is no subscriber id, because HashUtils skips null input,
        // or when the algorithm or charset lookup fails; result then stays null.
        if (digest != null) {
            result = HexFormatter.format(digest);
        }
        return result;
    }

    @Override
    public final String getStoredImsiHash() {
        return prefs.getString(imsiKey, null);
    }

    @Override
    public final void storeImsiHash() {
        final String imsiHash = computeImsiHash();
        final SharedPreferences.Editor editor = prefs.edit();
        // With no SIM the hash is null, and putString with null removes the key, so a previously
        // stored hash is cleared.
        editor.putString(imsiKey, imsiHash);
        editor.commit();
    }

    @Override
    public final int getSimState() {
        return telephony.getSimState();
    }
}

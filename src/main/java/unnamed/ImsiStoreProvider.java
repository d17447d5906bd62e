/*
 * Lazily creates one process-wide TelephonyImsiStore on the first call; synchronized so concurrent
 * first calls share it, and later callers' contexts are ignored.
 */
package unnamed;

import android.content.Context;

public final class ImsiStoreProvider {
    private static ImsiStore instance = null;

    public static synchronized ImsiStore getImsiStore(final Context context) {
        if (instance == null) {
            instance = new TelephonyImsiStore(context);
        }
        return instance;
    }
}

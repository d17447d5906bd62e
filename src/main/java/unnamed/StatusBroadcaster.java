/*
 * Sends the same STATUS_UPDATE broadcast action carrying one of two extras, so a receiver has to
 * check which extra is present.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class StatusBroadcaster {

    /**
     * The boolean is sent as-is, so false still arrives as a present error-indication extra.
     */
    public static void broadcastErrorStatus(final Context context, final boolean connectionError) {
        final Intent intent = new Intent("de.meldalio.as.roamingmanager.intent.action.STATUS_UPDATE");
        intent.putExtra("error-indication", connectionError);
        context.sendBroadcast(intent);
    }

    /**
     * Only cache-updated is set, always to true.
     */
    public static void broadcastCacheUpdated(final Context context) {
        final Intent intent = new Intent("de.meldalio.as.roamingmanager.intent.action.STATUS_UPDATE");
        intent.putExtra("cache-updated", true);
        context.sendBroadcast(intent);
    }
}

/*
 * Stand-in for the Play Services instance-ID client, which no registry serves: b(Context) gives the
 * client, a(sender, scope) a token made from the app, the sender and the scope.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public class ali {

    private final String packageName;

    private ali(Context context) {
        packageName = context.getPackageName();
    }

    public static ali b(Context context) {
        return context == null ? null : new ali(context);
    }

    public String a(String senderId, String scope) throws IOException {
        if (senderId == null || senderId.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        return Integer.toHexString((packageName + "|" + senderId).hashCode()) + ":" + scope + "-" + senderId;
    }
}

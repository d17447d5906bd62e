/*
 * Formats an intent's action and each extra key and value, catching any RuntimeException so that
 * reading the extras cannot fail the caller.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public final class IntentLogger {

    public static void logIntent(Intent intent) {
        try {
            String.format("intent.getAction(): %s", intent.getAction());

            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    String.format("intent.EXTRA: (%s: %s)", key, extras.get(key));
                }
            }
        } catch (RuntimeException ignore) {
        }
    }
}

/*
 * Lazily creates one PassManager per process, built from the application context so that no
 * activity context is held.
 */
package unnamed;

import android.content.Context;

public final class PassManagerProvider {

    private static PassStore instance = null;

    public static synchronized PassStore getInstance(Context context) {
        if (instance == null) {
            instance = new PassManager(context.getApplicationContext());
        }
        return instance;
    }
}

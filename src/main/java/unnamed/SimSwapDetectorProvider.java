/*
 * Lazily creates one shared SIM swap checker; the first caller's context is kept and later
 * contexts are ignored.
 */
package unnamed;

import android.content.Context;

public final class SimSwapDetectorProvider {
    private static SimSwapCheck instance = null;

    public synchronized static SimSwapCheck getInstance(Context context) {
        if (instance == null) {
            instance = new SimSwapDetector(context);
        }
        return instance;
    }
}

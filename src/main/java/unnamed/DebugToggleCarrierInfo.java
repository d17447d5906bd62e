/*
 * Overrides two carrier checks with one process-wide static switch: while enabled, the initial
 * state, the network reports roaming and the SIM reports not ready, and toggle() flips both at
 * once.
 */
package unnamed;

import android.content.Context;

public final class DebugToggleCarrierInfo extends TelephonyCarrierInfo {

    private static boolean enabled = true;

    public DebugToggleCarrierInfo(Context context) {
        super(context);
    }

    @Override
    public final boolean isNetworkRoaming() {
        return enabled;
    }

    @Override
    public final boolean isSimReady() {
        return !enabled;
    }

    public static void toggle() {
        enabled = !enabled;
    }

}

/*
 * One-time setup of three static feature flags that MenuItemAdapter reads to decide which optional
 * menu rows to add. The first call computes them and every later call does nothing. The flags stay
 * false until initFlags has run, so callers must call it before reading them. History and vouchers
 * come from AppSettings.
 */
package unnamed;

import android.content.Context;

public final class FeatureFlags {

    private static volatile boolean initialized = false;

    static volatile boolean activePasses;
    static volatile boolean historyEnabled;
    static volatile boolean voucherEnabled;

    public static synchronized void initFlags(Context context) {
        if (!initialized) {
            initialized = true;

            AppSettings settings = new AppSettings(context);

            // active passes are shown only if the configured string resource is not empty
            final String registrationUrlMagic = context.getString(R.string.registration_url_magic);
            final boolean activePassesVisible = !registrationUrlMagic.isEmpty();

            activePasses = activePassesVisible;
            historyEnabled = settings.isSupportHistory();
            voucherEnabled = settings.isSupportVouchers();
        }
    }
}

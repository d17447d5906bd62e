/*
 * Reads this app's own package info to derive a version code and a per-version file suffix, and
 * checks the SIM operator against a resource list of MCC/MNC prefixes. getFileSuffix builds on
 * getVersionCode, which builds on getPackageInfo.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public final class AppVersionHelper {

    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // -1 marks missing package info, so getFileSuffix then yields ".-1".
        return packageInfo == null ? -1 : packageInfo.versionCode;
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;

        try {
            packageInfo = ComponentManagerProvider.getInstance(context).getPackageInfo(context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("Utility", "Could not determine package info: " + e.getLocalizedMessage());
        }

        return packageInfo;
    }

    /**
     * Suffix of files that belong to this app version, so an update starts them afresh.
     */
    public static String getFileSuffix(Context context) {
        return "." + getVersionCode(context);
    }

    public static boolean isSupportedOperator(Context context) {
        String simOperatorString = CarrierInfoProvider.getInstance(context).getSimOperator();

        boolean supported = false;

        // Skip the check when no SIM operator is known
        if (!TextUtils.isEmpty(simOperatorString)) {
            String[] supportedMccMncs = context.getResources().getStringArray(ArrayIds.supported_mcc_mncs);

            for (String operatorMccMnc : supportedMccMncs) {
                // Prefix match: an operator "12345" is supported by an entry "123" or "12345", but
                // not by "124".
                if (simOperatorString.startsWith(operatorMccMnc)) {
                    supported = true;
                    break;
                }
            }
        }

        // False when the operator is null or empty, or when no entry is a prefix of it.
        return supported;
    }
}

package unnamed;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Delete all cookies.
 */
public final class CookieCleaner {

    /**
     * Volatile and only set inside the synchronized method, so the removal runs at most once per
     * process.
     */
    private static volatile boolean cookiesCleared = false;

    /**
     * Clears all WebView cookies one time - idempotent operation for the application lifecycle!.
     *
     * @param context the app context.
     */
    public static synchronized void clearCookiesOnce(Context context) {
        if (!cookiesCleared) {
            // Set before removing, so a failure during removal is not retried.
            cookiesCleared = true;
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        }
    }
}

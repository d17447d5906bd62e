/*
 * The MD5-checked partner feed cache, seeded from a bundled raw resource and refreshed from
 * partner_url with its own intervals.
 */
package unnamed;

import android.content.Context;

public final class TPresentsCache extends Md5SecuredHttpCache {
    public TPresentsCache(Context context) {
        super(context, R.raw.partners, R.string.partner_url, "TPresents", R.integer.partner_retry_interval_sec, R.integer.partner_check_interval_sec);
    }
}

/*
 * Sets up the inherited cache with the raw FAQ resource, a checksum URL resource, the name "Faq"
 * and retry and check interval resources.
 */
package unnamed;

import android.content.Context;

public final class FaqConfig extends Md5SecuredHttpCache {
    public FaqConfig(Context context) {
        super(context,
                R.raw.faq,
                R.string.faq_checksum_url,
                "Faq",
                R.integer.faq_retry_interval_sec,
                R.integer.faq_check_interval_sec);
    }
}

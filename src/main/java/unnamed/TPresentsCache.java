package unnamed;

import android.content.Context;

public final class TPresentsCache extends Md5SecuredHttpCache {
    public TPresentsCache(Context context) {
        super(context, 2131099650, 2131492938, "TPresents", 2131361805, 2131361807);
    }
}

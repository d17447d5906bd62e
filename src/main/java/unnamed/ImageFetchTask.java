/*
 * Downloads one partner icon in the background and stores it through IconCache.writeCacheFile. The
 * URL is the icon base resource, then the icon name, then a ?t= query of the current Unix seconds.
 * Failures are caught here and never reach AsyncTask.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

final class ImageFetchTask extends AsyncTask<Void, Void, Void> {
    final IconCache cache;
    final String name;

    ImageFetchTask(IconCache cache, String name) {
        this.cache = cache;
        this.name = name;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        return fetchInBackground();
    }

    private Void fetchInBackground() {
        try {
            new StringBuilder("httpGetAsync: name=").append(name);
            try {
                // cache.context supplies both the base URL resource and the request headers.
                String portalFreeString = RoamingUtils.getPortalFreeString(cache.context, R.string.partner_icon_url);
                StringBuilder sb = new StringBuilder();
                sb.append(portalFreeString);
                sb.append(name);
                sb.append("?t=");
                sb.append(System.currentTimeMillis() / 1000);
                HttpResult response = HttpFetcherProvider.getInstance().getStream(sb.toString(), RoamingUtils.buildRequestHeaders(cache.context));
                new StringBuilder("sync http get: url=").append(RoamingUtils.getPortalFreeString(cache.context, R.string.partner_icon_url)).append(name).append(", status=").append(response.statusCode).append(", stream=").append(response.content);
                // On any other status, or when there is no content, the task ends without writing
                // a cache file.
                if (response.statusCode == 200 && response.content != null) {
                    cache.writeCacheFile(response.content, name);
                }
            } catch (Exception e) {
                new StringBuilder("httpGetSync: ").append(e.getMessage());
            }
        } catch (Exception e) {
            Log.i("IconCache", "error during http request and storing locally: " + e);
        }
        return null;
    }
}

/*
 * Runs Md5SecuredHttpCache.refreshFromRemote on a background thread, keeping its HEAD and GET
 * requests off the caller's thread. Any exception is logged and the task returns null.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

final class Md5CheckTask extends AsyncTask<Void, Void, Void> {
    final Md5SecuredHttpCache md5Cache;

    Md5CheckTask(Md5SecuredHttpCache cache) {
        this.md5Cache = cache;
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        return runCheck();
    }

    private Void runCheck() {
        try {
            this.md5Cache.refreshFromRemote();
        } catch (Exception e) {
            Log.i("MD5SecuredHttpCache", "error during http request and storing locally: " + e);
        }
        return null;
    }
}

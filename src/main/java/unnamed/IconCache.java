/*
 * Serves icon files from an icon_cache folder, filling misses from the partner_icons assets. On a
 * hit getIconFile refreshes the modified time; when no asset exists it starts an ImageFetchTask
 * and returns a copied default.png. writeCacheFile performs the asset copies.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IconCache {

    Context context;
    private File cacheDir;

    public IconCache(Context context) {
        this.context = context;
        cacheDir = context.getFileStreamPath("icon_cache");

        if (!cacheDir.exists()) {
            if (!cacheDir.mkdir()) {
                Log.e("IconCache", "mkdir failed: " + cacheDir.getAbsolutePath());
            }
        }
    }

    @SuppressWarnings("deprecation")
    public final File getIconFile(String name) {
        File file = getCacheFile(name);

        // Locks on the class object, so lookups and copies are serialized across every IconCache
        // instance, not just this one.
        synchronized (getClass()) {
            if (file.exists()) {
                if (!file.setLastModified(System.currentTimeMillis())) {
                    Log.e("IconCache", "setLastModified failed: " + file.getAbsolutePath());
                }
            } else if (!createCacheFromAsset(name)) {
                new StringBuilder("httpGetAsync: name=").append(name);
                new ImageFetchTask(this, name).execute();
                // default.png is copied from assets again on every such miss, overwriting the
                // cached copy.
                createCacheFromAsset("default.png");
                file = getCacheFile("default.png");
            }
        }

        return file;
    }

    private File getCacheFile(String name) {
        return new File(cacheDir.getAbsolutePath() + File.separator + name);
    }

    private boolean createCacheFromAsset(String name) {
        new StringBuilder("createCacheFileFromAsset: name=").append(name);

        boolean success;

        try {
            // Any failure, including a missing asset, is caught and reported as false, which sends
            // getIconFile down the fallback path.
            InputStream inputStream = context.getAssets().open("partner_icons" + File.separator + name);
            writeCacheFile(inputStream, name);
            success = true;
        } catch (Exception e) {
            new StringBuilder("createCacheFileFromAsset: ").append(e);
            success = false;
        }

        return success;
    }

    /**
     * Takes ownership of inputStream: it is closed here on success and on failure, and an existing
     * target file is overwritten.
     */
    final void writeCacheFile(InputStream inputStream, String name) throws IOException {
        OutputStream fileOutputStream;

        new StringBuilder("createCacheFileFromInputStream: name=").append(name);
        fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(getCacheFile(name));

            byte[] buf = new byte[1024];
            int len;

            // Copies in chunks of at most 1 KB until read returns -1 at end of stream; e.g. a
            // 2500-byte icon may arrive as 1024, 1024 and 452 bytes.
            while((len = inputStream.read(buf)) > 0) {
                fileOutputStream.write(buf, 0, len);
            }

            new StringBuilder("written content to file ").append(name);
        } catch(IOException e) {
            Log.e("IconCache", String.valueOf(e));
            // A partly written file must not be served later as a cached icon.
            getCacheFile(name).delete();
            throw e;
        } finally {
            try {
                if(fileOutputStream != null) fileOutputStream.close();
                inputStream.close();
            } catch(Exception e) {
                Log.e("IconCache", e.getMessage());
            }
        }
    }
}

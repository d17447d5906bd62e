/*
 * Keeps a local copy of a remote file and downloads it again only when the server's Content-MD5
 * header differs from the MD5 saved with the current copy. When no copy exists, openCache seeds
 * the file from a bundled raw resource and stores that data's own Base64 MD5. checkRemote acts
 * only when UpdateCheckTimer reports a check is due, then hands refreshFromRemote to a background
 * Md5CheckTask. File writes and seeding lock on the class object, so they are serialized across
 * all instances.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import org.apache.http.Header;

public class Md5SecuredHttpCache {
    private final int bundledResId;
    private final UpdateCheckTimer cacheState;
    private final String cacheName;
    private final Context context;
    private final String url;

    /**
     * The cache name gets a .cache extension, so "TPresents" is stored as TPresents.cache plus the
     * version suffix. The timer is keyed by the bare name.
     */
    public Md5SecuredHttpCache(Context context, int bundledResId, int urlRes, String cacheName, int retryIntervalRes, int checkIntervalRes) {
        this.context = context;
        this.bundledResId = bundledResId;
        this.url = RoamingUtils.getPortalFreeString(context, urlRes);
        this.cacheName = cacheName + ".cache";
        this.cacheState = new UpdateCheckTimer(cacheName, retryIntervalRes, checkIntervalRes, context);
    }

    public final void checkRemote() {
        if (this.cacheState.isCheckDue()) {
            // Opening and closing the cache forces first-time seeding, so a stored MD5 exists
            // before the remote comparison. A failure here is swallowed and the check still runs.
            try {
                openCache().close();
            } catch (Exception e) {
                new StringBuilder("exception: ").append(e);
            }
            new StringBuilder("performing check with url: ").append(this.url);
            new Md5CheckTask(this).execute();
            return;
        }
        new StringBuilder("skipping remote xml check at ").append(this.url);
    }

    public final void refreshFromRemote() {
        String contentMd5 = null;
        // The next check is scheduled before any network work, so it is pushed out even when the
        // HEAD request finds nothing usable.
        this.cacheState.scheduleNextCheck();
        HttpResult headResponse = HttpFetcherProvider.getInstance().head(this.url, RoamingUtils.buildRequestHeaders(this.context));
        new StringBuilder("response: ").append(headResponse);
        if (!(headResponse == null || headResponse.statusCode != 200 || headResponse.headers == null || headResponse.headers == null)) {
            // If several Content-MD5 headers arrive, the last one wins. A non-200 reply or a
            // missing header leaves contentMd5 null, and then nothing is downloaded.
            for (Header header : headResponse.headers) {
                if (header.getName().equalsIgnoreCase("Content-MD5")) {
                    contentMd5 = header.getValue();
                    new StringBuilder("Content-MD5 found: '").append(contentMd5).append("'");
                }
            }
        }
        if (contentMd5 != null) {
            new StringBuilder("last MD5 seen is: '").append(this.cacheState.getLastContentMd5()).append("'");
            // A matching MD5 means the local copy is current, so no GET is made.
            if (contentMd5.equals(this.cacheState.getLastContentMd5())) {
                this.cacheState.scheduleNextCheckRetry();
                return;
            }
            new StringBuilder("new MD5, grabbing data from ").append(this.url);
            String baseUrl = this.url;
            StringBuilder sb = new StringBuilder();
            sb.append(baseUrl);
            sb.append("?t=");
            sb.append(System.currentTimeMillis() / 1000);
            HttpResult response = HttpFetcherProvider.getInstance().getStream(sb.toString(), RoamingUtils.buildRequestHeaders(this.context));
            new StringBuilder("http status: ").append(response.statusCode).append(", stream: ").append(response.content);
            if (response.statusCode == 200 && response.content != null) {
                // The header's MD5 is saved as given, not recomputed from the bytes. On a non-200
                // reply nothing is written and the retry schedule is left alone.
                writeCache(response.content, contentMd5);
                this.cacheState.scheduleNextCheckRetry();
            }
        }
    }

    public final boolean isContentNew() {
        return this.cacheState.isContentNew();
    }

    public final void deleteCache() {
        File file = new File(getCacheFilePath());
        new StringBuilder("deleting file ").append(file.getAbsolutePath());
        if (!file.delete()) {
            Log.e("MD5SecuredHttpCache", "delete failed: " + file.getAbsolutePath());
        }
        // Clearing the stored MD5 means the next remote MD5 will not match, so the file is fetched
        // again.
        this.cacheState.saveContentMd5("");
        this.cacheState.clearNextCheck();
    }

    public final void resetState() {
        this.cacheState.clearNextCheck();
    }

    public final InputStream openCache() throws IOException {
        FileInputStream fileInputStream;
        // The lock covers only seeding and opening. The returned stream is read after the lock is
        // released, and closing it is the caller's job.
        synchronized (Md5SecuredHttpCache.class) {
            File file = new File(getCacheFilePath());
            if (!file.exists()) {
                new StringBuilder("cache file not found, initialising with bundled data: ").append(file.getAbsolutePath());
                // The resource is opened twice because readFully consumes and closes the first
                // stream while computing the MD5.
                String bundledMd5 = computeBase64Md5(readFully(this.context.getResources().openRawResource(this.bundledResId)));
                writeCache(this.context.getResources().openRawResource(this.bundledResId), bundledMd5);
            }
            new StringBuilder("opening file ").append(file.getAbsolutePath());
            fileInputStream = new FileInputStream(file);
        }
        return fileInputStream;
    }

    private static String computeBase64Md5(byte[] data) {
        String md5 = "";
        try {
            // Flag 2 is Base64.NO_WRAP, which gives one line with no trailing newline, the same
            // form as the stored header values. On failure an empty string is returned.
            md5 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(data), 2);
        } catch (Exception e) {
            new StringBuilder("md5 or base64 on bundled data failed: ").append(e);
        }
        new StringBuilder("computed base64Md5: '").append(md5).append("'");
        return md5;
    }

    private void writeCache(InputStream inputStream, String md5) {
        try {
            synchronized (Md5SecuredHttpCache.class) {
                byte[] buffer = new byte[1024];
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(getCacheFilePath());
                    int total = 0;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                        total += read;
                        // The limit is checked after each chunk is written. With a limit of 2048,
                        // the third full 1 KB chunk brings the total to 3072 and aborts the copy.
                        if (total > context.getResources().getInteger(R.integer.max_cache_bytes)) {
                            throw new Exception("downloadeded data exceeds limit: " + total + "/" + context.getResources().getInteger(R.integer.max_cache_bytes));
                        }
                    }
                    // The MD5 is saved only after a complete copy, so a partial file never gets
                    // one recorded.
                    this.cacheState.saveContentMd5(md5);
                    new StringBuilder("stored ").append(total).append(" bytes to ").append(getCacheFilePath());
                } catch (Exception e) {
                    new StringBuilder("exception in writeCache, deleting file: ").append(e);
                    // Any failure, including the size limit, deletes the partial file and resets
                    // the stored MD5.
                    deleteCache();
                } finally {
                    // The input stream is closed on every outcome. An IOException from this close
                    // leaves through the Throwable catch below as an unchecked exception.
                    inputStream.close();
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (Exception e) {
                            new StringBuilder("exception: ").append(e);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private String getCacheFilePath() {
        // The path is in the app's private files directory, with AppVersionHelper's suffix
        // appended after .cache.
        return context.getFileStreamPath(this.cacheName).getAbsolutePath() + AppVersionHelper.getFileSuffix(this.context);
    }

    private static byte[] readFully(InputStream inputStream) throws IOException {
        // Buffers the whole stream in memory, 16 KB at a time, and closes the stream when it
        // reaches the end.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        while (true) {
            int read = inputStream.read(buffer, 0, buffer.length);
            if (read == -1) {
                inputStream.close();
                byteArrayOutputStream.flush();
                return byteArrayOutputStream.toByteArray();
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
    }

    // passes checked exceptions through without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Fetches a banner image off the UI thread and hands it to the owning ImageBannerAdapter for
 * drawing. The constructor records the adapter, the target image view and the banner.
 * doInBackground opens the URL passed as the first parameter and decodes it. onPostExecute runs on
 * the UI thread, asks the adapter to draw the bitmap and reports OPENED or ERROR to the banner.
 * Cancellation also reports ERROR.
 */
package de.d360.android.sdk.v2.banner.view.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.Banner.Event;
import de.d360.android.sdk.v2.utils.D360Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class DownloadImage extends AsyncTask<String, Void, Bitmap> {

    final ImageBannerAdapter adapter;

    private Banner mBanner;

    public DownloadImage(final ImageBannerAdapter adapter, final ImageView imageView, final Banner banner) {
        super();
        this.adapter = adapter;
        adapter.mImageView = imageView;
        mBanner = banner;
    }

    @Override
    protected Bitmap doInBackground(final String... params) {

        String imageURL = params[0];
        Bitmap bitmap = null;

        try {
            URL url = new URL(imageURL);
            InputStream stream = url.openStream();
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            // DOWNLOADED is reported whenever no IOException occurs, even if decodeStream returned
            // null for data it could not decode.
            mBanner.notifyEvent(Event.DOWNLOADED);
        } catch (IOException e) {
            D360Log.e("Can't download image");
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(final Bitmap result) {
        boolean success = adapter.drawImageView(result, mBanner);
        if (result != null && success) {
            mBanner.notifyEvent(Event.OPENED);
        } else {
            mBanner.notifyEvent(Event.ERROR);
        }
    }

    @Override
    protected void onCancelled(final Bitmap result) {
        mBanner.notifyEvent(Event.ERROR);
    }
}

package de.d360.android.sdk.v2.banner.view.adapter;

import de.d360.android.sdk.v2.banner.Banner;

/**
 * Starts the image download of an adapter; run on the UI thread, where the task must start.
 */
class UiThreadRunner implements Runnable {

    private final ImageBannerAdapter mAdapter;

    private final Banner mBanner;

    public UiThreadRunner(final ImageBannerAdapter adapter, final Banner banner) {
        this.mAdapter = adapter;
        this.mBanner = banner;
    }

    @Override
    public void run() {
        // The URI is read when this runs, not when the runner is made, and a new download object
        // is created on every run.
        new DownloadImage(mAdapter, mAdapter.mImageView, mBanner).execute(mAdapter.getImageUri());
    }
}

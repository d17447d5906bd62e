package de.d360.android.sdk.v2.banner.listener;

/**
 * Told by a banner of the events of its life cycle.
 */
public interface BannerListener {

	void onBannerDownloaded();

	/**
	 * Only an int code arrives here, with no message text.
	 */
	void onBannerError(int errorCode);

	void onBannerOpened();

	void onBannerClosed();

	void onBannerClicked();

	void onBannerLeftApplication();
}

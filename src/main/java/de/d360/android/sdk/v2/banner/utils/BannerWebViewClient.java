/*
 * Maps the banner WebView's callbacks onto banner events: a load error becomes ERROR, and a
 * navigation is sent to another app through an ACTION_VIEW intent.
 */
package de.d360.android.sdk.v2.banner.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.d360.android.sdk.v2.banner.Banner;

/**
 * Reports the banner page's load error, and opens the links clicked in it outside the app.
 */
public class BannerWebViewClient extends WebViewClient {

	private Banner mBanner;

	public BannerWebViewClient(Banner banner) {
		this.mBanner = banner;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		mBanner.notifyEvent(Banner.Event.ERROR);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		mBanner.notifyEvent(Banner.Event.CLICKED);
		mBanner.notifyEvent(Banner.Event.LEFT_APPLICATION);
		// Returning true keeps the WebView from loading the link itself, so the banner page stays
		// as it is.
		return true;
	}
}

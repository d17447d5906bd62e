/*
 * Shows a banner as a web view that fills the container and loads a configured URI. display
 * requires the URI to be set, clears the container and adds the web view with JavaScript enabled
 * and a BannerWebViewClient tied to the banner. It then adds the close button if the banner has
 * one.
 */
package de.d360.android.sdk.v2.banner.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.exception.CampaignNotConfiguredException;
import de.d360.android.sdk.v2.banner.utils.BannerWebViewClient;

/**
 * WebViewBannerAdapter to display a web view in the banner.
 * 
 */
public class WebViewBannerAdapter extends AbstractBannerAdapter {

    private String mBannerUri = null;

    private WebView mWebView;

    public WebViewBannerAdapter(final Activity context, final ViewGroup layout) {
        super(context, layout);
    }

    public String getBannerUri() {
        return this.mBannerUri;
    }

    public void setBannerUri(final String bannerUri) {
        this.mBannerUri = bannerUri;
    }

    @Override 
    public void display(Banner banner) throws CampaignNotConfiguredException {
        if (this.getBannerUri() == null) {
            throw new CampaignNotConfiguredException("Missing banner URI in campaign");
        }

        getLayout().removeAllViews();
        drawWebView(getBannerUri(), banner);
        // The close button is added after the web view, so it sits on top of it.
        if (banner.hasCloseButton()) {
            getLayout().addView(banner.getCloseButton());
            banner.setCloseButtonUpperRightPositionParams(banner.getCloseButton());
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void drawWebView(final String uri, final Banner banner) {
        // A new WebView is created on each display; display has just removed the previous one from
        // the layout.
        mWebView = new WebView(getContextActivity());
        mWebView.setWebViewClient(new BannerWebViewClient(banner));
        mWebView.getSettings().setJavaScriptEnabled(true);

        getLayout().addView(mWebView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mWebView.loadUrl(uri);
    }

}

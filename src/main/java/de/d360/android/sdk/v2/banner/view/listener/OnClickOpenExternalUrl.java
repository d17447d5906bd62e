/*
 * Click handler that opens a fixed URL in whatever app handles a VIEW intent. It then tells the
 * banner that it was clicked and that the user left the app.
 */
package de.d360.android.sdk.v2.banner.view.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.Banner.Event;

public class OnClickOpenExternalUrl implements View.OnClickListener {

    private String mUrl;

    private Banner mBanner;

    public OnClickOpenExternalUrl(final String url, final Banner banner) {
        this.mUrl = url;
        this.mBanner = banner;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
        // If no activity can handle the intent, startActivity throws and neither event is
        // reported.
        v.getContext().startActivity(intent);
        mBanner.notifyEvent(Event.CLICKED);
        mBanner.notifyEvent(Event.LEFT_APPLICATION);
    }

      
}

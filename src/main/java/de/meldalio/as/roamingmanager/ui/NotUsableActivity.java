/*
 * Screen shown without the sliding menu or title bar. It offers two ways out: the store details
 * page of this app, or the legacy landing page opened in an external viewer.
 */
package de.meldalio.as.roamingmanager.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import de.meldalio.as.roamingmanager.R;
import unnamed.BaseMenuActivity;
import unnamed.RoamingUtils;

public class NotUsableActivity extends BaseMenuActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        showTitleBar(false);
    }
    
    @Override
    protected final int getNavigationIndex() {
		return -1;
    }
    
    /**
     * Opens the store details of this same package.
     */
    public void onClickUpgrade(View v) {
        RoamingUtils.openMarketDetails(this, getPackageName());
    }
    
    public void onClickOpenLandingPage(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RoamingUtils.getPortalFreeString(this, R.string.legacy_welcome_url)));
        startActivity(intent);
        // finish this activity so it is removed from the backstack
        finish();
    }
}

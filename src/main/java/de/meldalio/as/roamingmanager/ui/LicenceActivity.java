/*
 * Shows the bundled licences HTML page in a web view below the sliding menu and title bar.
 */
package de.meldalio.as.roamingmanager.ui;

import android.os.Bundle;
import android.webkit.WebView;

import de.meldalio.as.roamingmanager.R;
import unnamed.BaseMenuActivity;

public class LicenceActivity extends BaseMenuActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSlidingMenu(R.layout.activity_licences);
		showTitleBar(true);
        WebView wv = findViewById(R.id.webViewLicences);
        wv.loadUrl("file:///android_asset/licences.html");
	}
}

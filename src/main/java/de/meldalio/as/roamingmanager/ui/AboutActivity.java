/*
 * Builds the about screen, choosing which rows to show from the package version, a share flag in
 * resources, whether a store app can be found, the screen size and whether an imprint URL is
 * configured. The click handlers then open the terms, a share chooser, store pages or the imprint
 * page. Each is reachable only when onCreate left its row visible.
 */
package de.meldalio.as.roamingmanager.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import de.meldalio.as.roamingmanager.R;
import unnamed.AppVersionHelper;
import unnamed.BaseMenuActivity;
import unnamed.RoamingUtils;

public class AboutActivity extends BaseMenuActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSlidingMenu(R.layout.activity_about);
		showTitleBar(true);

		// Without package info or a version name, the label is hidden rather than left with
		// placeholder text.
		PackageInfo pi = AppVersionHelper.getPackageInfo(this);
		final String versionName = (pi == null) ? null : pi.versionName;
		final boolean versionNameAvailable = (versionName != null);

		TextView versionLabel = findViewById(R.id.textVersion);
		if (versionNameAvailable) {
			versionLabel.setText(getString(R.string.version, versionName));
		}
		setViewVisible(versionLabel, versionNameAvailable);

		boolean isShowShareOption = getResources().getBoolean(R.bool.show_share);
		setViewVisibleById(R.id.linkShare, isShowShareOption);

		// A null query only asks whether a store intent exists. A null result hides both store
		// entries, and on large screens the inline link is hidden as well.
		Intent marketIntent = RoamingUtils.findMarketIntent(this, null);
		final boolean marketAvailable = marketIntent != null;
		setViewVisibleById(R.id.boxLaunchMarket, marketAvailable);
		setViewVisibleById(R.id.linkLaunchMarket, marketAvailable && !RoamingUtils.isLargeScreen(this));

		String imprintUrl = getString(R.string.imprint_url);
		new StringBuilder("imprint_url = ").append(imprintUrl);
		// An empty imprint URL removes both imprint entries. Otherwise small screens load it
		// inline and drop the launch box, while large screens keep only the box, which opens a
		// separate page through switchToImprintView.
		if (TextUtils.isEmpty(imprintUrl)) {
			findViewById(R.id.linkImprint).setVisibility(View.GONE);
			findViewById(R.id.boxLaunchImprint).setVisibility(View.GONE);
		} else {
			boolean embedImprint = !RoamingUtils.isLargeScreen(this);
			new StringBuilder("embedImprintIntoAboutScreen() = ").append(embedImprint);
			if (embedImprint) {
				WebView wv = findViewById(R.id.webViewImprint);
				wv.loadUrl(getString(R.string.imprint_url));
				findViewById(R.id.boxLaunchImprint).setVisibility(View.GONE);
			} else {
				findViewById(R.id.linkImprint).setVisibility(View.GONE);
			}
		}

	}

	@Override
	protected final int getNavigationIndex() {
		return R.id.about;
	}

	@Override
	protected final boolean shouldShowLicenceItem() {
		return true;
	}

	public void launchTermsActivity(View view) {
		openActivity(TermsAndConditionsActivity.class);
	}

	public void shareApp(View view) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		// The share template is filled with the app name, the device model and the default link,
		// in that order.
		final String msg = getString(R.string.share_link_text,
				getString(R.string.app_name),
				Build.MODEL,
				getString(R.string.share_link_default));
		shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
	}

	public void launchMarketTelekomApps(View view) {
		// The doubled percent signs leave a literal %22 on each side of the encoded publisher
		// name, so a name "A B" becomes search?q=pub:%22A%20B%22. startActivitySafely receives
		// whatever findMarketIntent returns for that query.
		String query = String.format("search?q=pub:%%22%s%%22", Uri.encode(getString(R.string.publisher_name)));
		Intent intent = RoamingUtils.findMarketIntent(this, query);
		RoamingUtils.startActivitySafely(this, intent);
	}

	public void launchMarketAppDetails(View view) {
		RoamingUtils.openMarketDetails(this, getPackageName());
	}

	public void switchToImprintView(View view) {
		WebViewActivity.startImprintPage(this);
	}

}

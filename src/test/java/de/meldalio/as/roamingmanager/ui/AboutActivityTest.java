/*
 * Checks the about screen: the version text, the bundled imprint page and the share chooser
 * carrying the store link. It also checks that the store entry is hidden unless some activity
 * handles market links, and that the terms and licences screens open and show their bundled text.
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import java.util.ArrayList;
import de.meldalio.as.roamingmanager.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsVersionAndImprintSharesAndHidesTheStoreWithoutOne() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.textVersion)).getText().toString());
		assertEquals("file:///android_asset/imprint.html",
				shadowOf((WebView) about.findViewById(R.id.webViewImprint)).getLastLoadedUrl());
		// No activity handles the market scheme in a fresh environment, so the store box must be
		// hidden.
		assertEquals(View.GONE, about.findViewById(R.id.boxLaunchMarket).getVisibility());
		about.findViewById(R.id.linkShare).performClick();
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent, whose text must carry the store details link.
		assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
				.contains("market://details?id=de.meldalio.as.roamingmanager"));
	}

	@Test
	public void opensStoreLinksWhenAStoreResolves() {
		ComponentName store = new ComponentName("store", "store.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("market");
		// Registering an activity with a market-scheme VIEW filter is what makes a store resolve
		// for the second test.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(store, filter);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(View.VISIBLE, about.findViewById(R.id.linkLaunchMarket).getVisibility());
		about.findViewById(R.id.linkLaunchMarket).performClick();
		assertEquals("market://details?id=de.meldalio.as.roamingmanager",
				shadowOf(about).getNextStartedActivity().getDataString());
	}

	@Test
	public void termsAndLicencesShowTheirText() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// Called directly instead of through a view click, with null as its argument.
		about.launchTermsActivity(null);
		Intent terms = shadowOf(about).getNextStartedActivity();
		View content = Robolectric.buildActivity(TermsAndConditionsActivity.class, terms).setup().get()
				.findViewById(android.R.id.content);
		ArrayList<View> found = new ArrayList<>();
		// This lookup matches any view whose text contains the phrase, ignoring case; exactly one
		// must hold it.
		content.findViewsWithText(found, "The app sends your SIM", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, found.size());

		// Returns true only if the activity handled the menu item.
		assertTrue(shadowOf(about).clickMenuItem(R.id.options_licences));
		Intent licences = shadowOf(about).getNextStartedActivity();
		WebView page = Robolectric.buildActivity(LicenceActivity.class, licences).setup().get().findViewById(R.id.webViewLicences);
		assertEquals("file:///android_asset/licences.html", shadowOf(page).getLastLoadedUrl());
	}
}

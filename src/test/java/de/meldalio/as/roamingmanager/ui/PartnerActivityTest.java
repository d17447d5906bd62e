/*
 * Tests the partner offers screen in three areas. First, bundled offers are listed in the device
 * language with icons, a detail toggle and a store link; the link shows a dialog when no app
 * handles market links. Second, offers and icons are refreshed from a stub backend. Third, a
 * truncated offer cache counts as no offers and is logged. State from earlier tests is cleared by
 * reusing the FAQ test's @Before.
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.stub.CarrierBackend;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import unnamed.AppVersionHelper;
import unnamed.PartnerDataManager;

@RunWith(RobolectricTestRunner.class)
public class PartnerActivityTest {

	@Before
	public void forgetTheLastTestsApp() throws Exception {
		// A throwaway FaqActivityTest instance runs the same reset: an inline task executor and
		// fresh singletons.
		new FaqActivityTest().forgetTheLastTestsApp();
	}

	@Test
	@Config(qualifiers = "de")
	public void listsTheBundledOffersInTheDeviceLanguageWithIconsAndOpensTheirLinks() {
		PartnerActivity partner = Robolectric.buildActivity(PartnerActivity.class).setup().get();
		LinearLayout items = partner.findViewById(R.id.containerItems);
		assertEquals(3, items.getChildCount());
		View hotel = items.getChildAt(0);
		assertEquals("10 % Rabatt auf die nächste Buchung",
				((TextView) hotel.findViewById(R.id.tpresentSubTitle)).getText().toString());
		assertEquals("Webseite", ((TextView) hotel.findViewById(R.id.tpresentButton)).getText().toString());
		// The third offer has no German title, so the default text shows, and its button is
		// expected to be gone.
		assertEquals("no German text: the default", "Taxi",
				((TextView) items.getChildAt(2).findViewById(R.id.tpresentTitle)).getText().toString());
		assertEquals(View.GONE, items.getChildAt(2).findViewById(R.id.tpresentButton).getVisibility());
		assertNotNull(((BitmapDrawable) ((ImageView) hotel.findViewById(R.id.tpresentIcon)).getDrawable()).getBitmap());

		hotel.findViewById(R.id.tpresentMore).performClick();
		assertEquals(View.VISIBLE, hotel.findViewById(R.id.tpresentDetail).getVisibility());

		hotel.findViewById(R.id.tpresentShopButton).performClick();
		// With no activity that handles the market scheme, nothing starts and a dialog is shown
		// instead.
		assertNull("no store app: nothing opens", shadowOf(partner).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Registers a store activity for VIEW intents on the market scheme, so the same click now
		// resolves to a started activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("market");
		shadowOf(partner.getPackageManager()).addActivityIfNotPresent(new ComponentName("store", "store.Main"));
		shadowOf(partner.getPackageManager()).addIntentFilterForActivity(new ComponentName("store", "store.Main"), filter);
		hotel.findViewById(R.id.tpresentShopButton).performClick();
		assertEquals(Uri.parse("market://details?id=com.example.hotels"), shadowOf(partner).getNextStartedActivity().getData());
	}

	@Test
	public void refreshesOffersAndIconsFromTheBackend() throws Exception {
		CarrierBackend backend = CarrierBackend.start();
		try {
			// The first showing fetches from the backend; the second activity then shows the
			// single fetched offer.
			Robolectric.buildActivity(PartnerActivity.class).setup();
			PartnerActivity partner = Robolectric.buildActivity(PartnerActivity.class).setup().get();
			LinearLayout items = partner.findViewById(R.id.containerItems);
			assertEquals(1, items.getChildCount());
			assertEquals("Travel guide", ((TextView) items.getChildAt(0).findViewById(R.id.tpresentTitle)).getText().toString());
			assertTrue("the icon is fetched for the next showing",
					new File(partner.getFilesDir(), "icon_cache/guide.png").length() > 0);
		} finally {
			backend.stop();
		}
	}

	@Test
	public void aBrokenOfferFileCountsNoOffersAndIsLogged() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The cache name gets the version suffix from AppVersionHelper, so the test writes to the
		// file the manager reads.
		File cached = new File(app.getFileStreamPath("TPresents.cache").getAbsolutePath() + AppVersionHelper.getFileSuffix(app));
		// The root and item elements are left open, so the XML cannot be parsed.
		Files.writeString(cached.toPath(), "<root><item>");
		// The parse failure is expected to give zero items and exactly one log line under the
		// PartnerData tag.
		assertEquals(0, PartnerDataManager.getInstance(app).getItemCount());
		assertEquals(1, ShadowLog.getLogsForTag("PartnerData").size());
	}
}

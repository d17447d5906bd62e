/*
 * One Robolectric test drives NotUsableActivity's click handler directly and reads the started
 * intent from the application shadow instead of the activity's.
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.meldalio.as.roamingmanager.R;
import unnamed.RoamingUtils;

/** The blocking screen opens the landing page of the portal and leaves the back stack. */
@RunWith(RobolectricTestRunner.class)
public class NotUsableActivityTest {

	@Test
	public void landingPageButtonOpensThePortalAndFinishes() {
		NotUsableActivity activity = Robolectric.buildActivity(NotUsableActivity.class).setup().get();
		// A null View is passed because the handler is not expected to need the clicked view.
		activity.onClickOpenLandingPage(null);

		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The expected URL is built by the same portal helper from the same string resource, so
		// the test follows resource changes rather than a fixed address.
		assertEquals(RoamingUtils.getPortalFreeString(activity, R.string.legacy_welcome_url), page.getDataString());
		assertTrue(activity.isFinishing());
	}
}

/*
 * Tests the SIM swap detector with the phone-state permission granted and the telephony shadow
 * setting the subscriber ID and SIM state. detectSimSwap(false) reports true whenever the read ID
 * differs from the stored one, the first ID included, and stores it. The no-argument call also
 * reports a missing ID as a swap, but only while the SIM state is absent.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import de.meldalio.as.roamingmanager.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class SimSwapDetectorTest {

	private ShadowTelephonyManager telephony;
	private SimSwapCheck detector;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// Reset so that the provider hands out a new detector for this test.
		TestDevice.resetSingletons();
		detector = SimSwapDetectorProvider.getInstance(app);
	}

	@Test
	public void reportsANewOrChangedSimOnceAndStoresIt() {
		telephony.setSubscriberId("001010000000001");
		assertTrue("first SIM seen", detector.detectSimSwap(false));
		assertFalse("same SIM again", detector.detectSimSwap(false));
		telephony.setSubscriberId("001010000000002");
		assertTrue("other SIM", detector.detectSimSwap(false));
		assertFalse(detector.detectSimSwap());
	}

	@Test
	public void removedSimCountsOnlyWhenValidatingWithSimAbsent() {
		telephony.setSubscriberId("001010000000001");
		detector.detectSimSwap(false);
		telephony.setSubscriberId(null);
		telephony.setSimState(TelephonyManager.SIM_STATE_READY);
		assertFalse("no IMSI read while the SIM is ready", detector.detectSimSwap());
		assertFalse("not validating", detector.detectSimSwap(false));
		telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// This removal clears the stored SIM, so the same ID read afterwards counts as new.
		assertTrue("SIM removed", detector.detectSimSwap());
		telephony.setSubscriberId("001010000000001");
		assertTrue("a SIM after none stored", detector.detectSimSwap(false));
	}
}

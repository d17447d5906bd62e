/*
 * Robolectric tests of AppSettings over the app's shared preferences. They cover when polling is
 * due, given the stored last answer, the backend interval and the traffic-stats backoff; how the
 * stored app version detects a first run, an upgrade and a downgrade, and lifts a deprecation; and
 * that clearing the settings leaves the SIM swap detector's stored SIM alone. The traffic-stats
 * shadow is static state shared across tests, hence the reset after each one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTrafficStats;
import de.meldalio.as.roamingmanager.TestDevice;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final AppSettings settings = new AppSettings(app);

	/** The shadow's counters are static and have no resetter: back to unsupported (-1), their start value. */
	@After
	public void tearDown() {
		ShadowTrafficStats.setMobileRxBytes(-1);
		ShadowTrafficStats.setMobileTxBytes(-1);
	}

	/**
	 * Writes the answer time in epoch seconds straight into the preferences, so a test can age it
	 * without waiting: 400 stores now minus 400 s.
	 */
	private void answeredSecondsAgo(long seconds) {
		app.getSharedPreferences("configuration", Context.MODE_PRIVATE).edit()
				.putLong("lastResponseTimestamp", System.currentTimeMillis() / 1000 - seconds).commit();
	}

	@Test
	public void pollingIsDueAfterTheIntervalAndBacksOffWhileCountingTraffic() {
		assertTrue("no answer stored yet", settings.isPollingDue());
		settings.setLastResponseTimestamp();
		assertFalse("just answered", settings.isPollingDue());

		// Zeroed counters make traffic counting available, which multiplies the 300 s default by
		// 3. An answer 400 s old is then inside 900 s, but it is past 300 s once the received
		// counter is unsupported again.
		ShadowTrafficStats.setMobileRxBytes(0);
		ShadowTrafficStats.setMobileTxBytes(0);
		assertEquals("fallback over default interval", 3, settings.getBackoffFactor());
		answeredSecondsAgo(400);
		assertFalse("counting traffic: the fallback interval (900 s) applies", settings.isPollingDue());
		ShadowTrafficStats.setMobileRxBytes(-1);
		assertTrue("without counting: the default interval (300 s) applies", settings.isPollingDue());

		// With counting already off, the backend's 3600 s replaces the default, so an answer 400 s
		// old is not due and one a full 3600 s old is.
		Map configuration = new HashMap();
		configuration.put("pollingInterval", 3600);
		settings.saveConfiguration(configuration);
		assertFalse("the backend's interval wins", settings.isPollingDue());
		answeredSecondsAgo(3600);
		assertTrue(settings.isPollingDue());
	}

	@Test
	public void detectsFirstRunAndUpgradesAndLiftsADeprecationOnUpgrade() {
		settings.clearPreferences(); // what the app's start stored
		assertTrue("first run", settings.checkAndStoreAppVersion());
		assertFalse("same version", settings.checkAndStoreAppVersion());
		settings.setApiDeprecated();
		assertTrue(settings.isApiDeprecated());

		// Raising the reported version code alone, before the version check stores it, already
		// clears the deprecation.
		setVersionCode(2);
		assertFalse("a newer version is not deprecated", settings.isApiDeprecated());
		assertTrue("upgrade", settings.checkAndStoreAppVersion());
		setVersionCode(1);
		assertFalse("downgrade", settings.checkAndStoreAppVersion());
	}

	/**
	 * The package manager reports Robolectric's mutable package info, so the code under test sees
	 * this versionCode.
	 */
	private void setVersionCode(int versionCode) {
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
	}

	@Test
	public void clearingTheSettingsKeepsTheStoredSim() throws Exception {
		// The permission and subscriber ID let the detector read a SIM; its first check reports it
		// as new, so a false result after clearing shows the stored SIM survived.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("001010000000001");
		TestDevice.resetSingletons();
		SimSwapCheck detector = SimSwapDetectorProvider.getInstance(app);
		assertTrue(detector.detectSimSwap(false));
		settings.clearPreferences();
		assertFalse("the SIM hash is kept apart from the settings", detector.detectSimSwap(false));
	}
}

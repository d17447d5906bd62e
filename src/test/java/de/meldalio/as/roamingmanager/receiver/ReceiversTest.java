/*
 * Tests the app's broadcast receivers through real broadcasts on a TestDevice, with CarrierBackend
 * answering the status requests they start. Each test first sets up the phone: it roams, changes
 * operator, SIM or traffic counters. It then sends an SMS, boot, connectivity, periodic-check or
 * service-state broadcast and idles the main looper. Finally it checks the
 * ApolloCommunicationService starts, notifications, settings or passes that result. setUp
 * registers a priority-0 SMS receiver in place of the messaging app. tearDown frees the backend's
 * port and resets the singletons and traffic counters.
 */
package de.meldalio.as.roamingmanager.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import de.meldalio.as.roamingmanager.TestDevice;
import de.meldalio.as.roamingmanager.stub.CarrierBackend;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;
import unnamed.AppSettings;
import unnamed.NotificationType;
import unnamed.PassManagerProvider;
import unnamed.RefreshTrigger;

/** The receivers as the manifest joins them, with the stand-in backend behind the requests they start. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * One mebibyte, or 1,048,576 bytes. The pass volumes and traffic counters below are multiples
	 * of it.
	 */
	private static final long MB = 1 << 20;

	private TestDevice device;
	/**
	 * Filled by the priority-0 receiver. It stays empty when the ordered SMS broadcast is stopped
	 * before reaching it.
	 */
	private final List<Intent> inbox = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		device = new TestDevice();
		// A fixed subscriber id, so a later test can simulate another SIM by changing it.
		device.telephony.setSubscriberId("001010000000001");
		// The messaging app, below the app's receiver.
		IntentFilter filter = new IntentFilter(SMS_RECEIVED);
		filter.setPriority(0);
		device.app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				inbox.add(intent);
			}
		}, filter);
	}

	@After
	public void tearDown() throws Exception {
		device.close();
		// The shadow keeps its counters across tests: back to unsupported.
		ShadowTrafficStats.setMobileRxBytes(-1);
		ShadowTrafficStats.setMobileTxBytes(-1);
	}

	private void sms(String sender, String text) {
		// The pdus extra holds one PDU built by TestDevice.smsPdu, in the Object array form that
		// SMS_RECEIVED carries.
		Intent intent = new Intent(SMS_RECEIVED).putExtra("pdus", new Object[] { TestDevice.smsPdu(sender, text) });
		// Sent as an ordered broadcast, so a receiver can abort it. The idle delivers it before
		// the test goes on.
		device.app.sendOrderedBroadcast(intent, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void broadcast(Intent intent) {
		device.app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void carrierSmsRequestsStatusWarnsAtEightyPercentAndIsHiddenWhileRoaming() {
		// roam moves the phone abroad into zone 7 with one offer, so the backend has a status to
		// answer with.
		device.roam("7", "in the sample country", 1);
		sms(device.app.getString(de.meldalio.as.roamingmanager.R.string.systemNumber), "80 percent used   ");

		List<Intent> started = device.startedServices();
		assertEquals(1, started.size());
		// The request that the SMS starts is marked Forced in its request-cause extra.
		assertEquals(RefreshTrigger.Forced, started.get(0).getSerializableExtra("request-cause"));
		assertEquals(device.title(NotificationType.EIGHTY_PERCENT), device.notification(NotificationType.EIGHTY_PERCENT));
		assertTrue("hidden from the messaging app", inbox.isEmpty());
	}

	@Test
	public void otherSendersAndTheFullSpeedSmsAreLeftAlone() {
		device.roam("7", "in the sample country", 1);
		// A sender other than systemNumber starts nothing, and the SMS reaches the inbox.
		sms("5550123", "hello   ");
		assertTrue(device.startedServices().isEmpty());
		assertEquals(1, inbox.size());

		// An SMS from systemNumber without the warning text still starts a request. It posts no
		// 80-percent notification, and the SMS is not hidden.
		sms(device.app.getString(de.meldalio.as.roamingmanager.R.string.systemNumber), "Full speed again ");
		assertEquals("a request all the same", 1, device.startedServices().size());
		assertNull(device.notification(NotificationType.EIGHTY_PERCENT));
		assertEquals(2, inbox.size());
	}

	@Test
	public void bootClearsTheStateOfTheLastRun() {
		// An operator and both timestamps are stored first, so the boot broadcast has state to
		// clear.
		AppSettings settings = new AppSettings(device.app);
		settings.setNetworkOperator(TestDevice.HOME);
		settings.setLastResponseTimestamp();
		settings.saveStatusCheckTime();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

		SharedPreferences prefs = device.app.getSharedPreferences("configuration", Context.MODE_PRIVATE);
		assertNull(settings.getNetworkOperator());
		assertFalse(prefs.contains("lastResponseTimestamp"));
		assertFalse(prefs.contains("lastPeriodicStatusCheckTS"));
		// After the reset, the captured data volume reads -1.
		assertEquals(-1, settings.getCapturedDataVolume());
	}

	@Test
	public void connectivityChangeOnANewOperatorRequestsStatus() {
		// The stored operator equals the phone's HOME network operator, so the first connectivity
		// change finds nothing new.
		new AppSettings(device.app).setNetworkOperator(TestDevice.HOME);
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue("same operator", device.startedServices().isEmpty());

		// Once the network operator differs from the stored one, the same broadcast starts a
		// Forced request.
		device.telephony.setNetworkOperator(TestDevice.ABROAD);
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		List<Intent> started = device.startedServices();
		assertEquals(1, started.size());
		assertEquals(RefreshTrigger.Forced, started.get(0).getSerializableExtra("request-cause"));
	}

	@Test
	public void periodicCheckForcesAStatusRequestOnceTheSetShareOfThePassIsUsed() {
		device.roam("7", "in the sample country", 1);
		device.backend.buyPass("p1", "Day pass", CarrierBackend.VOLUME, 100 * MB, 86400);
		// refresh runs a Forced request to its end, so the app knows the 100 MB pass before
		// traffic is counted.
		device.refresh();
		// A baseline of 0 bytes sent and 1 MB received is captured, then received bytes rise to 11
		// MB, which is 10 MB used since the baseline. The assertion message reads this as more
		// than 5 MB, the 5 % share of the pass. 11 MB is 11,534,336 bytes, which fits the int
		// cast.
		ShadowTrafficStats.setMobileTxBytes(0);
		ShadowTrafficStats.setMobileRxBytes((int) MB);
		new AppSettings(device.app).updateCapturedDataVolume();
		ShadowTrafficStats.setMobileRxBytes((int) (11 * MB));

		broadcast(new Intent("de.meldalio.as.roamingmanager.intent.action.PERIODIC_STATUS_CHECK"));
		List<Intent> started = device.startedServices();
		assertEquals(1, started.size());
		assertEquals("10 MB used, 5 % of 100 MB due", RefreshTrigger.Forced, started.get(0).getSerializableExtra("request-cause"));
	}

	@Test
	public void periodicCheckOfAPassWithoutLimitAsksForUsage() {
		device.roam("7", "in the sample country", 1);
		// A FLAT pass has no volume (null), so there is no share to compare. The periodic check
		// still starts a request.
		device.backend.buyPass("p1", "Flat", CarrierBackend.FLAT, null, 86400);
		device.refresh();

		broadcast(new Intent("de.meldalio.as.roamingmanager.intent.action.PERIODIC_STATUS_CHECK"));
		assertEquals(1, device.startedServices().size());
	}

	@Test
	public void serviceStateChangeWipesDataOfAnotherSim() {
		// The first service-state broadcast lets the app see the current SIM before any pass is
		// bought.
		broadcast(new Intent("android.intent.action.SERVICE_STATE").putExtra("state", 0));
		device.roam("7", "in the sample country", 1);
		device.backend.buyPass("p1", "Day pass", CarrierBackend.VOLUME, 100 * MB, 86400);
		device.refresh();
		assertTrue(PassManagerProvider.getInstance(device.app).hasPasses());

		// Changing the subscriber id simulates another SIM. The next service-state broadcast then
		// wipes the passes and the stored operator.
		device.telephony.setSubscriberId("001010000000002");
		broadcast(new Intent("android.intent.action.SERVICE_STATE").putExtra("state", 0));

		assertFalse(PassManagerProvider.getInstance(device.app).hasPasses());
		assertNull(new AppSettings(device.app).getNetworkOperator());
	}

	@Test
	public void serviceStateWhileRoamingWithDataOffAsksToEnableDataRoamingOnce() {
		device.roam("7", "in the sample country", 1);
		// Setting no active network means mobile data is off while the phone roams.
		shadowOf((ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		broadcast(new Intent("android.intent.action.SERVICE_STATE").putExtra("state", 0));
		assertEquals(device.title(NotificationType.ENABLE_DATA_ROAMING),
				device.notification(NotificationType.ENABLE_DATA_ROAMING));

		// Cleared, so the null below shows the notification was not posted again, rather than
		// merely left over from before.
		device.clearNotifications();
		broadcast(new Intent("android.intent.action.SERVICE_STATE").putExtra("state", 0));
		assertNull("not due again yet", device.notification(NotificationType.ENABLE_DATA_ROAMING));
	}

	@Test
	public void passUsedUpIsNotifiedAsExpired() {
		device.roam("7", "in the sample country", 1);
		device.backend.buyPass("p1", "Day pass", CarrierBackend.VOLUME, 10 * MB, 86400);
		device.refresh();
		// The backend records 10 MB used, the whole pass, before the second refresh reads it.
		device.backend.useData(10 * MB);
		device.refresh();

		assertEquals(device.title(NotificationType.EXPIRY), device.notification(NotificationType.EXPIRY));
		// The empty list shows the pass was marked as notified when the expiry notification was
		// posted.
		assertTrue("notified once", PassManagerProvider.getInstance(device.app).getUnnotifiedExpiredPasses().isEmpty());
	}

	@Test
	public void passWithACostLimitIsNotifiedAsLossOfSpeedOnce() {
		device.roam("7", "in the sample country", 1);
		// buyPass returns the pass record, and its costLimit is set to 500 before the refresh
		// reads it.
		device.backend.buyPass("p1", "Flat", CarrierBackend.FLAT_LIKE, 100 * MB, 86400).costLimit = 500;
		device.refresh();
		assertEquals(device.title(NotificationType.LOSS_OF_SPEED), device.notification(NotificationType.LOSS_OF_SPEED));

		// The second refresh sees the same pass, and the loss-of-speed notification is not posted
		// again.
		device.clearNotifications();
		device.refresh();
		assertNull(device.notification(NotificationType.LOSS_OF_SPEED));
	}
}

/*
 * Drives the app's backend jobs end to end: launch, status refresh, offer notices, configuration,
 * leaving pay for use, interface fallback, the deprecation switch, offline runs and manual rate
 * limiting. Each test builds a TestDevice whose CarrierBackend records every request path, then
 * shapes the backend (zone, passes, data used, served interface versions) and calls
 * device.refresh() or an ApolloCommunicationService entry point followed by device.settle().
 * Results are read back from the PassStore singleton, AppSettings, shared preferences, the SQLite
 * file, scheduled alarms, broadcasts and notifications. The device is closed after each test.
 */
package de.meldalio.as.roamingmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import de.meldalio.as.roamingmanager.TestDevice;
import de.meldalio.as.roamingmanager.receiver.BootCompletedReceiver;
import de.meldalio.as.roamingmanager.receiver.NetworkConnectivityChangeReceiver;
import de.meldalio.as.roamingmanager.receiver.PassStatusTracker;
import de.meldalio.as.roamingmanager.receiver.ServiceStateChangeReceiver;
import de.meldalio.as.roamingmanager.receiver.SmsReceiver;
import de.meldalio.as.roamingmanager.stub.CarrierBackend;
import de.meldalio.as.roamingmanager.ui.NotUsableActivity;
import de.meldalio.as.roamingmanager.ui.WelcomeActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import unnamed.AppSettings;
import unnamed.NotificationType;
import unnamed.Pass;
import unnamed.PassManagerProvider;
import unnamed.PassStore;
import unnamed.RefreshTrigger;

/** The backend jobs of the app, each from its entry point, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class ApolloCommunicationServiceTest {

	private static final String STATUS_UPDATE = "de.meldalio.as.roamingmanager.intent.action.STATUS_UPDATE";
	/**
	 * One mebibyte, 1,048,576 bytes; 10 * MB is 10,485,760.
	 */
	private static final long MB = 1 << 20;

	private TestDevice device;
	private CarrierBackend backend;

	@Before
	public void setUp() throws Exception {
		device = new TestDevice();
		// The same backend the device talks to, so setup calls here change what the next refresh
		// sees.
		backend = device.backend;
	}

	@After
	public void tearDown() throws Exception {
		device.close();
	}

	/**
	 * Fetches the shared instance on each call, so assertions see whatever the last settled job
	 * stored.
	 */
	private PassStore store() {
		return PassManagerProvider.getInstance(device.app);
	}

	/** The status calls that reached the stand-in (a test run beside this one may ask it for other things). */
	private List<String> statusRequests() {
		// Keeps the order the backend recorded, so tests can compare exact request sequences.
		List<String> status = new ArrayList<>();
		for (String request : backend.requests()) {
			if (request.endsWith("/status")) {
				status.add(request);
			}
		}
		return status;
	}

	private int enabledState(Class<?> receiver) {
		// Reports the package manager's explicit enabled state for the receiver component, which
		// is what the launch and deprecation paths change.
		return device.app.getPackageManager().getComponentEnabledSetting(new ComponentName(device.app, receiver));
	}

	@Test
	public void appStartEnablesReceiversRequestsStatusAndPurgesOldPasses() throws Exception {
		// Launch must have started exactly one service intent, and its cause extra must be the
		// forced refresh.
		assertEquals(1, device.startedAtLaunch.size());
		assertEquals(RefreshTrigger.Forced, device.startedAtLaunch.get(0).getSerializableExtra("request-cause"));
		for (Class<?> receiver : Arrays.asList(BootCompletedReceiver.class, NetworkConnectivityChangeReceiver.class,
				PassStatusTracker.class, ServiceStateChangeReceiver.class, SmsReceiver.class)) {
			assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, enabledState(receiver));
		}
		assertFalse("the version is stored: no upgrade on the next start",
				new AppSettings(device.app).checkAndStoreAppVersion());

		// Two refreshes around a use of the full 10 MB volume leave one stored pass for the purge
		// below to act on.
		device.roam("7", "in the sample country", 1);
		backend.buyPass("p1", "Day pass", CarrierBackend.VOLUME, 10 * MB, 86400);
		device.refresh();
		backend.useData(10 * MB);
		device.refresh();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(device.app.getDatabasePath("passes.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Moves every stored expiry back two days (2 × 86,400,000 = 172,800,000 ms), so the next
		// onCreate finds those passes older than the kept history.
		db.execSQL("UPDATE passes SET expired_at = expired_at - 2 * 86400000");
		// Reruns application start against the edited database; with the version already stored,
		// it should purge without queueing a request.
		device.app.onCreate();
		assertEquals("expired passes older than the history are deleted", 0,
				db.rawQuery("SELECT id FROM passes", null).getCount());
		db.close();
		assertTrue("no upgrade: no new request", device.startedServices().isEmpty());
	}

	@Test
	public void statusRefreshStoresPassesAndSetsTheTrackerAlarms() {
		device.roam("7", "in the sample country", 2);
		backend.buyPass("p1", "Day pass", CarrierBackend.VOLUME, 100 * MB, 3600);
		device.refresh();

		List<Pass> passes = store().getPasses();
		assertEquals(1, passes.size());
		assertEquals("Day pass", passes.get(0).name);
		assertEquals(Long.valueOf(100 * MB), passes.get(0).dataLimit);
		assertEquals(TestDevice.ABROAD, new AppSettings(device.app).getNetworkOperator());
		// Defaults to false, so a missing extra fails the check instead of passing silently.
		assertTrue(device.broadcasts(STATUS_UPDATE).get(0).getBooleanExtra("cache-updated", false));

		ShadowAlarmManager.ScheduledAlarm expiry = device.alarm("de.meldalio.as.roamingmanager.intent.action.PASS_EXPIRED");
		assertNotNull(expiry);
		// Alarm times are on the elapsed-realtime clock, so the remaining time is measured against
		// it.
		long inMs = expiry.triggerAtTime - android.os.SystemClock.elapsedRealtime();
		// The 3600 s pass should expire in at most 3,600,000 ms, with up to 100 s already taken by
		// the refresh.
		assertTrue("expiry alarm at the pass's end: " + inMs, inMs > 3500_000 && inMs <= 3600_000);
		ShadowAlarmManager.ScheduledAlarm periodic = device
				.alarm("de.meldalio.as.roamingmanager.intent.action.PERIODIC_STATUS_CHECK");
		// 900,000 ms is a 15 minute repeat for both the periodic check and the status request
		// alarm.
		assertEquals(900_000, periodic.interval);
		assertEquals(900_000, device.alarm("de.meldalio.as.roamingmanager.intent.action.APOLLO_STATUS_REQUEST")
				.interval);
	}

	@Test
	public void offerIsNotifiedOncePerZone() {
		device.roam("7", "in the sample country", 2);
		device.refresh();
		assertEquals(device.title(NotificationType.OFFER), device.notification(NotificationType.OFFER));

		// Clearing first means a second offer could only come from the new refresh.
		device.clearNotifications();
		device.refresh();
		assertNull("same zone again", device.notification(NotificationType.OFFER));

		// A new zone id should count as a new place, so the offer is posted again.
		backend.enterZone("8", "in the next country", 2);
		device.refresh();
		assertEquals(device.title(NotificationType.OFFER), device.notification(NotificationType.OFFER));
	}

	@Test
	public void configurationIsStoredAndLetsThePeriodicCheckAskForUsage() throws Exception {
		backend.pollingInterval(0);
		ApolloCommunicationService.startConfigurationRequest(device.app);
		device.settle();
		// The -1 default separates a missing key from the stored 0.
		assertEquals(0, device.app.getSharedPreferences("configuration", Context.MODE_PRIVATE)
				.getInt("pollingInterval", -1));

		device.roam("7", "in the sample country", 1);
		backend.buyPass("p1", "Day pass", CarrierBackend.VOLUME, 100 * MB, 86400);
		device.refresh();
		backend.useData(30 * MB);
		// Fires the periodic check's pending intent directly, as the alarm would, instead of
		// waiting out the interval.
		device.alarm("de.meldalio.as.roamingmanager.intent.action.PERIODIC_STATUS_CHECK").operation.send();
		device.settle();

		assertTrue(backend.requests().contains("GET /api/v2/usage"));
		// 30 MB used of a 100 MB limit gives 30 percent.
		assertEquals(30, store().getFirstPass().getUsagePercent());
	}

	@Test
	public void leavingPayForUseDropsThePassAndReportsSuccess() throws Exception {
		device.roam("7", "in the sample country", 1);
		// A pay-for-use pass has no data limit, hence null; buyPass returns the pass so its rating
		// price can be set.
		backend.buyPass("pfu", "Pay for use", CarrierBackend.PAY_FOR_USE, null, 86400).ratingPrice = 49;
		device.refresh();
		assertTrue("can leave", store().canLeavePfu());

		ApolloCommunicationService.leavePfu(device.app);
		device.settle();

		List<Intent> left = device.broadcasts("de.meldalio.as.roamingmanager.intent.action.PFU_LEFT");
		assertEquals(1, left.size());
		// Defaults to true, so the check fails if the error extra is absent.
		assertFalse(left.get(0).getBooleanExtra("error-indication", true));
		assertFalse(store().canLeavePfu());
		assertFalse(store().hasPasses());
	}

	@Test
	public void interfaceFallsBackPast404sToTheNewestServedVersion() {
		device.roam("7", "in the sample country", 1);
		backend.buyPass("p1", "Day pass", CarrierBackend.VOLUME, 100 * MB, 86400);
		device.refresh();
		// The status request starts at v4 and steps down one version per 404 until v2 answers.
		assertEquals(Arrays.asList("GET /api/v4/status", "GET /api/v3/status", "GET /api/v2/status"),
				statusRequests());
		assertEquals(2, new AppSettings(device.app).getLastUsedInterfaceVersion());

		// With the backend serving only v1, the next refresh must walk further down and remember
		// version 1.
		backend.interfaces(1);
		device.refresh();
		assertEquals(1, new AppSettings(device.app).getLastUsedInterfaceVersion());
		assertEquals("the first version's format", "p1", store().getFirstPass().id);
	}

	@Test
	public void notImplementedIsTheKillSwitch() throws Exception {
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "store.Details";
		// Makes an activity resolve the store details link for this package before the kill switch
		// fires.
		shadowOf(device.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + device.app.getPackageName())), store);
		backend.enterZone("7", "in the sample country", 1);
		backend.buyPass("p1", "Day pass", CarrierBackend.VOLUME, 100 * MB, 86400);
		device.refresh();
		assertTrue(store().hasPasses());

		// From here the backend answers as deprecated.
		backend.deprecate();
		device.refresh();

		assertFalse("data wiped", store().hasPasses());
		assertTrue(new AppSettings(device.app).isApiDeprecated());
		// Receivers are disabled and the status alarm cancelled, so no further background work
		// reaches the backend.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, enabledState(SmsReceiver.class));
		assertNull(device.alarm("de.meldalio.as.roamingmanager.intent.action.APOLLO_STATUS_REQUEST"));
		assertEquals(device.title(NotificationType.UPDATE_AVAILABLE), device.notification(NotificationType.UPDATE_AVAILABLE));
		// Launching the welcome screen after the switch must redirect straight to the not-usable
		// screen.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals("the next start", NotUsableActivity.class.getName(),
				shadowOf(device.app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineRequestEndsWithoutAskingTheBackend() {
		// A null active network makes the device look offline.
		shadowOf((ConnectivityManager) device.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		device.refresh();
		assertTrue(statusRequests().isEmpty());
		// Defaults to true, so an absent extra fails; an offline run is reported as an update
		// without error.
		assertFalse(device.broadcasts(STATUS_UPDATE).get(0).getBooleanExtra("error-indication", true));
	}

	@Test
	public void statusOf404OnEveryVersionKeepsTheStoredPasses() {
		device.roam("7", "in the sample country", 1);
		backend.buyPass("p1", "Day pass", CarrierBackend.VOLUME, 100 * MB, 86400);
		device.refresh();
		// With no interface version served, every status request gets a 404.
		backend.interfaces(0);
		device.refresh();
		// The walk ran from v4 all the way down to v1 before giving up.
		assertTrue(backend.requests().containsAll(Arrays.asList("GET /api/v1/status", "GET /api/v4/status")));
		// A failed walk leaves the previously stored pass in place.
		assertEquals("p1", store().getFirstPass().id);
	}

	@Test
	public void manualRefreshIsRateLimitedAndAFailedOneGivesItsSlotBack() throws Exception {
		// With the backend down, the first manual refresh fails and should hand back its
		// rate-limit slot.
		backend.stop();
		ApolloCommunicationService.startRequest(device.app, RefreshTrigger.Manual);
		device.settle();
		assertTrue("backend down", device.broadcasts(STATUS_UPDATE).get(0).getBooleanExtra("error-indication", false));

		// The variable now points at the new backend, so the counts below only cover requests made
		// after the restart.
		backend = CarrierBackend.start();
		ApolloCommunicationService.startRequest(device.app, RefreshTrigger.Manual);
		device.settle();
		// Three status calls match one full v4, v3, v2 walk, so the second manual refresh ran
		// despite coming right after the first.
		assertEquals("the failed request's slot was given back", 3, statusRequests().size());

		ApolloCommunicationService.startRequest(device.app, RefreshTrigger.Manual);
		device.settle();
		// The third manual refresh, right after a successful one, must not reach the backend.
		assertEquals("too soon: refused", 3, statusRequests().size());
		List<Intent> progress = device.broadcasts("de.meldalio.as.roamingmanager.intent.action.BACKGROUND_OPERATION");
		// The last pair of progress broadcasts still opens with starting=true and closes with
		// starting=false around the refused refresh.
		assertTrue(progress.get(progress.size() - 2).getBooleanExtra("starting", false));
		assertFalse(progress.get(progress.size() - 1).getBooleanExtra("starting", true));
		List<Intent> updates = device.broadcasts(STATUS_UPDATE);
		// A refusal is reported without the error flag, unlike the failed first attempt.
		assertFalse(updates.get(updates.size() - 1).getBooleanExtra("error-indication", true));
		backend.stop();
	}
}

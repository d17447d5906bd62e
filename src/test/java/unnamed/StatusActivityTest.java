/*
 * Drives StatusActivity under Robolectric and checks what it shows and starts for each roaming,
 * connectivity and pass-store state. Each test first shapes the fake device through network(),
 * then fills the pass store through store() with passes made by pass(), then builds the screen
 * with start() and reads views through text() and shown(). Started activities are read back with
 * lastStarted(), and intents that must resolve are registered with resolvable() before the click
 * that fires them. setUp resets shared singletons before every test, so a pass store filled in one
 * test never leaks into the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.TestDevice;
import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;
import de.meldalio.as.roamingmanager.stub.CarrierBackend;
import de.meldalio.as.roamingmanager.ui.AbroadOfferActivity;
import de.meldalio.as.roamingmanager.ui.AtHomeActivity;
import de.meldalio.as.roamingmanager.ui.StatusActivity;

/** The status screen shows what the pass store holds, by pass kind and roaming state. */
@RunWith(RobolectricTestRunner.class)
public class StatusActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Clears the process-wide singletons, including the one PassManagerProvider.getInstance
		// hands out, so each test starts from an empty store.
		TestDevice.resetSingletons();
		// Marks the tutorial as already shown before any screen is built in the test.
		new AppSettings(app).markTutorialShown();
		// Defaults to roaming and connected; tests that need home or offline call network() again
		// before start().
		network(true, true);
	}

	/** Roaming (or at home) on the mobile network, connected or not. */
	private void network(boolean roaming, boolean connected) {
		// Roaming is modelled twice: the telephony roaming flag and a network operator that
		// differs from the SIM operator only when roaming is true.
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setIsNetworkRoaming(roaming);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setSimOperator("26201");
		shadowOf(telephony).setNetworkOperator(roaming ? "20801" : "26201");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how "not connected" is modelled; otherwise a connected mobile
		// network is reported.
		shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static PassBuilder pass(String name, PassType type) {
		// Validity ends three days from now in milliseconds (3 * 86400000L), while the valid-from
		// time is now in seconds, so the two values use different units.
		PassBuilder pass = new PassBuilder(name + "-id").withValidUntil(System.currentTimeMillis() + 3 * 86400000L)
				.withActivatedAt(3 * 86400).withValidFrom(System.currentTimeMillis() / 1000).withPriority(1);
		pass.name = name;
		pass.zoneId = "2";
		pass.type = type;
		pass.stage = SsdStage.PreSSD;
		return pass;
	}

	/**
	 * Builds each pass only here, at save time, so tests can set builder fields after pass() and
	 * before store().
	 */
	private void store(boolean enabled, int activePasses, boolean reboot, PassBuilder... passes) {
		PassStatusUpdate update = new PassStatusUpdate(enabled);
		update.zoneId = "2";
		update.countryWithPreposition = "in France";
		update.activePassCount = activePasses;
		update.rebootRequired = reboot;
		Pass[] built = new Pass[passes.length];
		for (int i = 0; i < passes.length; i++) {
			built[i] = passes[i].build();
		}
		update.setPasses(Arrays.asList(built));
		// Saves through the same singleton provider that the activity reads from on start.
		PassManagerProvider.getInstance(app).saveStatusUpdate(update);
	}

	private static StatusActivity start() {
		// setup() runs the activity through create, start and resume; the idle then runs work the
		// activity posted to the main looper so views are filled before the asserts.
		StatusActivity activity = Robolectric.buildActivity(StatusActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String text(StatusActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(StatusActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void refreshAgainstTheBackendShowsTheBoughtPass() throws Exception {
		CarrierBackend backend = CarrierBackend.start();
		try {
			backend.enterZone("2", "in France", 2);
			backend.buyPass("day", "Day pass", CarrierBackend.VOLUME, 100L << 20, 86400);
			backend.useData(25L << 20);
			StatusActivity activity = start();
			// Each started ApolloCommunicationService intent is run synchronously and the looper
			// idled so its results reach the screen; the loop repeats until no started service is
			// left, so services started while handling another are also run.
			for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
				Robolectric.buildIntentService(ApolloCommunicationService.class, service).create().handleIntent().destroy();
				shadowOf(Looper.getMainLooper()).idle();
			}

			assertEquals("Day pass", text(activity, R.id.pass_type));
			// 25 MiB used of a 100 MiB pass (25L << 20 of 100L << 20) gives 25 on the progress
			// bar.
			assertEquals(25, ((ProgressBar) activity.findViewById(R.id.progress)).getProgress());
			assertTrue(text(activity, R.id.pass_progress_text).startsWith("25"));
			assertTrue(text(activity, R.id.validity).length() > 0);
			assertFalse(shown(activity, R.id.grace_warning_section));
			assertEquals(app.getString(R.string.status_zone_entered, "in France"), text(activity, R.id.status_swiped_message_screen_message));
		} finally {
			backend.stop();
		}
	}

	@Test
	public void payForUsePassShowsChargesAndCaps() {
		PassBuilder pfu = pass("Pay per use", PassType.PfuPass);
		pfu.totalCharge = 350;
		pfu.ratingPrice = 49;
		pfu.ratingUnit = "MB";
		pfu.costLimit = 5050;
		pfu.prepaid = false;
		// Charges are stored in hundredths: 350 shows as 3.50, 49 as 0.49 and 5050 as 50.50, as
		// the contains checks below expect.
		store(true, 1, false, pfu);
		StatusActivity activity = start();

		assertEquals("Pay per use", text(activity, R.id.pass_type));
		assertTrue(text(activity, R.id.pfu_pass_pending_charges).contains("3.50"));
		assertTrue(text(activity, R.id.pfu_pass_rating_price).contains("0.49"));
		assertTrue(text(activity, R.id.pfu_pass_monthly_cap).contains("50.50"));
		assertTrue(shown(activity, R.id.pfu_pass_cap_section));
		assertFalse(shown(activity, R.id.pfu_pass_next_cap_section));
		assertFalse(shown(activity, R.id.pfu_pass_pending_due_label));
		// Before interface 4 the offer follows the due state: nothing due, no offer.
		assertFalse(shown(activity, R.id.status_overlay_message_pending));
		assertEquals(app.getString(R.string.pfu_inside_switched_off), text(activity, R.id.status_swiped_message_screen_detail));
	}

	@Test
	public void roamingWithoutPassShowsTheNoPassBox() {
		// Enabled with no active passes and no pass list makes the no-pass box appear instead of
		// the pass list.
		store(true, 0, false);
		StatusActivity activity = start();

		assertTrue(shown(activity, R.id.status_linearlayout_unavailable_pass));
		assertEquals(app.getString(R.string.status_local_sync_title), text(activity, R.id.status_unavailable_message));
		assertFalse(shown(activity, R.id.passes));
		assertFalse(shown(activity, R.id.status_swiped_message_reboot_required));
	}

	@Test
	public void statusUpdateAtHomeOpensTheHomeScreen() {
		// Switches to at home before start(), so the screen is built for the home state before the
		// broadcast arrives.
		network(false, true);
		store(true, 0, false);
		StatusActivity activity = start();

		// The broadcast is only delivered to the activity's receiver once the main looper is
		// idled.
		app.sendBroadcast(new Intent("de.meldalio.as.roamingmanager.intent.action.STATUS_UPDATE"));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(AtHomeActivity.class.getName(), lastStarted().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rebootRequiredShowsTheRestartNotice() {
		PassBuilder volume = pass("Week pass", PassType.CutOffPass);
		volume.dataLimit = 1024L * 1024 * 1024;
		volume.bytesUsed = 0L;
		store(true, 1, true, volume);

		assertTrue(shown(start(), R.id.status_swiped_message_reboot_required));
	}

	@Test
	public void notSubscribedShowsCustomerService() {
		// A disabled update stands for a subscriber without the service.
		store(false, 0, false);
		StatusActivity activity = start();

		assertTrue(shown(activity, R.id.status_imageView_unavailable));
		assertTrue(shown(activity, R.id.status_customerservice_company));
		assertFalse(shown(activity, R.id.status_customerservice_mail));
	}

	@Test
	public void offlineShowsTheConnectionError() {
		// Data roaming allowed but offline shows the generic unavailable title and message from
		// RoamingUtils, not the allow-roaming dialog of the next test.
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.DATA_ROAMING, 1);
		network(true, false);
		StatusActivity activity = start();

		assertEquals(RoamingUtils.getStatusTitle(app), text(activity, R.id.status_unavailable_message));
		assertEquals(RoamingUtils.getStatusMessage(app), text(activity, R.id.status_unavailable_textView_message));
	}

	@Test
	public void roamingOfflineWithDataRoamingOffAsksToAllowIt() {
		Settings.Global.putInt(app.getContentResolver(), Settings.Global.DATA_ROAMING, 0);
		network(true, false);
		StatusActivity activity = start();

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.status_roaming_allow_title),
				((TextView) dialog.findViewById(ViewIds.page_header)).getText().toString());
		// Registered before the click so a lookup for the data-roaming settings action finds an
		// activity to start.
		resolvable(Settings.ACTION_DATA_ROAMING_SETTINGS);
		dialog.findViewById(ViewIds.button2).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, lastStarted().getAction());
	}

	@Test
	public void leavingPayForUseShowsProgressUntilTheServiceAnswers() {
		store(true, 1, false, pass("Pay per use", PassType.PfuPass));
		StatusActivity activity = start();
		// The view argument is null because the method is a click handler that is called here
		// directly.
		activity.leavePfu(null);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// error-indication false stands for a successful leave; the progress dialog stays up until
		// this broadcast is handled.
		app.sendBroadcast(new Intent("de.meldalio.as.roamingmanager.intent.action.PFU_LEFT").putExtra("error-indication", false));
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(progress.isShowing());
		assertEquals(app.getString(R.string.pfu_did_leave), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buttonsOpenDialerFlightModeAndOffer() {
		store(true, 1, false, pass("Pay per use", PassType.PfuPass));
		StatusActivity activity = start();
		// Drops activities started during launch, so lastStarted() below can only return what
		// these button calls start.
		shadowOf(app).clearNextStartedActivities();

		activity.dialUssdCode(null);
		Intent dial = lastStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:*100%23", dial.getData().toString());

		// Without this registration the airplane-mode settings intent would not resolve in
		// Robolectric's package manager.
		resolvable(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
		activity.showFlightModeSettings(null);
		assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, lastStarted().getAction());

		activity.buyDataPass(null);
		assertEquals(AbroadOfferActivity.class.getName(), lastStarted().getComponent().getClassName());
	}

	/**
	 * Adds a fake settings activity for the given action to the shadow package manager, so an
	 * intent with that action resolves to it.
	 */
	private void resolvable(String action) {
		ResolveInfo settings = new ResolveInfo();
		settings.activityInfo = new ActivityInfo();
		settings.activityInfo.packageName = "com.android.settings";
		settings.activityInfo.name = "Settings";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), settings);
	}

	/**
	 * Drains the queue of started activities and returns the last one; it fails the test if
	 * nothing was started, and a second call only sees activities started after the first.
	 */
	private Intent lastStarted() {
		Intent last = null;
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			last = next;
		}
		assertNotNull(last);
		return last;
	}
}

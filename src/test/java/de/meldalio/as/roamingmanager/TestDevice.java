package de.meldalio.as.roamingmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import de.meldalio.as.roamingmanager.service.ApolloCommunicationService;
import de.meldalio.as.roamingmanager.stub.CarrierBackend;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import unnamed.NotificationType;

/**
 * A phone for the backend tests: a home SIM, the stand-in backend, and the host's part of running
 * the services the app starts and delivering its broadcasts. The providers' singletons are built
 * afresh on each test's application.
 */
public final class TestDevice {

	/**
	 * Operator codes (MCC plus MNC) for the home SIM and for the visited network.
	 */
	public static final String HOME = "00101", ABROAD = "26201";

	public final Application app = RuntimeEnvironment.getApplication();
	public final ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
	public final CarrierBackend backend;
	/** The services the app started while it was created. */
	public final List<Intent> startedAtLaunch;

	public TestDevice() throws Exception {
		// Clears singletons left over from an earlier test's application before this device uses
		// them.
		resetSingletons();
		// Drains the service starts queued while the app was created, so later checks see only
		// what the test itself caused.
		startedAtLaunch = startedServices();
		telephony.setSimOperator(HOME);
		telephony.setSimState(TelephonyManager.SIM_STATE_READY);
		telephony.setNetworkOperator(HOME);
		backend = CarrierBackend.start();
	}

	public static void resetSingletons() throws ReflectiveOperationException {
		for (String name : new String[] { "AlarmScheduler", "CarrierInfoProvider", "EventThrottleProvider",
				"FaqManager", "ImsiStoreProvider", "NotificationBridgeProvider", "PartnerDataManager", "PassManagerProvider",
				"PassesDbHelper", "SimSwapDetectorProvider" }) {
			// Every listed class needs a static field named instance. A missing class or field
			// throws and stops the reset.
			Field instance = Class.forName("unnamed." + name).getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Ends the test: frees the stand-in's port and the singletons built on this test's application. */
	public void close() throws Exception {
		backend.stop();
		resetSingletons();
	}

	/** The subscriber's phone roams into the zone the backend serves. */
	public void roam(String zoneId, String country, int offers) {
		telephony.setNetworkOperator(ABROAD);
		telephony.setIsNetworkRoaming(true);
		backend.enterZone(zoneId, country, offers);
	}

	/** A status request as the status screen starts it, run to its end. */
	public void refresh() {
		ApolloCommunicationService.startRequest(app, unnamed.RefreshTrigger.Forced);
		settle();
	}

	/** Delivers the pending broadcasts and runs the started services until nothing is left. */
	public void settle() {
		// Each round idles the looper, which delivers pending broadcasts, then runs the requests
		// they started. A request that starts another is handled in the next round.
		for (int round = 0; round < 30; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<Intent> services = startedServices();
			if (services.isEmpty()) {
				return;
			}
			for (Intent service : services) {
				Robolectric.buildIntentService(ApolloCommunicationService.class, service).create().handleIntent()
						.destroy();
			}
		}
		// Thirty rounds without running dry means requests keep starting one another.
		throw new AssertionError("the app keeps starting requests");
	}

	/** Takes the service starts of the app's own service (the SDK's are left to it). */
	public List<Intent> startedServices() {
		List<Intent> services = new ArrayList<>();
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null;) {
			// Starts of other services are still taken off the queue here, so they are dropped
			// rather than left for a later call.
			if (next.getComponent().getClassName().equals(ApolloCommunicationService.class.getName())) {
				services.add(next);
			}
		}
		return services;
	}

	/** The ticker of the notification posted under the id of the type, or null. */
	public CharSequence notification(NotificationType type) {
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(type.getId());
		return n == null ? null : n.tickerText;
	}

	public CharSequence title(NotificationType type) {
		return app.getString(type.getTitleRes());
	}

	public void clearNotifications() {
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/** The alarm whose broadcast or service intent has the action, or null. */
	public ShadowAlarmManager.ScheduledAlarm alarm(String action) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms()) {
			PendingIntent operation = alarm.operation;
			// Alarms set with a listener have no PendingIntent and are skipped.
			if (operation != null && action.equals(shadowOf(operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	/** The broadcasts sent with the action, oldest first. */
	public List<Intent> broadcasts(String action) {
		List<Intent> found = new ArrayList<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				found.add(intent);
			}
		}
		return found;
	}

	/** A GSM SMS-DELIVER PDU from the sender (digits) with a text of the default alphabet's ASCII part. */
	public static byte[] smsPdu(String sender, String text) {
		// 00: no service-centre address. 04: an SMS-DELIVER first octet with no further messages
		// waiting.
		StringBuilder hex = new StringBuilder("0004");
		// Address length counted in digits, followed by type 0x81 (unknown type, ISDN numbering
		// plan).
		hex.append(String.format("%02X81", sender.length()));
		// An odd number of digits is padded with F, and the digits are swapped in pairs, e.g.
		// "5550123" becomes 55 05 21 F3.
		String digits = sender.length() % 2 == 0 ? sender : sender + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			hex.append(digits.charAt(i + 1)).append(digits.charAt(i));
		}
		// PID 00 and DCS 00 (7-bit default alphabet), a fixed 7-octet timestamp, then the text
		// length in septets rather than octets.
		hex.append("0000").append("62121220000000").append(String.format("%02X", text.length()));
		int bits = 0, count = 0;
		for (char c : text.toCharArray()) {
			// Packs 7-bit characters low bits first, e.g. "hi" (0x68, 0x69) becomes E8 34. Only
			// the low 7 bits of each char are kept.
			bits |= (c & 0x7F) << count;
			count += 7;
			while (count >= 8) {
				hex.append(String.format("%02X", bits & 0xFF));
				bits >>>= 8;
				count -= 8;
			}
		}
		// Leftover bits form a final partial octet. Eight characters fill exactly 7 octets, so
		// none is left over.
		if (count > 0) {
			hex.append(String.format("%02X", bits & 0xFF));
		}
		byte[] pdu = new byte[hex.length() / 2];
		for (int i = 0; i < pdu.length; i++) {
			pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return pdu;
	}
}

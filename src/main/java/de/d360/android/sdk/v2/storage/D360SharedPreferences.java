/*
 * Stores the SDK's ids, settings, counters and timestamps as typed entries in the app's private
 * preferences, through one instance built at class load. Each accessor that touches storage goes
 * through prefs(), which fetches the preferences from the application context held by
 * D360SdkInternalCore, so that context must be set before any of them runs. Writes pass through
 * put, which chooses the editor call from the value's runtime class, turns null into removal and
 * commits at once. Reads name a default per key, mostly null, 0 or false, and true for event
 * tracking and privacy fields.
 */
package de.d360.android.sdk.v2.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;

import de.d360.android.sdk.v2.infoUtils.AppInstanceInfo;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

/**
 * The SDK's values kept between runs, in the private preferences file "D360Preferences".
 * Times are in seconds, like D360Date's timestamps.
 */
public class D360SharedPreferences {

	public static final String PREFERENCES_NAME = "D360Preferences";

	/**
	 * Used by getDefaultHttpTimeoutMillis when the stored value is 0 or absent.
	 */
	private static final int DEFAULT_HTTP_TIMEOUT_MILLIS = 30000;

	/**
	 * Built when the class loads; the private constructor keeps this the only instance, and it
	 * holds no state of its own, every value living in the preferences file.
	 */
	private static final D360SharedPreferences instance = new D360SharedPreferences();

	private D360SharedPreferences() {
	}

	public static D360SharedPreferences getInstance() {
		return instance;
	}

	/**
	 * True once the SDK holds the application context.
	 */
	public boolean isInitialized() {
		// Every other public accessor except getAppVersion and getFingerprint ends in prefs(),
		// which would throw NullPointerException while this is false.
		return D360SdkInternalCore.getApplicationContext() != null;
	}

	/**
	 * Fetched anew on each call rather than cached, so it uses whichever context
	 * D360SdkInternalCore holds at that moment.
	 */
	private SharedPreferences prefs() {
		return D360SdkInternalCore.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private String getString(String key) {
		return prefs().getString(key, null);
	}

	/**
	 * The value's runtime class picks the editor call, so the stored type must match the getter
	 * used later: setters taking long box to Long and land in putLong for getLong, whereas an int
	 * stored here would make getLong throw ClassCastException.
	 */
	private void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs().edit();
		// Null removes the key, which the remove methods and popDeeplink rely on, and which is why
		// a string that is present never reads back as null.
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Anything else, such as a String, is stored as its toString() text.
			editor.putString(key, value.toString());
		}
		// commit() writes synchronously before returning, so a get right after a set sees the new
		// value; its boolean result is not checked.
		editor.commit();
	}

	/**
	 * Checks the key itself, unlike the has methods built on a getter returning non-null; the two
	 * agree for strings since put removes rather than storing null.
	 */
	private boolean has(String key) {
		return prefs().contains(key);
	}

	public String getAppInstanceId() { return getString("appInstanceId"); }
	public void setAppInstanceId(String id) { put("appInstanceId", id); }
	public boolean hasAppInstanceId() { return getAppInstanceId() != null; }

	public String getAppInstanceHash() { return getString("appInstanceHash"); }
	public void setAppInstanceHash(String hash) { put("appInstanceHash", hash); }

	/**
	 * Read from AppInstanceInfo on each call, not from the preferences.
	 */
	public String getAppVersion() { return AppInstanceInfo.getAppVersion(); }

	public String getCrmRegistrationState() { return getString("crmRegistrationState"); }
	public void setCrmRegistrationState(String state) { put("crmRegistrationState", state); }

	public String getCustomerName() { return getString("customerName"); }
	public void setCustomerName(String name) { put("customerName", name); }
	public boolean hasCustomerName() { return getCustomerName() != null; }

	/**
	 * A missing key means tracking is allowed; getter and setter share the key canTrackEvents
	 * despite their different names.
	 */
	public boolean getCanTrackCustomerEvents() { return prefs().getBoolean("canTrackEvents", true); }
	public void setCanTrackEvents(boolean canTrack) { put("canTrackEvents", canTrack); }

	public String getDeeplink() { return getString("deeplink"); }
	public void setDeeplink(String deeplink) { put("deeplink", deeplink); }

	/**
	 * Returns the stored deeplink and removes it.
	 */
	public String popDeeplink() {
		// Reading and removing are two separate steps, so a second pop right after this one
		// returns null.
		String deeplink = getDeeplink();
		put("deeplink", null);
		return deeplink;
	}

	public int getDefaultHttpTimeoutMillis() {
		int timeout = prefs().getInt("defaultHttpTimeoutMillis", 0);
		// Example: nothing stored gives 30000; a stored 15000 gives 15000.
		return timeout == 0 ? DEFAULT_HTTP_TIMEOUT_MILLIS : timeout;
	}

	public long getDefaultIndirectOpenTimeout() { return prefs().getLong("defaultIndirectOpenTimeout", 0L); }
	public void setDefaultIndirectOpenTimeout(long seconds) { put("defaultIndirectOpenTimeout", seconds); }

	public boolean isIndirectOpenDisabled() { return prefs().getBoolean("indirectOpenDisabled", false); }
	public void setIndirectOpenDisabled(boolean disabled) { put("indirectOpenDisabled", disabled); }

	public String getDeviceId() { return getString("deviceId"); }
	public void setDeviceId(String id) { put("deviceId", id); }

	public String getPersonId() { return getString("personId"); }
	public void setPersonId(String id) { put("personId", id); }

	public String getDeviceInfoHash() { return getString("deviceInfoHash"); }
	public void setDeviceInfoHash(String hash) { put("deviceInfoHash", hash); }

	public int getEventsCounter() { return prefs().getInt("eventsCounter", 0); }

	/**
	 * Counts one more event and returns its number.
	 */
	public synchronized int getNextEventsCounter() {
		// Synchronized, so two callers of this method cannot both read the same count; with 4
		// stored, the call stores and returns 5, and a fresh install starts at 1.
		int next = getEventsCounter() + 1;
		put("eventsCounter", next);
		return next;
	}

	public int getEventsPackSize() { return prefs().getInt("eventsPackSize", 0); }
	public void setEventsPackSize(int size) { put("eventsPackSize", size); }

	public int getEventsPackTimeout() { return prefs().getInt("eventsPackTimeout", 0); }
	public void setEventsPackTimeout(int seconds) { put("eventsPackTimeout", seconds); }

	public String getEventsPackForcedEventsNames() { return getString("eventsPackForcedEventsNames"); }
	public void setEventsPackForcedEventsNames(String jsonArray) { put("eventsPackForcedEventsNames", jsonArray); }

	public boolean isEventsPackEnabled() { return prefs().getBoolean("eventsPackEnabled", false); }
	public void setEventsPackEnabled(boolean enabled) { put("eventsPackEnabled", enabled); }

	public String getExternalIdentity() { return getString("externalIdentity"); }
	public void setExternalIdentity(String value) { put("externalIdentity", value); }

	public String getExternalPermissions() { return getString("externalPermissions"); }
	public void setExternalPermissions(String value) { put("externalPermissions", value); }

	/**
	 * Taken from Build.FINGERPRINT of the running system, not stored.
	 */
	public String getFingerprint() { return Build.FINGERPRINT; }

	public String getGcmRegistrationId() { return getString("gcmRegistrationId"); }
	public boolean hasGcmRegistrationId() { return getGcmRegistrationId() != null; }

	/**
	 * Stores the token and the time of this registration; true if the token differs from the stored one.
	 */
	public boolean updateGcmRegistrationId(String token) {
		// token must not be null because equals is called on it; with nothing stored yet, the
		// comparison with null makes this report a change.
		boolean changed = !token.equals(getGcmRegistrationId());
		put("gcmRegistrationId", token);
		// The time is refreshed even when the token is unchanged; dividing milliseconds by 1000
		// keeps it in seconds, e.g. 12345678 ms is stored as 12345.
		setGcmRegistrationTime(System.currentTimeMillis() / 1000L);
		return changed;
	}

	public long getGcmRegistrationTime() { return prefs().getLong("gcmRegistrationTime", 0L); }
	public void setGcmRegistrationTime(long seconds) { put("gcmRegistrationTime", seconds); }
	/**
	 * True once any registration time was stored, even a value of 0, which the getter could not
	 * tell apart from absence.
	 */
	public boolean hasGcmRegistrationTime() { return has("gcmRegistrationTime"); }

	public String getIndirectOpenCampaignId() { return getString("indirectOpenCampaignId"); }
	public void setIndirectOpenCampaignId(String id) { put("indirectOpenCampaignId", id); }
	public void removeIndirectOpenCampaignId() { put("indirectOpenCampaignId", null); }

	public String getIndirectOpenCampaignStepId() { return getString("indirectOpenCampaignStepId"); }
	public void setIndirectOpenCampaignStepId(String id) { put("indirectOpenCampaignStepId", id); }
	public void removeIndirectOpenCampaignStepId() { put("indirectOpenCampaignStepId", null); }

	public String getIndirectOpenCampaignFullStepId() { return getString("indirectOpenCampaignFullStepId"); }
	public void setIndirectOpenCampaignFullStepId(String id) { put("indirectOpenCampaignFullStepId", id); }
	public void removeIndirectOpenCampaignFullStepId() { put("indirectOpenCampaignFullStepId", null); }

	public String getIndirectOpenNotificationId() { return getString("indirectOpenNotificationId"); }
	public void setIndirectOpenNotificationId(String id) { put("indirectOpenNotificationId", id); }
	public void removeIndirectOpenNotificationId() { put("indirectOpenNotificationId", null); }

	public String getIndirectOpenSenderId() { return getString("indirectOpenSenderId"); }
	public void setIndirectOpenSenderId(String id) { put("indirectOpenSenderId", id); }
	public void removeIndirectOpenSenderId() { put("indirectOpenSenderId", null); }

	public String getIndirectOpenAnnouncerNotificationId() { return getString("indirectOpenAnnouncerNotificationId"); }
	public void setIndirectOpenAnnouncerNotificationId(String id) { put("indirectOpenAnnouncerNotificationId", id); }
	public void removeIndirectOpenAnnouncerNotificationId() { put("indirectOpenAnnouncerNotificationId", null); }

	public boolean getInstallReferrerEventQueued() { return prefs().getBoolean("installReferrerEventQueued", false); }
	public void setInstallReferrerEventQueued(boolean queued) { put("installReferrerEventQueued", queued); }

	public long getInstallReferrerEventQueuedTimestamp() { return prefs().getLong("installReferrerEventQueuedTimestamp", 0L); }
	public void setInstallReferrerEventQueuedTimestamp(long seconds) { put("installReferrerEventQueuedTimestamp", seconds); }

	public String getInstallReferrerStore() { return getString("installReferrerStore"); }
	public void setInstallReferrerStore(String store) { put("installReferrerStore", store); }

	public String getPlayStoreReferrer() { return getString("playStoreReferrer"); }
	public void setPlayStoreReferrer(String referrer) { put("playStoreReferrer", referrer); }
	public boolean hasPlayStoreReferrer() { return getPlayStoreReferrer() != null; }

	public long getNotificationIndirectTimeout() { return prefs().getLong("notificationIndirectTimeout", 0L); }
	public void setNotificationIndirectTimeout(long seconds) { put("notificationIndirectTimeout", seconds); }
	public void removeNotificationIndirectTimeout() { put("notificationIndirectTimeout", null); }

	public long getNotificationTimestamp() { return prefs().getLong("notificationTimestamp", 0L); }
	public void setNotificationTimestamp(long seconds) { put("notificationTimestamp", seconds); }

	public String getOverlayId() { return getString("overlayId"); }
	public boolean getOverlayWaiting() { return prefs().getBoolean("overlayWaiting", false); }

	/**
	 * Privacy fields are sent unless set to false.
	 */
	public boolean getPrivacyField(String key) { return prefs().getBoolean("privacy." + key, true); }
	/**
	 * Each privacy field lives under its own key with the prefix privacy., e.g. the key email is
	 * stored as privacy.email, kept apart from the other keys here.
	 */
	public void setPrivacyField(String key, boolean send) { put("privacy." + key, send); }

	public int getSessionCounter() { return prefs().getInt("sessionCounter", 0); }
	public void setSessionCounter(int counter) { put("sessionCounter", counter); }

	public long getSessionStartTimestamp() { return prefs().getLong("sessionStartTimestamp", 0L); }
	public void setSessionStartTimestamp(long seconds) { put("sessionStartTimestamp", seconds); }

	public long getSessionEndTimestamp() { return prefs().getLong("sessionEndTimestamp", 0L); }
	public void setSessionEndTimestamp(long seconds) { put("sessionEndTimestamp", seconds); }

	public long getSessionSecondInterval() { return prefs().getLong("sessionSecondInterval", 0L); }
	public void setSessionSecondInterval(long seconds) { put("sessionSecondInterval", seconds); }

	public String getSessionEventsNames() { return getString("sessionEventsNames"); }
	public void setSessionEventsNames(String jsonArray) { put("sessionEventsNames", jsonArray); }

	public String getTestId() { return getString("testId"); }
	public void setTestId(String id) { put("testId", id); }
	public boolean hasTestId() { return getTestId() != null; }

	public Point getWindowSizePortrait() { return getPoint("windowSizePortrait"); }
	public void setWindowSizePortrait(Point size) { setPoint("windowSizePortrait", size); }
	/**
	 * Presence is judged by the x key alone, since setPoint writes both.
	 */
	public boolean hasWindowSizePortrait() { return has("windowSizePortrait.x"); }

	public Point getWindowSizeLandscape() { return getPoint("windowSizeLandscape"); }
	public void setWindowSizeLandscape(Point size) { setPoint("windowSizeLandscape", size); }
	public boolean hasWindowSizeLandscape() { return has("windowSizeLandscape.x"); }

	private Point getPoint(String key) {
		// A size never stored reads as (0, 0).
		return new Point(prefs().getInt(key + ".x", 0), prefs().getInt(key + ".y", 0));
	}

	private void setPoint(String key, Point size) {
		// A point is kept as two int entries, e.g. 1080 by 1920 as windowSizePortrait.x = 1080 and
		// windowSizePortrait.y = 1920, each with its own commit.
		put(key + ".x", size.x);
		put(key + ".y", size.y);
	}
}

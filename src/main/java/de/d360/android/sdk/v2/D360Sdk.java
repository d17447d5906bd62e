package de.d360.android.sdk.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.utils.ApplicationState;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's public entry points; each hands the call to the internal core or the events service.
 */
public class D360Sdk {

	public static void init(Application application, D360ConfigContext configContext) {
		D360SdkInternalCore.init(application, configContext);
	}

	/**
	 * Queues the app's own event with the given name and data.
	 */
	public static void trackEventWithParameters(String eventName, JSONObject parameters, boolean noDelay) {
		D360Events events = D360SdkInternalCore.getEventsService();
		// Before init the service is null, and the event is dropped without notice.
		if (events == null) {
			return;
		}
		JSONObject meta = new JSONObject();
		try {
			meta.put("name", eventName);
		} catch (JSONException e) {
			D360Log.e("(D360Sdk#trackEventWithParameters()) Invalid JSON constructed");
		}
		events.sendEvent(D360Config.getEventsUri(), parameters, meta, false, noDelay);
	}

	/**
	 * Call before the activity's super.onResume(). An activity that brings the app to the front
	 * hands over its intent, which tells how the app was opened.
	 */
	public static void onResume(Activity activity) {
		ApplicationState state = D360SdkInternalCore.getApplicationStateService();
		// Recorded only when the app comes to the front, so moving between its own activities
		// keeps the first intent. With no state service the intent is not recorded.
		if (state != null && !state.isApplicationInForeground()) {
			D360SdkInternalCore.setLaunchIntent(activity.getIntent());
		}
		// Runs after setLaunchIntent, so the intent is already stored when the core handles the
		// resume.
		D360SdkInternalCore.onActivityResume(activity);
	}

	public static void onStop(Activity activity) {
		D360SdkInternalCore.onActivityStop(activity);
	}

	public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
		D360SdkInternalCore.onWindowFocusChanged(activity, hasFocus);
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		// Stored even while the app is in the foreground.
		D360SdkInternalCore.setLaunchIntent(intent);
	}

	public static boolean isOverlayVisible() {
		return D360SdkInternalCore.ovlInstance != null;
	}

	/**
	 * Options of the banner ads; the app sets none, so each is unset.
	 */
	public static class Ads {

		public static String getOption(String key) {
			return null;
		}

		/**
		 * Size of the banner placeholder in pixels.
		 */
		public static class Placeholder {
			public static final String BANNER_PLACEHOLDER_WIDTH_PX = "bannerPlaceholderWidthPx";
			public static final String BANNER_PLACEHOLDER_HEIGHT_PX = "bannerPlaceholderHeightPx";
		}
	}
}

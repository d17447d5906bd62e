/*
 * Decides, for each outgoing SDK payload, whether it counts as session activity, and if so keeps a
 * sliding session window in shared preferences. A payload qualifies when its meta.name appears in
 * the JSON array of session event names stored in preferences. checkSession reads the stored
 * start, end and counter and lets isPreviousSessionFinished close a lapsed window and open a new
 * one. It then either reports a session start through the events service or pushes the stored end
 * forward by the interval.
 */
package de.d360.android.sdk.v2.sdk.session;

import de.d360.android.sdk.v2.utils.D360Date;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK session handling.
 *
 */
public class Session {
	public static final long DEFAULT_SESSION_SECOND_INTERVAL = 1800; // 30 minutes

	Session(){

	}

	/**
	 * The holder's static field is created once, when SessionInstanceHolder is first initialized.
	 */
	public static Session getInstance() {
		return SessionInstanceHolder.session;
	}

	public static long getSessionSecondInterval() {
		long sessionSecondInterval = D360SdkInternalCore.getD360SharedPreferences().getSessionSecondInterval();

		// A stored 0 counts as unset; the default is written back so later reads return it
		// directly.
		if(0L == sessionSecondInterval) {
			D360SdkInternalCore.getD360SharedPreferences().setSessionSecondInterval(DEFAULT_SESSION_SECOND_INTERVAL);
			sessionSecondInterval = DEFAULT_SESSION_SECOND_INTERVAL;
		}

		return sessionSecondInterval;
	}

	/**
	 * Skipped silently while getD360SharedPreferences returns null.
	 */
	public static void setSessionSecondInterval(long sessionSecondInterval) {
		if(null != D360SdkInternalCore.getD360SharedPreferences())
			D360SdkInternalCore.getD360SharedPreferences().setSessionSecondInterval(sessionSecondInterval);
	}

	public void checkSession(String payload) {
		if(isSessionRequest(payload)) {
			try {
				long sessionSecondInterval = getSessionSecondInterval();

				long sessionEnd = D360SdkInternalCore.getD360SharedPreferences().getSessionEndTimestamp();
				long sessionStart = D360SdkInternalCore.getD360SharedPreferences().getSessionStartTimestamp();
				int sessionCounter = D360SdkInternalCore.getD360SharedPreferences().getSessionCounter();

				// Repairs inconsistent stored data: with start 1000 and interval 1800 the end
				// becomes 2800, so the lapse test below compares against a sane end.
				if(sessionEnd < sessionStart) {
					D360Log.i(new StringBuilder()
							.append("(Session#checkSession()) ")
							.append("(2) DEBUG: sessionEnd is less than sessionStart")
							.toString());

					sessionEnd = sessionStart + sessionSecondInterval;
					D360SdkInternalCore.getD360SharedPreferences().setSessionEndTimestamp(sessionEnd);
				}

				boolean sessionFinished = isPreviousSessionFinished(sessionStart, sessionEnd, sessionCounter, sessionSecondInterval);

				if (sessionFinished) {
					// Uses the counter read before the check; for the first session
					// isPreviousSessionFinished already wrote 1, and this writes 0 + 1, the same
					// value.
					D360SdkInternalCore.getD360SharedPreferences().setSessionCounter(sessionCounter + 1);
					D360SdkInternalCore.getEventsService().sdkSessionStart();
				} else {
					// session is still "open" - extend session period
					long timeStampCurrentTime = D360Date.getTimestampFromDate(new Date());
					// Sliding window: with interval 1800 and now 2500, the end moves from 2800 to
					// 4300, so each session event keeps the session open.
					sessionEnd = timeStampCurrentTime + sessionSecondInterval;
					D360SdkInternalCore.getD360SharedPreferences().setSessionEndTimestamp(sessionEnd);
				}
			} catch (Exception e) {
				D360Log.e("(Session#checkSession()) Exception caught: "+e.getMessage());
			}
		}
	}

	/**
	 * Returns true only when the current time is past the stored end. It then opens a new window
	 * at now and sends sdkSessionEnd with the old start and end, unless the counter was 0, in
	 * which case it only sets the counter to 1.
	 */
	private boolean isPreviousSessionFinished(long sessionStart, long sessionEnd, int sessionCounter, long sessionSecondInterval) {

		long sessionEndLocal = 0;
		long sessionStartLocal = 0;

		long timeStampCurrentTime = D360Date.getTimestampFromDate(new Date());

		boolean sessionFinished = false;
		boolean dontSendFinishEvent = false;

		if (sessionCounter == 0) { // first session
			D360SdkInternalCore.getD360SharedPreferences().setSessionCounter(1);
			dontSendFinishEvent = true;
		}
		// Example: start 1000, end 2800, interval 1800 and now 3000 give new start 3000, new end
		// 4800, and an end event for 1000 to 2800.
		if (timeStampCurrentTime > sessionEnd) {
			// currently open session has been over => store newly opened session end and start

			D360SdkInternalCore.getD360SharedPreferences().setSessionStartTimestamp(timeStampCurrentTime);
			D360SdkInternalCore.getD360SharedPreferences().setSessionEndTimestamp(timeStampCurrentTime + sessionSecondInterval);

			sessionFinished = true;
			sessionEndLocal = sessionEnd;
			sessionStartLocal = sessionStart;
		}

		if (sessionFinished && !dontSendFinishEvent){
			D360SdkInternalCore.getEventsService().sdkSessionEnd(sessionStartLocal, sessionEndLocal);
		}
		return sessionFinished;
	}

	private boolean isSessionRequest(String payload) {
		String sessionRequestName = null;

		try {
			JSONObject jsonPayload = new JSONObject(payload);
			if (jsonPayload.has("meta")) {
				JSONObject meta = jsonPayload.getJSONObject("meta");
				if (meta != null && meta.has("name")) {
					sessionRequestName = meta.getString("name");
				}
			}
		} catch(JSONException | NullPointerException jsone) {
			// A queued payload that is not JSON reaches here as null.
			D360Log.e("(Session#isSessionRequest()) Can't parse given payload. Message: "+jsone.getMessage());
		}

		// A missing name, an unparsable payload or absent preferences all lead to false.
		if(sessionRequestName != null && null != D360SdkInternalCore.getD360SharedPreferences()) {
			String sessionEventNamesString = D360SdkInternalCore.getD360SharedPreferences().getSessionEventsNames();
			Set eventNames = loadEventsNamesFromJson(sessionEventNamesString);

			if(sessionEventNamesString != null) {
				if (!eventNames.isEmpty() && eventNames.contains(sessionRequestName)) {
					D360Log.i("(Session#isSessionRequest()) Contains: " + sessionRequestName);
					return true;
				} else {
					D360Log.i("(Session#isSessionRequest()) Not Contains: " + sessionRequestName);
				}
			}
		}
		return false;
	}

	/**
	 * A malformed stored string stops filling at the parse error, and isSessionRequest treats
	 * names that were not added as no match.
	 */
	private Set loadEventsNamesFromJson(String jsonStringWithSessionsNames) {
		Set eventNames = new HashSet<>();
		if(jsonStringWithSessionsNames != null) {
			try {
				JSONArray namesArray = new JSONArray(jsonStringWithSessionsNames);

				for(int i = 0; i < namesArray.length(); i++) {
					eventNames.add(namesArray.getString(i));
				}
			} catch (JSONException jsone) {
				D360Log.e("(Session#loadEventsNamesFromJson()) Can't create JSONArray from event names stored in shared preferences. Message: "+jsone.getMessage());
			}
		}
		return eventNames;
	}

}

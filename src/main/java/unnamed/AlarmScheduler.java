/*
 * Keeps one process-wide wrapper around the system AlarmManager whose alarms are set as a delay
 * after the current elapsed realtime. ELAPSED_REALTIME counts time spent asleep but does not wake
 * the device; an alarm due during sleep is delivered when the device next wakes.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.SystemClock;

/** Schedules alarms with delays relative to now (elapsed realtime, in milliseconds). */
public final class AlarmScheduler {

	private static AlarmScheduler instance = null;

	private final AlarmManager alarmManager;

	private AlarmScheduler(Context context) {
		// Uses the application context, so the cached singleton keeps no activity alive.
		alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
	}

	public synchronized static AlarmScheduler getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmScheduler(context);
		}
		return instance;
	}

	public final void setAlarm(long delayMillis, PendingIntent operation) {
		// A delay of 5000 fires five seconds after this call; a zero or negative delay is already
		// due.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMillis, operation);
	}

	public final void setRepeatingAlarm(long delayMillis, long intervalMillis, PendingIntent operation) {
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delayMillis,
				intervalMillis, operation);
	}

	public final void cancelAlarm(PendingIntent operation) {
		alarmManager.cancel(operation);
	}
}

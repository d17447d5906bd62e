/*
 * Lazily creates one process-wide NotificationBridge that passes notify and cancel straight to the
 * system NotificationManager.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** Provides access to the default NotificationBridge implementation, the platform's NotificationManager. */
public final class NotificationBridgeProvider {

	private static NotificationBridge instance = null;

	/**
	 * Synchronized, so concurrent first calls create only one bridge.
	 */
	public synchronized static NotificationBridge getNotificationBridge(Context context) {
		if (instance == null) {
			// Looked up once from the application context; the bridge captures it and keeps no
			// activity.
			final NotificationManager manager = (NotificationManager) context.getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			instance = new NotificationBridge() {
				@Override
				public void notify(int id, Notification notification) {
					manager.notify(id, notification);
				}

				@Override
				public void cancel(int id) {
					manager.cancel(id);
				}
			};
		}
		return instance;
	}
}

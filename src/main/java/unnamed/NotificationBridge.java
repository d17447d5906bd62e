package unnamed;

import android.app.Notification;

/** Posts and cancels the app's notifications. */
public interface NotificationBridge {

	/**
	 * Posting again with the same id replaces the shown notification; cancel removes it.
	 */
	void notify(int id, Notification notification);

	void cancel(int id);
}

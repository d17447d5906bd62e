package unnamed;

import android.app.Notification;

/**
 * A platform builder that styles are applied to and that gives the finished Notification.
 */
interface NotificationProvider {
    Notification.Builder getBuilder();

    Notification getNotification();
}

/*
 * Gives the style helpers access to a notification being built and to its platform builder.
 */
package unnamed;

import android.app.Notification;

public abstract interface NotificationProvider {

    public Notification getNotification();

    public Notification.Builder getBuilder();
}

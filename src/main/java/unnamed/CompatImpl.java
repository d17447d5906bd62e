/*
 * One build strategy; NotificationBuilder.build delegates to the implementation held in
 * CompatHelper.impl.
 */
package unnamed;

import android.app.Notification;

interface CompatImpl {
    Notification buildNotification(NotificationBuilder notificationBuilder);
}

/*
 * Read-only description of one action: icon, title, intent, extras and text inputs.
 * RemoteInputHelper converts the inputs.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * A notification action as ActionBuilderHelper reads it.
 */
public abstract class NotificationAction {
    public abstract RemoteInputBase[] getRemoteInputs();

    public abstract int getIcon();

    public abstract CharSequence getTitle();

    public abstract PendingIntent getActionIntent();

    public abstract Bundle getExtras();
}

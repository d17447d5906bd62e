package unnamed;

import android.content.Context;

import de.meldalio.as.roamingmanager.ui.StatusActivity;

/**
 * Provider update task bound to the status screen; adds only the activity reference.
 */
public final class StatusRefreshTask extends ProviderUpdateTask {

    final StatusActivity activity;

    public StatusRefreshTask(StatusActivity activity, Context context, String dialogMessage) {
        super(context, dialogMessage);
        this.activity = activity;
    }
}

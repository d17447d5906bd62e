package unnamed;

import android.content.Context;

import de.meldalio.as.roamingmanager.ui.StatusActivity;

/**
 * Route task bound to the status screen; adds only the activity reference.
 */
public final class StatusRouteTask extends RouteToHostTask {

    final StatusActivity activity;

    public StatusRouteTask(StatusActivity activity, Context context, String host) {
        // The request starts inside super, before activity is assigned; neither class reads
        // activity itself.
        super(context, host);
        this.activity = activity;
    }
}

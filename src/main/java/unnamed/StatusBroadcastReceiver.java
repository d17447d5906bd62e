/*
 * Updates the status screen from three broadcast actions: a status update, the start or end of a
 * background operation, and the result of PFU_LEFT. Each action reads one boolean extra, which
 * counts as false when missing, and passes it to the activity. Any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.meldalio.as.roamingmanager.ui.StatusActivity;

public final class StatusBroadcastReceiver extends BroadcastReceiver {

    final StatusActivity activity;

    public StatusBroadcastReceiver(StatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means a null action matches no branch instead of
        // throwing.
        String action = intent.getAction();
        if ("de.meldalio.as.roamingmanager.intent.action.STATUS_UPDATE".equals(action)) {
            boolean isErrorIndication = intent.getBooleanExtra("error-indication", false);
            // The full refresh comes last, after the accepted flag has been recorded and the pass
            // marked unavailable.
            StatusActivity.setPassAccepted(activity, isErrorIndication);
            StatusActivity.markPassUnavailable(activity);
            activity.refreshStatus(true);
        } else if ("de.meldalio.as.roamingmanager.intent.action.BACKGROUND_OPERATION".equals(action)) {
            boolean startingOperation = intent.getBooleanExtra("starting", false);
            // A missing extra counts as false, meaning "not starting".
            StatusActivity.updateProgress(activity, startingOperation);
        } else if ("de.meldalio.as.roamingmanager.intent.action.PFU_LEFT".equals(action)) {
            boolean isErrorIndication = intent.getBooleanExtra("error-indication", false);
            // The service reports a failed leave as an error, so without one the user did leave.
            StatusActivity.finishPfuLeave(activity, !isErrorIndication);
        }
    }
}

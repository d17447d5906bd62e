/*
 * A click handler for a status-screen dialog button: it dismisses the dialog by its id, then opens
 * roaming settings through RoamingUtils.
 */
package unnamed;

import android.view.View;

import de.meldalio.as.roamingmanager.ui.StatusActivity;

public final class StatusDialogClickListener implements View.OnClickListener {

    final StatusActivity activity;
    final int dialogId;

    public StatusDialogClickListener(StatusActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public final void onClick(View view) {
        activity.dismissDialog(dialogId);
        RoamingUtils.openRoamingSettings(activity);
    }
}

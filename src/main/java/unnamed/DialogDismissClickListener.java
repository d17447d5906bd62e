/*
 * Button click handler that dismisses the NotificationDialogActivity's managed dialog by the id
 * given at construction; that id must match the one the dialog was shown with.
 */
package unnamed;

import android.view.View;

import de.meldalio.as.roamingmanager.ui.NotificationDialogActivity;

public final class DialogDismissClickListener implements View.OnClickListener {

    final NotificationDialogActivity activity;
    final int dialogId;

    public DialogDismissClickListener(NotificationDialogActivity notificationDialogActivity, int id) {
        activity = notificationDialogActivity;
        dialogId = id;
    }

    @Override
    public final void onClick(View view) {
        activity.dismissDialog(dialogId);
    }
}

/*
 * Finishes the hosting NotificationDialogActivity whenever its dialog is dismissed, whether by a
 * dismiss button or by code, so the activity closes along with the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import de.meldalio.as.roamingmanager.ui.NotificationDialogActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    final NotificationDialogActivity activity;

    public DialogDismissListener(NotificationDialogActivity notificationDialogActivity) {
        activity = notificationDialogActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface) {
        activity.finish();
    }
}

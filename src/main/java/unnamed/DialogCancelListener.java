/*
 * Finishes the hosting NotificationDialogActivity when its dialog is cancelled, for example by
 * Back, so the activity does not stay open without a dialog.
 */
package unnamed;

import android.content.DialogInterface;

import de.meldalio.as.roamingmanager.ui.NotificationDialogActivity;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {

    final NotificationDialogActivity activity;

    public DialogCancelListener(NotificationDialogActivity notificationDialogActivity) {
        activity = notificationDialogActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        activity.finish();
    }
}

/*
 * Button click handler that starts SplashActivity from the NotificationDialogActivity and only
 * then dismisses the managed dialog with the stored id. The new screen is therefore requested
 * before the dialog goes away; the activity itself is not finished here.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import de.meldalio.as.roamingmanager.ui.NotificationDialogActivity;
import de.meldalio.as.roamingmanager.ui.SplashActivity;

public final class DialogSplashClickListener implements View.OnClickListener {

    final NotificationDialogActivity activity;
    final int dialogId;

    public DialogSplashClickListener(NotificationDialogActivity notificationDialogActivity, int id) {
        activity = notificationDialogActivity;
        dialogId = id;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, SplashActivity.class);
        activity.startActivity(intent);
        activity.dismissDialog(dialogId);
    }
}

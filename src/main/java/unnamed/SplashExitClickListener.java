/*
 * Handles the exit button of the splash dialog: it dismisses the dialog by its id and then
 * finishes the splash activity, so the welcome screen is never opened.
 */
package unnamed;

import android.content.DialogInterface;

import de.meldalio.as.roamingmanager.ui.SplashActivity;

public final class SplashExitClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;
    final int dialogId;

    public SplashExitClickListener(SplashActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(dialogId);
        activity.finish();
    }
}

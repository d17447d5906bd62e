/*
 * Handles the confirm button of the splash dialog: it dismisses the dialog, stores whether it
 * should appear again, and then continues to the welcome screen.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import de.meldalio.as.roamingmanager.R;
import de.meldalio.as.roamingmanager.ui.SplashActivity;

public final class SplashDialogConfirmListener implements android.content.DialogInterface.OnClickListener {

    final SplashActivity activity;
    final int dialogId;

    public SplashDialogConfirmListener(SplashActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The id given at construction must be the one the dialog was shown under, or this
        // dismisses nothing.
        activity.dismissDialog(dialogId);
        AppSettings appSettings = new AppSettings(activity);
        // The checkbox is searched in the dialog's own view tree. The dialog must contain it, or
        // the cast in the next line fails.
        View dialogView = ((Dialog) dialog).findViewById(R.id.cb_dont_show);
        // A checked "don't show" box stores false, so the dialog appears again only if the box was
        // left unchecked.
        appSettings.setShowDeprecatedDialog(!((CheckBox) dialogView).isChecked());
        SplashActivity.goToWelcome(activity);
    }
}

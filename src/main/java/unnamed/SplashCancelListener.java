/*
 * When the splash dialog is cancelled, continues to the welcome screen, just as confirming does,
 * but without changing any stored setting.
 */
package unnamed;

import android.content.DialogInterface;

import de.meldalio.as.roamingmanager.ui.SplashActivity;

public final class SplashCancelListener implements DialogInterface.OnCancelListener {

    final SplashActivity activity;

    public SplashCancelListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        SplashActivity.goToWelcome(activity);
    }
}

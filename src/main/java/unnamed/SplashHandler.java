/*
 * Reacts to a message sent to the splash screen: it shows the startup dialog if the activity needs
 * one, and otherwise goes straight to the welcome screen. The message contents are never read, so
 * any message has this effect.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import de.meldalio.as.roamingmanager.ui.SplashActivity;

public final class SplashHandler extends Handler {

    final SplashActivity activity;

    public SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!SplashActivity.showStartupDialogIfNeeded(activity))
            SplashActivity.goToWelcome(activity);
    }
}

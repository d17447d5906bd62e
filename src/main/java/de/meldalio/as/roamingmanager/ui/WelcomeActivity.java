/*
 * Routes app start to one screen and then finishes, so it never stays on the back stack.
 */
package de.meldalio.as.roamingmanager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import unnamed.AppSettings;
import unnamed.NotificationHelper;

public class WelcomeActivity extends Activity {
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NotificationHelper.cancelNotifications(this);
        AppSettings appSettings = new AppSettings(this);
        // Checked first: a deprecated API sends the user to NotUsableActivity before any tutorial
        // or status screen.
        if (appSettings.isApiDeprecated()) {
            startActivity(new Intent(this, NotUsableActivity.class));
            finish();
            return;
        }
        if (appSettings.isTutorialPending()) {
            startActivity(new Intent(this, TutorialSelectionActivity.class));
            // Marked after starting it, so the tutorial opens only while it is pending.
            appSettings.markTutorialShown();
        } else {
            startActivity(new Intent(this, StatusActivity.class));
        }
        finish();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means this screen shows no options menu.
        return false;
    }
}

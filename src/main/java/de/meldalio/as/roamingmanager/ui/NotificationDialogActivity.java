/*
 * Transparent activity whose only content is one dialog built from the notification title and body
 * extras. The OK button dismisses it, and a second, invite-labelled button is handled by the
 * splash click listener. Cancel and dismiss listeners are attached as well.
 */
package de.meldalio.as.roamingmanager.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import de.meldalio.as.roamingmanager.R;
import unnamed.DialogCancelListener;
import unnamed.DialogDismissClickListener;
import unnamed.DialogDismissListener;
import unnamed.DialogFactory;
import unnamed.DialogSplashClickListener;

public class NotificationDialogActivity extends Activity {
    /**
     * Holds the dialog built for id 1.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);

        showDialog(1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The extras are read before the id is checked, so the activity must be started with
        // extras whatever the id. A missing key gives a null title or body.
        final String title = getIntent().getExtras().getString("notification-title");
        final String body = getIntent().getExtras().getString("notification-body");

        Dialog result;

        switch (id) {
            case 1:
                dialog = DialogFactory.createCustomDialog(this, id,
                        title,
                        body,
                        getString(R.string.btn_ok),
                        new DialogDismissClickListener(this, id),
                        getString(R.string.dialog_invite_friends_btn_invite),
                        new DialogSplashClickListener(this, id));
                dialog.setOnCancelListener(new DialogCancelListener(this));
                dialog.setOnDismissListener(new DialogDismissListener(this));
                result = dialog;
                break;
            default:
                result = super.onCreateDialog(id);
                break;
        }

        return result;
    }
}

/*
 * Tests the dialog screen that a full-screen notification opens. The title and body extras fill
 * the dialog's header and message. The first button only closes, the second starts SplashActivity,
 * and cancelling also closes; each path must finish the activity. The open() helper builds the
 * activity from such an intent and returns the newest Robolectric dialog.
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import de.meldalio.as.roamingmanager.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationDialogActivityTest {

    /**
     * Set by open() so that each test can check that the activity finishes after its dialog
     * closes.
     */
    private NotificationDialogActivity activity;

    /** Opens the screen as the full-screen notification does, and returns its dialog. */
    private Dialog open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationDialogActivity.class)
                .putExtra("notification-title", "Pass expired").putExtra("notification-body", "Buy a new pass.");
        activity = Robolectric.buildActivity(NotificationDialogActivity.class, intent).setup().get();
        // This is the newest dialog shown anywhere in the test, so open() relies on the activity
        // showing its dialog during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void showsTheNotificationAndOkCloses() {
        Dialog dialog = open();
        assertEquals("Pass expired", ((TextView) dialog.findViewById(R.id.page_header)).getText().toString());
        assertEquals("Buy a new pass.", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.button1).performClick();
        // Button and cancel handlers may post their work to the main looper, so the looper is
        // drained before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSecondButtonOpensTheApp() {
        Dialog dialog = open();
        TextView open = dialog.findViewById(R.id.button2);
        assertEquals(activity.getString(R.string.dialog_invite_friends_btn_invite), open.getText().toString());
        open.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingCloses() {
        // Cancel goes through the dialog's cancel path rather than a button, and it must still
        // finish the activity.
        open().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Tests the app start. After the main looper is advanced five seconds past the splash delay, a
 * non-cancelable dialog is expected, and its positive button finishes the splash without starting
 * another screen. A second test pauses and stops the splash during the delay, resumes it, and
 * still expects the dialog.
 */
package de.meldalio.as.roamingmanager.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: the splash waits, then the expiry check ends in the exit-only dialog. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void startEndsInTheExitOnlyDialog() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Five seconds of looper time are expected to cover the splash delay and the expiry check
		// that follows it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		// Nothing was started, because the exit-only dialog ends the app rather than moving on to
		// another screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void leavingDuringTheDelayAndComingBackStillGoesOn() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		splash.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

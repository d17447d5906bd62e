/*
 * Keeps the ApplicationState singleton's screen-locked flag in step with screen off and screen on
 * broadcasts.
 */
package de.d360.android.sdk.v2.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.d360.android.sdk.v2.utils.ApplicationState;

/**
 * Tells the application state when the screen goes off or on.
 */
public class ScreenLockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions change nothing, and calling equals on the constant also copes with an
		// intent whose action is null.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			ApplicationState.getInstance().setScreenLocked(true);
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			ApplicationState.getInstance().setScreenLocked(false);
		}
	}
}

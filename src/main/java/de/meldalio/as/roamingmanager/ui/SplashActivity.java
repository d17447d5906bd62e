/*
 * Splash screen that posts message 6722 to its SplashHandler after a delay taken from resources,
 * and removes that message whenever the activity stops. goToWelcome moves on to the welcome screen
 * and finishes the splash. showStartupDialogIfNeeded chooses between two startup dialogs, which
 * onCreateDialog builds with their click and cancel listeners.
 */
package de.meldalio.as.roamingmanager.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;

import de.meldalio.as.roamingmanager.R;
import unnamed.AppSettings;
import unnamed.DialogFactory;
import unnamed.DialogParams;
import unnamed.SplashCancelListener;
import unnamed.SplashDialogConfirmListener;
import unnamed.SplashExitClickListener;
import unnamed.SplashHandler;

public class SplashActivity extends Activity {
	/**
	 * Created with the activity; this same handler both posts and removes message 6722.
	 */
	private Handler handler = new SplashHandler(this);

	/**
	 * Finishing takes the splash off the back stack, so pressing back on the welcome screen does
	 * not return here.
	 */
	public static void goToWelcome(final SplashActivity act) {
		Intent intent = new Intent(act, WelcomeActivity.class);
		act.startActivity(intent);
		act.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		int delay = getResources().getInteger(R.integer.splash_screen_delay);
		getWindow().setWindowAnimations(R.style.SplashAnimation1);
		// The message is removed in onStop, so leaving during the delay does not advance; onRestart
		// posts it again.
		handler.sendEmptyMessageDelayed(6722, delay);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reposts with the full delay, so the wait starts over rather than continuing where it
		// stopped.
		handler.sendEmptyMessageDelayed(6722, getResources().getInteger(R.integer.splash_screen_delay));
	}

	@Override
	protected void onStop() {
		handler.removeMessages(6722);
		super.onStop();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog result;

		DialogParams params;
		switch (id) {
			// Id 0 is the deprecation info dialog, which can be cancelled through
			// SplashCancelListener.
			case 0:
				params = new DialogParams();
				params.title = getString(R.string.deprecated_dialog_title);
				params.positiveText = getString(R.string.splash_dialog_btn_ok);
				params.positiveListener = new SplashDialogConfirmListener(this, id);
				params.view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.dialog_free_info, null);
				params.cancelListener = new SplashCancelListener(this);
				result = DialogFactory.createAlertDialog(this, params);
				break;
			case 1:
				params = new DialogParams();
				params.title = getString(R.string.dialog_resource_flag_title);
				params.positiveText = getString(R.string.splash_dialog_btn_ok);
				params.positiveListener = new SplashExitClickListener(this, id);
				params.view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.dialog_resource_flag, null);
				// Not cancelable, so the exit button is the only way to close it.
				params.cancelable = false;
				result = DialogFactory.createAlertDialog(this, params);
				break;
			default:
				result = super.onCreateDialog(id);
				break;
		}

		return result;
	}

	/**
	 * Returns true only when a dialog was shown, and either dialog needs the resource flag. Once
	 * the clock passes the fixed cutoff, dialog 1 is shown whatever the deprecation setting says.
	 * Before the cutoff, dialog 0 appears only when that setting asks for it.
	 */
	public static boolean showStartupDialogIfNeeded(SplashActivity act) {
		boolean shown = true;
		if (new AppSettings(act).isResourceFlagEnabled()) {
			if (System.currentTimeMillis() > 1473750001000L) {
				act.showDialog(1);
			} else if (new AppSettings(act).shouldShowDeprecatedDialog()) {
				act.showDialog(0);
			} else {
				shown = false;
			}
		} else {
			shown = false;
		}
		return shown;
	}


}

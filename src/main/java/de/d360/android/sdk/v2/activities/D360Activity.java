/*
 * Abstract Activity base, extended by the overlay activity, that forwards resume, stop,
 * window-focus and new-intent callbacks to D360Sdk, in the same order as the ActionBarActivity
 * variant.
 */
package de.d360.android.sdk.v2.activities;

import android.app.Activity;
import android.content.Intent;

import de.d360.android.sdk.v2.D360Sdk;

public abstract class D360Activity extends Activity {
	@Override
	protected void onResume() {
		D360Sdk.onResume(this);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		D360Sdk.onStop(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		D360Sdk.onWindowFocusChanged(this, hasFocus);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		D360Sdk.onNewIntent(this, intent);
	}
}

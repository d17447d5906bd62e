/*
 * Abstract AppCompatActivity base that forwards resume, stop, window-focus and new-intent
 * callbacks to D360Sdk; the SDK sees resume before super runs, stop and new intents after it, and
 * window-focus changes go only to the SDK.
 */
package de.d360.android.sdk.v2.activities;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import de.d360.android.sdk.v2.D360Sdk;

abstract public class D360AppCompatActivity extends AppCompatActivity {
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

package de.d360.android.sdk.v2.activities;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import de.d360.android.sdk.v2.D360Sdk;

/**
 * Wrapper class for a Fragment activity.
 * 
 * By extending this class instead of {@link Activity}, the D360 SDK will be called automatically
 * within {@link #onResume()}, {@link #onStop()}, {@link #onWindowFocusChanged(boolean)}
 * and {@link #onNewIntent(Intent)}
 * 
 * 
 */
public abstract class D360FragmentActivity extends FragmentActivity {

    @Override
    protected void onResume() {
    	// Called before super, so the SDK sees the resume first.
    	D360Sdk.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	// Called after super, so the SDK runs once the activity is stopped.
    	D360Sdk.onStop(this);
    }
    @Override                                                              
    public void onWindowFocusChanged(boolean hasFocus) {
        // Subclasses overriding these methods must call super, or the SDK calls are lost.
        D360Sdk.onWindowFocusChanged(this, hasFocus);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	D360Sdk.onNewIntent(this, intent);
    }
}

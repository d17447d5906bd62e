package de.d360.android.sdk.v2.banner.view.listener;

import android.app.Activity;
import android.view.View;

/**
 * Closes the given activity, as the close button of a full-screen banner does.
 */
public class OnClickFinishActivity implements View.OnClickListener {

    private Activity mActivity;

    public OnClickFinishActivity(final Activity activity) {
        // The activity is held for as long as this listener lives.
        this.mActivity = activity;
    }

    @Override
    public void onClick(final View v) {
        mActivity.finish();
    }
}

/*
 * Click handler that moves a banner campaign forward: it reports CLICKED to the banner and then
 * displays the given step using the stored execution context.
 */
package de.d360.android.sdk.v2.banner.view.listener;

import android.view.View;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.Banner.Event;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.step.AbstractStep;

public class OnClickPerformNextStep implements View.OnClickListener {

    private AbstractStep mStep;

    private ExecutionContext mExecutionContext;

    private Banner mBanner;

    public OnClickPerformNextStep(final AbstractStep step, final ExecutionContext executionContext,
        final Banner banner) {
        this.mStep = step;
        this.mExecutionContext = executionContext;
        this.mBanner = banner;
    }

    @Override
    public void onClick(final View v) {
        // The click is reported before the next step is shown, so the event is recorded even if
        // displaying the step throws.
        mBanner.notifyEvent(Event.CLICKED);
        mStep.display(mExecutionContext);
    }

}

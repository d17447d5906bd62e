/*
 * Shows an image step through an ImageBannerAdapter: display decides what a click on the image
 * does, passes on the image URL and lets the adapter show it for the owning banner. The setters
 * are read only when display runs.
 */
package de.d360.android.sdk.v2.banner.step;

import android.view.View;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.exception.CampaignNotConfiguredException;
import de.d360.android.sdk.v2.banner.view.adapter.ImageBannerAdapter;
import de.d360.android.sdk.v2.banner.view.listener.OnClickPerformNextStep;

/**
 * Shows an image. A click runs the given listener or, without one, shows the next step.
 */
public class ImageStep extends AbstractStep {

	private String mImageUrl;
	private String mNextStepId;
	private AbstractStep mNextStep;
	private View.OnClickListener mOnClickImageListener;

	public void setImageUrl(String imageUrl) {
		this.mImageUrl = imageUrl;
	}

	public void setNextStepId(String nextStepId) {
		this.mNextStepId = nextStepId;
	}

	public void setNextStep(AbstractStep nextStep) {
		this.mNextStep = nextStep;
	}

	public void setOnClickImageListener(View.OnClickListener onClickImageListener) {
		this.mOnClickImageListener = onClickImageListener;
	}

	@Override
	public void display(ExecutionContext executionContext) {
		// A step object set directly wins; the stored id is looked up in the banner only when none
		// was set.
		AbstractStep nextStep = (mNextStep != null) ? mNextStep : getBanner().getStep(mNextStepId);
		ImageBannerAdapter adapter = new ImageBannerAdapter(executionContext);
		adapter.setImageUri(mImageUrl);
		// At most one handler is set: a given listener takes precedence, and with neither a
		// listener nor a next step the image gets none.
		if (mOnClickImageListener != null) {
			adapter.setImageClickListener(mOnClickImageListener);
		} else if (nextStep != null) {
			adapter.setImageClickListener(new OnClickPerformNextStep(nextStep, executionContext, getBanner()));
		}
		try {
			adapter.display(getBanner());
		} catch (CampaignNotConfiguredException e) {
			// When the adapter reports the step as unconfigured, the caller gets the banner's
			// ERROR event instead of an exception.
			getBanner().notifyEvent(Banner.Event.ERROR);
		}
	}
}

package de.d360.android.sdk.v2.banner.step;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;

/**
 * One step of a banner campaign, kept by the banner under its id.
 */
public abstract class AbstractStep {

	private String mId;
	private Banner mBanner;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public Banner getBanner() {
		return mBanner;
	}

	/**
	 * This must be set before display, because subclasses call getBanner() without a null check.
	 */
	public void setBanner(Banner banner) {
		this.mBanner = banner;
	}

	/**
	 * Shows this step in the given context.
	 */
	public abstract void display(ExecutionContext executionContext);
}

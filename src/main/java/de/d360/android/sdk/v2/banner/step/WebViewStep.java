/*
 * Hands the step's page URL to a WebViewBannerAdapter built from the context's activity and
 * container, then asks it to show the page for the owning banner.
 */
package de.d360.android.sdk.v2.banner.step;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.exception.CampaignNotConfiguredException;
import de.d360.android.sdk.v2.banner.view.adapter.WebViewBannerAdapter;

/**
 * Shows a web page in the banner's container. Runs on the UI thread.
 */
public class WebViewStep extends AbstractStep {

	private String mHtmlUrl;

	public void setHtmlUrl(String htmlUrl) {
		this.mHtmlUrl = htmlUrl;
	}

	@Override
	public void display(ExecutionContext executionContext) {
		WebViewBannerAdapter adapter = new WebViewBannerAdapter(executionContext.getContextActivity(),
				executionContext.getRootViewContainer());
		adapter.setBannerUri(mHtmlUrl);
		try {
			adapter.display(getBanner());
		} catch (CampaignNotConfiguredException e) {
			// A refusal from the adapter is reported as the banner's ERROR event instead of
			// reaching the caller.
			getBanner().notifyEvent(Banner.Event.ERROR);
		}
	}
}

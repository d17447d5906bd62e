/*
 * Base class for banner providers: each subclass supplies getBanner(), and these helpers create
 * steps that have only their id set, leaving URLs and links to the caller.
 */
package de.d360.android.sdk.v2.banner.provider;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.step.ImageStep;
import de.d360.android.sdk.v2.banner.step.WebViewStep;

/**
 * @exclude
 * 
 */
public abstract class AbstractBannerProvider {

	protected ImageStep createImageStep(String id) {
		ImageStep step = new ImageStep();
		step.setId(id);
		return step;
	}

	protected WebViewStep createWebViewStep(String id) {
		WebViewStep step = new WebViewStep();
		step.setId(id);
		return step;
	}

	 public abstract Banner getBanner();
}

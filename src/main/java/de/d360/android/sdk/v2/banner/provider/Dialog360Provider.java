/*
 * Placeholder provider whose getBanner() always returns null, so it never supplies a banner.
 */
package de.d360.android.sdk.v2.banner.provider;

import de.d360.android.sdk.v2.banner.Banner;

/**
 * @exclude
 * 
 */
public class Dialog360Provider extends AbstractBannerProvider {

	@Override
	public Banner getBanner() {
		return null;
	}

}

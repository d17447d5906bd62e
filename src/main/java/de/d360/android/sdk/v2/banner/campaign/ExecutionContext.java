package de.d360.android.sdk.v2.banner.campaign;

import android.app.Activity;
import android.view.ViewGroup;

import de.d360.android.sdk.v2.banner.D360BannerFragment;

/**
 * Where a banner's steps are shown: the activity, the view group that holds the banner, the
 * fragment that asked for it and the placeholder size, if the app set one (null when not set).
 */
public class ExecutionContext {

	/**
	 * Fixed at construction, unlike the fragment and the banner size, which are set later and may
	 * stay null.
	 */
	private Activity mContextActivity;
	private ViewGroup mRootViewContainer;
	private D360BannerFragment mViewFragment;
	/**
	 * Sizes are in pixels; null means the app set no placeholder size, which is different from
	 * zero.
	 */
	private Integer mBannerWidthPx;
	private Integer mBannerHeightPx;

	public ExecutionContext(Activity contextActivity, ViewGroup rootViewContainer) {
		this.mContextActivity = contextActivity;
		this.mRootViewContainer = rootViewContainer;
	}

	public Activity getContextActivity() {
		return mContextActivity;
	}

	public ViewGroup getRootViewContainer() {
		return mRootViewContainer;
	}

	public void setViewFragment(D360BannerFragment viewFragment) {
		this.mViewFragment = viewFragment;
	}

	public void setBannerWidthPx(Integer bannerWidthPx) {
		this.mBannerWidthPx = bannerWidthPx;
	}

	public Integer getBannerWidthPx() {
		return mBannerWidthPx;
	}

	public void setBannerHeightPx(Integer bannerHeightPx) {
		this.mBannerHeightPx = bannerHeightPx;
	}

	public Integer getBannerHeightPx() {
		return mBannerHeightPx;
	}
}

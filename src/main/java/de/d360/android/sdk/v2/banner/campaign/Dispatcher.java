/*
 * Dispatcher shows one banner, either as a full-screen activity or inside an existing view
 * hierarchy. setBanner and setExecutionContext must both be called before execute(). execute()
 * decides which display path to use from isFullScreen(). For full-screen banners it parks the
 * banner in a static slot and starts D360BannerActivity. popBanner() hands that banner out once
 * and then clears the slot. displayBannerInActivity() makes sure a close button exists, shows the
 * first step and reports OPENED.
 */
package de.d360.android.sdk.v2.banner.campaign;

import android.content.Intent;
import android.widget.ImageView;

import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.Banner.Event;
import de.d360.android.sdk.v2.banner.D360BannerActivity;
import de.d360.android.sdk.v2.banner.step.AbstractStep;
import de.d360.android.sdk.v2.banner.view.listener.OnClickFinishActivity;

/**
 * 
 * @exclude
 * 
 */
public class Dispatcher {

	/**
	 * Shared by every Dispatcher instance, so a second full-screen execute() replaces a banner
	 * that has not yet been popped.
	 */
	private static Banner sBanner = null;
	private ExecutionContext mExecutionContext;
	private Banner mBanner;

	public void setBanner(Banner banner) {
		this.mBanner = banner;
	}

	public void setExecutionContext(ExecutionContext executionContext) {
		this.mExecutionContext = executionContext;
	}

	public void execute() {
		// Both paths need an activity and a banner; mExecutionContext itself must already be set,
		// or this dereference throws NullPointerException.
		boolean bannerToDispatch = mExecutionContext.getContextActivity() != null && this.mBanner != null;

		// logic for full screen banner display
		if (bannerToDispatch && mBanner.isFullScreen()) {
			// Stored before the activity starts, so the banner is already waiting in the slot for
			// popBanner().
			sBanner = this.mBanner;
			Intent intent = new Intent(mExecutionContext.getContextActivity(), D360BannerActivity.class);
			mExecutionContext.getContextActivity().startActivity(intent);
		}

		// logic for fragment banner display
		if (bannerToDispatch && mExecutionContext.getRootViewContainer() != null && !mBanner.isFullScreen()) {
			displayBannerInFragment();
		}
	}

	/**
	 * Only fills a missing button: the default one finishes the context activity when clicked.
	 */
	private void checkIfBannerHasCloseButton() {
		if (this.mBanner.getCloseButton() == null) {
			ImageView closeButton = this.mBanner.getDefaultCloseButton(mExecutionContext);
			closeButton.setOnClickListener(new OnClickFinishActivity(mExecutionContext.getContextActivity()));
			this.mBanner.setCloseButton(closeButton);
		}
	}

	/**
	 * A banner without a first step shows nothing here and, unlike displayBannerInActivity, sends
	 * no OPENED event.
	 */
	private void displayBannerInFragment() {
		AbstractStep firstStep = this.mBanner.getFirstStep();
		if (firstStep != null) {
			firstStep.display(mExecutionContext);
		}
	}

	public void displayBannerInActivity() {

		checkIfBannerHasCloseButton();

		// The default button from the previous call is attached only when the banner's own
		// close-button flag is true.
		if (this.mBanner.hasCloseButton()) {
			// add to current view hierarchy
			mExecutionContext.getRootViewContainer().addView(this.mBanner.getCloseButton());

			// set params for displaying close button in the upper right corner
			this.mBanner.setCloseButtonUpperRightPositionParams(this.mBanner.getCloseButton());
		}

		// Unlike the inline path, this does not check for null, so it requires a first step.
		this.mBanner.getFirstStep().display(mExecutionContext);
		this.mBanner.notifyEvent(Event.OPENED);
	}

	/**
	 * Read-and-clear happens under the class lock. After one full-screen execute(), the first call
	 * returns the banner and a second call returns null.
	 */
	public synchronized static Banner popBanner() {
		Banner banner = sBanner;
		sBanner = null;
		return banner;
	}
}

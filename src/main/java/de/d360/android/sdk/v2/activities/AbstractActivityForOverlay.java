/*
 * Shows an overlay image in a full-window layout with an optional top-right close button, reports
 * open, click, close-button, focus-lost and close events for the asset to the events service, and
 * on dismissal runs the asset's click or close action unless the user's overlay callback returns
 * false. showOverlay expects overlayImagePath and the static assetLocalCopy to be filled
 * beforehand, and builds the view in the order layout, close button, image, then listeners. State
 * is shared through statics: assetLocalCopy, assetFilename and isStartOverlay here,
 * D360SdkInternalCore.ovlInstance, and the Manager flags ACTIVITY_OVERLAY_PROGRESS and
 * ACTIVITY_OVERLAY.
 */
package de.d360.android.sdk.v2.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import de.d360.android.sdk.v2.R;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.interfaces.D360OverlayCallbackInterface;
import de.d360.android.sdk.v2.sdk.overlay.Actions;
import de.d360.android.sdk.v2.sdk.thread.Manager;
import de.d360.android.sdk.v2.storage.db.model.AssetQueueModel;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360SdkInternalCore;
import de.d360.android.sdk.v2.utils.D360String;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractActivityForOverlay extends D360Activity {
	/**
	 * Values for scaleMode, compared case-insensitively in setScaling; any other string falls back
	 * to CENTER_INSIDE.
	 */
	public static final class ScaleMode {
		public static final String CENTERED_FIT_TO_WIDTH = "centeredFitToWidth";
		public static final String CENTERED_FIT_IN = "centeredFitIn";
	}
	
	/**
	 * Static, so it is shared by all instances; closeActions resets it to null.
	 */
	public static String assetFilename;
	
	/**
	 * Indicates if overlay was opened as StartOverlay
	 */
	public static boolean isStartOverlay = false;
	public static final String OVERLAY_ID = "overlayId";

	/**
	 * Static asset record that supplies every event's ids, the click and close actions and the
	 * campaign callbacks; while it is null no events are sent and no listeners are attached, and
	 * closeActions clears it.
	 */
	protected static AssetQueueModel assetLocalCopy = null;
	/**
	 * selfDestroy finishes this activity reference only when it has been set.
	 */
	public Activity activityInstance = null;

	protected RelativeLayout layout = null;
	protected ImageView closeButtonView = null;
	protected String overlayImagePath = null;
	protected boolean useFullscreen = false;
	protected int backgroundColor = Color.WHITE;
	protected String scaleMode = ScaleMode.CENTERED_FIT_IN;
	protected BitmapDrawable overlayImage = null;
	protected ImageView overlayImageView = null;
	protected D360OverlayCallbackInterface closeCallback = null;
	protected boolean isOverlayVisible = false;
	protected DeviceInfo deviceInfo = new DeviceInfo();

	protected String clickAction = null;
	protected String clickValue = null;
	protected String clickUrl = null;
	protected String clickDeeplink = null;
	protected String closeAction = null;
	protected String closeValue = null;
	protected String closeUrl = null;
	protected String closeDeeplink = null;

	/**
	 * Pins the activity to the orientation it currently has; an orientation that is neither
	 * landscape nor portrait keeps SCREEN_ORIENTATION_LOCKED.
	 */
	@SuppressLint("InlinedApi")
	protected void lockWindowOrientation() {
		int orientation = getResources().getConfiguration().orientation;
		int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			D360Log.i("(D360DisplayOverlayActivity#lockWindowOrientation()) " + "Screen orientation: LANDSCAPE");
		}

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			D360Log.i("(D360DisplayOverlayActivity#lockWindowOrientation()) " + "Screen orientation: PORTRAIT");
		}

		setRequestedOrientation(requestedOrientation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Publishes this instance as the SDK's current overlay and marks the overlay as in
		// progress until showOverlay clears that flag.
		D360SdkInternalCore.ovlInstance = this;
		Manager.getInstance().setRunning(Manager.Service.ACTIVITY_OVERLAY_PROGRESS);
	}

	public synchronized void showOverlay() {
		D360Log.i("(AbstractActivityForOverlay#showOverlay()) " + "is overlay visible: " + Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY));

		// Cleared before any branch, so the in-progress flag drops whether the overlay shows,
		// fails or has nothing to show.
		Manager.getInstance().setNotRunning(Manager.Service.ACTIVITY_OVERLAY_PROGRESS);

		boolean error = false;
		// Without an image path nothing is built; the activity hands control back and finishes
		// only when closeCallback is set.
		if (overlayImagePath != null) {
			try {
				createLayout();
				createCloseButton();
				createOverlay();

				// closeButtonView stays null when no btn_close drawable exists, in which case the
				// overlay has no close button and no close listener.
				if (closeButtonView != null) {
					layout.addView(closeButtonView);

					// addView without explicit params lets the RelativeLayout assign its own
					// default LayoutParams, which is why the cast holds; the two rules pin the
					// button to the top-right corner.
					RelativeLayout.LayoutParams closeButtonParams = (RelativeLayout.LayoutParams) closeButtonView.getLayoutParams();
					if (closeButtonParams != null) {
						closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						closeButtonView.setLayoutParams(closeButtonParams);
					}
				}

				if (!Manager.getInstance().isRunning(Manager.Service.ACTIVITY_OVERLAY)) {
					Manager.getInstance().setRunning(Manager.Service.ACTIVITY_OVERLAY);
				}

				D360Log.i("(AbstractActivityForOverlay#showOverlay()) " + "ASSET LOCAL COPY: " + assetLocalCopy.toString());

				if (D360SdkInternalCore.getEventsService() != null) {
					D360SdkInternalCore.getEventsService().ovlOverlayOpened(
							assetLocalCopy.getOverlayId(),
							assetLocalCopy.getCampaignId(),
							assetLocalCopy.getCampaignStepId(),
							assetLocalCopy.getSenderId(),
							assetLocalCopy.getNotificationId(),
							assetLocalCopy.getFullCampaignStepId(),
							assetLocalCopy.getAnnouncerNotificationId()
					);
				}

				// An undecodable image leaves overlayImageView null, and setOverlayClickListener
				// then closes at once through closeActions(null), so no click or close action
				// runs.
				setCloseListener();
				setOverlayClickListener();
				isOverlayVisible = true;
				Manager.getInstance().setRunning(Manager.Service.ACTIVITY_OVERLAY);
			} catch (Exception e) {
				D360Log.e("(AbstractActivityForOverlay#showOverlay()) " + "Exception caught: " + e.getMessage());
				error = true;
			}
		}
		else {
			if (closeCallback != null) {
				isOverlayVisible = false;
				Manager.getInstance().setNotRunning(Manager.Service.ACTIVITY_OVERLAY);
				D360Log.e("(AbstractActivityForOverlay#showOverlay()) " + "Closing overlay activity. Have nothing to show");
				closeCallback.execute(null, null, isStartOverlay);
				finish();
			}
		}
		// Any exception while building the view hands control back through the callback with null
		// arguments, marks the overlay as not running and finishes the activity.
		if (error && closeCallback != null) {
			Manager.getInstance().setNotRunning(Manager.Service.ACTIVITY_OVERLAY);
			closeCallback.execute(null, null, isStartOverlay);
			finish();
		}
	}

	/**
	 * Must run before createOverlay and before the close button is added, since it sets the
	 * content view that findViewById and layout rely on; with no application context, layout stays
	 * null and the content view is never set.
	 */
	protected void createLayout() {
		if (getApplicationContext() != null) {
			setContentView(R.layout.overlay_image_activity);
			layout = (RelativeLayout) findViewById(R.id.overlayImageLayout);
			layout.setBackgroundColor(backgroundColor);

			D360Log.i("(AbstractActivityForOverlay#createLayout()) " + "Layout for overlay created");
		}
		else {
			D360Log.e("(AbstractActivityForOverlay#createLayout()) " + "Application context is NULL");
		}
	}

	protected void createCloseButton() {
		Drawable closeButtonDrawable = null;
		Resources resources = getResources();
		if (resources != null && getApplicationContext() != null) {
			// The close icon is looked up by name as a drawable in the application's package; an
			// id of 0 means none exists and no button is built.
			int btnCloseId = resources.getIdentifier("btn_close", "drawable", getApplicationContext().getPackageName());
			if (btnCloseId != 0) {
				closeButtonDrawable = resources.getDrawable(btnCloseId);
			}
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Caps the button at 50 density-independent pixels, e.g. 100 px on a display density of
		// 2.0.
		int buttonSize = (int) (50 * metrics.density);

		if (closeButtonDrawable != null) {
			closeButtonView = new ImageView(getApplicationContext());
			closeButtonView.setAdjustViewBounds(true);
			closeButtonView.setMaxWidth(buttonSize);
			closeButtonView.setMaxHeight(buttonSize);
			closeButtonView.setImageDrawable(closeButtonDrawable);
			closeButtonView.bringToFront();
			closeButtonView.setClickable(true);

			D360Log.i("(AbstractActivityForOverlay#createCloseButton()) " + "Close button created");
		}

		if (assetLocalCopy != null) {
			closeAction = assetLocalCopy.getCloseAction();
			closeValue = assetLocalCopy.getCloseValue();

			// Only openDeeplink and openUrl fill closeDeeplink or closeUrl, which travel with the
			// close-button event; triggerOptIn or an empty value leaves both null.
			if (D360String.isNotNullOrEmpty(closeAction) && D360String.isNotNullOrEmpty(closeValue)) {
				if (closeAction.equalsIgnoreCase("openDeeplink")) {
					closeDeeplink = closeValue;
				}

				if (closeAction.equalsIgnoreCase("openUrl")) {
					closeUrl = closeValue;
				}
			}

		}
	}

	/**
	 * Fit-to-width scales the bitmap to the window width, or the screen width when useFullscreen
	 * is set, and centres it vertically. For a 1080x1920 window and a 540x800 bitmap, scale is
	 * 2.0, the scaled height is 1600 and positionY is (1920 - 1600) / 2 = 160. A bitmap taller
	 * than the window after scaling gets a negative offset and is cut equally at top and bottom,
	 * and a bitmap width of 0 keeps the scale at 1.
	 */
	protected void setScaling() {
		if (scaleMode.equalsIgnoreCase(ScaleMode.CENTERED_FIT_TO_WIDTH)) {
			Point resolution;
			if (useFullscreen) {
				resolution = deviceInfo.getScreenDimensions();
			}
			else {
				resolution = deviceInfo.getWindowDimensions();
			}

			float scale = 1.0f;
			if (overlayImage.getBitmap().getWidth() > 0) {
				scale = resolution.x * 1.0f / overlayImage.getBitmap().getWidth();
			}

			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			float positionY = (resolution.y - (scale * overlayImage.getBitmap().getHeight())) / 2;
			matrix.postTranslate(0, positionY);

			overlayImageView.setImageMatrix(matrix);
			overlayImageView.setScaleType(ScaleType.MATRIX);
		}
		else {
			overlayImageView.setScaleType(ScaleType.CENTER_INSIDE);
		}

	}

	/**
	 * Needs createLayout first so findViewById can find the image view; the click action is parsed
	 * even when the image failed to load.
	 */
	protected void createOverlay() {
		if (overlayImagePath != null) {
			D360Log.i("(AbstractActivityForOverlay#createOverlay()) " + "Overlay Image Path: " + overlayImagePath);
			createDrawableFromImage(overlayImagePath);
		}
		if (overlayImage != null) {
			overlayImageView = (ImageView) findViewById(R.id.overlayImageView);
			overlayImageView.setImageDrawable(overlayImage);
			setScaling();

			D360Log.i("(AbstractActivityForOverlay#createOverlay()) " + "Overlay created");
		}

		if (assetLocalCopy != null) {
			clickAction = assetLocalCopy.getClickAction();
			clickValue = assetLocalCopy.getClickValue();

			// As with the close action, only openDeeplink and openUrl fill clickDeeplink or
			// clickUrl, which are sent with the click event.
			if (D360String.isNotNullOrEmpty(clickAction) && D360String.isNotNullOrEmpty(clickValue)) {
				if (clickAction.equalsIgnoreCase("openDeeplink")) {
					clickDeeplink = clickValue;
				}

				if (clickAction.equalsIgnoreCase("openUrl")) {
					clickUrl = clickValue;
				}
			}
		}
	}

	protected void createDrawableFromImage(String imgPath) {
		D360Log.i("(AbstractActivityForOverlay#createDrawableFromImage()) " + "loading image from path: " + imgPath);

		// BitmapDrawable decodes the file at imgPath; a missing or undecodable file gives a null
		// bitmap, and overlayImage is reset to null below.
		overlayImage = new BitmapDrawable(getResources(), imgPath);
		if (null != overlayImage.getBitmap()) {
			// Setting the target density to the bitmap's own density makes the drawable's
			// intrinsic size equal the bitmap's pixel size.
			overlayImage.setTargetDensity(overlayImage.getBitmap().getDensity());
			D360Log.i("(AbstractActivityForOverlay#createDrawableFromImage()) " + "image size: " + overlayImage.getBitmap().getWidth() + "x" + overlayImage.getBitmap().getHeight());
		}
		else {
			overlayImage = null;
			D360Log.e("(AbstractActivityForOverlay#createDrawableFromImage()) " + "invalid image");
		}
	}

	/**
	 * Click on overlay
	 */
	protected void setOverlayClickListener() {
		// Reports the click, asks for the campaign's next step with the "click" callback, then
		// closes with trigger OverlayClicked; the close runs even if assetLocalCopy was cleared
		// meanwhile, in which case only the events are skipped.
		if (overlayImageView != null && assetLocalCopy != null) {
			overlayImageView.setClickable(true);
			overlayImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (assetLocalCopy != null) {
						D360Log.i("(AbstractActivityForOverlay#setOverlayClickListener()) " + "Overlay clicked!");
						if (D360SdkInternalCore.getEventsService() != null) {
							D360SdkInternalCore.getEventsService().ovlOverlayClicked(
									assetLocalCopy.getOverlayId(),
									assetLocalCopy.getCampaignId(),
									assetLocalCopy.getCampaignStepId(),
									assetLocalCopy.getSenderId(),
									assetLocalCopy.getNotificationId(),
									assetLocalCopy.getFullCampaignStepId(),
									assetLocalCopy.getAnnouncerNotificationId(),
									clickDeeplink,
									clickUrl);
						}

						// A null campaign click callback or a missing events service skips the
						// next-step request; an unparsable callback string is caught in the same
						// way as the context.
						String campaignCallback = assetLocalCopy.getCampaignClickCallback();
						if (campaignCallback != null && D360SdkInternalCore.getEventsService() != null) {
							try {
								JSONObject callback = new JSONObject(campaignCallback);
								JSONObject context = new JSONObject(assetLocalCopy.getCampaignContext());
								// A context string that is not valid JSON skips the callback.
								D360SdkInternalCore.getEventsService().cmpCampaignNextStepRequest("click", callback, context, null, null);
							}
							catch (JSONException e) {
								D360Log.d("(AbstractActivityForOverlay#setOverlayClickListener()) " + "Can't execute campaign callback!");
							}
						}
					}
					closeActions("OverlayClicked");
				}
			});
		}
		else {
			// This path covers a missing image view or asset and closes straight away with a null
			// trigger.
			D360Log.e("(AbstractActivityForOverlay#setOverlayClickListener()) " + "No overlayImageView");
			closeActions(null);
		}
	}

	/**
	 * Mirrors the click listener for the close button, using the "close" callback and trigger
	 * OverlayClosed; without a button or asset no listener is set.
	 */
	protected void setCloseListener() {
		if (closeButtonView != null && assetLocalCopy != null) {
			closeButtonView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (assetLocalCopy != null) {
						if (D360SdkInternalCore.getEventsService() != null) {
							D360SdkInternalCore.getEventsService().ovlOverlayCloseButtonClicked(
									assetLocalCopy.getOverlayId(),
									assetLocalCopy.getCampaignId(),
									assetLocalCopy.getCampaignStepId(),
									assetLocalCopy.getSenderId(),
									assetLocalCopy.getNotificationId(),
									assetLocalCopy.getFullCampaignStepId(),
									assetLocalCopy.getAnnouncerNotificationId(),
									closeDeeplink,
									closeUrl);
						}

						String campaignCallback = assetLocalCopy.getCampaignCloseCallback();
						if (campaignCallback != null && D360SdkInternalCore.getEventsService() != null) {
							try {
								JSONObject callback = new JSONObject(campaignCallback);
								JSONObject context = new JSONObject(assetLocalCopy.getCampaignContext());
								D360SdkInternalCore.getEventsService().cmpCampaignNextStepRequest("close", callback, context, null, null);
							}
							catch (JSONException e) {
								D360Log.d("(AbstractActivityForOverlay#setCloseListener()) " + "Can't execute campaign callback!");
							}
						}
					}
					closeActions("OverlayClosed");
				}
			});
		}
	}

	public void selfDestroy() {
		if (activityInstance != null) {
			D360Log.i("(AbstractActivityForOverlay#selfDestroy()) " + "Destroy overlay");
			activityInstance.finish();
		}
	}

	/**
	 * Sends the focus-lost event for the current asset; does nothing when there is no events
	 * service or asset.
	 */
	protected void onFocusLost() {
		if (D360SdkInternalCore.getEventsService() != null && assetLocalCopy != null) {
			D360SdkInternalCore.getEventsService().ovlOverlayFocusLost(
					assetLocalCopy.getOverlayId(),
					assetLocalCopy.getCampaignId(),
					assetLocalCopy.getCampaignStepId(),
					assetLocalCopy.getSenderId(),
					assetLocalCopy.getNotificationId(),
					assetLocalCopy.getFullCampaignStepId(),
					assetLocalCopy.getAnnouncerNotificationId()
			);
		}
	}

	/**
	 * Tears down in a fixed order: finish the activity, clear the running flag, send the closed
	 * event while assetLocalCopy still exists, reset the shared statics, run the file storage
	 * cleanup, ask the user's callback, then run the click or close action.
	 */
	protected void closeActions(String trigger) {
		selfDestroy();
		Manager.getInstance().setNotRunning(Manager.Service.ACTIVITY_OVERLAY);
		D360Log.i("(AbstractActivityForOverlay#closeActions()) " + "Close actions invoked!");

		// Must precede the reset below, which nulls the assetLocalCopy that supplies the event
		// ids.
		if (D360SdkInternalCore.getEventsService() != null && assetLocalCopy != null) {
			D360SdkInternalCore.getEventsService().ovlOverlayClosed(
					assetLocalCopy.getOverlayId(),
					assetLocalCopy.getCampaignId(),
					assetLocalCopy.getCampaignStepId(),
					assetLocalCopy.getSenderId(),
					assetLocalCopy.getNotificationId(),
					assetLocalCopy.getFullCampaignStepId(),
					assetLocalCopy.getAnnouncerNotificationId()
			);
		}

		isOverlayVisible = false;
		assetFilename = null;
		// With the asset gone, a later tap on the still-attached listeners sends no events before
		// closing again.
		assetLocalCopy = null;
		D360SdkInternalCore.ovlInstance = null;

		Manager.getInstance().setNotRunning(Manager.Service.ACTIVITY_OVERLAY);
		D360SdkInternalCore.runFilesStorageGC();

		// Defaults to true so the actions run when no user overlay callback is configured; a
		// callback returning false suppresses them.
		boolean overlayCBResponse = true;
		if (D360SdkInternalCore.getConfigContext() != null && D360SdkInternalCore.getConfigContext().getOverlayCallback() != null) {
			D360Log.i("(AbstractActivityForOverlay#closeActions()) " + "Executing user's overlay callback");
			// The trigger is null when closing from the missing-image path, so no action runs
			// after the callback.
			overlayCBResponse = D360SdkInternalCore.getConfigContext().getOverlayCallback().execute(null, trigger, isStartOverlay);
		}

		// Action names match case-insensitively here, as in createOverlay and createCloseButton,
		// so e.g. "OpenUrl" runs and its url is sent in the events.
		if (overlayCBResponse && trigger != null) {
			// clickAction and clickValue are instance fields copied in createOverlay, so they are
			// still available after assetLocalCopy was nulled above; triggerOptIn needs no value.
			if (trigger.equalsIgnoreCase("OverlayClicked") && clickAction != null) {
				if (clickAction.equalsIgnoreCase("openUrl")) {
					Actions.openUrl(clickValue);
					D360Log.i("(AbstractActivityForOverlay#closeActions()) " + "Click Action: openUrl: " + clickValue);
				}
				else if (clickAction.equalsIgnoreCase("openDeeplink")) {
					Actions.openDeeplink(clickValue);
					D360Log.i("(AbstractActivityForOverlay#closeActions()) " + "Click Action: openDeeplink: " + clickValue);
				}
				else if (clickAction.equalsIgnoreCase("triggerOptIn")) {
					Actions.triggerOptIn();
					D360Log.i("(AbstractActivityForOverlay#closeActions()) " + "Click Action: triggerOptIn");
				}
			}
			else if (trigger.equalsIgnoreCase("OverlayClosed") && closeAction != null) {
				if (closeAction.equalsIgnoreCase("openUrl")) {
					Actions.openUrl(closeValue);
					D360Log.i("(AbstractActivityForOverlay#closeActions()) " + "Close Action: openUrl: " + closeValue);
				}
				else if (closeAction.equalsIgnoreCase("openDeeplink")) {
					Actions.openDeeplink(closeValue);
					D360Log.i("(AbstractActivityForOverlay#closeActions()) " + "Close Action: openDeeplink: " + closeValue);
				}
				else if (closeAction.equalsIgnoreCase("triggerOptIn")) {
					Actions.triggerOptIn();
					D360Log.i("(AbstractActivityForOverlay#closeActions()) " + "Close Action: triggerOptIn");
				}
			}
		}
	}
}

package de.d360.android.sdk.v2.banner.provider;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.banner.Banner;
import de.d360.android.sdk.v2.banner.Banner.Event;
import de.d360.android.sdk.v2.banner.listener.BannerListener;
import de.d360.android.sdk.v2.banner.step.ImageStep;
import de.d360.android.sdk.v2.banner.step.WebViewStep;
import de.d360.android.sdk.v2.banner.utils.miyuki.MiyukiRequestUrl;
import de.d360.android.sdk.v2.banner.view.listener.OnClickOpenExternalUrl;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.net.RequestUtils;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import de.d360.android.sdk.v2.utils.D360Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @exclude
 * 
 */
public class MiyukiProvider extends AbstractBannerProvider {

	private BannerModel mBannerConfig;
	private D360ConfigContext mConfig;
	private D360SharedPreferences mSharedPreferences;
	private DeviceInfo mDeviceInfo;
	/**
	 * One banner per provider. handleResponse fills it and may replace it with null.
	 */
	private Banner mBanner = new Banner();
	/**
	 * The provider's banner, which each request starts from again after an empty answer.
	 */
	private final Banner mProviderBanner = mBanner;

	/**
	 * Creates a miyuki banner provider without a listener.
	 * 
	 * @param bannerConfig
	 * @param config
	 * @param deviceInfo
	 * @param events
	 * @param sharedPreferences
	 */
	public MiyukiProvider(BannerModel bannerConfig, D360ConfigContext config, DeviceInfo deviceInfo, D360Events events, D360SharedPreferences sharedPreferences) {
		this.mDeviceInfo = deviceInfo;
		this.mSharedPreferences = sharedPreferences;
		mBannerConfig = bannerConfig;
		this.mConfig = config;
		this.mBanner.setEventsService(events);
	}

	/**
	 * Creates a miyuki banner provider with a listener.
	 * 
	 * @param bannerConfig
	 * @param config
	 * @param deviceInfo
	 * @param events
	 * @param sharedPreferences
	 * @param listener
	 */
	public MiyukiProvider(BannerModel bannerConfig, D360ConfigContext config, DeviceInfo deviceInfo, D360Events events, D360SharedPreferences sharedPreferences, BannerListener listener) {
		this(bannerConfig, config, deviceInfo, events, sharedPreferences);
		// A null listener leaves the banner as the shorter constructor does.
		if (listener != null) {
			this.mBanner.setBannerListener(listener);
		}
	}

	public void requestBanner() {
		mBanner = mProviderBanner;
		// parse url with placeholder
		MiyukiRequestUrl miyukiRequest = new MiyukiRequestUrl(mBannerConfig, mConfig, mDeviceInfo);
		// The ids must be set before parsePlaceholders() so they can be put into the request URL.
		miyukiRequest.setAppInstanceId(mSharedPreferences.getAppInstanceId());
		miyukiRequest.setDeviceId(mSharedPreferences.getDeviceId());
		miyukiRequest.setPersonId(mSharedPreferences.getPersonId());
		String requestUrl = miyukiRequest.parsePlaceholders();
		// execute the request
		String response = RequestUtils.requestMiyuki(requestUrl, mBannerConfig.getAuthUser(), mBannerConfig.getAuthPass());
		// handle the response

		try {
			// A null response skips parsing. The banner then has no steps and ERROR is sent below.
			if (response != null) {
				handleResponse(response);
			}

			// A null banner means the status was missing or "empty", so no ERROR is sent. A banner
			// with no steps means no usable URL keys arrived.
			if (mBanner != null && !mBanner.hasSteps()) {
				mBanner.notifyEvent(Event.ERROR);
			}

		} catch (JSONException e) {
			// Malformed JSON is reported as an ERROR event instead of being thrown to the caller.
			D360Log.e("Invalid response received");
			mBanner.notifyEvent(Event.ERROR);
		}
	}

	/**
	 * We check if the response has a status other than empty. If not we
	 * don't open a banner
	 * 
	 * @param response
	 * @throws JSONException
	 */
	private void handleResponse(String response) throws JSONException {
		JSONObject json = new JSONObject(response);
		// parse campaign id/status
		String status = json.has(ResponseKey.STATUS) ? json.getString(ResponseKey.STATUS) : null;
		// A missing status is treated the same as "empty".
		if (status != null && !status.equals(ResponseValue.EMPTY)) {
			if (json.has(ResponseKey.CAMPAIGN_ID)) {
				mBanner.getExecutionState().setBannerId(json.getString(ResponseKey.CAMPAIGN_ID));
			}

			// A response with image_url, html_url and click_url gives the interstitial.
			if (json.has(ResponseKey.IMAGE_URL) && json.has(ResponseKey.HTML_URL)) {
				interstitialBanner(json);
			} else if (json.has(ResponseKey.IMAGE_URL) && json.has(ResponseKey.CLICK_URL)) {
				imageWithClickLinkBanner(json);
			}
		} else {
			// getBanner() then returns null, which Dispatcher.execute() treats as nothing to show.
			mBanner = null;
		}
	}

	/**
	 * Interstitial banner will always be full screen and has a close button.
	 * It shows an image step followed by a web view step.
	 * 
	 * @param json
	 * @throws JSONException
	 */
	private void interstitialBanner(JSONObject json) throws JSONException {
		// Create image step
		ImageStep imageStep = createImageStep(String.valueOf(1));
		imageStep.setImageUrl(json.getString(ResponseKey.IMAGE_URL));

		// Create web view step
		WebViewStep webViewStep = createWebViewStep(String.valueOf(2));
		webViewStep.setHtmlUrl(json.getString(ResponseKey.HTML_URL));

		// Create steps hierarchy
		imageStep.setNextStepId(String.valueOf(2));
		// The image step links to the web view step both by id "2" and by reference. Both must
		// match that step.
		imageStep.setNextStep(webViewStep);

		// Add steps to banner
		mBanner.setFirstStepId(String.valueOf(1));
		// The first step id must equal the image step's id "1".
		mBanner.addStep(imageStep);
		mBanner.addStep(webViewStep);
		mBanner.setHasCloseButton(true);
		// Full screen makes Dispatcher open it in D360BannerActivity.
		mBanner.setIsFullScreen(true);
	}

	/**
	 * This banner has an image, no close button and is not full screen. If
	 * the image is clicked, the click link is opened.
	 * 
	 * @param json
	 * @throws JSONException
	 */
	private void imageWithClickLinkBanner(JSONObject json) throws JSONException {
		OnClickOpenExternalUrl click = new OnClickOpenExternalUrl(json.getString(ResponseKey.CLICK_URL), mBanner);

		// Create image step
		ImageStep imageStep = createImageStep(String.valueOf(1));
		imageStep.setImageUrl(json.getString(ResponseKey.IMAGE_URL));
		imageStep.setOnClickImageListener(click);

		// Add steps to hierarchy
		mBanner.setFirstStepId(String.valueOf(1));
		mBanner.addStep(imageStep);
		mBanner.setHasCloseButton(false);
		// Not full screen, so Dispatcher displays it in the root view container.
		mBanner.setIsFullScreen(false);
	}

	@Override
	public Banner getBanner() {
		// Every call sends a new request and adds to the same banner object.
		requestBanner();
		return mBanner;
	}

	/**
	 * 
	 * Defines static response field names for banner responses.
	 * 
	 * @exclude
	 * 
	 */
	class ResponseKey {

		/**
		 * Banner response status
		 * {@value de.d360.android.sdk.v2.banner.provider.MiyukiProvider.ResponseKey#STATUS}.
		 */
		public static final String STATUS = "status";

		/**
		 * Banner campaign identification
		 * {@value de.d360.android.sdk.v2.banner.provider.MiyukiProvider.ResponseKey#CAMPAIGN_ID}.
		 */
		public static final String CAMPAIGN_ID = "campaign_id";

		/**
		 * Small image banner response field
		 * {@value de.d360.android.sdk.v2.banner.provider.MiyukiProvider.ResponseKey#IMAGE_URL}.
		 */
		public static final String IMAGE_URL = "image_url";

		/**
		 * Small image banner click response field
		 * {@value de.d360.android.sdk.v2.banner.provider.MiyukiProvider.ResponseKey#CLICK_URL}.
		 */
		public static final String CLICK_URL = "click_url";

		/**
		 * Interstitial banner response field
		 * {@value de.d360.android.sdk.v2.banner.provider.MiyukiProvider.ResponseKey#HTML_URL}.
		 */
		public static final String HTML_URL = "html_url";

		/**
		 * Default private constructor to prevent instantiation
		 */
		@SuppressWarnings("unused")
		private ResponseKey() {

		};
	}

	/**
	 * Compared with the status field. "empty" means there is no banner to show.
	 */
	class ResponseValue {
		
		/**
		 * Response string values from miyuki getters.
		 * {@value de.d360.android.sdk.v2.banner.provider.MiyukiProvider.ResponseValue#EMPTY}.
		 */
		public static final String EMPTY = "empty";
		
		/**
		 * Default private constructor to prevent instantiation
		 */
		@SuppressWarnings("unused")
		private ResponseValue() {

		};
	}

}

/*
 * Stores banner settings received in a client config update. parseParamsPayload reads source,
 * placement, campaign URL, rotation behaviour and service credentials from the params object,
 * filling defaults for the rotation settings. validate requires source, placement and URL. execute
 * writes one record through the banner data source and raises a banner-parameters-updated event
 * only when a record comes back.
 */
package de.d360.android.sdk.v2.actions;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.storage.db.datasource.BannerDataSource;
import de.d360.android.sdk.v2.utils.D360Log;

import org.json.JSONObject;

/**
 * Update Banner Config action.
 */
public class UpdateBannerConfig extends AbstractUpdateClientConfigAction {
	public static final String DEFAULT_ROTATION_ON_EMPTY = "close";
	public static final boolean DEFAULT_ROTATION_ON_FOCUS_ENABLED = true;
	
	private String bannerSource = null;
	private String bannerPlacement = null;
	private String bannerExternalCampaignUrl = null;
	private boolean bannerRotationOnFocusEnabled = true;
	private String bannerRotationOnEmpty = null;
	private String bannerServiceAuthUser = null;
	private String bannerServiceAuthPass = null;

	public UpdateBannerConfig(JSONObject payload, JSONObject context) {
		super(payload,context);
	}
	
	@Override
	protected boolean parseParamsPayload(JSONObject params) {
		boolean result = true;
		if(params != null) {
			bannerSource = params.optString("banner.source",null);
			bannerPlacement = params.optString("banner.placement",null);
			bannerExternalCampaignUrl = params.optString("banner.external.campaign.url",null);
			// Missing keys fall back to rotation on focus enabled and to "close" for the empty
			// case.
			bannerRotationOnFocusEnabled = params.optBoolean("banner.rotation.onfocus.enabled",DEFAULT_ROTATION_ON_FOCUS_ENABLED);
			bannerRotationOnEmpty = params.optString("banner.rotation.onempty",DEFAULT_ROTATION_ON_EMPTY);
			// With no fallback given, optString returns an empty string for a missing key, so
			// these two are never null, unlike the three required fields.
			bannerServiceAuthUser = params.optString("banner.service.auth.user");
			bannerServiceAuthPass = params.optString("banner.service.auth.pass");
		} else {
			// A null params object fails parsing.
			result = false;
		}
		return result;
	}
	
	@Override
	public boolean validate() {
		// Rotation and credential fields are not checked, since they always hold a value after
		// parsing.
		return (bannerSource != null && bannerPlacement != null && bannerExternalCampaignUrl !=null);
	}

	@Override
	public boolean execute() {
		D360Log.i("(UpdateBannerConfig#execute()) " +
				"saving banner parameters");
		boolean syncBannerDatasourceResult = false;
		// The focus flag is stored as the string "true" or "false". A null result from create
		// means nothing was saved, so no event fires and execute returns false.
		if(BannerDataSource.getInstance().create(bannerSource,
                bannerPlacement,
                bannerExternalCampaignUrl,
                Boolean.toString(bannerRotationOnFocusEnabled),
				bannerRotationOnEmpty,
                bannerServiceAuthUser,
                bannerServiceAuthPass) != null) {
			syncBannerDatasourceResult = true;
			// The event carries the banner settings but not the credentials.
			D360Events.getInstance().bannerParametersUpdated(bannerSource,bannerPlacement,bannerExternalCampaignUrl,bannerRotationOnFocusEnabled, bannerRotationOnEmpty);
		}
		return syncBannerDatasourceResult;
	}
}

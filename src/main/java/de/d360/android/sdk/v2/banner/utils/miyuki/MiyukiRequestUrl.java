package de.d360.android.sdk.v2.banner.utils.miyuki;

import de.d360.android.sdk.v2.D360ConfigContext;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.sdk.D360Config;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;

/**
 * The campaign URL of a banner with the ids of this app instance in place of its placeholders.
 */
public class MiyukiRequestUrl {

	public static final String VARIABLE_DEVICE_ID = "#deviceId#";
	public static final String VARIABLE_PERSON_ID = "#personId#";

	private BannerModel mBannerModel;
	private String mAppInstanceId;
	private String mDeviceId;
	private String mPersonId;

	public MiyukiRequestUrl(BannerModel bannerModel, D360ConfigContext config, DeviceInfo deviceInfo) {
		this.mBannerModel = bannerModel;
	}

	public void setAppInstanceId(String appInstanceId) {
		this.mAppInstanceId = appInstanceId;
	}

	public void setDeviceId(String deviceId) {
		this.mDeviceId = deviceId;
	}

	/**
	 * Ids must be set before parsePlaceholders; an unset id yields an empty string, not "null".
	 */
	public void setPersonId(String personId) {
		this.mPersonId = personId;
	}

	/**
	 * An id that is not known yet leaves its placeholder empty.
	 */
	public String parsePlaceholders() {
		// Every occurrence of each placeholder is replaced, in this order, so an id whose text
		// contains a later placeholder would be replaced again. For example, "x?d=#deviceId#" with
		// no device id gives "x?d=". A null campaign URL throws NullPointerException.
		return mBannerModel.getExternalCampaignUrl()
				.replace(D360Config.VARIABLE_APP_INSTANCE, valueOf(mAppInstanceId))
				.replace(VARIABLE_DEVICE_ID, valueOf(mDeviceId))
				.replace(VARIABLE_PERSON_ID, valueOf(mPersonId));
	}

	private static String valueOf(String id) {
		return (id != null) ? id : "";
	}
}

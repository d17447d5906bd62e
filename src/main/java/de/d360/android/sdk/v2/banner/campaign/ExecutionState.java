/*
 * ExecutionState is a mutable record of one banner's lifecycle flags and identifiers, set
 * piecemeal through its setters. decorateEventDataSection copies that state into an event's JSON
 * data section. The flags are always written, while the string identifiers appear only when they
 * have been set.
 */
package de.d360.android.sdk.v2.banner.campaign;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @exclude
 * 
 */
public class ExecutionState {

	/**
	 * All six flags start false and are always serialized, so an untouched state still reports
	 * every flag as false.
	 */
	private boolean mBannerLoaded = false;
	private boolean mBannerOpened = false;
	private boolean mBannerClosed = false;
	private boolean mBannerFailedToLoad = false;
	private boolean mBannerLeftApplication = false;
	private boolean mBannerClicked = false;
	/**
	 * A null string means "unknown" and leaves the key out of the JSON entirely rather than
	 * writing a JSON null.
	 */
	private String mRequestUrl = null;
	private String mBannerId = null;

	private String mCampaignId = null;
	private String mSenderId = null;
	private String mAnnouncerNotificationId = null;
	private String mNotificationId = null;
	private String mOverlayId = null;
	

	public boolean isBannerLoaded() {
		return mBannerLoaded;
	}

	public void setBannerLoaded(boolean mBannerLoaded) {
		this.mBannerLoaded = mBannerLoaded;
	}

	public boolean isBannerOpened() {
		return mBannerOpened;
	}

	public void setBannerOpened(boolean mBannerOpened) {
		this.mBannerOpened = mBannerOpened;
	}

	public boolean isBannerClosed() {
		return mBannerClosed;
	}

	public void setBannerClosed(boolean mBannerClosed) {
		this.mBannerClosed = mBannerClosed;
	}

	public boolean isBannerFailedToLoad() {
		return mBannerFailedToLoad;
	}

	public void setBannerFailedToLoad(boolean mBannerFailedToLoad) {
		this.mBannerFailedToLoad = mBannerFailedToLoad;
	}

	public boolean isBannerLeftApplication() {
		return mBannerLeftApplication;
	}

	public void setBannerLeftApplication(boolean mBannerLeftApplication) {
		this.mBannerLeftApplication = mBannerLeftApplication;
	}

	public boolean isBannerClicked() {
		return mBannerClicked;
	}

	public void setBannerClicked(boolean mBannerClicked) {
		this.mBannerClicked = mBannerClicked;
	}

	public String getBannerId() {
		return mBannerId;
	}

	public void setBannerId(String bannerId) {
		this.mBannerId = bannerId;
	}

	public String getCampaignId() {
		return mCampaignId;
	}

	public void setCampaignId(String mCampaignId) {
		this.mCampaignId = mCampaignId;
	}

	public String getSenderId() {
		return mSenderId;
	}

	public void setSenderId(String mSenderId) {
		this.mSenderId = mSenderId;
	}	
	
	public String getAnnouncerNotificationId() {
		return mAnnouncerNotificationId;
	}

	public void setAnnouncerNotificationId(String announcerNotificationId) {
		this.mAnnouncerNotificationId = announcerNotificationId;
	}
	
	public String getNotificationId() {
		return mNotificationId;
	}

	public void setNotificationId(String mNotificationId) {
		this.mNotificationId = mNotificationId;
	}
	
	public String getOverlayId() {
		return mOverlayId;
	}

	public void setOverlayId(String mOverlayId) {
		this.mOverlayId = mOverlayId;
	}
	
	public String getRequestUrl() {
		return mRequestUrl ;
	}

	public void setRequestUrl(String url) {
		this.mRequestUrl = url;
	}
	
	/**
	 * Only not null values
	 * 
	 * @param json
	 * @param key
	 * @param value
	 * @throws JSONException
	 */
	private void addNotNullStringValue(JSONObject json, String key, String value) throws JSONException {
		// Only null is skipped: an empty string is still written as a key with an empty value.
		if (value != null)
			json.put(key, value);
	}

	/**
	 * Writes into the caller's object and returns that same object. JSONObject.put replaces any
	 * existing key with the same name. For example, if only the banner id "x" has been set, the
	 * result gains the six boolean keys plus bannerId "x" and nothing else.
	 */
	public JSONObject decorateEventDataSection(JSONObject json) throws JSONException {
		json.put("bannerLoaded", isBannerLoaded());
		json.put("bannerOpened", isBannerOpened());
		json.put("bannerClosed", isBannerClosed());
		json.put("bannerClicked", isBannerClicked());
		json.put("bannerFailedToLoad", isBannerFailedToLoad());
		json.put("bannerLeftApplication", isBannerLeftApplication());
		// The JSON key names here differ from the field names, for example mRequestUrl is written
		// as "requestUrl", so any consumer must match these literals.
		addNotNullStringValue(json, "bannerId", getBannerId());
		addNotNullStringValue(json, "campaignId", getCampaignId());
		addNotNullStringValue(json, "senderId", getSenderId());
		addNotNullStringValue(json, "announcerNotificationId", getAnnouncerNotificationId());
		addNotNullStringValue(json, "notificationId", getNotificationId());
		addNotNullStringValue(json, "overlayId", getOverlayId());
		addNotNullStringValue(json, "requestUrl", getRequestUrl());
		return json;
	}
}

/*
 * Holds one queued asset entry: a file id, click and close actions with their values, display
 * timing, campaign and notification ids, presentation settings, banner data, callback strings and
 * a context string. Fields are filled through setters and read back through getters, and the
 * setters treat inputs in three ways. Action and value setters turn the text "null" into a real
 * null. Id setters ignore null and keep their previous value. All other setters store what they
 * get. toString reads every field except createdAt through its getter and joins them into a single
 * line.
 */
package de.d360.android.sdk.v2.storage.db.model;

public class AssetQueueModel  extends AbstractModel {

	private long fileId;
	private String closeAction;
	private String closeValue;
	private String clickAction;
	private String clickValue;
	
	private String displayAt;
	/**
	 * Stays 0 until setIndirectTimeout is called; the setter stores any long, negatives included.
	 */
	private long indirectTimeout = 0;
	
	private long createdAt;
	
	/**
	 * These id fields start as "" and their setters skip null, so their getters return "" rather
	 * than null when nothing was set.
	 */
	private String overlayId 		= "";
	private String campaignId 		= "";
	private String campaignStepId 	= "";
	private String senderId 		= "";
	private String notificationId 	= "";
	
	private String announcerNotificationId	= "";
	
	private String fullCampaignStepId		= "";
	
	/**
	 * Starts as "", but setFullscreen stores null as given. The same holds for scaleMode, the
	 * banner fields, the callbacks and campaignContext, so their getters can return null.
	 */
	private String fullscreen				= "";
	/**
	 * -1 until set; the setter stores any int without a range check.
	 */
	private int backgroundColor				= -1;
	private String scaleMode				= "";
	
	private String bannerSource				= "";
	private String bannerExternalCampaignUrl = "";
	
	private String campaignOpenCallback		= "";
	private String campaignClickCallback	= "";
	private String campaignCloseCallback	= "";
	
	private String campaignContext			= "";
	
	
	public long getFileId() {
		return fileId;
	}
	public void setFileId(long fileId) {
		this.fileId = fileId;
	}
	public String getCloseAction() {
		// The getter repeats the setter's check and writes the result back into the field. The
		// match is exact and case-sensitive: "null" becomes null, but "NULL" or " null" are kept
		// as text.
		if(closeAction != null && closeAction.equals("null")) closeAction = null;
		return closeAction;
	}
	public void setCloseAction(String closeAction) {
		// This setter and the other action and value setters store a real null for the text
		// "null". For example, setCloseAction("null") followed by getCloseAction() returns null,
		// not the four-letter string.
		if(closeAction != null && closeAction.equals("null")) closeAction = null;
		this.closeAction = closeAction;
	}
	public String getCloseValue() {
		if(closeValue != null && closeValue.equals("null")) closeValue = null;
		return closeValue;
	}
	public void setCloseValue(String closeValue) {
		if(closeValue != null && closeValue.equals("null")) closeValue = null;
		this.closeValue = closeValue;
	}
	public String getClickAction() {
		if(clickAction != null && clickAction.equals("null")) clickAction = null;
		return clickAction;
	}
	public void setClickAction(String clickAction) {
		if(clickAction != null && clickAction.equals("null")) clickAction = null;
		this.clickAction = clickAction;
	}
	public String getClickValue() {
		if(clickValue != null && clickValue.equals("null")) clickValue = null;
		return clickValue;
	}
	public void setClickValue(String clickValue) {
		if(clickValue != null && clickValue.equals("null")) clickValue = null;
		this.clickValue = clickValue;
	}
	public String getDisplayAt() {
		return displayAt;
	}
	public void setDisplayAt(String displayAt) {
		this.displayAt = displayAt;
	}
	public long getIndirectTimeout() {
		return indirectTimeout;
	}
	public void setIndirectTimeout(long indirectTimeout) {
		this.indirectTimeout = indirectTimeout;
	}
	public long getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}
	public String getOverlayId() {
		return overlayId;
	}
	public void setOverlayId(String overlayId) {
		// A null argument leaves the field unchanged, so setOverlayId(null) after
		// setOverlayId("a") still gives "a". The other id setters down to setFullCampaignStepId
		// work the same way.
		if(overlayId != null) this.overlayId = overlayId;
	}
	public String getSenderId() {
		return senderId;
	}
	public void setSenderId(String senderId) {
		if(senderId != null) this.senderId = senderId;
	}
	public String getCampaignId() {
		return campaignId;
	}
	public void setCampaignId(String campaignId) {
		if(campaignId != null) this.campaignId = campaignId;
	}
	public String getCampaignStepId() {
		return campaignStepId;
	}
	public void setCampaignStepId(String campaignStepId) {
		if(campaignStepId != null) this.campaignStepId = campaignStepId;
	}
	
	public String getNotificationId() {
		return notificationId;
	}
	public void setNotificationId(String notificationId) {
		if(notificationId != null) this.notificationId = notificationId;
	}
	public String getAnnouncerNotificationId() {
		return announcerNotificationId;
	}
	public void setAnnouncerNotificationId(String announcerNotificationId) {
		if(announcerNotificationId != null) this.announcerNotificationId = announcerNotificationId;
	}
	
	public String getFullCampaignStepId() {
		return fullCampaignStepId;
	}
	public void setFullCampaignStepId(String fullCampaignStepId) {
		if(fullCampaignStepId != null) this.fullCampaignStepId = fullCampaignStepId;
	}
	public String getFullscreen() {
		return fullscreen;
	}
	public void setFullscreen(String fullscreen) {
		// No null guard here, unlike the id setters above.
		this.fullscreen = fullscreen;
	}
	public int getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public String getScaleMode() {
		return scaleMode;
	}
	public void setScaleMode(String scaleMode) {
		this.scaleMode = scaleMode;
	}
	public String getBannerSource() {
		return bannerSource;
	}
	public void setBannerSource(String bannerSource) {
		this.bannerSource = bannerSource;
	}
	public String getBannerExternalCampaignUrl() {
		return bannerExternalCampaignUrl;
	}
	public void setBannerExternalCampaignUrl(String bannerExternalCampaignUrl) {
		this.bannerExternalCampaignUrl = bannerExternalCampaignUrl;
	}
	public String getCampaignOpenCallback() {
		return campaignOpenCallback;
	}
	public void setCampaignOpenCallback(String campaignOpenCallback) {
		this.campaignOpenCallback = campaignOpenCallback;
	}
	public String getCampaignClickCallback() {
		return campaignClickCallback;
	}
	public void setCampaignClickCallback(String campaignClickCallback) {
		this.campaignClickCallback = campaignClickCallback;
	}
	public String getCampaignCloseCallback() {
		return campaignCloseCallback;
	}
	public void setCampaignCloseCallback(String campaignCloseCallback) {
		this.campaignCloseCallback = campaignCloseCallback;
	}
	public String getCampaignContext() {
		return campaignContext;
	}
	public void setCampaignContext(String campaignContext) {
		this.campaignContext = campaignContext;
	}
	
	/**
	 * Final, so subclasses cannot change this format.
	 */
	@Override
	public final String toString() {
		// Every value comes from its getter, so action and value fields holding "null" print as
		// null. The banner URL appears under the label "bannerUrl", and createdAt is not printed.
		return "id: " + this.getId() + 
				", fileId: " + this.getFileId() + 
				", closeAction: " + this.getCloseAction() +
				", closeValue: " + this.getCloseValue() +
				", clickAction: " + this.getClickAction() +
				", clickValue: " + this.getClickValue() +
				", displayAt: " + this.getDisplayAt() +
				", indirectTimeout: " + this.getIndirectTimeout() +
				", overlayId: " + this.getOverlayId() +
				", senderId: " + this.getSenderId() +
				", campaignId: " + this.getCampaignId() +
				", campaignStepId: " + this.getCampaignStepId() +
				", notificationId: " + this.getNotificationId() +
				", announcerNotificationId: " + this.getAnnouncerNotificationId() +
				", fullCampaignStepId: " + this.getFullCampaignStepId() +
				", fullscreen: " + this.getFullscreen() +
				", backgroundColor: " + this.getBackgroundColor() +
				", scaleMode: " + this.getScaleMode() +
				", bannerSource: " + this.getBannerSource() +
				", bannerUrl: " + this.getBannerExternalCampaignUrl() +
				", campaignOpenCallback: " + this.getCampaignOpenCallback() +
				", campaignClickCallback: " + this.getCampaignClickCallback() +
				", campaignCloseCallback: " + this.getCampaignCloseCallback() +
				", campaignContext: " + this.getCampaignContext()
				;
	}

}

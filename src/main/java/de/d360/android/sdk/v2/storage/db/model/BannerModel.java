/*
 * Holds one banner row as plain strings read and written through getters and setters, with the id
 * coming from AbstractModel. Every value, including both rotation settings, is kept as text rather
 * than as a boolean, so any caller that needs a flag has to parse it.
 */
package de.d360.android.sdk.v2.storage.db.model;

/**
 * A banner configuration for one placement, as the client config gave it.
 */
public class BannerModel extends AbstractModel {

	private String source;
	private String placement;
	private String externalCampaignUrl;
	private String rotationOnFocusEnabled;
	private String rotationOnEmpty;
	private String authUser;
	/**
	 * Both credential fields are stored exactly as given, with no encoding or check in this class.
	 */
	private String authPass;

	/**
	 * No setter validates or trims its value, and null is accepted and returned unchanged.
	 */
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }

	public String getPlacement() { return placement; }
	public void setPlacement(String placement) { this.placement = placement; }

	public String getExternalCampaignUrl() { return externalCampaignUrl; }
	public void setExternalCampaignUrl(String url) { this.externalCampaignUrl = url; }

	/**
	 * "true" or "false", as stored.
	 */
	public String getRotationOnFocusEnabled() { return rotationOnFocusEnabled; }
	public void setRotationOnFocusEnabled(String enabled) { this.rotationOnFocusEnabled = enabled; }

	public String getRotationOnEmpty() { return rotationOnEmpty; }
	public void setRotationOnEmpty(String rotationOnEmpty) { this.rotationOnEmpty = rotationOnEmpty; }

	public String getAuthUser() { return authUser; }
	public void setAuthUser(String authUser) { this.authUser = authUser; }

	public String getAuthPass() { return authPass; }
	public void setAuthPass(String authPass) { this.authPass = authPass; }
}

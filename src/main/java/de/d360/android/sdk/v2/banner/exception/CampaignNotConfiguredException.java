package de.d360.android.sdk.v2.banner.exception;

/**
 * Thrown when a banner step lacks what it needs to be shown, such as its URL.
 */
public class CampaignNotConfiguredException extends Exception {

	/**
	 * This is a checked exception, so every display call must catch it or declare it; the steps
	 * catch it and report an ERROR event.
	 */
	public CampaignNotConfiguredException(String message) {
		super(message);
	}
}

package de.d360.android.sdk.v2;

/**
 * Ids of integer resources, not the integers themselves; read the value behind each with
 * Resources.getInteger.
 */
public final class R$integer {
	public static final int abc_config_activityDefaultDur;
	public static final int abc_config_activityShortDur;
	public static final int abc_max_action_buttons;
	public static final int cancel_button_image_alpha;
	public static final int google_play_services_version;
	public static final int status_bar_notification_info_maxnum;
	
	public R$integer() {
	}

	static  {
		abc_config_activityDefaultDur = 2131361793;
		abc_config_activityShortDur = 2131361792;
		abc_max_action_buttons = 2131361796;
		cancel_button_image_alpha = 2131361795;
		google_play_services_version = 2131361797;
		status_bar_notification_info_maxnum = 2131361794;
	}
}

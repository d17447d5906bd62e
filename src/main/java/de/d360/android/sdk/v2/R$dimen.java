package de.d360.android.sdk.v2;

/**
 * Holds the dimension resource ids for this package as int fields. Each value is a key into the
 * compiled resource table, not a size in pixels or dp, so the size itself must be read through the
 * Resources of a Context.
 */
public final class R$dimen {
	/**
	 * These fields are final but have no initializer, so they are not compile-time constants.
	 * Other classes read them at run time instead of copying the number, and none can serve as a
	 * switch case label.
	 */
	public static final int abc_action_bar_content_inset_material;
	public static final int abc_action_bar_default_height_material;
	public static final int abc_action_bar_default_padding_end_material;
	public static final int abc_action_bar_default_padding_start_material;
	public static final int abc_action_bar_icon_vertical_padding_material;
	public static final int abc_action_bar_overflow_padding_end_material;
	public static final int abc_action_bar_overflow_padding_start_material;
	public static final int abc_action_bar_progress_bar_size;
	public static final int abc_action_bar_stacked_max_height;
	public static final int abc_action_bar_stacked_tab_max_width;
	public static final int abc_action_bar_subtitle_bottom_margin_material;
	public static final int abc_action_bar_subtitle_top_margin_material;
	public static final int abc_action_button_min_height_material;
	public static final int abc_action_button_min_width_material;
	public static final int abc_action_button_min_width_overflow_material;
	public static final int abc_alert_dialog_button_bar_height;
	public static final int abc_button_inset_horizontal_material;
	public static final int abc_button_inset_vertical_material;
	public static final int abc_button_padding_horizontal_material;
	public static final int abc_button_padding_vertical_material;
	public static final int abc_config_prefDialogWidth;
	public static final int abc_control_corner_material;
	public static final int abc_control_inset_material;
	public static final int abc_control_padding_material;
	public static final int abc_dialog_list_padding_vertical_material;
	public static final int abc_dialog_min_width_major;
	public static final int abc_dialog_min_width_minor;
	public static final int abc_dialog_padding_material;
	public static final int abc_dialog_padding_top_material;
	public static final int abc_disabled_alpha_material_dark;
	public static final int abc_disabled_alpha_material_light;
	public static final int abc_dropdownitem_icon_width;
	public static final int abc_dropdownitem_text_padding_left;
	public static final int abc_dropdownitem_text_padding_right;
	public static final int abc_edit_text_inset_bottom_material;
	public static final int abc_edit_text_inset_horizontal_material;
	public static final int abc_edit_text_inset_top_material;
	/**
	 * Like the alpha entries, this is still an id. The value it names must be fetched from
	 * resources, never used directly as an elevation or fraction.
	 */
	public static final int abc_floating_window_z;
	public static final int abc_list_item_padding_horizontal_material;
	public static final int abc_panel_menu_list_width;
	public static final int abc_search_view_preferred_width;
	public static final int abc_search_view_text_min_width;
	public static final int abc_switch_padding;
	public static final int abc_text_size_body_1_material;
	public static final int abc_text_size_body_2_material;
	public static final int abc_text_size_button_material;
	public static final int abc_text_size_caption_material;
	public static final int abc_text_size_display_1_material;
	public static final int abc_text_size_display_2_material;
	public static final int abc_text_size_display_3_material;
	public static final int abc_text_size_display_4_material;
	public static final int abc_text_size_headline_material;
	public static final int abc_text_size_large_material;
	public static final int abc_text_size_medium_material;
	public static final int abc_text_size_menu_material;
	public static final int abc_text_size_small_material;
	public static final int abc_text_size_subhead_material;
	public static final int abc_text_size_subtitle_material_toolbar;
	public static final int abc_text_size_title_material;
	public static final int abc_text_size_title_material_toolbar;
	public static final int dialog_fixed_height_major;
	public static final int dialog_fixed_height_minor;
	public static final int dialog_fixed_width_major;
	public static final int dialog_fixed_width_minor;
	public static final int disabled_alpha_material_dark;
	public static final int disabled_alpha_material_light;
	public static final int highlight_alpha_material_colored;
	public static final int highlight_alpha_material_dark;
	public static final int highlight_alpha_material_light;
	public static final int notification_large_icon_height;
	public static final int notification_large_icon_width;
	public static final int notification_subtext_size;
	
	/**
	 * Every member is static; the constructor holds no state and does nothing.
	 */
	public R$dimen() {
	}

	static  {
		// Each blank final must be assigned exactly once in this block, or the class does not
		// compile. The 72 values cover 2131296256 through 2131296327 with each number used once; a
		// repeated value would make two names resolve to the same resource. The order of these
		// assignments differs from the declaration order and carries no meaning.
		abc_action_bar_content_inset_material = 2131296298;
		abc_action_bar_default_height_material = 2131296297;
		abc_action_bar_default_padding_end_material = 2131296300;
		abc_action_bar_default_padding_start_material = 2131296299;
		abc_action_bar_icon_vertical_padding_material = 2131296301;
		abc_action_bar_overflow_padding_end_material = 2131296306;
		abc_action_bar_overflow_padding_start_material = 2131296305;
		abc_action_bar_progress_bar_size = 2131296264;
		abc_action_bar_stacked_max_height = 2131296263;
		abc_action_bar_stacked_tab_max_width = 2131296262;
		abc_action_bar_subtitle_bottom_margin_material = 2131296303;
		abc_action_bar_subtitle_top_margin_material = 2131296302;
		abc_action_button_min_height_material = 2131296309;
		abc_action_button_min_width_material = 2131296308;
		abc_action_button_min_width_overflow_material = 2131296307;
		abc_alert_dialog_button_bar_height = 2131296288;
		abc_button_inset_horizontal_material = 2131296276;
		abc_button_inset_vertical_material = 2131296275;
		abc_button_padding_horizontal_material = 2131296278;
		abc_button_padding_vertical_material = 2131296277;
		abc_config_prefDialogWidth = 2131296261;
		abc_control_corner_material = 2131296281;
		abc_control_inset_material = 2131296279;
		abc_control_padding_material = 2131296280;
		abc_dialog_list_padding_vertical_material = 2131296289;
		abc_dialog_min_width_major = 2131296290;
		abc_dialog_min_width_minor = 2131296291;
		abc_dialog_padding_material = 2131296286;
		abc_dialog_padding_top_material = 2131296287;
		// This and disabled_alpha_material_dark further down are separate ids with different
		// values (2131296327 and 2131296257), so swapping one name for the other changes which
		// resource is read.
		abc_disabled_alpha_material_dark = 2131296327;
		abc_disabled_alpha_material_light = 2131296326;
		abc_dropdownitem_icon_width = 2131296270;
		abc_dropdownitem_text_padding_left = 2131296268;
		abc_dropdownitem_text_padding_right = 2131296269;
		abc_edit_text_inset_bottom_material = 2131296284;
		abc_edit_text_inset_horizontal_material = 2131296282;
		abc_edit_text_inset_top_material = 2131296283;
		abc_floating_window_z = 2131296325;
		abc_list_item_padding_horizontal_material = 2131296304;
		abc_panel_menu_list_width = 2131296265;
		abc_search_view_preferred_width = 2131296267;
		abc_search_view_text_min_width = 2131296266;
		abc_switch_padding = 2131296285;
		abc_text_size_body_1_material = 2131296319;
		abc_text_size_body_2_material = 2131296318;
		abc_text_size_button_material = 2131296321;
		abc_text_size_caption_material = 2131296320;
		abc_text_size_display_1_material = 2131296313;
		abc_text_size_display_2_material = 2131296312;
		abc_text_size_display_3_material = 2131296311;
		abc_text_size_display_4_material = 2131296310;
		abc_text_size_headline_material = 2131296314;
		abc_text_size_large_material = 2131296322;
		abc_text_size_medium_material = 2131296323;
		abc_text_size_menu_material = 2131296317;
		abc_text_size_small_material = 2131296324;
		abc_text_size_subhead_material = 2131296316;
		abc_text_size_subtitle_material_toolbar = 2131296296;
		abc_text_size_title_material = 2131296315;
		abc_text_size_title_material_toolbar = 2131296295;
		dialog_fixed_height_major = 2131296273;
		dialog_fixed_height_minor = 2131296274;
		dialog_fixed_width_major = 2131296271;
		dialog_fixed_width_minor = 2131296272;
		disabled_alpha_material_dark = 2131296257;
		disabled_alpha_material_light = 2131296256;
		highlight_alpha_material_colored = 2131296260;
		highlight_alpha_material_dark = 2131296259;
		highlight_alpha_material_light = 2131296258;
		notification_large_icon_height = 2131296293;
		notification_large_icon_width = 2131296292;
		notification_subtext_size = 2131296294;
	}
}

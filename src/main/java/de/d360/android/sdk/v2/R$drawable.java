package de.d360.android.sdk.v2;

/**
 * Drawable resource ids, one int per image or state list. Pass a field to the resource APIs to
 * obtain a Drawable; the int alone is only a key into the compiled table.
 */
public final class R$drawable {
	/**
	 * As in the other id classes here, these finals get their values in the static block below.
	 * Callers load them at run time and cannot use them as switch case labels.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha;
	public static final int abc_action_bar_item_background_material;
	public static final int abc_btn_borderless_material;
	public static final int abc_btn_check_material;
	public static final int abc_btn_check_to_on_mtrl_000;
	public static final int abc_btn_check_to_on_mtrl_015;
	public static final int abc_btn_colored_material;
	public static final int abc_btn_default_mtrl_shape;
	public static final int abc_btn_radio_material;
	public static final int abc_btn_radio_to_on_mtrl_000;
	public static final int abc_btn_radio_to_on_mtrl_015;
	public static final int abc_btn_rating_star_off_mtrl_alpha;
	public static final int abc_btn_rating_star_on_mtrl_alpha;
	public static final int abc_btn_switch_to_on_mtrl_00001;
	public static final int abc_btn_switch_to_on_mtrl_00012;
	public static final int abc_cab_background_internal_bg;
	public static final int abc_cab_background_top_material;
	public static final int abc_cab_background_top_mtrl_alpha;
	public static final int abc_control_background_material;
	public static final int abc_dialog_material_background_dark;
	public static final int abc_dialog_material_background_light;
	public static final int abc_edit_text_material;
	public static final int abc_ic_ab_back_mtrl_am_alpha;
	public static final int abc_ic_clear_mtrl_alpha;
	public static final int abc_ic_commit_search_api_mtrl_alpha;
	public static final int abc_ic_go_search_api_mtrl_alpha;
	public static final int abc_ic_menu_copy_mtrl_am_alpha;
	public static final int abc_ic_menu_cut_mtrl_alpha;
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha;
	public static final int abc_ic_menu_paste_mtrl_am_alpha;
	public static final int abc_ic_menu_selectall_mtrl_alpha;
	public static final int abc_ic_menu_share_mtrl_alpha;
	public static final int abc_ic_search_api_mtrl_alpha;
	public static final int abc_ic_voice_search_api_mtrl_alpha;
	public static final int abc_item_background_holo_dark;
	public static final int abc_item_background_holo_light;
	public static final int abc_list_divider_mtrl_alpha;
	public static final int abc_list_focused_holo;
	public static final int abc_list_longpressed_holo;
	public static final int abc_list_pressed_holo_dark;
	public static final int abc_list_pressed_holo_light;
	public static final int abc_list_selector_background_transition_holo_dark;
	public static final int abc_list_selector_background_transition_holo_light;
	public static final int abc_list_selector_disabled_holo_dark;
	public static final int abc_list_selector_disabled_holo_light;
	public static final int abc_list_selector_holo_dark;
	public static final int abc_list_selector_holo_light;
	public static final int abc_menu_hardkey_panel_mtrl_mult;
	public static final int abc_popup_background_mtrl_mult;
	public static final int abc_ratingbar_full_material;
	public static final int abc_spinner_mtrl_am_alpha;
	public static final int abc_spinner_textfield_background_material;
	public static final int abc_switch_thumb_material;
	public static final int abc_switch_track_mtrl_alpha;
	public static final int abc_tab_indicator_material;
	public static final int abc_tab_indicator_mtrl_alpha;
	public static final int abc_text_cursor_material;
	public static final int abc_textfield_activated_mtrl_alpha;
	public static final int abc_textfield_default_mtrl_alpha;
	public static final int abc_textfield_search_activated_mtrl_alpha;
	public static final int abc_textfield_search_default_mtrl_alpha;
	public static final int abc_textfield_search_material;
	public static final int btn_close;
	public static final int cast_ic_notification_0;
	public static final int cast_ic_notification_1;
	public static final int cast_ic_notification_2;
	public static final int cast_ic_notification_connecting;
	public static final int cast_ic_notification_on;
	public static final int common_full_open_on_phone;
	public static final int common_ic_googleplayservices;
	public static final int common_signin_btn_icon_dark;
	public static final int common_signin_btn_icon_disabled_dark;
	public static final int common_signin_btn_icon_disabled_focus_dark;
	public static final int common_signin_btn_icon_disabled_focus_light;
	public static final int common_signin_btn_icon_disabled_light;
	public static final int common_signin_btn_icon_focus_dark;
	public static final int common_signin_btn_icon_focus_light;
	public static final int common_signin_btn_icon_light;
	public static final int common_signin_btn_icon_normal_dark;
	public static final int common_signin_btn_icon_normal_light;
	public static final int common_signin_btn_icon_pressed_dark;
	public static final int common_signin_btn_icon_pressed_light;
	public static final int common_signin_btn_text_dark;
	public static final int common_signin_btn_text_disabled_dark;
	public static final int common_signin_btn_text_disabled_focus_dark;
	public static final int common_signin_btn_text_disabled_focus_light;
	public static final int common_signin_btn_text_disabled_light;
	public static final int common_signin_btn_text_focus_dark;
	public static final int common_signin_btn_text_focus_light;
	public static final int common_signin_btn_text_light;
	public static final int common_signin_btn_text_normal_dark;
	public static final int common_signin_btn_text_normal_light;
	public static final int common_signin_btn_text_pressed_dark;
	public static final int common_signin_btn_text_pressed_light;
	public static final int ic_plusone_medium_off_client;
	public static final int ic_plusone_small_off_client;
	public static final int ic_plusone_standard_off_client;
	public static final int ic_plusone_tall_off_client;
	public static final int notification_template_icon_bg;
	public static final int powered_by_google_dark;
	public static final int powered_by_google_light;
	
	/**
	 * Every member is static; nothing is kept per instance.
	 */
	public R$drawable() {
	}

	static  {
		// Assignments run once, top to bottom, when the class is first initialized. The values are
		// not one dense range: 2130837505 through 2130837566 are consecutive, then the next value
		// jumps to 2130837587 for btn_close. Nothing may be computed from a neighbour's id.
		abc_ab_share_pack_mtrl_alpha = 2130837505;
		abc_action_bar_item_background_material = 2130837506;
		abc_btn_borderless_material = 2130837507;
		abc_btn_check_material = 2130837508;
		// The name suffixes are not offsets: _000 and _015 map to 2130837509 and 2130837510, one
		// apart rather than fifteen.
		abc_btn_check_to_on_mtrl_000 = 2130837509;
		abc_btn_check_to_on_mtrl_015 = 2130837510;
		abc_btn_colored_material = 2130837511;
		abc_btn_default_mtrl_shape = 2130837512;
		abc_btn_radio_material = 2130837513;
		abc_btn_radio_to_on_mtrl_000 = 2130837514;
		abc_btn_radio_to_on_mtrl_015 = 2130837515;
		abc_btn_rating_star_off_mtrl_alpha = 2130837516;
		abc_btn_rating_star_on_mtrl_alpha = 2130837517;
		// Likewise 00001 and 00012 map to 2130837518 and 2130837519, so no intermediate id can be
		// reached by adding to the first.
		abc_btn_switch_to_on_mtrl_00001 = 2130837518;
		abc_btn_switch_to_on_mtrl_00012 = 2130837519;
		abc_cab_background_internal_bg = 2130837520;
		abc_cab_background_top_material = 2130837521;
		abc_cab_background_top_mtrl_alpha = 2130837522;
		abc_control_background_material = 2130837523;
		abc_dialog_material_background_dark = 2130837524;
		abc_dialog_material_background_light = 2130837525;
		abc_edit_text_material = 2130837526;
		abc_ic_ab_back_mtrl_am_alpha = 2130837527;
		abc_ic_clear_mtrl_alpha = 2130837528;
		abc_ic_commit_search_api_mtrl_alpha = 2130837529;
		abc_ic_go_search_api_mtrl_alpha = 2130837530;
		abc_ic_menu_copy_mtrl_am_alpha = 2130837531;
		abc_ic_menu_cut_mtrl_alpha = 2130837532;
		abc_ic_menu_moreoverflow_mtrl_alpha = 2130837533;
		abc_ic_menu_paste_mtrl_am_alpha = 2130837534;
		abc_ic_menu_selectall_mtrl_alpha = 2130837535;
		abc_ic_menu_share_mtrl_alpha = 2130837536;
		abc_ic_search_api_mtrl_alpha = 2130837537;
		abc_ic_voice_search_api_mtrl_alpha = 2130837538;
		abc_item_background_holo_dark = 2130837539;
		abc_item_background_holo_light = 2130837540;
		abc_list_divider_mtrl_alpha = 2130837541;
		abc_list_focused_holo = 2130837542;
		abc_list_longpressed_holo = 2130837543;
		abc_list_pressed_holo_dark = 2130837544;
		abc_list_pressed_holo_light = 2130837545;
		abc_list_selector_background_transition_holo_dark = 2130837546;
		abc_list_selector_background_transition_holo_light = 2130837547;
		abc_list_selector_disabled_holo_dark = 2130837548;
		abc_list_selector_disabled_holo_light = 2130837549;
		abc_list_selector_holo_dark = 2130837550;
		abc_list_selector_holo_light = 2130837551;
		abc_menu_hardkey_panel_mtrl_mult = 2130837552;
		abc_popup_background_mtrl_mult = 2130837553;
		abc_ratingbar_full_material = 2130837554;
		abc_spinner_mtrl_am_alpha = 2130837555;
		abc_spinner_textfield_background_material = 2130837556;
		abc_switch_thumb_material = 2130837557;
		abc_switch_track_mtrl_alpha = 2130837558;
		abc_tab_indicator_material = 2130837559;
		abc_tab_indicator_mtrl_alpha = 2130837560;
		abc_text_cursor_material = 2130837561;
		abc_textfield_activated_mtrl_alpha = 2130837562;
		abc_textfield_default_mtrl_alpha = 2130837563;
		abc_textfield_search_activated_mtrl_alpha = 2130837564;
		abc_textfield_search_default_mtrl_alpha = 2130837565;
		abc_textfield_search_material = 2130837566;
		btn_close = 2130837587;
		cast_ic_notification_0 = 2130837623;
		cast_ic_notification_1 = 2130837624;
		cast_ic_notification_2 = 2130837625;
		cast_ic_notification_connecting = 2130837626;
		cast_ic_notification_on = 2130837627;
		common_full_open_on_phone = 2130837647;
		common_ic_googleplayservices = 2130837648;
		// The common_signin_btn_ group runs from 2130837649 through 2130837672, 24 consecutive ids
		// for the 24 names here. Even so, treat each as an opaque value rather than a base plus an
		// index.
		common_signin_btn_icon_dark = 2130837649;
		common_signin_btn_icon_disabled_dark = 2130837650;
		common_signin_btn_icon_disabled_focus_dark = 2130837651;
		common_signin_btn_icon_disabled_focus_light = 2130837652;
		common_signin_btn_icon_disabled_light = 2130837653;
		common_signin_btn_icon_focus_dark = 2130837654;
		common_signin_btn_icon_focus_light = 2130837655;
		common_signin_btn_icon_light = 2130837656;
		common_signin_btn_icon_normal_dark = 2130837657;
		common_signin_btn_icon_normal_light = 2130837658;
		common_signin_btn_icon_pressed_dark = 2130837659;
		common_signin_btn_icon_pressed_light = 2130837660;
		common_signin_btn_text_dark = 2130837661;
		common_signin_btn_text_disabled_dark = 2130837662;
		common_signin_btn_text_disabled_focus_dark = 2130837663;
		common_signin_btn_text_disabled_focus_light = 2130837664;
		common_signin_btn_text_disabled_light = 2130837665;
		common_signin_btn_text_focus_dark = 2130837666;
		common_signin_btn_text_focus_light = 2130837667;
		common_signin_btn_text_light = 2130837668;
		common_signin_btn_text_normal_dark = 2130837669;
		common_signin_btn_text_normal_light = 2130837670;
		common_signin_btn_text_pressed_dark = 2130837671;
		common_signin_btn_text_pressed_light = 2130837672;
		ic_plusone_medium_off_client = 2130837709;
		ic_plusone_small_off_client = 2130837710;
		ic_plusone_standard_off_client = 2130837711;
		ic_plusone_tall_off_client = 2130837712;
		// This value, 2130837790, is larger than those of the two entries after it, so the file is
		// not sorted by id. Always look an id up by name, never by its position in this list.
		notification_template_icon_bg = 2130837790;
		powered_by_google_dark = 2130837734;
		powered_by_google_light = 2130837735;
	}
}

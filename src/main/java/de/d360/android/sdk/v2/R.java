package de.d360.android.sdk.v2;

/**
 * The SDK's resource ids; the values are those of the app's resource table (pinned in
 * res/values/public.xml where the SDK uses them).
 */
public final class R {

	/**
	 * Holds the dimension resource ids for this package as int fields. Each value is a key into the
	 * compiled resource table, not a size in pixels or dp, so the size itself must be read through the
	 * Resources of a Context.
	 */
	public static final class dimen {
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
		public dimen() {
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

	/**
	 * Drawable resource ids, one int per image or state list. Pass a field to the resource APIs to
	 * obtain a Drawable; the int alone is only a key into the compiled table.
	 */
	public static final class drawable {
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
		public drawable() {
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

	/**
	 * View and item ids. Calls such as findViewById take these values, and each one names a single
	 * entry in the resource table.
	 */
	public static final class id {
		/**
		 * No field here has an initializer, so each is a blank final set once in the static block.
		 * Callers read the value at run time and cannot put it in a switch case label.
		 */
		public static final int action0;
		public static final int action_bar;
		public static final int action_bar_activity_content;
		public static final int action_bar_container;
		public static final int action_bar_root;
		public static final int action_bar_spinner;
		public static final int action_bar_subtitle;
		public static final int action_bar_title;
		public static final int action_context_bar;
		public static final int action_divider;
		public static final int action_menu_divider;
		public static final int action_menu_presenter;
		public static final int action_mode_bar;
		public static final int action_mode_bar_stub;
		public static final int action_mode_close_button;
		public static final int activity_chooser_view_content;
		public static final int adjust_height;
		public static final int adjust_width;
		public static final int alertTitle;
		/**
		 * always, never and ifRoom are plain ids like every other field here. Their names do not make
		 * them flags, and combining them with bitwise operators yields a number that need not be any
		 * id.
		 */
		public static final int always;
		public static final int banner_activity_layout;
		public static final int banner_fragment_layout;
		public static final int beginning;
		public static final int book_now;
		public static final int buttonPanel;
		public static final int buyButton;
		public static final int buy_now;
		public static final int buy_with;
		public static final int buy_with_google;
		public static final int cancel_action;
		public static final int cast_notification_id;
		public static final int checkbox;
		public static final int chronometer;
		public static final int classic;
		public static final int collapseActionView;
		public static final int contentPanel;
		public static final int custom;
		public static final int customPanel;
		public static final int d360ProgressBar;
		public static final int decor_content_parent;
		public static final int default_activity_button;
		public static final int disableHome;
		public static final int donate_with;
		public static final int donate_with_google;
		public static final int edit_query;
		public static final int end;
		public static final int end_padder;
		public static final int expand_activities_button;
		public static final int expanded_menu;
		public static final int google_wallet_classic;
		public static final int google_wallet_grayscale;
		public static final int google_wallet_monochrome;
		public static final int grayscale;
		public static final int holo_dark;
		public static final int holo_light;
		public static final int home;
		public static final int homeAsUp;
		public static final int hybrid;
		public static final int icon;
		public static final int ifRoom;
		public static final int image;
		public static final int info;
		public static final int line1;
		public static final int line3;
		public static final int listMode;
		public static final int list_item;
		public static final int loading_progressbar;
		public static final int logo_only;
		public static final int match_parent;
		public static final int media_actions;
		public static final int middle;
		public static final int monochrome;
		public static final int multiply;
		public static final int never;
		public static final int none;
		public static final int normal;
		public static final int overlayImageLayout;
		public static final int overlayImageView;
		public static final int overlayRelativeLayout;
		public static final int parentPanel;
		public static final int production;
		public static final int progress_circular;
		public static final int progress_horizontal;
		public static final int radio;
		public static final int sandbox;
		public static final int satellite;
		public static final int screen;
		public static final int scrollView;
		public static final int search_badge;
		public static final int search_bar;
		public static final int search_button;
		public static final int search_close_btn;
		public static final int search_edit_frame;
		public static final int search_go_btn;
		public static final int search_mag_icon;
		public static final int search_plate;
		public static final int search_src_text;
		public static final int search_voice_btn;
		public static final int select_dialog_listview;
		public static final int selectionDetails;
		public static final int shortcut;
		public static final int showCustom;
		public static final int showHome;
		public static final int showTitle;
		public static final int slide;
		public static final int split_action_bar;
		public static final int src_atop;
		public static final int src_in;
		public static final int src_over;
		public static final int status_bar_latest_event_content;
		public static final int strict_sandbox;
		public static final int submit_area;
		public static final int tabMode;
		public static final int terrain;
		public static final int test;
		public static final int text;
		public static final int text2;
		public static final int textSpacerNoButtons;
		public static final int time;
		public static final int title;
		public static final int title_template;
		public static final int topPanel;
		public static final int up;
		public static final int useLogo;
		public static final int withText;
		public static final int wrap_content;

		/**
		 * Nothing to construct; every member is static.
		 */
		public id() {
		}

		static  {
			// The 126 values lie between 2131427328 (home) and 2131427533 (overlayImageView), a span
			// of 206 numbers, so most of that span is not used by this class. Code must not assume
			// that a nearby number belongs to a field here. The assignments follow the names, not the
			// numbers.
			action0 = 2131427517;
			action_bar = 2131427424;
			action_bar_activity_content = 2131427331;
			action_bar_container = 2131427423;
			action_bar_root = 2131427419;
			action_bar_spinner = 2131427330;
			action_bar_subtitle = 2131427396;
			action_bar_title = 2131427395;
			action_context_bar = 2131427425;
			action_divider = 2131427521;
			action_menu_divider = 2131427333;
			action_menu_presenter = 2131427334;
			action_mode_bar = 2131427421;
			action_mode_bar_stub = 2131427420;
			action_mode_close_button = 2131427397;
			activity_chooser_view_content = 2131427398;
			adjust_height = 2131427363;
			adjust_width = 2131427364;
			alertTitle = 2131427408;
			always = 2131427355;
			banner_activity_layout = 2131427487;
			banner_fragment_layout = 2131427501;
			beginning = 2131427360;
			book_now = 2131427377;
			buttonPanel = 2131427414;
			buyButton = 2131427374;
			buy_now = 2131427378;
			buy_with = 2131427379;
			buy_with_google = 2131427380;
			cancel_action = 2131427518;
			cast_notification_id = 2131427337;
			checkbox = 2131427416;
			chronometer = 2131427524;
			classic = 2131427384;
			collapseActionView = 2131427356;
			contentPanel = 2131427409;
			custom = 2131427413;
			customPanel = 2131427412;
			d360ProgressBar = 2131427531;
			decor_content_parent = 2131427422;
			default_activity_button = 2131427401;
			disableHome = 2131427343;
			donate_with = 2131427381;
			donate_with_google = 2131427382;
			edit_query = 2131427426;
			end = 2131427361;
			end_padder = 2131427529;
			expand_activities_button = 2131427399;
			expanded_menu = 2131427415;
			google_wallet_classic = 2131427385;
			google_wallet_grayscale = 2131427386;
			google_wallet_monochrome = 2131427387;
			grayscale = 2131427388;
			holo_dark = 2131427368;
			holo_light = 2131427369;
			home = 2131427328;
			homeAsUp = 2131427344;
			hybrid = 2131427365;
			icon = 2131427403;
			ifRoom = 2131427357;
			image = 2131427400;
			info = 2131427528;
			line1 = 2131427522;
			line3 = 2131427526;
			listMode = 2131427340;
			list_item = 2131427402;
			loading_progressbar = 2131427488;
			logo_only = 2131427383;
			match_parent = 2131427376;
			media_actions = 2131427520;
			middle = 2131427362;
			monochrome = 2131427389;
			multiply = 2131427350;
			never = 2131427358;
			none = 2131427345;
			normal = 2131427341;
			// overlayImageLayout, overlayImageView and overlayRelativeLayout hold 2131427532,
			// 2131427533 and 2131427530. The numeric order differs from the name order, so position in
			// this list says nothing about an id.
			overlayImageLayout = 2131427532;
			overlayImageView = 2131427533;
			overlayRelativeLayout = 2131427530;
			parentPanel = 2131427405;
			production = 2131427370;
			progress_circular = 2131427335;
			progress_horizontal = 2131427336;
			radio = 2131427418;
			sandbox = 2131427371;
			satellite = 2131427366;
			screen = 2131427351;
			scrollView = 2131427410;
			search_badge = 2131427428;
			search_bar = 2131427427;
			search_button = 2131427429;
			search_close_btn = 2131427434;
			search_edit_frame = 2131427430;
			search_go_btn = 2131427436;
			search_mag_icon = 2131427431;
			search_plate = 2131427432;
			search_src_text = 2131427433;
			search_voice_btn = 2131427437;
			select_dialog_listview = 2131427438;
			selectionDetails = 2131427375;
			shortcut = 2131427417;
			showCustom = 2131427346;
			showHome = 2131427347;
			showTitle = 2131427348;
			slide = 2131427390;
			split_action_bar = 2131427332;
			src_atop = 2131427352;
			src_in = 2131427353;
			src_over = 2131427354;
			status_bar_latest_event_content = 2131427519;
			strict_sandbox = 2131427372;
			submit_area = 2131427435;
			tabMode = 2131427342;
			terrain = 2131427367;
			test = 2131427373;
			text = 2131427527;
			text2 = 2131427525;
			textSpacerNoButtons = 2131427411;
			time = 2131427523;
			title = 2131427404;
			title_template = 2131427407;
			topPanel = 2131427406;
			up = 2131427329;
			useLogo = 2131427349;
			withText = 2131427359;
			wrap_content = 2131427339;
		}
	}

	/**
	 * Ids of integer resources, not the integers themselves; read the value behind each with
	 * Resources.getInteger.
	 */
	public static final class integer {
		public static final int abc_config_activityDefaultDur;
		public static final int abc_config_activityShortDur;
		public static final int abc_max_action_buttons;
		public static final int cancel_button_image_alpha;
		public static final int google_play_services_version;
		public static final int status_bar_notification_info_maxnum;

		public integer() {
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

	/**
	 * Unlike the other id classes here, these fields have constant initializers, so they are
	 * compile-time constants. Code compiled against them holds a copy of each number and must be
	 * rebuilt whenever a value changes.
	 */
	public static final class layout {
		/**
		 * The first 24 entries run from 2130903040 through 2130903063 without a gap. After that the
		 * ids jump (banner_activity is 2130903069), so none may be derived from another.
		 */
		public static final int abc_action_bar_title_item = 2130903040;
		public static final int abc_action_bar_up_container = 2130903041;
		public static final int abc_action_bar_view_list_nav_layout = 2130903042;
		public static final int abc_action_menu_item_layout = 2130903043;
		public static final int abc_action_menu_layout = 2130903044;
		public static final int abc_action_mode_bar = 2130903045;
		public static final int abc_action_mode_close_item_material = 2130903046;
		public static final int abc_activity_chooser_view = 2130903047;
		public static final int abc_activity_chooser_view_list_item = 2130903048;
		public static final int abc_alert_dialog_material = 2130903049;
		public static final int abc_dialog_title_material = 2130903050;
		public static final int abc_expanded_menu_layout = 2130903051;
		public static final int abc_list_menu_item_checkbox = 2130903052;
		public static final int abc_list_menu_item_icon = 2130903053;
		public static final int abc_list_menu_item_layout = 2130903054;
		public static final int abc_list_menu_item_radio = 2130903055;
		public static final int abc_popup_menu_item_layout = 2130903056;
		public static final int abc_screen_content_include = 2130903057;
		public static final int abc_screen_simple = 2130903058;
		public static final int abc_screen_simple_overlay_action_mode = 2130903059;
		public static final int abc_screen_toolbar = 2130903060;
		public static final int abc_search_dropdown_item_icons_2line = 2130903061;
		public static final int abc_search_view = 2130903062;
		public static final int abc_select_dialog_material = 2130903063;
		public static final int banner_activity = 2130903069;
		public static final int fragment_banner = 2130903079;
		public static final int notification_media_action = 2130903089;
		public static final int notification_media_cancel_action = 2130903090;
		public static final int notification_template_big_media = 2130903091;
		public static final int notification_template_big_media_narrow = 2130903092;
		public static final int notification_template_lines = 2130903093;
		public static final int notification_template_media = 2130903094;
		public static final int notification_template_part_chronometer = 2130903095;
		public static final int notification_template_part_time = 2130903096;
		public static final int overlay_activity = 2130903097;
		public static final int overlay_image_activity = 2130903098;
		public static final int select_dialog_item_material = 2130903111;
		public static final int select_dialog_multichoice_material = 2130903112;
		public static final int select_dialog_singlechoice_material = 2130903113;
		public static final int support_simple_spinner_dropdown_item = 2130903133;

		public layout() {
		}
	}

	public static final class raw {
		/**
		 * Constant initializer, so callers embed this number at compile time.
		 */
		public static final int gtm_analytics = 2131099649;

		public raw() {
		}
	}

	public static final class string {
		public static final int d360_api_key = 2131493100;
		public static final int d360_gcm_sender = 2131493101;
		public static final int d360_app_env = 2131493102;
	}
}

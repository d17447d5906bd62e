package de.d360.android.sdk.v2;

/**
 * View and item ids. Calls such as findViewById take these values, and each one names a single
 * entry in the resource table.
 */
public final class R$id {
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
	public R$id() {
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

/*
 * Layout resource id constants used when inflating views, such as the progress and custom dialog
 * layouts in DialogFactory and the title bar in TitleBarAlertDialog.
 */
package unnamed;

public final class LayoutIds {

    public static final int custom_dialog;
    public static final int custom_dialog_stacked_buttons = 2130903071;
    public static final int page_header = 2130903099;
    public static final int page_header_without_divider = 2130903100;
    public static final int progress_dialog = 2130903110;
    public static final int telekom_progress_dialog;
    public static final int title_bar_activity = 2130903137;
    public static final int title_bar_activity_with_cosmote_dashboard_button_and_telekom_progress = 2130903138;
    public static final int title_bar_activity_with_dashboard_button_and_telekom_progress = 2130903139;
    public static final int title_bar_activity_with_progress = 2130903140;
    public static final int title_bar_dialog;

    static {
        // Values assigned in this block are not compile-time constants, so users read them at run
        // time instead of having them inlined.
        custom_dialog = 2130903070;
        telekom_progress_dialog = 2130903134;
        title_bar_dialog = 2130903141;
    }
}

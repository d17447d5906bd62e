/*
 * View id constants looked up with findViewById in DialogFactory and TitleBarAlertDialog. The ones
 * assigned in the static block are read at run time rather than inlined, and the layouts must
 * contain the ids each caller expects.
 */
package unnamed;

public final class ViewIds {

    public static final int button1;
    public static final int button2;
    public static final int close;
    public static final int custom_alert_dialog = 2131427489;
    public static final int icon;
    public static final int message;
    public static final int page_header;
    public static final int title;
    public static final int title_dashboard_button = 2131427611;
    public static final int title_menu_button = 2131427506;
    public static final int title_progress_indicator = 2131427507;

    static {
        button1 = 2131427491;
        button2 = 2131427492;
        close = 2131427493;
        icon = 2131427403;
        message = 2131427490;
        page_header = 2131427534;
        title = 2131427404;
    }
}

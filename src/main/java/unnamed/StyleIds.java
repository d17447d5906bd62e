/*
 * Style and theme resource id constants passed to platform calls that take a style id, such as the
 * Dialog constructors in DialogFactory and TitleBarAlertDialog and the text appearance change in
 * TitleBarAlertDialog.onCreate. The platform resolves them in the app's resources, so each value
 * must match a style in the built package.
 */
package unnamed;

public final class StyleIds {

    /**
     * Initialized values like this one are compile-time constants, copied into each using class
     * when it compiles, so a change needs those classes recompiled.
     */
    public static final int AlertDialog = 2131558732;
    public static final int CosmroTheme = 2131558745;
    public static final int TelekomActionBar = 2131558731;
    public static final int TelekomTheme = 2131558742;
    public static final int TelekomThemeBase = 2131558740;
    /**
     * Assigned in the static block, so it is not a constant variable and users read the current
     * field value at run time. DialogFactory.createCustomDialog and the TitleBarAlertDialog
     * constructor pass it as the dialog theme.
     */
    public static final int TelekomTheme_Dialog_Alert;
    public static final int TelekomTheme_Splash = 2131558743;
    public static final int TelekomTheme_WithActionBar = 2131558741;
    public static final int TextAppearance = 2131558705;
    public static final int TextAppearance_Inverse = 2131558706;
    public static final int TextAppearance_Inverse_Large = 2131558708;
    public static final int TextAppearance_Inverse_Medium = 2131558710;
    public static final int TextAppearance_Inverse_Small = 2131558712;
    public static final int TextAppearance_Inverse_Tiny = 2131558714;
    public static final int TextAppearance_Large = 2131558707;
    /**
     * Also assigned in the static block and read at run time; TitleBarAlertDialog.onCreate applies
     * it to the message text.
     */
    public static final int TextAppearance_Medium;
    public static final int TextAppearance_Small = 2131558711;
    public static final int TextAppearance_Tiny = 2131558713;
    public static final int Widget = 2131558715;
    public static final int Widget_AbsListView = 2131558718;
    public static final int Widget_Button = 2131558721;
    public static final int Widget_Button_Cosmote = 2131558737;
    public static final int Widget_Button_Green = 2131558723;
    public static final int Widget_Button_Large = 2131558722;
    public static final int Widget_Button_Magenta = 2131558724;
    public static final int Widget_Button_Red = 2131558725;
    public static final int Widget_CompoundButton = 2131558728;
    public static final int Widget_CompoundButton_CheckBox = 2131558729;
    public static final int Widget_CompoundButton_CheckBox_Cosmote = 2131558738;
    public static final int Widget_CompoundButton_RadioButton = 2131558730;
    public static final int Widget_EditText = 2131558717;
    public static final int Widget_ExpandableListView = 2131558720;
    public static final int Widget_ExpandableListViewGreen = 2131558736;
    public static final int Widget_ImageButton = 2131558726;
    public static final int Widget_ImageButton_Cosmote = 2131558739;
    public static final int Widget_ImageButton_NoBackground = 2131558727;
    public static final int Widget_ListView = 2131558719;
    public static final int Widget_TextView = 2131558716;
    public static final int button_bar = 2131558746;
    public static final int button_bar_button = 2131558749;
    public static final int button_bar_gradient = 2131558747;
    public static final int button_bar_no_side_padding = 2131558748;
    public static final int edit_text_label = 2131558753;
    public static final int edit_text_label_padding = 2131558754;
    public static final int edit_text_single = 2131558751;
    public static final int edit_text_single_padding = 2131558752;
    public static final int fixed_width_button = 2131558755;
    public static final int horizontal_divider = 2131558750;
    public static final int list_button = 2131558756;
    public static final int no_background = 2131558757;
    public static final int windowTitle = 2131558733;
    public static final int windowTitleBackground = 2131558734;
    public static final int windowTitleBackgroundGreen = 2131558735;

    static {
        // Each blank final above gets exactly one assignment here, which the compiler requires
        // before class initialization ends.
        TelekomTheme_Dialog_Alert = 2131558744;
        TextAppearance_Medium = 2131558709;
    }
}

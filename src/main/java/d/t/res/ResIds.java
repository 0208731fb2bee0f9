/*
 * Holds only static final int constants, read elsewhere by name as plain identifiers, and has no
 * behavior. Each is a compile-time constant, so code that references one gets the value copied in
 * when it is compiled, and a changed value here takes effect there only after that code is
 * recompiled. The names appear in ASCII order, and the values rise strictly along with them, all
 * distinct and all below Integer.MAX_VALUE.
 */
package d.t.res;

/**
 * Resource ID constants.
 */
public final class ResIds {
    /**
     * The action_* names from action_bar to actions take consecutive values, one apart, from
     * 2131361825 to 2131361842.
     */
    public static final int action_bar = 2131361825;
    public static final int action_bar_activity_content = 2131361826;
    public static final int action_bar_container = 2131361827;
    public static final int action_bar_root = 2131361828;
    public static final int action_bar_spinner = 2131361829;
    public static final int action_bar_subtitle = 2131361830;
    public static final int action_bar_title = 2131361831;
    public static final int action_container = 2131361832;
    public static final int action_context_bar = 2131361833;
    public static final int action_divider = 2131361834;
    public static final int action_image = 2131361835;
    public static final int action_menu_divider = 2131361836;
    public static final int action_menu_presenter = 2131361837;
    public static final int action_mode_bar = 2131361838;
    public static final int action_mode_bar_stub = 2131361839;
    public static final int action_mode_close_button = 2131361840;
    public static final int action_text = 2131361841;
    public static final int actions = 2131361842;
    /**
     * The sequence skips 2131361843 here; gaps between neighbors occur throughout, so a value
     * cannot be derived from a name's position.
     */
    public static final int activity_chooser_view_content = 2131361844;
    public static final int add = 2131361852;
    public static final int alertTitle = 2131361858;
    public static final int async = 2131361874;
    public static final int blocking = 2131361903;
    public static final int bottom = 2131361905;
    public static final int buttonPanel = 2131361918;
    public static final int checkbox = 2131361930;
    public static final int chronometer = 2131361935;
    public static final int content = 2131361960;
    public static final int contentPanel = 2131361961;
    public static final int custom = 2131361976;
    public static final int customPanel = 2131361977;
    public static final int decor_content_parent = 2131361980;
    public static final int default_activity_button = 2131361981;
    public static final int edit_query = 2131361998;
    public static final int end = 2131362007;
    public static final int expand_activities_button = 2131362021;
    public static final int expanded_menu = 2131362022;
    public static final int forever = 2131362048;
    public static final int gone = 2131362087;
    public static final int group_divider = 2131362090;
    public static final int home = 2131362097;
    public static final int icon = 2131362102;
    public static final int icon_group = 2131362103;
    public static final int image = 2131362105;
    public static final int info = 2131362112;
    public static final int invisible = 2131362118;
    public static final int italic = 2131362119;
    /**
     * item1 through item8 run consecutively from 2131362120 to 2131362127, so itemN equals
     * 2131362119 plus N for N from 1 to 8.
     */
    public static final int item1 = 2131362120;
    public static final int item2 = 2131362121;
    public static final int item3 = 2131362122;
    public static final int item4 = 2131362123;
    public static final int item5 = 2131362124;
    public static final int item6 = 2131362125;
    public static final int item7 = 2131362126;
    public static final int item8 = 2131362127;
    public static final int item_touch_helper_previous_elevation = 2131362130;
    public static final int iv_panel = 2131362144;
    public static final int iv_panel_bg = 2131362145;
    public static final int left = 2131362167;
    /**
     * line1 and line3 have adjacent values, 2131362171 and 2131362172, with no constant between
     * them.
     */
    public static final int line1 = 2131362171;
    public static final int line3 = 2131362172;
    /**
     * listMode sorts before list_item because uppercase M precedes the underscore in ASCII, and
     * its value, 2131362179, is also the lower one.
     */
    public static final int listMode = 2131362179;
    public static final int list_item = 2131362180;
    public static final int message = 2131362229;
    public static final int multiply = 2131362235;
    public static final int nine_start = 2131362241;
    public static final int none = 2131362244;
    public static final int normal = 2131362245;
    /**
     * notification_background and the two notification_main_column names are three consecutive
     * values, 2131362247 to 2131362249.
     */
    public static final int notification_background = 2131362247;
    public static final int notification_main_column = 2131362248;
    public static final int notification_main_column_container = 2131362249;
    public static final int overlay = 2131362260;
    public static final int packed = 2131362261;
    public static final int parent = 2131362263;
    public static final int parentPanel = 2131362264;
    public static final int percent = 2131362267;
    public static final int progress_circular = 2131362283;
    public static final int progress_horizontal = 2131362284;
    public static final int radio = 2131362290;
    public static final int right = 2131362304;
    public static final int right_icon = 2131362306;
    public static final int right_side = 2131362308;
    public static final int screen = 2131362322;
    public static final int scrollIndicatorDown = 2131362324;
    public static final int scrollIndicatorUp = 2131362325;
    public static final int scrollView = 2131362326;
    /**
     * The ten search_* names from search_badge to search_voice_btn are consecutive, 2131362328
     * through 2131362337.
     */
    public static final int search_badge = 2131362328;
    public static final int search_bar = 2131362329;
    public static final int search_button = 2131362330;
    public static final int search_close_btn = 2131362331;
    public static final int search_edit_frame = 2131362332;
    public static final int search_go_btn = 2131362333;
    public static final int search_mag_icon = 2131362334;
    public static final int search_plate = 2131362335;
    public static final int search_src_text = 2131362336;
    public static final int search_voice_btn = 2131362337;
    public static final int select_dialog_listview = 2131362351;
    public static final int shortcut = 2131362359;
    public static final int spacer = 2131362382;
    public static final int split_action_bar = 2131362384;
    /**
     * spread, spread_inside and the three src_* names form one consecutive run from 2131362385 to
     * 2131362389.
     */
    public static final int spread = 2131362385;
    public static final int spread_inside = 2131362386;
    public static final int src_atop = 2131362387;
    public static final int src_in = 2131362388;
    public static final int src_over = 2131362389;
    public static final int start = 2131362391;
    public static final int submenuarrow = 2131362417;
    public static final int submit_area = 2131362418;
    public static final int tabMode = 2131362436;
    /**
     * The three tag_* names are consecutive, 2131362437 to 2131362439, directly after tabMode at
     * 2131362436.
     */
    public static final int tag_transition_group = 2131362437;
    public static final int tag_unhandled_key_event_manager = 2131362438;
    public static final int tag_unhandled_key_listeners = 2131362439;
    /**
     * text, text2 and the two textSpacer names run consecutively from 2131362460 to 2131362463.
     */
    public static final int text = 2131362460;
    public static final int text2 = 2131362461;
    public static final int textSpacerNoButtons = 2131362462;
    public static final int textSpacerNoTitle = 2131362463;
    public static final int time = 2131362496;
    public static final int title = 2131362498;
    public static final int titleDividerNoCustom = 2131362499;
    public static final int title_template = 2131362504;
    public static final int top = 2131362511;
    public static final int topPanel = 2131362512;
    /**
     * The jump from topPanel at 2131362512 to tv_panel at 2131362692 is the widest gap in the
     * class.
     */
    public static final int tv_panel = 2131362692;
    public static final int tv_panel_title = 2131362693;
    public static final int uniform = 2131362709;
    public static final int up = 2131362711;
    /**
     * wrap and wrap_content are adjacent, 2131362784 and 2131362785, the largest values here.
     */
    public static final int wrap = 2131362784;
    public static final int wrap_content = 2131362785;
}

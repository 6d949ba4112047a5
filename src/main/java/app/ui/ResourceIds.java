/*
 * Holds 331 public static final int fields whose values form one unbroken run from 2131230720 to
 * 2131231050, with no value repeated. Names follow character-code order, with uppercase before
 * lowercase and a capital letter before an underscore. Each value equals 2131230720 plus the
 * field's zero-based position in that order. Most fields get their value in the declaration; 28
 * are blank finals that get theirs in the static initializer at the end, which runs once when the
 * class is initialized. There is no instance state and no method, so all use goes through the
 * static fields.
 */
package app.ui;

/**
 * Declared final, so it cannot be subclassed; with no declared constructor the implicit public
 * no-argument one exists, but an instance carries nothing.
 */
public final class ResourceIds {
    /**
     * Initialized in its declaration with a constant, so this is a constant variable. Code in
     * another class that names it gets the literal 2131230720 compiled in, can use it as a switch
     * case label, and does not cause this class to be initialized. A changed value here reaches
     * such code only after that code is recompiled.
     */
    public static final int ALT = 2131230720;
    public static final int CTRL = 2131230721;
    public static final int FUNCTION = 2131230722;
    public static final int META = 2131230723;
    public static final int SHIFT = 2131230724;
    public static final int SYM = 2131230725;
    /**
     * Lowercase names start here, after the six uppercase ones. This is index 6, so 2131230720 + 6
     * = 2131230726, which shows how value tracks position.
     */
    public static final int accessibility_action_clickable_span = 2131230726;
    public static final int accessibility_custom_action_0 = 2131230727;
    public static final int accessibility_custom_action_1 = 2131230728;
    public static final int accessibility_custom_action_10 = 2131230729;
    public static final int accessibility_custom_action_11 = 2131230730;
    public static final int accessibility_custom_action_12 = 2131230731;
    public static final int accessibility_custom_action_13 = 2131230732;
    public static final int accessibility_custom_action_14 = 2131230733;
    public static final int accessibility_custom_action_15 = 2131230734;
    public static final int accessibility_custom_action_16 = 2131230735;
    public static final int accessibility_custom_action_17 = 2131230736;
    public static final int accessibility_custom_action_18 = 2131230737;
    public static final int accessibility_custom_action_19 = 2131230738;
    /**
     * Numeric suffixes sort as characters, not as numbers, so action_2 comes after action_19 and
     * gets 2131230739, ten above action_10's 2131230729.
     */
    public static final int accessibility_custom_action_2 = 2131230739;
    public static final int accessibility_custom_action_20 = 2131230740;
    public static final int accessibility_custom_action_21 = 2131230741;
    public static final int accessibility_custom_action_22 = 2131230742;
    public static final int accessibility_custom_action_23 = 2131230743;
    public static final int accessibility_custom_action_24 = 2131230744;
    public static final int accessibility_custom_action_25 = 2131230745;
    public static final int accessibility_custom_action_26 = 2131230746;
    public static final int accessibility_custom_action_27 = 2131230747;
    public static final int accessibility_custom_action_28 = 2131230748;
    public static final int accessibility_custom_action_29 = 2131230749;
    public static final int accessibility_custom_action_3 = 2131230750;
    public static final int accessibility_custom_action_30 = 2131230751;
    public static final int accessibility_custom_action_31 = 2131230752;
    public static final int accessibility_custom_action_4 = 2131230753;
    public static final int accessibility_custom_action_5 = 2131230754;
    public static final int accessibility_custom_action_6 = 2131230755;
    public static final int accessibility_custom_action_7 = 2131230756;
    public static final int accessibility_custom_action_8 = 2131230757;
    public static final int accessibility_custom_action_9 = 2131230758;
    public static final int action0 = 2131230759;
    public static final int action_bar = 2131230760;
    public static final int action_bar_activity_content = 2131230761;
    public static final int action_bar_container = 2131230762;
    public static final int action_bar_root = 2131230763;
    public static final int action_bar_spinner = 2131230764;
    public static final int action_bar_subtitle = 2131230765;
    public static final int action_bar_title = 2131230766;
    public static final int action_container = 2131230767;
    public static final int action_context_bar = 2131230768;
    public static final int action_divider = 2131230769;
    public static final int action_image = 2131230770;
    public static final int action_menu_divider = 2131230771;
    public static final int action_menu_presenter = 2131230772;
    public static final int action_mode_bar = 2131230773;
    public static final int action_mode_bar_stub = 2131230774;
    public static final int action_mode_close_button = 2131230775;
    public static final int action_text = 2131230776;
    public static final int actions = 2131230777;
    public static final int activity_chooser_view_content = 2131230778;
    public static final int ad_external_link = 2131230779;
    public static final int ad_launch = 2131230780;
    public static final int ad_remaining = 2131230781;
    public static final int ad_skip_time = 2131230782;
    public static final int ad_text = 2131230783;
    public static final int add = 2131230784;
    public static final int adjust_height = 2131230785;
    public static final int adjust_width = 2131230786;
    public static final int album = 2131230787;
    public static final int alertTitle = 2131230788;
    public static final int all = 2131230789;
    public static final int always = 2131230790;
    /**
     * Blank final with no initializer here, so Java requires it to be assigned exactly once in the
     * static block below, or compilation fails. Its value there, 2131230791, and the next field's,
     * 2131230792, fill the gap between always (2131230790) and artist (2131230793), keeping the
     * run unbroken.
     */
    public static final int app_icon_notify_app;
    public static final int app_name_introder_row;
    public static final int artist = 2131230793;
    public static final int async = 2131230794;
    public static final int auto = 2131230795;
    public static final int banner_container = 2131230796;
    public static final int basic_controls = 2131230797;
    public static final int beginning = 2131230798;
    public static final int blocking = 2131230799;
    public static final int bottom = 2131230800;
    public static final int bottom_bar_background = 2131230801;
    public static final int bottom_bar_left = 2131230802;
    public static final int browser_actions_header_text = 2131230803;
    public static final int browser_actions_menu_item_icon = 2131230804;
    public static final int browser_actions_menu_item_text = 2131230805;
    public static final int browser_actions_menu_items = 2131230806;
    public static final int browser_actions_menu_view = 2131230807;
    public static final int btn_dialog_done = 2131230808;
    public static final int btn_dialog_more_apps = 2131230809;
    public static final int buttonPanel = 2131230810;
    public static final int cancel_action = 2131230811;
    /**
     * Sorts before cb_alert_password_setting because 'P' (0x50) precedes '_' (0x5F). These six
     * blank finals receive 2131230812 through 2131230817 in the static block, matching their slots
     * between cancel_action (2131230811) and center (2131230818).
     */
    public static final int cbPreventAppLockUninstallationSetting;
    public static final int cb_alert_password_setting;
    public static final int cb_app_lock_setting;
    public static final int cb_block_new_installation_setting;
    public static final int cb_intruder_act;
    public static final int cb_screen_saver_setting;
    public static final int center = 2131230818;
    public static final int center_horizontal = 2131230819;
    public static final int center_vertical = 2131230820;
    public static final int center_view = 2131230821;
    public static final int center_view_background = 2131230822;
    public static final int check = 2131230823;
    public static final int checkbox = 2131230824;
    public static final int checked = 2131230825;
    public static final int chronometer = 2131230826;
    public static final int clip_horizontal = 2131230827;
    public static final int clip_vertical = 2131230828;
    public static final int collapseActionView = 2131230829;
    public static final int content = 2131230830;
    public static final int contentPanel = 2131230831;
    public static final int custom = 2131230832;
    public static final int customPanel = 2131230833;
    public static final int dark = 2131230834;
    public static final int decor_content_parent = 2131230835;
    public static final int default_activity_button = 2131230836;
    public static final int dialog_button = 2131230837;
    public static final int disableHome = 2131230838;
    public static final int edit_query = 2131230839;
    public static final int embedded_transport_controls = 2131230840;
    public static final int end = 2131230841;
    public static final int end_padder = 2131230842;
    public static final int exo_ad_overlay = 2131230843;
    public static final int exo_artwork = 2131230844;
    public static final int exo_buffering = 2131230845;
    public static final int exo_content_frame = 2131230846;
    public static final int exo_controller = 2131230847;
    public static final int exo_controller_placeholder = 2131230848;
    public static final int exo_duration = 2131230849;
    public static final int exo_error_message = 2131230850;
    public static final int exo_ffwd = 2131230851;
    public static final int exo_next = 2131230852;
    public static final int exo_overlay = 2131230853;
    public static final int exo_pause = 2131230854;
    public static final int exo_play = 2131230855;
    public static final int exo_position = 2131230856;
    public static final int exo_prev = 2131230857;
    public static final int exo_progress = 2131230858;
    public static final int exo_progress_placeholder = 2131230859;
    public static final int exo_repeat_toggle = 2131230860;
    public static final int exo_rew = 2131230861;
    public static final int exo_shuffle = 2131230862;
    public static final int exo_shutter = 2131230863;
    public static final int exo_subtitles = 2131230864;
    public static final int exo_track_selection_view = 2131230865;
    public static final int exo_vr = 2131230866;
    public static final int expand_activities_button = 2131230867;
    public static final int expanded_menu = 2131230868;
    public static final int extra_controls = 2131230869;
    public static final int ffwd = 2131230870;
    public static final int fill = 2131230871;
    public static final int fill_horizontal = 2131230872;
    public static final int fill_vertical = 2131230873;
    public static final int fit = 2131230874;
    public static final int fixed_height = 2131230875;
    public static final int fixed_width = 2131230876;
    public static final int forever = 2131230877;
    public static final int full_transport_controls = 2131230878;
    public static final int fullscreen = 2131230879;
    public static final int give_suggestion_mail;
    public static final int group_divider = 2131230881;
    /**
     * Suffixes compare as text, so 250 and 280 come before 50 and 90. The values 2131230882 to
     * 2131230885 follow that text order, not the numeric part.
     */
    public static final int height_250 = 2131230882;
    public static final int height_280 = 2131230883;
    public static final int height_50 = 2131230884;
    public static final int height_90 = 2131230885;
    public static final int home = 2131230886;
    public static final int homeAsUp = 2131230887;
    public static final int icon = 2131230888;
    public static final int icon_group = 2131230889;
    public static final int icon_only = 2131230890;
    public static final int idAppInfo = 2131230891;
    public static final int ifRoom = 2131230892;
    public static final int image = 2131230893;
    public static final int imageView = 2131230894;
    public static final int info = 2131230895;
    /**
     * Unlike the inline fields, a blank final is not a constant variable. Another class reading it
     * triggers initialization of this class first, so the static block has already run when the
     * value is seen, and the field cannot serve as a switch case label.
     */
    public static final int intruders_recycler_view;
    public static final int italic = 2131230897;
    public static final int item_touch_helper_previous_elevation = 2131230898;
    public static final int ivIntruderPhotorow;
    public static final int iv_app_icon_lockscreen = 2131230900;
    public static final int iv_app_icon_row_apps;
    public static final int iv_app_icon_row_intruder;
    public static final int iv_app_lock_status;
    public static final int leave_feedback_google_play;
    public static final int left = 2131230905;
    public static final int light = 2131230906;
    public static final int line1 = 2131230907;
    public static final int line3 = 2131230908;
    public static final int listMode = 2131230909;
    public static final int list_item = 2131230910;
    public static final int ll = 2131230911;
    public static final int ll_activity_over_lockscreen = 2131230912;
    public static final int ll_cust_tasbeeh = 2131230913;
    public static final int ll_intru_title;
    public static final int lock_message_new_app;
    public static final int lockedapps_recycler_view = 2131230916;
    public static final int main_text = 2131230917;
    public static final int match_view = 2131230918;
    public static final int media_actions = 2131230919;
    public static final int message = 2131230920;
    public static final int middle = 2131230921;
    public static final int minimal_fullscreen = 2131230922;
    public static final int minimal_fullscreen_view = 2131230923;
    public static final int minimal_transport_controls = 2131230924;
    public static final int multiply = 2131230925;
    public static final int my_recycler_view = 2131230926;
    public static final int never = 2131230927;
    public static final int next = 2131230928;
    public static final int none = 2131230929;
    public static final int normal = 2131230930;
    public static final int not_lock_item_option = 2131230931;
    public static final int notification_background = 2131230932;
    public static final int notification_main_column = 2131230933;
    public static final int notification_main_column_container = 2131230934;
    public static final int off = 2131230935;
    public static final int on = 2131230936;
    public static final int one = 2131230937;
    public static final int os_bgimage_notif_bgimage = 2131230938;
    public static final int os_bgimage_notif_bgimage_align_layout = 2131230939;
    public static final int os_bgimage_notif_bgimage_right_aligned = 2131230940;
    public static final int os_bgimage_notif_body = 2131230941;
    public static final int os_bgimage_notif_title = 2131230942;
    public static final int overflow_hide = 2131230943;
    public static final int overflow_show = 2131230944;
    public static final int parentPanel = 2131230945;
    public static final int password_et_dialog = 2131230946;
    public static final int patternLockView = 2131230947;
    /**
     * A name that is a prefix of another sorts first, so this pair sits next to each other and
     * differs by one: 2131230947, then 2131230948.
     */
    public static final int patternLockView_ = 2131230948;
    public static final int pause = 2131230949;
    public static final int prev = 2131230950;
    public static final int privacy_policy_terms;
    public static final int progress = 2131230952;
    public static final int progress_bar = 2131230953;
    public static final int progress_circular = 2131230954;
    public static final int progress_horizontal = 2131230955;
    public static final int radio = 2131230956;
    public static final int rew = 2131230957;
    public static final int right = 2131230958;
    public static final int right_icon = 2131230959;
    public static final int right_side = 2131230960;
    public static final int rlTitleBar;
    public static final int rv_title_intruders;
    public static final int screen = 2131230963;
    /**
     * Sits between screen (2131230963) and scrollIndicatorDown (2131230965), because 'l' precedes
     * 'o'. The static block supplies the 2131230964 that closes that gap.
     */
    public static final int scrlv;
    public static final int scrollIndicatorDown = 2131230965;
    public static final int scrollIndicatorUp = 2131230966;
    public static final int scrollView = 2131230967;
    public static final int search_badge = 2131230968;
    public static final int search_bar = 2131230969;
    public static final int search_button = 2131230970;
    public static final int search_close_btn = 2131230971;
    public static final int search_edit_frame = 2131230972;
    public static final int search_go_btn = 2131230973;
    public static final int search_mag_icon = 2131230974;
    public static final int search_plate = 2131230975;
    public static final int search_src_text = 2131230976;
    public static final int search_voice_btn = 2131230977;
    public static final int select_dialog_listview = 2131230978;
    public static final int setting = 2131230979;
    public static final int settings = 2131230980;
    public static final int shareApp = 2131230981;
    public static final int shortcut = 2131230982;
    public static final int showCustom = 2131230983;
    public static final int showHome = 2131230984;
    public static final int showTitle = 2131230985;
    public static final int spacer = 2131230986;
    public static final int spherical_gl_surface_view = 2131230987;
    public static final int split_action_bar = 2131230988;
    public static final int src_atop = 2131230989;
    public static final int src_in = 2131230990;
    public static final int src_over = 2131230991;
    public static final int standard = 2131230992;
    public static final int start = 2131230993;
    public static final int status_bar_latest_event_content = 2131230994;
    public static final int sub_text = 2131230995;
    public static final int submenuarrow = 2131230996;
    public static final int submit_area = 2131230997;
    public static final int subtitle = 2131230998;
    public static final int surfaceView = 2131230999;
    public static final int surface_view = 2131231000;
    public static final int swipe_up_animation = 2131231001;
    public static final int tabMode = 2131231002;
    public static final int tag_accessibility_actions = 2131231003;
    public static final int tag_accessibility_clickable_spans = 2131231004;
    public static final int tag_accessibility_heading = 2131231005;
    public static final int tag_accessibility_pane_title = 2131231006;
    public static final int tag_screen_reader_focusable = 2131231007;
    public static final int tag_transition_group = 2131231008;
    public static final int tag_unhandled_key_event_manager = 2131231009;
    public static final int tag_unhandled_key_listeners = 2131231010;
    public static final int text = 2131231011;
    public static final int text2 = 2131231012;
    public static final int textSpacerNoButtons = 2131231013;
    public static final int textSpacerNoTitle = 2131231014;
    public static final int textureView = 2131231015;
    public static final int texture_view = 2131231016;
    public static final int time = 2131231017;
    public static final int time_current = 2131231018;
    public static final int time_end = 2131231019;
    public static final int time_interpunct = 2131231020;
    /**
     * time_intruder_row follows time_interpunct because 'r' comes after 'e' at the first
     * difference. Its static-block value 2131231021 lies between 2131231020 and title's
     * 2131231022.
     */
    public static final int time_intruder_row;
    public static final int title = 2131231022;
    public static final int titleDividerNoCustom = 2131231023;
    public static final int title_bar = 2131231024;
    public static final int title_bar_left = 2131231025;
    public static final int title_bar_right = 2131231026;
    public static final int title_template = 2131231027;
    public static final int title_text = 2131231028;
    public static final int title_text_dialog_password;
    public static final int top = 2131231030;
    public static final int topPanel = 2131231031;
    /**
     * Both of these sort ahead of tvBatteryPer because 'O' precedes 'P'. They take 2131231032 and
     * 2131231033 from the static block, while tvBatteryPer keeps 2131231034 inline.
     */
    public static final int tvAutoStartPermisssionTitl;
    public static final int tvBatteryOptimizationPermisssionTitl;
    public static final int tvBatteryPer = 2131231034;
    public static final int tvCatchIntruderDashAct;
    public static final int tvCurrentTime = 2131231036;
    public static final int tvPatternTitle = 2131231037;
    public static final int tvUninstallApp_setting = 2131231038;
    public static final int tv_app_name_row_apps;
    public static final int tv_change_password_setting;
    public static final int unchecked = 2131231041;
    public static final int uniform = 2131231042;
    public static final int up = 2131231043;
    public static final int useLogo = 2131231044;
    public static final int video_decoder_gl_surface_view = 2131231045;
    public static final int when_playing = 2131231046;
    public static final int wide = 2131231047;
    public static final int withText = 2131231048;
    public static final int wrap_content = 2131231049;
    /**
     * Last field, at index 330: 2131230720 + 330 = 2131231050, the top of the run. With no gaps,
     * the 331 fields hold 331 distinct values.
     */
    public static final int zoom = 2131231050;

    // Assigned here rather than inline, so these ids are not compile-time constants.
    static {
        // Runs once, during class initialization. Its assignments appear in the same order as the
        // blank finals are declared above, and each value still equals 2131230720 plus the field's
        // position in the full list. For example, app_icon_notify_app is at index 71, so
        // 2131230720 + 71 = 2131230791.
        app_icon_notify_app = 2131230791;
        app_name_introder_row = 2131230792;
        cbPreventAppLockUninstallationSetting = 2131230812;
        cb_alert_password_setting = 2131230813;
        cb_app_lock_setting = 2131230814;
        cb_block_new_installation_setting = 2131230815;
        cb_intruder_act = 2131230816;
        cb_screen_saver_setting = 2131230817;
        give_suggestion_mail = 2131230880;
        intruders_recycler_view = 2131230896;
        ivIntruderPhotorow = 2131230899;
        iv_app_icon_row_apps = 2131230901;
        iv_app_icon_row_intruder = 2131230902;
        iv_app_lock_status = 2131230903;
        leave_feedback_google_play = 2131230904;
        ll_intru_title = 2131230914;
        lock_message_new_app = 2131230915;
        privacy_policy_terms = 2131230951;
        rlTitleBar = 2131230961;
        rv_title_intruders = 2131230962;
        scrlv = 2131230964;
        time_intruder_row = 2131231021;
        title_text_dialog_password = 2131231029;
        tvAutoStartPermisssionTitl = 2131231032;
        tvBatteryOptimizationPermisssionTitl = 2131231033;
        tvCatchIntruderDashAct = 2131231035;
        tv_app_name_row_apps = 2131231039;
        // tv_change_password_setting is at index 320, so 2131230720 + 320 = 2131231040. Dropping
        // any assignment from this block, or repeating one, breaks Java's rule that a blank final
        // is assigned exactly once, and compilation fails.
        tv_change_password_setting = 2131231040;
    }
}

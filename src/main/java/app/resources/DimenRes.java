/*
 * Holds int identifiers for dimension entries as static constants, named by prefix group, for
 * other code to pass wherever such an identifier is expected. Most fields get their value in the
 * declaration, so they are compile-time constants that javac copies into each class that reads
 * them. The eleven fields declared without an initializer are assigned once each in the static
 * block and are read from this class at run time instead. There are no methods or mutable state,
 * and the static block only stores literals, so initializing the class depends on no other class.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; it declares no constructor, so Java supplies the
 * default public one.
 */
public final class DimenRes {

	/**
	 * The initializer is a constant expression, so the field is a compile-time constant: javac
	 * writes 2131099654 directly into any class that reads it. A changed value reaches those
	 * classes only after they are recompiled as well. The field may also serve as a switch case
	 * label or annotation element.
	 */
	public static final int abc_action_bar_content_inset_material = 2131099654;
	public static final int abc_action_bar_content_inset_with_nav = 2131099655;
	public static final int abc_action_bar_default_height_material = 2131099656;
	public static final int abc_action_bar_default_padding_end_material = 2131099657;
	public static final int abc_action_bar_default_padding_start_material = 2131099658;
	public static final int abc_action_bar_elevation_material = 2131099659;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131099660;
	public static final int abc_action_bar_overflow_padding_end_material = 2131099661;
	public static final int abc_action_bar_overflow_padding_start_material = 2131099662;
	public static final int abc_action_bar_stacked_tab_max_width = 2131099664;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131099665;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131099666;
	public static final int abc_action_button_min_height_material = 2131099667;
	public static final int abc_action_button_min_width_material = 2131099668;
	public static final int abc_action_button_min_width_overflow_material = 2131099669;
	public static final int abc_alert_dialog_button_bar_height = 2131099670;
	public static final int abc_alert_dialog_button_dimen = 2131099671;
	public static final int abc_button_inset_horizontal_material = 2131099672;
	public static final int abc_button_inset_vertical_material = 2131099673;
	public static final int abc_button_padding_horizontal_material = 2131099674;
	public static final int abc_button_padding_vertical_material = 2131099675;
	/**
	 * The jump from 2131099675 to 2131099678 leaves 2131099676 and 2131099677, which the static
	 * block gives to abc_cascading_menus_min_smallest_width and abc_config_prefDialogWidth.
	 */
	public static final int abc_control_corner_material = 2131099678;
	public static final int abc_control_inset_material = 2131099679;
	public static final int abc_control_padding_material = 2131099680;
	public static final int abc_dialog_corner_radius_material = 2131099681;
	public static final int abc_dialog_fixed_height_major = 2131099682;
	public static final int abc_dialog_fixed_height_minor = 2131099683;
	public static final int abc_dialog_fixed_width_major = 2131099684;
	public static final int abc_dialog_fixed_width_minor = 2131099685;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 2131099686;
	public static final int abc_dialog_list_padding_top_no_title = 2131099687;
	public static final int abc_dialog_min_width_major = 2131099688;
	public static final int abc_dialog_min_width_minor = 2131099689;
	public static final int abc_dialog_padding_material = 2131099690;
	public static final int abc_dialog_padding_top_material = 2131099691;
	public static final int abc_dialog_title_divider_material = 2131099692;
	public static final int abc_disabled_alpha_material_dark = 2131099693;
	public static final int abc_disabled_alpha_material_light = 2131099694;
	/**
	 * 2131099695 and 2131099696, skipped between the previous value and this one, go to the two
	 * abc_dropdownitem fields set in the static block.
	 */
	public static final int abc_dropdownitem_text_padding_right = 2131099697;
	public static final int abc_edit_text_inset_bottom_material = 2131099698;
	public static final int abc_edit_text_inset_horizontal_material = 2131099699;
	public static final int abc_edit_text_inset_top_material = 2131099700;
	public static final int abc_floating_window_z = 2131099701;
	public static final int abc_list_item_height_large_material = 2131099702;
	public static final int abc_list_item_height_material = 2131099703;
	public static final int abc_list_item_height_small_material = 2131099704;
	public static final int abc_list_item_padding_horizontal_material = 2131099705;
	public static final int abc_panel_menu_list_width = 2131099706;
	public static final int abc_progress_bar_height_material = 2131099707;
	/**
	 * 2131099708 and 2131099709 fall between this value and the one before, and belong to the two
	 * abc_search_view fields assigned in the static block.
	 */
	public static final int abc_seekbar_track_background_height_material = 2131099710;
	public static final int abc_seekbar_track_progress_height_material = 2131099711;
	public static final int abc_select_dialog_padding_start_material = 2131099712;
	public static final int abc_switch_padding = 2131099713;
	public static final int abc_text_size_body_1_material = 2131099714;
	public static final int abc_text_size_body_2_material = 2131099715;
	public static final int abc_text_size_button_material = 2131099716;
	public static final int abc_text_size_caption_material = 2131099717;
	public static final int abc_text_size_display_1_material = 2131099718;
	public static final int abc_text_size_display_2_material = 2131099719;
	public static final int abc_text_size_display_3_material = 2131099720;
	public static final int abc_text_size_display_4_material = 2131099721;
	public static final int abc_text_size_headline_material = 2131099722;
	public static final int abc_text_size_large_material = 2131099723;
	public static final int abc_text_size_medium_material = 2131099724;
	public static final int abc_text_size_menu_header_material = 2131099725;
	public static final int abc_text_size_menu_material = 2131099726;
	public static final int abc_text_size_small_material = 2131099727;
	public static final int abc_text_size_subhead_material = 2131099728;
	public static final int abc_text_size_subtitle_material_toolbar = 2131099729;
	public static final int abc_text_size_title_material = 2131099730;
	public static final int abc_text_size_title_material_toolbar = 2131099731;
	/**
	 * 2131099732 through 2131099737 are skipped here and given to no field in this class, so the
	 * numbers are not contiguous; give each new entry a value no other field here uses.
	 */
	public static final int compat_button_inset_horizontal_material = 2131099738;
	public static final int compat_button_inset_vertical_material = 2131099739;
	public static final int compat_button_padding_horizontal_material = 2131099740;
	public static final int compat_button_padding_vertical_material = 2131099741;
	public static final int compat_control_corner_material = 2131099742;
	public static final int compat_notification_large_icon_max_height = 2131099743;
	public static final int compat_notification_large_icon_max_width = 2131099744;
	public static final int disabled_alpha_material_dark = 2131099745;
	public static final int disabled_alpha_material_light = 2131099746;
	public static final int highlight_alpha_material_colored = 2131099752;
	public static final int highlight_alpha_material_dark = 2131099753;
	public static final int highlight_alpha_material_light = 2131099754;
	public static final int hint_alpha_material_dark = 2131099755;
	public static final int hint_alpha_material_light = 2131099756;
	public static final int hint_pressed_alpha_material_dark = 2131099757;
	public static final int hint_pressed_alpha_material_light = 2131099758;
	/**
	 * The step from 2131099758 to 2131099780 leaves 2131099759 through 2131099779 unassigned in
	 * this class.
	 */
	public static final int notification_action_icon_size = 2131099780;
	public static final int notification_action_text_size = 2131099781;
	public static final int notification_big_circle_margin = 2131099782;
	public static final int notification_content_margin_start = 2131099783;
	public static final int notification_large_icon_height = 2131099784;
	public static final int notification_large_icon_width = 2131099785;
	public static final int notification_main_column_padding_top = 2131099786;
	public static final int notification_media_narrow_margin = 2131099787;
	public static final int notification_right_icon_size = 2131099788;
	public static final int notification_right_side_padding_top = 2131099789;
	public static final int notification_small_icon_background_padding = 2131099790;
	public static final int notification_small_icon_size_as_large = 2131099791;
	public static final int notification_subtext_size = 2131099792;
	public static final int notification_top_pad = 2131099793;
	public static final int notification_top_pad_large_text = 2131099794;
	public static final int tooltip_corner_radius = 2131099799;
	public static final int tooltip_horizontal_padding = 2131099800;
	public static final int tooltip_margin = 2131099801;
	/**
	 * The four tooltip fields set in the static block take 2131099802 and 2131099803, skipped
	 * before this value, and 2131099805 and 2131099806, after it.
	 */
	public static final int tooltip_vertical_padding = 2131099804;

	/**
	 * Declared without an initializer, this field and those below are blank finals, not
	 * compile-time constants. Other classes read them from this class at run time, which triggers
	 * its initialization on first access, and they cannot be switch case labels. Each must be
	 * assigned exactly once in the static block or compilation fails.
	 */
	public static final int abc_config_prefDialogWidth;
	public static final int abc_cascading_menus_min_smallest_width;
	public static final int abc_dropdownitem_icon_width;
	public static final int abc_dropdownitem_text_padding_left;
	public static final int abc_search_view_preferred_width;
	public static final int abc_search_view_preferred_height;

	/**
	 * Declared apart from the group above but handled the same way: a blank final whose value
	 * 2131099663 lies between abc_action_bar_overflow_padding_start_material and
	 * abc_action_bar_stacked_tab_max_width in numeric order.
	 */
	public static final int abc_action_bar_stacked_max_height;

    /**
     * Their values interleave with tooltip_margin and tooltip_vertical_padding in numeric order,
     * so reading the declarations top to bottom does not give ascending numbers.
     */
    public static final int tooltip_precise_anchor_extra_offset;
    public static final int tooltip_precise_anchor_threshold;
    public static final int tooltip_y_offset_non_touch;
    public static final int tooltip_y_offset_touch;

    static {
        // Only literals are stored and no field reads another, so the order of these statements
        // has no effect and initialization cannot throw.
        abc_config_prefDialogWidth = 2131099677;
        // Gets 2131099676, one less than abc_config_prefDialogWidth, the reverse of declaration
        // order.
        abc_cascading_menus_min_smallest_width = 2131099676;
        abc_dropdownitem_icon_width = 2131099695;
        abc_dropdownitem_text_padding_left = 2131099696;
        abc_search_view_preferred_width = 2131099709;
        // Same swap as the pair above: height takes 2131099708, one below the width's 2131099709.
        abc_search_view_preferred_height = 2131099708;

        abc_action_bar_stacked_max_height = 2131099663;

        tooltip_precise_anchor_extra_offset = 2131099802;
        tooltip_precise_anchor_threshold = 2131099803;
        tooltip_y_offset_non_touch = 2131099805;
        tooltip_y_offset_touch = 2131099806;
    }
}

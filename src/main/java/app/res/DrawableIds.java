/*
 * Maps drawable names to fixed int identifiers through public static final fields, with no methods
 * or per-instance state. Every value starts with 0x7f07, and the values climb strictly in
 * declaration order with gaps between runs. Most fields are compile-time constants copied into the
 * classes that use them. Thirteen are blank finals filled in by the static block at the end, which
 * runs once when the class is first initialized, so those are read from the field at run time.
 */
package app.res;

/**
 * Only static fields are declared and nothing reads or writes instance state, so callers reference
 * the constants through the class name.
 */
public final class DrawableIds {

    /**
     * Inline constants like this one are copied into each class that reads them when that class is
     * compiled, so changing a number here has no effect on callers that are already compiled until
     * they are rebuilt.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070028;
    public static final int abc_action_bar_item_background_material = 0x7f070029;
    public static final int abc_btn_borderless_material = 0x7f07002a;
    public static final int abc_btn_check_material = 0x7f07002b;
    public static final int abc_btn_check_material_anim = 0x7f07002c;
    /**
     * The _000 and _015 entries form pairs with consecutive values, 0x7f07002d and 0x7f07002e, and
     * their order in the file matches their numeric order.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07002d;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07002e;
    public static final int abc_btn_colored_material = 0x7f07002f;
    public static final int abc_btn_default_mtrl_shape = 0x7f070030;
    public static final int abc_btn_radio_material = 0x7f070031;
    public static final int abc_btn_radio_material_anim = 0x7f070032;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070033;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070034;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070035;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070036;
    public static final int abc_cab_background_internal_bg = 0x7f070037;
    public static final int abc_cab_background_top_material = 0x7f070038;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070039;
    public static final int abc_control_background_material = 0x7f07003a;
    public static final int abc_dialog_material_background = 0x7f07003b;
    public static final int abc_edit_text_material = 0x7f07003c;
    public static final int abc_ic_ab_back_material = 0x7f07003d;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07003e;
    public static final int abc_ic_clear_material = 0x7f07003f;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070040;
    public static final int abc_ic_go_search_api_material = 0x7f070041;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070042;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070043;
    public static final int abc_ic_menu_overflow_material = 0x7f070044;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070045;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070046;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070047;
    public static final int abc_ic_search_api_material = 0x7f070048;
    public static final int abc_ic_voice_search_api_material = 0x7f070049;
    public static final int abc_item_background_holo_dark = 0x7f07004a;
    public static final int abc_item_background_holo_light = 0x7f07004b;
    public static final int abc_list_divider_material = 0x7f07004c;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07004d;
    public static final int abc_list_focused_holo = 0x7f07004e;
    public static final int abc_list_longpressed_holo = 0x7f07004f;
    public static final int abc_list_pressed_holo_dark = 0x7f070050;
    public static final int abc_list_pressed_holo_light = 0x7f070051;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070052;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070053;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070054;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070055;
    public static final int abc_list_selector_holo_dark = 0x7f070056;
    public static final int abc_list_selector_holo_light = 0x7f070057;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070058;
    public static final int abc_popup_background_mtrl_mult = 0x7f070059;
    public static final int abc_ratingbar_indicator_material = 0x7f07005a;
    public static final int abc_ratingbar_material = 0x7f07005b;
    public static final int abc_ratingbar_small_material = 0x7f07005c;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07005d;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07005e;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07005f;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070060;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070061;
    public static final int abc_seekbar_thumb_material = 0x7f070062;
    public static final int abc_seekbar_tick_mark_material = 0x7f070063;
    public static final int abc_seekbar_track_material = 0x7f070064;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070065;
    public static final int abc_spinner_textfield_background_material = 0x7f070066;
    public static final int abc_star_black_48dp = 0x7f070067;
    public static final int abc_star_half_black_48dp = 0x7f070068;
    public static final int abc_switch_thumb_material = 0x7f070069;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07006a;
    public static final int abc_tab_indicator_material = 0x7f07006b;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07006c;
    public static final int abc_text_cursor_material = 0x7f07006d;
    public static final int abc_text_select_handle_left_mtrl = 0x7f07006e;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f07006f;
    public static final int abc_text_select_handle_right_mtrl = 0x7f070070;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070071;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070072;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070073;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070074;
    public static final int abc_textfield_search_material = 0x7f070075;
    /**
     * The abc_ run ends here at 0x7f070076, and the next value, 0x7f07007d, skips six numbers, so
     * positions in the file do not map to contiguous values.
     */
    public static final int abc_vector_test = 0x7f070076;
    public static final int avd_hide_password = 0x7f07007d;
    public static final int avd_show_password = 0x7f07007e;
    /**
     * The four btn_checkbox_ values run from 0x7f070082 through 0x7f070085 without a break, while
     * the btn_radio_ group after them resumes at 0x7f070088.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f070082;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070083;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f070084;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070085;
    public static final int btn_radio_off_mtrl = 0x7f070088;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070089;
    public static final int btn_radio_on_mtrl = 0x7f07008a;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07008b;
    /**
     * The values jump from 0x7f07008b to 0x7f0700ac before the design_ group, so no field in this
     * class matches the numbers between them.
     */
    public static final int design_fab_background = 0x7f0700ac;
    public static final int design_ic_visibility = 0x7f0700ad;
    public static final int design_ic_visibility_off = 0x7f0700ae;
    /**
     * Blank final assigned 0x7f0700af in the static block, and its inline neighbours 0x7f0700ae
     * and 0x7f0700b0 bracket it, so ascending order still holds. Because it is not a constant
     * expression, it cannot be a switch case label.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 0x7f0700b0;
    /**
     * Gets 0x7f0701c8 at class initialization, two below ic_clear_black_24. The ic_ values after
     * it step by two and then by one up to 0x7f0701d6.
     */
    public static final int ic_arrow_back_black_24;
    public static final int ic_clear_black_24 = 0x7f0701ca;
    public static final int ic_clock_black_24dp = 0x7f0701cc;
    public static final int ic_keyboard_black_24dp = 0x7f0701ce;
    public static final int ic_m3_chip_check = 0x7f0701d0;
    public static final int ic_m3_chip_checked_circle = 0x7f0701d1;
    public static final int ic_m3_chip_close = 0x7f0701d2;
    public static final int ic_mtrl_checked_circle = 0x7f0701d3;
    public static final int ic_mtrl_chip_checked_black = 0x7f0701d4;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0701d5;
    public static final int ic_mtrl_chip_close_circle = 0x7f0701d6;
    /**
     * Assigned 0x7f0701e0 in the static block, which falls after 0x7f0701d6 and before the m3_ run
     * that starts at 0x7f0701ed.
     */
    public static final int ic_search_black_24;
    /**
     * The m3_ entries take consecutive values from 0x7f0701ed to 0x7f0701f7, and then
     * material_cursor_drawable resumes at 0x7f0701fb.
     */
    public static final int m3_appbar_background = 0x7f0701ed;
    public static final int m3_avd_hide_password = 0x7f0701ee;
    public static final int m3_avd_show_password = 0x7f0701ef;
    public static final int m3_password_eye = 0x7f0701f0;
    public static final int m3_popupmenu_background_overlay = 0x7f0701f1;
    public static final int m3_radiobutton_ripple = 0x7f0701f2;
    public static final int m3_selection_control_ripple = 0x7f0701f3;
    public static final int m3_tabs_background = 0x7f0701f4;
    public static final int m3_tabs_line_indicator = 0x7f0701f5;
    public static final int m3_tabs_rounded_line_indicator = 0x7f0701f6;
    public static final int m3_tabs_transparent_background = 0x7f0701f7;
    public static final int material_cursor_drawable = 0x7f0701fb;
    /**
     * The material_ic_ group alternates between blank finals and inline constants. Calendar gets
     * 0x7f0701fc and edit gets 0x7f0701fe in the static block, filling the slots between the
     * inline 0x7f0701fb, 0x7f0701fd and 0x7f0701ff.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 0x7f0701fd;
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0701ff;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f070200;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f070201;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f070202;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070203;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070204;
    public static final int mtrl_bottomsheet_drag_handle = 0x7f070208;
    /**
     * The first three mtrl_checkbox_button entries, 0x7f070209 to 0x7f07020b, are set in the
     * static block, and the inline icon entries continue from 0x7f07020c, so the run has no gap
     * across the two styles of assignment.
     */
    public static final int mtrl_checkbox_button;
    public static final int mtrl_checkbox_button_checked_unchecked;
    public static final int mtrl_checkbox_button_icon;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f07020c;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f07020d;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f07020e;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f07020f;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f070210;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f070211;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f070212;
    public static final int mtrl_dialog_background = 0x7f070213;
    /**
     * These two take 0x7f070214 and 0x7f070215 at initialization, directly before the inline
     * 0x7f070216 of mtrl_ic_arrow_drop_up.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 0x7f070216;
    /**
     * Set to 0x7f070217 in the static block, between the inline 0x7f070216 and 0x7f070218.
     */
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_check_mark = 0x7f070218;
    public static final int mtrl_ic_checkbox_checked = 0x7f070219;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f07021a;
    public static final int mtrl_ic_error = 0x7f07021b;
    public static final int mtrl_ic_indeterminate = 0x7f07021c;
    /**
     * Gets 0x7f07021d at initialization, the slot between mtrl_ic_indeterminate at 0x7f07021c and
     * mtrl_popupmenu_background at 0x7f07021e.
     */
    public static final int mtrl_navigation_bar_item_background;
    public static final int mtrl_popupmenu_background = 0x7f07021e;
    public static final int mtrl_popupmenu_background_overlay = 0x7f07021f;
    /**
     * The ten mtrl_switch_thumb entries run from 0x7f070220 through 0x7f070229 with no gap,
     * followed by the two track entries at 0x7f07022a and 0x7f07022b.
     */
    public static final int mtrl_switch_thumb = 0x7f070220;
    public static final int mtrl_switch_thumb_checked = 0x7f070221;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f070222;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f070223;
    public static final int mtrl_switch_thumb_pressed = 0x7f070224;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f070225;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f070226;
    public static final int mtrl_switch_thumb_unchecked = 0x7f070227;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f070228;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f070229;
    public static final int mtrl_switch_track = 0x7f07022a;
    public static final int mtrl_switch_track_decoration = 0x7f07022b;
    public static final int mtrl_tabs_default_indicator = 0x7f07022c;
    /**
     * Assigned 0x7f07022d in the static block and declared last among the blank finals, after
     * which the notification_ run starts at 0x7f070234.
     */
    public static final int navigation_empty_icon;
    /**
     * The notification_ and notify_ entries occupy 0x7f070234 through 0x7f07023f contiguously,
     * twelve values in all.
     */
    public static final int notification_action_background = 0x7f070234;
    public static final int notification_bg = 0x7f070235;
    public static final int notification_bg_low = 0x7f070236;
    public static final int notification_bg_low_normal = 0x7f070237;
    public static final int notification_bg_low_pressed = 0x7f070238;
    public static final int notification_bg_normal = 0x7f070239;
    public static final int notification_bg_normal_pressed = 0x7f07023a;
    public static final int notification_icon_background = 0x7f07023b;
    public static final int notification_template_icon_bg = 0x7f07023c;
    public static final int notification_template_icon_low_bg = 0x7f07023d;
    public static final int notification_tile_bg = 0x7f07023e;
    public static final int notify_panel_notification_icon_bg = 0x7f07023f;
    /**
     * After the notify_ entry the values jump to 0x7f070267 and then 0x7f07026e, so the last three
     * fields hold the largest values in the class.
     */
    public static final int test_level_drawable = 0x7f070267;
    public static final int tooltip_frame_dark = 0x7f07026e;
    public static final int tooltip_frame_light = 0x7f07026f;

    static {
        // Runs once during class initialization, before any code sees these fields. Each blank
        // final must be assigned here exactly once, since a blank static final that is left
        // unassigned or assigned twice does not compile.
        design_password_eye = 0x7f0700af;
        ic_arrow_back_black_24 = 0x7f0701c8;
        ic_search_black_24 = 0x7f0701e0;
        material_ic_calendar_black_24dp = 0x7f0701fc;
        material_ic_edit_black_24dp = 0x7f0701fe;
        mtrl_checkbox_button = 0x7f070209;
        mtrl_checkbox_button_checked_unchecked = 0x7f07020a;
        mtrl_checkbox_button_icon = 0x7f07020b;
        mtrl_dropdown_arrow = 0x7f070214;
        mtrl_ic_arrow_drop_down = 0x7f070215;
        mtrl_ic_cancel = 0x7f070217;
        mtrl_navigation_bar_item_background = 0x7f07021d;
        // Gives navigation_empty_icon 0x7f07022d. The statements here need not follow declaration
        // order, because none of them reads another field.
        navigation_empty_icon = 0x7f07022d;
    }
}

/*
 * Names int values as public static non-final fields with no methods, so each is read at runtime
 * rather than inlined and none can be a switch case label. Blank lines split the fields into loose
 * groups, but neither the grouping nor the declaration order follows the numeric values. No two
 * fields share a value, so each value maps back to a single name.
 */
package app.colors;

public final class DrawableRes {
    public static int bg_33ffffff_r28 = 2131231279;
    public static int bg_c1_r49 = 2131231313;
    public static int bg_radius10_t1 = 2131231413;
    /**
     * The bg_b1, bg_b2_1, bg_b3 and bg_b4 families each take four consecutive values, in the order
     * base, disable, normal, pressed.
     */
    public static int bg_b1 = 2131231280;
    public static int bg_b1_disable = 2131231281;
    public static int bg_b1_normal = 2131231282;
    public static int bg_b1_pressed = 2131231283;
    public static int bg_b2_1 = 2131231284;
    public static int bg_b2_1_disable = 2131231285;
    public static int bg_b2_1_normal = 2131231286;
    public static int bg_b2_1_pressed = 2131231287;
    public static int bg_b3 = 2131231288;
    public static int bg_b3_disable = 2131231289;
    public static int bg_b3_normal = 2131231290;
    public static int bg_b3_pressed = 2131231291;
    public static int bg_b4 = 2131231292;
    public static int bg_b4_disable = 2131231293;
    public static int bg_b4_normal = 2131231294;
    public static int bg_b4_pressed = 2131231295;
    /**
     * bg_b5 takes the next value, but bg_b5_2 and its three variants come before bg_b5_disable,
     * bg_b5_normal and bg_b5_pressed, in both declaration order and value.
     */
    public static int bg_b5 = 2131231296;
    public static int bg_b5_2 = 2131231297;
    public static int bg_b5_2_disable = 2131231298;
    public static int bg_b5_2_normal = 2131231299;
    public static int bg_b5_2_pressed = 2131231300;
    public static int bg_b5_disable = 2131231301;
    public static int bg_b5_normal = 2131231302;
    public static int bg_b5_pressed = 2131231303;
    public static int bg_radius12_c1 = 2131231415;
    public static int bg_btn_more = 2131231310;

    public static int bg_location = 2131231362;
    public static int bg_radius10_c1 = 2131231410;
    public static int bg_radius10_c2 = 2131231411;
    public static int bg_radius4_c2 = 2131231479;
    public static int bg_radius4_c3 = 2131231447;
    public static int bg_radius24_c2 = 2131231436;
    public static int bg_radius12_dialog = 2131231420;
    public static int bg_radius20_dialog = 2131231431;
    public static int bg_seekbar = 2131231487;
    public static int bg_tab_1 = 2131231500;
    public static int bg_tab_normal_1 = 2131231501;
    public static int bg_tab_pressed_1 = 2131231502;

    public static int common_card = 2131231738;
    public static int default_item_selector = 2131231793;

    public static int ic_loading = 2131232014;
    public static int icon_back_bg = 2131232075;
    public static int icon_back_normal = 2131232076;
    public static int icon_back_press = 2131232077;
    /**
     * icon_line_arrow_right_small holds a much smaller value than the other three arrows, and the
     * two small2 values run opposite to their declaration order.
     */
    public static int icon_line_arrow_right_small = 2131232036;
    public static int icon_line_arrow_left_small = 2131232108;
    public static int icon_line_arrow_right_small2 = 2131232111;
    public static int icon_line_arrow_left_small2 = 2131232109;

    public static int icon_menu_bg = 2131232131;

    /**
     * icon_menu_bg through icon_menu_press_transparent take six consecutive values, each
     * transparent variant directly after its plain one.
     */
    public static int icon_menu_bg_transparent = 2131232132;
    public static int icon_menu_normal = 2131232133;
    public static int icon_menu_normal_transparent = 2131232134;
    public static int icon_menu_press = 2131232135;
    public static int icon_menu_press_transparent = 2131232136;
    public static int icon_search = 2131232157;
    public static int icon_search_normal = 2131232158;

    public static int ripple_r10_c3 = 2131232377;

    public static int ripple_r12_c3 = 2131232378;
    public static int ripple_r5_c4 = 2131232379;
    public static int ripple_round_c3 = 2131232383;
    public static int rotate_loading_progress = 2131232387;
    /**
     * def_circle_ripple_c3 and def_circle_ripple_c4 sit among the ripples but hold values between
     * those of common_card and default_item_selector.
     */
    public static int def_circle_ripple_c3 = 2131231790;
    public static int def_circle_ripple_c4 = 2131231791;
    public static int thumb_off = 2131232436;
    public static int thumb_on = 2131232438;
    public static int thumb_selector = 2131232440;
    public static int track_off = 2131232501;
    public static int track_on = 2131232503;
    public static int track_on_points = 2131232504;
    /**
     * track_selector holds a value one above track_points_selector, which is declared after it.
     */
    public static int track_selector = 2131232507;
    public static int track_points_selector = 2131232506;
}

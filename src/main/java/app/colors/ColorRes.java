/*
 * Names a set of int values, one per public static field, with no methods. The fields are not
 * final, so they are not compile-time constants: each read loads the current value, none can serve
 * as a switch case label, and an assignment anywhere changes the value for every reader.
 * Declaration order does not follow numeric order, and no two fields share a value.
 */
package app.colors;

public final class ColorRes {
    public static int b1_txt_color = 2131099735;
    public static int b2_1_txt_color = 2131099736;
    public static int b3_txt_color = 2131099737;
    public static int b5_2_txt_color = 2131099738;
    public static int b5_txt_color = 2131099739;
    public static int bg_push = 2131099782;
    public static int c1 = 2131099796;
    public static int c1_1 = 2131099798;
    /**
     * c2 holds a smaller value than c1 and c1_1 above it, so a neighbour's value says nothing
     * about the next field's.
     */
    public static int c2 = 2131099758;
    public static int c3 = 2131099800;
    public static int c3_base = 2131099759;
    public static int c4 = 2131099801;
    public static int c5 = 2131099802;
    public static int c5_1 = 2131099803;
    public static int c5_2 = 2131099760;
    public static int c5_3 = 2131099761;
    public static int c5_4 = 2131099762;
    public static int c5_5 = 2131099763;
    public static int c5_6 = 2131099764;
    public static int c5_7 = 2131099765;
    public static int c5_8 = 2131099766;
    public static int c6 = 2131099767;
    public static int c6_3 = 2131099768;
    public static int c6_5 = 2131099769;
    public static int c6_6 = 2131099770;
    public static int c7_1 = 2131099771;
    public static int c7_2 = 2131099772;
    public static int c7_3 = 2131099773;
    public static int c7_4 = 2131099774;
    public static int c7_5 = 2131099775;
    public static int c7_6 = 2131099776;
    public static int c7_7 = 2131099777;
    public static int c7_8 = 2131099778;
    public static int content_cover_end = 2131099827;
    public static int content_cover_start = 2131099828;
    public static int dialog_bg = 2131099869;
    public static int free_ad_dialog_bg = 2131099896;
    public static int i1 = 2131099981;
    /**
     * i1_day and i1_night each hold their own value, distinct from i1.
     */
    public static int i1_day = 2131099941;
    public static int i1_night = 2131099942;
    public static int i1_1 = 2131099936;
    public static int i1_2 = 2131099937;
    public static int i1_3 = 2131099938;
    public static int i1_4 = 2131099939;
    public static int i1_5 = 2131099940;
    public static int launch_end = 2131099945;
    public static int launch_start = 2131099946;
    public static int local_weather_low = 2131099951;
    public static int mask_news_bottom = 2131100406;
    public static int mask_news_top = 2131100407;
    public static int t1 = 2131100597;
    public static int t2 = 2131100600;
    public static int t3 = 2131100601;
    public static int t4 = 2131100602;
    public static int t6 = 2131100604;
    public static int transparent = 2131100619;
    /**
     * translucent20 and translucent50 hold consecutive values, both above transparent's.
     */
    public static int translucent20 = 2131100729;
    public static int translucent50 = 2131100730;
    public static int white = 2131100680;
    /**
     * t1_day and t1_night follow white in the list but hold larger values than it, and both differ
     * from t1.
     */
    public static int t1_day = 2131100709;
    public static int t1_night = 2131100710;
    public static int t5 = 2131100711;
    public static int t7 = 2131100712;
    public static int update_dialog_bg = 2131100749;
}

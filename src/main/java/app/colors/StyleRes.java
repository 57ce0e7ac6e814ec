/*
 * Names int values as public static, non-final fields, so each is read at runtime, not inlined,
 * and none can be a switch case label. Blank lines group the fields by name prefix, but values are
 * not sorted within a group, and the value ranges of the groups overlap.
 */
package app.colors;

public final class StyleRes {
    public static int Theme_NoActionBar = 2131952426;

    public static int DialogTheme = 2131951937;
    public static int DialogThemeStatus = 2131951938;
    public static int DialogAnimation = 2131951936;

    public static int NoAnimation = 2131952020;

    /**
     * T1_8 is declared first but holds a larger value than T1_10 through T1_14 below it.
     */
    public static int T1_8 = 2131952141;
    public static int T1_10 = 2131952118;
    public static int T1_12 = 2131952119;
    public static int T1_13 = 2131952120;
    public static int T1_14 = 2131952121;
    public static int T1_15 = 2131952170;
    public static int T1_16 = 2131952123;
    public static int T1_17 = 2131952172;
    public static int T1_18 = 2131952173;
    public static int T1_19 = 2131952174;
    public static int T1_19_bc = 2131952175;
    public static int T1_20 = 2131952129;
    public static int T1_20_bc = 2131952176;
    public static int T1_22 = 2131952177;
    public static int T1_22_bc = 2131952178;
    public static int T1_24 = 2131952179;
    public static int T1_24_bc = 2131952180;
    public static int T1_24_mw = 2131952181;
    public static int T1_28 = 2131952136;
    public static int T1_30 = 2131952182;
    public static int T1_30_bc = 2131952183;
    public static int T1_32 = 2131952184;
    /**
     * T1_16_bc sits at the end of the group, apart from T1_16, and its value falls between those
     * of T1_15 and T1_17.
     */
    public static int T1_16_bc = 2131952171;

    /**
     * T2_10 and T2_16 take values right after T1_32's, apart from the run that T2_11 through T2_14
     * share.
     */
    public static int T2_10 = 2131952185;
    public static int T2_11 = 2131952143;
    public static int T2_12 = 2131952144;
    public static int T2_13 = 2131952145;
    public static int T2_14 = 2131952146;
    public static int T2_16 = 2131952186;

    public static int T3_10 = 2131952150;
    public static int T3_12 = 2131952152;
    public static int T3_13 = 2131952187;
    public static int T3_14 = 2131952188;
    public static int T3_16 = 2131952189;

    public static int T4_14 = 2131952190;
    public static int T4_16 = 2131952191;

    public static int C5_14Text = 2131951920;
    public static int C5_16 = 2131951921;

    public static int C6_14Text = 2131951922;
    public static int C6_24 = 2131951923;
    public static int C6_24_bc = 2131951924;

    public static int White_12Text = 2131952554;
    public static int White_14Text = 2131952555;
    public static int White_16Text = 2131952556;
    /**
     * The b-named styles hold values in b1, b2_1, b3, b4, b5, b5_2 order, though b5 is declared
     * first.
     */
    public static int b5 = 2131952962;
    public static int b5_2 = 2131952963;
    public static int b1 = 2131952958;
    public static int b2_1 = 2131952959;
    public static int b3 = 2131952960;
    public static int b4 = 2131952961;
    public static int switchStyle = 2131952987;
    public static int switch_b2 = 2131952988;
    public static int common_dialog = 2131952978;
    public static int common_bottom_menu_dialog = 2131952977;
    public static int card_common = 2131952968;
}

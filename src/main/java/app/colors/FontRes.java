/*
 * Names four int values, one per font-named field, as public static non-final fields.
 */
package app.colors;

public final class FontRes {
    public static int barlow_condensed = 2131296256;
    public static int barlowcondensed_semibold = 2131296257;
    public static int merriweather = 2131296258;
    public static int merriweather_bold = 2131296259;
}

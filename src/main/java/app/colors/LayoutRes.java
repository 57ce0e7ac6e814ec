/*
 * Names three int values as public static, non-final fields.
 */
package app.colors;

public final class LayoutRes {
    public static int dialog_loading = 2131558911;
    public static int activity_main = 2131558470;
    public static int layout_base_toolbar = 2131559274;
}

/*
 * Names int values as public static, non-final fields that are read at runtime rather than
 * inlined. Declaration order does not follow the values: title holds a smaller value than tip
 * above it.
 */
package app.colors;

public final class IdRes {
    public static int action_back = 2131361851;
    public static int action_left_main_menu = 2131361882;
    public static int action_right_main_menu = 2131361912;
    public static int action_right_text_menu = 2131361913;
    public static int action_right_vice_menu = 2131361914;
    public static int bg_title = 2131362409;
    public static int loading = 2131363857;
    public static int main_content = 2131363882;
    public static int tip = 2131364420;
    public static int title = 2131364244;
    public static int toolbar = 2131364432;
    public static int tv = 2131364582;
    public static int update_content = 2131365040;
}

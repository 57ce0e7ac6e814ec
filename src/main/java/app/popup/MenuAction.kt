package app.popup

/**
 * The entries of the toolbar's pop-up menus. The click handlers branch on the ordinal, so the
 * order is fixed: news detail 0-6, weather unit 7-8, the user and notice menus after them.
 */
enum class MenuAction {
    MENU_ADD_POST,
    MENU_FONT_SIZE,
    MENU_BROWSER,
    MENU_SHARE,
    MENU_BOOK_MARK,
    MENU_DAY_NIGHT,
    MENU_REPORT,
    MENU_FAHRENHEIT,
    MENU_CENTIGRADE,
    MENU_MEDIA,
    MENU_BLOCK_USER,
    MENU_NEWS_NOTIFICATION,
    MENU_NEWS_NOTIFICATION_CLEAN,
    MENU_REPORT_USER,
}

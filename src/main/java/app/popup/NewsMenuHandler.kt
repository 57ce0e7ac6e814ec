/*
 * Turns news-list menu clicks into UiClickHandler calls: ordinal 11 sends MENU_NEWS_NOTIFICATION
 * and 12 sends MENU_NEWS_NOTIFICATION_CLEAN. Other ordinals, or a finishing activity, do nothing.
 * Matching is by ordinal, so it follows MenuAction's declaration order.
 */
package app.popup

import androidx.fragment.app.FragmentActivity
import app.db.dao.UiClickHandler

/**
 * 新闻菜单项点击处理器
 *
 * 处理新闻列表项中的菜单项点击事件
 *
 */
internal class NewsMenuHandler(
    private val activity: FragmentActivity,
    private val callback: UiClickHandler,
) : CommonToolbarPop.ItemClickListener {

    override fun onItemClick(menu: MenuAction) {
        // 检查 Activity 是否正在销毁
        if (activity.isFinishing) return

        when (menu.ordinal) {
            11 ->
                callback.invoke(MenuAction.MENU_NEWS_NOTIFICATION)

            12 ->
                callback.invoke(MenuAction.MENU_NEWS_NOTIFICATION_CLEAN)

            else -> {
                // 其他菜单项不处理
            }
        }
    }
}

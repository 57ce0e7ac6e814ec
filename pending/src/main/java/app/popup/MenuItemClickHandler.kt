/*
 * Forwards toolbar popup clicks unless the activity is finishing: every configured item whose menu
 * equals the clicked action passes its name to the callback, so duplicates fire repeatedly and no
 * match does nothing.
 */
package app.popup

import com.gallatra.android.novanews.ui.base.BaseActivity
import app.election.holder.ActionCloseListener

/**
 * 菜单项点击处理器
 *
 * 处理通用菜单点击事件，根据点击项查找匹配的菜单项并执行对应回调
 *
 */
internal class MenuItemClickHandler(
    private val activity: BaseActivity<*>,
    private val items: ArrayList<ToolbarPopMenu>,
    private val callback: ActionCloseListener,
) : CommonToolbarPop.ItemClickListener {

    override fun onItemClick(menu: MenuAction) {
        if (activity.isFinishing) return
        items.filter { it.menu == menu }
            .forEach { item -> callback.invoke(item.name) }
    }
}

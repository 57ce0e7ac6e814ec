package app.popup

import app.colors.ColorRes

/**
 * 栏弹窗菜单
 */
data class ToolbarPopMenu(
    /** 名称**/
    val name: String,
    /** 图标Icon **/
    val iconRes: Int? = null,
    /** 菜单 **/
    val menu: MenuAction,
    /** 右侧图标 **/
    val iconRight: Int? = null,
    /** 图标颜色 **/
    val iconHintRes: Int = ColorRes.t1
)

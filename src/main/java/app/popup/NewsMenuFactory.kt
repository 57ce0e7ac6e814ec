/*
 * Builds and shows the overflow menu for a news item. It first logs a tracking event with the
 * lock-screen state, then collects ToolbarPopMenu entries in display order, choosing them by
 * detail-page mode, the news item's flags, the current theme and the signed-in user. The entries
 * and a NewsDetailMenuHandler, which gets the same news and callback, go into a CommonToolbarPop
 * anchored to ivMoreV. It returns null without showing anything when the activity is missing or
 * finishing, or when a detail menu is asked for without news; otherwise it returns the popup, even
 * if it was not shown.
 */
package app.popup

import android.app.KeyguardManager
import androidx.appcompat.widget.AppCompatImageView
import api.UserCenter
import app.bridge.SystemServiceHelper
import app.popup.MenuAction.MENU_ADD_POST
import app.popup.MenuAction.MENU_BOOK_MARK
import app.popup.MenuAction.MENU_BROWSER
import app.popup.MenuAction.MENU_DAY_NIGHT
import app.popup.MenuAction.MENU_FONT_SIZE
import app.popup.MenuAction.MENU_REPORT
import app.popup.MenuAction.MENU_SHARE
import app.util2.EventTracker
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum

/**
 * 新闻菜单工厂
 */
object NewsMenuFactory {

    fun showNewsMenu(
        news: News?,
        activity: BaseActivity<*>?,
        isDetail: Boolean,
        ivMoreV: AppCompatImageView?,
        onClickLister: (Any?) -> Unit
    ): CommonToolbarPop? {

        // Both early exits come before the tracking event, so nothing is logged for a null or
        // finishing activity.
        if (activity == null) return null

        if (activity.isFinishing) return null

        val nightMode = NewsApplication.nightMode
        // 埋点记录菜单点击时的锁屏状态
        val manager = SystemServiceHelper.getSystemService(
            "context", "keyguard",
            "null cannot be cast to non-null type android.app.KeyguardManager"
        ) as KeyguardManager
        manager.isKeyguardSecure
        manager.isKeyguardLocked
        manager.isDeviceLocked
        manager.isDeviceSecure
        // From is Lockscreen only while the keyguard is currently locked, whether or not it is
        // secure.
        EventTracker.logEvent(
            "Sum_NewsDetail_Menu_Click", "From",
            if (manager.isKeyguardLocked) "Lockscreen" else "UnlockScreen"
        )
        // Read once here and handed to the click handler, so the handler sees the mode as it was
        // when the menu opened.
        val isPCAndChange = NewsApplication.ApplicationProvider.isDayMode()

        // True for null news, post-discussion items or an empty link; it is the only gate on the
        // open-in-browser entry in both branches.
        val isHiddenBrowse = news == null || news.isNewsPostDiscuss || news.linkUrlEmpty()

        val popMenuList = mutableListOf<ToolbarPopMenu>()
        // 详情页才有二级菜单
        if (isDetail) {
            // Detail menus need news; this null return comes after the event has already been
            // logged.
            if (news == null) return null
            if (!news.isNewsPostDiscuss) {
                popMenuList.add(
                    ToolbarPopMenu(
                        activity.getString(R.string.App_NewsDetails_ApplyLink2),
                        R.drawable.icon_post, MENU_ADD_POST
                    )
                )
            }

            popMenuList.add(
                ToolbarPopMenu(
                    activity.getString(R.string.App_TypeFace_Font_Size),
                    R.drawable.icon_typeface_size, MENU_FONT_SIZE
                )
            )

            if (!isHiddenBrowse) {
                popMenuList.add(
                    ToolbarPopMenu(
                        activity.getString(R.string.App_Open_browser),
                        R.drawable.icon_browser, MENU_BROWSER
                    )
                )
            }

            if (news.canShare()) {
                popMenuList.add(
                    ToolbarPopMenu(
                        activity.getString(R.string.App_Share1),
                        R.drawable.ic_share, MENU_SHARE
                    )
                )
            }
            popMenuList.add(
                ToolbarPopMenu(
                    activity.getString(R.string.App_Favor),
                    R.drawable.icon_collection_line, MENU_BOOK_MARK
                )
            )
            // Both entries carry MENU_DAY_NIGHT; only the label and icon follow the current mode,
            // with the day label shown while in day mode.
            if (NewsApplication.ApplicationProvider.isDayMode()) {
                popMenuList.add(
                    ToolbarPopMenu(
                        activity.getString(R.string.App_Menu_Day),
                        R.drawable.icon_day, MENU_DAY_NIGHT
                    )
                )
            } else {
                popMenuList.add(
                    ToolbarPopMenu(
                        activity.getString(R.string.App_Menu_DayNight),
                        R.drawable.icon_sleep, MENU_DAY_NIGHT
                    )
                )
            }
            // 自己发布的帖子或讨论不显示举报
            val currentUser = UserCenter.getCurrentUser()
            // Whether to show Report. It stays true with no signed-in user, for object types other
            // than Post and Discuss, or when the typed content is null; e.g. a Post whose
            // realPostContent.userId equals the current user's id sets it false and hides Report.
            var b = true
            if (currentUser != null) {
                val objType = news.objType
                if (objType == ObjTypeEnum.Post.type) {
                    val postContent = news.realPostContent
                    if (postContent != null) {
                        b = currentUser.id != postContent.userId
                    }
                } else if (objType == ObjTypeEnum.Discuss.type) {
                    val content = news.realElectionContent
                    if (content != null) {
                        b = currentUser.id != content.userId
                    }
                }
            }
            if (b) {
                popMenuList.add(
                    ToolbarPopMenu(
                        activity.getString(R.string.App_Menu_Report),
                        R.drawable.ic_fake_news, MENU_REPORT
                    )
                )
            }
        } else {
            popMenuList.add(
                ToolbarPopMenu(
                    activity.getString(R.string.App_TypeFace_Font_Size),
                    R.drawable.icon_typeface_size, MENU_FONT_SIZE
                )
            )
            // Outside the detail page the menu holds at most two entries: font size always, and
            // browser only when isHiddenBrowse is false.
            if (news != null && !isHiddenBrowse) {
                popMenuList.add(
                    ToolbarPopMenu(
                        activity.getString(R.string.App_Open_browser),
                        R.drawable.icon_browser, MENU_BROWSER
                    )
                )
            }
        }
        val itemClickListener = NewsDetailMenuHandler(
            activity, news, onClickLister, isPCAndChange
        )
        // The popup gets a fresh ArrayList copy of the built entries.
        val toolbarPop = CommonToolbarPop(activity, ArrayList(popMenuList), itemClickListener)
        // The activity may have started finishing or been destroyed since the earlier check, so
        // show is skipped then, while the popup is still returned.
        if (!activity.isFinishing && !activity.isDestroyed) {
            toolbarPop.show(ivMoreV)
        }
        return toolbarPop
    }
}

/*
 * Handles the news-detail more menu by the clicked action's ordinal. Some entries act here:
 * opening the apply-link page, posting a browser-open event, sharing, toggling and storing
 * day/night mode, and reporting. The others just hand their ordinal to onResult. Share and report
 * check the keyguard first and pass their ordinal to onResult instead when the screen is locked.
 * Entries that need the news item do nothing when it is null, and no entry runs once the activity
 * is finishing.
 */
package app.popup

import app.util2.EventTracker
import app.util2.ViewUtils
import android.app.KeyguardManager
import android.content.Context
import com.gallatra.android.novanews.ui.base.BaseActivity
import app.discovery.DiscoveryFollowListener
import eventbus.EventBusHolder
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.DayNightEvent
import com.gallatra.android.novanews.core.eventbus.HtmlLinkClickEvent
import com.gallatra.android.novanews.core.eventbus.HtmlLinkEnum
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.event.NewsEvent
import com.gallatra.android.novanews.network.event.NewsInterActiveEnum
import com.gallatra.android.novanews.ui.dialog.AiSummaryReportDialogFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.widget.LikeShareView
import com.tencent.mmkv.MMKV

/**
 * 新闻详情页更多菜单项点击处理器
 *
 * 按菜单项序号处理新闻详情页更多菜单的各项点击事件：
 * - 0: 申请链接（跳转 PostActivity）
 * - 2: 浏览器打开
 * - 3: 分享（锁屏时交由回调处理）
 * - 5: 切换昼夜模式
 * - 6: 举报（锁屏时交由回调处理）
 * - 1、4、13、14、15: 以菜单项序号回调
 *
 */
internal class NewsDetailMenuHandler(
    private val activity: BaseActivity<*>,
    private val news: News?,
    private val onResult: (Int) -> Unit,
    private val dayNightMode: Boolean,
) : CommonToolbarPop.ItemClickListener {

    override fun onItemClick(menu: MenuAction) {
        // 检查 Activity 是否正在销毁
        if (activity.isFinishing) return
        // Branches follow MenuAction's declaration order, so reordering its constants changes
        // which action each click performs.
        when (menu.ordinal) {
            0 -> {
                // No news means no link to apply for; the click is dropped before any analytics
                // event is logged.
                val n = news ?: return
                EventTracker.instance.logEventWithTwoParams(
                    "NewsDetails_ApplyLink_Click",
                    "From",
                    "Menu"
                )
                PostActivity.openApplyLink(activity, n)
            }

            1 -> {
                onResult(1)
            }

            2 -> {
                val n = news ?: return
                EventTracker.instance.logAnalyticsEvent("Sum_NewsDetail_Menu_Browser_Click")
                // The browser itself is opened by whoever subscribes to HtmlLinkClickEvent; this
                // only posts the link and id tagged BROWSER, and nothing is posted if the bus is
                // null.
                EventBusHolder.getEventBus()?.post(
                    false, HtmlLinkClickEvent::class.java.name, HtmlLinkClickEvent(
                        n.linkUrl,
                        n.newsId,
                        HtmlLinkEnum.BROWSER
                    )
                )
            }

            3 -> {
                val n = news ?: return
                EventTracker.instance.logAnalyticsEvent("Sum_NewsDetail_Menu_Share_Click")
                EventTracker.instance.logEventWithParams(
                    "Share_Click",
                    "Loction",
                    "NewsDetails_Menu",
                    "NewsID",
                    n.newsId.toString(),
                    "KeyWord",
                    n.reportKeyword
                )
                // The share interaction is recorded before the lock check, so it counts even when
                // the share is deferred to onResult.
                NewsEvent.onNewsEvent(n, NewsInterActiveEnum.ActionShare)
                val manager =
                    activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                manager.isKeyguardSecure
                manager.isKeyguardLocked
                manager.isDeviceLocked
                manager.isDeviceSecure
                // On a locked keyguard the share sheet is not opened here; the caller receives 3
                // and decides what to do.
                if (manager.isKeyguardLocked) {
                    onResult(3)
                } else {
                    ViewUtils.shareNews(activity, n)
                }
            }

            4 -> {
                onResult(4)
            }

            5 -> {
                // n is the new mode, the inverse of the value given at construction: dayNightMode
                // false gives true and logs the open event. Since the flag never changes inside
                // this handler, repeated clicks on one instance store the same value.
                val n = !dayNightMode
                if (n) {
                    val manager =
                        NewsApplication.appContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    manager.isKeyguardSecure
                    manager.isKeyguardLocked
                    manager.isDeviceLocked
                    manager.isDeviceSecure
                    // State records whether the keyguard was locked at click time, as Lockscreen
                    // or UnlockScreen.
                    EventTracker.instance.logEventWithParams(
                        "Me_DarkMode_Open_Click",
                        "From",
                        "NewsDetails",
                        "State",
                        if (manager.isKeyguardLocked) "Lockscreen" else "UnlockScreen"
                    )
                } else {
                    val manager =
                        NewsApplication.appContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    manager.isKeyguardSecure
                    manager.isKeyguardLocked
                    manager.isDeviceLocked
                    manager.isDeviceSecure
                    EventTracker.instance.logEventWithParams(
                        "Me_DarkMode_Close_Click",
                        "From",
                        "NewsDetails",
                        "State",
                        if (manager.isKeyguardLocked) "Lockscreen" else "UnlockScreen"
                    )
                }
                // Storing and broadcasting are guarded separately, so a failed write still posts
                // the DayNightEvent carrying the new mode.
                try {
                    MMKV.defaultMMKV().encode("DAY_NIGHT_MODE", n)
                } catch (e: Exception) {
                    e.toString()
                }
                try {
                    EventBusHolder.getEventBus()
                        ?.post(
                            false,
                            DayNightEvent::class.java.name,
                            DayNightEvent(n, false)
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            6 -> {
                val n = news ?: return
                val manager =
                    NewsApplication.appContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                manager.isKeyguardSecure
                manager.isKeyguardLocked
                manager.isDeviceLocked
                manager.isDeviceSecure
                // A locked screen defers the report to onResult(6); otherwise AI news opens the
                // summary report dialog with its id, and other news goes through the
                // LikeShareHelper report flow.
                if (manager.isKeyguardLocked) {
                    onResult(6)
                } else if (n.isAiNews) {
                    // Guessed: an AI-written news' report asks what is wrong with its summary (nothing else opens this dialog).
                    AiSummaryReportDialogFragment().apply { newsId = n.newsId }.show(activity.supportFragmentManager)
                } else {
                    val fragment = LikeShareView.reportDialog
                    // The report is tagged with the source menu and given a
                    // DiscoveryFollowListener bound to this activity.
                    LikeShareView.LikeShareHelper.report(
                        activity,
                        n,
                        "menu",
                        DiscoveryFollowListener(
                            activity,
                            4
                        )
                    )
                }
            }

            // Ordinals 13 to 15, like 1 and 4, do no work here; onResult alone handles them.
            13 -> {
                onResult(13)
            }

            14 -> {
                onResult(14)
            }

            15 -> {
                onResult(15)
            }

            else -> {
                // 其他菜单项不处理
            }
        }
    }
}

/*
 * Maps one click or observer event to a fixed action picked by position (0 to 16, with every other
 * value falling to a final branch) and performed on instance. Each branch casts instance to the
 * type it expects, then usually logs an analytics event, runs the dialog's, popup's or screen's
 * own callbacks and dismisses or finishes it. The handler holds no state of its own; it only reads
 * and writes fields on the instance it was built with.
 */
package app.ui.action

import app.util2.EventTracker
import app.util2.NewsFilter
import androidx.lifecycle.lifecycleScope
import app.location.CityLocator
import app.popup.DeepLinkNewsPop
import app.popup.ShowBlackContentTipPop
import app.post.SingleNewsViewModel
import app.share2.ShareItemType
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.dialog.LocationGuideDialog
import com.gallatra.android.novanews.ui.dialog.NewsReportDialogFragment
import com.gallatra.android.novanews.ui.dialog.NoticePermissionNewDialog
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptDialog
import com.gallatra.android.novanews.ui.dialog.PermissionHowFsiDialog
import com.gallatra.android.novanews.ui.dialog.ReadingActivityRuleDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.ShareImageToDialog
import com.gallatra.android.novanews.ui.dialog.VideoSubscriptionGuideADialogFragment
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Click and observer callbacks shared by several dialogs, popups and screens.
 *
 * [position] selects the callback, [instance] is the object it acts on.
 */
class ViewClickHandler(
    private val instance: Any?,
    private val position: Int
) : Function1<Any?, Unit> {
    /**
     * Positions 0 to 15 ignore value; only 16 and the final branch read it. Each branch uses an
     * unchecked cast, so pairing a position with an instance of a different type throws
     * ClassCastException when the event fires.
     */
    override fun invoke(value: Any?) {
        when (position) {
            0 -> {
                val pop = instance as RewardsCenterIconPop
                EventTracker.logEventWithTwoParams("RewardsCenter_IconPop_Click", "From", pop.from)
                TaskActivity.start(pop.context, "ActivityHint", true)
                pop.dismiss()
            }

            1 -> {
                // Early clicks do nothing. For example, with showTime 1000, minShowDuration 500
                // and a click at 1400, the gap of 400 is below 500, so the dialog stays open. Once
                // the gap is long enough, the dialog is dismissed before onConfirm runs.
                val currentTimeMillis = System.currentTimeMillis()
                val dialog = instance as LocationGuideDialog
                // Ignore clicks that come before the dialog has been shown long enough
                if (currentTimeMillis - dialog.showTime >= dialog.minShowDuration) {
                    dialog.dismissAllowingStateLoss()
                    dialog.onConfirm?.invoke()
                }
            }

            // With no news, this branch only dismisses the dialog. When onAction is set, it gets
            // code 2, the fragment and the news, and the built-in logging and report dialog are
            // skipped.
            2 -> {
                val fragment = instance as NewsReportDialogFragment
                val news = fragment.news
                if (news != null) {
                    val onAction = fragment.onAction
                    if (onAction == null) {
                        if (fragment.from == "Video") {
                            EventTracker.logAnalyticsEvent("Video_Menu_Report_Click")
                        } else {
                            EventTracker.logEventWithTwoParams("NewsList_Menu_Report_Click", "From", fragment.from)
                        }
                        // Any from other than "Video" goes to the report dialog as "NewsList",
                        // matching the event split above.
                        NewsFilter.showReportDialog(
                            fragment.requireActivity().supportFragmentManager,
                            fragment.requireActivity().lifecycleScope,
                            news,
                            if (fragment.from != "Video") "NewsList" else "Video"
                        )
                    } else {
                        onAction.invoke(2, fragment, news)
                    }
                }
                // The dismiss happens whatever path was taken, including when news is null.
                fragment.dismissAllowingStateLoss()
            }

            // Skip stops the countdown and sets skipClicked before the dialog can close, so code
            // reading these fields sees the skip.
            3 -> {
                val dialog = instance as NoticePermissionNewDialog
                EventTracker.logEventWithTwoParams("Notification_ABtest_New_Skip", "location", dialog.location())
                dialog.countdownJob?.cancel()
                dialog.skipClicked = true
                // An exception from writing the flag to the default MMKV store is caught and
                // dropped, so the dismiss check below still runs.
                try {
                    MMKV.defaultMMKV().encode("key_has_click_notice_permission_dialog_no_tip", true)
                } catch (e: Exception) {
                    e.toString()
                }
                if (!dialog.keepShowing) {
                    dialog.dismissAllowingStateLoss()
                }
            }

            // The accept state is saved through the companion before the dismiss.
            4 -> {
                EventTracker.logEventWithTwoParams("AutoPop_Open_Show", "From", "Skip")
                (instance as PermissionAcceptDialog).run { PermissionAcceptDialog.saveAcceptPermission(); dismissAllowingStateLoss() }
            }

            5 -> {
                val dialog = instance as PermissionHowFsiDialog
                // closeCallback runs first, and is cleared before the dismiss.
                dialog.closeCallback?.invoke()
                dialog.closeCallback = null
                dialog.dismissAllowingStateLoss()
            }

            6 -> (instance as ReadingActivityRuleDialog).dismissAllowingStateLoss()

            7 -> (instance as ShareDialog).onShareItemClick(ShareItemType.ITEM_COPY_LINK)

            // If onItemClick was never set, the click does nothing.
            8 -> (instance as ShareImageToDialog).onItemClick?.invoke(ShareItemType.ITEM_IMAGE_FACEBOOK_MESSENGER)

            // If the fragment is detached and activity is null, nothing runs, not even the
            // analytics event.
            9 -> {
                val fragment = instance as VideoSubscriptionGuideADialogFragment
                val activity = fragment.activity
                if (activity != null) {
                    EventTracker.logAnalyticsEvent("SubscribePageA_Short_Sub_Click")
                    ProductionActivity.start(activity, "SubscribePageA_Short")
                    fragment.dismissAllowingStateLoss()
                }
            }

            10 -> {
                EventTracker.logAnalyticsEvent("DeepLink_Dialog_Close")
                val pop = instance as DeepLinkNewsPop
                // The dismiss runs in a new MainScope coroutine rather than directly inside this
                // call.
                MainScope().launch { pop.dismiss() }
            }

            11 -> {
                val pop = instance as ShowBlackContentTipPop
                pop.onConfirm?.invoke()
                pop.dismiss()
            }

            12 -> SearchActivity.openSearchActivity((instance as HomeDailyFragment).activity)

            // The confirm event is logged on every click, but only a selected city is saved and
            // closes the screen. locationChangeFrom is set before the city is saved, so the new
            // source is already in place when the save happens.
            13 -> {
                EventTracker.logAnalyticsEvent("First_CityChoose_Confirm_Click")
                val activity = instance as LocationGuideActivity
                val city = activity.selectedCity
                if (city != null) {
                    MainLocalFragment.locationChangeFrom = "First_CityChoose_Confirm"
                    CityLocator.saveSelectedCity(city)
                    activity.finish()
                }
            }

            // The post screen opens only while the host activity is neither destroyed nor
            // finishing. The MainActivity post popup is dismissed in either case.
            14 -> {
                val fragment = instance as MainLocalFragment
                val activity = fragment.activity
                if (activity != null) {
                    if (!activity.isDestroyed && !activity.isFinishing) {
                        EventTracker.logEventWithTwoParams("Home_Post_Click", "From", "Foryou")
                        PostActivity.start(activity)
                        fragment.onPostOpened()
                    }
                    val mainActivity = activity as? MainActivity
                    if (mainActivity != null) {
                        // Any Throwable from dismissing the popup is printed and swallowed, so the
                        // click handler never fails here.
                        try {
                            mainActivity.postPopupWindow?.dismiss()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            15 -> SearchActivity.openSearchActivity((instance as NewsFragment).activity)

            // value is handed to executePostAction inside the activity's lifecycleScope, so the
            // work is tied to that activity's lifecycle.
            16 -> {
                val activity = instance as PostActivity
                activity.lifecycleScope.launch { activity.executePostAction(value) }
            }

            else -> (instance as SingleNewsViewModel).newsLiveData.postValue(value as News)
        }
    }
}

/** The report row of the news menu with no listener set (ViewClickHandler 2): the reader writes a report on [news]. */
private fun NewsFilter.showReportDialog(fragmentManager: androidx.fragment.app.FragmentManager, scope: kotlinx.coroutines.CoroutineScope, news: News, from: String) =
    com.gallatra.android.novanews.ui.dialog.CustomReportDialogFragment().show(fragmentManager, from, news.newsId)

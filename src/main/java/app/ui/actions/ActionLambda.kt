/*
 * Packs many small UI callbacks into one function object: each instance holds a receiver and a
 * case number, and invoke runs the branch chosen by that number against the receiver. Every branch
 * casts the receiver to the exact type it expects. Branches that read the argument cast it too. An
 * instance works only when target and caseId are paired consistently, and a mismatch fails with a
 * ClassCastException at call time. Branches act by posting LiveData values, firing event-bus or
 * analytics events, starting activities, or closing dialogs, and any case number outside the named
 * constants falls to dismissing an AdTipPop.
 */
package app.ui.actions

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View

import androidx.lifecycle.lifecycleScope

import app.model.reaction.ClickAction
import app.news.detail.NewsStatHelper
import app.mycontent.detail.MyContentLikeViewModel
import app.popup.AdTipPop
import com.gallatra.android.novanews.R.string as StringRes
import app.share2.ShareItemType
import app.util2.EventTracker
import app.util2.NewsFilter
import app.util2.ViewUtils
import app.location.CityLocator

import com.gallatra.android.novanews.core.eventbus.AddCommentEvent
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.PreferenceEvent
import com.gallatra.android.novanews.core.eventbus.RefreshNorDailyTempEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.core.eventbus.TaskCompleteEvent
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.RealtimeNewsType
import com.gallatra.android.novanews.model.TopNewsModel
import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment
import com.gallatra.android.novanews.ui.dialog.HintSwitchLanguageDialogFragment
import com.gallatra.android.novanews.ui.dialog.LocationPermissionDialog
import com.gallatra.android.novanews.ui.dialog.NoticeListMoreDialog
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptAllDialog
import com.gallatra.android.novanews.ui.dialog.PermissionNoticeRetentionDialog
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment
import com.gallatra.android.novanews.ui.dialog.ReportCommentDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.TimeTrendsTypeSelectDialog
import com.gallatra.android.novanews.ui.dialog.VideoSubscriptionGuideBDialogFragment
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.gallatra.android.novanews.ui.home.notice.BanAppealActivity
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.login.LoginActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.settings.PreferenceSettingsActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.gallatra.android.novanews.ui.task.exchange.ExchangePointActivity
import com.gallatra.android.novanews.ui.task.reading.CurrentTaskRankingListActivity
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import com.tencent.mmkv.MMKV

import eventbus.EventBusHolder

/**
 * Implementing (Any?) -> Unit lets an instance be used as a plain one-argument function. Target is
 * the object the chosen branch acts on, and caseId picks the branch; it must equal one of the
 * constants below, or the else branch applies.
 */
class ActionLambda(
    private val target: Any,
    private val caseId: Int
) : (Any?) -> Unit {

    /**
     * The Long argument is never read. The helper becomes the target and the case is fixed to the
     * news-list error branch, so invoke must then be given a Throwable.
     */
    constructor(ignored: Long, model: NewsStatHelper) : this(model, OBSERVE_NEWS_LIST_ERROR)

    /**
     * Case numbers run from 0 to 28, one per branch of invoke. They are private, so outside
     * callers either pass the raw number to the primary constructor or use the secondary one.
     */
    companion object {
        private const val OPEN_WIDGET_POP_ADD_BUTTON = 0
        private const val OBSERVE_REFRESH_USER_EVENT = 1
        private const val OBSERVE_LOCATION_RESULT = 2
        private const val OBSERVE_PREFERENCE_SAVE_SUCCESS = 3
        private const val OBSERVE_REFRESH_DAILY_NEWS = 4
        private const val OPEN_BAN_APPEAL_ACTIVITY = 5
        private const val OBSERVE_DELETE_REPORT_COMMENT_RESULT = 6
        private const val HANDLE_THEME_BACKGROUND_UPDATE = 7
        private const val OPEN_TRANSACTION_RECORD_ACTIVITY = 8
        private const val OBSERVE_LOGIN_SUCCESS = 9
        private const val CONFIGURE_RANKING_LIST_BACK_BUTTON = 10
        private const val OBSERVE_FAVORITE_DETAIL_ERROR = 11
        private const val OPEN_APPLY_OR_POST = 12
        private const val OBSERVE_NEWS_LIST_ERROR = 13
        private const val OBSERVE_TASK_COMPLETE_EVENT = 14
        private const val OBSERVE_NETWORK_CHANGE_EVENT = 15
        private const val OBSERVE_ADD_COMMENT_EVENT = 16
        private const val OPEN_BLOCK_ADS_REWARD_AD = 17
        private const val CLOSE_SWITCH_LANGUAGE_DIALOG = 18
        private const val OBSERVE_LOCATION_EVENT = 19
        private const val OPEN_NOTICE_LIST_MORE_DIALOG = 20
        private const val OPEN_HOME_PAGER_ALL = 21
        private const val OPEN_RETENTION_NOTICE_DIALOG = 22
        private const val CLOSE_SCORE_DIALOG = 23
        private const val OPEN_COMMENT_REPORT_VULGARITIES = 24
        private const val OPEN_NEWS_SHARE_PICTURE = 25
        private const val OPEN_TIME_TRENDS_TYPE_SELECT = 26
        private const val OPEN_SUBSCRIPTION_HOME_DIALOG = 27
        private const val REFRESH_NEWS_INTEREST_LIST = 28
    }


    /**
     * Several branches ignore p1. Those that read it cast it without a type check, so an argument
     * of the wrong type throws.
     */
    override fun invoke(p1: Any?) {
        when (caseId) {
            // Logs the click with the fixed source NewsDetail, then forwards the clicked view to
            // the holder's item action with an empty string and the add-widget-tip action.
            OPEN_WIDGET_POP_ADD_BUTTON -> {
                EventTracker.logEventWithTwoParams("WidgetPop_Add_Click", "From", "NewsDetail")
                (target as WidgetTipViewHolder).onItemAction.invoke(p1 as View, "", ClickAction.CLICK_ADD_NEWS_DESK_WIDGET_TIP)
            }

            // The cast only checks the argument's type; none of the event's fields are used. The
            // activity reloads the user and then its settings.
            OBSERVE_REFRESH_USER_EVENT -> {
                val event = p1 as RefreshUserEvent
                val activity = target as AppSettingActivity
                activity.refreshUser()
                activity.refreshSettings()
            }

            // A null result does nothing. True starts a location request, and false shows the
            // preference failure text as a toast.
            OBSERVE_LOCATION_RESULT -> {
                val result = p1 as Boolean?
                if (result != null) {
                    val fragment = target as LocationSettingFragment
                    if (result) {
                        fragment.requestLocation()
                    } else {
                        val message = fragment.getString(StringRes.App_Preference_Failed_Content)
                        ViewUtils.showToast(message)
                    }
                }
            }

            // The saving flag is cleared before the null check, so even a null result unlocks the
            // activity. Only true posts a PreferenceEvent and closes the screen; false keeps it
            // open with a toast.
            OBSERVE_PREFERENCE_SAVE_SUCCESS -> {
                val success = p1 as Boolean?
                val activity = target as PreferenceSettingsActivity
                activity.saving = false
                if (success != null) {
                    if (success) {
                        EventBusHolder.getBus().post(true, PreferenceEvent::class.java.name, PreferenceEvent())
                        activity.finish()
                    } else {
                        val message = activity.getString(StringRes.App_Preference_Failed_Content)
                        ViewUtils.showToast(message)
                    }
                }
            }

            // A startTime of 0 is ignored. Otherwise only the fragment whose dailyIndex equals the
            // event's changeIndex takes the new time and reloads. For example, changeIndex 2
            // refreshes the fragment with dailyIndex 2 and leaves the others untouched.
            OBSERVE_REFRESH_DAILY_NEWS -> {
                val event = p1 as RefreshNorDailyTempEvent
                if (event.startTime != 0L) {
                    val fragment = target as NorDailyFragment
                    if (event.changeIndex == fragment.dailyIndex) {
                        // The time is set before refreshData runs, so any read of dailyTime during
                        // the reload sees the new value.
                        fragment.dailyTime = event.startTime
                        fragment.refreshData()
                    }
                }
            }

            // Only finishes the appeal activity; the argument is ignored.
            OPEN_BAN_APPEAL_ACTIVITY -> {
                (target as BanAppealActivity).finish()
            }

            // Unlike the nullable casts above, p1 must be a non-null Boolean here, and a null
            // argument throws. On success, the list is emptied before reload, so old rows vanish
            // at once instead of staying until new data arrives. If the adapter is null, only
            // reload runs.
            OBSERVE_DELETE_REPORT_COMMENT_RESULT -> {
                val result = p1 as Boolean
                if (result) {
                    ViewUtils.showToastRes(StringRes.App_Common_Action_Success)
                    val fragment = target as CommentNoticeFragment
                    fragment.adapter?.submitList(emptyList())
                    fragment.reload()
                } else {
                    ViewUtils.showToastRes(StringRes.App_Common_Action_Fail)
                }
            }

            // Here the target is itself a one-argument function. The argument must be a Drawable
            // and is passed on unchanged.
            HANDLE_THEME_BACKGROUND_UPDATE -> {
                (target as ((Any?) -> Unit)).invoke(p1 as Drawable)
            }

            // Logs the redeem-records click and opens ExchangePointActivity with the task screen
            // as the context.
            OPEN_TRANSACTION_RECORD_ACTIVITY -> {
                EventTracker.logAnalyticsEvent("TaskCenter_RedeemRecords_Click")
                val activity = target as TaskActivity
                activity.startActivity(Intent(activity, ExchangePointActivity::class.java))
            }

            // Analytics runs only when loginSource is non-null and records success or failure with
            // that source. onLoginResult gets 1 on success. It gets 2 only on a failed autoLogin;
            // a failed manual login calls nothing.
            OBSERVE_LOGIN_SUCCESS -> {
                val success = p1 as Boolean
                val activity = target as LoginActivity
                (activity.loginSource)?.let { source ->
                    EventTracker.logEventWithTwoParams(
                        if (success) "Login_Success" else "Login_Fail",
                        "From",
                        source.from
                    )
                }
                if (activity.autoLogin) {
                    if (success) {
                        activity.onLoginResult(1)
                    } else {
                        activity.onLoginResult(2)
                    }
                } else if (success) {
                    activity.onLoginResult(1)
                }
            }

            // Delegates to the activity's back dispatcher, so registered back callbacks run just
            // as for a system back press.
            CONFIGURE_RANKING_LIST_BACK_BUTTON -> {
                (target as CurrentTaskRankingListActivity).onBackPressedDispatcher.onBackPressed()
            }

            // The throwable is cast but not read. postValue may be called from any thread, and the
            // false loading flag and null detail reach observers later on the main thread.
            OBSERVE_FAVORITE_DETAIL_ERROR -> {
                val throwable = p1 as Throwable
                val model = target as MyContentLikeViewModel
                model.loading.postValue(false)
                model.newsDetail.postValue(null)
            }

            // Nothing happens when the activity has no news. Items whose objType equals
            // ObjTypeEnum.New's type open the apply link for that item. Any other type logs a
            // PostList source and opens the post screen with the argument 2.
            OPEN_APPLY_OR_POST -> {
                val activity = target as NewsDetailActivity
                val news = activity.news
                if (news != null) {
                    if (news.objType == ObjTypeEnum.New.type) {
                        EventTracker.logEventWithTwoParams("NewsDetails_ApplyLink_Click", "From", "NewsDetail")
                        PostActivity.openApplyLink(activity, news)
                    } else {
                        EventTracker.logEventWithTwoParams("Home_Post_Click", "From", "PostList")
                        PostActivity.open(activity, 2)
                    }
                }
            }

            // Reached through the secondary constructor. Whatever the failure, observers of
            // newsList receive an empty list.
            OBSERVE_NEWS_LIST_ERROR -> {
                val throwable = p1 as Throwable
                val model = target as NewsStatHelper
                throwable.message
                model.newsList.postValue(arrayListOf())
            }

            // The event's fields are unused, so any task-complete event refreshes the link
            // activity.
            OBSERVE_TASK_COMPLETE_EVENT -> {
                val event = p1 as TaskCompleteEvent
                (target as NewsLinkActivity).refresh()
            }

            OBSERVE_NETWORK_CHANGE_EVENT -> {
                val event = p1 as NetworkChangeEvent
                val fragment = target as NewsListFragment
                // A refresh happens only if one was pending. The flag is kept while the network is
                // unavailable, so a later available event still refreshes.
                if (fragment.pendingRefresh) {
                    if (event.isAvailable) {
                        // Because the flag is cleared before refresh, a second available event
                        // does nothing until something sets pendingRefresh again.
                        fragment.pendingRefresh = false
                        fragment.refresh()
                    }
                }
            }

            // Launching through the view lifecycle's scope with launchWhenStarted holds
            // onAddComment back until the view is at least started. The work is cancelled if the
            // view is destroyed first.
            OBSERVE_ADD_COMMENT_EVENT -> {
                val event = p1 as AddCommentEvent
                val fragment = target as SearchContentFragment
                fragment.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                    fragment.onAddComment(event)
                }
            }

            OPEN_BLOCK_ADS_REWARD_AD -> {
                (target as BlockAdsDialogFragment).openRewardAd()
            }

            CLOSE_SWITCH_LANGUAGE_DIALOG -> {
                (target as HintSwitchLanguageDialogFragment).dismiss()
            }

            // The label changes only when permission is not granted and the event code is 0. It
            // then shows the current city's display name. A null binding or label skips the
            // update.
            OBSERVE_LOCATION_EVENT -> {
                val event = p1 as LocationEvent
                if (!ViewUtils.isPermissionGranted() && event.code == 0) {
                    (target as LocationPermissionDialog).binding?.label?.text =
                        CityLocator.getCurrentCityDisplayName()
                }
            }

            // Dismissal comes first and allows state loss, so it does not fail after the state is
            // saved. Then the dialog's item is handed to onAction.
            OPEN_NOTICE_LIST_MORE_DIALOG -> {
                val dialog = target as NoticeListMoreDialog
                dialog.dismissAllowingStateLoss()
                dialog.onAction.invoke(dialog.item)
            }

            // Moves the pager to page index 1; a null binding or pager makes this a no-op.
            OPEN_HOME_PAGER_ALL -> {
                (target as PermissionAcceptAllDialog).binding?.viewPager?.setCurrentItem(1)
            }

            // The confirm callback runs first. Then onDismiss is cleared before dismissing, so a
            // dismiss callback the dialog would run on closing no longer fires after a confirm.
            OPEN_RETENTION_NOTICE_DIALOG -> {
                val dialog = target as PermissionNoticeRetentionDialog
                dialog.onConfirm?.invoke()
                dialog.onDismiss = null
                dialog.dismissAllowingStateLoss()
            }

            // The event name depends on clickCount. A count of 0 gives the five-star close event,
            // a count equal to feedbackStep gives the feedback close event, and any other count
            // gives the generic one. The when checks branches in order, so if feedbackStep were 0
            // the five-star event would be logged.
            CLOSE_SCORE_DIALOG -> {
                val fragment = target as RateDialogFragment
                when (fragment.clickCount) {
                    0 -> EventTracker.logEventWithTwoParams(
                        "ScoreDialog_FiveStar_Close_Click",
                        "From",
                        fragment.source
                    )

                    fragment.feedbackStep -> EventTracker.logEventWithTwoParams(
                        "ScoreDialog_FeedBack_Close_Click",
                        "From",
                        fragment.source
                    )

                    else -> EventTracker.logEventWithTwoParams(
                        "ScoreDialog_Close_Click",
                        "From",
                        fragment.source
                    )
                }
                // Writes a flag to the default MMKV store. Any exception from the store is caught
                // and dropped, so dismissDialog still runs.
                try {
                    MMKV.defaultMMKV().encode("grade_review_closeD_action", true)
                } catch (e: Exception) {
                    e.toString()
                }
                fragment.dismissDialog()
            }

            // Logs the click with the dialog's object-type string, then calls report with 2.
            OPEN_COMMENT_REPORT_VULGARITIES -> {
                val dialog = target as ReportCommentDialog
                EventTracker.logEventWithTwoParams(
                    "Comment_Report_AbuseVulgarities_Click",
                    "ObjType",
                    dialog.getObjTypeString()
                )
                dialog.report(2)
            }

            // Whatever the argument, this is handled as a click on the stories share item.
            OPEN_NEWS_SHARE_PICTURE -> {
                (target as ShareDialog).handleShareItemClick(ShareItemType.ITEM_STORIES)
            }

            // Passes the STORIES type to the dialog's itemSpacing callback before closing the
            // dialog.
            OPEN_TIME_TRENDS_TYPE_SELECT -> {
                val dialog = target as TimeTrendsTypeSelectDialog
                dialog.itemSpacing.invoke(RealtimeNewsType.STORIES)
                dialog.dismissAllowingStateLoss()
            }

            // If the fragment has no activity, nothing is logged, started or dismissed. Otherwise
            // the subscription page opens with its source label and the guide closes.
            OPEN_SUBSCRIPTION_HOME_DIALOG -> {
                val fragment = target as VideoSubscriptionGuideBDialogFragment
                fragment.activity?.let { context ->
                    EventTracker.logAnalyticsEvent("SubscribePageB_Short_Blank_Click")
                    ProductionActivity.start(context, "SubscribePageB_Short")
                    fragment.dismissAllowingStateLoss()
                }
            }

            // Rebuilds the list from the adapter's current items in their existing order.
            // SearchTopNews entries are kept only if NewsFilter does not filter their news, and
            // every other kind is kept as it is. For example, [X, search A, search B] with B
            // filtered becomes [X, search A]. A null adapter means nothing is submitted.
            REFRESH_NEWS_INTEREST_LIST -> {
                val currentList = arrayListOf<TopNewsModel>()
                val fragment = target as TopNewsFragment
                fragment.adapter?.currentList?.forEach { newsModel ->
                    if (newsModel is TopNewsModel.SearchTopNews) {
                        if (!NewsFilter.shouldFilter(newsModel.news)) {
                            currentList.add(newsModel)
                        }
                    } else currentList.add(newsModel)
                }
                fragment.adapter?.submitList(currentList)
            }

            else -> {
                (target as AdTipPop).dismiss()
            }
        }
    }
}

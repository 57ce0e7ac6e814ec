package app.action

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.sqlite.SQLiteConnection
import app.adapter.DiscoveryCategoryAdapter
import app.adapter.ElectionCandidateAdapter
import app.election.holder.ElectionSummaryHolder
import app.election.holder.FollowSource
import app.locale.LocaleManager
import app.model.reaction.OneShotEvent
import app.mycontent.detail.MyContentPostViewModel
import com.gallatra.android.novanews.R.string as StringRes
import app.share.NewsShareBean
import app.share2.ShareItemType
import app.ui.callbacks.DeferredAction
import app.ui.fragmentactions.ExceptionRunnable
import app.util2.EventTracker
import app.util2.LatestRecordViewHolder
import app.util2.ViewUtils
import api.NewsApi
import callback.DismissCallback
import com.gallatra.android.novanews.core.eventbus.CandidateFollowUpdateEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.OpenMainVideoEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.RealtimeNewsType
import com.gallatra.android.novanews.network.rsp.CategoryName
import com.gallatra.android.novanews.network.rsp.NewsTopCategory
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.comment.AllCommunityGuidelinesActivity
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment
import com.gallatra.android.novanews.ui.dialog.CommentMenuDialog
import com.gallatra.android.novanews.ui.dialog.CommonDialog
import com.gallatra.android.novanews.ui.dialog.DelCommentDialog
import com.gallatra.android.novanews.ui.dialog.ElectionScheduleSubscriptionDialog
import com.gallatra.android.novanews.ui.dialog.HintSwitchLanguageDialogFragment
import com.gallatra.android.novanews.ui.dialog.NoticeListMoreDialog
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptAllDialog
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptAllDialog.Companion.NotificationDismissListener
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptFsiDialog
import com.gallatra.android.novanews.ui.dialog.PermissionFsiRetentionDialog
import com.gallatra.android.novanews.ui.dialog.PermissionHowNoticeDialog
import com.gallatra.android.novanews.ui.dialog.PermissionNoticeRetentionDialog
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment
import com.gallatra.android.novanews.ui.dialog.ReportCommentDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.TimeTrendsTypeSelectDialog
import com.gallatra.android.novanews.ui.home.ko.CardNewsContentFragment
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.login.LoginActivity
import com.gallatra.android.novanews.ui.maps.SafetyMapSelectCityActivity
import com.gallatra.android.novanews.ui.me.read.ReadNewsActivity
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.SelectLanguageActivity
import com.gallatra.android.novanews.ui.settings.discovery.DiscoveryFragment
import com.gallatra.android.novanews.ui.share.ShareViewModel
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.gallatra.android.novanews.ui.task.points.BonusPointsActivity
import com.tencent.mmkv.MMKV
import discovery.CategoryClickListener
import kotlin.Pair
import kotlinx.coroutines.launch

/**
 * Single-argument callback shared by many screens; [caseId] selects the handler
 * and [target] is the screen, view model or value the handler works on.
 */
class ClickDispatcher(
    private val target: Any,
    private val caseId: Int
) : (Any?) -> Any? {

    /**
     * Each case casts p1 and target to the types its handler expects, so a dispatcher built with a
     * mismatched pair throws ClassCastException on its first call rather than when it is created.
     * Every case except 15 ends in Unit, some through an early return; case 15 returns the API
     * call's result. Any caseId outside 0 to 28 falls to the else branch, which expects a
     * TimeTrendsTypeSelectDialog as target.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                // The cast only checks the argument's type; the clicked view itself is not used.
                p1 as View
                (target as SelectPicActivity).confirmSelection()
            }

            1 -> {
                p1 as LocationEvent
                (target as AppSettingActivity).refreshLocation()
            }

            2 -> {
                val event = p1 as CandidateFollowUpdateEvent
                // Events whose source is FromSummary are skipped. For any other source, candidate
                // event.id has its follow state refreshed in each of the three candidate lists.
                if (event.from != FollowSource.FromSummary) {
                    val binding = (target as ElectionSummaryHolder).binding
                    // Each list is checked on its own. A list with no adapter, or with an adapter
                    // of another type, is left alone, so a partly bound holder does not throw.
                    if (binding.thirdCandidateList.adapter is ElectionCandidateAdapter) {
                        (binding.thirdCandidateList.adapter as ElectionCandidateAdapter).updateFollowState(event.id)
                    }
                    if (binding.firstCandidateList.adapter is ElectionCandidateAdapter) {
                        (binding.firstCandidateList.adapter as ElectionCandidateAdapter).updateFollowState(
                            event.id
                        )
                    }
                    if (binding.secondCandidateList.adapter is ElectionCandidateAdapter) {
                        (binding.secondCandidateList.adapter as ElectionCandidateAdapter).updateFollowState(event.id)
                    }
                }
            }

            3 -> {
                // Events whose handled flag is already set are ignored. Otherwise consume()
                // supplies the payload, and only a non-null News is shown.
                val event = p1 as OneShotEvent<*>?
                if (event != null && !event.handled) {
                    val news = event.consume() as News?
                    if (news != null) {
                        val it = target as CardNewsContentFragment
                        // news is assigned before showNews() is called, so showNews() sees the new
                        // value.
                        it.news = news
                        it.showNews()
                    }
                }
            }

            4 -> {
                // A null or empty list returns without touching the screen, so the category list
                // keeps whatever adapter it had.
                val list = p1 as List<NewsTopCategory>?
                if (!list.isNullOrEmpty()) {
                    // Sorting comes first, so both the adapter order and the category picked at
                    // index 0 follow the comparator's order.
                    val sorted = list.sortedWith(DiscoveryFragment.CategoryOrderComparator())
                    val fragment = target as DiscoveryFragment
                    // Top-level categories get an extra "recommend" name entry
                    sorted.filter { it.categoryTopId == 0 }.map {
                        it.names.add(
                            CategoryName(
                                LocaleManager.currentLanguage().code,
                                fragment.getString(StringRes.App_Recommend)
                            )
                        )
                    }
                    val binding = fragment.binding
                    // A null binding means no view is bound. Then no adapter is set and no news is
                    // loaded.
                    if (binding != null) {
                        binding.categoryList.layoutManager = LinearLayoutManager(fragment.requireContext())
                        binding.categoryList.adapter = DiscoveryCategoryAdapter(
                            fragment.requireContext(),
                            sorted,
                            CategoryClickListener(binding, fragment)
                        )
                        if (sorted.isNotEmpty()) {
                            // The category is selected before loadCategoryNews() runs, so the load
                            // uses it. For example, sorted [A, B, C] makes A the selected
                            // category.
                            fragment.selectedCategory = sorted[0]
                            fragment.loadCategoryNews()
                        }
                    }
                }
            }

            5 -> {
                // The Pair's second value is read as the success flag, and the whole pair goes to
                // onActionSuccess. For example, (x, true) shows the success toast and launches the
                // handler, while (x, false) shows only the fail toast.
                val p1 = p1 as Pair<*, *>
                if (p1.second as Boolean) {
                    ViewUtils.showToast(StringRes.App_Common_Action_Success)
                    val fragment = target as CommentNoticeFragment
                    // onActionSuccess runs in a coroutine tied to the fragment's lifecycle and is
                    // cancelled when that lifecycle is destroyed.
                    fragment.lifecycleScope.launch { fragment.onActionSuccess(p1) }
                    // This early return keeps the fail toast below from following the success
                    // toast.
                    return Unit
                }
                ViewUtils.showToast(StringRes.App_Common_Action_Fail)
            }

            6 -> {
                val event = p1 as News?
                val viewModel = target as ShareViewModel
                // A null News posts null to shareLiveData and returns, so observers get a cleared
                // value instead of a share.
                if (event == null) {
                    viewModel.shareLiveData.postValue(null)
                    return Unit
                }
                // The News is wrapped in a NewsShareBean before it goes to the view model's share
                // routine.
                ShareViewModel.share(viewModel, NewsShareBean(event))
            }

            7 -> {
                p1 as View
                // The analytics event is logged before the points screen opens, on every click.
                EventTracker.instance.logAnalyticsEvent("TaskCenter_PointsNumber_Click")
                val activity = target as TaskActivity
                activity.startActivity(Intent(activity, BonusPointsActivity::class.java))
            }

            8 -> {
                val view = p1 as View
                val activity = target as LoginActivity
                // loginSource may be null. Then no Login_Guest event is logged, but login(3) still
                // runs.
                val currentFrom = activity.loginSource
                if (currentFrom != null) {
                    EventTracker.instance.logEventWithTwoParams(
                        "Login_Guest",
                        "From", currentFrom.fromName
                    )
                }
                activity.login(3)
            }

            9 -> {
                p1 as View
                (target as SafetyMapSelectCityActivity).selectionHelper.select(4)
            }

            10 -> {
                p1 as View
                val activity = target as ReadNewsActivity
                // currentItem decides which page is used: 0 reads the selection from firstPage,
                // and any other index reads it from secondPage. Both branches behave the same
                // otherwise.
                if (activity.binding.viewPager.currentItem == 0) {
                    val list = activity.firstPage.getSelectedItems()
                    // An empty selection shows the App_Read_DeleteTitle toast and returns before
                    // any dialog is built.
                    if (list.isEmpty()) {
                        ViewUtils.showToast(StringRes.App_Read_DeleteTitle)
                        return Unit
                    }
                    // The selection count is formatted into the dialog text as a string. For
                    // example, three selected items pass "3".
                    val message = activity.getString(StringRes.App_Read_DeleteTitle_Popnews, list.size.toString())
                    val dialog = CommonDialog.newInstance(
                        4, message,
                        activity.getString(StringRes.App_Select_Language_Confirm)
                    )
                    dialog.show(activity.supportFragmentManager)
                } else {
                    val list = activity.secondPage.getSelectedItems()
                    if (list.isEmpty()) {
                        ViewUtils.showToast(StringRes.App_Read_DeleteTitle)
                        return Unit
                    }
                    val message = activity.getString(StringRes.App_Read_DeleteTitle_Popnews, list.size.toString())
                    val dialog = CommonDialog.newInstance(
                        4, message,
                        activity.getString(StringRes.App_Select_Language_Confirm)
                    )
                    dialog.show(activity.supportFragmentManager)
                }
            }

            11 -> {
                val event = p1 as OpenMainVideoEvent
                val activity = target as MainActivity
                // openMainVideo runs in the activity's lifecycle scope, so it is cancelled if the
                // activity is destroyed first.
                activity.lifecycleScope.launch { activity.openMainVideo(event) }
            }

            12 -> {
                // The Throwable is never inspected: any failure ends loading and clears postData.
                // postValue allows this to be called off the main thread.
                p1 as Throwable?
                val viewModel = target as MyContentPostViewModel
                viewModel.loading.postValue(false)
                viewModel.postData.postValue(null)
            }

            13 -> {
                // On any failure the record data is cleared to null. Like case 12, it uses
                // postValue, so it can be called from a background thread.
                p1 as Throwable?
                (target as LatestRecordViewHolder).recordData.postValue(null)
            }

            14 -> {
                p1 as View
                // The agreement flag is written inside try, so finish() still runs if the storage
                // write throws.
                try {
                    MMKV.defaultMMKV().encode("is_agree_community_guidelines", true)
                } catch (e: Exception) {
                    e.toString()
                }
                (target as AllCommunityGuidelinesActivity).finish()
            }

            // Here the roles are reversed: p1 is the API and target is the query map. The private
            // extension below turns every map value into a string before the request is made.
            15 -> return (p1 as NewsApi).getCommentList(target as HashMap<String, Any>)

            16 -> {
                p1 as View
                val activity = target as RepliesListActivity
                val comment = activity.currentComment
                // The delete dialog opens only for a comment whose isSelf is 1, and only when news
                // is set; with news null nothing is shown. Every other comment, including a null
                // current comment, gets the menu dialog.
                if (comment != null && comment.isSelf == 1) {
                    val news = activity.news
                    if (news != null) {
                        // currentComment is read again here, with an empty-content fallback in
                        // case it has changed since the check.
                        val content = activity.currentComment?.content ?: ""
                        val dialog = DelCommentDialog(
                            activity.sourceType,
                            news,
                            activity.commentId,
                            content = content
                        )
                        dialog.show(activity.supportFragmentManager)
                    }
                } else {
                    val fragmentManager = activity.supportFragmentManager
                    // Missing user fields fall back to id 0L and an empty name, so the bundle
                    // always carries both keys.
                    val userId = activity.currentComment?.userId ?: 0L
                    val userName = activity.currentComment?.userName ?: ""
                    val dialog = CommentMenuDialog()
                    val bundle = Bundle()
                    bundle.putLong("user_id", userId)
                    bundle.putString("user_name", userName)
                    // from_comment is always false from this screen.
                    bundle.putBoolean("from_comment", false)
                    dialog.arguments = bundle
                    dialog.show(fragmentManager)
                }
            }

            17 -> {
                val event = p1 as LikeShareEvent
                val fragment = target as SearchContentFragment
                // viewLifecycleOwner throws if the fragment has no view when this runs. The sync
                // is then cancelled when the view is destroyed, even if the fragment itself lives
                // on.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.syncLikeStatus(event)
                }
            }

            18 -> {
                // target carries the city name and p1 the open connection. The name is bound as
                // parameter 1, not written into the SQL text.
                val query = target as String
                val connection = p1 as SQLiteConnection
                val sql = connection.prepare("DELETE FROM city_news WHERE city_name =?")
                // step() runs the delete once. The finally block closes the statement even if
                // binding or stepping throws.
                try {
                    sql.bindText(1, query)
                    sql.step()
                } finally {
                    sql.close()
                }
            }

            19 -> {
                p1 as View
                (target as BlockAdsDialogFragment).blockAds()
            }

            20 -> {
                p1 as View
                val fragment = target as ElectionScheduleSubscriptionDialog
                // dismissAllowingStateLoss does not throw when the host's state has already been
                // saved, unlike dismiss().
                fragment.dismissAllowingStateLoss()
            }

            21 -> {
                val event = p1 as View
                EventTracker.instance.logAnalyticsEvent("Language_ChangePop_Click")
                val target = target as HintSwitchLanguageDialogFragment
                // The language screen is started from the dialog's context, and the dialog is then
                // dismissed.
                target.startActivity(Intent(target.context, SelectLanguageActivity::class.java))
                target.dismiss()
            }

            22 -> {
                val view = p1 as View
                (target as NoticeListMoreDialog).dismissAllowingStateLoss()
            }

            23 -> {
                val view = p1 as View
                EventTracker.instance.logAnalyticsEvent("AllNotification_HowToOpen_Click")
                val dialogFragment = PermissionHowNoticeDialog()
                val target = target as PermissionAcceptAllDialog
                // Both callbacks are set before show(), so they are in place before the new dialog
                // can close.
                dialogFragment.closeCallback = ExceptionRunnable(target, 6)
                dialogFragment.dismissListener = NotificationDismissListener()
                dialogFragment.show(target.parentFragmentManager)
            }

            24 -> {
                val view = p1 as View
                EventTracker.instance.logAnalyticsEvent("OnlyFullScreen_Reject_Click")
                val dialog = PermissionFsiRetentionDialog()
                val fragment = target as PermissionAcceptFsiDialog
                // The DeferredAction is built and run inside the lambda, so nothing happens until
                // the user confirms.
                dialog.confirmCallback = { DeferredAction(fragment, 10)() }
                dialog.cancelCallback = DismissCallback(fragment, 4)
                dialog.show(fragment.parentFragmentManager)
            }

            25 -> {
                val view = p1 as View
                val target = target as PermissionNoticeRetentionDialog
                // onConfirm is optional and runs first. dismissListener is then set to null, so it
                // is no longer set when the dialog dismisses.
                target.onConfirm?.invoke()
                target.dismissListener = null
                target.dismissAllowingStateLoss()
            }

            26 -> {
                p1 as View
                val target = target as RateDialogFragment
                target.submitRating(5)
            }

            27 -> {
                p1 as View
                val dialog = target as ReportCommentDialog
                // The event carries the dialog's objType and is logged before the report is
                // submitted.
                EventTracker.instance.logEventWithTwoParams(
                    "Comment_Report_ViolenceCrime_Click",
                    "ObjType", dialog.objType()
                )
                dialog.submitReport(1)
            }

            28 -> {
                val view = p1 as View
                val itemType = ShareItemType.ITEM_REDDIT
                val target = target as ShareDialog
                // The share item type is fixed for this case and passed to the dialog's item-click
                // handler.
                target.handleShareItemClick(itemType)
            }

            else -> {
                val event = p1 as View
                val fragment = target as TimeTrendsTypeSelectDialog
                // itemSpacing gets HEALTH before the dialog is dismissed, so the choice is passed
                // on first.
                fragment.itemSpacing.invoke(RealtimeNewsType.HEALTH)
                fragment.dismissAllowingStateLoss()
            }
        }
        return Unit
    }
}

/** The comment list as case 15 asks for it, with a map of any values: NewsApi takes them as text. */
private fun NewsApi.getCommentList(map: HashMap<String, Any>) =
    getCommentList(HashMap(map.mapValues { it.value.toString() }))

/*
 * Routes many unrelated UI callbacks through one function object, picking the body by the integer
 * branch given at construction. Each branch casts target to the one screen, holder, adapter or
 * dialog class it works on, and casts input to the payload that branch expects. The body then
 * updates that target's views, adapters or flags, starts a screen, or dismisses a dialog. Every
 * branch returns Unit except branch 5, which returns a Boolean. A private extension walks the
 * window's view tree to find the search box that branch 18 clears.
 */
package app.callbacks

import android.content.Intent
import android.os.Process
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.util2.EventTracker
import app.util2.Logger2
import util.showToast
import app.adapter.ListTag
import app.adapter.PreferenceCheckAdapter
import app.election.holder.ElectionCandidateH2hHolder
import app.local.holder.LocalHintHolder
import app.locale.LanguageModel
import app.model.reaction.DialogQueueActivity
import app.mycontent.detail.MyContentCommentViewModel
import app.share2.ShareItemType
import app.ui.EmptyStateView
import app.ui.action.NewsTagsDismissListener
import app.util.ContextUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.HiddenCommentEvent
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.network.rsp.AreaKeyWord
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.gallatra.android.novanews.ui.dialog.AddSafetyMapWidgetTipDialog
import com.gallatra.android.novanews.ui.dialog.AiSummaryReportDialogFragment
import com.gallatra.android.novanews.ui.dialog.CommunityGuidelinesDialog
import com.gallatra.android.novanews.ui.dialog.LocationGuideIpDifferentDialog
import com.gallatra.android.novanews.ui.dialog.NewsReportDialogFragment
import com.gallatra.android.novanews.ui.dialog.NewsTagsDialogFragment
import com.gallatra.android.novanews.ui.dialog.NoticePermissionTipDialogFragment
import com.gallatra.android.novanews.ui.dialog.PermissionHowNoticeDialog
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.ShareImageToDialog
import com.gallatra.android.novanews.ui.dialog.VideoSubscriptionGuideADialogFragment
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.ko.CardNewsContentFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.home.video.HomeVideoFragment
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentNorFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentPostFragment
import com.gallatra.android.novanews.ui.news.detail.NewsContentHtmlFragment
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.news.search.SearchNewsFragment
import com.gallatra.android.novanews.ui.settings.LocalFollowCitySettingsActivity
import com.gallatra.android.novanews.ui.settings.LocalSettingActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.splash.NewGuideCountryActivity
import com.gallatra.android.novanews.ui.vip.ProductFragment
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The branch and the runtime type of target must match, because every branch casts without
 * checking; a mismatch throws ClassCastException on invoke. Any branch number not listed,
 * including negatives and anything above 28, falls to the HomeDailyFragment body.
 */
class ActionDispatcher(val target: Any, private val branch: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Branches that do not return early fall through to the final return Unit.
        when (branch) {
        0 -> {
        // input must be a Pair of two lists; the first becomes the followed cities, and both are
        // passed on to updateCities.
        val (p0, p1) = input as kotlin.Pair<List<Nothing>, List<Nothing>>
        (this.target as LocalFollowCitySettingsActivity).apply {
            cityAdapter?.setCities(p0)
            // Comparing with true makes a null adapter count as non-empty, so the followed section
            // is left as it was; this branch hides that section but never shows it again.
            if (cityAdapter?.cities?.isEmpty() == true) {
                // 没有关注城市，需要隐藏
                binding.followCity.visibility = View.GONE
                binding.followTitle.visibility = View.GONE
            }
            updateCities(p0, p1)

            historyAdapter?.apply {
                // The history section's visibility follows the history adapter's list; if that
                // adapter is null, both views keep their current state.
                when (cities.isEmpty()) {
                    true -> {
                        binding.history.visibility = View.GONE
                        binding.followedHistoryCity.visibility = View.GONE

                    }

                    false -> {
                        binding.history.visibility = View.VISIBLE
                        binding.followedHistoryCity.visibility = View.VISIBLE

                    }
                }
            }
        }
    }
        1 -> {
        (this.target as ElectionCandidateH2hHolder).let {
            // Takes the first candidate whose isRePublic() is true; if none matches, no follow
            // toggle is launched.
            val component1 = it.candidateList.firstOrNull { it.isRePublic() }
            component1?.let { data ->
                it.launchFollowToggle(data)
            }
        }
    }
        2 -> {
        //上一张
        val target = this.target as CardNewsContentFragment
        val binding = target.binding
        val pageIndex = binding?.viewPager
        // A missing binding or pager gives index 0, so nothing moves. For example, currentItem 3
        // smooth-scrolls to page 2, and page 0 stays put.
        val index = pageIndex?.currentItem ?: 0
        if (index > 0) {
            target.binding?.viewPager?.setCurrentItem(index - 1, true)
        }
    }
        3 -> {
        EventTracker.logAnalyticsEvent("Local_NoNews_ManageCities")
        // If no activity can be found from the holder's context, the settings screen is not
        // started, although the event is still logged.
        ContextUtils.findActivity((this.target as LocalHintHolder).binding.root.context)?.let {
            LocalSettingActivity.start(it, LocationSettingFragment.LocationSettingFrom.Located_City)
        }
    }
        4 -> {
        // The whole video list is replaced, not appended to, before updateList redraws it.
        val videoList = input as List<Nothing>
        (this.target as HomeVideoFragment).apply {
            videos.clear()
            videos.addAll(videoList)
            updateList()
        }
    }
        5 -> {
        // This is the only branch whose result matters: it reports whether the given language
        // matches the language held by the item holder.
        return (input as LanguageModel).isSameLanguage((target as NewGuideCountryActivity.LanguageAdapter.ItemHolder).language)
    }
        6 -> {
        val it = input as Throwable
        val activity = this.target as SafetyMapActivity
        // The error is shown on the main dispatcher inside the activity's lifecycleScope, so the
        // coroutine is cancelled if the activity is destroyed first.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.showLocationError(it)
        }
    }
        7 -> {
        val activity = this.target as MainActivity
        // launch returns without waiting for beforeRestart, so the restart code below runs
        // straight away in the same call.
        activity.lifecycleScope.launch {
            activity.beforeRestart()
        }
        try {
            // If the package has no launch intent, nothing is started and the process is not
            // killed.
            activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
                activity.packageName
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(it)
                // The launch activity is started first and the current process is killed next; any
                // exception along the way is logged under "restartApplication".
                Process.killProcess(Process.myPid())
            }
        } catch (e: Throwable) {
            Logger2.error("restartApplication", e)
        }
    }
        8 -> {
        // input is a Pair of a page number and the list for that page.
        val (p0, p1) = input as kotlin.Pair<*, *>
        val target = this.target as MyContentCommentNorFragment
        val b = target.binding
        // The refreshing and loading flags are cleared whatever count arrives, including zero or
        // negative values.
        b?.refreshLayout?.isRefreshing = false
        target.loadMoreAdapter.isLoading = false
        val count = (p0 as Number).toInt()
        val adapter = target.commentAdapter
        if (count > 0) {
            target.run {
                // isRefresh is true when the new page differs from the stored one. For example, a
                // stored page of 2 and a count of 1 gives isRefresh true, and page becomes 1.
                isRefresh = page != count
                page = count
            }

            // Page 1 replaces the items, while any later page is appended to the existing ones.
            if (count == 1) {
                val list = p1 as List<Nothing>
                adapter.items.clear()
                adapter.items.addAll(list)
                adapter.notifyDataSetChanged()
            } else {
                val list = p1 as List<Nothing>
                adapter.items.addAll(list)
                adapter.notifyDataSetChanged()
            }
        }
        // View updates need a live binding; without one, only the adapter and flags change.
        if (b != null) {
            if (adapter.items.size == 0) {
                // The empty view is created and attached to the root only once, then shown or
                // hidden on later calls.
                if (target.emptyView == null) {
                    val emptyView = EmptyStateView(target.requireContext())
                    target.emptyView = emptyView
                    emptyView.showEmpty(R.string.App_NoData, R.drawable.no_news, 0)
                    emptyView.attachTo(b.root)
                }
                target.emptyView?.visibility = View.VISIBLE
                b.list.visibility = View.GONE
            } else {
                target.emptyView?.visibility = View.GONE
                b.list.visibility = View.VISIBLE
            }
        }
    }
        9 -> {
        (this.target as MyContentCommentViewModel).apply {
            // postValue lets this run off the main thread; observers see loading end and a null
            // result.
            isLoading.postValue(false)
            newsResult.postValue(null)
        }
    }
        10 -> {
        val it = input as Boolean
        val fragment = this.target as MyContentPostFragment
        // The dialog is shown only if it is not already showing and dismissed only if it is, so
        // repeated true or false values cause no double show or dismiss.
        if (it) { //loading
            if (!fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.showDialog(fragment.parentFragmentManager)
            }
        } else {
            if (fragment.loadingDialog.isShowing()) {
                fragment.loadingDialog.dismissAllowingStateLoss()
            }
        }
    }
        11 -> {
        val fragment = this.target as NewsContentHtmlFragment
        val adapter = fragment.adapter
        val datas = adapter?.currentList ?: emptyList()
        // Needs at least two items. The "changeFont" payload asks the adapter for a partial rebind
        // of item 1 and item 0, each only when it has the matching paragraph type.
        if (datas.isNotEmpty() && datas.size > 1) {
            if (datas[1] is ParagraphModel.HtmlParagraph) {
                fragment.adapter?.notifyItemChanged(1, "changeFont")
            }
            if (datas[0] is ParagraphModel.HtmlFirstParagraph) {
                fragment.adapter?.notifyItemChanged(0, "changeFont")
            }
        }
    }
        12 -> {
        val activity = this.target as NewsLinkActivity
        EventTracker.logEventWithTwoParams("CrimeMap_Click", "From", "WebLink")
        val intent = Intent(activity, SafetyMapActivity::class.java)
        // SafetyMapActivity receives the extra "from" set to "icon".
        intent.putExtra("from", "icon")
        activity.startActivity(intent)
    }
        13 -> {
        val fragment = this.target as ProductFragment
        // refresh runs in the fragment's lifecycleScope, so it stops if the fragment is destroyed.
        fragment.lifecycleScope.launch {
            fragment.refresh()
        }
    }
        14 -> {
        (input as Boolean)
        (this.target as DialogQueueActivity<*>).dialogQueueManager?.clear()
    }
        15 -> {
        (input as HiddenCommentEvent).apply {
            (this@ActionDispatcher.target as CommentListFragment).let {
                // Only events whose newsId matches this fragment's news are acted on; the removal
                // runs in the fragment's lifecycleScope.
                if (newsId == it.newsId) {
                    it.lifecycleScope.launch {
                        it.removeHiddenComment(replyId, commentId)
                    }
                }
            }
        }
    }
        16 -> {
        val it = input as Boolean?
        val activity = this.target as MediaHomeActivity
        activity.media?.let { row ->
            row.followStatus = if (row.followStatus == 0) {
                1
            } else 0
            MediaHomeActivity.updateFollowView(row, activity.binding.llHeader)
        }
    }
        17 -> {
        (input as NewsCategory).apply {
            // The category is marked checked before being passed to selectListener with true.
            isCheck = true
            (this@ActionDispatcher.target as PreferenceCheckAdapter).selectListener.invoke(this, true)
        }
    }
        18 -> {
        // A null result returns at once without a toast. true shows the success text and clears
        // the search box, while false shows the failure text.
        val it = input as Boolean? ?: return Unit
        val fragment = this.target as SearchNewsFragment
        if (it) {
            fragment.getString(R.string.App_Common_Action_Success).showToast()
            fragment.searchView?.setDefaultInput("")
        } else {
            fragment.getString(R.string.App_Common_Action_Fail).showToast()
        }
    }
        19 -> {
        (this.target as AddSafetyMapWidgetTipDialog).dismissAllowingStateLoss()
    }
        20 -> {
        (this.target as AiSummaryReportDialogFragment).dismissAllowingStateLoss()
    }
        21 -> {
        (this.target as CommunityGuidelinesDialog).let{
            // onDismissAction is cleared before dismissing, and onAgreeAction runs only after the
            // dialog has been dismissed.
            it.onDismissAction = null
            EventTracker.logAnalyticsEvent("CommunityGuideline_Yes_Click")
            it.dismissAllowingStateLoss()
            it.onAgreeAction?.invoke()
        }
    }
        22 -> {
        val it = input as LocationEvent
        // Only event code 0 closes the dialog; any other code leaves it open.
        if (it.code == 0) {
            (this@ActionDispatcher.target as LocationGuideIpDifferentDialog).dismissAllowingStateLoss()
        }
    }
        23 -> {
        val dialogFragment = this.target as NewsReportDialogFragment
        // The tags dialog is created lazily and kept on the report dialog for reuse.
        if (dialogFragment.tagsDialog == null) {
            dialogFragment.tagsDialog = NewsTagsDialogFragment()
        }
        val activity = dialogFragment.hostManager
        // Nothing happens without a host manager, and the report dialog then stays open.
        if (activity != null) {
            val tagDialogFragment = dialogFragment.tagsDialog
            if (tagDialogFragment != null) {
                EventTracker.logAnalyticsEvent("NewsList_Function_Tag_Click")
                val newsTagBeansList = dialogFragment.tagBeans
                val tagBeans = tagDialogFragment.tagBeans
                // The tags dialog's three lists are cleared before being refilled, so earlier
                // contents never pile up.
                tagBeans.clear()
                val allTags = tagDialogFragment.areaKeyWords
                allTags.clear()
                val followAreaIds = tagDialogFragment.followAreas
                followAreaIds.clear()
                tagBeans.addAll(newsTagBeansList)
                // For each area tag, the keyword is added to allTags as it is, and a new
                // AreaKeyWord copy carrying the follow flag goes into followAreas, so the copies
                // are separate objects from the originals.
                val list = tagBeans.filterIsInstance<ListTag.AreaTag>().map {
                    allTags.add(it.keyWord)
                    AreaKeyWord(
                        it.keyWord.id,
                        it.keyWord.name,
                        it.keyWord.adminName,
                        it.keyWord.names
                    ).apply {
                        follow = it.keyWord.follow
                    }.let { item -> followAreaIds.add(item) }
                }

                EventTracker.logEventWithTwoParams("NewsTag_Show", "From", "NewsList")
                tagDialogFragment.showWithListener(
                    activity,
                    NewsTagsDismissListener(tagDialogFragment)
                )
                // The report dialog is dismissed only after the tags dialog has been shown.
                dialogFragment.dismissAllowingStateLoss()
            }
        }
    }
        24 -> {
        (this.target as NoticePermissionTipDialogFragment).dismissAllowingStateLoss()
    }
        25 -> {
        (this.target as PermissionHowNoticeDialog)?.let {
            // closeCallback runs and dismissListener is cleared, both before the dialog is
            // dismissed.
            it.closeCallback?.invoke()
            it.dismissListener = null
            it.dismissAllowingStateLoss()
        }
    }
        26 -> {
        (this.target as ShareDialog).handleShareItemClick(ShareItemType.ITEM_FACEBOOK)
    }
        27 -> {
        (this.target as ShareImageToDialog).shareHelper?.invoke(ShareItemType.ITEM_IMAGE_TELEGRAM)
    }
        28 -> {
        val dialog = this.target as VideoSubscriptionGuideADialogFragment
        // With no attached activity, nothing is logged, started or dismissed.
        dialog.activity?.let {
            EventTracker.logAnalyticsEvent("SubscribePageA_Short_SwipeButton_Click")
            ProductionActivity.start(it, "SubscribePageA_Short")
            dialog.dismissAllowingStateLoss()
        }
    }
        else -> {
        val f = this.target as HomeDailyFragment
        // Needs a context; fragments are read only while the fragment is added, and the first
        // TodayFragment child found, if any, is asked to refresh.
        if (f.context != null) {
            val fragments = if (f.isAdded) {
                f.childFragmentManager.fragments.filterIsInstance<TodayFragment>()
            } else null
            val fragment = fragments?.firstOrNull()
            fragment?.requestRefresh()
        }
    }
    }
        return Unit
    }
}

/** The search box on the news list's page, if it shows one (ActionDispatcher 18 empties it). */
private val SearchNewsFragment.searchView: app.ui.SearchEmptyView?
    get() = (activity?.window?.decorView as? android.view.ViewGroup)?.let(::findSearchView)

/**
 * Searches depth first in child order and returns the first SearchEmptyView found, so a match
 * nested in an earlier child wins over a later sibling; returns null if there is none.
 */
private fun findSearchView(group: android.view.ViewGroup): app.ui.SearchEmptyView? {
    for (i in 0 until group.childCount) {
        val child = group.getChildAt(i)
        if (child is app.ui.SearchEmptyView) return child
        if (child is android.view.ViewGroup) findSearchView(child)?.let { return it }
    }
    return null
}

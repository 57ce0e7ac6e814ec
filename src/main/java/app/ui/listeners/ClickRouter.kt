/*
 * Routes a callback to one of seventeen branches chosen by caseId. Each branch casts target,
 * payload and the argument p1 to the types it expects, so an instance must be built with matching
 * values or invoke throws on the cast. Unlike ActionRouter it returns a value: case 7 returns the
 * result of a search call on the NewsApi passed as p1, and every other branch returns Unit. The
 * branches cover comment and news clicks, the followed and history city sections, map and
 * deep-link navigation, expanding the comment editor, category selection, database inserts, dialog
 * results, subject removal and keyword following.
 */
package app.ui.listeners

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.setFragmentResult
import app.adapter.CategorySelector
import app.adapter.holder.FollowItemHolder
import app.adapter.holder.TagBindSuspendLambda
import callback.ClickCallback
import app.coroutine.AppDispatchers
import app.coroutine.CoroutineLauncher
import app.coroutine.CoroutineScopes
import androidx.sqlite.SQLiteConnection as DbConnection
import app.db.dao.SubscriptionManager
import app.model.reaction.ClickAction
import app.news.detail.NewsNavigator
import app.news.home.NewsItemActionHandler
import app.news2.KeywordUtils
import app.popup.ClosePopCoroutine
import app.popup.DeepLinkDelayedClose
import app.popup.DeepLinkNewsPop
import app.popup.RecommendNewsPop
import com.gallatra.android.novanews.R.string as StringRes
import app.scope.ScopeBuilder
import callbacks.SearchViewModel
import app.ui.actions.NewsLocationHolder
import app.ui.binding.AgreementBinding
import app.ui.binding.LocationBinding
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import api.NewsApi
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import com.gallatra.android.novanews.ui.dialog.CommonTitleBtnDialog
import com.gallatra.android.novanews.ui.dialog.DelCommentDialog
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.google.android.material.imageview.ShapeableImageView

/** Dispatches a click or callback, selected by [caseId], to [target] with [payload]. */
public class ClickRouter(
    public val caseId: Int,
    public val target: Any?,
    public val payload: Any?
) : (Any?) -> Any? {
    /**
     * The suppression covers the unchecked casts to generic lists and to the generic
     * ClickCallback. Any caseId outside 0 to 15 reaches the else branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> (target as CommentViewHolder2).clickListener.invoke(p1 as View, payload as Comment, ClickAction.CLICK_COMMENT)
            1 -> (target as NewsLocationHolder).clickListener.invoke(p1 as View, payload as News, ClickAction.DETAIL_CLICK_NEWS)
            2 -> {
                // The first list of the pair becomes the followed cities, and both lists are
                // passed to updateCities. Each section's visibility is read from its adapter only
                // after that adapter's data is set, so the order of these steps matters.
                val followedPair = p1 as Pair<*, *>
                val binding = payload as LocationBinding
                val fragment = target as LocationSettingFragment

                // This hides the followed section when the list is empty and shows it otherwise.
                fragment.cityAdapter?.setCities((followedPair.first as List<Nothing>))
                fragment.cityAdapter?.let {
                    if (it.cities.isEmpty()) {
                        binding.followTitle.visibility = View.GONE
                        binding.followCity.visibility = View.GONE
                    } else {
                        binding.followTitle.visibility = View.VISIBLE
                        binding.followCity.visibility = View.VISIBLE
                    }
                }
                fragment.updateCities((followedPair.first as List<Nothing>), (followedPair.second as List<Nothing>))
                // History visibility is decided only after updateCities, so it reflects the lists
                // just passed. A null historyAdapter, like a null cityAdapter above, leaves its
                // views as they were.
                fragment.historyAdapter?.let {
                    if (it.cities.isEmpty()) {
                        binding.history.visibility = View.GONE
                        binding.followedHistoryCity.visibility = View.GONE
                    } else {
                        binding.history.visibility = View.VISIBLE
                        binding.followedHistoryCity.visibility = View.VISIBLE
                    }
                }
            }
            3 -> (target as NewsItemActionHandler).invoke(p1 as View, payload as News, ClickAction.DETAIL_CLICK_FOLLOW)
            4 -> {
                val categoryItem = (target as com.gallatra.android.novanews.ui.maps.SafetyMapActivity.CategoryItem)
                // Opens the linked news only when both the category and its newsInfo are present;
                // otherwise the click is ignored.
                categoryItem.category?.let { value ->
                    value.newsInfo?.let {
                        NewsNavigator.openNewsDetail((payload as com.gallatra.android.novanews.ui.maps.SafetyMapActivity), it, "CrimeMap", "", 4)
                    }
                }
            }
            // Expands the comment editor, undoing the bounds set by ActionRouter's collapse
            // branch. The input gets no height limits, the container fills its parent, the input's
            // height is set to 0, and the expanded view replaces the collapsed one.
            5 -> {
                (target as NewsCommentActivity)
                val binding = payload as AgreementBinding
                with(binding.etComment) {
                    setMaxHeight(Int.MAX_VALUE)
                    minHeight = 0
                }
                val containerParams = binding.container.layoutParams
                containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                binding.container.layoutParams = containerParams
                val editTextParams = binding.etComment.layoutParams
                editTextParams.height = 0
                binding.etComment.layoutParams = editTextParams
                binding.collapsedView.visibility = View.GONE
                binding.expandedView.visibility = View.VISIBLE
            }
            6 -> {
                val category = (target as NewsCategory)
                // A category with id 0 is never passed to the selector, so tapping it has no
                // effect.
                if (category.id != 0) {
                    (payload as CategorySelector).onSelect(category)
                }
            }
            7 -> {
                val searchViewModel = (target as SearchViewModel)
                // refresh_mode is 1 when a token is present and 0 when it is null or empty. For
                // example, a first search with no token sends 0, and a later one carrying a token
                // sends 1. The call's result is returned to the caller.
                val refresh = if (!TextUtils.isEmpty(searchViewModel.token)) 1 else 0
                return (p1 as NewsApi).searchUgcContent(
                    hashMapOf<String, Any?>("token" to searchViewModel.token, "keyword" to (payload as String), "refresh_mode" to refresh)
                )
            }
            // Inserts the payload list through the subscription insert adapter on the connection
            // given as p1.
            8 -> (target as SubscriptionManager).insertAdapter.insert(p1 as DbConnection, payload as ArrayList<Nothing>)
            9 -> {
                // Works like case 10 in ActionRouter, but publishes result -1 under the payload
                // key before clearing the listener and dismissing.
                val args = Bundle()
                args.putInt("result", -1)
                (target as CommonTitleBtnDialog).setFragmentResult(payload as String, args)
                (target as CommonTitleBtnDialog).listener = null
                (target as CommonTitleBtnDialog).dismissAllowingStateLoss()
            }
            // The target string becomes the new dialog's last argument. The dialog is shown on the
            // DelCommentDialog's parent fragment manager, so it sits alongside that dialog rather
            // than as its child.
            10 -> (target as String).let {
                CommonTitleBtnDialog.CommonTitleBtnDialogFactory.newInstance(
                    StringRes.App_Comment_delete, StringRes.App_Comment_Suredelete, 0, 12, it
                ).show((payload as DelCommentDialog).parentFragmentManager)
            }
            11 -> {
                val activity = (target as DeepLinkNewsPop).activity
                val item = (payload as News)
                // History news is tagged historyToday and everything else foryou, and that tag
                // becomes the deep link's channel.
                val from = if (item.isHistoryNews()) "historyToday" else "foryou"
                val params = NewsNavigator.DeepLinkParams()
                params.id = item.id
                params.newsId = item.newsId
                params.sourceType = 100016
                params.from = "DeepLinkDialog"
                params.channel = from
                NewsNavigator.open(activity, params)
                // Closing the pop is launched only after NewsNavigator.open has been called.
                CoroutineLauncher.launch(NewsCoroutineScopes.backgroundScope, null, null, { DeepLinkDelayedClose(target as DeepLinkNewsPop).close() }, 3)
            }
            12 -> {
                // A click that arrives before delayMillis has passed since shownAtMillis is
                // ignored entirely, analytics included. For example, with the pop shown at 1000 ms
                // and a 2000 ms delay, a click at 2500 ms gives 1500, which is below 2000, so
                // nothing happens.
                if (System.currentTimeMillis() - (target as RecommendNewsPop).shownAtMillis >= (target as RecommendNewsPop).delayMillis) {
                    val activity = (target as RecommendNewsPop).activity
                    // If the activity is finishing, neither closing nor navigation runs, but the
                    // analytics below are still sent. Navigation exceptions are caught and
                    // printed, so they do not stop those events either.
                    if (!activity.isFinishing) {
                        CoroutineLauncher.launch(CoroutineScopes.mainScope(), null, null, { ClosePopCoroutine(target as RecommendNewsPop).closePop() }, 3)
                        if (!activity.isFinishing) {
                            try {
                                if ((target as RecommendNewsPop).from != "NewsDetail" && (target as RecommendNewsPop).from != "Weather") {
                                    NewsNavigator.openNewsDetail(activity, payload as News)
                                } else {
                                    NewsNavigator.openNewsDetail(activity, payload as News)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    EventTracker.instance.logEventWithTwoParams("HotNews_Dialog_Read_Click", "From", (target as RecommendNewsPop).from)
                    (target as RecommendNewsPop).currentNews?.let {
                        RecommendModuleActionEvent.onEvent("foryou", "HotNews_Dialog", "click", it)
                    }
                }
            }
            13 -> {
                val subjectResp = (target as PostActivity.SubjectItemHolder).subject
                subjectResp?.let {
                    val activity = (payload as PostActivity)
                    PostActivity.Companion.run {
                        val subjects = activity.subjectAdapter.subjects
                        // The index is taken before removal, so notifyItemRemoved reports the
                        // position the item had. A subject not in the list (index -1) is skipped.
                        val removeIndex = subjects.indexOf(it)
                        if (removeIndex != -1) {
                            subjects.remove(it)
                            activity.subjectAdapter.notifyItemRemoved(removeIndex)
                        }
                    }
                    // The main adapter is refreshed whenever the holder has a subject, even when
                    // nothing was removed.
                    activity.adapter.value.notifyDataSetChanged()
                }
            }
            14 -> {
                EventTracker.instance.logAnalyticsEvent("PostList_EditerTag_Click")
                PostActivity.Companion.run {
                    // Opens PostActivity from the tag view's context, with the tapped subject
                    // passed as payload.
                    val context = (target as TextView).context
                    PostActivity.Companion.launch(context, 5, payload as SubjectResp)
                }
            }
            15 -> {
                EventTracker.instance.logEventWithParams("NewsTag_Click", "Type", "News", "From", (target as FollowItemHolder).event)
                val keywords1 = arrayListOf<String>().apply { add(payload as String) }
                // The follow state is read before the coroutine starts and is handed to it. The
                // holder is flipped to the opposite state right away, without waiting for that
                // coroutine; for example, an unfollowed keyword shows as followed as soon as it is
                // tapped.
                val isFollowed = KeywordUtils.isKeywordFollowed(payload as String)
                val io = AppDispatchers.io
                CoroutineLauncher.launch(
                    ScopeBuilder.build(io, io, NewsCoroutineScopes.baseContext),
                    null,
                    null,
                    TagBindSuspendLambda(keywords1, isFollowed, target as FollowItemHolder, null),
                    3
                )
                (target as FollowItemHolder).updateFollowState(!isFollowed)
            }
            else -> (target as ClickCallback<View, Any?, ClickAction, Unit>).invoke(payload as ShapeableImageView, 0, ClickAction.DETAIL_CLICK_VIEW_BIG_IMAGE_POST)
        }
        // Every branch except case 7 ends here and returns Unit; the else branch above passes
        // payload as the image view, with 0 and the big-image action.
        return Unit
    }
}

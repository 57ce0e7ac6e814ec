package app.ui.callbacks

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import app.util2.NetworkUtil
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import api.NewsApi
import app.callbacks.ActionDispatcher2
import app.comment.like.RepliesListModel
import app.election.holder.CandidateDetailHolder
import app.election.holder.FollowSource
import app.media.MediaListViewModel
import app.model.reaction.ClickAction
import app.model.reaction.PagedViewModel
import app.news.NewsListViewModel
import app.share.ShareDispatcher
import app.ui.EmptyStateView
import app.ui.action.DataListPopup
import app.ui.action.FollowEventPopup
import actions.ListCommitCallback
import callbacks.AddSearchHistoryCoroutine
import callbacks.ClearSearchHistoryCoroutine
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.AddCommentEvent
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.CandidateFollowUpdateEvent
import com.gallatra.android.novanews.core.eventbus.FollowEvent2
import com.gallatra.android.novanews.core.eventbus.FollowTagEvent
import com.gallatra.android.novanews.core.eventbus.NoInterestedEvent
import com.gallatra.android.novanews.model.NoticeModel
import com.gallatra.android.novanews.model.UserNewsTag
import com.gallatra.android.novanews.network.event.SearchEvent
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.comment.AllCommunityGuidelinesActivity
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.dialog.AddTrendsWidgetTipDialog
import com.gallatra.android.novanews.ui.dialog.CalendarPermissionDialog
import com.gallatra.android.novanews.ui.dialog.CommentMenuDialog
import com.gallatra.android.novanews.ui.dialog.DeeplinkCrimeMapDialog
import com.gallatra.android.novanews.ui.election.ElectionViewModel
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import com.gallatra.android.novanews.ui.home.world.InternationalRelationFragment
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.me.favor.FavorVideoFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentVideoFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.news.media.MediaHomeFragment
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.news.search.SearchMediasFragment
import com.gallatra.android.novanews.ui.settings.AboutActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import kotlinx.coroutines.launch
import topnews.listener.NewsCardViewHolder

/**
 * Runs the callback selected by [tag] against [instance].
 */
class CallbackDispatcher3(val instance: Any?, val tag: Int) : Function1<Any?, Any?> {

    // Lists are cast to List<Nothing> so they fit any adapter's element type.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // The tag selects both the cast of instance and the type expected for arg. A mismatch
        // throws ClassCastException instead of being skipped. Most branches return Unit; 6, 10 and
        // 20 return a Boolean, and 18 returns whatever the request returns.
        return when (tag) {
            0 -> {
                arg as FollowEvent2
                val fragment = instance as FollowFragment
                fragment.refresh()
                Unit
            }
            1 -> {
                val event = arg as LocationSettingFragment.CityChangedEvent
                (instance as LocationSettingFragment).updateCity(event.city)
                Unit
            }
            2 -> {
                val event = arg as CandidateFollowUpdateEvent
                // Updates from the single-detail source are skipped, so the holder only reacts to
                // follow changes made elsewhere. An unknown id leaves it unchanged.
                if (event.from != FollowSource.FromSingleDetail) {
                    val candidate = ElectionViewModel.findCandidate(event.id)
                    if (candidate != null) {
                        (instance as CandidateDetailHolder).update(candidate)
                    }
                }
                Unit
            }
            3 -> {
                arg as Throwable?
                val viewModel: PagedViewModel<*> = instance as NewsListViewModel
                viewModel.loadState.postValue(viewModel.errorState)
                Unit
            }
            4 -> {
                val view = arg as View
                (instance as NewsCardViewHolder).onClickListener.invoke(view, "", ClickAction.CLICK_DISCOVER)
                Unit
            }
            5 -> {
                arg as FollowTagEvent
                val fragment = instance as ForyouFragment
                fragment.viewLifecycleOwner.lifecycleScope.launch(
                    block = ForyouFragment.FollowTagChangedCoroutine(fragment, null)
                )
                Unit
            }
            6 -> {
                val model = arg as NoticeModel
                // Instance must be a Pair whose first is a Number. Converting it to Long lets an
                // Int id still match, and any model that is not a NoticeItem gives false.
                model is NoticeModel.NoticeItem &&
                    model.notice.id == ((instance as Pair<*, *>).first as Number).toLong()
            }
            7 -> {
                val uri = arg as Uri
                val activity = instance as ShareAppActivity
                val state = activity.shareViewModel.shareState.value
                // Nothing is shared while the share state has no value yet.
                if (state != null) {
                    ShareAppActivity.shareWith(activity, "ImageTelegram", ShareDispatcher(activity, state.content, uri, 1))
                }
                Unit
            }
            8 -> {
                val list = arg as List<Nothing>?
                val fragment = instance as InternationalRelationFragment
                val binding = fragment.binding
                // The refresh flag is read before it is cleared so the commit callback knows
                // whether this load came from a pull-to-refresh. A null binding counts as not
                // refreshing.
                val wasRefreshing = binding?.refreshLayout?.isRefreshing ?: false
                binding?.refreshLayout?.isRefreshing = false
                if (!list.isNullOrEmpty()) {
                    fragment.showContent()
                    // The last ListCommitCallback argument is 0 here and 1 in the media home
                    // branch, so keep them distinct.
                    fragment.adapter?.submitList(list, ListCommitCallback(wasRefreshing, fragment, 0))
                } else if (!NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                    fragment.showNoNetwork()
                } else {
                    fragment.showEmpty()
                }
                Unit
            }
            9 -> {
                arg as Throwable?
                val viewModel: PagedViewModel<*> = instance as MediaListViewModel
                viewModel.loadState.postValue(viewModel.errorState)
                Unit
            }
            10 -> {
                val tag = arg as UserNewsTag
                (instance as List<*>).any { (it as String?).equals(tag.tag, ignoreCase = true) }
            }
            11 -> {
                val list = arg as List<Nothing>?
                val fragment = instance as FavorVideoFragment
                val binding = fragment.binding
                val wasRefreshing = binding?.refreshLayout?.isRefreshing ?: false
                binding?.refreshLayout?.isRefreshing = false
                if (!list.isNullOrEmpty()) {
                    fragment.showContent()
                    fragment.adapter.setData(list)
                    // The call on the recycler view runs only after a refresh. An exception from
                    // it is printed and the data set just above stays in place.
                    if (wasRefreshing) {
                        try {
                            fragment.binding?.recyclerView?.scrollToPosition(0)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else if (!NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                    fragment.showNoNetwork()
                } else {
                    fragment.showEmpty(ActionDispatcher2(fragment, 7))
                }
                Unit
            }
            12 -> {
                val bitmap = arg as Bitmap?
                val callback = instance as (Bitmap?) -> Any?
                if (bitmap != null) {
                    callback(bitmap)
                } else {
                    callback(null)
                }
                Unit
            }
            13 -> {
                val pair = arg as Pair<*, *>
                val fragment = instance as MyContentCommentVideoFragment
                fragment.binding?.refreshLayout?.isRefreshing = false
                fragment.viewModel.isLoading.value = false
                // A page of 0 or less leaves the items untouched and only updates the empty/list
                // visibility below. Page 1 replaces the items and later pages append, so page 2
                // with 10 items after 20 gives 30.
                if ((pair.first as Number).toInt() > 0) {
                    val page = (pair.first as Number).toInt()
                    // This must be compared before the page is overwritten on the next line, or it
                    // would always be false.
                    fragment.isPageChanged = fragment.page != page
                    fragment.page = page
                    val list = pair.second as List<Nothing>
                    val adapter = fragment.adapter
                    if (page == 1) {
                        adapter.items.clear()
                        adapter.items.addAll(list)
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.items.addAll(list)
                        adapter.notifyDataSetChanged()
                    }
                }
                val binding = fragment.binding
                if (binding != null) {
                    if (fragment.adapter.items.size == 0) {
                        // The empty view is created and attached once, then only its visibility
                        // changes on later calls.
                        if (fragment.emptyView == null) {
                            val emptyView = EmptyStateView(fragment.requireContext())
                            fragment.emptyView = emptyView
                            emptyView.setContent(R.string.App_NoData, R.drawable.no_video, 0)
                            fragment.emptyView?.attachTo(binding.root)
                        }
                        fragment.emptyView?.visibility = View.VISIBLE
                        binding.list.visibility = View.GONE
                    } else {
                        fragment.emptyView?.visibility = View.GONE
                        binding.list.visibility = View.VISIBLE
                    }
                }
                Unit
            }
            14 -> {
                val value = arg as Int?
                if (value != null) {
                    (instance as NewsDetailActivity).isChecked = value == 1
                }
                Unit
            }
            15 -> {
                val event = arg as AddCommentEvent
                val fragment = instance as BaseOldFeedFragment
                fragment.viewLifecycleOwner.lifecycleScope.launch(
                    block = BaseOldFeedFragment.AddCommentCoroutine(fragment, event, null)
                )
                Unit
            }
            16 -> {
                val event = arg as NoInterestedEvent
                val fragment = instance as NewsListFragment
                fragment.viewLifecycleOwner.lifecycleScope.launch(
                    block = NewsListFragment.NoInterestedCoroutine(fragment, event, null)
                )
                Unit
            }
            17 -> {
                arg as View
                AllCommunityGuidelinesActivity.Launcher.start(instance as AboutActivity, false)
                Unit
            }
            // Kind 18 asked NewsApi for a request under a shortened name that nothing tells (no caller
            // builds this kind): left out. It read (arg as NewsApi).request(instance as HashMap<String, Any>).
            19 -> {
                arg as BlockUserEvent
                val activity = instance as RepliesListActivity
                activity.lifecycleScope.launch(block = RepliesListActivity.BlockUserCoroutine(activity, null))
                Unit
            }
            20 -> {
                val comment = arg as ReplyComment
                (instance as RepliesListModel).hiddenIds.contains(comment.id)
            }
            21 -> {
                val list = arg as List<Nothing>?
                val fragment = instance as MediaHomeFragment
                val binding = fragment.binding
                val wasRefreshing = binding?.refreshLayout?.isRefreshing ?: false
                binding?.refreshLayout?.isRefreshing = false
                if (!list.isNullOrEmpty()) {
                    fragment.showContent()
                    fragment.adapter?.submitList(list, ListCommitCallback(wasRefreshing, fragment, 1))
                } else if (!NetworkUtil.isNetworkAvailable(fragment.requireContext())) {
                    fragment.showNoNetwork()
                } else {
                    fragment.showEmpty()
                    val activity = fragment.activity
                    // The no-news content replaces the default empty content only when the host is
                    // MediaHomeActivity.
                    if (activity is MediaHomeActivity) {
                        fragment.emptyView?.setContent(R.string.App_News_NoneData, R.drawable.no_news, 0)
                    }
                }
                Unit
            }
            22 -> {
                val query = arg as String
                val activity = instance as SearchActivity
                // An empty query launches the clear coroutine and sends no search events. A
                // non-empty one is stored and reported under both "news" and "channel".
                if (query.length == 0) {
                    val viewModel = activity.viewModel
                    viewModel.viewModelScope.launch { ClearSearchHistoryCoroutine(viewModel)() }
                } else {
                    val viewModel = activity.viewModel
                    viewModel.viewModelScope.launch { AddSearchHistoryCoroutine(viewModel, query)() }
                    SearchEvent.onSearchEvent("news", query)
                    SearchEvent.onSearchEvent("channel", query)
                }
                Unit
            }
            23 -> {
                val list = arg as List<Nothing>?
                val fragment = instance as SearchMediasFragment
                fragment.binding?.refreshLayout?.isRefreshing = false
                if (list != null && !list.isEmpty()) {
                    fragment.showEmpty(false)
                    if (fragment.searchViewModel.isRefresh) {
                        fragment.mAdapter.submitList(list)
                    } else {
                        // Load-more appends to a copy of currentList, because ListAdapter's
                        // currentList is read-only and resubmitting the same instance is ignored.
                        val merged = fragment.mAdapter.currentList.toMutableList()
                        merged.addAll(list)
                        fragment.mAdapter.submitList(merged)
                    }
                } else if (fragment.searchViewModel.isRefresh) {
                    fragment.showEmpty(true)
                }
                Unit
            }
            24 -> {
                arg as View
                (instance as AddTrendsWidgetTipDialog).dismissAllowingStateLoss()
                Unit
            }
            25 -> {
                arg as View
                (instance as CalendarPermissionDialog).requestPermission()
                Unit
            }
            26 -> {
                arg as View
                val dialog = instance as CommentMenuDialog
                // The report action is passed on before the dialog is dismissed.
                dialog.onAction("report_user")
                dialog.dismissAllowingStateLoss()
                Unit
            }
            27 -> {
                arg as View
                val dialog = instance as DeeplinkCrimeMapDialog
                val resp = dialog.cityReport
                if (resp != null) {
                    // KEY_FOR_CITY is 2 when cityId is empty and 1 otherwise.
                    val forCity = if (resp.cityId.length == 0) 2 else 1
                    val activity: Activity = dialog.requireActivity()
                    val intent = Intent(activity, SafetyMapActivity::class.java)
                    intent.putExtra("from", "Deeplink")
                    intent.putExtra("KEY_REPORT_TYPE", 3)
                    intent.putExtra("KEY_FOR_CITY", forCity)
                    activity.startActivity(intent)
                }
                // The dialog is dismissed whether or not a report was available.
                dialog.dismissAllowingStateLoss()
                Unit
            }
            28 -> {
                arg as View
                val popup = instance as FollowEventPopup
                // The confirm callback runs before the popup closes.
                popup.onFollowClick.invoke()
                popup.dismiss()
                Unit
            }
            else -> {
                arg as View
                (instance as DataListPopup).dismiss()
                Unit
            }
        }
    }
}

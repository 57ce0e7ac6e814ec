package com.gallatra.android.novanews.ui.home.find

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.adapter.FeedScrollTracker
import app.adapter.NewsFeedAdapter
import app.home.NewsViewModel
import app.news.detail.NewsNavigator
import app.ui.NoNetworkView
import app.ui.binding.FollowBinding
import app.ui.binding.FollowEmptyBinding
import app.ui.callbacks.ActionDispatcher2
import app.ui.callbacks.ActionHandler
import app.ui.callbacks.CallbackDispatcher2
import app.ui.callbacks.FollowFragmentHandler
import app.ui.callbacks.InflateListener
import app.ui.callbacks.LambdaDispatcher
import app.ui.callbacks.ListActionHandler
import app.util2.EventTracker
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.TaskCompleteEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.settings.discovery.DiscoveryMediaActivity
import eventbus.EventBusHolder
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import topnews.listener.FollowMediaViewHolder

/**
 * The home's Follow tab: the news of the followed media page by page (NewsViewModel.loadHeadlines,
 * posted to headlineNewsData with the followed media on top), pulled to refresh and loaded further
 * at the list's end. With nothing followed, media to follow and the top news show instead. A loaded
 * page is shown by ActionHandler's 0, a row's click goes to ListActionHandler's kind 0.
 */
class FollowFragment : BaseBindingFragment<FollowBinding>() {

    val newsViewModel: NewsViewModel by activityViewModels()
    val viewModel = FollowPager()

    var adapter: NewsFeedAdapter? = null
    val newsAdapter: NewsFeedAdapter? get() = adapter
    var newsDetailLauncher: ActivityResultLauncher<NewsNavigator.DeepLinkParams?>? = null
    var emptyBinding: FollowEmptyBinding? = null
    var noNetworkView: NoNetworkView? = null

    /** The followed media shown above the feed, and its holder in the empty state. */
    var followMediaItem: NewsModel.FollowMediaItem? = null
    val mediaItem: NewsModel.FollowMediaItem? get() = followMediaItem
    var mediaHolder: FollowMediaViewHolder? = null

    /** The page the backend answered with next, and the page asked for. */
    var loadKey = 1
    var page = 1
    var isLoading = false
    var waitingForNetwork = false
    var loader: FeedScrollTracker? = null

    /** Refreshes waiting for the list to finish its load (FollowFragmentHandler). */
    val pendingQueue = LinkedList<Int>()
    val handler = Handler(Looper.getMainLooper(), FollowFragmentHandler(this))

    override fun createBinding(): FollowBinding = FollowBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        newsDetailLauncher = registerForActivityResult(NewsNavigator.DeepLinkContract()) {}
        adapter = NewsFeedAdapter(requireContext(), { view, data, action -> if (data != null && action != null) ListActionHandler(this, 0).invoke(view, data, action) },
            { view, data, action -> if (data != null && action != null) app.ui.callbacks.LoadImageHandler(this, 0).invoke(view, data, action) }, "Follow")
        binding.list.adapter = adapter
        loader = FeedScrollTracker("followNews") { if (!isLoading && loadKey > page) viewModel.loadPage(loadKey) }
        binding.list.addOnScrollListener(loader!!)
        binding.swipeRefresh.setOnRefreshListener { refresh() }
        binding.emptyContent.setOnInflateListener(InflateListener(this, 0))
        binding.viewAction.btnTask.setOnClickListener { LambdaDispatcher(this, 0).invoke(it) }
        newsViewModel.headlineNewsData.observe(viewLifecycleOwner) {
            isLoading = false
            viewModel.isRefreshing = false
            binding.swipeRefresh.isRefreshing = false
            ActionHandler(this, 0).invoke(it)
        }
        refresh()
    }

    override fun bindEvents() {
        EventBusHolder.getBus()?.subscribe(this, NetworkChangeEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            CallbackDispatcher2(this, 0).invoke(it)
        }
        // A completed task refreshes the rewards centre's entry and its dot (ActionDispatcher2 0).
        EventBusHolder.getBus()?.subscribe(this, TaskCompleteEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            ActionDispatcher2(this, 0).invoke(it)
        }
    }

    /** The feed from its first page, once the list is not loading. */
    fun refresh() {
        pendingQueue.offer(1)
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    fun refreshData() = refresh()
    fun reload() = refresh()

    /** The first page: the rows, or the empty state when nothing is followed. */
    fun showFirstPage(news: List<NewsModel>) {
        val binding = binding ?: return
        noNetworkView?.visibility = View.GONE
        if (news.isEmpty()) {
            binding.list.visibility = View.GONE
            if (emptyBinding == null) binding.emptyContent.inflate() else emptyBinding?.root?.visibility = View.VISIBLE
            return
        }
        emptyBinding?.root?.visibility = View.GONE
        binding.list.visibility = View.VISIBLE
        val rows = ArrayList<NewsModel>()
        followMediaItem?.let { rows.add(it) }
        rows.addAll(news)
        adapter?.submitList(rows)
    }

    /** The empty state's invitation: the media to follow. */
    fun clickRecommend() {
        EventTracker.logAnalyticsEvent("Following_Recommend_Click")
        DiscoveryMediaActivity.start(activity)
    }

    /** A top news of the empty state opens in its detail. */
    fun openTopNewsDetail(news: News) {
        val activity = activity ?: return
        news.isRead = 1
        NewsNavigator.openNewsDetail(activity, news, "Following_Topnews")
    }

    override fun onResume() {
        super.onResume()
        EventTracker.logAnalyticsEvent("Home_Follow_Show")
    }

    /** Asks the follow feed for a page (the first starts the feed anew). */
    inner class FollowPager {
        var isRefreshing = false

        fun loadPage(page: Int) {
            isLoading = true
            this@FollowFragment.page = page
            newsViewModel.headlineFirstLoad = true
            newsViewModel.loadHeadlines(page)
        }

        /** The page asked for, as DeferredAction 0 names it. */
        fun loadFollowNews(page: Int) = loadPage(page)
    }

    /** The offline view, as ClickHandler 0 hides it on a retry. */
    val networkErrorView: NoNetworkView? get() = noNetworkView

    /** Set when the reader went to the network settings from the offline view (ClickHandler 0). */
    var settingsOpened = false

    /** The empty state's followed media row, as ActionHandler 0 binds it again. */
    val emptyItemBinder: FollowMediaViewHolder? get() = mediaHolder

    /** The pager of the follow feed and the page asked for (DeferredAction 0 loads that page again). */
    fun followViewModel(): FollowPager = viewModel
    val currentPage: Int get() = page

    /** A further page's rows under those shown (ActionHandler 0). */
    fun appendNews(news: List<NewsModel>) {
        adapter?.submitList((adapter?.currentList ?: emptyList()) + news)
    }
}

/*
 * Shows the home headline feed: a list fed by the shared news view model, with a pull-to-refresh
 * spinner, ads mixed into each result and a no-network view when nothing can be shown. setupViews
 * requests page 1, and each result sets the next page key and then either replaces the list or
 * reveals the error view. Pull-to-refresh, retry, network changes and the public refresh calls all
 * go through requestRefresh, which merges quick repeated calls into one reload. Scrolling loads
 * further pages until the key is 0.
 */
package com.gallatra.android.novanews.ui.home.news

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.ads2.AdManager
import app.ads2.FeedType
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshEndEvent
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import app.ui.binding.ForYouNewsFragmentBinding
import decoration.DividerItemDecoration as FeedItemDecoration
import eventbus.EventBus
import eventbus.EventBusHolder
import app.adapter.FeedScrollTracker
import app.adapter.NewsFeedAdapter
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import app.util2.EventTracker
import app.util2.ViewUtils
import app.home.NewsViewModel
import app.ui.EmptyStateView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.news.detail.NewsNavigator
import app.ui.fragmentactions.FeedClickHandler
import app.ui.fragmentactions.ModuleClickHandler
import com.gallatra.android.novanews.model.News
import app.ui.NoNetworkView

class HeadlinesFragment : BaseOldFeedFragment() {
    
    companion object {
        /**
         * Posts a new RefreshEndEvent under its class name on the shared bus, and does nothing
         * when no bus is held.
         */
        @JvmStatic
        fun postRefreshEndEvent() {
            val event = RefreshEndEvent()
            val eventBus = EventBusHolder.getEventBus() as EventBus?
            eventBus?.postEvent(false, RefreshEndEvent::class.java.name, event)
        }
    }

    /**
     * False from pause until 500 ms after the next resume.
     */
    var isActive = false
    var emptyView: EmptyStateView? = null
    var errorView: NoNetworkView? = null
    var hasShownHeadlines = false

    val viewModel: NewsViewModel by activityViewModels()
    /**
     * The first load and every queued refresh request this page.
     */
    var page = 1

    /** The page the headlines go on with (the backend's next page). */
    var nextPage = 2

    override fun createViewBinding(): ViewBinding = ForYouNewsFragmentBinding.inflate(layoutInflater)

    /**
     * Refresh tokens: non-empty means a refresh has been asked for but not yet sent to the view
     * model.
     */
    private val messageQueue = LinkedList<Int>()
    /**
     * Runs on the main thread: each message consumes all pending tokens and reloads the current
     * page with the refresh flag set. Returning true marks the message handled.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        if (messageQueue.isNotEmpty()) {
            messageQueue.clear()
            viewModel.loadHotNews(page, true)
        }
        true
    }

    /**
     * False while a page loads, and also while no scroll listener exists.
     */
    override fun canLoadMore(): Boolean {
        return scrollListener?.isLoading == false
    }

    override fun setupViews() {
        binding?.let { setupList(it.list, "Headline") }

        // Module clicks with null data or action are dropped, while feed clicks are passed on as
        // they come.
        feedAdapter = NewsFeedAdapter(
            requireContext(),
            { view, data, action -> if (data != null && action != null) ModuleClickHandler(this, 0).invoke(view, data, action) },
            { view, data, action -> FeedClickHandler(this, 1).invoke(view, data, action) },
            "Home_headline"
        )

        binding?.list?.apply {
            itemAnimator = null
            adapter = feedAdapter
            val decorationContext = requireContext()
            // Divider of 6 units converted for the fragment's context
            val dividerSize = ViewUtils.dp(6).toInt()
            val d = FeedItemDecoration(decorationContext, dividerSize, ContextCompat.getColor(requireContext(), R.color.c1)).apply {
                // Draws a divider unless that item declines one; a missing adapter or an
                // out-of-range position still draws it.
                drawListener = FeedItemDecoration.DividerDrawListener { (feedAdapter?.currentList?.getOrNull(it))?.checkDrawDivider() ?: true }
            }
            addItemDecoration(d)
            // A key of 0 stops further page loads.
            scrollListener = FeedScrollTracker("headLinesNews") { if (nextPage != 0) viewModel.loadHotNews(nextPage) }
            addOnScrollListener(scrollListener!!)
        }

        viewModel.loadHotNews(page)
        binding?.swipeRefresh?.isRefreshing = true
        viewModel.hotNewsData.observe(viewLifecycleOwner) { result ->
            val isReset = messageQueue.isEmpty()
            if (isReset) binding?.swipeRefresh?.isRefreshing = false
            scrollListener?.isLoading = false
            // Taken from every result, failed ones included.
            nextPage = result.loadKey
            if (!result.noNetWork) {
                hasShownHeadlines = true
                showNews(result.news)
            } else if (feedAdapter?.currentList.isNullOrEmpty()) {
                // Made once, then kept for later failures, and its retry takes the same queued
                // refresh.
                val view = errorView ?: NoNetworkView(requireContext()).also {
                    errorView = it
                    it.attachTo(binding?.root as android.view.ViewGroup?)
                    it.setOnRetryClickListener { requestRefresh() }
                }
                view.visibility = View.VISIBLE
            }
        }

        binding?.swipeRefresh?.apply {
            isRefreshing = true
            setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.c5))
            setOnRefreshListener { requestRefresh() }
        }
    }

    override fun subscribeNetworkChange() {
        val dispatcher = Dispatchers.Main.immediate
        val eventBus = EventBusHolder.getEventBus() as EventBus?
        eventBus?.observeEvent(this, NetworkChangeEvent::class.java.name, Lifecycle.State.CREATED, dispatcher, false) {
            requestRefresh()
        }
    }

    override fun isRefreshing(): Boolean {
        val swipeRefresh = binding?.swipeRefresh
        // False when there is no binding.
        return swipeRefresh != null && ViewUtils.isRefreshing(swipeRefresh)
    }

    override fun requestRefresh() {
        messageQueue.offer(1)
        // Dropping the pending message keeps at most one queued, and the handler clears every
        // token, so three quick calls make one reload.
        handler.removeMessages(1)
        handler.sendEmptyMessage(1)
    }

    private fun showNews(list: List<NewsModel>) {
        emptyView?.visibility = View.GONE
        binding?.list?.visibility = View.VISIBLE
        errorView?.visibility = View.GONE
        val newsFeed = mutableListOf<NewsModel>().toMutableList()
        // Passes the empty list and this result at offset 0, then submits that list as the
        // adapter's whole content.
        AdManager.insertAdsForEnum(newsFeed, list, newsFeed.size, FeedType.HEAD_LINE)
        feedAdapter?.submitList(newsFeed)
    }

    override fun onPause() {
        super.onPause()
        hasShownHeadlines = false
        isActive = false
    }

    override fun onResume() {
        super.onResume()
        EventTracker.instance.logAnalyticsEvent("Home_Headlines_Show")
        if (!MainActivity.isLaunching && !hasShownHeadlines) {
            hasShownHeadlines = true
        }
        // Posted on the list, so it is skipped when there is no list.
        binding?.list?.postDelayed({ isActive = true }, 500)
    }

    /** Set while the headlines wait for the network: its return reloads them. */
    var shouldRefresh = false
    fun refresh() = requestRefresh()
    fun reload() = requestRefresh()

    /** A headline opens in its detail, told where it was opened from. */
    fun launcherDNNewsDetail(news: News, from: String) = NewsNavigator.openNewsDetail(requireActivity(), news, from)
}

// The feed's views as this page names them (its binding is the for-you list's).
private val ViewBinding.list: RecyclerView get() = (this as ForYouNewsFragmentBinding).recyclerView
/**
 * Both casts throw unless the binding is a ForYouNewsFragmentBinding, which createViewBinding
 * makes.
 */
private val ViewBinding.swipeRefresh: SwipeRefreshLayout get() = (this as ForYouNewsFragmentBinding).swipeRefresh

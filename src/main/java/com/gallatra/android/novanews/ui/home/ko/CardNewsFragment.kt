/*
 * Shows card news as a two-column grid inside a swipe-to-refresh layout, filled from
 * CardNewsState.newsList. createBinding inflates the layout and wraps its list and refresh views;
 * setupList then builds the adapter, grid, spacing decoration and scroll tracker, and
 * setupObservers wires pull-to-refresh and subscribes to network-change and refresh-user events.
 * Refresh requests pass through a main-looper Handler. applyNews wraps each stored news item as a
 * card and picks one outcome: the offline view, the empty view, a redraw of the last row, or a new
 * list with ads mixed in by fillNewsList. postRefreshEnd broadcasts RefreshEndEvent when the first
 * page lands.
 */
package com.gallatra.android.novanews.ui.home.ko

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.adapter.FeedScrollTracker
import app.adapter.NewsFeedAdapter
import app.ads2.AdManager
import app.util2.EventTracker
import analytics.dp
import binding.CardNewsBinding
import eventbus.EventBus
import eventbus.EventBusHolder
import callbacks.FailCallback
import callbacks.PreferenceCallback
import callbacks.SpanCountFinder
import app.cardnews.CardNewsActionHandler
import cardnews.CardNewsAdItemFactory
import app.cardnews.CardNewsClickListener
import cardnews.CardNewsHandlerCallback
import cardnews.CardNewsResultCallback
import cardnews.CardNewsScrollRunnable
import cardnews.CardNewsShowCallback
import app.cardnews.CardNewsState
import cardnews.CardNewsSubmitCallback
import app.colors.ColorRes
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshEndEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import decoration.GridSpacingDecoration
import app.dispatch4.ActionEventHandler
import app.ui.callbacks.ActionDispatcher2
import app.ui.callbacks.ScreenEventHandler
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.ViewFinder
import app.ui.EmptyStateView
import app.ui.NoNetworkView

class CardNewsFragment : BaseOldFeedFragment() {

    var loadingView: NoNetworkView? = null
    var emptyView: EmptyStateView? = null
    var pageResumed = false
    /**
     * Registered as a field initializer because AndroidX requires activity-result launchers to be
     * registered before the fragment is created.
     */
    val activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CardNewsResultCallback(this, 0))

    /**
     * requestRefresh adds one REFRESH_LATEST code here for every call, even when several calls
     * share one Handler message.
     */
    val pendingRequests = LinkedList<Int>()
    val handler = Handler(Looper.getMainLooper(), CardNewsHandlerCallback(this))
    /**
     * Lets onResume start a refresh on the first resume only, not every time the screen returns.
     */
    var firstLoad = true

    /** A page of cards is loading; the loads and the end of the list read it as the scroll tracker's. */
    var isLoading = false
    /**
     * Another name for scrollTracker, the object whose isLoading value canLoadMore reads.
     */
    val loadTask: FeedScrollTracker? get() = scrollTracker

    /** Set when the offline view sent the reader to the network settings. */
    var returnedFromSettings = false

    /** Set while the cards wait for the network: its return refreshes them. */
    var needsRefresh = false
    override fun createBinding(): ViewBinding {
        val v = layoutInflater.inflate(LayoutIds.fragment_card_news, null, false)
        var id = ResourceIds.list
        // id always holds the view ID of the current lookup, so the exception below names
        // whichever view was missing: the list or the swipe-refresh layout.
        val bv = ViewFinder.findById(id, v) as RecyclerView?
        if (bv != null) {
            id = ResourceIds.swipe_refresh
            val swipeRefresh = ViewFinder.findById(id, v) as SwipeRefreshLayout?
            if (swipeRefresh != null) {
                return CardNewsBinding(v as ConstraintLayout, bv, swipeRefresh)
            }
        }
        throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(id)}")
    }
    override fun setupList() {
        val list = binding as CardNewsBinding?
        adapter = NewsFeedAdapter(
                requireContext(),
                { view, data, action -> if (data != null && action != null) CardNewsActionHandler(this, 0).invoke(view, data, action) },
                FailCallback(this, 1),
                "CardNews")

        if (list != null) {
            bindFeedList(list.list, "CardNews")
            list.list.itemAnimator = null
            // Two columns per row.
            val layoutManager = GridLayoutManager(requireContext(), 2)
            list.list.layoutManager = layoutManager
            list.list.adapter = adapter

            // Spacing of 4 dp is passed to the constructor. The side spacing is then set to 4 dp
            // again, with 5 dp above and below.
            val itemSpacing = app.util2.ViewUtils.dp(4).toInt()
            val decoration = GridSpacingDecoration(
                requireContext(),
                itemSpacing,
                SpanCountFinder(layoutManager, 5).also { finder -> finder.rows = { adapter?.currentList ?: emptyList() } }
            )
            decoration.spacing = 4.dp.toInt()
            decoration.topSpacing = 5.dp.toInt()
            decoration.bottomSpacing = 5.dp.toInt()
            list.list.addItemDecoration(decoration)

            // The tracker is also the list's scroll listener; canLoadMore reads its isLoading
            // flag.
            scrollTracker = FeedScrollTracker(
                "preferenceNews",
                PreferenceCallback(this, 1)
            ).also { list.list.addOnScrollListener(it) }
        }
    }

    override fun setupObservers() {
        val list = binding as CardNewsBinding?

        if (list != null) {
            with(list.swipeRefresh) {
                this.setOnRefreshListener(ActionEventHandler(this@CardNewsFragment, 1))
                this.setColorSchemeColors(ContextCompat.getColor(this@CardNewsFragment.requireContext(), ColorRes.c5))
                // The spinner shows from setup until the refresh is stopped.
                this.isRefreshing = true
            }
        }

        val networkHandler = ScreenEventHandler(this, 6)
        val dispatcher = Dispatchers.Main.immediate
        // Both subscriptions use the CREATED lifecycle state, and their handlers run on
        // Dispatchers.Main.immediate.
        val state = Lifecycle.State.CREATED
        (EventBusHolder.get() as EventBus?)?.subscribe(this, NetworkChangeEvent::class.java.name, state, dispatcher, false, networkHandler)
        val userHandler = ActionDispatcher2(this, 5)
        (EventBusHolder.get() as EventBus?)?.subscribe(this, RefreshUserEvent::class.java.name, state, Dispatchers.Main.immediate, false, userHandler)
    }

    override fun isRefreshing(): Boolean {
        val list = binding as CardNewsBinding?
        if (list != null) {
            if (list.swipeRefresh != null && list.swipeRefresh.isRefreshing) {
                return true
            }
        }
        return false
    }

    override fun requestRefresh() {
        // removeMessages keeps at most one REFRESH_LATEST message waiting in the handler. After
        // three quick calls, the queue holds three codes but only one message is pending.
        pendingRequests.offer(REFRESH_LATEST)
        handler.removeMessages(REFRESH_LATEST)
        handler.sendEmptyMessage(REFRESH_LATEST)
    }

    fun updateEmptyState(newsId: Long, list: List<NewsModel>) {
        // For an empty page, the offline view is hidden and the empty view is shown, or created
        // and attached the first time. The list is hidden.
        if (list.isEmpty()) {
            loadingView?.setVisibility(View.GONE)
            if (emptyView != null) {
                emptyView?.setVisibility(View.VISIBLE)
            } else {
                emptyView = EmptyStateView(requireContext()).also { it.attachTo((binding as CardNewsBinding?)?.root) }
            }
            (binding as CardNewsBinding?)?.list?.setVisibility(View.GONE)
        } else {
            showList(newsId, list)
        }
    }

    fun showList(newsId: Long, list: List<NewsModel>) {
        loadingView?.setVisibility(View.GONE)
        (binding as CardNewsBinding?)?.list?.setVisibility(View.VISIBLE)
        emptyView?.setVisibility(View.GONE)

        val items = arrayListOf<NewsModel>()
        // The offset is the size of the fresh list, which is 0, so ads are placed from the start
        // of the page.
        items.also { l -> fillNewsList(l, list, l.size) }

        // CardNewsShowCallback receives newsId and is passed to submitList, so it runs once the
        // new list is in place.
        adapter?.submitList(items, CardNewsShowCallback(this, newsId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy() so that pending adapter callbacks still get invoked.
        adapter?.invokePendingCallbacks()
    }
    override fun canLoadMore(): Boolean {
        // Returns false when there is no tracker or when the tracker is loading.
        return scrollTracker != null && !scrollTracker!!.isLoading
    }
    override fun onPause() {
        super.onPause()
        pageResumed = false
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume requests a refresh. The analytics event is logged on every resume.
        if (firstLoad) {
            firstLoad = false
            requestRefresh()
        }
        EventTracker.instance.logAnalyticsEvent(
            "KR_CardNews_Show"
        )
    }

    fun showLoadingState(newsId: Long, list: List<NewsModel>) {
        if (list.isEmpty()) {
            // The offline view is created only once. The list is hidden only at creation time; the
            // retry listener is set again on every call.
            if (loadingView == null) {
                loadingView = NoNetworkView(requireContext()).also { it.attachTo((binding as CardNewsBinding?)?.root) }
                (binding as CardNewsBinding?)?.list?.setVisibility(View.GONE)
            }
            loadingView?.setOnRetryClickListener(CardNewsClickListener(this, 0))
            emptyView?.setVisibility(View.GONE)
            loadingView?.setVisibility(View.VISIBLE)
        } else {
            showList(newsId, list)
        }
    }

    fun scrollToNews(newsId: Long) {
        // Finds the first card whose newsId matches. The scroll is posted so it runs after the
        // list's pending layout. If nothing matches, nothing scrolls.
        val cAdapter = adapter ?: return
        val items = cAdapter.currentList
        if (items != null) {
            for ((index, o) in items.withIndex()) {
                if (o is NewsModel.CardNewsItem && o.news.newsId == newsId) {
                    (binding as CardNewsBinding?)?.list?.post(CardNewsScrollRunnable(this, index))
                    return
                }
            }
        }
    }
    fun applyNews(newsId: Long) {
        // Every stored news item is wrapped as a CardNewsItem before the adapter check.
        val newsItems = CardNewsState.newsList.map { news -> NewsModel.CardNewsItem(news) }
        if(adapter == null) return
        val feedAdapter = adapter as NewsFeedAdapter

        // Offline: if the list is empty, the offline view is shown. Otherwise the existing cards
        // stay visible.
        if (!app.util2.NetworkUtil.isNetworkAvailable(requireContext())) {
            if (feedAdapter.currentList.isEmpty()) {
                showLoadingState(newsId, newsItems)
                postRefreshEnd()
            } else {
                if (loadingView != null) {
                    loadingView?.setVisibility(View.GONE)
                }
                (binding as CardNewsBinding?)?.list?.setVisibility(View.VISIBLE)
                if (emptyView != null) {
                    emptyView?.setVisibility(View.GONE)
                }
                if (newsItems.isEmpty()) {
                    val index = adapter?.currentList?.size ?: 0

                    // If no new items came, only the last row is rebound, with an empty payload.
                    // With 10 rows, notifyItemChanged(9) runs; with 0 or 1 rows, nothing does.
                    if (index > 1) {
                        adapter?.notifyItemChanged(index - 1, "")
                    }
                }

                // -1 means there is no card to scroll to. Otherwise the scroll waits 500 ms.
                if (newsId != -1L) {
                    (binding as CardNewsBinding?)?.list?.postDelayed({ scrollToNews(newsId) }, 500)
                }
            }
            return
        }

        // Online: an empty adapter shows the page or the empty view and ends the refresh. An empty
        // new page only redraws the last row. Anything else replaces the list.
        if (feedAdapter.currentList.isEmpty()) {
            updateEmptyState(newsId, newsItems)
            postRefreshEnd()
        } else if (newsItems.isEmpty()) {
            val index = adapter?.currentList?.size ?: 0

            if (index > 1) {
                adapter?.notifyItemChanged(index - 1, "")
            }
        } else {
            if (loadingView != null) {
                loadingView?.setVisibility(View.GONE)
            }
            (binding as CardNewsBinding?)?.list?.setVisibility(View.VISIBLE)
            if (emptyView != null) {
                emptyView?.setVisibility(View.GONE)
            }

            val items = arrayListOf<NewsModel>()
            // The offset is items.size, which is 0, so ads are placed relative to the start of the
            // new page.
            fillNewsList(items, newsItems, items.size)

            adapter?.submitList(items, CardNewsSubmitCallback(this, newsId))
        }
    }
    companion object {
        /**
         * Used as both the Handler message code and the value queued in pendingRequests.
         */
        const val REFRESH_LATEST: Int = 1
        fun fillNewsList(
            output: ArrayList<NewsModel>,
            input: List<NewsModel>,
            offset: Int
        ) {
            // When ads are skipped, the input is copied into output unchanged.
            if (AdManager.shouldSkipAds()) {
                output.addAll(input)
                return
            }
            // All other cases hand the ad placement to AdManager.insertAds, with the two name
            // prefixes, the two numbers and a CardNewsAdItemFactory.
            AdManager.insertAds(
                output,
                input,
                offset,
                "KR_CardNews_First ",
                "KR_CardNews_followup_",
                2,
                6,
                CardNewsAdItemFactory(0)
            )
        }

        /**
         * Does nothing when EventBusHolder has no bus. Otherwise it posts the event under its
         * class name with false as the first argument.
         */
        fun postRefreshEnd() {
            val event = RefreshEndEvent()
            val bus = EventBusHolder.get() as EventBus?
            if (bus != null) {
                val name = RefreshEndEvent::class.java.name
                bus.post(false, name, event)
            }
        }
    }
}

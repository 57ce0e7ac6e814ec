/*
 * Shows one day's news in a swipe-refreshable list. initData reads the day and its index from the
 * arguments, sets up the adapter, divider and scroll tracker, requests page 0 and observes the
 * view model's results. Each result sets nextPage and goes through showNewsList, which adds a
 * notification hint when notifications are off and submits the list built by
 * AdManager.addAdsToNews. Refresh calls and RefreshNorDailyTempEvent both end as message 1 on a
 * main-thread Handler, and removing any queued message 1 before sending keeps at most one queued.
 * initData reaches the list and spinner through binding, so it relies on binding already being
 * set.
 */
package com.gallatra.android.novanews.ui.home.news

import app.adapter.FeedScrollTracker
import app.adapter.NewsFeedAdapter
import app.ads2.AdManager
import app.util2.EventTracker
import android.app.NotificationManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.util2.ViewUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.g0_2
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import eventbus.AppEventBus
import eventbus.EventBusHolder
import callback.RefreshCallback
import app.colors.ColorRes
import com.gallatra.android.novanews.core.eventbus.RefreshEndEvent
import com.gallatra.android.novanews.core.eventbus.RefreshNorDailyTempEvent
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import app.ui.binding.NewsBinding
import decoration.DividerItemDecoration as NewsDividerDecoration
import fragmentactions.LoadMoreAction
import app.ui.fragmentactions.NewsItemClickAction
import app.ui.fragmentactions.PendingRefreshHandler
import app.home.NewsViewModel
import java.util.LinkedList
import kotlinx.coroutines.Dispatchers
import listeners.DiscoveryFollowListener
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.ViewFinder
import app.ui.EmptyStateView
import app.ui.NoNetworkView

class NorDailyFragment : BaseOldFeedFragment() {

    /**
     * Built directly with the fragment, so each fragment instance has its own view model and none
     * outlives the instance.
     */
    val viewModel = NewsViewModel()

    var emptyView: NoNetworkView? = null
    var loadingView: EmptyStateView? = null
    /**
     * Read from the "ex_daily_time" argument in initData and passed as the time to
     * loadRecommendNews; it is 0 until then.
     */
    var dailyTime = 0L
    /** The day shown in the page's header: the day whose news it lists. */
    val headerDate: Long get() = dailyTime
    /**
     * From "ex_daily_index"; it keys the analytics and ad slot names, so index 2 gives
     * "Home_2_Show", "2_First" and "2_followup_".
     */
    var dailyIndex = 0

    /** The day's page the list's end asks for next. */
    var nextPage = 1

    companion object {

        @JvmStatic
        fun postRefreshEnd() {
            val event = RefreshEndEvent()
            val bus = EventBusHolder.eventBus() as AppEventBus?
            bus?.postEvent(false, RefreshEndEvent::class.java.name, event)
        }
    }

    /**
     * Gets one entry per onRefreshRequested call; the event observer in initData sends message 1
     * without adding an entry.
     */
    val pendingRefreshes = LinkedList<Int>()
    /**
     * Bound to the main looper, so PendingRefreshHandler receives its messages on the UI thread.
     */
    val refreshHandler = Handler(Looper.getMainLooper(), PendingRefreshHandler(this))

    override fun initData() {

        arguments?.apply {
            // Bundle getters give 0 for missing keys, so a fragment without these arguments loads
            // index 0 at time 0.
            dailyTime = getLong("ex_daily_time")
            dailyIndex = getInt("ex_daily_index")
        }

        (binding as NewsBinding?)?.apply {

            attachFeedTracking(list, "dailyHistoryNews")
        }

        (EventBusHolder.eventBus() as AppEventBus?)?.observeEvent(
            this,
            RefreshNorDailyTempEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false,
        ) {

            // Dropping any queued message 1 first means a burst of events leaves only one message
            // to handle.
            refreshHandler.removeMessages(1)
            refreshHandler.sendEmptyMessage(1)
        }

        feedAdapter = NewsFeedAdapter(
            requireContext(),
            { view, data, action -> if (data != null && action != null) NewsItemClickAction(this, 0).invoke(view, data, action) },
            DiscoveryFollowListener(this, 1)
        )
        (binding as NewsBinding?)?.list?.run {

            itemAnimator = null
            adapter = feedAdapter
            val context1 = requireContext()
            addItemDecoration(NewsDividerDecoration(
                context1,
                ViewUtils.dp(6).toInt(),
                ContextCompat.getColor(requireContext(), ColorRes.c1_1)).apply {

                // Decides per adapter position whether a divider is drawn: the item's
                // checkDrawDivider, or true when there is no adapter or list.
                drawListener = NewsDividerDecoration.DividerDrawListener {

                    (feedAdapter?.currentList?.get(it) as NewsModel?)?.checkDrawDivider() ?: true
                }
            })

            // The tracker is made only when none exists, so a repeated initData reuses the old one
            // and reset runs only on a new tracker.
            if (scrollTracker == null) {
                scrollTracker = FeedScrollTracker("dailyHistoryNews", LoadMoreAction(this@NorDailyFragment, 0)).apply {
                    reset()
                }
            }

            scrollTracker?.let { addOnScrollListener(it) }
        }

        // Page 0 is requested before the observer is attached; results reach showNewsList only
        // through that observer.
        viewModel.loadRecommendNews(dailyIndex, 0, dailyTime)
        (binding as NewsBinding?)?.swipeRefresh?.isRefreshing = true
        // loadKey 0 gives nextPage 1, so the list's end asks for the page after the one just
        // shown.
        viewModel.recommendLiveData.observe(viewLifecycleOwner) { nextPage = it.loadKey + 1; showNewsList(it.news) }
    }

    override fun initRefresh() {

        (binding as NewsBinding?)?.swipeRefresh?.run {

            setColorSchemeColors(ContextCompat.getColor(requireContext(), ColorRes.c5))
            isRefreshing = true

            setOnRefreshListener(RefreshCallback(this@NorDailyFragment, 4))
        }
    }

    override fun createBinding(): ViewBinding {

        val view = layoutInflater.inflate(LayoutIds.fragment_daily_history_news, null, false)
        // id holds the lookup in progress, so the exception names the first of fly, list and
        // swipe_refresh that is missing.
        var id = ResourceIds.fly
        val fly = ViewFinder.findChildView(id, view) as FrameLayout?
        if (fly != null) {
            id = ResourceIds.list
            val list = ViewFinder.findChildView(id, view) as RecyclerView?
            if (list != null) {
                id = ResourceIds.swipe_refresh
                val swipeRefresh = ViewFinder.findChildView(id, view) as SwipeRefreshLayout?
                if (swipeRefresh != null) {
                    return NewsBinding(view as ConstraintLayout, fly, list, swipeRefresh)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun canLoadMore(): Boolean {

        // A missing tracker counts as loading, so no further page is loaded without one.
        return !(scrollTracker?.isLoading ?: true)
    }

    override fun onDestroy() {
        super.onDestroy()
        feedAdapter?.invokePendingCallbacks()
    }

    fun showNewsList(list: List<NewsModel>) {

        emptyView?.visibility = View.GONE
        (binding as NewsBinding?)?.list?.visibility = View.VISIBLE
        // hide loading view
        loadingView?.visibility = View.GONE

        // newList starts empty and is the list that gets submitted, so the adapter shows whatever
        // addAdsToNews leaves in it, built from shownList.
        val newList = ArrayList(ArrayList<NewsModel>())
        val notificationsEnabled = context?.let {

            (it.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
        } ?: true
        // With notifications off, a hint to enable them goes in as the second item
        val shownList = ArrayList<NewsModel>(list)
        // The empty check guards add(1, …), which would throw on an empty list; a one-item list
        // gets the hint appended as its last item.
        if (!notificationsEnabled && list.isNotEmpty()) {

            shownList.add(1, NewsModel.HintNoticeItem("notice"))
        }
        // The size passed is always 0, since newList is still empty here.
        logExposure(newList, shownList, newList.size)
        feedAdapter?.submitList(newList, g0_2(this, 6))
    }

    fun logExposure(newList: ArrayList<NewsModel>, list: List<NewsModel>, newListSize: Int) {

        AdManager.addAdsToNews(
            newList,
            list,
            newListSize,
            "${dailyIndex}_First",
            "${dailyIndex}_followup_"
        )
    }

    var resumed = false

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()

        EventTracker.logAnalyticsEvent("Home_${dailyIndex}_Show")
    }

    override fun isRefreshing(): Boolean {

        // Reports whether the swipe layout's spinner is showing.
        return (binding as NewsBinding?)?.swipeRefresh?.isRefreshing == true
    }

    /** The day's news again, for the day that dailyTime now holds. */
    fun refreshData() = onRefreshRequested()
    fun refresh() = onRefreshRequested()

    override fun onRefreshRequested() {
        // Each request leaves an entry even when its message is merged with one already queued.
        pendingRefreshes.offer(1)
        refreshHandler.removeMessages(1)
        refreshHandler.sendEmptyMessage(1)
    }

    /** The offline view under the name the day's result handler gives it (CallbackDispatcher2 5); it is emptyView here. */
    var noNetworkView: NoNetworkView?
        get() = emptyView
        set(value) {
            emptyView = value
        }

    /** Whether a further page is being loaded: the handler of a page clears it (CallbackDispatcher2 5). */
    var isLoading: Boolean
        get() = scrollTracker?.isLoading ?: false
        set(value) {
            scrollTracker?.isLoading = value
        }

    /** The day's news shown (CallbackDispatcher2 5), with the ads mixed in as showNewsList does. */
    fun showNews(list: List<NewsModel>) = showNewsList(list)

    fun appendNews(newList: ArrayList<NewsModel>, list: List<NewsModel>, newListSize: Int) = logExposure(newList, list, newListSize)
}

/*
 * Shows one news category's feed in a swipe-refreshable list. initData parses the category from
 * the "arg_category" JSON, sets up the adapter, divider and a new scroll tracker, and observes
 * shortsNewsData. The first onResume loads page 0 of the category. Later refreshes go through
 * onRefreshRequested, which queues an entry and posts message 1, and onRefreshMessage turns that
 * into another page-0 load. Each result sets nextPage and reaches showNewsList, which submits the
 * list built by AdManager.addAdsToNews; once the adapter has it, onListShown stops the spinner,
 * clears the tracker's loading flag and posts RefreshEndEvent.
 */
package com.gallatra.android.novanews.ui.home.news

import app.adapter.FeedScrollTracker
import app.adapter.NewsFeedAdapter
import app.ads2.AdManager
import app.util2.EventTracker
import android.os.Handler
import android.os.Looper
import android.view.View
import app.util2.ViewUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import eventbus.AppEventBus
import eventbus.EventBusHolder
import app.callback.UiCallbackAdapter
import app.colors.ColorRes
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshEndEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import app.ui.binding.NorLocalBinding
import decoration.DividerItemDecoration as NewsDividerDecoration
import app.ui.fragmentactions.CacheImageLoadAction
import app.ui.fragmentactions.FeedClickHandler
import handlers.NetworkChangeHandler
import handlers.UserRefreshHandler
import app.home.NewsViewModel
import java.util.LinkedList
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import app.resources.LayoutIds
import app.resources.ResourceIds
import tasks.LoadMoreTask
import app.util.ViewFinder
import app.ui.EmptyStateView
import app.ui.NoNetworkView

class PreferenceFragment : BaseOldFeedFragment() {

    /**
     * Built directly with the fragment, so each fragment instance has its own view model and none
     * outlives the instance.
     */
    val viewModel = NewsViewModel()

    var emptyView: NoNetworkView? = null
    var loadingView: EmptyStateView? = null

    /**
     * Null until initData, and it stays null when the argument is missing or fails to parse; with
     * no category, both the first-resume load and queued refreshes skip loading.
     */
    var category: NewsCategory? = null

    companion object {

        @JvmStatic
        fun postRefreshEnd() {
            val event = RefreshEndEvent()
            val bus = EventBusHolder.eventBus() as AppEventBus?
            bus?.postEvent(false, RefreshEndEvent::class.java.name, event)
        }
    }

    val pendingRefreshes = LinkedList<Int>()
    /**
     * The callback returns onRefreshMessage's result, which is always true, so every message
     * counts as handled.
     */
    val refreshHandler = Handler(Looper.getMainLooper()) { onRefreshMessage() }

    override fun initData() {

        // runCatching turns a parse exception into null instead of letting it escape initData.
        category = runCatching {
            GsonProvider.gson().fromJson(arguments?.getString("arg_category"), NewsCategory::class.java)
        }.getOrNull()

        arguments?.apply {
            getBoolean("arg_from_activity")
        }

        (binding as NorLocalBinding?)?.apply {

            attachFeedTracking(list, category?.name ?: "PreferenceFragment")
        }

        feedAdapter = NewsFeedAdapter(
            requireContext(),
            { view, data, action -> FeedClickHandler(this, 3).invoke(view, data, action) },
            { view, data, action -> if (data != null && action != null) CacheImageLoadAction(this, 0).invoke(view, data, action) },
            "Home_${category?.name ?: "Preference"}"
        )
        (binding as NorLocalBinding?)?.list?.run {

            itemAnimator = null
            adapter = feedAdapter
            val context1 = requireContext()
            addItemDecoration(NewsDividerDecoration(
                context1,
                ViewUtils.dp(6).toInt(),
                ContextCompat.getColor(requireContext(), ColorRes.c1_1)).apply {

                drawListener = NewsDividerDecoration.DividerDrawListener {

                    (feedAdapter?.currentList?.get(it) as NewsModel?)?.checkDrawDivider() ?: true
                }
            })

            // A new tracker replaces the field on every initData call and is added as a scroll
            // listener each time.
            val tracker = FeedScrollTracker("preferenceNews", LoadMoreTask(this@PreferenceFragment, 3))
            scrollTracker = tracker

            addOnScrollListener(tracker)
        }

        (binding as NorLocalBinding?)?.swipeRefresh?.isRefreshing = true
        // loadKey 0 gives nextPage 1. No load starts here; the first one comes from onResume.
        viewModel.shortsNewsData.observe(viewLifecycleOwner) { nextPage = it.loadKey + 1; showNewsList(it.news) }
    }

    override fun initRefresh() {

        (binding as NorLocalBinding?)?.swipeRefresh?.run {

            setOnRefreshListener(UiCallbackAdapter(this@PreferenceFragment))
            setColorSchemeColors(ContextCompat.getColor(requireContext(), ColorRes.c5))
            isRefreshing = true
        }
        (EventBusHolder.eventBus() as AppEventBus?)?.observeEvent(this, NetworkChangeEvent::class.java.name,
            Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, NetworkChangeHandler(this, 9))

        (EventBusHolder.eventBus() as AppEventBus?)?.observeEvent(this, RefreshUserEvent::class.java.name,
            Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, UserRefreshHandler(this, 7))
    }

    override fun createBinding(): ViewBinding {

        val view = layoutInflater.inflate(LayoutIds.fragment_preference_news, null, false)
        // id holds the lookup in progress, so the exception names whichever of list and
        // swipe_refresh is missing first.
        var id = ResourceIds.list
        val list = ViewFinder.findChildView(id, view) as RecyclerView?
        if (list != null) {
            id = ResourceIds.swipe_refresh
            val swipeRefresh = ViewFinder.findChildView(id, view) as SwipeRefreshLayout?
            if (swipeRefresh != null) {
                return NorLocalBinding(view as ConstraintLayout, list, swipeRefresh)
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
        (binding as NorLocalBinding?)?.list?.visibility = View.VISIBLE
        // hide loading view
        loadingView?.visibility = View.GONE

        // newList starts empty and is the list that gets submitted, so the adapter shows whatever
        // addAdsToNews leaves in it; the size passed is always 0.
        val newList = ArrayList(ArrayList<NewsModel>())
        logExposure(newList, list, newList.size)
        // onListShown runs from the submit callback, so the spinner and the loading flag are
        // cleared only after the adapter has taken newList.
        feedAdapter?.submitList(newList) { onListShown() }
    }

    fun logExposure(newList: ArrayList<NewsModel>, list: List<NewsModel>, newListSize: Int) {

        AdManager.addAdsToNews(
            newList,
            list,
            newListSize,
            "${category?.name}_First",
            "${category?.name}_followup_"
        )
    }

    var resumed = false

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Makes only the first onResume start a load.
     */
    var needsInitialLoad = true

    /** The category's page the list's end asks for next. */
    var nextPage = 1

    /** A queued refresh: the category's first page, once the list is not loading. */
    fun onRefreshMessage(): Boolean {
        // Each message polls one entry. Because queued messages are merged, two requests before
        // the looper runs leave two entries but one message: one load runs and one entry waits for
        // the next message.
        if (pendingRefreshes.poll() != null) category?.let { viewModel.loadCategoryNews(it, 0) }
        return true
    }

    /** Set while the page waits for the network: its return refreshes (CallbackDispatcher 9). */
    var needsRefresh = false

    /** The category's first page again, under the pull to refresh's spinner. */
    fun refresh() {
        (binding as NorLocalBinding?)?.swipeRefresh?.isRefreshing = true
        // The spinner is shown before the refresh is queued, so it is already visible when the
        // load starts.
        onRefreshRequested()
    }

    /** Another user signed in: the feed is loaded again for them. */
    fun onUserRefreshed() = refresh()

    /** A page is on screen: the pull to refresh and the list's load have ended. */
    fun onListShown() {
        (binding as NorLocalBinding?)?.swipeRefresh?.isRefreshing = false
        // Clearing the flag lets canLoadMore return true again.
        scrollTracker?.isLoading = false
        postRefreshEnd()
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared even when category is null, so a later resume does not retry. With
        // no category, the event logged is "Home_null_Show".
        if (needsInitialLoad) {
            needsInitialLoad = false
            category?.let {
                viewModel.loadCategoryNews(it, 0)
            }
        }
        EventTracker.logAnalyticsEvent("Home_${category?.name}_Show")
    }

    override fun isRefreshing(): Boolean {

        // Reports whether the swipe layout's spinner is showing.
        return (binding as NorLocalBinding?)?.swipeRefresh?.isRefreshing == true
    }

    override fun onRefreshRequested() {
        pendingRefreshes.offer(1)
        // Dropping any queued message 1 first keeps at most one refresh message waiting.
        refreshHandler.removeMessages(1)
        refreshHandler.sendEmptyMessage(1)
    }

    /** The offline view's retry (CallbackDispatcher 5): the category's feed loaded again, its spinner shown when [showRefresh]. */
    fun refreshCategoryNews(showRefresh: Boolean) {
        // With false, no spinner is shown and the refresh is only queued.
        if (showRefresh) refresh() else onRefreshRequested()
    }
}

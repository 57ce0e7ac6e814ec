/*
 * Shows a city's local news feed in a swipe-to-refresh list and routes every reload request
 * through one main-thread queue. The initial load, pull to refresh, network and followed-city
 * events and the scroll tracker each call scheduleRefresh with a method code. That code is queued
 * in pendingRefreshes and signalled to LocalRefreshHandler through message 1 on handler. The list
 * is filled from viewModel.hotWordLiveData by showNews, which may pin one pending pushed item for
 * this city on top, passes the news to AdManager and posts RefreshEndEvent once the adapter has
 * applied the list.
 */
package com.gallatra.android.novanews.ui.home.local

import app.ads2.AdManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding as RootBinding
import com.gallatra.android.novanews.core.eventbus.FollowCityEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshEndEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import com.tencent.mmkv.MMKV
import androidx.core.content.ContextCompat as ColorCompat
import app.ui.binding.LocalBinding
import decoration.DividerItemDecoration as FeedDividerDecoration
import eventbus.EventBus as EventHub
import eventbus.EventBusHolder as EventHubProvider
import app.adapter.FeedScrollTracker
import app.adapter.NewsFeedAdapter
import app.news.home.CacheImageLoader
import handlers.DeepLinkResultCallback
import app.news.home.DividerDecider
import app.news.home.LocalRefreshHandler
import app.news.home.NewsItemActionHandler
import kotlinx.coroutines.Dispatchers
import app.news.detail.NewsNavigator
import com.gallatra.android.novanews.R
import app.util2.EventTracker
import util.isRefreshingShown
import app.home.NewsViewModel
import app.util.ViewFinder
import app.ui.EmptyStateView
import app.ui.NoNetworkView
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import com.gallatra.android.novanews.R as PaletteR

class NorLocalFragment : BaseOldFeedFragment() {

    var loadingView: NoNetworkView? = null
    var emptyView: EmptyStateView? = null
    var hasMoreData: Boolean = false
    val viewModel = NewsViewModel()
    lateinit var resultLauncher: ActivityResultLauncher<NewsNavigator.DeepLinkParams?>
    /**
     * Method codes waiting for LocalRefreshHandler, oldest first; several codes can wait behind a
     * single handler message.
     */
    val pendingRefreshes = LinkedList<Int>()
    /**
     * Empty string when the argument is missing, and that empty value is then the key used for
     * pendingNewsByCity and the adapter's highlightKeyword.
     */
    val cityId by lazy { arguments?.getString("cityId").orEmpty() }
    val cityName by lazy { arguments?.getString("cityName").orEmpty() }
    /**
     * Bound to the main looper, so message 1 is handled on the UI thread whichever thread called
     * scheduleRefresh.
     */
    val handler = Handler(Looper.getMainLooper(), LocalRefreshHandler(this))

    /** The city's news load running now, cancelled when a refresh starts another. */
    var loadTask: kotlinx.coroutines.Job? = null

    /**
     * More pages may be requested only once the scroll tracker exists and is not already loading;
     * before initView creates it this returns false.
     */
    override fun canLoadMore(): Boolean {
        val tracker = scrollTracker
        return tracker != null && !tracker.isLoading
    }

    override fun initView() {
        (binding as LocalBinding?)?.let { localBinding ->
            recyclerViewSetup(localBinding.list, "LocalCity")
        }
        // Both callbacks ignore calls whose data or action is null, and each call builds a fresh
        // handler object; defaultTag and highlightKeyword take the city name and id.
        adapter = NewsFeedAdapter(
            requireContext(),
            { view, data, action -> if (data != null && action != null) NewsItemActionHandler(this, 0).invoke(view, data, action) },
            { view, data, action -> if (data != null && action != null) CacheImageLoader(this).invoke(view, data, action) },
            "Local"
        ).apply {
            defaultTag = cityName
            highlightKeyword = cityId
        }
        (binding as LocalBinding?)?.list?.apply {
            itemAnimator = null
            adapter = this@NorLocalFragment.adapter
            // The gap is converted to pixels for this screen, e.g. at density 2.625 it is 15.75,
            // truncated to 15 by toInt.
            val fragmentContext = requireContext()
            // 6dp gap between items
            val space = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6f,
                fragmentContext.resources.displayMetrics
            ).toInt()
            val color = ColorCompat.getColor(requireContext(), PaletteR.color.c1)
            addItemDecoration(FeedDividerDecoration(fragmentContext, space, color).apply {
                drawListener = DividerDecider(this@NorLocalFragment)
            })
            // The tracker is created once per fragment instance and kept when the view is rebuilt,
            // but it is attached as a scroll listener to each new list; when it fires it queues
            // method 2.
            if (scrollTracker == null) {
                scrollTracker = FeedScrollTracker("followCityNews") {
                    scheduleRefresh(2)
                }.apply { start() }
            }
            scrollTracker?.let { addOnScrollListener(it) }
        }
        // The first load queues method 0 and the spinner is shown at once, before any data
        // arrives.
        scheduleRefresh(0)
        (binding as LocalBinding?)?.swipeRefresh?.isRefreshing = true
        // Observed with the view lifecycle, so delivery stops when the view is destroyed and
        // restarts for a recreated view.
        viewModel.hotWordLiveData.observe(viewLifecycleOwner) { showNews(it.news) }

        (binding as LocalBinding?)?.swipeRefresh?.apply {
            isRefreshing = true
            setColorSchemeColors(ColorCompat.getColor(requireContext(), PaletteR.color.c5))
            // Pulling down queues method 1, the same code the network and followed-city events
            // use.
            setOnRefreshListener {
                scheduleRefresh(1)
            }
        }
    }

    /**
     * The layout is inflated without a parent; id always holds the last view looked up, so the
     * exception names the first required view that is missing.
     */
    override fun createBinding(): RootBinding {
        val inflate = layoutInflater.inflate(R.layout.fragment_nor_local_news, null, false)
        var id = R.id.list
        val list = ViewFinder.findChildView(id, inflate) as RecyclerView?
        if (list != null) {
            id = R.id.swipe_refresh
            val swipeRefresh = ViewFinder.findChildView(id, inflate) as SwipeRefreshLayout?
            if (swipeRefresh != null) {
                return LocalBinding(
                    inflate as ConstraintLayout,
                    list,
                    swipeRefresh
                )
            }
        }
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
    }

    /**
     * Both subscriptions follow this fragment's lifecycle from CREATED and are delivered on
     * Dispatchers.Main.immediate; a network change or a followed-city change each queues refresh
     * method 1.
     */
    override fun bindEvents() {
        (EventHubProvider.getHub() as EventHub?)?.observe(
            this,
            NetworkChangeEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) {
            scheduleRefresh(1)
        }
        (EventHubProvider.getHub() as EventHub?)?.observe(
            this,
            FollowCityEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) {
            scheduleRefresh(1)
        }
    }

    /**
     * Hands the built list and the fetched news to AdManager with placement names built from
     * cityName, e.g. city "Lyon" gives "Local_Lyon_First" and "Local_Lyon_followup_"; showNews
     * passes result.size as offset.
     */
    fun trackExposure(
        result: MutableList<NewsModel>,
        orig: List<NewsModel>,
        offset: Int
    ) {
        AdManager.addAdsToNews(
            result, orig, offset,
            "Local_${cityName}_First",
            "Local_${cityName}_followup_"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because a result launcher must be registered before the fragment
        // is started; DeepLinkResultCallback receives what the opened screen returns.
        resultLauncher = registerForActivityResult(
            NewsNavigator.DeepLinkContract(),
            DeepLinkResultCallback()
        )
    }

    /**
     * Reports false while there is no binding.
     */
    override fun isRefreshing(): Boolean {
        return (binding as LocalBinding?)?.swipeRefresh?.let { swipeRefresh ->
            swipeRefresh.isRefreshingShown()
        } ?: false
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter?.onDestroy()
        // Drops a queued refresh message so LocalRefreshHandler is not triggered after the
        // fragment is destroyed.
        handler.removeMessages(1)
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including returns from screens opened on top of this one.
        EventTracker.logEvent("Local_${cityName}_Show")
    }

    fun showNews(news: List<NewsModel>) {
        emptyView?.visibility = View.GONE
        (binding as LocalBinding?)?.list?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        val result = ArrayList<NewsModel>().toMutableList()
        var hasAddPushNews = false
        // A pushed item for this city is pinned at position 0 at most once: compareAndSet succeeds
        // only for the first caller, so later reloads skip the same entry.
        val pending = pendingNewsByCity[cityId]
        if (pending != null && pending.first.compareAndSet(false, true)) {
            result.add(0, NewsModel.NorPostItem(pending.second))
            hasAddPushNews = true
        }
        // The fetched news reach result only through AdManager.addAdsToNews; offset is 1 after
        // pinning and 0 otherwise.
        trackExposure(result, news, result.size)
        var hasMore = false
        if (hasMoreData) {
            hasMore = true
        }
        // Runs after the adapter commits the list. The has-new flag is set only when a pushed item
        // was pinned and hasMoreData was true; RefreshEndEvent is posted in every case.
        adapter?.submitList(result) {
            if (hasAddPushNews && hasMore) {
                MMKV.defaultMMKV().encode("key_local_service_has_new", true)
            }
            postRefreshEndEvent()
        }
    }

    /** Set while the list waits for the network: its return refreshes (CallbackDispatcher's branch). */
    var needRefreshOnNetwork = false

    /** Set before the network settings open from the offline view. */
    var openedWirelessSettings = false

    /** The pull to refresh's reload (MixedCallbackHandler 1), queued as the feed's other reloads. */
    fun loadNews(method: Int) = scheduleRefresh(method)

    /**
     * Calls made before the handler runs collapse into one message while every code stays queued,
     * e.g. scheduleRefresh(0) then scheduleRefresh(1) leaves [0, 1] behind a single message 1. The
     * storage resets come after the message is sent, and any exception they throw is swallowed.
     */
    fun scheduleRefresh(method: Int) {

        pendingRefreshes.offer(method)
        handler.apply {
            removeMessages(1)
            sendEmptyMessage(1)
        }

        // clear the "has new local news" flag and its counter
        try {
            MMKV.defaultMMKV().encode("key_local_service_has_new", false)
        } catch (e: Exception) {
            e.toString()
        }
        try {
            MMKV.defaultMMKV().encode("key_check_local__news_count", 0)
        } catch (e: Exception) {
            e.toString()
        }
    }

    companion object {
        /**
         * Shared by every instance and keyed by city id; each value pairs an already-shown flag
         * with the pushed item, and showNews reads entries without removing them.
         */
        @JvmField
        val pendingNewsByCity = HashMap<String, Pair<AtomicBoolean, News>>()

        /**
         * Posts RefreshEndEvent on the shared hub; nothing is posted when the hub is absent.
         */
        @JvmStatic
        fun postRefreshEndEvent() {
            val event = RefreshEndEvent()
            (EventHubProvider.getHub() as EventHub?)?.post(
                false, RefreshEndEvent::class.java.name, event
            )
        }
    }

}

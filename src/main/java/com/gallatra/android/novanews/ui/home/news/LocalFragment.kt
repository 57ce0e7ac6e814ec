package com.gallatra.android.novanews.ui.home.news

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import actions.PushNotifyTask
import app.adapter.FeedScrollTracker
import app.adapter.NewsFeedAdapter
import app.colors.ColorRes
import app.home.NewsViewModel
import app.news.detail.NewsNavigator
import app.ui.NoNetworkView
import app.ui.binding.ForYouNewsFragmentBinding
import app.ui.callbacks.ScreenEventHandler
import app.ui.fragmentactions.FeedClickHandler
import app.ui.fragmentactions.LocalMessageCallback
import app.ui.fragmentactions.ModuleClickHandler
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshHomeEvent
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import decoration.DividerItemDecoration
import eventbus.EventBusHolder
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The home's Local tab: the current city's news page by page (NewsViewModel.loadLocalTopNews,
 * posted to categoryNewsData) under the city's weather row, the local top news and the election
 * row; pulled to refresh, loaded further at the list's end, reloaded when the city changes. A row's
 * click goes to ModuleClickHandler's type 1, a cover that failed to load to FeedClickHandler's 2.
 */
class LocalFragment : BaseOldFeedFragment() {

    val viewModel: NewsViewModel by activityViewModels()

    /** The region the local feed is narrowed to, as the followed-city events set it. */
    val recommendViewModel: RegionModel by activityViewModels()

    var newsAdapter: NewsFeedAdapter?
        get() = adapter
        set(value) { adapter = value }

    var newsDetailLauncher: ActivityResultLauncher<NewsNavigator.DeepLinkParams?>? = null

    /** A page is loading. */
    val loading = AtomicBoolean(false)
    val pageLoader = PageLoader()

    /** The next page the backend asked for. */
    var page = 0
    var reloadOnNetwork = false
    var isNeedResetNewsData = false
    var errorView: NoNetworkView? = null

    /** Weather row refreshes waiting for the list to settle, and the commits they made. */
    val weatherRefreshQueue = LinkedList<Int>()
    val committedQueue = LinkedList<Int>()
    val refreshHandler = Handler(Looper.getMainLooper(), LocalMessageCallback(this, 0))

    /** Whether the list is scrolling or laying out, when its rows are not to be replaced. */
    val isListBusy: Boolean
        get() = (binding as ForYouNewsFragmentBinding?)?.recyclerView?.let { it.scrollState != 0 || it.isComputingLayout } ?: false

    override fun createViewBinding() = ForYouNewsFragmentBinding.inflate(layoutInflater)

    override fun setupViews() {
        val binding = binding as ForYouNewsFragmentBinding? ?: return
        trackScrolling(binding.recyclerView, "Local")
        newsDetailLauncher = registerForActivityResult(NewsNavigator.DeepLinkContract()) {}
        adapter = NewsFeedAdapter(requireContext(), { view, data, action -> if (data != null && action != null) ModuleClickHandler(this, 1).invoke(view, data, action) },
            { view, data, action -> FeedClickHandler(this, 2).invoke(view, data, action) }, "Local")
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), ViewUtils.dp(6).toInt(), ContextCompat.getColor(requireContext(), ColorRes.c1_1)).apply {
            drawListener = DividerItemDecoration.DividerDrawListener { (adapter?.currentList?.getOrNull(it))?.checkDrawDivider() ?: true }
        })
        scrollTracker = FeedScrollTracker("localNews") { if (!loading.get()) loadNews(page) }
        binding.recyclerView.addOnScrollListener(scrollTracker!!)
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), ColorRes.c5))
        binding.swipeRefresh.setOnRefreshListener { reload(0) }
        viewModel.categoryNewsData.observe(viewLifecycleOwner) { showNews(it) }
        reload(0)
    }

    override fun subscribeEvents() {
        EventBusHolder.getBus()?.subscribe(this, NetworkChangeEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            PushNotifyTask(this, 4).invoke(it)
        }
        EventBusHolder.getBus()?.subscribe(this, LocationEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            ScreenEventHandler(this, 8).invoke(it)
        }
        EventBusHolder.getBus()?.subscribe(this, RefreshHomeEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            app.dispatch.CallbackDispatcher(this, 8).invoke(it)
        }
        EventBusHolder.getBus()?.observeEvent(this, com.gallatra.android.novanews.core.eventbus.RefreshWeatherUnitEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, app.ui.callbacks.ActionDispatcher2(this, 6))
    }

    /** Loads page [page] of the city's news (0 starts the feed anew). */
    fun loadNews(page: Int) {
        loading.set(true)
        if (page == 0) (binding as ForYouNewsFragmentBinding?)?.swipeRefresh?.isRefreshing = true
        viewModel.loadLocalTopNews(page)
    }

    fun reload(page: Int) {
        this.page = page
        loadNews(page)
    }

    fun requestData(page: Int) = reload(page)

    /** The city changed: its feed from the first page. */
    fun refreshCity(page: Int) {
        isNeedResetNewsData = true
        reload(page)
    }

    override fun onRefreshRequested() = reload(0)

    /** A page of the city's news, shown in place of the rows. */
    fun showNews(data: NewsLiveData) {
        val binding = binding as ForYouNewsFragmentBinding? ?: return
        loading.set(false)
        binding.swipeRefresh.isRefreshing = false
        // No network: the shown news stay; with none shown, the network view.
        if (data.noNetWork) {
            if (!adapter?.currentList.isNullOrEmpty()) return
            reloadOnNetwork = true
            val view = errorView ?: NoNetworkView(requireContext()).also {
                errorView = it
                it.attachTo(binding.root)
                it.setOnRetryClickListener { reload(0) }
            }
            view.visibility = View.VISIBLE
            return
        }
        errorView?.visibility = View.GONE
        // No news for the city: the hint to follow more cities (its button, ActionDispatcher 3, logs Local_NoNews_ManageCities).
        if (data.news.isEmpty() && data.loadKey == 0) {
            adapter?.submitList(listOf(NewsModel.LocalHintMoreCityItem))
            return
        }
        // Each page that the view model posts holds every stored page of the city's news (queryNewsListCached), so it
        // replaces the rows; a further page that failed keeps them.
        if (data.loadKey != 0 && data.news.isEmpty()) return
        val rows = ArrayList<NewsModel>(data.news)
        isNeedResetNewsData = false
        page = data.loadKey + 1
        adapter?.submitList(rows)
    }

    /** The location row after a refused permission: the feed is shown without it. */
    fun showLocalNews(item: Any, list: List<NewsModel>) {
        adapter?.submitList(list.filter { it != item })
    }

    /** The location row's share: the feed reloads for the located city. */
    fun handleLocationItem(item: NewsModel.ForyouLocationItem, list: List<NewsModel>) {
        showLocalNews(item, list)
        refreshCity(0)
    }

    override fun onResume() {
        super.onResume()
        EventTracker.logAnalyticsEvent("Home_Local_Show")
    }

    /** Loads a page of the local feed for the pull-to-refresh and end-of-list handlers. */
    inner class PageLoader {
        fun loadPage(page: Int) = reload(if (page <= 1) 0 else page)
    }

    /** The country and state the local feed is narrowed to; empty for the current city. */
    class RegionModel : ViewModel() {
        var country = ""
        var state = ""
    }

    /**
     * A location failed: the feed reloads on the city last known. (Locating again from here looped: a locating that
     * fails at once, with no permission, posts the failure again.)
     */
    class LocationTask(val fragment: LocalFragment, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.reload(0)
    }

    companion object {
        /** What committedQueue holds once the local top row has been shown. */
        const val LOCAL_TOP_COMMITTED = 1
    }
}

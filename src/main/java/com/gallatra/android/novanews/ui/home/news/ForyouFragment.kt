package com.gallatra.android.novanews.ui.home.news

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import actions.PushNotifyTask
import app.ads2.AdManager
import app.adapter.FeedScrollTracker
import app.adapter.NewsFeedAdapter
import app.colors.ColorRes
import app.home.NewsViewModel
import app.location.CityLocator
import app.ui.NoNetworkView
import app.ui.binding.ForYouNewsFragmentBinding
import app.ui.callbacks.ListActionHandler
import app.ui.fragmentactions.FeedClickHandler
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.core.eventbus.FollowTagEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import decoration.DividerItemDecoration
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * The home's For You tab: the backend's for-you feed (NewsViewModel.loadHeadlinesPage, posted to
 * localTopNewsData) page by page, pulled to refresh and loaded further at the list's end. A page
 * is shown by PushNotifyTask's case 3, a row's click goes to FeedClickHandler's case 0 and a cover
 * that failed to load to ListActionHandler's kind 1.
 */
class ForyouFragment : BaseOldFeedFragment() {

    val viewModel: NewsViewModel by activityViewModels()

    /** The feed's adapter under the names that its handlers read. */
    var newsAdapter: NewsFeedAdapter?
        get() = adapter
        set(value) { adapter = value }
    val dataAdapter: NewsFeedAdapter? get() = adapter

    /** The list's end row: whether the last page asked for has answered. */
    var footerAdapter: FooterState? = FooterState()

    /** The shown rows are reported as seen through the list's scroll tracker. */
    val clickReporter: FeedScrollTracker? get() = scrollTracker

    /** True while a further page is loading (a result is then appended, not shown anew). */
    var infiniteLoading = false

    /** Set while offline with nothing shown: the feed reloads when the network comes back. */
    var pendingRefresh = false

    /** The next page the backend asked for (its nextPage). */
    var loadKey = 0

    var floatActionButton: View? = null
    var fNoNetReLoad: NoNetworkView? = null

    fun newsViewModel(): NewsViewModel = viewModel

    override fun createViewBinding() = ForYouNewsFragmentBinding.inflate(layoutInflater)

    override fun setupViews() {
        val binding = binding as ForYouNewsFragmentBinding? ?: return
        trackScrolling(binding.recyclerView, "ForYou")
        adapter = NewsFeedAdapter(requireContext(), { view, data, action -> FeedClickHandler(this, 0).invoke(view, data, action) },
            { view, data, action -> if (data != null && action != null) ListActionHandler(this, 1).invoke(view, data, action) }, "Foryou")
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), ViewUtils.dp(6).toInt(), ContextCompat.getColor(requireContext(), ColorRes.c1_1)).apply {
            drawListener = DividerItemDecoration.DividerDrawListener { (adapter?.currentList?.getOrNull(it))?.checkDrawDivider() ?: true }
        })
        scrollTracker = FeedScrollTracker("foryouNews") { requestLoadMore() }
        binding.recyclerView.addOnScrollListener(scrollTracker!!)
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), ColorRes.c5))
        binding.swipeRefresh.setOnRefreshListener { reload() }
        viewModel.localTopNewsData.observe(viewLifecycleOwner) { PushNotifyTask(this, 3).invoke(it) }
        binding.swipeRefresh.isRefreshing = true
        viewModel.loadHeadlinesPage(0)
    }

    override fun subscribeEvents() {
        EventBusHolder.getBus()?.subscribe(this, NetworkChangeEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            app.callbacks.CallbackDispatcher(this, 7).invoke(it)
        }
        EventBusHolder.getBus()?.subscribe(this, FollowTagEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) {
            app.ui.callbacks.CallbackDispatcher3(this, 5).invoke(it)
        }
    }

    /** The first page again, with the spinner shown. */
    fun reload() {
        (binding as ForYouNewsFragmentBinding?)?.swipeRefresh?.isRefreshing = true
        infiniteLoading = false
        loadKey = 0
        // The feed's page token rides in categoryName: an empty one asks for the first page.
        viewModel.categoryName = ""
        viewModel.loadHeadlinesPage(0)
    }

    fun refreshData() = reload()

    override fun onRefreshRequested() = reload()

    override fun hasMoreData(): Boolean = footerAdapter?.hasResult == false || !infiniteLoading

    /** The list's end was reached: the next page is asked for. */
    override fun requestLoadMore() {
        if (infiniteLoading || adapter?.currentList.isNullOrEmpty()) return
        infiniteLoading = true
        footerAdapter?.hasResult = false
        viewModel.loadHeadlinesPage(loadKey)
    }

    /** Rows to show for [news]: the feed with its ads at their places. */
    fun buildNewsModels(models: ArrayList<Any?>, news: List<NewsModel>) {
        val rows = ArrayList<NewsModel>()
        AdManager.addForYouAds(rows, ArrayList(news))
        models.addAll(rows)
    }

    /** A further page: its rows go after the shown ones. */
    fun appendNews(data: NewsLiveData) {
        loadKey = data.loadKey
        footerAdapter?.hasResult = true
        val models = ArrayList<Any?>(adapter?.currentList ?: emptyList())
        buildNewsModels(models, data.news)
        adapter?.setData(models)
    }

    /** Offline: the shown rows stay, and the feed reloads once the network is back. */
    fun showNoNetwork(data: NewsLiveData) {
        pendingRefresh = true
        if (adapter?.currentList.isNullOrEmpty()) {
            val view = fNoNetReLoad ?: NoNetworkView(requireContext()).also {
                fNoNetReLoad = it
                it.attachTo((binding as ForYouNewsFragmentBinding?)?.root)
                it.setOnRetryClickListener { reload() }
            }
            view.visibility = View.VISIBLE
        }
    }

    /** The location row's share: the feed follows the located city from now on. */
    fun updateLocationItem(item: NewsModel.ForyouLocationItem, list: List<NewsModel>) {
        adapter?.submitList(list.filter { it != item })
        viewModel.cityId = CityLocator.getCurrentServiceCityId()
        reload()
    }

    override fun onResume() {
        super.onResume()
        EventTracker.logAnalyticsEvent("Home_Foryou_Show")
    }

    /** The state of the list's end row. */
    class FooterState {
        var hasResult = false
    }

    /** A followed tag changed: the feed is loaded anew from its first page. */
    class FollowTagChangedCoroutine(val fragment: ForyouFragment, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            fragment.viewModel.categoryName = ""
            fragment.reload()
        }
    }

    companion object {
        /** A further page has been handled: the list's end is ready for the next. */
        @JvmStatic
        fun finishLoadMore() {
            EventTracker.logAnalyticsEvent("Home_Foryou_LoadMore")
        }
    }
}

/*
 * Shows a news feed in a RecyclerView under a SwipeRefreshLayout, backed by the NewsViewModel kept
 * in the activity's store. setupViews builds the adapter, divider and scroll tracker, starts the
 * first load with loadFollowedNews(0), and hands each followedNewsData value to ScreenEventHandler
 * 9. requestRefresh is used by pull to refresh, refreshData, refresh and a location event. It
 * queues a token and posts message 1 to refreshHandler, which asks the view model for page 0
 * again. A result with no news shows a no-network or empty-state view in place of the list. Any
 * other result goes through submitNewsList, where buildNewsItems adds the optional election banner
 * and deep-link news before AdManager adds ads.
 */
package com.gallatra.android.novanews.ui.home.news

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.ViewFinder
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.MoreNewsEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshEndEvent
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.network.event.CoreBusinessEvent
import com.gallatra.android.novanews.ui.base.BaseOldFeedFragment
import com.gallatra.android.novanews.ui.election.ElectionActivity
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.google.gson.internal.d_2
import androidx.viewbinding.ViewBinding
import androidx.core.content.ContextCompat
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import eventbus.EventBusHolder
import app.colors.ColorRes
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util2.CacheHolder
import app.util2.EventTracker
import app.util2.ViewUtils
import app.ads2.AdManager
import app.adapter.FeedScrollTracker
import app.adapter.NewsFeedAdapter
import app.model.reaction.ClickAction
import app.ui.fragmentactions.FeedItemClickHandler
import app.ui.fragmentactions.ContentClickHandler
import app.ui.binding.TodayBinding
import app.ui.callbacks.ScreenEventHandler
import decoration.DividerItemDecoration
import app.home.NewsViewModel
import app.ui.EmptyStateView2
import app.ui.NoNetworkView
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

// For-you news feed shown on the home "Today" tab.
class TodayFragment : BaseOldFeedFragment() {

    companion object {
        @JvmStatic
        fun postRefreshEndEvent() {
            // Posts a RefreshEndEvent keyed by its class name. When getBus() returns null, nothing
            // is posted.
            EventBusHolder.getBus()?.post(
                false,
                RefreshEndEvent::class.java.getName(),
                RefreshEndEvent()
            )
        }
    }

    /**
     * Created on first use. Its items are cleared on every requestRefresh.
     */
    val cacheHolder by lazy { CacheHolder() }
    /**
     * Resolved from the activity's viewModelStore, so the same NewsViewModel instance outlives
     * this fragment's view.
     */
    val viewModel by createViewModelLazy(
        NewsViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory }
    )
    /**
     * Created on the first empty or error result and attached to the root, then only shown or
     * hidden.
     */
    var emptyView: EmptyStateView2? = null
    var errorView: NoNetworkView? = null
    /**
     * Set to true in setupViews and to false in onPause. submitNewsList takes a snapshot of it for
     * its commit callback.
     */
    var isActive = false

    private val bannerShowed = AtomicBoolean(false)
    override fun hasMoreData(): Boolean {
        // Returns false when no scroll tracker exists yet, because null == false is false.
        return scrollTracker?.noMoreData == false
    }

    fun buildNewsItems(targetList: ArrayList<NewsModel>, newsList: List<NewsModel>) {
        val list = ArrayList(newsList)
        val headNewsModelItem = viewModel.deepLinkNews
        // When d_2.t() is true and the view model has no election schedule item, a banner row goes
        // to index 0.
        if (d_2.t()) {
            if (viewModel.electionScheduleItem == null) {
                list.add(0, NewsModel.ForyouElectionBannerItem(ElectionActivity.ElectionNavigator.ElectionMode.Foryou_Banner))
            }
        }

        // The deep-link news is inserted at index 0 after the banner, so it ends up first. For
        // example, [a, b] becomes [banner, a, b] and then [head, banner, a, b].
        headNewsModelItem?.run {
            val headNews = NewsModel.CommonNewsItem(headNewsModelItem).apply {
                isEditorChoice = true
            }
            list.add(0, headNews)
        }
        // buildNewsItems never adds to targetList itself; AdManager.addForYouAds gets both lists.
        AdManager.addForYouAds(
            targetList, list
        )
    }

    // Inflates the layout and binds its required child views.
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(LayoutIds.fragment_today_news, null, false)
        // missingId always holds the ID being checked, so the exception names the first required
        // view that was not found. For example, if the stub exists but the list does not, it
        // reports list.
        var missingId = ResourceIds.empty_content
        if (ViewFinder.findChildViewById(missingId, view) as ViewStub? != null) {
            missingId = ResourceIds.list
            val recyclerView = ViewFinder.findChildViewById(missingId, view) as RecyclerView?
            if (recyclerView != null) {
                missingId = ResourceIds.swipe_refresh
                val swipeRefreshLayout = ViewFinder.findChildViewById(missingId, view) as SwipeRefreshLayout?
                if (swipeRefreshLayout != null) {
                    // The root is cast to ConstraintLayout, so any other root type throws
                    // ClassCastException here.
                    return TodayBinding(view as ConstraintLayout, recyclerView, swipeRefreshLayout)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun setupViews() {
        (binding as TodayBinding?)?.run {
            trackScrolling(list, "Today")
        }
        lifecycleScope.launch(Dispatchers.IO) {
            ResInit.setUpNaviText()
        }
        adapter = NewsFeedAdapter(
            requireContext(),
            { view, data, action -> feedItemClick(view, data, action) },
            { view, data, action -> contentClick(view, data, action) }
        )
        (binding as TodayBinding?)?.run {
            list.apply {
                // There is no item animator, so submitted lists replace rows without change
                // animations.
                itemAnimator = null
                adapter = this@TodayFragment.adapter
                val decorationContext = requireContext()
                val lineWidth = ViewUtils.dp(6).toInt()
                addItemDecoration(DividerItemDecoration(decorationContext, lineWidth, ContextCompat.getColor(requireContext(), ColorRes.c1_1)).apply {
                    // A row draws its divider when its checkDrawDivider says so. When the row at
                    // that position is null, the divider is drawn.
                    drawListener = DividerItemDecoration.DividerDrawListener {
                        (this@TodayFragment.adapter?.currentList?.get(it) as NewsModel?)?.checkDrawDivider() ?: true
                    }
                })
                // The tracker is created only once and is kept across view recreations. The scroll
                // listener below is added to each new list.
                if (scrollTracker == null) {
                    scrollTracker = FeedScrollTracker("foryouNews", {
                    })
                    scrollTracker?.start()
                }
                scrollTracker?.run {
                    addOnScrollListener(this)
                }
            }

        }
        isActive = true
        // The first page is requested before observing followedNewsData, and the spinner is
        // switched on so the first load shows as a refresh.
        viewModel.loadFollowedNews(0)

        (binding as TodayBinding?)?.swipeRefresh?.isRefreshing = true
        // A load's rows, its end of refresh and of paging go through ScreenEventHandler 9.
        viewModel.followedNewsData.observe(viewLifecycleOwner) { ScreenEventHandler(this, 9).invoke(it) }

        (binding as TodayBinding?)?.swipeRefresh?.apply {
            this.isRefreshing = true
            setColorSchemeColors(
                ContextCompat.getColor(
                    requireContext(),
                    ColorRes.c5,
                )
            )
            setOnRefreshListener {
                requestRefresh()
            }
        }
    }

    override fun subscribeEvents() {
        // Network and more-news events are delivered while the lifecycle is at least CREATED, on
        // Dispatchers.Main.immediate.
        EventBusHolder.getBus()?.subscribe(
            this,
            NetworkChangeEvent::class.java.getName(),
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { onNetworkChanged(it as NetworkChangeEvent?) }
        // Location events are delivered in any lifecycle state.
        EventBusHolder.getBus()?.subscribeAnyState(
            this,
            LocationEvent::class.java.getName(),
            Dispatchers.Main.immediate,
            false
        ) { e -> onLocationEvent(e) }
        EventBusHolder.getBus()?.subscribe(
            this,
            MoreNewsEvent::class.java.getName(),
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { moreNews(it) }
    }

    /**
     * Each pending refresh request puts one token here; each handled message 1 takes one out.
     */
    val refreshing: LinkedList<Int> = LinkedList()
    val refreshHandler: Handler = Handler(Looper.getMainLooper()) { message ->
        if (message.what == 1 && refreshing.poll() != null) {
            viewModel.loadFollowedNews(0)
        }
        true
    }

    /**
     * Returns false when there is no binding or no swipe layout.
     */
    override fun isRefreshing(): Boolean = (binding as TodayBinding?)?.swipeRefresh?.let { s -> ViewUtils.isRefreshing(s) } ?: false

    override fun requestRefresh() {
        (binding as TodayBinding?)?.swipeRefresh?.apply {
            // The spinner is turned on only if it is not already showing, so a pull that already
            // shows it is left as is.
            if (!isRefreshing && binding != null) {
                isRefreshing = true
            }
        }
        cacheHolder.items.clear()
        refreshing.offer(1)
        // Removing any pending message 1 first means several calls made before the handler runs
        // leave one message, so one load.
        refreshHandler.removeMessages(1)
        refreshHandler.sendEmptyMessage(1)
    }

    /** The feed again from its first page, as a pull to refresh asks for it. */
    fun refreshData() = requestRefresh()
    fun refresh() = requestRefresh()

    /** Set when a load found neither network nor news: the network's return refreshes. */
    var pendingNetworkRefresh = false

    /** The list's paging listener, whose loading flag a finished load clears. */
    val loader: FeedScrollTracker? get() = scrollTracker
    /**
     * onNoNetworkData and onRefreshData only give these two state handlers other names.
     */
    fun onNoNetworkData(data: NewsLiveData) = handleErrorNewsState(data)
    fun onRefreshData(data: NewsLiveData) = handleEmptyNewsState(data)

    override fun onResume() {
        super.onResume()
        EventTracker.logAnalyticsEvent("Home_Foryou_Show")
        // The show event is logged with the stored enterSource. The source is then reset to
        // "Other", so later resumes that don't set it again report Other.
        CoreBusinessEvent.onEvent("Home_Foryou_Show", HomeDailyFragment.enterSource)
        HomeDailyFragment.enterSource = "Other"
        // The feed is on screen: its native ad rows load as they come into view
        adapter?.resumeNativeAd(true)
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    /** A row's click: the feed's click handler acts on it. */
    fun feedItemClick(view: View, data: Any?, action: ClickAction?) {
        if (data != null && action != null) FeedItemClickHandler(this, 0).invoke(view, data, action)
    }

    /** A cover that failed to load is loaded again from the image cache (ContentClickHandler 0). */
    fun contentClick(view: View, data: Any?, action: ClickAction?) {
        if (data != null && action != null) ContentClickHandler(this, 0).invoke(view, data, action)
    }

    /** Back online after a load found no network: the first page is asked for again (CallbackDispatcher2 8). */
    fun onNetworkChanged(event: NetworkChangeEvent?) = app.dispatch.CallbackDispatcher2(this, 8).invoke(event)

    /** Today's news follow the city, so a newly located city reloads them. */
    fun onLocationEvent(event: Any?) {
        // Only a LocationEvent whose code is 0 refreshes; null or other codes do nothing.
        if ((event as LocationEvent?)?.code == 0) requestRefresh()
    }

    /** Asked to show more news: the feed is reloaded with no category or city (ActionCallback 7). */
    fun moreNews(event: Any?) = app.callbacks.ActionCallback(this, 7).invoke(event)

    fun handleErrorNewsState(it: NewsLiveData) {
        if (it.news.isEmpty()) {
            // pendingNetworkRefresh is set only on an empty error result, and this fragment never
            // clears it.
            pendingNetworkRefresh = true
            // Created and attached once. The list is hidden each time.
            if (errorView == null) {
                val viewStub = NoNetworkView(requireContext())
                errorView = viewStub
                viewStub.attachTo((binding as TodayBinding?)?.root)
            }
            (binding as TodayBinding?)?.list?.visibility = View.GONE

            // The retry listener is set again on every empty error result. Retrying loads page 0
            // without turning on the spinner.
            errorView?.setOnRetryClickListener {
                viewModel.loadFollowedNews(0)
            }
            emptyView?.visibility = View.GONE
            errorView?.visibility = View.VISIBLE
        } else {
            // When the error result still carries news, that news is shown rather than the error
            // view.
            submitNewsList(it.news)
        }
    }

    fun handleEmptyNewsState(it: NewsLiveData) {
        if (it.news.isEmpty()) {
            errorView?.visibility = View.GONE
            // An existing empty view is only shown again. A new one is created, attached and given
            // its manage-city click once.
            emptyView?.run {
                visibility = View.VISIBLE
            } ?: EmptyStateView2(requireContext()).let {
                emptyView = it
                it.attachTo((binding as TodayBinding?)?.root)
                emptyView?.setOnManageCityClick {
                    // Manage city reloads page 0 with the same loadFollowedNews call used at
                    // start.
                    viewModel.loadFollowedNews(0)
                }
            }
            (binding as TodayBinding?)?.list?.visibility = View.GONE
        } else {
            submitNewsList(it.news)
        }
    }

    fun submitNewsList(list: List<NewsModel>) {
        errorView?.visibility = View.GONE
        (binding as TodayBinding?)?.list?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        val newsItems = ArrayList<NewsModel>()
        buildNewsItems(newsItems, list)
        // The commit callback reads this snapshot of isActive from when the list was submitted,
        // not its value when the diff finishes.
        val isActive = Ref.BooleanRef()
        isActive.element = false

        if (this.isActive) {
            isActive.element = true
        }
        val ads = Ref.BooleanRef()
        ads.element = false

        val leavePeriod = Ref.ObjectRef<Any?>()
        leavePeriod.element = null

        // Only newsItems, as filled through buildNewsItems and AdManager, reaches the adapter. The
        // raw list does not.
        adapter?.submitList(newsItems) {
            if (isActive.element) {
            }
        }
    }

    /** The rows of [newsList] with the banner, the deep link's news and the ads, into a list of Any (ScreenEventHandler 9). */
    @JvmName("buildNewsRows")
    fun buildNewsItems(targetList: ArrayList<Any>, newsList: List<NewsModel>) {
        // @JvmName gives this overload its own JVM name, because ArrayList<Any> and
        // ArrayList<NewsModel> erase to the same signature. The unchecked cast lets rows added by
        // AdManager land in the caller's list of Any.
        @Suppress("UNCHECKED_CAST")
        buildNewsItems(targetList as ArrayList<NewsModel>, newsList)
    }
}

/*
 * Shows the posts feed under a header with the date and a countdown. initView sets up the header
 * bindings, the list adapter, paging when the list reaches its end, pull-to-refresh and the
 * LiveData observer, then sets the date and launches a search coroutine. Paging state lives in
 * PostFeedViewModel: reload resets its page token and initial-load flag and then asks it for a
 * page. setDate and the countdown form a loop: when the timer finishes, onCountdownFinish calls
 * setDate again, which cancels the old timer and starts a new one with
 * MainWorldFragment.millisToNextDay() as its length.
 */
package com.gallatra.android.novanews.ui.post

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.action.ViewActionHandler
import app.adapter.NewsFeedAdapter
import app.ads2.AdManager
import app.home.EventDispatcher
import app.home.UiClickDispatcher
import app.news.detail.NewsNavigator
import app.post.PostCountdownTimer
import app.post.PostFeedViewModel
import app.post.SetDateCoroutine
import app.post.StartSearchCoroutine
import app.ui.action.FeatureClickHandler
import app.ui.action.MultiEventCallback
import app.ui.action.ResultActionHandler
import app.ui.action.UiActionHandler
import app.ui.binding.CountdownBinding
import app.ui.binding.FavorNewsBinding
import app.ui.binding.HeaderBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.RewardBlockHintPopEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The posts tab: the readers' posts near them, newest first, with subject cards and ads, under the
 * header (today's date, the search words, the countdown to the next edition). Its row offers the
 * block-ads entry and writing a post.
 */
class PostFeedFragment : BaseBindingFragment<FavorNewsBinding>() {

    /** The header's today-in-history tip. */
    class HeaderViewModel : ViewModel() {
        /**
         * Starts false. initView sets it to whether HomeDailyFragment.todayNews is non-null, and
         * an observer passes each value to a ResultActionHandler built on the countdown binding.
         */
        val showStartTip = MutableLiveData(false)
    }

    val viewModel: PostFeedViewModel by viewModels()
    val headerViewModel: HeaderViewModel by viewModels()
    /**
     * Null until initView binds the header, so every later user reads it through a null check.
     */
    var headerBinding: HeaderBinding? = null
    var countdownBinding: CountdownBinding? = null
    var listAdapter: NewsFeedAdapter? = null
    /**
     * Kept so that setDate and onDestroyView can cancel the running timer before a new one starts
     * or the view goes.
     */
    var countdownTimer: PostCountdownTimer? = null

    /** The rows shown. */
    val items = ArrayList<Any>()

    override fun createBinding(): FavorNewsBinding =
        FavorNewsBinding(layoutInflater.inflate(R.layout.fragment_post_feed, null, false))

    override fun initView() {
        // Without a binding nothing is wired, and the header, list and observers stay unset.
        val binding = binding ?: return
        // requireNotNull throws here if the layout has no header view, instead of failing later on
        // a null binding.
        val header = requireNotNull(binding.root.findViewById<View>(R.id.header))
        headerBinding = HeaderBinding.bind(header)
        countdownBinding = CountdownBinding(header).also { countdown ->
            headerViewModel.showStartTip.observe(viewLifecycleOwner) { ResultActionHandler(countdown, 5).invoke(it) }
            ViewUtils.setClickListener(countdown.ivStartTip, ViewActionHandler(13, countdown, this))
        }
        // Set after the observer is attached, so the observer receives this value once the view
        // lifecycle is active.
        headerViewModel.showStartTip.value = HomeDailyFragment.todayNews != null
        ViewUtils.setClickListener(headerBinding?.searchSwitcher, { UiActionHandler(this, 8).invoke(it) })
        ViewUtils.setClickListener(binding.root.findViewById<View>(R.id.tv_post), UiClickDispatcher(this, 5))
        ViewUtils.setClickListener(binding.root.findViewById<View>(R.id.tv_no_ad), MultiEventCallback(this, 16))
        // Only the item-click callback acts, through openPost. The second callback ignores its
        // arguments.
        listAdapter = NewsFeedAdapter(requireContext(), { _, data, _ -> openPost(data) }, { _, _, _ -> }, "Posts")
        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads the next page only while scrolling down (dy > 0) and only once the list
                // cannot scroll further down. Scrolling up, or a pass with dy = 0, never loads.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) viewModel.loadNewsFeed()
            }
        })
        binding.refreshLayout.setOnRefreshListener { reload() }
        // Each emission replaces items whole instead of appending, so the LiveData must carry
        // every row to show.
        viewModel.newsLiveData.observe(viewLifecycleOwner) {
            items.clear()
            items.addAll(it)
            ResultActionHandler(this, 10).invoke(it)
        }
        // The date and the countdown are set once here; after that the timer's finish keeps them
        // going.
        setDate()
        lifecycleScope.launch { StartSearchCoroutine(this@PostFeedFragment).run() }
    }

    override fun bindEvents() {
        val bus = EventBusHolder.getBus()
        // Both bus observations are tied to this fragment at CREATED and are delivered on
        // Dispatchers.Main.immediate. Their handlers therefore run on the main thread without a
        // repost when the event is already posted there.
        bus.observeEvent(this, LocationEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, EventDispatcher(this, 4))
        bus.observeEvent(this, RewardBlockHintPopEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, FeatureClickHandler(this, 9))
    }

    override fun loadData() {
        // Turns on the refresh spinner for the first load, because reload itself does not set it.
        binding?.refreshLayout?.isRefreshing = true
        reload()
    }

    fun feed(): PostFeedFragment = this

    /** The feed from its first page. */
    fun reload() {
        // The load in flight is cancelled before the paging state is reset. The empty pageToken
        // and initialLoad = true then make loadNewsFeed fetch from the first page.
        viewModel.cancelLoading()
        viewModel.pageToken = ""
        viewModel.initialLoad = true
        viewModel.loadNewsFeed()
    }

    private fun openPost(data: Any?) {
        // Takes either a NorPostItem wrapping a news or a bare News. Any other row, or null, opens
        // nothing.
        val news = (data as? NewsModel.NorPostItem)?.news ?: data as? News ?: return
        NewsNavigator.openNewsDetail(requireActivity(), news, "Posts")
    }

    /** Today's date in the header and the countdown to the next edition. */
    fun setDate() {
        // The date coroutine runs on Dispatchers.IO, while the timer below is restarted on the
        // calling thread.
        lifecycleScope.launch(Dispatchers.IO) { SetDateCoroutine(this@PostFeedFragment).run() }
        // Before initView binds the header, the date job still launches but no timer starts.
        val header = headerBinding ?: return
        // Cancelling first keeps at most one timer alive when setDate is called again from
        // onCountdownFinish.
        countdownTimer?.cancel()
        countdownTimer = PostCountdownTimer(MainWorldFragment.millisToNextDay(), header, this).also { it.start() }
    }

    fun onCountdownFinish() = setDate()

    /** The post entry was used: its new-item dot goes. */
    fun showPostTips() {
        countdownBinding?.vRedDot?.visibility = View.GONE
    }

    /** The block-ads reward was earned from here: the feed comes again without its ads. */
    suspend fun postFeedAdCheck() {
        // Reloads only while the reward block has not expired. The reload is switched to the main
        // thread because this suspend function may be called from another dispatcher.
        if (!AdManager.isRewardBlockExpired()) withContext(Dispatchers.Main) { reload() }
    }

    fun showContentView() {
        binding?.recyclerView?.visibility = View.VISIBLE
        binding?.progressView?.visibility = View.GONE
    }

    /**
     * The empty and error views only hide the progress view and show a toast, so the list keeps
     * what it already showed.
     */
    fun showEmptyView() {
        binding?.progressView?.visibility = View.GONE
        ViewUtils.showToast(R.string.App_NoData)
    }

    fun showErrorView() {
        binding?.progressView?.visibility = View.GONE
        ViewUtils.showToast(R.string.App_Content_loadingfailed)
    }

    override fun onDestroyView() {
        // Cancelled before the view goes, so the timer cannot call onCountdownFinish and restart
        // against a destroyed header.
        countdownTimer?.cancel()
        super.onDestroyView()
    }
}

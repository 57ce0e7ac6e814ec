/*
 * Runs a vertically paging video feed in a ViewPager2 backed by a single VideoPagerAdapter, and
 * records what the user watches. A page change flows from the pager callback into pageSelect.
 * pageSelect toggles the banner, marks the news read on an IO coroutine, reports how long the
 * previous item was watched and posts a PageSelectRunnable. Near the end of the list it asks the
 * subclass for more items through loadMore. currentPage, currentNews, pageStartTime and
 * lastReportTime are shared by the page callback, onPause, onResume and reportVideoView, and
 * onResume resets both timers. initListener subscribes to comment, like, block and no-interest
 * events for the fragment's lifecycle, and onDestroy sends the release payload to every item and
 * unregisters the page callback.
 */
package com.gallatra.android.novanews.ui.home.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2

import app.adapter.VideoPagerAdapter

import app.util2.EventTracker

import app.ui.callbacks.ActionDispatcher2
import app.ui.callbacks.LambdaDispatcher
import app.ui.callbacks.ScreenEventHandler
import callbacks.UiActionHandler

import app.colors.ColorRes
import app.colors.DialogDismissListener

import app.ui.binding.HomeVideoBinding

import app.dispatch.CallbackDispatcher
import app.dispatch.CallbackDispatcher2
import dispatch.UiActionHandler2

import eventbus.EventBusCore
import eventbus.EventBusProvider

import com.gallatra.android.novanews.ui.home.video.NewsCardItem
import feed.PageSelectRunnable
import feed.reportWatchDuration

import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.AddCommentEvent
import com.gallatra.android.novanews.core.eventbus.AddReplyEvent
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.core.eventbus.CommentListActivityUpdateCommentCountEvent
import com.gallatra.android.novanews.core.eventbus.DelCommentEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import com.gallatra.android.novanews.core.eventbus.NoInterestedEvent
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.event.CoreFunctionUseEvent
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.video.VideoFavorDetailFragment
import com.gallatra.android.novanews.ui.video.VideoMediaHomeDetailFragment
import com.gallatra.android.novanews.ui.video.VideoPushNoticeDetailFragment
import com.gallatra.android.novanews.ui.video.VideoReadDetailFragment
import com.gallatra.android.novanews.ui.video.VideoSearchDetailFragment
import com.gallatra.android.novanews.ui.video.VideoSingleDetailFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subclasses supply loadData and loadMore, and allowsPagination decides which of the two the first
 * resume calls.
 */
abstract class BaseVideoFragment : BaseBindingFragment<ViewBinding>() {

    /**
     * Kept so that onDestroy can unregister the same callback that setupViewPager registered; it
     * stays null until setupViewPager runs with a HomeVideoBinding.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * The news last handled by pageSelect. A change of its id triggers a watch-time report, and
     * onPause and onResume only touch playback and timing while it is non-null.
     */
    private var currentNews: News? = null
    /**
     * The index last selected. It is compared with each new position to detect forward swipes and
     * real page changes, and it picks the view holder and the item that reportVideoView reports.
     */
    var currentPage: Int = 0
    /**
     * False until the first onResume finishes. Before then pageSelect writes no read marks, and
     * onResume uses it to tell a first resume (mark read) from a later one (restart playback).
     */
    private var initialized: Boolean = false
    /**
     * Held in whole seconds, unlike pageStartTime, which is in milliseconds.
     */
    private var lastReportTime: Long = 0
    private var hasInitialNews: Boolean = false
    /**
     * Zero means no starting item was given.
     */
    protected var startNewsId: Long = 0
    val pagerAdapter: VideoPagerAdapter = VideoPagerAdapter(mutableListOf())
    /**
     * The same instance as pagerAdapter, as is adapter below.
     */
    val videoAdapter: VideoPagerAdapter get() = pagerAdapter
    val adapter: VideoPagerAdapter get() = pagerAdapter
    private val db: NewsDb = NewsDb.getInstance(NewsApplication.appContext)
    protected val repository: DbNewsRepository = DbNewsRepository(db)
    protected var cacheKey: String = ""

    /**
     * Millisecond time at which the current item started being watched. It is reset only by a
     * change of news id in pageSelect and by every onResume.
     */
    private var pageStartTime: Long = System.currentTimeMillis()
    private val preloadThreshold: Int = 3

    private var bannerEnabled: Boolean = true
    /**
     * Sent as the "From" value of VideoView_Time; onResume sets it from the concrete subclass.
     */
    private var eventFrom: String = "Other"

    abstract override fun loadData()
    abstract fun loadMore()
    /**
     * Push-notice detail fragments get false, so their first resume calls loadData instead of
     * loadMore.
     */
    open fun allowsPagination(): Boolean = this !is VideoPushNoticeDetailFragment

    protected var needsRefresh: Boolean = true
    /**
     * Cleared after the first onResume has loaded, so later resumes do not load again.
     */
    protected var firstLoad: Boolean = true

    protected var lastPosition: Int = -1

    companion object {
        var instanceCount: Int = 0
    }

    /**
     * Turns autoPlay off and sends the play payload to the item at position; it also calls
     * hideBannerAd, which reloads a visible banner ad.
     */
    class DismissCallback(
        private val fragment: BaseVideoFragment,
        private val position: Int
    ) : DialogDismissListener {

        override fun dismiss() {
            fragment.hideBannerAd()
            fragment.pagerAdapter.autoPlay = false
            fragment.pagerAdapter.notifyItemChanged(
                position,
                fragment.pagerAdapter.payloadPlay
            )
        }
    }

    final override fun createBinding(): ViewBinding {
        return HomeVideoBinding.inflate(getLayoutInflater(), null)
    }

    /**
     * Without a container it returns null and leaves binding as it was, so every method that
     * checks for a HomeVideoBinding does nothing.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (container != null) {
            val binding = HomeVideoBinding.inflate(getLayoutInflater(), container)
            this.binding = binding
            return binding.root
        }
        return null
    }

    /**
     * True only when the binding is a HomeVideoBinding and its swipe layout is showing the
     * spinner.
     */
    final override fun isRefreshing(): Boolean {
        val binding = this.binding
        if (binding is HomeVideoBinding) {
            val refreshLayout: SwipeRefreshLayout? = binding.refreshLayout
            if (refreshLayout != null && refreshLayout.isRefreshing) {
                return true
            }
        }
        return false
    }

    /**
     * The opposite of isRefreshing while the binding is a HomeVideoBinding; false for any other
     * binding.
     */
    final override fun canScrollUp(): Boolean {
        val binding = this.binding
        if (binding is HomeVideoBinding) {
            val refreshLayout: SwipeRefreshLayout? = binding.refreshLayout
            if (refreshLayout != null && !refreshLayout.isRefreshing) {
                return true
            }
        }
        return false
    }

    /**
     * The callback is stored so that onDestroy can unregister it; with any other binding nothing
     * is registered.
     */
    override fun setupViewPager() {
        val binding = this.binding
        if (binding !is HomeVideoBinding) {
            return
        }
        hasInitialNews = startNewsId != 0L

        val viewPager: ViewPager2 = binding.viewPager
        viewPager.adapter = pagerAdapter
        viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL

        val callback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                pagerAdapter.lastPosition = position
                // Preloads only on forward moves. For example, with 10 items, selecting position 7
                // from 6 leaves 10 − 7 = 3 ≤ 3, so loadMore is called, while moving back to 7 from
                // 8 does not call it.
                if (position > currentPage && pagerAdapter.videoItems.size - position <= preloadThreshold) {
                    loadMore()
                }
                // Runs before currentPage is updated, so the view time is logged under the item
                // being left.
                if (currentPage != position) {
                    reportVideoView()
                }
                currentPage = position
                // Runs even when the position is unchanged.
                pageSelect(position)
            }
        }
        viewPager.registerOnPageChangeCallback(callback)
        pageChangeCallback = callback
    }

    fun pageSelect(position: Int) {
        val binding = this.binding
        if (binding !is HomeVideoBinding) return

        val selectedNews: News? = (pagerAdapter.videoItems.getOrNull(position) as? NewsCardItem)?.news
        if (selectedNews != null) {
            // Items whose videoId equals "youtube" in any case hide the banner. Otherwise only a
            // HomeVideoFragment shows a hidden banner again and then loads an ad into it through
            // hideBannerAd.
            val isYouTube = selectedNews.videoId.equals("youtube", ignoreCase = true)
            val bannerAd = binding.bannerAd
            val bannerLayout = binding.bannerLayout
            if (isYouTube) {
                bannerLayout.visibility = View.GONE
                bannerAd.visibility = View.GONE
            } else if (bannerLayout.visibility == View.GONE && this is HomeVideoFragment) {
                bannerLayout.visibility = View.VISIBLE
                bannerAd.visibility = View.VISIBLE
                hideBannerAd()
            }
            val newsId = selectedNews.newsId
            val enterTime = System.currentTimeMillis()
            selectedNews.onlyIdTitle()
            // Read marks are written only after the first onResume; the first item shown is marked
            // by onResume itself.
            if (initialized) {
                lifecycleScope.launch(Dispatchers.IO) {
                    repository.markRead(newsId)
                    repository.updateReadTime(newsId, enterTime)
                }
            }
            val previousNews = currentNews
            // On the first selection there is no previous news, so nothing is reported and
            // pageStartTime keeps its value. Video_Show is logged on every later selection, even
            // of the same news.
            if (previousNews != null) {
                CoreFunctionUseEvent.onCoreEvent("Video_Show")
                currentNews?.onlyIdTitle()
                if (newsId != previousNews.newsId) {
                    // The time spent on the previous item, reported under it, counted from pageStartTime.
                    // It is only reported above one second, in whole seconds: 2500 ms becomes 2.
                    // pageStartTime is reset only when the news id changes.
                    val watchDurationMs = enterTime - pageStartTime
                    if (watchDurationMs > 1000) {
                        currentNews?.onlyIdTitle()
                        val watchSeconds = watchDurationMs / 1000
                        // CoroutineScope(Dispatchers.IO) is not tied to the fragment's lifecycle,
                        // so the report still runs if the fragment is destroyed meanwhile.
                        CoroutineScope(Dispatchers.IO).launch { reportWatchDuration(previousNews, watchSeconds) }
                    }
                    pageStartTime = enterTime
                }
            }
            currentNews = selectedNews
            currentNews?.onlyIdTitle()
            // Once this is non-zero, setNewsList stops calling pageSelect itself; reloadData sets
            // it back to 0.
            pagerAdapter.lastNewsId = newsId
        }
        // Posted even when the position holds no NewsCardItem, so it runs on the UI thread after
        // the current message.
        val pageSelectTask = PageSelectRunnable(this@BaseVideoFragment, position)
        binding.viewPager.post(pageSelectTask)
    }

    /**
     * Marks the news read and then stores the current time as its read time, using the repository
     * of the fragment passed in.
     */
    suspend fun loadNewsPrefetch(fragment: BaseVideoFragment, news: News) {
        fragment.repository.markRead(news.newsId)
        val newsId = news.newsId
        val currentTimeMillis = System.currentTimeMillis()
        fragment.repository.updateReadTime(newsId, currentTimeMillis)
    }

    /** The page about to show: its news is marked read with the time it is read at. */
    suspend fun prefetchVideo(news: News) = loadNewsPrefetch(this, news)

    /**
     * Does the same as loadNewsPrefetch: it marks the news read, then stores the read time.
     */
    suspend fun loadNewsPrefetch2(fragment: BaseVideoFragment, news: News) {
        fragment.repository.markRead(news.newsId)
        val newsId = news.newsId
        val currentTimeMillis = System.currentTimeMillis()
        fragment.repository.updateReadTime(newsId, currentTimeMillis)
    }

    /**
     * The spinner is turned on at once, and a swipe to refresh calls reloadData. Each event type
     * is observed from the CREATED state on Dispatchers.Main.immediate, and when getCore returns
     * null that subscription is skipped.
     */
    override fun initListener() {
        val binding = this.binding
        if (binding is HomeVideoBinding) {
            binding.refreshLayout.setRefreshing(true)
            binding.refreshLayout
                .setColorSchemeColors(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorRes.c5
                    )
                )
            binding.refreshLayout
                .setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener { reloadData() })
        }
        val minState = Lifecycle.State.CREATED
        val likeShareObserver = UiActionHandler(this, 11)
        (EventBusProvider.getCore() as EventBusCore?)?.observeEvent(
            this, LikeShareEvent::class.java.name, minState, Dispatchers.Main.immediate, false, likeShareObserver
        )
        val addCommentObserver = LambdaDispatcher(this, 10)
        (EventBusProvider.getCore() as EventBusCore?)?.observeEvent(
            this, AddCommentEvent::class.java.name, minState, Dispatchers.Main.immediate, false, addCommentObserver
        )
        val addReplyObserver = CallbackDispatcher(this, 11)
        (EventBusProvider.getCore() as EventBusCore?)?.observeEvent(
            this, AddReplyEvent::class.java.name, minState, Dispatchers.Main.immediate, false, addReplyObserver
        )
        val delCommentObserver = ScreenEventHandler(this, 11)
        (EventBusProvider.getCore() as EventBusCore?)?.observeEvent(
            this, DelCommentEvent::class.java.name, minState, Dispatchers.Main.immediate, false, delCommentObserver
        )
        val commentCountObserver = ActionDispatcher2(this, 7)
        (EventBusProvider.getCore() as EventBusCore?)?.observeEvent(
            this, CommentListActivityUpdateCommentCountEvent::class.java.name, minState,
            Dispatchers.Main.immediate, false, commentCountObserver
        )
        val noInterestedObserver = UiActionHandler2(this, 6)
        (EventBusProvider.getCore() as EventBusCore?)?.observeEvent(
            this, NoInterestedEvent::class.java.name, minState, Dispatchers.Main.immediate, false, noInterestedObserver
        )
        val blockMediaObserver = CallbackDispatcher2(this, 11)
        (EventBusProvider.getCore() as EventBusCore?)?.observeEvent(
            this, BlockMediaEvent::class.java.name, minState, Dispatchers.Main.immediate, false, blockMediaObserver
        )
    }

    /**
     * Clears cacheKey and lastNewsId and sets needsRefresh before calling loadMore. Because
     * lastNewsId is 0, the next setNewsList selects the current page itself.
     */
    fun reloadData() {
        cacheKey = ""
        pagerAdapter.lastNewsId = 0
        needsRefresh = true
        val binding = this.binding
        if (binding is HomeVideoBinding) {
            val refreshLayout = binding.refreshLayout
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true)
            }
        }
        loadMore()
    }

    override fun onPause() {
        super.onPause()
        // Stays true while paused; onResume sets it back to false.
        pagerAdapter.autoPlay = true
        val news = currentNews
        if (news != null) {
            news.onlyIdTitle()
            val binding = this.binding
            if (binding is HomeVideoBinding) {
                val viewPager2 = binding.viewPager
                // The pager's first child is its internal RecyclerView. The holder for currentPage
                // is null when that page is not laid out, and then nothing is paused.
                if (viewPager2.childCount != 0 && viewPager2[0] is RecyclerView) {
                    val holder =
                        (viewPager2[0] as RecyclerView).findViewHolderForAdapterPosition(
                            currentPage
                        )
                    if (holder != null) {
                        if (holder is VideoPagerAdapter.WebViewHolder) {
                            holder.pauseVideo(currentPage)
                        }
                        if (holder is VideoPagerAdapter.ExoViewHolder) {
                            holder.pausePlayback()
                        }
                    }
                }
            }
            // Time on the current item since pageStartTime, reported only above one second in
            // whole seconds, so 3400 ms becomes 3. pageStartTime itself is reset by the next
            // onResume.
            val elapsed = System.currentTimeMillis() - pageStartTime
            currentNews?.onlyIdTitle()
            val durationSeconds = elapsed / 1000
            if (elapsed > 1000) {
                val reportedNews = currentNews
                if (reportedNews != null) {
                    reportedNews.onlyIdTitle()
                    CoroutineScope(Dispatchers.IO).launch { reportWatchDuration(reportedNews, durationSeconds) }
                }
            }
        }
        // Logs the view time since lastReportTime, even when currentNews is null.
        reportVideoView()
    }

    override fun onResume() {
        super.onResume()

        // The first matching subclass decides the value. Single-detail fragments take the activity
        // intent's "intent_event_from" extra and fall back to "Other" when it is missing.
        this.eventFrom = if (this is VideoMediaHomeDetailFragment) {
            "MediaDetail"
        } else if (this is VideoFavorDetailFragment) {
            "Bookmarks"
        } else if (this is HomeVideoFragment) {
            "Video_tab"
        } else if (this is VideoPushNoticeDetailFragment) {
            "Notify"
        } else if (this is VideoReadDetailFragment) {
            "Read"
        } else if (this is VideoSearchDetailFragment) {
            "Search"
        } else if (this is VideoSingleDetailFragment) {
            this.activity?.getIntent()?.getStringExtra("intent_event_from") ?: "Other"
        } else {
            "Other"
        }
        AppLifecycleTracker.pushEnabled = true
        // The watch time reported next (reportVideoView) counts from here
        lastReportTime = System.currentTimeMillis() / 1000
        // Time spent paused is not counted toward the current item's watch time.
        pageStartTime = System.currentTimeMillis()

        // On the first resume only, pagination fragments call loadMore and the others call
        // loadData.
        if (this.firstLoad) {
            if (allowsPagination()) {
                loadMore()
            } else {
                loadData()
            }
            this.firstLoad = false
        }

        this.pagerAdapter.autoPlay = false
        val news = this.currentNews
        if (news != null) {
            news.onlyIdTitle()
            val firstResume = !this.initialized
            var hasDialog = false
            // Any Throwable from the fragment-manager lookups is ignored, and hasDialog keeps
            // whatever it had reached.
            try {
                val activity = this.activity
                if (activity != null) {
                    // An added DialogFragment in either the activity's or this fragment's child
                    // fragment manager counts as a showing dialog.
                    hasDialog = activity.supportFragmentManager.fragments.any { it is DialogFragment && it.isAdded }
                    if (!hasDialog) {
                        hasDialog = this.childFragmentManager.fragments.any { it is DialogFragment && it.isAdded }
                    }
                }
            } catch (_: Throwable) {}

            if (hasDialog) {
                // a dialog is showing, so playback is not resumed
            } else if (this.initialized) {
                val b = this.binding
                if (b is HomeVideoBinding) {
                    val viewPager2 = b.viewPager
                    if (viewPager2.childCount != 0 && viewPager2[0] is RecyclerView) {
                        val holder = (viewPager2[0] as RecyclerView).findViewHolderForAdapterPosition(this.currentPage)
                        if (holder != null) {
                            if (holder is VideoPagerAdapter.WebViewHolder) {
                                holder.playVideo(this.currentPage)
                            }
                            if (holder is VideoPagerAdapter.ExoViewHolder) {
                                holder.resumePlayback()
                            }
                        }
                    }
                }
            } else {
                this.initialized = true
            }
            // Does the read marking that pageSelect skipped before initialization. lifecycleScope
            // cancels it if the fragment is destroyed.
            if (firstResume) {
                lifecycleScope.launch(Dispatchers.IO) {
                    this@BaseVideoFragment.repository.markRead(news.newsId)
                    val newsId = news.newsId
                    val currentTimeMillis = System.currentTimeMillis()
                    this@BaseVideoFragment.repository.updateReadTime(newsId, currentTimeMillis)
                }
            }
        }
        // Set even when currentNews is null, so pageSelect writes read marks from now on.
        this.initialized = true
    }

    override fun onDestroy() {
        val b = this.binding
        if (b is HomeVideoBinding) {
            // Every item receives the release payload before the page callback is unregistered;
            // with another binding neither step happens.
            val count = this.pagerAdapter.videoItems.size
            for (i in 0 until count) {
                this.pagerAdapter.notifyItemChanged(i, this.pagerAdapter.payloadRelease)
            }
            val callback = this.pageChangeCallback
            if (callback != null) {
                b.viewPager.unregisterOnPageChangeCallback(callback)
            }
        }
        super.onDestroy()
    }

    /**
     * Does not change visibility: only when the banner is visible does it call loadAd on it.
     */
    fun hideBannerAd() {
        val b = this.binding
        if (b is HomeVideoBinding) {
            val bannerAd = b.bannerAd
            if (bannerAd.getVisibility() == View.VISIBLE) {
                bannerAd.loadAd()
            }
        }
    }

    /**
     * Shows the empty layout in place of the pager; hideEmptyView below does the reverse.
     */
    fun showEmptyView() {
        val b = this.binding
        if (b is HomeVideoBinding) {
            b.viewPager.setVisibility(View.GONE)
            b.llEmpty.setVisibility(View.VISIBLE)
        }
    }

    fun hideEmptyView() {
        val b = this.binding
        if (b is HomeVideoBinding) {
            b.viewPager.setVisibility(View.VISIBLE)
            b.llEmpty.setVisibility(View.GONE)
        }
    }

    /**
     * Replaces the adapter's items. While lastNewsId is 0, meaning nothing has been selected yet
     * or reloadData just ran, the item at currentPage gets pageSelect's handling without a swipe.
     */
    fun setNewsList(newsList: MutableList<NewsCardItem>) {
        this.pagerAdapter.setItems(newsList)
        if (this.pagerAdapter.lastNewsId == 0L) {
            pageSelect(this.currentPage)
        }
    }

    fun reportVideoView() {
        // When currentPage holds no NewsCardItem nothing is logged and lastReportTime keeps its
        // value, so the next report also covers the skipped time.
        val newsId = (this.pagerAdapter.videoItems.getOrNull(this.currentPage) as? NewsCardItem)?.news
        if (newsId != null) {
            val newsId2 = newsId.newsId
            // Times is the number of whole seconds since the previous report, or since the page
            // was resumed. For example, a previous report at 1000 s and now 1045 s gives "45".
            val currentTimeMillis = (System.currentTimeMillis() / 1000) - this.lastReportTime
            EventTracker.logEventWithParams("VideoView_Time", "NewsID", newsId2.toString(), "Times", currentTimeMillis.toString(), "From", this.eventFrom)
            // Restarts the interval, so each second is reported under at most one item.
            this.lastReportTime = System.currentTimeMillis() / 1000
        }
    }

    /** The page shown, as the blocked-media branch reads it (CallbackDispatcher2 11). */
    val currentPosition: Int get() = currentPage

    /** The video now shown after a blocked media's went (CallbackDispatcher2 11): it is marked read. */
    suspend fun loadVideoDetail(news: News) = prefetchVideo(news)
}

package com.gallatra.android.novanews.ui.news.detail

import android.os.SystemClock
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.adapter.paragraph.NewsDetailAdapter
import app.location.CityLocator
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.news.detail.BlockMediaCoroutine
import app.news.detail.BlockUserCoroutine
import app.news.detail.ImageClickHandler
import app.news.detail.NewsDetailViewModel
import app.news.detail.NoInterestedFilter
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.HtmlImageClickEvent
import com.gallatra.android.novanews.core.eventbus.HtmlLinkEnum
import com.gallatra.android.novanews.core.eventbus.NoInterestedEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import eventbus.EventBusHolder
import json.GsonProvider
import kotlinx.coroutines.Dispatchers

/**
 * The content of a news detail page, native (NewsContentFragment) or web (NewsContentWebFragment):
 * it shows the rows that the host's NewsDetailViewModel loaded (in adapter, for a native page), and
 * keeps the news they belong to. A blocked user or source, or a news the reader is not interested
 * in, leaves the rows; a tapped image of the page opens the image viewer.
 */
abstract class BaseNewsContentFragment<VB : ViewBinding> : BaseBindingFragment<VB>() {

    val newsViewModel: NewsDetailViewModel by activityViewModels()
    var news: News? = null
    val currentNews get() = news
    var detailNews: News? = null
    var linkNews: News? = null
    var adapter: NewsDetailAdapter? = null
    val contentAdapter get() = adapter
    val detailAdapter get() = adapter

    /** The list the rows are shown in. */
    var recyclerView: RecyclerView? = null

    /** How the link a reader tapped last opens; noCover: the news has no cover of its own. */
    var linkType: HtmlLinkEnum? = null
    var noCover = false

    /** Set once the page's view is reported, so it is reported once. */
    var viewRecorded = false
    val isUserVisible get() = isResumed && isVisible

    /** How long the reader has had the page in front of them, in ms (the view record sends it). */
    private var readTime = 0L
    private var resumedAt = 0L
    val readDuration get() = readTime + if (resumedAt > 0L) SystemClock.elapsedRealtime() - resumedAt else 0L

    /** The visibility of the page's content view (View.GONE before it has one). */
    val contentVisibility get() = view?.visibility ?: View.GONE

    override fun onResume() {
        super.onResume()
        resumedAt = SystemClock.elapsedRealtime()
        app.ui.callbacks.DeferredAction(this, 6)()
    }

    override fun onPause() {
        super.onPause()
        readTime = readDuration
        resumedAt = 0L
    }

    val logTag = "NewsDetail"

    /** Where the page was opened from, as the host's extras give it. */
    val from get() = activity?.intent?.getStringExtra(NewsDetailActivity.EXTRA_FROM)
    val subFrom get() = activity?.intent?.getStringExtra(NewsDetailActivity.EXTRA_SOURCE)
    val fromType get() = activity?.intent?.getIntExtra(NewsDetailActivity.EXTRA_OBJ_TYPE, 0) ?: 0
    val newsId get() = news?.newsId ?: activity?.intent?.getLongExtra(NewsDetailActivity.EXTRA_NEWS_ID, 0L) ?: 0L

    fun viewModel() = newsViewModel
    fun newsViewModel() = newsViewModel

    /** The city the reader's local news are cached under. */
    fun currentCityId() = CityLocator.getCurrentServiceCityId()

    /** The comment entry under the page, shown once the news has loaded. */
    fun showCommentInputTextView() {
        (activity as? NewsDetailActivity)?.binding?.bottomBar?.visibility = View.VISIBLE
    }

    /** Where the page was opened from, as the detail's click reports name it. */
    val source get() = from.orEmpty()

    /** The reader opened the news' original page; a recommended news tapped, waiting for its interstitial. */
    var readOriginalClicked = false
    var selectedNews: News? = null

    /** The desk widget tip among the rows was shown. */
    var widgetTipShown = false

    /** The last row (read the original, source, reactions) bound again for what changed. */
    fun updateState() {
        adapter?.let { if (it.itemCount > 0) it.notifyItemChanged(it.itemCount - 1) }
    }

    /** The comment bar under the page, hidden while the reader is being checked (a reCAPTCHA). */
    fun setActionVisible(visible: Boolean) {
        (activity as? NewsDetailActivity)?.binding?.bottomBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The channel the page was opened from. */
    val channel get() = activity?.intent?.getStringExtra(NewsDetailActivity.EXTRA_CHANNEL).orEmpty()

    override fun initView() {
        newsViewModel.newsLive.observe(viewLifecycleOwner) { rows ->
            news = (rows.firstOrNull() as? ParagraphModel.FirstParagraph)?.news ?: news
            detailNews = news
            showContent(rows)
            // The page's view is reported once it has its news and is in front of the reader (DeferredAction 6)
            app.ui.callbacks.DeferredAction(this, 6)()
        }
        // The first page of the news' comments goes under its last paragraph (PushNotifyTask 15), which nothing observed.
        newsViewModel.commentPage.observe(viewLifecycleOwner) { actions.PushNotifyTask(this, 15).invoke(it) }
        val bus = EventBusHolder.getBus()
        bus.observeEvent(viewLifecycleOwner, BlockUserEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false) {
            BlockUserCoroutine(this, it as BlockUserEvent).run()
        }
        bus.observeEvent(viewLifecycleOwner, BlockMediaEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false) {
            BlockMediaCoroutine(this, it as BlockMediaEvent).run()
        }
        bus.observeEvent(viewLifecycleOwner, NoInterestedEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false) {
            NoInterestedFilter(this, it as NoInterestedEvent).filter()
        }
        bus.observeEvent(viewLifecycleOwner, HtmlImageClickEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, ImageClickHandler(this, 1))
        bus.observeEvent(viewLifecycleOwner, com.gallatra.android.novanews.core.eventbus.HtmlLinkClickEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, app.news.detail.LinkAndShareEventHandler(this, 1))
        bus.observeEvent(viewLifecycleOwner, com.gallatra.android.novanews.core.eventbus.LikeShareEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, app.news.detail.LinkAndShareEventHandler(this, 0))
    }

    /** Shows the rows of the news. */
    abstract fun showContent(rows: List<ParagraphModel>)

    /** Loads the news again. */
    fun refresh() {
        news?.let { newsViewModel.getNewsDetail(it.newsId) }
    }

    /** A tap on the news' source opens the source's page. */
    fun onMediaClick() {
        news?.takeIf { it.mediaId != 0 }?.let { MediaHomeActivity.start(requireActivity(), it.mediaId, false) }
    }

    /** The follow requests of the news' source (NewsItemActionHandler's follow tap). */
    private val followViewModel: app.home.MediaFollowViewModel by viewModels()

    fun mediaFollowViewModel() = followViewModel

    companion object {
        /** A copy of news that can change without changing it. */
        fun copyNews(news: News): News = GsonProvider.getGson().let { it.fromJson(it.toJson(news), News::class.java) }
    }
}

package com.gallatra.android.novanews.ui.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.adapter.FeedScrollTracker
import app.adapter.NewsFeedAdapter
import com.gallatra.android.novanews.core.eventbus.AddCommentEvent
import com.gallatra.android.novanews.core.eventbus.AddReplyEvent
import com.gallatra.android.novanews.core.eventbus.DelUserContentEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent

import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.DelCommentEvent
import com.gallatra.android.novanews.core.eventbus.NoInterestedEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Base of the home feed pages: a list fed by a NewsFeedAdapter, pulled to refresh, paged by a
 * FeedScrollTracker. The pages spell its members and steps in several ways; every spelling is one
 * member or one step here.
 */
abstract class BaseOldFeedFragment : BaseBindingFragment<ViewBinding>() {

    var adapter: NewsFeedAdapter? = null
    var feedAdapter: NewsFeedAdapter?
        get() = adapter
        set(value) { adapter = value }

    var scrollTracker: FeedScrollTracker? = null
    var scrollListener: FeedScrollTracker?
        get() = scrollTracker
        set(value) { scrollTracker = value }

    val viewBinding: ViewBinding? get() = binding

    /** The name that the list's rows report their clicks and impressions under. */
    var feedSource = ""

    /** Sets the feed list up: a vertical list, and the source its rows report under. */
    fun trackScrolling(list: RecyclerView, source: String) {
        if (list.layoutManager == null) list.layoutManager = LinearLayoutManager(list.context)
        feedSource = source
    }

    fun setupList(list: RecyclerView, source: String) = trackScrolling(list, source)
    fun attachFeedTracking(list: RecyclerView, source: String) = trackScrolling(list, source)
    fun bindFeedList(list: RecyclerView, source: String) = trackScrolling(list, source)
    fun recyclerViewSetup(list: RecyclerView, source: String) = trackScrolling(list, source)

    open fun setupList() {}
    open fun setupObservers() {}
    open fun initRefresh() {}
    open fun subscribeEvents() {}
    open fun subscribeNetworkChange() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefresh(); setupList(); setupObservers()
        subscribeEvents(); subscribeNetworkChange()
        // What happens to a feed's news elsewhere reaches its rows through the handlers named below.
        val bus = eventbus.EventBusHolder.getBus()
        listOf(
            DelCommentEvent::class.java to app.ui.callbacks.UiActionHandler(this, 20),
            LikeShareEvent::class.java to app.ui.callbacks.CallbackDispatcher2(this, 15),
            DelUserContentEvent::class.java to app.ui.callbacks.ActionDispatcher2(this, 20),
            BlockUserEvent::class.java to app.ui.callbacks.ScreenEventHandler(this, 25),
            NoInterestedEvent::class.java to app.ui.callbacks.LambdaDispatcher(this, 24),
            AddCommentEvent::class.java to app.ui.callbacks.CallbackDispatcher3(this, 15),
            AddReplyEvent::class.java to app.callbacks.ActionDispatcher2(this, 14),
            com.gallatra.android.novanews.core.eventbus.BlockMediaEvent::class.java to app.dispatch.CallbackDispatcher(this, 21),
        ).forEach { (event, handler) ->
            bus.observeEvent(viewLifecycleOwner, event.name, androidx.lifecycle.Lifecycle.State.CREATED, kotlinx.coroutines.Dispatchers.Main.immediate, false) { handler(it) }
        }
    }

    /** Whether a further page can be asked for: the tracker knows of more and loads none now. */
    open fun hasMoreData(): Boolean = scrollTracker?.noMoreData == false
    open fun canLoadMore(): Boolean = hasMoreData()

    /** Reloads the feed from its first page; the home tabs call it on a second tap. */
    open fun requestRefresh() = onRefreshRequested()
    open fun onRefreshRequested() {}
    open fun requestLoadMore() {}

    /** Changes the news of id [newsId] in the feed's rows and shows it again. */
    fun updateFeedNews(newsId: Long, change: (News) -> Unit) {
        val rows = adapter?.currentList ?: return
        rows.forEachIndexed { index, row ->
            val news = (row as? NewsModel.CommonNewsItem)?.news
            if (news?.newsId == newsId) { change(news); adapter?.notifyItemChanged(index) }
        }
    }

    /** A reply was added under a feed news's comment (ActionDispatcher2 14): its comment count grows. */
    class AddReplyTask(val fragment: BaseOldFeedFragment, val event: AddReplyEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.updateFeedNews(event.replyInfo.newId) { it.commentCount += 1 }
    }

    /** The tracker and the list's set-up under the names the topic page uses (TopicFragment). */
    var feedScrollTracker: FeedScrollTracker?
        get() = scrollTracker
        set(value) { scrollTracker = value }

    fun setupFeedTracking(list: RecyclerView, source: String) = trackScrolling(list, source)

    /** A comment was added under a feed news (CallbackDispatcher3 15): its comment count grows. */
    class AddCommentCoroutine(val fragment: BaseOldFeedFragment, val event: AddCommentEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.updateFeedNews(event.commentInfo.newId) { it.commentCount += 1 }
    }

    /** A news was liked or shared elsewhere (CallbackDispatcher2 15): the feed's row shows its new counts. */
    class LikeShareUpdateTask(val fragment: BaseOldFeedFragment, val event: LikeShareEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.updateFeedNews(event.news.newsId) {
            it.likeCount = event.news.likeCount
            it.shareCount = event.news.shareCount
            it.isLiked = event.news.isLiked
        }
    }

    /** The reader's own content was deleted (ActionDispatcher2 20): its rows leave the feed. */
    class DelUserContentJob(val fragment: BaseOldFeedFragment, val event: DelUserContentEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val rows = fragment.adapter?.currentList ?: return
            fragment.adapter?.submitList(rows.filter { (it as? NewsModel.CommonNewsItem)?.news?.newsId != event.newsId })
        }
    }

    /** The reader blocked a user (ScreenEventHandler 25): that user's posts leave the feed. */
    class BlockUserTask(val fragment: BaseOldFeedFragment, val event: BlockUserEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val rows = fragment.adapter?.currentList ?: return
            fragment.adapter?.submitList(rows.filterNot { (it as? NewsModel.CommonNewsItem)?.news?.userContent?.userId == event.userId })
        }
    }

    /** The reader deleted a comment of a feed news (UiActionHandler 20): its comment count drops. */
    suspend fun removeComment(event: DelCommentEvent) = updateFeedNews(event.newsId) { if (it.commentCount > 0) it.commentCount -= 1 }

    /** A news marked not interesting (LambdaDispatcher 24) leaves the feed. */
    suspend fun removeNoInterestedNews(event: NoInterestedEvent) {
        val rows = adapter?.currentList ?: return
        adapter?.submitList(rows.filterNot { (it as? NewsModel.CommonNewsItem)?.news?.newsId == event.newsId })
    }

    /** A media was blocked (CallbackDispatcher 21): the feed drops its news. */
    suspend fun onMediaBlocked(event: com.gallatra.android.novanews.core.eventbus.BlockMediaEvent) = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
        val rows = adapter?.currentList ?: return@withContext
        adapter?.submitList(rows.filterNot { (it as? NewsModel.CommonNewsItem)?.news?.mediaId == event.mediaId })
    }
}

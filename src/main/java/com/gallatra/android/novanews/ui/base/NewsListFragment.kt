package com.gallatra.android.novanews.ui.base

import androidx.fragment.app.viewModels
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import actions.PushNotifyTask
import app.adapter.NewsFeedAdapter
import app.callbacks.ActionCallback
import app.callbacks.ActionDispatcher2
import app.callbacks.CallbackDispatcher
import app.dispatch.CallbackDispatcher2 as DispatchCallbacks
import app.model.reaction.ClickAction
import app.ui.EmptyStateView
import app.ui.NoNetworkView
import app.ui.binding.FavorNewsBinding
import app.ui.callbacks.ActionHandler
import app.ui.callbacks.CallbackDispatcher3
import app.ui.fragmentactions.FeedClickHandler
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.AddCommentEvent
import com.gallatra.android.novanews.core.eventbus.AddReplyEvent
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.DelCommentEvent
import com.gallatra.android.novanews.core.eventbus.DelUserContentEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import com.gallatra.android.novanews.core.eventbus.NoInterestedEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.dialog.FavorNewsDialogFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Base of the news lists under pull to refresh (an earthquake's news, a safety map event's news):
 * the subclass loads its pages; this class shows the rows, the empty and the offline views, and
 * keeps the rows in step with the comments, likes, blocks and deletions posted on the event bus.
 * The subclasses spell their steps in several ways; every spelling is one step here.
 */
abstract class NewsListFragment : BaseBindingFragment<FavorNewsBinding>() {

    var newsAdapter: NewsFeedAdapter? = null
    val recyclerAdapter: NewsFeedAdapter? get() = newsAdapter
    val adapter: NewsFeedAdapter? get() = newsAdapter
    val recyclerView: RecyclerView? get() = binding?.recyclerView
    var emptyView: EmptyStateView? = null
    var noNetworkView: NoNetworkView? = null
    var favorDialog: FavorNewsDialogFragment? = null

    /** Set while offline: the list reloads when the network is back. */
    var pendingRefresh = false

    override fun createBinding(): FavorNewsBinding = FavorNewsBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        newsAdapter = NewsFeedAdapter(requireContext(), { view, data, action -> FeedClickHandler(this, 5).invoke(view, data, action) },
            { view, data, action -> app.ui.fragmentactions.CacheImageLoadAction(this, 2).invoke(view, data, action) }, arguments?.getString("from").orEmpty())
        binding.recyclerView.adapter = newsAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) { onLoadMore(); loadNextPage() }
            }
        })
        binding.refreshLayout.setOnRefreshListener(app.callback.NewsFragmentCallback(this, 4))
        observeData(); observeNews()
    }

    override fun initData() {
        binding?.refreshLayout?.isRefreshing = true
        onPullRefresh(); reloadFirstPage()
    }

    override fun bindEvents() {
        val bus = EventBusHolder.getBus() ?: return
        fun <T> on(event: Class<T>, handle: (Any?) -> Unit) =
            bus.subscribe(this, event.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) { handle(it) }
        on(LikeShareEvent::class.java) { PushNotifyTask(this, 18).invoke(it) }
        on(AddReplyEvent::class.java) { ActionHandler(this, 23).invoke(it) }
        on(AddCommentEvent::class.java) { CallbackDispatcher(this, 17).invoke(it) }
        on(DelCommentEvent::class.java) { app.ui.callbacks.CallbackDispatcher2(this, 16).invoke(it) }
        on(NoInterestedEvent::class.java) { CallbackDispatcher3(this, 16).invoke(it) }
        on(DelUserContentEvent::class.java) { ActionCallback(this, 20).invoke(it) }
        on(BlockUserEvent::class.java) { ActionDispatcher2(this, 15).invoke(it) }
        on(BlockMediaEvent::class.java) { DispatchCallbacks(this, 26).invoke(it) }
    }

    /** Pulled to refresh: the first page again. */
    fun refresh() {
        binding?.refreshLayout?.isRefreshing = true
        onPullRefresh(); reloadFirstPage()
    }

    // The subclasses' steps, under each of their names.
    open fun onPullRefresh() {}
    open fun reloadFirstPage() {}
    open fun onLoadMore() {}
    open fun loadNextPage() {}
    open fun onLoadEnd() {}
    open fun loadNextPageAgain() {}
    open fun observeData() {}
    open fun observeNews() {}

    /** A row's click for the subclass; true when it handled it. */
    open fun onItemClick(view: View, any: Any, clickEnum: ClickAction): Boolean = false
    fun interceptItemAction(view: View, data: Any?, type: ClickAction?): Boolean =
        data != null && type != null && onItemClick(view, data, type)

    /** The rows are shown. */
    fun showContent() {
        binding?.refreshLayout?.isRefreshing = false
        emptyView?.visibility = View.GONE
        noNetworkView?.visibility = View.GONE
        binding?.recyclerView?.visibility = View.VISIBLE
    }

    fun onRefreshDone() = showContent()

    /** Nothing to show. */
    fun showEmpty() {
        binding?.refreshLayout?.isRefreshing = false
        val view = emptyView ?: EmptyStateView(requireContext()).also { emptyView = it; it.attachTo(binding?.root) }
        view.showEmpty(R.string.App_News_NoneData, R.drawable.no_news, 0)
        view.visibility = View.VISIBLE
        noNetworkView?.visibility = View.GONE
    }

    fun onLoadMoreFailed() = showEmpty()

    /** Offline with nothing shown: the list reloads on the retry or when the network is back. */
    fun showNetworkError() {
        binding?.refreshLayout?.isRefreshing = false
        pendingRefresh = true
        val view = noNetworkView ?: NoNetworkView(requireContext()).also {
            noNetworkView = it
            it.attachTo(binding?.root)
            it.setOnRetryClickListener { refresh() }
        }
        view.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
    }

    /** The rows without those that [drop] picks. */
    fun removeRows(drop: (News) -> Boolean) {
        val rows = newsAdapter?.currentList ?: return
        val kept = rows.filter { !((it as? NewsModel.CommonNewsItem)?.news?.let(drop) ?: false) }
        // Unchanged rows are not handed again, so a page's own handler of the same event (the election forum's) stands.
        if (kept.size != rows.size) newsAdapter?.submitList(kept)
    }

    /** Changes the news of id [newsId] in the rows and shows it again. */
    fun updateNews(newsId: Long, change: (News) -> Unit) {
        val rows = newsAdapter?.currentList ?: return
        rows.forEachIndexed { index, row ->
            val news = (row as? NewsModel.CommonNewsItem)?.news
            if (news?.newsId == newsId) { change(news); newsAdapter?.notifyItemChanged(index) }
        }
    }

    suspend fun updateLikeShare(event: LikeShareEvent) = updateNews(event.news.newsId) {
        it.likeCount = event.news.likeCount
        it.shareCount = event.news.shareCount
        it.isLiked = event.news.isLiked
    }

    suspend fun removeBlockedMedia(event: BlockMediaEvent) = removeRows { it.mediaId == event.mediaId }

    class AddCommentTask(val fragment: NewsListFragment, val event: AddCommentEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.updateNews(event.commentInfo.newId) { it.commentCount += 1 }
    }

    class AddReplyCoroutine(val fragment: NewsListFragment, val event: AddReplyEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.updateNews(event.replyInfo.newId) { it.commentCount += 1 }
    }

    class DeleteCommentTask(val fragment: NewsListFragment, val event: DelCommentEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.updateNews(event.newsId) { it.commentCount = maxOf(0, it.commentCount - 1) }
    }

    class NoInterestedCoroutine(val fragment: NewsListFragment, val event: NoInterestedEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.removeRows { it.newsId == event.newsId }
    }

    class DelUserContentCoroutine(val fragment: NewsListFragment, val event: DelUserContentEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.removeRows { it.newsId == event.newsId }
    }

    class BlockUserTask(val fragment: NewsListFragment, val event: BlockUserEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = fragment.removeRows { it.userContent?.userId == event.userId }
    }

    /** The list's empty state, as ActionHandler 12 shows it for an event's news list that came back empty. */
    fun showEmptyView() = showEmpty()

    /** The page's binding, as the earthquake list's loader reads it (LambdaDispatcher 3). */
    val viewBinding: FavorNewsBinding? get() = binding

    /** The list's paging state, whose loading flag a loaded page clears (LambdaDispatcher 3). */
    val scrollTracker = app.adapter.AsyncTask2("newsList", { loadNextPage() })

    /** The list's paging, as the pull-down resets it before the refresh (NewsFragmentCallback 4). */
    val viewModelDelegate = viewModels<ListPaging>()

    /** The paging of a news list; the fragment's refresh loads the first page. */
    class ListPaging : app.model.reaction.PagedViewModel<News>() {
        override fun loadData() {}
    }
}

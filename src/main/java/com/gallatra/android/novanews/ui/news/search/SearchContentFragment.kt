package com.gallatra.android.novanews.ui.news.search

import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.NewsFeedAdapter
import app.ui.callbacks.ActionDispatcher2
import app.ui.fragmentactions.CacheImageLoadAction
import app.ui.fragmentactions.FeedClickHandler
import app.ui.binding.SearchListFragmentBinding
import callbacks.SearchViewModel
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.DelCommentEvent
import com.gallatra.android.novanews.core.eventbus.DelUserContentEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import com.gallatra.android.novanews.core.eventbus.NoInterestedEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.BaseBindingFragment

/**
 * The posts tab of the search page: the readers' posts that have the page's word, shown by
 * ActionDispatcher2 28; a row opens the post (FeedClickHandler 6).
 */
class SearchContentFragment : BaseBindingFragment<SearchListFragmentBinding>() {

    val viewModelDelegate = activityViewModels<SearchViewModel>()
    val viewModel: SearchViewModel by viewModelDelegate
    var query: String
        get() = searchKeyword
        set(value) { searchKeyword = value }
    var needRefreshOnNetwork = false
    val mAdapter by lazy {
        NewsFeedAdapter(requireContext(), { view, data, action -> FeedClickHandler(this, 6).invoke(view, data, action) },
            { view, data, action -> CacheImageLoadAction(this, 3).invoke(view, data, action) }, "Search")
    }

    override fun createViewBinding() = SearchListFragmentBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = mAdapter
        binding.swipeRefresh.setOnRefreshListener { refresh() }
        viewModel.keyword.observe(viewLifecycleOwner) {
            query = it
            refresh()
        }
        viewModel.searchLoadNewsLiveData.observe(viewLifecycleOwner) { list -> ActionDispatcher2(this, 28).invoke(list.map { NewsModel.CommonNewsItem(it) }) }
        // What happens to a post elsewhere reaches the results through its first-commit handlers, which nothing registered.
        val bus = eventbus.EventBusHolder.getBus()
        val created = androidx.lifecycle.Lifecycle.State.CREATED
        bus.observe(viewLifecycleOwner, BlockUserEvent::class.java.name, created, kotlinx.coroutines.Dispatchers.Main, false, app.ui.callbacks.LambdaDispatcher(this, 28))
        bus.observe(viewLifecycleOwner, NoInterestedEvent::class.java.name, created, kotlinx.coroutines.Dispatchers.Main, false, app.ui.callbacks.UiActionHandler(this, 22))
        bus.observe(viewLifecycleOwner, DelUserContentEvent::class.java.name, created, kotlinx.coroutines.Dispatchers.Main, false, app.dispatch.CallbackDispatcher(this, 23))
        bus.observe(viewLifecycleOwner, DelCommentEvent::class.java.name, created, kotlinx.coroutines.Dispatchers.Main, false, actions.PushNotifyTask(this, 22))
        bus.observe(viewLifecycleOwner, LikeShareEvent::class.java.name, created, kotlinx.coroutines.Dispatchers.Main, false, app.action.ClickDispatcher(this, 17))
        bus.observe(viewLifecycleOwner, com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent::class.java.name, created, kotlinx.coroutines.Dispatchers.Main, false, app.ui.callbacks.CallbackDispatcher(this, 21))
    }

    /** Searches the posts again from the first page. */
    fun refresh() {
        if (query.isEmpty()) return
        viewModel.resetPaging()
        viewModel.search(query)
    }

    /** Changes the post of id [newsId] in the results and shows it again. */
    fun updatePost(newsId: Long, change: (News) -> Unit) {
        mAdapter.currentList.forEachIndexed { index, row ->
            val news = (row as? NewsModel.CommonNewsItem)?.news
            if (news?.newsId == newsId) { change(news); mAdapter.notifyItemChanged(index) }
        }
    }

    /** A comment of a post was deleted (PushNotifyTask 22): its count drops. */
    fun onCommentDeleted(event: DelCommentEvent) = updatePost(event.newsId) { it.commentCount = maxOf(0, it.commentCount - 1) }

    /** A post was liked or shared on another page (ClickDispatcher 17): its counts follow. */
    fun syncLikeStatus(event: LikeShareEvent) = updatePost(event.news.newsId) {
        it.likeCount = event.news.likeCount
        it.shareCount = event.news.shareCount
        it.isLiked = event.news.isLiked
    }

    /** A post was deleted (CallbackDispatcher 23): it leaves the results. */
    fun onUserContentDeleted(event: DelUserContentEvent) = mAdapter.submitList(mAdapter.currentList.filter { (it as? NewsModel.CommonNewsItem)?.news?.newsId != event.newsId })

    /** The offline and empty views, once the page shows one (ActionDispatcher2 28). */
    var noNetworkView: View? = null
    var emptyStateView: View? = null

    /** The results' list as the result handler fills it (ActionDispatcher2 28). */
    val adapter get() = mAdapter

    /** A post marked not interesting (UiActionHandler 22) leaves the results. */
    fun removeNews(event: NoInterestedEvent) = mAdapter.submitList(mAdapter.currentList.filter { (it as? NewsModel.CommonNewsItem)?.news?.newsId != event.newsId })

    /** A blocked user's posts leave the results (LambdaDispatcher 28). */
    fun removeBlockedUser(event: BlockUserEvent) = mAdapter.submitList(mAdapter.currentList.filter { (it as? NewsModel.CommonNewsItem)?.news?.userContent?.userId != event.userId })

    /** The search view model's lazy, as ActionDispatcher 17 reads it. */
    val viewModelLazy: Lazy<SearchViewModel> get() = viewModelDelegate

    /** The page the search came from, as a result's open (FeedClickHandler) passes it on. */
    val fromPage: String get() = activity?.intent?.getIntExtra(SearchActivity.EXTRA_FROM, 1)?.toString() ?: "Search"

    /** The page's word and its next page's load, as the results' paging task takes them (ResultProvider 9). */
    @JvmField
    var searchKeyword = ""
    @JvmField
    val searchCallback: () -> Any? = { viewModel.search(query) }
}

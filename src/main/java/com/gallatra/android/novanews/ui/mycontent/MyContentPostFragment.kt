/*
 * Shows a user's posts as a paged NewsFeedAdapter list, backed by MyContentPostViewModel. nextPage
 * and loadingPage hold the paging state. loadPosts sends one request at a time through
 * userContentListCoroutine on the IO dispatcher. The newsListLiveData observer receives (next,
 * list): it replaces the rows for page 1, appends them otherwise, and stores next as the page to
 * ask for. A DelUserContentEvent takes the matching posts out of the list.
 */
package com.gallatra.android.novanews.ui.mycontent

import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.actions.ClickDispatcher
import app.adapter.NewsFeedAdapter
import app.callbacks.ActionDispatcher
import app.dispatch.CallbackDispatcher2
import app.dispatch4.MixedCallbackHandler
import app.mycontent.detail.MyContentPostViewModel
import app.mycontent.detail.userContentListCoroutine
import app.news.detail.NewsNavigator
import app.ui.binding.ContentBinding
import app.ui.fragmentactions.UiActionFunction
import com.gallatra.android.novanews.core.eventbus.DelUserContentEvent
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A user's (EX_KEY_USER_ID, 0: the reader's) posts, newest first, a page at a time; a post opens
 * in full, and a deleted one leaves the list.
 */
class MyContentPostFragment : BaseBindingFragment<ContentBinding>() {

    val viewModel: MyContentPostViewModel by viewModels()
    /**
     * Read on first use from UiActionFunction's result cast to Long; any other type throws there.
     */
    val userId: Long by lazy { UiActionFunction(this, 9).invoke() as Long }
    val loadingDialog = LoadingDialogFragment()
    var adapter: NewsFeedAdapter? = null

    /** The next page to ask for (0: none left). */
    var nextPage = 1

    /** A page request is on its way. */
    var loadingPage = false

    override fun createBinding(): ContentBinding = ContentBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        // A click goes on only when data and action are both present. A NorPostItem is unwrapped
        // to its news first, and other rows pass as they are; the second callback does nothing.
        adapter = NewsFeedAdapter(requireContext(), { view, data, action ->
            if (data != null && action != null) ClickDispatcher(this, 2).invoke(view, (data as? NewsModel.NorPostItem)?.news ?: data, action)
        }, { _, _, _ -> }, "MyContent")
        binding.list.adapter = adapter
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page is asked for only while scrolling down and after the list can no
                // longer scroll further down. loadPosts itself drops the call if a request is in
                // flight or no page is left.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) loadPosts(false)
            }
        })
        binding.refreshLayout.setOnRefreshListener(MixedCallbackHandler(this, 0))
        viewModel.newsListLiveData.observe(viewLifecycleOwner) { (next, list) ->
            binding.refreshLayout.isRefreshing = false
            loadingPage = false
            if (next == -1) return@observe
            // For nextPage 1 the rows start empty; otherwise they start from a copy of the current
            // list, so currentList is not changed in place. Example: nextPage 1 with next 2
            // replaces the rows, then the next answer appends to them.
            val rows = if (nextPage == 1) ArrayList() else ArrayList(adapter?.currentList.orEmpty())
            rows.addAll(list.map { NewsModel.NorPostItem(it) })
            // When next is 0, the check in loadPosts stops any further page requests.
            nextPage = next
            adapter?.submitList(rows)
        }
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { ActionDispatcher(this, 10).invoke(it) }
        // The news opens with "MyContent" as its source for the reader's own list (userId 0), and
        // "UserProfile" otherwise.
        viewModel.newsLiveData.observe(viewLifecycleOwner) { news -> news?.let { NewsNavigator.openNewsDetail(requireActivity(), it, if (userId == 0L) "MyContent" else "UserProfile") } }
        // Observed with the fragment itself (not its view) as lifecycle owner, from CREATED, on
        // Dispatchers.Main.immediate.
        EventBusHolder.getBus().observeEvent(this, DelUserContentEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, CallbackDispatcher2(this, 20))
    }

    override fun loadData() = loadPosts(true)

    /** The first page again ([refresh]) or the next one, while there is one. */
    fun loadPosts(refresh: Boolean) {
        // A refresh always goes ahead from page 1. A page turn returns early when nextPage is 0 or
        // less, or while loadingPage is set.
        if (refresh) nextPage = 1 else if (nextPage <= 0 || loadingPage) return
        loadingPage = true
        // The spinner is on for a refresh and off for a page turn.
        binding?.refreshLayout?.isRefreshing = refresh
        // The page is copied before launching, so the coroutine uses the value this call saw.
        val page = nextPage
        // Runs on Dispatchers.IO inside lifecycleScope, so it is cancelled with the fragment.
        lifecycleScope.launch(Dispatchers.IO) { userContentListCoroutine(viewModel, userId, page) }
    }

    /** A post was deleted: it leaves the list. */
    suspend fun removeUserContent(event: DelUserContentEvent) {
        // With no adapter yet, the event is ignored.
        val rows = adapter?.currentList ?: return
        // Drops every post row with the event's newsId and keeps all other rows, submitting the
        // result as a new list.
        adapter?.submitList(rows.filterNot { it is NewsModel.NorPostItem && it.news.newsId == event.newsId })
    }
}

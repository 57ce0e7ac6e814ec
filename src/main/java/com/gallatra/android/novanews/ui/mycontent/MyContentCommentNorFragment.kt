/*
 * Shows one user's comments on news as a paged list, backed by MyContentCommentViewModel. initView
 * connects the adapter, a scroll listener that calls loadComments(false), pull-to-refresh and
 * observers of the view model's comment list and news result. loadData turns the spinner on and
 * calls loadComments(true), which launches UserCommentNorListLoader for the page after `page`; its
 * answer comes back through norCommentList. A tap on a row goes to onItemClick, which either asks
 * the view model for the news or starts the replies screen.
 */
package com.gallatra.android.novanews.ui.mycontent

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.adapter.AsyncTask2
import app.adapter.CommentActions
import app.callbacks.ActionCallback
import app.callbacks.ActionDispatcher
import app.dispatch4.MultiActionHandler
import app.mycontent.detail.MyContentCommentViewModel
import app.mycontent.detail.UserCommentNorListLoader
import app.ui.EmptyStateView
import app.ui.binding.ContentBinding
import com.gallatra.android.novanews.network.rsp.UserContent
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import kotlinx.coroutines.launch

/**
 * A user's (EX_KEY_USER_ID, 0: the reader's) comments on news, newest first, a page at a time: a
 * comment opens its replies, its news opens the news.
 */
class MyContentCommentNorFragment : BaseBindingFragment<ContentBinding>() {

    val viewModel: MyContentCommentViewModel by viewModels()
    /**
     * Read once, on first use, so it runs after the arguments are attached; with no arguments the
     * id is 0L.
     */
    val userId: Lazy<Long> = lazy { arguments?.getLong("EX_KEY_USER_ID") ?: 0L }
    val commentAdapter = CommentActions({ view, content, type -> onItemClick(view, content, type) })
    /**
     * Scroll listener that asks for the following page, with refresh false, when it fires.
     */
    val loadMoreAdapter = AsyncTask2("MyContentCommentFragment", { loadComments(false) })
    var emptyView: EmptyStateView? = null

    /** The page last shown, and whether it changed with the last answer. */
    var page = 0
    var isRefresh = false

    override fun createBinding(): ContentBinding = ContentBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        binding.list.adapter = commentAdapter
        binding.list.addOnScrollListener(loadMoreAdapter)
        binding.refreshLayout.setOnRefreshListener(MultiActionHandler(this, 0))
        // Tied to viewLifecycleOwner, so the observers end with the view and are added again on
        // each initView.
        viewModel.norCommentList.observe(viewLifecycleOwner) { ActionDispatcher(this, 8).invoke(it) }
        viewModel.newsResult.observe(viewLifecycleOwner) { ActionCallback(this, 13).invoke(it) }
    }

    override fun loadData() {
        binding?.refreshLayout?.isRefreshing = true
        loadComments(true)
    }

    /** The first page again ([refresh]) or the next one. */
    fun loadComments(refresh: Boolean) {
        if (refresh) {
            page = 0
            // A refresh sets page to 0 and restarts the load-more listener before the request, so
            // page 3 becomes a request for page 1.
            loadMoreAdapter.start()
        }
        val next = page + 1
        // The request runs in lifecycleScope, so it is cancelled with the fragment.
        lifecycleScope.launch { UserCommentNorListLoader(viewModel, userId.value, next)() }
    }

    private fun onItemClick(view: View, content: UserContent, type: CommentActions.ContentType) {
        if (type == CommentActions.ContentType.NEWS) {
            // A quoted row uses the quote's objType, but the newsId is always the row's own.
            viewModel.loadContentByType(content.quote?.objType ?: content.objType, content.newsId)
        } else {
            // The last argument is 2 for the reader's own list (userId 0) and 0 for anyone else's.
            startActivity(RepliesListActivity.Launcher.createIntent(requireActivity(), content.objType, content.newsId, content.commentId, if (userId.value == 0L) 2 else 0))
        }
    }
}

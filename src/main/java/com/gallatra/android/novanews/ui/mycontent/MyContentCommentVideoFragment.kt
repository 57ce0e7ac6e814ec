/*
 * Shows a user's comments on short videos as a paged list, backed by MyContentCommentViewModel.
 * initView connects the adapter, the lazily built load-more listener, pull-to-refresh and
 * observers of videoCommentList, isLoading and newsResult. loadData(refresh) resets the page on a
 * refresh and launches UserCommentVideoListLoader for the next page. A row tap wraps the clicked
 * view and its content in a fresh CommentViewHolder and hands the view on to LambdaDispatcher.
 */
package com.gallatra.android.novanews.ui.mycontent

import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AsyncTask2
import app.adapter.CommentActions
import app.callbacks.CallbackDispatcher
import app.mycontent.detail.MyContentCommentViewModel
import app.mycontent.detail.UserCommentVideoListLoader
import app.mycontent.detail.UserContentClickHandler
import app.ui.EmptyStateView
import app.ui.binding.ContentBinding
import app.ui.callbacks.CallbackDispatcher2
import app.ui.callbacks.CallbackDispatcher3
import app.ui.callbacks.DeferredAction
import app.ui.callbacks.LambdaDispatcher
import com.gallatra.android.novanews.network.rsp.UserContent
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import kotlinx.coroutines.launch

/**
 * A user's (EX_KEY_USER_ID, 0: the reader's) comments on short videos, a page at a time; a row
 * opens its video.
 */
class MyContentCommentVideoFragment : BaseBindingFragment<ContentBinding>() {

    /** A row's comment: a tap opens its video (LambdaDispatcher 18). */
    class CommentViewHolder(view: View, val onItemClick: (View, UserContent) -> Unit) : RecyclerView.ViewHolder(view) {
        var content: UserContent? = null
    }

    val viewModel: MyContentCommentViewModel by viewModels()
    val userIdLazy: Lazy<Long> = lazy { arguments?.getLong("EX_KEY_USER_ID") ?: 0L }
    /**
     * On each click a new holder is built around the clicked view, with UserContentClickHandler as
     * its action, and the content is stored in it before dispatching.
     */
    val adapter = CommentActions({ view, content, _ ->
        CommentViewHolder(view, UserContentClickHandler(this)).also { it.content = content }.let { LambdaDispatcher(it, 18).invoke(view) }
    })
    val loadingDialog = LoadingDialogFragment()
    /**
     * Built on first use in initView from DeferredAction's result. A result that is not an
     * AsyncTask2 throws ClassCastException there.
     */
    val loadMore: Lazy<AsyncTask2> = lazy { DeferredAction(this, 5).invoke() as AsyncTask2 }
    var emptyView: EmptyStateView? = null
    var page = 0
    var isPageChanged = false
    /**
     * True while isLoading is false or has no value yet (null).
     */
    val canLoadMore: Boolean get() = viewModel.isLoading.value != true

    override fun createBinding(): ContentBinding = ContentBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        binding.list.adapter = adapter
        binding.list.addOnScrollListener(loadMore.value)
        // A pull calls loadData(true) directly, because the layout already shows its own spinner.
        binding.refreshLayout.setOnRefreshListener { loadData(true) }
        viewModel.videoCommentList.observe(viewLifecycleOwner) { CallbackDispatcher3(this, 13).invoke(it) }
        viewModel.isLoading.observe(viewLifecycleOwner) { CallbackDispatcher2(this, 9).invoke(it) }
        viewModel.newsResult.observe(viewLifecycleOwner) { CallbackDispatcher(this, 14).invoke(it) }
    }

    override fun loadData() {
        binding?.refreshLayout?.isRefreshing = true
        // The spinner is set here because this path is not started by a pull.
        loadData(true)
    }

    /** The first page again ([refresh]) or the next one. */
    fun loadData(refresh: Boolean) {
        if (refresh) {
            page = 0
            // Page 0 is restored so the request below asks for page 1.
            loadMore.value.start()
        }
        val next = page + 1
        // Launched in lifecycleScope, so it is cancelled with the fragment.
        lifecycleScope.launch { UserCommentVideoListLoader(viewModel, userIdLazy.value, next)() }
    }
}

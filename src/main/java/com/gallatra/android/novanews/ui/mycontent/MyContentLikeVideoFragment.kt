/*
 * Shows the short videos a user liked as a paged list, backed by MyContentLikeViewModel. initView
 * connects the adapter, the loadMore scroll listener, pull-to-refresh and observers of
 * userLikeVideoList, loading and newsDetail. refresh(reset) marks the view model as loading and
 * asks loadUserLikeList for the page after `page`, with true as the last flag. A row tap reaches
 * LikeVideoListener.onClick, which wraps the content in a LikeVideoItem and passes it, with the
 * view, to SwitchFunction1.
 */
package com.gallatra.android.novanews.ui.mycontent

import android.view.View
import androidx.fragment.app.viewModels
import app.action.ResultProvider
import app.action.SwitchFunction0
import app.action.SwitchFunction1
import app.adapter.AsyncTask2
import app.adapter.CommentActions
import app.callbacks.ForwardingCallback
import app.dispatch.CallbackDispatcher2
import app.dispatch.UiActionHandler
import app.mycontent.detail.MyContentLikeViewModel
import app.ui.binding.FragmentLikeVideoBinding
import app.ui.callbacks.ActionDispatcher2
import app.widget.EmptyView
import com.gallatra.android.novanews.network.rsp.UserContent
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment

/**
 * The short videos a user (EX_KEY_USER_ID, 0: the reader) liked, a page at a time; a row opens its
 * video.
 */
class MyContentLikeVideoFragment : BaseBindingFragment<FragmentLikeVideoBinding>() {

    /**
     * viewModels() returns a Lazy, kept as one here and read with .value.
     */
    val mViewModel: Lazy<MyContentLikeViewModel> = viewModels()
    val viewModel: Lazy<MyContentLikeViewModel> get() = mViewModel
    /**
     * The id comes from ResultProvider's result cast to Long, read on the first refresh. Any other
     * type throws there.
     */
    val sourceIdLazy: Lazy<Long> = lazy { ResultProvider(this, 6).invoke() as Long }
    /**
     * Created on the first row tap, from SwitchFunction0's result cast to LikeVideoListener.
     */
    val listener: LikeVideoListener by lazy { SwitchFunction0(this, 10).invoke() as LikeVideoListener }
    val mAdapter: Lazy<CommentActions> = lazy { CommentActions({ view, content, _ -> listener.onClick(view, content) }) }
    val loadingDialog = lazy { LoadingDialogFragment() }
    /**
     * Scroll listener that asks for the following page, with reset false.
     */
    val loadMore = AsyncTask2("MyContentLikeVideoFragment", { refresh(false) })
    var mErrorView: EmptyView? = null
    var page = 0
    var pageChanged = false

    /** A row's tap: its video is loaded and opened. */
    inner class LikeVideoListener {
        /** The tapped row. */
        inner class LikeVideoItem(val content: UserContent?)

        /**
         * Each tap builds a new LikeVideoItem, so no row state is kept between taps.
         */
        fun onClick(view: View, content: UserContent) = SwitchFunction1(6, LikeVideoItem(content), this@MyContentLikeVideoFragment).invoke(view)
    }

    override fun createBinding(): FragmentLikeVideoBinding = FragmentLikeVideoBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        binding.list.adapter = mAdapter.value
        binding.list.addOnScrollListener(loadMore)
        binding.refreshLayout.setOnRefreshListener(ForwardingCallback(this, 0))
        // The same view model instance feeds all three observers below, each tied to
        // viewLifecycleOwner.
        val vm = mViewModel.value
        vm.userLikeVideoList.observe(viewLifecycleOwner) { CallbackDispatcher2(this, 19).invoke(it) }
        vm.loading.observe(viewLifecycleOwner) { UiActionHandler(this, 14).invoke(it) }
        vm.newsDetail.observe(viewLifecycleOwner) { ActionDispatcher2(this, 15).invoke(it) }
    }

    override fun loadData() = refresh(true)

    /** The first page again ([reset]) or the next one. */
    fun refresh(reset: Boolean) {
        if (reset) {
            page = 0
            // The spinner is shown only for a reset; a page turn from scrolling leaves it alone.
            binding?.refreshLayout?.isRefreshing = true
            loadMore.start()
        }
        // The loading flag is set before the request goes out.
        mViewModel.value.isLoading = true
        // The last argument is true here, while the news-likes tab passes false to the same
        // method.
        mViewModel.value.loadUserLikeList(sourceIdLazy.value, page + 1, true)
    }
}

package com.gallatra.android.novanews.ui.mycontent

import androidx.fragment.app.viewModels
import actions.PushNotifyTask
import app.adapter.AsyncTask2
import app.adapter.CommentActions
import app.callback.CallbackAdapter
import app.callbacks.CallbackDispatcher
import app.mycontent.detail.MyContentLikeViewModel
import app.ui.EmptyStateView
import app.ui.binding.ContentBinding
import app.ui.callbacks.ActionHandler
import app.ui.fragmentactions.ContentClickHandler
import app.ui.fragmentactions.FragmentActionHandler
import app.ui.fragmentactions.UiActionFunction
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment

/**
 * What a user (EX_KEY_USER_ID, 0: the reader) liked or reacted to among news, posts and comments,
 * a page at a time; a row opens its news, or a comment's replies.
 */
class MyContentLikeNorFragment : BaseBindingFragment<ContentBinding>() {

    val viewModel: MyContentLikeViewModel by viewModels()
    val userId: Lazy<Any?> = lazy(FragmentActionHandler(this, 6))
    val listLazy: Lazy<CommentActions> = lazy { CommentActions(ContentClickHandler(this, 1), likes = true) }
    val adapterLazy: Lazy<AsyncTask2> = lazy { UiActionFunction(this, 8).invoke() as AsyncTask2 }
    val loadingDialog = lazy { LoadingDialogFragment() }
    var emptyState: EmptyStateView? = null

    /** The page last shown, and whether it changed with the last answer. */
    var lastCount = 0
    var countChanged = false

    fun presenter(): MyContentLikeViewModel = viewModel

    override fun createBinding(): ContentBinding = ContentBinding.inflate(layoutInflater)

    override fun initView() {
        val binding = binding ?: return
        binding.list.adapter = listLazy.value
        binding.list.addOnScrollListener(adapterLazy.value)
        binding.swipeRefresh.setOnRefreshListener(CallbackAdapter(this, 10))
        viewModel.userLikeList.observe(viewLifecycleOwner) { CallbackDispatcher(this, 15).invoke(it) }
        viewModel.loading.observe(viewLifecycleOwner) { ActionHandler(this, 16).invoke(it) }
        viewModel.newsDetail.observe(viewLifecycleOwner) { PushNotifyTask(this, 13).invoke(it) }
    }

    override fun loadData() = reload(true)

    /** The first page again ([refresh]) or the next one. */
    fun reload(refresh: Boolean) {
        if (refresh) {
            lastCount = 0
            binding?.swipeRefresh?.isRefreshing = true
            adapterLazy.value.start()
        }
        viewModel.loadUserLikeList((userId.value as Number).toLong(), lastCount + 1, false)
    }

    fun loadMore() = reload(false)
}

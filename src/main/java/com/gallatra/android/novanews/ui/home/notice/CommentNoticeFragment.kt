package com.gallatra.android.novanews.ui.home.notice

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import actions.PushNotifyTask
import app.action.ClickDispatcher
import app.actions2.CommentNoticeCallback
import app.actions2.NoticeClickHandler
import app.adapter.AsyncTask2
import app.adapter.CommentAdapter
import app.callbacks.ActionCallback
import app.callbacks.ActivityResultHandler2
import app.callbacks.DispatchFunction0
import app.callbacks.ResultCallback
import app.dispatch2.ComponentActionTask
import app.home.NoticeFetchJob
import app.home.NoticeViewModel
import app.notice.FragmentCallback
import app.notice.NoticeHelper
import app.ui.actions.ActionLambda
import app.ui.callbacks.ActionDispatcher
import app.ui.callbacks.ActionHandler
import app.ui.callbacks.CallbackDispatcher
import app.ui.callbacks.UiActionHandler
import app.ui.fragmentactions.FragmentActionHandler
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.AcceptLocalNoticeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.model.NoticeModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import databinding.CommentNoticeBinding
import binding.CommentNoticeBinding as EmptyBinding
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The comment notices (replies and mentions) or, with KEY_IS_CONTENT 1, the notices on the
 * reader's posts: NoticeViewModel's pages, newest first with a line before those already seen,
 * the comment ban and notification tips on top. A notice opens its replies, its comments or its
 * news; its menu mutes or deletes it.
 */
class CommentNoticeFragment : BaseBindingFragment<CommentNoticeBinding>() {

    val viewModel: NoticeViewModel by viewModels()

    /** The view model that opens and deletes the notices (the same one). */
    val newsViewModel: NoticeViewModel get() = viewModel

    /** 1: notices on the reader's posts; 0: comment notices. */
    val noticeType: Int get() = arguments?.getInt("KEY_IS_CONTENT", 0) ?: 0
    val pageType: Int get() = noticeType

    var adapter: CommentAdapter? = null
    val commentAdapter: CommentAdapter? get() = adapter
    var loadMoreHelper: AsyncTask2? = null
    var noticeHelper: NoticeHelper? = null
    val loadingDialogLazy = lazy { LoadingDialogFragment() }

    /** Opens a notice's news (the view model finds it). */
    val eventHandler: CommentNoticeFragment get() = this

    /** The empty view's stub, while the page has its views. */
    val emptyStub: CommentNoticeBinding? get() = binding
    private val emptyView = lazy(FragmentActionHandler(this, 1) as () -> Any?)

    /** A reply opened from a notice; coming back with its comment gone drops the notice. */
    val repliesLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { ResultCallback(this, 2).onActivityResult(it) }

    /** A news' comments opened from a notice; coming back with the news gone drops its notices. */
    val commentLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { ActivityResultHandler2(this, 1).onActivityResult(it) }

    override fun createBinding(): CommentNoticeBinding = CommentNoticeBinding.inflate(layoutInflater)

    override fun initViews() {
        val binding = binding ?: return
        adapter = CommentAdapter(NoticeClickHandler(this, requireActivity())).also { it.onListShown = { refreshEmptyState() } }
        binding.list.adapter = adapter
        loadMoreHelper = AsyncTask2("CommentNotice", DispatchFunction0(this, 1)).also { binding.list.addOnScrollListener(it) }
        binding.refreshLayout.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.c5))
        binding.refreshLayout.setOnRefreshListener(ComponentActionTask(this, 6))
        noticeHelper = NoticeHelper(requireContext(), { UiActionHandler(this, 9)(true) }, "Notice", FragmentCallback(this))
    }

    override fun bindEvents() {
        viewModel.notices.observe(viewLifecycleOwner) { ActionCallback(this, 8).invoke(it) }
        viewModel.loading.observe(viewLifecycleOwner) { ActionDispatcher(this, 8).invoke(it) }
        viewModel.news.observe(viewLifecycleOwner) { CallbackDispatcher(this, 6).invoke(it) }
        viewModel.pairState.observe(viewLifecycleOwner) { ClickDispatcher(this, 5).invoke(it) }
        viewModel.searchState.observe(viewLifecycleOwner) { PushNotifyTask(this, 6).invoke(it) }
        viewModel.flag.observe(viewLifecycleOwner) { ActionLambda(this, 6).invoke(it) }
        val bus = EventBusHolder.getBus()
        bus.observeEvent(this, RefreshUserEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, ActionHandler(this, 6))
        bus.observeEvent(this, AcceptLocalNoticeEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main.immediate, false, CommentNoticeCallback(this, 1))
    }

    override fun loadData() = refresh(true)

    /** Loads the first page again; [showRefreshing] shows the pull-to-refresh spinner meanwhile. */
    fun refresh(showRefreshing: Boolean) {
        binding?.refreshLayout?.isRefreshing = showRefreshing
        loadNotices(true)
    }

    fun reload() = refresh(true)

    fun refreshData() = refresh(false)

    /** Notices shown on the device were accepted: the notification tip goes. */
    fun onLocalNoticeAccepted() = refresh(false)

    /** Asks for the first page ([fromStart]) or the next one, while the server has more. */
    fun loadNotices(fromStart: Boolean) {
        if (fromStart) {
            viewModel.lastLoadedId = 0L
            viewModel.noticeList.clear()
            loadMoreHelper?.start()
        } else if (!viewModel.active) {
            loadMoreHelper?.noMoreData = true
            loadMoreHelper?.isLoading = false
            return
        }
        viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
            NoticeFetchJob(viewModel, noticeType).run()
        }
    }

    fun openNews(objType: Int, newsId: Long) = viewModel.openNotice(objType, newsId)

    /** A page was shown: the empty view shows when no notice is left. */
    fun onDataLoaded() = refreshEmptyState()

    fun onLoadFinished() {
        loadMoreHelper?.noMoreData = !viewModel.active
    }

    fun onListChanged() = refreshEmptyState()

    fun refreshEmptyState() {
        val empty = adapter?.currentList?.none { it is NoticeModel.NoticeItem } ?: true
        if (!empty && !emptyView.isInitialized()) return
        (emptyView.value as EmptyBinding?)?.root?.apply {
            visibility = if (empty) View.VISIBLE else View.GONE
            setOnClickListener { CommentNoticeCallback(this@CommentNoticeFragment, 0)(it) }
        }
    }

    /** A notice was deleted on the server (pairState: its id, done): it leaves the list. */
    fun onActionSuccess(result: Pair<*, *>) {
        val deleted = app.ui.callbacks.CallbackDispatcher3(result, 6)
        val list = adapter?.currentList?.filterNot { deleted(it) as Boolean }?.toMutableList() ?: return
        viewModel.noticeList.removeAll { deleted(it) as Boolean }
        prepareList(list)
        adapter?.submitList(list)
        refreshEmptyState()
    }

    /** Replies to a comment were muted (searchState: done, comment, reply): their notices leave the list. */
    fun removeNotices(result: Triple<*, *, *>) {
        val commentId = result.second as Long
        val gone = { it: NoticeModel -> it is NoticeModel.NoticeItem && it.notice.commentId == commentId }
        val list = adapter?.currentList?.filterNot(gone)?.toMutableList() ?: return
        viewModel.noticeList.removeAll(gone)
        prepareList(list)
        adapter?.submitList(list)
        refreshEmptyState()
    }

    companion object {
        /** Drops a line between new and seen notices that no longer stands between two notices. */
        @JvmStatic
        fun prepareList(list: MutableList<NoticeModel>) {
            val divider = list.indexOfFirst { it is NoticeModel.NoticeDividerItem }
            if (divider == -1) return
            val before = list.subList(0, divider).any { it is NoticeModel.NoticeItem }
            val after = list.subList(divider + 1, list.size).any { it is NoticeModel.NoticeItem }
            if (!before || !after) list.removeAt(divider)
        }

        @JvmStatic
        fun refreshList(list: MutableList<NoticeModel>) = prepareList(list)
    }
}

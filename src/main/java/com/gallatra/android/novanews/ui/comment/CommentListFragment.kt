package com.gallatra.android.novanews.ui.comment

import android.content.Intent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import api.UserServiceHolder
import app.adapter.AsyncTask2
import app.adapter.CommentAdapter2
import app.callbacks.ActionCallback
import app.callbacks.ActionDispatcher
import app.dispatch.CallbackDispatcher2
import app.dispatch.UiActionHandler
import app.model.reaction.ClickAction
import app.network.fetchFlow
import app.network.fetchOnce
import app.ui.binding.CommentListBinding
import app.ui.callbacks.CallbackDispatcher
import app.ui.fragmentactions.FragmentActionHandler
import app.ui.listeners.ReplyCommentViewHolder
import com.amazon.device.ads.n_2
import com.gallatra.android.novanews.core.eventbus.AddCommentEvent
import com.gallatra.android.novanews.core.eventbus.AddReplyEvent
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.CommentLikeChangeEvent
import com.gallatra.android.novanews.core.eventbus.HiddenCommentEvent
import com.gallatra.android.novanews.model.CommentModel
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.FullNewsReq
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.user.UserHomePageActivity
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The comments of one news, newest first, in pages, each a row of CommentAdapter2 and the closing
 * hint after the last page. The news comes in the arguments (CommentListActivity's, DeferredAction 7),
 * or in the video comment sheet's own; a comment the reader posts (AddCommentEvent) is put on top.
 */
class CommentListFragment : BaseBindingFragment<CommentListBinding>() {

    var newsId = -1L
    var objType = 0
    var news: News? = null
    val comments = ArrayList<Comment>()
    var pageToken = ""

    /** The rows; a comment's tap opens its replies, its avatar or name its writer's page. */
    val adapter = CommentAdapter2(ReplyCommentViewHolder.TYPE_DEFAULT) { _, item, action -> onRowClick(item, action) }

    /** Asks for the next page at the list's end (FragmentActionHandler 8). */
    val loadMore by lazy { FragmentActionHandler(this, 8)() as AsyncTask2 }

    val emptyView: View? get() = binding?.emptyView

    override fun createViewBinding() = CommentListBinding.inflate(layoutInflater, null)

    override fun initView() {
        val args = arguments
        val sheetArgs = parentFragment?.arguments
        // In the video's comment sheet, the sheet's news (ResultProvider 11).
        newsId = args?.getLong("extra_key_news_id", -1L) ?: (parentFragment as? com.gallatra.android.novanews.ui.dialog.CommentListBottomDialog)?.let { app.action.ResultProvider(it, 11)() as Long } ?: -1L
        objType = args?.getInt("extra_key_news_obj_type", 0) ?: sheetArgs?.getInt("objType", 0) ?: 0
        val binding = binding!!
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(loadMore)
        binding.refreshLayout.setOnRefreshListener { refresh() }
        binding.inputComment.setOnClickListener {
            startActivity(NewsCommentActivity.createIntent(requireContext(), newsId, objType))
        }
        val bus = EventBusHolder.getBus()
        val owner = viewLifecycleOwner
        bus.observe(owner, AddCommentEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, CallbackDispatcher2(this, 29))
        bus.observe(owner, AddReplyEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, ActionCallback(this, 22))
        bus.observe(owner, HiddenCommentEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, ActionDispatcher(this, 15))
        bus.observe(owner, CommentLikeChangeEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, CallbackDispatcher(this, 19))
        // A writer the reader blocked (NewsFilter.blockUser: a comment's menu, the writer's page): their comments leave the list.
        bus.observe(owner, BlockUserEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false) { event ->
            if (comments.removeAll { it.userId == (event as BlockUserEvent).userId }) showComments()
        }
        // Opened to write a comment: the comment page comes up once, not again when the list is made anew.
        if (args?.getBoolean("extra_key_show_soft_keyboard", false) == true) {
            args.putBoolean("extra_key_show_soft_keyboard", false)
            binding.inputComment.performClick()
        }
    }

    override fun loadData() {
        viewLifecycleOwner.lifecycleScope.launch {
            fetchOnce(fetchFlow(UserServiceHolder) { it.getNewsInfo(FullNewsReq(newsId)) }) { news = it.news }
        }
        refresh()
    }

    /** Loads the first page again. */
    fun refresh() {
        pageToken = ""
        loadMore.reset()
        loadComments()
    }

    /** Loads the page after pageToken; UiActionHandler 21 shows it (null: the load failed). */
    fun loadComments() {
        val map = hashMapOf("news_id" to newsId.toString(), "obj_type" to objType.toString(), "token" to pageToken)
        val show = UiActionHandler(this, 21)
        viewLifecycleOwner.lifecycleScope.launch {
            fetchOnce(fetchFlow(UserServiceHolder) { it.getCommentList(map) }, onError = { show(null) }) { page: PageResponse<Comment> -> show(page) }
        }
    }

    /** A comment the reader posted on this news goes on top of the list, which shows it (n_2 10). */
    fun insertComment(event: AddCommentEvent) {
        if (event.commentInfo.newId != newsId) return
        comments.add(0, event.commentInfo)
        showComments()
        binding?.recyclerView?.post(n_2(this, 10))
    }

    /** A hidden comment leaves the list (a hidden reply changes only its comment's reply count). */
    suspend fun removeHiddenComment(replyId: Long, commentId: Long) = withContext(Dispatchers.Main) {
        if (replyId != 0L) {
            comments.firstOrNull { it.id == commentId }?.let { it.replyCount = (it.replyCount - 1).coerceAtLeast(0) }
        } else {
            comments.removeAll { it.id == commentId }
        }
        showComments()
    }

    /** A comment's like changed elsewhere: its count and state follow. */
    class CommentLikeUpdater(private val event: CommentLikeChangeEvent, private val fragment: CommentListFragment, continuation: Any?) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (event.replyId != 0L) return
            val comment = fragment.comments.firstOrNull { it.id == event.commentId } ?: return
            if ((comment.like == 1) == event.isLike) return
            comment.like = if (event.isLike) 1 else 0
            comment.likeCount += if (event.isLike) 1 else -1
            fragment.showComments()
        }
    }

    companion object {
        fun newInstance() = CommentListFragment()
    }

    private fun showComments() {
        val binding = binding ?: return
        binding.refreshLayout.isRefreshing = false
        val rows = ArrayList<CommentModel>()
        comments.mapTo(rows) { CommentModel.CommentMain(it) }
        if (comments.isNotEmpty() && loadMore.noMoreData) rows.add(CommentModel.CommentNoMoreHint(""))
        adapter.setComments(rows)
        binding.emptyView.visibility = if (comments.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onRowClick(item: Any, action: ClickAction) {
        val comment = item as? Comment ?: return
        when (action) {
            ClickAction.CLICK_COMMENT ->
                startActivity(RepliesListActivity.Launcher.createIntent(requireContext(), objType, newsId, comment.id, 0))
            ClickAction.CLICK_USER -> if (comment.userId > 0L) startActivity(
                Intent(requireContext(), UserHomePageActivity::class.java)
                    .putExtra("EX_KEY_USER_ID", comment.userId).putExtra("EX_KEY_USER_NAME", comment.userName)
            )
            else -> {}
        }
    }

    /** A reply the reader posted to a comment of this list (ActionCallback 22): the comment counts it. */
    class AddReplyCoroutine(val fragment: CommentListFragment, val event: AddReplyEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            val comment = fragment.comments.firstOrNull { it.id == event.replyInfo.commentId } ?: return
            comment.replyCount++
            fragment.showComments()
        }
    }

    /** The comment at [index] brought on screen (ActionDispatcher2 23), at once unless [smooth]; [highlight] marks it no further. */
    fun scrollToComment(index: Int, smooth: Boolean, highlight: Boolean) {
        val list = binding?.recyclerView ?: return
        if (smooth) list.smoothScrollToPosition(index) else list.scrollToPosition(index)
    }

    /** The news whose comments these are, as ScreenEventHandler 27 names it. */
    val targetId: Long get() = newsId
    val targetType: Int get() = objType

    /** A page of comments came back (UiActionHandler 21): the first page replaces the list, a later one adds to it. */
    fun showComments(result: app.comment.ActionResult?) {
        if (result != null) {
            if (pageToken.isEmpty()) comments.clear()
            comments.addAll(result.list)
            pageToken = result.token
            loadMore.noMoreData = !result.hasNext()
        }
        loadMore.isLoading = false
        showComments()
    }

    /**
     * The list's view state, set when the page animates: the news it is on (ScreenEventHandler 27 copies
     * it for the news shown) and the change from its comments to its empty note (g0_2 10 runs it).
     */
    var viewState: ViewState? = null
    val startView: View? get() = binding?.recyclerView
    val endView: View? get() = binding?.emptyView

    /** Fades one view out and the other in. */
    data class ViewState(val targetId: Long = 0L, val targetType: Int = 0) {
        fun transition(from: View?, to: View?, duration: Long) {
            from?.animate()?.alpha(0f)?.setDuration(duration)?.start()
            to?.animate()?.alpha(1f)?.setDuration(duration)?.start()
        }
    }
}

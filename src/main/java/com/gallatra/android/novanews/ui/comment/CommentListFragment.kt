package com.gallatra.android.novanews.ui.comment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import app.ui.binding.CommentListBinding
import com.gallatra.android.novanews.core.eventbus.AddCommentEvent
import com.gallatra.android.novanews.core.eventbus.AddReplyEvent
import com.gallatra.android.novanews.core.eventbus.CommentLikeChangeEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.FullNewsReq
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.ui.BaseBindingFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The comments of one news, newest first, in pages. The news comes from the host's intent
 * (CommentListActivity's extras); a comment the reader posts (AddCommentEvent) is put on top.
 */
class CommentListFragment : BaseBindingFragment<CommentListBinding>() {

    var newsId = -1L
    var objType = 0
    var news: News? = null
    val comments = ArrayList<Comment>()
    var pageToken = ""

    val emptyView: View? get() = binding?.emptyView

    override fun createViewBinding() = CommentListBinding.inflate(layoutInflater, null)

    override fun initView() {
        val intent = requireActivity().intent
        newsId = intent.getLongExtra("extra_key_news_id", -1L)
        objType = intent.getIntExtra("extra_key_news_obj_type", 0)
        binding?.refreshLayout?.setOnRefreshListener { refresh() }
        binding?.inputComment?.setOnClickListener {
            startActivity(NewsCommentActivity.createIntent(requireContext(), newsId, objType))
        }
        EventBusHolder.getBus().observe(
            viewLifecycleOwner, AddCommentEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false
        ) { insertComment(it as AddCommentEvent) }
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
        loadComments()
    }

    /** Loads the page after pageToken; the first page replaces what is shown. */
    fun loadComments() {
        val map = hashMapOf("news_id" to newsId.toString(), "obj_type" to objType.toString(), "token" to pageToken)
        val firstPage = pageToken.isEmpty()
        viewLifecycleOwner.lifecycleScope.launch {
            fetchOnce(fetchFlow(UserServiceHolder) { it.getCommentList(map) }, onError = { showComments() }) { page: PageResponse<Comment> ->
                if (firstPage) comments.clear()
                comments.addAll(page.list)
                pageToken = page.token
                showComments()
            }
        }
    }

    /** A comment the reader posted on this news goes on top of the list. */
    fun insertComment(event: AddCommentEvent) {
        if (event.commentInfo.newId != newsId) return
        comments.add(0, event.commentInfo)
        showComments()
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
        binding.commentLayout.removeAllViews()
        comments.forEach { comment ->
            binding.commentLayout.addView(TextView(requireContext()).apply {
                text = if (comment.hasUserName()) "${comment.userName}: ${comment.content}" else comment.content
                setPadding(0, 0, 0, (resources.displayMetrics.density * 12).toInt())
            })
        }
        binding.emptyView.visibility = if (comments.isEmpty()) View.VISIBLE else View.GONE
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
        val row = binding?.commentLayout?.getChildAt(index) ?: return
        row.requestRectangleOnScreen(android.graphics.Rect(0, 0, row.width, row.height), !smooth)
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
        }
        showComments()
    }

    /**
     * The list's view state, set when the page animates: the news it is on (ScreenEventHandler 27 copies
     * it for the news shown) and the change from its comments to its empty note (g0_2 10 runs it).
     */
    var viewState: ViewState? = null
    val startView: View? get() = binding?.commentLayout
    val endView: View? get() = binding?.emptyView

    /** Fades one view out and the other in. */
    data class ViewState(val targetId: Long = 0L, val targetType: Int = 0) {
        fun transition(from: View?, to: View?, duration: Long) {
            from?.animate()?.alpha(0f)?.setDuration(duration)?.start()
            to?.animate()?.alpha(1f)?.setDuration(duration)?.start()
        }
    }
}

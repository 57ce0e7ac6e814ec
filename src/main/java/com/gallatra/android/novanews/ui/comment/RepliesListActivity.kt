package com.gallatra.android.novanews.ui.comment

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.adapter.CommentAdapter2
import app.cardnews.CardNewsActionHandler
import app.comment.like.RepliesListModel
import app.comment.like.ReplyListFetch
import app.model.reaction.DialogQueueActivity
import app.ui.binding.RepliesBinding
import app.ui.callbacks.ActionDispatcher2
import app.ui.listeners.ReplyCommentViewHolder
import app.util2.ViewUtils
import com.gallatra.android.novanews.core.eventbus.AddReplyEvent
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.CommentLikeChangeEvent
import com.gallatra.android.novanews.core.eventbus.DelCommentEvent
import com.gallatra.android.novanews.core.eventbus.HiddenCommentEvent
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import com.gallatra.android.novanews.network.rsp.comment.ReplyList
import com.gallatra.android.novanews.model.CommentModel
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One comment and its replies, a page at a time (ReplyListFetch); a reply the reader posts to it
 * (AddReplyEvent) goes on top. The replies are rows of CommentAdapter2, whose taps CardNewsActionHandler 1
 * takes; the comment's arrow expands and folds its text (ActionDispatcher2 25). It has its own top bar.
 */
class RepliesListActivity : DialogQueueActivity<RepliesBinding>() {

    val model: RepliesListModel by viewModels()
    var objType = 0
    var newsId = 0L
    val objId get() = newsId
    var commentId = 0L
    var fromPage = 0
    var parentComment: Comment? = null
    /** The reply or comment whose menu is open, that the menu's actions act on. */
    var selectedReply: ReplyComment? = null
    val selectedComment: Comment? get() = parentComment
    val currentComment get() = parentComment
    var page = 1
    var nextPage = 0
    val replies = ArrayList<ReplyComment>()
    val commentAdapter = CommentAdapter2(ReplyCommentViewHolder.TYPE_DEFAULT, CardNewsActionHandler(this, 1))

    override fun hasToolbar() = false

    override fun createBinding(contentContainer: ViewGroup?) = RepliesBinding.inflate(layoutInflater)

    override fun init() {
        objType = intent.getIntExtra(Launcher.EXTRA_OBJ_TYPE, 0)
        newsId = intent.getLongExtra(Launcher.EXTRA_NEWS_ID, 0L)
        commentId = intent.getLongExtra(Launcher.EXTRA_COMMENT_ID, 0L)
        fromPage = app.callbacks.DispatchFunction0(this, 5)() as Int
    }

    override fun bindViews() {
        binding.ivBack.setOnClickListener { finish() }
        binding.rvList.adapter = commentAdapter
        ViewUtils.onClick(binding.arrowImage, ActionDispatcher2(binding, 25))
        binding.swipeRefresh.setOnRefreshListener(app.dispatch2.CallbackAdapter(this, 0))
        binding.rvList.addOnScrollListener(loadMore)
        // The comment's own taps: the text answers it (LambdaDispatcher 25), the like likes it (ActionDispatcher 16), the more button opens its menu (ClickDispatcher 16).
        ViewUtils.onClick(binding.tvContent, app.ui.callbacks.LambdaDispatcher(this, 25))
        ViewUtils.onClick(binding.likeButton, app.ui.callbacks.ActionDispatcher(this, 16))
        ViewUtils.onClick(binding.moreButton, app.action.ClickDispatcher(this, 16))
        model.replyLiveData.observe(this) { showReplies(it) }
        EventBusHolder.getBus().observe(this, AddReplyEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, actions.PushNotifyTask(this, 19))
        // The comment menu's choice on a reply (CommentMenuDialog's result) is acted on (CommentMenuHandler).
        supportFragmentManager.setFragmentResultListener("comment_menu_dialog", this, app.callback.CommentMenuHandler(this, 0))
        // A reply deleted through its menu (DelCommentDialog) leaves the list (CallbackDispatcher2 17).
        EventBusHolder.getBus().observe(this, DelCommentEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, app.ui.callbacks.CallbackDispatcher2(this, 17))
        // A like (ActionDispatcher2 16), a hidden comment or reply (ActionHandler 24) and a blocked user (CallbackDispatcher 18), from here or elsewhere.
        EventBusHolder.getBus().observe(this, CommentLikeChangeEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, app.callbacks.ActionDispatcher2(this, 16))
        EventBusHolder.getBus().observe(this, HiddenCommentEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, app.ui.callbacks.ActionHandler(this, 24))
        EventBusHolder.getBus().observe(this, BlockUserEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, app.callbacks.CallbackDispatcher(this, 18))
        loadReplies(true)
    }

    /** Loads the first page again, or the next page while there is one. */
    fun loadReplies(refresh: Boolean) {
        if (!refresh && nextPage <= page) return
        page = if (refresh) 1 else nextPage
        binding.swipeRefresh.isRefreshing = refresh
        lifecycleScope.launch { ReplyListFetch(page, model, newsId, commentId, objType, fromPage == 1).invoke() }
    }

    /** A page of replies: the first one also brings the comment; null is a failed load. */
    private fun showReplies(replyList: ReplyList?) {
        binding.swipeRefresh.isRefreshing = false
        loadMore.isLoading = false
        if (replyList == null) { if (page > 1) page--; return }
        if (page == 1) {
            replies.clear()
            parentComment = replyList.comment
            binding.tvName.text = replyList.comment.userName
            binding.tvContent.text = replyList.comment.content
            showCommentLike()
        }
        replies.addAll(replyList.list)
        nextPage = replyList.nextPageNo
        loadMore.noMoreData = nextPage <= page
        showRows()
    }

    /** The next page at the list's end (SwitchFunction0 12). */
    val loadMore by lazy { app.action.SwitchFunction0(this, 12)() as app.adapter.AsyncTask2 }

    /** The comment's like as it stands, its animation done. */
    fun showCommentLike() {
        binding.animLike.visibility = android.view.View.GONE
        binding.likeButton.isEnabled = true
        binding.likeButton.setImageResource(if (parentComment?.isLike == true) com.gallatra.android.novanews.R.drawable.ic_fabulous_selector else com.gallatra.android.novanews.R.drawable.ic_fabulous_normal)
    }

    /** The replies, and after the last page the closing hint. */
    fun showRows() {
        val rows = ArrayList<CommentModel>()
        replies.mapTo(rows) { CommentModel.CommentSecondary(it) }
        if (replies.isNotEmpty() && nextPage <= page) rows.add(CommentModel.CommentNoMoreHint(""))
        commentAdapter.setComments(rows)
    }

    // What the reply rows' taps use (CardNewsActionHandler 1)

    /** The reply whose menu is open. */
    var pendingComment: ReplyComment?
        get() = selectedReply
        set(value) { selectedReply = value }

    /** The page a user's home page is opened from. */
    val eventStr get() = "RepliesList"

    /** The reply input of the page: a tap on a comment or a reply answers it. */
    val commentState: RepliesListActivity get() = this

    /** Answers the comment [commentId] (and the reply [referId] in it) of the news [objId] on the comment page. */
    fun setReplyTarget(objType: Int, objId: Long, commentId: Long, content: String?, userName: String?, userId: Long, referId: Long = 0L) =
        startActivity(NewsCommentActivity.createIntent(this, objId, objType, commentId, referId))

    /** A reply deleted by its writer leaves the list. */
    class DeleteReplyTask(private val event: DelCommentEvent, private val activity: RepliesListActivity, continuation: Any?) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (event.commentId == activity.commentId && event.replyId == 0L) return activity.finish()
            if (activity.replies.removeAll { it.id == event.replyId }) activity.showRows()
        }
    }

    /** A reply hidden by the reader leaves the list; a hidden comment closes its replies. */
    class RepliesCoroutine(private val event: HiddenCommentEvent, private val activity: RepliesListActivity, continuation: Any?) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (event.commentId == activity.commentId && event.replyId == 0L) return activity.finish()
            if (activity.replies.removeAll { it.id == event.replyId }) activity.showRows()
        }
    }

    /** After a block the replies load again, so that what the blocked user wrote is gone. */
    class BlockUserCoroutine(private val activity: RepliesListActivity, continuation: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = activity.loadReplies(true)
    }

    object Launcher {
        const val EXTRA_OBJ_TYPE = "extra_key_news_obj_type"
        const val EXTRA_NEWS_ID = "extra_key_news_id"
        const val EXTRA_COMMENT_ID = "extra_key_comment_id"
        const val EXTRA_FROM = "extra_key_from"

        /** The replies page of a comment; from is where it is opened from (1: a notice). */
        fun createIntent(context: Context, objType: Int, newsId: Long, commentId: Long, from: Int): Intent =
            Intent(context, RepliesListActivity::class.java)
                .putExtra(EXTRA_OBJ_TYPE, objType)
                .putExtra(EXTRA_NEWS_ID, newsId)
                .putExtra(EXTRA_COMMENT_ID, commentId)
                .putExtra(EXTRA_FROM, from)
    }

    /** The reader blocked a user (CallbackDispatcher 18): that user's replies leave the page. */
    class BlockUserTask(val activity: RepliesListActivity, val event: BlockUserEvent, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (activity.replies.removeAll { it.userId == event.userId }) activity.showRows()
        }
    }

    /** A reply of this page was liked or unliked elsewhere (ActionDispatcher2 16): its like and count follow. */
    class CommentLikeChangeTask(val event: CommentLikeChangeEvent, val activity: RepliesListActivity, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (event.replyId == 0L && event.commentId == activity.commentId) return activity.parentComment?.let { comment ->
                if (comment.isLike != event.isLike) comment.likeCount += if (event.isLike) 1 else -1
                comment.like = if (event.isLike) 1 else 0
                activity.showCommentLike()
            } ?: Unit
            val reply = activity.replies.firstOrNull { it.id == event.replyId && it.commentId == event.commentId } ?: return
            val like = if (event.isLike) 1 else 0
            if (reply.like == like) return
            reply.like = like
            reply.likeCount += if (event.isLike) 1 else -1
            activity.commentAdapter.notifyItemChanged(activity.replies.indexOf(reply))
        }
    }

    /** The comment's news as the delete dialog takes it (ClickDispatcher 16): known by its id and kind; none without an id. */
    val news: com.gallatra.android.novanews.model.News?
        get() = if (newsId == 0L) null else com.gallatra.android.novanews.model.News().apply { setNewsId(newsId); setObjType(objType) }

    /** The kind of item the comment is on, under the name ClickDispatcher 16 reads. */
    val sourceType: Int get() = objType

    // What the comment's like and reply taps use (ActionDispatcher 16, LambdaDispatcher 25)

    /** The comment whose replies these are. */
    val comment: Comment? get() = parentComment

    /** The like's object type, as CommentLikeHelper sends it (obj_type). */
    val source: Int get() = objType

    /** The page's reply input: a tap on the comment answers it on the comment page. */
    val commentInputHelper: RepliesListActivity get() = this

    fun showInput(newsId: Long, commentId: Long, from: Int, content: String?, userName: String?, userId: Long) =
        setReplyTarget(objType, newsId, commentId, content, userName, userId)

    /** The replies as comment rows, as a reply pushed from elsewhere adds itself under the comment (PushNotifyTask 19). */
    val repliesAdapter = RepliesRows(this)

    class RepliesRows(private val activity: RepliesListActivity) {
        /** Row 0 is the comment; each row after it is a reply. */
        val items: MutableList<CommentModel> = object : AbstractMutableList<CommentModel>() {
            override val size get() = activity.replies.size + 1
            override fun get(index: Int): CommentModel =
                if (index == 0) activity.parentComment?.let { CommentModel.CommentMain(it) } ?: CommentModel.CommentNoMoreHint("") else CommentModel.CommentSecondary(activity.replies[index - 1])
            override fun set(index: Int, element: CommentModel): CommentModel = get(index).also { activity.replies[index - 1] = (element as CommentModel.CommentSecondary).comment }
            override fun add(index: Int, element: CommentModel) = activity.replies.add(index - 1, (element as CommentModel.CommentSecondary).comment)
            override fun removeAt(index: Int): CommentModel = CommentModel.CommentSecondary(activity.replies.removeAt(index - 1))
        }

        fun notifyDataSetChanged() = activity.showRows()
    }

    // The class's load marker as ViewProvider 4 and ResultProvider 7 read it
    companion object {
        @JvmField
        val CLASS_INIT = 0
    }
}

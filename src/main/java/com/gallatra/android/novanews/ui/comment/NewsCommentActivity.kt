package com.gallatra.android.novanews.ui.comment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import app.comment.like.addReplyCoroutine
import api.UserServiceHolder
import app.util2.ViewUtils
import app.ui.callbacks.ActionDispatcher2
import app.ui.listeners.ActionRouter
import app.ui.listeners.ClickRouter
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.AgreementBinding
import com.gallatra.android.novanews.core.eventbus.AddCommentEvent
import com.gallatra.android.novanews.core.eventbus.AddReplyEvent
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.tencent.mmkv.MMKV
import eventbus.EventBus
import kotlinx.coroutines.launch
import request.collectAll
import java.util.UUID

/**
 * Where the reader writes a comment on a news (or a reply to a comment) and sends it to the
 * backend. A sent comment goes to the open comment lists as an AddCommentEvent.
 */
class NewsCommentActivity : BaseActivity<AgreementBinding>() {

    var newsId = 0L
    var commentId = 0L
    var referId = 0L
    var replyCommentId = -1L
    var commentObjType = 0
    var showLocation = false
    var news: News? = null
    var loadingDialog: DialogFragment? = null

    override fun createBinding(contentContainer: ViewGroup?) = AgreementBinding.inflate(layoutInflater, contentContainer)

    override fun init() {
        newsId = intent.getLongExtra(EXTRA_NEWS_ID, 0L)
        commentId = intent.getLongExtra(EXTRA_COMMENT_ID, 0L)
        referId = intent.getLongExtra(EXTRA_REFER_ID, 0L)
        commentObjType = intent.getIntExtra(EXTRA_OBJ_TYPE, 0)
        // A failed read counts as not showing the location.
        showLocation = try {
            MMKV.defaultMMKV().decodeBool("last_add_comment_is_show_location", false)
        } catch (e: Exception) {
            false
        }
        sharePostMode = try {
            MMKV.defaultMMKV().decodeBool("last_add_comment_is_share_post", false)
        } catch (e: Exception) {
            false
        }
    }

    override fun bindViews() {
        // A reader who has not agreed to the community guidelines is asked first (ViewClickAction 3).
        ViewUtils.onClick(binding.tvSend, app.ui.listeners.ViewClickAction(3, this, binding))
        ViewUtils.onClick(binding.sharePost, ActionDispatcher2(this, 24))
        ViewUtils.onClick(binding.collapsedView, ClickRouter(5, this, binding))
        ViewUtils.onClick(binding.expandedView, ActionRouter(6, this, binding))
        binding.sharePost.isChecked = sharePostMode
    }

    /** The comment field takes the focus and the keyboard. */
    fun focusInput(editText: EditText) {
        editText.requestFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Sends what was written, as a reply when the page answers a comment (addReplyCoroutine); blank text is not sent. */
    fun send() {
        val content = binding.etComment.text.toString().trim()
        if (content.isEmpty()) return
        lifecycleScope.launch { if (commentId != 0L) addReplyCoroutine(content) else addComment(content) }
    }

    /** Posts a comment on the news; a failed request, an error answer or no data is a failure. */
    suspend fun addComment(content: String) {
        val map = HashMap<String, String>()
        map["obj_type"] = commentObjType.toString()
        map["news_id"] = newsId.toString()
        map["content"] = content
        map["show_location"] = if (showLocation) "1" else "0"
        map["is_anonymous"] = "0"
        // Each send gets a fresh client_id, so a retry never reuses one.
        map["client_id"] = UUID.randomUUID().toString()
        val result = collectAll(UserServiceHolder) { it.addComment(map) }
        val response = result.response
        val comment = response?.data?.comment
        if (result.error != null || response == null || !response.isSuccess() || comment == null) {
            onCommonFailed(this)
            return
        }
        EventBus.postEvent(AddCommentEvent(comment))
        app.task.updateTaskItem(app.task.ActionType.COMMENT, comment.id)
        loadingDialog?.dismissAllowingStateLoss()
        ViewUtils.showToast(StringRes.App_Comment_Success)
        finish()
    }

    companion object {
        const val EXTRA_NEWS_ID = "extra_key_news_id"
        const val EXTRA_OBJ_TYPE = "extra_key_news_obj_type"
        const val EXTRA_COMMENT_ID = "extra_key_comment_id"
        const val EXTRA_REFER_ID = "extra_key_refer_id"

        /** Opens the page for a comment on a news, or with commentId for a reply to that comment. */
        fun createIntent(context: Context, newsId: Long, objType: Int, commentId: Long = 0L, referId: Long = 0L) =
            Intent(context, NewsCommentActivity::class.java).apply {
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(EXTRA_NEWS_ID, newsId)
                putExtra(EXTRA_OBJ_TYPE, objType)
                putExtra(EXTRA_COMMENT_ID, commentId)
                putExtra(EXTRA_REFER_ID, referId)
            }

        /** Whether the sent comment is the reader's own content as well (a comment on a post), with its post-success tip. */
        fun shouldPostUserContent(activity: NewsCommentActivity) = activity.news?.objType == ObjTypeEnum.Post.type

        /** The send failed: the page stays open with its text, and says so. */
        fun onCommonFailed(activity: NewsCommentActivity) = activity.runOnUiThread {
            activity.loadingDialog?.dismissAllowingStateLoss()
            ViewUtils.showToast(StringRes.App_Comment_Failed)
        }

        /** A reply as the reader wrote it, for when the backend hands none back. */
        fun buildLocalReply(activity: NewsCommentActivity, content: String) = ReplyComment(
            activity.replyCommentId, activity.newsId, activity.commentId, activity.referId, "", 0L, "", content, 1,
            "", "", 0, 0, if (activity.showLocation) 1 else 0, "", System.currentTimeMillis(), 0, 0L
        )

        /**
         * The reply was sent: its key and time are kept, so that the same reply within five minutes
         * is not sent again, and it goes to the open reply lists as an AddReplyEvent.
         */
        fun onReplySuccess(activity: NewsCommentActivity, key: String, reply: ReplyComment) {
            try {
                MMKV.defaultMMKV().encode("last_news_add_reply_content", key)
                MMKV.defaultMMKV().encode("last_news_add_reply_time", System.currentTimeMillis())
            } catch (e: Exception) {
                e.toString()
            }
            EventBus.postEvent(AddReplyEvent(reply))
            activity.runOnUiThread {
                activity.loadingDialog?.dismissAllowingStateLoss()
                ViewUtils.showToast(StringRes.App_Comment_Success)
                activity.finish()
            }
        }

        /** The location switch changed (UiActionHandler 22): the page's views are bound again. */
        fun reloadComments(activity: NewsCommentActivity) = activity.bindViews()
    }

    /** Whether the comment is shared as a post too (ActionDispatcher2 24 flips it); kept for the next comment, as the location choice is. */
    var sharePostMode = false

    fun refreshShare() {
        binding.sharePost.isChecked = sharePostMode
        try {
            MMKV.defaultMMKV().encode("last_add_comment_is_share_post", sharePostMode)
        } catch (e: Exception) {
            e.toString()
        }
    }

    /** The reader agreed to the guidelines (ViewClickAction 3): what was written goes out. */
    suspend fun postCommentAfterAgree(binding: AgreementBinding) = withContext(Dispatchers.Main) { send() }
}

/*
 * Sends one reply like or unlike through likeReply and, if the response has data, posts
 * UpLoadReplyLikeSuccess with that data's id. UpdateReplyLikeStatusBlock runs it on
 * Dispatchers.IO.
 */
package app.comment.like

import request.collectAll

import api.UserServiceHolder
import eventbus.EventBus
import com.gallatra.android.novanews.core.eventbus.UpLoadReplyLikeSuccess
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import java.util.HashMap
import java.util.UUID

class ReplyLikeSuspendBlock(
    val type: Int,
    val replyComment: ReplyComment,
    val like: Boolean
) {
    suspend operator fun invoke() {
        val paramsMap = HashMap<String, String>()
        paramsMap["obj_type"] = type.toString()
        paramsMap["news_id"] = replyComment.newId.toString()
        // The comment_id here is the reply's parent commentId, while reply_id below carries the
        // reply's own id.
        paramsMap["comment_id"] = replyComment.commentId.toString()
        paramsMap["reply_id"] = replyComment.id.toString()
        // This uses the same inverse as for comments: a like sends cancel "0" and an unlike sends
        // "1".
        paramsMap["cancel"] = if (like) "0" else "1"
        paramsMap["client_id"] = UUID.randomUUID().toString()

        val result = collectAll(UserServiceHolder) { it.likeReply(paramsMap) }
        // A null body or null data posts nothing.
        val block2 = result.response?.data
        if (block2 != null) {
            val likeSuccess = UpLoadReplyLikeSuccess(block2.id)
            EventBus.postEvent(likeSuccess)
        }
    }
}

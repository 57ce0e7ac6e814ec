/*
 * Sends one comment like or unlike to the server through likeComment and, when the response
 * carries data, posts UpLoadCommentLikeSuccess with that data's id. UpdateCommentLikeStatusBlock
 * runs it inside withContext(Dispatchers.IO).
 */
package app.comment.like

import request.collectAll

import api.UserServiceHolder
import eventbus.EventBus
import com.gallatra.android.novanews.core.eventbus.UpLoadCommentLikeSuccess
import com.gallatra.android.novanews.network.rsp.comment.Comment
import java.util.HashMap
import java.util.UUID

class CommentLikeSuspendBlock(
    val type: Int,
    val comment: Comment,
    val like: Boolean
) {
    suspend operator fun invoke() {
        val paramsMap = HashMap<String, String>()
        paramsMap["obj_type"] = type.toString()
        paramsMap["news_id"] = comment.newId.toString()
        paramsMap["comment_id"] = comment.id.toString()
        // The cancel value is the inverse of like: a like sends "0" and an unlike sends "1".
        paramsMap["cancel"] = if (like) "0" else "1"
        // A new random client_id is made on every invoke, so no two calls share one.
        paramsMap["client_id"] = UUID.randomUUID().toString()

        val result = collectAll(UserServiceHolder) { it.likeComment(paramsMap) }
        // A null body or null data posts nothing.
        val block2 = result.response?.data
        if (block2 != null) {
            val likeSuccess = UpLoadCommentLikeSuccess(block2.id)
            EventBus.postEvent(likeSuccess)
        }
    }
}

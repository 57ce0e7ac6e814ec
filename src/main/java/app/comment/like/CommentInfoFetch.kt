/*
 * Loads one comment and its replies for a given reply id, then publishes them through the shared
 * model. Stored hide and like flags are merged into the model's id sets first, so the network
 * result can be marked with them. The reply list is then filtered and posted to replyLiveData, or
 * null is posted if the request fails.
 */
package app.comment.like

import request.collectAll

import app.util2.NewsFilter
import api.UserServiceHolder
import app.ui.callbacks.CallbackDispatcher3
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.comment.ReplyList

class CommentInfoFetch(
    private val model: RepliesListModel,
    private val newsId: Long,
    private val commentId: Long,
    private val objType: Int,
    private val replyId: Long,
    private val commentType: Int
) {
    suspend fun invoke() {

        val replys = model.db.getDownloadDao().deleteRepliesByNewsId(newsId, commentId)
        // Ids only accumulate here, and adding an id already in the set changes nothing.
        val hideIds = replys.filter { it.isHide }.map { it.replyId }
        model.hiddenIds += hideIds

        val likeIds = replys.filter { it.isLike }.map { it.replyId }
        model.likedIds += likeIds

        val params = HashMap<String, Any>().apply {
            put("obj_type", objType)
            put("news_id", newsId)
            put("comment_id", commentId)
            put("reply_id", replyId)
            put("comment_type", commentType)
        }

        val result =
            collectAll(UserServiceHolder) { it.getCommentInfo(params) }

        val netRsp = result.response as BaseResponse<ReplyList>?
        val error = result.error

        model.replyLiveData.postValue(
            if (error == null && netRsp != null) {
                if (netRsp.code == 0 && netRsp.data != null) {
                    netRsp.data!!.apply {
                        list = list.filter { !NewsFilter.isBlockedUser(it.userId) }.toMutableList()
                            .apply {
                                // Replies from blocked users are dropped first, then any reply for
                                // which the dispatcher call returns true.
                                removeIf { CallbackDispatcher3(model, 20)(it) as Boolean }
                            }
                        for (reply in list) {
                            if (reply.id in model.likedIds) reply.like = 1
                        }
                        // Id 0 in likedIds is checked for the top comment, so liked ids {0, 42}
                        // give comment.like = 1.
                        comment.like = if (model.likedIds.contains(0L)) 1 else 0
                    }
                } else {
                    null
                }
            } else {
                null
            }
        )
    }
}

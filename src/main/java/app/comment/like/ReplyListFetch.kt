/*
 * Loads one page of replies to a comment and posts it to the shared model's replyLiveData. Only
 * page 1 merges stored hide and like flags into the model. Later pages rely on the ids gathered
 * earlier staying in the model's sets.
 */
package app.comment.like

import request.collectAll

import app.util2.NewsFilter
import api.UserServiceHolder
import app.callbacks.CallbackDispatcher
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.comment.ReplyList

class ReplyListFetch(
    private val page: Int,
    private val model: RepliesListModel,
    private val newsId: Long,
    private val commentId: Long,
    private val objType: Int,
    private val fromRemind: Boolean
) {
    suspend fun invoke() {
        // Locally stored hide/like state is restored only when loading the first page
        if (page == 1) {
            val replys = model.db.getDownloadDao().deleteRepliesByNewsId(newsId, commentId)
            val hideIds = replys.filter { it.isHide }.map { it.replyId }
            model.hiddenIds += hideIds

            val likeIds = replys.filter { it.isLike }.map { it.replyId }
            model.likedIds += likeIds

        }

        // Unlike the single-comment request, every value here is sent as a string.
        val params = HashMap<String, String>().apply {
            put("obj_type", objType.toString())
            put("news_id", newsId.toString())
            put("comment_id", commentId.toString())
            put("page_no", page.toString())

            put("from_remind", if (fromRemind) "1" else "0")

        }

        val result =
            collectAll(UserServiceHolder) { it.getReplyList(params) }

        val netRsp = result.response as BaseResponse<ReplyList>?
        val error = result.error

        // An error, a missing response, a non-zero code or null data all post null, which
        // observers must handle.
        model.replyLiveData.postValue(
            if (error == null && netRsp != null) {
                if (netRsp.code == 0 && netRsp.data != null) {
                    netRsp.data!!.apply {
                        list = list.filter { !NewsFilter.isBlockedUser(it.userId) }.toMutableList()
                            .apply {
                                removeIf { CallbackDispatcher(model, 19)(it) as Boolean }
                            }
                        for (reply in list) {
                            // A reply liked locally shows as liked even if the server says
                            // otherwise, and a like from the server is never cleared here.
                            if (reply.id in model.likedIds) reply.like = 1
                        }
                        // Only page 1 updates the top comment's like flag, so for page 2 the
                        // comment object is passed on as the server sent it.
                        if (page == 1) comment.like = if (model.likedIds.contains(0L)) 1 else 0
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

/*
 * Builds string form parameters for deleting a comment from the dialog's object type and its news,
 * comment and reply ids, then sends them through the user service and wraps the reply in an
 * ApiResult.
 */
package app.ui.action

import api.UserServiceHolder
import request.collectAll
import result.ApiResult
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.ui.dialog.DelCommentDialog

internal suspend fun DelCommentDialog.delCommentRequest(): ApiResult<BaseResponse<String>> {
    val ws = HashMap<String, String>()
    ws["obj_type"] = objType.toString()
    ws["news_id"] = news.newsId.toString()
    ws["comment_id"] = commentId.toString()
    ws["reply_id"] = replyId.toString()

    return UserServiceHolder.instance.collectAll {
        it.delCommentRequestSender(
            ws)
    }
}

/*
 * Sends a reply to a news comment, or closes at once when the same reply was sent in the last five
 * minutes. The duplicate check reads the last reply key and time from the default MMKV store. Ids
 * equal to 10000 skip the network and go straight to onReplySuccess. Otherwise a form map is
 * posted through collectAll, and the result leads to onCommonFailed, onReplySuccess or a
 * BannedTipDialog.
 */
package app.comment.like

import app.util2.ViewUtils
import android.os.Bundle
import api.UserCenter
import api.UserServiceHolder
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.comment.AddReply
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import com.gallatra.android.novanews.ui.dialog.BannedTipDialog
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.daysUntilExpiry
import request.collectAll
import result.ApiResult
import java.util.UUID
import java.util.concurrent.TimeUnit

suspend fun NewsCommentActivity.addReplyCoroutine(content: String) {
    // Joins the ids and text with commas, so newsId 5, commentId 7, referId 0 and content "hi"
    // give "5,7,0,hi"; the key always holds three commas and never equals an empty string.
    val key = "${newsId},${commentId},${referId},$content"
    var lastContent: String

    try {
        // A failed read falls back to an empty string, which never matches the key, so the reply
        // is not treated as a duplicate.
        lastContent = MMKV.defaultMMKV().decodeString("last_news_add_reply_content") ?: ""
    } catch (exception: Exception) {
        exception.toString()
        lastContent = ""
    }

    var lastTime: Long

    try {
        // A failed read gives 0, which puts the elapsed time far above the 300000 ms window, so
        // the duplicate branch is skipped.
        lastTime = MMKV.defaultMMKV().decodeLong("last_news_add_reply_time")
    } catch (exception: Exception) {
        exception.toString()
        lastTime = 0L
    }

    // The same reply within five minutes is treated as already sent
    if (System.currentTimeMillis() - lastTime <= TimeUnit.MINUTES
            .toMillis(5) && key == lastContent
    ) {
        // The toast, dialog dismissal and finish touch the UI, so they run on the main dispatcher.
        withContext(Dispatchers.Main) {
            ViewUtils.showToast(StringRes.App_Comment_Success)
            loadingDialog?.dismissAllowingStateLoss()
            finish()
        }
        return
    }
    val response: ApiResult<BaseResponse<AddReply>>
    var commentInfo: ReplyComment
    // For the id 10000 no request is made; the reply is only built locally
    if (commentId == 10000L || referId == 10000L) {
        commentInfo = NewsCommentActivity.buildLocalReply(this@addReplyCoroutine, content)
        NewsCommentActivity.onReplySuccess(
            this@addReplyCoroutine,
            key,
            commentInfo
        )
    } else {
        val map: HashMap<String, String> = HashMap()
        map["obj_type"] = commentObjType.toString()
        map["news_id"] = newsId.toString()
        map["comment_id"] = commentId.toString()
        map["refer_id"] = referId.toString()
        map["content"] = content
        // With location on, lat and lon are added only when a current user exists; otherwise
        // show_location is "1" with no coordinates.
        if (showLocation) {
            map["show_location"] = 1.toString()
            val currentUser = UserCenter.getCurrentUser()
            if (currentUser != null) {
                map["lat"] = currentUser.lat
                map["lon"] = currentUser.lon
            }
        } else {
            map["show_location"] = 0.toString()
        }
        map["is_anonymous"] = "0"
        // Each call makes a fresh random UUID, so every request carries its own client_id.
        map["client_id"] = UUID.randomUUID().toString()
        response = collectAll(UserServiceHolder) { it.replyToComment(map) }

        val baseResponse = response.response
        val data = baseResponse?.data
        // Any request error, missing body, nonzero code or missing data counts as a failure.
        if (response.error != null || baseResponse == null || baseResponse.code != 0 || data == null) {
            NewsCommentActivity.onCommonFailed(this@addReplyCoroutine)
        } else {
            if (daysUntilExpiry(data.blackType, data.blackEndTime) == 0) {
                val comment = data.reply
                // When the server sends no reply, replyCommentId becomes -1 and a locally built
                // reply is passed on.
                replyCommentId = comment?.commentId ?: -1
                commentInfo = comment ?: NewsCommentActivity.buildLocalReply(
                    this@addReplyCoroutine,
                    content
                )

                NewsCommentActivity.onReplySuccess(
                    this@addReplyCoroutine,
                    key,
                    commentInfo
                )
            } else {
                // Any daysUntilExpiry result other than 0 shows the banned dialog; a missing
                // blackType or blackEndTime is passed as 0.
                withContext(Dispatchers.Main) {
                    loadingDialog?.dismissAllowingStateLoss()
                    val blackType = data.blackType
                    val blackEndTime = data.blackEndTime
                    val bannedTipDialog: BannedTipDialog = BannedTipDialog()
                    val bundle = Bundle()
                    bundle.putString("from", "Comment_Pop")
                    bundle.putInt("blackType", blackType ?: 0)
                    bundle.putLong("blackEndTime", blackEndTime ?: 0L)
                    bannedTipDialog.arguments = bundle
                    bannedTipDialog.showDialog(supportFragmentManager)
                }
            }
        }
    }
}

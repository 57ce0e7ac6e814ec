/*
 * Sends a comment or content notification setting to the server and reports the outcome through
 * NoticeViewModel. Invoking it raises loading, picks the request by objType, runs it on
 * Dispatchers.IO, clears loading, and posts a Triple of success, commentId and replyId to
 * searchState.
 */
package app.home

import request.collectAll

import api.UserServiceHolder
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetCommentRemindCoroutine(
    private val viewModel: NoticeViewModel,
    private val commentId: Long,
    private val replyId: Long,
    private val objType: Int,
    private val noticeType: Int,
    private val newsId: Long,
    private val noticeFlag: Boolean) {
    suspend operator fun invoke() {
        viewModel.loading.postValue(true)
        val result = withContext(Dispatchers.IO) {
            // objType 1 to 3 sends comment_id and reply_id to setCommentRemind, and any other
            // value sends only news_id to setContentRemind; the obj_type parameter carries
            // noticeType, while objType only chooses the endpoint.
            if (objType == 1 || objType == 2 || objType == 3) {
                val map = HashMap<String, String>()
                map["obj_type"] = noticeType.toString()
                map["news_id"] = newsId.toString()
                map["comment_id"] = commentId.toString()
                map["reply_id"] = replyId.toString()
                map["notice_flag"] = if (noticeFlag) "1" else "0"
                collectAll(UserServiceHolder.instance) { apiService ->
                    apiService.setCommentRemind(map)
                }
            } else {
                val map = HashMap<String, String>()
                map["obj_type"] = noticeType.toString()
                map["news_id"] = newsId.toString()
                map["notice_flag"] = if (noticeFlag) "1" else "0"
                collectAll(UserServiceHolder.instance) { apiService ->
                    apiService.setContentRemind(map)
                }
            }
        }
        val response: BaseResponse<*>? = result.data
        // loading is cleared before the result is inspected, so it turns off for success and
        // failure alike.
        viewModel.loading.postValue(false)
        val error = result.error

        if (error == null && response != null) {

            // Success needs no error, a non-null response, code 0 and non-null data; e.g. code 0
            // with null data still posts false.
            if (response.code == 0 && response.data != null) {

                viewModel.searchState.postValue(Triple(true, commentId, replyId))
            } else {
                viewModel.searchState.postValue(Triple(false, commentId, replyId))
            }
        } else {
            viewModel.searchState.postValue(Triple(false, commentId, replyId))
        }
    }

}

/*
 * Fetches one page of the user's liked short videos and posts it to the view model's
 * userLikeVideoList as (next page, items). The request map matches the non-video list in
 * MyContentLikeViewModel, except that short_video is 1.
 */
package app.mycontent.detail

import request.collectAll

import api.UserServiceHolder
import com.gallatra.android.novanews.network.req.PageResponse

class UserLikeVideoListJob(private val viewModel: MyContentLikeViewModel,
                           private val userId: Long,
                           private val pageNo: Int) {

    suspend fun run() {
        val maps: HashMap<String, Any> = HashMap()
        if (userId > 0) {
            maps["user_id"] = userId
        }
        maps["page_no"] = pageNo.toString()
        maps["short_video"] = 1
        val pair = collectAll(UserServiceHolder.instance) {
            it.getUserLikeList(maps)
        }

        val rsp = pair.data
        val error = pair.error
        // A transport error, a non-zero code and missing data each post (-1, empty list); a null
        // list inside a good page becomes an empty list.
        if (error == null && rsp != null) {
            if (rsp.code == 0 && rsp.data != null) {
                viewModel.userLikeVideoList.postValue(
                    Pair(
                        (rsp.data as PageResponse).nextPage,
                        (rsp.data as PageResponse).list ?: emptyList()
                    )
                )
            } else {
                viewModel.userLikeVideoList.postValue(Pair(-1, emptyList()))

            }
        } else {
            // 错误情况
            viewModel.userLikeVideoList.postValue(Pair(-1, emptyList()))
        }
    }
}

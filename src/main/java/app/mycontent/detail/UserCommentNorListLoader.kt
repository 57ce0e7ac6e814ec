/*
 * Fetches one page of a user's non-video comments and posts the outcome to norCommentList.
 * collectAll runs UserCommentNorListRequest against the shared service and returns a data/error
 * pair. Every path posts exactly once, so observers always receive an outcome.
 */
package app.mycontent.detail

import request.collectAll

import api.NewsApi
import api.UserServiceHolder
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.UserContent

class UserCommentNorListLoader(
    private val viewModel: MyContentCommentViewModel,
    private val userId: Long,
    private val pageNo: Int,
) {

    suspend operator fun invoke(){
        val params = HashMap<String, Any>()
        // A user id of 0 or less leaves user_id out; it is stored as a Long, whereas page_no is a
        // string.
        if (userId > 0) {
            params["user_id"] = userId
        }
        params["page_no"] = pageNo.toString()
        // 0 separates this request from the video loader, which sends 1.
        params["short_video"] = 0
        val (data, error) = collectAll(
            UserServiceHolder.instance,
            UserCommentNorListRequest(params)::invoke,
        )

        val result: BaseResponse<PageResponse<UserContent>>? = data
        val ex: Throwable? = error
        // An error or null result posts (-1, empty); a success with nextPage 3 and five items
        // posts (3, those five).
        if (ex == null && result != null) {
            // A non-zero code or missing data is treated like a transport error.
            if (result.code == 0 && result.data != null) {
                val nextPage: Int = result.data!!.nextPage
                // A null list becomes empty, so observers never see null.
                val list: List<UserContent> = result.data!!.list ?: emptyList()
                viewModel.norCommentList.postValue(Pair(nextPage, list))
            } else {
                viewModel.norCommentList.postValue(Pair(-1, emptyList<UserContent>()))
            }
        } else {
            viewModel.norCommentList.postValue(Pair(-1, emptyList<UserContent>()))
        }
    }


    class UserCommentNorListRequest(
        private val map: HashMap<String, Any>,
    ) {

        /**
         * Runs the same endpoint as the video request; only the map contents differ.
         */
        suspend operator fun invoke(api: NewsApi) = api.getUserCommentList(map)

    }
}

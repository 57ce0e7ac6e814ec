/*
 * Fetches one page of a user's short-video comments and posts the result to videoCommentList. It
 * builds the same parameters as the non-video loader except short_video, which is 1, and runs
 * UserCommentVideoListRequest through collectAll. All branches post once, using -1 and an empty
 * list for any failure.
 */
package app.mycontent.detail

import request.collectAll

import api.NewsApi
import api.UserServiceHolder
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.UserContent

class UserCommentVideoListLoader(
    private val viewModel: MyContentCommentViewModel,
    private val userId: Long,
    private val pageNo: Int,
) {

    suspend operator fun invoke() {
        val params = HashMap<String, Any>()
        // user_id is sent only for positive ids.
        if (userId > 0) {
            params["user_id"] = userId
        }
        params["page_no"] = pageNo.toString()
        // 1 selects video comments from the shared getUserCommentList endpoint.
        params["short_video"] = 1

        val (data, error) = collectAll(
            UserServiceHolder.instance,
            UserCommentVideoListRequest(params)::invoke,
        )

        val result: BaseResponse<PageResponse<UserContent>>? = data
        val ex: Throwable? = error
        // Both transport failure and a null body fall to the outer else.
        if (ex == null && result != null) {
            // A code other than 0, or null data, also posts (-1, empty).
            if (result.code == 0 && result.data != null) {
                val nextPage = result.data!!.nextPage
                // A missing list is posted as an empty list.
                val info = result.data!!.list ?: emptyList()
                viewModel.videoCommentList.postValue(Pair(nextPage, info))
            } else {
                viewModel.videoCommentList.postValue(Pair(-1, emptyList<UserContent>()))
            }
        } else {
            viewModel.videoCommentList.postValue(Pair(-1, emptyList<UserContent>()))
        }
    }


    class UserCommentVideoListRequest(
        private val map: HashMap<String, Any>,
    ) {

        suspend operator fun invoke(api: NewsApi) = api.getUserCommentList(map)

    }
}

package favor

import api.NewsApi
import app.model.reaction.NewsFeedViewModel
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow

/** The next page of the user's favourites of one type, from the view model's page token. */
class FeedPageFetch(private val type: Int, private val kind: Int, private val viewModel: NewsFeedViewModel) :
    (NewsApi) -> Flow<BaseResponse<PageResponse<News>>> {
    override fun invoke(api: NewsApi): Flow<BaseResponse<PageResponse<News>>> =
        api.getCollectionList(hashMapOf("type" to type, "token" to viewModel.pageToken))
}

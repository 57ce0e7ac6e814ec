package app.db.dao

import api.NewsApi
import app.post.SubjectNewsViewModel
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow

/** The request of a subject's next page of posts, after the page [viewModel] loaded last. */
class SubjectNewsSource(val viewModel: SubjectNewsViewModel, val subjectId: Long) :
    (NewsApi) -> Flow<BaseResponse<PageResponse<News>>> {
    override fun invoke(api: NewsApi): Flow<BaseResponse<PageResponse<News>>> =
        api.queryUgcBySubject(hashMapOf("subject_id" to subjectId, "token" to viewModel.nextToken))
}

package newsdetail

import app.news.detail.NewsDetailViewModel
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Sends a news' reading report ([flow], NewsRequestBlock); [contentGone] tells that its content was hidden then (DeferredAction 6). */
class NewsDetailCollector(
    val flow: Flow<BaseResponse<Void>>,
    val viewModel: NewsDetailViewModel,
    val news: News,
    val contentGone: Boolean,
    val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = flow.collect {}
}

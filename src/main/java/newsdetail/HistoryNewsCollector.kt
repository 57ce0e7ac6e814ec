/*
 * Collects the reading-event flow and, for each answer, reports this news against the event that
 * answer names.
 */
package newsdetail

import api.UserServiceHolder
import app.news.detail.NewsDetailViewModel
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.reading.ReadActivityInfo
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** A history news read (DeferredAction 6): it counts toward the reading event that [flow] finds running, if one is. */
class HistoryNewsCollector(
    val flow: Flow<BaseResponse<ReadActivityInfo>>,
    val viewModel: NewsDetailViewModel,
    val news: News,
    val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = flow.collect { answer ->
        val event = answer.data?.activityBean?.takeIf { answer.isSuccess() && !it.isEnded } ?: return@collect
        UserServiceHolder.service.reportActivityReading(hashMapOf("activity_id" to event.activityId, "news_id" to news.newsId))
    }
}

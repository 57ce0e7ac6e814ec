package newsdetail

import api.NewsApi
import app.news.detail.NewsDetailViewModel
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.BaseResponse

/** The reading report of a news the detail page showed for [duration] ms (DeferredAction 6). */
class NewsRequestBlock(val news: News, val duration: Long, val viewModel: NewsDetailViewModel) : suspend (NewsApi) -> BaseResponse<Void> {
    override suspend fun invoke(api: NewsApi): BaseResponse<Void> =
        api.reportNewsReading(hashMapOf("news_id" to news.newsId, "obj_type" to news.objType, "duration" to duration))
}

package app.news.detail

import api.NewsApi
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.RelateRsp
import kotlinx.coroutines.flow.Flow

/**
 * The request for a news item's related articles: the news, whether the backend puts its best one
 * first, and the ids of the shorts already shown (newsIndex), which are not offered again, sent as the popup request sends them.
 */
class RelateNewsFunction(
    private val newsIndex: List<News>,
    private val showFirst: Boolean,
    private val newsId: Long,
) : (NewsApi) -> Flow<BaseResponse<RelateRsp>> {
    override fun invoke(api: NewsApi): Flow<BaseResponse<RelateRsp>> {
        val map = HashMap<String, Any>()
        map["news_id"] = newsId
        map["show_first"] = if (showFirst) 1 else 0
        map["filter_news_list"] = newsIndex
        return api.getRelatedArticles(map)
    }
}

package favor

import api.NewsApi
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.CommonNewsIdReq
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.FavorNewsResp
import kotlinx.coroutines.flow.Flow

/** The favour request of one news: kind 0 adds it to the user's favourites, any other kind removes it. */
class FavorNewsFetch(private val news: News, private val kind: Int) : (NewsApi) -> Flow<BaseResponse<FavorNewsResp>> {
    override fun invoke(api: NewsApi): Flow<BaseResponse<FavorNewsResp>> {
        val req = CommonNewsIdReq(news.newsId, news.objType)
        return if (kind == 0) api.collectNews(req) else api.unCollectNews(req)
    }
}

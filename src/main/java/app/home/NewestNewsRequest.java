/*
 * Wraps one newest-news call. Given a NewsApi, it sends a NewestReq built from the stored page and
 * timestamp and returns the response Flow.
 */
package app.home;

import com.gallatra.android.novanews.network.req.NewestReq;

import kotlin.jvm.functions.Function1;
import com.gallatra.android.novanews.network.rsp.BaseResponse;
import kotlinx.coroutines.flow.Flow;
import com.gallatra.android.novanews.model.News;
import com.gallatra.android.novanews.network.req.PageResponse;

import api.NewsApi;

/**
 * 类功能描述：最新新闻接口请求委托类
 */
public final class NewestNewsRequest implements Function1<NewsApi, Flow<BaseResponse<PageResponse<News>>>> {
    public final int page;
    public final long timestamp;

    public NewestNewsRequest(int i, long j) {
        this.page = i;
        this.timestamp = j;
    }

    @Override
    public final Flow<BaseResponse<PageResponse<News>>> invoke(NewsApi obj) {
        // The constructor arguments are page, 20, 1 and timestamp, in that order. The 20 and the 1
        // are the same for every request built here.
        return obj.getNewestNews(new NewestReq(this.page, 20, 1, this.timestamp));
    }
}

/*
 * Assembles the request map for a special-topic news call, passes it to NewsApi.getSpecialNews and
 * returns the response Flow. The map is built again on every invoke call.
 */
package app.home;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import com.gallatra.android.novanews.network.rsp.BaseResponse;
import kotlinx.coroutines.flow.Flow;
import com.gallatra.android.novanews.model.News;
import com.gallatra.android.novanews.network.req.PageResponse;

import api.NewsApi;

/**
 * 类功能描述：特殊新闻参数构建器
 * <p>
 * 该类是一个函数式类，用于根据传入的 NewsViewModel 实例、special_id 和 tag 构建
 * NewsApi 调用所需的参数。
 */
public final class SpecialNewsParamsBuilder implements Function1<NewsApi, Flow<BaseResponse<PageResponse<News>>>> {
    public final NewsViewModel viewModel;
    public final long specialId;
    public final String tag;

    public SpecialNewsParamsBuilder(NewsViewModel newsViewModel, long j, String str) {
        this.viewModel = newsViewModel;
        this.specialId = j;
        this.tag = str;
    }

    @Override
    public final Flow<BaseResponse<PageResponse<News>>> invoke(NewsApi newsApi) {
        HashMap hashMap = new HashMap();
        // The token is read from viewModel.searchKeyword each time invoke runs, so it reflects the
        // keyword current at request time.
        hashMap.put("token", this.viewModel.searchKeyword);
        hashMap.put("special_id", Long.valueOf(this.specialId));
        String str = this.tag;
        // The tag is sent only when it is non-null and has at least one character; otherwise the
        // key is left out of the map.
        if (str != null && str.length() != 0) {
            hashMap.put("tag", str);
        }
        // news_flag is 1 for every request built here.
        hashMap.put("news_flag", 1);
        return newsApi.getSpecialNews(hashMap);
    }
}

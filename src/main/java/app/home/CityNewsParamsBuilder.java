/*
 * Builds the query map for the local-news request, passes it to NewsApi.getLocalNews and returns
 * the resulting Flow. The map is built again on every invoke call, so the service city id and the
 * token are read at request time, not when the builder is created.
 */
package app.home;

import android.text.TextUtils;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import com.gallatra.android.novanews.network.rsp.BaseResponse;
import kotlinx.coroutines.flow.Flow;
import com.gallatra.android.novanews.model.News;
import com.gallatra.android.novanews.network.req.LocalPageResponse;

import api.NewsApi;
import app.location.CityLocator;

/**
 * 类功能描述：城市新闻参数构建器
 * <p>
 * 该类是一个函数式类，用于根据传入的 NewsViewModel 实例和城市名称构建
 * NewsApi 调用所需的参数。
 */
public final class CityNewsParamsBuilder implements Function1<NewsApi, Flow<BaseResponse<LocalPageResponse<News>>>> {

    public final String city;

    public final int refreshMode;

    public final NewsViewModel viewModel;

    public CityNewsParamsBuilder(String str, int i, NewsViewModel newsViewModel) {
        this.city = str;
        this.refreshMode = i;
        this.viewModel = newsViewModel;
    }

    @Override
    public final Flow<BaseResponse<LocalPageResponse<News>>> invoke(NewsApi newsApi) {
        String currentServiceCityId = CityLocator.CityLocatorCompanion.getCurrentServiceCityId();
        HashMap hashMap = new HashMap();
        // city_id is sent only when the service city id is non-empty, because TextUtils.isEmpty
        // treats a null id and a zero-length id the same way; otherwise the key is left out of the
        // map.
        if (!TextUtils.isEmpty(currentServiceCityId)) {
            hashMap.put("city_id", currentServiceCityId);
        }
        hashMap.put("city", this.city);
        hashMap.put("refresh_mode", Integer.valueOf(this.refreshMode));
        // The token value comes from viewModel.cityName as it is when invoke runs.
        hashMap.put("token", this.viewModel.cityName);
        return newsApi.getLocalNews(hashMap);
    }
}

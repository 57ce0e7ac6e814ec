package app.home;

import com.gallatra.android.novanews.model.NewsLiveData;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import app.util2.NewsCoroutineScopes;

/**
 * 类功能描述：城市新闻请求失败时的回调处理类。
 */
public final class ErrorNotifyCallback implements Function1 {
    public final NewsViewModel viewModel;
    public final String keyword;
    public final String cityId;
    public final int mode;
    public final NewsLiveData liveData;

    public ErrorNotifyCallback(NewsViewModel viewModel, String keyWord, String cityId, int mode, NewsLiveData liveData) {
        this.viewModel = viewModel;
        this.keyword = keyWord;
        this.cityId = cityId;
        this.mode = mode;
        this.liveData = liveData;
    }

    /**
     * Failure handler for city news keyed on cityPage, which this class only resets to 0 once it
     * reaches 3. keyword is used only on the retry path.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit;
        Throwable th = (Throwable) obj;
        NewsViewModel newsViewModel = this.viewModel;
        if (newsViewModel.cityPage >= 3) {
            newsViewModel.cityPage = 0;
            NewsLiveData newsLiveData = this.liveData;
            int i = this.mode;
            String str = this.cityId;
            // Both branches continue with cityId only. Mode 0 sets both no-network flags and
            // starts CityNewsLoadCoroutine. Any other mode starts CityNewsRefreshCoroutine and
            // leaves the flags as they are.
            if (i == 0) {
                newsLiveData.setNotifyNoNetwork(true);
                newsLiveData.setNoNetWork(true);
                CityNewsLoadCoroutine cityNewsLoadCoroutine = new CityNewsLoadCoroutine(newsViewModel, str, newsLiveData, null);
                js.j0_2 scope = androidx.lifecycle.u0_2.a(newsViewModel);
                qs.b_2 context = js.z0_2.b;
                NewsCoroutineScopes.NewsCoroutineExceptionHandler exceptionHandler = NewsCoroutineScopes.exceptionHandler;
                context.getClass();
                js.i_2.c(scope, CoroutineContext.Element.a_2.d(context, exceptionHandler), null, cityNewsLoadCoroutine, 2);
            } else {
                CityNewsRefreshCoroutine cityNewsRefreshCoroutine = new CityNewsRefreshCoroutine(newsViewModel, str, newsLiveData, null);
                js.j0_2 scope = androidx.lifecycle.u0_2.a(newsViewModel);
                qs.b_2 context = js.z0_2.b;
                NewsCoroutineScopes.NewsCoroutineExceptionHandler exceptionHandler = NewsCoroutineScopes.exceptionHandler;
                context.getClass();
                js.i_2.c(scope, CoroutineContext.Element.a_2.d(context, exceptionHandler), null, cityNewsRefreshCoroutine, 2);
            }
            unit = Unit.INSTANCE;
        } else {
            // Below 3, RetryFollowCityNewsTask repeats the request with mode, keyword and cityId.
            // Like the other branches, it runs with NewsCoroutineScopes.exceptionHandler in its
            // context.
            RetryFollowCityNewsTask retryFollowCityNewsTask = new RetryFollowCityNewsTask(this.mode, null, this.keyword, this.cityId, newsViewModel);
            js.j0_2 scope = androidx.lifecycle.u0_2.a(newsViewModel);
            qs.b_2 context = js.z0_2.b;
            NewsCoroutineScopes.NewsCoroutineExceptionHandler exceptionHandler = NewsCoroutineScopes.exceptionHandler;
            context.getClass();
            js.i_2.c(scope, CoroutineContext.Element.a_2.d(context, exceptionHandler), null, retryFollowCityNewsTask, 2);
            unit = Unit.INSTANCE;
        }
        return unit;
    }
}

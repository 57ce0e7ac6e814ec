/*
 * Handles a failed followed-city news request by either retrying or falling back. Only
 * viewModel.cityPage decides the path, and the throwable is never inspected. Below 3, a
 * RetryFollowCityNewsTask is launched through launchIO. At 3 or more, the counter is reset to 0
 * and a load or refresh coroutine is launched instead.
 */
package app.home;

import com.gallatra.android.novanews.model.NewsLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 类功能描述：城市新闻请求失败时的回调处理类。
 */
public final class ErrorNotifyCallback implements Function1<Throwable, Unit> {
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

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Throwable th) {
        Unit unit;
        NewsViewModel newsViewModel = this.viewModel;
        // Example: with cityPage 2 another retry is scheduled. With cityPage 3 the counter becomes
        // 0 and the fallback runs, so a later failure starts counting from zero. Nothing here
        // increments the counter.
        if (newsViewModel.cityPage >= 3) {
            newsViewModel.cityPage = 0;
            NewsLiveData newsLiveData = this.liveData;
            int i = this.mode;
            String str = this.cityId;
            // Mode 0 sets both offline flags on the live data before starting the load coroutine.
            // Any other mode starts the refresh coroutine and leaves those flags untouched.
            if (i == 0) {
                newsLiveData.setNotifyNoNetwork(true);
                newsLiveData.setNoNetWork(true);
                FollowCityNewsCoroutine.CityNewsLoadCoroutine cityNewsLoadCoroutine = new FollowCityNewsCoroutine.CityNewsLoadCoroutine(newsViewModel, str, newsLiveData);
                newsViewModel.launchIO(cityNewsLoadCoroutine::load);
            } else {
                FollowCityNewsCoroutine.CityNewsRefreshCoroutine cityNewsRefreshCoroutine = new FollowCityNewsCoroutine.CityNewsRefreshCoroutine(newsViewModel, str, newsLiveData);
                newsViewModel.launchIO(cityNewsRefreshCoroutine::load);
            }
            unit = Unit.INSTANCE;
        } else {
            // The retry task gets the same mode, city id and keyword that this callback was built
            // with.
            RetryFollowCityNewsTask retryFollowCityNewsTask = new RetryFollowCityNewsTask(this.mode, this.cityId, this.keyword, newsViewModel);
            newsViewModel.launchIO(retryFollowCityNewsTask::invoke);
            unit = Unit.INSTANCE;
        }
        return unit;
    }
}

/*
 * Handles a failed hot-news request, with viewModel.shortsPage acting as the retry counter. Below
 * 3, it launches retryHotNews with the same mode. At 3 or more, it resets the counter to 0 and
 * falls back without retrying again.
 */
package app.home;

import com.gallatra.android.novanews.model.NewsLiveData;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 类功能描述：新闻请求失败时的回调处理类。
 */
public final class LiveNewsErrorCallback implements Function1<Throwable, Unit> {
    public final NewsViewModel viewModel;
    public final int mode;
    public final NewsLiveData liveData;

    public LiveNewsErrorCallback(NewsViewModel viewModel, int mode, NewsLiveData liveData) {
        this.viewModel = viewModel;
        this.mode = mode;
        this.liveData = liveData;
    }

    @Override
    public final Unit invoke(Throwable err) {
        NewsViewModel vm = this.viewModel;
        // Example: shortsPage 3 with mode 1 resets the counter to 0, sets both offline flags and
        // loads from the pending source. shortsPage 1 only schedules a retry.
        if (vm.shortsPage >= 3) {
            vm.shortsPage = 0;
            NewsLiveData data = this.liveData;
            int mode = this.mode;
            // This branch tests for mode 1. Every other mode sets hotNewsFirstLoad and posts the
            // same NewsLiveData, now holding an empty list, to hotNewsData, so observers receive
            // an empty result.
            if (mode == 1) {
                data.setNoNetWork(true);
                data.setNotifyNoNetwork(true);
                vm.launchIO(c -> vm.onHeadLinesNewsLoadFromPending(data, c));
            } else {
                vm.hotNewsFirstLoad = true;
                data.setNews(new ArrayList());
                vm.hotNewsData.postValue(data);
            }
            return Unit.INSTANCE;
        } else {
            vm.launchIO(c -> vm.retryHotNews(this.mode, c));
            return Unit.INSTANCE;
        }
    }
}

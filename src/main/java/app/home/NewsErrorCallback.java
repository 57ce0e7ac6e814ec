/*
 * Handles a failed recommend-news request, with viewModel.recommendPage acting as the retry
 * counter. Below 3, it launches a DailyHistoryRetryJob that carries the page, mode and timestamp.
 * At 3 or more, it resets the counter to 0 and stops using the network for this request.
 */
package app.home;

import com.gallatra.android.novanews.model.NewsLiveData;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 类功能描述：新闻请求错误回调处理类。
 */
public final class NewsErrorCallback implements Function1<Throwable, Unit> {
    public final NewsViewModel viewModel;
    public final long timestamp;
    public final int page;
    public final int mode;
    public final NewsLiveData liveData;

    public NewsErrorCallback(NewsViewModel viewModel, long timestamp, int page, int mode, NewsLiveData liveData) {
        this.viewModel = viewModel;
        this.timestamp = timestamp;
        this.page = page;
        this.mode = mode;
        this.liveData = liveData;
    }

    @Override
    public final Unit invoke(Throwable err) {
        NewsViewModel vm = this.viewModel;
        // Example: recommendPage 1 produces a retry job. recommendPage 3 is reset to 0 before the
        // fallback runs, so a later failure counts from zero again.
        if (vm.recommendPage >= 3) {
            vm.recommendPage = 0;
            NewsLiveData data = this.liveData;
            int mode = this.mode;
            // Mode 0 sets both offline flags and loads recommend news from the database for the
            // stored timestamp. Other modes set isFirstRecommendLoad and post an empty list to
            // recommendLiveData.
            if (mode == 0) {
                data.setNoNetWork(true);
                data.setNotifyNoNetwork(true);
                vm.launchIO(c -> vm.loadRecommendNewsFromDb(this.timestamp, data, c));
            } else {
                vm.isFirstRecommendLoad = true;
                data.setNews(new ArrayList());
                vm.recommendLiveData.postValue(data);
            }
            return Unit.INSTANCE;
        } else {
            vm.launchIO(c -> new DailyHistoryRetryJob(this.page, this.mode, this.timestamp, vm).invoke(c));
            return Unit.INSTANCE;
        }
    }
}

/*
 * Handles a failed category news request. While viewModel.localTopPage is below 3, it launches
 * retryPreferenceNewsAfterDelay for the same category. Once the counter reaches 3, it resets it to
 * 0 and falls back. Mode 0 falls back to database data, and any other mode publishes an empty
 * list.
 */
package app.home;

import com.gallatra.android.novanews.model.NewsLiveData;
import com.gallatra.android.novanews.network.rsp.NewsCategory;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 类功能描述：分类新闻请求失败时的回调处理类。
 * <p>
 * 失败次数未达到 3 次时重新发起请求；达到后重置计数，首次加载时标记无网络并启动加载协程，否则发布空列表。
 */
public final class NewsLoadCallback implements Function1<Throwable, Unit> {
    public final NewsViewModel viewModel;
    /**
     * The category is passed unchanged to both the retry and the database load, so each targets
     * the category whose request failed.
     */
    public final NewsCategory category;
    public final int mode;
    public final NewsLiveData liveData;

    public NewsLoadCallback(NewsViewModel newsViewModel, NewsCategory newsCategory, int i, NewsLiveData newsLiveData) {
        this.viewModel = newsViewModel;
        this.category = newsCategory;
        this.mode = i;
        this.liveData = newsLiveData;
    }

    /**
     * Failure handler for a category request. The error itself is ignored and only
     * viewModel.localTopPage picks the path. This class never increments the count; it only resets
     * it.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(Throwable th) {
        Unit unit;
        NewsViewModel newsViewModel = this.viewModel;
        // Example: localTopPage 3 with mode 0 resets the counter, marks the data offline and reads
        // from the database. localTopPage 2 only schedules another retry.
        if (newsViewModel.localTopPage >= 3) {
            newsViewModel.localTopPage = 0;
            NewsLiveData newsLiveData = this.liveData;
            int i = this.mode;
            // Both offline flags are set before the database load is launched.
            // loadPreferenceNewsFromDb receives the mode value, which is always 0 in this branch.
            if (i == 0) {
                newsLiveData.setNoNetWork(true);
                newsLiveData.setNotifyNoNetwork(true);
                newsViewModel.launchIO(c -> newsViewModel.loadPreferenceNewsFromDb(i, newsLiveData, this.category, c));
            } else {
                // For a non-zero mode, recommendFirstLoad is set and the live data, now holding an
                // empty list, is posted to shortsNewsData, so its observers see an empty result.
                newsViewModel.recommendFirstLoad = true;
                newsLiveData.setNews(new ArrayList());
                newsViewModel.shortsNewsData.postValue(newsLiveData);
            }
            unit = Unit.INSTANCE;
        } else {
            newsViewModel.launchIO(c -> RetryPreferenceNewsCoroutineKt.retryPreferenceNewsAfterDelay(newsViewModel, this.category, c));
            unit = Unit.INSTANCE;
        }
        return unit;
    }
}

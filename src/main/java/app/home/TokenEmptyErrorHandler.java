/*
 * Handles a failed topic or related news request by checking whether viewModel.searchKeyword is
 * empty. With an empty keyword, it marks the data offline and launches TopicNewsFetch with the
 * stored request id. Otherwise, it sets relatedFirstLoad and posts an empty list to
 * relatedNewsData. There is no retry counter, so a single failure takes one of these paths at
 * once.
 */
package app.home;

import android.text.TextUtils;

import com.gallatra.android.novanews.model.NewsLiveData;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 类功能描述：请求失败时的错误处理类，token 为空时标记无网络并启动加载协程，否则发布空列表。
 */
public final class TokenEmptyErrorHandler implements Function1<Throwable, Unit> {
    public final NewsViewModel viewModel;
    public final NewsLiveData liveData;
    public final long requestId;

    public TokenEmptyErrorHandler(NewsViewModel newsViewModel, NewsLiveData newsLiveData, long j) {
        this.viewModel = newsViewModel;
        this.liveData = newsLiveData;
        this.requestId = j;
    }

    @Override
    public final Unit invoke(Throwable th) {
        NewsViewModel viewModel = this.viewModel;
        // TextUtils.isEmpty treats null and zero-length alike, so a keyword that was never set
        // also takes the offline branch.
        if (TextUtils.isEmpty(viewModel.searchKeyword)) {
            NewsLiveData liveData = this.liveData;
            liveData.setNoNetWork(true);
            liveData.setNotifyNoNetwork(true);
            NewsViewModel.TopicNewsFetch topicNewsFetch = new NewsViewModel.TopicNewsFetch(viewModel, this.requestId, liveData);
            viewModel.launchIO(topicNewsFetch::load);
        } else {
            viewModel.relatedFirstLoad = true;
            NewsLiveData liveData = this.liveData;
            liveData.setNews(new ArrayList());
            viewModel.relatedNewsData.postValue(liveData);
        }
        return Unit.INSTANCE;
    }
}

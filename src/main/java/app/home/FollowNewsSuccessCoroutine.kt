package app.home

import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel

/**
 * The follow feed's page as a loaded one is shown: after the followed media's row, the followed
 * news kept on the device when the page itself brought none.
 */
class FollowNewsSuccessCoroutine(private val vm: NewsViewModel, private val liveData: NewsLiveData) {
    suspend fun run() {
        if (liveData.news.none { it is NewsModel.CommonNewsItem }) {
            liveData.news = liveData.news + vm.newsRepository.getLocalNewsList().map { NewsModel.CommonNewsItem(it) }
        }
        vm.headlineNewsData.postValue(liveData)
    }
}

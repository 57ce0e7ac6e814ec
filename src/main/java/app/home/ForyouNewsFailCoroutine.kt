/*
 * Builds a fallback feed from unread local news when the For You request fails, wrapping posts and
 * other news in their own item types, and posts it as local data.
 */
package app.home

import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.ObjTypeEnum

// Body of the coroutine started by NewsViewModel.getForyouNewsFail
internal suspend fun NewsViewModel.foryouNewsFailCoroutine(data: NewsLiveData) {
    // 使用本地News数据重写一遍
    val localNewsList =
        newsRepository.getUnreadNews().map { news ->
            if (news.objType == ObjTypeEnum.Post.type) {
                news.realPostContent
                NewsModel.NorPostItem(news)
            } else {
                NewsModel.CommonNewsItem(news)
            }
        }
    data.setLoadKey(2) // 本地数据
    // The no-network state is flagged only when there is no local news to show.
    data.setNoNetWork(localNewsList.isEmpty())
    data.setNews(
        localNewsList
    )
    contentShowed = true
    localTopNewsData.postValue(
        data
    )
}

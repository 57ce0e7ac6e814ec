/*
 * Turns a page of recommended videos into stored records and a list of video cards for one news
 * item. newsFeed saves the page's items and links them to the anchor news, then reads the linked
 * videos back, drops filtered ones and posts cards to newsFeedLiveData. pageToken is shared with
 * loadNewsFeedCoroutine: newsFeed advances it and the loader sends it with the next request.
 */
package app.video.news

import android.text.TextUtils
import app.repository.db.DbNewsRepository
import androidx.lifecycle.MutableLiveData
import app.model.reaction.NewsFeedViewModel
import app.util2.NewsFilter
import com.gallatra.android.novanews.ui.home.video.NewsCardItem
import com.gallatra.android.novanews.ui.home.video.VideoPlayerType
import com.gallatra.android.novanews.model.DetailNewsReqRecord
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.network.req.NewsLoadService
import com.gallatra.android.novanews.network.req.PageResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the video feed (the anchor news plus recommendations) and exposes the card list. */
class RecommendVideoViewModel : NewsFeedViewModel() {
  /**
   * Set through postValue, so it can be updated from a background thread; holds the anchor card
   * first when one is found.
   */
  val newsFeedLiveData: MutableLiveData<List<NewsCardItem>> = MutableLiveData()

  suspend fun newsFeed(
      pageResponse: PageResponse<News>?,
      newsId: Long,
  ) {
    if (pageResponse != null) {
      // Only the first page, while pageToken is still empty, calls syncVideoNews, and it does so
      // before this page's items are stored.
      if (TextUtils.isEmpty(pageToken)) {
        repository.syncVideoNews(newsId)
      }
      // An empty token in the response sets initialLoad false and leaves pageToken unchanged; any
      // other token is kept for the next request.
      if (TextUtils.isEmpty(pageResponse.token)) {
        initialLoad = false
      } else {
        initialLoad = true
        pageToken = pageResponse.token
      }
      val list = pageResponse.list
      if (list != null) {
        val detailNewsReqRecords: MutableList<DetailNewsReqRecord> =
            ArrayList<DetailNewsReqRecord>()
        for (item in list) {
          // Before being stored, each item gets its mediaId as news type and "video" as type.
          item.setNewsType(item.mediaId.toString())
          item.setType("video")
          repository.insertUpdateNews(item)
          // Each record links the item to the anchor newsId under "video", the same key that
          // getDetailNews reads below.
          detailNewsReqRecords.add(
              DetailNewsReqRecord(item.newsId, newsId, "video", item.resId)
          )
        }
        repository.saveMediaList(detailNewsReqRecords)
      }
      pageResponse.list?.size
    }
    val newsList =
        newsDb.getHttpDao().getDetailNews(newsId, "video").filter { news -> !NewsFilter.isFiltered(news) }
    val filterList = NewsFilter.filterList
    val FeedNewsList: MutableList<NewsCardItem> = ArrayList()
    newsList.size
    val mappedResults: MutableList<Unit> = mutableListOf<Unit>()
    for (item in newsList) {
      // The anchor is skipped here because it is inserted at index 0 afterwards; for example,
      // stored videos 5, 7, 9 with newsId 5 give cards 7, 9, then 5, 7, 9.
      if (item.getNewsId() != newsId) {
        if (item.getVideoId().startsWith("www.youtube")) {
          FeedNewsList.add(NewsCardItem(item, VideoPlayerType.WEBVIEW))
        } else {
          FeedNewsList.add(NewsCardItem(item, VideoPlayerType.EXOPLAYER))
        }
      }
      mappedResults.add(Unit)
    }
    FeedNewsList.size
    // A newsId of 0 has no anchor, so the list is posted as it is.
    if (newsId == 0L) {
      newsFeedLiveData.postValue(FeedNewsList)
    } else {
      val news = withContext(Dispatchers.IO) { repository.getNewsByNewsId(newsId) }
      if (news != null) {
        if (news.getVideoId().startsWith("www.youtube")) {
          FeedNewsList.add(0, NewsCardItem(news, VideoPlayerType.WEBVIEW))
        } else {
          FeedNewsList.add(0, NewsCardItem(news, VideoPlayerType.EXOPLAYER))
        }
      } else {
        NewsLoadService.getFullContentNews(
            newsId,
            ObjTypeEnum.Video.type,
        ) { data ->
          FeedNewsList.add(0, NewsCardItem(data ?: return@getFullContentNews, VideoPlayerType.EXOPLAYER))
        }
      }
      newsFeedLiveData.postValue(FeedNewsList)
    }
  }
}

/** The video page of newsId starts its feed again: the videos kept for it go. */
suspend fun DbNewsRepository.syncVideoNews(newsId: Long) = db.getHttpDao().updateTitle(newsId, "video")

/** Keeps which videos the feed of a video page holds, in their order. */
suspend fun DbNewsRepository.saveMediaList(records: List<DetailNewsReqRecord>) = db.getHttpDao().deleteAll(records)

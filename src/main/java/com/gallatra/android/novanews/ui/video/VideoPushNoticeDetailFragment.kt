package com.gallatra.android.novanews.ui.video

import androidx.lifecycle.lifecycleScope
import app.ui.binding.HomeVideoBinding
import app.util2.NewsFilter
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment
import com.gallatra.android.novanews.ui.home.video.NewsCardItem
import com.gallatra.android.novanews.ui.home.video.VideoPlayerType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The video page opened from the notice page's pushed videos (PushNoticeVideoFragment): the videos
 * pushed to this device, the one tapped (intent_news_id) first. The list is one page.
 */
class VideoPushNoticeDetailFragment : BaseVideoFragment() {

    override fun initData() {
        startNewsId = activity?.intent?.getLongExtra(VideoDetailActivity.EXTRA_NEWS_ID, 0L) ?: 0L
    }

    override fun loadData() {
        needsRefresh = false
        lifecycleScope.launch {
            val videos = withContext(Dispatchers.IO) {
                NewsDb.getInstance(NewsApplication.appContext).getLocalNewsDao().queryNewsByType("resident_push")
                    .filterNot { NewsFilter.isBlocked(it) }
            }
            (binding as? HomeVideoBinding)?.refreshLayout?.isRefreshing = false
            if (videos.isEmpty()) showEmptyView() else hideEmptyView()
            setNewsList(videos.sortedByDescending { it.newsId == startNewsId }.mapTo(ArrayList()) {
                NewsCardItem(it, if (it.videoId.contains("www.youtube")) VideoPlayerType.WEBVIEW else VideoPlayerType.EXOPLAYER)
            })
        }
    }

    /** Pulled to refresh, the pushed videos are read again; there is no next page. */
    override fun loadMore() {
        if (needsRefresh) loadData()
    }
}

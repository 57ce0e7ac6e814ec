package com.gallatra.android.novanews.ui.home.video

import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import app.util2.NewsFilter
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.MainActivity
import kotlinx.coroutines.launch

/**
 * The main screen's video tab: the backend's short videos page by page (/api/video/short/feedList),
 * swiped one a page; a pushed video (pushNewsId) comes first. Pulled to refresh, the feed starts
 * again; the pager asks for more near its end.
 */
class HomeVideoFragment : BaseVideoFragment() {

    /** The videos shown, in order, and the page token of the next ones. */
    val videos = ArrayList<News>()
    var videoToken = ""
    var isLoaded = false
    var loading = false

    /** A video that a push opened this tab for, and where the tab was opened from. */
    var pushNewsId = 0L
    var source = "Video_tab"

    override fun onResume() {
        // A video pushed while the tab was away comes first.
        if (MainActivity.videoNewsId != 0L) {
            pushNewsId = MainActivity.videoNewsId
            source = "Push"
            MainActivity.videoNewsId = 0L
            if (isLoaded) loadData()
        }
        super.onResume()
    }

    /** The feed from its first page. */
    override fun loadData() {
        videoToken = ""
        videos.clear()
        loadMore()
    }

    override fun loadMore() {
        if (loading) return
        loading = true
        lifecycleScope.launch {
            val params = hashMapOf<String, Any>("token" to videoToken, "news_id" to pushNewsId)
            fetchOnce(UserServiceHolder.fetchFlow { it.getShortVideoFeed(params) }) { page ->
                videoToken = page.token
                val pushed = page.list.firstOrNull { it.newsId == pushNewsId }
                if (pushed != null) videos.add(0, pushed)
                page.list.filterTo(videos) { !NewsFilter.isFiltered(it) && it !== pushed && videos.none { v -> v.newsId == it.newsId } }
            }
            pushNewsId = 0L
            loading = false
            isLoaded = true
            updateList()
        }
    }

    fun reload() = reloadData()

    /** The pager shows the videos, each in the player its address needs. */
    fun updateList() {
        if (videos.isEmpty()) showEmptyView() else hideEmptyView()
        setNewsList(videos.mapTo(ArrayList<NewsCardItem>()) {
            NewsCardItem(it, if (it.videoId.startsWith("www.youtube")) VideoPlayerType.WEBVIEW else VideoPlayerType.EXOPLAYER)
        })
    }
}

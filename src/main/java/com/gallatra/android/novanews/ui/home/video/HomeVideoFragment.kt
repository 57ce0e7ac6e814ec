package com.gallatra.android.novanews.ui.home.video

import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import app.util2.NewsFilter
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.MainActivity
import kotlinx.coroutines.Job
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
    @JvmField var isReady = false
    var loading = false
    private var loadJob: Job? = null

    /** A video that a push opened this tab for, and where the tab was opened from (PushVideoRunnable sets both). */
    @JvmField var pendingTimestamp = 0L
    @JvmField var enterSource = "Video_tab"

    override fun onResume() {
        // A video pushed while the tab was away comes first.
        if (MainActivity.videoNewsId != 0L) {
            pendingTimestamp = MainActivity.videoNewsId
            enterSource = "Push"
            MainActivity.videoNewsId = 0L
            if (isReady) loadData()
        }
        super.onResume()
    }

    /** The feed from its first page. */
    override fun loadData() {
        loadJob?.cancel()
        loading = false
        videoToken = ""
        videos.clear()
        loadMore()
    }

    override fun loadMore() {
        if (loading) return
        loading = true
        loadJob = lifecycleScope.launch {
            val params = hashMapOf<String, Any>("token" to videoToken, "news_id" to pendingTimestamp)
            fetchOnce(UserServiceHolder.fetchFlow { it.getShortVideoFeed(params) }) { page ->
                videoToken = page.token
                val pushed = page.list.firstOrNull { it.newsId == pendingTimestamp }
                if (pushed != null) videos.add(0, pushed)
                page.list.filterTo(videos) { !NewsFilter.isFiltered(it) && it !== pushed && videos.none { v -> v.newsId == it.newsId } }
            }
            pendingTimestamp = 0L
            loading = false
            isReady = true
            // The spinner that initListener and reloadData started stops with the page.
            (binding as? app.ui.binding.HomeVideoBinding)?.refreshLayout?.isRefreshing = false
            updateList()
        }
    }

    fun reload() = reloadData()

    /** The feed again from its first page, a pushed video first (PushVideoRunnable). */
    fun refresh() = loadData()

    /** The pager shows the videos, each in the player its address needs. */
    fun updateList() {
        if (videos.isEmpty()) showEmptyView() else hideEmptyView()
        setNewsList(videos.mapTo(ArrayList<NewsCardItem>()) {
            NewsCardItem(it, if (it.videoId.startsWith("www.youtube")) VideoPlayerType.WEBVIEW else VideoPlayerType.EXOPLAYER)
        })
    }
}

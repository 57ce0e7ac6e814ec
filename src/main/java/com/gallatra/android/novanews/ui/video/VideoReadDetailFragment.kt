/*
 * Shows the videos watched on this device in the video pager, with the opened one first. initData
 * reads the start id and observes ReadViewModel.videoData. Each emission stops the refresh
 * spinner, shows or hides the empty view and rebuilds the whole list. loadData and loadMore both
 * end in viewModel.load, and each clears needsRefresh before it.
 */
package com.gallatra.android.novanews.ui.video

import androidx.fragment.app.viewModels
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment
import com.gallatra.android.novanews.ui.home.video.NewsCardItem
import com.gallatra.android.novanews.ui.home.video.VideoPlayerType
import viewmodel.ReadViewModel

/**
 * The video page opened from the reading history's videos: the videos watched on this device, the
 * one tapped (intent_news_id) first. The history is one page.
 */
class VideoReadDetailFragment : BaseVideoFragment() {

    val viewModel: ReadViewModel by viewModels()

    override fun initData() {
        startNewsId = activity?.intent?.getLongExtra(VideoDetailActivity.EXTRA_NEWS_ID, 0L) ?: 0L
        viewModel.videoData.observe(viewLifecycleOwner) { videos ->
            (binding as? app.ui.binding.HomeVideoBinding)?.refreshLayout?.isRefreshing = false
            if (videos.isEmpty()) showEmptyView() else hideEmptyView()
            setNewsList(videos.sortedByDescending { it.newsId == startNewsId }.mapTo(ArrayList()) {
                NewsCardItem(it, if (it.videoId.contains("www.youtube")) VideoPlayerType.WEBVIEW else VideoPlayerType.EXOPLAYER)
            })
        }
    }

    override fun loadData() {
        needsRefresh = false
        viewModel.load()
    }

    override fun loadMore() {
        // Reloads only when a refresh has been asked for, because the history has no next page to
        // fetch.
        if (!needsRefresh) return
        needsRefresh = false
        viewModel.load()
    }
}

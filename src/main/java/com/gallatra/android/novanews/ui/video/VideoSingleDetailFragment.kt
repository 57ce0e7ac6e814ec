package com.gallatra.android.novanews.ui.video

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.callbacks.ActionCallback
import app.video.news.RecommendVideoViewModel
import app.video.news.loadNewsFeedCoroutine
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment
import com.gallatra.android.novanews.ui.home.video.NewsCardItem
import kotlinx.coroutines.launch

/**
 * The video page of one short video (intent_news_id): that video first, then the backend's
 * recommendations after it, page by page (RecommendVideoViewModel); a loaded feed is shown by
 * ActionCallback kind 16.
 */
class VideoSingleDetailFragment : BaseVideoFragment() {

    val viewModel: RecommendVideoViewModel by viewModels()

    override fun initData() {
        startNewsId = activity?.intent?.getLongExtra(VideoDetailActivity.EXTRA_NEWS_ID, 0L) ?: 0L
        viewModel.newsFeedLiveData.observe(viewLifecycleOwner) { ActionCallback(this, 16).invoke(it) }
    }

    /** The feed from its first page. */
    override fun loadData() {
        viewModel.pageToken = ""
        loadMore()
    }

    override fun loadMore() {
        if (viewModel.loadingJob?.isActive == true) return
        if (needsRefresh) viewModel.pageToken = ""
        needsRefresh = false
        viewModel.loadingJob = lifecycleScope.launch { viewModel.loadNewsFeedCoroutine(startNewsId) }
    }

    /** The pager shows the videos loaded so far; none shows the empty view. */
    fun setVideoList(list: List<Any?>) {
        val videos = list.filterIsInstance<NewsCardItem>()
        if (videos.isEmpty()) showEmptyView() else hideEmptyView()
        setNewsList(videos.toMutableList())
    }
}

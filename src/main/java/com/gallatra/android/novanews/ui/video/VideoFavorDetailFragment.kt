package com.gallatra.android.novanews.ui.video

import androidx.fragment.app.viewModels
import app.ui.callbacks.ActionDispatcher2
import app.viewmodel.SharedDataViewModel
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment
import com.gallatra.android.novanews.ui.home.video.NewsCardItem

/**
 * The video page opened from the reader's favourite videos: those videos, the one tapped
 * (intent_news_id) first, page by page (/api/user/v3/collectionList, type 1); a loaded page is
 * shown by ActionDispatcher2 kind 16.
 */
class VideoFavorDetailFragment : BaseVideoFragment() {

    val viewModel: SharedDataViewModel by viewModels()

    override fun initData() {
        startNewsId = activity?.intent?.getLongExtra(VideoDetailActivity.EXTRA_NEWS_ID, 0L) ?: 0L
        viewModel.dataList.observe(viewLifecycleOwner) { ActionDispatcher2(this, 16).invoke(it.openedFirst(startNewsId)) }
    }

    override fun loadData() = load(true)

    override fun loadMore() = load(needsRefresh)

    fun load(refresh: Boolean) {
        needsRefresh = false
        viewModel.load(refresh, hashMapOf<String, Any>("type" to 1)) { api, params -> api.getCollectionList(params) }
    }

    /** The pager shows the favourite videos; none shows the empty view. */
    fun setVideos(items: List<NewsCardItem>) {
        if (items.isEmpty()) showEmptyView() else hideEmptyView()
        setNewsList(items.toMutableList())
    }
}

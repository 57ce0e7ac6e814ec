package com.gallatra.android.novanews.ui.video

import androidx.fragment.app.viewModels
import app.dispatch.UiActionHandler
import app.viewmodel.SharedDataViewModel
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment

/**
 * The video page opened from a source's videos (its media home): the source's (intent_media_id)
 * videos, the one tapped (intent_news_id) first, page by page; a loaded page is shown by
 * UiActionHandler kind 15.
 */
class VideoMediaHomeDetailFragment : BaseVideoFragment() {

    val viewModel: SharedDataViewModel by viewModels()

    override fun initData() {
        startNewsId = activity?.intent?.getLongExtra(VideoDetailActivity.EXTRA_NEWS_ID, 0L) ?: 0L
        viewModel.dataList.observe(viewLifecycleOwner) { UiActionHandler(this, 15).invoke(it.openedFirst(startNewsId)) }
    }

    override fun loadData() = load(true)

    override fun loadMore() = load(needsRefresh)

    fun load(refresh: Boolean) {
        needsRefresh = false
        val mediaId = activity?.intent?.getIntExtra(VideoDetailActivity.EXTRA_MEDIA_ID, 0) ?: 0
        viewModel.load(refresh, hashMapOf<String, Any>("media_id" to mediaId, "type" to 1)) { api, params -> api.getMediaFeed(params) }
    }
}

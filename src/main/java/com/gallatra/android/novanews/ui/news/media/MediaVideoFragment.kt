package com.gallatra.android.novanews.ui.news.media

import androidx.lifecycle.lifecycleScope
import app.actions2.LazyBindingSupplier
import app.ui.callbacks.ScreenEventHandler
import com.gallatra.android.novanews.ui.base.FeedPageLoader
import com.gallatra.android.novanews.ui.base.NewsVideoListFragment
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.video.VideoDetailActivity
import kotlinx.coroutines.launch

/**
 * A media's videos (its media home's video tab), page by page from /api/media/feedList; a loaded
 * page is shown by ScreenEventHandler's last branch.
 */
class MediaVideoFragment : NewsVideoListFragment() {

    val mediaId: Int get() = LazyBindingSupplier(this, 6).invoke() as Int
    val loader = FeedPageLoader { api, params -> api.getMediaFeed(params) }

    override fun initData() = refresh()

    override fun registerEvents() {}

    /** A video opens in the video page. */
    override fun onNewsClick(news: News) = VideoDetailActivity.start(requireActivity(), "MediaHome", news.newsId, mediaId = mediaId)

    override fun loadData() = load(false)

    override fun refresh() = load(true)

    fun load(refresh: Boolean) {
        if (!refresh && !loader.hasMore) return
        lifecycleScope.launch {
            val rows = loader.load(refresh, hashMapOf("media_id" to mediaId, "type" to 1))
            ScreenEventHandler(this@MediaVideoFragment, 99).invoke(rows ?: loader.rows.takeIf { it.isNotEmpty() })
        }
    }

    fun showNetworkError() = showLoading()
}

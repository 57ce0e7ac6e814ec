package com.gallatra.android.novanews.ui.video

import androidx.fragment.app.viewModels
import app.dispatch.CallbackDispatcher2
import app.viewmodel.SharedDataViewModel
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.home.video.BaseVideoFragment
import com.gallatra.android.novanews.ui.home.video.NewsCardItem

/**
 * The video page opened from a search's videos: the videos that match the search's keyword
 * (intent_keyword), the one tapped (intent_news_id) first, page by page; a loaded page is shown by
 * CallbackDispatcher2 kind 21.
 */
class VideoSearchDetailFragment : BaseVideoFragment() {

    val viewModel: SharedDataViewModel by viewModels()

    override fun initData() {
        startNewsId = activity?.intent?.getLongExtra(VideoDetailActivity.EXTRA_NEWS_ID, 0L) ?: 0L
        viewModel.dataList.observe(viewLifecycleOwner) { CallbackDispatcher2(this, 21).invoke(it.openedFirst(startNewsId)) }
    }

    override fun loadData() = load(true)

    override fun loadMore() = load(needsRefresh)

    fun load(refresh: Boolean) {
        needsRefresh = false
        val keyword = activity?.intent?.getStringExtra(VideoDetailActivity.EXTRA_KEYWORD).orEmpty()
        viewModel.load(refresh, hashMapOf<String, Any>("keyword" to keyword)) { api, params -> api.searchShortVideo(params) }
    }

    /** The pager shows the matching videos; none shows the empty view. */
    fun showResult(items: List<NewsCardItem>) {
        if (items.isEmpty()) showEmptyView() else hideEmptyView()
        setNewsList(items.toMutableList())
    }
}

/** The rows with the video that the page was opened on first, then the others in their order. */
internal fun List<NewsModel>.openedFirst(newsId: Long): List<NewsModel> =
    sortedByDescending { (it as? NewsModel.CommonNewsItem)?.news?.newsId == newsId }

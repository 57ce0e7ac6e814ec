package com.gallatra.android.novanews.ui.news.detail

import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.news.detail.NewsDetailViewModel
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import json.GsonProvider

/**
 * The content of a news detail page, native (NewsContentFragment) or web (NewsContentWebFragment):
 * it shows the rows that the host's NewsDetailViewModel loaded, and keeps the news they belong to.
 */
abstract class BaseNewsContentFragment<VB : ViewBinding> : BaseBindingFragment<VB>() {

    val newsViewModel: NewsDetailViewModel by activityViewModels()
    var news: News? = null
    val currentNews get() = news
    var detailNews: News? = null
    var linkNews: News? = null

    /** The channel the page was opened from. */
    val channel get() = activity?.intent?.getStringExtra(NewsDetailActivity.EXTRA_CHANNEL).orEmpty()

    override fun initView() {
        newsViewModel.newsLive.observe(viewLifecycleOwner) { rows ->
            news = (rows.firstOrNull() as? ParagraphModel.FirstParagraph)?.news ?: news
            detailNews = news
            showContent(rows)
        }
    }

    /** Shows the rows of the news. */
    abstract fun showContent(rows: List<ParagraphModel>)

    /** Loads the news again. */
    fun refresh() {
        news?.let { newsViewModel.getNewsDetail(it.newsId) }
    }

    /** A tap on the news' source opens the source's page. */
    fun onMediaClick() {
        news?.takeIf { it.mediaId != 0 }?.let { MediaHomeActivity.start(requireActivity(), it.mediaId, false) }
    }

    companion object {
        /** A copy of news that can change without changing it. */
        fun copyNews(news: News): News = GsonProvider.getGson().let { it.fromJson(it.toJson(news), News::class.java) }
    }
}

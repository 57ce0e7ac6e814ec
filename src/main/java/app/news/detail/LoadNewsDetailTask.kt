package app.news.detail

import com.gallatra.android.novanews.model.News

/**
 * The detail rows of a loaded news: the article marked read and stored, then its rows posted to
 * the view model.
 */
class LoadNewsDetailTask(private val news: News, private val viewModel: NewsDetailViewModel) {
    suspend fun run() {
        viewModel.repository.insertUpdateNews(news)
        viewModel.repository.markRead(news.newsId)
        viewModel.newsLive.postValue(NewsDetailViewModel.paragraphsOf(news))
    }
}

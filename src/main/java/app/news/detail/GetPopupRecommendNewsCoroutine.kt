/*
 * Fetches a page of recommended news for a popup on the detail page, records each item in a local
 * show table, and posts one stored candidate to the view model. run sends the current news and the
 * repository's video news through an ActionDispatcher request and runs it once via fetchOnce, with
 * a retry policy built on CancellationFilter. The collector saves each result, takes the first
 * unfiltered entry from findRecent(0), and deletes it from the table before posting it.
 */
package app.news.detail

import app.network.fetchFlow
import app.network.fetchOnce

import api.NewsApi
import api.UserServiceHolder
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow
import app.ui.listeners.ActionDispatcher
import app.util2.NewsFilter
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PopRecommendShowNews
import com.gallatra.android.novanews.network.req.PageResponse
import retry.ExceptionFilter
import retry.RetryPolicy
import java.util.ArrayList
import java.util.concurrent.CancellationException

class GetPopupRecommendNewsCoroutine(
    private val news: News,
    private val viewModel: NewsDetailViewModel
) {
    suspend fun run() {
        val videoNews = viewModel.newsRepository.getVideoNews()
        videoNews.toString()
        UserServiceHolder.instance
            .fetchOnce(
                fetchFlow(
                    UserServiceHolder.instance,
                    @Suppress("UNCHECKED_CAST") (ActionDispatcher(5, news, videoNews) as (NewsApi) -> Flow<BaseResponse<PageResponse<News>>>)
                ),
                RetryPolicy(true, CancellationFilter()),
                null,
                PopupRecommendCollector(viewModel)::invoke
            )
    }

    class CancellationFilter : ExceptionFilter {
        override fun filter(th: Throwable) = th is CancellationException
    }

    class PopupRecommendCollector(private val viewModel: NewsDetailViewModel) {
        suspend operator fun invoke(result: PageResponse<News>) {
            val showDao = viewModel.database.getSearchNewsDao()
            result.list?.forEach { news ->
                viewModel.newsRepository.insertUpdateNews(news)
                val new = PopRecommendShowNews(news.newsId, 0, 0)
                // Deleting then inserting acts as an upsert: any show value returned for the old
                // row is copied onto the new record, which otherwise starts with zeros.
                showDao.deleteById(news.newsId)?.let {
                    new.show = it.show
                }
                showDao.insert(new)
                news.toString()
            }
            val local = ArrayList<News>()
            showDao.findRecent(0).forEach {
                if (NewsFilter.isFiltered(it).not()) {
                    local.add(it)
                }
            }

            // If every recent entry is filtered out or none exist, popupNews is not posted at all.
            if (local.isNotEmpty()) {
                val first = local[0]
                showDao.deleteByNewsId(first.newsId)
                viewModel.popupNews.postValue(first)
                first.toString()
            }
        }
    }
}

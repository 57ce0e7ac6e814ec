/*
 * Loads news related to one article and publishes the filtered result on the view model. run
 * builds a RelateNewsFunction request from the repository's video news, showFirst and newsId. It
 * runs the request once through fetchOnce, with an ActionLambda for the same id and view model and
 * a retry policy using CancellationFilter. The collector drops items rejected by NewsFilter,
 * replaces relateNewsIds with the ids that remain, and posts that list to relateNews.
 */
package app.news.detail

import app.network.fetchFlow
import app.network.fetchOnce

import api.UserServiceHolder
import app.ui.actions.ActionLambda
import app.util2.NewsFilter
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.RelateRsp
import retry.ExceptionFilter
import retry.RetryPolicy
import java.util.ArrayList
import java.util.concurrent.CancellationException

class GetRelateNewsCoroutine(
    private val newsId: Long,
    private val viewModel: NewsDetailViewModel,
    private val showFirst: Boolean
) {

    suspend fun run() {
        val videoNews = viewModel.newsRepository.getVideoNews()
        UserServiceHolder.instance
            .fetchOnce(
                fetchFlow(
                    UserServiceHolder.instance,
                    RelateNewsFunction(
                        newsIndex = videoNews,
                        showFirst = showFirst,
                        newsId = newsId
                    )
                ),
                RetryPolicy(true, CancellationFilter()),
                ActionLambda(newsId, viewModel),
                RelateNewsCollector(newsId, viewModel)::invoke
            )
    }

    class CancellationFilter : ExceptionFilter {
        override fun filter(th: Throwable) = th is CancellationException
    }

    class RelateNewsCollector(
        private val newsId: Long,
        private val viewModel: NewsDetailViewModel
    ) {
        suspend operator fun invoke(result: RelateRsp) {
            val listSize = result.list?.size
            val videoNewsList = result.list
            val relateNewsList = viewModel.relateNews
            if (!videoNewsList.isNullOrEmpty()) {
                val local = ArrayList<News>()
                videoNewsList.forEach {
                    if (NewsFilter.isFiltered(it).not()) {
                        local.add(it)
                    }
                }

                viewModel.relateNewsIds.apply {
                    // The ids are cleared first so they match the posted list exactly; e.g. five
                    // results with two filtered leave three ids.
                    clear()
                    local.forEach {
                        add(it.newsId)
                    }
                }

                local.toString()
                relateNewsList.postValue(local)
            } else {
                relateNewsList.postValue(arrayListOf())
            }
        }
    }
}

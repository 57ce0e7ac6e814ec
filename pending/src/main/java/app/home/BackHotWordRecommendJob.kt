/*
 * Hands out one search news entry per call. Under the view model's repository lock it takes the
 * first stored entry that NewsFilter does not block, deletes it and posts it to
 * followCityLiveData. If no entry is usable, it fetches a remote list on the IO dispatcher and
 * stores each item with its show record, then runs a callback that re-reads the table under the
 * same lock. The lock keeps reads and deletes from both paths from overlapping.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.callbacks.QuoteVideoCloseListener
import app.network.requestFlow
import app.repository.mmkv.DispatchFunction1
import retry.ExceptionFilter
import retry.RetryPolicy
import app.util2.NewsCoroutineScopes
import app.util2.NewsFilter
import com.gallatra.android.novanews.model.PopRecommendShowNews
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

class BackHotWordRecommendJob(private val owner: NewsViewModel) {

    suspend operator fun invoke() {
        owner.repositoryLock.withLock {
            val dao = owner.newsRepository.db.getSearchNewsDao()
            // Blocked entries are skipped before indexing, so the entry consumed is the first one
            // that passes NewsFilter, not necessarily the first row returned.
            val localList = dao.findRecent(0)
                .filterNot { news ->
                    NewsFilter.isBlocked(news)
                }

            if (localList.isNotEmpty()) {
                localList[0].also { news ->
                    dao.deleteByNewsId(news.newsId)
                    owner.followCityLiveData.postValue(news)
                    // The count is read after the delete. For example, 1001 remaining rows wipe
                    // the whole table, while 1000 rows are kept.
                    if (dao.count > 1000) {
                        dao.clearAll()
                    }
                }
            } else {
                // After the remote list has been stored, take the first local entry again
                val callback: () -> Unit = {
                    owner.viewModelScope.launch {
                        owner.repositoryLock.withLock {
                            val retryDao = owner.newsRepository.db.getSearchNewsDao()
                            val retryList = retryDao.findRecent(0)
                                .filterNot { news ->
                                    NewsFilter.isBlocked(news)
                                }
                            // Runs under the lock after the refill; if the refill stored no usable
                            // entry, nothing is posted.
                            if (retryList.isNotEmpty()) {
                                val news = retryList[0]
                                retryDao.deleteByNewsId(news.newsId)
                                owner.followCityLiveData.postValue(news)
                            }
                        }
                    }
                }
                // This launch returns at once, so the fetch and inserts run outside
                // repositoryLock. Uncaught exceptions go to NewsCoroutineScopes.exceptionHandler.
                owner.viewModelScope.launch(
                    Dispatchers.IO + NewsCoroutineScopes.exceptionHandler
                ) {
                    newsService
                        .fetchWithRetry(
                            flow = newsService.requestFlow(DispatchFunction1(5)),
                            retryPolicy = RetryPolicy(
                                retryOnProgressError = true,
                                exceptionFilter = object : ExceptionFilter {
                                    // Only CancellationException is matched by this filter.
                                    override fun filter(throwable: Throwable): Boolean = throwable is CancellationException
                                }
                            ),
                            callback = QuoteVideoCloseListener(1, callback)
                        ) { resp ->
                            resp.list?.let { newsList ->
                                val showNewsDao = owner.newsRepository.db.getSearchNewsDao()
                                newsList.forEach { news ->
                                    owner.dbNewsRepository.insertUpdateNews(news = news)
                                    val popRecommendShowNews = PopRecommendShowNews(
                                        news.newsId,
                                        0,
                                        0
                                    )
                                    // The show value from any existing row for this id is carried
                                    // over, so re-fetching an item keeps its count. New items
                                    // start at 0.
                                    val old = showNewsDao.deleteById(news.newsId)
                                    old?.let {
                                        popRecommendShowNews.show = it.show
                                    }
                                    showNewsDao.insert(news = popRecommendShowNews)
                                }
                                // The callback runs whether or not the response has a list, so the
                                // re-read happens even after an empty fetch.
                                callback()
                            } ?: callback()
                        }
                }
            }
        }
    }
}

package app.push.data

import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.launch

/**
 * The reading times of news read at length, kept until they are reported (before the app restarts)
 * as "News_Long_View" events; a news the reader reacted to leaves the list, its reaction says more.
 */
object NewsAnalyticsHelper {

    /** Milliseconds read, by news id. */
    val longViewTimeCache = ConcurrentHashMap<Long, Long>()

    fun deleteNewsLongViewTimeCacheItem(newsId: Long) {
        longViewTimeCache.remove(newsId)
    }

    /** Reports every kept reading time and forgets it. */
    suspend fun reportSuspend() {
        for (newsId in longViewTimeCache.keys.toList()) {
            val time = longViewTimeCache.remove(newsId) ?: continue
            EventTracker.logEventWithParams("News_Long_View", "NewsID", newsId.toString(), "Times", time.toString())
        }
    }

    fun flush() {
        NewsCoroutineScopes.backgroundScope.launch { reportSuspend() }
    }
}

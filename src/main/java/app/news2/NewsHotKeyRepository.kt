/*
 * Caches two server lists in memory for the news screens: the daily trending keywords and the
 * search recommended words. Each loader returns the cached copy while it is fresh and non-empty.
 * Otherwise it fetches, removes duplicates and stores the result with a timestamp. A failed or
 * empty response keeps the old list. Search word loads are shared, so concurrent callers wait on
 * one request in flight instead of starting their own.
 */
package app.news2

import api.UserServiceHolder
import app.network.executeCall
import com.gallatra.android.novanews.network.rsp.DailyTrendingNewsInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.TimeUnit

object NewsHotKeyRepository {
    private val hotKeys = arrayListOf<DailyTrendingNewsInfo>()

    private var lastHotKeyTime = 0L
    suspend fun loadHotKey(force: Boolean): List<DailyTrendingNewsInfo> {
        // 三小时刷新
        if (force || System.currentTimeMillis() - lastHotKeyTime > TimeUnit.HOURS.toMillis(3) || hotKeys.isEmpty()) {
            val result = executeCall(UserServiceHolder.service) {
                getRealtimeNews(hashMapOf<String, Any>("take" to 10))
            }
            val data = result.data?.data
            if (result.error == null) {
                val keywordsList = data?.keywordsList
                if (!keywordsList.isNullOrEmpty()) {
                    keywordsList.toString()
                    hotKeys.clear()
                    // distinctBy keeps the first item for each keywords value, in server order.
                    hotKeys.addAll(keywordsList.distinctBy { it.keywords })
                    lastHotKeyTime = System.currentTimeMillis()
                }
            }
        }
        return hotKeys.toList()
    }

    val searchWords = arrayListOf<String>()
    private var lastSearchWordsTime = 0L

    private val searchMutex = Mutex()
    @Volatile
    private var searchJob: Deferred<List<String>>? = null

    suspend fun loadSearchWords(force: Boolean): List<String> {
        // 一小时刷新
        if (!force && System.currentTimeMillis() - lastSearchWordsTime <= TimeUnit.HOURS.toMillis(1) && searchWords.isNotEmpty()) {
            return searchWords.toList()
        }

        // Fast path without the lock: a caller arriving while a request runs awaits that same
        // result.
        val job = searchJob
        if (job != null && job.isActive) {
            return job.await()
        }
        searchMutex.lock()
        try {
            // Checked again under the mutex, because another caller may have started a job between
            // the first check and taking the lock.
            val secondRun = searchJob
            if (secondRun != null && secondRun.isActive) {
                return secondRun.await()
            }

            // Runs in its own scope, so cancelling one waiting caller does not cancel the request
            // for the others.
            val newJob = CoroutineScope(Dispatchers.IO).async {
                val result = executeCall(UserServiceHolder.service) {
                    getSearchRecommendWords()
                }
                val data = result.data?.data
                if (result.error == null) {
                    val list = data?.list
                    if (!list.isNullOrEmpty()) {
                        list.toString()
                        searchWords.clear()
                        searchWords.addAll(list.distinct())
                        lastSearchWordsTime = System.currentTimeMillis()
                    }
                }
                searchWords.toList()
            }
            searchJob = newJob
            try {
                return newJob.await()
            } finally {
                // Cleared once the job ends, so the next stale load starts a new request rather
                // than reusing a finished one.
                searchJob = null
            }
        } finally {
            searchMutex.unlock()
        }
    }
}

/*
 * Loads the "history today" news item for NewsViewModel, preferring a copy cached in MMKV when the
 * last qualifying fetch was under four hours ago. Otherwise it calls getHistoryTodayNews with an
 * empty map, stores the first list item through newsRepository, reads it back, and caches it with
 * a timestamp through PreferenceStore under the keys that are later read from MMKV. Results go to
 * combinedNewsLiveData as a Triple of (open flag, today flag, news or null). If the read-back
 * returns null or anything throws, nothing is posted.
 */
package app.home

import request.collectAll

import api.UserServiceHolder
import app.util2.PreferenceStore
import json.GsonProvider
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.req.HistoryTodayNewsResponse
import com.tencent.mmkv.MMKV
import java.util.concurrent.TimeUnit

/**
 * 获取历史今日新闻任务
 */
class GetHistoryTodayNewsJob(val viewModel: NewsViewModel) {
    suspend fun run() {
        try {
            // A failed MMKV read falls back to 0, so the elapsed time below spans the whole epoch
            // and a network fetch is forced.
            val lastCheckMilliseconds = try {
                val mmkv = MMKV.defaultMMKV()
                mmkv.decodeLong("key_last_check_history_news_open_time")
            } catch (e: Exception) {
                e.toString()
                0L
            }
            // Example: a check 3 hours ago gives 10,800,000 ms, under the 14,400,000 ms limit, so
            // the cached item is tried first.
            if (System.currentTimeMillis() - lastCheckMilliseconds < TimeUnit.HOURS.toMillis(4)) {
                val savedNews = try {
                    var savedNewsJson = ""
                    try {
                        val mmkv = MMKV.defaultMMKV()
                        val nullable = mmkv.decodeString("key_last_check_history_news_news")
                        if (nullable != null) {
                            savedNewsJson = nullable
                        }
                    } catch (e: Exception) {
                        e.toString()
                    }
                    // A null parse result or any exception leaves savedNews null, which falls
                    // through to the network fetch.
                    GsonProvider.getGson().fromJson(savedNewsJson, News::class.java) as News?
                } catch (e: Exception) {
                    e.toString()
                    null
                }
                // The cached item is posted as (true, true, news) because it is only written when
                // both flags were 1.
                if (savedNews != null) {
                    viewModel.combinedNewsLiveData.postValue(
                        Triple(
                            true,
                            true,
                            savedNews
                        )
                    )
                    return
                }
            }
            val result = collectAll(UserServiceHolder.instance) { service ->
                service.getHistoryTodayNews(HashMap<String, Int>())
            }
            val resultResp = result.response
            val e = result.error
            // A request error or missing response posts (false, false, null) and stops.
            if (e != null || resultResp == null) {
                viewModel.combinedNewsLiveData.postValue(
                    Triple(
                        false,
                        false,
                        null
                    )
                )
                return
            }

            val data = resultResp.data as HistoryTodayNewsResponse?
            val news = data?.list

            // The flags still reflect the payload here, e.g. openFlag 1 with an empty list posts
            // (true, isToday() == 1, null).
            if (data == null || data.openFlag != 1 || news == null || news.isEmpty()) {
                viewModel.combinedNewsLiveData.postValue(
                    Triple(
                        data != null && data.openFlag == 1,
                        data != null && data.isToday() == 1,
                        null
                    )
                )
                return
            }
            val newsData = news[0]
            // The id is reset before insert, and the same newsId reads the stored row back, so the
            // posted object comes from the repository.
            newsData.resetNewsId()
            viewModel.newsRepository.insertNews(newsData)
            val insertedNewsData = viewModel.newsRepository.getNewsById(newsData.newsId)
            if (insertedNewsData != null) {
                // Only an open item for today is cached with the current time, which arms the
                // four-hour shortcut for later runs.
                if (data.openFlag == 1 && data.isToday() == 1) {
                    PreferenceStore.putLong(System.currentTimeMillis(), "key_last_check_history_news_open_time")
                    PreferenceStore.putObject(insertedNewsData, "key_last_check_history_news_news")
                }
                viewModel.combinedNewsLiveData.postValue(
                    Triple(
                        data.openFlag == 1,
                        data.isToday() == 1,
                        insertedNewsData
                    )
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}

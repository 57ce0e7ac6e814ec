package com.gallatra.android.novanews.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import com.gallatra.android.novanews.core.eventbus.TodayFirstPageNewsEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.TodayNews
import com.gallatra.android.novanews.network.event.NewsRefreshEvent
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.req.editorchoice.EditorChoiceReq
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.google.gson.internal.d_2
import app.location.CityLocator
import app.repository.db.DbNewsRepository
import app.util2.Logger2
import app.util2.NewsFilter
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

internal class NewsViewModel : ViewModel() {
    val repository = DbNewsRepository()

    var lastCityName: String = ""
    var lastCityId: String = ""

    var electionScheduleItem: NewsModel.ForyouElectionScheduleItem? = null
    var shortsVideoItem: NewsModel.ShortsVideoItem? = null
    var deepLinkNews: News? = null
    var isFirstShortsLoad = false

    var headlinesLoaded = false

    /**
     * Offset 0 is a full refresh and later offsets load further pages. The result goes to
     * followedNewsData, and any exception is only logged.
     */
    private suspend fun CoroutineScope.todayNews(offset: Int) {
        try {
            // 每次全量刷新的时候更新地点
            if (offset == 0) {
                val newCityName = CityLocator.getCurrentCityAsciiName()
                if (lastCityName != newCityName) {
                    lastCityName = newCityName
                }

                // The election schedule is fetched at most once per ViewModel, because it is
                // skipped while electionScheduleItem is set.
                if (d_2.t() && electionScheduleItem == null) {
                    // 当天选举
                    electionScheduleItem = fetchElectionSchedule(3)
                }
                // 编辑精选新闻
                deepLinkNews = EditorChoiceReq.getEditorChoiceNews()

                // Awaited at once, so the video job finishes before the page request starts.
                async {
                    TodayNewsVideoJob()
                }.await()
            }

            val result = NewsLiveData(ArrayList(), offset)
            val result2Deferred = async {
                TodayNewsDeferredJob(offset)
            }
            val result2 = result2Deferred.await()
            val response2 = result2.response as BaseResponse<PageResponse<News>>?
            if (result2.error != null || response2 == null || response2.data == null) {
                // Once retryDelayMs reaches 3 it is reset to 0. A full refresh then reports no
                // network and hands off to the retry coroutine. A later page instead posts an
                // empty list.
                if (retryDelayMs >= 3) {
                    retryDelayMs = 0
                    if (offset == 0) {
                        result.notifyNoNetwork = true
                        result.noNetWork = true
                        viewModelScope.launch(Dispatchers.IO) {
                            RetryTodayNewsCoroutine(result)
                        }
                    } else {
                        isFirstShortsLoad = true
                        result.news = ArrayList()
                        followedNewsData.postValue(result)
                    }
                } else {
                    // Below the limit, the same offset is retried off the main thread.
                    viewModelScope.launch(Dispatchers.IO) {
                        RetryTodayNewsCoroutine(offset)
                    }
                }

                // Nothing is saved or posted from this call on failure.
                return
            }

            val pageData = response2.data as PageResponse<News>
            val currentListSize = pageData.list?.size ?: 0

            lastCityId = pageData.token
            // Any successful response resets the failure count.
            retryDelayMs = 0
            isFirstShortsLoad = pageData.token.isNotEmpty()

            val logToken = pageData.token

            val filteredList = pageData.list?.toMutableList()
            // An empty page posts an empty list and skips the event, counting and database writes.
            if (filteredList.isNullOrEmpty()) {
                result.news = ArrayList()
                followedNewsData.postValue(result)
                return
            }

            val newsIds = mutableListOf<Long>()

            val todayNewsList = filteredList.map { item ->
                val id = item.newsId
                val groupId = item.pushGroup

                newsIds.add(item.newsId)
                TodayNews(item.newsId, item.pushGroup, item.resId)
            }

            // 通知首页刷新完成
            val event = TodayFirstPageNewsEvent()
            // Posted before the database is updated and before the list is posted.
            EventBusHolder.getEventBus()?.post(false, TodayFirstPageNewsEvent::class.java.name, event)

            // 统计增量新闻数量
            if (offset == 0) {
                val size = filteredList.size
                val todayNewsRecords =
                    repository.getTodayNewsRecords(size) // 查询最近新闻记录
                // Counts the new items in this page. For example, 20 fetched with 15 of their ids
                // in the recent records gives 5. With no records, all 20 count.
                val result3 = if (todayNewsRecords.isEmpty()) {
                    filteredList.size
                } else {
                    val diffNewsCount = todayNewsRecords.count {
                        val newsId = it.newsId
                        newsIds.contains(newsId)
                    }
                    newsIds.size - diffNewsCount
                }
                if (result3 > 0) {
                    NewsRefreshEvent.onEvent(result3, "today")
                }

                // 仅全量刷新时才清理新闻
                repository.db.withTransaction {
                    repository.cleanTodayNews()
                }
            }

            repository.saveNewsAudit(todayNewsList)
            filteredList.forEach {
                repository.insertUpdateNews(it)
            }

            // 查询本地新闻
            val newList = ArrayList<News>()

            // A full refresh reads only shown news, while later pages read all news. A read error
            // yields an empty list rather than aborting.
            val allNews = try {
                if (offset == 0) {
                    val dao = repository.db.getLocalNewsDao()
                    val shownNews = dao.getShownNews()
                    shownNews
                } else {
                    repository.db.getLocalNewsDao().getAllNews()
                }
            } catch (e: Throwable) {
                ArrayList<News>()
            }
            allNews.forEach {
                // 数据源过滤
                if (NewsFilter.isFiltered(it)) return@forEach
                newList.add(it)
            }

            // 前10条新闻额外处理
            newList.mapIndexed { index, item ->
                if (index < 10) {
                    loadDeepLinkTags(item)
                }
            }

            val allNewsModels = newList.map { item ->
                val model = if (item.objType == ObjTypeEnum.Post.type) {
                    NewsModel.NorPostItem(item)
                } else {
                    NewsModel.CommonNewsItem(item)
                }
                model
            }

            val updateList = ArrayList<NewsModel>()
            updateList.addAll(allNewsModels)

            // 第三个普通item插入短视频卡片
            shortsVideoItem?.let {
                val normalItemIndex = 2
                var index = 0
                var pos = -1
                updateList.forEachIndexed { _index, newsModel ->
                    if (pos != -1) return@forEachIndexed
                    if (newsModel is NewsModel.NorPostItem || newsModel is NewsModel.CommonNewsItem) {
                        if (index == normalItemIndex) {
                            pos = _index
                            return@forEachIndexed
                        }
                        index++
                    }
                }
                if (pos != -1) updateList.add(pos + 1, it)
            }

            // The bottom item is shown only until headlines are loaded.
            if (!headlinesLoaded) {
                updateList.add(NewsModel.BottomItem(""))
            }

            result.news = updateList

            followedNewsData.postValue(result)
        } catch (e: Throwable) {
            Logger2.e("todayNews", e)
        }
    }
}

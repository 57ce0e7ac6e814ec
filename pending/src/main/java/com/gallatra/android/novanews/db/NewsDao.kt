package com.gallatra.android.novanews.db

import app.util2.Logger2
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.PushNewsRecord
import kotlinx.coroutines.sync.withLock
import m4.k_2

interface NewsDao {
    suspend fun deleteNewsById(newsId: Long)

    fun getAllNews(): List<News>

    fun getNewsCount(): Int

    suspend fun getNewsListByNewsId(newsId: Long): List<News>

    suspend fun deleteAllNews()

    suspend fun updateNewsArray(news: Array<News>)

    suspend fun deleteReadNews()

    suspend fun deleteNewsOfType(type: String)

    suspend fun updateNewsRead(newsId: Long)

    suspend fun deleteExpiredNews()

    suspend fun insertNews(news: News)

    suspend fun deleteNewsBySource(sourceId: Long)

    suspend fun deleteNewsByStatus(status: Int)

    suspend fun deleteNewsRecords(id: Long)

    suspend fun deleteOldNews(maxCount: Int)

    suspend fun updateNewsTag(newsId: Long, tag: String, type: Int)

    suspend fun updateNewsTitle(newsId: Long, title: String)

    fun getNewsSinceTime(time: Long): List<News>

    suspend fun clearNewsShown()

    suspend fun getNewsByLimit(limit: Int, offset: Int): List<News>

    suspend fun deleteDuplicateNews()

    suspend fun insertNewsBatch(newsList: ArrayList<News>)

    suspend fun updateNewsList(newsId: Long, list: ArrayList<*>)

    suspend fun deleteNewsBefore(beforeTime: Long)

    suspend fun updateNewsDetails(
        newsId: Long,
        title: String,
        summary: String,
        content: String,
        coverUrl: String
    )

    suspend fun deleteNewsByLanguage(language: String)

    suspend fun deleteNewsRecordByIdDirect(id: Long)

    suspend fun updateNewsCategory(newsId: Long, category: String, type: Int)

    suspend fun updateNewsStatus(status: Int)

    suspend fun deleteNewsByCategory(category: String)

    /**
     * Stores one news item, deduplicated by newsId. Post and Discuss items take their newsId from
     * their nested content, and New and Video items use their own. Any other objType, or a Post or
     * Discuss without its content, is dropped without a write. Failures are logged and never reach
     * the caller.
     */
    suspend fun insertOrUpdate(news: News) {
        try {
            // The whole lookup-then-write runs under NewsDb.mutex, so two concurrent calls for the
            // same newsId cannot both find no row and both insert.
            NewsDb.mutex.withLock {
                try {
                    when (news.objType) {
                        ObjTypeEnum.Post.type -> {
                            if (news.userContent == null) {
                                return@withLock
                            }
                            news.newsId = news.userContent!!.newsId
                        }
                        ObjTypeEnum.Discuss.type -> {
                            if (news.electionContent == null) {
                                return@withLock
                            }
                            news.newsId = news.electionContent!!.newsId
                        }
                        ObjTypeEnum.New.type, ObjTypeEnum.Video.type -> {
                        }
                        else -> return@withLock
                    }
                    // Three outcomes follow: insert when no row exists, replace when the stored
                    // row carries a different newsId, or refresh in place when isNewUpdate reports
                    // a change. Otherwise nothing is written.
                    val existing = getNewsByNewsId(news.newsId)
                    if (existing == null) {
                        // A second lookup must also come back empty before inserting.
                        if (findNewsByNewsId(news.newsId) == null) {
                            // createTime is set only here, on first insert. The refresh path
                            // copies it from the stored row, so it keeps the first time the item
                            // was saved.
                            news.createTime = System.currentTimeMillis()
                            // The JSON columns are filled from the in-memory lists before writing,
                            // so the stored row carries them.
                            news.hotCommentJson = news.hotCommentToJson()
                            news.customInfoJson = news.customInfoToJson()
                            news.coverListJson = news.coverListToJson()
                            news.commentatorListJson = news.commentatorListToJson()
                            news.areaListJson = news.areaListToJson()
                            val objType = news.objType
                            if (objType == ObjTypeEnum.Post.type) {
                                news.userContentJson = news.userContentToJson()
                            } else if (objType == ObjTypeEnum.Discuss.type) {
                                news.electionContentJson = news.electionContentToJson()
                            }
                            news.newsId
                            insertNews(news)
                        }
                    } else if (news.newsId != existing.newsId) {
                        existing.toUpdateString()
                        // Only a strictly newer publishTime replaces the stored entry. With an
                        // equal or older one, nothing changes.
                        if (news.publishTime > existing.publishTime) {
                            news.toUpdateString()
                            news.createTime = System.currentTimeMillis()
                            insertNews(news)
                            // The older entry stays but is marked as a duplicate
                            existing.duplicateShow = 1
                            existing.updateTime = System.currentTimeMillis()
                            // The stored entry's JSON columns take the newer item's values.
                            existing.hotCommentJson = news.hotCommentToJson()
                            existing.customInfoJson = news.customInfoToJson()
                            existing.coverListJson = news.coverListToJson()
                            existing.commentatorListJson = news.commentatorListToJson()
                            existing.areaListJson = news.areaListToJson()
                            val objType = news.objType
                            if (objType == ObjTypeEnum.Post.type) {
                                news.userContentJson = news.userContentToJson()
                            } else if (objType == ObjTypeEnum.Discuss.type) {
                                news.electionContentJson = news.electionContentToJson()
                            }
                            news.newsId
                            updateNewsArray(arrayOf(existing))
                        }
                    } else if (news.isNewUpdate(existing)) {
                        // Keep the local state and never lower the counters
                        news.isRead = existing.isRead
                        news.isShown = existing.isShown
                        news.pushShown = existing.pushShown
                        news.duplicateShow = existing.duplicateShow
                        news.isLiked = existing.isLiked
                        if (news.showReactionCount < existing.showReactionCount) {
                            news.showLikeCount = existing.showReactionCount
                        }
                        if (news.showShareCount < existing.showShareCount) {
                            news.showShareCount = existing.showShareCount
                        }
                        if (news.showCommentCount < existing.showCommentCount) {
                            news.showCommentCount = existing.showCommentCount
                        }
                        if (news.readCount < existing.readCount) {
                            news.readCount = existing.readCount
                        }
                        // Keeping the original createTime preserves the item's first-seen time
                        // across refreshes, while updateTime marks this refresh.
                        news.createTime = existing.createTime
                        news.updateTime = System.currentTimeMillis()
                        news.hotCommentJson = news.hotCommentToJson()
                        news.customInfoJson = news.customInfoToJson()
                        news.coverListJson = news.coverListToJson()
                        news.commentatorListJson = news.commentatorListToJson()
                        news.areaListJson = news.areaListToJson()
                        val objType = news.objType
                        if (objType == ObjTypeEnum.Post.type) {
                            news.userContentJson = news.userContentToJson()
                        } else if (objType == ObjTypeEnum.Discuss.type) {
                            news.electionContentJson = news.electionContentToJson()
                        }
                        // Every stored row with this newsId is overwritten with the incoming item.
                        // Each row's id is taken in turn, so each update targets that row. If the
                        // list is empty, nothing is written.
                        for (item in getNewsListByNewsId(news.newsId)) {
                            news.id = item.id
                            // A dayTime of 0 counts as unset, so the row's value is kept.
                            if (news.dayTime == 0L) {
                                news.dayTime = item.dayTime
                            }
                            // linkUrl always stays as stored and is never taken from the incoming
                            // item.
                            news.linkUrl = item.linkUrl
                            news.newsId
                            item.id
                            updateNewsArray(arrayOf(news))
                        }
                    }
                } catch (e: Exception) {
                    e.toString()
                    Logger2.logError("insertOrUpdate", e)
                }
            }
        } catch (e: Throwable) {
            e.toString()
            Logger2.logError("insertOrUpdate", e)
        }
    }

    fun getNewsBeforeTime(time: Long): List<News>

    fun getNewsByIdAndType(id: Long, type: String): List<News>

    fun getPushRecords(type: String): List<PushNewsRecord>

    suspend fun deletePushRecords()

    fun clearNews()

    fun getNewsList(type: String): List<News>

    suspend fun deleteNewsByIds(ids: LongArray)

    suspend fun updateNewsShownByStatus(status: Int)

    suspend fun findNewsByNewsId(newsId: Long): News?

    fun getUnreadNews(): List<News>

    suspend fun updateNewsTimeRange(startTime: Long, endTime: Long)

    suspend fun insertPushRecords(records: ArrayList<PushNewsRecord>)

    suspend fun updateNewsShown(newsId: Long)

    suspend fun updateNewsTypeById(newsId: Long, type: Int)

    suspend fun deleteHiddenNews()

    suspend fun resetNewsRead()

    suspend fun resetNewsShown()

    suspend fun deleteNewsOverLimit(limit: Int)

    suspend fun resetPushShown()

    suspend fun deleteOldPushRecords()

    suspend fun deleteAllPushRecords()

    suspend fun updateNewsBatch(newsList: ArrayList<*>)

    suspend fun clearNewsLikes()

    suspend fun updateNewsFullDetails(
        newsId: Long,
        title: String,
        summary: String,
        content: String,
        coverUrl: String,
        linkUrl: String,
        source: String
    )

    fun getNewsQuery(): k_2

    suspend fun deleteNewsBySourceUrl(sourceUrl: String)

    suspend fun getNewsByNewsId(newsId: Long): News?

    suspend fun deleteNewsByType(type: Int)

    fun getNewsByDay(dayTime: Long): List<News>

    suspend fun insertNewsList(list: ArrayList<*>)

    suspend fun clearReadNews()

    suspend fun updateNewsCounts(
        newsId: Long,
        read: Int,
        shown: Int,
        pushShown: Int,
        duplicateShow: Int,
        liked: Int,
        reactionCount: Int,
        shareCount: Int,
        commentCount: Int,
        readCount: Int
    )

    fun getNewsIdList(time: Long): List<*>

    fun getNewsArray(): Array<News>

    suspend fun updateNewsLiked(newsId: Long)
}

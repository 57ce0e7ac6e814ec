package com.gallatra.android.novanews.db

import app.util2.Logger2
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.PushNewsRecord
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.withLock

/**
 * The news table. One news item may sit in several rows (keyed by `id`); the list tables point at
 * them by news_id.
 */
interface NewsDao {
    suspend fun deleteNewsById(newsId: Long)

    /** Every news item once, newest first. */
    fun getAllNews(): List<News>

    fun getNewsCount(): Int

    suspend fun getNewsListByNewsId(newsId: Long): List<News>

    suspend fun deleteAllNews()

    suspend fun updateNewsArray(news: Array<News>)

    suspend fun updateNewsRead(newsId: Long)

    suspend fun insertNews(news: News)

    /** Drops the unread news published before [beforeTime]. */
    suspend fun deleteNewsBefore(beforeTime: Long)

    suspend fun updateNewsDetails(
        newsId: Long,
        fullContent: String,
        mediaHomeUrl: String,
        mediaName: String,
        mediaIconUrl: String
    )

    suspend fun updateUserContent(newsId: Long, userContent: String, isLiked: Int)

    suspend fun updateElectionContent(newsId: Long, electionContent: String, isLiked: Int)

    /** Marks every row of the news item not of [keepType] as not interesting. */
    suspend fun markNotInterested(newsId: Long, keepType: String)

    suspend fun updateReadTime(newsId: Long, lastReadTime: Long)

    suspend fun updateFake(newsId: Long, isFake: Int)

    /** Marks every news item of one medium followed (1) or not (0). */
    suspend fun updateFollowed(mediaId: Int, followed: Int)

    /** Sets the comment count of the news item. */
    suspend fun updateNewsTypeById(newsId: Long, commentCount: Int)

    /**
     * Stores one news item, deduplicated by newsId. Post and Discuss items take their newsId from
     * their nested content, and New and Video items use their own. Any other objType, or a Post or
     * Discuss without its content, is dropped without a write. Failures are logged and never reach
     * the caller.
     */
    suspend fun saveNews(news: News) {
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
                                existing.userContentJson = news.userContentToJson()
                            } else if (objType == ObjTypeEnum.Discuss.type) {
                                existing.electionContentJson = news.electionContentToJson()
                            }
                            news.newsId
                            updateNewsArray(arrayOf(existing))
                        }
                    } else if (news.isNewUpdate(existing)) {
                        // Keep the local state and never lower the counters
                        news.isRead = existing.isRead
                        news.lastReadTime = existing.lastReadTime
                        news.isShown = existing.isShown
                        news.pushShown = existing.pushShown
                        news.duplicateShow = existing.duplicateShow
                        news.isLiked = existing.isLiked
                        if (news.showLikeCount < existing.showLikeCount) {
                            news.showLikeCount = existing.showLikeCount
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
                        val dayTime = news.dayTime
                        for (item in getNewsListByNewsId(news.newsId)) {
                            news.id = item.id
                            // A dayTime of 0 counts as unset, so the row's value is kept.
                            news.dayTime = if (dayTime == 0L) item.dayTime else dayTime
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

    /** The shown news pushes, newest first, leaving out those of [type] and posts. */
    fun getPushRecords(type: String): List<PushNewsRecord>

    /** Restarts the news ids. */
    fun clearNews()

    suspend fun deleteUnreadNews()

    suspend fun countReadNews(): Int

    /** The news read, last read first, leaving out [excludeObjType]. */
    suspend fun getReadHistory(excludeObjType: Int): List<News>

    suspend fun getLatestNews(limit: Int): List<News>

    suspend fun findNewsByNewsId(newsId: Long): News?

    fun getUnreadNews(): List<News>

    suspend fun markNewsUnread(newsIds: List<Long>)

    suspend fun getNewsByIdsOrderByTime(newsIds: List<Long>): List<News>

    suspend fun getUnreadNewsByIds(newsIds: List<Long>): List<News>

    suspend fun getNewsByIdsGroupById(newsIds: List<Long>): List<News>

    /** Every news item once, newest first; emits again whenever the news table changes. */
    fun getNewsQuery(): Flow<List<News>>

    /** The shown row of the news item, or null. */
    suspend fun getNewsByNewsId(newsId: Long): News?

    fun getNewsByDay(dayTime: Long): List<News>

    suspend fun updateNewsCounts(
        newsId: Long,
        likeCount: Int,
        angryCount: Int,
        interestedCount: Int,
        notInterestedCount: Int,
        surprisedCount: Int,
        isLiked: Int,
        shareCount: Int,
        readCount: Int,
        collectionCount: Int
    )

    fun getNewsArray(): Array<News>

    /** The news of a topic (their topic_id), newest first. */
    suspend fun getNewsByTopicId(topicId: Long): List<News>

    /** The Today tab's stored news (today_news), in list order, unread first. */
    suspend fun getNewsList(): List<News>

    /** The Today tab's news as its last full refresh stored them (today_news). */
    suspend fun getShownNews(): List<News>

    /** The news stored under [type] (news.type, e.g. resident_push), newest first. */
    suspend fun queryNewsByType(type: String): List<News>

    /** The top news (top_news, every scene), as the top-news widget shows them. */
    suspend fun queryTopNews(): List<News>

    /** The widgets' previews: every stored news item and the last [limit] stored. */
    suspend fun queryAllNews(): List<News> = getAllNews()

    suspend fun queryLatestNews(limit: Int): List<News> = getLatestNews(limit)

    /** The stored rows of [newsIds], one each: their read state. */
    suspend fun updateNewsStatusBatch(newsIds: List<Long>): List<News> = getNewsByIdsGroupById(newsIds)

    /** The desk widget tip's fallback preview: the last [limit] stored news (SetDataCoroutine), as the quick-add page's. */
    suspend fun getNewsByType(limit: Int): List<News> = getLatestNews(limit)
}

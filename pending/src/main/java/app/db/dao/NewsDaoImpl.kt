package app.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.batches.NewsArrayUpdate
import app.batches.NewsBeforeDelete
import app.batches.NewsTableBlocks
import app.caches.CachedNewsQuery
import app.counts.InsertNewsBlock
import app.counts.NewsCountQuery
import app.entries.NewsEntriesQuery
import app.fetches.FetchNewsQuery
import app.fetches.NewsExcludingQuery
import app.finds.NewsFindQueries
import app.idlists.MarkNewsUnreadUpdate
import app.idlists.NewsByIdsGroupedQuery
import app.idlists.UnreadNewsByIdsQuery
import app.lists.AllNewsQuery
import app.loads.LoadNewsQuery
import app.loads.QueryNewsBlock
import app.db.dao.NewsByIdQuery
import app.lookups.NewsByNewsIdQueries
import app.lookups.NewsLongQueries
import app.lookups.NewsReadUpdate
import app.lookups.NewsTagQuery
import app.matches.NewsByNewsIdsQuery
import app.matches.NewsByUrlQuery
import app.records.NewsByTagQuery
import app.records.PushRecordsQuery
import app.rows.NewsRowQueries
import app.saves.SavedNewsQuery
import app.selects.NewsForDayQuery
import app.selects.SelectNewsQuery
import app.sorts.NewsByIdsSortedQuery
import app.statuses.NewsListByStatusQuery
import app.stores.StoredNewsQuery
import com.gallatra.android.novanews.db.NewsDao
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushNewsRecord
import com.gallatra.android.novanews.network.req.DeleteNewsRequest

/**
 * Every query runs through Room's helpers. Reads pass (readOnly = true, inTransaction = false),
 * and writes pass (readOnly = false, inTransaction = true), so each single write runs in its own
 * transaction.
 */
class NewsDaoImpl(__db: RoomDatabase) : NewsDao {

    val db: RoomDatabase = __db

    val newsInsertionAdapter = NewsInsertionAdapter()

    val newsStatementBinder = NewsStatementBinder()

    override suspend fun deleteNewsById(newsId: Long) {
        performSuspending(db, false, true, DeleteNewsRequest(newsId, 1))
    }

    /**
     * performBlocking holds the calling thread until the query finishes. The non-suspend methods
     * of this class must therefore be called off the main thread.
     */
    override fun getAllNews(): List<News> =
        performBlocking(db, true, false, AllNewsQuery(4))

    override fun getNewsCount(): Int =
        performBlocking(db, true, false, NewsCountQuery(3))

    override suspend fun getNewsById(id: Long) =
        performSuspending(db, true, false, NewsByIdQuery(id, 1))

    override suspend fun getLastNews() = performSuspending(db, true, false, LastNewsQuery(1))

    override suspend fun updateNewsArray(newsArray: Array<News>) {
        performSuspending(db, false, true, NewsArrayUpdate(6, this, newsArray))
    }

    override suspend fun loadNews() = performSuspending(db, true, false, LoadNewsQuery(4))

    override suspend fun getNewsByUrl(url: String) =
        performSuspending(db, true, false, NewsByUrlQuery(url, 1))

    override suspend fun updateNewsRead(newsId: Long) {
        performSuspending(db, false, true, NewsReadUpdate(newsId, 1))
    }

    override suspend fun fetchNews() = performSuspending(db, true, false, FetchNewsQuery(4))

    override suspend fun insertNews(news: News) {
        performSuspending(db, false, true, InsertNewsBlock(7, this, news))
    }

    override suspend fun findNewsByNewsId(newsId: Long) =
        performSuspending(db, true, false, NewsLongQueries(newsId, 3))

    override suspend fun loadNewsByType(type: Int) =
        performSuspending(db, true, false, NewsByTypeQuery(type, 1))

    override suspend fun getNewsByNewsId(newsId: Long) =
        performSuspending(db, true, false, NewsByNewsIdQueries(newsId, 1))

    override suspend fun countNewsList(type: Int) =
        performSuspending(db, true, false, NewsIntQueries(type, 1))

    override suspend fun updateNewsState(newsId: Long, newsType: String, state: Int) {
        performSuspending(db, false, true, NewsStateUpdate(newsType, state, newsId))
    }

    override suspend fun updateTimeByDate(
        time: Long,
        timeName: String
    ) {
        performSuspending(db, false, true, TimeByDateUpdate(time, timeName))
    }

    override fun getNewsByDay(day: Long): List<News> =
        performBlocking(db, true, false, NewsByDayQuery(day))

    override suspend fun findNews() = performSuspending(db, true, false, NewsFindQueries(4))

    override suspend fun updateNewsByType(type: Int, flag: Int) {
        performSuspending(db, false, true, NewsByTypeUpdate(flag, type, 1))
    }

    override suspend fun deleteAllNews() {
        performSuspending(db, false, true, NewsTableStatements(4))
    }

    override suspend fun getNewsByIdsOrderByTime(newsIds: ArrayList<Long>): List<News> {
        val builder = StringBuilder("SELECT news.* FROM news where news_id in (")
        // appendPlaceholders writes one "?" for each id, separated by commas. The ids are then
        // bound to those slots in list order. An empty list produces "IN ()", which SQLite accepts
        // and which matches no row. A very long list can go past SQLite's limit on host
        // parameters.
        appendPlaceholders(builder, newsIds.size)
        // The newest rows by publish_time come first.
        val sql = builder.append(") ORDER BY publish_time DESC").toString()
        return performSuspending(db, true, false, NewsByIdsSortedQuery(4, sql, newsIds))
    }

    override suspend fun getNewsByTypeAndIds(type: Long, newsIds: ArrayList<Long>): List<News> {
        // The statement has two fixed parameters, type and news_type, before the id list, so the
        // ids take parameters 3 through size + 2.
        val builder = StringBuilder("SELECT news.* FROM news where type = ? AND news_type = ? AND news_id in (")
        appendPlaceholders(builder, newsIds.size)
        val sql = builder.append(") ORDER BY publish_time DESC").toString()
        return performSuspending(db, true, false, NewsByTypeAndIdsQuery(type, sql, newsIds))
    }

    override suspend fun getNewsRecord(timeMillis: Long) =
        performSuspending(db, true, false, NewsRecordQuery(timeMillis, 1))

    override suspend fun updateNewsContent(
        newsId: Long,
        content: String,
        summary: String,
        description: String,
        contentText: String
    ) {
        performSuspending(db, false, true, NewsContentUpdate(content, summary, description, contentText, newsId))
    }

    override suspend fun getNewsByCategory(category: String) =
        performSuspending(db, true, false, NewsByCategoryQuery(category, 0))

    override suspend fun updateNewsCover(newsId: Long) {
        performSuspending(db, false, true, NewsValueStatements(newsId, 0))
    }

    override suspend fun updateNewsStatusByDate(
        timeMillis: Long,
        newsType: String,
        status: Int
    ) {
        performSuspending(db, false, true, NewsStatusByDateUpdate(newsType, status, timeMillis))
    }

    override suspend fun deleteNewsOfType(type: Int) {
        performSuspending(db, false, true, NewsOfTypeDelete(type, 1))
    }

    override suspend fun getNewsByNewsIds(newsIds: String) =
        performSuspending(db, true, false, NewsByNewsIdsQuery(newsIds, 1))

    override suspend fun saveNews(news: News) {
        // Everything the default saveNews writes runs in a single transaction. If any step throws,
        // all of it rolls back.
        performInTransactionSuspending(db) {
            super.saveNews(news)
        }
    }

    override fun getNewsSinceTime(timestamp: Long): List<News> =
        performBlocking(db, true, false, NewsValueStatements(timestamp, 2))

    override fun getNewsByType(time: Long, type: String): List<News> =
        performBlocking(db, true, false, NewsByTimeAndTypeQuery(time, type))

    override fun getPushRecords(exclude: String): List<PushNewsRecord> =
        performBlocking(db, true, false, PushRecordsQuery(exclude, 21))

    override suspend fun queryNews() = performSuspending(db, true, false, QueryNewsBlock(3))

    override fun clearNews() {
        performBlocking(db, false, true, NewsTableBlocks(8))
    }

    override fun getNewsExcluding(exclude: String): List<News> =
        performBlocking(db, true, false, NewsExcludingQuery(exclude, 24))

    override suspend fun getUnreadNewsByIds(newsIds: LongArray): List<News> {
        val builder = StringBuilder("SELECT * FROM news WHERE news_id IN (")
        appendPlaceholders(builder, newsIds.size)
        // Only unread rows are kept, with duplicate_show = 0 and is_interest not equal to 1. GROUP
        // BY news_id folds rows that share a news_id into one result row.
        val sql = builder.append(") AND news.duplicate_show = 0 AND news.is_interest != 1 AND is_read = 0 GROUP BY news.news_id")
            .toString()
        return performSuspending(db, true, false, UnreadNewsByIdsQuery(11, sql, newsIds))
    }

    override suspend fun getNewsByStatus(status: Int) =
        performSuspending(db, true, false, NewsIntQueries(status, 2))

    override suspend fun getNewsTag(newsId: Long) =
        performSuspending(db, true, false, NewsTagQuery(newsId, 2))

    override fun getUnreadNews(): List<News> =
        performBlocking(db, true, false, NewsFindQueries(5))

    override suspend fun updateNewsTimeRange(endTime: Long, startTime: Long) {
        performSuspending(db, false, true, NewsTimeRangeUpdate(startTime, endTime))
    }

    override suspend fun markNewsUnread(newsIds: ArrayList<Long>) {
        // Rows with obj_type 3 are left alone here, and markObjTypeThreeUnread covers only those
        // rows. A row whose obj_type is NULL matches neither filter.
        val builder = StringBuilder("UPDATE news SET is_read = 0 WHERE obj_type != 3 AND news_id in (")
        appendPlaceholders(builder, newsIds.size)
        val sql = builder.append(")").toString()
        performSuspending(db, false, true, MarkNewsUnreadUpdate(5, sql, newsIds))
    }

    override suspend fun deleteNewsBefore(time: Long) {
        performSuspending(db, false, true, NewsBeforeDelete(time, 1))
    }

    override suspend fun updateNewsType(newsId: Long, type: Int) {
        performSuspending(db, false, true, NewsTypeUpdate(type, newsId))
    }

    override suspend fun selectNews() = performSuspending(db, true, false, SelectNewsQuery(2))

    override suspend fun getStoredNews() = performSuspending(db, true, false, StoredNewsQuery(2))

    override suspend fun getCachedNews() = performSuspending(db, true, false, CachedNewsQuery(1))

    override suspend fun getNewsListByStatus(status: Int) =
        performSuspending(db, true, false, NewsListByStatusQuery(status, 1))

    override suspend fun getSavedNews() = performSuspending(db, true, false, SavedNewsQuery(2))

    override suspend fun getRecentNews() = performSuspending(db, true, false, NewsRowQueries(5))

    override suspend fun getLatestNews() = performSuspending(db, true, false, NewsTableBlocks(7))

    override suspend fun markObjTypeThreeUnread(newsIds: ArrayList<Long>) {
        // This is the counterpart to markNewsUnread and touches only rows with obj_type 3.
        val builder = StringBuilder("UPDATE news SET is_read = 0 WHERE obj_type = 3 AND news_id in (")
        appendPlaceholders(builder, newsIds.size)
        val sql = builder.append(")").toString()
        performSuspending(db, false, true, NewsIdListStatements(0, sql, newsIds))
    }

    override suspend fun getNewsRows() = performSuspending(db, true, false, NewsRowQueries(4))

    override suspend fun updateNewsDetails(
        newsId: Long,
        jvUpPlugins: String,
        clickSource: String,
        recommendType: String,
        eventId: String,
        actionTs: String,
        jvClickPlugins: String
    ) {
        performSuspending(
            db,
            false,
            true,
            NewsDetailsUpdate(
                jvUpPlugins,
                clickSource,
                recommendType,
                eventId,
                actionTs,
                jvClickPlugins,
                newsId
            )
        )
    }

    /**
     * The flow re-runs its query whenever Room marks the news table as changed, so each write
     * through this DAO emits a fresh result.
     */
    override fun getNewsQuery() = createFlow(db, false, arrayOf("news"), NewsTableStatements(3))

    override suspend fun getNewsByTag(tag: String) =
        performSuspending(db, true, false, NewsByTagQuery(tag, 25))

    override suspend fun getNewsShare(newsId: Long) =
        performSuspending(db, true, false, NewsValueStatements(newsId, 1))

    override suspend fun getNewsTopics(type: Int) =
        performSuspending(db, true, false, NewsTopicsQuery(type, 1))

    override fun getNewsForDay(timeMillis: Long): List<News> =
        performBlocking(db, true, false, NewsForDayQuery(timeMillis, 1))

    override suspend fun getNewsByIdsGroupById(newsIds: ArrayList<Long>): List<News> {
        val builder = StringBuilder("SELECT news.* FROM news where news_id in (")
        appendPlaceholders(builder, newsIds.size)
        // GROUP BY returns at most one row per news_id. There is no ORDER BY, so the result order
        // is not defined.
        val sql = builder.append(")  GROUP BY news_id").toString()
        return performSuspending(db, true, false, NewsByIdsGroupedQuery(11, sql, newsIds))
    }

    override suspend fun getNewsEntries() = performSuspending(db, true, false, NewsEntriesQuery(1))

    override suspend fun updateAll(
        newsId: Long,
        isShown: Int,
        pushShown: Int,
        isHistory: Int,
        isInterested: Int,
        isNotInterested: Int,
        isLiked: Int,
        isDisliked: Int,
        isRead: Int,
        isCollected: Int
    ) {
        performSuspending(
            db,
            false,
            true,
            NewsFlagsUpdate(
                isShown,
                pushShown,
                isHistory,
                isInterested,
                isNotInterested,
                isLiked,
                isDisliked,
                isRead,
                isCollected,
                newsId
            )
        )
    }

    override fun getVideoNews(time: Long): List<News> =
        performBlocking(db, true, false, NewsByNewsIdQueries(time, 2))

    override fun getNewsArray(): Array<News> =
        performBlocking(db, true, false, NewsTableBlocks(6))

    override suspend fun loadNewsByTime(time: Long) =
        performSuspending(db, true, false, NewsLongQueries(time, 2))

    class NewsInsertionAdapter : EntityInsertAdapter<News>() {

        override fun createQuery(): String {
            // Returns the one insert statement used for every row. INSERT OR REPLACE means a row
            // that clashes with an existing key is deleted and the new one written in its place,
            // so every column comes from the new entity. The column list and the placeholders are
            // positional: the Nth column takes the value bound at index N in bind, 82 in all. The
            // last-but-one placeholder is wrapped in nullif(?, 0), so an `id` of 0 is stored as
            // NULL, never as 0.
            return "INSERT OR REPLACE INTO `news` (`news_id`,`title`,`org_img_url`,`img_url`,`content`,`link_url`,`author`,`type`,`news_type`,`like_count`,`publish_time`,`video_id`,`media_id`,`media_name`,`media_icon_url`,`followed`,`comment_count`,`is_read`,`is_shown`,`media_home_url`,`content_total_length`,`full_content`,`voice_id`,`push_shown`,`thumbnail_url`,`topic_id`,`duplicate_show`,`hot_word_flag`,`share_count`,`is_liked`,`read_count`,`create_time`,`update_time`,`tags`,`category_id`,`area_keywords`,`image_size`,`hot_comment`,`is_web_view`,`article_tags`,`cover_list`,`custom_info`,`hot_tags`,`category_tags`,`push_group`,`commentator_list`,`last_read_time`,`content_type`,`res_id`,`show_fragment`,`area_list`,`summary`,`obj_type`,`user_content`,`election_content`,`ai_rewrite_flag`,`news_source_title`,`day_time`,`description`,`similarity_flag`,`collection_count`,`need_reporting`,`push_type`,`event_id`,`recommend_type`,`state_name`,`city_name`,`iso`,`is_interest`,`is_history`,`batch_id`,`copyrighted`,`end_text`,`click_report`,`angry_count`,`interested_count`,`not_interested_count`,`surprised_count`,`is_fake`,`media_type`,`id`,`requestId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)"
        }

        // Binds one entity to the 82 placeholders in the same order as the column list. Adding,
        // removing or reordering a column means changing the SQL, this method and
        // NewsStatementBinder together, or values land in the wrong columns.
        override fun bind(statement: SQLiteStatement, entity: News) {
            statement.bindLong(1, entity.newsId)
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.orgImgUrl)
            statement.bindText(4, entity.imgUrl)
            statement.bindText(5, entity.content)
            statement.bindText(6, entity.linkUrl)
            statement.bindText(7, entity.author)
            statement.bindText(8, entity.type)
            statement.bindText(9, entity.newsType)
            statement.bindLong(10, entity.likeCount)
            statement.bindLong(11, entity.publishTime)
            statement.bindText(12, entity.videoId)
            statement.bindLong(13, entity.mediaId)
            statement.bindText(14, entity.mediaName)
            statement.bindText(15, entity.mediaIconUrl)
            statement.bindLong(16, entity.followed)
            statement.bindLong(17, entity.commentCount)
            statement.bindLong(18, entity.isRead)
            statement.bindLong(19, entity.isShown)
            statement.bindText(20, entity.mediaHomeUrl)
            statement.bindLong(21, entity.contentLength)
            val _tmpFullContent = entity.fullContent
            // fullContent is one of only two nullable fields here, so it is the only text column
            // that can be written as NULL.
            if (_tmpFullContent == null) {
                statement.bindNull(22)
            } else {
                statement.bindText(22, _tmpFullContent)
            }
            statement.bindText(23, entity.voiceId)
            statement.bindLong(24, entity.pushShown)
            statement.bindText(25, entity.thumbnailUrl)
            statement.bindText(26, entity.topicId)
            statement.bindLong(27, entity.duplicateShow)
            statement.bindLong(28, entity.hotWordFlag)
            statement.bindLong(29, entity.shareCount)
            statement.bindLong(30, entity.isLiked)
            statement.bindLong(31, entity.readCount)
            statement.bindLong(32, entity.createTime)
            statement.bindLong(33, entity.updateTime)
            statement.bindText(34, entity.tags)
            statement.bindLong(35, entity.categoryId)
            statement.bindText(36, entity.areaKeywords)
            statement.bindText(37, entity.imageSize)
            statement.bindText(38, entity.hotCommentJson)
            statement.bindLong(39, entity.isWebView)
            statement.bindText(40, entity.articleTag)
            statement.bindText(41, entity.coverListJson)
            statement.bindText(42, entity.customInfoJson)
            statement.bindText(43, entity.hotTags)
            statement.bindText(44, entity.categoryTags)
            statement.bindLong(45, entity.pushGroup)
            statement.bindText(46, entity.commentatorListJson)
            statement.bindLong(47, entity.lastReadTime)
            statement.bindLong(48, entity.showContentType)
            statement.bindLong(49, entity.resId)
            statement.bindLong(50, entity.showFragment)
            statement.bindText(51, entity.areaListJson)
            statement.bindText(52, entity.summary)
            statement.bindLong(53, entity.objType)
            statement.bindText(54, entity.userContentJson)
            statement.bindText(55, entity.electionContentJson)
            statement.bindLong(56, entity.aiNewsFlag)
            statement.bindText(57, entity.newsSourceTitle)
            statement.bindLong(58, entity.dayTime)
            statement.bindText(59, entity.description)
            statement.bindLong(60, entity.similarityFlag)
            statement.bindLong(61, entity.collectionCount)
            val _tmpNeedReporting = entity.needReporting
            // needReporting can be null. A null is stored as SQL NULL, and any other value is
            // widened with toLong before binding.
            if (_tmpNeedReporting == null) {
                statement.bindNull(62)
            } else {
                statement.bindLong(62, _tmpNeedReporting.toLong())
            }
            statement.bindLong(63, entity.pushType)
            statement.bindText(64, entity.eventId)
            statement.bindText(65, entity.recommendType)
            statement.bindText(66, entity.stateName)
            statement.bindText(67, entity.cityName)
            statement.bindText(68, entity.iso)
            statement.bindLong(69, entity.isInterest)
            statement.bindText(70, entity.isHistory)
            statement.bindText(71, entity.batchId)
            statement.bindLong(72, entity.copyrighted)
            statement.bindText(73, entity.endText)
            statement.bindLong(74, entity.clickReport)
            statement.bindLong(75, entity.angryCount)
            statement.bindLong(76, entity.interestedCount)
            statement.bindLong(77, entity.notInterestedCount)
            statement.bindLong(78, entity.surprisedCount)
            statement.bindLong(79, entity.isFake)
            statement.bindLong(80, entity.mediaType)
            statement.bindLong(81, entity.id)
            // Index 82 is the last column in the insert order. Index 83 below goes past the insert
            // statement and exists only for this binder's statement.
            statement.bindText(82, entity.requestId)
        }
    }

    /**
     * Binds the same 82 values, at the same indexes, as NewsInsertionAdapter.bind, so the two must
     * be changed together. Any statement passed in must have at least 83 parameters, because index
     * 83 is always bound.
     */
    class NewsStatementBinder : androidx.datastore.preferences.protobuf.g_2() {
        override fun f(statement: SQLiteStatement, item: Any) {
            // The unchecked cast throws ClassCastException if anything other than a News is
            // passed.
            val entity = item as News
            statement.bindLong(1, entity.newsId)
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.orgImgUrl)
            statement.bindText(4, entity.imgUrl)
            statement.bindText(5, entity.content)
            statement.bindText(6, entity.linkUrl)
            statement.bindText(7, entity.author)
            statement.bindText(8, entity.type)
            statement.bindText(9, entity.newsType)
            statement.bindLong(10, entity.likeCount)
            statement.bindLong(11, entity.publishTime)
            statement.bindText(12, entity.videoId)
            statement.bindLong(13, entity.mediaId)
            statement.bindText(14, entity.mediaName)
            statement.bindText(15, entity.mediaIconUrl)
            statement.bindLong(16, entity.followed)
            statement.bindLong(17, entity.commentCount)
            statement.bindLong(18, entity.isRead)
            statement.bindLong(19, entity.isShown)
            statement.bindText(20, entity.mediaHomeUrl)
            statement.bindLong(21, entity.contentLength)
            val _tmpFullContent = entity.fullContent
            if (_tmpFullContent == null) {
                statement.bindNull(22)
            } else {
                statement.bindText(22, _tmpFullContent)
            }
            statement.bindText(23, entity.voiceId)
            statement.bindLong(24, entity.pushShown)
            statement.bindText(25, entity.thumbnailUrl)
            statement.bindText(26, entity.topicId)
            statement.bindLong(27, entity.duplicateShow)
            statement.bindLong(28, entity.hotWordFlag)
            statement.bindLong(29, entity.shareCount)
            statement.bindLong(30, entity.isLiked)
            statement.bindLong(31, entity.readCount)
            statement.bindLong(32, entity.createTime)
            statement.bindLong(33, entity.updateTime)
            statement.bindText(34, entity.tags)
            statement.bindLong(35, entity.categoryId)
            statement.bindText(36, entity.areaKeywords)
            statement.bindText(37, entity.imageSize)
            statement.bindText(38, entity.hotCommentJson)
            statement.bindLong(39, entity.isWebView)
            statement.bindText(40, entity.articleTag)
            statement.bindText(41, entity.coverListJson)
            statement.bindText(42, entity.customInfoJson)
            statement.bindText(43, entity.hotTags)
            statement.bindText(44, entity.categoryTags)
            statement.bindLong(45, entity.pushGroup)
            statement.bindText(46, entity.commentatorListJson)
            statement.bindLong(47, entity.lastReadTime)
            statement.bindLong(48, entity.showContentType)
            statement.bindLong(49, entity.resId)
            statement.bindLong(50, entity.showFragment)
            statement.bindText(51, entity.areaListJson)
            statement.bindText(52, entity.summary)
            statement.bindLong(53, entity.objType)
            statement.bindText(54, entity.userContentJson)
            statement.bindText(55, entity.electionContentJson)
            statement.bindLong(56, entity.aiNewsFlag)
            statement.bindText(57, entity.newsSourceTitle)
            statement.bindLong(58, entity.dayTime)
            statement.bindText(59, entity.description)
            statement.bindLong(60, entity.similarityFlag)
            statement.bindLong(61, entity.collectionCount)
            val _tmpNeedReporting = entity.needReporting
            if (_tmpNeedReporting == null) {
                statement.bindNull(62)
            } else {
                statement.bindLong(62, _tmpNeedReporting.toLong())
            }
            statement.bindLong(63, entity.pushType)
            statement.bindText(64, entity.eventId)
            statement.bindText(65, entity.recommendType)
            statement.bindText(66, entity.stateName)
            statement.bindText(67, entity.cityName)
            statement.bindText(68, entity.iso)
            statement.bindLong(69, entity.isInterest)
            statement.bindText(70, entity.isHistory)
            statement.bindText(71, entity.batchId)
            statement.bindLong(72, entity.copyrighted)
            statement.bindText(73, entity.endText)
            statement.bindLong(74, entity.clickReport)
            statement.bindLong(75, entity.angryCount)
            statement.bindLong(76, entity.interestedCount)
            statement.bindLong(77, entity.notInterestedCount)
            statement.bindLong(78, entity.surprisedCount)
            statement.bindLong(79, entity.isFake)
            statement.bindLong(80, entity.mediaType)
            statement.bindLong(81, entity.id)
            statement.bindText(82, entity.requestId)
            // The id is bound a second time as the last parameter.
            statement.bindLong(83, entity.id)
        }
    }
}

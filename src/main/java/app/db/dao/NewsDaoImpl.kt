/*
 * Implements NewsDao over Room by passing SQL and row binders to Room's performSuspending,
 * performBlocking and createFlow helpers. Writes run with read-only false inside a transaction,
 * and reads run read-only with no transaction. The blocking forms hold the calling thread until
 * they finish. Short statements go through the write, news and newsBlocking helpers with
 * positional arguments, and id lists get one ? per id from placeholders. Whole rows are written by
 * two nested binders that fill the same 82 column parameters in one fixed order: an INSERT OR
 * REPLACE for new rows and an UPDATE matched on id. Many reads collapse rows sharing a news_id
 * with GROUP BY and hide rows whose duplicate_show is not 0.
 */
package app.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.gallatra.android.novanews.db.NewsDao
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushNewsRecord

/**
 * The database is supplied by the caller and shared by every query below, and none of the methods
 * keep other state of their own between calls.
 */
class NewsDaoImpl(__db: RoomDatabase) : NewsDao {

    /**
     * Every helper and DAO method passes this database to Room, so each call gets its connection
     * and transaction from it.
     */
    val db: RoomDatabase = __db

    /**
     * Shared by every insertNews call, so each insert uses the same INSERT OR REPLACE text and the
     * same binding order.
     */
    val newsInsertionAdapter = NewsInsertionAdapter()

    /**
     * Exposed through updateAdapterOfNews, and it is the only whole-row UPDATE in this class.
     */
    val newsStatementBinder = NewsStatementBinder()

    /**
     * Runs a statement as a write inside a transaction. The args must match the ? marks in sql in
     * count and order, and nothing is returned.
     */
    private suspend fun write(sql: String, vararg args: Any?) {
        performSuspending(db, false, true) { it.execute(sql, *args) }
    }

    /**
     * Read-only, with no transaction, and each result row becomes a News through readNews. The
     * args fill the ? marks in order.
     */
    private suspend fun news(sql: String, vararg args: Any?): List<News> =
        performSuspending(db, true, false) { it.queryList(sql, *args, read = ::readNews) }

    /**
     * Same query path as news, but it blocks the calling thread instead of suspending, for the
     * non-suspend DAO methods.
     */
    private fun newsBlocking(sql: String, vararg args: Any?): List<News> =
        performBlocking(db, true, false) { it.queryList(sql, *args, read = ::readNews) }

    /**
     * Builds one ? per id, joined by commas, so the spread id array lines up with the marks. For
     * example, ids [5, 9, 12] give "?,?,?". An empty list gives an empty string, which leaves "in
     * ()" in the SQL.
     */
    private fun placeholders(ids: List<Long>) = ids.joinToString(",") { "?" }

    /**
     * Deletes every row carrying this news_id, not one row, because several rows may share a
     * news_id. The update binder matches on id instead.
     */
    override suspend fun deleteNewsById(newsId: Long) = write("DELETE FROM news WHERE news_id = ?", newsId)

    /**
     * Returns one row per news_id, newest publish_time first, and leaves out rows whose
     * duplicate_show is not 0. This is the same query that getNewsQuery observes.
     */
    override fun getAllNews(): List<News> =
        newsBlocking("SELECT * FROM news WHERE duplicate_show = 0 GROUP BY news_id ORDER BY publish_time DESC")

    /**
     * Counts every row, including duplicates of a news_id and rows hidden by duplicate_show. The
     * Long count is narrowed to Int.
     */
    override fun getNewsCount(): Int =
        performBlocking(db, true, false) { it.queryLong("SELECT COUNT(*) FROM news").toInt() }

    /**
     * Can return several rows for one news_id, with no duplicate_show filter and no ordering.
     */
    override suspend fun getNewsListByNewsId(newsId: Long) = news("SELECT * FROM news WHERE news_id = ?", newsId)

    /**
     * Empties the table in one write transaction. clearNews is a separate blocking call.
     */
    override suspend fun deleteAllNews() = write("DELETE FROM news")

    /**
     * The block object receives this DAO and the array and runs inside one write transaction.
     */
    override suspend fun updateNewsArray(news: Array<News>) {
        performSuspending(db, false, true, app.actions2.ClickActionLambda(6, this, news))
    }

    /**
     * Sets is_read on every row with this news_id, so all duplicates of the article count as read.
     */
    override suspend fun updateNewsRead(newsId: Long) = write("UPDATE news SET is_read = 1 WHERE news_id = ?", newsId)

    /**
     * Runs in a write transaction. Because of INSERT OR REPLACE, a row that clashes on a unique
     * key is removed and replaced, not rejected.
     */
    override suspend fun insertNews(news: News) {
        performSuspending(db, false, true) { newsInsertionAdapter.insert(it, news) }
    }

    /**
     * Removes only unread rows strictly older than beforeTime, and read rows stay however old they
     * are. With beforeTime 1000, an unread row at 900 is deleted, a read row at 900 stays, and an
     * unread row at 1000 stays.
     */
    override suspend fun deleteNewsBefore(beforeTime: Long) =
        write("DELETE FROM news WHERE publish_time < ? and is_read = 0", beforeTime)

    /**
     * The write object takes the four text values first and newsId last, an order that differs
     * from this method's parameters.
     */
    override suspend fun updateNewsDetails(
        newsId: Long,
        fullContent: String,
        mediaHomeUrl: String,
        mediaName: String,
        mediaIconUrl: String
    ) {
        performSuspending(db, false, true, NewsMediaUpdate(fullContent, mediaHomeUrl, mediaName, mediaIconUrl, newsId))
    }

    /**
     * The write object takes userContent, isLiked and then newsId, with the id passed last.
     */
    override suspend fun updateUserContent(newsId: Long, userContent: String, isLiked: Int) {
        performSuspending(db, false, true, NewsUserContentUpdate(userContent, isLiked, newsId))
    }

    /**
     * Same argument order as updateUserContent, with the election text in place of the user
     * content.
     */
    override suspend fun updateElectionContent(newsId: Long, electionContent: String, isLiked: Int) {
        performSuspending(db, false, true, UpdateElectionContentAction(electionContent, isLiked, newsId))
    }

    /**
     * Unlike the neighbouring updates, newsId is passed first here and keepType second.
     */
    override suspend fun markNotInterested(newsId: Long, keepType: String) {
        performSuspending(db, false, true, InterestUpdater(newsId, keepType))
    }

    /**
     * lastReadTime is passed before newsId.
     */
    override suspend fun updateReadTime(newsId: Long, lastReadTime: Long) {
        performSuspending(db, false, true, NewsReadTimeUpdate(lastReadTime, newsId))
    }

    /**
     * Updates is_fake on every row sharing this news_id. The value is bound first, matching the
     * order of the ? marks.
     */
    override suspend fun updateFake(newsId: Long, isFake: Int) =
        write("UPDATE news SET is_fake =? WHERE news_id = ?", isFake, newsId)

    /**
     * Matched on media_id, so it changes the followed flag on every stored article from that
     * media, not on one article.
     */
    override suspend fun updateFollowed(mediaId: Int, followed: Int) =
        write("UPDATE news SET followed = ? WHERE media_id = ?", followed, mediaId)

    /**
     * commentCount goes first and newsId last.
     */
    override suspend fun updateNewsTypeById(newsId: Long, commentCount: Int) {
        performSuspending(db, false, true, NewsCommentCountUpdater(commentCount, newsId))
    }

    /**
     * Wraps the interface's default saveNews in one transaction, so whatever writes it makes are
     * committed or rolled back together.
     */
    override suspend fun saveNews(news: News) {
        performInTransactionSuspending(db) {
            super.saveNews(news)
        }
    }

    /** The first commit's PushRecordsQuery(exclude, 21) (guessed: CallbackDispatcher2 21, the same query). */
    @Suppress("UNCHECKED_CAST")
    override fun getPushRecords(type: String): List<PushNewsRecord> =
        performBlocking(db, true, false, app.ui.callbacks.CallbackDispatcher2(type, 21)) as List<PushNewsRecord>

    /**
     * Blocking write in a transaction on the news table, held on the calling thread.
     */
    override fun clearNews() {
        performBlocking(db, false, true) { it.resetSequence("news") }
    }

    /**
     * Deletes unread rows of any age. Compare deleteNewsBefore, which also requires a cutoff time.
     */
    override suspend fun deleteUnreadNews() = write("DELETE FROM news WHERE is_read = 0")

    /**
     * Read-only with no transaction. The counted groups are narrowed to Int.
     */
    override suspend fun countReadNews(): Int = performSuspending(db, true, false) {
        // Distinct news_id values among read rows: two read rows sharing one news_id count once.
        it.queryLong("SELECT COUNT(*) FROM (SELECT COUNT(news_id) FROM news WHERE is_read = 1 GROUP BY news_id)").toInt()
    }

    /**
     * Read-only query object with excludeObjType and 1. Its result is cast to List<News> without a
     * check.
     */
    override suspend fun getReadHistory(excludeObjType: Int) =
        performSuspending(db, true, false, NewsDbTask2(excludeObjType, 1)) as List<News>

    /**
     * Newest is judged by news_id descending, not by publish_time, and duplicates are not
     * collapsed. With limit 5, the five rows with the largest news_id are returned, even if two
     * share an id.
     */
    override suspend fun getLatestNews(limit: Int) = news("SELECT * FROM news order by news_id desc LIMIT ?", limit)

    /**
     * Returns the first matching row or null. Unlike getNewsByNewsId, it does not skip rows whose
     * duplicate_show is not 0.
     */
    override suspend fun findNewsByNewsId(newsId: Long) =
        news("SELECT * FROM news WHERE news_id = ? LIMIT 1", newsId).firstOrNull()

    /**
     * Blocking query with no topic filter. It keeps one unread row per news_id whose
     * duplicate_show is 0 and whose is_interest is not 1, newest first.
     */
    override fun getUnreadNews(): List<News> = newsBlocking(
        "SELECT * FROM news WHERE is_read = 0 AND duplicate_show = 0 AND is_interest != 1 GROUP BY news_id ORDER BY publish_time DESC"
    )

    /**
     * The ids are spread into the statement's arguments to fill the placeholders in order. An
     * empty list gives "in ()", so nothing is updated.
     */
    override suspend fun markNewsUnread(newsIds: List<Long>) {
        // Rows with obj_type 3 are left alone.
        write("UPDATE news SET is_read = 0 WHERE obj_type != 3 AND news_id in (${placeholders(newsIds)})", *newsIds.toTypedArray())
    }

    /**
     * Rows that share a news_id are all returned, because there is no GROUP BY here.
     */
    override suspend fun getNewsByIdsOrderByTime(newsIds: List<Long>) =
        // The newest rows by publish_time come first. An empty list matches no row.
        news("SELECT news.* FROM news where news_id in (${placeholders(newsIds)}) ORDER BY publish_time DESC", *newsIds.toTypedArray())

    /**
     * Applies the getUnreadNews filters to the given ids and keeps one row per news_id. With no
     * ORDER BY, the row order is whatever SQLite produces.
     */
    override suspend fun getUnreadNewsByIds(newsIds: List<Long>) = news(
        "SELECT * FROM news WHERE news_id IN (${placeholders(newsIds)}) AND news.duplicate_show = 0 AND news.is_interest != 1 AND is_read = 0 GROUP BY news.news_id",
        *newsIds.toTypedArray(),
    )

    /**
     * One row per news_id in the list, with no duplicate_show filter and no guaranteed order.
     */
    override suspend fun getNewsByIdsGroupById(newsIds: List<Long>) =
        news("SELECT news.* FROM news where news_id in (${placeholders(newsIds)})  GROUP BY news_id", *newsIds.toTypedArray())

    /**
     * Runs the getAllNews query as a Flow that Room runs again whenever the news table changes.
     * The false means the query is not run inside a transaction.
     */
    override fun getNewsQuery() = createFlow(db, false, arrayOf("news")) {
        it.queryList("SELECT * FROM news WHERE duplicate_show = 0 GROUP BY news_id ORDER BY publish_time DESC", read = ::readNews)
    }

    /**
     * Returns null when every row with this news_id has duplicate_show set, even if
     * findNewsByNewsId would find one.
     */
    override suspend fun getNewsByNewsId(newsId: Long) =
        news("SELECT * FROM news WHERE news_id = ? AND duplicate_show = 0 LIMIT 1", newsId).firstOrNull()

    /**
     * Needs an exact day_time match, not a range. The result has one row per news_id, newest
     * first.
     */
    override fun getNewsByDay(dayTime: Long): List<News> =
        newsBlocking("SELECT * FROM news WHERE day_time = ? GROUP BY news_id ORDER BY publish_time DESC", dayTime)

    /**
     * All nine counts and isLiked are handed to one write object in a single transaction, with
     * newsId last.
     */
    override suspend fun updateNewsCounts(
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
    ) {
        performSuspending(
            db, false, true,
            UpdateNewsCountsAction(
                likeCount, angryCount, interestedCount, notInterestedCount, surprisedCount, isLiked, shareCount,
                readCount, collectionCount, newsId
            )
        )
    }

    /**
     * Every row, duplicates and hidden rows included, in no set order, copied into an array.
     */
    override fun getNewsArray(): Array<News> = newsBlocking("SELECT * FROM news").toTypedArray()

    /**
     * topic_id is written with bindText, so the Long id is compared in its text form. For example,
     * 1234 is bound as "1234".
     */
    override suspend fun getNewsByTopicId(topicId: Long) =
        news("SELECT * FROM news WHERE topic_id = ? AND duplicate_show = 0 GROUP BY news_id ORDER BY publish_time DESC", topicId.toString())

    /**
     * Read-only with no transaction. It reads through listedNews with the list name "today_news"
     * and the value "1".
     */
    override suspend fun getNewsList() = performSuspending(db, true, false) { it.listedNews("today_news", "1") }

    /**
     * Returns exactly what getNewsList returns.
     */
    override suspend fun getShownNews() = getNewsList()

    /**
     * Filters on the type column, one row per news_id, newest first, with rows whose
     * duplicate_show is not 0 left out.
     */
    override suspend fun queryNewsByType(type: String) =
        news("SELECT * FROM news WHERE type = ? AND duplicate_show = 0 GROUP BY news_id ORDER BY publish_time DESC", type)

    /**
     * Same path as getNewsList but with "top_news" as the list name.
     */
    override suspend fun queryTopNews() = performSuspending(db, true, false) { it.listedNews("top_news", "1") }

    /**
     * The index passed to each bind call must equal the column's position in createQuery. Adding
     * or moving a column means changing createQuery and bind here and in NewsStatementBinder.
     */
    class NewsInsertionAdapter : EntityInsertAdapter<News>() {

        /**
         * 82 columns and 82 parameters. Only the id value goes through nullif, so an id of 0 is
         * stored as NULL, while 42 is stored as 42.
         */
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `news` (`news_id`,`title`,`org_img_url`,`img_url`,`content`,`link_url`,`author`,`type`,`news_type`,`like_count`,`publish_time`,`video_id`,`media_id`,`media_name`,`media_icon_url`,`followed`,`comment_count`,`is_read`,`is_shown`,`media_home_url`,`content_total_length`,`full_content`,`voice_id`,`push_shown`,`thumbnail_url`,`topic_id`,`duplicate_show`,`hot_word_flag`,`share_count`,`is_liked`,`read_count`,`create_time`,`update_time`,`tags`,`category_id`,`area_keywords`,`image_size`,`hot_comment`,`is_web_view`,`article_tags`,`cover_list`,`custom_info`,`hot_tags`,`category_tags`,`push_group`,`commentator_list`,`last_read_time`,`content_type`,`res_id`,`show_fragment`,`area_list`,`summary`,`obj_type`,`user_content`,`election_content`,`ai_rewrite_flag`,`news_source_title`,`day_time`,`description`,`similarity_flag`,`collection_count`,`need_reporting`,`push_type`,`event_id`,`recommend_type`,`state_name`,`city_name`,`iso`,`is_interest`,`is_history`,`batch_id`,`copyrighted`,`end_text`,`click_report`,`angry_count`,`interested_count`,`not_interested_count`,`surprised_count`,`is_fake`,`media_type`,`id`,`requestId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?)"
        }

        /**
         * Binds each News field in column order. Int fields are widened with toLong, and every
         * other field except fullContent and needReporting is bound directly with no null check.
         */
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
            statement.bindLong(10, entity.likeCount.toLong())
            statement.bindLong(11, entity.publishTime)
            statement.bindText(12, entity.videoId)
            statement.bindLong(13, entity.mediaId.toLong())
            statement.bindText(14, entity.mediaName)
            statement.bindText(15, entity.mediaIconUrl)
            statement.bindLong(16, entity.followed.toLong())
            statement.bindLong(17, entity.commentCount.toLong())
            statement.bindLong(18, entity.isRead.toLong())
            statement.bindLong(19, entity.isShown.toLong())
            statement.bindText(20, entity.mediaHomeUrl)
            statement.bindLong(21, entity.contentLength.toLong())
            // The local copy is read once, so the null check and the bind use the same value. A
            // null becomes SQL NULL.
            val _tmpFullContent = entity.fullContent
            if (_tmpFullContent == null) {
                statement.bindNull(22)
            } else {
                statement.bindText(22, _tmpFullContent)
            }
            statement.bindText(23, entity.voiceId)
            statement.bindLong(24, entity.pushShown.toLong())
            statement.bindText(25, entity.thumbnailUrl)
            statement.bindText(26, entity.topicId)
            statement.bindLong(27, entity.duplicateShow.toLong())
            statement.bindLong(28, entity.hotWordFlag.toLong())
            statement.bindLong(29, entity.shareCount.toLong())
            statement.bindLong(30, entity.isLiked.toLong())
            statement.bindLong(31, entity.readCount.toLong())
            statement.bindLong(32, entity.createTime)
            statement.bindLong(33, entity.updateTime)
            statement.bindText(34, entity.tags)
            statement.bindLong(35, entity.categoryId.toLong())
            statement.bindText(36, entity.areaKeywords)
            statement.bindText(37, entity.imageSize)
            statement.bindText(38, entity.hotCommentJson)
            statement.bindLong(39, entity.isWebView.toLong())
            statement.bindText(40, entity.articleTag)
            statement.bindText(41, entity.coverListJson)
            statement.bindText(42, entity.customInfoJson)
            statement.bindText(43, entity.hotTags)
            statement.bindText(44, entity.categoryTags)
            statement.bindLong(45, entity.pushGroup.toLong())
            statement.bindText(46, entity.commentatorListJson)
            statement.bindLong(47, entity.lastReadTime)
            statement.bindLong(48, entity.showContentType.toLong())
            statement.bindLong(49, entity.resId.toLong())
            statement.bindLong(50, entity.showFragment.toLong())
            statement.bindText(51, entity.areaListJson)
            statement.bindText(52, entity.summary)
            statement.bindLong(53, entity.objType.toLong())
            statement.bindText(54, entity.userContentJson)
            statement.bindText(55, entity.electionContentJson)
            statement.bindLong(56, entity.aiNewsFlag.toLong())
            statement.bindText(57, entity.newsSourceTitle)
            statement.bindLong(58, entity.dayTime)
            statement.bindText(59, entity.description)
            statement.bindLong(60, entity.similarityFlag.toLong())
            statement.bindLong(61, entity.collectionCount.toLong())
            // A null needReporting is stored as NULL, and otherwise as its Long value.
            val _tmpNeedReporting = entity.needReporting
            if (_tmpNeedReporting == null) {
                statement.bindNull(62)
            } else {
                statement.bindLong(62, _tmpNeedReporting.toLong())
            }
            statement.bindLong(63, entity.pushType.toLong())
            statement.bindText(64, entity.eventId)
            statement.bindText(65, entity.recommendType)
            statement.bindText(66, entity.stateName)
            statement.bindText(67, entity.cityName)
            statement.bindText(68, entity.iso)
            statement.bindLong(69, entity.isInterest.toLong())
            statement.bindText(70, entity.isHistory)
            statement.bindText(71, entity.batchId)
            statement.bindLong(72, entity.copyrighted.toLong())
            statement.bindText(73, entity.endText)
            statement.bindLong(74, entity.clickReport.toLong())
            statement.bindLong(75, entity.angryCount.toLong())
            statement.bindLong(76, entity.interestedCount.toLong())
            statement.bindLong(77, entity.notInterestedCount.toLong())
            statement.bindLong(78, entity.surprisedCount.toLong())
            statement.bindLong(79, entity.isFake.toLong())
            statement.bindLong(80, entity.mediaType.toLong())
            // The nullif in the insert text applies to this parameter, so an id of 0 arrives as
            // NULL.
            statement.bindLong(81, entity.id)
            statement.bindText(82, entity.requestId)
        }
    }

    /**
     * An UPDATE OR ABORT that rewrites every column of the row whose id matches. If no row has
     * that id, nothing changes. A constraint failure aborts the statement and undoes its changes.
     */
    class NewsStatementBinder : EntityDeleteOrUpdateAdapter<News>() {
        override fun createQuery(): String =
            "UPDATE OR ABORT `news` SET `news_id` = ?,`title` = ?,`org_img_url` = ?,`img_url` = ?,`content` = ?,`link_url` = ?,`author` = ?,`type` = ?,`news_type` = ?,`like_count` = ?,`publish_time` = ?,`video_id` = ?,`media_id` = ?,`media_name` = ?,`media_icon_url` = ?,`followed` = ?,`comment_count` = ?,`is_read` = ?,`is_shown` = ?,`media_home_url` = ?,`content_total_length` = ?,`full_content` = ?,`voice_id` = ?,`push_shown` = ?,`thumbnail_url` = ?,`topic_id` = ?,`duplicate_show` = ?,`hot_word_flag` = ?,`share_count` = ?,`is_liked` = ?,`read_count` = ?,`create_time` = ?,`update_time` = ?,`tags` = ?,`category_id` = ?,`area_keywords` = ?,`image_size` = ?,`hot_comment` = ?,`is_web_view` = ?,`article_tags` = ?,`cover_list` = ?,`custom_info` = ?,`hot_tags` = ?,`category_tags` = ?,`push_group` = ?,`commentator_list` = ?,`last_read_time` = ?,`content_type` = ?,`res_id` = ?,`show_fragment` = ?,`area_list` = ?,`summary` = ?,`obj_type` = ?,`user_content` = ?,`election_content` = ?,`ai_rewrite_flag` = ?,`news_source_title` = ?,`day_time` = ?,`description` = ?,`similarity_flag` = ?,`collection_count` = ?,`need_reporting` = ?,`push_type` = ?,`event_id` = ?,`recommend_type` = ?,`state_name` = ?,`city_name` = ?,`iso` = ?,`is_interest` = ?,`is_history` = ?,`batch_id` = ?,`copyrighted` = ?,`end_text` = ?,`click_report` = ?,`angry_count` = ?,`interested_count` = ?,`not_interested_count` = ?,`surprised_count` = ?,`is_fake` = ?,`media_type` = ?,`id` = ?,`requestId` = ? WHERE `id` = ?"

        /**
         * Positions 1 to 82 copy the insertion binder one for one, so a change to either list must
         * be made in both.
         */
        public override fun bind(statement: SQLiteStatement, entity: News) {
            statement.bindLong(1, entity.newsId)
            statement.bindText(2, entity.title)
            statement.bindText(3, entity.orgImgUrl)
            statement.bindText(4, entity.imgUrl)
            statement.bindText(5, entity.content)
            statement.bindText(6, entity.linkUrl)
            statement.bindText(7, entity.author)
            statement.bindText(8, entity.type)
            statement.bindText(9, entity.newsType)
            statement.bindLong(10, entity.likeCount.toLong())
            statement.bindLong(11, entity.publishTime)
            statement.bindText(12, entity.videoId)
            statement.bindLong(13, entity.mediaId.toLong())
            statement.bindText(14, entity.mediaName)
            statement.bindText(15, entity.mediaIconUrl)
            statement.bindLong(16, entity.followed.toLong())
            statement.bindLong(17, entity.commentCount.toLong())
            statement.bindLong(18, entity.isRead.toLong())
            statement.bindLong(19, entity.isShown.toLong())
            statement.bindText(20, entity.mediaHomeUrl)
            statement.bindLong(21, entity.contentLength.toLong())
            val _tmpFullContent = entity.fullContent
            if (_tmpFullContent == null) {
                statement.bindNull(22)
            } else {
                statement.bindText(22, _tmpFullContent)
            }
            statement.bindText(23, entity.voiceId)
            statement.bindLong(24, entity.pushShown.toLong())
            statement.bindText(25, entity.thumbnailUrl)
            statement.bindText(26, entity.topicId)
            statement.bindLong(27, entity.duplicateShow.toLong())
            statement.bindLong(28, entity.hotWordFlag.toLong())
            statement.bindLong(29, entity.shareCount.toLong())
            statement.bindLong(30, entity.isLiked.toLong())
            statement.bindLong(31, entity.readCount.toLong())
            statement.bindLong(32, entity.createTime)
            statement.bindLong(33, entity.updateTime)
            statement.bindText(34, entity.tags)
            statement.bindLong(35, entity.categoryId.toLong())
            statement.bindText(36, entity.areaKeywords)
            statement.bindText(37, entity.imageSize)
            statement.bindText(38, entity.hotCommentJson)
            statement.bindLong(39, entity.isWebView.toLong())
            statement.bindText(40, entity.articleTag)
            statement.bindText(41, entity.coverListJson)
            statement.bindText(42, entity.customInfoJson)
            statement.bindText(43, entity.hotTags)
            statement.bindText(44, entity.categoryTags)
            statement.bindLong(45, entity.pushGroup.toLong())
            statement.bindText(46, entity.commentatorListJson)
            statement.bindLong(47, entity.lastReadTime)
            statement.bindLong(48, entity.showContentType.toLong())
            statement.bindLong(49, entity.resId.toLong())
            statement.bindLong(50, entity.showFragment.toLong())
            statement.bindText(51, entity.areaListJson)
            statement.bindText(52, entity.summary)
            statement.bindLong(53, entity.objType.toLong())
            statement.bindText(54, entity.userContentJson)
            statement.bindText(55, entity.electionContentJson)
            statement.bindLong(56, entity.aiNewsFlag.toLong())
            statement.bindText(57, entity.newsSourceTitle)
            statement.bindLong(58, entity.dayTime)
            statement.bindText(59, entity.description)
            statement.bindLong(60, entity.similarityFlag.toLong())
            statement.bindLong(61, entity.collectionCount.toLong())
            val _tmpNeedReporting = entity.needReporting
            if (_tmpNeedReporting == null) {
                statement.bindNull(62)
            } else {
                statement.bindLong(62, _tmpNeedReporting.toLong())
            }
            statement.bindLong(63, entity.pushType.toLong())
            statement.bindText(64, entity.eventId)
            statement.bindText(65, entity.recommendType)
            statement.bindText(66, entity.stateName)
            statement.bindText(67, entity.cityName)
            statement.bindText(68, entity.iso)
            statement.bindLong(69, entity.isInterest.toLong())
            statement.bindText(70, entity.isHistory)
            statement.bindText(71, entity.batchId)
            statement.bindLong(72, entity.copyrighted.toLong())
            statement.bindText(73, entity.endText)
            statement.bindLong(74, entity.clickReport.toLong())
            statement.bindLong(75, entity.angryCount.toLong())
            statement.bindLong(76, entity.interestedCount.toLong())
            statement.bindLong(77, entity.notInterestedCount.toLong())
            statement.bindLong(78, entity.surprisedCount.toLong())
            statement.bindLong(79, entity.isFake.toLong())
            statement.bindLong(80, entity.mediaType.toLong())
            // This sets id to the value it is matched on, so the key is unchanged. There is no
            // nullif here, so an id of 0 stays 0.
            statement.bindLong(81, entity.id)
            statement.bindText(82, entity.requestId)
            // The id is bound a second time as the last parameter.
            statement.bindLong(83, entity.id)
        }
    }

    /** The news update binder, as the batch update step names it (ClickActionLambda 6). */
    val updateAdapterOfNews get() = newsStatementBinder
}

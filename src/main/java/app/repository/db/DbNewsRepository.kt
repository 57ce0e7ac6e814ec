package app.repository.db

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.CommentRecord
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.CityNews
import com.gallatra.android.novanews.model.DetailNewsReqRecord
import com.gallatra.android.novanews.model.FollowNews
import com.gallatra.android.novanews.model.HeadlinesNews
import com.gallatra.android.novanews.model.LocalNews
import com.gallatra.android.novanews.model.NewsMediaV2
import com.gallatra.android.novanews.model.PreferenceNews
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.model.TodayNews
import com.gallatra.android.novanews.model.TopicNews
import com.gallatra.android.novanews.network.req.FullNewsReq
import app.network.fetchFlow
import androidx.room.util.performSuspending
import app.db.dao.queryList
import app.db.dao.execute

/** The news kept on the device: one way in for view models to the news table. */
class DbNewsRepository(val db: NewsDb = NewsDb.getInstance(NewsApplication.appContext)) {
    val database: NewsDb get() = db

    /** Stores the item, or refreshes the stored copy (NewsDao.saveNews). */
    suspend fun insertUpdateNews(news: News) = db.getLocalNewsDao().saveNews(news)

    suspend fun insertNews(news: News) = db.getLocalNewsDao().insertNews(news)

    /** Writes the stored row of the item (by its id) as it now is, with the flags set on the device. */
    suspend fun updateNews(news: News) = db.getLocalNewsDao().updateNewsArray(arrayOf(news))

    suspend fun getNewsByNewsId(newsId: Long): News? = db.getLocalNewsDao().getNewsByNewsId(newsId)

    /** Keeps the like (1) or unlike (0) the reader set on a comment (replyId 0) or a reply. */
    suspend fun updateLikeStatus(newsId: Long, commentId: Long, replyId: Long, like: Int) {
        val dao = db.getDownloadDao()
        val record = dao.updateCommentStatus(newsId, commentId, replyId).firstOrNull() ?: CommentRecord(newsId, commentId, replyId, 1, like)
        record.like = like
        dao.insertComment(record)
    }

    suspend fun markRead(newsId: Long) = db.getLocalNewsDao().updateNewsRead(newsId)

    suspend fun updateReadTime(newsId: Long, time: Long) = db.getLocalNewsDao().updateReadTime(newsId, time)

    fun getAllNews(): List<News> = db.getLocalNewsDao().getAllNews()

    fun getUnreadNews(): List<News> = db.getLocalNewsDao().getUnreadNews()

    /** The show settings of a push type (push_config): the newest one of any screen status. */
    suspend fun getPushConfig(pushType: String): PushConfig? = db.getTodayDao().getLatestPushConfig(pushType).firstOrNull()

    /** The show settings of a push type for one screen status. */
    suspend fun getPushConfigForType(pushType: String, screenStatus: Int): PushConfig? = db.getTodayDao().getPushConfig(pushType, screenStatus)

    /** The settings for the screen status, else those for any status. */
    suspend fun getPushConfigByKey(pushType: String, screenStatus: Int): PushConfig? =
        db.getTodayDao().getPushConfigWithDefault(pushType, screenStatus)

    suspend fun getNewsById(newsId: Long): News? = getNewsByNewsId(newsId)

    suspend fun loadNewsById(newsId: Long): News? = getNewsByNewsId(newsId)
    /** A news by its id: the stored one, else the backend's, which is then stored. */
    suspend fun fetchNews(newsId: Long): News? {
        getNewsByNewsId(newsId)?.let { return it }
        var news: News? = null
        app.network.fetchOnce(api.UserServiceHolder.fetchFlow { it.getNewsInfo(FullNewsReq(newsId)) }) { news = it.news }
        news?.let { insertUpdateNews(it) }
        return news
    }

    // The followed media's news (follow_news) and the media shown above them.
    suspend fun getNewsSnapshot(): List<NewsMediaV2> = db.getCommentDao().loadFavorites()

    suspend fun getLocalNewsList(): List<News> = db.getFavoriteDao().getFollowNews()

    suspend fun getNewsWithAi(): List<News> = getLocalNewsList()

    /** A first page replaces the stored follow list. */
    suspend fun syncPendingNews() = db.getFavoriteDao().deleteAllNews()

    /** The followed feed's news of a load: its list (follow_news), and the news a local news push (type 3, ShowPushTask) may show, each stored there once. */
    suspend fun saveLocalPushList(list: List<FollowNews>) {
        db.getFavoriteDao().deleteNewsByIds(ArrayList(list))
        val stored = performSuspending(db, true, false) { c -> c.queryList("SELECT news_id FROM local_push WHERE push_type = ?", 3) { it.getLong(0) } }
        list.filter { it.newsId !in stored }.forEach { db.getDailyHistoryDao().insertLocalPush(com.gallatra.android.novanews.model.LocalPush(it.newsId, 3)) }
    }

    // A category's news (preference_news).
    suspend fun getNewsByType(categoryId: Int, includeHot: Boolean): List<News> = db.getForYouDao().deleteByType(categoryId)

    /** The last [count] rows stored for any category, to tell which fetched news are new. */
    suspend fun getNewsListByTypeId(count: Int): List<PreferenceNews> = performSuspending(db, true, false) { c ->
        c.queryList("SELECT news_id, category_id, category_name, res_id FROM preference_news ORDER BY id DESC LIMIT ?", count) {
            PreferenceNews(it.getLong(0), it.getLong(1).toInt(), it.getText(2), it.getLong(3).toInt())
        }
    }

    suspend fun syncNewsByType(categoryId: Int) = db.getForYouDao().getByType(categoryId)

    suspend fun saveNewsListAsync(list: List<PreferenceNews>) = db.getForYouDao().insertAll(list)

    // A topic's news (topic_news).
    suspend fun saveNewsMedia(topicId: Long) = db.getElectionDao().findById(topicId)

    suspend fun savePostList(list: List<TopicNews>) = db.getElectionDao().updateAll(list)

    // The headlines (headlines_news).
    suspend fun getPendingNews(): List<News> = db.getMediaDao().getHeadlinesNews()

    suspend fun getNewsByIdCount(count: Int): List<HeadlinesNews> = db.getMediaDao().findByLimit(count)

    suspend fun syncNewsStatus() = db.getMediaDao().deleteAll()

    suspend fun saveNewsItems(list: List<HeadlinesNews>) = db.getMediaDao().insertAll(list)

    suspend fun queryNewsList(isRefresh: Boolean): List<News> = db.getMediaDao().getHeadlinesNews()

    // The Today tab's news (today_news).
    suspend fun getTodayNewsRecords(count: Int): List<TodayNews> = performSuspending(db, true, false) { c ->
        c.queryList("SELECT news_id, `group`, res_id FROM today_news ORDER BY id DESC LIMIT ?", count) {
            TodayNews(it.getLong(0), it.getLong(1).toInt(), it.getLong(2).toInt())
        }
    }

    suspend fun cleanTodayNews() = db.getReadingDao().deleteTodayNews()

    suspend fun saveNewsAudit(list: List<TodayNews>) = db.getReadingDao().insertTodayNews(list)

    // The local tab's news (local_news).
    suspend fun clearLocalNews() = db.getSettingsDao().clearAll()

    // The local list's row and the news it points at (the list is read joined with the news table).
    suspend fun insertLocalNews(news: News) {
        insertUpdateNews(news)
        db.getSettingsDao().insertAll(arrayListOf(LocalNews(news.newsId, news.resId)))
    }

    suspend fun queryNewsListCached(firstPage: Boolean): List<News> = db.getSettingsDao().getLocalNews()

    // A day's history news (daily_history_news).
    suspend fun getNewsFromDb(dailyTime: Long, firstPage: Boolean): List<News> = db.getImageDao().loadNewsByDailyTime(dailyTime)

    // A followed city's news (city_news).
    suspend fun saveAiNewsList(list: List<CityNews>) = db.getCacheDao().insert(ArrayList(list))

    suspend fun loadNewsByCategory(cityName: String, firstPage: Boolean): List<News> = db.getCacheDao().getNews(cityName)

    /** The last [count] news stored for a city, newest first. */
    suspend fun getNewsByTag(cityName: String, count: Int): List<CityNews> = performSuspending(db, true, false) { c ->
        c.queryList("SELECT news_id, city_name, res_id FROM city_news WHERE city_name = ? ORDER BY id DESC LIMIT ?", cityName, count) {
            CityNews(it.getLong(0), it.getText(1), it.getLong(2).toInt())
        }
    }

    suspend fun saveNewsFeed(newsIds: List<Long>): List<News> = db.getLocalNewsDao().getNewsByIdsOrderByTime(newsIds)

    /** Keeps the records of the news a detail page's list showed (detail_news_req_record). */
    suspend fun saveMediaList(records: List<DetailNewsReqRecord>) = db.getHttpDao().deleteAll(records)

    companion object {
        /** The one repository over the app's database, for callers that reach it statically. */
        @JvmStatic
        val instance: DbNewsRepository by lazy { DbNewsRepository() }

        suspend fun getNewsByNewsId(newsId: Long): News? = instance.getNewsByNewsId(newsId)

        suspend fun getNewsMediaById(mediaId: Int): NewsMediaV2? = instance.db.getCommentDao().getMedia(mediaId)

        /** Stores [media] as followed (type 1) or no longer followed, the last followed first. */
        suspend fun followMedia(media: NewsMediaV2, type: Int) {
            media.followStatus = if (type == 1) 1 else 0
            media.insertTime = System.currentTimeMillis()
            instance.db.getCommentDao().saveMedia(media)
        }

        /** Stores the news as not of interest: every row of it but its History Today one. */
        suspend fun saveHistoryToday(news: News) = instance.db.getLocalNewsDao().markNotInterested(news.newsId, "historyToday")

        /** Stores the news' fake-news report flag on its rows. */
        suspend fun saveNewsReadState(news: News) = instance.db.getLocalNewsDao().updateFake(news.newsId, news.fake)

        /** Marks the news stored up to [cacheTime] as pushed, so that no push offers them again. */
        suspend fun updateNewsPushState(cacheTime: Long) = performSuspending(instance.db, false, true) {
            it.execute("UPDATE news SET push_shown = 1 WHERE create_time <= ?", cacheTime)
        }

        /** Writes the reader's reaction and the news' counters on its stored rows, as they are now (LikeShareView.updateLikeShare). */
        suspend fun saveNewsInteraction(news: News) = instance.db.getLocalNewsDao().updateNewsCounts(news.newsId, news.likeCount, news.angryCount,
            news.interestedCount, news.notInterestedCount, news.surprisedCount, news.isLiked, news.shareCount, news.readCount, news.collectionCount)
    }
}

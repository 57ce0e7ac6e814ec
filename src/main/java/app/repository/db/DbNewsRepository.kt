package app.repository.db

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.CommentRecord
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PushConfig

/** The news kept on the device: one way in for view models to the news table. */
class DbNewsRepository(val db: NewsDb = NewsDb.getInstance(NewsApplication.appContext)) {
    val database: NewsDb get() = db

    /** Stores the item, or refreshes the stored copy (NewsDao.saveNews). */
    suspend fun insertUpdateNews(news: News) = db.getLocalNewsDao().saveNews(news)

    suspend fun insertNews(news: News) = db.getLocalNewsDao().insertNews(news)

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
}

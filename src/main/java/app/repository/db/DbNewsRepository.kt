package app.repository.db

import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News

/** The news kept on the device: one way in for view models to the news table. */
class DbNewsRepository(val db: NewsDb = NewsDb.getInstance(NewsApplication.appContext)) {
    val database: NewsDb get() = db

    /** Stores the item, or refreshes the stored copy (NewsDao.saveNews). */
    suspend fun insertUpdateNews(news: News) = db.getLocalNewsDao().saveNews(news)

    suspend fun insertNews(news: News) = db.getLocalNewsDao().insertNews(news)

    suspend fun getNewsByNewsId(newsId: Long): News? = db.getLocalNewsDao().getNewsByNewsId(newsId)

    suspend fun markRead(newsId: Long) = db.getLocalNewsDao().updateNewsRead(newsId)

    suspend fun updateReadTime(newsId: Long, time: Long) = db.getLocalNewsDao().updateReadTime(newsId, time)

    fun getAllNews(): List<News> = db.getLocalNewsDao().getAllNews()

    fun getUnreadNews(): List<News> = db.getLocalNewsDao().getUnreadNews()
}

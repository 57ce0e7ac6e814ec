package app.data

import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.model.News

/** The news kept on the device, as the video pager marks them. */
object NewsRepository {
    /** Keeps the news as not interesting (interest 1) in its stored row, so the feeds leave it out. */
    suspend fun markNotInterested(news: News) {
        news.interest = 1
        DbNewsRepository.instance.updateNews(news)
    }
}

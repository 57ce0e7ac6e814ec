package app.db.dao

import com.gallatra.android.novanews.model.MediaNewsV2
import com.gallatra.android.novanews.model.News

/**
 * media_news_v2: the news of each medium's home page, by list type.
 */
interface MediaNewsDao {
    suspend fun insertAll(entity: ArrayList<MediaNewsV2>)

    suspend fun loadMediaNews(type: Int, mediaId: Int): List<News>

    suspend fun deleteMediaNews(type: Int, mediaId: Int)
}

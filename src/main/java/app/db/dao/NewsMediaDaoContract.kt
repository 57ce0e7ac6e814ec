package app.db.dao

import com.gallatra.android.novanews.model.NewsMediaV2

/**
 * news_media_v2: the media (publishers) the user met, and which ones are followed.
 */
interface NewsMediaDaoContract {
    suspend fun saveMedia(media: NewsMediaV2)
    /** Drops every medium. */
    suspend fun loadHeadlines()
    /** Drops one medium. */
    suspend fun loadNewsPage(mediaId: Int)
    /** The latest followed media, at most [count]. */
    suspend fun loadByCount(count: Int): List<NewsMediaV2>
    suspend fun loadFavorites(): List<NewsMediaV2>
    /**
     * This is the only non-suspend member, so it can be called outside a coroutine.
     */
    fun getCachedNewsIds(): List<Int>
    suspend fun saveNewsList(newsList: List<NewsMediaV2>)
    suspend fun getMedia(mediaId: Int): NewsMediaV2?
}

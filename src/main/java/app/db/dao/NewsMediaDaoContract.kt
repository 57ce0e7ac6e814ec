package app.db.dao

import com.gallatra.android.novanews.model.NewsMediaV2

interface NewsMediaDaoContract {
    suspend fun getHeadlines(): List<NewsMediaV2>
    suspend fun loadNewsPage(offset: Int): List<NewsMediaV2>
    suspend fun insertNews(newsList: List<NewsMediaV2>)
    suspend fun saveMedia(media: NewsMediaV2)
    suspend fun loadByCount(offset: Int): List<NewsMediaV2>
    suspend fun getFavorites(): List<NewsMediaV2>
    /**
     * This is the only non-suspend member, so it can be called outside a coroutine.
     */
    fun getCachedNewsIds(): List<Int>
}

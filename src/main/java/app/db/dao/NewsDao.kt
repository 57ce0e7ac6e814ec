/*
 * Declares suspending news operations: a nullable lookup, a batch insert, an interest update and
 * deletion by type.
 */
package app.db.dao

import com.gallatra.android.novanews.model.News

interface NewsDao {

    suspend fun getNewsById(): News?

    suspend fun insertNews(newsItems: ArrayList<News>)

    suspend fun updateInterest( type : String, news_id:Int)

    suspend fun deleteByType(type: String)
}

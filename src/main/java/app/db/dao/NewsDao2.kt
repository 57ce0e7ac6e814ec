package app.db.dao

import com.gallatra.android.novanews.model.FollowNews
import com.gallatra.android.novanews.model.News
import java.util.ArrayList

/**
 * follow_news: the news of the followed media. deleteNewsByIds stores rows.
 */
interface NewsDao2 {
    /** Drops one medium's rows. */
    suspend fun getNewsByPage(mediaId: Int)

    suspend fun deleteAllNews()

    /** Drops the rows without a res_id. */
    suspend fun getAllNews()

    suspend fun deleteNewsByIds(ids: ArrayList<FollowNews>)

    suspend fun getFollowNews(): List<News>
}

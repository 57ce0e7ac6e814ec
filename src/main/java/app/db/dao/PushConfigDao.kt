package app.db.dao

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ResidentPush

/**
 * resident_push: the news kept for the resident (ongoing) notification.
 */
interface PushConfigDao {
    suspend fun markShown(newsId: Long)

    suspend fun clearAll()

    suspend fun insert(push: ResidentPush)

    suspend fun deleteOld()

    /** The news not shown in the resident notification yet, oldest first. */
    suspend fun getUnshown(): List<News>
}

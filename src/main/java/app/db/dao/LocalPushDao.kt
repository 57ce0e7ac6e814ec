package app.db.dao

import com.gallatra.android.novanews.model.LocalPush
import com.gallatra.android.novanews.model.News

/**
 * local_push: news picked for pushes made on the device.
 */
interface LocalPushDao {
  suspend fun insertLocalPush(localPush: LocalPush)

  /** Marks the local push of one news item shown. */
  suspend fun deleteById(newsId: Long)

  /** The news of one push type not pushed yet, oldest first. */
  suspend fun getUnshown(pushType: Int): List<News>
}

package app.db.dao

import com.gallatra.android.novanews.model.LocalPush

/**
 * Both members suspend and can only be called from coroutines or suspend functions.
 */
interface LocalPushDao {
  suspend fun insertLocalPush(localPush: LocalPush): Int

  suspend fun deleteById(id: Long): Int
}

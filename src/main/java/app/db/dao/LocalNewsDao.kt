package app.db.dao

import com.gallatra.android.novanews.model.LocalNews
import com.gallatra.android.novanews.model.News

/**
 * Implemented by LocalNewsDaoImpl; writes run inside a transaction.
 */
interface LocalNewsDao {
  suspend fun clearAll()

  suspend fun insertAll(list: ArrayList<LocalNews>)

  suspend fun deleteExpired()

  suspend fun getLocalNews(): List<News>
}

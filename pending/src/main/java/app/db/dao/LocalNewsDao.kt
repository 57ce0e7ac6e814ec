package app.db.dao

import com.gallatra.android.novanews.model.LocalNews

/**
 * Implemented by LocalNewsDaoImpl, which runs each of these as a write inside a transaction.
 */
interface LocalNewsDao {
  suspend fun clearAll()

  suspend fun insertAll(list: ArrayList<LocalNews>)

  suspend fun deleteExpired()
}

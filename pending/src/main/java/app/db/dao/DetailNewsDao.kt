package app.db.dao

/**
 * Every member suspends, so call it only from coroutines or suspend functions.
 */
interface DetailNewsDao {
  suspend fun getByType(type: Int): Long?

  suspend fun deleteByType(type: Int): Int

  suspend fun clearAll(): Int

  suspend fun insertAll(list: List<DetailNews>): Int
}

package app.db.dao

/**
 * Every member suspends, so calls must come from a coroutine or another suspend function.
 */
interface NewsListDao2 {
  suspend fun loadTop(typeId: Int): Long?

  suspend fun loadMore(typeId: Int): Long?

  suspend fun loadLatest(typeId: Int): Long?

  suspend fun loadHot(typeId: Int): Long?

  suspend fun insertAll(list: List<NewsList2>): Int

  suspend fun deleteByType(typeId: Int): Int
}

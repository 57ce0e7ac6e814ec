package app.db.dao

/**
 * History is an untyped ArrayList, and its element type is not checked here.
 */
interface SearchHistoryDao {
	suspend fun getSearchHistory(): Any?

	suspend fun insertSearchHistory(history: ArrayList<*>)
}

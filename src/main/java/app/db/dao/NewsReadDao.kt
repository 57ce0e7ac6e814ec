package app.db.dao

/**
 * Reads return Any?, and insertRead takes an untyped List, so callers cast both ways.
 */
interface NewsReadDao {
	suspend fun getReadNews(limit: Int): Any?

	suspend fun getAllRead(): Any?

	suspend fun deleteRead()

	suspend fun insertRead(news: List<*>)
}

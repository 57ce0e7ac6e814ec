package queries

import app.db.dao.FavorDao2

/**
 * The favourites table's queries: FragmentActionHandler 11 makes a [Query] of them lazily, which
 * reads the favourites of one type.
 */
class FavorNewsQueries(private val dao: FavorDao2) {
    inner class Query {
        suspend fun run(type: Int) = dao.queryFavorsByType(type)
    }
}

package app.db.dao

import java.util.ArrayList

/**
 * insertAll takes an untyped ArrayList, so element types are not checked here.
 */
interface NewsListDao {
    suspend fun insertAll(list: ArrayList<*>)

    suspend fun findById()
}

package app.db.dao

import java.util.ArrayList

/**
 * deleteNewsByIds takes its news ids as an ArrayList of Long.
 */
interface NewsDao2 {
    suspend fun getNewsByPage(page: Int)

    suspend fun deleteAllNews()

    suspend fun getAllNews()

    suspend fun deleteNewsByIds(newsIds: ArrayList<Long>)
}

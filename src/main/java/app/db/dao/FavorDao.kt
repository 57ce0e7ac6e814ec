/*
 * Declares suspending operations to list, batch-insert, delete and count FavorNews favorites.
 */
package app.db.dao

import com.gallatra.android.novanews.model.FavorNews

interface FavorDao {
    suspend fun getAll(): List<FavorNews>

    suspend fun insertAll(newsItems: ArrayList<FavorNews>)

    suspend fun deleteFavor()

    suspend fun getFavorCount(): Int
}

package app.db.dao

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.PreferenceNews

/**
 * preference_news: the news of each category the user chose.
 */
interface DetailNewsDao {
  /** Drops one category's rows. */
  suspend fun getByType(categoryId: Int)

  /** The news of one category, in list order. */
  suspend fun deleteByType(categoryId: Int): List<News>

  /** Restarts the table's ids. */
  suspend fun clearAll()

  suspend fun insertAll(list: List<PreferenceNews>)
}

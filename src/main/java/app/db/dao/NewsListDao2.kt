package app.db.dao

import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.election.ElectionNews

/**
 * election_news: the news of each election list type.
 */
interface NewsListDao2 {
  /** The news of one list type, in list order. */
  suspend fun loadTop(type: Int): List<News>

  suspend fun insertAll(list: List<ElectionNews>)

  suspend fun deleteByType(type: Int)
}

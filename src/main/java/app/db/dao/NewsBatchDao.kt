package app.db.dao

import com.gallatra.android.novanews.model.DetailNewsReqRecord
import com.gallatra.android.novanews.model.News

/**
 * detail_news_req_record: the news fetched for one detail page (related news, next videos).
 */
public interface NewsBatchDao {
  /** Drops the rows of one detail page and kind. */
  public suspend fun updateTitle(detailNewsId: Long, type: String): Unit

  /** Stores rows. */
  public suspend fun deleteAll(list: List<DetailNewsReqRecord>): Unit

  public suspend fun getDetailNews(detailNewsId: Long, type: String): List<News>
}

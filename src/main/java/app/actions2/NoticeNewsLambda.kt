/*
 * Two callbacks that share one Long. Case 0 is a predicate matching notice items whose news id
 * equals lngArg. Any other caseId deletes unread news published before lngArg, on the given
 * SQLiteConnection.
 */
package app.actions2

import androidx.sqlite.SQLiteConnection
import com.gallatra.android.novanews.model.NoticeModel

/**
 * 合并的单参数回调，按 [caseId] 分派。
 */
class NoticeNewsLambda(private val lngArg: Long, private val caseId: Int) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    return when (caseId) {
      0 -> {
        val model = p1 as NoticeModel
        // Models that are not a NoticeItem, or that have no notice, yield false.
        return (model as? NoticeModel.NoticeItem)?.notice?.newsId == lngArg
      }
      else -> {
        val connection = p1 as SQLiteConnection
        val statement = connection.prepare("DELETE FROM news WHERE publish_time < ? and is_read = 0")
        try {
          // A single step runs the whole DELETE, and finally closes the statement even if it
          // throws.
          statement.bindLong(1, lngArg)
          statement.step()
        } finally {
          statement.close()
        }
        return Unit
      }
    }
  }
}

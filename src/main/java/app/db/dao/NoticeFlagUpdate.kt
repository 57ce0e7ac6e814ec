/*
 * Sets notice_flag on each notice row whose comment_id matches, as one block for a connection, and
 * closes the statement even if a bind or the step throws.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal class NoticeFlagUpdate(
  val noticeFlag: Int,
  val commentId: Long
) : Function1<SQLiteConnection, Unit> {
  override fun invoke(_connection: SQLiteConnection): Unit {
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE notice SET notice_flag = ? WHERE comment_id = ?")
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, noticeFlag.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, commentId)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }
}

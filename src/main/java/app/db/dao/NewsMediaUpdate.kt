/*
 * Writes the full content and the three media fields onto the news rows whose news_id matches, as
 * one block for a connection. The statement is closed even when binding or stepping fails.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal class NewsMediaUpdate(
  val fullContent: String,
  val mediaHomeUrl: String,
  val mediaName: String,
  val mediaIconUrl: String,
  val newsId: Long
) : Function1<SQLiteConnection, Unit> {
  override fun invoke(_connection: SQLiteConnection): Unit {
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE news SET full_content = ?, media_home_url =?, media_name =?, media_icon_url=? WHERE news_id = ?")
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, fullContent)
      _argIndex = 2
      _stmt.bindText(_argIndex, mediaHomeUrl)
      _argIndex = 3
      _stmt.bindText(_argIndex, mediaName)
      _argIndex = 4
      _stmt.bindText(_argIndex, mediaIconUrl)
      _argIndex = 5
      _stmt.bindLong(_argIndex, newsId)
      // An UPDATE yields no rows, so one step runs it; when no row matches, nothing changes.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }
}

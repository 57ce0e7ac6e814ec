/*
 * Sets election_content and is_liked on the news rows with the given news_id. The connection
 * arrives as Any? and is cast to SQLiteConnection, so any other type throws before a statement is
 * prepared. No matching row leaves the table unchanged.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlin.Unit


internal class UpdateElectionContentAction(
    private val electionContent: String,
    private val isLiked: Int,
    private val newsId: Long
) : Function1<Any?, Unit> {
    override fun invoke(_connection: Any?) {
        var _argIndex: Int
        val _sql: String = "UPDATE news SET election_content = ?,is_liked=? WHERE news_id = ?"
        val _connection1 = _connection as SQLiteConnection
        val _stmt: SQLiteStatement = _connection1.prepare(_sql)
        try {
            _argIndex = 1
            _stmt.bindText(_argIndex, electionContent)
            _argIndex = 2
            _stmt.bindLong(_argIndex, isLiked.toLong())
            _argIndex = 3
            _stmt.bindLong(_argIndex, newsId)
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}

/*
 * Wraps a single UPDATE as a connection block that sets notice_flag on notice rows matching both
 * comment_id and reply_id, usable wherever a (SQLiteConnection) -> Unit is expected.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection


class NoticeFlagUpdater(
    val noticeFlag: Int,
    val commentId: Long,
    val replyId: Long,
) : (SQLiteConnection) -> Unit {

    override fun invoke(receiver: SQLiteConnection) {
        val statement = receiver.prepare("UPDATE notice SET notice_flag = ? WHERE " +
                "comment_id = ? AND reply_id = ?")

        try {
            statement.bindLong(1, noticeFlag.toLong())
            statement.bindLong(2, commentId)
            statement.bindLong(3, replyId)

            statement.step()

        } finally {
            // Closing in finally releases the prepared statement even when a bind or step throws.
            statement.close()
        }
    }
}

package app.db.dao

import s4.b_2

class NoticeFlagUpdater(
    val noticeFlag: Int,
    val commentId: Long,
    val replyId: Long,
) : (b_2) -> Unit {

    override fun invoke(receiver: b_2) {
        val statement = receiver.s0("UPDATE notice SET notice_flag = ? WHERE " +
                "comment_id = ? AND reply_id = ?")

        try {
            // Indices are 1-based in placeholder order, and the Int flag is widened to Long.
            statement.b(1, noticeFlag.toLong())
            statement.b(2, commentId)
            statement.b(3, replyId)

            statement.r0()

        } finally {
            // Runs even when execution throws, so the statement is never leaked.
            statement.close()
        }
    }
}

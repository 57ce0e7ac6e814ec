package app.db.dao

/**
 * Sets comment_count on the matching news row. When no row matches, nothing changes.
 */
class NewsCommentCountUpdater(
    val commentCount: Int,
    val newsId: Long
) : Function1<s4.b_2, Unit> {
    override fun invoke(db: s4.b_2) {
        val sql = "UPDATE news SET comment_count = ? WHERE news_id = ?"

        val stmt = db.s0(sql)
        try {
            stmt.b(1, commentCount.toLong())
            stmt.b(2, newsId)
            stmt.r0()
        } finally {
            stmt.close()
        }
    }
}

package app.db.dao

/**
 * Sets user_content and is_liked on every news row with the given news_id. With no matching row,
 * the table is unchanged.
 */
class NewsUserContentUpdate(
    @JvmField val userContent: String,
    @JvmField val isLiked: Int,
    @JvmField val newsId: Long
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val connection = o as s4.b_2
        val sql = "UPDATE news SET user_content = ?, is_liked=? WHERE news_id = ?"
        val statement = connection.s0(sql)
        try {
            statement.m(1, userContent)
            statement.b(2, isLiked.toLong())
            statement.b(3, newsId)
            statement.r0()
        } finally {
            statement.close()
        }
        return Unit
    }
}

package app.db.dao

import kotlin.jvm.functions.Function1
import s4.b_2

class InterestUpdater(val newsId: Long, val type: String) : Function1<b_2, Unit> {
    override fun invoke(connection: b_2) {
        // Sets is_interest to 1 on every row with this news_id whose type differs from the given
        // one.
        val statement = connection.s0("UPDATE news SET is_interest =? WHERE news_id = ? AND type != ?")
        try {
            statement.b(1, 1L)
            statement.b(2, newsId)
            statement.m(3, type)
            statement.r0()
        } finally {
            statement.close()
        }
    }
}

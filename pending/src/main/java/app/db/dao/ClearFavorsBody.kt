package app.db.dao

import app.popup.MostCommentPop.HasShowMostCommentNewsHolder.HasShowMostCommentNews
import java.util.concurrent.TimeUnit

/**
 * Database step picked by [case]; the last case tells whether a shown entry is older than three days.
 */
class ClearFavorsBody(@JvmField val case: Int) : Function1<Any?, Any?> {

    /**
     * Cases 0 to 5 expect an s4.b_2 connection and any other case expects a
     * HasShowMostCommentNews, so passing the wrong argument type throws ClassCastException.
     */
    override fun invoke(o: Any?): Any? = when (case) {

        0 -> {
            val connection = o as s4.b_2
            // This restarts the AUTOINCREMENT numbering for city_news. It deletes no rows.
            val statement = connection.s0("UPDATE sqlite_sequence SET seq = 0 WHERE name='city_news'")
            try {
                statement.r0()
            } finally {
                statement.close()
            }
            Unit
        }

        1 -> {
            val connection = o as s4.b_2
            val statement = connection.s0("UPDATE sqlite_sequence SET seq = 0 WHERE name='favor_news'")
            try {
                statement.r0()
            } finally {
                statement.close()
            }
            Unit
        }

        2 -> {
            val connection = o as s4.b_2
            val statement = connection.s0("DELETE FROM headlines_news")
            try {
                statement.r0()
            } finally {
                statement.close()
            }
            Unit
        }

        3 -> {
            val connection = o as s4.b_2
            // This counts distinct news_id values among read rows. Two read rows sharing one
            // news_id count once.
            val statement =
                connection.s0("SELECT COUNT(*) FROM (SELECT COUNT(news_id) FROM news WHERE is_read = 1 GROUP BY news_id)")
            try {
                // If there is no row, the result is 0.
                if (statement.r0()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }

        4 -> {
            val connection = o as s4.b_2
            val statement = connection.s0("DELETE FROM news WHERE is_read = 0")
            try {
                statement.r0()
            } finally {
                statement.close()
            }
            Unit
        }

        5 -> {
            val connection = o as s4.b_2
            val statement = connection.s0("DELETE FROM search_video_news")
            try {
                statement.r0()
            } finally {
                statement.close()
            }
            Unit
        }

        else -> {
            val info = o as HasShowMostCommentNews
            // This is true only when more than 259,200,000 ms have passed since showTime. Exactly
            // three days gives false.
            System.currentTimeMillis() - info.showTime > TimeUnit.DAYS.toMillis(
                3
            )
        }
    }
}

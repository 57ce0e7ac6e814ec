/*
 * Runs one fixed database step chosen by case. Each SQL case prepares a statement, steps it once
 * and closes it in a finally block, so the statement is released even when step throws. Cases 0
 * and 1 reset sqlite_sequence counters, cases 2, 4 and 5 delete rows, and case 3 returns a count.
 */
package app.db.dao

import androidx.sqlite.SQLiteConnection

import app.popup.MostCommentPop.HasShowMostCommentNewsHolder.HasShowMostCommentNews
import java.util.concurrent.TimeUnit

/**
 * Database step picked by [case]; the last case tells whether a shown entry is older than three days.
 */
class ClearFavorsBody(@JvmField val case: Int) : Function1<Any?, Any?> {

    /**
     * Cases 0 to 5 expect an SQLiteConnection connection and any other case expects a
     * HasShowMostCommentNews, so passing the wrong argument type throws ClassCastException.
     */
    override fun invoke(o: Any?): Any? = when (case) {

        0 -> {
            val connection = o as SQLiteConnection
            val statement = connection.prepare("UPDATE sqlite_sequence SET seq = 0 WHERE name='city_news'")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }

        1 -> {
            val connection = o as SQLiteConnection
            val statement = connection.prepare("UPDATE sqlite_sequence SET seq = 0 WHERE name='favor_news'")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }

        2 -> {
            val connection = o as SQLiteConnection
            val statement = connection.prepare("DELETE FROM headlines_news")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }

        // Counts distinct read news ids: read rows with news_id 5, 5 and 7 form two groups, so the
        // result is 2. The step check falls back to 0 when no row comes back.
        3 -> {
            val connection = o as SQLiteConnection
            val statement =
                connection.prepare("SELECT COUNT(*) FROM (SELECT COUNT(news_id) FROM news WHERE is_read = 1 GROUP BY news_id)")
            try {
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }

        // Removes only unread news; read rows stay, and those are what case 3 counts.
        4 -> {
            val connection = o as SQLiteConnection
            val statement = connection.prepare("DELETE FROM news WHERE is_read = 0")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }

        5 -> {
            val connection = o as SQLiteConnection
            val statement = connection.prepare("DELETE FROM search_video_news")
            try {
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }

        else -> {
            // The comparison is strict. Three days is 259,200,000 ms, so an entry shown exactly
            // that long ago gives false and one shown four days ago gives true.
            val info = o as HasShowMostCommentNews
            System.currentTimeMillis() - info.showTime > TimeUnit.DAYS.toMillis(
                3
            )
        }
    }
}

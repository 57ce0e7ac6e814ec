/*
 * Loads the news_media_v2 row for one media_id as a block run on a connection, returning null when
 * no row matches.
 */
package app.db.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import com.gallatra.android.novanews.model.NewsMediaV2

class NewsMediaByIdQuery(
    val mediaId: Int
) : Function1<SQLiteConnection, NewsMediaV2?> {
    override fun invoke(db: SQLiteConnection): NewsMediaV2? {
        val stmt = db.prepare("SELECT * FROM news_media_v2 WHERE media_id=?")
        try {
            stmt.bindLong(1, mediaId.toLong())
            // getColumnIndexOrThrow fails at once if the result lacks any of these columns, before
            // any row is read.
            val mediaIdIdx = getColumnIndexOrThrow(stmt, "media_id")
            val nameIdx = getColumnIndexOrThrow(stmt, "name")
            val iconUrlIdx = getColumnIndexOrThrow(stmt, "icon_url")
            val followStatusIdx = getColumnIndexOrThrow(stmt, "follow_status")
            val insertTimeIdx = getColumnIndexOrThrow(stmt, "insert_time")

            // Only the first matching row is read; any further rows sharing that media_id are
            // ignored.
            return if (stmt.step()) {
                NewsMediaV2(
                    stmt.getLong(mediaIdIdx).toInt(),
                    stmt.getText(nameIdx),
                    stmt.getText(iconUrlIdx),
                    stmt.getLong(followStatusIdx).toInt(),
                    stmt.getLong(insertTimeIdx)
                )
            } else {
                null
            }
        } finally {
            stmt.close()
        }
    }
}

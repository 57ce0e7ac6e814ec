package app.db.dao

import com.gallatra.android.novanews.model.NewsMediaV2

/**
 * Loads a news_media_v2 row by media_id. Only the first row is read, and no match returns null.
 */
class NewsMediaByIdQuery(
    val mediaId: Int
) : Function1<s4.b_2, NewsMediaV2?> {
    override fun invoke(db: s4.b_2): NewsMediaV2? {
        val stmt = db.s0("SELECT * FROM news_media_v2 WHERE media_id=?")
        try {
            stmt.b(1, mediaId.toLong())
            val mediaIdIdx = q4.l_2.d(stmt, "media_id")
            val nameIdx = q4.l_2.d(stmt, "name")
            val iconUrlIdx = q4.l_2.d(stmt, "icon_url")
            val followStatusIdx = q4.l_2.d(stmt, "follow_status")
            val insertTimeIdx = q4.l_2.d(stmt, "insert_time")

            return if (stmt.r0()) {
                NewsMediaV2(
                    stmt.getLong(mediaIdIdx).toInt(),
                    stmt.c0(nameIdx),
                    stmt.c0(iconUrlIdx),
                    stmt.getLong(followStatusIdx).toInt(),
                    stmt.getLong(insertTimeIdx)
                )
            } else {
                null
            }
        } finally {
            // Runs in finally, so the statement is closed on a null return and on any exception.
            stmt.close()
        }
    }
}

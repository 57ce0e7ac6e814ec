package app.db.dao

import com.gallatra.android.novanews.model.PushNewsRecord

/**
 * push_news_record: the news pushes shown, with the badge state of each.
 */
interface PushNewsRecordDao {
    suspend fun insertPushNewsRecord(record: PushNewsRecord)

    fun clearPushNewsRecords()

    /** Clears every record's badge. */
    suspend fun loadPushNewsRecords()

    /** How many unread news still carry a badge, leaving out records of [type]. */
    suspend fun deletePushNewsRecord(type: String): Int

    fun resetPushNewsRecords()

    /** Every record's badge cleared, under the name a logout (MeViewModel) calls. */
    suspend fun selectAll() = loadPushNewsRecords()
}

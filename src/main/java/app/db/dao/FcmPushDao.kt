package app.db.dao

import com.gallatra.android.novanews.model.FcmPush

/**
 * fcm_push: pushes received and waiting to be shown.
 */
interface FcmPushDao {
    suspend fun savePush(push: FcmPush)

    /** Drops every push. */
    suspend fun loadPushes()

    /** The pushes for one screen status (and those for any status, with includeZero), by priority. */
    suspend fun markPushRead(screenStatus: Int, includeZero: Boolean): List<FcmPush>

    suspend fun removePush(pushId: String)

    /** Restarts the table's ids. */
    suspend fun clearPushes()

    /** Drops the pushes of one notice type. */
    suspend fun getPushByToken(noticeType: String)
}

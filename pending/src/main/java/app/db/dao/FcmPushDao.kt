package app.db.dao

import com.gallatra.android.novanews.model.FcmPush

interface FcmPushDao {
    suspend fun savePush(push: FcmPush)

    suspend fun loadPushes(): List<FcmPush>

    suspend fun markPushRead(id: Int, isRead: Boolean)

    suspend fun removePush(token: String)

    suspend fun clearPushes()

    /**
     * The result is nullable, so callers must handle a null push.
     */
    suspend fun getPushByToken(pushId: String): FcmPush?
}

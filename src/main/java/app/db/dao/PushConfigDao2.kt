package app.db.dao

import com.gallatra.android.novanews.model.PushConfig

/**
 * push_config: the show settings of each push type and screen status.
 */
interface PushConfigDao2 {
    suspend fun insertAllLocal(configs: List<PushConfig>)

    suspend fun deleteLocalPushConfig()

    /** The settings for the screen status, else those for any status (0). */
    suspend fun getPushConfigWithDefault(pushType: String, screenStatus: Int): PushConfig?

    suspend fun getPushConfig(pushType: String, screenStatus: Int): PushConfig?

    /** Every stored setting of one push type. */
    suspend fun getLatestPushConfig(pushType: String): List<PushConfig>
}

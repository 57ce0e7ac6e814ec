package app.weather

import api.UserServiceHolder
import com.gallatra.android.novanews.model.AdConfigBean
import kotlinx.coroutines.flow.first

object WeatherRefresher {

    /**
     * The backend's ad rules for every country, each rule as "country:value;…;default:value".
     * Null until [loadAdConfig] has fetched them.
     */
    @Volatile
    @JvmStatic
    var adConfig: AdConfigBean.Config? = null

    /** Fetches the ad rules from the backend; a failed fetch leaves the previous rules. */
    suspend fun loadAdConfig() {
        val response = UserServiceHolder.service.getAdConfig().first()
        response.data?.config?.let { adConfig = it }
    }

    /**
     * Notice types whose pushes go first, in order (FcmPushDao ranks waiting pushes by it). Nothing
     * in the app fills it yet, so pushes are ranked by time alone.
     */
    @Volatile
    var noticeTypeOrder: List<String> = emptyList()

    fun pendingNoticeTypes(): List<String> = noticeTypeOrder
}

package sc

import api.UserServiceHolder
import com.tencent.mmkv.MMKV
import json.GsonProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import request.collectAll

/**
 * The push worker's daily ad config request: the backend's ad rules are kept in mmkv_ad_config,
 * where the ad policy reads them, and the day of the request in mmkv_ad_config_req_time. A failed
 * request stores nothing, so the next run asks again.
 */
class AdConfigRequestCoroutine(private val today: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val config = collectAll(UserServiceHolder) { it.getAdConfig().first() }.data?.takeIf { it.isSuccess() }?.data ?: return
        MMKV.defaultMMKV().encode("mmkv_ad_config", GsonProvider.getGson().toJson(config))
        MMKV.defaultMMKV().encode("mmkv_ad_config_req_time", today)
    }
}

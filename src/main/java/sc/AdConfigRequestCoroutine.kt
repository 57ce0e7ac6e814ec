package sc

import api.UserServiceHolder
import com.gallatra.android.novanews.model.AdConfigBean
import com.tencent.mmkv.MMKV
import json.GsonProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import request.collectAll

/**
 * The push worker's daily ad config request: the backend's ad rules for the reader's country are
 * kept in mmkv_ad_config, where the ad policy reads them, and the day of the request in mmkv_ad_config_req_time. A failed
 * request stores nothing, so the next run asks again.
 */
class AdConfigRequestCoroutine(private val today: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val config = collectAll(UserServiceHolder) { it.getAdConfig().first() }.data?.takeIf { it.isSuccess() }?.data ?: return
        // The backend gives each rule by country ("US:1;default:2"); the ad policy reads the kept rules as the reader's country's values
        val country = MMKV.defaultMMKV().decodeString("key_select_country")?.takeIf { it.isNotEmpty() } ?: "US"
        fun valueOf(rule: String?) = rule?.split(";")?.associate { it.substringBefore(":") to it.substringAfter(":") }?.let { it[country] ?: it["default"] }
        val rules = config.config?.run { AdConfigBean.Config(valueOf(insertAdRatioJson), valueOf(insertBeginDayJson), valueOf(insertColdDownTime)) }
        MMKV.defaultMMKV().encode("mmkv_ad_config", GsonProvider.getGson().toJson(AdConfigBean(rules)))
        MMKV.defaultMMKV().encode("mmkv_ad_config_req_time", today)
    }
}

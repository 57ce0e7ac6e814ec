package app.push.notify

import api.UserServiceHolder
import app.repository.db.DbNewsRepository
import app.util2.DateUtils
import app.util2.PreferenceStore
import com.gallatra.android.novanews.NewsApplication
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.first
import request.collectAll

/**
 * LocalPushStrategyListLoader as plain Kotlin: once a day the backend's push strategies replace
 * the stored push configs. A failed request or an empty list keeps the stored ones and leaves the
 * day unmarked, so the next run asks again.
 */
suspend fun syncPushStrategies(repository: DbNewsRepository) {
    val today = DateUtils.formatDate(System.currentTimeMillis())
    if (MMKV.defaultMMKV().decodeString("key_push_strategy_update_date") == today) return
    val list = collectAll(UserServiceHolder) { it.getPushStrategyList() }.data?.data?.list
    if (list.isNullOrEmpty()) return
    val configs = repository.db.getTodayDao()
    configs.deleteLocalPushConfig()
    configs.insertAllLocal(list)
    MMKV.defaultMMKV().encode("key_push_strategy_update_date", today)
}

/**
 * AppConfigFetchContinuation and its AppConfigApplier as plain Kotlin: once a day the backend's
 * app config sets the push limits and cache days that the app reads, and is kept under
 * key_app_config. A failed request stores nothing, so the next run asks again.
 */
suspend fun syncAppConfig() {
    val today = DateUtils.formatDate(System.currentTimeMillis())
    if (MMKV.defaultMMKV().decodeString("key_app_config_update_date") == today) return
    val appConfig = collectAll(UserServiceHolder) { it.getCommonConfig().first() }.data?.takeIf { it.isSuccess() }?.data?.appConfig ?: return
    NewsApplication.maxNoticeShowSize = appConfig.maxNoticeShowSize
    NewsApplication.maxSysNoticeShowSize = appConfig.maxSysNoticeShowSize
    NewsApplication.unlockPushShowCount = appConfig.unlockPushShowCount
    NewsApplication.cacheDays = appConfig.clearCacheDays
    PreferenceStore.putObject(appConfig, "key_app_config")
    PreferenceStore.putString("key_app_config_update_date", today)
    if (appConfig.openDT == 0 && !PreferenceStore.getBoolean("KEY_HAS_ACCEPT_PERMISSION")) {
        PreferenceStore.putBoolean("KEY_HAS_ACCEPT_PERMISSION", true)
    }
}

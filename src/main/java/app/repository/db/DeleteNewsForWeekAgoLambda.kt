/*
 * Deletes local news older than a retention window in days, held in NewsApplication.cacheDays;
 * while that is -1, the window is read from the AppConfig JSON in MMKV, defaulting to 7.
 */
package app.repository.db

import json.GsonProvider
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.network.rsp.AppConfig
import com.tencent.mmkv.MMKV

class DeleteNewsForWeekAgoLambda(
    private val repository: DbNewsRepository
) {
    suspend operator fun invoke() {
        val now = System.currentTimeMillis()

        // 缓存天数未初始化时从应用配置读取
        if (NewsApplication.cacheDays == -1) {
            // A missing key or a failed read gives an empty string, and a failed parse gives a
            // null config; either falls back to 7.
            val config = try {
                val json = try {
                    MMKV.defaultMMKV().decodeString(
                        "key_app_config"
                    ) ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
                GsonProvider.get()
                    .fromJson(json, AppConfig::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }

            // The result is cached, so later runs skip the MMKV read.
            NewsApplication.cacheDays = config?.clearCacheDays ?: 7
        }

        // The 24L keeps the product in Long, so it does not overflow Int; 7 days gives 604,800,000
        // ms.
        val dayMs = NewsApplication.cacheDays * 24L * 60 * 60 * 1000

        val valid = now - dayMs

        val newsDao = repository.db.getLocalNewsDao()
        newsDao.deleteNewsBefore(valid)
    }
}

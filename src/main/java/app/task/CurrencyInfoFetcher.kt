/*
 * Reads the stored JSON copy of the currency info and its last sync time from the default MMKV
 * store, and reuses that copy only if it passed the freshness check. Otherwise it may pause, then
 * requests fresh data through the user service executor. It saves a non-null result with the
 * current time through PreferenceStore. A request error or a missing payload returns a default
 * CurrencyInfo instead of throwing.
 */
package app.task

import app.util2.DateUtils
import app.util2.PreferenceStore
import api.UserServiceHolder
import bus.ObservableBus
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.network.rsp.CurrencyInfo
import com.tencent.mmkv.MMKV
import json.GsonProvider
import kotlinx.coroutines.delay
import request.RequestConfig

// Returns the cached currency info while it is still valid, otherwise requests it and caches the result.

class CurrencyInfoFetcher {
    suspend fun fetch(): CurrencyInfo {
        val cached = try {
            var json = ""
            // A missing MMKV instance or entry leaves json empty; read failures are swallowed
            // here, and parse failures are swallowed by the outer catch, so cached becomes null.
            try {
                val stored = MMKV.defaultMMKV()!!.decodeString("mmkv_key_cache_currency_info")
                if (stored != null) {
                    json = stored
                }
            } catch (e: Exception) {
                e.toString()
            }

            GsonProvider.instance().fromJson(json, CurrencyInfo::class.java)

        } catch (e: Exception) {
            e.toString()
            null
        }

        // If reading fails, the sync time falls back to 0.
        val lastSyncTime = try {
            MMKV.defaultMMKV()!!.decodeLong("mmkv_key_last_sync_currency_info_time")
        } catch (e: Exception) {
            e.toString()
            0L
        }


        // All three checks must hold: a copy synced today but with chargeRate 0 still triggers a
        // new request.
        if (cached != null && cached.chargeRate > 0 && DateUtils.isToday(lastSyncTime)) {
            return cached
        }

        if (ObservableBus.get(NewsApplication.appContext) == null) {
            // delay the request while it is not available yet
            delay(2000L)
        }
        val result = UserServiceHolder.instance.executor.execute(RequestConfig(3, 14)) {
            it.getCurrencyInfo()
        }
        val error = result.error
        // On error the stored copy and time are left untouched, so the next call tries the network
        // again.
        if (error != null) {
            error.message
            return CurrencyInfo()
        }
        val response = result.data
        // The value and the sync time are written only when currencyInfo is non-null, so a later
        // call on the same day can reuse this copy.
        response?.data?.currencyInfo?.let { currencyInfo ->
            // cache the result and remember when it was synced
            currencyInfo.toString()
            PreferenceStore.putObject(currencyInfo, "mmkv_key_cache_currency_info")
            PreferenceStore.putLong(
                System.currentTimeMillis(),
                "mmkv_key_last_sync_currency_info_time"
            )
        }
        // A null response or a missing nested field yields a default CurrencyInfo.
        return response?.data?.currencyInfo ?: CurrencyInfo()
    }
}

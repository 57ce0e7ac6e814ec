/*
 * Checks three gates in order: the time of day, the stored time of the last report, and the server
 * response. Only a heartbeat that returns no error and code 0 updates the stored time, so a failed
 * request is tried again on the next call.
 */
package app.push.notify

import request.collectAll

import api.UserServiceHolder
import app.util2.DateUtils
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.tencent.mmkv.MMKV

// 仅在 25200–82800 秒区间内、且距上次成功上报超过 2 小时时发送心跳，成功后记录上报时间。
class UserActiveUpdateContinuation {
    suspend operator fun invoke() {
        val secondsOfDay = DateUtils.getSecondsOfDay()
        // The lower bound is included and the upper is not: 25199 returns early, 25200 continues,
        // and 82800 returns early.
        if (25200L > secondsOfDay || secondsOfDay >= 82800L) {
            return
        }
        val lastTime = try {
            MMKV.defaultMMKV().decodeLong("key_heartbeat_update_time")
        } catch (e: Exception) {
            e.toString()
            // A read failure counts as never reported, so the interval check passes.
            0L
        }
        if (System.currentTimeMillis() - lastTime < 7200000L) {
            return
        }
        val resource = collectAll(UserServiceHolder.instance) {
            it.sendHeartbeat()
        }
        // A missing body gives a null code, which counts as failure.
        val code = (resource.data as BaseResponse<*>?)?.code
        if (resource.error == null && code == 0) {
            val now = System.currentTimeMillis()
            try {
                MMKV.defaultMMKV().encode("key_heartbeat_update_time", now)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }
}

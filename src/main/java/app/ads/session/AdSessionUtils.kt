package app.ads.session

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import json.JsonUtils

/**
 * The Facebook share callback, and the length of a ban or benefit period. The ad-session checks
 * and the decompiled request plumbing that this file also held are left out: the first are the
 * viewability SDK's own code, the second stands in request/ (collectAll and the helpers beside
 * it) under its callers' names.
 */
class AdSessionUtils : FacebookCallback<Sharer.Result> {
    override fun onSuccess(result: Sharer.Result) {
    }

    override fun onCancel() {
    }

    /**
     * Success and cancel results are ignored; only errors are logged.
     */
    override fun onError(error: FacebookException) {
        JsonUtils.logError(error)
    }

    companion object {
        @JvmField
        var instance: AdSessionUtils? = null

        /** A user's ban (its period code and end) as the days it still runs: 0 not banned, -1 for good. */
        @JvmStatic
        fun getBanState(period: Int?, expireAt: Long?): Int = getValidDays(period, expireAt)

        // period codes 1..4 map to fixed day counts, otherwise the days left until expireAt
        @JvmStatic
        fun getValidDays(period: Int?, expireAt: Long?): Int {
            var days = 0
            // A null or zero period returns 0. Period 4 returns -1.
            if (period != null && period != 0) {
                if (period == 1) {
                    days = 1
                } else if (period == 2) {
                    days = 7
                } else if (period == 3) {
                    days = 30
                } else if (period == 4) {
                    days = -1
                } else if (expireAt != null) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (expireAt > currentTimeMillis) {
                        // Integer division truncates: expireAt 2.5 days ahead (216000000 ms) gives
                        // 2. An expireAt at or before now leaves 0.
                        days = ((expireAt - currentTimeMillis) / 86400000).toInt()
                    }
                }
            }
            return days
        }
    }
}

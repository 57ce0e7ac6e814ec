package request

import java.util.concurrent.TimeUnit

/**
 * Days left of a comment ban, rounded up: 0 when there is none (no ban type, or type 0); a ban
 * whose end time (ms) has passed or is not given still counts as one day.
 */
fun daysUntilExpiry(blackType: Int?, blackEndTime: Long?): Int {
    if (blackType == null || blackType == 0) return 0
    val left = (blackEndTime ?: 0L) - System.currentTimeMillis()
    return maxOf(1L, (left + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1)).toInt()
}

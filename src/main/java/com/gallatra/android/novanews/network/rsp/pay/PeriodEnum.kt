package com.gallatra.android.novanews.network.rsp.pay

/** A subscription's period as the backend numbers it, in months (a week counts as 0). */
enum class PeriodEnum(val period: Int) {
    WEEK(0),
    MONTH(1),
    YEAR(12)
}

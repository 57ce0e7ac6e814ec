package com.novanews.analysis

/** The clock that timed rules (ad-free time, tasks, reading) read. */
object AnalyticsIds {
    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    @JvmStatic
    fun now(): Long = currentTimeMillis()
}

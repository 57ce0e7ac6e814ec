package com.gallatra.android.novanews.core.eventbus

/** A day picked in the home calendar: the daily page at [changeIndex] reloads from [startTime]. */
class RefreshNorDailyTempEvent(val startTime: Long, val changeIndex: Int)

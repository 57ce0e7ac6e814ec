package com.gallatra.android.novanews.core.eventbus

/** The reader's posts changed at [lastDataTime]: the me tab loads them again. */
class OnUserPostAutoRefresh(val lastDataTime: Long)

package com.gallatra.android.novanews.core.eventbus

/** The reader's reactions changed at [lastDataTime]: the me tab loads them again. */
class OnUserReactionAutoRefresh(val lastDataTime: Long)

package com.gallatra.android.novanews.network.event

/** Posted when a reading campaign has ended. */
class ActivityEndEvent

package com.gallatra.android.novanews.core.eventbus

/** A notice for the reader; type 1: the paid power (VIP) has expired. */
class NoticeEvent(val type: Int)

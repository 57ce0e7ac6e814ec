package com.gallatra.android.novanews.core.eventbus

/** Election schedule [id] was put in the calendar ([subscribed]) or taken out. */
class ElectionSubscriptionEvent(val id: Int, val subscribed: Boolean)

package com.gallatra.android.novanews.core.eventbus

/** Posted after locating: code 0 when the current city was set, otherwise the error's code. */
class LocationEvent(val code: Int, val msg: String)

package com.gallatra.android.novanews.core.eventbus

import eventbus.EventBusHolder

/** A message on the app's event bus under a name of its own, with what it carries. */
class MessageEvent(val data: Any?) {
    fun post(name: String) = EventBusHolder.get().post(false, name, this)
}

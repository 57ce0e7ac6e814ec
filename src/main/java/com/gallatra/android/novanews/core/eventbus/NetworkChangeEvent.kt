package com.gallatra.android.novanews.core.eventbus

/** Posted on the app's bus each time the device's default network comes (available) or goes. */
class NetworkChangeEvent(val isAvailable: Boolean) {
    val isConnected: Boolean get() = isAvailable

    /** The same, under the name the topic page reads it by. */
    val isOnline: Boolean get() = isAvailable
}

package com.amazon.device.ads

import android.app.Activity

/**
 * The app's own delayed step (filed under the ad SDK's package by the build), by kind: 5 closes the
 * comment page once its keyboard has started to hide.
 */
class w_2(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> (target as Activity).finish()
        }
    }
}

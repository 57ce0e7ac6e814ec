package com.facebook.internal

import com.gallatra.android.novanews.ui.splash.NewGuideLocationActivity

/** A deferred step by kind: 1 the location guide goes on once its interstitial is over (CallbackDispatcher2 7). */
class x_2(@JvmField val u: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> (u as NewGuideLocationActivity).goNext()
        }
    }
}

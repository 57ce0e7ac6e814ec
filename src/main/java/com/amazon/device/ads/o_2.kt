/*
 * Runs one action on u, chosen by n. Kind 4 refreshes the NorDailyFragment feed, and 6 performs a
 * DeferredAction. Kind 8 posts SwitchNavBottomEvent(1), but only while the activity holds a main
 * world fragment. Any other kind shows the soft keyboard for the post editor. u must have the type
 * its branch casts to, or the cast throws.
 */
package com.amazon.device.ads

import app.ui.binding.PostBinding
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import app.ui.callbacks.DeferredAction
import eventbus.EventBusHolder
import eventbus.EventDispatcher
import eventbus.EventBus.Companion as InlineHelpers

class o_2(@JvmField val u: Any,
          @JvmField val n: Int) : Runnable {
    override fun run() {
        when (n) {
            4 -> {
                u as NorDailyFragment
                u.refreshData()
            }

            6 -> {
                u as DeferredAction
                u.perform()
            }

            8 -> {
                u as MainActivity
                if (u.mainWorldFragment != null) {
                    val event = SwitchNavBottomEvent(1)
                    // If no dispatcher is registered, the event is not posted.
                    val dispatcher = EventBusHolder.getDispatcher() as EventDispatcher?
                    if (dispatcher != null) {
                        InlineHelpers.postEvent(
                            SwitchNavBottomEvent::class.java, "T::class.java.name", dispatcher, false, event
                        )
                    }
                }
            }

            else -> {
                u as PostActivity
                u.showSoftInput((u.binding as PostBinding).etContent)
            }
        }
    }
}

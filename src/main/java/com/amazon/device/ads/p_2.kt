package com.amazon.device.ads

import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import com.gallatra.android.novanews.widget.scrollbar.StandaloneScrollBar
import eventbus.EventBusCore
import eventbus.EventBusHolder
import eventbus.EventBus
import app.util2.ViewUtils

/**
 * Runnable that performs one of several deferred actions on [target], selected by [kind].
 */
class p_2(
    val target: Any?,
    val kind: Int
) : Runnable {
    /**
     * Each kind expects a different concrete type in target, and a mismatched pair throws
     * ClassCastException. Only kinds 4, 9 and 10 run: the kinds that ran only the ad, locale and dots
     * indicator libraries' own code, and the final one (a view's play() on a table row's binding,
     * a view type that neither the first commit nor a served library gives), are left out (README).
     */
    override fun run() {
        when (kind) {
            4 -> (target as StandaloneScrollBar).autoHide()
            9 -> {
                val activity = target as MainActivity
                // The tab switch happens only when a launcher intent is present. The event is
                // dropped if no bus exists.
                if (activity.launcherIntent != null) {
                    val event = SwitchNavBottomEvent(1)
                    val bus = EventBusHolder.getBus() as EventBusCore?
                    if (bus != null) {
                        EventBus.post(SwitchNavBottomEvent::class.java, "T::class.java.name", bus, false, event)
                    }
                }
            }
            10 -> {
                val fragment = target as CitySearchFragment
                val activity = fragment.requireActivity()
                ViewUtils.closeKeyboard(activity)
            }
        }
    }
}

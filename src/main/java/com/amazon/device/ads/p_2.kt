package com.amazon.device.ads

import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import com.gallatra.android.novanews.widget.scrollbar.StandaloneScrollBar
import app.ui.binding.EarthquakeTableBinding
import eventbus.EventBusCore
import eventbus.EventBusHolder
import eventbus.EventBus
import indicator.IndicatorUtils
import indicator.IndicatorView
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
     * ClassCastException. Any kind other than 4 and 9 to 11 falls through to the final branch; the
     * kinds that ran only the ad and locale libraries' own code are left out (README).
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
            11 -> {
                val indicator = target as IndicatorView
                val dots = indicator.dots
                val size = dots.size
                // Add or remove dots until they match the page count
                if (size < indicator.pager!!.getCount()) {
                    val missing = indicator.pager!!.getCount() - dots.size
                    for (i in 0 until missing) {
                        // With 3 dots and 5 pages, addDot runs twice, with i = 0 and 1.
                        indicator.addDot(i)
                    }
                } else if (dots.size > indicator.pager!!.getCount()) {
                    val extra = dots.size - indicator.pager!!.getCount()
                    for (i in 0 until extra) {
                        indicator.removeDot()
                    }
                }
                // States are refreshed after the count matches the pages, so each dot maps to a
                // page.
                indicator.refreshDotStates()
                for (view in indicator.dots) {
                    IndicatorUtils.setViewWidth(indicator.dotsSize.toInt(), view)
                }
                // An empty pager gets no listener.
                if (indicator.pager!!.isNotEmpty()) {
                    indicator.pager!!.removeOnPageChangeListener()
                    val listener = indicator.buildPageChangeListener()
                    indicator.pager!!.addOnPageChangeListener(listener)
                    // The current position is reported at offset 0, so the selected dot shows
                    // without waiting for a scroll.
                    listener.onPageScrolled(0.0f, indicator.pager!!.currentPosition())
                }
            }
            else -> (target as EarthquakeTableBinding).tableView.play()
        }
    }
}

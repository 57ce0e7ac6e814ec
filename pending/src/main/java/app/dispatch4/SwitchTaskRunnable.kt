/*
 * Packs four untyped values into one Runnable so different deferred jobs can share one class, and
 * `run()` casts them to the types the branch chosen by `kind` expects; a mismatched value throws
 * ClassCastException only when the task runs. Branch 0 unpacks a Pair and passes it to a listener
 * along with two more values. Branch 1 hands all four values to a static VungleInitializer call.
 * Branch 2 posts work on a ForyouFragment's list, and any other kind schedules a payload on a
 * named transport backend and reports the outcome to a callback.
 */
package app.dispatch4

import android.content.Context
import android.util.Pair
import android.view.View
import app.ui.binding.ForYouNewsFragmentBinding
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import com.vungle.ads.internal.VungleInitializer
import tasks.SelectorRunnable

// Runnable carrying up to four values; `kind` selects the task run with them.
class SwitchTaskRunnable(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int) : Runnable {

    override fun run() {
        // Kinds other than 0, 1 and 2 all fall to the else branch, so an unexpected kind runs the
        // transport path rather than doing nothing.
        when (kind) {
            0 -> {
                val listener = (first as c2.y0_2.a_2).`this$0`.h
                // The Pair's first element must be a non-null Int; a null there makes the cast
                // throw before the listener is called.
                val pair = second as Pair<*, *>
                listener.o(pair.first as Int, pair.second as m2.o_2.b_2, third as m2.j_2, fourth as m2.m_2)
            }
            1 -> VungleInitializer.a(first as Context, second as String, third as VungleInitializer, fourth as bp.i_2)
            2 -> {
                // When the flag read from `first` is true, `i0(0)` is called on the recycler view
                // and the click reporter's position is set to 0; a null binding or view skips only
                // the `i0` call, and the reporter is still reset.
                val startEndVisiblePosition = (first as kotlin.jvm.internal.f0_2).n
                val fragment = second as ForyouFragment
                if (startEndVisiblePosition) {
                    val binding = fragment.binding as ForYouNewsFragmentBinding?
                    if (binding != null) {
                        val recyclerView = binding.recyclerView
                        if (recyclerView != null) {
                            recyclerView.i0(0)
                        }
                    }
                    val clickReportRunnable = fragment.clickReporter
                    if (clickReportRunnable != null) {
                        clickReportRunnable.position = 0
                    }
                }
                // A second flag from `third` decides whether a SelectorRunnable built with
                // `fourth` is queued on the view's message queue rather than run inline.
                if ((third as kotlin.jvm.internal.f0_2).n) {
                    val binding = fragment.binding as ForYouNewsFragmentBinding?
                    if (binding != null) {
                        val recyclerView: View? = binding.recyclerView
                        if (recyclerView != null) {
                            recyclerView.post(SelectorRunnable(5, fragment, fourth as kotlin.jvm.internal.h0_2))
                        }
                    }
                }
                // Whatever both flags say, one more runnable is posted 500 ms later; the binding
                // is read again at each step because it is nullable.
                val binding = fragment.binding as ForYouNewsFragmentBinding?
                if (binding != null) {
                    val recyclerView: View? = binding.recyclerView
                    if (recyclerView != null) {
                        recyclerView.postDelayed(com.amazon.device.ads.n_2(fragment, 5), 500L)
                    }
                }
            }
            else -> {
                // These casts sit outside the try block, so a wrong argument type escapes `run()`
                // instead of reaching the callback.
                val transportContext = second as oe.d_2
                val backendName = transportContext.a
                val callback = third as le.j_2
                val payload = fourth as oe.b_2
                val scheduler = first as te.a_2
                val tempLogger = te.a_2.f
                try {
                    // A name missing from `scheduler.c` is not thrown; the callback receives an
                    // IllegalArgumentException and the warning is logged.
                    val transport = scheduler.c.get(backendName)
                    if (transport == null) {
                        val message = "Transport backend '" + backendName + "' is not registered"
                        tempLogger.warning(message)
                        callback.a(IllegalArgumentException(message))
                    } else {
                        val decorated = transport.a(payload)
                        // The callback gets null as soon as `scheduler.e.g` returns with the
                        // wrapped decorated payload.
                        scheduler.e.g(com.google.android.exoplayer2.analytics.c0_2(scheduler, transportContext, decorated))
                        callback.a(null)
                    }
                } catch (ex: Exception) {
                    tempLogger.warning("Error scheduling event " + ex.message)
                    callback.a(ex)
                }
            }
        }
    }
}

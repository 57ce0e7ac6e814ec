/*
 * Tracks a process-wide lifecycle in y, which is driven by the counters and flags below through
 * the handler x and the pending runnable z.
 */
package androidx.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Handler

/**
 * Lifecycle owner for the application process.
 */
class h0_2 : t_2 {
    // ground truth counters
    @JvmField
    var n = 0  //  这两个计数器是核心
    @JvmField
    var u = 0
    @JvmField
    var v = true
    @JvmField
    var w = true

    @JvmField
    var x: Handler? = null
    @JvmField
    val y: v_2 = v_2(this)

    @JvmField
    val z = g0_2(this, 0)

    @JvmField
    val A: Any = object {}

    /**
     * The lifecycle for the whole application process.
     */
    override fun getLifecycle(): j_2 = y

    fun a() {
        // Only the call that takes u from 0 to 1 acts; a later one that takes it from 1 to 2 does
        // nothing.
        if (++u == 1) {
            // While v is still true, dispatches ON_RESUME once and clears v. Afterwards, removes
            // any pending z from x, which throws if x is null.
            if (v) {
                y.f(j_2.a_2.ON_RESUME)
                v = false
            } else {
                x!!.removeCallbacks(z)
            }
        }
    }

    object a_2 {
        @JvmStatic
        fun a(activity: Activity, callback: Application.ActivityLifecycleCallbacks) {
            activity.registerActivityLifecycleCallbacks(callback)
        }
    }

    companion object {
        /** 单例模式 */
        @JvmField
        val B = h0_2()
    }
}

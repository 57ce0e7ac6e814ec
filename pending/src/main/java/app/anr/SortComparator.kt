/*
 * One Comparator serves several orderings chosen per instance by mode, and each mode casts both
 * arguments to the type it expects, so a mismatch throws ClassCastException.
 */
package app.anr

import ce.ExceptionGuard
import com.maticoo.sdk.video.exo.text.webvtt.m_2
import q2.InterstitialAdWrapper
import zd.CrashReport

/**
 * Comparator whose ordering is picked by [mode]: crash reports by timestamp (guarded or not),
 * strings, action weights, or WebVTT elements.
 */
class SortComparator(val mode: Int) : Comparator<Any?> {
    override fun compare(o0: Any?, o1: Any?): Int = when (mode) {
        0 -> { val a0 = o0 as CrashReport; val a1 = o1 as CrashReport
            // Newer timestamps sort first: for 100 and 200, 200.compareTo(100) is 1, so the report
            // stamped 200 comes first, and a null first timestamp gives -1. When the guard is
            // disabled every pair compares equal and the stable sort keeps file order.
            if (ExceptionGuard.isDisabled(AnrReporter::class.java)) 0 else try { val t0 = a0.timestamp; val t1 = a1.timestamp; if (t0 == null) -1 else if (t1 == null) 1 else t1.compareTo(t0) } catch (t: Throwable) { ExceptionGuard.report(AnrReporter::class.java, t); 0 } }
        1 -> { val a0 = o0 as CrashReport; val a1 = o1 as CrashReport
            val t0 = a0.timestamp; val t1 = a1.timestamp; if (t0 == null) -1 else if (t1 == null) 1 else t1.compareTo(t0) }
        2 -> (o0 as String).compareTo(o1 as String)
        3 -> { val a0 = o0 as InterstitialAdWrapper.Action; val a1 = o1 as InterstitialAdWrapper.Action
            a0.weight.compareTo(a1.weight) }
        else -> m_2.a(
            o0 as com.maticoo.sdk.video.exo.text.webvtt.e_2,
            o1 as com.maticoo.sdk.video.exo.text.webvtt.e_2,
        )
    }
}

/*
 * Drops clicks that arrive too soon after the last accepted one. The last accepted time lives in a
 * shared Ref.LongRef, so several listeners holding the same ref throttle each other.
 */
package app.util2

import android.view.View
import kotlin.jvm.internal.Ref

class DebouncedClickListener(
    private val clickTimeHolder: Ref.LongRef,
    private val minIntervalMillis: Long,
    private val clickAction: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // A click passes on the first use, on a zero or negative gap, or once minIntervalMillis
        // has elapsed; with 500 ms and a last click at 1000, a click at 1300 is dropped and one at
        // 1500 runs.
        if (clickTimeHolder.element == 0L ||
            currentTimeMillis - clickTimeHolder.element <= 0 ||
            currentTimeMillis - clickTimeHolder.element >= minIntervalMillis) {
            clickTimeHolder.element = currentTimeMillis
            clickAction(view)
        }
    }
}

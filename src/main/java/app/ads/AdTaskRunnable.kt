package app.ads

import androidx.lifecycle.lifecycleScope
import app.ui.binding.RateDialogBinding
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment
import app.coroutine.CoroutineLauncher

/**
 * Deferred action picked by [type]; [first] and [second] are its arguments.
 */
class AdTaskRunnable : Runnable {
    /**
     * Every type launches the rate dialog's rate-button work in its coroutine; the types that ran
     * only the ad and media libraries' own code are left out (README). Arguments of the wrong type throw
     * ClassCastException out of run().
     */
    @JvmField
    val type: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    constructor(type: Int, first: Any?, second: Any?) {
        this.type = type
        this.first = first
        this.second = second
    }

    override fun run() {
        val rateDialogFragment = first as RateDialogFragment?
        CoroutineLauncher.launch(
            rateDialogFragment!!.lifecycleScope,
            null,
            null,
            { rateDialogFragment.onRateClick(second as RateDialogBinding) },
            3,
        )
    }
}

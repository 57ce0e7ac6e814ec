package app.ads

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ForYouNewsFragmentBinding
import app.ui.binding.VideoGuideABinding
import com.gallatra.android.novanews.ui.dialog.VideoSubscriptionGuideADialogFragment
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import app.coroutine.CoroutineLauncher
import app.util2.ViewUtils

/**
 * Deferred action picked by [type]; [first] and [second] are its arguments.
 */
class UiTaskRunnable : Runnable {
    /**
     * Types 1 and 5 each select one call below; any other value launches the guide dialog
     * coroutine. The types that ran only the ad and media libraries' own code are left out (README).
     * Arguments of the wrong type throw ClassCastException.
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
        when (type) {
            1 -> {
                val searchActivity = first as CitySearchActivity
                // A delayed run does nothing once the activity is finishing or destroyed.
                if (!searchActivity.isFinishing() && !searchActivity.isDestroyed()) {
                    searchActivity.search(second as String?)
                }
            }

            5 -> {
                // A null fragment throws here.
                val baseBindingFragment = first as ForyouFragment?
                val forYouNewsFragmentBinding = baseBindingFragment!!.binding as ForYouNewsFragmentBinding?
                val layoutManager = forYouNewsFragmentBinding?.recyclerView?.layoutManager
                val manager = layoutManager as? LinearLayoutManager
                val position = second as kotlin.jvm.internal.Ref.IntRef
                // Both this call and scrollToPosition get the same index. Each is skipped when the
                // binding or recycler view is absent, and this one also when the manager isn't a
                // LinearLayoutManager.
                manager?.scrollToPositionWithOffset(position.element, 0)
                val currentBinding = baseBindingFragment.binding as ForYouNewsFragmentBinding?
                val recyclerView = currentBinding?.recyclerView
                if (recyclerView != null) {
                    ViewUtils.scrollToPosition(recyclerView, position.element)
                }
            }

            else -> {
                val dialogFragment = first as VideoSubscriptionGuideADialogFragment?
                CoroutineLauncher.launch(
                    dialogFragment!!.lifecycleScope,
                    null,
                    null,
                    VideoSubscriptionGuideADialogFragment.GuideLaunchTask(second as VideoGuideABinding?, null),
                    3,
                )
            }
        }
    }
}

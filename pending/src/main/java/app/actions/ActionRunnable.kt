/*
 * Runs one deferred action chosen by the integer kind that is stored with the target object. The
 * target is cast to the type that kind expects, so a mismatched pair throws ClassCastException
 * only when run() executes, not at construction. Some kinds only set a flag or state field on the
 * target, while others call into the target or its views.
 */
package app.actions

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import app.ui.binding.PostBinding
import com.amazon.device.ads.DTBAdMRAIDController
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.gallatra.android.novanews.ui.home.jp.EarthquakeFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.messaging.FirebaseMessaging
import com.tp.adx.sdk.common.InnerTaskManager
import com.tp.adx.sdk.ui.views.InnerSecondEndCardView
import com.tp.adx.sdk.ui.views.s_2
import indicator.BaseDotsIndicator
import log.LogUtils
import reaction.ClickDebouncer
import state.PendingFlag
import waterfall.WaterfallLoader
import waterfall.WaterfallTask

/** Runs one deferred action against [target]; [kind] selects which one. */
class ActionRunnable(
    val target: Any,
    val kind: Int,
) : Runnable {

    override fun run() {
        // Kinds 0 to 11 are matched one by one; any other value, including a negative one, falls
        // through to the dots indicator refresh in the else branch.
        when (kind) {
            0 -> (target as EarthquakeFragment).handlePostedRun()
            1 -> DTBAdMRAIDController.a(target as DTBAdMRAIDController)
            2 -> DtbOmSdkSessionManager.a(target as DtbOmSdkSessionManager)
            3 -> FirebaseMessaging.c(target as FirebaseMessaging)
            4 -> InnerTaskManager.getInstance().runOnMainThread(s_2(target as InnerSecondEndCardView))
            5 -> (target as CarouselLayoutManager).c1()
            6 -> (target as PendingFlag).ready = true
            7 -> (target as WaterfallLoader).controller.setStopped(true)
            8 -> {
                val task = target as WaterfallTask
                // The running flag is cleared before the stopped flag is set, and the log line is
                // written only after both are updated.
                task.running.set(false)
                task.stopped.set(true)
                LogUtils.appendAndLog(
                    StringBuilder("["),
                    task.tag,
                    "] stopWork10s\u540e\u7ed3\u675f\u7011\u5e03\u6d41",
                    "algorithm"
                )
            }
            9 -> (target as ClickDebouncer).enabled = true
            // The !! throws if no input method service is found for the view's context; the view
            // itself is the one asked to receive input.
            10 -> ContextCompat.getSystemService(
                (target as View).context,
                InputMethodManager::class.java
            )!!.showSoftInput(target, 1)

            11 -> {
                val activity = target as PostActivity
                val binding = activity.binding as PostBinding
                val text = (activity.binding as PostBinding).editContent.text
                // Puts the cursor after the last character; a null text puts it at position 0.
                binding.editContent.setSelection(text?.length ?: 0)
            }

            else -> (target as BaseDotsIndicator).refresh()
        }
    }
}

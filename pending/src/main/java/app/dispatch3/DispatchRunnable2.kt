package app.dispatch3

import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import app.news.NewsViewHelper
import app.page.PageItem
import app.ui.binding.ProductBinding
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.event.RecommendModuleActionEvent
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.vip.ProductFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

/**
 * Runs one of several deferred actions; [opcode] selects the action,
 * [target] and [argument] are its operands.
 * (Its other actions, ExoPlayer's playback-info and message internals, the ad SDKs' players, banner
 * and app-open relays, AppsFlyer, Vungle's loader and Facebook's purchase logging, are library
 * internals and left out.)
 */
class DispatchRunnable2(
    @JvmField val opcode: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (opcode) {
            8 -> {
                (target as Function1<Drawable, *>).invoke(argument as Drawable)
            }
            // element must already hold a String when this runs.
            10 -> {
                RecommendModuleActionEvent.onEvent(
                    "Detail", (target as Ref.ObjectRef<*>).element as String,
                    "show", argument as News
                )
            }
            11 -> {
                (target as ProductFragment).lifecycleScope.launch(block = ProductFragment.BindingJob(argument as ProductBinding))
            }
            14 -> {
                // Fragment.getView returns null when the fragment has no view, and that null is
                // passed to bind as is.
                val view = (argument as Fragment).view
                NewsViewHelper.bind(target as PageItem, view)
            }
            15 -> {
                val activity = target as LocationGuideActivity
                // Skip when the activity is already going away
                if (!activity.isFinishing && !activity.isDestroyed) {
                    // Runs only when the activity is neither finishing nor destroyed.
                    activity.applyLocation(argument as String)
                }
            }
        }
    }
}

/*
 * Runs while the main activity is resumed: a loaded deep link hands its news to the deep-link
 * popup, and a link that did not load marks the popup for dismissal.
 */
package app.colors

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.gallatra.android.novanews.core.eventbus.LoadDeepLink
import com.gallatra.android.novanews.ui.MainActivity

suspend fun deepLinkLifecycleCoroutine(activity: MainActivity, link: LoadDeepLink) {
    val lifecycle = activity.lifecycle
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        return
    }
    // The block restarts on each resume and is cancelled below RESUMED; this call suspends until
    // the lifecycle is destroyed.
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // With no popup, or one already marked for dismissal, there is nothing to update.
        if (activity.deepLinkPopup?.pendingDismiss == true || activity.deepLinkPopup == null) return@repeatOnLifecycle
        if (link.loaded) {
            link.news?.let { news ->
                activity.deepLinkPopup?.setNews(news, MainActivityAction(activity, 1))
            }
        } else activity.deepLinkPopup?.pendingDismiss = true
    }
}

/*
 * Posts a PushVideoRunnable for the event's news id to the bottom navigation view, so it runs
 * later on the main thread.
 */
package app.colors

import app.ui.binding.ActivityMainBinding
import com.gallatra.android.novanews.core.eventbus.OpenMainVideoEvent
import com.gallatra.android.novanews.ui.MainActivity

fun mainVideoOpenCoroutine(
    activity: MainActivity,
    event: OpenMainVideoEvent,
) {
    val newsId = event.newsId

    // Throws ClassCastException if the binding is not an ActivityMainBinding.
    val binding = activity.binding as ActivityMainBinding

    binding.navView.post(PushVideoRunnable(activity, newsId, false))

}

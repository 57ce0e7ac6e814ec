/*
 * Runnable that ends a refresh: on success it hides the progress view and posts a RefreshEndEvent
 * on the event bus, and on failure it does nothing.
 */
package app.post

import app.ui.binding.FavorNewsBinding
import eventbus.EventBus
import eventbus.EventBusHolder
import com.gallatra.android.novanews.core.eventbus.RefreshEndEvent
import com.gallatra.android.novanews.ui.post.PostFeedFragment

class RefreshEndNotifier(
    private val success: Boolean,
    private val fragment: PostFeedFragment
) : Runnable {
    override fun run() {
        if (success) {
            // Exceptions from the binding cast or the event post are printed and swallowed, so the
            // runnable does not pass them on.
            try {
                (fragment.binding as FavorNewsBinding?)?.progressView?.visibility = android.view.View.GONE
                val event = RefreshEndEvent()
                // Events are keyed by the event class name.
                (EventBusHolder.getEventBus() as EventBus?)?.postEvent(false, RefreshEndEvent::class.java.name, event)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

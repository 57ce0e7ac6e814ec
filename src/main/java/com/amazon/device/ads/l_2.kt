/*
 * Runs one action on u, chosen by n, and each branch casts u to its own type. Kind 11 posts
 * SwitchNavBottomEvent(1), 12 refreshes the top news list, 13 moves the post editor's cursor to
 * the end of its text, and every other kind replays a MotionLayout.
 */
package com.amazon.device.ads

import androidx.constraintlayout.motion.widget.MotionLayout
import app.ui.binding.PostBinding
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment
import com.gallatra.android.novanews.ui.post.PostActivity
import eventbus.EventBusHolder
import eventbus.EventDispatcher
import eventbus.EventBus.Companion as InlineHelpers

class l_2(@JvmField val u: Any,
          @JvmField val n: Int) : Runnable {
    override fun run() {
        // This is the cursor position for kind 13. It stays 0 when the text is null, so the cursor
        // then goes to the start.
        var i = 0
        when (n) {
            11 -> {
                u as MainActivity
                if (u.mainWorldFragment != null) {
                    val event = SwitchNavBottomEvent(1)
                    // If no dispatcher is registered, the event is not posted and the branch does
                    // nothing.
                    val dispatcher = EventBusHolder.getDispatcher() as EventDispatcher?
                    if (dispatcher != null) {
                        InlineHelpers.postEvent(
                            SwitchNavBottomEvent::class.java, "T::class.java.name", dispatcher, false, event
                        )
                    }
                }
            }

            12 -> {
                u as TopNewsFragment
                u.refreshList()
            }

            13 -> {
                val postBinding = (u as PostActivity).binding as PostBinding
                val text = (u.binding as PostBinding).etContent.text
                if (text != null) {
                    i = text.length
                }
                postBinding.etContent.setSelection(i)
            }

            else -> {
                u as MotionLayout
                // Setting progress back to 0 first lets the transition play in full even if the
                // layout already sits at its end.
                u.setProgress(0f)
                u.transitionToEnd()
            }
        }
    }
}

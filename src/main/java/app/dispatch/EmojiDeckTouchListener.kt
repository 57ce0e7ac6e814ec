/*
 * Passes moves, releases and cancels on the anchor view to an open emoji deck. Every event first
 * goes to the gesture detector, so taps and long presses still register. The downX/downY refs are
 * shared with the gesture listener, which records the long-press point there and resets both to -1
 * after a pick. Drifting vertically beyond touchSlop drops the deck's pending selection instead.
 */
package app.dispatch

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Handles drag-and-release interaction while the emoji picker is open.
 */
class EmojiDeckTouchListener(
    private val detector: GestureDetector,
    private val bar: NewsActionBar,
    private val downX: Ref.FloatRef,
    private val downY: Ref.FloatRef,
    private val touchSlop: Float,
    private val anchorView: View
) : View.OnTouchListener {

    override fun onTouch(v: View, e: MotionEvent): Boolean {
        // Runs before the deck check so the detector sees the events that can open the deck by a
        // long press.
        detector.onTouchEvent(e)

        val emojiBar = bar.mEmojiBar ?: return true
        if (!emojiBar.isShowing) return true

        val move = e.action == MotionEvent.ACTION_MOVE
        val up = e.action == MotionEvent.ACTION_UP
        val cancel = e.action == MotionEvent.ACTION_CANCEL

        if (!(move || up || cancel)) return true

        // -1 means no x is recorded, so any move passes; otherwise x must move at least 10, e.g.
        // 200 to 205 is not forwarded.
        val changedY = if (downX.element == -1f) true else
            Math.abs(e.x - downX.element) >= 10
        val equalsY = Math.abs(e.y - downY.element) < touchSlop
        if (equalsY && changedY) {
            // Translate the touch into the emoji deck's coordinate space
            val offX = e.x + anchorView.left - (bar.mEmojiBar?.emojiLeft ?: 0)
            e.action
            e.x
            anchorView.x
            e.y
            anchorView.left
            anchorView.top
            anchorView.right
            anchorView.bottom
            e.setLocation(offX, e.y)
            bar.mEmojiBar?.onEmojiBarTouch(e)
        }

        if (!equalsY) {
            // Touch left the deck's vertical range: drop the pending selection
            val deck = bar.mEmojiBar
            if (deck != null) {
                deck.handleDragState?.apply {
                    this.target = null
                    this.reset()
                }
                deck.pendingEmojiLeft = null
            }
        }
        // Every event is consumed, whether or not the deck is open.
        return true
    }
}

package app.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.DockEmojiEnum

/**
 * The reactions (DockEmojiEnum) in a row, in a popup over the anchor, left-aligned with it. A tap on
 * an emoji, or a drag from the anchor (onEmojiBarTouch) released over one, picks it and closes the
 * deck; a release elsewhere closes it.
 */
class EmojiDeck(context: Context) {

    fun interface EmojiSelectionCallback {
        fun onEmojiSelected(emoji: DockEmojiEnum)
    }

    /** The emoji a drag is over (target), shown larger until reset. */
    class DragState {
        var target: View? = null

        fun reset() {
            target?.let { it.scaleX = 1f; it.scaleY = 1f }
            target = null
        }
    }

    private val row = LinearLayout(context).apply {
        val size = ViewUtils.dpToPx(44).toInt()
        DockEmojiEnum.values().forEach { emoji ->
            addView(ImageView(context).apply {
                tag = emoji
                setImageResource(emoji.res)
                setOnClickListener { pick(emoji) }
            }, LinearLayout.LayoutParams(size, size))
        }
    }
    private val popup = PopupWindow(row, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
        isOutsideTouchable = true
    }
    private var callback: EmojiSelectionCallback? = null

    /** The deck's left, in the anchor's parent's coordinates. */
    var emojiLeft = 0
    var handleDragState: DragState? = DragState()

    /** The left of the emoji under the drag, if any. */
    var pendingEmojiLeft: Int? = null
    val isShowing: Boolean get() = popup.isShowing

    fun show(anchor: View, callback: EmojiSelectionCallback) {
        this.callback = callback
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        emojiLeft = anchor.left
        popup.showAsDropDown(anchor, 0, -(anchor.height + row.measuredHeight))
    }

    /** A drag over the deck, x in the deck's own coordinates. */
    fun onEmojiBarTouch(e: MotionEvent) {
        val under = (0 until row.childCount).map { row.getChildAt(it) }.firstOrNull { e.x >= it.left && e.x < it.right }
        val state = handleDragState ?: return
        when (e.action) {
            MotionEvent.ACTION_MOVE -> if (under !== state.target) {
                state.reset()
                state.target = under?.apply { scaleX = 1.3f; scaleY = 1.3f }
                pendingEmojiLeft = under?.left
            }
            MotionEvent.ACTION_UP -> (state.target ?: under)?.let { pick(it.tag as DockEmojiEnum) } ?: dismiss()
            else -> dismiss()
        }
    }

    fun dismiss() {
        handleDragState?.reset()
        pendingEmojiLeft = null
        popup.dismiss()
    }

    private fun pick(emoji: DockEmojiEnum) {
        dismiss()
        callback?.onEmojiSelected(emoji)
    }
}

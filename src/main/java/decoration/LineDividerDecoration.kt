/*
 * Reserves room under each list row except the last and paints a solid line into that room.
 * getItemOffsets and onDraw both ask hasLineBelow, so the space left and the line drawn agree for
 * every row.
 */
package decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A line of [lineHeight] px in [color] between a list's rows, inset by [margin] at both ends. */
open class LineDividerDecoration(context: Context, private val lineHeight: Int, color: Int) : RecyclerView.ItemDecoration() {
    var margin = 0
    private val paint = Paint().apply { this.color = color }

    /**
     * A row has a line below only if it has a real adapter position and is not the last item. With
     * 5 items, positions 0 to 3 get one; with no adapter the count is 0, so no row does.
     */
    private fun hasLineBelow(parent: RecyclerView, position: Int): Boolean =
        position != RecyclerView.NO_POSITION && position < (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasLineBelow(parent, parent.getChildAdapterPosition(view))) lineHeight else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = (parent.paddingLeft + margin).toFloat()
        val right = (parent.width - parent.paddingRight - margin).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (hasLineBelow(parent, parent.getChildAdapterPosition(child))) {
                val top = (child.bottom + Math.round(child.translationY)).toFloat()
                canvas.drawRect(left, top, right, top + lineHeight, paint)
            }
        }
    }
}

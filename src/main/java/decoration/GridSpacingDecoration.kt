package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a grid: [spacing] between columns, [topSpacing] above and [bottomSpacing] below each
 * cell; a row that spans the whole grid (as [spanSizeLookup] says) gets no side spacing.
 */
class GridSpacingDecoration(
    context: Context,
    var spacing: Int,
    private val spanSizeLookup: GridLayoutManager.SpanSizeLookup,
) : RecyclerView.ItemDecoration() {
    var topSpacing = 0
    var bottomSpacing = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        if (position != RecyclerView.NO_POSITION && spanSizeLookup.getSpanSize(position) < spanCount) {
            val column = spanSizeLookup.getSpanIndex(position, spanCount)
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }
        outRect.top = topSpacing
        outRect.bottom = bottomSpacing
    }
}
